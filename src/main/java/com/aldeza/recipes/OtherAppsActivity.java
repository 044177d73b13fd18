/*
 * Shows a web page of other apps inside an embedded WebView and styles the screen with theme
 * values read from shared preferences. onCreate sets the layout and may lock the orientation, then
 * init reads preferences, builds and creates the static image directory path, colors the status
 * bar and toolbar, loads fonts, builds the loading dialog and starts the WebView. The
 * WebViewClient shows the CatLoadingView when a page starts loading, tries to dismiss it when
 * loading finishes, and keeps followed links inside the WebView. onResume reapplies the app
 * brightness through Utility, but on Marshmallow and later only when the app may write system
 * settings.
 */
package com.aldeza.recipes;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.aldeza.recipes.db.DBHelper;
import com.aldeza.recipes.utils.CatLoadingView;
import com.aldeza.recipes.utils.KitkatTintColor;
import com.aldeza.recipes.utils.Utility;

import java.io.File;

public class OtherAppsActivity extends AppCompatActivity {
    private SharedPreferences mSharedPref;
    private SharedPreferences.Editor edit;
    private DBHelper db;
    /**
     * Reassigned on every init run, so it holds the path built by the most recently created
     * instance, ending in "/Images/".
     */
    public static String ROOT_DIRECTORY;
    private Typeface typeFace;
    private WebView mWebView;
    /**
     * Created in init before startWebView runs, so the page callbacks find it non-null.
     */
    private CatLoadingView mProgressDialog;
    private TextView mTxtNoOtherApps, mTxtAboutus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //to remove title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.otherapp_list);
        // Only a screen_type resource of "1" locks portrait; any other value leaves orientation to
        // the system.
        if (getResources().getString(R.string.screen_type).equalsIgnoreCase("1")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        db = new DBHelper(this);
        init();
    }

    private void init() {
        // Must be assigned first, because setStatusBarColor and the toolbar code below read from
        // it.
        mSharedPref = getSharedPreferences("MY_PREF_NAME", MODE_PRIVATE);
        edit = mSharedPref.edit();


        // With no stored app_folder_path the default gives "<external storage>/.Medicine/Images/";
        // the leading dot makes the folder hidden on the device file system.
        ROOT_DIRECTORY = Environment
                .getExternalStorageDirectory().getAbsolutePath()
                + "/."
                + mSharedPref.getString("app_folder_path", "Medicine")
                + "/Images/";

        File root_folder = new File(ROOT_DIRECTORY);
        if (!root_folder.exists()) {
            // mkdirs also creates missing parent folders; its boolean result is ignored.
            root_folder.mkdirs();
        }
        //setting the status bar color from the theme
        setStatusBarColor();
        //Initializing the toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow sends android.R.id.home, which onOptionsItemSelected answers by finishing
        // the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The toolbar is recolored only when Theme_Color holds a non-empty value, so the "#ffffff"
        // fallback is never the color used.
        if (!mSharedPref.getString("Theme_Color", "").equals("")) {
            toolbar.setBackgroundColor(Color.parseColor(mSharedPref.getString("Theme_Color", "#ffffff")));
        }
        typeFace = Typeface.createFromAsset(getApplicationContext()
                .getAssets(), mSharedPref.getString("font_style", "FlamaSemicondensed-Light.otf"));
        mTxtAboutus = (TextView) findViewById(R.id.mTxtAboutus);
        mTxtAboutus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        // The title uses a fixed 20sp size and a bundled bold font rather than the font_style
        // preference.
        mTxtAboutus.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "roboto_bold.ttf"));
        //Initializing the progress dialog box
        mProgressDialog = new CatLoadingView();
        // Cancelable, so the user can close the loader while a slow page is still loading.
        mProgressDialog.setCancelable(true);
        //Initializing the webview
        mWebView = (WebView) findViewById(R.id.mWebView);
        // mWebView must be found before this call because startWebView configures and loads it
        // directly.
        startWebView("https://play.google.com/store/apps/developer?id=Example+Developer");
        mTxtNoOtherApps = (TextView) findViewById(R.id.mTxtNoOtherApps);
        if (!mSharedPref.getString("Theme_Color", "").equals("")) {
            toolbar.setBackgroundColor(Color.parseColor(mSharedPref.getString("Theme_Color", "#ffffff")));
        }
    }


    private void setStatusBarColor() {
        // Lollipop and later color the window's own status bar, which needs
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS; KitKat uses the KitkatTintColor helper; older
        // versions keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // let the window draw the system bar background
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // The fallback applies when Theme_Color_Status has never been stored.
            window.setStatusBarColor(Color.parseColor(mSharedPref.getString("Theme_Color_Status", "#E6006600")));

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            KitkatTintColor tintManager = new KitkatTintColor(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(Color.parseColor(mSharedPref.getString("Theme_Color_Status", "#E6006600")));
        }
    }




    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        boolean returnValue = true;
        switch (id) {
            // Home is consumed by finishing the activity; every other item goes to the superclass.
            case android.R.id.home:
                finish();
                returnValue = true;
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
        }
        return returnValue;
    }

    private void startWebView(String url) {
        //Create new webview Client to show progress dialog
        //When opening a url or click on link

        mWebView.setWebViewClient(new WebViewClient() {


            public void onLoadResource(WebView view, String url) {

            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Skips showing the dialog while the activity is closing, and the isVisible check
                // stops a second show when a redirect starts another page load.
                if (!isFinishing()) {
                    if (mProgressDialog != null && !mProgressDialog.isVisible()) {
                        if(!isFinishing()){
                            mProgressDialog.show(getSupportFragmentManager(), "Dialog");
                        }
                    }
                }
            }

            public void onPageFinished(WebView view, String url) {


               // Any exception raised while dismissing is printed and dropped, so a page finishing
               // late cannot crash the screen.
               try {
                   if (!isFinishing()) {
                       if (mProgressDialog != null && mProgressDialog.isMenuVisible()) {
                           if (!isFinishing()) {
                               // dismissAllowingStateLoss still closes the dialog after the
                               // activity has saved its state.
                               mProgressDialog.dismissAllowingStateLoss();
                           }
                       }
                   }
               } catch (Exception e) {
                   e.printStackTrace();
               }



            }

            //Load url in webview
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                view.loadUrl(url);
                // Loading the link here and returning true keeps navigation inside this WebView
                // instead of handing it to another app.
                return true;
            }

        });

        //Enable Javascript
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript is switched on so the loaded page's scripts can run.
        webSettings.setJavaScriptEnabled(true);

        //Load url in webview
        mWebView.loadUrl(url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // check for Marshmallow
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Do something for Marshmallow and above versions
            if (Settings.System.canWrite(this)) {
                // From Marshmallow on this runs only when Settings.System.canWrite reports
                // permission; earlier versions call it without that check.
                Utility.setAppBrightNess(this);
            }
        } else {
            // do something for phones running an SDK before Marshmallow
            Utility.setAppBrightNess(this);
        }
    }
}
