/*
 * Shows the recipes recorded as last read, taken from the database, as a grid of cards that each
 * hold a title and a round image, styled from SharedPreferences values for font, text size,
 * colours and night mode. init builds an image loader whose disk cache sits in an external-storage
 * folder named from preferences, loads the list once, picks a column count from the screen_type
 * resource and the orientation, and wraps ChapterAdapter in alpha and scale animation adapters.
 * changeOrientation relies on the RecyclerView and adapter that init created, so it must run after
 * init. Tapping a card opens DetailedActivity with the row position.
 */
package com.aldeza.recipes.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.aldeza.recipes.DetailedActivity;
import com.aldeza.recipes.R;
import com.aldeza.recipes.db.DBHelper;
import com.aldeza.recipes.model.QuestionsDetailsModel;
import com.aldeza.recipes.utils.Utility;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

public class LastReadFragment extends Fragment {

    private SharedPreferences mSharedPref;
    private RecyclerView mRecycleBookGrid;
    /**
     * The adapter reads this list directly, so its size and order decide every row shown; init
     * replaces it with whatever DBHelper returns.
     */
    private ArrayList<QuestionsDetailsModel> mQuestionsList = new ArrayList<QuestionsDetailsModel>();
    public ChapterAdapter mChapterAdapter;
    private SharedPreferences.Editor edit;
    private DBHelper db;
    private GridLayoutManager mLayoutManager;
    private ImageLoader mImageLoader;
    private DisplayImageOptions options;
    private String ROOT_DIRECTORY;

    /**
     * Only the difference between these two view type values matters; onCreateViewHolder picks the
     * plain layout for 1 and the right-hand layout for any other value.
     */
    private int NORMAL_VIEW = 1;
    private int NORMAL_VIEW_RIGHT = 5;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.readlist_layout, null);

        init(view);
        return view;
    }


    private void init(View view) {
        // Every styling key read later (font_style, font_size, Txt_Color, Theme_Color, night_mode)
        // comes from this same preference file.
        mSharedPref = getActivity().getSharedPreferences("MY_PREF_NAME", getActivity().MODE_PRIVATE);
        edit = mSharedPref.edit();

        // With no app_folder_path stored, this becomes the external storage path followed by
        // "/.Medicine/Images/"; the folder name always gets a leading dot.
        ROOT_DIRECTORY = Environment.getExternalStorageDirectory().getAbsolutePath() + "/."
                + mSharedPref.getString("app_folder_path", "Medicine") + "/Images/";

        mImageLoader = new ImageLoader();
        // Three loader threads run at normal priority, and the disk cache in ROOT_DIRECTORY has no
        // size limit; images are scaled to at most 480x320 before they are written to disk.
        mImageLoader.init(new ImageLoaderConfiguration.Builder(getActivity()).threadPoolSize(3).threadPriority(Thread.NORM_PRIORITY)
                .diskCache(new UnlimitedDiskCache(new File(ROOT_DIRECTORY)))
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheExtraOptions(480, 320, null).build());

        // The same default icon shows while loading, for an empty URI and on failure; RGB_565
        // stores two bytes per pixel.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_icon)
                .showImageForEmptyUri(R.drawable.default_icon)
                .showImageOnFail(R.drawable.default_icon)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        db = new DBHelper(getActivity());

        mQuestionsList.clear();
        // Clearing first empties the old list object before the field is pointed at the new list
        // from the database.
        mQuestionsList = db.getLastReadDetails();

        mRecycleBookGrid = (RecyclerView) view.findViewById(R.id.mRecycleView);
        // Only when the device is online, the grid keeps a 50dp strip free at the bottom; offline
        // it keeps the layout's own parameters.
        if (Utility.isOnline(getActivity())) {
            FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            fp.setMargins(0, 0, 0, (int) Utility.convertDpToPixel(50, getActivity()));
            mRecycleBookGrid.setLayoutParams(fp);
        }
        // screen_type "1" always gives one column, "2" gives one column in portrait and two in
        // landscape, and any other value gives two.
        if (getActivity().getResources().getString(R.string.screen_type).equalsIgnoreCase("1")) {
            mLayoutManager = new GridLayoutManager(getActivity(), 1);
        } else if (getActivity().getResources().getString(R.string.screen_type).equalsIgnoreCase("2")) {
            if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                mLayoutManager = new GridLayoutManager(getActivity(), 1);
            } else {
                mLayoutManager = new GridLayoutManager(getActivity(), 2);
            }
        } else {
            mLayoutManager = new GridLayoutManager(getActivity(), 2);
        }
        mRecycleBookGrid.setLayoutManager(mLayoutManager);

        mChapterAdapter = new ChapterAdapter();
        final AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(mChapterAdapter);
        mRecycleBookGrid.setAdapter(new ScaleInAnimationAdapter(alphaAdapter));
    }

    /**
     * Only screen_type "2" depends on orientation, so the other screen types keep the column count
     * init chose.
     */
    public void changeOrientation() {
        if (getActivity().getResources().getString(R.string.screen_type).equalsIgnoreCase("2")) {
            if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                mLayoutManager = new GridLayoutManager(getActivity(), 1);
            } else {
                mLayoutManager = new GridLayoutManager(getActivity(), 2);
            }
            mRecycleBookGrid.setLayoutManager(mLayoutManager);
            // Rebinds every row so the cards lay out again under the new manager.
            mChapterAdapter.notifyDataSetChanged();
        }
    }


    public class ChapterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        public ChapterAdapter() {
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder;
            // Both layouts go into the same ViewHolder, so each must contain every view id that
            // ViewHolder looks up.
            if (viewType == NORMAL_VIEW) {
                View v = LayoutInflater.from(getActivity()).inflate(R.layout.detailed_row, null);
                viewHolder = new ViewHolder(v);
            } else {
                View v = LayoutInflater.from(getActivity()).inflate(R.layout.detailed_row_right, null);
                viewHolder = new ViewHolder(v);
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            //Setting text views
            viewHolder.mTxtBookName.setText(mQuestionsList.get(position).getQuestionsName());

            int index = mQuestionsList.get(position).getImageUrl().replace(" ", "%20").replace("'", "\\'").lastIndexOf('/');
            String filepathExtension = mQuestionsList.get(position).getImageUrl().replace(" ", "%20").substring(index + 1);

            // An empty URL hides the image and never calls the loader.
            if (!mQuestionsList.get(position).getImageUrl().isEmpty()) {
                viewHolder.mImgBook.setVisibility(View.VISIBLE);
                mImageLoader.displayImage(mQuestionsList.get(position).getImageUrl(), filepathExtension, viewHolder.mImgBook, options, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // Holders are recycled, so a failure hides the image and a later success
                        // must make it visible again.
                        viewHolder.mImgBook.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                        viewHolder.mImgBook.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                }, new ImageLoadingProgressListener() {
                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current, int total) {

                    }
                });
            } else {
                viewHolder.mImgBook.setVisibility(View.GONE);
            }

            // The typeface is loaded from the asset path stored in font_style each time a row is
            // bound.
            viewHolder.mTxtBookName.setTypeface(Typeface.createFromAsset(getActivity().getApplicationContext().getAssets(), mSharedPref.getString("font_style", "")));

            // A stored size of 0, or no size at all, means the default: 17sp when screen_type is
            // "1" and 20sp otherwise; any other value is used as given in sp.
            if (mSharedPref.getInt("font_size", 0) == 0) {
                //assign default font size here
                if (getActivity().getResources().getString(R.string.screen_type).equalsIgnoreCase("1")) {
                    viewHolder.mTxtBookName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                } else {
                    viewHolder.mTxtBookName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                }
            } else if (mSharedPref.getInt("font_size", 0) != 0) {
                viewHolder.mTxtBookName.setTextSize(TypedValue.COMPLEX_UNIT_SP, mSharedPref.getInt("font_size", 15));
            }


            //Checking for night mode if its true than apply the night mode from here
            if (mSharedPref.getBoolean("night_mode", false)) {
                // Night mode gives white text on a black card and ignores Txt_Color.
                viewHolder.mTxtBookName.setTextColor(Color.parseColor("#ffffff"));
                viewHolder.mCardView.setCardBackgroundColor(Color.parseColor("#000000"));
            } else {
                viewHolder.mCardView.setCardBackgroundColor(Color.WHITE);
                // Without night mode the card is white, and the text uses Txt_Color when one is
                // stored, else the grey #424242.
                if (!mSharedPref.getString("Txt_Color", "").equals("")) {
                    viewHolder.mTxtBookName.setTextColor(Color.parseColor(mSharedPref.getString("Txt_Color", "#000000")));
                } else {
                    viewHolder.mTxtBookName.setTextColor(Color.parseColor("#424242"));

                }
            }
            // The ripple uses the theme colour, with #333366 when none is stored.
            viewHolder.mMaterialRippleLayout.setRippleColor(Color.parseColor(mSharedPref.getString("Theme_Color", "#333366")));

            //On click of list item show the detailed screen from here
            viewHolder.mMaterialRippleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position captured at bind time and the source tag "lastread" tell
                    // DetailedActivity which item from which list to open.
                    startActivity(new Intent(getActivity(), DetailedActivity.class).putExtra("mPosition", position).putExtra("from", "lastread"));
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The row count follows mQuestionsList, so an empty database result gives an empty
            // grid.
            return mQuestionsList.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (getActivity().getResources().getString(R.string.screen_type).equalsIgnoreCase("1")) {
                // On screen_type "1" rows alternate sides: position 0 gives NORMAL_VIEW (1) and
                // position 3 gives NORMAL_VIEW_RIGHT (5); other screen types use only the plain
                // layout.
                return position % 2 == 0 ? NORMAL_VIEW : NORMAL_VIEW_RIGHT;
            } else {
                return NORMAL_VIEW;
            }
        }
    }


    /**
     * Looks up each card's views once so rows bound later can reuse them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView mImgBook;
        private ImageView mImgHistoryDelete;
        private TextView mTxtBookName;
        private CardView mCardView;
        private MaterialRippleLayout mMaterialRippleLayout;


        public ViewHolder(View itemView) {
            super(itemView);
            mTxtBookName = (TextView) itemView.findViewById(R.id.mTxtDetailBookName);
            mCardView = (CardView) itemView.findViewById(R.id.mCardViewDetail);
            mImgBook = (CircleImageView) itemView.findViewById(R.id.mImgDetailBook);
            mImgHistoryDelete = (ImageView) itemView.findViewById(R.id.mImgDetailHistoryDelete);
            // The delete icon is tinted red once, when the holder is created.
            mImgHistoryDelete.setColorFilter(Color.RED);
            mMaterialRippleLayout = (MaterialRippleLayout) itemView.findViewById(R.id.mRipple);
            // The round image border takes the theme colour at creation time, so later changes to
            // Theme_Color reach only holders created after them.
            mImgBook.setBorderColor(Color.parseColor(mSharedPref.getString("Theme_Color", "#333366")));
        }
    }
}
