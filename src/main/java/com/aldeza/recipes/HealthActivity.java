/*
 * Shows a health-calculator web page in a WebView, with the page URL read from the local database
 * row that matches the "health_name" intent extra. A banner ad is added when the first health-tips
 * detail row carries a non-empty Android banner id, and theme colours saved in shared preferences
 * tint the status bar and toolbar. The page loads only when Utility.isOnline reports a connection;
 * otherwise a toast is shown. While the page loads, a percentage label stands in for the WebView,
 * and MyWebChromeClient swaps them once progress reaches 100. Each onResume reapplies the app
 * brightness through Utility when the platform allows it.
 */
package com.aldeza.recipes;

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
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.aldeza.recipes.db.DBHelper;
import com.aldeza.recipes.model.GetHealthModel;
import com.aldeza.recipes.model.HealthTipsDetailModel;
import com.aldeza.recipes.utils.KitkatTintColor;
import com.aldeza.recipes.utils.Utility;

import java.util.ArrayList;

public class HealthActivity extends AppCompatActivity implements View.OnClickListener {
    private WebView webView;
    private TextView webViewPercentage;
    private ArrayList<GetHealthModel> mHealthCalcList = new ArrayList<GetHealthModel>();
    private DBHelper db;
    private ArrayList<HealthTipsDetailModel> healthTipsList = new ArrayList<HealthTipsDetailModel>();
    private LinearLayout mLinearAdsDetail;
    private SharedPreferences mSharedPref;
    private SharedPreferences.Editor edit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dicitonary_detail_layout);
        // A screen_type resource equal to "1" locks the screen to portrait; any other value leaves
        // the orientation free.
        if (getResources().getString(R.string.screen_type).equals("1")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        mSharedPref = getSharedPreferences("MY_PREF_NAME", MODE_PRIVATE);
        edit = mSharedPref.edit();
        // setStatusBarColor reads mSharedPref, so it must run after the preferences are assigned
        // above.
        setStatusBarColor();
        db = new DBHelper(this);
        mHealthCalcList.clear();
        // The cleared list is replaced by the list DBHelper returns; only its first row is used
        // later, to supply the page URL.
        mHealthCalcList = db.getHealthListByName(getIntent().getStringExtra("health_name"));

        healthTipsList.clear();
        // The first row of this list supplies the banner ad unit id.
        healthTipsList = db.getHealthTipsDetailsList();

        mLinearAdsDetail = (LinearLayout) findViewById(R.id.mLinearAdsDetail);
        // The ad container is hidden in two cases: when there are no tips rows, and when the first
        // row's banner id is empty; only a non-empty id reaches showBannerAd.
        if (healthTipsList.size() > 0) {
            if (!healthTipsList.get(0).getAds_banner_id_android().isEmpty()) {
                showBannerAd(healthTipsList.get(0).getAds_banner_id_android());
            } else {
                mLinearAdsDetail.setVisibility(View.GONE);
            }
        } else {
            mLinearAdsDetail.setVisibility(View.GONE);
        }
        LinearLayout mLinearDictionaryBack = (LinearLayout) findViewById(R.id.mLinearDictionaryBack);
        mLinearDictionaryBack.setOnClickListener(this);

        LinearLayout mLinearDictionaryToolbar = (LinearLayout) findViewById(R.id.mLinearDictionaryToolbar);

        TextView mTxtDiseasesTitle = (TextView) findViewById(R.id.mTxtDiseasesTitle);
        mTxtDiseasesTitle.setText("HEALTH CALCULATOR");

        webViewPercentage = (TextView) findViewById(R.id.webViewPercentage);
        webViewPercentage.setVisibility(View.VISIBLE);
        webView = (WebView) findViewById(R.id.webView);
        // The WebView stays hidden and the percentage label stays visible until MyWebChromeClient
        // reports 100.
        webView.setVisibility(View.GONE);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setWebChromeClient(new MyWebChromeClient());
        // The toolbar is tinted only when "Theme_Color" holds a non-empty string; the "#ffffff"
        // default applies only when the key is absent.
        if (!mSharedPref.getString("Theme_Color", "").equals("")) {
            mLinearDictionaryToolbar.setBackgroundColor(Color.parseColor(mSharedPref.getString("Theme_Color", "#ffffff")));
        }
        if (Utility.isOnline(HealthActivity.this)) {
            // The page URL is taken from the dictionary-description field of the first row that
            // matches the health name.
            webView.loadUrl(mHealthCalcList.get(0).getDictionary_description());
        } else {
            Toast.makeText(HealthActivity.this, "Please check internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /** Shows the load percentage until the page is fully loaded, then reveals the WebView. */
    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // The progress value, from 0 to 100, is shown with a percent sign; for example, 45
            // becomes "45%".
            webViewPercentage.setText(newProgress + "%");
            // Only a value of exactly 100 swaps the views; lower values only update the label.
            if (newProgress == 100) {
                webViewPercentage.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mLinearDictionaryBack:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void setStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
            // "Theme_Color_Status" must hold a valid colour string.
            window.setStatusBarColor(Color.parseColor(mSharedPref.getString("Theme_Color_Status", "#E6006600")));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            KitkatTintColor tintManager = new KitkatTintColor(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(Color.parseColor(mSharedPref.getString("Theme_Color_Status", "#E6006600")));
        }
    }

    private void showBannerAd(String adID) {
        AdView mAdView = new AdView(HealthActivity.this);
        // A screen_type of "1" gets SMART_BANNER; any other value gets LEADERBOARD in landscape
        // and FULL_BANNER in portrait.
        if (getResources().getString(R.string.screen_type).equalsIgnoreCase("1")) {
            mAdView.setAdSize(AdSize.SMART_BANNER);
        } else {
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mAdView.setAdSize(AdSize.LEADERBOARD);
            } else {
                mAdView.setAdSize(AdSize.FULL_BANNER);
            }
        }
        mAdView.setAdUnitId(adID);
        // Old children are cleared first, so the container holds exactly one AdView after each
        // call.
        mLinearAdsDetail.removeAllViews();
        mLinearAdsDetail.addView(mAdView);
        AdRequest request = new AdRequest.Builder()
                .build();
        mAdView.loadAd(request);
        // The ad request is sent either way; the online check only decides whether the container
        // is shown.
        if (Utility.isOnline(HealthActivity.this)) {
            mLinearAdsDetail.setVisibility(View.VISIBLE);
        } else {
            mLinearAdsDetail.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // From Marshmallow, brightness is applied only when Settings.System.canWrite grants
        // system-settings access; earlier versions apply it unconditionally.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(this)) {
                Utility.setAppBrightNess(this);
            }
        } else {
            Utility.setAppBrightNess(this);
        }
    }
}
