/*
 * Shows a web page in a WebView when the activity is opened with an http or https address, tinting
 * the toolbar and status bar from theme colors saved in shared preferences. A progress bar and
 * percentage text follow page loading, and leaving the screen, by the back arrow or the back key,
 * opens SplashActivity.
 */
package com.aldeza.recipes;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aldeza.recipes.utils.KitkatTintColor;
import com.aldeza.recipes.view.CustomWebView;

public class DeepLinkingActivity extends AppCompatActivity {
    private SharedPreferences mSharedPref;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deeplinking_activity);
        Intent appLinkIntent = getIntent();
        Uri appLinkData = appLinkIntent.getData();
        CustomWebView webView = (CustomWebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
        final TextView txtPercentage = (TextView) findViewById(R.id.txtPercentage);
        mSharedPref = getSharedPreferences("MY_PREF_NAME", Context.MODE_PRIVATE);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar is tinted only when "Theme_Color" holds a non-empty string; Color.parseColor
        // throws IllegalArgumentException if that string is not a valid color.
        if (!mSharedPref.getString("Theme_Color", "").equals("")) {
            toolbar.setBackgroundColor(Color.parseColor(mSharedPref.getString("Theme_Color", "#ffffff")));
        }
        setStatusBarColor();
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Below 100 the bar is shown with text such as "42 %"; at 100 both the bar and the text
        // are hidden.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                if (progress < 100) {
                    progressBar.setVisibility(View.VISIBLE);
                    txtPercentage.setText(progress + " %");

                } else if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                    txtPercentage.setVisibility(View.GONE);

                }
            }
        });

        // Only the web links of the manifest's filter are shown; any other address that an explicit
        // intent carries (a local file, script, content) is refused and the screen closes.
        if (appLinkData != null && ("http".equalsIgnoreCase(appLinkData.getScheme()) || "https".equalsIgnoreCase(appLinkData.getScheme()))) {
            webView.loadUrl(appLinkData.toString());
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to SplashActivity with a slide animation rather than to the previous screen,
        // and finish() removes this screen from the stack.
        startActivity(new Intent(DeepLinkingActivity.this, SplashActivity.class));
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        finish();
    }

    private void setStatusBarColor() {
        // From Lollipop the window paints the status bar itself, which needs
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS before setStatusBarColor takes effect; on KitKat a
        // tint helper is used instead, and older versions keep the default bar.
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

}
