/*
 * Shows one fruits-and-vitamins entry, chosen by the "dictionary_id" intent extra, as styled HTML
 * in a WebView, with a themed toolbar and status bar and an optional banner ad. onCreate does all
 * the work in one pass: it opens the "MY_PREF_NAME" preferences, which the status-bar and toolbar
 * colouring read, and loads the entry and the health-tips rows through DBHelper. The first
 * health-tips row supplies the banner ad unit id. If that id is blank or there are no rows, the ad
 * container is hidden. The entry's title goes in the toolbar and its description is wrapped in a
 * fixed HTML page.
 */
package com.aldeza.recipes;

import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.aldeza.recipes.db.DBHelper;
import com.aldeza.recipes.model.GetFruitsVitaminsModel;
import com.aldeza.recipes.model.HealthTipsDetailModel;
import com.aldeza.recipes.utils.KitkatTintColor;
import com.aldeza.recipes.utils.Utility;

import java.util.ArrayList;

public class FruitsVitaminsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Container for the banner AdView; showBannerAd fills it, and onCreate hides it when no ad id
     * is available.
     */
    private LinearLayout mLinearAdsDetail;
    private DBHelper db;
    /**
     * Rows for the requested entry; only index 0 is used for the title and the page body.
     */
    private ArrayList<GetFruitsVitaminsModel> mFruitsVitaminsList = new ArrayList<>();
    /**
     * Health-tips rows; only the first is read, for its Android banner ad unit id.
     */
    private ArrayList<HealthTipsDetailModel> healthTipsList = new ArrayList<>();
    /**
     * Same preference file name the question service writes to; it holds the "Theme_Color" and
     * "Theme_Color_Status" strings read here.
     */
    private SharedPreferences mSharedPref;
    private SharedPreferences.Editor edit;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dicitonary_detail_layout);
        // A screen_type resource of "1" locks the screen to portrait; any other value leaves
        // rotation free. showBannerAd uses the same value to pick the ad size.
        if (getResources().getString(R.string.screen_type).equals("1")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        mSharedPref = getSharedPreferences("MY_PREF_NAME", MODE_PRIVATE);
        edit = mSharedPref.edit();

        // Must run after mSharedPref is assigned above, because setStatusBarColor reads the status
        // colour from it.
        setStatusBarColor();
        db = new DBHelper(this);
        mFruitsVitaminsList.clear();
        // The list is replaced by whatever DBHelper returns for the extra; an empty result leaves
        // the title and WebView untouched further down.
        mFruitsVitaminsList = db.getFruitsVitaminsListById(getIntent().getStringExtra("dictionary_id"));

        healthTipsList.clear();
        healthTipsList = db.getHealthTipsDetailsList();

        mLinearAdsDetail = (LinearLayout) findViewById(R.id.mLinearAdsDetail);
        // Both conditions are needed: with no rows, get(0) would throw; with an empty id, no ad is
        // requested and the container is collapsed instead.
        if (healthTipsList.size() > 0 && !healthTipsList.get(0).getAds_banner_id_android().isEmpty()) {
            showBannerAd(healthTipsList.get(0).getAds_banner_id_android());
        } else {
            mLinearAdsDetail.setVisibility(View.GONE);
        }

        LinearLayout mLinearDictionaryBack = (LinearLayout) findViewById(R.id.mLinearDictionaryBack);
        mLinearDictionaryBack.setOnClickListener(this);

        LinearLayout mLinearDictionaryToolbar = (LinearLayout) findViewById(R.id.mLinearDictionaryToolbar);
        TextView mTxtDiseasesTitle = (TextView) findViewById(R.id.mTxtDiseasesTitle);
        WebView webView = (WebView) findViewById(R.id.webView);

        // The toolbar is recoloured only when a non-empty theme colour is stored, so the "#ffffff"
        // fallback on the next line is never reached. Color.parseColor throws
        // IllegalArgumentException for a string it cannot parse.
        if (!mSharedPref.getString("Theme_Color", "").equals("")) {
            mLinearDictionaryToolbar.setBackgroundColor(Color.parseColor(mSharedPref.getString("Theme_Color", "#ffffff")));
        }

        if (mFruitsVitaminsList.size() > 0) {
            mTxtDiseasesTitle.setText(mFruitsVitaminsList.get(0).getDictionary_title());

            // The stored description is inserted as raw HTML inside the div with class "wrp". The
            // stylesheet in the head sets fonts, spacing, tables, images and a narrow-screen (max
            // 550px) layout for that content.
            final String webContent = "<!doctype html> \n" +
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
                    "ul li  { color: #000000; font-size: 15px; margin-left: -50px; font-family: \\'Hind\\', sans-serif; } \n" +
                    "p, table { color: #1b1b1b; font-size: 17px; font-family: 'Hind', sans-serif; line-height: 25px; font-weight: 400; } \n" +
                    ".cat { color: #969696; font-size: 16px; margin: 0px; } \n" +
                    ".wrp{width:100%; overflow:hidden; } \n" +
                    "td{ padding:10px; } \n" +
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
                    "<div class=\"wrp\">" +
                    mFruitsVitaminsList.get(0).getDictionary_description() +
                    "</div> \n" +
                    "</article> \n" +
                    "\n\n" +
                    "</body> \n" +
                    "</html> ";
            // With a null base URL, relative references in the page have no site to resolve
            // against. The content is passed as UTF-8 HTML, matching the meta charset in the head.
            webView.loadDataWithBaseURL(null, webContent, "text/html", "utf-8", null);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back container is registered with this listener, so any other id falls through
        // without action.
        switch (v.getId()) {
            case R.id.mLinearDictionaryBack:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // finish() after the default back handling makes sure the activity is closed and removed
        // from the back stack.
        super.onBackPressed();
        finish();
    }

    /**
     * Set status bar color
     **/
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setStatusBarColor() {
        // On Lollipop and later the window draws the status bar itself, which requires
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS before setStatusBarColor takes effect. KitKat has no
        // such API, so KitkatTintColor is used instead. Below KitKat the status bar is left alone.
        // The default is an eight-digit #AARRGGBB string that parseColor accepts.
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

    /**
     * Show Banner Ads
     **/
    private void showBannerAd(String adID) {
        // Ad size depends on device and orientation: screen_type "1" gets SMART_BANNER. Other
        // screens get LEADERBOARD in landscape and FULL_BANNER in portrait.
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
        // Clearing first keeps at most one AdView in the container if this method runs again.
        mLinearAdsDetail.removeAllViews();
        mLinearAdsDetail.addView(mAdView);

        AdRequest request = new AdRequest.Builder()
                .build();
        mAdView.loadAd(request);

        // The ad request is sent either way; connectivity only decides whether the container is
        // shown.
        if (Utility.isOnline(this))
            mLinearAdsDetail.setVisibility(View.VISIBLE);
        else
            mLinearAdsDetail.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // From Android M, changing system settings needs the WRITE_SETTINGS grant, so brightness
        // is applied only when canWrite reports it. Earlier versions apply it unconditionally.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(this)) {
                Utility.setAppBrightNess(FruitsVitaminsActivity.this);
            }
        } else {
            Utility.setAppBrightNess(FruitsVitaminsActivity.this);
        }
    }
}
