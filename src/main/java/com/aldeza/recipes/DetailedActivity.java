/*
 * Displays articles from the local database one at a time in a web view, and lets the user swipe
 * between them, bookmark them, keep a read list, crop screenshots into clippings and share them.
 * init picks the article list and the indexes mPosition and mCurrentPosition from the intent
 * extras. updateWebView then sets the icons and goes through isStoragePermissionGranted into
 * showWebview. showWebview renders the stored text as HTML; it fetches the text first with Volley
 * when it is missing, and fetches trending keywords through downloadTrendingKeywords and
 * parseAndInsert when none are stored. The image strip, flings and related-topic links all change
 * that shared list and those indexes before calling showWebview again.
 */
package com.aldeza.recipes;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.GestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.aldeza.recipes.db.DBHelper;
import com.aldeza.recipes.model.ClippingsModel;
import com.aldeza.recipes.model.HealthTipsDetailModel;
import com.aldeza.recipes.model.QuestionsDetailsModel;
import com.aldeza.recipes.model.TrendingModel;
import com.aldeza.recipes.utils.FloatingActionButton;
import com.aldeza.recipes.utils.FloatingActionMenuShare;
import com.aldeza.recipes.view.CustomProgressBar;
import com.aldeza.recipes.view.CustomWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;
import android.content.Intent;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import com.flurry.android.FlurryAgent;
import com.aldeza.recipes.utils.FlurryEvent;
import com.aldeza.recipes.utils.KitkatTintColor;
import com.aldeza.recipes.utils.ShareContent;
import com.soundcloud.android.crop.Crop;
import java.io.FileOutputStream;
import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.util.Base64;
import android.widget.Toast;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.aldeza.recipes.utils.ShowInterstitialAds;
import com.aldeza.recipes.utils.Utility;
import com.aldeza.recipes.utils.VolleySingleton;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import android.app.Dialog;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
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
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

public class DetailedActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Hidden Images folder on external storage, named after the app_folder_path preference with
     * "Medicine" as the fallback. init sets it before the image loader uses it as its disk cache.
     * Because it is static, every instance of the activity sees the value written by the most
     * recent init.
     */
    private static String ROOT_DIRECTORY;
    /**
     * Share menu of floating buttons. It is public and static, and init hands it this activity
     * through setInstance. Each share click closes it first when it is open.
     */
    public static FloatingActionMenuShare menu1;
    private DisplayImageOptions options;
    private ImageLoader mImageLoader;
    /**
     * Images folder that isStoragePermissionGranted and onRequestPermissionsResult create before
     * each render; mkdirs also creates any missing parent folders.
     */
    private File mMyDirectory;
    /**
     * Progress dialog created in init. Most callers toggle it, dismissing it when it is showing
     * and showing it when it is hidden, so two toggles in a row leave it as it was.
     */
    private CustomProgressBar mProgressDialog;
    /**
     * Layout parameters of the thumbnail strip. showFooterUI rebuilds them at start and on each
     * configuration change.
     */
    private FrameLayout.LayoutParams fp;
    /**
     * Created anew in showWebview just before the related lists are built. parseAndInsert reuses
     * it; this works because downloadTrendingKeywords is started only from that same block, after
     * the assignment.
     */
    private Random random;
    private String filepathExtension;
    /**
     * Target file of the crop screen. It is set when a screenshot is taken and read back in
     * onActivityResult to record the clipping.
     */
    private Uri outputUri;
    /**
     * The bookmark and read-list icons keep their drawable resource id as the view tag.
     * onBookmarkClick and onReadListClick compare that tag to decide whether a tap adds or
     * removes.
     */
    private ImageView mImgBookmark, mImgPreview, mImgReadList;
    private DBHelper db;
    private SharedPreferences mSharedPref;
    private SharedPreferences.Editor edit;
    /**
     * Time in milliseconds of the last screenshot. It forms part of the file name and is stored
     * with the clipping.
     */
    private long mTime;
    private CoordinatorLayout coordinatorLayout;
    private Toolbar toolbar;
    private CustomWebView webview;
    private LinearLayout mTitle_back;
    private LinearLayout ll;
    private LinearLayoutManager horizontalLayoutManager;
    private RecyclerView horizontal_recycler_view;
    private ImageAdapter mImageAdapter;
    /**
     * Scroll bookkeeping for the strip, recomputed on every scroll event from
     * horizontalLayoutManager.
     */
    private int pastVisiblesItems;
    private int visibleItemCount;
    private int totalItemCount;
    /**
     * True after a related-topic link is followed; getDetailsfromDB then reloads from questionId
     * instead of from the intent's source. A tap on a strip item sets it back to false.
     */
    private boolean refreshWebview;
    /**
     * Id of the related topic last opened from a link, read only while refreshWebview is true.
     */
    private String questionId = "";
    private StringBuilder stringBufferRelatedTopics, stringBufferRelatedKeywords;
    private String relatedTopics;
    private String relatedKeywords;
    /**
     * Articles that flings, the strip and the bookmark and read-list actions work on; mPosition
     * indexes it. Several paths assign a new list instead of filling this one, so code holding an
     * older reference does not see the change.
     */
    private ArrayList<QuestionsDetailsModel> mQuestionDetailList = new ArrayList<>();
    /**
     * Data of the thumbnail strip. ImageAdapter reads the field on every bind, so assigning a new
     * list works as long as notifyDataSetChanged follows.
     */
    private ArrayList<QuestionsDetailsModel> mQuestionDetailImageList = new ArrayList<>();
    /**
     * Trending keywords, read from the database in init and replaced by parseAndInsert after a
     * download. When it is empty, showWebview has to download them.
     */
    private ArrayList<TrendingModel> mTrendingModelList = new ArrayList<>();
    private LinearLayout mLinearAdsDetail;
    /**
     * Index into the source of ids (the book's questions or all ids) when defaultArticles is true;
     * otherwise the position passed in the intent.
     */
    private int mCurrentPosition;
    /**
     * Index of the displayed article in mQuestionDetailList.
     */
    private int mPosition = 0;
    /**
     * Count of articles in the source. In defaultArticles mode flings stop at totalCount - 1, and
     * strip paging stops once the list reaches it. Zero turns off both.
     */
    private int totalCount;
    /**
     * Holds a search keyword from the chapter_name extra, or the question id from the questionId
     * extra for notification and gallery launches.
     */
    private String mChapterName = "";
    /**
     * Set when showWebview starts rendering and cleared in onPageFinished. While it is set, flings
     * are ignored and showWebview does not render again.
     */
    private boolean loadingStarted = false;
    /**
     * When true, flings move mCurrentPosition through a book or the full id list and reload one
     * article's clips, instead of moving mPosition within mQuestionDetailList.
     */
    private boolean defaultArticles = false;
    /**
     * Set when the all-ids path will call updateWebView itself, so init does not call it a second
     * time.
     */
    private boolean isAllIDLoaded = false;
    /**
     * Ids of the read-list or bookmark entries, collected in init. getDetailsfromDB uses them to
     * rebuild the list with fresh flags.
     */
    private ArrayList<String> questionIdList = new ArrayList<>();
    /**
     * Candidates for related-topic links. A tapped link is resolved by matching its name against
     * these entries.
     */
    private ArrayList<QuestionsDetailsModel> relatedTopicList = new ArrayList<>();
    /**
     * Only the first entry is used. It supplies the banner ad unit id and the trending category
     * sent to the server.
     */
    private ArrayList<HealthTipsDetailModel> healthTipsList = new ArrayList<>();
    /**
     * Every question id, loaded in the background by init. mCurrentPosition indexes it in
     * defaultArticles mode when there is no book name.
     */
    private ArrayList<String> mQuestionsByIdFullList = new ArrayList<>();
    /**
     * Word placed in the offline snackbar: "this" at first, then "next" or "previous" after a
     * fling, giving for example "Download once to read the next article in offline."
     */
    private String mArticlePosition = "this";



    /**
     * Locks the screen to portrait when the screen_type resource is "1", the same flag that
     * elsewhere picks 10-item strip pages and SMART_BANNER ads. Any exception from init is
     * printed, and the activity stays open with whatever was set up before the failure.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before init, because init finds every view in it by id.
        setContentView(R.layout.detailed_activity);

        if (getResources().getString(R.string.screen_type).equalsIgnoreCase("1")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        try {
            init();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the whole screen. The order matters: preferences come first because paths and colours
     * are read from them, and showFooterUI runs before anything reads horizontalLayoutManager or
     * notifies mImageAdapter. The database is opened before the article source is chosen, and the
     * chosen source decides whether updateWebView runs here or after a background load.
     */
    private void init() {


        // All settings live in the private "MY_PREF_NAME" file. The same editor is reused for
        // later writes such as the ad counter and the help flag.
        mSharedPref = getSharedPreferences("MY_PREF_NAME", MODE_PRIVATE);
        edit = mSharedPref.edit();

        // Example: with app_folder_path "Cook" the folder is <external storage>/.Cook/Images/. The
        // leading dot makes it a hidden folder.
        ROOT_DIRECTORY = Environment.getExternalStorageDirectory().getAbsolutePath() + "/." + mSharedPref.getString("app_folder_path", "Medicine") + "/Images/";

        // The loader is a process-wide singleton, and its init does nothing if a configuration was
        // already set, so the first configuration stays. That configuration has three worker
        // threads, an unlimited disk cache in ROOT_DIRECTORY, and a limit of 480 by 320 pixels for
        // images written to that cache.
        mImageLoader = ImageLoader.getInstance();
        mImageLoader.init(new ImageLoaderConfiguration.Builder(this)
                .threadPoolSize(3).threadPriority(Thread.NORM_PRIORITY)
                .diskCache(new UnlimitedDiskCache(new File(ROOT_DIRECTORY)))
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheExtraOptions(480, 320, null).build()
        );
        // Every thumbnail shows default_bg while loading, for an empty URL and on failure. RGB_565
        // stores two bytes per pixel instead of four, which halves the memory of each bitmap.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_bg)
                .showImageForEmptyUri(R.drawable.default_bg)
                .showImageOnFail(R.drawable.default_bg)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // Reads Theme_Color_Status from mSharedPref, which is why it follows the preference setup.
        setStatusBarColor();
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        // The dialog can be cancelled with back, so a load in progress never traps the user behind
        // it.
        mProgressDialog = new CustomProgressBar(this, false);
        mProgressDialog.setCancelable(true);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar has its own back area (title_back), so the default title and up arrow are
        // hidden.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Theme_Color must be a string Color.parseColor accepts. When it is unset, the toolbar
        // keeps the colour from its layout.
        if (!mSharedPref.getString("Theme_Color", "").equals("")) {
            toolbar.setBackgroundColor(Color.parseColor(mSharedPref.getString("Theme_Color", "#ffffff")));
        }
        webview = (CustomWebView) findViewById(R.id.webview);
        // Pages are built locally with JavaScript off, and the cache and history are cleared so
        // nothing from an earlier page is reused.
        webview.getSettings().setJavaScriptEnabled(false);
        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webview.clearCache(true);
        webview.clearHistory();

        // Flings over the article reach CustomeGestureDetector through the custom web view; this
        // is how swiping changes articles.
        webview.setGestureDetector(new GestureDetector(new CustomeGestureDetector()));

        // The back area in the toolbar leads to gotoHomeScreen through onClick.
        mTitle_back = (LinearLayout) findViewById(R.id.title_back);
        mTitle_back.setOnClickListener(this);


        // Opens the video screen with a search term built from the article title; see onClick.
        LinearLayout mLinearYoutube = (LinearLayout) findViewById(R.id.mLinearYoutube);
        mLinearYoutube.setOnClickListener(this);


        //------- floating menu setting
        menu1 = (FloatingActionMenuShare) findViewById(R.id.menu1);
        // The static menu is given this instance so it can act on the current activity.
        menu1.setInstance(DetailedActivity.this);
        // All share buttons use this activity as their click listener, and onClick tells them
        // apart by view id.
        FloatingActionButton mFacebookFab = (FloatingActionButton) findViewById(R.id.facebookFab);
        mFacebookFab.setOnClickListener(this);
        FloatingActionButton mTwitterFab = (FloatingActionButton) findViewById(R.id.twitterFab);
        mTwitterFab.setOnClickListener(this);
        FloatingActionButton mEmailFab = (FloatingActionButton) findViewById(R.id.emailFab);
        mEmailFab.setOnClickListener(this);
        FloatingActionButton mAddmoreFab = (FloatingActionButton) findViewById(R.id.addmoreFab);
        mAddmoreFab.setOnClickListener(this);
       FloatingActionButton whatsappFab = (FloatingActionButton) findViewById(R.id.whatsappFab);
       whatsappFab.setOnClickListener(this);

        horizontal_recycler_view = (RecyclerView) findViewById(R.id.horizontal_recycler_view);
        // Theme_Color_Status also colours the strip's background. The fallback "#99000000" is
        // black with alpha 0x99, about 60 percent opaque.
        horizontal_recycler_view.setBackgroundColor(Color.parseColor(mSharedPref.getString("Theme_Color_Status", "#99000000")));

        // Creates horizontalLayoutManager and mImageAdapter. It must run before the scroll
        // listener below reads the manager and before any branch calls notifyDataSetChanged.
        showFooterUI();

        db = new DBHelper(this);

        // get Health Tips list
        healthTipsList.clear();
        // The result replaces the cleared list; its first entry, when present, drives the banner
        // and the trending request.
        healthTipsList = db.getHealthTipsDetailsList();

        // The lists start empty so that the chosen source alone fills them.
        mQuestionsByIdFullList.clear();
        mQuestionDetailList.clear();
        questionIdList.clear();
        // The trending list is refilled from the database just below; when the stored list is
        // empty, showWebview downloads keywords before rendering.
        mTrendingModelList.clear();


        //---- get trending list
        mTrendingModelList = db.getTrendingList();

        // A "from" extra means the user came from one of the saved lists, and its value picks
        // which list is loaded.
        if (getIntent().hasExtra("from")) {
            if (getIntent().getStringExtra("from").equalsIgnoreCase("readList")) {
                // For the read list and bookmarks, mPosition is the tapped row of that list, and
                // questionIdList keeps every id so getDetailsfromDB can reload the same rows later
                // in the same order.
                mCurrentPosition = getIntent().getIntExtra("mPosition", 0);
                mPosition = mCurrentPosition;
                mQuestionDetailList = db.getReadList();
                for (int i = 0; i < mQuestionDetailList.size(); i++) {
                    questionIdList.add(mQuestionDetailList.get(i).getQuestionsId());
                }
            } else if (getIntent().getStringExtra("from").equalsIgnoreCase("bookmark")) {
                mCurrentPosition = getIntent().getIntExtra("mPosition", 0);
                mPosition = mCurrentPosition;
                mQuestionDetailList = db.getBookmarkList();
                for (int i = 0; i < mQuestionDetailList.size(); i++) {
                    questionIdList.add(mQuestionDetailList.get(i).getQuestionsId());
                }
            } else if (getIntent().getStringExtra("from").equalsIgnoreCase("history")) {
                // History keeps no id list; getDetailsfromDB reads the history list again instead.
                mCurrentPosition = getIntent().getIntExtra("mPosition", 0);
                mPosition = mCurrentPosition;
                mQuestionDetailList = db.getHistoryList();
            } else if (getIntent().getStringExtra("from").equalsIgnoreCase("clipping")) {
                // Here the mPosition extra indexes the clippings list. The clipping's question id
                // loads that article's clips, and display starts at 0.
                ArrayList<ClippingsModel> mClippingList = db.getMyClippings();
                mQuestionDetailList = db.getQuestionDetailsClips(mClippingList.get(getIntent().getIntExtra("mPosition", 0)).getQuestionsId());
                mPosition = 0;
                mCurrentPosition = 0;
            } else {
                // Any other "from" value, such as lastread, shows the clips of the first last-read
                // entry.
                mPosition = 0;
                mCurrentPosition = 0;
                ArrayList<QuestionsDetailsModel> mQuestionDetailLastReadList = db.getLastReadDetails();
                mQuestionDetailList = db.getQuestionDetailsClips(mQuestionDetailLastReadList.get(0).getQuestionsId());
            }
        } else {
            // Opened with a single article model and no back_from. The model is copied field by
            // field into a new instance, which becomes the only entry, shown at index 0.
            if (!getIntent().hasExtra("back_from") && getIntent().hasExtra("detaillist")) {
                QuestionsDetailsModel mQuestionsDetailsModel = (QuestionsDetailsModel) getIntent().getSerializableExtra("detaillist");
                QuestionsDetailsModel mQuestionModel = new QuestionsDetailsModel();
                //----- copy the fields of the passed model
                mQuestionModel.setIsHistory(mQuestionsDetailsModel.getIsHistory());
                mQuestionModel.setIsBookmark(mQuestionsDetailsModel.getIsBookmark());
                mQuestionModel.setQuestionsName(mQuestionsDetailsModel.getQuestionsName());
                mQuestionModel.setIsRead(mQuestionsDetailsModel.getIsRead());
                mQuestionModel.setQuestionsId(mQuestionsDetailsModel.getQuestionsId());
                mQuestionModel.setVideoUrl(mQuestionsDetailsModel.getVideoUrl());
                mQuestionModel.setIsHtml(mQuestionsDetailsModel.getIsHtml());
                mQuestionModel.setQuestionsSearchKey(mQuestionsDetailsModel.getQuestionsSearchKey());
                mQuestionModel.setQuestionsBookname(mQuestionsDetailsModel.getQuestionsBookname());
                mQuestionModel.setQuestionsChaptername(mQuestionsDetailsModel.getQuestionsChaptername());
                mQuestionModel.setQuestionsOrder(mQuestionsDetailsModel.getQuestionsOrder());
                mQuestionModel.setImageUrl(mQuestionsDetailsModel.getImageUrl());
                //------- add the model to list
                mQuestionDetailList.add(mQuestionModel);

                mPosition = 0;
                mCurrentPosition = 0;
            } else {
                // Returning from another screen with back_from and detaillist. The "position"
                // extra becomes mCurrentPosition, and navigation runs over the book's questions or
                // over all ids.
                if (getIntent().hasExtra("back_from") && getIntent().hasExtra("detaillist")) {
                    defaultArticles = true;
                    mCurrentPosition = getIntent().getIntExtra("position", 0);
                    mPosition = 0;

                    if (getIntent().hasExtra("book_name")) {
                        // Example: book_name with "position" 3 takes the fourth question of that
                        // book, loads its clips and sets totalCount to the book's question count,
                        // so flings can walk forward to the last question.
                        ArrayList<QuestionsDetailsModel> mQuestionsByIdList = db.getQuestionById(getIntent().getStringExtra("book_name"));
                        mQuestionDetailList = db.getQuestionDetailsClips(mQuestionsByIdList.get(mCurrentPosition).getQuestionsId());
                        totalCount = db.getQuestionChapterCount(getIntent().getStringExtra("book_name"));
                    } else {

                        isAllIDLoaded = true;
                        // mQuestionsByIdFullList was cleared above, so this test holds here and
                        // the ids load in the background.
                        if (mQuestionsByIdFullList.size() == 0) {
                            // onPreExecute toggles the progress dialog. doInBackground loads every
                            // id, the clips at mCurrentPosition and the total count, and
                            // onPostExecute calls updateWebView on the UI thread. The thread pool
                            // executor lets it run beside other AsyncTasks, and init goes on while
                            // it works, which is why isAllIDLoaded is set.
                            new AsyncTask<Void, Void, Void>() {
                                @Override
                                protected void onPreExecute() {
                                    super.onPreExecute();
                                    if (!isFinishing() && mProgressDialog != null && mProgressDialog.isShowing()) {
                                        mProgressDialog.dismiss();
                                    } else if (!isFinishing() && mProgressDialog != null && !mProgressDialog.isShowing()) {
                                        mProgressDialog.show();
                                    }
                                }

                                @Override
                                protected Void doInBackground(Void... voids) {
                                    mQuestionsByIdFullList = db.getQuestionIDs();
                                    if (mQuestionsByIdFullList.size() > 0)
                                        mQuestionDetailList = db.getQuestionDetailsClips(mQuestionsByIdFullList.get(mCurrentPosition));
                                    totalCount = db.getQuestionCount();
                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Void aVoid) {
                                    super.onPostExecute(aVoid);
                                    // The first render of this path happens here, once the
                                    // background fields are filled.
                                    updateWebView();
                                }
                            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            mQuestionDetailList = db.getQuestionDetailsClips(mQuestionsByIdFullList.get(mCurrentPosition));
                            totalCount = db.getQuestionCount();
                            updateWebView();
                        }
                    }
                }else if(getIntent().hasExtra("from_notification")){
                    // A notification carries a question id in "questionId" and the index to show
                    // in "mPosition". Setting totalCount to 0 turns off strip paging and
                    // default-mode flings.
                    mCurrentPosition = getIntent().getIntExtra("mPosition", 0);
                    mPosition = mCurrentPosition;
                    mChapterName = getIntent().getStringExtra("questionId");
                    mQuestionDetailList = db.getQuestionDetailsClips(mChapterName);
                    totalCount = 0;
                } else if(getIntent().hasExtra("from_photo_gallery")){
                    // A photo gallery launch loads exactly like a notification launch.
                    mCurrentPosition = getIntent().getIntExtra("mPosition", 0);
                    mPosition = mCurrentPosition;
                    mChapterName = getIntent().getStringExtra("questionId");
                    mQuestionDetailList = db.getQuestionDetailsClips(mChapterName);
                    totalCount = 0;
                }else {
                    // mChapterName is taken from the intent only when "mPosition" is present.
                    // Otherwise it keeps its empty initial value, and the default articles are
                    // shown.
                    if (getIntent().hasExtra("mPosition")) {
                        mCurrentPosition = getIntent().getIntExtra("mPosition", 0);
                        mChapterName = getIntent().getStringExtra("chapter_name");
                    }
                    // A non-empty keyword shows its search results from the passed position. The
                    // strip can page up to the search count.
                    if (mChapterName != null && !mChapterName.isEmpty()) {
                        mQuestionDetailList = db.getQuestionsSearch(mChapterName);
                        totalCount = db.getQuestionsSearchCount(mChapterName);
                        mPosition = mCurrentPosition;
                    } else {
                        // With no keyword this is the same book or all-ids navigation as the
                        // back_from path, with display starting at entry 0.
                        defaultArticles = true;
                        mPosition = 0;
                        if (getIntent().hasExtra("book_name")) {
                            ArrayList<QuestionsDetailsModel> mQuestionsByIdList = db.getQuestionById(getIntent().getStringExtra("book_name"));
                            mQuestionDetailList = db.getQuestionDetailsClips(mQuestionsByIdList.get(mCurrentPosition).getQuestionsId());
                            totalCount = db.getQuestionChapterCount(getIntent().getStringExtra("book_name"));
                        } else {

                            isAllIDLoaded = true;
                            if (mQuestionsByIdFullList.size() == 0) {
                                new AsyncTask<Void, Void, Void>() {
                                    @Override
                                    protected void onPreExecute() {
                                        super.onPreExecute();
                                        if (!isFinishing() && mProgressDialog != null && mProgressDialog.isShowing()) {
                                            mProgressDialog.dismiss();
                                        } else if (!isFinishing() && mProgressDialog != null && !mProgressDialog.isShowing()) {
                                            mProgressDialog.show();
                                        }
                                    }

                                    @Override
                                    protected Void doInBackground(Void... voids) {
                                        mQuestionsByIdFullList = db.getQuestionIDs();
                                        if (mQuestionsByIdFullList.size() > 0)
                                            mQuestionDetailList = db.getQuestionDetailsClips(mQuestionsByIdFullList.get(mCurrentPosition));
                                        totalCount = db.getQuestionCount();
                                        return null;
                                    }

                                    @Override
                                    protected void onPostExecute(Void aVoid) {
                                        super.onPostExecute(aVoid);
                                        updateWebView();
                                    }
                                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            } else {
                                mQuestionDetailList = db.getQuestionDetailsClips(mQuestionsByIdFullList.get(mCurrentPosition));
                                totalCount = db.getQuestionCount();
                                updateWebView();
                            }
                        }
                    }
                }
            }
        }

        mImgBookmark = (ImageView) findViewById(R.id.mImgBookmark);

        LinearLayout mLinearBookmark = (LinearLayout) findViewById(R.id.mLinearBookmark);
        mLinearBookmark.setOnClickListener(this);
        LinearLayout mLinearReadList = (LinearLayout) findViewById(R.id.mLinearReadList);
        mLinearReadList.setOnClickListener(this);

        mImgPreview = (ImageView) findViewById(R.id.mImgPreview);
        mImgPreview.setOnClickListener(this);
        ImageView mImgCrop = (ImageView) findViewById(R.id.mImgCrop);
        mImgCrop.setOnClickListener(this);


        mImgReadList = (ImageView) findViewById(R.id.mImgReadList);

        mLinearAdsDetail = (LinearLayout) findViewById(R.id.mLinearAdsDetail);

        // A banner appears only when the first health tip has a non-empty ad unit id; otherwise
        // the ad row is hidden.
        if (healthTipsList.size() > 0 && !healthTipsList.get(0).getAds_banner_id_android().isEmpty()) {
            showBannerAd(healthTipsList.get(0).getAds_banner_id_android());
        } else {
            mLinearAdsDetail.setVisibility(View.GONE);
        }

        // Renders now unless the all-ids path will do so after its background load.
        if (!isAllIDLoaded) {
            updateWebView();
        }

        // Pages more articles in when the strip is scrolled to its end.
        horizontal_recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Child count, item count and first visible position together tell whether the
                // last item is on screen.
                visibleItemCount = horizontalLayoutManager.getChildCount();

                totalItemCount = horizontalLayoutManager.getItemCount();
                pastVisiblesItems = horizontalLayoutManager.findFirstVisibleItemPosition();

                int last_item = pastVisiblesItems + visibleItemCount;

                // load the next page of articles once the end of the list is reached
                if (last_item > 0 && totalItemCount > 0 && last_item >= totalItemCount) {
                    // Example on a "1" screen: the first visible item is 5 and 3 are visible, so
                    // last_item is 8. If the strip holds 8 items, mQuestionDetailList has 8
                    // entries and totalCount is 30, then getQuestionDetails(8, 10) appends ten
                    // more. Other screens page by 18.
                    if (last_item == mQuestionDetailList.size() && mQuestionDetailList.size() < totalCount) {
                        int articleCount;
                        if (getResources().getString(R.string.screen_type).equals("1")) {
                            articleCount = 10;
                        } else {
                            articleCount = 18;
                        }
                        // The offset is the list's current size, so each page continues where the
                        // last one ended.
                        mQuestionDetailList.addAll(db.getQuestionDetails(mQuestionDetailList.size(), articleCount));
                        mImageAdapter.notifyDataSetChanged();
                    }
                }
            }
        });


    }


    /**
     * Handles every click this activity listens to, by view id. Any exception inside is printed,
     * and the click then does nothing more.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.mLinearYoutube:

                    // Example: "Easy chicken curry" gives "Easy%20chicken". A title of one or two
                    // words falls back to the app name with its spaces turned into %20.
                    String video_name = "";
                    String[] searchName = mQuestionDetailList.get(mPosition).getQuestionsName().split(" ");
                    if (searchName.length > 2) {
                        video_name = searchName[0] + "%20" + searchName[1];
                    } else {
                        video_name = getResources().getString(R.string.app_name).replace(" ", "%20");
                    }
                    // The video screen also receives the current model and mCurrentPosition, so it
                    // can hand them back when returning.
                    startActivity(new Intent(this, YouTubeVideoActivity.class).putExtra("from", "detailactivity").putExtra("detaillist", mQuestionDetailList.get(mPosition))
                            .putExtra("video_cat", video_name).putExtra("position", mCurrentPosition));
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    break;
                case R.id.mLinearBookmark:
                    // getDetailsfromDB reloads the list first, so the copy that onBookmarkClick
                    // writes starts from the flags now stored.
                    getDetailsfromDB();
                    onBookmarkClick();
                    break;
                case R.id.mLinearReadList:
                    // The read-list toggle reloads first for the same reason as the bookmark
                    // toggle.
                    getDetailsfromDB();
                    onReadListClick();
                    break;
                // Each share button sends the stored share URL for the article's id when there is
                // one, and the question's share text otherwise. getQuestionsId must parse as an
                // int; if it does not, the exception ends the click without sharing.
                case R.id.addmoreFab:
                    if (menu1.isOpened()) {
                        menu1.close(true);
                    }
                    // The share URL is looked up twice, once for the test and once for the value.
                    if(!db.getShareURL(Integer.parseInt(mQuestionDetailList.get(mPosition).getQuestionsId())).isEmpty()){
                        ShareContent.sharePopup("other", this, db.getShareURL(Integer.parseInt(mQuestionDetailList.get(mPosition).getQuestionsId())));
                    }else {
                        ShareContent.sharePopup("other", this, db.getQuestionShareById(Integer.parseInt(mQuestionDetailList.get(mPosition).getQuestionsId())));
                    }
                    break;
                case R.id.whatsappFab:
                    if (menu1.isOpened()) {
                        menu1.close(true);
                    }
                    if(!db.getShareURL(Integer.parseInt(mQuestionDetailList.get(mPosition).getQuestionsId())).isEmpty()) {
                        ShareContent.sharePopup("Whatsapp", this, db.getShareURL(Integer.parseInt(mQuestionDetailList.get(mPosition).getQuestionsId())));
                    }else {
                        ShareContent.sharePopup("Whatsapp", this, db.getQuestionShareById(Integer.parseInt(mQuestionDetailList.get(mPosition).getQuestionsId())));
                    }
                    break;
                case R.id.twitterFab:
                    if (menu1.isOpened()) {
                        menu1.close(true);
                    }
                    if(!db.getShareURL(Integer.parseInt(mQuestionDetailList.get(mPosition).getQuestionsId())).isEmpty()) {
                    ShareContent.sharePopup("Twitter", this, db.getShareURL(Integer.parseInt(mQuestionDetailList.get(mPosition).getQuestionsId())));
                    }else{
                        ShareContent.sharePopup("Twitter", this, db.getQuestionShareById(Integer.parseInt(mQuestionDetailList.get(mPosition).getQuestionsId())));
                    }
                    break;
                case R.id.facebookFab:
                    // The menu background is cleared before closing; the other share buttons do
                    // not do this.
                    menu1.setBackgroundColor(Color.TRANSPARENT);
                    if (menu1.isOpened()) {
                        menu1.close(true);
                    }
                    if (!db.getShareURL(Integer.parseInt(mQuestionDetailList.get(mPosition).getQuestionsId())).isEmpty()) {
                        ShareContent.sharePopup("Facebook", this, db.getShareURL(Integer.parseInt(mQuestionDetailList.get(mPosition).getQuestionsId())));
                    } else {
                        ShareContent.sharePopup("Facebook", this, db.getQuestionShareById(Integer.parseInt(mQuestionDetailList.get(mPosition).getQuestionsId())));
                    }
                    break;
                case R.id.emailFab:
                    if (menu1.isOpened()) {
                        menu1.close(true);
                    }
                    if (!db.getShareURL(Integer.parseInt(mQuestionDetailList.get(mPosition).getQuestionsId())).isEmpty()) {
                        ShareContent.sharePopup("Email", this, db.getShareURL(Integer.parseInt(mQuestionDetailList.get(mPosition).getQuestionsId())));
                    } else {
                        ShareContent.sharePopup("Email", this, db.getQuestionShareById(Integer.parseInt(mQuestionDetailList.get(mPosition).getQuestionsId())));
                    }
                    break;
                // The toolbar back area leaves the screen the same way the back key does.
                case R.id.title_back:
                    gotoHomeScreen();
                    break;
                case R.id.mImgPreview:
                    // The image strip toggles on each tap. Every time it is shown, the list is
                    // cleared and reloaded from a source picked by intent extras in this order:
                    // from_notification, from_photo_gallery, detaillist without back_from, from,
                    // book_name, a keyword's search results, else all images.
                    if (horizontal_recycler_view.getVisibility() == View.VISIBLE) {
                        // Hiding slides the strip down and leaves its data in place for the next
                        // opening.
                        Animation anim = AnimationUtils.loadAnimation(this, R.anim.slide_out_down);
                        horizontal_recycler_view.setAnimation(anim);
                        horizontal_recycler_view.setVisibility(View.GONE);
                    } else {
                        // The strip is shown before its data is reloaded; notifyDataSetChanged
                        // fills it once the matching source has been read.
                        horizontal_recycler_view.setVisibility(View.VISIBLE);
                        Animation anim = AnimationUtils.loadAnimation(this, R.anim.slide_in_up);
                        horizontal_recycler_view.setAnimation(anim);
                        mQuestionDetailImageList.clear();
                        if (getIntent().hasExtra("from_notification")) {
                            mQuestionDetailList = db.getQuestionDetailsClips(mChapterName);
                            mQuestionDetailImageList.addAll(mQuestionDetailList);
                            mImageAdapter.notifyDataSetChanged();
                        } else if (getIntent().hasExtra("from_photo_gallery")) {
                            mQuestionDetailList = db.getQuestionDetailsClips(mChapterName);
                            mQuestionDetailImageList.addAll(mQuestionDetailList);
                            mImageAdapter.notifyDataSetChanged();
                        } else if (!getIntent().hasExtra("back_from") && getIntent().hasExtra("detaillist")) {

                            // Only the copy's question id is used, so the strip shows that single
                            // article's clips.
                            ArrayList<QuestionsDetailsModel> mQuestionDetailTempList = new ArrayList<>();
                            QuestionsDetailsModel mQuestionsDetailsModel = (QuestionsDetailsModel)(getIntent().getSerializableExtra("detaillist"));

                            QuestionsDetailsModel mQuestionModel = new QuestionsDetailsModel();
                            mQuestionModel.setIsHistory(mQuestionsDetailsModel.getIsHistory());
                            mQuestionModel.setIsBookmark(mQuestionsDetailsModel.getIsBookmark());
                            mQuestionModel.setQuestionsName(mQuestionsDetailsModel.getQuestionsName());
                            mQuestionModel.setIsRead(mQuestionsDetailsModel.getIsRead());
                            mQuestionModel.setQuestionsId(mQuestionsDetailsModel.getQuestionsId());
                            mQuestionModel.setVideoUrl(mQuestionsDetailsModel.getVideoUrl());
                            mQuestionModel.setIsHtml(mQuestionsDetailsModel.getIsHtml());
                            mQuestionModel.setQuestionsSearchKey(mQuestionsDetailsModel.getQuestionsSearchKey());
                            mQuestionModel.setQuestionsBookname(mQuestionsDetailsModel.getQuestionsBookname());
                            mQuestionModel.setQuestionsChaptername(mQuestionsDetailsModel.getQuestionsChaptername());
                            mQuestionModel.setQuestionsOrder(mQuestionsDetailsModel.getQuestionsOrder());
                            mQuestionDetailTempList.add(mQuestionModel);

                            mQuestionDetailImageList.addAll(db.getQuestionDetailsClips(mQuestionDetailTempList.get(0).getQuestionsId()));
                            mImageAdapter.notifyDataSetChanged();

                        } else if (getIntent().hasExtra("from")) {
                            // A local questionIdList hides the field. It takes ids from the
                            // current mQuestionDetailList and gathers the clips of every entry, in
                            // list order.
                            ArrayList<String> questionIdList = new ArrayList<>();
                            for (int i = 0; i < mQuestionDetailList.size(); i++) {
                                questionIdList.add(mQuestionDetailList.get(i).getQuestionsId());
                            }


                            for (int j = 0; j < questionIdList.size(); j++) {
                                mQuestionDetailImageList.addAll(db.getQuestionDetailsClips(questionIdList.get(j)));
                            }
                            mImageAdapter.notifyDataSetChanged();
                        } else if (getIntent().hasExtra("book_name")) {
                            // Assigns a new list object; the adapter reads the field at bind time,
                            // so notifying it is enough.
                            mQuestionDetailImageList = db.getQuestionDetailsImage(getIntent().getStringExtra("book_name"));
                            mImageAdapter.notifyDataSetChanged();
                        } else if (mChapterName != null && !mChapterName.isEmpty()) {
                            mQuestionDetailImageList.addAll(db.getQuestionsSearch(mChapterName));
                            mImageAdapter.notifyDataSetChanged();
                        } else {
                            // Images of every article can be many rows, so they load off the UI
                            // thread. Plain execute() uses the serial executor, so this task waits
                            // behind any other task started that way.
                            new AsyncTask<Void, Void, Void>() {
                                @Override
                                protected void onPreExecute() {
                                    super.onPreExecute();
                                    if (!isFinishing() && mProgressDialog != null && mProgressDialog.isShowing()) {
                                        mProgressDialog.dismiss();
                                    } else if (!isFinishing() && mProgressDialog != null && !mProgressDialog.isShowing()) {
                                        mProgressDialog.show();
                                    }
                                }

                                @Override
                                protected Void doInBackground(Void... voids) {
                                    // The empty name asks the database for images of all articles,
                                    // the same call the related-topics code uses without a book.
                                    mQuestionDetailImageList = db.getQuestionDetailsImage("");
                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Void aVoid) {
                                    super.onPostExecute(aVoid);
                                    // The dialog toggled on by onPreExecute is dismissed here,
                                    // before the strip redraws.
                                    if (!isFinishing() && mProgressDialog != null && mProgressDialog.isShowing()) {
                                        mProgressDialog.dismiss();
                                    }

                                    mImageAdapter.notifyDataSetChanged();
                                }
                            }.execute();
                        }
                    }
                    break;
                case R.id.mImgCrop:
                    if (webview != null) {
                        // Captures the whole window through the root view's drawing cache, not
                        // only the web view.
                        View rootView = webview.getRootView();
                        rootView.setDrawingCacheEnabled(true);
                        if (rootView != null) {
                            Bitmap b = Bitmap.createBitmap(rootView.getDrawingCache());
                            // Disabling the cache clears it, so the bitmap must be copied first
                            rootView.setDrawingCacheEnabled(false);

                            String root = Environment.getExternalStorageDirectory().toString();
                            // Screenshots go to an Images/Screenshot folder next to the cache
                            // folder; mkdirs also creates parents.
                            File myDir = new File(root + "/." + mSharedPref.getString("app_folder_path", "Medicine") + "/Images/Screenshot");
                            if (!myDir.exists()) {
                                myDir.mkdirs();
                            }
                            // Name example: mTime 1000000 and n 42 are added as numbers before
                            // ".jpg" is appended, giving "1000042.jpg"; n is always below 10000.
                            Random generator = new Random();
                            int n = 10000;
                            n = generator.nextInt(n);
                            mTime = System.currentTimeMillis();
                            String fname = mTime + n + ".jpg";
                            File file = new File(myDir, fname);
                            // An existing file with the same name is replaced.
                            if (file.exists()) file.delete();
                            try {
                                FileOutputStream out = new FileOutputStream(file);
                                // Saved as JPEG at quality 100. A write failure is only printed,
                                // and the crop still starts with the same input uri.
                                b.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                out.flush();
                                out.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The crop screen writes its square result into MyClippings under the
                            // same file name.
                            File myDirOutput = new File(root + "/." + mSharedPref.getString("app_folder_path", "Medicine") + "/Images/MyClippings");
                            if (!myDirOutput.exists()) {
                                myDirOutput.mkdirs();
                            }

                            // Both uris are file uris built from the same folder strings, so they
                            // match the files created above.
                            Uri inputUri = Uri.fromFile(new File(root + "/." + mSharedPref.getString("app_folder_path", "Medicine") + "/Images/Screenshot/" + fname));
                            outputUri = Uri.fromFile(new File(root + "/." + mSharedPref.getString("app_folder_path", "Medicine") + "/Images/MyClippings/" + fname));
                            // Starts the crop activity for a square selection; the result returns
                            // to onActivityResult, which records the clipping.
                            Crop.of(inputUri, outputUri).asSquare().start(this);
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Theme_Color_Status must hold a string Color.parseColor accepts, such as "#RRGGBB"; unset, it
     * is Reset's "#E6006600". API 21 and up colours the window directly, 19 and 20 use the tint
     * helper, and older versions leave the bar unchanged.
     */
    private void setStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // setStatusBarColor takes effect only when FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor(Color.parseColor(mSharedPref.getString("Theme_Color_Status", "#E6006600")));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            KitkatTintColor tintManager = new KitkatTintColor(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(Color.parseColor(mSharedPref.getString("Theme_Color_Status", "#E6006600")));
        }
    }


    /**
     * Leaves the screen. A notification launch reopens MainActivity, a "from" launch reopens it on
     * the matching tab through openFragment, and any other launch just finishes.
     * FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing MainActivity in the task.
     */
    private void gotoHomeScreen() {
        if (getIntent().hasExtra("from_notification")) {
            // The notification case carries no openFragment, so MainActivity opens on its default
            // view.
            startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        } else if (getIntent().hasExtra("from_photo_gallery")) {
            // Coming from the photo gallery only finishes this screen
        } else if (getIntent().hasExtra("from")) {
            if (getIntent().getStringExtra("from").equalsIgnoreCase("readList")) {
                startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("openFragment", "readList"));
            } else if (getIntent().getStringExtra("from").equalsIgnoreCase("bookmark")) {
                startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("openFragment", "bookmark"));
            } else if (getIntent().getStringExtra("from").equalsIgnoreCase("history")) {
                startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("openFragment", "history"));
            } else if (getIntent().getStringExtra("from").equalsIgnoreCase("clipping")) {
                startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("openFragment", "clipping"));
            } else {
                startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("openFragment", "lastread"));
            }
        }
        // Every path ends with the slide transition and finish, even when no activity was started.
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        finish();
    }


    /**
     * Runs the default back handling, then gotoHomeScreen for the same extra-based navigation and
     * slide transition.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        gotoHomeScreen();
    }


    /**
     * Toggles the bookmark of the article at mPosition. The green star tag means the article is
     * bookmarked, so a tap removes it; otherwise a tap adds it. Either way a full copy of the
     * model with isBookmark "0" or "1" is written through insertQuestionsDetails, and a snackbar
     * confirms.
     */
    private void onBookmarkClick() {
        // The tag is an Integer, so it is compared as text against the drawable id.
        if (mImgBookmark.getTag().toString().equalsIgnoreCase(String.valueOf(R.drawable.ic_star_border_green))) {
            mImgBookmark.setImageResource(R.drawable.ic_star_border_white);
            mImgBookmark.setTag(R.drawable.ic_star_border_white);
            // The snackbar view is restyled before show: dark grey background, white 14 sp text.
            Snackbar snackbar = Snackbar.make(coordinatorLayout, "Bookmark removed Successfully !!!", Snackbar.LENGTH_LONG);
            View view = snackbar.getView();
            view.setBackgroundColor(Color.DKGRAY);
            TextView textView = (TextView) view.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            snackbar.show();
            ArrayList<QuestionsDetailsModel> mQuestionList = new ArrayList<>();
            QuestionsDetailsModel mQuestionsDetailsModel = new QuestionsDetailsModel();
            mQuestionsDetailsModel.setQuestionsId(mQuestionDetailList.get(mPosition).getQuestionsId());
            mQuestionsDetailsModel.setQuestionsName(mQuestionDetailList.get(mPosition).getQuestionsName());
            mQuestionsDetailsModel.setQuestionsOrder(mQuestionDetailList.get(mPosition).getQuestionsOrder());
            mQuestionsDetailsModel.setQuestionsBookname(mQuestionDetailList.get(mPosition).getQuestionsBookname());
            mQuestionsDetailsModel.setQuestionsChaptername(mQuestionDetailList.get(mPosition).getQuestionsChaptername());
            mQuestionsDetailsModel.setQuestionsSearchKey(mQuestionDetailList.get(mPosition).getQuestionsSearchKey());
            mQuestionsDetailsModel.setIsHtml(mQuestionDetailList.get(mPosition).getIsHtml());
            mQuestionsDetailsModel.setVideoUrl(mQuestionDetailList.get(mPosition).getVideoUrl());
            mQuestionsDetailsModel.setIsBookmark("0");
            mQuestionsDetailsModel.setIsRead(mQuestionDetailList.get(mPosition).getIsRead());
            mQuestionsDetailsModel.setIsHistory(mQuestionDetailList.get(mPosition).getIsHistory());
            mQuestionsDetailsModel.setImageUrl(mQuestionDetailList.get(mPosition).getImageUrl());
            mQuestionsDetailsModel.setNotificationStatus(mQuestionDetailList.get(mPosition).getNotificationStatus());
            mQuestionsDetailsModel.setQuickLinkUrl(mQuestionDetailList.get(mPosition).getQuickLinkUrl());
            mQuestionsDetailsModel.setContentVersion(mQuestionDetailList.get(mPosition).getContentVersion());
            mQuestionsDetailsModel.setQuestionCreated(mQuestionDetailList.get(mPosition).getQuestionCreated());
            mQuestionList.add(mQuestionsDetailsModel);
            // Only the bookmark flag differs from the current model; every other field is copied
            // so the row keeps its read and history state.
            db.insertQuestionsDetails(mQuestionList, "1");
        } else {
            mImgBookmark.setImageResource(R.drawable.ic_star_border_green);
            mImgBookmark.setTag(R.drawable.ic_star_border_green);
            Snackbar snackbar = Snackbar.make(coordinatorLayout, "Successfully added to Bookmark !!!", Snackbar.LENGTH_LONG);
            View view = snackbar.getView();
            view.setBackgroundColor(Color.DKGRAY);
            TextView textView = (TextView) view.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            snackbar.show();
            ArrayList<QuestionsDetailsModel> mQuestionList = new ArrayList<>();
            QuestionsDetailsModel mQuestionsDetailsModel = new QuestionsDetailsModel();
            mQuestionsDetailsModel.setQuestionsId(mQuestionDetailList.get(mPosition).getQuestionsId());
            mQuestionsDetailsModel.setQuestionsName(mQuestionDetailList.get(mPosition).getQuestionsName());
            mQuestionsDetailsModel.setQuestionsOrder(mQuestionDetailList.get(mPosition).getQuestionsOrder());
            mQuestionsDetailsModel.setQuestionsBookname(mQuestionDetailList.get(mPosition).getQuestionsBookname());
            mQuestionsDetailsModel.setQuestionsChaptername(mQuestionDetailList.get(mPosition).getQuestionsChaptername());
            mQuestionsDetailsModel.setQuestionsSearchKey(mQuestionDetailList.get(mPosition).getQuestionsSearchKey());
            mQuestionsDetailsModel.setIsHtml(mQuestionDetailList.get(mPosition).getIsHtml());
            mQuestionsDetailsModel.setVideoUrl(mQuestionDetailList.get(mPosition).getVideoUrl());
            mQuestionsDetailsModel.setIsBookmark("1");
            mQuestionsDetailsModel.setIsRead(mQuestionDetailList.get(mPosition).getIsRead());
            mQuestionsDetailsModel.setIsHistory(mQuestionDetailList.get(mPosition).getIsHistory());
            mQuestionsDetailsModel.setImageUrl(mQuestionDetailList.get(mPosition).getImageUrl());
            mQuestionsDetailsModel.setNotificationStatus(mQuestionDetailList.get(mPosition).getNotificationStatus());
            mQuestionsDetailsModel.setQuickLinkUrl(mQuestionDetailList.get(mPosition).getQuickLinkUrl());
            mQuestionsDetailsModel.setContentVersion(mQuestionDetailList.get(mPosition).getContentVersion());
            mQuestionsDetailsModel.setQuestionCreated(mQuestionDetailList.get(mPosition).getQuestionCreated());
            mQuestionList.add(mQuestionsDetailsModel);
            db.insertQuestionsDetails(mQuestionList, "1");

            // An analytics event is sent only when adding, and only when a FLURRY_ID is stored.
            // The agent is built, the event logged and the session ended in one step.
            if (!mSharedPref.getString("FLURRY_ID", "").equalsIgnoreCase("")) {
                new FlurryAgent.Builder().build(this, mSharedPref.getString("FLURRY_ID", ""));
                new FlurryEvent(this).flurryBookmark(mQuestionDetailList.get(mPosition).getQuestionsName());
                FlurryAgent.onEndSession(this);
            }
        }
    }



    /**
     * Makes sure external storage can be written before rendering, because the image cache and
     * screenshots use it. With permission, or below Android 6 where it is granted at install, it
     * creates the Images folder, calls showWebview and returns true. Otherwise it asks for
     * permission with request code 1 and returns false, and onRequestPermissionsResult renders
     * once the user grants it.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                mMyDirectory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/." + mSharedPref.getString("app_folder_path", "Medicine") + "/Images/");
                if (!mMyDirectory.exists()) {
                    mMyDirectory.mkdirs();
                }
                try {
                    showWebview();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } else {

                // The request is asynchronous, and nothing renders until the result arrives.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else {
            mMyDirectory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/." + mSharedPref.getString("app_folder_path", "Medicine") + "/Images/");
            if (!mMyDirectory.exists()) {
                mMyDirectory.mkdirs();
            }
            try {
                showWebview();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;

        }
    }


    /**
     * Renders after the user grants the request. Request code 2 is excluded; for any other code
     * whose first result is granted, it runs the same folder setup and showWebview.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && requestCode != 2) {

            mMyDirectory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/." + mSharedPref.getString("app_folder_path", "Medicine") + "/Images/");
            if (!mMyDirectory.exists()) {
                mMyDirectory.mkdirs();
            }
            try {
                showWebview();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * A successful crop records the clipping with the output uri, the screenshot time and the
     * title and id of the article at mPosition.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Crop.REQUEST_CROP is the request code of the image crop screen
        if (requestCode == Crop.REQUEST_CROP && resultCode == RESULT_OK) {

            // Confirms with a dark grey snackbar before the database write.
            Snackbar snackbar = Snackbar
                    .make(coordinatorLayout, "Clips Successfully added !!!", Snackbar.LENGTH_LONG);
            View sbView = snackbar.getView();
            sbView.setBackgroundColor(Color.DKGRAY);
            TextView textView = (TextView) sbView.findViewById(android.support.design.R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            snackbar.show();
            if(!mSharedPref.getString("FLURRY_ID","").equals("")) {
                new FlurryAgent.Builder().build(this, mSharedPref.getString("FLURRY_ID",""));
                new FlurryEvent(DetailedActivity.this).flurryClippings(mQuestionDetailList.get(mPosition).getQuestionsName());
                FlurryAgent.onEndSession(DetailedActivity.this);
            }
            // mTime is stored as its decimal string, the same number used in the file name.
            db.insertClippings(outputUri.toString(), String.valueOf(mTime), mQuestionDetailList.get(mPosition).getQuestionsName(), mQuestionDetailList.get(mPosition).getQuestionsId());


        }
    }



    /**
     * Toggles read-list membership the way onBookmarkClick toggles bookmarks, using the eye icon's
     * tag and the isRead flag. Here the analytics event is sent on removal, and adding sends none.
     */
    private void onReadListClick() {

        if (mImgReadList.getTag().toString().equalsIgnoreCase(String.valueOf(R.drawable.eye_outline_green))) {
            mImgReadList.setImageResource(R.drawable.ic_eye_outline);
            mImgReadList.setTag(R.drawable.ic_eye_outline);

            Snackbar snackbar = Snackbar
                    .make(coordinatorLayout, "Successfully removed from Read List !!!", Snackbar.LENGTH_LONG);
            View sbView = snackbar.getView();
            sbView.setBackgroundColor(Color.DKGRAY);
            TextView textView = (TextView) sbView.findViewById(android.support.design.R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            snackbar.show();

            ArrayList<QuestionsDetailsModel> mQuestionList = new ArrayList<>();
            QuestionsDetailsModel mQuestionsDetailsModel = new QuestionsDetailsModel();
            mQuestionsDetailsModel.setQuestionsId(mQuestionDetailList.get(mPosition).getQuestionsId());
            mQuestionsDetailsModel.setQuestionsName(mQuestionDetailList.get(mPosition).getQuestionsName());
            mQuestionsDetailsModel.setQuestionsOrder(mQuestionDetailList.get(mPosition).getQuestionsOrder());
            mQuestionsDetailsModel.setQuestionsBookname(mQuestionDetailList.get(mPosition).getQuestionsBookname());
            mQuestionsDetailsModel.setQuestionsChaptername(mQuestionDetailList.get(mPosition).getQuestionsChaptername());
            mQuestionsDetailsModel.setQuestionsSearchKey(mQuestionDetailList.get(mPosition).getQuestionsSearchKey());
            mQuestionsDetailsModel.setIsHtml(mQuestionDetailList.get(mPosition).getIsHtml());
            mQuestionsDetailsModel.setVideoUrl(mQuestionDetailList.get(mPosition).getVideoUrl());
            mQuestionsDetailsModel.setIsBookmark(mQuestionDetailList.get(mPosition).getIsBookmark());
            // Only the read flag differs from the current model; the bookmark flag is copied
            // unchanged.
            mQuestionsDetailsModel.setIsRead("0");
            mQuestionsDetailsModel.setIsHistory(mQuestionDetailList.get(mPosition).getIsHistory());
            mQuestionsDetailsModel.setImageUrl(mQuestionDetailList.get(mPosition).getImageUrl());
            mQuestionsDetailsModel.setNotificationStatus(mQuestionDetailList.get(mPosition).getNotificationStatus());
            mQuestionsDetailsModel.setQuickLinkUrl(mQuestionDetailList.get(mPosition).getQuickLinkUrl());
            mQuestionsDetailsModel.setContentVersion(mQuestionDetailList.get(mPosition).getContentVersion());
            mQuestionsDetailsModel.setQuestionCreated(mQuestionDetailList.get(mPosition).getQuestionCreated());
            mQuestionList.add(mQuestionsDetailsModel);
            db.insertQuestionsDetails(mQuestionList, "1");
            // Same build, log and end sequence as the bookmark event, with the article title.
            if(!mSharedPref.getString("FLURRY_ID","").equals("")) {
                new FlurryAgent.Builder().build(this, mSharedPref.getString("FLURRY_ID",""));
                new FlurryEvent(DetailedActivity.this).flurryReadList(mQuestionDetailList.get(mPosition).getQuestionsName());
                FlurryAgent.onEndSession(DetailedActivity.this);
            }

        } else {
            mImgReadList.setImageResource(R.drawable.eye_outline_green);
            mImgReadList.setTag(R.drawable.eye_outline_green);

            Snackbar snackbar = Snackbar
                    .make(coordinatorLayout, "Successfully added to Read List !!!", Snackbar.LENGTH_LONG);
            View sbView = snackbar.getView();
            sbView.setBackgroundColor(Color.DKGRAY);
            TextView textView = (TextView) sbView.findViewById(android.support.design.R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            snackbar.show();

            ArrayList<QuestionsDetailsModel> mQuestionList = new ArrayList<>();
            QuestionsDetailsModel mQuestionsDetailsModel = new QuestionsDetailsModel();
            mQuestionsDetailsModel.setQuestionsId(mQuestionDetailList.get(mPosition).getQuestionsId());
            mQuestionsDetailsModel.setQuestionsName(mQuestionDetailList.get(mPosition).getQuestionsName());
            mQuestionsDetailsModel.setQuestionsOrder(mQuestionDetailList.get(mPosition).getQuestionsOrder());
            mQuestionsDetailsModel.setQuestionsBookname(mQuestionDetailList.get(mPosition).getQuestionsBookname());
            mQuestionsDetailsModel.setQuestionsChaptername(mQuestionDetailList.get(mPosition).getQuestionsChaptername());
            mQuestionsDetailsModel.setQuestionsSearchKey(mQuestionDetailList.get(mPosition).getQuestionsSearchKey());
            mQuestionsDetailsModel.setIsHtml(mQuestionDetailList.get(mPosition).getIsHtml());
            mQuestionsDetailsModel.setVideoUrl(mQuestionDetailList.get(mPosition).getVideoUrl());
            mQuestionsDetailsModel.setIsBookmark(mQuestionDetailList.get(mPosition).getIsBookmark());
            mQuestionsDetailsModel.setIsRead("1");
            mQuestionsDetailsModel.setIsHistory(mQuestionDetailList.get(mPosition).getIsHistory());
            mQuestionsDetailsModel.setImageUrl(mQuestionDetailList.get(mPosition).getImageUrl());
            mQuestionsDetailsModel.setNotificationStatus(mQuestionDetailList.get(mPosition).getNotificationStatus());
            mQuestionsDetailsModel.setQuickLinkUrl(mQuestionDetailList.get(mPosition).getQuickLinkUrl());
            mQuestionsDetailsModel.setContentVersion(mQuestionDetailList.get(mPosition).getContentVersion());
            mQuestionsDetailsModel.setQuestionCreated(mQuestionDetailList.get(mPosition).getQuestionCreated());
            mQuestionList.add(mQuestionsDetailsModel);
            db.insertQuestionsDetails(mQuestionList, "1");
        }
    }



    /**
     * Reloads mQuestionDetailList from the same source init chose, so the bookmark and read flags
     * reflect the latest database writes. mPosition is kept except where it is reset below, and
     * totalCount is set for the sources that have one. Any exception is printed, and the list may
     * be left empty.
     */
    private void getDetailsfromDB() {
        try {


            mQuestionDetailList.clear();

            // After a related-topic link, the linked article's clips replace the list and display
            // restarts at its first entry.
            if (refreshWebview) {
                mQuestionDetailList = db.getQuestionDetailsClips(questionId);
                totalCount = db.getQuestionCount();
                mPosition = 0;
            } else {
                if (getIntent().hasExtra("from")) {
                    if (getIntent().getStringExtra("from").equalsIgnoreCase("readList")) {


                        // Each stored id is reloaded in order, so indexes match the list built in
                        // init as long as each id yields one entry.
                        for (int i = 0; i < questionIdList.size(); i++) {
                            mQuestionDetailList.addAll(db.getQuestionDetailsClips(questionIdList.get(i)));
                        }
                    } else if (getIntent().getStringExtra("from").equalsIgnoreCase("bookmark")) {
                        for (int i = 0; i < questionIdList.size(); i++) {
                            mQuestionDetailList.addAll(db.getQuestionDetailsClips(questionIdList.get(i)));
                        }
                    } else if (getIntent().getStringExtra("from").equalsIgnoreCase("history")) {
                        // History is read again as a whole, matching init.
                        mQuestionDetailList = db.getHistoryList();
                    } else if (getIntent().getStringExtra("from").equalsIgnoreCase("clipping")) {
                        ArrayList<ClippingsModel> mClippingList = db.getMyClippings();
                        // The clippings list is read again and indexed by the same mPosition extra
                        // as in init.
                        mQuestionDetailList = db.getQuestionDetailsClips(mClippingList.get(getIntent().getIntExtra("mPosition", 0)).getQuestionsId());
                    } else if (getIntent().getStringExtra("from").equalsIgnoreCase("lastread")) {
                        ArrayList<QuestionsDetailsModel> mQuestionDetailLastReadList = db.getLastReadDetails();
                        mQuestionDetailList = db.getQuestionDetailsClips(mQuestionDetailLastReadList.get(0).getQuestionsId());
                    }
                } else if (!getIntent().hasExtra("back_from") && getIntent().hasExtra("detaillist")) {
                    // Relies on mCurrentPosition being 0, as init sets it for this source, because
                    // the temporary list has one entry.
                    ArrayList<QuestionsDetailsModel> mQuestionDetailTempList = new ArrayList<>();
                    QuestionsDetailsModel mQuestionsDetailsModel = (QuestionsDetailsModel) getIntent().getSerializableExtra("detaillist");
                    QuestionsDetailsModel mQuestionModel = new QuestionsDetailsModel();
                            mQuestionModel.setIsHistory(mQuestionsDetailsModel.getIsHistory());
                    mQuestionModel.setIsBookmark(mQuestionsDetailsModel.getIsBookmark());
                    mQuestionModel.setQuestionsName(mQuestionsDetailsModel.getQuestionsName());
                    mQuestionModel.setIsRead(mQuestionsDetailsModel.getIsRead());
                    mQuestionModel.setQuestionsId(mQuestionsDetailsModel.getQuestionsId());
                    mQuestionModel.setVideoUrl(mQuestionsDetailsModel.getVideoUrl());
                    mQuestionModel.setIsHtml(mQuestionsDetailsModel.getIsHtml());
                    mQuestionModel.setQuestionsSearchKey(mQuestionsDetailsModel.getQuestionsSearchKey());
                    mQuestionModel.setQuestionsBookname(mQuestionsDetailsModel.getQuestionsBookname());
                    mQuestionModel.setQuestionsChaptername(mQuestionsDetailsModel.getQuestionsChaptername());
                    mQuestionModel.setQuestionsOrder(mQuestionsDetailsModel.getQuestionsOrder());
                        mQuestionDetailTempList.add(mQuestionModel);

                        mQuestionDetailList = db.getQuestionDetailsClips(mQuestionDetailTempList.get(mCurrentPosition).getQuestionsId());

                } else if (getIntent().hasExtra("back_from") && getIntent().hasExtra("detaillist")) {
                    defaultArticles = true;
                    // mCurrentPosition (the "position" extra, moved on by flings and the strip)
                    // indexes the question list of the book, or the full id list when no book name
                    // is given. mPosition is reset so that display starts at the first detail entry.
                    mPosition = 0;
                    if (getIntent().hasExtra("book_name")) {

                        ArrayList<QuestionsDetailsModel> mQuestionsByIdList = db.getQuestionById(getIntent().getStringExtra("book_name"));

                        mQuestionDetailList = db.getQuestionDetailsClips(mQuestionsByIdList.get(mCurrentPosition).getQuestionsId());
                        totalCount = db.getQuestionChapterCount(getIntent().getStringExtra("book_name"));
                    } else {
                        if (mQuestionsByIdFullList.size() > 0) {
                            mQuestionDetailList = db.getQuestionDetailsClips(mQuestionsByIdFullList.get(mCurrentPosition));
                            totalCount = db.getQuestionCount();
                        }
                    }
                } else if (getIntent().hasExtra("from_notification")) {
                    // Notification and gallery launches reload that one question's clips, and
                    // totalCount stays 0.
                    mChapterName = getIntent().getStringExtra("questionId");
                    mQuestionDetailList = db.getQuestionDetailsClips(mChapterName);
                    totalCount = 0;
                } else if (getIntent().hasExtra("from_photo_gallery")) {
                    mChapterName = getIntent().getStringExtra("questionId");
                    mQuestionDetailList = db.getQuestionDetailsClips(mChapterName);
                    totalCount = 0;
                } else {
                    // As in init, the keyword is taken from chapter_name only when the mPosition
                    // extra exists.
                    if (getIntent().hasExtra("mPosition")) {
                        mChapterName = getIntent().getStringExtra("chapter_name");
                    }
                    if (mChapterName != null && !mChapterName.isEmpty()) {
                        mQuestionDetailList = db.getQuestionsSearch(mChapterName);
                        totalCount = db.getQuestionsSearchCount(mChapterName);
                    } else {
                        defaultArticles = true;
                        mPosition = 0;
                        if (getIntent().hasExtra("book_name")) {

                            ArrayList<QuestionsDetailsModel> mQuestionsByIdList = db.getQuestionById(getIntent().getStringExtra("book_name"));

                            mQuestionDetailList = db.getQuestionDetailsClips(mQuestionsByIdList.get(mCurrentPosition).getQuestionsId());
                            totalCount = db.getQuestionChapterCount(getIntent().getStringExtra("book_name"));
                        } else {
                            if (mQuestionsByIdFullList.size() > 0) {
                                mQuestionDetailList = db.getQuestionDetailsClips(mQuestionsByIdFullList.get(mCurrentPosition));
                                totalCount = db.getQuestionCount();
                            }
                        }

                    }
                }


            }


        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Shows the stored article in the web view, or downloads its details when they are not stored yet.
     */
    private void showWebview() {
            // An empty stored short description means the article has not been downloaded yet. A
            // network fetch stores it and calls this method again.
            if (db.getQuestionShortDesc(mQuestionDetailList.get(mPosition).getQuestionsId()).isEmpty()) {
                // Toggles the dialog: an open dialog is dismissed, a closed one is shown.
                if (mProgressDialog != null && !isFinishing() && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                } else if (mProgressDialog != null && !isFinishing() && !mProgressDialog.isShowing()) {
                    mProgressDialog.show();
                }

                if (Utility.isOnline(this)) {
                    // Volley POSTs the form field questionsId to the address held in the Base64
                    // constant. The answer goes to parseAndInsertDetails, which stores the text in
                    // the background and then calls showWebview again to render it.
                    StringRequest stringRequest = new StringRequest(Request.Method.POST,
                            new String(Base64.decode("aHR0cDovL2NvY29hLWh1Yi5jb20vYmlibGUtYXBwL3NpdGUvd2Vic2VydmljZS9hcGkvZ2VRdWVzdGlvbkxpc3REZXRhaWxzLmpzb24=", Base64.DEFAULT)),
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    try {
                                        if (response != null && !response.isEmpty()) {
                                           parseAndInsertDetails(response);
                                        }
                                        if (mProgressDialog != null && !isFinishing() && mProgressDialog.isShowing())
                                            mProgressDialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        if (mProgressDialog != null && !isFinishing() && mProgressDialog.isShowing())
                                            mProgressDialog.dismiss();
                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A network error shows Volley's message in a toast and leaves the
                            // previous page in place.
                            Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                            if (mProgressDialog != null && !isFinishing() && mProgressDialog.isShowing())
                                mProgressDialog.dismiss();

                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> params = new HashMap<>();
                            params.put("questionsId", mQuestionDetailList.get(mPosition).getQuestionsId());
                            return params;
                        }
                    };
                    // The request runs on the shared Volley queue, so the callbacks arrive later
                    // on the UI thread.
                    VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);

                } else {
                    // Offline with no stored text, a snackbar says the article must be downloaded
                    // once first.
                    if (mProgressDialog != null && !isFinishing() && mProgressDialog.isShowing())
                        mProgressDialog.dismiss();

                    Snackbar snackbar = Snackbar
                            .make(coordinatorLayout, "Download once to read the " + mArticlePosition+" article in offline.Please check the internet connection.", Snackbar.LENGTH_LONG);

                    // Changing background and message text color
                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(Color.DKGRAY);
                    TextView textView = (TextView) sbView.findViewById(android.support.design.R.id.snackbar_text);
                    textView.setTextColor(Color.WHITE);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    snackbar.show();


                }


            } else {
                // Each render increases the show_interstitial_ad counter with commit(), which
                // writes synchronously.
                if (!loadingStarted) {
                    int adCount = mSharedPref.getInt("show_interstitial_ad", 0);
                    edit.putInt("show_interstitial_ad", adCount + 1).commit();

                    // Runs after the counter write, so the ad helper can read the new count.
                    ShowInterstitialAds.showAd(this);

                    // Set before the page loads, so flings and repeat calls wait for
                    // onPageFinished.
                    loadingStarted = true;

                    // Only when both extras are present does the plain page render, without
                    // related sections.
                    if (getIntent().hasExtra("from_notification") && getIntent().hasExtra("from_photo_gallery")) {
                        String webContent = "<!doctype html> \n" +
                                "<html> \n" +
                                "<head> \n" +
                                "<meta charset=\"utf-8\">\n" +
                                "\n" +
                                "<title>News Template</title> \n" +
                                "<link href='http://fonts.googleapis.com/css?family=Roboto+Condensed:300italic,400italic,700italic,400,700,300' rel='stylesheet' type='text/css'>\n" +
                                "<link href='http://fonts.googleapis.com/css?family=Fira+Sans:300,400|Lora:400,700' rel='stylesheet' type='text/css'>\n" +
                                "<link href='http://fonts.googleapis.com/css?family=Hind:400,500,300' rel='stylesheet' type='text/css'>\n" +
                                "\n" +
                                "<style> \n" +
                                "body { padding: 0; margin: 0; margin-top: 3%; font-family: 'Hind', sans-serif; } \n" +
                                "article {  overflow:hidden; width: 82%; height: auto; min-height: 500px; margin: 0 auto; margin-top: 0px; padding: 0 7% 0 7% } \n" +
                                "h2, h3, h4, h5, h6{ color:rgba(26, 26, 26, 1); font-weight: normal; font-family: 'Lora', serif; } \n" +
                                "h1 { color: #101010; font-size: 22px; font-weight: normal; font-family: 'Lora', serif; margin: 0px; padding: 0px; } \n" +
                                ".dte { color: #717171; font-weight: 100; font-size: 15px; margin: 15px 0px 0px; padding: 0px; font-family: 'Roboto Condensed', sans-serif; } \n" +
                                "a { word-break: break-all; text-decoration: none; color: rgba(216, 25, 33, 0.88); } \n" +
                                "figure { width: 100%; height: auto; padding: 0; margin: 0; margin-bottom: 20px; } \n" +
                                "img { width: auto; height: auto; max-width:100%; display:block; text-align:center; margin: 5px 20px 7px 0px; max-width:100%; } \n" +
                                "hr { margin-bottom: 20px; margin-top:0px; border: 0px solid #000000; border-bottom-width: 1px;} \n" +
                                "p, table { color: #1b1b1b; font-size: 17px; font-family: 'Hind', sans-serif; line-height: 25px; font-weight: 400; } \n" +
                                "ul li  { color: #000000; font-size: 15px; margin-left: -50px; font-family: \\'Hind\\', sans-serif; } \n" +
                                ".cat { color: #969696; font-size: 16px; margin: 0px; } \n" +
                                ".wrp{width:100%; overflow:hidden; } \n" +
                                "td{ padding:15px; } \n" +
                                "table { border: 1px solid #B3B3B3; } \n" +
                                "related {background:url(relatedtopics.png) repeat-x; width: 100%%; height: auto; margin: 0 auto; margin-top: 0px; padding: 10px 0px 8%% 0px;} \n" +
                                "relatedkeyword {background:url(relatedtopics.png) repeat-x; width: 100%%; height: auto; margin: 0 auto; margin-top: 0px; padding: 10px 0px 8%% 0px;} \n" +
                                "@media only screen and (max-width: 550px) { \n" +
                                "h1 { font-size: 23px; } \n" +
                                "img { height: auto; float: none; margin-bottom: 0;} \n" +
                                ".rel-topic{ padding:0%% 10px; margin:0} \n" +
                                ".rel-topic a{ text-decoration:none; color:#0c0c0c} \n" +
                                ".rel-topic li{ list-style: none; float: left; background-color: rgb(216, 216, 216); padding: 3px 10px; border-radius: 18px; margin: 0 15px 10px 0; font-size: 14px;} \n" +
                                "</style>  \n" +
                                "</head> \n" +
                                "<body> \n" +
                                "<article> \n" +
                                "<h1>" + Html.fromHtml(mQuestionDetailList.get(mPosition).getQuestionsName()) + "</h1> \n" +
                                "<h6 class=\"dte\"></h6> \n" +
                                "<hr noshade> \n" +
                                "<div class=\"wrp\">" + db.getQuestionShortDesc(mQuestionDetailList.get(mPosition).getQuestionsId()) + "</div> \n" +
                                "</article> \n" +
                                "\n\n" +
                                "</body> \n" +
                                "</html> ";

                        // A null base URL loads the page from the string itself. Afterwards the
                        // last-read record is replaced with the shown article.
                        webview.loadDataWithBaseURL(null, webContent, "text/html", "utf-8", null);
                        // Deleting before inserting leaves exactly the shown article as last read.
                        db.deleteLastRead();
                        if (mQuestionDetailList.size() > 0)
                            db.insertLastReadDetails(mQuestionDetailList.get(mPosition));

                    } else {


                        // Fresh builders for each render keep link numbers in step with this page:
                        // link n points at segment n.
                        random = new Random();
                        stringBufferRelatedTopics = new StringBuilder();
                        stringBufferRelatedKeywords = new StringBuilder();

                        if (mTrendingModelList.size() > 0) {

                            Collections.shuffle(mTrendingModelList);
                            for (int i = 0; i < mTrendingModelList.size(); i++) {
                                String keyword = mTrendingModelList.get(i).getTrendingName();
                                stringBufferRelatedKeywords.append(keyword).append("#");
                            }
                            relatedKeywords = "<ul>" +
                                    "<li><div>" +
                                    "<a href=\"relatedkeywords://0\">"
                                    + stringBufferRelatedKeywords.toString().split("\\#")[0] + "</a></div></li>" +
                                    "<br>" +
                                    // Fewer than five stored keywords give a shorter list.
                                    (mTrendingModelList.size() > 1 ? "<li><div>" +
                                    "<a href=\"relatedkeywords://1\">"
                                    + stringBufferRelatedKeywords.toString().split("\\#")[1] + "</a></div></li>" +
                                    "<br>" : "") +
                                    (mTrendingModelList.size() > 2 ? "<li><div>" +
                                    "<a href=\"relatedkeywords://2\">"
                                    + stringBufferRelatedKeywords.toString().split("\\#")[2] + "</a></div></li>" +
                                    "<br>" : "") +
                                    (mTrendingModelList.size() > 3 ? "<li><div>" +
                                    "<a href=\"relatedkeywords://3\">"
                                    + stringBufferRelatedKeywords.toString().split("\\#")[3] + "</a></div></li>" +
                                    "<br>" : "") +
                                    (mTrendingModelList.size() > 4 ? "<li><div>" +
                                    "<a href=\"relatedkeywords://4\">"
                                    + stringBufferRelatedKeywords.toString().split("\\#")[4] + "</a></div></li><br>" : "") +
                                    "</ul>";

                            // Related topics come from the image list of the current book, or of
                            // all articles when there is no book_name.
                            relatedTopicList.clear();
                            if (getIntent().hasExtra("book_name")) {
                                ArrayList<QuestionsDetailsModel> mQuestionsImageList = db.getQuestionDetailsImage(getIntent().getStringExtra("book_name"));
                                relatedTopicList.addAll(mQuestionsImageList);
                            } else {
                                ArrayList<QuestionsDetailsModel> mQuestionsImageList = db.getQuestionDetailsImage("");
                                relatedTopicList.addAll(mQuestionsImageList);
                            }

                            // Up to four candidates are listed in order, each once, and the size
                            // checks pick the matching template.
                            if (relatedTopicList.size() <= 4) {
                                for (int i = 0; i < relatedTopicList.size(); i++) {
                                    String topicName = relatedTopicList.get(i).getQuestionsName();
                                    stringBufferRelatedTopics.append(topicName).append("#");
                                }
                                if (relatedTopicList.size() == 1) {
                                    relatedTopics = "<ul>" +
                                            "<li><div>" +
                                            "<a href=\"relatedtopics://0\">"
                                            + stringBufferRelatedTopics.toString().split("\\#")[0] + "</a></div></li>" +
                                            "<br>\n" +
                                            "</ul>";

                                } else if (relatedTopicList.size() == 2) {
                                    relatedTopics = "<ul>" +
                                            "<li><div>" +
                                            "<a href=\"relatedtopics://0\">"
                                            + stringBufferRelatedTopics.toString().split("\\#")[0] + "</a></div></li>" +
                                            "<br>\n" +

                                            ///////////////////////////////////////rec2///////////////////////////////////////////////////////////////////////
                                            "<li><div>" +
                                            "<a href=\"relatedtopics://1\">"
                                            + stringBufferRelatedTopics.toString().split("\\#")[1] + "</a></div></li>" +
                                            "<br>\n" +


                                            "</ul>";

                                } else if (relatedTopicList.size() == 3) {
                                    relatedTopics = "<ul>" +
                                            "<li><div>" +
                                            "<a href=\"relatedtopics://0\">"
                                            + stringBufferRelatedTopics.toString().split("\\#")[0] + "</a></div></li>" +
                                            "<br>\n" +

                                            ///////////////////////////////////////rec2///////////////////////////////////////////////////////////////////////
                                            "<li><div>" +
                                            "<a href=\"relatedtopics://1\">"
                                            + stringBufferRelatedTopics.toString().split("\\#")[1] + "</a></div></li>" +
                                            "<br>\n" +

                                            ///////////////////////////////////////rec3///////////////////////////////////////////////////////////////////////
                                            "<li><div>" +
                                            "<a href=\"relatedtopics://2\">"
                                            + stringBufferRelatedTopics.toString().split("\\#")[2] + "</a></div></li>" +
                                            "<br>\n" +


                                            "</ul>";

                                } else if (relatedTopicList.size() == 4) {

                                    relatedTopics = "<ul>" +
                                            "<li><div>" +
                                            "<a href=\"relatedtopics://0\">"
                                            + stringBufferRelatedTopics.toString().split("\\#")[0] + "</a></div></li>" +
                                            "<br>\n" +

                                            ///////////////////////////////////////rec2///////////////////////////////////////////////////////////////////////
                                            "<li><div>" +
                                            "<a href=\"relatedtopics://1\">"
                                            + stringBufferRelatedTopics.toString().split("\\#")[1] + "</a></div></li>" +
                                            "<br>\n" +

                                            ///////////////////////////////////////rec3///////////////////////////////////////////////////////////////////////
                                            "<li><div>" +
                                            "<a href=\"relatedtopics://2\">"
                                            + stringBufferRelatedTopics.toString().split("\\#")[2] + "</a></div></li>" +
                                            "<br>\n" +


                                            "<li><div>" +
                                            "<a href=\"relatedtopics://3\">"
                                            + stringBufferRelatedTopics.toString().split("\\#")[3] + "</a></div></li>" +
                                            "<br>\n" +


                                            "</ul>";

                                }
                            } else {

                                // With five or more candidates, five are drawn at random with
                                // replacement, so a topic can appear twice. Example: 20 candidates
                                // give five indexes in the range 0 to 19.
                                for (int i = 0; i < 5; i++) {
                                    String topicName = relatedTopicList.get(random.nextInt(relatedTopicList.size())).getQuestionsName();
                                    stringBufferRelatedTopics.append(topicName).append("#");
                                }
                                relatedTopics = "<ul>" +
                                        "<li><div>" +
                                        "<a href=\"relatedtopics://0\">"
                                        + stringBufferRelatedTopics.toString().split("\\#")[0] + "</a></div></li>" +
                                        "<br/>\n" +

                                        ///////////////////////////////////////rec2///////////////////////////////////////////////////////////////////////
                                        "<li><div>" +
                                        "<a href=\"relatedtopics://1\">"
                                        + stringBufferRelatedTopics.toString().split("\\#")[1] + "</a></div></li>" +
                                        "<br/>\n" +

                                        ///////////////////////////////////////rec3///////////////////////////////////////////////////////////////////////
                                        "<li><div>" +
                                        "<a href=\"relatedtopics://2\">"
                                        + stringBufferRelatedTopics.toString().split("\\#")[2] + "</a></div></li>" +
                                        "<br/>\n" +


                                        "<li><div>" +
                                        "<a href=\"relatedtopics://3\">"
                                        + stringBufferRelatedTopics.toString().split("\\#")[3] + "</a></div></li>" +
                                        "<br/>\n" +


                                        "<li><div>" +
                                        "<a href=\"relatedtopics://4\">"
                                        + stringBufferRelatedTopics.toString().split("\\#")[4] + "</a></div></li>" +
                                        "<br/>\n" +


                                        "</ul>";

                            }

                            // Html.fromHtml turns the title into plain text, while the short
                            // description is inserted as its stored HTML. Related topics and
                            // keywords follow as link lists. The fonts are linked from the web;
                            // when they cannot load, CSS falls back to the generic families listed
                            // after them.
                            String webContent = "<!doctype html> \n" +
                                    "<html> \n" +
                                    "<head> \n" +
                                    "<meta charset=\"utf-8\">\n" +
                                    "\n" +
                                    "<title>News Template</title> \n" +
                                    "<link href='http://fonts.googleapis.com/css?family=Roboto+Condensed:300italic,400italic,700italic,400,700,300' rel='stylesheet' type='text/css'>\n" +
                                    "<link href='http://fonts.googleapis.com/css?family=Fira+Sans:300,400|Lora:400,700' rel='stylesheet' type='text/css'>\n" +
                                    "<link href='http://fonts.googleapis.com/css?family=Hind:400,500,300' rel='stylesheet' type='text/css'>\n" +
                                    "\n" +
                                    "<style> \n" +
                                    "body { padding: 0; margin: 0; margin-top: 3%; font-family: 'Hind', sans-serif; } \n" +
                                    "article {  overflow:hidden; width: 82%; height: auto; min-height: 500px; margin: 0 auto; margin-top: 0px; padding: 0 7% 0 7% } \n" +
                                    "h2, h3, h4, h5, h6{ color:rgba(26, 26, 26, 1); font-weight: normal; font-family: 'Lora', serif; } \n" +
                                    "h1 { color: #101010; font-size: 22px; font-weight: normal; font-family: 'Lora', serif; margin: 0px; padding: 0px; } \n" +
                                    ".dte { color: #717171; font-weight: 100; font-size: 15px; margin: 15px 0px 0px; padding: 0px; font-family: 'Roboto Condensed', sans-serif; } \n" +
                                    "a { word-break: break-all; text-decoration: none; color: rgba(216, 25, 33, 0.88); } \n" +
                                    "figure { width: 100%; height: auto; padding: 0; margin: 0; margin-bottom: 20px; } \n" +
                                    "img { width: auto; height: auto; max-width:100%; display:block; text-align:center; margin: 5px 20px 7px 0px; max-width:100%; } \n" +
                                    "hr { margin-bottom: 20px; margin-top:0px; border: 0px solid #000000; border-bottom-width: 1px;} \n" +
                                    "ul li  { color: #000000; font-size: 15px; margin-left: -50px;margin-right: 50px; font-family: \\'Hind\\', sans-serif; } \n" +
                                    "p, table { color: #1b1b1b; font-size: 17px; font-family: 'Hind', sans-serif; line-height: 25px; font-weight: 400; } \n" +
                                    ".cat { color: #969696; font-size: 16px; margin: 0px; } \n" +
                                    ".wrp{width:100%; overflow:hidden; } \n" +
                                    "td{ padding:15px; } \n" +
                                    "table { border: 1px solid #B3B3B3; } \n" +
                                    "related {background:url(relatedtopics.png) repeat-x; width: 100%%; height: auto; margin: 0 auto; margin-top: 0px; padding: 10px 0px 8%% 0px;} \n" +
                                    "relatedkeyword {background:url(relatedtopics.png) repeat-x; width: 100%%; height: auto; margin: 0 auto; margin-top: 0px; padding: 10px 0px 8%% 0px;} \n" +
                                    "@media only screen and (max-width: 550px) { \n" +
                                    "h1 { font-size: 23px; } \n" +
                                    "img { height: auto; float: none; margin-bottom: 0;} \n" +
                                    ".rel-topic a{ text-decoration:none; color:#0c0c0c} \n" +
                                    ".rel-topic li{ list-style-type: none; font:left; background-color: rgb(216, 216, 216); padding: 3px 10px; border-radius: 18px; font-size: 15px;} \n" +
                                    ".rel-keyword a{ text-decoration:none; color:#ff0000} \n" +
                                    ".rel-keyword li{font:left; font-size: 15px; margin:0 5px 10px 0} \n" +
                                    "</style>  \n" +
                                    "</head> \n" +
                                    "<body margin: 0px; padding: 0px;> \n" +
                                    "<article> \n" +
                                    "<h1>" + Html.fromHtml(mQuestionDetailList.get(mPosition).getQuestionsName()) + "</h1> \n" +
                                    "<h6 class=\"dte\"></h6> \n" +
                                    "<hr noshade> \n" +
                                    "<div class=\"wrp\">" + db.getQuestionShortDesc(mQuestionDetailList.get(mPosition).getQuestionsId()) + "</div> \n" +
                                    "</article> \n" +
                                    "\n\n" +

                                    "<p style='margin:15px;padding:0px 15px;'>RELATED TOPICS</p>" +
                                    "<ul class=\"rel-topic\">" + relatedTopics + "</ul>" +
                                    "<br/>" +
                                    "<p style='margin:15px;padding:0px 15px;'>RELATED KEYWORDS</p>" +
                                    "<ul class=\"rel-keyword\">" + relatedKeywords + "</ul>" +
                                    "</body> \n" +
                                    "</html> ";

                            // Rendered the same way as the plain page, and the last-read record is
                            // then replaced.
                            webview.loadDataWithBaseURL(null, webContent, "text/html", "utf-8", null);

                            db.deleteLastRead();
                            if (mQuestionDetailList.size() > 0)
                                db.insertLastReadDetails(mQuestionDetailList.get(mPosition));


                        } else {
                            // With no stored keywords: when online, downloadTrendingKeywords
                            // fetches them and parseAndInsert renders later; when offline, the
                            // page is built now with related topics and whatever relatedKeywords
                            // already holds.
                            if (Utility.isOnline(this))
                                downloadTrendingKeywords();
                            else {


                                // The offline case builds related topics exactly as the
                                // stored-keyword case above.
                                relatedTopicList.clear();
                                if (getIntent().hasExtra("book_name")) {
                                    ArrayList<QuestionsDetailsModel> mQuestionsImageList = db.getQuestionDetailsImage(getIntent().getStringExtra("book_name"));
                                    relatedTopicList.addAll(mQuestionsImageList);
                                } else {
                                    ArrayList<QuestionsDetailsModel> mQuestionsImageList = db.getQuestionDetailsImage("");
                                    relatedTopicList.addAll(mQuestionsImageList);
                                }

                                if (relatedTopicList.size() <= 4) {
                                    for (int i = 0; i < relatedTopicList.size(); i++) {
                                        String topicName = relatedTopicList.get(i).getQuestionsName();
                                        stringBufferRelatedTopics.append(topicName).append("#");
                                    }
                                    if (relatedTopicList.size() == 1) {
                                        relatedTopics = "<ul>" +
                                                "<li><div>" +
                                                "<a href=\"relatedtopics://0\">"
                                                + stringBufferRelatedTopics.toString().split("\\#")[0] + "</a></div></li>" +
                                                "<br>\n" +
                                                "</ul>";

                                    } else if (relatedTopicList.size() == 2) {
                                        relatedTopics = "<ul>" +
                                                "<li><div>" +
                                                "<a href=\"relatedtopics://0\">"
                                                + stringBufferRelatedTopics.toString().split("\\#")[0] + "</a></div></li>" +
                                                "<br>\n" +

                                                ///////////////////////////////////////rec2///////////////////////////////////////////////////////////////////////
                                                "<li><div>" +
                                                "<a href=\"relatedtopics://1\">"
                                                + stringBufferRelatedTopics.toString().split("\\#")[1] + "</a></div></li>" +
                                                "<br>\n" +


                                                "</ul>";

                                    } else if (relatedTopicList.size() == 3) {
                                        relatedTopics = "<ul>" +
                                                "<li><div>" +
                                                "<a href=\"relatedtopics://0\">"
                                                + stringBufferRelatedTopics.toString().split("\\#")[0] + "</a></div></li>" +
                                                "<br>\n" +

                                                ///////////////////////////////////////rec2///////////////////////////////////////////////////////////////////////
                                                "<li><div>" +
                                                "<a href=\"relatedtopics://1\">"
                                                + stringBufferRelatedTopics.toString().split("\\#")[1] + "</a></div></li>" +
                                                "<br>\n" +

                                                ///////////////////////////////////////rec3///////////////////////////////////////////////////////////////////////
                                                "<li><div>" +
                                                "<a href=\"relatedtopics://2\">"
                                                + stringBufferRelatedTopics.toString().split("\\#")[2] + "</a></div></li>" +
                                                "<br>\n" +


                                                "</ul>";

                                    } else if (relatedTopicList.size() == 4) {

                                        relatedTopics = "<ul>" +
                                                "<li><div>" +
                                                "<a href=\"relatedtopics://0\">"
                                                + stringBufferRelatedTopics.toString().split("\\#")[0] + "</a></div></li>" +
                                                "<br>\n" +

                                                ///////////////////////////////////////rec2///////////////////////////////////////////////////////////////////////
                                                "<li><div>" +
                                                "<a href=\"relatedtopics://1\">"
                                                + stringBufferRelatedTopics.toString().split("\\#")[1] + "</a></div></li>" +
                                                "<br>\n" +

                                                ///////////////////////////////////////rec3///////////////////////////////////////////////////////////////////////
                                                "<li><div>" +
                                                "<a href=\"relatedtopics://2\">"
                                                + stringBufferRelatedTopics.toString().split("\\#")[2] + "</a></div></li>" +
                                                "<br>\n" +


                                                "<li><div>" +
                                                "<a href=\"relatedtopics://3\">"
                                                + stringBufferRelatedTopics.toString().split("\\#")[3] + "</a></div></li>" +
                                                "<br>\n" +


                                                "</ul>";

                                    }
                                } else {

                                    for (int i = 0; i < 5; i++) {
                                        String topicName = relatedTopicList.get(random.nextInt(relatedTopicList.size())).getQuestionsName();
                                        stringBufferRelatedTopics.append(topicName).append("#");
                                    }
                                    relatedTopics = "<ul>" +
                                            "<li><div>" +
                                            "<a href=\"relatedtopics://0\">"
                                            + stringBufferRelatedTopics.toString().split("\\#")[0] + "</a></div></li>" +
                                            "<br/>\n" +

                                            ///////////////////////////////////////rec2///////////////////////////////////////////////////////////////////////
                                            "<li><div>" +
                                            "<a href=\"relatedtopics://1\">"
                                            + stringBufferRelatedTopics.toString().split("\\#")[1] + "</a></div></li>" +
                                            "<br/>\n" +

                                            ///////////////////////////////////////rec3///////////////////////////////////////////////////////////////////////
                                            "<li><div>" +
                                            "<a href=\"relatedtopics://2\">"
                                            + stringBufferRelatedTopics.toString().split("\\#")[2] + "</a></div></li>" +
                                            "<br/>\n" +


                                            "<li><div>" +
                                            "<a href=\"relatedtopics://3\">"
                                            + stringBufferRelatedTopics.toString().split("\\#")[3] + "</a></div></li>" +
                                            "<br/>\n" +


                                            "<li><div>" +
                                            "<a href=\"relatedtopics://4\">"
                                            + stringBufferRelatedTopics.toString().split("\\#")[4] + "</a></div></li>" +
                                            "<br/>\n" +


                                            "</ul>";

                                }


                                // Same layout as the page above, except that the keyword heading
                                // paragraph is empty.
                                String webContent = "<!doctype html> \n" +
                                        "<html> \n" +
                                        "<head> \n" +
                                        "<meta charset=\"utf-8\">\n" +
                                        "\n" +
                                        "<title>News Template</title> \n" +
                                        "<link href='http://fonts.googleapis.com/css?family=Roboto+Condensed:300italic,400italic,700italic,400,700,300' rel='stylesheet' type='text/css'>\n" +
                                        "<link href='http://fonts.googleapis.com/css?family=Fira+Sans:300,400|Lora:400,700' rel='stylesheet' type='text/css'>\n" +
                                        "<link href='http://fonts.googleapis.com/css?family=Hind:400,500,300' rel='stylesheet' type='text/css'>\n" +
                                        "\n" +
                                        "<style> \n" +
                                        "body { padding: 0; margin: 0; margin-top: 3%; font-family: 'Hind', sans-serif; } \n" +
                                        "article {  overflow:hidden; width: 82%; height: auto; min-height: 500px; margin: 0 auto; margin-top: 0px; padding: 0 7% 0 7% } \n" +
                                        "h2, h3, h4, h5, h6{ color:rgba(26, 26, 26, 1); font-weight: normal; font-family: 'Lora', serif; } \n" +
                                        "h1 { color: #101010; font-size: 22px; font-weight: normal; font-family: 'Lora', serif; margin: 0px; padding: 0px; } \n" +
                                        ".dte { color: #717171; font-weight: 100; font-size: 15px; margin: 15px 0px 0px; padding: 0px; font-family: 'Roboto Condensed', sans-serif; } \n" +
                                        "a { word-break: break-all; text-decoration: none; color: rgba(216, 25, 33, 0.88); } \n" +
                                        "figure { width: 100%; height: auto; padding: 0; margin: 0; margin-bottom: 20px; } \n" +
                                        "img { width: auto; height: auto; max-width:100%; display:block; text-align:center; margin: 5px 20px 7px 0px; max-width:100%; } \n" +
                                        "hr { margin-bottom: 20px; margin-top:0px; border: 0px solid #000000; border-bottom-width: 1px;} \n" +
                                        "ul li  { color: #000000; font-size: 15px; margin-left: -50px;margin-right: 50px; font-family: \\'Hind\\', sans-serif; } \n" +
                                        "p, table { color: #1b1b1b; font-size: 17px; font-family: 'Hind', sans-serif; line-height: 25px; font-weight: 400; } \n" +
                                        ".cat { color: #969696; font-size: 16px; margin: 0px; } \n" +
                                        ".wrp{width:100%; overflow:hidden; } \n" +
                                        "td{ padding:15px; } \n" +
                                        "table { border: 1px solid #B3B3B3; } \n" +
                                        "related {background:url(relatedtopics.png) repeat-x; width: 100%%; height: auto; margin: 0 auto; margin-top: 0px; padding: 10px 0px 8%% 0px;} \n" +
                                        "relatedkeyword {background:url(relatedtopics.png) repeat-x; width: 100%%; height: auto; margin: 0 auto; margin-top: 0px; padding: 10px 0px 8%% 0px;} \n" +
                                        "@media only screen and (max-width: 550px) { \n" +
                                        "h1 { font-size: 23px; } \n" +
                                        "img { height: auto; float: none; margin-bottom: 0;} \n" +
                                        ".rel-topic a{ text-decoration:none; color:#0c0c0c} \n" +
                                        ".rel-topic li{ list-style-type: none; font:left; background-color: rgb(216, 216, 216); padding: 3px 10px; border-radius: 18px; font-size: 15px;} \n" +
                                        ".rel-keyword a{ text-decoration:none; color:#ff0000} \n" +
                                        ".rel-keyword li{font:left; font-size: 15px; margin:0 5px 10px 0} \n" +
                                        "</style>  \n" +
                                        "</head> \n" +
                                        "<body margin: 0px; padding: 0px;> \n" +
                                        "<article> \n" +
                                        "<h1>" + Html.fromHtml(mQuestionDetailList.get(mPosition).getQuestionsName()) + "</h1> \n" +
                                        "<h6 class=\"dte\"></h6> \n" +
                                        "<hr noshade> \n" +
                                        "<div class=\"wrp\">" + db.getQuestionShortDesc(mQuestionDetailList.get(mPosition).getQuestionsId()) + "</div> \n" +
                                        "</article> \n" +
                                        "\n\n" +

                                        "<p style='margin:15px;padding:0px 15px;'>RELATED TOPICS</p>" +
                                        "<ul class=\"rel-topic\">" + relatedTopics + "</ul>" +
                                        "<br/>" +
                                        "<p style='margin:15px;padding:0px 15px;'></p>" +
                                        "<ul class=\"rel-keyword\">" + relatedKeywords + "</ul>" +
                                        "</body> \n" +
                                        "</html> ";


                                webview.loadDataWithBaseURL(null, webContent, "text/html", "utf-8", null);

                                db.deleteLastRead();
                                if (mQuestionDetailList.size() > 0)
                                    db.insertLastReadDetails(mQuestionDetailList.get(mPosition));

                                // Installs the link and load callbacks for this offline page.
                                webViewListiner();
                            }

                        }

                    }


                    // Installs the same callbacks on the download path as well, before
                    // parseAndInsert loads its page.
                    webViewListiner();
                }
            }
    }



    /**
     * Runs the keyword request off the UI thread and passes a non-empty body to parseAndInsert,
     * which parses and renders in a task of its own.
     */
    private void downloadTrendingKeywords() {
        AsyncTask<String, Void, String> taskRunner = new AsyncTask<String, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... params) {
                // The single parameter is the address given to execute below.
                return getTrendingFromServer(params[0]);
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // An empty result, which the request method returns after any exception, skips
                // parsing, so the page stays as it was.
                if (result != null && !result.isEmpty()) {
                    parseAndInsert(result);
                }
            }
        };
        // Plain execute() places the task on the serial AsyncTask executor.
        taskRunner.execute("http://trending.example/bible-app/site/webservice/api/getTrendingList.json");
    }


    /**
     * Blocking POST with the form field trendingCat, taken from the first health tip, so it must
     * not run on the UI thread. Any exception is printed and the empty string is returned.
     */
    public String getTrendingFromServer(String url) {
        String data = "";
        try {
            HttpClient httpclient = new DefaultHttpClient();

            HttpPost httppost = new HttpPost(url);
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            // Reads healthTipsList, which init loaded from the database before any render could
            // start this request.
            nameValuePairs.add(new BasicNameValuePair("trendingCat", healthTipsList.get(0).getApp_trending_categoryID()));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            // The whole response body is read into memory as one string.
            HttpResponse response = httpclient.execute(httppost);
            InputStream inputStream = null;

            HttpEntity entity = response.getEntity();
            inputStream = entity.getContent();
            // Without a content stream, a fixed message is returned in place of JSON.
            if (inputStream != null) {
                data = convertInputStreamToString(inputStream);
            } else
                data = "Did not work!";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }


    /**
     * Reads the stream fully into a string with the platform default charset; the stream is not
     * closed here.
     */
    private static String convertInputStreamToString(InputStream inputStream) throws IOException {
        return IOUtils.toString(inputStream);
    }


    /**
     * Runs when the activity handles a configuration change itself. The ad is rebuilt for the new
     * orientation, and the strip gets a new size, layout manager and adapter; the strip data stays
     * in mQuestionDetailImageList, which the new adapter reads.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (healthTipsList.size() > 0 && !healthTipsList.get(0).getAds_banner_id_android().isEmpty()) {
            showBannerAd(healthTipsList.get(0).getAds_banner_id_android());
        } else {
            mLinearAdsDetail.setVisibility(View.GONE);
        }
        showFooterUI();
    }


    /**
     * Replaces any earlier ad view in mLinearAdsDetail with a new one. Screen type "1" uses
     * SMART_BANNER; other screens use LEADERBOARD (728 by 90 dp) in landscape and FULL_BANNER (468
     * by 60 dp) in portrait.
     */
    private void showBannerAd(String adID) {
        //Declare the advertisement
        AdView mAdView = new AdView(this);
        if (getResources().getString(R.string.screen_type).equalsIgnoreCase("1")) {
            mAdView.setAdSize(AdSize.SMART_BANNER);
        } else {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mAdView.setAdSize(AdSize.LEADERBOARD);
            } else {
                mAdView.setAdSize(AdSize.FULL_BANNER);
            }
        }
        mAdView.setAdUnitId(adID);
        // Removing the old views first keeps a single ad in the row after repeated calls.
        mLinearAdsDetail.removeAllViews();
        mLinearAdsDetail.addView(mAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // The ad loads either way, but the row is visible only when Utility.isOnline reports a
        // connection.
        if (Utility.isOnline(DetailedActivity.this)) {
            mLinearAdsDetail.setVisibility(View.VISIBLE);
        } else {
            mLinearAdsDetail.setVisibility(View.GONE);
        }
    }


    /**
     * Sizes the strip at the bottom of its frame and leaves room for the ad row and footer.
     * Online, type "1" takes a third of the screen height with a 100 dp bottom margin when a
     * banner id exists, else 50 dp. Other screens take height / 3.8 in portrait (margin 130 or 80
     * dp) or height / 2.7 in landscape (150 or 100 dp). Offline always uses a third and 50 dp.
     */
    private void showFooterUI() {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        if (Utility.isOnline(DetailedActivity.this)) {
            if (getResources().getString(R.string.screen_type).equalsIgnoreCase("1")) {
                // Example: a 1920 px tall screen gives 640 px; integer division drops any
                // remainder.
                fp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        metric.heightPixels / 3);
                fp.gravity = Gravity.BOTTOM;
                if (healthTipsList.size() > 0 && !healthTipsList.get(0).getAds_banner_id_android().isEmpty()) {
                    fp.setMargins(0, 0, 0, (int) Utility.convertDpToPixel(100, DetailedActivity.this));
                } else {
                    fp.setMargins(0, 0, 0, (int) Utility.convertDpToPixel(50, DetailedActivity.this));
                }
            } else {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // Example: 2048 px / 3.8 is 538.9, and the cast keeps 538 px.
                    fp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            (int) (metric.heightPixels / 3.8));
                    fp.gravity = Gravity.BOTTOM;
                    if (healthTipsList.size() > 0 && !healthTipsList.get(0).getAds_banner_id_android().isEmpty()) {
                        fp.setMargins(0, 0, 0, (int) Utility.convertDpToPixel(130, DetailedActivity.this));
                    } else {
                        fp.setMargins(0, 0, 0, (int) Utility.convertDpToPixel(80, DetailedActivity.this));
                    }
                } else {
                    // Example: 1536 px / 2.7 is 568.9, and the cast keeps 568 px.
                    fp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            (int) (metric.heightPixels / 2.7));
                    fp.gravity = Gravity.BOTTOM;
                    if (healthTipsList.size() > 0 && !healthTipsList.get(0).getAds_banner_id_android().isEmpty()) {
                        fp.setMargins(0, 0, 0, (int) Utility.convertDpToPixel(150, DetailedActivity.this));
                    } else {
                        fp.setMargins(0, 0, 0, (int) Utility.convertDpToPixel(100, DetailedActivity.this));
                    }
                }
            }
            horizontal_recycler_view.setLayoutParams(fp);
        } else {
            // Offline there is no ad row, so the smallest margin applies whatever the screen type.
            fp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    metric.heightPixels / 3);
            fp.gravity = Gravity.BOTTOM;
            fp.setMargins(0, 0, 0, (int) Utility.convertDpToPixel(50, DetailedActivity.this));
            horizontal_recycler_view.setLayoutParams(fp);
        }
        // A new horizontal manager and adapter are attached on every call; init and
        // onConfigurationChanged both rely on this.
        horizontalLayoutManager
                = new LinearLayoutManager(DetailedActivity.this, LinearLayoutManager.HORIZONTAL, false);
        horizontal_recycler_view.setLayoutManager(horizontalLayoutManager);
        mImageAdapter = new ImageAdapter();
        horizontal_recycler_view.setAdapter(mImageAdapter);
    }


    /**
     * Installs the web view client that drives the progress dialog, the related links and the
     * first-run help.
     */
    private void webViewListiner() {
        webview.setWebViewClient(new WebViewClient() {
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Same dialog toggle as the other callers, run at the start of every page load.
                if (!DetailedActivity.this.isFinishing() && mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                } else if (!DetailedActivity.this.isFinishing() && mProgressDialog != null && !mProgressDialog.isShowing()) {
                    mProgressDialog.show();
                }
                // pageUp(true) jumps to the top, so a new article starts at its beginning.
                view.pageUp(true);
            }

            // Links carry an index ("scheme://<index>") into the '#'-separated related topics or keywords
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("relatedtopics:")) {
                    for (int i = 0; i < relatedTopicList.size(); i++) {
                        if (relatedTopicList.get(i).getQuestionsName().equalsIgnoreCase(stringBufferRelatedTopics.toString().split("\\#")[Integer.parseInt(url.split("//")[1])])) {
                            mCurrentPosition = i;
                            mPosition = 0;
                            // refreshWebview and questionId make later getDetailsfromDB calls
                            // reload this linked article instead of the launch source.
                            refreshWebview = true;
                            mQuestionDetailList.clear();
                            questionId = relatedTopicList.get(mCurrentPosition).getQuestionsId();
                            // The linked article's clips replace the list, and entry 0 is shown.
                            mQuestionDetailList = db.getQuestionDetailsClips(relatedTopicList.get(mCurrentPosition).getQuestionsId());
                            // The icons follow the new article's flags before it renders.
                            if (mQuestionDetailList.get(mPosition).getIsRead().equalsIgnoreCase("1")) {
                                mImgReadList.setImageResource(R.drawable.eye_outline_green);
                                mImgReadList.setTag(R.drawable.eye_outline_green);
                            } else {
                                mImgReadList.setImageResource(R.drawable.ic_eye_outline);
                                mImgReadList.setTag(R.drawable.ic_eye_outline);
                            }

                            if (mQuestionDetailList.get(mPosition).getIsBookmark().equalsIgnoreCase("1")) {
                                mImgBookmark.setImageResource(R.drawable.ic_star_border_green);
                                mImgBookmark.setTag(R.drawable.ic_star_border_green);
                            } else {
                                mImgBookmark.setImageResource(R.drawable.ic_star_border_white);
                                mImgBookmark.setTag(R.drawable.ic_star_border_white);
                            }
                            try {
                                showWebview();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return true;
                        }
                    }
                } else if (url.startsWith("relatedkeywords:")) {
                    // A keyword link opens MainActivity with the keyword in "comingfrom" and
                    // closes this screen.
                    for (int i = 0; i < mTrendingModelList.size(); i++) {
                        if (mTrendingModelList.get(i).getTrendingName().equalsIgnoreCase(stringBufferRelatedKeywords.toString().split("\\#")[Integer.parseInt(url.split("//")[1])])) {
                            startActivity(new Intent(DetailedActivity.this, MainActivity.class).putExtra("comingfrom", mTrendingModelList.get(i).getTrendingName()));
                            overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
                            // Finishing here ends the reader, so the keyword screen replaces it.
                            finish();
                            return true;
                        }
                    }
                }
                // Every path returns true, so the web view never navigates away from the built
                // page by itself, and links that match nothing do nothing.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The page is drawn, so the dialog shown by onPageStarted is closed.
                if (!DetailedActivity.this.isFinishing() && mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                // The help hint shows once: the flag is cleared before the dialog opens, so it
                // does not come back on later pages.
                if (mSharedPref.getBoolean("show_help", true)) {
                    edit.putBoolean("show_help", false).commit();
                    showHelpDialog();
                }
                // Clearing this allows flings and rendering again.
                loadingStarted = false;
            }
        });
    }


    /**
     * Shows the article-reader hint as a full-screen dialog without a title, and its close row
     * dismisses it.
     */
    private void showHelpDialog() {
        final Dialog mHelpDialog = new Dialog(DetailedActivity.this, android.R.style.Theme_Holo_Light_NoActionBar);
        mHelpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mHelpDialog.setContentView(R.layout.article_reader_hint);
        // The window animation comes from the DialogAnimation style.
        mHelpDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        if (!DetailedActivity.this.isFinishing() && mHelpDialog != null && !mHelpDialog.isShowing()) {
            mHelpDialog.show();
        }
        LinearLayout mLinearAptitudeDetailedPopupClsBtn = (LinearLayout) mHelpDialog.findViewById(R.id.mLinearAptitudeDetailedPopupClsBtn);
        ImageView imgClose = (ImageView) mHelpDialog.findViewById(R.id.imgClose);
        // The close icon is tinted white to stand out on the hint layout.
        imgClose.setColorFilter(Color.WHITE);
        mLinearAptitudeDetailedPopupClsBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!DetailedActivity.this.isFinishing() && mHelpDialog != null && mHelpDialog.isShowing()) {
                    mHelpDialog.dismiss();
                }
            }
        });
    }


    /**
     * Escapes text for HTML. & is replaced first, so the entities added next are not escaped
     * again. Example: Fish & "Chips" becomes Fish &amp; &quot;Chips&quot;. A null input gives
     * null.
     */
    private static String encodeText(CharSequence text) {
        if (text == null) {
            return null;
        }
        // Apostrophes are left as they are, so the result suits double-quoted attributes and
        // element text.
        return text.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }


    /**
     * Parses the downloaded keywords in the background, stores them, builds the escaped keyword
     * and topic link lists, then renders on the UI thread. It reuses random and the builders that
     * showWebview reset just before the download, so it depends on being started from there.
     */
    private void parseAndInsert(String result) {

        AsyncTask<String, Void, Void> asyncTask = new AsyncTask<String, Void, Void>() {

            @Override
            protected Void doInBackground(String... params) {
                try {
                    // Any parse error jumps to the catch, and onPostExecute still runs with the
                    // lists as they are.
                    JSONObject resultJson = new JSONObject((params[0]));

                    if (null != resultJson) {
                        // Only a "success" result replaces mTrendingModelList; otherwise the list
                        // kept from init is used.
                        if (resultJson.get("result").equals("success")) {
                            JSONArray trendingArray = resultJson.optJSONArray("trendingDetails");

                            // The old keywords are dropped only once a successful response is in
                            // hand.
                            mTrendingModelList.clear();

                            for (int i = 0; i < trendingArray.length(); i++) {
                                JSONObject trendingJson = trendingArray.getJSONObject(i);

                                String trendingId = "";
                                String trendingCat = "";
                                String trendingName = "";
                                String trendingUrl = "";
                                String trendingAdded = "";
                                String trendingDisabled = "";
                                String trendingDeleted = "";

                                // Null or missing fields become empty strings, because isNull is
                                // true for both.
                                if (!trendingJson.isNull("trendingId"))
                                    trendingId = trendingJson.getString("trendingId");

                                if (!trendingJson.isNull("trendingCat"))
                                    trendingCat = trendingJson.getString("trendingCat");

                                if (!trendingJson.isNull("trendingName"))
                                    trendingName = trendingJson.getString("trendingName");

                                if (!trendingJson.isNull("trendingUrl"))
                                    trendingUrl = trendingJson.getString("trendingUrl");

                                if (!trendingJson.isNull("trendingAdded"))
                                    trendingAdded = trendingJson.getString("trendingAdded");

                                if (!trendingJson.isNull("trendingDisabled"))
                                    trendingDisabled = trendingJson.getString("trendingDisabled");

                                if (!trendingJson.isNull("trendingDeleted"))
                                    trendingDeleted = trendingJson.getString("trendingDeleted");


                                TrendingModel mTrendingModel = new TrendingModel();

                                mTrendingModel.setTrendingId(trendingId);
                                mTrendingModel.setTrendingCat(trendingCat);
                                mTrendingModel.setTrendingName(trendingName);
                                mTrendingModel.setTrendingUrl(trendingUrl);
                                mTrendingModel.setTrendingAdded(trendingAdded);
                                mTrendingModel.setTrendingDisabled(trendingDisabled);
                                mTrendingModel.setTrendingDeleted(trendingDeleted);

                                // The list keeps the server's order until the shuffle below.
                                mTrendingModelList.add(mTrendingModel);  // All Details of Trending Keywords

                            }


                            // Records the download time in milliseconds, as a string, in
                            // trending_update_time.
                            edit.putString("trending_update_time", "" + System.currentTimeMillis());
                            edit.commit();

                            // Stores the fresh keywords so later renders find them without a
                            // download.
                            db.insertTrendingKeywords(mTrendingModelList); // insert Trending Keywords into the database

                        }
                    }

                    // With no keywords, relatedKeywords keeps whatever it held before.
                    if (mTrendingModelList.size() > 0) {// Get Trending Keywords
                        /*Shuffle the List*/
                        Collections.shuffle(mTrendingModelList);

                        //Append with # into string
                        for (int i = 0; i < mTrendingModelList.size(); i++) {
                            String keyword = mTrendingModelList.get(i).getTrendingName();
                            // Keywords are escaped with encodeText here, so names containing & or
                            // < show as text in the page.
                            stringBufferRelatedKeywords.append(encodeText(keyword)).append("#");
                        }

                        //Web view adding trending keywords  with click event
                        relatedKeywords = "<ul>" +
                                "<li><div><a href=\"relatedkeywords://0\">" + stringBufferRelatedKeywords.toString().split("\\#")[0] + "</a></div></li><br>" +
                                (mTrendingModelList.size() > 1 ? "<li><div><a href=\"relatedkeywords://1\">" + stringBufferRelatedKeywords.toString().split("\\#")[1] + "</a></div></li><br>" : "") +
                                (mTrendingModelList.size() > 2 ? "<li><div><a href=\"relatedkeywords://2\">" + stringBufferRelatedKeywords.toString().split("\\#")[2] + "</a></div></li><br>" : "") +
                                (mTrendingModelList.size() > 3 ? "<li><div><a href=\"relatedkeywords://3\">" + stringBufferRelatedKeywords.toString().split("\\#")[3] + "</a></div></li><br>" : "") +
                                (mTrendingModelList.size() > 4 ? "<li><div><a href=\"relatedkeywords://4\">" + stringBufferRelatedKeywords.toString().split("\\#")[4] + "</a></div></li><br>" : "") +
                                "</ul>";
                    }


                    // Related topics are rebuilt as in showWebview: the book's image list, or all
                    // articles.
                    relatedTopicList.clear();

                    //related Topics
                    if (getIntent().hasExtra("book_name")) {
                        ArrayList<QuestionsDetailsModel> mQuestionsImageList = db.getQuestionDetailsImage(getIntent().getStringExtra("book_name"));
                        relatedTopicList.addAll(mQuestionsImageList);
                    } else {
                        ArrayList<QuestionsDetailsModel> mQuestionsImageList = db.getQuestionDetailsImage("");
                        relatedTopicList.addAll(mQuestionsImageList);
                    }


                    // Up to four candidates are listed in order; five or more go through the
                    // random branch.
                    if (relatedTopicList.size() <= 4) {
                        //Append with # into string
                        for (int i = 0; i < relatedTopicList.size(); i++) {
                            String topicName = relatedTopicList.get(i).getQuestionsName();
                            // Titles go through Html.fromHtml to plain text and then through
                            // encodeText. Example: "Mac &amp; Cheese" becomes "Mac & Cheese", then
                            // "Mac &amp; Cheese" again for the page.
                            stringBufferRelatedTopics.append(encodeText(topicName == null ? null : Html.fromHtml(topicName))).append("#");
                        }

                        //Web view adding related topics with click event
                        if (relatedTopicList.size() == 1) {
                            relatedTopics = "<ul>" +
                                    "<li><div><a href=\"relatedtopics://0\">" + stringBufferRelatedTopics.toString().split("\\#")[0] + "</a></div></li><br>\n" +
                                    "</ul>";
                        } else if (relatedTopicList.size() == 2) {
                            relatedTopics = "<ul>" +
                                    "<li><div><a href=\"relatedtopics://0\">" + stringBufferRelatedTopics.toString().split("\\#")[0] + "</a></div></li><br>\n" +
                                    "<li><div><a href=\"relatedtopics://1\">" + stringBufferRelatedTopics.toString().split("\\#")[1] + "</a></div></li><br>\n" +
                                    "</ul>";
                        } else if (relatedTopicList.size() == 3) {
                            relatedTopics = "<ul>" +
                                    "<li><div><a href=\"relatedtopics://0\">" + stringBufferRelatedTopics.toString().split("\\#")[0] + "</a></div></li><br>\n" +
                                    "<li><div><a href=\"relatedtopics://1\">" + stringBufferRelatedTopics.toString().split("\\#")[1] + "</a></div></li><br>\n" +
                                    "<li><div><a href=\"relatedtopics://2\">" + stringBufferRelatedTopics.toString().split("\\#")[2] + "</a></div></li><br>\n" +
                                    "</ul>";
                        } else if (relatedTopicList.size() == 4) {
                            relatedTopics = "<ul>" +
                                    "<li><div><a href=\"relatedtopics://0\">" + stringBufferRelatedTopics.toString().split("\\#")[0] + "</a></div></li><br>\n" +
                                    "<li><div><a href=\"relatedtopics://1\">" + stringBufferRelatedTopics.toString().split("\\#")[1] + "</a></div></li><br>\n" +
                                    "<li><div><a href=\"relatedtopics://2\">" + stringBufferRelatedTopics.toString().split("\\#")[2] + "</a></div></li><br>\n" +
                                    "<li><div><a href=\"relatedtopics://3\">" + stringBufferRelatedTopics.toString().split("\\#")[3] + "</a></div></li><br>\n" +
                                    "</ul>";
                        }
                    } else {
                        // Random 5 topics
                        for (int i = 0; i < 5; i++) {
                            // Five random picks with replacement, as in showWebview, escaped like
                            // the ordered case.
                            String topicName = relatedTopicList.get(random.nextInt(relatedTopicList.size())).getQuestionsName();
                            stringBufferRelatedTopics.append(encodeText(topicName == null ? null : Html.fromHtml(topicName))).append("#");
                        }

                        //Web view adding related topics with click event
                        relatedTopics = "<ul>" +
                                "<li><div><a href=\"relatedtopics://0\">" + stringBufferRelatedTopics.toString().split("\\#")[0] + "</a></div></li><br/>\n" +
                                "<li><div><a href=\"relatedtopics://1\">" + stringBufferRelatedTopics.toString().split("\\#")[1] + "</a></div></li><br/>\n" +
                                "<li><div><a href=\"relatedtopics://2\">" + stringBufferRelatedTopics.toString().split("\\#")[2] + "</a></div></li><br/>\n" +
                                "<li><div><a href=\"relatedtopics://3\">" + stringBufferRelatedTopics.toString().split("\\#")[3] + "</a></div></li><br/>\n" +
                                "<li><div><a href=\"relatedtopics://4\">" + stringBufferRelatedTopics.toString().split("\\#")[4] + "</a></div></li><br/>\n" +
                                "</ul>";
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            // Back on the UI thread, the page renders if the short description is stored;
            // otherwise the text is fetched and parseAndInsertShortDesc renders it.
            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                //Dismiss Progress Dialog
                if (!isFinishing() && mProgressDialog != null && mProgressDialog.isShowing()) {
                    // The dialog is closed before either branch, and the fetch branch may show it
                    // again.
                    mProgressDialog.dismiss();
                }

                //Checking Short Description or not
                if (!db.getQuestionShortDesc(mQuestionDetailList.get(mPosition).getQuestionsId()).isEmpty()) {
                    String webContent;

                    //For Trending in web view
                    if (mTrendingModelList.size() > 0) {
                        // Html.fromHtml decodes the title and encodeText escapes it, unlike the
                        // showWebview templates. The variant below, used when there are no
                        // keywords, leaves the keyword heading empty.
                        webContent = "<!doctype html> \n" +
                                "<html> \n" +
                                "<head> \n" +
                                "<meta charset=\"utf-8\">\n" +
                                "\n" +
                                "<title>News Template</title> \n" +
                                "<link href='http://fonts.googleapis.com/css?family=Roboto+Condensed:300italic,400italic,700italic,400,700,300' rel='stylesheet' type='text/css'>\n" +
                                "<link href='http://fonts.googleapis.com/css?family=Fira+Sans:300,400|Lora:400,700' rel='stylesheet' type='text/css'>\n" +
                                "<link href='http://fonts.googleapis.com/css?family=Hind:400,500,300' rel='stylesheet' type='text/css'>\n" +
                                "\n" +
                                "<style> \n" +
                                "body { padding: 0; margin: 0; margin-top: 3%; font-family: 'Hind', sans-serif; } \n" +

                                "article {  overflow:hidden; width: 82%; height: auto; min-height: 500px; margin: 0 auto; margin-top: 0px; padding: 0 7% 0 7% } \n" +
                                "h2, h3, h4, h5, h6{ color:rgba(26, 26, 26, 1); font-weight: normal; font-family: 'Lora', serif; } \n" +
                                "h1 { color: #101010; font-size: 22px; font-weight: normal; font-family: 'Lora', serif; margin: 0px; padding: 0px; } \n" +
                                ".dte { color: #717171; font-weight: 100; font-size: 15px; margin: 15px 0px 0px; padding: 0px; font-family: 'Roboto Condensed', sans-serif; } \n" +
                                "a { word-break: break-all; text-decoration: none; color: rgba(216, 25, 33, 0.88); } \n" +
                                "figure { width: 100%; height: auto; padding: 0; margin: 0; margin-bottom: 20px; } \n" +
                                "img { width: auto; height: auto; max-width:100%; display:block; text-align:center; margin: 5px 20px 7px 0px; max-width:100%; } \n" +
                                "hr { margin-bottom: 20px; margin-top:0px; border: 0px solid #000000; border-bottom-width: 1px;} \n" +
                                "p, table { color: #1b1b1b; font-size: 17px; font-family: 'Hind', sans-serif; line-height: 25px; font-weight: 400; } \n" +
                                "ul li  { color: #000000; font-size: 15px; margin-left: -50px; margin-right: 50px ; font-family: \\'Hind\\', sans-serif; } \n" +
                                ".cat { color: #969696; font-size: 16px; margin: 0px; } \n" +

                                ".wrp{width:100%; overflow:hidden; } \n" +
                                "td{ padding:15px; } \n" +
                                "table { border: 1px solid #B3B3B3; } \n" +
                                "related {background:url(relatedtopics.png) repeat-x; width: 100%%; height: auto; margin: 0 auto; margin-top: 0px; padding: 10px 0px 8%% 0px;} \n" +
                                "relatedkeyword {background:url(relatedtopics.png) repeat-x; width: 100%%; height: auto; margin: 0 auto; margin-top: 0px; padding: 10px 0px 8%% 0px;} \n" +

                                "@media only screen and (max-width: 550px) { \n" +
                                "h1 { font-size: 23px; } \n" +
                                "img { height: auto; float: none; margin-bottom: 0;} \n" +

                                ".rel-topic a{ text-decoration:none; color:#0c0c0c} \n" +
                                ".rel-topic li{ list-style-type: none; font:left; background-color: rgb(216, 216, 216); padding: 3px 10px; border-radius: 18px; font-size: 15px;} \n" +

                                ".rel-keyword a{ text-decoration:none; color:#ff0000} \n" +
                                ".rel-keyword li{font:left; font-size: 15px; margin:0 5px 10px 0} \n" +

                                "</style>  \n" +
                                "</head> \n" +
                                "<body> \n" +
                                "<article> \n" +
                                "<h1>" + encodeText(Html.fromHtml(mQuestionDetailList.get(mPosition).getQuestionsName())) + "</h1> \n" +
                                "<h6 class=\"dte\"></h6> \n" +
                                "<hr noshade> \n" +

                                "<div class=\"wrp\">" + db.getQuestionShortDesc(mQuestionDetailList.get(mPosition).getQuestionsId()) + "</div> \n" +
                                "</article> \n" +
                                "\n\n" +

                                "<p " + "style='margin:15px ;" + "padding:0px 15px;" + "'>" + "RELATED TOPICS" + "</p>" + "<ul class=\"rel-topic\">" + relatedTopics + "</ul>" +
                                "<ul " + "style='margin:15px;" + "padding:0px 15px;" + "'>" + "RELEATED KEYWORDS" + "</ul>" + "<ul class=\"rel-keyword\">" + relatedKeywords + "</ul>" + "</body> \n" + "</html> ";
                    } else {
                        // Same page as above, with an empty keyword heading because no keywords
                        // are known.
                        webContent = "<!doctype html> \n" +
                                "<html> \n" +
                                "<head> \n" +
                                "<meta charset=\"utf-8\">\n" +
                                "\n" +
                                "<title>News Template</title> \n" +
                                "<link href='http://fonts.googleapis.com/css?family=Roboto+Condensed:300italic,400italic,700italic,400,700,300' rel='stylesheet' type='text/css'>\n" +
                                "<link href='http://fonts.googleapis.com/css?family=Fira+Sans:300,400|Lora:400,700' rel='stylesheet' type='text/css'>\n" +
                                "<link href='http://fonts.googleapis.com/css?family=Hind:400,500,300' rel='stylesheet' type='text/css'>\n" +
                                "\n" +
                                "<style> \n" +
                                "body { padding: 0; margin: 0; margin-top: 3%; font-family: 'Hind', sans-serif; } \n" +

                                "article {  overflow:hidden; width: 82%; height: auto; min-height: 500px; margin: 0 auto; margin-top: 0px; padding: 0 7% 0 7% } \n" +
                                "h2, h3, h4, h5, h6{ color:rgba(26, 26, 26, 1); font-weight: normal; font-family: 'Lora', serif; } \n" +
                                "h1 { color: #101010; font-size: 22px; font-weight: normal; font-family: 'Lora', serif; margin: 0px; padding: 0px; } \n" +
                                ".dte { color: #717171; font-weight: 100; font-size: 15px; margin: 15px 0px 0px; padding: 0px; font-family: 'Roboto Condensed', sans-serif; } \n" +
                                "a { word-break: break-all; text-decoration: none; color: rgba(216, 25, 33, 0.88); } \n" +
                                "figure { width: 100%; height: auto; padding: 0; margin: 0; margin-bottom: 20px; } \n" +
                                "img { width: auto; height: auto; max-width:100%; display:block; text-align:center; margin: 5px 20px 7px 0px; max-width:100%; } \n" +
                                "hr { margin-bottom: 20px; margin-top:0px; border: 0px solid #000000; border-bottom-width: 1px;} \n" +
                                "p, table { color: #1b1b1b; font-size: 17px; font-family: 'Hind', sans-serif; line-height: 25px; font-weight: 400; } \n" +
                                "ul li  { color: #000000; font-size: 15px; margin-left: -50px; margin-right: 50px ; font-family: \\'Hind\\', sans-serif; } \n" +
                                ".cat { color: #969696; font-size: 16px; margin: 0px; } \n" +

                                ".wrp{width:100%; overflow:hidden; } \n" +
                                "td{ padding:15px; } \n" +
                                "table { border: 1px solid #B3B3B3; } \n" +
                                "related {background:url(relatedtopics.png) repeat-x; width: 100%%; height: auto; margin: 0 auto; margin-top: 0px; padding: 10px 0px 8%% 0px;} \n" +
                                "relatedkeyword {background:url(relatedtopics.png) repeat-x; width: 100%%; height: auto; margin: 0 auto; margin-top: 0px; padding: 10px 0px 8%% 0px;} \n" +

                                "@media only screen and (max-width: 550px) { \n" +
                                "h1 { font-size: 23px; } \n" +
                                "img { height: auto; float: none; margin-bottom: 0;} \n" +

                                ".rel-topic a{ text-decoration:none; color:#0c0c0c} \n" +
                                ".rel-topic li{ list-style-type: none; font:left; background-color: rgb(216, 216, 216); padding: 3px 10px; border-radius: 18px; font-size: 15px;} \n" +

                                ".rel-keyword a{ text-decoration:none; color:#ff0000} \n" +
                                ".rel-keyword li{font:left; font-size: 15px; margin:0 5px 10px 0} \n" +

                                "</style>  \n" +
                                "</head> \n" +
                                "<body> \n" +
                                "<article> \n" +
                                "<h1>" + encodeText(Html.fromHtml(mQuestionDetailList.get(mPosition).getQuestionsName())) + "</h1> \n" +
                                "<h6 class=\"dte\"></h6> \n" +
                                "<hr noshade> \n" +

                                "<div class=\"wrp\">" + db.getQuestionShortDesc(mQuestionDetailList.get(mPosition).getQuestionsId()) + "</div> \n" +
                                "</article> \n" +
                                "\n\n" +

                                "<p " + "style='margin:15px ;" + "padding:0px 15px;" + "'>" + "RELATED TOPICS" + "</p>" + "<ul class=\"rel-topic\">" + relatedTopics + "</ul>" +
                                "<ul " + "style='margin:15px;" + "padding:0px 15px;" + "'>" + "</ul>" + "<ul class=\"rel-keyword\">" + relatedKeywords + "</ul>" + "</body> \n" + "</html> ";
                    }


                    //Load Data and display into web view
                    webview.loadDataWithBaseURL(null, webContent, "text/html", "utf-8", null);

                    // The last-read record is replaced with the shown article, as in showWebview.
                    db.deleteLastRead();

                    if (mQuestionDetailList.size() > 0)
                        db.insertLastReadDetails(mQuestionDetailList.get(mPosition));

                    // The callbacks are installed after the load call, as on the other render
                    // paths.
                    webViewListiner();
                } else {
                    // for Load Short Description
                    if (!isFinishing() && mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    } else {
                        if (!isFinishing() && mProgressDialog != null && !mProgressDialog.isShowing()) {
                            mProgressDialog.show();
                        }
                    }

                    // Same request as in showWebview, but the answer goes to
                    // parseAndInsertShortDesc, which renders directly instead of calling
                    // showWebview.
                    if (Utility.isOnline(DetailedActivity.this)) {
                        StringRequest stringRequest = new StringRequest(Request.Method.POST, new String(Base64.decode("aHR0cDovL2NvY29hLWh1Yi5jb20vYmlibGUtYXBwL3NpdGUvd2Vic2VydmljZS9hcGkvZ2VRdWVzdGlvbkxpc3REZXRhaWxzLmpzb24=", Base64.DEFAULT)),
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        try {
                                            if (response != null && !response.isEmpty()) {
                                                // An empty response skips storing, and only the
                                                // dialog is closed.
                                                parseAndInsertShortDesc(response);
                                            }

                                            //Dismiss Progress Dialog
                                            if (!isFinishing() && mProgressDialog != null && mProgressDialog.isShowing()) {
                                                mProgressDialog.dismiss();
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        // Shows Volley's error message and closes the dialog; the
                                        // page keeps its previous content.
                                        Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                                        if (!isFinishing() && mProgressDialog != null && mProgressDialog.isShowing()) {
                                            mProgressDialog.dismiss();
                                        }
                                    }
                                }) {
                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {
                                Map<String, String> params = new HashMap<>();

                                params.put("questionsId", mQuestionDetailList.get(mPosition).getQuestionsId());

                                return params;
                            }
                        };
                        VolleySingleton.getInstance(DetailedActivity.this).addToRequestQueue(stringRequest);
                    } else {
                        //Dismiss Progress Dialog
                        if (!isFinishing() && mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }

                        Snackbar snackbar = Snackbar.make(coordinatorLayout, "Download once to read the " + mArticlePosition + " article in offline.Please check the internet connection.", Snackbar.LENGTH_LONG);
                        // Changing background and message text color
                        View snackbarView = snackbar.getView();
                        snackbarView.setBackgroundColor(Color.DKGRAY);
                        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
                        textView.setTextColor(Color.WHITE);
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        snackbar.show();
                    }
                }
            }
        };

        asyncTask.execute(result);
    }


    /**
     * Applies the app's brightness setting on each resume. From Android 6 this happens only when
     * Settings.System.canWrite reports that the app may write system settings; earlier versions
     * apply it directly.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(this)) {
                Utility.setAppBrightNess(this);
            }
        } else {
            Utility.setAppBrightNess(this);
        }
    }


    /**
     * Sets the bookmark and read icons from the flags of the article at mPosition, with plain
     * icons for an empty list. It then goes through the permission check, which renders when
     * storage can be written.
     */
    private void updateWebView() {
        if (mQuestionDetailList.size() > 0 && mQuestionDetailList.get(mPosition).getIsBookmark().equalsIgnoreCase("1")) {
            mImgBookmark.setImageResource(R.drawable.ic_star_border_green);
            mImgBookmark.setTag(R.drawable.ic_star_border_green);
        } else {
            mImgBookmark.setImageResource(R.drawable.ic_star_border_white);
            mImgBookmark.setTag(R.drawable.ic_star_border_white);
        }

        if (mQuestionDetailList.size() > 0 && mQuestionDetailList.get(mPosition).getIsRead().equalsIgnoreCase("1")) {
            mImgReadList.setImageResource(R.drawable.eye_outline_green);
            mImgReadList.setTag(R.drawable.eye_outline_green);
        } else {
            mImgReadList.setImageResource(R.drawable.ic_eye_outline);
            mImgReadList.setTag(R.drawable.ic_eye_outline);
        }

        // Rendering happens inside the permission check, or later in onRequestPermissionsResult.
        isStoragePermissionGranted();
    }


    /**
     * Stores the fetched short description for the article at mPosition in the background, then
     * calls showWebview on the UI thread. A null questionsShortDes is stored as an empty string.
     */
    private void parseAndInsertDetails(String result) {
        new AsyncTask<String, Void, Void>() {
            @Override
            protected Void doInBackground(String... params) {
                try {
                    JSONObject questionJsonObj = new JSONObject(params[0]);
                    // Anything other than "success" stores nothing, and showWebview still runs
                    // afterwards.
                    if (questionJsonObj != null && questionJsonObj.get("result").equals("success")) {
                        JSONObject mQuestionObj = questionJsonObj.getJSONObject("questionDetails");
                        String questionsShortDes = "";
                        if (!mQuestionObj.isNull("questionsShortDes")) {
                            questionsShortDes = mQuestionObj.getString("questionsShortDes");
                        }
                        List<QuestionsDetailsModel> mQuestionDetailsList = new ArrayList<>();
                        QuestionsDetailsModel mQuestionsDetailsModel = new QuestionsDetailsModel();
                        mQuestionsDetailsModel.setQuestionsId(mQuestionDetailList.get(mPosition).getQuestionsId());
                        mQuestionsDetailsModel.setQuestionsShortDes(questionsShortDes);
                        mQuestionDetailsList.add(mQuestionsDetailsModel);
                        // The row is keyed by the current article's id, read from
                        // mQuestionDetailList at mPosition.
                        db.insertQuestionsShortDec(mQuestionDetailsList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // The second showWebview call finds the stored text and renders it.
                showWebview();
            }
        }.execute(result);
    }


    /**
     * Stores the fetched short description like parseAndInsertDetails does, then renders directly
     * with the relatedTopics and relatedKeywords that parseAndInsert built. Nothing renders if the
     * text is still empty.
     */
    private void parseAndInsertShortDesc(String result) {
        new AsyncTask<String, Void, Void>() {
            @Override
            protected Void doInBackground(String... params) {
                try {
                    JSONObject questionJsonObj = new JSONObject(params[0]);
                    // Requires a "success" result and a questionDetails object, the same shape
                    // parseAndInsertDetails reads.
                    if (questionJsonObj != null && questionJsonObj.get("result").equals("success")) {
                        JSONObject mQuestionObj = questionJsonObj.getJSONObject("questionDetails");
                        for (int j = 0; j <= mQuestionObj.length(); j++) {
                            String questionsShortDes = "";
                            if (!mQuestionObj.isNull("questionsShortDes")) {
                                questionsShortDes = mQuestionObj.getString("questionsShortDes");
                            }
                            List<QuestionsDetailsModel> mQuestionDetailsList = new ArrayList<>();
                            QuestionsDetailsModel mQuestionsDetailsModel = new QuestionsDetailsModel();
                            mQuestionsDetailsModel.setQuestionsId(mQuestionDetailList.get(mPosition).getQuestionsId());
                            mQuestionsDetailsModel.setQuestionsShortDes(questionsShortDes);
                            mQuestionDetailsList.add(mQuestionsDetailsModel);
                            db.insertQuestionsShortDec(mQuestionDetailsList);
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
                String putHtml;
                // The stored text decides whether to render, not the response itself.
                if (!db.getQuestionShortDesc(mQuestionDetailList.get(mPosition).getQuestionsId()).isEmpty()) {
                    if (mTrendingModelList.size() > 0) {
                        putHtml = "<!doctype html> \n" +
                                "<html> \n" +
                                "<head> \n" +
                                "<meta charset=\"utf-8\">\n\n" +
                                "<title>News Template</title> \n" +
                                "<link href='http://fonts.googleapis.com/css?family=Roboto+Condensed:300italic,400italic,700italic,400,700,300' rel='stylesheet' type='text/css'>\n" +
                                "<link href='http://fonts.googleapis.com/css?family=Fira+Sans:300,400|Lora:400,700' rel='stylesheet' type='text/css'>\n" +
                                "<link href='http://fonts.googleapis.com/css?family=Hind:400,500,300' rel='stylesheet' type='text/css'>\n\n" +
                                "<style> \n" +
                                "body { padding: 0; margin: 0; margin-top: 3%; font-family: 'Hind', sans-serif; } \n" +
                                "article {  overflow:hidden; width: 82%; height: auto; min-height: 500px; margin: 0 auto; margin-top: 0px; padding: 0 7% 0 7% } \n" +
                                "h2, h3, h4, h5, h6{ color:rgba(26, 26, 26, 1); font-weight: normal; font-family: 'Lora', serif; } \n" +
                                "h1 { color: #101010; font-size: 22px; font-weight: normal; font-family: 'Lora', serif; margin: 0px; padding: 0px; } \n" +
                                ".dte { color: #717171; font-weight: 100; font-size: 15px; margin: 15px 0px 0px; padding: 0px; font-family: 'Roboto Condensed', sans-serif; } \n" +
                                "a { word-break: break-all; text-decoration: none; color: rgba(216, 25, 33, 0.88); } \n" +
                                "figure { width: 100%; height: auto; padding: 0; margin: 0; margin-bottom: 20px; } \n" +
                                "img { width: auto; height: auto; max-width:100%; display:block; text-align:center; margin: 5px 20px 7px 0px; max-width:100%; } \n" +
                                "hr { margin-bottom: 20px; margin-top:0px; border: 0px solid #000000; border-bottom-width: 1px;} \n" +
                                "p, table { color: #1b1b1b; font-size: 17px; font-family: 'Hind', sans-serif; line-height: 25px; font-weight: 400; } \n" +
                                "ul li  { color: #000000; font-size: 15px; margin-left: -50px; margin-right: 50px ; font-family: \\'Hind\\', sans-serif; } \n" +
                                ".cat { color: #969696; font-size: 16px; margin: 0px; } \n" +
                                ".wrp{width:100%; overflow:hidden; } \n" +
                                "td{ padding:15px; } \n" +
                                "table { border: 1px solid #B3B3B3; } \n" +
                                "related {background:url(relatedtopics.png) repeat-x; width: 100%%; height: auto; margin: 0 auto; margin-top: 0px; padding: 10px 0px 8%% 0px;} \n" +
                                "relatedkeyword {background:url(relatedtopics.png) repeat-x; width: 100%%; height: auto; margin: 0 auto; margin-top: 0px; padding: 10px 0px 8%% 0px;} \n" +
                                "@media only screen and (max-width: 550px) { \n" +
                                "h1 { font-size: 23px; } \n" +
                                "img { height: auto; float: none; margin-bottom: 0;} \n" +
                                ".rel-topic a{ text-decoration:none; color:#0c0c0c} \n" +
                                ".rel-topic li{ list-style-type: none; font:left; background-color: rgb(216, 216, 216); padding: 3px 10px; border-radius: 18px; font-size: 15px;} \n" +
                                ".rel-keyword a{ text-decoration:none; color:#ff0000} \n" +
                                ".rel-keyword li{font:left; font-size: 15px; margin:0 5px 10px 0} \n" +
                                "</style>  \n" +
                                "</head> \n" +
                                "<body> \n" +
                                "<article> \n" +
                                "<h1>" + Html.fromHtml(mQuestionDetailList.get(mPosition).getQuestionsName()) + "</h1> \n" +
                                "<h6 class=\"dte\"></h6> \n" +
                                "<hr noshade> \n" +
                                "<div class=\"wrp\">" + db.getQuestionShortDesc(mQuestionDetailList.get(mPosition).getQuestionsId()) + "</div> \n" +
                                "</article> \n\n\n" +
                                "<p style='margin:15px ;padding:0px 15px;'>RELATED TOPICS</p>" +
                                "<ul class=\"rel-topic\">" + relatedTopics + "</ul>" +
                                "<ul style='margin:15px;padding:0px 15px;'>RELEATED KEYWORDS</ul>" +
                                "<ul class=\"rel-keyword\">" + relatedKeywords + "</ul>" +
                                "</body> \n" +
                                "</html> ";
                    } else {

                        putHtml = "<!doctype html> \n" +
                                "<html> \n" +
                                "<head> \n" +
                                "<meta charset=\"utf-8\">\n\n" +
                                "<title>News Template</title> \n" +
                                "<link href='http://fonts.googleapis.com/css?family=Roboto+Condensed:300italic,400italic,700italic,400,700,300' rel='stylesheet' type='text/css'>\n" +
                                "<link href='http://fonts.googleapis.com/css?family=Fira+Sans:300,400|Lora:400,700' rel='stylesheet' type='text/css'>\n" +
                                "<link href='http://fonts.googleapis.com/css?family=Hind:400,500,300' rel='stylesheet' type='text/css'>\n\n" +
                                "<style> \n" +
                                "body { padding: 0; margin: 0; margin-top: 3%; font-family: 'Hind', sans-serif; } \n" +
                                "article {  overflow:hidden; width: 82%; height: auto; min-height: 500px; margin: 0 auto; margin-top: 0px; padding: 0 7% 0 7% } \n" +
                                "h2, h3, h4, h5, h6{ color:rgba(26, 26, 26, 1); font-weight: normal; font-family: 'Lora', serif; } \n" +
                                "h1 { color: #101010; font-size: 22px; font-weight: normal; font-family: 'Lora', serif; margin: 0px; padding: 0px; } \n" +
                                ".dte { color: #717171; font-weight: 100; font-size: 15px; margin: 15px 0px 0px; padding: 0px; font-family: 'Roboto Condensed', sans-serif; } \n" +
                                "a { word-break: break-all; text-decoration: none; color: rgba(216, 25, 33, 0.88); } \n" +
                                "figure { width: 100%; height: auto; padding: 0; margin: 0; margin-bottom: 20px; } \n" +
                                "img { width: auto; height: auto; max-width:100%; display:block; text-align:center; margin: 5px 20px 7px 0px; max-width:100%; } \n" +
                                "hr { margin-bottom: 20px; margin-top:0px; border: 0px solid #000000; border-bottom-width: 1px;} \n" +
                                "p, table { color: #1b1b1b; font-size: 17px; font-family: 'Hind', sans-serif; line-height: 25px; font-weight: 400; } \n" +
                                "ul li  { color: #000000; font-size: 15px; margin-left: -50px; margin-right: 50px ; font-family: \\'Hind\\', sans-serif; } \n" +
                                ".cat { color: #969696; font-size: 16px; margin: 0px; } \n" +
                                ".wrp{width:100%; overflow:hidden; } \n" +
                                "td{ padding:15px; } \n" +
                                "table { border: 1px solid #B3B3B3; } \n" +
                                "related {background:url(relatedtopics.png) repeat-x; width: 100%%; height: auto; margin: 0 auto; margin-top: 0px; padding: 10px 0px 8%% 0px;} \n" +
                                "relatedkeyword {background:url(relatedtopics.png) repeat-x; width: 100%%; height: auto; margin: 0 auto; margin-top: 0px; padding: 10px 0px 8%% 0px;} \n" +
                                "@media only screen and (max-width: 550px) { \n" +
                                "h1 { font-size: 23px; } \n" +
                                "img { height: auto; float: none; margin-bottom: 0;} \n" +
                                ".rel-topic a{ text-decoration:none; color:#0c0c0c} \n" +
                                ".rel-topic li{ list-style-type: none; font:left; background-color: rgb(216, 216, 216); padding: 3px 10px; border-radius: 18px; font-size: 15px;} \n" +
                                ".rel-keyword a{ text-decoration:none; color:#ff0000} \n" +
                                ".rel-keyword li{font:left; font-size: 15px; margin:0 5px 10px 0} \n" +
                                "</style>  \n" +
                                "</head> \n" +
                                "<body> \n" +
                                "<article> \n" +
                                "<h1>" +
                                Html.fromHtml(mQuestionDetailList.get(mPosition).getQuestionsName()) +
                                "</h1> \n" +
                                "<h6 class=\"dte\"></h6> \n" +
                                "<hr noshade> \n" +
                                "<div class=\"wrp\">" +
                                db.getQuestionShortDesc(mQuestionDetailList.get(mPosition).getQuestionsId()) +
                                "</div> \n" +
                                "</article> \n\n\n" +
                                "<p style='margin:15px ;padding:0px 15px;'>RELATED TOPICS</p>" +
                                "<ul class=\"rel-topic\">" + relatedTopics + "</ul>" +
                                "<ul style='margin:15px;padding:0px 15px;'></ul>" +
                                "<ul class=\"rel-keyword\">" + relatedKeywords + "</ul>" +
                                "</body> \n" +
                                "</html> ";

                    }

                    // Loads the page, replaces the last-read record, then installs the callbacks,
                    // as the other render paths do.
                    webview.loadDataWithBaseURL(null, putHtml, "text/html", "utf-8", null);
                    db.deleteLastRead();
                    if (mQuestionDetailList.size() > 0)
                        db.insertLastReadDetails(mQuestionDetailList.get(mPosition));

                    webViewListiner();

                }
            }
        }.execute(result);
    }

    /**
     * Turns horizontal flings on the article into next and previous navigation. A fling counts
     * when the finger moves more than 220 px sideways with a horizontal speed above 1300 px per
     * second. Example: from x 600 to x 300 at -2000 px/s is a leftward swipe, so the next article
     * loads.
     */
    private class CustomeGestureDetector extends GestureDetector.SimpleOnGestureListener {
        // Swipe properties, you can change it to make the swipe
        // longer or shorter and speed
        private static final int SWIPE_MIN_DISTANCE = 220;
        private static final int SWIPE_THRESHOLD_VELOCITY = 1300;

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            if (isFinishing()) return false;
            // The first event can be null on some platform versions, so both are checked before
            // use.
            if (e1 == null || e2 == null) return false;
            if (e1.getPointerCount() > 1 || e2.getPointerCount() > 1)
                return false;
            else {
                // right to left swipe .. Next Article
                try {
                    // Next article. Without defaultArticles, mPosition moves within the list and
                    // getDetailsfromDB reloads it for fresh flags. With defaultArticles,
                    // mCurrentPosition moves and that question's clips replace the list, shown
                    // from entry 0. Swipes during loading are not handled.
                    if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
                            && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY && !loadingStarted) {
                        // The upper bound is size - 1; for a list of 5, mPosition can reach 4.
                        if (!defaultArticles && mPosition < mQuestionDetailList.size() - 1) {
                            mArticlePosition = "next";
                            mPosition = mPosition + 1;
                            getDetailsfromDB();
                            if (mQuestionDetailList.get(mPosition).getIsRead().equalsIgnoreCase("1")) {
                                mImgReadList.setImageResource(R.drawable.eye_outline_green);
                                mImgReadList.setTag(R.drawable.eye_outline_green);
                            } else {
                                mImgReadList.setImageResource(R.drawable.ic_eye_outline);
                                mImgReadList.setTag(R.drawable.ic_eye_outline);
                            }
                            if (mQuestionDetailList.get(mPosition).getIsBookmark().equalsIgnoreCase("1")) {
                                mImgBookmark.setImageResource(R.drawable.ic_star_border_green);
                                mImgBookmark.setTag(R.drawable.ic_star_border_green);
                            } else {
                                mImgBookmark.setImageResource(R.drawable.ic_star_border_white);
                                mImgBookmark.setTag(R.drawable.ic_star_border_white);
                            }
                            webview.removeAllViews();
                            try {
                                showWebview();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if(defaultArticles && mCurrentPosition < totalCount - 1){
                            mArticlePosition = "next";
                            mCurrentPosition = mCurrentPosition + 1;
                            mQuestionDetailList.clear();
                            if(getIntent().hasExtra("book_name")) {
                                ArrayList<QuestionsDetailsModel> mQuestionsByIdList = db.getQuestionById(getIntent().getStringExtra("book_name"));
                                mQuestionDetailList = db.getQuestionDetailsClips(mQuestionsByIdList.get(mCurrentPosition).getQuestionsId());
                            }else{
                                if(mQuestionsByIdFullList.size() > 0){
                                    mQuestionDetailList = db.getQuestionDetailsClips(mQuestionsByIdFullList.get(mCurrentPosition));
                                }
                            }
                            if (mQuestionDetailList.get(mPosition).getIsRead().equalsIgnoreCase("1")) {
                                mImgReadList.setImageResource(R.drawable.eye_outline_green);
                                mImgReadList.setTag(R.drawable.eye_outline_green);
                            } else {
                                mImgReadList.setImageResource(R.drawable.ic_eye_outline);
                                mImgReadList.setTag(R.drawable.ic_eye_outline);
                            }
                            if (mQuestionDetailList.get(mPosition).getIsBookmark().equalsIgnoreCase("1")) {
                                mImgBookmark.setImageResource(R.drawable.ic_star_border_green);
                                mImgBookmark.setTag(R.drawable.ic_star_border_green);
                            } else {
                                mImgBookmark.setImageResource(R.drawable.ic_star_border_white);
                                mImgBookmark.setTag(R.drawable.ic_star_border_white);
                            }
                            webview.removeAllViews();
                            try {
                                showWebview();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // A recognised swipe is consumed even when the reader is already at the
                        // last article.
                        return true;
                    } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
                            && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY && !loadingStarted) {
                        // Previous article, the mirror of the next case, with 0 as the lower
                        // bound.
                        if (!defaultArticles && mPosition > 0 && (mPosition < mQuestionDetailList.size())) {
                            mArticlePosition = "previous";
                            mPosition = mPosition - 1;
                            getDetailsfromDB();
                            if (mQuestionDetailList.get(mPosition).getIsRead().equalsIgnoreCase("1")) {
                                mImgReadList.setImageResource(R.drawable.eye_outline_green);
                                mImgReadList.setTag(R.drawable.eye_outline_green);
                            } else {
                                mImgReadList.setImageResource(R.drawable.ic_eye_outline);
                                mImgReadList.setTag(R.drawable.ic_eye_outline);
                            }
                            if (mQuestionDetailList.get(mPosition).getIsBookmark().equalsIgnoreCase("1")) {
                                mImgBookmark.setImageResource(R.drawable.ic_star_border_green);
                                mImgBookmark.setTag(R.drawable.ic_star_border_green);
                            } else {
                                mImgBookmark.setImageResource(R.drawable.ic_star_border_white);
                                mImgBookmark.setTag(R.drawable.ic_star_border_white);
                            }
                            try {
                                showWebview();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }else if(defaultArticles && mCurrentPosition > 0 && mCurrentPosition <= totalCount - 1){
                            mArticlePosition = "previous";
                            mCurrentPosition = mCurrentPosition - 1;
                            mQuestionDetailList.clear();
                            if(getIntent().hasExtra("book_name")) {
                                ArrayList<QuestionsDetailsModel> mQuestionsByIdList = db.getQuestionById(getIntent().getStringExtra("book_name"));
                                mQuestionDetailList = db.getQuestionDetailsClips(mQuestionsByIdList.get(mCurrentPosition).getQuestionsId());
                            }else{
                                if(mQuestionsByIdFullList.size() > 0){
                                    mQuestionDetailList = db.getQuestionDetailsClips(mQuestionsByIdFullList.get(mCurrentPosition));
                                }
                            }
                            if (mQuestionDetailList.get(mPosition).getIsRead().equalsIgnoreCase("1")) {
                                mImgReadList.setImageResource(R.drawable.eye_outline_green);
                                mImgReadList.setTag(R.drawable.eye_outline_green);
                            } else {
                                mImgReadList.setImageResource(R.drawable.ic_eye_outline);
                                mImgReadList.setTag(R.drawable.ic_eye_outline);
                            }
                            if (mQuestionDetailList.get(mPosition).getIsBookmark().equalsIgnoreCase("1")) {
                                mImgBookmark.setImageResource(R.drawable.ic_star_border_green);
                                mImgBookmark.setTag(R.drawable.ic_star_border_green);
                            } else {
                                mImgBookmark.setImageResource(R.drawable.ic_star_border_white);
                                mImgBookmark.setTag(R.drawable.ic_star_border_white);
                            }
                            webview.removeAllViews();
                            try {
                                showWebview();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // As with the next swipe, the gesture is consumed even at the first
                        // article.
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        }
    }

    /**
     * Sets the thumbnail text size and the width of each strip cell. Type "1" screens use width /
     * 1.4 with 17 sp text; others use width / 2.1 in portrait or width / 3.5 in landscape, with 19
     * sp text. Example: 1080 px / 1.4 is 771.4, and the cast keeps 771 px.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTxtThumb;
        private ImageView mImgThumb;
        private FrameLayout mFrameThumbLayout;
        public ViewHolder(View itemView) {
            super(itemView);
            mTxtThumb = itemView.findViewById(R.id.mTxtThumb);
            mImgThumb = itemView.findViewById(R.id.mImgThumb);
            mFrameThumbLayout = itemView.findViewById(R.id.mFrameThumbLayout);
            // The same screen_type flag as elsewhere picks the smaller text size.
            if(getResources().getString(R.string.screen_type).equalsIgnoreCase("1")){
                mTxtThumb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            }else{
                mTxtThumb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
            }
            // The width comes from the current display metrics, so a rotation needs new holders,
            // which the new adapter from showFooterUI provides.
            DisplayMetrics metric = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metric);
            FrameLayout.LayoutParams flp;
            if(getResources().getString(R.string.screen_type).equalsIgnoreCase("1")){
                 flp = new FrameLayout.LayoutParams((int) (metric.widthPixels / 1.4),
                        FrameLayout.LayoutParams.MATCH_PARENT);
            }else{
                if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                    flp = new FrameLayout.LayoutParams((int) (metric.widthPixels / 2.1),
                            FrameLayout.LayoutParams.MATCH_PARENT);
                }else{
                    flp = new FrameLayout.LayoutParams((int) (metric.widthPixels / 3.5),
                            FrameLayout.LayoutParams.MATCH_PARENT);
                }
            }

            // Height matches the strip, so only the width changes by screen type.
            mFrameThumbLayout.setLayoutParams(flp);
        }
    }


    /**
     * Binds mQuestionDetailImageList to the strip. A tap switches the article and hides the strip.
     */
    public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            // Inflated without a parent, so the item root's layout parameters are not applied;
            // ViewHolder sets the frame size itself.
            View view = LayoutInflater.from(DetailedActivity.this)
                    .inflate(R.layout.thumb_layout, null);

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            // Every holder is created by onCreateViewHolder above, so the cast holds.
            final ViewHolder viewHolder = (ViewHolder) holder;

            viewHolder.mTxtThumb.setText(mQuestionDetailImageList.get(position).getQuestionsName());
            // The last path part, with spaces as %20, is passed to displayImage as its second
            // argument. Example: ".../img/my pic.jpg" gives "my%20pic.jpg".
            int index = mQuestionDetailImageList.get(position).getImageUrl().replace(" ", "%20").replace("'", "\\'").lastIndexOf('/');
            String filepathExtension= mQuestionDetailImageList.get(position).getImageUrl().replace(" ", "%20").substring(index + 1);

            // The text sits centred when there is no image or the image fails to load, and at the
            // bottom left over a loaded image.
            if (!mQuestionDetailImageList.get(position).getImageUrl().isEmpty()){
                mImageLoader.displayImage(mQuestionDetailImageList.get(position).getImageUrl(),filepathExtension,viewHolder.mImgThumb, options, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // A failed load keeps the default_bg placeholder and centres the title
                        // over it.
                        viewHolder.mTxtThumb.setGravity(Gravity.CENTER);

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // Once the image is shown, the title moves to the bottom left.
                        viewHolder.mTxtThumb.setGravity(Gravity.BOTTOM | Gravity.LEFT);

                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                }, new ImageLoadingProgressListener() {
                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current, int total) {
                    }
                });
            }
            else{
                viewHolder.mTxtThumb.setGravity(Gravity.CENTER);
            }


            // The item position is kept as the view id so the click handler can read it back
            viewHolder.mFrameThumbLayout.setId(position);
            // Each tap reads the item index back from the view id set just above.
            viewHolder.mFrameThumbLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Each branch first sets refreshWebview to false, so later reloads use the
                    // launch source again, then picks the article and updates the icons from its
                    // flags.
                    if (getIntent().hasExtra("from_notification")){
                        refreshWebview=false;
                        mPosition = v.getId();
                        if (mQuestionDetailList.get(mPosition).getIsRead().equalsIgnoreCase("1")){
                            mImgReadList.setImageResource(R.drawable.eye_outline_green);
                            mImgReadList.setTag(R.drawable.eye_outline_green);
                        }
                        else {
                            mImgReadList.setImageResource(R.drawable.ic_eye_outline);
                            mImgReadList.setTag(R.drawable.ic_eye_outline);
                        }
                        if (mQuestionDetailList.get(mPosition).getIsBookmark().equalsIgnoreCase("1")){
                            mImgBookmark.setImageResource(R.drawable.ic_star_border_green);
                            mImgBookmark.setTag(R.drawable.ic_star_border_green);
                        }
                        else {
                            mImgBookmark.setImageResource(R.drawable.ic_star_border_white);
                            mImgBookmark.setTag(R.drawable.ic_star_border_white);

                        }
                    }

                    else if (getIntent().hasExtra("from_photo_gallery")){
                        refreshWebview=false;

                        mPosition = v.getId();
                        if (mQuestionDetailList.get(mPosition).getIsRead().equalsIgnoreCase("1")){
                            mImgReadList.setImageResource(R.drawable.eye_outline_green);
                            mImgReadList.setTag(R.drawable.eye_outline_green);
                        }
                        else {
                            mImgReadList.setImageResource(R.drawable.ic_eye_outline);
                            mImgReadList.setTag(R.drawable.ic_eye_outline);
                        }
                        if (mQuestionDetailList.get(mPosition).getIsBookmark().equalsIgnoreCase("1")){
                            mImgBookmark.setImageResource(R.drawable.ic_star_border_green);
                            mImgBookmark.setTag(R.drawable.ic_star_border_green);
                        }
                        else {
                            mImgBookmark.setImageResource(R.drawable.ic_star_border_white);
                            mImgBookmark.setTag(R.drawable.ic_star_border_white);

                        }
                    }
                    else if (!getIntent().hasExtra("back_from") && getIntent().hasExtra("detaillist")){
                        refreshWebview=false;
                        mPosition = v.getId();
                        if (mQuestionDetailList.get(mPosition).getIsRead().equalsIgnoreCase("1")){
                            mImgReadList.setImageResource(R.drawable.eye_outline_green);
                            mImgReadList.setTag(R.drawable.eye_outline_green);
                        }
                        else {
                            mImgReadList.setImageResource(R.drawable.ic_eye_outline);
                            mImgReadList.setTag(R.drawable.ic_eye_outline);
                        }
                        if (mQuestionDetailList.get(mPosition).getIsBookmark().equalsIgnoreCase("1")){
                            mImgBookmark.setImageResource(R.drawable.ic_star_border_green);
                            mImgBookmark.setTag(R.drawable.ic_star_border_green);
                        }
                        else {
                            mImgBookmark.setImageResource(R.drawable.ic_star_border_white);
                            mImgBookmark.setTag(R.drawable.ic_star_border_white);

                        }
                    }
                    else if (!getIntent().hasExtra("from")){
                        // Launches without "from" treat the tap as a new source index:
                        // mCurrentPosition becomes the tapped item, and entry 0 of its clips is
                        // shown.
                        refreshWebview=false;
                        mPosition = 0;
                        mCurrentPosition = v.getId();
                        // The "book_name" extra wins over mQuestionsByIdFullList; after a keyword
                        // search its results are read again and the tapped one is shown. If none
                        // applies, the clip list already loaded is kept.
                        if (getIntent().hasExtra("book_name")) {
                            ArrayList<QuestionsDetailsModel> mQuestionsByIdList = db.getQuestionById(getIntent().getStringExtra("book_name"));
                            mQuestionDetailList = db.getQuestionDetailsClips(mQuestionsByIdList.get(mCurrentPosition).getQuestionsId());
                        }
                        else if (mQuestionsByIdFullList.size()>0) {
                            mQuestionDetailList = db.getQuestionDetailsClips(mQuestionsByIdFullList.get(mCurrentPosition));
                        }
                        else if (mChapterName != null && !mChapterName.isEmpty()) {
                            mQuestionDetailList = db.getQuestionsSearch(mChapterName);
                            mPosition = mCurrentPosition;
                        }
                        // The entry at mPosition is read, so the reloaded list must hold it.
                        if (mQuestionDetailList.get(mPosition).getIsRead().equalsIgnoreCase("1")){
                            mImgReadList.setImageResource(R.drawable.eye_outline_green);
                            mImgReadList.setTag(R.drawable.eye_outline_green);
                        }
                        else {
                            mImgReadList.setImageResource(R.drawable.ic_eye_outline);
                            mImgReadList.setTag(R.drawable.ic_eye_outline);
                        }
                        if (mQuestionDetailList.get(mPosition).getIsBookmark().equalsIgnoreCase("1")){
                            mImgBookmark.setImageResource(R.drawable.ic_star_border_green);
                            mImgBookmark.setTag(R.drawable.ic_star_border_green);
                        }
                        else {
                            mImgBookmark.setImageResource(R.drawable.ic_star_border_white);
                            mImgBookmark.setTag(R.drawable.ic_star_border_white);

                        }
                    }
                    else{
                        // Launches from a saved list treat the tapped index as a position in the
                        // current mQuestionDetailList.
                        refreshWebview=false;

                        mPosition = v.getId();
                        if (mQuestionDetailList.get(mPosition).getIsRead().equalsIgnoreCase("1")){
                            mImgReadList.setImageResource(R.drawable.eye_outline_green);
                            mImgReadList.setTag(R.drawable.eye_outline_green);
                        }
                        else {
                            mImgReadList.setImageResource(R.drawable.ic_eye_outline);
                            mImgReadList.setTag(R.drawable.ic_eye_outline);
                        }
                        if (mQuestionDetailList.get(mPosition).getIsBookmark().equalsIgnoreCase("1")){
                            mImgBookmark.setImageResource(R.drawable.ic_star_border_green);
                            mImgBookmark.setTag(R.drawable.ic_star_border_green);
                        }
                        else {
                            mImgBookmark.setImageResource(R.drawable.ic_star_border_white);
                            mImgBookmark.setTag(R.drawable.ic_star_border_white);

                        }
                    }
                    // Renders the chosen article, then the strip slides out.
                    try {
                        showWebview();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // The strip is hidden after every tap, and the next preview tap reloads it.
                    Animation anim  = AnimationUtils.loadAnimation(DetailedActivity.this, R.anim.slide_out_down);
                        horizontal_recycler_view.setAnimation(anim);
                        horizontal_recycler_view.setVisibility(View.GONE);
                }
            });


        }

        /**
         * The count follows the current image list, which each preview tap clears and refills.
         */
        @Override
        public int getItemCount() {
            return mQuestionDetailImageList.size();
        }
    }
}
