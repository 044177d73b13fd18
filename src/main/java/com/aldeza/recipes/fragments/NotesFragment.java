/*
 * Shows the notes saved in the local database as a RecyclerView grid, lets the user add a note
 * through a full-screen dialog, and lets them delete a note from its card. init loads the list and
 * sets the column count from the screen_type resource and the orientation. It then switches
 * between the empty-state text and the list. After each save and each delete, the same reload,
 * visibility switch and notifyDataSetChanged run again. Card and dialog styling is read from the
 * "MY_PREF_NAME" preferences (font asset, theme and text colors, font size, night mode), first
 * when a card view is created and again each time it is bound.
 */
package com.aldeza.recipes.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.aldeza.recipes.MainActivity;
import com.aldeza.recipes.R;
import com.aldeza.recipes.db.DBHelper;
import com.aldeza.recipes.model.AddNotes;
import com.aldeza.recipes.utils.FlurryEvent;
import com.aldeza.recipes.utils.Utility;
import com.aldeza.recipes.view.LinedEditText;

import java.util.ArrayList;

public class NotesFragment extends Fragment {
	private RecyclerView mAddNotesListview;
	private TextView mTxtNoNotesFound;
	/**
	 * The adapter reads this field on every getItemCount and bind, so assigning it a new list from
	 * the database is enough for the adapter to see the new data, provided notifyDataSetChanged
	 * follows.
	 */
	private ArrayList<AddNotes> mAddNotesArrayList = new ArrayList<AddNotes>();
	private DBHelper db;
	public AddNotesAdapter mAddNotesAdapter;
	private SharedPreferences mSharedPref;
	private SharedPreferences.Editor edit;
	private String mScreenType;
	private Point mScreenSize;
	/**
	 * Recomputed in pixels from the current screen size on each addNotes call, so a rebuilt dialog
	 * picks up the new orientation.
	 */
	private int width, height, mEditTxtWidth;
	private GridLayoutManager mGridLayoutManager;
	/**
	 * Holds the dialog last created by addNotes, so onConfigurationChanged can tell whether one is
	 * open and rebuild it.
	 */
	Dialog dialogAddNotes;
	/**
	 * Loaded once in init and shared by the dialog's fields and by every card's text views.
	 */
	private Typeface typeFace;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// init must run here, before any other method, because it creates the database helper,
		// preferences, typeface and adapter that every later method uses.
		View view = inflater.inflate(R.layout.add_notes, null);
		init(view);
		onClick();
		return view;
	}

	private void init(View view) {
		db = new DBHelper(getActivity());
		// Cached so addNotes can branch on the screen type without reading the resource again; the
		// code compares it with "1" and "2".
		mScreenType = getString(R.string.screen_type);

		mSharedPref = getActivity().getSharedPreferences("MY_PREF_NAME", Context.MODE_PRIVATE);
		edit = mSharedPref.edit();
		edit.commit();
		// The value of the "font_style" preference is used as the path of a font file inside the
		// app's assets.
		typeFace = Typeface.createFromAsset(getResources().getAssets(), mSharedPref.getString("font_style", ""));

		mTxtNoNotesFound = (TextView) view.findViewById(R.id.mTxtNoNotesFound);
		mTxtNoNotesFound.setTypeface(typeFace);

		mAddNotesListview = (RecyclerView) view.findViewById(R.id.mAddNotesListview);

		// Column count: screen type "1" gives one column; "2" gives one column in portrait and two
		// in landscape; any other value gives two columns.
		if (getActivity().getResources().getString(R.string.screen_type).equalsIgnoreCase("1")) {
			mGridLayoutManager = new GridLayoutManager(getActivity(), 1);
		} else if (getActivity().getResources().getString(R.string.screen_type).equalsIgnoreCase("2")) {
			if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				mGridLayoutManager = new GridLayoutManager(getActivity(), 1);
			} else {
				mGridLayoutManager = new GridLayoutManager(getActivity(), 2);
			}
		} else {
			mGridLayoutManager = new GridLayoutManager(getActivity(), 2);
		}
		mAddNotesListview.setLayoutManager(mGridLayoutManager);

		// The adapter is attached before the data is loaded, so the notifyDataSetChanged at the
		// end of init is what makes it draw the loaded notes.
		mAddNotesAdapter = new AddNotesAdapter();
		mAddNotesListview.setAdapter(mAddNotesAdapter);
		mAddNotesArrayList.clear();
		mAddNotesArrayList = db.getAddedNotes();

		// An empty result shows the "no notes" text in place of the list; any other size shows the
		// list. The save and delete handlers repeat this check.
		if (mAddNotesArrayList.size() == 0) {
			mTxtNoNotesFound.setVisibility(View.VISIBLE);
			mAddNotesListview.setVisibility(View.GONE);
		} else {
			mTxtNoNotesFound.setVisibility(View.GONE);
			mAddNotesListview.setVisibility(View.VISIBLE);
		}

		mAddNotesAdapter.notifyDataSetChanged();
	}

	private void onClick() {}

	/**
	 * Builds and shows the add-note dialog, sized to the screen. For example, on a 1080x1920
	 * portrait screen with screen type "2", the dialog is 1080x1920 and the title field is
	 * 1080*50/100 = 540 pixels wide.
	 */
	public void addNotes() {
		mScreenSize = Utility.getScreenSize(getActivity());
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (!mScreenType.equals("1")) {
				// Integer math: x*100/100 is the full width. The title field gets 50% in portrait
				// for any type other than "1", 80% in portrait for type "1", and 30% in landscape
				// for every type.
				width = mScreenSize.x * 100 / 100;
				height = mScreenSize.y * 100 / 100;
				mEditTxtWidth = mScreenSize.x * 50 / 100;
			} else {
				width = mScreenSize.x * 100 / 100;
				height = mScreenSize.y * 100 / 100;
				mEditTxtWidth = mScreenSize.x * 80 / 100;
			}
		} else {
			width = mScreenSize.x * 100 / 100;
			height = mScreenSize.y * 100 / 100;
			mEditTxtWidth = mScreenSize.x * 30 / 100;
		}

		dialogAddNotes = new Dialog(getActivity());
		// Android requires window features to be requested before content is set, so this call has
		// to stay ahead of setContentView.
		dialogAddNotes.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogAddNotes.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialogAddNotes.setContentView(R.layout.add_notes_dialog);
		dialogAddNotes.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		dialogAddNotes.show();
		LinearLayout mLinearLayAddNotes = (LinearLayout) dialogAddNotes.findViewById(R.id.mLinearLayAddNotes);
		LinearLayout mLinearSaveAddNotes = (LinearLayout) dialogAddNotes.findViewById(R.id.mLinearSaveAddNotes);
		LinearLayout mLinearTitleBar = (LinearLayout) dialogAddNotes.findViewById(R.id.mLinearTitleBar);
		LinearLayout mLinearAddNotesBack = (LinearLayout) dialogAddNotes.findViewById(R.id.mLinearAddNotesBack);
		TextView mImgAddNotes = (TextView) dialogAddNotes.findViewById(R.id.mImgAddNotes);
		final EditText mTxtEnterTitle = (EditText) dialogAddNotes.findViewById(R.id.mTxtEnterTitle);
		mTxtEnterTitle.setTypeface(typeFace);
		final LinedEditText mTxtAddNotesDesc = (LinedEditText) dialogAddNotes.findViewById(R.id.mTxtAddNotesDesc);
		mTxtAddNotesDesc.setTypeface(typeFace);

		// The theme color is applied only when the preference is non-empty. The stored string must
		// be in a form Color.parseColor accepts, such as "#3F51B5", or parseColor throws
		// IllegalArgumentException.
		if (!mSharedPref.getString("Theme_Color", "").equals("")) {
			mLinearTitleBar.setBackgroundColor(Color.parseColor(mSharedPref.getString("Theme_Color", "#ffffff")));
		}

		// The two branches differ only in text sizes: 16/14/14 sp for type "1" and 18/16/16 sp
		// otherwise. The 20 margin and 8 padding are raw pixels, not dp.
		if (mScreenType.equals("1")) {
			FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(width, height);
			mLinearLayAddNotes.setLayoutParams(fp);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mEditTxtWidth, LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER;
			lp.setMargins(0, 20, 0, 0);
			mTxtEnterTitle.setLayoutParams(lp);
			mTxtEnterTitle.setTextSize(16);
			mTxtAddNotesDesc.setTextSize(14);
			mTxtAddNotesDesc.setPadding(0, 8, 0, 0);
			mImgAddNotes.setTextSize(14);
		} else {
			FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(width, height);
			mLinearLayAddNotes.setLayoutParams(fp);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mEditTxtWidth, LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER;
			lp.setMargins(0, 20, 0, 0);
			mTxtEnterTitle.setLayoutParams(lp);
			mTxtEnterTitle.setTextSize(18);
			mTxtAddNotesDesc.setTextSize(16);
			mTxtAddNotesDesc.setPadding(0, 8, 0, 0);
			mImgAddNotes.setTextSize(16);
		}

		mLinearSaveAddNotes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// No check is made on the input; whatever the two fields hold, including empty
				// strings, is passed to insert_AddNotes.
				String mTxtTitle = mTxtEnterTitle.getText().toString();
				String mTxtDesc = mTxtAddNotesDesc.getText().toString();
				db.insert_AddNotes(mTxtTitle, mTxtDesc);
				dialogAddNotes.dismiss();

				// An analytics event is sent only when a non-empty FLURRY_ID preference exists. In
				// that case the agent is built with that key, the note is logged, and the session
				// is ended straight away.
				if (!mSharedPref.getString("FLURRY_ID", "").equalsIgnoreCase("")) {
					new FlurryAgent.Builder().build(getActivity(), mSharedPref.getString("FLURRY_ID", ""));
					new FlurryEvent(getActivity()).flurryNotes(mTxtTitle, mTxtDesc);
					FlurryAgent.onEndSession(getActivity());
				}

				// The reload has to come after the insert so the new note is part of the list the
				// adapter redraws.
				mAddNotesArrayList.clear();
				mAddNotesArrayList = db.getAddedNotes();

				if (mAddNotesArrayList.size() == 0) {
					mTxtNoNotesFound.setVisibility(View.VISIBLE);
					mAddNotesListview.setVisibility(View.GONE);
				} else {
					mTxtNoNotesFound.setVisibility(View.GONE);
					mAddNotesListview.setVisibility(View.VISIBLE);
				}

				// After the redraw, the host activity is cast to MainActivity and told through
				// showNotesImage; a different host activity would throw ClassCastException at that
				// cast.
				mAddNotesAdapter.notifyDataSetChanged();

				((MainActivity) getActivity()).showNotesImage();
			}
		});

		// The back control closes the dialog without saving and makes the same showNotesImage call
		// as a save.
		mLinearAddNotesBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogAddNotes.dismiss();
				((MainActivity) getActivity()).showNotesImage();
			}
		});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// An open dialog is dismissed and rebuilt so its sizes match the new orientation. addNotes
		// inflates fresh fields, so text typed before the change is not carried into the new
		// dialog.
		if (dialogAddNotes != null && dialogAddNotes.isShowing()) {
			dialogAddNotes.dismiss();
			addNotes();
		}

		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Only screen type "2" changes its column count with orientation (one column in portrait, two
	 * in landscape); other types keep the layout manager set in init.
	 */
	public void changeOrientation() {
		if (getActivity().getResources().getString(R.string.screen_type).equalsIgnoreCase("2")) {
			if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				mGridLayoutManager = new GridLayoutManager(getActivity(), 1);
			} else {
				mGridLayoutManager = new GridLayoutManager(getActivity(), 2);
			}
			mAddNotesListview.setLayoutManager(mGridLayoutManager);
			mAddNotesAdapter.notifyDataSetChanged();
		}
	}


	/**
	 * An inner class, so it reads the fragment's note list, preferences and typeface directly; it
	 * holds no data of its own.
	 */
	public class AddNotesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		/**
		 * This initializer runs when init constructs the adapter, so the fragment must be attached
		 * to an activity at that point.
		 */
		private LayoutInflater mInfalater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = mInfalater.inflate(R.layout.add_notes_list, null);
			ViewHolder viewHolder = new ViewHolder(view);
			return viewHolder;
		}

		@Override
		public int getItemCount() {
			return mAddNotesArrayList.size();
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
			ViewHolder viewHolder = (ViewHolder) holder;

			// The grow animation restarts on every bind, including rebinds caused by
			// notifyDataSetChanged after a save or delete and by scrolling.
			viewHolder.mLinearAddNotes.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.grow_from_bottom));

			viewHolder.mTxtListTitle.setText(mAddNotesArrayList.get(position).getTitle());
			viewHolder.mTxtListDesc.setText(mAddNotesArrayList.get(position).getDesc());

			// A font_size of 0 means unset and gives fixed sizes: 17/16 sp for type "1", 18/17 sp
			// otherwise. Any other value sets the title to that size and the description to one
			// less; for example, 20 gives 20 and 19. These values override the sizes set when the
			// ViewHolder was created.
			if (mSharedPref.getInt("font_size", 0) == 0) {
				if (getActivity().getResources().getString(R.string.screen_type).equalsIgnoreCase("1")) {
					viewHolder.mTxtListTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
					viewHolder.mTxtListDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				} else {
					viewHolder.mTxtListTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
					viewHolder.mTxtListDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				}
			} else if (mSharedPref.getInt("font_size", 0) != 0) {
				viewHolder.mTxtListTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, mSharedPref.getInt("font_size", 14));
				viewHolder.mTxtListDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, mSharedPref.getInt("font_size", 14) - 1);
			}

			// Night mode is white text on black. Otherwise the title text is always white on the
			// theme color, whatever Txt_Color holds. The description text uses Txt_Color when it
			// is set, or "#424242" when it is empty, and backgrounds come from the stored color
			// preferences.
			if (mSharedPref.getBoolean("night_mode", false)) {
				viewHolder.mTxtListTitle.setTextColor(Color.parseColor("#ffffff"));
				viewHolder.mTxtListDesc.setTextColor(Color.parseColor("#ffffff"));
				viewHolder.mLinearAddNotesCard.setBackgroundColor(Color.parseColor("#000000"));
				viewHolder.mTxtListTitle.setBackgroundColor(Color.parseColor("#000000"));
				viewHolder.mTxtListDesc.setBackgroundColor(Color.parseColor("#000000"));
			} else {
				viewHolder.mLinearAddNotesCard.setBackgroundColor(Color.parseColor(mSharedPref.getString("Txt_Background_Color", "#ffffff")));
				viewHolder.mTxtListTitle.setBackgroundColor(Color.parseColor(mSharedPref.getString("Theme_Color", "#ffffff")));
				viewHolder.mTxtListDesc.setBackgroundColor(Color.parseColor(mSharedPref.getString("Txt_Background_Color", "#ffffff")));
				viewHolder.mTxtListTitle.setTextColor(Color.WHITE);
				if (!mSharedPref.getString("Txt_Color", "").equals("")) {
					if (!mSharedPref.getString("Txt_Color", "").equals("#000000")) {
						viewHolder.mTxtListDesc.setTextColor(Color.parseColor(mSharedPref.getString("Txt_Color", "#424242")));
						viewHolder.mLinearAddNotesCard.setBackgroundColor(Color.parseColor(mSharedPref.getString("Txt_Background_Color", "#ffffff")));
						viewHolder.mTxtListTitle.setBackgroundColor(Color.parseColor(mSharedPref.getString("Theme_Color", "#ffffff")));
						viewHolder.mTxtListDesc.setBackgroundColor(Color.parseColor(mSharedPref.getString("Txt_Background_Color", "#ffffff")));
					} else {
						viewHolder.mTxtListDesc.setTextColor(Color.parseColor(mSharedPref.getString("Txt_Color", "#424242")));
						viewHolder.mLinearAddNotesCard.setBackgroundColor(Color.parseColor(mSharedPref.getString("Txt_Background_Color", "#ffffff")));
						viewHolder.mTxtListTitle.setBackgroundColor(Color.parseColor(mSharedPref.getString("Theme_Color", "#ffffff")));
						viewHolder.mTxtListDesc.setBackgroundColor(Color.parseColor(mSharedPref.getString("Txt_Background_Color", "#ffffff")));
					}
				} else {
					viewHolder.mTxtListDesc.setTextColor(Color.parseColor("#424242"));
					viewHolder.mLinearAddNotesCard.setBackgroundColor(Color.parseColor(mSharedPref.getString("Txt_Background_Color", "#ffffff")));
					viewHolder.mTxtListTitle.setBackgroundColor(Color.parseColor(mSharedPref.getString("Theme_Color", "#ffffff")));
					viewHolder.mTxtListDesc.setBackgroundColor(Color.parseColor(mSharedPref.getString("Txt_Background_Color", "#ffffff")));
				}
			}

			viewHolder.mLinearNotesDelete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only the title of the note at the position this card was bound to is passed
					// to the database, then the whole list is reloaded and redrawn.
					db.deleteNotes(mAddNotesArrayList.get(position).getTitle());
					mAddNotesArrayList.clear();
					mAddNotesArrayList = db.getAddedNotes();

					if (mAddNotesArrayList.size() == 0) {
						mTxtNoNotesFound.setVisibility(View.VISIBLE);
						mAddNotesListview.setVisibility(View.GONE);
					} else {
						mTxtNoNotesFound.setVisibility(View.GONE);
						mAddNotesListview.setVisibility(View.VISIBLE);
					}

					mAddNotesAdapter.notifyDataSetChanged();
				}
			});
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Looks up a card's views and sets their typeface, size and colors once per created view.
		 * Binding then resets sizes and most colors, so the values set at bind time are what shows
		 * on screen.
		 */
		private class ViewHolder extends RecyclerView.ViewHolder {
			private TextView mTxtListTitle, mTxtListDesc;
			private LinearLayout mLinearNotesDelete, mLinearAddNotes, mLinearAddNotesCard;
			private ImageView mImgDeleteNotes;

			public ViewHolder(View itemView) {
				super(itemView);
				mTxtListTitle = (TextView) itemView.findViewById(R.id.mTxtListTitle);
				mTxtListDesc = (TextView) itemView.findViewById(R.id.mTxtListDesc);
				mLinearNotesDelete = (LinearLayout) itemView.findViewById(R.id.mLinearNotesDelete);
				mImgDeleteNotes = (ImageView) itemView.findViewById(R.id.mImgDeleteNotes);
				mLinearAddNotes = (LinearLayout) itemView.findViewById(R.id.mLinearAddNotesList);
				mLinearAddNotesCard = (LinearLayout) itemView.findViewById(R.id.mLinearAddNotesCard);
				mTxtListTitle.setBackgroundColor(Color.parseColor(mSharedPref.getString("Theme_Color", "#ffffff")));
				mTxtListTitle.setTypeface(typeFace, Typeface.BOLD);
				mTxtListDesc.setTypeface(typeFace);

				// At creation, 0 gives a 17 sp title and 15 sp description; a stored size is used
				// for both views here, whereas binding makes the description one smaller.
				if (mSharedPref.getInt("font_size", 0) == 0) {
					mTxtListTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
					mTxtListDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				} else if (mSharedPref.getInt("font_size", 0) != 0) {
					mTxtListTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, mSharedPref.getInt("font_size", 17));
					mTxtListDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, mSharedPref.getInt("font_size", 15));
				}

				// The delete icon is chosen only here: trash_white in night mode, delete
				// otherwise. A held view keeps the icon it was created with until the view itself
				// is recreated.
				if (mSharedPref.getBoolean("night_mode", false)) {
					mTxtListTitle.setTextColor(Color.parseColor("#ffffff"));
					mTxtListDesc.setTextColor(Color.parseColor("#ffffff"));
					mLinearAddNotesCard.setBackgroundColor(Color.parseColor("#000000"));
					mTxtListTitle.setBackgroundColor(Color.parseColor("#000000"));
					mTxtListDesc.setBackgroundColor(Color.parseColor("#000000"));
					mImgDeleteNotes.setBackgroundResource(R.drawable.trash_white);
				} else {
					if (!mSharedPref.getString("Txt_Color", "").equals("")) {
						// When Txt_Color is "#000000", the else branch reads that same stored
						// value, so both texts start black. Binding then turns the title white.
						if (!mSharedPref.getString("Txt_Color", "").equals("#000000")) {
							mTxtListTitle.setTextColor(Color.parseColor(mSharedPref.getString("Txt_Color", "#000000")));
							mTxtListDesc.setTextColor(Color.parseColor(mSharedPref.getString("Txt_Color", "#000000")));
							mLinearAddNotesCard.setBackgroundColor(Color.parseColor(mSharedPref.getString("Txt_Background_Color", "#ffffff")));
							mTxtListTitle.setBackgroundColor(Color.parseColor(mSharedPref.getString("Theme_Color", "#ffffff")));
							mTxtListDesc.setBackgroundColor(Color.parseColor(mSharedPref.getString("Txt_Background_Color", "#ffffff")));
						} else {
							mTxtListTitle.setTextColor(Color.parseColor(mSharedPref.getString("Txt_Color", "#ffffff")));
							mTxtListDesc.setTextColor(Color.parseColor(mSharedPref.getString("Txt_Color", "#000000")));
							mLinearAddNotesCard.setBackgroundColor(Color.parseColor(mSharedPref.getString("Txt_Background_Color", "#ffffff")));
							mTxtListTitle.setBackgroundColor(Color.parseColor(mSharedPref.getString("Theme_Color", "#ffffff")));
							mTxtListDesc.setBackgroundColor(Color.parseColor(mSharedPref.getString("Txt_Background_Color", "#ffffff")));
						}
					} else {
						mTxtListTitle.setTextColor(Color.WHITE);
						mTxtListDesc.setTextColor(Color.BLACK);
						mLinearAddNotesCard.setBackgroundColor(Color.parseColor(mSharedPref.getString("Txt_Background_Color", "#ffffff")));
						mTxtListTitle.setBackgroundColor(Color.parseColor(mSharedPref.getString("Theme_Color", "#ffffff")));
						mTxtListDesc.setBackgroundColor(Color.parseColor(mSharedPref.getString("Txt_Background_Color", "#ffffff")));
					}
					mImgDeleteNotes.setBackgroundResource(R.drawable.delete);
				}
			}
		}
	}
}
