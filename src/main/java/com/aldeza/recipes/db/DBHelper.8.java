package com.aldeza.recipes.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import com.aldeza.recipes.model.GetAdsDetails;
import com.aldeza.recipes.model.GetAudioDetails;
import com.aldeza.recipes.model.HealthTipsDetailModel;
import com.aldeza.recipes.model.QuestionsDetailsModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the app's local SQLite tables. Every public method is synchronized on this
 * instance, so calls made through one instance never overlap, while db is static and shared by all
 * instances.
 */
public class DBHelper extends SQLiteOpenHelper {
    private static SQLiteDatabase db;
    private static String QUESTION_DETAILS_TABLE = "question_details_table";

    /**
     * Returns one model per distinct row of health_tips_details_table. If the read fails partway,
     * the rows built so far are still returned. An empty table gives an empty list.
     */
    public synchronized ArrayList<HealthTipsDetailModel> getHealthTipsDetailsList() {
        Cursor cur = null;
        ArrayList<HealthTipsDetailModel> getHealthTipsList = new ArrayList<HealthTipsDetailModel>();
        try {
            // With distinct set to true, rows that are identical in every column come back once.
            cur = db.query(true, "health_tips_details_table", null, null, null, null, null,
                    null, null, null);
            // moveToFirst returns false on an empty result, so the do/while never reads from a
            // cursor that has no row.
            if (cur.moveToFirst()) {
                do {
                    HealthTipsDetailModel healthTipsDetailModel = new HealthTipsDetailModel();
                    healthTipsDetailModel.setAds_banner_id_android(cur.getString(cur.getColumnIndex("ads_banner_id_android")));
                    healthTipsDetailModel.setAds_interstitial_id_android(cur.getString(cur.getColumnIndex("ads_interstitial_id_android")));
                    healthTipsDetailModel.setFlurry_id_android(cur.getString(cur.getColumnIndex("flurry_id_android")));
                    healthTipsDetailModel.setFirebase_id_android(cur.getString(cur.getColumnIndex("firebase_id_android")));
                    healthTipsDetailModel.setApp_name(cur.getString(cur.getColumnIndex("app_name")));
                    healthTipsDetailModel.setApp_chapter_name(cur.getString(cur.getColumnIndex("app_chapter_name")));
                    healthTipsDetailModel.setApp_ebook_categoryid(cur.getString(cur.getColumnIndex("app_ebook_categoryid")));
                    healthTipsDetailModel.setApp_main_categoryid(cur.getString(cur.getColumnIndex("app_main_categoryid")));
                    healthTipsDetailModel.setApp_youtube_keywords(cur.getString(cur.getColumnIndex("app_youtube_keywords")));
                    healthTipsDetailModel.setApp_forum_url(cur.getString(cur.getColumnIndex("app_forum_url")));
                    healthTipsDetailModel.setApp_imagegallery_categoryID(cur.getString(cur.getColumnIndex("app_imagegallery_categoryID")));
                    healthTipsDetailModel.setApp_videogallary_categoryID(cur.getString(cur.getColumnIndex("app_videogallary_categoryID")));
                    healthTipsDetailModel.setApp_trending_categoryID(cur.getString(cur.getColumnIndex("app_trending_categoryID")));
                    healthTipsDetailModel.setApp_Campaigns_CategoryID(cur.getString(cur.getColumnIndex("app_Campaigns_CategoryID")));
                    healthTipsDetailModel.setApp_Dictionary_CategoryID(cur.getString(cur.getColumnIndex("app_Dictionary_CategoryID")));
                    healthTipsDetailModel.setApp_Quiz_CategoryID(cur.getString(cur.getColumnIndex("app_Quiz_CategoryID")));
                    healthTipsDetailModel.setApp_Fruits_CategoryID(cur.getString(cur.getColumnIndex("app_Fruits_CategoryID")));
                    healthTipsDetailModel.setApp_Vitamins_CategoryID(cur.getString(cur.getColumnIndex("app_Vitamins_CategoryID")));
                    healthTipsDetailModel.setApp_Quotes_CategoryID(cur.getString(cur.getColumnIndex("app_Quotes_CategoryID")));
                    healthTipsDetailModel.setApp_Health_CalcCategoryID(cur.getString(cur.getColumnIndex("app_Health_CalcCategoryID")));
                    healthTipsDetailModel.setShareWebsiteURL(cur.getString(cur.getColumnIndex("ShareWebsiteURL")));
                    healthTipsDetailModel.setAds_native_appid_android(cur.getString(cur.getColumnIndex("ads_native_appid_android")));
                    healthTipsDetailModel.setAds_native_unitid_android(cur.getString(cur.getColumnIndex("ads_native_unitid_android")));
                    healthTipsDetailModel.setPush_appid_android(cur.getString(cur.getColumnIndex("push_appid_android")));
                    healthTipsDetailModel.setPush_localnotification(cur.getString(cur.getColumnIndex("push_localnotification")));
                    getHealthTipsList.add(healthTipsDetailModel);
                } while (cur.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // cur stays null when the query itself threw, so it is checked before closing.
            if (cur != null)
                cur.close();

        }
        return getHealthTipsList;
    }

    /**
     * Removes every row of health_tips_details_table, because the whereClause is null.
     */
    public synchronized void deleteHealthTipsDetails() {
        GetDataBase();
        db.delete("health_tips_details_table", null, null);
    }

    /**
     * Upsert keyed on audio_path. If any row already has this path, every such row gets audioSize;
     * otherwise one new row is inserted. The lookup and the write both run under this instance's
     * lock.
     */
    public synchronized void insertAudioDetails(String audioPath, String audioSize) {
        GetDataBase();
        Cursor cur = null;
        try {
            cur = db.query(true, "audio_table", null, "audio_path=?", new String[]{String.valueOf(audioPath)}, null, null,
                    null, null);
            ContentValues cv = new ContentValues();
            cv.put("audio_path", audioPath);
            cv.put("audio_size", audioSize);
            // Only the existence of a row matters here; none of its columns are read.
            if (cur.moveToFirst()) {
                db.update("audio_table", cv, "audio_path=?", new String[]{String.valueOf(audioPath)});
            } else {
                db.insert("audio_table", null, cv);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null)
                cur.close();
        }
    }


    /**
     * Errors from the query are caught and printed, so the caller gets an empty list rather than
     * an exception. Only GetDataBase(), which is called before the try, can throw to the caller.
     */
    public synchronized ArrayList<GetAudioDetails> getAudioList(String audioPath) throws SQLiteException {
        GetDataBase();
        Cursor cur = null;
        ArrayList<GetAudioDetails> getAudioList = new ArrayList<GetAudioDetails>();
        try {
            String query = " select * from audio_table where audio_path=?";
            cur = db.rawQuery(query, new String[]{String.valueOf(audioPath)});
            if (cur.moveToFirst()) {
                do {
                    GetAudioDetails getAudioDetails = new GetAudioDetails();
                    getAudioDetails.setAudio_path(cur.getString(cur.getColumnIndex("audio_path")));
                    getAudioDetails.setAudio_size(cur.getString(cur.getColumnIndex("audio_size")));
                    getAudioList.add(getAudioDetails);
                } while (cur.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null)
                cur.close();
        }
        return getAudioList;
    }

    /**
     * Matches by numeric value, so a stored "007" matches a questionID of "7". When several rows
     * match, the last one visited wins. When no row matches, or the query fails, the result is "".
     */
    public synchronized String getQuestionShortDesc(String questionID) throws SQLiteException {
        GetDataBase();
        Cursor cur = null;
        String questionShortDes = "";
        try {
            String query = "select * from health_tips_description_table where CAST(questionsId AS INTEGER)=?";
            cur = db.rawQuery(query, new String[]{String.valueOf(questionID)});
            // Every matching row is visited, and each one overwrites questionShortDes.
            if (cur.moveToFirst()) {
                do {
                    questionShortDes = cur.getString(cur.getColumnIndex("questionsShortDes"));
                } while (cur.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null)
                cur.close();
        }
        return questionShortDes;
    }

    /**
     * Upserts each item by campaignId, in list order. An empty list writes nothing. A failure on
     * one item is caught inside the loop, so later items are still written. A null list throws
     * inside the outer try and is only printed.
     */
    public synchronized void insertAudioMp3Details(List<GetAdsDetails> mPdfDetailsList) {
        GetDataBase();
        Cursor cur = null;
        try {
            if (mPdfDetailsList.size() > 0) {
                for (int i = 0; i < mPdfDetailsList.size(); i++) {
                    cur = db.query(true, "audio_mp3_table", null, "campaignId=?",
                            new String[]{String.valueOf(mPdfDetailsList.get(i).getCampaignId())}, null, null,
                            null, null);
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

                    // The cursor for this item is closed here, before the next lookup replaces
                    // cur, so no more than one cursor is open at a time.
                    try {
                        // The null check covers a lookup that returned no cursor; in that case the
                        // item is inserted.
                        if (cur != null && cur.moveToFirst()) {
                            db.update("audio_mp3_table", initialValues, "campaignId=?",
                                    new String[]{String.valueOf(mPdfDetailsList.get(i).getCampaignId())});
                        } else {
                            db.insert("audio_mp3_table", null, initialValues);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (cur != null)
                            cur.close();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null)
                cur.close();
        }
    }

    /**
     * Returns every row in whatever order SQLite yields, since the query has no ORDER BY. An empty
     * table or a failed query gives an empty list.
     */
    public synchronized ArrayList<GetAdsDetails> getAudioMp3List() throws SQLiteException {
        GetDataBase();
        Cursor cur = null;
        ArrayList<GetAdsDetails> getPdfAdsList = new ArrayList<GetAdsDetails>();
        try {
            String query = " select * from audio_mp3_table";
            cur = db.rawQuery(query, null);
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
            if (cur != null)
                cur.close();
        }
        return getPdfAdsList;
    }


    /**
     * Adds each ID once. An ID that is already stored is rewritten with the same value, so
     * duplicates in the input do not add rows. A failure on one ID does not stop the rest.
     */
    public synchronized void insertQuestionID(List<String> questionIDList) {
        GetDataBase();
        Cursor cur = null;
        try {
            for (int i = 0; i < questionIDList.size(); i++) {
                cur = db.query(true, "question_id_table", null, "questionsId=?",
                        new String[]{String.valueOf(questionIDList.get(i))}, null, null,
                        null, null);
                ContentValues initialValues = new ContentValues();
                initialValues.put("questionsId", questionIDList.get(i));

                // The inner finally closes this ID's cursor before the next iteration reassigns
                // cur.
                try {
                    if (cur != null && cur.moveToFirst()) {
                        db.update("question_id_table", initialValues, "questionsId=?",
                                new String[]{String.valueOf(questionIDList.get(i))});
                    } else {
                        db.insert("question_id_table", null, initialValues);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cur != null)
                        cur.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null)
                cur.close();
        }
    }

    /**
     * IDs are cast to integers before sorting so that "10" comes ahead of "9" in descending order.
     * Sorting them as text would put "9" first, because '9' > '1'.
     */
    public synchronized ArrayList<String> getQuestionIDs() {
        GetDataBase();
        Cursor cur = null;

        ArrayList<String> questionIDsList = new ArrayList<String>();
        try {
            // Rows whose questionsId is not numeric cast to 0, so they sort after every positive
            // ID.
            String q = "SELECT * FROM question_id_table ORDER BY CAST(questionsId AS INTEGER) DESC";
            cur = db.rawQuery(q, null);
            if (cur.moveToFirst()) {
                do {
                    String questionIDs = cur.getString(cur.getColumnIndex("questionsId"));
                    questionIDsList.add(questionIDs);
                } while (cur.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null)
                cur.close();
        }
        return questionIDsList;

    }

    /**
     * Returns questionsName from the last matching row, or "" when there is no match or the query
     * fails. questionId is an int, so only digits and an optional minus sign go into the query
     * text.
     */
    public synchronized String getQuestionShareById(int questionId) throws SQLiteException {
        GetDataBase();
        String questionName = "";
        Cursor cur = null;
        try {
            String query = " select * from " + QUESTION_DETAILS_TABLE + " where "
                    + " CAST(questionsId AS INTEGER)="
                    + "\"" + questionId + "\"";
            cur = db.rawQuery(query, null);
            // When several rows share the numeric ID, the last one visited decides the name.
            if (cur.moveToFirst()) {
                do {
                    questionName = cur.getString(cur.getColumnIndex("questionsName"));
                } while (cur.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null)
                cur.close();
        }
        return questionName;
    }

    /**
     * Sorts the table by questionCreated in descending order and reads only the first row, so the
     * result is the largest stored value. An empty table or a failed query gives 0.
     */
    public synchronized long getLastCreatedTime() {
        GetDataBase();
        Cursor cur = null;
        long questionCreated = 0;
        try {
            cur = db.query(true, QUESTION_DETAILS_TABLE, null, null, null, null, null,
                    "questionCreated" + " DESC", null);
            if (cur.moveToFirst()) {
                // getLong reads the column as a number, so a non-numeric stored value does not
                // give a meaningful time.
                questionCreated = cur.getLong(cur.getColumnIndex("questionCreated"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null)
                cur.close();
        }
        return questionCreated;
    }

    /**
     * Returns one model per matching row, with only isBookmark and isRead filled in. The result is
     * an empty list when nothing matches or the query fails, and never null.
     */
    public synchronized List<QuestionsDetailsModel> getIsBookmarkIsReadList(int questionId) {
        GetDataBase();
        Cursor cur = null;
        List<QuestionsDetailsModel> questionsDetailsList = new ArrayList<>();
        try {
            String query = " select * from " + QUESTION_DETAILS_TABLE + " where "
                    + " CAST(questionsId AS INTEGER)="
                    + "\"" + questionId + "\"";
            cur = db.rawQuery(query, null);
            if (cur.moveToFirst()) {
                do {
                    QuestionsDetailsModel questionsDetailsModel = new QuestionsDetailsModel();
                    questionsDetailsModel.setIsBookmark(cur.getString(cur.getColumnIndex("isBookmark")));
                    questionsDetailsModel.setIsRead(cur.getString(cur.getColumnIndex("isRead")));
                    questionsDetailsList.add(questionsDetailsModel);
                } while (cur.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null)
                cur.close();
        }
        return questionsDetailsList;
    }
}
