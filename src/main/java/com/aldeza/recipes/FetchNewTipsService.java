/*
 * Runs as a started background service that fetches new question records from a remote JSON
 * endpoint and stores them in the local database. onCreate checks connectivity and then queues a
 * Volley POST whose parameters include a category id from shared preferences and the newest
 * creation time already stored. A non-empty response is handed to an AsyncTask that parses the
 * questionDetails object into QuestionsDetailsModel and GetArrImages lists off the main thread and
 * writes them through DBHelper. After that background step the service records the current time
 * under lastUpdatedTime, sends a "com.health.tips" broadcast and stops itself; a network error or
 * an empty body stops it without writing anything.
 */
package com.aldeza.recipes;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Base64;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.aldeza.recipes.db.DBHelper;
import com.aldeza.recipes.model.GetArrImages;
import com.aldeza.recipes.model.QuestionsDetailsModel;
import com.aldeza.recipes.utils.Utility;
import com.aldeza.recipes.utils.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FetchNewTipsService extends Service {

    private SharedPreferences mSharedPref;
    private SharedPreferences.Editor mEdit;
    /**
     * Shared between the background parse and the database inserts; it is cleared at the start of
     * each successful parse, so it holds only the current batch of questions.
     */
    private ArrayList<QuestionsDetailsModel> mQuestionsDetailList = new ArrayList<QuestionsDetailsModel>();
    /**
     * Collects one entry per image of every question in the batch and is passed whole to
     * insertQuestionsDetailsImages.
     */
    private ArrayList<GetArrImages> mGetArrImagesList = new ArrayList<GetArrImages>();
    private DBHelper db;

    public FetchNewTipsService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started, and it ends
        // itself through stopSelf.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mSharedPref = getSharedPreferences("MY_PREF_NAME", MODE_PRIVATE);
        mEdit = mSharedPref.edit();
        db = new DBHelper(getApplicationContext());
        // The service stops itself once its fetch ends, so a later start fetches again.
        if (Utility.isOnline(this)) {
            fetchQuestionsFromServer();
        } else {
            stopSelf();
        }
    }

    private void fetchQuestionsFromServer() {

        // The endpoint address is stored Base64-encoded and decoded each time the request is
        // built; the two listeners are called back on the main thread, where the AsyncTask in
        // parseAndInsert can be started.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                new String(Base64.decode("aHR0cDovL2NvY29hLWh1Yi5jb20vYmlibGUtYXBwL3NpdGUvd2Vic2VydmljZS9hcGkvZ2VRdWVzdGlvbkxpc3RUZXN0Lmpzb24=", Base64.DEFAULT)),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A non-empty body goes on to parseAndInsert, which stops the service
                            // after it finishes; an empty body has nothing to parse, so the
                            // service stops at once.
                            if (response != null) {
                                if(!response.isEmpty()) {
                                    parseAndInsert(response);
                                } else {
                                    stopSelf();
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any network or HTTP failure ends the service without touching the
                        // database or the lastUpdatedTime preference, so no broadcast is sent.
                        stopSelf();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("categoryRefId", mSharedPref.getString("app_main_sub_categoryid", ""));
                params.put("limit", "");
                params.put("questionsCreated", String.valueOf(db.getLastCreatedTime()));
                return params;
            }
        };

        // The shared queue from VolleySingleton runs the request; this method returns right away
        // and the service stays alive until a callback calls stopSelf.
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    private void parseAndInsert(String result) {

        // Parsing and all inserts run in doInBackground so the database writes stay off the main
        // thread; any exception there is caught and printed, and onPostExecute still runs
        // afterwards.
        new AsyncTask<String, Void, Void>() {
            @Override
            protected Void doInBackground(String... params) {
                try {
                    JSONObject resultJson = new JSONObject(params[0]);
                    if (resultJson != null) {
                        // Only a "result" value of "success" leads to parsing; any other value
                        // skips every insert but still reaches onPostExecute.
                        if (resultJson.get("result").equals("success")) {
                            JSONObject mQuestionObj = resultJson.getJSONObject("questionDetails");
                            mQuestionsDetailList.clear();
                            // questionDetails is an object keyed by the strings "1" to "n", not an
                            // array, so with three keys the loop reads "1", "2" and "3"; a missing
                            // key makes getJSONObject throw, which ends the parse before any
                            // insert runs.
                            for (int i = 1; i <= mQuestionObj.length(); i++) {
                                JSONObject questionJson = mQuestionObj.getJSONObject("" + i);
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
                                // Every field defaults to an empty string except version and
                                // questionsCreated, which default to "0" because they are parsed
                                // as numbers later and an empty string would throw.
                                String version = "0";
                                String questionsCreated = "0";
                                if (!questionJson.isNull("questionsId")) {
                                    questionsId = questionJson.getString("questionsId");
                                }
                                if (!questionJson.isNull("questionsName")) {
                                    questionsName = questionJson.getString("questionsName");
                                }
                                if (!questionJson.isNull("questionsOrder")) {
                                    questionsOrder = questionJson.getString("questionsOrder");
                                }
                                if (!questionJson.isNull("questionsBookname")) {
                                    questionsBookname = questionJson.getString("questionsBookname");
                                }
                                if (!questionJson.isNull("questionsShortDes")) {
                                    questionsShortDes = questionJson.getString("questionsShortDes");
                                }
                                if (!questionJson.isNull("questionsChaptername")) {
                                    questionsChaptername = questionJson.getString("questionsChaptername");
                                }
                                if (!questionJson.isNull("questionsSearchKey")) {
                                    questionsSearchKey = questionJson.getString("questionsSearchKey");
                                }
                                if (!questionJson.isNull("isHtml")) {
                                    isHtml = questionJson.getString("isHtml");
                                }
                                if (!questionJson.isNull("quickLinkUrl")) {
                                    quickLinkUrl = questionJson.getString("quickLinkUrl");
                                }
                                if (!questionJson.isNull("version")) {
                                    version = questionJson.getString("version");
                                }
                                if (!questionJson.isNull("questionsCreated")) {
                                    questionsCreated = questionJson.getString("questionsCreated");
                                }

                                // "images" can be a plain string, taken as no image, or an array;
                                // each array element becomes one GetArrImages entry tied to this
                                // question, and the first element's imageUrl becomes the
                                // question's own image, so [{imageUrl:"a"},{imageUrl:"b"}] gives
                                // two entries and the image "a".
                                if (!questionJson.isNull("images")) {
                                    Object images = questionJson.get("images");
                                    if (images instanceof String) {
                                        imageUrl = "";
                                    } else {
                                        JSONArray mJsonInnerImageArray = questionJson.getJSONArray("images");
                                        for (int j = 0; j < mJsonInnerImageArray.length(); j++) {
                                            JSONObject mQuestionsDetails = mJsonInnerImageArray.getJSONObject(j);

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
                                        // the first image is used as the question's image
                                        for (int j = 0; j < 1 && j < mJsonInnerImageArray.length(); j++) {
                                            JSONObject mQuestionsDetails = mJsonInnerImageArray.getJSONObject(j);
                                            if (!mQuestionsDetails.isNull("imageUrl")) {
                                                imageUrl = mQuestionsDetails.getString("imageUrl");
                                            }
                                        }
                                    }
                                }

                                // Unlike the other fields this one has no isNull guard: a missing
                                // videoUrl key makes getString throw, which ends the parse and
                                // skips all inserts for the batch.
                                String videoUrl = questionJson.getString("videoUrl");

                                QuestionsDetailsModel mQuestionsDetailsModel = new QuestionsDetailsModel();
                                mQuestionsDetailsModel.setQuestionsId(questionsId);
                                mQuestionsDetailsModel.setQuestionsName(questionsName);
                                mQuestionsDetailsModel.setQuestionsOrder(questionsOrder);
                                mQuestionsDetailsModel.setQuestionsBookname(questionsBookname);
                                mQuestionsDetailsModel.setQuestionsChaptername(questionsChaptername);
                                mQuestionsDetailsModel.setQuestionsSearchKey(questionsSearchKey);
                                mQuestionsDetailsModel.setIsHtml(isHtml);
                                mQuestionsDetailsModel.setVideoUrl(videoUrl);
                                // Newly fetched questions always start as not bookmarked, not
                                // read, not in history and with notification status "0"; these
                                // values are not taken from the server.
                                mQuestionsDetailsModel.setIsBookmark("0");
                                mQuestionsDetailsModel.setIsRead("0");
                                mQuestionsDetailsModel.setIsHistory("0");
                                mQuestionsDetailsModel.setImageUrl(imageUrl);
                                mQuestionsDetailsModel.setNotificationStatus("0");
                                mQuestionsDetailsModel.setQuickLinkUrl(quickLinkUrl);
                                // A version or questionsCreated value that is not a whole number
                                // throws NumberFormatException here and, like any other parse
                                // error, ends the whole batch.
                                mQuestionsDetailsModel.setContentVersion(Integer.parseInt(version));
                                mQuestionsDetailsModel.setQuestionCreated(Long.parseLong(questionsCreated));
                                mQuestionsDetailList.add(mQuestionsDetailsModel);
                            }
                            // The same question list feeds the question, share and widget tables,
                            // while images go to their own table; the "1" argument is passed to
                            // the question and widget inserts alike.
                            db.insertQuestionsDetails(mQuestionsDetailList, "1");
                            db.insertShareDetails(mQuestionsDetailList);
                            db.insertQuestionsWidgetsDetails(mQuestionsDetailList, "1");
                            db.insertQuestionsDetailsImages(mGetArrImagesList);
                            // Collects just the ids of this batch, in response order, for a
                            // separate insert.
                            List<String> questionIDList = new ArrayList<String>();
                            for (int i = 0; i < mQuestionsDetailList.size(); i++) {
                                questionIDList.add(mQuestionsDetailList.get(i).getQuestionsId());
                            }
                            db.insertQuestionID(questionIDList);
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
                // commit() writes synchronously, so the new lastUpdatedTime is on disk before the
                // broadcast goes out.
                mEdit.putLong("lastUpdatedTime", System.currentTimeMillis()).commit();
                Intent i=new Intent();
                // An implicit broadcast with only this action string tells any registered receiver
                // that the fetch has ended; it carries no extras.
                i.setAction("com.health.tips");
                sendBroadcast(i);
                stopSelf();
            }
        }.execute(result);

    }

}
