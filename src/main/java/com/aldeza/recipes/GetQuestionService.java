/*
 * A started (not bound) service that runs one fetch of questions from a server, stores them in the
 * local database, and then stops. On creation it either stops at once when offline or posts a
 * Volley form request with the category id stored in preferences. A non-empty response is parsed
 * on an AsyncTask into QuestionsDetailsModel and GetArrImages lists, which are then written
 * through several DBHelper insert methods. When the background work finishes, the service stores
 * "lastUpdatedTime" and sends a "com.health.tips" broadcast before stopping itself. Every path
 * ends in stopSelf: offline, error, empty response, or after the task.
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

public class GetQuestionService extends Service {

    /**
     * Questions parsed from a single response; it is cleared before each parse and then passed to
     * every insert call.
     */
    private ArrayList<QuestionsDetailsModel> mQuestionsDetailList = new ArrayList<>();
    /**
     * One entry per image object across all questions in the response. Each entry carries its
     * parent question's id, name, book name and short description.
     */
    private ArrayList<GetArrImages> mGetArrImagesList = new ArrayList<>();
    private SharedPreferences mSharedPref;
    private DBHelper db;
    private SharedPreferences.Editor mEdit;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service start-only; callers cannot bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mSharedPref = getSharedPreferences("MY_PREF_NAME", MODE_PRIVATE);
        mEdit = mSharedPref.edit();
        db = new DBHelper(getApplicationContext());
        // The service stops itself once its fetch ends, so a later start fetches again.
        if (Utility.isOnline(GetQuestionService.this)) {
            fetchQuestionsFromServer();
        } else {
            stopSelf();
        }
    }

    /**
     * Fetch Questions from server
     **/
    private void fetchQuestionsFromServer() {

        // The endpoint address is held as a Base64 constant and decoded when the request is built.
        // The request is queued on the shared Volley queue, and the listeners run later on the
        // main thread.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                new String(Base64.decode("aHR0cDovL2NvY29hLWh1Yi5jb20vYmlibGUtYXBwL3NpdGUvd2Vic2VydmljZS9hcGkvZ2VRdWVzdGlvbkxpc3RUZXN0Lmpzb24=", Base64.DEFAULT)),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A null or empty body stops the service right away; any other body is
                            // handed to the background parser, which stops the service when it
                            // finishes.
                            if (response != null && !response.isEmpty()) {
                                parseAndInsert(response);
                            } else {
                                stopSelf();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any network or HTTP error simply ends the service; nothing is stored and
                        // no broadcast is sent.
                        stopSelf();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Form parameters for the POST: the category id saved under
                // "app_main_sub_categoryid" (empty if not saved), "limit" fixed at "1", and an
                // empty "questionsCreated".
                Map<String, String> params = new HashMap<>();
                params.put("categoryRefId", mSharedPref.getString("app_main_sub_categoryid", ""));
                params.put("limit", "1");
                params.put("questionsCreated", "");
                return params;
            }
        };
        VolleySingleton.getInstance(GetQuestionService.this).addToRequestQueue(stringRequest);
    }

    /**
     * Parse the json response and insert into Database
     **/
    private void parseAndInsert(String response) {
        // Parsing and database writes run in doInBackground, off the main thread. onPostExecute
        // then runs on the main thread, whether the parse succeeded or failed.
        AsyncTask<String, Void, Void> mFetchQuestionListTask = new AsyncTask<String, Void, Void>() {
            @Override
            protected Void doInBackground(String... param) {
                try {
                    JSONObject mResponseJSONObject = new JSONObject(param[0]);
                    if (mResponseJSONObject != null) {
                        // Anything other than a "success" result skips parsing and inserting, but
                        // onPostExecute still records the time and broadcasts.
                        if (mResponseJSONObject.get("result").equals("success")) {
                            JSONObject mQuestionObj = mResponseJSONObject.getJSONObject("questionDetails");
                            mQuestionsDetailList.clear();
                            // "questionDetails" is an object keyed by position strings starting at
                            // "1", not an array. With three entries, for example, the loop reads
                            // "1", "2" and "3". A missing key makes getJSONObject throw, which
                            // ends the whole parse at that entry.
                            for (int i = 1; i <= mQuestionObj.length(); i++) {
                                JSONObject mJsonQuestionDetailsObj = mQuestionObj.getJSONObject("" + i);
                                // Absent or JSON-null fields keep these defaults. version and
                                // questionsCreated default to "0", so that the parseInt and
                                // parseLong calls further down still succeed when the keys are
                                // absent.
                                String questionsId = "", questionsName = "", questionsOrder = "", questionsBookname = "", questionsShortDes = "",
                                        questionsChaptername = "", questionsSearchKey = "", videoUrl = "", isHtml = "", quickLinkUrl = "",
                                        imageUrl = "", version = "0", questionsCreated = "0";
                                if (!mJsonQuestionDetailsObj.isNull("questionsId"))
                                    questionsId = mJsonQuestionDetailsObj.getString("questionsId");
                                if (!mJsonQuestionDetailsObj.isNull("questionsName"))
                                    questionsName = mJsonQuestionDetailsObj.getString("questionsName");
                                if (!mJsonQuestionDetailsObj.isNull("questionsOrder"))
                                    questionsOrder = mJsonQuestionDetailsObj.getString("questionsOrder");
                                if (!mJsonQuestionDetailsObj.isNull("questionsBookname"))
                                    questionsBookname = mJsonQuestionDetailsObj.getString("questionsBookname");
                                if (!mJsonQuestionDetailsObj.isNull("questionsShortDes"))
                                    questionsShortDes = mJsonQuestionDetailsObj.getString("questionsShortDes");
                                if (!mJsonQuestionDetailsObj.isNull("questionsChaptername"))
                                    questionsChaptername = mJsonQuestionDetailsObj.getString("questionsChaptername");
                                if (!mJsonQuestionDetailsObj.isNull("questionsSearchKey"))
                                    questionsSearchKey = mJsonQuestionDetailsObj.getString("questionsSearchKey");
                                if (!mJsonQuestionDetailsObj.isNull("isHtml"))
                                    isHtml = mJsonQuestionDetailsObj.getString("isHtml");
                                if (!mJsonQuestionDetailsObj.isNull("quickLinkUrl"))
                                    quickLinkUrl = mJsonQuestionDetailsObj.getString("quickLinkUrl");
                                if (!mJsonQuestionDetailsObj.isNull("version"))
                                    version = mJsonQuestionDetailsObj.getString("version");
                                if (!mJsonQuestionDetailsObj.isNull("questionsCreated"))
                                    questionsCreated = mJsonQuestionDetailsObj.getString("questionsCreated");
                                //For Multiple Images
                                if (!mJsonQuestionDetailsObj.isNull("images")) {
                                    Object checkType = mJsonQuestionDetailsObj.get("images");
                                    // "images" may arrive as a string instead of an array; in that
                                    // case the question gets no cover image.
                                    if (checkType instanceof String) {
                                        imageUrl = "";
                                    } else {
                                        JSONArray mJsonInnerImageArray = mJsonQuestionDetailsObj.getJSONArray("images");
                                        // Every image object becomes its own GetArrImages row,
                                        // tagged with this question's fields so that the images
                                        // table can be linked back to it.
                                        for (int l = 0; l < mJsonInnerImageArray.length(); l++) {
                                            JSONObject mQuestionsDetails = mJsonInnerImageArray.getJSONObject(l);
                                            String mImageUrl = "", resourceVideoName = "", resourceImageName = "", resourceUploadType = "";
                                            if (!mQuestionsDetails.isNull("imageUrl"))
                                                mImageUrl = mQuestionsDetails.getString("imageUrl");
                                            if (!mQuestionsDetails.isNull("resourceVideoName"))
                                                resourceVideoName = mQuestionsDetails.getString("resourceVideoName");
                                            if (!mQuestionsDetails.isNull("resourceImageName"))
                                                resourceImageName = mQuestionsDetails.getString("resourceImageName");
                                            if (!mQuestionsDetails.isNull("resourceUploadType"))
                                                resourceUploadType = mQuestionsDetails.getString("resourceUploadType");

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
                                        // The bound k < 1 picks at most the first array element.
                                        // Its imageUrl becomes the question's cover image; for
                                        // example, with three images only images[0].imageUrl is
                                        // stored on the question.
                                        for (int k = 0; k < 1 && k < mJsonInnerImageArray.length(); k++) {
                                            JSONObject mQuestionsDetails = mJsonInnerImageArray.getJSONObject(k);
                                            if (!mQuestionsDetails.isNull("imageUrl")) {
                                                imageUrl = mQuestionsDetails.getString("imageUrl");
                                            }
                                        }
                                    }
                                }

                                // videoUrl has no isNull guard, so this key must be present or
                                // getString throws and ends the parse.
                                videoUrl = mJsonQuestionDetailsObj.getString("videoUrl");

                                QuestionsDetailsModel mQuestionsDetailsModel = new QuestionsDetailsModel();
                                mQuestionsDetailsModel.setQuestionsId(questionsId);
                                mQuestionsDetailsModel.setQuestionsName(questionsName);
                                mQuestionsDetailsModel.setQuestionsOrder(questionsOrder);
                                mQuestionsDetailsModel.setQuestionsBookname(questionsBookname);
                                mQuestionsDetailsModel.setQuestionsChaptername(questionsChaptername);
                                mQuestionsDetailsModel.setQuestionsSearchKey(questionsSearchKey);
                                mQuestionsDetailsModel.setIsHtml(isHtml);
                                mQuestionsDetailsModel.setVideoUrl(videoUrl);
                                // Newly fetched questions start with the bookmark, read, history
                                // and notification flags set to "0".
                                mQuestionsDetailsModel.setIsBookmark("0");
                                mQuestionsDetailsModel.setIsRead("0");
                                mQuestionsDetailsModel.setIsHistory("0");
                                mQuestionsDetailsModel.setImageUrl(imageUrl);
                                mQuestionsDetailsModel.setNotificationStatus("0");
                                mQuestionsDetailsModel.setQuickLinkUrl(quickLinkUrl);
                                // A version or questionsCreated value that is not numeric throws
                                // NumberFormatException here, which the outer catch absorbs.
                                mQuestionsDetailsModel.setContentVersion(Integer.parseInt(version));
                                mQuestionsDetailsModel.setQuestionCreated(Long.parseLong(questionsCreated));
                                mQuestionsDetailList.add(mQuestionsDetailsModel);
                            }
                            //Insert into database
                            db.insertQuestionsDetails(mQuestionsDetailList, "1");
                            // These inserts all run only after every entry has parsed; an
                            // exception earlier in the loop means none of them run.
                            db.insertShareDetails(mQuestionsDetailList);
                            db.insertQuestionsWidgetsDetails(mQuestionsDetailList, "1");
                            db.insertQuestionsDetailsImages(mGetArrImagesList);
                            // Collects just the ids of the parsed questions, in response order,
                            // for insertQuestionID.
                            final List<String> questionIDList = new ArrayList<>();
                            for (int j = 0; j < mQuestionsDetailList.size(); j++) {
                                questionIDList.add(mQuestionsDetailList.get(j).getQuestionsId());
                            }
                            db.insertQuestionID(questionIDList);
                        }
                    }
                } catch (Exception e) {
                    // Any JSON, number or database exception is only logged, so the task still
                    // completes and onPostExecute runs.
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // commit writes the timestamp synchronously before the broadcast is sent. It is
                // recorded even when the response was not "success" or the parse threw.
                mEdit.putLong("lastUpdatedTime", System.currentTimeMillis()).commit();
                Intent i = new Intent();
                // Receivers registered for the "com.health.tips" action are told that a fetch
                // attempt has finished.
                i.setAction("com.health.tips");
                sendBroadcast(i);
                stopSelf();
            }
        };
        mFetchQuestionListTask.execute(response);
    }
}
