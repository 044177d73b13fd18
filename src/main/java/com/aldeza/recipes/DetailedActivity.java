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

/**
 * Shows one article in a web view with a horizontal strip of further articles, plus bookmark,
 * read-list, crop and share actions. Which articles are loaded depends on the intent extras read
 * in init.
 */
public class DetailedActivity extends AppCompatActivity implements View.OnClickListener {


    private static String ROOT_DIRECTORY;
    public static FloatingActionMenuShare menu1;
    private DisplayImageOptions options;
    private ImageLoader mImageLoader;
    private File mMyDirectory;
    private CustomProgressBar mProgressDialog;
    private FrameLayout.LayoutParams fp;
    private Random r;
    private String filepathExtension;
    private Uri outputUri;
    private ImageView mImgBookmark, mImgPreview, mImgReadList;
    private DBHelper db;
    private SharedPreferences mSharedPref;
    private SharedPreferences.Editor edit;
    private long mTime;
    private CoordinatorLayout coordinatorLayout;
    private Toolbar toolbar;
    private CustomWebView webview;
    private LinearLayout mTitle_back;
    private LinearLayout ll;
    private LinearLayoutManager horizontalLayoutManager;
    private RecyclerView horizontal_recycler_view;
    private ImageAdapter mImageAdapter;
    private int pastVisiblesItems;
    private int visibleItemCount;
    private int totalItemCount;
    private boolean refreshWebview;
    private String questionId = "";
    private StringBuilder stringBufferRelatedTopics, stringBufferRelatedKeywords;
    private String relatedTopics;
    private String relatedKeywords;
    private ArrayList<QuestionsDetailsModel> mQuestionDetailList = new ArrayList<>();
    private ArrayList<QuestionsDetailsModel> mQuestionDetailImageList = new ArrayList<>();
    private ArrayList<TrendingModel> mTrendingModelList = new ArrayList<>();
    private LinearLayout mLinearAdsDetail;
    private int mCurrentPosition;
    private int mPosition = 0;
    private int totalCount;
    private String mChapterName = "";
    private boolean loadingStarted = false;
    private boolean defaultArticles = false;
    private boolean isAllIDLoaded = false;
    private ArrayList<String> questionIdList = new ArrayList<>();
    private ArrayList<QuestionsDetailsModel> relatedTopicList = new ArrayList<>();
    private ArrayList<HealthTipsDetailModel> healthTipsList = new ArrayList<>();
    private ArrayList<String> mQuestionsByIdFullList = new ArrayList<>();
    private String mArticlePosition = "this";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.detailed_activity);

        // The screen_type resource "1" locks this screen to portrait.
        if (getResources().getString(R.string.screen_type).equalsIgnoreCase("1")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Any exception in init is printed and the rest of init is skipped, so views bound after
        // the failing step stay unset.
        try {
            init();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() {


        mSharedPref = getSharedPreferences("MY_PREF_NAME", MODE_PRIVATE);
        edit = mSharedPref.edit();

        // Image cache folder, hidden by the leading dot. With the default folder name it is
        // "<external storage>/.Medicine/Images/". It must be set before the ImageLoader disk cache
        // below is built from it.
        ROOT_DIRECTORY = Environment.getExternalStorageDirectory().getAbsolutePath() + "/." + mSharedPref.getString("app_folder_path", "Medicine") + "/Images/";

        mImageLoader = ImageLoader.getInstance();
        // Configures the shared ImageLoader singleton. Its disk cache has no size limit, and
        // images are resized to at most 480x320 before being written to disk.
        mImageLoader.init(new ImageLoaderConfiguration.Builder(this)
                .threadPoolSize(3).threadPriority(Thread.NORM_PRIORITY)
                .diskCache(new UnlimitedDiskCache(new File(ROOT_DIRECTORY)))
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheExtraOptions(480, 320, null).build()
        );
        // One placeholder covers loading, empty URI and failure. RGB_565 uses 2 bytes per pixel
        // instead of 4 and drops alpha.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_bg)
                .showImageForEmptyUri(R.drawable.default_bg)
                .showImageOnFail(R.drawable.default_bg)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        setStatusBarColor();
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        mProgressDialog = new CustomProgressBar(this, false);
        mProgressDialog.setCancelable(true);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The toolbar is tinted only when a theme colour is stored. A malformed colour string
        // makes parseColor throw, which ends init through the catch in onCreate.
        if (!mSharedPref.getString("Theme_Color", "").equals("")) {
            toolbar.setBackgroundColor(Color.parseColor(mSharedPref.getString("Theme_Color", "#ffffff")));
        }
        webview = (CustomWebView) findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(false);
        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // The cache and history are cleared on every open, and JavaScript stays disabled for the
        // rendered article.
        webview.clearCache(true);
        webview.clearHistory();

        webview.setGestureDetector(new GestureDetector(new CustomeGestureDetector()));

        mTitle_back = (LinearLayout) findViewById(R.id.title_back);
        mTitle_back.setOnClickListener(this);


        LinearLayout mLinearYoutube = (LinearLayout) findViewById(R.id.mLinearYoutube);
        mLinearYoutube.setOnClickListener(this);


        //------- floating menu setting
        menu1 = (FloatingActionMenuShare) findViewById(R.id.menu1);
        // menu1 is static, so each newly created DetailedActivity replaces the instance it refers
        // to.
        menu1.setInstance(DetailedActivity.this);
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
        // The default is a semi-transparent black (alpha 0x99).
        horizontal_recycler_view.setBackgroundColor(Color.parseColor(mSharedPref.getString("Theme_Color_Status", "#99000000")));

        showFooterUI();

        db = new DBHelper(this);

        // get Health Tips list
        healthTipsList.clear();
        healthTipsList = db.getHealthTipsDetailsList();

        mQuestionsByIdFullList.clear();
        mQuestionDetailList.clear();
        questionIdList.clear();
        mTrendingModelList.clear();


        //---- get trending list
        mTrendingModelList = db.getTrendingList();

        if (getIntent().hasExtra("from")) {
            // readList and bookmark also collect question IDs into questionIdList. history does
            // not.
            if (getIntent().getStringExtra("from").equalsIgnoreCase("readList")) {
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
                mCurrentPosition = getIntent().getIntExtra("mPosition", 0);
                mPosition = mCurrentPosition;
                mQuestionDetailList = db.getHistoryList();
            } else if (getIntent().getStringExtra("from").equalsIgnoreCase("clipping")) {
                // The "mPosition" extra indexes the clippings list, not the articles, so the
                // article position is reset to 0 for the single clipped question.
                ArrayList<ClippingsModel> mClippingList = db.getMyClippings();
                mQuestionDetailList = db.getQuestionDetailsClips(mClippingList.get(getIntent().getIntExtra("mPosition", 0)).getQuestionsId());
                mPosition = 0;
                mCurrentPosition = 0;
            } else {
                mPosition = 0;
                mCurrentPosition = 0;
                ArrayList<QuestionsDetailsModel> mQuestionDetailLastReadList = db.getLastReadDetails();
                // Opens the first last-read entry. An empty last-read list throws here, and the
                // try in onCreate catches it.
                mQuestionDetailList = db.getQuestionDetailsClips(mQuestionDetailLastReadList.get(0).getQuestionsId());
            }
        } else {
            // A model passed without "back_from" is shown alone. Its fields are copied into a new
            // model, and position is 0.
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
                if (getIntent().hasExtra("back_from") && getIntent().hasExtra("detaillist")) {
                    defaultArticles = true;
                    // This path reads the "position" extra, not "mPosition". mPosition stays 0
                    // because the loaded list holds only the article at that index.
                    mCurrentPosition = getIntent().getIntExtra("position", 0);
                    mPosition = 0;

                    if (getIntent().hasExtra("book_name")) {
                        ArrayList<QuestionsDetailsModel> mQuestionsByIdList = db.getQuestionById(getIntent().getStringExtra("book_name"));
                        mQuestionDetailList = db.getQuestionDetailsClips(mQuestionsByIdList.get(mCurrentPosition).getQuestionsId());
                        totalCount = db.getQuestionChapterCount(getIntent().getStringExtra("book_name"));
                    } else {

                        // Marks that this branch calls updateWebView itself, so the general call
                        // after the views are bound is skipped.
                        isAllIDLoaded = true;
                        if (mQuestionsByIdFullList.size() == 0) {
                            // Loads every question ID off the main thread. The fields assigned in
                            // doInBackground are read in onPostExecute, which runs on the main
                            // thread after it.
                            new AsyncTask<Void, Void, Void>() {
                                @Override
                                protected void onPreExecute() {
                                    super.onPreExecute();
                                    // If the dialog is already showing it is dismissed, otherwise
                                    // it is shown; nothing happens once the activity is finishing.
                                    if (!isFinishing() && mProgressDialog != null && mProgressDialog.isShowing()) {
                                        mProgressDialog.dismiss();
                                    } else if (!isFinishing() && mProgressDialog != null && !mProgressDialog.isShowing()) {
                                        mProgressDialog.show();
                                    }
                                }

                                @Override
                                protected Void doInBackground(Void... voids) {
                                    mQuestionsByIdFullList = db.getQuestionIDs();
                                    // With no IDs, mQuestionDetailList keeps its current contents
                                    // and mCurrentPosition is not used. Otherwise mCurrentPosition
                                    // must be a valid index into the ID list.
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
                }else if(getIntent().hasExtra("from_notification")){
                    // The "questionId" extra is stored in mChapterName and used as a question ID.
                    // totalCount 0 turns off paging in the strip.
                    mCurrentPosition = getIntent().getIntExtra("mPosition", 0);
                    mPosition = mCurrentPosition;
                    mChapterName = getIntent().getStringExtra("questionId");
                    mQuestionDetailList = db.getQuestionDetailsClips(mChapterName);
                    totalCount = 0;
                } else if(getIntent().hasExtra("from_photo_gallery")){
                    mCurrentPosition = getIntent().getIntExtra("mPosition", 0);
                    mPosition = mCurrentPosition;
                    mChapterName = getIntent().getStringExtra("questionId");
                    mQuestionDetailList = db.getQuestionDetailsClips(mChapterName);
                    totalCount = 0;
                }else {
                    // Without an "mPosition" extra, mChapterName stays empty and the
                    // default-articles branch below is taken.
                    if (getIntent().hasExtra("mPosition")) {
                        mCurrentPosition = getIntent().getIntExtra("mPosition", 0);
                        mChapterName = getIntent().getStringExtra("chapter_name");
                    }
                    // A non-empty chapter name loads search results, and mPosition follows the
                    // requested index within them.
                    if (mChapterName != null && !mChapterName.isEmpty()) {
                        mQuestionDetailList = db.getQuestionsSearch(mChapterName);
                        totalCount = db.getQuestionsSearchCount(mChapterName);
                        mPosition = mCurrentPosition;
                    } else {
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

        // The first health-tips row decides the banner: an empty ad ID hides the ad container
        // instead.
        if (healthTipsList.size() > 0 && !healthTipsList.get(0).getAds_banner_id_android().isEmpty()) {
            showBannerAd(healthTipsList.get(0).getAds_banner_id_android());
        } else {
            mLinearAdsDetail.setVisibility(View.GONE);
        }

        // Skipped when the full ID list is loaded in the branches that set isAllIDLoaded. There,
        // updateWebView already runs from onPostExecute or straight after the synchronous load, so
        // calling it here too would render twice.
        if (!isAllIDLoaded) {
            updateWebView();
        }

        horizontal_recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                visibleItemCount = horizontalLayoutManager.getChildCount();

                totalItemCount = horizontalLayoutManager.getItemCount();
                pastVisiblesItems = horizontalLayoutManager.findFirstVisibleItemPosition();

                // One past the index of the last visible item. Example: first visible 7, 3
                // children gives 10, which meets a total of 10 items.
                int last_item = pastVisiblesItems + visibleItemCount;

                // load the next page of articles once the end of the list is reached
                if (last_item > 0 && totalItemCount > 0 && last_item >= totalItemCount) {
                    // Pages in more articles only when the last visible item is the last loaded
                    // one and fewer than totalCount are loaded. With totalCount 0 (notification
                    // and gallery paths) this never fires. Example: 10 loaded, totalCount 25,
                    // phone layout: fetch offset 10, count 10, giving 20.
                    if (last_item == mQuestionDetailList.size() && mQuestionDetailList.size() < totalCount) {
                        int articleCount;
                        // The same screen_type flag that locks portrait in onCreate picks the page
                        // size here: 10 articles when it is "1", 18 otherwise.
                        if (getResources().getString(R.string.screen_type).equals("1")) {
                            articleCount = 10;
                        } else {
                            articleCount = 18;
                        }
                        mQuestionDetailList.addAll(db.getQuestionDetails(mQuestionDetailList.size(), articleCount));
                        mImageAdapter.notifyDataSetChanged();
                    }
                }
            }
        });


    }






}
