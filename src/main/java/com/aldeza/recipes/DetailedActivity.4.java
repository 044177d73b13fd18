package com.aldeza.recipes;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.aldeza.recipes.db.DBHelper;
import com.aldeza.recipes.model.QuestionsDetailsModel;
import com.aldeza.recipes.model.TrendingModel;
import com.aldeza.recipes.utils.ShowInterstitialAds;
import com.aldeza.recipes.utils.Utility;
import com.aldeza.recipes.utils.VolleySingleton;
import com.aldeza.recipes.view.CustomProgressBar;
import com.aldeza.recipes.view.CustomWebView;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class DetailedActivity extends AppCompatActivity implements View.OnClickListener
{
    private DBHelper db;

    /**
     * ArrayList details question.
     */
    private ArrayList<QuestionsDetailsModel> mQuestionDetailList = new ArrayList<>();


    /**
     * ArrayList details Trending.
     */
    private ArrayList<TrendingModel> mTrendingModelList = new ArrayList<>();


    /**
     * This is the tracking a position
     */
    private int mPosition = 0;

    /**
     * webview
     */
    private CustomWebView webview;


    private boolean loadingStarted = false;

    private SharedPreferences.Editor edit;
    private SharedPreferences mSharedPref;

    private ArrayList<QuestionsDetailsModel> relatedTopicList = new ArrayList<>();

    private String relatedTopics;
    private String relatedKeywords;
    private StringBuilder stringBufferRelatedTopics, stringBufferRelatedKeywords;
    private Random r;

    private String mArticlePosition = "this";
    private CustomProgressBar mProgressDialog;
    private CoordinatorLayout coordinatorLayout;

    /**
     * Shows the stored article in the web view, or downloads its details when they are not stored yet.
     */
    private void showWebview() {
            if (db.getQuestionShortDesc(mQuestionDetailList.get(mPosition).getQuestionsId()).isEmpty()) {
                if (mProgressDialog != null && !isFinishing() && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                } else if (mProgressDialog != null && !isFinishing() && !mProgressDialog.isShowing()) {
                    mProgressDialog.show();
                }

                if (Utility.isOnline(this)) {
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
                    VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);

                } else {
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
                if (!loadingStarted) {
                    int adCount = mSharedPref.getInt("show_interstitial_ad", 0);
                    edit.putInt("show_interstitial_ad", adCount + 1).commit();

                    ShowInterstitialAds.showAd(this);

                    loadingStarted = true;

                    if (getIntent().hasExtra("from_notification") && getIntent().hasExtra("from_photo_gallery")) {
                        String header = "<!doctype html> \n" +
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

                        webview.loadDataWithBaseURL(null, header, "text/html", "utf-8", null);
                        db.deleteLastRead();
                        if (mQuestionDetailList.size() > 0)
                            db.insertLastReadDetails(mQuestionDetailList.get(mPosition));

                    } else {


                        r = new Random();
                        stringBufferRelatedTopics = new StringBuilder();
                        stringBufferRelatedKeywords = new StringBuilder();

                        if (mTrendingModelList.size() > 0) {

                            Collections.shuffle(mTrendingModelList);
                            for (int i = 0; i < mTrendingModelList.size(); i++) {
                                String detailsList = mTrendingModelList.get(i).getTrendingName();
                                stringBufferRelatedKeywords.append(detailsList).append("#");
                            }
                            relatedKeywords = "<ul>" +
                                    "<li><div>" +
                                    "<a href=\"relatedkeywords://0\">"
                                    + stringBufferRelatedKeywords.toString().split("\\#")[0] + "</a></div></li>" +
                                    "<br>" +
                                    "<li><div>" +
                                    "<a href=\"relatedkeywords://1\">"
                                    + stringBufferRelatedKeywords.toString().split("\\#")[1] + "</a></div></li>" +
                                    "<br>" +
                                    "<li><div>" +
                                    "<a href=\"relatedkeywords://2\">"
                                    + stringBufferRelatedKeywords.toString().split("\\#")[2] + "</a></div></li>" +
                                    "<br>" +
                                    "<li><div>" +
                                    "<a href=\"relatedkeywords://3\">"
                                    + stringBufferRelatedKeywords.toString().split("\\#")[3] + "</a></div></li>" +
                                    "<br>" +
                                    "<li><div>" +
                                    "<a href=\"relatedkeywords://4\">"
                                    + stringBufferRelatedKeywords.toString().split("\\#")[4] + "</a></div></li><br>" +
                                    "</ul>";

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
                                    String detailsList = relatedTopicList.get(i).getQuestionsName();
                                    stringBufferRelatedTopics.append(detailsList).append("#");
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
                                    String detailsList = relatedTopicList.get(r.nextInt(relatedTopicList.size())).getQuestionsName();
                                    stringBufferRelatedTopics.append(detailsList).append("#");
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

                            String header = "<!doctype html> \n" +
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

                            webview.loadDataWithBaseURL(null, header, "text/html", "utf-8", null);

                            db.deleteLastRead();
                            if (mQuestionDetailList.size() > 0)
                                db.insertLastReadDetails(mQuestionDetailList.get(mPosition));


                        } else {
                            if (Utility.isOnline(this))
                                downloadTrendingKeywords();
                            else {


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
                                        String detailsList = relatedTopicList.get(i).getQuestionsName();
                                        stringBufferRelatedTopics.append(detailsList).append("#");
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
                                        String detailsList = relatedTopicList.get(r.nextInt(relatedTopicList.size())).getQuestionsName();
                                        stringBufferRelatedTopics.append(detailsList).append("#");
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


                                String header = "<!doctype html> \n" +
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


                                webview.loadDataWithBaseURL(null, header, "text/html", "utf-8", null);

                                db.deleteLastRead();
                                if (mQuestionDetailList.size() > 0)
                                    db.insertLastReadDetails(mQuestionDetailList.get(mPosition));

                                webViewListiner();
                            }

                        }

                    }


                    webViewListiner();
                }
            }
    }

}
