package com.aldeza.recipes;

import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import com.aldeza.recipes.db.DBHelper;
import com.aldeza.recipes.model.QuestionsDetailsModel;
import com.aldeza.recipes.model.TrendingModel;
import com.aldeza.recipes.utils.Utility;
import com.aldeza.recipes.view.CustomWebView;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

/**
 * Screen for one question: shows its stored short description in a CustomWebView. The bookmark and
 * read icons follow the flags of the question at mPosition.
 */
public class DetailedActivity extends AppCompatActivity implements View.OnClickListener {

    private ArrayList<QuestionsDetailsModel> mQuestionDetailList = new ArrayList<>();
    private ArrayList<TrendingModel> mTrendingModelList = new ArrayList<>();
    /**
     * Index into mQuestionDetailList. Every lookup, including those on background threads, reads
     * its current value, not the value when a task started.
     */
    private int mPosition = 0;
    private CustomWebView webview;
    private DBHelper db;
    private ImageView mImgBookmark, mImgReadList;
    /**
     * Inserted verbatim inside ul elements of the page, so they show as list items only if they
     * carry li markup. A null value prints as the text "null".
     */
    private String relatedTopics, relatedKeywords;

    @Override
    protected void onResume() {
        super.onResume();
        // From API 23 the user must grant system-settings writes, so brightness is applied only
        // once canWrite confirms it. Older versions grant it at install and apply it
        // unconditionally.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(this)) {
                Utility.setAppBrightNess(this);
            }
        } else {
            Utility.setAppBrightNess(this);
        }
    }

    private void updateWebView() {
        // Flags are strings, and only "1" (compared ignoring case) counts as set. An empty list,
        // or any other value, shows the white star. The tag repeats the drawable id so the shown
        // state can be read back from the view.
        if (mQuestionDetailList.size() > 0 && mQuestionDetailList.get(mPosition).getIsBookmark().equalsIgnoreCase("1")) {
            mImgBookmark.setImageResource(R.drawable.ic_star_border_green);
            mImgBookmark.setTag(R.drawable.ic_star_border_green);
        } else {
            mImgBookmark.setImageResource(R.drawable.ic_star_border_white);
            mImgBookmark.setTag(R.drawable.ic_star_border_white);
        }

        // Same rule as the bookmark: only "1" shows the green eye.
        if (mQuestionDetailList.size() > 0 && mQuestionDetailList.get(mPosition).getIsRead().equalsIgnoreCase("1")) {
            mImgReadList.setImageResource(R.drawable.eye_outline_green);
            mImgReadList.setTag(R.drawable.eye_outline_green);
        } else {
            mImgReadList.setImageResource(R.drawable.ic_eye_outline);
            mImgReadList.setTag(R.drawable.ic_eye_outline);
        }

        isStoragePermissionGranted();
    }

    /**
     * Parses the response off the UI thread and stores the short description under the id of the
     * question at mPosition. showWebview then runs on the UI thread whether or not anything was
     * stored. Every parse or database exception is caught and only printed.
     */
    private void parseAndInsertDetails(String result) {
        new AsyncTask<String, Void, Void>() {
            @Override
            protected Void doInBackground(String... params) {
                try {
                    JSONObject questionJsonObj = new JSONObject(params[0]);
                    // Only a "result" equal to "success" stores anything. A missing "result" key
                    // throws and is caught below, so nothing is stored and onPostExecute still
                    // runs.
                    if (questionJsonObj != null && questionJsonObj.get("result").equals("success")) {
                        JSONObject mQuestionObj = questionJsonObj.getJSONObject("questionDetails");
                        // A missing or JSON-null questionsShortDes is stored as an empty string
                        // rather than skipped.
                        String questionsShortDes = "";
                        if (!mQuestionObj.isNull("questionsShortDes")) {
                            questionsShortDes = mQuestionObj.getString("questionsShortDes");
                        }
                        // insertQuestionsShortDec takes a list, so the single entry is wrapped in
                        // a one-element list.
                        List<QuestionsDetailsModel> mQuestionDetailsList = new ArrayList<>();
                        QuestionsDetailsModel mQuestionsDetailsModel = new QuestionsDetailsModel();
                        mQuestionsDetailsModel.setQuestionsId(mQuestionDetailList.get(mPosition).getQuestionsId());
                        mQuestionsDetailsModel.setQuestionsShortDes(questionsShortDes);
                        mQuestionDetailsList.add(mQuestionsDetailsModel);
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
                showWebview();
            }
        }.execute(result);
    }

    /**
     * Stores the short description the same way, then builds and loads the HTML page on the UI
     * thread.
     */
    private void parseAndInsertShortDesc(String result) {
        new AsyncTask<String, Void, Void>() {
            @Override
            protected Void doInBackground(String... params) {
                try {
                    JSONObject questionJsonObj = new JSONObject(params[0]);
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
                // The page is built only when a stored short description exists for this question.
                // If none exists, the web view keeps its old content, the last-read record is
                // untouched and webViewListiner is not called.
                if (!db.getQuestionShortDesc(mQuestionDetailList.get(mPosition).getQuestionsId()).isEmpty()) {
                    if (mTrendingModelList.size() > 0) {
                        // The two templates differ only in the heading above the keywords list. It
                        // gets its label text when mTrendingModelList has entries and stays empty
                        // otherwise. Any style or layout change has to be made in both copies. The
                        // question name goes through Html.fromHtml and is then concatenated as
                        // plain text, so its entities are decoded and its markup becomes text. The
                        // stored short description goes in unchanged and renders as HTML.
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

                    // With a null base URL the page loads as about:blank, so only absolute URLs
                    // inside it resolve.
                    webview.loadDataWithBaseURL(null, putHtml, "text/html", "utf-8", null);
                    // The old last-read entry is cleared before the current question is written,
                    // so the two calls must stay in this order.
                    db.deleteLastRead();
                    // The size guard only protects this insert. The lookups above have already
                    // read mQuestionDetailList at mPosition.
                    if (mQuestionDetailList.size() > 0)
                        db.insertLastReadDetails(mQuestionDetailList.get(mPosition));

                    // Called only after the new page has been handed to the web view.
                    webViewListiner();

                }
            }
        }.execute(result);
    }

}
