package com.aldeza.recipes;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.aldeza.recipes.db.DBHelper;
import com.aldeza.recipes.model.HealthTipsDetailModel;
import com.aldeza.recipes.model.QuestionsDetailsModel;
import com.aldeza.recipes.model.TrendingModel;
import com.aldeza.recipes.utils.Utility;
import com.aldeza.recipes.view.CustomProgressBar;
import com.aldeza.recipes.view.CustomWebView;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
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

public class DetailedActivity extends AppCompatActivity implements View.OnClickListener {
    private CustomWebView webview;
    private DBHelper db;
    private CustomProgressBar mProgressDialog;
    private String questionId = "";
    private ArrayList<QuestionsDetailsModel> mQuestionDetailList = new ArrayList<>();
    private SharedPreferences.Editor edit;
    private FrameLayout.LayoutParams fp;
    private LinearLayout mLinearAdsDetail;
    private StringBuilder stringBufferRelatedTopics;
    private StringBuilder stringBufferRelatedKeywords;
    private SharedPreferences mSharedPref;
    private RecyclerView horizontal_recycler_view;
    private ImageAdapter mImageAdapter;
    private LinearLayoutManager horizontalLayoutManager;
    private ImageView mImgBookmark;
    private ImageView mImgReadList;
    private boolean refreshWebview;
    private int mCurrentPosition;
    private ArrayList<TrendingModel> mTrendingModelList = new ArrayList<>();
    private int mPosition = 0;
    private boolean loadingStarted = false;
    private ArrayList<QuestionsDetailsModel> relatedTopicList = new ArrayList<>();
    private ArrayList<HealthTipsDetailModel> healthTipsList = new ArrayList<>();


    private void downloadTrendingKeywords() {
        AsyncTask<String, Void, String> taskRunner = new AsyncTask<String, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... params) {
                // This runs off the main thread. parseAndInsert in onPostExecute runs back on the
                // UI thread.
                String result = getTrendingFromServer(params[0]);
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if (result != null && !result.isEmpty()) {
                    parseAndInsert(result);
                }
            }
        };
        taskRunner.execute("http://trending.example/bible-app/site/webservice/api/getTrendingList.json");
    }

    public String getTrendingFromServer(String url) {
        // This returns "" on any exception, and "Did not work!" when the entity has no stream.
        // That text is non-empty, so onPostExecute will pass it to parseAndInsert.
        String data = "";
        try {
            HttpClient httpclient = new DefaultHttpClient();

            HttpPost httppost = new HttpPost(url);
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            // Only the first health tip's category is sent. An empty list throws here, the catch
            // below swallows it, and the empty result is then skipped in onPostExecute.
            nameValuePairs.add(new BasicNameValuePair("trendingCat", healthTipsList.get(0).getApp_trending_categoryID()));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = httpclient.execute(httppost);
            InputStream inputStream = null;

            HttpEntity entity = response.getEntity();
            inputStream = entity.getContent();
            if (inputStream != null) {
                data = convertInputStreamToString(inputStream);
            } else
                data = "Did not work!";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    private static String convertInputStreamToString(InputStream inputStream) throws IOException {
        // IOUtils.toString(InputStream) decodes with the platform default charset.
        String result = IOUtils.toString(
                inputStream);
        return result;
    }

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

    private void showBannerAd(String adID) {
        //Declare the advertisement
        AdView mAdView = new AdView(this);
        // A screen_type of "1" gets an adaptive smart banner. Any other value picks a fixed size
        // by orientation.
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
        // Old ad views are cleared so only one AdView sits in the container after repeated calls.
        mLinearAdsDetail.removeAllViews();
        mLinearAdsDetail.addView(mAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // The ad request is sent even when offline. Only the container's visibility depends on
        // connectivity.
        if (Utility.isOnline(DetailedActivity.this)) {
            mLinearAdsDetail.setVisibility(View.VISIBLE);
        } else {
            mLinearAdsDetail.setVisibility(View.GONE);
        }
    }

    private void showFooterUI() {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // The footer strip is a fraction of the screen height. With heightPixels 1920, that is 640
        // px for /3, 505 px for /3.8 and 711 px for /2.7.
        if (Utility.isOnline(DetailedActivity.this)) {
            if (getResources().getString(R.string.screen_type).equalsIgnoreCase("1")) {
                fp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        metric.heightPixels / 3);
                fp.gravity = Gravity.BOTTOM;
                // The bottom margin grows by 50 dp when a banner id exists, which leaves room for
                // the banner under the strip.
                if (healthTipsList.size() > 0 && !healthTipsList.get(0).getAds_banner_id_android().isEmpty()) {
                    fp.setMargins(0, 0, 0, (int) Utility.convertDpToPixel(100, DetailedActivity.this));
                } else {
                    fp.setMargins(0, 0, 0, (int) Utility.convertDpToPixel(50, DetailedActivity.this));
                }
            } else {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    fp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            (int) (metric.heightPixels / 3.8));
                    fp.gravity = Gravity.BOTTOM;
                    if (healthTipsList.size() > 0 && !healthTipsList.get(0).getAds_banner_id_android().isEmpty()) {
                        fp.setMargins(0, 0, 0, (int) Utility.convertDpToPixel(130, DetailedActivity.this));
                    } else {
                        fp.setMargins(0, 0, 0, (int) Utility.convertDpToPixel(80, DetailedActivity.this));
                    }
                } else {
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
            // Offline always uses a third of the height with a 50 dp margin, whatever the screen
            // type or orientation.
            fp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    metric.heightPixels / 3);
            fp.gravity = Gravity.BOTTOM;
            fp.setMargins(0, 0, 0, (int) Utility.convertDpToPixel(50, DetailedActivity.this));
            horizontal_recycler_view.setLayoutParams(fp);
        }
        horizontalLayoutManager
                = new LinearLayoutManager(DetailedActivity.this, LinearLayoutManager.HORIZONTAL, false);
        horizontal_recycler_view.setLayoutManager(horizontalLayoutManager);
        // A fresh adapter is set on every call, so the strip's scroll position resets.
        mImageAdapter = new ImageAdapter();
        horizontal_recycler_view.setAdapter(mImageAdapter);
    }

    private void webViewListiner() {
        webview.setWebViewClient(new WebViewClient() {
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each page start flips the progress dialog: it is dismissed if showing and shown
                // if not. The isFinishing check keeps a dialog from being shown on a closing
                // activity.
                if (!DetailedActivity.this.isFinishing() && mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                } else if (!DetailedActivity.this.isFinishing() && mProgressDialog != null && !mProgressDialog.isShowing()) {
                    mProgressDialog.show();
                }
                // Each newly started page scrolls back to the top.
                view.pageUp(true);
            }

            // Links carry an index ("scheme://<index>") into the '#'-separated related topics or keywords
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("relatedtopics:")) {
                    for (int i = 0; i < relatedTopicList.size(); i++) {
                        if (relatedTopicList.get(i).getQuestionsName().equalsIgnoreCase(stringBufferRelatedTopics.toString().split("\\#")[Integer.parseInt(url.split("//")[1])])) {
                            // Switching topic starts again at its first clip and marks the web
                            // view for a refresh before it is redrawn.
                            mCurrentPosition = i;
                            mPosition = 0;
                            refreshWebview = true;
                            mQuestionDetailList.clear();
                            questionId = relatedTopicList.get(mCurrentPosition).getQuestionsId();
                            mQuestionDetailList = db.getQuestionDetailsClips(relatedTopicList.get(mCurrentPosition).getQuestionsId());
                            // Clip 0 of the chosen question is read at once, so the question must
                            // have at least one clip in the database.
                            if (mQuestionDetailList.get(mPosition).getIsRead().equalsIgnoreCase("1")) {
                                mImgReadList.setImageResource(R.drawable.eye_outline_green);
                                // The tag mirrors the drawable so the current read and bookmark
                                // state can be read back from the view later.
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
                    for (int i = 0; i < mTrendingModelList.size(); i++) {
                        if (mTrendingModelList.get(i).getTrendingName().equalsIgnoreCase(stringBufferRelatedKeywords.toString().split("\\#")[Integer.parseInt(url.split("//")[1])])) {
                            startActivity(new Intent(DetailedActivity.this, MainActivity.class).putExtra("comingfrom", mTrendingModelList.get(i).getTrendingName()));
                            overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
                            // This activity is finished so the keyword search in MainActivity
                            // replaces it instead of stacking on top.
                            finish();
                            return true;
                        }
                    }
                }
                // Every link is consumed, even one with an unknown scheme or no matching name, so
                // the WebView never navigates away by itself.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (!DetailedActivity.this.isFinishing() && mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                if (mSharedPref.getBoolean("show_help", true)) {
                    // The flag is committed before the dialog opens, so the help hint appears at
                    // most once even if the dialog is never closed.
                    edit.putBoolean("show_help", false).commit();
                    showSearchDialog();
                }
                // This clears the in-progress flag once any page finishes.
                loadingStarted = false;
            }
        });
    }

    private void showSearchDialog() {
        // The hint uses a full-screen Holo light theme without an action bar.
        final Dialog mHelpDialog = new Dialog(DetailedActivity.this, android.R.style.Theme_Holo_Light_NoActionBar);
        mHelpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mHelpDialog.setContentView(R.layout.article_reader_hint);
        mHelpDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        // The isFinishing guard avoids showing a window on an activity that is going away.
        if (!DetailedActivity.this.isFinishing() && mHelpDialog != null && !mHelpDialog.isShowing()) {
            mHelpDialog.show();
        }
        LinearLayout mLinearAptitudeDetailedPopupClsBtn = (LinearLayout) mHelpDialog.findViewById(R.id.mLinearAptitudeDetailedPopupClsBtn);
        ImageView imgClose = (ImageView) mHelpDialog.findViewById(R.id.imgClose);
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
}
