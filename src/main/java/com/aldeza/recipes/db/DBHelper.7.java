package com.aldeza.recipes.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import com.aldeza.recipes.model.GetAdsDetails;
import com.aldeza.recipes.model.GetQuizModel;
import com.aldeza.recipes.model.HealthTipsDetailModel;
import com.aldeza.recipes.model.QuestionsDetailsModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Database helper that stores and reads ads, quiz, question, and health tip
 * records in the local SQLite database.
 */
public class DBHelper extends SQLiteOpenHelper {

    /**
     * Static, so every DBHelper instance shares the one handle that GetDataBase() assigns. The
     * synchronized methods lock only their own instance, so two instances do not wait for each
     * other on this handle.
     */
    private static SQLiteDatabase db;
    private static String QUESTION_DETAILS_TABLE = "question_details_table";
    private static String QUESTION_DETAILS_WIDGETS_TABLE = "question_details_widgets_table";

    //get pdf ads list from server store table
    public synchronized void insertPDFAdsDetails(List<GetAdsDetails> mPdfDetailsList) {

        // An existing campaign is rewritten in place, so local rows follow the latest server
        // values for every column listed below.
        Cursor cur = null;
        GetDataBase();

        try {
            // An empty list writes nothing. A null list makes size() throw inside the try, so the
            // exception is printed and nothing is written.
            if (mPdfDetailsList.size() > 0) {
                for (int i = 0; i < mPdfDetailsList.size(); i++) {
                    // Upsert keyed on campaignId: this lookup decides between update and insert
                    // for each item. Two items with the same campaignId in one list end as a
                    // single row holding the later item's values.
                    cur = db.query(true, "ads_table", null, "campaignId=?", new String[]{String.valueOf(mPdfDetailsList.get(i).getCampaignId())}, null, null, null, null);

                    ContentValues initialValues = new ContentValues();
                    initialValues.put("campaignId", mPdfDetailsList.get(i).getCampaignId());
                    initialValues.put("campaignType", mPdfDetailsList.get(i).getCampaignType());
                    initialValues.put("campaignCategory", mPdfDetailsList.get(i).getCampaignCategory());
                    initialValues.put("campaignTitle", mPdfDetailsList.get(i).getCampaignTitle());
                    initialValues.put("campaignSearchkey", mPdfDetailsList.get(i).getCampaignSearchkey());
                    initialValues.put("campaignVideoThumbUrl", mPdfDetailsList.get(i).getCampaignVideoThumbUrl());
                    initialValues.put("campaignURL", mPdfDetailsList.get(i).getCampaignURL());
                    initialValues.put("categoryFor", mPdfDetailsList.get(i).getCategoryFor());
                    initialValues.put("categoryTitle", mPdfDetailsList.get(i).getCampaignTitle());
                    initialValues.put("categoryUrl", mPdfDetailsList.get(i).getCategoryUrl());
                    try {
                        // Update rewrites every row that has this campaignId. Without a match, a
                        // new row is inserted.
                        if (cur != null && cur.moveToFirst()) {
                            db.update("ads_table", initialValues, "campaignId=?", new String[]{String.valueOf(mPdfDetailsList.get(i).getCampaignId())});
                        } else
                            db.insert("ads_table", null, initialValues);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Closed on every pass so each item's cursor is released before the next
                        // query opens another.
                        if (cur != null){
                            cur.close();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null){
                cur.close();
            }
        }
    }

    //get pdf ads list from local table
    public synchronized ArrayList<GetAdsDetails> getPdfAdsList() throws SQLiteException {
        GetDataBase();
        String query = "";
        Cursor cur = null;
        ArrayList<GetAdsDetails> getPdfAdsList = new ArrayList<>();

        try {
            query = " select * from ads_table";

            cur = db.rawQuery(query, null);
            // An empty table gives an empty list. On an error the stack trace is printed and the
            // rows read so far are returned, so the result is never null.
            if (cur.moveToFirst()) {
                do {
                    GetAdsDetails getPdfDetails = new GetAdsDetails();

                    getPdfDetails.setCampaignId(cur.getString(cur.getColumnIndex("campaignId")));
                    getPdfDetails.setCampaignType(cur.getString(cur.getColumnIndex("campaignType")));
                    getPdfDetails.setCampaignCategory(cur.getString(cur.getColumnIndex("campaignCategory")));
                    getPdfDetails.setCampaignTitle(cur.getString(cur.getColumnIndex("campaignTitle")));
                    getPdfDetails.setCampaignSearchkey(cur.getString(cur.getColumnIndex("campaignSearchkey")));
                    getPdfDetails.setCampaignVideoThumbUrl(cur.getString(cur.getColumnIndex("campaignVideoThumbUrl")));
                    getPdfDetails.setCampaignURL(cur.getString(cur.getColumnIndex("campaignURL")));
                    getPdfDetails.setCategoryFor(cur.getString(cur.getColumnIndex("categoryFor")));
                    getPdfDetails.setCategoryTitle(cur.getString(cur.getColumnIndex("campaignTitle")));
                    getPdfDetails.setCategoryUrl(cur.getString(cur.getColumnIndex("categoryUrl")));
                    getPdfAdsList.add(getPdfDetails);

                } while (cur.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null){
                cur.close();
            }
        }
        return getPdfAdsList;
    }

    /**
     * Returns quiz rows whose status and game_type both match. The query is DISTINCT over all
     * columns, so identical duplicate rows come back once. The result is empty, never null, when
     * nothing matches or the query fails.
     */
    public synchronized ArrayList<GetQuizModel> getQuizCompletedList(String status, String game_type) {
        Cursor cur = null;
        ArrayList<GetQuizModel> getQuizList = new ArrayList<>();

        try {

            // This method does not call GetDataBase(), so db must already have been set by an
            // earlier call on a DBHelper. Both arguments pass through String.valueOf, so a null
            // status or game_type becomes the text "null" and matches only rows storing that text.
            cur = db.query(true, "quiz_table", null, "status=? AND game_type=?",
                    new String[]{String.valueOf(status), String.valueOf(game_type)}, null, null, null, null, null);

            if (cur.moveToFirst()) {

                do {
                    GetQuizModel quizModel = new GetQuizModel();
                    quizModel.setQuiz_id(cur.getString(cur.getColumnIndex("quiz_id")));
                    quizModel.setQuiz_category(cur.getString(cur.getColumnIndex("quiz_category")));
                    quizModel.setQuiz_question(cur.getString(cur.getColumnIndex("quiz_question")));
                    quizModel.setQuiz_option1(cur.getString(cur.getColumnIndex("quiz_option1")));
                    quizModel.setQuiz_option2(cur.getString(cur.getColumnIndex("quiz_option2")));
                    quizModel.setQuiz_option3(cur.getString(cur.getColumnIndex("quiz_option3")));
                    quizModel.setQuiz_option4(cur.getString(cur.getColumnIndex("quiz_option4")));
                    quizModel.setQuiz_answer(cur.getString(cur.getColumnIndex("quiz_answer")));
                    quizModel.setQuiz_hint(cur.getString(cur.getColumnIndex("quiz_hint")));
                    quizModel.setQuiz_exp(cur.getString(cur.getColumnIndex("quiz_exp")));
                    quizModel.setStatus(cur.getString(cur.getColumnIndex("status")));
                    quizModel.setStatus(cur.getString(cur.getColumnIndex("status")));
                    quizModel.setGame_type(cur.getInt(cur.getColumnIndex("game_type")));

                    getQuizList.add(quizModel);
                } while (cur.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null){
                cur.close();
            }
        }
        return getQuizList;
    }

    // Returns the game_type of the last distinct row found for the given status
    public synchronized int getQuizDistinctCount(String status) {

        int count = 0;
        Cursor cur = null;

        try {

            String query = "SELECT DISTINCT game_type FROM quiz_table where status=?";

            cur = db.rawQuery(query, new String[]{String.valueOf(status)});
            if (cur.moveToFirst()) {
                do {
                    // Each pass overwrites count, so the result is whichever distinct game_type
                    // the cursor yields last. With no ORDER BY, that order is left to SQLite.
                    // Returns 0 when nothing matches or the query fails, which cannot be told
                    // apart from a stored game_type of 0. Like the method above, it relies on db
                    // being set already.
                    count = cur.getInt(cur.getColumnIndex("game_type"));
                } while (cur.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null){
                cur.close();
            }
        }
        return count;
    }

    //Widgets QUESTION_DETAILS start.................................................................................

    //get getQuestionsDetailsModel list from server like into lStore table
    public synchronized void insertQuestionsWidgetsDetails(List<QuestionsDetailsModel> mQuestionDetailsList, String update) {

        Cursor cur = null;
        GetDataBase();

        try {
            if (mQuestionDetailsList.size() > 0) {
                for (int i = 0; i < mQuestionDetailsList.size(); i++) {
                    // Same upsert pattern as the ads table, keyed on questionsId in the widgets
                    // table.
                    cur = db.query(true, QUESTION_DETAILS_WIDGETS_TABLE, null, "questionsId=?", new String[]{String.valueOf(mQuestionDetailsList.get(i).getQuestionsId())}, null, null, null, null);

                    // When update is "0", an existing row keeps its isBookmark, isRead, isHistory
                    // and notificationStatus values, because update() only rewrites the columns
                    // put here. A newly inserted row gets those columns from the table defaults.
                    // questionsShortDes is always reset to an empty string, whatever the item
                    // holds.
                    ContentValues initialValues = new ContentValues();
                    initialValues.put("questionsId", mQuestionDetailsList.get(i).getQuestionsId());
                    initialValues.put("questionsName", mQuestionDetailsList.get(i).getQuestionsName());
                    initialValues.put("questionsOrder", mQuestionDetailsList.get(i).getQuestionsOrder());
                    initialValues.put("questionsBookname", mQuestionDetailsList.get(i).getQuestionsBookname());
                    initialValues.put("questionsShortDes", "");
                    initialValues.put("questionsChaptername", mQuestionDetailsList.get(i).getQuestionsChaptername());
                    initialValues.put("questionsSearchKey", mQuestionDetailsList.get(i).getQuestionsSearchKey());
                    initialValues.put("isHtml", mQuestionDetailsList.get(i).getIsHtml());
                    initialValues.put("videoUrl", mQuestionDetailsList.get(i).getVideoUrl());
                    // user state columns are only written when update is not "0"
                    if (!update.equals("0")) {
                        initialValues.put("isBookmark", mQuestionDetailsList.get(i).getIsBookmark());
                        initialValues.put("isRead", mQuestionDetailsList.get(i).getIsRead());
                        initialValues.put("isHistory", mQuestionDetailsList.get(i).getIsHistory());
                        initialValues.put("notificationStatus", mQuestionDetailsList.get(i).getNotificationStatus());
                    }

                    initialValues.put("imageUrl", mQuestionDetailsList.get(i).getImageUrl());
                    try {
                        if (cur != null && cur.moveToFirst()) {
                            db.update(QUESTION_DETAILS_WIDGETS_TABLE, initialValues, "questionsId=?", new String[]{String.valueOf(mQuestionDetailsList.get(i).getQuestionsId())});
                        } else
                            db.insert(QUESTION_DETAILS_WIDGETS_TABLE, null, initialValues);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (cur != null){
                            cur.close();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // As in insertPDFAdsDetails, a failure outside the per-item write stops the remaining
            // items, and rows already written are kept.
            e.printStackTrace();
        } finally {
            if (cur != null){
                cur.close();
            }
        }
    }


    // "-1" lists all widget questions; any other status returns only the first matching one
    public synchronized ArrayList<QuestionsDetailsModel> getQuestionforWidgets(String status) throws SQLiteException {
        GetDataBase();
        Cursor cur = null;
        ArrayList<QuestionsDetailsModel> mQuestionDetailsList = new ArrayList<>();
        try {
            // A null status throws here inside the try, so the caller gets an empty list instead
            // of an exception.
            if (status.equals("-1")) {
                // Sorting on CAST(questionsId AS INTEGER) orders ids by number, so "10" comes
                // before "9", where a text sort would put "9" first. This ordering decides which
                // row the non "-1" branch keeps.
                cur = db.query(true, QUESTION_DETAILS_WIDGETS_TABLE, null, null, null, null, null, " CAST (questionsId AS INTEGER) DESC", null);
            } else
                cur = db.query(true, QUESTION_DETAILS_WIDGETS_TABLE, null, "notificationStatus=?", new String[]{status}, null, null, " CAST (questionsId AS INTEGER) DESC", null);

            if (cur.moveToFirst()) {
                do {

                    // The "-1" listing fills only name, id and image URL. Every other field stays
                    // at the model's defaults.
                    if (status.equals("-1")) {
                        QuestionsDetailsModel mGetQuestionsDetailsModel = new QuestionsDetailsModel();
                        mGetQuestionsDetailsModel.setQuestionsName(cur.getString(cur.getColumnIndex("questionsName")));
                        mGetQuestionsDetailsModel.setQuestionsId(cur.getString(cur.getColumnIndex("questionsId")));
                        mGetQuestionsDetailsModel.setImageUrl(cur.getString(cur.getColumnIndex("imageUrl")));
                        mQuestionDetailsList.add(mGetQuestionsDetailsModel);
                    } else {
                        QuestionsDetailsModel mGetQuestionsDetailsModel = new QuestionsDetailsModel();
                        mGetQuestionsDetailsModel.setQuestionsName(cur.getString(cur.getColumnIndex("questionsName")));
                        mGetQuestionsDetailsModel.setIsHistory(cur.getString(cur.getColumnIndex("isHistory")));
                        mGetQuestionsDetailsModel.setIsBookmark(cur.getString(cur.getColumnIndex("isBookmark")));
                        mGetQuestionsDetailsModel.setIsRead(cur.getString(cur.getColumnIndex("isRead")));
                        mGetQuestionsDetailsModel.setQuestionsId(cur.getString(cur.getColumnIndex("questionsId")));
                        mGetQuestionsDetailsModel.setQuestionsOrder(cur.getString(cur.getColumnIndex("questionsOrder")));
                        mGetQuestionsDetailsModel.setQuestionsBookname(cur.getString(cur.getColumnIndex("questionsBookname")));
                        mGetQuestionsDetailsModel.setQuestionsChaptername(cur.getString(cur.getColumnIndex("questionsChaptername")));
                        mGetQuestionsDetailsModel.setQuestionsSearchKey(cur.getString(cur.getColumnIndex("questionsSearchKey")));
                        mGetQuestionsDetailsModel.setIsHtml(cur.getString(cur.getColumnIndex("isHtml")));
                        mGetQuestionsDetailsModel.setVideoUrl(cur.getString(cur.getColumnIndex("videoUrl")));
                        mGetQuestionsDetailsModel.setImageUrl(cur.getString(cur.getColumnIndex("imageUrl")));
                        mGetQuestionsDetailsModel.setNotificationStatus(cur.getString(cur.getColumnIndex("notificationStatus")));

                        mQuestionDetailsList.add(mGetQuestionsDetailsModel);
                        // Stops after the first row, so for any status other than "-1" the list
                        // holds at most one question: the one with the highest numeric questionsId
                        // that has that notificationStatus.
                        break;
                    }

                } while (cur.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null){
                cur.close();
            }
        }
        return mQuestionDetailsList;
    }

    //get question ids and chapter names from local table, filtered by chapter when one is given
    public synchronized ArrayList<QuestionsDetailsModel> getQuestionById(String chapterName) throws SQLiteException {
        GetDataBase();
        Cursor cur = null;
        ArrayList<QuestionsDetailsModel> mQuestionDetailsList = new ArrayList<>();
        try {
            // An empty chapterName lists questions from every chapter, highest numeric id first. A
            // null chapterName throws inside the try and yields an empty list.
            if (!chapterName.isEmpty())
                cur = db.query(true, QUESTION_DETAILS_TABLE, null, "questionsChaptername=?", new String[]{chapterName}, null, null, " CAST(questionsId AS INTEGER) DESC", null);
            else
                cur = db.query(true, QUESTION_DETAILS_TABLE, null, null, null, null, null, " CAST(questionsId AS INTEGER) DESC", null);

            if (cur.moveToFirst()) {
                do {
                    QuestionsDetailsModel mGetQuestionsDetailsModel = new QuestionsDetailsModel();
                    mGetQuestionsDetailsModel.setQuestionsChaptername(cur.getString(cur.getColumnIndex("questionsChaptername")));
                    mGetQuestionsDetailsModel.setQuestionsId(cur.getString(cur.getColumnIndex("questionsId")));
                    mQuestionDetailsList.add(mGetQuestionsDetailsModel);
                } while (cur.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null){
                cur.close();
            }
        }
        return mQuestionDetailsList;
    }


    /**
     * Stores the app configuration rows received for ads, analytics, categories and push settings,
     * one row per list item.
     */
    public synchronized void insertHealthTipsDetails(List<HealthTipsDetailModel> healthTipsDetailsList) {
        GetDataBase();
        Cursor cur = null;
        boolean flag = false;
        try {
            if (healthTipsDetailsList.size() > 0) {
                for (int i = 0; i < healthTipsDetailsList.size(); i++) {

                    ContentValues initialValues = new ContentValues();
                    initialValues.put("ads_banner_id_android", healthTipsDetailsList.get(i).getAds_banner_id_android());
                    initialValues.put("ads_interstitial_id_android", healthTipsDetailsList.get(i).getAds_interstitial_id_android());
                    initialValues.put("flurry_id_android", healthTipsDetailsList.get(i).getFlurry_id_android());
                    initialValues.put("firebase_id_android", healthTipsDetailsList.get(i).getFirebase_id_android());
                    initialValues.put("app_name", healthTipsDetailsList.get(i).getApp_name());
                    initialValues.put("app_chapter_name", healthTipsDetailsList.get(i).getApp_chapter_name());
                    initialValues.put("app_ebook_categoryid", healthTipsDetailsList.get(i).getApp_ebook_categoryid());
                    initialValues.put("app_main_categoryid", healthTipsDetailsList.get(i).getApp_main_categoryid());
                    initialValues.put("app_youtube_keywords", healthTipsDetailsList.get(i).getApp_youtube_keywords());
                    initialValues.put("app_forum_url", healthTipsDetailsList.get(i).getApp_forum_url());
                    initialValues.put("app_imagegallery_categoryID", healthTipsDetailsList.get(i).getApp_imagegallery_categoryID());
                    initialValues.put("app_videogallary_categoryID", healthTipsDetailsList.get(i).getApp_videogallary_categoryID());
                    initialValues.put("app_trending_categoryID", healthTipsDetailsList.get(i).getApp_trending_categoryID());
                    initialValues.put("app_Campaigns_CategoryID", healthTipsDetailsList.get(i).getApp_Campaigns_CategoryID());
                    initialValues.put("app_Dictionary_CategoryID", healthTipsDetailsList.get(i).getApp_Dictionary_CategoryID());
                    initialValues.put("app_Quiz_CategoryID", healthTipsDetailsList.get(i).getApp_Quiz_CategoryID());
                    initialValues.put("app_Fruits_CategoryID", healthTipsDetailsList.get(i).getApp_Fruits_CategoryID());
                    initialValues.put("app_Vitamins_CategoryID", healthTipsDetailsList.get(i).getApp_Vitamins_CategoryID());

                    initialValues.put("app_Quotes_CategoryID", healthTipsDetailsList.get(i).getApp_Quotes_CategoryID());
                    initialValues.put("app_Health_CalcCategoryID", healthTipsDetailsList.get(i).getApp_Health_CalcCategoryID());
                    initialValues.put("ShareWebsiteURL", healthTipsDetailsList.get(i).getShareWebsiteURL());

                    initialValues.put("ads_native_appid_android", healthTipsDetailsList.get(i).getAds_native_appid_android());
                    initialValues.put("ads_native_unitid_android", healthTipsDetailsList.get(i).getAds_native_unitid_android());
                    initialValues.put("push_appid_android", healthTipsDetailsList.get(i).getPush_appid_android());
                    initialValues.put("push_localnotification", healthTipsDetailsList.get(i).getPush_localnotification());

                    // Plain insert with no lookup first, so each call appends rows and nothing
                    // from earlier calls is matched or replaced.
                    db.insert("health_tips_details_table", null, initialValues);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (flag == true) {
                cur.close();
            }
        }
    }
}
