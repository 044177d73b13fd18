/*
 * Shows a dialog with a grid of video gallery entries, filled from the local database and, when
 * that list is empty or the user pulls to refresh, from a server list. onCreate reads preferences,
 * sets up the thumbnail loader and loads the stored lists, so the loader and lists must exist
 * before onCreateView builds the grid. A load runs in two background tasks in a chain:
 * downloadVideos posts the request and then hands the body to parseAndInsert. parseAndInsert
 * parses into a copy, saves it to the database and swaps it into the field the adapter reads on
 * the main thread. The adapter draws each entry from that shared list and the shared preferences,
 * and a tap opens VideoGalleryActivity with the tapped position.
 */
package com.aldeza.recipes.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.flurry.android.FlurryAgent;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.aldeza.recipes.MainActivity;
import com.aldeza.recipes.R;
import com.aldeza.recipes.VideoGalleryActivity;
import com.aldeza.recipes.db.DBHelper;
import com.aldeza.recipes.model.HealthTipsDetailModel;
import com.aldeza.recipes.model.VideoGalleryModel;
import com.aldeza.recipes.utils.CatLoadingView;
import com.aldeza.recipes.utils.FlurryEvent;
import com.aldeza.recipes.utils.Utility;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;
import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shown as a dialog fragment, so the host can display it over its own screen.
 */
public class VideoGalleryFragment extends DialogFragment {

    /**
     * Rebuilt by onCreateView and changeOrientation: one column for screen_type "1" or portrait,
     * two columns in landscape otherwise.
     */
    private GridLayoutManager mLayoutManager;
    /**
     * Public so code outside the fragment can reach the adapter, which reads whichever list object
     * mVideoGalleryList holds at bind time.
     */
    public ChapterAdapter mChapterAdapter;
    private WaveSwipeRefreshLayout mWaveSwipeRefreshLayout;
    private RecyclerView mRecycleBookGrid;
    private TextView mTxtNoVideosFound;
    /**
     * The single list the grid shows; parseAndInsert replaces the whole object rather than editing
     * it, so any other reference to the old list goes stale.
     */
    private ArrayList<VideoGalleryModel> mVideoGalleryList = new ArrayList<>();
    private DBHelper db;
    private CatLoadingView mProgressDialog;
    /**
     * Starts true so the first load shows the cat dialog; a pull to refresh sets it false, and
     * nothing in this class sets it back.
     */
    private boolean showProgress = true;


    /**
     * Only the first entry is used, as the source of the gallery category ID sent with each
     * download.
     */
    private ArrayList<HealthTipsDetailModel> healthTipsList = new ArrayList<>();


    private DisplayImageOptions options;
    /**
     * A loader instance built and set up for this fragment in onCreate, not one shared with other
     * screens.
     */
    private ImageLoader mImageLoader;
    //storage path to save images
    private String ROOT_DIRECTORY;

    private SharedPreferences mSharedPref;
    private SharedPreferences.Editor edit;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar, with a light Holo theme that has no action bar.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_NoActionBar);

        // MY_PREF_NAME holds the theme colour, text colour, font size, night mode, app folder and
        // Flurry ID that the views read below.
        mSharedPref = getActivity().getSharedPreferences("MY_PREF_NAME", Context.MODE_PRIVATE);
        edit = mSharedPref.edit();


        // With the default folder name the path ends in "/.Medicine/Images/", a dot-prefixed
        // folder under external storage that holds the disk cache.
        ROOT_DIRECTORY = Environment.getExternalStorageDirectory()
                .getAbsolutePath()
                + "/."
                + mSharedPref.getString("app_folder_path",
                "Medicine")
                + "/Images/";


        mImageLoader = new ImageLoader();
        // Three loader threads at normal priority and an unbounded disk cache under
        // ROOT_DIRECTORY. Only one size of each image is kept in memory, and the extra options cap
        // images saved to disk at 480 by 320.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getActivity())
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY)
                .diskCache(new UnlimitedDiskCache(new File(ROOT_DIRECTORY)))
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheExtraOptions(480, 320, null).build();


        mImageLoader.init(config);


        // The same thumb_image placeholder appears while loading, for an empty URI and on failure.
        // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.thumb_image)
                .showImageForEmptyUri(R.drawable.thumb_image)
                .showImageOnFail(R.drawable.thumb_image).cacheOnDisk(true)
                .considerExifParams(false).bitmapConfig(Bitmap.Config.RGB_565)
                .build();


        // Not cancelable, so only parseAndInsert's finish step removes it.
        mProgressDialog = new CatLoadingView();
        mProgressDialog.setCancelable(false);

        db = new DBHelper(getActivity());
        mVideoGalleryList.clear();
        // Replaces the list object with what the database holds; an empty result here is what
        // triggers a download in onCreateView.
        mVideoGalleryList = db.getVideoGalleryList();

        healthTipsList.clear();
        healthTipsList = db.getHealthTipsDetailsList();


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.video_dialog_layout, null);

        //Hide Question Frame
        FrameLayout fQuestion = (FrameLayout) view.findViewById(R.id.mFrameQuestion);
        // The shared layout has a question area that this screen does not use.
        fQuestion.setVisibility(View.GONE);

        mTxtNoVideosFound = (TextView) view.findViewById(R.id.txtNoVideosFound);

        mWaveSwipeRefreshLayout = (WaveSwipeRefreshLayout) view.findViewById(R.id.main_swipe);

        mWaveSwipeRefreshLayout.setColorSchemeColors(
                Color.WHITE, Color.WHITE);
        // Needs mSharedPref from onCreate and mWaveSwipeRefreshLayout from the line above, so it
        // must run after both.
        setWaveBackgroundColor();
        mRecycleBookGrid = (RecyclerView) view.findViewById(R.id.mRecycleView);


        // When online, the grid leaves a 50dp margin below itself.
        if (Utility.isOnline(getActivity())) {
            FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            fp.setMargins(0, 0, 0,
                    (int) Utility.convertDpToPixel(50, getActivity()));
            mRecycleBookGrid.setLayoutParams(fp);
        }

        // A screen_type resource of "1" forces one column whatever the orientation.
        if (getActivity().getResources().getString(R.string.screen_type)
                .equalsIgnoreCase("1")) {

            mLayoutManager = new GridLayoutManager(getActivity(), 1);
        } else if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

            mLayoutManager = new GridLayoutManager(getActivity(), 1);
        } else {
            mLayoutManager = new GridLayoutManager(getActivity(), 2);
        }
        mRecycleBookGrid.setLayoutManager(mLayoutManager);
        mChapterAdapter = new ChapterAdapter();
        // The adapter is wrapped twice, for alpha then scale entry animations; the RecyclerView
        // holds the outer wrapper.
        AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(mChapterAdapter);
        mRecycleBookGrid.setAdapter(new ScaleInAnimationAdapter(alphaAdapter));


        LinearLayout mLinearVideo = (LinearLayout) view.findViewById(R.id.mLinearVideo);
        // Theme_Color must be a colour string that Color.parseColor accepts, or this throws; the
        // default is white.
        mLinearVideo.setBackgroundColor(Color.parseColor(mSharedPref.getString("Theme_Color", "#ffffff")));
        LinearLayout mLinearVideoClsBtn = (LinearLayout) view.findViewById(R.id.mLinearVideoClsBtn);
        ImageView mImgVideo = (ImageView) view.findViewById(R.id.mImgVideo);
        mImgVideo.setColorFilter(Color.WHITE);


        mLinearVideoClsBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The check keeps a second tap from dismissing a dialog that is already closing.
                if (getDialog().isShowing()) {
                    getDialog().dismiss();
                }
            }
        });
        // A download runs only when nothing is stored. With stored data no request is made until
        // the user pulls to refresh. These casts assume the host activity is a MainActivity.
        if (mVideoGalleryList.size() == 0) {
            if (Utility.isOnline(getActivity())) {
                downloadVideos();
            } else {
                ((MainActivity) getActivity())
                        .showToast("Please check your internet connection");
                mTxtNoVideosFound.setVisibility(View.VISIBLE);
            }


        } else {
            mTxtNoVideosFound.setVisibility(View.GONE);
            mChapterAdapter.notifyDataSetChanged();
        }


        mWaveSwipeRefreshLayout
                .setOnRefreshListener(new WaveSwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        if (Utility.isOnline(getActivity())) {
                            // The wave animation already shows progress here, so the cat dialog is
                            // turned off for this and every later load.
                            showProgress = false;
                            downloadVideos();
                        } else {
                            mWaveSwipeRefreshLayout.setRefreshing(false);
                            ((MainActivity) getActivity())
                                    .showToast("Please check your internet connection to refresh Video Gallery");
                        }

                    }
                });

        return view;
    }


    /**
     * Downloads the video gallery list for the app's video category
     */

    private void downloadVideos() {

        // The fetch runs on a background thread and parsing runs in a second task. An empty result
        // (a failed fetch) is parsed too: its parse fails, and that task ends the load.
        new AsyncTask<String, Void, String>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The dialog is shown only while showProgress is still true, that is, on loads
                // before any pull to refresh.
                if (showProgress) {
                    if (isAdded() && mProgressDialog != null && !mProgressDialog.isVisible()) {

                    }
                    mProgressDialog.show(getChildFragmentManager(), "Dialog");

                }


            }

            @Override
            protected String doInBackground(String... params) {
                // params[0] is the URL passed to execute below; this runs off the main thread, so
                // the network call does not block the UI.
                return getVideosFromServer(params[0]);
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);

                // getVideosFromServer returns an empty string rather than null on failure, so the
                // empty body still reaches parseAndInsert.
                if (result != null) {
                    parseAndInsert(result);
                }


            }


        }.execute("http://api.example/bible-app/site/webservice/api/getVideoGalleryList.json");


    }


    /**
     * Posts the category as a form field and returns the raw body. It returns "" if anything
     * throws, and the fixed text "Did not work!" if the entity has no stream; neither parses as
     * JSON.
     */
    public String getVideosFromServer(String url) {

        String result = "";

        try {

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(url);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // If the health tips list is empty, get(0) throws, and the catch below leaves the
            // result empty.
            params.add(new BasicNameValuePair("galleryCategory", healthTipsList.get(0).getApp_videogallary_categoryID()));

            httpPost.setEntity(new UrlEncodedFormEntity(params));
            HttpResponse httpResponse = httpclient.execute(httpPost);
            HttpEntity httpEntity = httpResponse.getEntity();

            InputStream inputStream = httpEntity.getContent();

            if (inputStream != null) {
                result = convertInputStreamToString(inputStream);
            } else {
                result = "Did not work!";
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

        return result;
    }


    /**
     * Reads the whole stream into one string with the platform's default charset.
     */
    private static String convertInputStreamToString(InputStream inputStream)
            throws IOException {
        return IOUtils.toString(inputStream);
    }

    /**
     * Rebuilds the layout manager for the current orientation and sets a freshly wrapped adapter.
     * It does nothing when screen_type is "1", which is always one column.
     */
    public void changeOrientation() {

        if (!getActivity().getResources().getString(R.string.screen_type)
                .equalsIgnoreCase("1")) {
            if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                mLayoutManager = new GridLayoutManager(getActivity(), 1);
            } else {
                mLayoutManager = new GridLayoutManager(getActivity(), 2);
            }

            mRecycleBookGrid.setLayoutManager(mLayoutManager);
            AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(mChapterAdapter);
            mRecycleBookGrid.setAdapter(new ScaleInAnimationAdapter(alphaAdapter));

        }
    }


    /*
     * Video Gallery Grid Adapter
	 */

    public class ChapterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater mInflater = LayoutInflater.from(getActivity());

            @SuppressLint("InflateParams")
            View view = mInflater.inflate(R.layout.image_gallery_row, null);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        /**
         * position is captured as final so the click listener below opens the entry this row was
         * bound to.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ViewHolder viewHolder = (ViewHolder) holder;

            viewHolder.mTxtBookName.setText(mVideoGalleryList.get(position)
                    .getGalleryTitle());
            int index = 0;

            index = mVideoGalleryList.get(position).getGalleryVideoThumbUrl()
                    .replace(" ", "%20").replace("'", "\\'")
                    .lastIndexOf('/');

            String filepathExtension = mVideoGalleryList.get(position)
                    .getGalleryVideoThumbUrl().replace(" ", "%20")
                    .substring(index + 1);


            // Passes the thumbnail URL, the ID-plus-file-name string, the row's image view and the
            // shared display options.
            mImageLoader.displayImage(mVideoGalleryList.get(position).getGalleryVideoThumbUrl(), mVideoGalleryList.get(position).getGalleryId() + "_" + filepathExtension, viewHolder.mImgBook, options);

            // A stored font_size of 0, which is also the value when the key is absent, means 16sp;
            // any other value is used as the size in sp.
            if (mSharedPref.getInt("font_size", 0) == 0) {
                viewHolder.mTxtBookName.setTextSize(
                        TypedValue.COMPLEX_UNIT_SP, Float.parseFloat("16"));
            } else if (mSharedPref.getInt("font_size", 0) != 0) {
                viewHolder.mTxtBookName
                        .setTextSize(
                                TypedValue.COMPLEX_UNIT_SP,
                                mSharedPref.getInt("font_size", 16));
            }

            // Night mode gives white text on a black card. Otherwise the card is white and the
            // text uses Txt_Color, or black when that is empty.
            if (mSharedPref.getBoolean("night_mode", false)) {
                viewHolder.mTxtBookName.setTextColor(Color
                        .parseColor("#ffffff"));
                viewHolder.mCardView.setCardBackgroundColor(Color.parseColor("#000000"));
            } else {
                viewHolder.mCardView.setCardBackgroundColor(Color.WHITE);
                if (!mSharedPref.getString("Txt_Color", "").equals("")) {
                    viewHolder.mTxtBookName
                            .setTextColor(Color.parseColor(mSharedPref
                                    .getString("Txt_Color", "#000000")));
                } else {
                    viewHolder.mTxtBookName.setTextColor(Color
                            .parseColor("#000000"));
                }
            }

            // The ripple defaults to "#333366" when no Theme_Color is stored, unlike the white
            // default used for the header.
            viewHolder.mMaterialRippleLayout.setRippleColor(Color.parseColor(mSharedPref.getString("Theme_Color", "#333366")));

            viewHolder.mMaterialRippleLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {


                    // Flurry is used only when a FLURRY_ID is stored; the agent is built, the
                    // title is logged and the session is ended on every tap.
                    if (!mSharedPref.getString("FLURRY_ID", "").equalsIgnoreCase("")) {

                        new FlurryAgent.Builder().build(getActivity(), mSharedPref.getString("FLURRY_ID", ""));
                        // log the opened video to Flurry
                        FlurryEvent mFlurryEvent = new FlurryEvent(getActivity());
                        mFlurryEvent.flurryVideoGallery(mVideoGalleryList.get(position).getGalleryTitle());
                        FlurryAgent.onEndSession(getActivity());
                    }

                    // Only the list position goes to VideoGalleryActivity, as the "position"
                    // extra.
                    startActivity(new Intent(getActivity(), VideoGalleryActivity.class).putExtra("position", position));
                    getActivity()
                            .overridePendingTransition(R.anim.push_left_in,
                                    R.anim.push_left_out);
                }
            });

        }

        /**
         * Counts whichever list object the field holds now, so it is correct after parseAndInsert
         * swaps the list and calls notifyDataSetChanged.
         */
        @Override
        public int getItemCount() {
            return mVideoGalleryList.size();
        }
    }

    /**
     * Holds the row's views and sizes the thumbnail and its gradient overlay from the screen size,
     * fixed when the holder is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTxtBookName;
        private ImageView mImgBook, mImgPlay, mImgBlackGradient;
        private CardView mCardView;
        private MaterialRippleLayout mMaterialRippleLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            mTxtBookName = (TextView) itemView.findViewById(R.id.mTxtBookName);
            mCardView = (CardView) itemView.findViewById(R.id.mCardView);
            mImgBook = (ImageView) itemView.findViewById(R.id.mImgBook);
            mImgPlay = (ImageView) itemView.findViewById(R.id.mImgPlay);
            mImgPlay.setColorFilter(Color.WHITE);
            mImgBlackGradient = (ImageView) itemView.findViewById(R.id.mImgBlackGradient);
            mMaterialRippleLayout = (MaterialRippleLayout) itemView.findViewById(R.id.mRipple);

            // Uses the full display size, not the size of the grid.
            DisplayMetrics metric = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay()
                    .getMetrics(metric);

            android.widget.FrameLayout.LayoutParams llp;

            // On a 1080 by 1920 portrait screen the image is 720 by 640; on a 1920 by 1080
            // landscape screen it is 960 by 600.
            if ((getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)) {

                llp = new android.widget.FrameLayout.LayoutParams(
                        (int) (metric.widthPixels / 1.5), metric.heightPixels / 3);

            } else {
                llp = new android.widget.FrameLayout.LayoutParams(
                        (metric.widthPixels / 2), (int) (metric.heightPixels / 1.8));

            }

            // One centred LayoutParams object is given to both the image and the gradient, so they
            // stay the same size and position.
            llp.gravity = Gravity.CENTER;
            mImgBook.setLayoutParams(llp);
            mImgBlackGradient.setLayoutParams(llp);

        }
    }


    /**
     * Splits Theme_Color, in "#RRGGBB" form, into its channels for the wave colour. "#336699"
     * gives 51, 102 and 153 at full alpha. A string shorter than seven characters throws.
     */
    public void setWaveBackgroundColor() {

        int r = Integer.valueOf(mSharedPref.getString("Theme_Color", "#ffffff").substring(1, 3), 16); // Grab the
        // first two digits
        int g = Integer.valueOf(mSharedPref.getString("Theme_Color", "#ffffff").substring(3, 5), 16); // Grab the
        // second
        // two digits
        int b = Integer.valueOf(mSharedPref.getString("Theme_Color", "#ffffff").substring(5, 7), 16); // Grab the
        // third two
        // digits

        mWaveSwipeRefreshLayout.setWaveColor(Color.argb(255, r, g, b));
    }

    /**
     * Parses the JSON body in the background and saves the entries to the database. It then swaps
     * the list in and closes both progress indicators on the main thread.
     */
    private void parseAndInsert(String result) {

        new AsyncTask<String, Void, Void>() {
            // parsed into the task's own list: the adapter reads the fragment's, swapped in on the main thread
            private ArrayList<VideoGalleryModel> mVideoGalleryList = new ArrayList<>(VideoGalleryFragment.this.mVideoGalleryList);

            @Override
            protected Void doInBackground(String... params) {
                try {
                    JSONObject mObject = new JSONObject(params[0]);

                    if (mObject != null) {
                        // Any result value other than "success" leaves the copied list as it was,
                        // so the grid keeps what it already showed.
                        if (mObject.get("result").equals("success")) {


                            // optJSONArray returns null when the key is missing; the length call
                            // below then throws, and the catch ends the parse.
                            JSONArray mQuestionObj = mObject.optJSONArray("questionDetails");

                            // Cleared only after a success result, so a failed response never
                            // empties the copy.
                            mVideoGalleryList.clear();
                            for (int i = 0; i < mQuestionObj.length(); i++) {
                                JSONObject galleryObject = mQuestionObj
                                        .getJSONObject(i);

                                String galleryId = galleryObject
                                        .getString("galleryId");
                                String galleryType = galleryObject
                                        .getString("galleryType");
                                String categoryRefId = galleryObject
                                        .getString("categoryRefId");
                                String galleryTitle = galleryObject
                                        .getString("galleryTitle");
                                String gallerySearchkey = galleryObject
                                        .getString("gallerySearchkey");
                                String galleryURL = galleryObject
                                        .getString("galleryURL");
                                String galleryVideoThumbUrl = galleryObject
                                        .getString("galleryVideoThumbUrl");

                                VideoGalleryModel mVideoGalleryModel = new VideoGalleryModel();

                                mVideoGalleryModel.setGalleryId(galleryId);
                                mVideoGalleryModel.setGalleryType(galleryType);
                                mVideoGalleryModel
                                        .setCategoryRefId(categoryRefId);
                                mVideoGalleryModel.setGalleryTitle(galleryTitle);
                                mVideoGalleryModel
                                        .setGallerySearchkey(gallerySearchkey);
                                mVideoGalleryModel.setGalleryURL(galleryURL);
                                mVideoGalleryModel
                                        .setGalleryVideoThumbUrl(galleryVideoThumbUrl);

                                mVideoGalleryList.add(mVideoGalleryModel);

                            }

                            // The database is written only after every entry has parsed, from this
                            // background thread.
                            db.insertVideoGallery(mVideoGalleryList);

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Runs on the main thread, so the adapter never sees a list that is still being
                // filled.
                VideoGalleryFragment.this.mVideoGalleryList = mVideoGalleryList;

                // The dialog is closed only when it was opened, meaning showProgress is still
                // true. Allowing state loss avoids an exception if the activity has already saved
                // its state.
                if (isAdded() && showProgress) {
                    if (mProgressDialog != null && mProgressDialog.isMenuVisible()) {
                        mProgressDialog.dismissAllowingStateLoss();
                    }
                }

                // Stop the refresh animation once the list has been refreshed.
                if (mWaveSwipeRefreshLayout.isRefreshing()) {

                    // Stops the wave once the load has ended, whether it brought new data or not.
                    mWaveSwipeRefreshLayout.setRefreshing(false);
                }
                // An empty list shows the no-videos message. Both branches notify the adapter so
                // the grid matches the swapped list.
                if (mVideoGalleryList.size() == 0) {
                    mTxtNoVideosFound.setVisibility(View.VISIBLE);
                    mChapterAdapter.notifyDataSetChanged();
                } else {
                    mTxtNoVideosFound.setVisibility(View.GONE);
                    mChapterAdapter.notifyDataSetChanged();
                }

            }
        }.execute(result);
    }

}
