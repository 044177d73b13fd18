/*
 * Shows a grid of YouTube search results for the words passed in the intent extra "video_cat", and
 * plays a tapped result in an embedded player dialog. onCreate runs init, which reads styling from
 * the "MY_PREF_NAME" preferences, picks one or two grid columns from the screen_type resource and
 * the orientation, sets up image loading with a disk cache on external storage, and starts
 * DownloadVideo when online. DownloadVideo fills the shared mVideoArrayList in the background,
 * then attaches a VideoAdapter on the UI thread only if rows arrived. Tapping a card opens
 * playVideo's dialog, which onPause closes unless the activity is finishing.
 */
package com.aldeza.recipes;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.aldeza.recipes.db.DBHelper;
import com.aldeza.recipes.model.YouTubeModel;
import com.aldeza.recipes.utils.KitkatTintColor;
import com.aldeza.recipes.utils.ServiceHandler;
import com.aldeza.recipes.utils.Utility;
import com.aldeza.recipes.view.CustomProgressBar;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class YouTubeVideoActivity extends AppCompatActivity {

    private DBHelper db;
    private DisplayImageOptions options;
    private LinearLayout mLinearVideoBack;
    private RecyclerView mListVideo;
    /**
     * Filled by DownloadVideo and read by VideoAdapter and playVideo; adapter positions index
     * straight into this list.
     */
    private ArrayList<YouTubeModel> mVideoArrayList = new ArrayList<>();
    private CustomProgressBar mProgressDialog;
    private VideoAdapter mVideoAdapter;
    private SharedPreferences mSharedPref;
    private SharedPreferences.Editor edit;
    private CoordinatorLayout coordinatorLayout;
    private Toolbar toolbar;
    private Typeface typeFace;
    private String ROOT_DIRECTORY;
    private ImageLoader mImageLoader;
    /**
     * Holds the latest player dialog so the close button and onPause can reach it; each playVideo
     * call replaces it with a new one.
     */
    private Dialog dialog;
    private String video_cat;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youtube_layout);

        // A screen_type of "1" locks portrait; the same value later selects a single-column grid
        // and a 16sp default title size.
        if (getResources().getString(R.string.screen_type).equalsIgnoreCase("1"))
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        init();
        onClick();
    }

    private void init() {
        mSharedPref = getSharedPreferences("MY_PREF_NAME", MODE_PRIVATE);
        edit = mSharedPref.edit();
        edit.commit();
        // setStatusBarColor reads mSharedPref, so it has to run after the preferences are fetched
        // above.
        setStatusBarColor();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        db = new DBHelper(this);
        mProgressDialog = new CustomProgressBar(this, false);
        mProgressDialog.setCancelable(false);
        video_cat = getIntent().getStringExtra("video_cat");

        // "font_style" must name a font file in assets; unset, it reads as the font that Reset writes.
        typeFace = Typeface.createFromAsset(getApplicationContext()
                .getAssets(), mSharedPref.getString("font_style", "FlamaSemicondensed-Light.otf"));

        // An unset or empty "Theme_Color" leaves the toolbar at its layout color; the "#ffffff"
        // fallback below is never reached, because this check already requires a non-empty value.
        if (!mSharedPref.getString("Theme_Color", "").equals("")) {
            toolbar.setBackgroundColor(Color.parseColor(mSharedPref.getString("Theme_Color", "#ffffff")));
        }
        mLinearVideoBack = (LinearLayout) findViewById(R.id.mLinearVideoBack);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);

        mListVideo = (RecyclerView) findViewById(R.id.mListVideo);
        GridLayoutManager mGridLayoutManager;

        // Column count: screen_type "1" gives 1, "2" gives 1 in portrait and 2 in landscape, and
        // any other value gives 2. For example, screen_type "2" on a device turned to landscape
        // shows two columns.
        if (getResources().getString(R.string.screen_type).equalsIgnoreCase("1")) {
            mGridLayoutManager = new GridLayoutManager(this, 1);
        } else if (getResources().getString(R.string.screen_type).equalsIgnoreCase("2")) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                mGridLayoutManager = new GridLayoutManager(this, 1);
            } else {
                mGridLayoutManager = new GridLayoutManager(this, 2);
            }
        } else {
            mGridLayoutManager = new GridLayoutManager(this, 2);
        }
        mListVideo.setLayoutManager(mGridLayoutManager);
        // With "app_folder_path" unset this becomes the external storage root plus
        // "/.Medicine/Images/"; it is the directory for the image disk cache.
        ROOT_DIRECTORY = Environment.getExternalStorageDirectory().getAbsolutePath() + "/."
                + mSharedPref.getString("app_folder_path", "Medicine")
                + "/Images/";
        mImageLoader = new ImageLoader();
        // Three loader threads at normal priority; images written to the disk cache are limited to
        // 480 by 320, and each image is held in memory at one size only.
        mImageLoader.init(new ImageLoaderConfiguration.Builder(this)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY)
                .diskCache(new UnlimitedDiskCache(new File(ROOT_DIRECTORY)))
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheExtraOptions(480, 320, null)
                .build());

        // The thumb_image placeholder shows while loading, for an empty URL and on failure;
        // RGB_565 stores two bytes per pixel instead of four.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.thumb_image)
                .showImageForEmptyUri(R.drawable.thumb_image)
                .showImageOnFail(R.drawable.thumb_image)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        /*No Internet Connection*/
        if (Utility.isOnline(this))
        {
            new DownloadVideo().execute();
        }
        else
        {
            Snackbar snackbar = Snackbar
                    .make(coordinatorLayout, "Please check your internet connection", Snackbar.LENGTH_LONG);
            // Changing message text color
            View snackbarView = snackbar.getView();
            snackbarView.setBackgroundColor(Color.DKGRAY);
            // The snackbar's text view is looked up by the support design library's id so that its
            // color and size can be set.
            TextView textView = (TextView) snackbarView.findViewById(android.support.design.R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            snackbar.show();
        }

    }

    private void onClick() {
        mLinearVideoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routing through onBackPressed makes the on-screen back row use the same exit
                // animation as the system back key.
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The transition is set and finish closes the activity; super.onBackPressed is not called.
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        finish();
    }

    private void setStatusBarColor() {
        // API 21+ colors the status bar natively, and API 19–20 uses KitkatTintColor. Below 19 it
        // is left unchanged. An unset "Theme_Color_Status" reads as the color that Reset writes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(mSharedPref.getString("Theme_Color_Status", "#E6006600")));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            KitkatTintColor tintManager = new KitkatTintColor(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(Color.parseColor(mSharedPref.getString("Theme_Color_Status", "#E6006600")));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // From API 23, changing system settings needs permission, so brightness is applied only
        // when canWrite allows it; older versions apply it unconditionally.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(this)) {
                Utility.setAppBrightNess(this);
            }
        } else {
            Utility.setAppBrightNess(this);
        }
    }

    /**
     * Started once from init with no parameters; it writes mVideoArrayList off the UI thread and
     * builds the adapter afterwards on the UI thread.
     */
    private class DownloadVideo extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!isFinishing() && mProgressDialog != null && !mProgressDialog.isShowing()) {
            }
            mProgressDialog.dismiss();

        }

        @Override
        protected Void doInBackground(String... params) {
            ServiceHandler sh = new ServiceHandler();
            // Clearing first makes a repeated run replace rows rather than append to them.
            mVideoArrayList.clear();
            // maxResults=50 caps the list at 50 rows. The callers send the words with their spaces
            // as %20; decoded and encoded whole, an '&', '#' or non-ASCII letter stays inside q.
            String jsonStr = sh.makeServiceCall("https://www.googleapis.com/youtube/v3/search?q="+Uri.encode(Uri.decode(video_cat))+"&part=snippet&type=video&maxResults=50&key=YOUR_API_KEY", 1);
            // A null response leaves the list empty, so onPostExecute attaches no adapter.
            if (jsonStr != null) {
                // A missing key or malformed JSON throws into the single catch and ends the loop
                // early; rows parsed before the failing item stay. For example, if item 3 lacks
                // "videoId", items 0 to 2 are kept.
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    JSONArray mItems = jsonObj.getJSONArray("items");

                    for (int i = 0; i < mItems.length(); i++) {
                        JSONObject item = mItems.getJSONObject(i);
                        JSONObject mId = item.getJSONObject("id");
                        String mVideoId = mId.getString("videoId");
                        JSONObject mSnippet = item.getJSONObject("snippet");
                        JSONObject mThumbnails = mSnippet.getJSONObject("thumbnails");
                        // Only the "high" thumbnail is read; an item without it ends parsing
                        // through the catch as above.
                        JSONObject mHigh = mThumbnails.getJSONObject("high");
                        String mUrl = mHigh.getString("url");
                        String mTitle = mSnippet.getString("title");

                        YouTubeModel mYouTubeModel = new YouTubeModel();
                        mYouTubeModel.setVideoId(mVideoId);
                        mYouTubeModel.setUrl(mUrl);
                        mYouTubeModel.setTitle(mTitle);
                        mVideoArrayList.add(mYouTubeModel);

                    }


                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (!isFinishing() && mProgressDialog != null && mProgressDialog.isShowing()) {
            }
            mProgressDialog.dismiss();
            // With zero rows parsed no adapter is set, so the grid stays blank and no message is
            // shown.
            if (mVideoArrayList.size() > 0) {
                mVideoAdapter = new VideoAdapter();
                mListVideo.setAdapter(mVideoAdapter);
            }
        }
    }

    public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private LayoutInflater mInfalater;
        /**
         * Shadows the activity's typeFace; each ViewHolder constructor loads Coda-Regular.ttf into
         * this field.
         */
        private Typeface typeFace;


        public VideoAdapter() {
            mInfalater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInfalater.inflate(R.layout.video_row, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            // A new grow-from-bottom animation runs on every bind, including when a recycled row
            // scrolls back into view.
            Animation animation = AnimationUtils.loadAnimation(YouTubeVideoActivity.this, R.anim.grow_from_bottom);
            viewHolder.mLinearYouTube.startAnimation(animation);

            viewHolder.mTxtYouTubeTitle.setText(mVideoArrayList.get(position).getTitle());

            // A font_size of 0 (unset) falls back to 16sp when screen_type is "1" and 17sp
            // otherwise; any saved non-zero size is used as is, so 20 gives 20sp. Either way it
            // replaces the 13sp set in ViewHolder.
            if (mSharedPref.getInt("font_size", 0) == 0) {
                if (getResources().getString(R.string.screen_type).equalsIgnoreCase("1")) {
                    viewHolder.mTxtYouTubeTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                } else {
                    viewHolder.mTxtYouTubeTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                }
            } else if (mSharedPref.getInt("font_size", 0) != 0) {
                viewHolder.mTxtYouTubeTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, mSharedPref.getInt("font_size", 16));
            }

            // Night mode forces white text on black; otherwise the backgrounds are white and the
            // text uses the saved "Txt_Color", or black when none is saved.
            if (mSharedPref.getBoolean("night_mode", false)) {
                viewHolder.mTxtYouTubeTitle.setTextColor(Color.parseColor("#ffffff"));
                viewHolder.card_view.setCardBackgroundColor(Color.parseColor("#000000"));
                viewHolder.mLinearYoutubeChild.setBackgroundColor(Color.BLACK);
            } else {
                viewHolder.card_view.setCardBackgroundColor(Color.WHITE);
                viewHolder.mLinearYoutubeChild.setBackgroundColor(Color.WHITE);
                if (!mSharedPref.getString("Txt_Color", "").equals("")) {
                    viewHolder.mTxtYouTubeTitle.setTextColor(Color.parseColor(mSharedPref.getString("Txt_Color", "#000000")));
                } else {
                    viewHolder.mTxtYouTubeTitle.setTextColor(Color.parseColor("#000000"));
                }
            }

            // Passes the row's thumbnail URL, its video id, the target view and the shared
            // options; loading goes through the loader and disk cache set up in init.
            mImageLoader.displayImage(mVideoArrayList.get(position).getUrl(), mVideoArrayList.get(position).getVideoId(), viewHolder.mImgYouTubeVideo, options);

            // The listener is set again on every bind, so the captured position always matches the
            // row currently shown.
            viewHolder.card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Connectivity is checked again at tap time, since the network may have
                    // dropped after the list loaded.
                    if (Utility.isOnline(YouTubeVideoActivity.this))
                    {
                        playVideo(position);
                    }
                    else
                    {
                        Snackbar snackbar = Snackbar
                                .make(coordinatorLayout, "Please check your internet connection", Snackbar.LENGTH_LONG);
                        View snackbarView = snackbar.getView();
                        snackbarView.setBackgroundColor(Color.DKGRAY);
                        TextView textView = (TextView) snackbarView.findViewById(android.support.design.R.id.snackbar_text);
                        textView.setTextColor(Color.WHITE);
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                        snackbar.show();
                    }
                }
            });

        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getItemCount() {
            // Reads the shared list directly, so the count follows whatever DownloadVideo left in
            // it.
            return mVideoArrayList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            private TextView mTxtYouTubeTitle;
            private ImageView mImgYouTubeVideo, imgPlayVideo;
            private LinearLayout mLinearYouTube, mLinearYoutubeChild;
            private CardView card_view;


            public ViewHolder(View itemView) {
                super(itemView);

                mTxtYouTubeTitle = (TextView) itemView.findViewById(R.id.mTxtYouTubeTitle);
                // 13sp is only a starting size; onBindViewHolder always sets the size again.
                mTxtYouTubeTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                // The font file is loaded from assets for every new holder, and the result is
                // stored in the adapter's field.
                typeFace = Typeface.createFromAsset(getApplicationContext()
                        .getAssets(),"Coda-Regular.ttf");
                mTxtYouTubeTitle.setTypeface(typeFace);
                mImgYouTubeVideo = (ImageView) itemView.findViewById(R.id.mImgYouTubeVideo);
                mLinearYouTube = (LinearLayout) itemView.findViewById(R.id.mLinearYouTube);
                card_view = (CardView) itemView.findViewById(R.id.card_view);
                mLinearYoutubeChild = (LinearLayout) itemView.findViewById(R.id.mLinearYoutubeChild);
                imgPlayVideo = (ImageView) itemView.findViewById(R.id.imgPlayVideo);
                // The play icon is tinted with one fixed color, whatever the theme or night mode.
                imgPlayVideo.setColorFilter(Color.parseColor("#ff0099cc"));
            }
        }
    }

    /**
     * Builds a full-screen dialog for the video at this position in mVideoArrayList and stores it
     * in the dialog field.
     */
    private void playVideo(final int position) {
        dialog = new Dialog(YouTubeVideoActivity.this, android.R.style.Theme_Holo_Light_NoActionBar);
        dialog.setContentView(R.layout.youtube_video_dialog);

        // The dialog was just created above, so this check always passes and show runs.
        if (dialog != null && !dialog.isShowing())
            dialog.show();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // The iframe is fixed at 340 by 315 pixels whatever the screen size; the tapped row's
        // video id is the only part that varies.
        String frameVideo = "<html><body><iframe width='340' height='315' src='https://www.youtube.com/embed/" + mVideoArrayList.get(position).getVideoId() + "?' frameborder='0'  allowfullscreen></iframe></body></html>";

        final WebView displayVideo = (WebView) dialog.findViewById(R.id.webView);

        displayVideo.getSettings().setPluginState(WebSettings.PluginState.ON);
        // The embedded YouTube player needs JavaScript; it is enabled again below through the same
        // settings object.
        displayVideo.getSettings().setJavaScriptEnabled(true);

        displayVideo.getSettings().setBuiltInZoomControls(true);
        // Returning false lets the WebView itself load any link followed inside the player rather
        // than passing it to another app.
        displayVideo.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        WebSettings webSettings = displayVideo.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // The HTML string is loaded directly, with no base URL.
        displayVideo.loadData(frameVideo, "text/html", "utf-8");

        LinearLayout mLinearVideo = (LinearLayout) dialog.findViewById(R.id.mLinearVideo);
        // Unlike the toolbar, the dialog header uses white when "Theme_Color" is unset.
        mLinearVideo.setBackgroundColor(Color.parseColor(mSharedPref.getString("Theme_Color", "#ffffff")));

        LinearLayout mLinearVideoClsBtn = (LinearLayout) dialog.findViewById(R.id.mLinearVideoClsBtn);
        ImageView mImgVideo = (ImageView) dialog.findViewById(R.id.mImgVideo);

        mImgVideo.setColorFilter(Color.WHITE);

        mLinearVideoClsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();

                }
            }
        });

        // Any dismissal, whether from the close button or from onPause, destroys the WebView,
        // which stops playback; the dialog is not shown again afterwards.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                displayVideo.destroy();
            }
        });


    }

    @Override
    protected void onPause() {
        super.onPause();

            // While the activity is finishing the dialog is left alone; on any other pause, such
            // as switching apps, it is dismissed, which destroys the player through the dismiss
            // listener.
            if (!YouTubeVideoActivity.this.isFinishing()) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

            }
    }
}
