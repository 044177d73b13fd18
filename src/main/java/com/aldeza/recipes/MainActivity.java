/*
 * Runs the app's main screen: a content frame holding one fragment at a time, a two-sided slide
 * menu whose left items mostly switch that fragment and whose right items open reading-setting
 * dialogs, and pop-ups for search, trending keywords, chapter filtering and exit. On create it
 * reads a first page of questions from DBHelper. When none are stored, it downloads them with
 * Volley, and parseAndInsert stores them on a background AsyncTask before the start fragment
 * appears. Reading settings live in the MY_PREF_NAME preferences through one shared Editor, and
 * refreshFragment pushes each change into the fragment held in selectedFragment. Clicks on the
 * menu items, toolbar icons and floating buttons pass through onClick, whose common tail logs the
 * choice to Flurry and recomputes the toolbar buttons from selectedFragment, so branches that
 * change content set that field before they call changeFragment.
 */
package com.aldeza.recipes;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.aldeza.recipes.db.DBHelper;
import com.aldeza.recipes.fragments.AboutUsFragment;
import com.aldeza.recipes.fragments.AudioFragment;
import com.aldeza.recipes.fragments.BookFragment;
import com.aldeza.recipes.fragments.BookmarkFragment;
import com.aldeza.recipes.fragments.ClippingFragment;
import com.aldeza.recipes.fragments.DetailedFragment;
import com.aldeza.recipes.fragments.DictionaryFragment;
import com.aldeza.recipes.fragments.FruitsVitaminsFragment;
import com.aldeza.recipes.fragments.HealthFragment;
import com.aldeza.recipes.fragments.HistoryFragment;
import com.aldeza.recipes.fragments.ImageFragment;
import com.aldeza.recipes.fragments.LastReadFragment;
import com.aldeza.recipes.fragments.NotesFragment;
import com.aldeza.recipes.fragments.ReadListFragment;
import com.aldeza.recipes.fragments.ReminderFragment;
import com.aldeza.recipes.fragments.VideoGalleryFragment;
import com.aldeza.recipes.model.ColorPicker;
import com.aldeza.recipes.model.GetArrImages;
import com.aldeza.recipes.model.HealthTipsDetailModel;
import com.aldeza.recipes.model.QuestionsDetailsModel;
import com.aldeza.recipes.model.TrendingModel;
import com.aldeza.recipes.utils.CatLoadingView;
import com.aldeza.recipes.utils.FloatingActionButton;
import com.aldeza.recipes.utils.FloatingActionMenu;
import com.aldeza.recipes.utils.FlurryEvent;
import com.aldeza.recipes.utils.KitkatTintColor;
import com.aldeza.recipes.utils.Utility;
import com.aldeza.recipes.utils.VolleySingleton;
import com.aldeza.recipes.view.PostStoryDialog;
import com.aldeza.recipes.view.ResideMenu;
import com.aldeza.recipes.view.ResideMenuItem;
import com.wefika.flowlayout.FlowLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.blurry.Blurry;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is the single OnClickListener for its own toolbar views, floating buttons and every
 * ResideMenu item. onClick tells menu items apart by object identity and layout views by their id,
 * so both kinds can share one handler.
 */
public class MainActivity extends AppCompatActivity implements OnClickListener {
    /**
     * Request code passed to the Play services error dialog in checkPlayServices. onActivityResult
     * acts only on RESULT_LOAD_IMAGE, so a result with this code is ignored there.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * The fragment this activity last placed in the content frame. refreshFragment,
     * onConfigurationChanged, the broadcast receiver, onRestart and the visibility checks at the
     * end of onClick all dispatch on its runtime type. popBackStack in onBackPressed changes the
     * frame without touching this field.
     */
    private Fragment selectedFragment;
    /**
     * One DBHelper serves the whole activity. It is also called from background threads in
     * parseAndInsert, parseAndInsertTrendingKeyword and updateQuestionID.
     */
    private DBHelper db;
    /**
     * Adapter of the chapter grid in showFilterDialog. A row click calls notifyDataSetChanged on
     * it so the highlight moves to the tapped chapter.
     */
    private ChapterAdapter mChapterAdapter;
    private GoogleApiClient client;

    /**
     * Registered in onCreate for the com.health.tips action and unregistered in onDestroy. The two
     * calls must stay paired, or Android reports a leaked receiver when the activity is destroyed.
     */
    private RefreshTipsBroadcastReceiver mRefreshTipsBroadcastReceiver;

    /**
     * Milliseconds since the last trending fetch, written as a side effect each time
     * isTrendingUpdateDue runs.
     */
    private long timeSinceTrendingUpdate;

    private Toolbar toolbar;

    /**
     * Toolbar icons. setUpMenu wires most of them to onClick, and onCreate wires the refresh icon.
     */
    private ImageView mImgChapter, mImgAddNotes, mImgAddReminder, mImgSearch, mImgRefresh, mImgVideo;
    /**
     * mLinearShowAll is the bar whose tap reloads an unfiltered DetailedFragment, mLinearRefresh
     * the offline retry bar that downloadQuestions shows, and mLinearAds the container that
     * showBannerAd fills.
     */
    private LinearLayout mLinearShowAll, mLinearRefresh, mLinearAds;
    /**
     * Value of R.string.screen_type. "1" locks portrait and picks the single-column and
     * larger-share dialog sizes throughout this class; any other value picks the other variants.
     */
    private String mScreenType;
    /**
     * Hidden image folder on external storage: a dot, then app_folder_path, then /Images/. With
     * the default folder name this is <external storage>/.Medicine/Images/.
     * isStoragePermissionGranted creates it on demand.
     */
    private File mMyDirectory;
    private CoordinatorLayout coordinatorLayout;
    private LinearLayout linearMainActivity;

    private FloatingActionButton mVideoFab, mEbookFab, searchFab;
    /**
     * Static, so it holds the floating menu of the most recently created MainActivity. onCreate
     * hands this activity to the menu through setInstance.
     */
    public static FloatingActionMenu menu1;

    /**
     * Request code of the image chooser started in onRequestPermissionsResult and matched in
     * onActivityResult.
     */
    public static final int RESULT_LOAD_IMAGE = 300;
    /**
     * Permission request code whose grant opens the image chooser in onRequestPermissionsResult.
     * Code 1, used by isStoragePermissionGranted, is a separate path that shows the start
     * fragment.
     */
    public static final int REQUEST_READ_EXTERNAL_STORAGE = 301;

    private boolean showNotesFragment;

    /**
     * mEdit_search belongs to the current search dialog and mEditTxtTrending to the current
     * trending dialog. Each is replaced whenever its dialog is built again.
     */
    private EditText mEdit_search, mEditTxtTrending;
    private ListView mListSearch, mListFontStyle;

    /**
     * Which setting the colour dialog edits: 0 for the text colour (Txt_Color) and 1 for the theme
     * colour (Theme_Color and Theme_Color_Status). colorTheme and its select button both branch on
     * this value.
     */
    private int mRightDrawerChildPosition;

    private ToggleButton mToggleButton;
    /**
     * Display names of the font styles. Their order must match the position-to-file mapping in
     * fontStyle's item click listener, because the tapped position is what gets saved as
     * font_style_position.
     */
    private ArrayList<String> mTxtArrayList = new ArrayList<>();

    /**
     * mRefreshFragment makes the next back press show the exit dialog after onBackPressed has
     * swapped in a fresh DetailedFragment, and each onClick clears it. isShowAll carries the
     * show-all bar through the tail of the next onClick.
     */
    private boolean mRefreshFragment, isShowAll;

    /**
     * Preview swatch in the colour dialog. handleColorClick recolours its background, so that
     * background must be a GradientDrawable shape.
     */
    private ImageView mImageViewSelected;
    private ArrayList<ColorPicker> mColorPickerArray;
    /**
     * Last swatch tapped in any colour dialog, as a #RRGGBB string. It is not reset when a dialog
     * opens, so pressing select without tapping a swatch saves the previous pick again.
     */
    private String mSelectedTxtColor;
    /**
     * First page of questions read in onCreate. parseAndInsert also clears and refills it on a
     * background thread before the rows are stored.
     */
    private ArrayList<QuestionsDetailsModel> mQuestionsDetailList = new ArrayList<>();
    /**
     * Image rows that parseAndInsert gathers from each question's images array and writes with
     * insertQuestionsDetailsImages.
     */
    private ArrayList<GetArrImages> mGetArrImagesList = new ArrayList<>();
    /**
     * Trending keywords shown by trendingPopup. The field is swapped for a new list from the
     * database or the search filter, and getTrendingWords indexes it by each chip's view id.
     */
    private ArrayList<TrendingModel> mTrendingList = new ArrayList<>();

    /**
     * Backing list of SearchAdapter. getQuestionsFromDB and searchQuestionDB replace the
     * reference, and the adapter reads the field on every call, so it follows the new list after
     * notifyDataSetChanged.
     */
    private ArrayList<QuestionsDetailsModel> mQuestionsDBSearchArrayList = new ArrayList<>();
    private SharedPreferences mSharedPref;
    /**
     * One Editor shared by all settings code. Each caller puts its keys and then calls commit(),
     * which writes synchronously; any key put earlier and not yet committed is written by
     * whichever commit comes next.
     */
    private Editor edit;
    private SearchAdapter mSearchAdapter;
    private Dialog mSearchDialog;
    /**
     * Label sent to Flurry at the end of onClick. Branches that set it to "" skip the event.
     */
    private String selectedMenu = "Home";
    /**
     * Loading spinner shown through the support fragment manager during the question and trending
     * downloads, and closed with dismissAllowingStateLoss when they finish.
     */
    private CatLoadingView mProgressDialog;

    private float curBrightnessValue = 0;
    /**
     * Two-sided slide menu: the left side holds navigation items, the right side holds reading
     * settings.
     */
    private ResideMenu resideMenu;
    private ResideMenuItem itemHome;
    private ResideMenuItem itemEBooks;
    private ResideMenuItem itemTrending;
    private ResideMenuItem itemMyClippings;
    private ResideMenuItem itemBookmark;
    private ResideMenuItem itemLastRead;
    private ResideMenuItem itemReadedList;

    private ResideMenuItem itemHistory;

    private ResideMenuItem itemReset_to_Default;
    private ResideMenuItem itemBrightness;
    private ResideMenuItem itemFont;
    private ResideMenuItem itemFont_Style;
    private ResideMenuItem itemText_Color;
    private ResideMenuItem itemTheme_Color;
    private ResideMenuItem itemNight_Mode;
    private ResideMenuItem itemNotes;
    private ResideMenuItem itemReminder;

    private ResideMenuItem itemAbout_Us;

    /**
     * Distinct chapter names for the filter dialog, read from getUniqueChapterName.
     */
    private ArrayList<QuestionsDetailsModel> mMenuArrayList = new ArrayList<>();
    /**
     * Configuration rows from the database. Entry 0 supplies the banner ad id, the app name and
     * the trending category id, so code reading it checks the size first or runs inside a try.
     */
    private ArrayList<HealthTipsDetailModel> healthTipsList = new ArrayList<>();

    private CustomTextViewStyle mCustomTextViewStyle;
    /**
     * Kept after the dialog is shown, so onActivityResult can hand the picked image to the dialog
     * that asked for it.
     */
    private PostStoryDialog mPostStoryDialog;
    private TextView txtPostTips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // screen_type "1" fixes the activity in portrait; other layouts rotate with the device.
        if (getResources().getString(R.string.screen_type).equalsIgnoreCase("1"))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Read once and reused by showFilterDialog; other methods read the resource again.
        mScreenType = getResources().getString(R.string.screen_type);

        // The database opens before updateQuestionID and the health tips read, both of which use
        // it.
        db = new DBHelper(this);

        // Runs on the AsyncTask thread pool, in parallel with the rest of onCreate.
        updateQuestionID();

        healthTipsList.clear();
        // clear() empties the initial empty list, and the field then points at the list the
        // database returns.
        healthTipsList = db.getHealthTipsDetailsList();

        mProgressDialog = new CatLoadingView();
        // Not cancelable, so the user cannot close the spinner while a download and its parse are
        // still running.
        mProgressDialog.setCancelable(false);

        // All settings and server-provided flags used in this class live in this private
        // preferences file.
        mSharedPref = getSharedPreferences("MY_PREF_NAME", Context.MODE_PRIVATE);
        edit = mSharedPref.edit();

        mRefreshTipsBroadcastReceiver = new RefreshTipsBroadcastReceiver();
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("com.health.tips");
        // Lets another component ask the visible DetailedFragment to reload its data by
        // broadcasting com.health.tips.
        registerReceiver(mRefreshTipsBroadcastReceiver, mIntentFilter);

        // Tint the status bar with the saved theme colour
        setStatusBarColor();

        // The root layout is later captured by getScreenshot to build the blurred popup
        // backgrounds.
        linearMainActivity = (LinearLayout) findViewById(R.id.linearMainActivity);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);

        // Toolbar - App Bar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar is the action bar, with the up arrow and the default title both hidden,
        // because txtTitle carries the title instead.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // An empty or absent Theme_Color keeps the toolbar colour from the layout.
        if (!mSharedPref.getString("Theme_Color", "").equals(""))
            toolbar.setBackgroundColor(Color.parseColor(mSharedPref.getString("Theme_Color", "#ffffff")));

        txtPostTips = (TextView) findViewById(R.id.txtPostTips);
        txtPostTips.setOnClickListener(this);
        // The post-tips button appears only when the server flag is_show_user_post_option is "1",
        // compared case-insensitively; an empty or other value hides it. The same check recurs
        // wherever a DetailedFragment is shown.
        if (!mSharedPref.getString("is_show_user_post_option", "").isEmpty() && mSharedPref.getString("is_show_user_post_option", "").equalsIgnoreCase("1"))
            txtPostTips.setVisibility(View.VISIBLE);
        else
            txtPostTips.setVisibility(View.GONE);

        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        // Title text is the app_folder_path preference, falling back to "Medicine" when it is
        // absent.
        txtTitle.setText(mSharedPref.getString("app_folder_path", "Medicine"));

        mLinearRefresh = (LinearLayout) findViewById(R.id.mLinearRefresh);
        mImgRefresh = (ImageView) findViewById(R.id.mImgRefresh);
        mImgRefresh.setOnClickListener(this);

        mLinearShowAll = (LinearLayout) findViewById(R.id.mLinearShowAll);
        mLinearShowAll.setOnClickListener(this);

        ImageView imgShowAll = (ImageView) findViewById(R.id.imgShowAll);
        // The show-all icon is tinted white regardless of its drawable colour.
        imgShowAll.setColorFilter(Color.WHITE);

        // menu1 is looked up before setUpMenu and the fragment choice below, both of which change
        // its visibility.
        menu1 = (FloatingActionMenu) findViewById(R.id.menu1);
        menu1.setInstance(MainActivity.this);
        mVideoFab = (FloatingActionButton) findViewById(R.id.videoFab);
        mVideoFab.setOnClickListener(this);
        mEbookFab = (FloatingActionButton) findViewById(R.id.eBookFab);
        mEbookFab.setOnClickListener(this);
        searchFab = (FloatingActionButton) findViewById(R.id.searchFab);
        searchFab.setOnClickListener(this);

        // setUpMenu needs mSharedPref and healthTipsList, which are loaded above it.
        setUpMenu();

        mQuestionsDetailList.clear();

        // Page size for the first database read: 10 rows for screen_type "1", 18 otherwise. Here
        // the result only decides between downloading and showing content.
        int mFetchArticles;
        if (getResources().getString(R.string.screen_type).equals("1"))
            mFetchArticles = 10;
        else
            mFetchArticles = 18;

        mQuestionsDetailList = db.getQuestionDetails(0, mFetchArticles);

        // An empty table means no questions are stored yet. downloadQuestions fetches them, and
        // its parse step shows the fragment afterwards, so nothing is placed in the frame here.
        if (mQuestionsDetailList.size() == 0) {
            downloadQuestions();
        } else {
            // Without storage permission nothing is shown yet. On API 23 and later the request
            // this call sends returns through onRequestPermissionsResult with code 1, which shows
            // the fragment there.
            if (isStoragePermissionGranted()) {

                // Intent extras choose the first fragment: comingfrom opens the list for that
                // chapter, openFragment names a section, position opens a given item, and no extra
                // opens the default list.
                if (getIntent().hasExtra("comingfrom")) {
                    selectedFragment = new DetailedFragment();
                    // animStrated is a static flag on DetailedFragment. Every path in this class
                    // that creates one resets it first.
                    DetailedFragment.animStrated = false;
                    Bundle mBundle = new Bundle();
                    // The chapter name arrives as the comingfrom value and is passed on as
                    // chapter_name.
                    mBundle.putString("chapter_name", getIntent().getStringExtra("comingfrom"));
                    selectedFragment.setArguments(mBundle);
                    changeFragment(selectedFragment, "DetailedFragment", true);
                    menu1.setVisibility(View.VISIBLE);
                    // The show-all bar appears here directly, because this path does not pass
                    // through onClick's tail.
                    mLinearShowAll.setVisibility(View.VISIBLE);

                    if (!mSharedPref.getString("is_show_user_post_option", "").isEmpty() && mSharedPref.getString("is_show_user_post_option", "").equalsIgnoreCase("1"))
                        txtPostTips.setVisibility(View.VISIBLE);
                    else
                        txtPostTips.setVisibility(View.GONE);

                } else {
                    // openFragment values are matched case-insensitively. An unknown value falls
                    // through to LastReadFragment.
                    if (getIntent().hasExtra("openFragment")) {
                        if (getIntent().getStringExtra("openFragment").equalsIgnoreCase("readList")) {
                            selectedFragment = new ReadListFragment();
                            changeFragment(selectedFragment, "ReadListFragment", true);
                            // Section screens other than the main list hide the floating menu and
                            // the post-tips button.
                            menu1.setVisibility(View.GONE);
                            txtPostTips.setVisibility(View.GONE);
                        } else if (getIntent().getStringExtra("openFragment").equalsIgnoreCase("bookmark")) {
                            selectedFragment = new BookmarkFragment();
                            changeFragment(selectedFragment, "BookmarkFragment", true);
                            menu1.setVisibility(View.GONE);
                            txtPostTips.setVisibility(View.GONE);
                        } else if (getIntent().getStringExtra("openFragment").equalsIgnoreCase("history")) {
                            selectedFragment = new HistoryFragment();
                            changeFragment(selectedFragment, "HistoryFragment", true);
                            menu1.setVisibility(View.GONE);
                            txtPostTips.setVisibility(View.GONE);
                        } else if (getIntent().getStringExtra("openFragment").equalsIgnoreCase("clipping")) {
                            selectedFragment = new ClippingFragment();
                            changeFragment(selectedFragment, "ClippingFragment", true);
                            menu1.setVisibility(View.GONE);
                            txtPostTips.setVisibility(View.GONE);
                        } else if (getIntent().getStringExtra("openFragment").equalsIgnoreCase("photogallery")) {
                            selectedFragment = new ImageFragment();
                            changeFragment(selectedFragment, "ImageFragment", true);
                            menu1.setVisibility(View.GONE);
                            txtPostTips.setVisibility(View.GONE);
                        } else if (getIntent().getStringExtra("openFragment").equalsIgnoreCase("book")) {
                            selectedFragment = new BookFragment();
                            changeFragment(selectedFragment, "BookFragment", true);
                            menu1.setVisibility(View.GONE);
                            txtPostTips.setVisibility(View.GONE);
                        } else if (getIntent().getStringExtra("openFragment").equalsIgnoreCase("videogallery")) {
                            // videogallery opens the default DetailedFragment rather than a video
                            // screen, and it keeps the post-tips check of the main list.
                            selectedFragment = new DetailedFragment();
                            DetailedFragment.animStrated = false;
                            changeFragment(selectedFragment, "DetailedFragment", true);
                            menu1.setVisibility(View.GONE);
                            if (!mSharedPref.getString("is_show_user_post_option", "").isEmpty() && mSharedPref.getString("is_show_user_post_option", "").equalsIgnoreCase("1"))
                                txtPostTips.setVisibility(View.VISIBLE);
                            else
                                txtPostTips.setVisibility(View.GONE);
                        } else if (getIntent().getStringExtra("openFragment").equalsIgnoreCase("dictionary")) {
                            selectedFragment = new DictionaryFragment();
                            changeFragment(selectedFragment, "DictionaryFragment", true);
                            menu1.setVisibility(View.GONE);
                            txtPostTips.setVisibility(View.GONE);
                        } else if (getIntent().getStringExtra("openFragment").equalsIgnoreCase("health")) {
                            selectedFragment = new HealthFragment();
                            changeFragment(selectedFragment, "HealthFragment", true);
                            menu1.setVisibility(View.GONE);
                            txtPostTips.setVisibility(View.GONE);
                        } else if (getIntent().getStringExtra("openFragment").equalsIgnoreCase("fruitsvitamins")) {
                            selectedFragment = new FruitsVitaminsFragment();
                            changeFragment(selectedFragment, "FruitsVitaminsFragment", true);
                            menu1.setVisibility(View.GONE);
                            txtPostTips.setVisibility(View.GONE);
                        } else if (getIntent().getStringExtra("openFragment").equalsIgnoreCase("audio")) {
                            selectedFragment = new AudioFragment();
                            changeFragment(selectedFragment, "AudioFragment", true);
                            menu1.setVisibility(View.GONE);
                            txtPostTips.setVisibility(View.GONE);
                        } else {
                            selectedFragment = new LastReadFragment();
                            changeFragment(selectedFragment, "LastReadFragment", true);
                            menu1.setVisibility(View.GONE);
                            txtPostTips.setVisibility(View.GONE);
                        }
                    } else if (getIntent().hasExtra("position")) {
                        selectedFragment = new DetailedFragment();
                        DetailedFragment.animStrated = false;
                        Bundle mBundle = new Bundle();
                        mBundle.putInt("position", getIntent().getIntExtra("position", 0));
                        mBundle.putString("chapter_name", getIntent().getStringExtra("chapter_name"));
                        selectedFragment.setArguments(mBundle);
                        changeFragment(selectedFragment, "DetailedFragment", true);
                        menu1.setVisibility(View.VISIBLE);

                        if (!mSharedPref.getString("is_show_user_post_option", "").isEmpty() && mSharedPref.getString("is_show_user_post_option", "").equalsIgnoreCase("1"))
                            txtPostTips.setVisibility(View.VISIBLE);
                        else
                            txtPostTips.setVisibility(View.GONE);
                    } else {
                        // With no extra the default list opens, with the floating menu shown.
                        selectedFragment = new DetailedFragment();
                        DetailedFragment.animStrated = false;
                        changeFragment(selectedFragment, "DetailedFragment", true);
                        menu1.setVisibility(View.VISIBLE);

                        if (!mSharedPref.getString("is_show_user_post_option", "").isEmpty() && mSharedPref.getString("is_show_user_post_option", "").equalsIgnoreCase("1"))
                            txtPostTips.setVisibility(View.VISIBLE);
                        else
                            txtPostTips.setVisibility(View.GONE);
                    }
                }
            }
        }

        // Font display names are filled after the fragment setup. They are read when fontStyle
        // opens its dialog and builds CustomTextViewStyle.
        mTxtArrayList.add("Coda-Regular");
        mTxtArrayList.add("Euphemia");
        mTxtArrayList.add("FlamaSemicondensed-Basic");
        mTxtArrayList.add("FlamaSemicondensed-Book");
        mTxtArrayList.add("FlamaSemicondensed-Light");
        mTxtArrayList.add("FlamaSemicondensed-Medium");
        mTxtArrayList.add("Roboto-Light");
        mTxtArrayList.add("Roboto-Regular");

    }

    private void setUpMenu() {
        // Builds the two-sided menu, wires its items and the toolbar icons to onClick, and shows
        // the banner when configured.
        resideMenu = new ResideMenu(this);
        resideMenu.setUse3D(true);
        // Optional custom menu background in the hidden app folder, for example <external
        // storage>/.Medicine/Images/appBackground.png with the default folder.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "."
                + mSharedPref.getString("app_folder_path", "Medicine") + "/Images/appBackground.png";

        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 takes two bytes per pixel instead of four, halving the bitmap's memory; the
        // decoded image has no alpha channel.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // decodeFile returns null when the file is missing or unreadable, which leaves the menu's
        // default background.
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);

        if (bitmap != null) {
            @SuppressWarnings("deprecation")
            Drawable d = new BitmapDrawable(bitmap);

            if (d != null)
                resideMenu.setBackground(d);
        }

        resideMenu.attachToActivity(this);
        resideMenu.setMenuListener(menuListener);
        resideMenu.setScaleValue(0.6f);

        // Left-side navigation items; each click lands in onClick.
        itemHome = new ResideMenuItem(this, R.drawable.health_tips_icon, getResources().getString(R.string.health_tips));
        itemEBooks = new ResideMenuItem(this, R.drawable.ebooks, getResources().getString(R.string.ebooks));
        itemTrending = new ResideMenuItem(this, R.drawable.trending_icon, getResources().getString(R.string.trending));
        itemMyClippings = new ResideMenuItem(this, R.drawable.crop_icon, getResources().getString(R.string.myclippings));
        itemBookmark = new ResideMenuItem(this, R.drawable.bookmark, getResources().getString(R.string.bookmark));
        itemLastRead = new ResideMenuItem(this, R.drawable.last_read, getResources().getString(R.string.last_read));
        itemReadedList = new ResideMenuItem(this, R.drawable.read_list, getResources().getString(R.string.readed_list));
        itemNotes = new ResideMenuItem(this, R.drawable.notes, getResources().getString(R.string.notes));
        itemReminder = new ResideMenuItem(this, R.drawable.reminder, getResources().getString(R.string.reminder));
        itemHistory = new ResideMenuItem(this, R.drawable.history, getResources().getString(R.string.history));
        itemAbout_Us = new ResideMenuItem(this, R.drawable.about, getResources().getString(R.string.about_us));

        // Right-side setting items; onClick opens each one's dialog 200 ms after the click.
        itemBrightness = new ResideMenuItem(this, R.drawable.settings_brightness, getResources().getString(R.string.brightness));
        itemFont = new ResideMenuItem(this, R.drawable.settings_font_size, getResources().getString(R.string.font));
        itemFont_Style = new ResideMenuItem(this, R.drawable.settings_font_style, getResources().getString(R.string.font_style));
        itemText_Color = new ResideMenuItem(this, R.drawable.settings_text_color, getResources().getString(R.string.text_color));
        itemTheme_Color = new ResideMenuItem(this, R.drawable.wall_paint_brush, getResources().getString(R.string.theme_color));
        itemNight_Mode = new ResideMenuItem(this, R.drawable.settings_navicolor, getResources().getString(R.string.night_mode));

        // Reset acts at once in onClick, without a dialog.
        itemReset_to_Default = new ResideMenuItem(this, R.drawable.settings_reset, getResources().getString(R.string.reset_to_default));

        itemHome.setOnClickListener(this);
        itemEBooks.setOnClickListener(this);
        itemTrending.setOnClickListener(this);
        itemMyClippings.setOnClickListener(this);
        itemNotes.setOnClickListener(this);
        itemBookmark.setOnClickListener(this);
        itemLastRead.setOnClickListener(this);
        itemReadedList.setOnClickListener(this);
        itemHistory.setOnClickListener(this);
        itemReminder.setOnClickListener(this);
        itemAbout_Us.setOnClickListener(this);

        itemBrightness.setOnClickListener(this);
        itemFont.setOnClickListener(this);
        itemFont_Style.setOnClickListener(this);
        itemText_Color.setOnClickListener(this);
        itemTheme_Color.setOnClickListener(this);
        itemNight_Mode.setOnClickListener(this);
        itemReset_to_Default.setOnClickListener(this);

        resideMenu.addMenuItem(itemHome, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(itemEBooks, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(itemTrending, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(itemBookmark, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(itemReadedList, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(itemLastRead, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(itemNotes, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(itemReminder, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(itemHistory, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(itemMyClippings, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(itemAbout_Us, ResideMenu.DIRECTION_LEFT);

        resideMenu.addMenuItem(itemBrightness, ResideMenu.DIRECTION_RIGHT);
        resideMenu.addMenuItem(itemFont, ResideMenu.DIRECTION_RIGHT);
        resideMenu.addMenuItem(itemFont_Style, ResideMenu.DIRECTION_RIGHT);
        resideMenu.addMenuItem(itemText_Color, ResideMenu.DIRECTION_RIGHT);
        resideMenu.addMenuItem(itemTheme_Color, ResideMenu.DIRECTION_RIGHT);
        resideMenu.addMenuItem(itemNight_Mode, ResideMenu.DIRECTION_RIGHT);
        resideMenu.addMenuItem(itemReset_to_Default, ResideMenu.DIRECTION_RIGHT);

        ImageView mImgMenu = (ImageView) findViewById(R.id.mImgMenu);
        mImgMenu.setImageResource(R.drawable.if_hamburger);
        mImgMenu.setColorFilter(Color.WHITE);
        // The hamburger opens the left side, and mImgSettings below opens the right side.
        findViewById(R.id.title_bar_left_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resideMenu.openMenu(ResideMenu.DIRECTION_LEFT);
            }
        });

        ImageView mImgSettings = (ImageView) findViewById(R.id.mImgSettings);
        mImgSettings.setColorFilter(Color.WHITE);
        mImgSettings.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                resideMenu.openMenu(ResideMenu.DIRECTION_RIGHT);
            }
        });

        mImgChapter = (ImageView) findViewById(R.id.mImgChapter);
        mImgChapter.setOnClickListener(this);

        mImgAddNotes = (ImageView) findViewById(R.id.mImgAddNotes);
        mImgAddNotes.setOnClickListener(this);
        // The add-notes icon is tinted white; onClick's tail decides whether it is visible.
        mImgAddNotes.setColorFilter(Color.WHITE);

        mImgSearch = (ImageView) findViewById(R.id.mImgSearch);
        mImgSearch.setOnClickListener(this);

        mImgAddReminder = (ImageView) findViewById(R.id.mImgAddReminder);
        mImgAddReminder.setOnClickListener(this);

        mLinearAds = (LinearLayout) findViewById(R.id.mLinearAds);
        mImgVideo = (ImageView) findViewById(R.id.mImgVideo);
        mImgVideo.setColorFilter(Color.WHITE);
        mImgVideo.setOnClickListener(this);

        // A banner is built only when the first configuration row has a non-empty Android banner
        // id; otherwise the container is hidden.
        if (healthTipsList.size() > 0 && !healthTipsList.get(0).getAds_banner_id_android().isEmpty()) {
            showBannerAd(healthTipsList.get(0).getAds_banner_id_android());
        } else {
            mLinearAds.setVisibility(View.GONE);
        }
    }

    /**
     * Handles every menu item, toolbar icon and floating button. After the branch runs, a common
     * tail logs selectedMenu, resets the add-notes, add-reminder and show-all visibility from
     * selectedFragment, and closes the menu.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onClick(View view) {
        // Any click cancels the pending exit state that onBackPressed sets.
        mRefreshFragment = false;

        if (view == itemHome) {

            // Home drops any active filter and reloads the unfiltered list.
            isShowAll = false;
            selectedFragment = new DetailedFragment();
            DetailedFragment.animStrated = false;
            changeFragment(selectedFragment, "DetailedFragment", true);
            menu1.setVisibility(View.VISIBLE);
            selectedMenu = "Home";
            // The menu is told which fragment is now shown after each content switch.
            resideMenu.setFragment(selectedFragment);

            if (!mSharedPref.getString("is_show_user_post_option", "").isEmpty() && mSharedPref.getString("is_show_user_post_option", "").equalsIgnoreCase("1"))
                txtPostTips.setVisibility(View.VISIBLE);
            else
                txtPostTips.setVisibility(View.GONE);

        } else if (view == itemEBooks) {
            selectedFragment = new BookFragment();
            changeFragment(selectedFragment, "BookFragment", true);
            menu1.setVisibility(View.GONE);
            selectedMenu = "EBook";
            resideMenu.setFragment(selectedFragment);
            txtPostTips.setVisibility(View.GONE);
        } else if (view == itemTrending) {

            // Trending keywords come from the database first. The server is queried when none are
            // stored or the last fetch is a day old; offline, the cached words are shown with a
            // notice.
            mTrendingList.clear();
            mTrendingList = db.getTrendingList();

            // With nothing cached and no network, only the notice appears and no popup opens.
            if (mTrendingList.size() == 0) {
                if (Utility.isOnline(MainActivity.this)) {
                    // downloadTrendingKeywords opens the popup itself once its parse step
                    // finishes.
                    downloadTrendingKeywords();
                } else {
                    showToast("Please check your internet connection");
                }
            } else {
                // Example: a fetch 25 hours ago gives 90,000,000 ms, which is at least
                // DAY_IN_MILLIS (86,400,000), so a fresh download runs before the popup.
                if (isTrendingUpdateDue()) {
                    if (Utility.isOnline(MainActivity.this)) {
                        downloadTrendingKeywords();
                    } else {
                        showToast("Please check your internet connection");
                        trendingPopup();
                    }
                } else {
                    trendingPopup();
                }
            }

            // This branch leaves selectedFragment as it was, so the tail keeps the current
            // fragment's button state.
            selectedMenu = "Trending";

        } else if (view == itemMyClippings) {
            selectedFragment = new ClippingFragment();
            changeFragment(selectedFragment, "ClippingFragment", true);
            menu1.setVisibility(View.GONE);
            selectedMenu = "Clipping";
            resideMenu.setFragment(selectedFragment);
            txtPostTips.setVisibility(View.GONE);
        } else if (view == itemLastRead) {
            // Last-read entries are checked first, so an empty list shows a notice instead of an
            // empty screen, and selectedFragment then stays as it was.
            ArrayList<QuestionsDetailsModel> mQuestionsList = new ArrayList<>();
            mQuestionsList.clear();
            mQuestionsList = db.getLastReadDetails();

            if (mQuestionsList.size() > 0) {
                selectedFragment = new LastReadFragment();
                changeFragment(selectedFragment, "LastReadFragment", true);
            } else {
                showToast("Please read an article to see it in last read");
            }

            menu1.setVisibility(View.GONE);
            selectedMenu = "Last Read";
            resideMenu.setFragment(selectedFragment);
            txtPostTips.setVisibility(View.GONE);
        } else if (view == itemReadedList) {
            selectedFragment = new ReadListFragment();
            changeFragment(selectedFragment, "ReadListFragment", true);
            menu1.setVisibility(View.GONE);
            selectedMenu = "Read List";
            txtPostTips.setVisibility(View.GONE);
            resideMenu.setFragment(selectedFragment);
        } else if (view == itemBookmark) {
            selectedFragment = new BookmarkFragment();
            changeFragment(selectedFragment, "BookmarkFragment", true);
            menu1.setVisibility(View.GONE);
            selectedMenu = "Bookmark";
            txtPostTips.setVisibility(View.GONE);
            resideMenu.setFragment(selectedFragment);
        } else if (view == itemHistory) {
            selectedFragment = new HistoryFragment();
            changeFragment(selectedFragment, "HistoryFragment", true);
            menu1.setVisibility(View.GONE);
            selectedMenu = "History";
            txtPostTips.setVisibility(View.GONE);
            resideMenu.setFragment(selectedFragment);
        } else if (view == itemNotes) {
            selectedFragment = new NotesFragment();
            // Notes and Reminder replace the content without a back stack entry, unlike the other
            // sections.
            changeFragment(selectedFragment, "NotesFragment", false);
            menu1.setVisibility(View.GONE);
            selectedMenu = "Notes";
            txtPostTips.setVisibility(View.GONE);
            resideMenu.setFragment(selectedFragment);
        } else if (view == mImgAddNotes) {
            showNotesFragment = true;
            // The add icon acts only while the notes list is the current fragment; otherwise
            // nothing is added.
            if (selectedFragment instanceof NotesFragment) {
                NotesFragment mNotesFragment = (NotesFragment) selectedFragment;
                mNotesFragment.addNotes();
            }
            selectedMenu = "";
            txtPostTips.setVisibility(View.GONE);
        } else if (view.getId() == R.id.videoFab) {
            menu1.close(true);
            // Opens the video screen with the app name as its category, spaces encoded as %20; for
            // example "Daily Tips" becomes "Daily%20Tips".
            startActivity(new Intent(MainActivity.this, YouTubeVideoActivity.class).putExtra("video_cat", getResources().getString(R.string.app_name).replace(" ", "%20")));
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            selectedMenu = "Youtube";
        } else if (view.getId() == R.id.eBookFab) {
            // The floating menu closes with animation before the ebook list replaces the content.
            menu1.close(true);
            selectedFragment = new BookFragment();
            changeFragment(selectedFragment, "BookFragment", true);
            selectedMenu = "EBook";
            txtPostTips.setVisibility(View.GONE);
            resideMenu.setFragment(selectedFragment);
        } else if (view.getId() == R.id.searchFab || view.getId() == R.id.mImgSearch) {
            if (menu1.isOpened()) {
                menu1.close(true);
            }
            showSearchDialog();
        } else if (view.getId() == R.id.mImgVideo) {
            // The video gallery is shown through the fragment manager's show over the current
            // content, so selectedFragment does not change.
            VideoGalleryFragment mVideoGalleryFragment = new VideoGalleryFragment();
            mVideoGalleryFragment.show(getSupportFragmentManager(), "Dialog");
            txtPostTips.setVisibility(View.GONE);
        } else if (view == itemAbout_Us) {
            selectedFragment = new AboutUsFragment();
            changeFragment(selectedFragment, "AboutUsFragment", true);
            menu1.setVisibility(View.GONE);
            selectedMenu = "About Us";
            txtPostTips.setVisibility(View.GONE);
            resideMenu.setFragment(selectedFragment);
        } else if (view == itemReminder) {
            // The add-reminder icon is shown here, and the tail recomputes it from
            // selectedFragment as well.
            mImgAddReminder.setVisibility(View.VISIBLE);
            selectedFragment = new ReminderFragment();
            changeFragment(selectedFragment, "ReminderFragment", false);
            menu1.setVisibility(View.GONE);
            selectedMenu = "Reminder";
            txtPostTips.setVisibility(View.GONE);
            resideMenu.setFragment(selectedFragment);
        } else if (view == mImgAddReminder) {
            // The add icon acts only while ReminderFragment is current.
            if (selectedFragment instanceof ReminderFragment) {
                ReminderFragment mReminderFragment = (ReminderFragment) selectedFragment;
                mReminderFragment.addReminder();
            }
            selectedMenu = "";
            txtPostTips.setVisibility(View.GONE);
        } else if (view.getId() == R.id.mImgChapter) {
            // The chapter filter dialog sets the show-all state itself when its Done button is
            // pressed.
            showFilterDialog();
            selectedMenu = "";
            txtPostTips.setVisibility(View.GONE);

        } else if (view.getId() == R.id.mLinearShowAll) {

            // Show all reloads the unfiltered DetailedFragment and hides its own bar.
            isShowAll = false;
            mLinearShowAll.setVisibility(View.GONE);

            selectedFragment = new DetailedFragment();
            DetailedFragment.animStrated = false;
            changeFragment(selectedFragment, "DetailedFragment", true);
            menu1.setVisibility(View.VISIBLE);
            selectedMenu = "";

            if (!mSharedPref.getString("is_show_user_post_option", "").isEmpty() && mSharedPref.getString("is_show_user_post_option", "").equalsIgnoreCase("1"))
                txtPostTips.setVisibility(View.VISIBLE);
            else
                txtPostTips.setVisibility(View.GONE);

            resideMenu.setFragment(selectedFragment);
        } else if (view.getId() == R.id.mImgRefresh) {
            // Without a configuration record the start is made again: SplashActivity fetches it.
            if (healthTipsList.size() == 0) {
                startActivity(new Intent(this, SplashActivity.class));
                finish();
            } else {
                // With configuration present, this retries the question download that failed or
                // was skipped while offline.
                downloadQuestions();
            }
            selectedMenu = "";
            txtPostTips.setVisibility(View.GONE);
        } else if (view == itemBrightness) {
            // The tail below closes the menu at once, and this task opens the dialog 200 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // From API 23 changing system brightness needs WRITE_SETTINGS. Without it the
                    // user is sent to the system screen that grants it for this package, and a
                    // failure to open that screen is ignored.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!Settings.System.canWrite(MainActivity.this)) {
                            new AlertDialog.Builder(MainActivity.this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar)
                                    .setMessage(healthTipsList.get(0).getApp_name() + " app requires WRITE_SETTINGS permission to change the System Brightness.")
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent i = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                            i.setData(Uri.parse("package:" + getPackageName()));
                                            try {
                                                startActivity(i);
                                            } catch (Exception e) {

                                            }
                                        }
                                    }).show();
                        } else {
                            // Only reached with write permission, because appBrightness writes
                            // Settings.System.
                            appBrightness();
                        }
                    } else {
                        appBrightness();
                    }
                }
            }, 200);
            selectedMenu = "Brightness";
        } else if (view == itemFont) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    fontSize();
                }
            }, 200);
            selectedMenu = "Fonts";
        } else if (view == itemFont_Style) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    fontStyle();
                }
            }, 200);
            selectedMenu = "Font Styles";
        } else if (view == itemText_Color) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The position is set inside the delayed task, right before colorTheme reads
                    // it.
                    mRightDrawerChildPosition = 0;
                    colorTheme("Text Color");
                }
            }, 200);
            selectedMenu = "Font Color";
        } else if (view == itemTheme_Color) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Position 1 makes the select button save both Theme_Color and
                    // Theme_Color_Status.
                    mRightDrawerChildPosition = 1;
                    colorTheme("Theme Color");
                }
            }, 200);
            selectedMenu = "Theme Color";
        } else if (view == itemNight_Mode) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    nightModeDialog();
                }
            }, 200);
            selectedMenu = "Night Mode";
        } else if (view == itemReset_to_Default) {

            // Restores every reading setting to its default. Font size 0 means no saved size, font
            // style position 4 matches FlamaSemicondensed-Light in mTxtArrayList, an empty
            // Txt_Color means the default text colour, and the status colour is the theme colour
            // with alpha E6 in front.
            edit.putInt("font_size", 0);
            edit.putString("Theme_Color", "#006600");
            edit.putString("Theme_Color_Status", "#E6006600");
            edit.putString("font_style", "FlamaSemicondensed-Light.otf");
            edit.putInt("font_style_position", 4);
            edit.putBoolean("night_mode", false);
            edit.putString("Txt_Color", "");
            edit.putBoolean("toggle_button_enabled", false);
            edit.commit();
            selectedMenu = "Reset";
            // The menu overlay, toolbar and status bar are recoloured at once, and refreshFragment
            // updates the visible list.
            if (resideMenu != null) {
                resideMenu.setBackgroundOverLay(mSharedPref.getString("Theme_Color", "#ffffff"));
            }
            toolbar.setBackgroundColor(Color.parseColor(mSharedPref.getString("Theme_Color", "#000000")));
            setStatusBarColor();
            refreshFragment();
        } else if (view.getId() == R.id.txtPostTips) {
            // A new PostStoryDialog is built on each tap; the field keeps it so onActivityResult
            // can pass it the picked image.
            mPostStoryDialog = new PostStoryDialog(this);
            if (!isFinishing() && mPostStoryDialog != null && !mPostStoryDialog.isShowing()) {
                mPostStoryDialog.show();
            }
        }

        // Flurry logs only when an id was supplied and the branch left a label. A session is
        // opened and ended around the single event.
        if (!mSharedPref.getString("FLURRY_ID", "").equalsIgnoreCase("") && !selectedMenu.isEmpty()) {
            new FlurryAgent.Builder().build(MainActivity.this, mSharedPref.getString("FLURRY_ID", ""));
            FlurryEvent event = new FlurryEvent(MainActivity.this);
            event.flurrySelectedMenu(selectedMenu);
            FlurryAgent.onEndSession(MainActivity.this);
        }

        // These checks run after every branch, so the add icons and the show-all bar match the
        // fragment now held in selectedFragment.
        if (selectedFragment instanceof NotesFragment)
            mImgAddNotes.setVisibility(View.VISIBLE);
        else
            mImgAddNotes.setVisibility(View.GONE);

        if (selectedFragment instanceof ReminderFragment)
            mImgAddReminder.setVisibility(View.VISIBLE);
        else
            mImgAddReminder.setVisibility(View.GONE);

        // isShowAll is consumed here: the first click after a filter keeps the bar on a
        // DetailedFragment and clears the flag, so a later click hides it unless the filter is
        // applied again.
        if (selectedFragment instanceof DetailedFragment && isShowAll) {
            isShowAll = false;
            mLinearShowAll.setVisibility(View.VISIBLE);
        } else
            mLinearShowAll.setVisibility(View.GONE);


        // The menu closes after every click, including toolbar icons that never opened it.
        if (resideMenu != null) {
            resideMenu.closeMenu();
        }
    }

    /**
     * Listener with empty callbacks; opening and closing the menu need no extra work in this
     * activity.
     */
    private ResideMenu.OnMenuListener menuListener = new ResideMenu.OnMenuListener() {
        @Override
        public void openMenu() {

        }

        @Override
        public void closeMenu() {

        }
    };

    /**
     * Replaces the content of R.id.mFrameMenu, recording a back stack entry under the tag when
     * isBackStack is true. commitAllowingStateLoss lets the swap run even after state was saved,
     * at the cost of losing it on restore; nothing happens once the activity is finishing.
     */
    private void changeFragment(Fragment targetFragment, String tag, boolean isBackStack) {
        if (!this.isFinishing()) {
            // Views the menu was told to ignore are cleared before the new fragment arrives.
            resideMenu.clearIgnoredViewList();
            if (isBackStack) {
                getSupportFragmentManager().beginTransaction().replace(R.id.mFrameMenu, targetFragment, tag).addToBackStack(tag).setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commitAllowingStateLoss();
            } else {
                getSupportFragmentManager().beginTransaction().replace(R.id.mFrameMenu, targetFragment, tag).setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commitAllowingStateLoss();
            }
        }
    }

    /**
     * Fetches the question list through the Volley queue. Offline it only shows the refresh bar;
     * online it hides that bar, shows the spinner and posts the category id. Parsing and storing
     * happen in parseAndInsert, which also closes the spinner.
     */
    private void downloadQuestions() {
        if (Utility.isOnline(MainActivity.this)) {
            if (mLinearRefresh.getVisibility() == View.VISIBLE) {
                mLinearRefresh.setVisibility(View.GONE);
            }

            // The spinner is shown only while the activity is alive and the spinner is not already
            // visible, so repeated refresh taps do not stack it.
            if (!this.isFinishing() && mProgressDialog != null && !mProgressDialog.isVisible()) {
                mProgressDialog.show(getSupportFragmentManager(), "Dialog");
            }

            // The endpoint is decoded from Base64 at run time; flag 0 is Base64.DEFAULT.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, new String(Base64.decode("aHR0cDovL2NvY29hLWh1Yi5jb20vYmlibGUtYXBwL3NpdGUvd2Vic2VydmljZS9hcGkvZ2VRdWVzdGlvbkxpc3RUZXN0Lmpzb24=", 0)),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                // An empty body skips parsing and closes the spinner here; a body
                                // has it closed by parseAndInsert's onPostExecute.
                                if (response != null && !response.isEmpty()) {
                                    parseAndInsert(response);
                                } else if (!MainActivity.this.isFinishing() && mProgressDialog != null && mProgressDialog.isMenuVisible()) {
                                    mProgressDialog.dismissAllowingStateLoss();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On a network or server error the spinner closes and the error
                            // message appears as a short toast; nothing is stored and no fragment
                            // is placed.
                            if (!MainActivity.this.isFinishing() && mProgressDialog != null && mProgressDialog.isMenuVisible()) {
                                mProgressDialog.dismissAllowingStateLoss();
                            }
                            Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("categoryRefId", mSharedPref.getString("app_main_sub_categoryid", ""));
                    params.put("limit", "");
                    params.put("questionsCreated", "");
                    return params;
                }
            };

            // The request runs on the shared Volley queue, and both listeners are called back on
            // the main thread.
            VolleySingleton.getInstance(MainActivity.this).addToRequestQueue(stringRequest);
        } else
            mLinearRefresh.setVisibility(View.VISIBLE);
    }

    /**
     * Blocking POST of categoryRefId to the given URL. It returns the body, "Did not work!" when
     * there is no content stream, or "" when any step throws, and it must run off the main thread,
     * where Android rejects network calls.
     */
    public String getMenuFromServer(String url) {

        String result = "";

        try {
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(url);
            ArrayList<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("categoryRefId", mSharedPref.getString("app_main_sub_categoryid", "")));

            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse httpResponse = httpClient.execute(httpPost);
            InputStream inputStream = httpResponse.getEntity().getContent();

            if (inputStream != null) {
                result = convertInputStreamToString(inputStream);
            } else
                result = "Did not work!";
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Same blocking POST as getMenuFromServer, with trendingCat taken from the first configuration
     * row. An empty healthTipsList throws inside the try, so the result is "".
     */
    public String getTrendingFromServer(String url) {

        String result = "";

        try {
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(url);
            ArrayList<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("trendingCat", healthTipsList.get(0).getApp_trending_categoryID()));

            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse httpResponse = httpClient.execute(httpPost);
            InputStream inputStream = httpResponse.getEntity().getContent();

            if (inputStream != null) {
                result = convertInputStreamToString(inputStream);
            } else
                result = "Did not work!";
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Reads the whole stream into a String with Commons IO, using the platform default charset.
     */
    private static String convertInputStreamToString(
            InputStream inputStream) throws Exception {
        return IOUtils.toString(inputStream);
    }

    /**
     * Builds the full-screen trending popup: a blurred screenshot behind it, keyword chips from
     * mTrendingList, and a search box that refilters them from the database as the user types.
     */
    private void trendingPopup() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Holo_Light_NoActionBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.trending_layout);

        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }

        LinearLayout mLinearTrendingParent = (LinearLayout) dialog.findViewById(R.id.mLinearTrendingParent);
        TextView mTxtTrending = (TextView) dialog.findViewById(R.id.mTxtTrending);
        LinearLayout mLinearTrending = (LinearLayout) dialog.findViewById(R.id.mLinearTrending);
        LinearLayout title_back = (LinearLayout) dialog.findViewById(R.id.title_back);
        mEditTxtTrending = (EditText) dialog.findViewById(R.id.mEditTxtTrending);
        LinearLayout closeButton = (LinearLayout) dialog.findViewById(R.id.closeButton);
        FlowLayout flow_layout = (FlowLayout) dialog.findViewById(R.id.flow_layout);
        TextView mTxtNoTrending = (TextView) dialog.findViewById(R.id.mTxtNoTrending);
        ImageView imgBackground = (ImageView) dialog.findViewById(R.id.imgBackground);

        // Blurring a full-screen screenshot needs memory, so it runs only above 500 MB of free
        // RAM; otherwise a flat colour fills the background. The overlay is black at alpha bf (191
        // of 255) in #AARRGGBB form.
        if (getFreeRamSize() > 500) {
            Blurry.with(this).radius(5).color(Color.parseColor("#bf000000")).from(getScreenshot(linearMainActivity.getRootView())).into(imgBackground);
        } else {
            imgBackground.setImageResource(R.color.popupbackground);
        }

        // The popup opens with the current list; an empty one shows the no-trending text instead
        // of the chips.
        if (mTrendingList.size() > 0) {
            mTxtNoTrending.setVisibility(View.GONE);
            mLinearTrending.setVisibility(View.VISIBLE);
            getTrendingWords(flow_layout, dialog);
        } else {
            mLinearTrending.setVisibility(View.GONE);
            mTxtNoTrending.setVisibility(View.VISIBLE);
        }

        // Touching the field makes it focusable in touch mode; returning false lets the touch
        // reach the EditText as usual.
        mEditTxtTrending.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                mEditTxtTrending.setFocusableInTouchMode(true);
                return false;
            }
        });

        title_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mEdit_search.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mEditTxtTrending.getWindowToken(), 0);
            }
        });

        // The clear button empties the box and reloads the full keyword list. setText("") also
        // fires onTextChanged, which repeats the same reload.
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mEditTxtTrending.setText("");

                mTrendingList.clear();
                mTrendingList = db.getTrendingList();

                if (mTrendingList.size() > 0) {
                    mTxtNoTrending.setVisibility(View.GONE);
                    mLinearTrending.setVisibility(View.VISIBLE);
                    getTrendingWords(flow_layout, dialog);
                } else {
                    mTxtNoTrending.setVisibility(View.VISIBLE);
                    mLinearTrending.setVisibility(View.GONE);
                }
            }
        });

        mEditTxtTrending.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text restores the full list and hides the clear button; any other text
                // queries getTrendingSearchList with it. Example: typing "te" and then "tea" runs
                // two queries and rebuilds the chips each time.
                if (s.toString().length() == 0) {
                    closeButton.setVisibility(View.INVISIBLE);

                    mTrendingList.clear();
                    mTrendingList = db.getTrendingList();

                    if (mTrendingList.size() > 0) {
                        mTxtNoTrending.setVisibility(View.GONE);
                        mLinearTrending.setVisibility(View.VISIBLE);
                        getTrendingWords(flow_layout, dialog);
                    } else {
                        mTxtNoTrending.setVisibility(View.VISIBLE);
                        mLinearTrending.setVisibility(View.GONE);
                    }
                } else {
                    closeButton.setVisibility(View.VISIBLE);
                    String mSearchTxt = s.toString();

                    mTrendingList.clear();
                    mTrendingList = db.getTrendingSearchList(mSearchTxt);

                    if (mTrendingList.size() == 0) {
                        mTxtNoTrending.setVisibility(View.VISIBLE);
                        mLinearTrending.setVisibility(View.GONE);
                    } else {
                        mTxtNoTrending.setVisibility(View.GONE);
                        mLinearTrending.setVisibility(View.VISIBLE);
                        getTrendingWords(flow_layout, dialog);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        title_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Returns whether external storage may be written, creating the image folder when it may. On
     * API 23 and later a missing grant sends a request with code 1 and returns false at once, and
     * the answer arrives later in onRequestPermissionsResult. Below API 23 the grant comes with
     * installation.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                // mkdirs creates the hidden folder and any missing parents; an existing folder is
                // left as it is.
                mMyDirectory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "." + mSharedPref.getString("app_folder_path", "Medicine") + "/Images/");

                if (!mMyDirectory.exists()) {
                    mMyDirectory.mkdirs();
                }

                return true;
            } else {
                ActivityCompat.requestPermissions(MainActivity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else {
            mMyDirectory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "." + mSharedPref.getString("app_folder_path", "Medicine") + "/Images/");

            if (!mMyDirectory.exists()) {
                mMyDirectory.mkdirs();
            }

            return true;
        }
    }

    /**
     * Handles both permission requests this activity uses.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Code 301 with a grant opens a chooser for any image type; the pick returns to
        // onActivityResult as RESULT_LOAD_IMAGE.
        if (requestCode == REQUEST_READ_EXTERNAL_STORAGE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Intent i = new Intent();
            i.setType("image/*");
            i.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(i, "Select Picture"), RESULT_LOAD_IMAGE);
        } else if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            mMyDirectory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "." + mSharedPref.getString("app_folder_path", "Medicine") + "/Images/");

            if (!mMyDirectory.exists()) {
                mMyDirectory.mkdirs();
            }

            // Only the position extra is read here; any other intent extra gets the default
            // DetailedFragment.
            if (getIntent().hasExtra("position")) {
                selectedFragment = new DetailedFragment();
                DetailedFragment.animStrated = false;
                Bundle mBundle = new Bundle();
                mBundle.putInt("position", getIntent().getIntExtra("position", 0));
                mBundle.putString("chapter_name", getIntent().getStringExtra("chapter_name"));
                selectedFragment.setArguments(mBundle);
                changeFragment(selectedFragment, "DetailedFragment", true);
                menu1.setVisibility(View.VISIBLE);

                if (!mSharedPref.getString("is_show_user_post_option", "").isEmpty() && mSharedPref.getString("is_show_user_post_option", "").equalsIgnoreCase("1"))
                    txtPostTips.setVisibility(View.VISIBLE);
                else
                    txtPostTips.setVisibility(View.GONE);
            } else {
                selectedFragment = new DetailedFragment();
                DetailedFragment.animStrated = false;
                changeFragment(selectedFragment, "DetailedFragment", true);
                menu1.setVisibility(View.VISIBLE);

                if (!mSharedPref.getString("is_show_user_post_option", "").isEmpty() && mSharedPref.getString("is_show_user_post_option", "").equalsIgnoreCase("1"))
                    txtPostTips.setVisibility(View.VISIBLE);
                else
                    txtPostTips.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows a long Snackbar in coordinatorLayout with white 14 sp text on dark grey, the same
     * style for every notice in this class.
     */
    public void showToast(String mToastMsg) {

        Snackbar snackbar = Snackbar.make(coordinatorLayout, mToastMsg, Snackbar.LENGTH_LONG);
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(Color.DKGRAY);
        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        snackbar.show();
    }

    /**
     * Shows the add-notes icon; onClick's tail hides it again on the next click unless
     * NotesFragment is current.
     */
    public void showNotesImage() {
        mImgAddNotes.setVisibility(View.VISIBLE);
    }

    /**
     * With two or more back stack entries, exactly two replaces the content with a fresh
     * DetailedFragment without adding to the stack and arms mRefreshFragment, while more than two
     * pops one entry. With fewer entries, or when armed, the exit dialog appears. Example: home
     * then Bookmark gives two entries, so the first back shows the list and the second asks to
     * exit.
     */
    @Override
    public void onBackPressed() {
        // count - 1 > 0 means at least two entries.
        if ((getSupportFragmentManager().getBackStackEntryCount() - 1 > 0) && !mRefreshFragment) {
            if (getSupportFragmentManager().getBackStackEntryCount() == 2) {
                selectedFragment = new DetailedFragment();
                DetailedFragment.animStrated = false;
                changeFragment(selectedFragment, "DetailedFragment", false);
                mRefreshFragment = true;
                menu1.setVisibility(View.VISIBLE);

                if (!mSharedPref.getString("is_show_user_post_option", "").isEmpty() && mSharedPref.getString("is_show_user_post_option", "").equalsIgnoreCase("1"))
                    txtPostTips.setVisibility(View.VISIBLE);
                else
                    txtPostTips.setVisibility(View.GONE);
            } else
                getSupportFragmentManager().popBackStack();
            // The add-notes icon is hidden after any back step that stays inside the stack.
            mImgAddNotes.setVisibility(View.GONE);
        } else {
            dismissDialog();
        }
    }

    /**
     * Fetches trending keywords on a background thread and hands the body, an empty one too, to
     * parseAndInsertTrendingKeyword. That method dismisses the spinner shown here and opens the
     * popup.
     */
    private void downloadTrendingKeywords() {
        AsyncTask<String, Void, String> mAsyncTask = new AsyncTask<String, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The spinner shows on the main thread before the request starts.
                if (!isFinishing() && mProgressDialog != null && !mProgressDialog.isVisible()) {
                    mProgressDialog.show(getSupportFragmentManager(), "Dialog");
                }
            }

            @Override
            protected String doInBackground(String... params) {
                // params[0] is the URL passed to execute below; this runs on a background thread.
                return getTrendingFromServer(params[0]);
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);

                // A failed fetch ("") is handed on too: its parse fails, and the spinner closes and
                // the popup opens as for any reply.
                if (result != null) {
                    parseAndInsertTrendingKeyword(result);
                }
            }
        };
        // execute uses the serial executor, so this task queues behind any other AsyncTask started
        // with execute.
        mAsyncTask.execute("http://recipes-backend.example/bible-app/site/webservice/api/getTrendingList.json");
    }

    /**
     * Draws the view into a new RGB_565 bitmap of its current size. The view must already be laid
     * out, because createBitmap throws for a zero width or height.
     */
    private static Bitmap getScreenshot(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.RGB_565);
        Canvas c = new Canvas(b);
        v.draw(c);
        return b;
    }

    /**
     * Builds the full-screen search dialog over a blurred screenshot. It lists every question name
     * from the database, narrows the list as the user types, and a tapped row opens
     * DetailedActivity.
     */
    private void showSearchDialog() {
        mSearchDialog = new Dialog(MainActivity.this, android.R.style.Theme_Holo_Light_NoActionBar);
        mSearchDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mSearchDialog.setContentView(R.layout.universal_search);

        mSearchDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        if (mSearchDialog != null && !mSearchDialog.isShowing()) {
            mSearchDialog.dismiss();
            mSearchDialog.show();
        }

        mEdit_search = (EditText) mSearchDialog.findViewById(R.id.search_txt);
        mListSearch = (ListView) mSearchDialog.findViewById(R.id.mListSearch);

        if (!mSharedPref.getString("Theme_Color", "").equals("")) {
        }

        ImageView imgBackground = (ImageView) mSearchDialog.findViewById(R.id.imgBackground);
        // Same memory check as the trending popup: above 500 MB of free RAM the background is
        // blurred, otherwise a flat colour fills it.
        if (getFreeRamSize() > 500) {
            Blurry.with(this).radius(5).color(Color.parseColor("#bf000000")).from(getScreenshot(linearMainActivity.getRootView())).into(imgBackground);
        } else {
            imgBackground.setImageResource(R.color.popupbackground);
        }

        // The search field's typeface is loaded from assets each time the dialog opens.
        Typeface tf = Typeface.createFromAsset(getApplicationContext().getAssets(), "Coda-Regular.ttf");
        mEdit_search.setTypeface(tf);
        mEdit_search.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

        final LinearLayout closeButton = (LinearLayout) mSearchDialog.findViewById(R.id.closeButton);
        ImageView mImgSearchClose = (ImageView) mSearchDialog.findViewById(R.id.mImgSearchClose);
        mImgSearchClose.setColorFilter(Color.WHITE);
        int mScreenOrientation = getResources().getConfiguration().orientation;

        LinearLayout mLinearSearchClsBtn = (LinearLayout) mSearchDialog.findViewById(R.id.mLinearSearchClsBtn);

        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);

        // The list height is the screen width in portrait and the screen height in landscape, for
        // example 1080 px on a 1080×1920 portrait screen.
        if (mScreenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mDisplayMetrics.widthPixels);
            mListSearch.setLayoutParams(lp);
        } else {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mDisplayMetrics.heightPixels);
            mListSearch.setLayoutParams(lp);
        }

        // The full list loads before the adapter is created, so its first getCount already sees
        // it.
        getQuestionsFromDB();

        mSearchAdapter = new SearchAdapter();
        mListSearch.setAdapter(mSearchAdapter);

        mEdit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Empty text reloads all names, and the list is hidden when there are none.
                if (s.toString().length() == 0) {
                    closeButton.setVisibility(View.INVISIBLE);

                    getQuestionsFromDB();

                    if (mQuestionsDBSearchArrayList.size() > 0) {
                        mListSearch.setVisibility(View.VISIBLE);
                        mSearchAdapter.notifyDataSetChanged();
                    } else {
                        mListSearch.setVisibility(View.GONE);
                    }
                } else {
                    // Any text shows the clear button and queries the database for matching names.
                    closeButton.setVisibility(View.VISIBLE);
                    String mSearchTxt = s.toString();
                    searchQuestionDB(mSearchTxt);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mEdit_search.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                mEdit_search.setFocusableInTouchMode(true);
                return false;
            }
        });

        // Clearing the text also fires onTextChanged, so the full list is loaded twice.
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mEdit_search.setText("");
                getQuestionsFromDB();

                if (mQuestionsDBSearchArrayList.size() > 0) {
                    mListSearch.setVisibility(View.VISIBLE);
                    mSearchAdapter.notifyDataSetChanged();
                } else {
                    mListSearch.setVisibility(View.GONE);
                }
            }
        });

        // The close button hides the keyboard before it dismisses the dialog.
        mLinearSearchClsBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mEdit_search.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mEdit_search.getWindowToken(), 0);

                if (mSearchDialog != null && mSearchDialog.isShowing()) {
                    mSearchDialog.dismiss();
                }
            }
        });

    }

    /**
     * Lists the names in mQuestionsDBSearchArrayList. getItem and getItemId return fixed
     * placeholders, because rows carry their own click listeners instead of using the ListView's
     * item click.
     */
    public class SearchAdapter extends BaseAdapter {
        private LayoutInflater mInfalater;
        private Typeface typeFace;

        SearchAdapter() {
            mInfalater = (LayoutInflater) MainActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return mQuestionsDBSearchArrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;

            // New rows are inflated with a ViewHolder that sets size and typeface once; recycled
            // rows reuse it and only change text and listener.
            if (convertView == null) {
                convertView = mInfalater.inflate(R.layout.search_textview_live, null);

                viewHolder = new ViewHolder();
                viewHolder.mTxtSearch = (TextView) convertView.findViewById(R.id.search_textview);
                viewHolder.mTxtSearch.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

                typeFace = Typeface.createFromAsset(getApplicationContext().getAssets(), "Coda-Regular.ttf");
                viewHolder.mTxtSearch.setTypeface(typeFace);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Names are trimmed before display; the stored name is untouched.
            viewHolder.mTxtSearch.setText("" + mQuestionsDBSearchArrayList.get(position).getQuestionsName().trim());

            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flurry receives the tapped name only when an id exists and selectedMenu, the
                    // label left by the last onClick, is non-empty.
                    if (!mSharedPref.getString("FLURRY_ID", "").equalsIgnoreCase("") && !selectedMenu.isEmpty()) {
                        new FlurryAgent.Builder().build(MainActivity.this, mSharedPref.getString("FLURRY_ID", ""));
                        FlurryEvent event = new FlurryEvent(MainActivity.this);
                        event.flurrySearch(mQuestionsDBSearchArrayList.get(position).getQuestionsName());
                        FlurryAgent.onEndSession(MainActivity.this);
                    }

                    // The dialog closes before the detail screen opens, so back from that screen
                    // returns to the main content.
                    if (!isFinishing() && mSearchDialog != null && mSearchDialog.isShowing()) {
                        mSearchDialog.dismiss();
                    }

                    DetailedFragment.animStrated = false;

                    // The whole model is passed as a Serializable extra, so QuestionsDetailsModel
                    // must implement Serializable or the cast throws.
                    startActivity(new Intent(MainActivity.this, DetailedActivity.class).putExtra("detaillist", (Serializable) mQuestionsDBSearchArrayList.get(position)));
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            });

            return convertView;
        }

        private class ViewHolder {
            private TextView mTxtSearch;
        }
    }

    private void getQuestionsFromDB() {
        mQuestionsDBSearchArrayList.clear();
        // An empty search text asks the database for all names.
        mQuestionsDBSearchArrayList = db.getQuestionName("");
    }

    /**
     * Rebuilds the results for the typed text and shows or hides the list depending on whether
     * anything matched.
     */
    private void searchQuestionDB(String mSearchTxt) {
        mQuestionsDBSearchArrayList.clear();
        mQuestionsDBSearchArrayList = db.getQuestionName(mSearchTxt);

        if (mQuestionsDBSearchArrayList.size() > 0) {
            mListSearch.setVisibility(View.VISIBLE);
            mSearchAdapter.notifyDataSetChanged();
        } else {
            mListSearch.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the brightness dialog. The slider starts at the system brightness, falling back to the
     * saved value, and each move writes the system setting and this window's brightness; callers
     * on API 23 and later check WRITE_SETTINGS first.
     */
    private void appBrightness() {
        Point mScreenSize = Utility.getScreenSize(MainActivity.this);
        int mScreenOrientation = getResources().getConfiguration().orientation;
        int width, height;

        // Dialog size is a share of the screen: 80% by 50% for screen_type "1" in portrait, 50% by
        // 30% for others in portrait, and 30% by 50% in landscape. Example: a 1080 by 1920
        // portrait screen of type "1" gives 864 by 960 px.
        if (mScreenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            if (!getResources().getString(R.string.screen_type).equals("1")) {
                width = (mScreenSize.x * 50) / 100;
                height = (mScreenSize.y * 30) / 100;
            } else {
                width = (mScreenSize.x * 80) / 100;
                height = (mScreenSize.y * 50) / 100;
            }
        } else {
            width = (mScreenSize.x * 30) / 100;
            height = (mScreenSize.y * 50) / 100;
        }

        final Dialog dialogBrightness = new Dialog(MainActivity.this);
        dialogBrightness.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogBrightness.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialogBrightness.setContentView(R.layout.brightness);
        if (dialogBrightness != null && !dialogBrightness.isShowing()) {
            dialogBrightness.show();
        }

        TextView txtBrightness = (TextView) dialogBrightness.findViewById(R.id.textView1);
        SeekBar seekBar = (SeekBar) dialogBrightness.findViewById(R.id.seekBar1);
        LinearLayout mLinearFontSizeClsBtn = (LinearLayout) dialogBrightness.findViewById(R.id.mLinearFontSizeClsBtn);
        LinearLayout mLinearFontSizeLay = (LinearLayout) dialogBrightness.findViewById(R.id.mLinearFontSizeLay);
        LinearLayout layout = (LinearLayout) dialogBrightness.findViewById(R.id.mLinearBrightness);

        ImageView mImgBrightness = (ImageView) dialogBrightness.findViewById(R.id.mImgBrightness);
        mImgBrightness.setImageResource(R.drawable.cls);

        if (getResources().getString(R.string.screen_type).equals("1")) {
            FrameLayout.LayoutParams screen_brightness = new FrameLayout.LayoutParams(width, height);
            mLinearFontSizeLay.setLayoutParams(screen_brightness);
        } else {
            FrameLayout.LayoutParams screen_brightness = new FrameLayout.LayoutParams(width, height);
            mLinearFontSizeLay.setLayoutParams(screen_brightness);
        }

        // The saved value, default 130, is used only when reading the system setting fails.
        int curBrightnessValue = mSharedPref.getInt("brightness", 130);

        try {
            curBrightnessValue = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Writing the value back and setting the window's screenBrightness in the 0 to 1 range
        // applies it at once; 130 gives 130/255, about 0.51.
        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, curBrightnessValue);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = (float) curBrightnessValue / 255;
        getWindow().setAttributes(lp);

        // Label as a whole percent: 130 gives 50.98, shown as 50 %.
        float perc = (curBrightnessValue / (float) 255) * 100;
        txtBrightness.setText((int) perc + " %");
        // The slider starts at the raw 0 to 255 value, not at the percentage.
        seekBar.setProgress(curBrightnessValue);

        seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int curBrightnessValue = seekBar.getProgress();

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Values up to 20 are raised to 20, keeping a floor of brightness. Example:
                // progress 5 becomes 20, which is about 0.078 for the window and shows 7 %.
                int brightness = progress;
                if (brightness <= 20)
                    brightness = 20;
                else
                    brightness = progress;

                // The clamped value is saved as brightness and written to the system setting on
                // every move, not only when the drag ends.
                edit.putInt("brightness", brightness).commit();

                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.screenBrightness = (float) brightness / 255;
                getWindow().setAttributes(lp);

                float perc = (brightness / (float) 255) * 100;
                txtBrightness.setText((int) perc + " %");
            }
        });

        mLinearFontSizeClsBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (dialogBrightness != null && dialogBrightness.isShowing()) {
                    dialogBrightness.dismiss();
                }
            }
        });
    }

    /**
     * Font size dialog: the slider maps progress p to p + 10 sp, saves both numbers, and refreshes
     * the visible list after each move.
     */
    private void fontSize() {
        Point mScreenSize = Utility.getScreenSize(MainActivity.this);
        int mScreenOrientation = getResources().getConfiguration().orientation;
        int width, height;

        if (mScreenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            if (!getResources().getString(R.string.screen_type).equals("1")) {
                width = (mScreenSize.x * 50) / 100;
                height = (mScreenSize.y * 30) / 100;
            } else {
                width = (mScreenSize.x * 80) / 100;
                height = (mScreenSize.y * 50) / 100;
            }
        } else {
            width = (mScreenSize.x * 30) / 100;
            height = (mScreenSize.y * 50) / 100;
        }

        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the layout's own shape visible as the
        // dialog.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.font_size);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }

        final TextView txtFontSize = (TextView) dialog.findViewById(R.id.textView1);
        final SeekBar seekBar = (SeekBar) dialog.findViewById(R.id.seekBar1);
        LinearLayout mLinearFontSizeClsBtn = (LinearLayout) dialog.findViewById(R.id.mLinearFontSizeClsBtn);
        LinearLayout mLinearFontSizeLay = (LinearLayout) dialog.findViewById(R.id.mLinearFontSizeLay);
        LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.mLinearFontSize);
        ImageView mImgClsFontSize = (ImageView) dialog.findViewById(R.id.mImgClsFontSize);
        mImgClsFontSize.setImageResource(R.drawable.cls);

        // A saved size of 0 means never set or reset, and the preview and slider then keep the
        // layout's defaults.
        if (mSharedPref.getInt("font_size", 0) != 0) {
            txtFontSize.setTextSize(mSharedPref.getInt("font_size", 0));
            seekBar.setProgress(mSharedPref.getInt("font_size_progress", 0));
        }

        if (getResources().getString(R.string.screen_type).equals("1")) {
            FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(width, height);
            mLinearFontSizeLay.setLayoutParams(fp);
        } else {
            FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(width, height);
            mLinearFontSizeLay.setLayoutParams(fp);
        }

        seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progress <= 3) {
                    txtFontSize.setTextSize(progress + 10);
                } else {
                    txtFontSize.setTextSize(progress + 10);
                }

                // Example: progress 6 saves font_size 16 and font_size_progress 6. The progress is
                // kept so the slider reopens at the same spot.
                edit.putInt("font_size", (progress + 10));
                edit.putInt("font_size_progress", progress);
                edit.commit();

                // Each move redraws the current list with the new size at once.
                refreshFragment();
            }
        });

        mLinearFontSizeClsBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

    }

    /**
     * Font style dialog: a single-choice list of mTxtArrayList with the saved position checked. A
     * tap saves the asset file name and position and refreshes the list.
     */
    private void fontStyle() {


        Point mScreenSize = Utility.getScreenSize(MainActivity.this);
        int mScreenOrientation = getResources().getConfiguration().orientation;
        int width, height;

        if (mScreenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            if (!getResources().getString(R.string.screen_type).equals("1")) {
                width = (mScreenSize.x * 50) / 100;
                height = (mScreenSize.y * 30) / 100;
            } else {
                // screen_type "1" in portrait uses 90% by 70% of the screen here, a larger share
                // than the other setting dialogs.
                width = (mScreenSize.x * 90) / 100;
                height = (mScreenSize.y * 70) / 100;
            }
        } else {
            width = (mScreenSize.x * 30) / 100;
            height = (mScreenSize.y * 50) / 100;
        }

        final Dialog mDialogFontStyle = new Dialog(MainActivity.this);
        mDialogFontStyle.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialogFontStyle.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        mDialogFontStyle.setContentView(R.layout.font_style);

        mDialogFontStyle.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        mDialogFontStyle.show();

        LinearLayout mLinearFontStyleClsBtn = (LinearLayout) mDialogFontStyle.findViewById(R.id.mLinearFontStyleClsBtn);
        LinearLayout mLinearFontStyleLay = (LinearLayout) mDialogFontStyle.findViewById(R.id.mLinearFontStyleLay);
        mListFontStyle = (ListView) mDialogFontStyle.findViewById(R.id.mListFontStyle);
        LinearLayout layout = (LinearLayout) mDialogFontStyle.findViewById(R.id.mLinearFontStyle);
        ImageView mImgClsFontStyle = (ImageView) mDialogFontStyle.findViewById(R.id.mImgClsFontStyle);
        mImgClsFontStyle.setImageResource(R.drawable.cls);

        if (getResources().getString(R.string.screen_type).equals("1")) {
            FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(width, height);
            mLinearFontStyleLay.setLayoutParams(fp);
        } else {
            FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(width, height);
            mLinearFontStyleLay.setLayoutParams(fp);
        }

        mCustomTextViewStyle = new CustomTextViewStyle(this);
        mListFontStyle.setAdapter(mCustomTextViewStyle);
        mListFontStyle.setSelected(true);
        // The saved position, default 0, is scrolled into view and checked so the current style is
        // marked.
        mListFontStyle.setSelection(mSharedPref.getInt("font_style_position", 0));
        mListFontStyle.setItemChecked(mSharedPref.getInt("font_style_position", 0), true);

        mLinearFontStyleClsBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (mDialogFontStyle != null && mDialogFontStyle.isShowing()) {
                    mDialogFontStyle.dismiss();
                }
            }
        });

        mListFontStyle.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Positions 0 to 7 map to asset file names in the same order as mTxtArrayList. A
                // position above 7 saves only the position and keeps the previous file name.
                if (position == 0) {
                    edit.putString("font_style", "Coda-Regular.ttf");
                } else if (position == 1) {
                    edit.putString("font_style", "euphemia.ttf");
                } else if (position == 2) {
                    edit.putString("font_style", "FlamaSemicondensed-Basic.otf");
                } else if (position == 3) {
                    edit.putString("font_style", "FlamaSemicondensed-Book.otf");
                } else if (position == 4) {
                    edit.putString("font_style", "FlamaSemicondensed-Light.otf");
                } else if (position == 5) {
                    edit.putString("font_style", "FlamaSemicondensed-Medium.otf");
                } else if (position == 6) {
                    edit.putString("font_style", "Roboto-Light.ttf");
                } else if (position == 7) {
                    edit.putString("font_style", "Roboto-Regular.ttf");
                }
                edit.putInt("font_style_position", position);
                edit.commit();

                // The tapped row is checked again so the mark follows the new choice.
                mListFontStyle.setSelected(true);
                mListFontStyle.setSelection(position);
                mListFontStyle.setItemChecked(position, true);

                refreshFragment();
            }
        });
    }

    /**
     * Colour dialog for the text or theme colour, chosen by mRightDrawerChildPosition. The preview
     * starts at the saved colour, black when none is saved; swatch taps only change the preview
     * through handleColorClick, and the select button saves and applies it.
     */
    @SuppressWarnings("deprecation")
    private void colorTheme(String title) {
        Point mScreenSize = Utility.getScreenSize(MainActivity.this);
        int mScreenOrientation = getResources().getConfiguration().orientation;
        int width, height;

        // Sizes: 85% by 70% for screen_type "1" in portrait, 60% by 40% for others in portrait,
        // and 40% by 60% in landscape.
        if (mScreenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            if (!getResources().getString(R.string.screen_type).equals("1")) {
                width = (mScreenSize.x * 60) / 100;
                height = (mScreenSize.y * 40) / 100;
            } else {
                width = (mScreenSize.x * 85) / 100;
                height = (mScreenSize.y * 70) / 100;
            }
        } else {
            width = (mScreenSize.x * 40) / 100;
            height = (mScreenSize.y * 60) / 100;
        }

        final Dialog dialogColorTheme = new Dialog(MainActivity.this);
        dialogColorTheme.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogColorTheme.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialogColorTheme.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialogColorTheme.setContentView(R.layout.color_picker_grid);

        if (dialogColorTheme != null && !dialogColorTheme.isShowing()) {
            dialogColorTheme.show();
        }

        LinearLayout layout = (LinearLayout) dialogColorTheme.findViewById(R.id.mLinearColor);
        ImageView mImgClsColorTheme = (ImageView) dialogColorTheme.findViewById(R.id.mImgClsColorTheme);
        mImgClsColorTheme.setImageResource(R.drawable.cls);
        TextView mTxtColor = (TextView) dialogColorTheme.findViewById(R.id.mTxtColor);
        mTxtColor.setText(title);
        GridView mGridView = (GridView) dialogColorTheme.findViewById(R.id.color_grid);
        mImageViewSelected = (ImageView) dialogColorTheme.findViewById(R.id.selected_color);

        // The preview's GradientDrawable is recoloured in place to show the current value.
        GradientDrawable drawable = (GradientDrawable) mImageViewSelected.getBackground();

        if (mRightDrawerChildPosition == 0) {
            if (mSharedPref.getString("Txt_Color", "").equals("")) {
                drawable.setColor(Color.parseColor("#000000"));
            } else {
                drawable.setColor(Color.parseColor(mSharedPref.getString("Txt_Color", "#000000")));
            }
        } else if (mRightDrawerChildPosition == 1) {
            if (mSharedPref.getString("Theme_Color", "").equals("")) {
                drawable.setColor(Color.parseColor("#000000"));
            } else {
                drawable.setColor(Color.parseColor(mSharedPref.getString("Theme_Color", "#000000")));
            }
        }

        TextView mSeleted = (TextView) dialogColorTheme.findViewById(R.id.mLinear_select_color);
        LinearLayout mLinearColorThemeClsBtn = (LinearLayout) dialogColorTheme.findViewById(R.id.mLinearColorThemeClsBtn);
        LinearLayout mLinearColorThemeLay = (LinearLayout) dialogColorTheme.findViewById(R.id.mLinearColorTheme);

        if (getResources().getString(R.string.screen_type).equals("1")) {
            FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(width, height);
            mLinearColorThemeLay.setLayoutParams(fp);
        } else {
            FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(width, height);
            mLinearColorThemeLay.setLayoutParams(fp);
        }
        // The palette list is rebuilt each time the dialog opens, before the adapter reads it.
        intializeColorArray();

        ColorPickerAdapter mColorPickerAdapter = new ColorPickerAdapter();
        mGridView.setAdapter(mColorPickerAdapter);


        mSeleted.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                if (dialogColorTheme != null && dialogColorTheme.isShowing()) {
                    dialogColorTheme.dismiss();
                }

                // Nothing is saved when no swatch has been picked in this or any earlier colour
                // dialog.
                if (mSelectedTxtColor != null && !mSelectedTxtColor.isEmpty()) {
                    if (mRightDrawerChildPosition == 0) {
                        edit.putString("Txt_Color", mSelectedTxtColor);
                    } else if (mRightDrawerChildPosition == 1) {
                        // The status bar colour is the theme colour with alpha E6 (230 of 255) in
                        // front, in the #AARRGGBB form Color.parseColor accepts. Example:
                        // "#2B547E" splits into "" and "2B547E", giving "#E62B547E".
                        String mStatusBarColor[] = mSelectedTxtColor.split("#");
                        edit.putString("Theme_Color", mSelectedTxtColor);
                        edit.putString("Theme_Color_Status", "#E6" + mStatusBarColor[1]);
                    }

                    edit.commit();
                    // A theme change recolours the DetailedFragment's question text and wave and
                    // the menu overlay; a text colour change recolours that fragment's question
                    // text with the saved theme colour.
                    if (mRightDrawerChildPosition == 1) {
                        if (selectedFragment instanceof DetailedFragment) {
                            ((DetailedFragment) selectedFragment).mTxtQuestions.setTextColor(Color.parseColor(mSharedPref.getString("Theme_Color", "#ffffff")));
                            ((DetailedFragment) selectedFragment).setWaveBackgroundColor();
                        }
                        if (resideMenu != null)
                            resideMenu.setBackgroundOverLay(mSharedPref.getString("Theme_Color", "#ffffff"));
                    } else if (mRightDrawerChildPosition == 0) {
                        if (selectedFragment instanceof DetailedFragment) {
                            ((DetailedFragment) selectedFragment).mTxtQuestions.setTextColor(Color.parseColor(mSharedPref.getString("Theme_Color", "#ffffff")));
                        }
                    }
                    // The status bar and toolbar follow the theme in both cases, and
                    // refreshFragment redraws the list with the new colours.
                    setStatusBarColor();

                    if (!mSharedPref.getString("Theme_Color", "").equals("")) {
                        toolbar.setBackgroundColor(Color.parseColor(mSharedPref.getString("Theme_Color", "#ffffff")));
                    }

                    refreshFragment();
                }
            }
        });

        mLinearColorThemeClsBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (dialogColorTheme != null && dialogColorTheme.isShowing()) {
                    dialogColorTheme.dismiss();
                }
            }
        });


    }

    /**
     * Fixed palette for the colour grid, in display order. Each entry must be #RRGGBB: the theme
     * path puts an alpha pair in front, and an eight-digit entry would give a ten-digit string
     * that Color.parseColor rejects.
     */
    private void intializeColorArray() {
        mColorPickerArray = new ArrayList<>();
        mColorPickerArray.add(new ColorPicker("#000000"));
        mColorPickerArray.add(new ColorPicker("#ff0000"));
        mColorPickerArray.add(new ColorPicker("#00FFFF"));
        mColorPickerArray.add(new ColorPicker("#0000FF"));
        mColorPickerArray.add(new ColorPicker("#0000A0"));
        mColorPickerArray.add(new ColorPicker("#ADD8E6"));
        mColorPickerArray.add(new ColorPicker("#800080"));
        mColorPickerArray.add(new ColorPicker("#FFFF00"));
        mColorPickerArray.add(new ColorPicker("#00FF00"));
        mColorPickerArray.add(new ColorPicker("#FF00FF"));
        mColorPickerArray.add(new ColorPicker("#C0C0C0"));
        mColorPickerArray.add(new ColorPicker("#FFA500"));
        mColorPickerArray.add(new ColorPicker("#A52A2A"));
        mColorPickerArray.add(new ColorPicker("#800000"));
        mColorPickerArray.add(new ColorPicker("#008000"));
        mColorPickerArray.add(new ColorPicker("#808000"));
        mColorPickerArray.add(new ColorPicker("#0C090A"));
        mColorPickerArray.add(new ColorPicker("#2C3539"));
        mColorPickerArray.add(new ColorPicker("#2B1B17"));
        mColorPickerArray.add(new ColorPicker("#34282C"));
        mColorPickerArray.add(new ColorPicker("#34282C"));
        mColorPickerArray.add(new ColorPicker("#25383C"));
        mColorPickerArray.add(new ColorPicker("#3B3131"));
        mColorPickerArray.add(new ColorPicker("#413839"));
        mColorPickerArray.add(new ColorPicker("#3D3C3A"));
        mColorPickerArray.add(new ColorPicker("#848482"));
        mColorPickerArray.add(new ColorPicker("#4C4646"));
        mColorPickerArray.add(new ColorPicker("#625D5D"));
        mColorPickerArray.add(new ColorPicker("#6D7B8D"));
        mColorPickerArray.add(new ColorPicker("#616D7E"));
        mColorPickerArray.add(new ColorPicker("#566D7E"));
        mColorPickerArray.add(new ColorPicker("#4863A0"));
        mColorPickerArray.add(new ColorPicker("#2B547E"));
        mColorPickerArray.add(new ColorPicker("#2B3856"));
        mColorPickerArray.add(new ColorPicker("#151B54"));
        mColorPickerArray.add(new ColorPicker("#342D7E"));
        mColorPickerArray.add(new ColorPicker("#15317E"));
        mColorPickerArray.add(new ColorPicker("#151B8D"));
        mColorPickerArray.add(new ColorPicker("#0041C2"));
        mColorPickerArray.add(new ColorPicker("#2554C7"));
        mColorPickerArray.add(new ColorPicker("#2B60DE"));
        mColorPickerArray.add(new ColorPicker("#6960EC"));
        mColorPickerArray.add(new ColorPicker("#3090C7"));
        mColorPickerArray.add(new ColorPicker("#659EC7"));
        mColorPickerArray.add(new ColorPicker("#728FCE"));
        mColorPickerArray.add(new ColorPicker("#95B9C7"));
        mColorPickerArray.add(new ColorPicker("#306EFF"));
        mColorPickerArray.add(new ColorPicker("#1589FF"));
        mColorPickerArray.add(new ColorPicker("#6698FF"));
        mColorPickerArray.add(new ColorPicker("#56A5EC"));
        mColorPickerArray.add(new ColorPicker("#7FFFD4"));
        mColorPickerArray.add(new ColorPicker("#5CB3FF"));
        mColorPickerArray.add(new ColorPicker("#48CCCD"));
        mColorPickerArray.add(new ColorPicker("#43C6DB"));
        mColorPickerArray.add(new ColorPicker("#43BFC7"));
        mColorPickerArray.add(new ColorPicker("#3EA99F"));
        mColorPickerArray.add(new ColorPicker("#438D80"));
        mColorPickerArray.add(new ColorPicker("#348781"));
        mColorPickerArray.add(new ColorPicker("#5E7D7E"));
        mColorPickerArray.add(new ColorPicker("#008080"));
        mColorPickerArray.add(new ColorPicker("#617C58"));
        mColorPickerArray.add(new ColorPicker("#728C00"));
        mColorPickerArray.add(new ColorPicker("#667C26"));
        mColorPickerArray.add(new ColorPicker("#254117"));
        mColorPickerArray.add(new ColorPicker("#347235"));
        mColorPickerArray.add(new ColorPicker("#437C17"));
        mColorPickerArray.add(new ColorPicker("#347C2C"));
        mColorPickerArray.add(new ColorPicker("#387C44"));
        mColorPickerArray.add(new ColorPicker("#348017"));
        mColorPickerArray.add(new ColorPicker("#4E9258"));
        mColorPickerArray.add(new ColorPicker("#6AA121"));
        mColorPickerArray.add(new ColorPicker("#4AA02C"));
        mColorPickerArray.add(new ColorPicker("#3EA055"));
        mColorPickerArray.add(new ColorPicker("#6CBB3C"));
        mColorPickerArray.add(new ColorPicker("#54C571"));
        mColorPickerArray.add(new ColorPicker("#AF7817"));
        mColorPickerArray.add(new ColorPicker("#C58917"));
        mColorPickerArray.add(new ColorPicker("#AF7817"));
        mColorPickerArray.add(new ColorPicker("#806517"));
        mColorPickerArray.add(new ColorPicker("#827839"));
        mColorPickerArray.add(new ColorPicker("#7F462C"));
        mColorPickerArray.add(new ColorPicker("#000033"));
        mColorPickerArray.add(new ColorPicker("#000066"));
        mColorPickerArray.add(new ColorPicker("#000099"));
        mColorPickerArray.add(new ColorPicker("#0000CC"));
        mColorPickerArray.add(new ColorPicker("#0000FF"));
        mColorPickerArray.add(new ColorPicker("#003300"));
        mColorPickerArray.add(new ColorPicker("#003333"));
        mColorPickerArray.add(new ColorPicker("#003399"));
        mColorPickerArray.add(new ColorPicker("#0033CC"));
        mColorPickerArray.add(new ColorPicker("#0033FF"));
        mColorPickerArray.add(new ColorPicker("#006600"));
        mColorPickerArray.add(new ColorPicker("#006633"));
        mColorPickerArray.add(new ColorPicker("#006666"));
        mColorPickerArray.add(new ColorPicker("#006699"));
        mColorPickerArray.add(new ColorPicker("#0066CC"));
        mColorPickerArray.add(new ColorPicker("#0066FF"));
        mColorPickerArray.add(new ColorPicker("#009900"));
        mColorPickerArray.add(new ColorPicker("#009933"));
        mColorPickerArray.add(new ColorPicker("#009966"));
        mColorPickerArray.add(new ColorPicker("#009999"));
        mColorPickerArray.add(new ColorPicker("#0099CC"));
        mColorPickerArray.add(new ColorPicker("#0099FF"));
        mColorPickerArray.add(new ColorPicker("#00CC00"));
        mColorPickerArray.add(new ColorPicker("#00CC33"));
        mColorPickerArray.add(new ColorPicker("#00CC66"));
        mColorPickerArray.add(new ColorPicker("#00CC99"));
        mColorPickerArray.add(new ColorPicker("#00CCCC"));
        mColorPickerArray.add(new ColorPicker("#00CCFF"));
        mColorPickerArray.add(new ColorPicker("#00FF00"));
        mColorPickerArray.add(new ColorPicker("#00FF33"));
        mColorPickerArray.add(new ColorPicker("#00FF66"));
        mColorPickerArray.add(new ColorPicker("#00FF99"));
        mColorPickerArray.add(new ColorPicker("#00FFCC"));
        mColorPickerArray.add(new ColorPicker("#00FFFF"));
        mColorPickerArray.add(new ColorPicker("#330000"));
        mColorPickerArray.add(new ColorPicker("#330033"));
        mColorPickerArray.add(new ColorPicker("#330066"));
        mColorPickerArray.add(new ColorPicker("#330099"));
        mColorPickerArray.add(new ColorPicker("#3300CC"));
        mColorPickerArray.add(new ColorPicker("#3300FF"));
        mColorPickerArray.add(new ColorPicker("#333300"));
        mColorPickerArray.add(new ColorPicker("#333333"));
        mColorPickerArray.add(new ColorPicker("#333366"));
        mColorPickerArray.add(new ColorPicker("#333399"));
        mColorPickerArray.add(new ColorPicker("#3333CC"));
        mColorPickerArray.add(new ColorPicker("#3333FF"));
        mColorPickerArray.add(new ColorPicker("#336600"));
        mColorPickerArray.add(new ColorPicker("#336633"));
        mColorPickerArray.add(new ColorPicker("#336666"));
        mColorPickerArray.add(new ColorPicker("#336699"));
        mColorPickerArray.add(new ColorPicker("#3366CC"));
        mColorPickerArray.add(new ColorPicker("#3366FF"));
        mColorPickerArray.add(new ColorPicker("#339900"));
        mColorPickerArray.add(new ColorPicker("#339933"));
        mColorPickerArray.add(new ColorPicker("#339966"));
        mColorPickerArray.add(new ColorPicker("#339999"));
        mColorPickerArray.add(new ColorPicker("#3399CC"));
        mColorPickerArray.add(new ColorPicker("#3399FF"));
        mColorPickerArray.add(new ColorPicker("#33CC00"));
        mColorPickerArray.add(new ColorPicker("#33CC33"));
        mColorPickerArray.add(new ColorPicker("#33CC66"));
        mColorPickerArray.add(new ColorPicker("#33CC99"));
        mColorPickerArray.add(new ColorPicker("#33CCCC"));
        mColorPickerArray.add(new ColorPicker("#33CCFF"));
        mColorPickerArray.add(new ColorPicker("#33FF00"));
        mColorPickerArray.add(new ColorPicker("#33FF33"));
        mColorPickerArray.add(new ColorPicker("#33FF66"));
        mColorPickerArray.add(new ColorPicker("#33FF99"));
        mColorPickerArray.add(new ColorPicker("#33FFCC"));
        mColorPickerArray.add(new ColorPicker("#33FFFF"));
        mColorPickerArray.add(new ColorPicker("#660000"));
        mColorPickerArray.add(new ColorPicker("#660033"));
        mColorPickerArray.add(new ColorPicker("#660066"));
        mColorPickerArray.add(new ColorPicker("#660099"));
        mColorPickerArray.add(new ColorPicker("#6600CC"));
        mColorPickerArray.add(new ColorPicker("#6600FF"));
        mColorPickerArray.add(new ColorPicker("#663300"));
        mColorPickerArray.add(new ColorPicker("#663333"));
        mColorPickerArray.add(new ColorPicker("#663366"));
        mColorPickerArray.add(new ColorPicker("#663399"));
        mColorPickerArray.add(new ColorPicker("#6633CC"));
        mColorPickerArray.add(new ColorPicker("#6633FF"));
        mColorPickerArray.add(new ColorPicker("#666600"));
        mColorPickerArray.add(new ColorPicker("#666633"));
        mColorPickerArray.add(new ColorPicker("#666666"));
        mColorPickerArray.add(new ColorPicker("#666699"));
        mColorPickerArray.add(new ColorPicker("#6666CC"));
        mColorPickerArray.add(new ColorPicker("#6666FF"));
        mColorPickerArray.add(new ColorPicker("#669900"));
        mColorPickerArray.add(new ColorPicker("#669933"));
        mColorPickerArray.add(new ColorPicker("#669966"));
        mColorPickerArray.add(new ColorPicker("#669999"));
        mColorPickerArray.add(new ColorPicker("#6699CC"));
        mColorPickerArray.add(new ColorPicker("#6699FF"));
        mColorPickerArray.add(new ColorPicker("#66CC00"));
        mColorPickerArray.add(new ColorPicker("#66CC33"));
        mColorPickerArray.add(new ColorPicker("#66CC66"));
        mColorPickerArray.add(new ColorPicker("#66CC99"));
        mColorPickerArray.add(new ColorPicker("#66CCCC"));
        mColorPickerArray.add(new ColorPicker("#66CCFF"));
        mColorPickerArray.add(new ColorPicker("#66FF00"));
        mColorPickerArray.add(new ColorPicker("#66FF33"));
        mColorPickerArray.add(new ColorPicker("#66FF66"));
        mColorPickerArray.add(new ColorPicker("#66FF99"));
        mColorPickerArray.add(new ColorPicker("#66FFCC"));
        mColorPickerArray.add(new ColorPicker("#66FFFF"));
        mColorPickerArray.add(new ColorPicker("#990000"));
        mColorPickerArray.add(new ColorPicker("#990033"));
        mColorPickerArray.add(new ColorPicker("#990066"));
        mColorPickerArray.add(new ColorPicker("#990099"));
        mColorPickerArray.add(new ColorPicker("#9900CC"));
        mColorPickerArray.add(new ColorPicker("#9900FF"));
        mColorPickerArray.add(new ColorPicker("#993300"));
        mColorPickerArray.add(new ColorPicker("#993333"));
        mColorPickerArray.add(new ColorPicker("#993366"));
        mColorPickerArray.add(new ColorPicker("#993399"));
        mColorPickerArray.add(new ColorPicker("#9933CC"));
        mColorPickerArray.add(new ColorPicker("#9933FF"));
        mColorPickerArray.add(new ColorPicker("#996600"));
        mColorPickerArray.add(new ColorPicker("#996633"));
        mColorPickerArray.add(new ColorPicker("#996666"));
        mColorPickerArray.add(new ColorPicker("#996699"));
        mColorPickerArray.add(new ColorPicker("#9966CC"));
        mColorPickerArray.add(new ColorPicker("#9966FF"));
        mColorPickerArray.add(new ColorPicker("#999900"));
        mColorPickerArray.add(new ColorPicker("#999933"));
        mColorPickerArray.add(new ColorPicker("#999966"));
        mColorPickerArray.add(new ColorPicker("#999999"));
        mColorPickerArray.add(new ColorPicker("#9999CC"));
        mColorPickerArray.add(new ColorPicker("#9999FF"));
        mColorPickerArray.add(new ColorPicker("#99CC00"));
        mColorPickerArray.add(new ColorPicker("#99CC33"));
        mColorPickerArray.add(new ColorPicker("#99CC66"));
        mColorPickerArray.add(new ColorPicker("#99CC99"));
        mColorPickerArray.add(new ColorPicker("#99CCCC"));
        mColorPickerArray.add(new ColorPicker("#99CCFF"));
        mColorPickerArray.add(new ColorPicker("#99FF00"));
        mColorPickerArray.add(new ColorPicker("#99FF33"));
        mColorPickerArray.add(new ColorPicker("#99FF66"));
        mColorPickerArray.add(new ColorPicker("#99FF99"));
        mColorPickerArray.add(new ColorPicker("#99FFCC"));
        mColorPickerArray.add(new ColorPicker("#99FFFF"));
        mColorPickerArray.add(new ColorPicker("#CC0000"));
        mColorPickerArray.add(new ColorPicker("#CC0033"));
        mColorPickerArray.add(new ColorPicker("#CC0066"));
        mColorPickerArray.add(new ColorPicker("#CC0099"));
        mColorPickerArray.add(new ColorPicker("#CC00CC"));
        mColorPickerArray.add(new ColorPicker("#CC00FF"));
        mColorPickerArray.add(new ColorPicker("#CC3300"));
        mColorPickerArray.add(new ColorPicker("#CC3333"));
        mColorPickerArray.add(new ColorPicker("#CC3366"));
        mColorPickerArray.add(new ColorPicker("#CC3399"));
        mColorPickerArray.add(new ColorPicker("#CC33CC"));
        mColorPickerArray.add(new ColorPicker("#CC33FF"));
        mColorPickerArray.add(new ColorPicker("#CC6600"));
        mColorPickerArray.add(new ColorPicker("#CC6633"));
        mColorPickerArray.add(new ColorPicker("#CC6666"));
        mColorPickerArray.add(new ColorPicker("#CC6699"));
        mColorPickerArray.add(new ColorPicker("#CC66CC"));
        mColorPickerArray.add(new ColorPicker("#CC66FF"));
        mColorPickerArray.add(new ColorPicker("#CC9900"));
        mColorPickerArray.add(new ColorPicker("#CC9933"));
        mColorPickerArray.add(new ColorPicker("#CC9966"));
        mColorPickerArray.add(new ColorPicker("#CC9999"));
        mColorPickerArray.add(new ColorPicker("#CC99CC"));
        mColorPickerArray.add(new ColorPicker("#CC99FF"));
        mColorPickerArray.add(new ColorPicker("#CCCC00"));
        mColorPickerArray.add(new ColorPicker("#CCCC33"));
        mColorPickerArray.add(new ColorPicker("#CCCC66"));
        mColorPickerArray.add(new ColorPicker("#CCCC99"));
        mColorPickerArray.add(new ColorPicker("#CCCCCC"));
        mColorPickerArray.add(new ColorPicker("#CCCCFF"));
        mColorPickerArray.add(new ColorPicker("#CCFF00"));
        mColorPickerArray.add(new ColorPicker("#CCFF33"));
        mColorPickerArray.add(new ColorPicker("#CCFF66"));
        mColorPickerArray.add(new ColorPicker("#CCFF99"));
        mColorPickerArray.add(new ColorPicker("#CCFFCC"));
        mColorPickerArray.add(new ColorPicker("#CCFFFF"));
        mColorPickerArray.add(new ColorPicker("#FF0000"));
        mColorPickerArray.add(new ColorPicker("#FF0033"));
        mColorPickerArray.add(new ColorPicker("#FF0066"));
        mColorPickerArray.add(new ColorPicker("#FF0099"));
        mColorPickerArray.add(new ColorPicker("#FF00CC"));
        mColorPickerArray.add(new ColorPicker("#FF00FF"));
        mColorPickerArray.add(new ColorPicker("#FF3300"));
        mColorPickerArray.add(new ColorPicker("#FF3333"));
        mColorPickerArray.add(new ColorPicker("#FF3366"));
        mColorPickerArray.add(new ColorPicker("#FF3399"));
        mColorPickerArray.add(new ColorPicker("#FF33CC"));
        mColorPickerArray.add(new ColorPicker("#FF33FF"));
        mColorPickerArray.add(new ColorPicker("#FF6600"));
        mColorPickerArray.add(new ColorPicker("#FF6633"));
        mColorPickerArray.add(new ColorPicker("#FF6666"));
        mColorPickerArray.add(new ColorPicker("#FF6699"));
        mColorPickerArray.add(new ColorPicker("#FF66CC"));
        mColorPickerArray.add(new ColorPicker("#FF66FF"));
        mColorPickerArray.add(new ColorPicker("#FF9900"));
        mColorPickerArray.add(new ColorPicker("#FF9933"));
        mColorPickerArray.add(new ColorPicker("#FF9966"));
        mColorPickerArray.add(new ColorPicker("#FF9999"));
        mColorPickerArray.add(new ColorPicker("#FF99CC"));
        mColorPickerArray.add(new ColorPicker("#FF99FF"));
        mColorPickerArray.add(new ColorPicker("#FFCC00"));
        mColorPickerArray.add(new ColorPicker("#FFCC33"));
        mColorPickerArray.add(new ColorPicker("#FFCC66"));
        mColorPickerArray.add(new ColorPicker("#FFCC99"));
        mColorPickerArray.add(new ColorPicker("#FFCCCC"));
        mColorPickerArray.add(new ColorPicker("#FFCCFF"));
        mColorPickerArray.add(new ColorPicker("#FFFF00"));
        mColorPickerArray.add(new ColorPicker("#FFFF33"));
        mColorPickerArray.add(new ColorPicker("#FFFF66"));
        mColorPickerArray.add(new ColorPicker("#FFFF99"));
        mColorPickerArray.add(new ColorPicker("#FFFFCC"));
        mColorPickerArray.add(new ColorPicker("#FFFFFF"));
    }

    /**
     * Records a tapped swatch and recolours the preview; nothing is saved until the select button
     * is pressed.
     */
    private void handleColorClick(String colorPicker) {
        mSelectedTxtColor = colorPicker;
        GradientDrawable drawable = (GradientDrawable) mImageViewSelected.getBackground();
        drawable.setColor(Color.parseColor(colorPicker));
    }

    /**
     * Colours the status bar with Theme_Color_Status, which Reset and the theme picker write; until
     * then it reads as the colour that Reset writes.
     */
    private void setStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // setStatusBarColor takes effect only while the window draws the system bar
            // backgrounds, so that flag is added first.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(mSharedPref.getString("Theme_Color_Status", "#E6006600")));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KitKat the colour is painted by KitkatTintColor; below KitKat the status bar is
            // left alone.
            KitkatTintColor tintManager = new KitkatTintColor(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(Color.parseColor(mSharedPref.getString("Theme_Color_Status", "#E6006600")));
        }
    }


    /**
     * Night mode dialog: a toggle whose state mirrors toggle_button_enabled. Each tap saves that
     * flag and night_mode together and refreshes the list.
     */
    private void nightModeDialog() {
        Point mScreenSize = Utility.getScreenSize(MainActivity.this);
        int mScreenOrientation = getResources().getConfiguration().orientation;
        int width, height;

        if (mScreenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            if (!getResources().getString(R.string.screen_type).equals("1")) {
                width = (mScreenSize.x * 50) / 100;
                height = (mScreenSize.y * 30) / 100;
            } else {
                width = (mScreenSize.x * 80) / 100;
                height = (mScreenSize.y * 50) / 100;
            }
        } else {
            width = (mScreenSize.x * 30) / 100;
            height = (mScreenSize.y * 50) / 100;
        }

        final Dialog dialogNightMode = new Dialog(this);
        dialogNightMode.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogNightMode.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialogNightMode.setContentView(R.layout.night_mode_dialog);
        dialogNightMode.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialogNightMode.show();

        LinearLayout layout = (LinearLayout) dialogNightMode.findViewById(R.id.mLinearNight);
        ImageView mImgNight = (ImageView) dialogNightMode.findViewById(R.id.mImgClsNight);
        mImgNight.setImageResource(R.drawable.cls);

        mToggleButton = (ToggleButton) dialogNightMode.findViewById(R.id.toggleButton);
        LinearLayout mLinearLayNightMode = (LinearLayout) dialogNightMode.findViewById(R.id.mLinearLayNightMode);
        LinearLayout mLinearNightModeClsBtn = (LinearLayout) dialogNightMode.findViewById(R.id.mLinearNightModeClsBtn);

        if (getResources().getString(R.string.screen_type).equals("1")) {
            FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(width, height);
            mLinearLayNightMode.setLayoutParams(fp);
        } else {
            FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(width, height);
            mLinearLayNightMode.setLayoutParams(fp);
        }

        // The toggle starts from the saved flag, with ON or OFF as the label for the shown state.
        if (mSharedPref.getBoolean("toggle_button_enabled", false)) {
            mToggleButton.setChecked(true);
            mToggleButton.setTextOn("ON");
        } else {
            mToggleButton.setChecked(false);
            mToggleButton.setTextOff("OFF");
        }

        mToggleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // isChecked already reflects the tap, so it is the new state being saved.
                if (mToggleButton.isChecked()) {
                    edit.putBoolean("toggle_button_enabled", true);
                    edit.putBoolean("night_mode", true);
                    edit.commit();
                    mToggleButton.setChecked(true);
                    mToggleButton.setTextOn("ON");
                } else {
                    edit.putBoolean("toggle_button_enabled", false);
                    edit.putBoolean("night_mode", false);
                    edit.commit();
                    mToggleButton.setChecked(false);
                    mToggleButton.setTextOff("OFF");
                }
                // The list redraws at once in the new mode.
                refreshFragment();
            }
        });

        mLinearNightModeClsBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dialogNightMode.dismiss();
            }
        });
    }

    /**
     * Pushes changed settings into the current fragment: its list adapter is notified, and screens
     * with a header wave also recolour it. Types not listed, such as LastReadFragment or
     * AboutUsFragment, are left unchanged. The fragment's view must exist, since each adapter
     * field is read directly.
     */
    private void refreshFragment() {
        if (selectedFragment instanceof DetailedFragment) {
            DetailedFragment mDetailedFragment = (DetailedFragment) selectedFragment;
            mDetailedFragment.mChapterAdapter.notifyDataSetChanged();
            mDetailedFragment.changeColor();
        } else if (selectedFragment instanceof BookFragment) {
            BookFragment mBookFragment = (BookFragment) selectedFragment;
            mBookFragment.mBookAdapter.notifyDataSetChanged();
            mBookFragment.setWaveBackgroundColor();
        } else if (selectedFragment instanceof ImageFragment) {
            ImageFragment mImageFragment = (ImageFragment) selectedFragment;
            mImageFragment.mChapterAdapter.notifyDataSetChanged();
            mImageFragment.setWaveBackgroundColor();
        } else if (selectedFragment instanceof VideoGalleryFragment) {
            VideoGalleryFragment mVideoGalleryFragment = (VideoGalleryFragment) selectedFragment;
            mVideoGalleryFragment.mChapterAdapter.notifyDataSetChanged();
            mVideoGalleryFragment.setWaveBackgroundColor();
        } else if (selectedFragment instanceof ClippingFragment) {
            ClippingFragment mClippingFragment = (ClippingFragment) selectedFragment;
            mClippingFragment.mClippingAdapter.notifyDataSetChanged();
        } else if (selectedFragment instanceof NotesFragment) {
            NotesFragment mNotesFragment = (NotesFragment) selectedFragment;
            mNotesFragment.mAddNotesAdapter.notifyDataSetChanged();
        } else if (selectedFragment instanceof BookmarkFragment) {
            BookmarkFragment mBookmarkFragment = (BookmarkFragment) selectedFragment;
            mBookmarkFragment.mChapterAdapter.notifyDataSetChanged();
        } else if (selectedFragment instanceof ReadListFragment) {
            ReadListFragment mReadListFragment = (ReadListFragment) selectedFragment;
            mReadListFragment.mChapterAdapter.notifyDataSetChanged();
        } else if (selectedFragment instanceof HistoryFragment) {
            HistoryFragment mHistoryFragment = (HistoryFragment) selectedFragment;
            mHistoryFragment.mChapterAdapter.notifyDataSetChanged();
        } else if (selectedFragment instanceof ReminderFragment) {
            ReminderFragment mReminderFragment = (ReminderFragment) selectedFragment;
            mReminderFragment.mAddRemindersAdapter.notifyDataSetChanged();
        } else if (selectedFragment instanceof DictionaryFragment) {
            DictionaryFragment mDictionaryFragment = (DictionaryFragment) selectedFragment;
            mDictionaryFragment.mDictionaryAdapter.notifyDataSetChanged();
            mDictionaryFragment.setWaveBackgroundColor();
        }
    }

    /**
     * Adapter of the font style list over mTxtArrayList. Rows are CheckedTextView items, so the
     * ListView's checked position shows the selection.
     */
    public class CustomTextViewStyle extends BaseAdapter {
        private LayoutInflater mInflater;
        private Context mContext;

        public CustomTextViewStyle(Context context) {
            super();
            this.mContext = context;
            this.mInflater = LayoutInflater.from(this.mContext);
        }

        @Override
        public int getCount() {
            return mTxtArrayList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the display name, which the list itself does not use for saving; the tap
            // handler saves by position.
            return mTxtArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolderFontStyle holder;

            // A new row is inflated with its holder; a recycled row reuses the holder stored in
            // its tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.font_style_checkedtext, null);
                holder = new ViewHolderFontStyle();
                holder.mTxtChecked = (CheckedTextView) convertView.findViewById(R.id.mTxtCheckedStyle);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolderFontStyle) convertView.getTag();
            }

            holder.mTxtChecked.setText("" + mTxtArrayList.get(position));

            return convertView;
        }
    }

    /**
     * Holds the CheckedTextView of one font style row for reuse.
     */
    public static class ViewHolderFontStyle {
        private CheckedTextView mTxtChecked;
    }

    /**
     * Shows the add-reminder icon; onClick's tail hides it again on the next click unless
     * ReminderFragment is current.
     */
    public void showReminderButton() {
        mImgAddReminder.setVisibility(View.VISIBLE);
    }

    /**
     * Grid adapter over mColorPickerArray. Each cell's shape drawable is tinted with its colour,
     * and a tap passes that colour to handleColorClick.
     */
    private class ColorPickerAdapter extends BaseAdapter {
        /**
         * Colour of the cell bound last; it only carries the value from the list into setColor.
         */
        String color;

        public ColorPickerAdapter() {


        }

        @Override
        public int getCount() {
            return mColorPickerArray.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {


            LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View gridView;

            // Recycled cells are reused and re-tinted, and their click listener is replaced with
            // one for the new position.
            if (convertView == null) {
                gridView = inflater.inflate(R.layout.color_imageview, null);
            } else {
                gridView = convertView;
            }

            View mImageViewTheme = gridView.findViewById(R.id.color_image);

            GradientDrawable drawable = (GradientDrawable) mImageViewTheme.getBackground();
            color = mColorPickerArray.get(position).getColor();

            if (mImageViewTheme != null) {
                drawable.setColor(Color.parseColor(color));
            }

            if (mImageViewTheme != null) {
                mImageViewTheme.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The colour is read from the list at tap time by the bound position.
                        handleColorClick(mColorPickerArray.get(position).getColor());
                    }
                });
            }

            return gridView;
        }

    }

    /**
     * Chapter filter dialog: it lists distinct chapter names, pre-selects the first, lets the user
     * pick one, and on Done opens a DetailedFragment filtered by it together with the show-all
     * bar.
     */
    private void showFilterDialog() {
        final Dialog mChapterDialog = new Dialog(MainActivity.this, android.R.style.Theme_Black_NoTitleBar);
        mChapterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mChapterDialog.setContentView(R.layout.computer_science_dialog);

        mChapterDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        if (mChapterDialog != null && !mChapterDialog.isShowing()) {
            mChapterDialog.show();
        }

        TextView mTxtChooseChapter = (TextView) mChapterDialog.findViewById(R.id.mTxtChooseChapter);
        TextView mTxtChooseChapterDone = (TextView) mChapterDialog.findViewById(R.id.mTxtChooseChapterDone);
        GridView mGridChooseChapter = (GridView) mChapterDialog.findViewById(R.id.mGridChooseChapter);
        LinearLayout mLinearParentChapter = (LinearLayout) mChapterDialog.findViewById(R.id.mLinearParentChapter);

        // Headings use the heavy Coda face and the Done button the regular one, both loaded from
        // assets on each opening.
        Typeface typefaceRegular = Typeface.createFromAsset(getApplicationContext().getAssets(), "Coda-Regular.ttf");
        Typeface typefaceHeavy = Typeface.createFromAsset(getApplicationContext().getAssets(), "Coda-Heavy.ttf");

        mTxtChooseChapter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTxtChooseChapter.setTypeface(typefaceHeavy);
        mTxtChooseChapterDone.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTxtChooseChapterDone.setTypeface(typefaceRegular);

        ImageView imgCloseFilter = (ImageView) mChapterDialog.findViewById(R.id.imgCloseFilter);
        imgCloseFilter.setColorFilter(Color.WHITE);
        imgCloseFilter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mChapterDialog != null && mChapterDialog.isShowing()) {
                    mChapterDialog.dismiss();
                }
            }
        });

        ImageView imgBackground = (ImageView) mChapterDialog.findViewById(R.id.imgBackground);
        // Same 500 MB free-memory check as the other popups decides between a blurred and a flat
        // background.
        if (getFreeRamSize() > 500) {
            Blurry.with(this).radius(5).color(Color.parseColor("#bf000000")).from(getScreenshot(linearMainActivity.getRootView())).into(imgBackground);
        } else {
            imgBackground.setImageResource(R.color.popupbackground);
        }

        // screen_type "1" shows one column with 40 px side margins; other layouts use two columns.
        if (mScreenType.equals("1")) {
            mGridChooseChapter.setNumColumns(1);
            mGridChooseChapter.setVerticalSpacing(15);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            lp.setMargins(40, 0, 40, 0);
            lp.gravity = Gravity.CENTER;
            mLinearParentChapter.setLayoutParams(lp);
        } else {
            mGridChooseChapter.setNumColumns(2);
            mGridChooseChapter.setVerticalSpacing(10);
            mGridChooseChapter.setHorizontalSpacing(10);
        }

        mMenuArrayList.clear();
        // Opening the dialog always resets the stored selection to the first chapter, so the
        // highlight starts there. With no chapters the grid stays empty, and Done passes the
        // previous selected_question_type.
        mMenuArrayList = db.getUniqueChapterName();

        if (mMenuArrayList.size() > 0) {
            edit.putString("selected_question_type", mMenuArrayList.get(0).getQuestionsChaptername());
            edit.commit();

            mChapterAdapter = new ChapterAdapter();
            mGridChooseChapter.setAdapter(mChapterAdapter);
        }

        mTxtChooseChapterDone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mChapterDialog != null && mChapterDialog.isShowing()) {
                    mChapterDialog.dismiss();
                }

                // The filtered list replaces the content on the back stack, so back returns to the
                // previous screen.
                selectedFragment = new DetailedFragment();
                DetailedFragment.animStrated = false;
                Bundle bundle = new Bundle();

                // The filter is passed as book_name, while the other paths use chapter_name.
                bundle.putString("book_name", mSharedPref.getString("selected_question_type", ""));
                selectedFragment.setArguments(bundle);
                changeFragment(selectedFragment, "DetailedFragment", true);

                // isShowAll lets the bar survive the tail of the next onClick.
                isShowAll = true;
                mLinearShowAll.setVisibility(View.VISIBLE);

                if (!mSharedPref.getString("is_show_user_post_option", "").isEmpty() && mSharedPref.getString("is_show_user_post_option", "").equalsIgnoreCase("1"))
                    txtPostTips.setVisibility(View.VISIBLE);
                else
                    txtPostTips.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Grid adapter of chapter names. The row matching selected_question_type is drawn green with
     * white text and the rest white with black; a tap stores the new name and redraws all rows.
     */
    public class ChapterAdapter extends BaseAdapter {
        private LayoutInflater mInfalater;
        private Typeface typeFace;

        public ChapterAdapter() {
            mInfalater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return mMenuArrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;


            if (convertView == null) {
                convertView = mInfalater.inflate(R.layout.chapter_row, null);

                viewHolder = new ViewHolder();
                viewHolder.mTxtGridChapter = (TextView) convertView.findViewById(R.id.mTxtGridChapter);
                viewHolder.mLinearParentChapterRow = (LinearLayout) convertView.findViewById(R.id.mLinearParentChapterRow);

                viewHolder.mTxtGridChapter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

                typeFace = Typeface.createFromAsset(getApplicationContext().getAssets(), "Coda-Regular.ttf");
                viewHolder.mTxtGridChapter.setTypeface(typeFace);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The stored chapter is matched case-insensitively against each row's name.
            if (mMenuArrayList.get(position).getQuestionsChaptername().equalsIgnoreCase(mSharedPref.getString("selected_question_type", "basics"))) {
                viewHolder.mLinearParentChapterRow.setBackgroundResource(R.drawable.rounded_green_chapter);
                viewHolder.mTxtGridChapter.setTextColor(Color.WHITE);
            } else {
                viewHolder.mLinearParentChapterRow.setBackgroundResource(R.drawable.rounded_white_chapter);
                viewHolder.mTxtGridChapter.setTextColor(Color.BLACK);
            }

            // An empty chapter name is shown as All, while its stored value stays empty.
            if (!mMenuArrayList.get(position).getQuestionsChaptername().isEmpty()) {
                viewHolder.mTxtGridChapter.setText(mMenuArrayList.get(position).getQuestionsChaptername());
            } else {
                viewHolder.mTxtGridChapter.setText("All");
            }

            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the preference changes on a tap; the filter is applied when Done is
                    // pressed.
                    edit.putString("selected_question_type", mMenuArrayList.get(position).getQuestionsChaptername());
                    edit.commit();
                    mChapterAdapter.notifyDataSetChanged();
                }
            });

            return convertView;
        }

        private class ViewHolder {
            private TextView mTxtGridChapter;
            private LinearLayout mLinearParentChapterRow;
        }
    }

    /**
     * Rebuilds the keyword chips from mTrendingList. Each chip's view id is its index in the list
     * at build time, and the click handler reads the list at that index; the chips are rebuilt
     * whenever the list is replaced, which keeps the two in step.
     */
    private void getTrendingWords(FlowLayout flow_layout, final Dialog dialog) {
        flow_layout.removeAllViews();

        for (int j = 0; j < mTrendingList.size(); j++) {
            final TextView btn = new TextView(this);
            btn.setGravity(Gravity.CENTER);
            // Example: the third keyword gets id 2 and opens DetailedFragment with the name at
            // mTrendingList.get(2) as chapter_name.
            btn.setId(j);
            // Padding and margins are raw pixels, so chips look smaller on denser screens.
            btn.setPadding(15, 10, 15, 10);

            FlowLayout.LayoutParams fp = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
            fp.setMargins(20, 20, 20, 20);
            fp.gravity = Gravity.CENTER;

            btn.setLayoutParams(fp);

            btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            btn.setTextColor(Color.WHITE);
            btn.setBackgroundResource(R.drawable.layout_bg);
            btn.setText(mTrendingList.get(j).getTrendingName());
            flow_layout.addView(btn);

            btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    // Keyword clicks are logged whenever a Flurry id exists, without the
                    // selectedMenu check used elsewhere.
                    if (!mSharedPref.getString("FLURRY_ID", "").equalsIgnoreCase("")) {
                        new FlurryAgent.Builder().build(MainActivity.this, mSharedPref.getString("FLURRY_ID", ""));
                        FlurryEvent event = new FlurryEvent(MainActivity.this);
                        event.flurryTrendingKeyword(mTrendingList.get(v.getId()).getTrendingName());
                        FlurryAgent.onEndSession(MainActivity.this);
                    }

                    selectedFragment = new DetailedFragment();
                    DetailedFragment.animStrated = false;
                    Bundle bundle = new Bundle();
                    bundle.putString("chapter_name", mTrendingList.get(v.getId()).getTrendingName());
                    selectedFragment.setArguments(bundle);
                    changeFragment(selectedFragment, "DetailedFragment", true);

                    if (!mSharedPref.getString("is_show_user_post_option", "").isEmpty() && mSharedPref.getString("is_show_user_post_option", "").equalsIgnoreCase("1"))
                        txtPostTips.setVisibility(View.VISIBLE);
                    else
                        txtPostTips.setVisibility(View.GONE);

                    // The show-all bar appears directly here, and isShowAll lets it survive the
                    // next onClick tail.
                    isShowAll = true;
                    mLinearShowAll.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Returns true when the trending keywords were last fetched a day or more ago. It also leaves
     * the elapsed milliseconds in timeSinceTrendingUpdate.
     */
    private boolean isTrendingUpdateDue() {
        boolean status = false;
        // A missing timestamp reads as "0", so the elapsed time equals the current epoch time and
        // a fetch is due. The stored value is a string, and a non-numeric one makes parseLong
        // throw.
        timeSinceTrendingUpdate = System.currentTimeMillis() - Long.parseLong(mSharedPref.getString("trending_update_time", "0"));

        if (timeSinceTrendingUpdate >= DateUtils.DAY_IN_MILLIS)
            status = true;

        return status;
    }

    /**
     * Returns true only when Play services report SUCCESS. A resolvable problem shows the services
     * error dialog; any other problem shows a toast and finishes the activity.
     */
    private boolean checkPlayServices() {
        boolean status = false;
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);

        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(this, result, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Toast.makeText(MainActivity.this, "This device is not supported.", Toast.LENGTH_SHORT).show();
                finish();
            }
        } else {
            status = true;
        }

        return status;
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only the listed fragment types get changeOrientation; others, such as AboutUsFragment,
        // keep their layout.
        if (selectedFragment instanceof ImageFragment) {
            ((ImageFragment) selectedFragment).changeOrientation();
        } else if (selectedFragment instanceof VideoGalleryFragment) {
            ((VideoGalleryFragment) selectedFragment).changeOrientation();
        } else if (selectedFragment instanceof ClippingFragment) {
            ((ClippingFragment) selectedFragment).changeOrientation();
        } else if (selectedFragment instanceof DetailedFragment) {
            ((DetailedFragment) selectedFragment).changeOrientation();
        } else if (selectedFragment instanceof BookFragment) {
            ((BookFragment) selectedFragment).changeOrientation();
        } else if (selectedFragment instanceof BookmarkFragment) {
            ((BookmarkFragment) selectedFragment).changeOrientation();
        } else if (selectedFragment instanceof LastReadFragment) {
            ((LastReadFragment) selectedFragment).changeOrientation();
        } else if (selectedFragment instanceof ReadListFragment) {
            ((ReadListFragment) selectedFragment).changeOrientation();
        } else if (selectedFragment instanceof NotesFragment) {
            ((NotesFragment) selectedFragment).changeOrientation();
        } else if (selectedFragment instanceof ReminderFragment) {
            ((ReminderFragment) selectedFragment).changeOrientation();
        } else if (selectedFragment instanceof HistoryFragment) {
            ((HistoryFragment) selectedFragment).changeOrientation();
        }


        // The banner is rebuilt because its size depends on the orientation.
        if (healthTipsList.size() > 0 && !healthTipsList.get(0).getAds_banner_id_android().isEmpty()) {
            showBannerAd(healthTipsList.get(0).getAds_banner_id_android());
        } else {
            mLinearAds.setVisibility(View.GONE);
        }

    }

    /**
     * Replaces any banner in mLinearAds with a new AdView. screen_type "1" uses SMART_BANNER;
     * other layouts use LEADERBOARD in landscape and FULL_BANNER in portrait.
     */
    private void showBannerAd(String strBannerID) {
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

        mAdView.setAdUnitId(strBannerID);
        // Removing the old views first keeps one banner, even after repeated orientation changes.
        mLinearAds.removeAllViews();
        mLinearAds.addView(mAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // The request is sent whatever the network state; the container is shown only when
        // Utility.isOnline reports a connection.
        if (Utility.isOnline(this)) {
            mLinearAds.setVisibility(View.VISIBLE);
        } else
            mLinearAds.setVisibility(View.GONE);

    }

    /**
     * Dialog of map shortcuts over a blurred screenshot. Each row opens a geo: search for
     * hospital, medical, doctor or police station in the maps app package.
     */
    private void showMapDialog() {
        Dialog mMapDialog = new Dialog(MainActivity.this, android.R.style.Theme_Holo_Light_NoActionBar);
        mMapDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mMapDialog.setContentView(R.layout.map_layout);
        mMapDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        if (mMapDialog != null && !mMapDialog.isShowing()) {
            mMapDialog.show();
        }

        ImageView mImgSearchClose = (ImageView) mMapDialog.findViewById(R.id.mImgSearchClose);
        mImgSearchClose.setColorFilter(Color.WHITE);

        ImageView imgPoliceStation = (ImageView) mMapDialog.findViewById(R.id.imgPoliceStation);
        ImageView imgDoctor = (ImageView) mMapDialog.findViewById(R.id.imgDoctor);
        ImageView imgMedical = (ImageView) mMapDialog.findViewById(R.id.imgMedical);
        ImageView imgHospital = (ImageView) mMapDialog.findViewById(R.id.imgHospital);
        imgPoliceStation.setColorFilter(Color.WHITE);
        imgDoctor.setColorFilter(Color.WHITE);
        imgMedical.setColorFilter(Color.WHITE);
        imgHospital.setColorFilter(Color.WHITE);

        LinearLayout mLinearSearchClsBtn = (LinearLayout) mMapDialog.findViewById(R.id.mLinearSearchClsBtn);
        LinearLayout linearHospital = (LinearLayout) mMapDialog.findViewById(R.id.linearHospital);
        LinearLayout linearMedical = (LinearLayout) mMapDialog.findViewById(R.id.linearMedical);
        LinearLayout linearDoctor = (LinearLayout) mMapDialog.findViewById(R.id.linearDoctor);
        LinearLayout linearPoliceStation = (LinearLayout) mMapDialog.findViewById(R.id.linearPoliceStation);

        ImageView imgBackground = (ImageView) mMapDialog.findViewById(R.id.imgBackground);
        if (getFreeRamSize() > 500) {
            Blurry.with(this).radius(5).color(Color.parseColor("#bf000000")).from(getScreenshot(linearMainActivity.getRootView())).into(imgBackground);
        } else {
            imgBackground.setImageResource(R.color.popupbackground);
        }

        mLinearSearchClsBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMapDialog != null && mMapDialog.isShowing()) {
                    mMapDialog.dismiss();
                }
            }
        });

        linearHospital.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // geo:0,0 with a q parameter asks the maps app to search near the user's current
                // location.
                Uri gmmIntentUri = Uri.parse("geo:0,0?q=hospital");
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                mapIntent.setPackage("com.google.android.apps.maps");
                startActivity(mapIntent);

                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        linearMedical.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri gmmIntentUri = Uri.parse("geo:0,0?q=medical");
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                mapIntent.setPackage("com.google.android.apps.maps");
                startActivity(mapIntent);

                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        linearDoctor.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri gmmIntentUri = Uri.parse("geo:0,0?q=doctor");
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                mapIntent.setPackage("com.google.android.apps.maps");
                startActivity(mapIntent);

                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        linearPoliceStation.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri gmmIntentUri = Uri.parse("geo:0,0?q=police station");
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                mapIntent.setPackage("com.google.android.apps.maps");
                startActivity(mapIntent);

                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
    }

    /**
     * Asks the current DetailedFragment to reload when the com.health.tips broadcast arrives.
     * Other fragments, and a finishing activity, ignore it.
     */
    class RefreshTipsBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isFinishing() && selectedFragment != null && selectedFragment instanceof DetailedFragment) {
                ((DetailedFragment) selectedFragment).refreshAdapter();
            }
        }
    }

    /**
     * Passes a banner touch state on to the menu; resideMenu must already exist, which setUpMenu
     * in onCreate ensures.
     */
    public void setBannerTouch(boolean isBannerTouched) {
        resideMenu.setBannerTouch(isBannerTouched);
    }

    /**
     * Exit dialog shown by onBackPressed: continue dismisses it, rate opens the store page, and
     * exit finishes the activity.
     */
    private void dismissDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dismiss_dialog);

        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }

        TextView txtDialogTitle = (TextView) dialog.findViewById(R.id.txtDialogTitle);
        // The title takes the theme colour when one is saved; otherwise the layout colour stays.
        if (!mSharedPref.getString("Theme_Color", "").equals("")) {
            txtDialogTitle.setBackgroundColor(Color.parseColor(mSharedPref.getString("Theme_Color", "#ffffff")));
        }

        Button btnContinue = (Button) dialog.findViewById(R.id.btnContinue);
        Button btnRateMe = (Button) dialog.findViewById(R.id.btnRateMe);
        Button btnExit = (Button) dialog.findViewById(R.id.btnExit);

        btnContinue.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        btnRateMe.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.aldeza.recipes"));
                startActivity(mIntent);
            }
        });

        btnExit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                finish();
            }
        });
    }

    /**
     * Parses the question download on a background thread and stores it, then on the main thread
     * shows the start fragment, starts GetQuestionService and closes the spinner. onPostExecute
     * runs even when parsing threw, so the spinner closes in every case.
     */
    private void parseAndInsert(String mResponse) {
        AsyncTask<String, Void, Void> mAsyncTask = new AsyncTask<String, Void, Void>() {

            @Override
            protected Void doInBackground(String... params) {
                try {
                    JSONObject jsonResponse = new JSONObject(params[0]);

                    // Only a reply whose result equals "success" is parsed; anything else stores
                    // nothing.
                    if (jsonResponse != null && jsonResponse.get("result").equals("success")) {
                        JSONObject mQuestionObj = jsonResponse.getJSONObject("questionDetails");

                        mQuestionsDetailList.clear();

                        // questionDetails is an object keyed "1" to "n", not an array. Example:
                        // {"1":{...},"2":{...}} has length 2 and is read through keys "1" and "2";
                        // a gap in that run throws and drops the whole batch.
                        for (int s = 1; s <= mQuestionObj.length(); s++) {
                            JSONObject mQuestionDetailObj = mQuestionObj.getJSONObject("" + s);

                            // Absent or null fields keep these defaults; version and
                            // questionsCreated start as "0" so they always parse as numbers when
                            // missing.
                            String questionsId = "";
                            String questionsName = "";
                            String questionsOrder = "";
                            String questionsBookname = "";
                            String questionsShortDes = "";
                            String questionsChaptername = "";
                            String questionsSearchKey = "";
                            String isHtml = "";
                            String quickLinkUrl = "";
                            String imageUrl = "";
                            String version = "0";
                            String questionsCreated = "0";

                            if (!mQuestionDetailObj.isNull("questionsId")) {
                                questionsId = mQuestionDetailObj.getString("questionsId");
                            }

                            if (!mQuestionDetailObj.isNull("questionsName")) {
                                questionsName = mQuestionDetailObj.getString("questionsName");
                            }

                            if (!mQuestionDetailObj.isNull("questionsOrder")) {
                                questionsOrder = mQuestionDetailObj.getString("questionsOrder");
                            }

                            if (!mQuestionDetailObj.isNull("questionsBookname")) {
                                questionsBookname = mQuestionDetailObj.getString("questionsBookname");
                            }

                            if (!mQuestionDetailObj.isNull("questionsShortDes")) {
                                questionsShortDes = mQuestionDetailObj.getString("questionsShortDes");
                            }

                            if (!mQuestionDetailObj.isNull("questionsChaptername")) {
                                questionsChaptername = mQuestionDetailObj.getString("questionsChaptername");
                            }

                            if (!mQuestionDetailObj.isNull("questionsSearchKey")) {
                                questionsSearchKey = mQuestionDetailObj.getString("questionsSearchKey");
                            }

                            if (!mQuestionDetailObj.isNull("isHtml")) {
                                isHtml = mQuestionDetailObj.getString("isHtml");
                            }

                            if (!mQuestionDetailObj.isNull("quickLinkUrl")) {
                                quickLinkUrl = mQuestionDetailObj.getString("quickLinkUrl");
                            }

                            if (!mQuestionDetailObj.isNull("version")) {
                                version = mQuestionDetailObj.getString("version");
                            }

                            if (!mQuestionDetailObj.isNull("questionsCreated")) {
                                questionsCreated = mQuestionDetailObj.getString("questionsCreated");
                            }

                            if (!mQuestionDetailObj.isNull("images")) {
                                Object images = mQuestionDetailObj.get("images");

                                // A string in images means no pictures: no image rows and an empty
                                // thumbnail.
                                if (images instanceof String) {
                                    imageUrl = "";
                                } else {

                                    JSONArray mJsonInnerImageArray = mQuestionDetailObj.getJSONArray("images");

                                    // Each array entry becomes an image row tied to its question
                                    // by id and name.
                                    for (int i = 0; i < mJsonInnerImageArray.length(); i++) {
                                        JSONObject mQuestionsDetails = mJsonInnerImageArray.getJSONObject(i);

                                        String mImageUrl = "";
                                        String resourceVideoName = "";
                                        String resourceImageName = "";
                                        String resourceUploadType = "";

                                        if (!mQuestionsDetails.isNull("imageUrl")) {
                                            mImageUrl = mQuestionsDetails.getString("imageUrl");
                                        }

                                        if (!mQuestionsDetails.isNull("resourceVideoName")) {
                                            resourceVideoName = mQuestionsDetails.getString("resourceVideoName");
                                        }

                                        if (!mQuestionsDetails.isNull("resourceImageName")) {
                                            resourceImageName = mQuestionsDetails.getString("resourceImageName");
                                        }

                                        if (!mQuestionsDetails.isNull("resourceUploadType")) {
                                            resourceUploadType = mQuestionsDetails.getString("resourceUploadType");
                                        }


                                        GetArrImages mArrImages = new GetArrImages();
                                        mArrImages.setImageUrl(mImageUrl);
                                        mArrImages.setQuestionsId(questionsId);
                                        mArrImages.setQuestionsName(questionsName);
                                        mArrImages.setQuestionsBookname(questionsBookname);
                                        mArrImages.setQuestionsShortDes(questionsShortDes);
                                        mArrImages.setResourceVideoName(resourceVideoName);
                                        mArrImages.setResourceImageName(resourceImageName);
                                        mArrImages.setResourceUploadType(resourceUploadType);
                                        mGetArrImagesList.add(mArrImages);
                                    }

                                    // The loop runs only for index 0, so the first image's URL
                                    // becomes the question's thumbnail. An empty images array
                                    // leaves the thumbnail empty.
                                    for (int j = 0; j < 1 && j < mJsonInnerImageArray.length(); j++) {
                                        JSONObject mQuestionsDetails = mJsonInnerImageArray.getJSONObject(j);

                                        if (!mQuestionsDetails.isNull("imageUrl")) {
                                            imageUrl = mQuestionsDetails.getString("imageUrl");
                                        }
                                    }
                                }
                            }

                            // videoUrl is read with getString, so it must be present; its absence
                            // throws and the batch is dropped.
                            String videoUrl = mQuestionDetailObj.getString("videoUrl");

                            QuestionsDetailsModel mQuestionsDetailsModel = new QuestionsDetailsModel();
                            mQuestionsDetailsModel.setQuestionsId(questionsId);
                            mQuestionsDetailsModel.setQuestionsName(questionsName);
                            mQuestionsDetailsModel.setQuestionsOrder(questionsOrder);
                            mQuestionsDetailsModel.setQuestionsBookname(questionsBookname);
                            mQuestionsDetailsModel.setQuestionsChaptername(questionsChaptername);
                            mQuestionsDetailsModel.setQuestionsSearchKey(questionsSearchKey);
                            mQuestionsDetailsModel.setIsHtml(isHtml);
                            mQuestionsDetailsModel.setVideoUrl(videoUrl);
                            // Fresh rows start unbookmarked, unread, outside history and with
                            // notification status 0.
                            mQuestionsDetailsModel.setIsBookmark("0");

                            mQuestionsDetailsModel.setIsRead("0");
                            mQuestionsDetailsModel.setIsHistory("0");

                            mQuestionsDetailsModel.setImageUrl(imageUrl);
                            mQuestionsDetailsModel.setNotificationStatus("0");
                            mQuestionsDetailsModel.setQuickLinkUrl(quickLinkUrl);
                            // version and questionsCreated must be numeric strings; null or absent
                            // they read as 0. Any non-numeric value makes parseInt or parseLong
                            // throw, and the whole batch is dropped by the catch below.
                            mQuestionsDetailsModel.setContentVersion(Integer.parseInt(version));
                            mQuestionsDetailsModel.setQuestionCreated(Long.parseLong(questionsCreated));
                            mQuestionsDetailList.add(mQuestionsDetailsModel);
                        }

                        // The rows go to the question, share, widget and image tables in this
                        // order, then their ids to the id table, all on the background thread.
                        db.insertQuestionsDetails(mQuestionsDetailList, "1");
                        db.insertShareDetails(mQuestionsDetailList);
                        db.insertQuestionsWidgetsDetails(mQuestionsDetailList, "1");
                        db.insertQuestionsDetailsImages(mGetArrImagesList);

                        List<String> questionIDList = new ArrayList<>();
                        for (int j = 0; j < mQuestionsDetailList.size(); j++) {
                            questionIDList.add(mQuestionsDetailList.get(j).getQuestionsId());
                        }

                        // The id table gets exactly the ids of this batch, in reply order.
                        db.insertQuestionID(questionIDList);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Content is shown only with storage permission; otherwise the grant path in
                // onRequestPermissionsResult shows it.
                if (isStoragePermissionGranted()) {

                    if (getIntent().hasExtra("position")) {
                        selectedFragment = new DetailedFragment();
                        DetailedFragment.animStrated = false;
                        Bundle mBundle = new Bundle();
                        mBundle.putInt("position", getIntent().getIntExtra("position", 0));
                        mBundle.putString("chapter_name", getIntent().getStringExtra("chapter_name"));
                        selectedFragment.setArguments(mBundle);
                        changeFragment(selectedFragment, "DetailedFragment", true);
                        menu1.setVisibility(View.VISIBLE);

                        if (!mSharedPref.getString("is_show_user_post_option", "").isEmpty() && mSharedPref.getString("is_show_user_post_option", "").equalsIgnoreCase("1"))
                            txtPostTips.setVisibility(View.VISIBLE);
                        else
                            txtPostTips.setVisibility(View.GONE);
                    } else {
                        selectedFragment = new DetailedFragment();
                        DetailedFragment.animStrated = false;
                        changeFragment(selectedFragment, "DetailedFragment", true);
                        menu1.setVisibility(View.VISIBLE);

                        if (!mSharedPref.getString("is_show_user_post_option", "").isEmpty() && mSharedPref.getString("is_show_user_post_option", "").equalsIgnoreCase("1"))
                            txtPostTips.setVisibility(View.VISIBLE);
                        else
                            txtPostTips.setVisibility(View.GONE);
                    }
                }

                // GetQuestionService starts after every download, whether or not parsing
                // succeeded.
                startService(new Intent(MainActivity.this, GetQuestionService.class));

                if (!MainActivity.this.isFinishing() && mProgressDialog != null && mProgressDialog.isMenuVisible()) {
                    mProgressDialog.dismissAllowingStateLoss();
                }

            }
        };
        // Runs on the serial AsyncTask executor with the response as params[0].
        mAsyncTask.execute(mResponse);
    }

    /**
     * Parses the trending reply on a background thread, replaces mTrendingList, and stores the
     * keywords and the fetch time; then on the main thread it closes the spinner and opens the
     * popup.
     */
    private void parseAndInsertTrendingKeyword(String mResponse) {
        AsyncTask<String, Void, Void> mAsyncTask = new AsyncTask<String, Void, Void>() {

            @Override
            protected Void doInBackground(String... params) {
                try {
                    JSONObject jsonResponse = new JSONObject(params[0]);

                    if (jsonResponse != null && jsonResponse.get("result").equals("success")) {
                        // optJSONArray returns null for a missing or non-array trendingDetails.
                        // The length call then throws into the catch, and the popup opens with the
                        // list as it stood.
                        JSONArray mQuestionObj = jsonResponse.optJSONArray("trendingDetails");

                        mTrendingList.clear();

                        for (int s = 0; s < mQuestionObj.length(); s++) {
                            JSONObject mQuestionDetailObj = mQuestionObj.getJSONObject(s);

                            String trendingId = "";
                            String trendingCat = "";
                            String trendingName = "";
                            String trendingUrl = "";
                            String trendingAdded = "";
                            String trendingDisabled = "";
                            String trendingDeleted = "";

                            // Absent or null fields stay empty strings.
                            if (!mQuestionDetailObj.isNull("trendingId")) {
                                trendingId = mQuestionDetailObj.getString("trendingId");
                            }

                            if (!mQuestionDetailObj.isNull("trendingCat")) {
                                trendingCat = mQuestionDetailObj.getString("trendingCat");
                            }

                            if (!mQuestionDetailObj.isNull("trendingName")) {
                                trendingName = mQuestionDetailObj.getString("trendingName");
                            }

                            if (!mQuestionDetailObj.isNull("trendingUrl")) {
                                trendingUrl = mQuestionDetailObj.getString("trendingUrl");
                            }

                            if (!mQuestionDetailObj.isNull("trendingAdded")) {
                                trendingAdded = mQuestionDetailObj.getString("trendingAdded");
                            }

                            if (!mQuestionDetailObj.isNull("trendingDisabled")) {
                                trendingDisabled = mQuestionDetailObj.getString("trendingDisabled");
                            }

                            if (!mQuestionDetailObj.isNull("trendingDeleted")) {
                                trendingDeleted = mQuestionDetailObj.getString("trendingDeleted");
                            }

                            TrendingModel mTrendingModel = new TrendingModel();
                            mTrendingModel.setTrendingId(trendingId);
                            mTrendingModel.setTrendingCat(trendingCat);
                            mTrendingModel.setTrendingName(trendingName);
                            mTrendingModel.setTrendingUrl(trendingUrl);
                            mTrendingModel.setTrendingAdded(trendingAdded);
                            mTrendingModel.setTrendingDisabled(trendingDisabled);
                            mTrendingModel.setTrendingDeleted(trendingDeleted);
                            mTrendingList.add(mTrendingModel);
                        }

                        // The timestamp is written only after a full successful parse. A failed or
                        // malformed fetch therefore leaves the one-day check in
                        // isTrendingUpdateDue still due, so the next tap retries.
                        edit.putString("trending_update_time", "" + System.currentTimeMillis());
                        edit.commit();

                        // Keywords are stored after the timestamp, still inside the try.
                        db.insertTrendingKeywords(mTrendingList);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (!MainActivity.this.isFinishing() && mProgressDialog != null && mProgressDialog.isMenuVisible()) {
                    mProgressDialog.dismissAllowingStateLoss();
                }
                // The popup opens after every fetch, even an empty or failed one, showing the
                // no-trending text when the list is empty.
                trendingPopup();
            }
        };
        mAsyncTask.execute(mResponse);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Resets the DetailedFragment animation flag on every return to this screen.
        DetailedFragment.animStrated = false;

        // Reapplies the saved brightness whenever the activity returns, on API 23 and later only
        // when WRITE_SETTINGS is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(MainActivity.this)) {
                Utility.setAppBrightNess(this);
            }
        } else {
            Utility.setAppBrightNess(this);
        }
    }

    /**
     * Receives the picked image, re-encodes it as JPEG at quality 100, and uploads it through the
     * post dialog when it is at most 1000 KB. Example: 1,024,999 bytes give 1000 KB by integer
     * division and pass; 1,025,024 bytes give 1001 and show the toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK) {
            Uri uri = imageReturnedIntent.getData();

            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // Re-encoding at quality 100 can make the bytes larger than the original file, and
                // the size check uses these bytes.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                byte[] imageInByte = stream.toByteArray();
                long lengthInKb = imageInByte.length / 1024;

                if (lengthInKb <= 1000) {
                    // The upload happens only while the activity is alive and a post dialog was
                    // opened from this screen.
                    if (!isFinishing() && mPostStoryDialog != null) {
                        mPostStoryDialog.uploadImage(imageInByte);
                    }
                } else
                    Toast.makeText(this, "Image should be less than or equal to 1 MB", Toast.LENGTH_SHORT).show();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills the question id table from the stored questions when it is empty. It runs on the
     * thread pool so onCreate does not wait, and a table that already has ids is left alone.
     */
    private void updateQuestionID() {
        AsyncTask<Void, Void, Void> mAsyncTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                List<String> questionIDList = new ArrayList<>();

                if (db.getQuestionIDs().size() == 0) {
                    ArrayList<QuestionsDetailsModel> questionsDetailList = db.getQuestionById();

                    if (questionsDetailList.size() > 0) {
                        for (int j = 0; j < questionsDetailList.size(); j++) {
                            questionIDList.add(questionsDetailList.get(j).getQuestionsId());
                        }
                        db.insertQuestionID(questionIDList);
                    }
                }

                return null;
            }
        };

        // THREAD_POOL_EXECUTOR runs this in parallel with tasks started with execute, which share
        // the serial executor.
        mAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // A stored 0, also the default, means no update yet and starts nothing. lastUpdatedTime is
        // read as a long, unlike the string trending_update_time, and getLong throws when the key
        // holds another type.
        if (mSharedPref.getLong("lastUpdatedTime", 0) != 0) {
            // Example: 30 hours since the update is 108,000,000 ms, above DAY_IN_MILLIS
            // (86,400,000), so FetchNewTipsService starts.
            if (System.currentTimeMillis() - mSharedPref.getLong("lastUpdatedTime", 0) >= DateUtils.DAY_IN_MILLIS) {
                startService(new Intent(MainActivity.this, FetchNewTipsService.class));
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the fragment reference and unregisters the receiver before the superclass
        // teardown.
        selectedFragment = null;
        if (mRefreshTipsBroadcastReceiver != null) {
            unregisterReceiver(mRefreshTipsBroadcastReceiver);
        }
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning from another activity, the current DetailedFragment refreshes its items.
        if (selectedFragment != null && selectedFragment instanceof DetailedFragment) {
            ((DetailedFragment) selectedFragment).refreshItem();
        }
    }

    /**
     * Free memory in MiB: availMem bytes divided by 1,048,576. Example: 734,003,200 bytes give
     * 700, above the 500 threshold, so the popups blur their background.
     */
    private long getFreeRamSize() {
        long AvailableMegs;
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        AvailableMegs = mi.availMem / 1048576L;
        return AvailableMegs;
    }
}
