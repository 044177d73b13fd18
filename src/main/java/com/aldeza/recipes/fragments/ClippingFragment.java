/*
 * Shows the clippings saved in the database as a list or grid with a live search box, a delete
 * button and a tap-through per row. onCreate reads preferences, sets up an image loader whose disk
 * cache is a folder on external storage, and loads every clipping into mClippingList. onCreateView
 * builds the grid, applies the theme colour and wires the search field. The search watcher, the
 * delete button and the tap handler all go back to the database, and the first two replace
 * mClippingList and then call refreshClippings. changeOrientation rebuilds the layout on a
 * configuration change and needs onCreateView to have run first.
 */
package com.aldeza.recipes.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.aldeza.recipes.ClippingActivity;
import com.aldeza.recipes.MainActivity;
import com.aldeza.recipes.R;
import com.aldeza.recipes.db.DBHelper;
import com.aldeza.recipes.model.ClippingsModel;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

public class ClippingFragment extends Fragment {
    /**
     * Created in onCreateView, so it is null until the view exists.
     */
    public ClippingAdapter mClippingAdapter;
    private RecyclerView mRecycleBookGrid;
    private TextView mTxtNoClippings;
    private GridLayoutManager mLayoutManager;
    private DBHelper db;
    private SharedPreferences.Editor edit;
    private SharedPreferences mSharedPref;
    private ImageLoader mImageLoader;
    private DisplayImageOptions options;
    /**
     * Folder for the image disk cache, derived from the "app_folder_path" preference in onCreate.
     */
    private String ROOT_DIRECTORY;
    private EditText mEditTxtClipping;
    /**
     * The rows on screen. Each reload points this field at a new list rather than refilling it, so
     * the adapter must always read the field and never keep its own reference.
     */
    private ArrayList<ClippingsModel> mClippingList = new ArrayList<ClippingsModel>();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These preferences supply the folder name, theme colours, font size, text colour and
        // night-mode flag read throughout the fragment.
        mSharedPref = getActivity().getSharedPreferences("MY_PREF_NAME", Context.MODE_PRIVATE);
        edit = mSharedPref.edit();


        db = new DBHelper(getActivity());

        // The folder name gets a leading dot. If the preference holds "Recipes", the path ends in
        // "/.Recipes/Images/MyClippings".
        ROOT_DIRECTORY = Environment.getExternalStorageDirectory().getAbsolutePath() + "/." + mSharedPref.getString("app_folder_path", "Medicine") + "/Images/MyClippings";
        mImageLoader = new ImageLoader();
        // Three worker threads load images. The disk cache has no size limit, and cached copies
        // are scaled to at most 480x320.
        mImageLoader.init(new ImageLoaderConfiguration.Builder(getActivity()).threadPoolSize(3).threadPriority(Thread.NORM_PRIORITY)
                .diskCache(new UnlimitedDiskCache(new File(ROOT_DIRECTORY)))
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheExtraOptions(480, 320, null).build());
        // The same placeholder drawable shows while loading, for an empty URI and on failure.
        // RGB_565 stores each pixel in 2 bytes instead of 4.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.thumb_image).showImageForEmptyUri(R.drawable.thumb_image).showImageOnFail(R.drawable.thumb_image)
                .cacheOnDisk(true).considerExifParams(false)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        // clear() empties the old list object. The next line then points the field at the list the
        // database returns.
        mClippingList.clear();
        mClippingList = db.getMyClippings();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's XML layout params are not resolved against
        // the container.
        View view = inflater.inflate(R.layout.clipping_layout, null);

        mRecycleBookGrid = (RecyclerView) view.findViewById(R.id.mRecycleView);

        // one column on phones and in portrait, two columns otherwise
        if (getActivity().getResources().getString(R.string.screen_type).equalsIgnoreCase("1")) {
            mLayoutManager = new GridLayoutManager(getActivity(), 1);
        } else {
            // Only devices whose screen_type is not "1" reach here. They get one column in
            // portrait and two in landscape.
            if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                mLayoutManager = new GridLayoutManager(getActivity(), 1);
            } else {
                mLayoutManager = new GridLayoutManager(getActivity(), 2);
            }
        }
        mRecycleBookGrid.setLayoutManager(mLayoutManager);

        // The animation wrappers go around the real adapter, fading rows in inside a scale-in
        // effect.
        mClippingAdapter = new ClippingAdapter();
        AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(mClippingAdapter);
        mRecycleBookGrid.setAdapter(new ScaleInAnimationAdapter(alphaAdapter));

        LinearLayout mLinearClipping = (LinearLayout) view.findViewById(R.id.mLinearClipping);
        // "Theme_Color_Status" must hold a string Color.parseColor accepts, such as "#RRGGBB";
        // unset, it reads as the colour that Reset writes.
        mLinearClipping.setBackgroundColor(Color.parseColor(mSharedPref.getString("Theme_Color_Status", "#E6006600")));

        mTxtNoClippings = (TextView) view.findViewById(R.id.mTxtNoClippings);

        // Only the empty case changes visibility here; otherwise the layout's own visibility
        // settings apply.
        if (mClippingList.size() == 0) {
            mRecycleBookGrid.setVisibility(View.GONE);
            mTxtNoClippings.setVisibility(View.VISIBLE);
        }

        mEditTxtClipping = (EditText) view.findViewById(R.id.mEditTxtClipping);

        mEditTxtClipping.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }


            // Every change reloads from the database. Non-empty text runs a search on the whole
            // current text, and clearing the box restores all clippings. Typing "pa" searches for
            // "p", then for "pa".
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() > 0) {

                    mClippingList.clear();
                    mClippingList = db.getClippingsSearch(s.toString());

                    refreshClippings();
                } else {
                    mClippingList.clear();
                    mClippingList = db.getMyClippings();

                    refreshClippings();
                }
            }

        });

        return view;
    }

    /**
     * Switches between the grid and the "no clippings" message. The adapter is told to redraw only
     * when there are rows to show.
     */
    private void refreshClippings() {
        if (mClippingList.size() == 0) {
            mRecycleBookGrid.setVisibility(View.GONE);
            mTxtNoClippings.setVisibility(View.VISIBLE);
        } else {
            mRecycleBookGrid.setVisibility(View.VISIBLE);
            mTxtNoClippings.setVisibility(View.GONE);

            mClippingAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Meant to be called after the orientation changes. On screen_type "1" devices it does
     * nothing, because they keep one column. Setting the adapter again forces new ViewHolders, so
     * the landscape image sizing in the ViewHolder constructor is applied afresh.
     */
    public void changeOrientation() {

        if (!getActivity().getResources().getString(R.string.screen_type).equalsIgnoreCase("1")) {
            if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

                mLayoutManager = new GridLayoutManager(getActivity(), 1);
            } else {
                mLayoutManager = new GridLayoutManager(getActivity(), 2);
            }
            mRecycleBookGrid.setLayoutManager(mLayoutManager);

            AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(mClippingAdapter);
            mRecycleBookGrid.setAdapter(new ScaleInAnimationAdapter(alphaAdapter));
        }
    }

    /**
     * Each callback indexes mClippingList by position at the moment it runs.
     */
    public class ClippingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(getActivity()).inflate(R.layout.clipping_row, null);

            // create ViewHolder
            ViewHolder viewHolder = new ViewHolder(view);

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            final ViewHolder viewHolder = (ViewHolder) holder;

            // position is captured by the click listeners below, so it is the row index as of this
            // bind.
            viewHolder.mTxtTitle.setText(mClippingList.get(position).getImage_title());

            // A stored font_size of 0 means none was chosen and the title uses 16sp; otherwise the
            // stored value is used in sp.
            if (mSharedPref.getInt("font_size", 0) == 0) {
                viewHolder.mTxtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            } else if (mSharedPref.getInt("font_size", 0) != 0) {
                viewHolder.mTxtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, mSharedPref.getInt("font_size", 16));
            }

            // In night mode the title is white on a black card. The date's colour is not set in
            // this branch.
            if (mSharedPref.getBoolean("night_mode", false)) {
                viewHolder.mTxtTitle.setTextColor(Color.parseColor("#ffffff"));
                viewHolder.mCardView.setCardBackgroundColor(Color.parseColor("#000000"));
            } else {
                viewHolder.mCardView.setCardBackgroundColor(Color.parseColor("#ffffff"));
                // A non-empty "Txt_Color" colours both title and date. An empty one means no
                // custom colour, so the date is grey and the title blue.
                if(!mSharedPref.getString("Txt_Color", "").equals("")){

                    viewHolder.mTxtTitle.setTextColor(Color.parseColor(mSharedPref.getString("Txt_Color", "#000000")));
                    viewHolder.mTxtDate.setTextColor(Color.parseColor(mSharedPref.getString("Txt_Color", "#000000")));
                }else{
                    viewHolder.mTxtDate.setTextColor(Color.parseColor("#A4A4A4"));
                    viewHolder.mTxtTitle.setTextColor(Color.parseColor("#4000FF"));
                }
            }


            // The crop date is stored as a string of epoch milliseconds. If it does not parse as a
            // long, the exception is caught and the date text is not set for this bind.
            try {
                Date date = new Date();
                date.setTime(Long.parseLong(mClippingList.get(position).getCrop_date()));
                String strDate = new SimpleDateFormat("MMM dd,yyyy").format(date);
                viewHolder.mTxtDate.setText("Saved on "+strDate);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Finds the last '/' so the file name can be cut out below. For ".../my pic.jpg" the
            // name becomes "my%20pic.jpg".
            int index = mClippingList.get(position).getImage_url().replace(" ", "%20").replace("'", "\\'").lastIndexOf('/');
            String filepathExtension = mClippingList.get(position).getImage_url().replace(" ", "%20").substring(index + 1);

            // Passes the full URL, the file name from above and the row's ImageView to the loader.
            mImageLoader.displayImage(mClippingList.get(position).getImage_url(), filepathExtension, viewHolder.mImgClipping);


            viewHolder.mImgClipDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The crop date identifies the clipping to delete. The list is then reloaded
                    // with all clippings, whatever the search box holds.
                    db.deleteClips(mClippingList.get(position).getCrop_date());

                    ((MainActivity) getActivity()).showToast("Clipping removed Successfully!!!");

                    mClippingList.clear();
                    mClippingList = db.getMyClippings();
                    refreshClippings();
                }
            });

            // The ripple uses "Theme_Color", a different key from the background's
            // "Theme_Color_Status".
            viewHolder.mMaterialRippleLayout.setRippleColor(Color.parseColor(mSharedPref.getString("Theme_Color", "#333366")));

            viewHolder.mMaterialRippleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // ClippingActivity pages through every clipping, so while a search is active
                    // the position passed is the tapped clipping's in the full list (by crop date).
                    ArrayList<ClippingsModel> mAllClippings = db.getMyClippings();
                    // A linear scan over the full list. If the search shows one row whose crop
                    // date is third in the full list, the loop stops at 2.
                    int mFullPosition = 0;
                    while (!mAllClippings.get(mFullPosition).getCrop_date().equals(mClippingList.get(position).getCrop_date()))
                        mFullPosition++;
                    // The activity receives an index into the full list under "position", then
                    // slides in from the left.
                    startActivity(new Intent(getActivity(), ClippingActivity.class).putExtra("position", mFullPosition));
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                }
            });
        }

        @Override
        public int getItemCount() {
            // The count follows whichever list the field holds now.
            return mClippingList.size();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTxtTitle, mTxtDate;
        private ImageView mImgClipping, mImgClipDelete;
        private CardView mCardView;
        private MaterialRippleLayout mMaterialRippleLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            mTxtTitle = (TextView) itemView.findViewById(R.id.mTxtTitle);
            mTxtDate = (TextView) itemView.findViewById(R.id.mTxtDate);
            mImgClipping = (ImageView) itemView.findViewById(R.id.mImgClipping);
            mImgClipDelete = (ImageView) itemView.findViewById(R.id.mImgClipDelete);
            // The delete icon is tinted red on every row.
            mImgClipDelete.setColorFilter(Color.RED);
            mCardView = (CardView) itemView.findViewById(R.id.mCardView);
            mMaterialRippleLayout = (MaterialRippleLayout) itemView
                    .findViewById(R.id.mRipple);
            // Outside portrait the image is sized from the screen: half its width and its height
            // divided by 1.7. On a 1920x1080 landscape screen that gives 960 by 635 pixels.
            DisplayMetrics metric = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
            if (getActivity().getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {

                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                        metric.widthPixels / 2, (int) (metric.heightPixels / 1.7));
                llp.gravity = Gravity.CENTER;

                mImgClipping.setLayoutParams(llp);
            }
        }
    }
}
