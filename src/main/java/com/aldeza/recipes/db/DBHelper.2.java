package com.aldeza.recipes.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import com.aldeza.recipes.model.QuestionsDetailsModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and upserts rows of question_details_table and writes descriptions to
 * health_tips_description_table. Every public method calls GetDataBase() before touching db.
 */
public class DBHelper extends SQLiteOpenHelper {
    /**
     * Static, so shared by every DBHelper; the synchronized methods lock on their own instance,
     * not on this field. Nothing in this class assigns it; it is used right after GetDataBase().
     */
    private static SQLiteDatabase db;
    private static String QUESTION_DETAILS_TABLE = "question_details_table";

    /**
     * Returns every row whose questionsId equals the given id, mapped field by field;
     * questionsShortDes is not read.
     */
    public synchronized ArrayList<QuestionsDetailsModel> getQuestionDetailsClips(String questionId)
            throws SQLiteException {
        GetDataBase();
        Cursor cur = null;
        ArrayList<QuestionsDetailsModel> mQuestionDetailsList = new ArrayList<QuestionsDetailsModel>();
        try {
            // A null questionId becomes the text "null" and so matches only a row holding that
            // text.
            cur = db.query(true, QUESTION_DETAILS_TABLE, null, "questionsId=?", new String[]{String.valueOf(questionId)}, null, null, null, null);
            // No rows gives an empty list, never null.
            if (cur.moveToFirst()) {
                do {
                    QuestionsDetailsModel mGetQuestionsDetailsModel = new QuestionsDetailsModel();
                    mGetQuestionsDetailsModel.setQuestionsId(cur.getString(cur.getColumnIndex("questionsId")));
                    mGetQuestionsDetailsModel.setQuestionsName(cur.getString(cur.getColumnIndex("questionsName")));
                    mGetQuestionsDetailsModel.setQuestionsOrder(cur.getString(cur.getColumnIndex("questionsOrder")));
                    mGetQuestionsDetailsModel.setQuestionsBookname(cur.getString(cur.getColumnIndex("questionsBookname")));
                    mGetQuestionsDetailsModel.setQuestionsChaptername(cur.getString(cur.getColumnIndex("questionsChaptername")));
                    mGetQuestionsDetailsModel.setQuestionsSearchKey(cur.getString(cur.getColumnIndex("questionsSearchKey")));
                    mGetQuestionsDetailsModel.setIsHtml(cur.getString(cur.getColumnIndex("isHtml")));
                    mGetQuestionsDetailsModel.setVideoUrl(cur.getString(cur.getColumnIndex("videoUrl")));
                    mGetQuestionsDetailsModel.setIsBookmark(cur.getString(cur.getColumnIndex("isBookmark")));
                    mGetQuestionsDetailsModel.setIsRead(cur.getString(cur.getColumnIndex("isRead")));
                    mGetQuestionsDetailsModel.setIsHistory(cur.getString(cur.getColumnIndex("isHistory")));
                    mGetQuestionsDetailsModel.setImageUrl(cur.getString(cur.getColumnIndex("imageUrl")));
                    mGetQuestionsDetailsModel.setNotificationStatus(cur.getString(cur.getColumnIndex("notificationStatus")));
                    mGetQuestionsDetailsModel.setContentVersion(cur.getInt(cur.getColumnIndex("contentVersion")));
                    mGetQuestionsDetailsModel.setQuestionCreated(cur.getLong(cur.getColumnIndex("questionCreated")));
                    mQuestionDetailsList.add(mGetQuestionsDetailsModel);
                } while (cur.moveToNext());
            }
        } catch (Exception e) {
            // Any failure in the query or the row mapping, such as a column index of -1, ends
            // here, and the rows read so far are returned. Only GetDataBase() sits outside the try
            // and can throw to the caller.
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return mQuestionDetailsList;
    }

    /**
     * Rows flagged as read, highest questionsId first.
     */
    public synchronized ArrayList<QuestionsDetailsModel> getReadList() throws SQLiteException {
        GetDataBase();
        Cursor cur = null;
        ArrayList<QuestionsDetailsModel> mQuestionDetailsList = new ArrayList<QuestionsDetailsModel>();
        try {
            // SQLite reads a double-quoted word that names no column as a string literal, so
            // isRead is matched against the text 1. If questionsId is stored as text, the DESC
            // order is lexical: "9" comes before "10".
            cur = db.query(true, QUESTION_DETAILS_TABLE, null, "isRead=\"1\"", null, null, null, "questionsId DESC", null);
            if (cur.moveToFirst()) {
                do {
                    QuestionsDetailsModel mGetQuestionsDetailsModel = new QuestionsDetailsModel();
                    mGetQuestionsDetailsModel.setQuestionsId(cur.getString(cur.getColumnIndex("questionsId")));
                    mGetQuestionsDetailsModel.setQuestionsName(cur.getString(cur.getColumnIndex("questionsName")));
                    mGetQuestionsDetailsModel.setQuestionsOrder(cur.getString(cur.getColumnIndex("questionsOrder")));
                    mGetQuestionsDetailsModel.setQuestionsBookname(cur.getString(cur.getColumnIndex("questionsBookname")));
                    mGetQuestionsDetailsModel.setQuestionsChaptername(cur.getString(cur.getColumnIndex("questionsChaptername")));
                    mGetQuestionsDetailsModel.setQuestionsSearchKey(cur.getString(cur.getColumnIndex("questionsSearchKey")));
                    mGetQuestionsDetailsModel.setIsHtml(cur.getString(cur.getColumnIndex("isHtml")));
                    mGetQuestionsDetailsModel.setVideoUrl(cur.getString(cur.getColumnIndex("videoUrl")));
                    mGetQuestionsDetailsModel.setIsBookmark(cur.getString(cur.getColumnIndex("isBookmark")));
                    mGetQuestionsDetailsModel.setIsRead(cur.getString(cur.getColumnIndex("isRead")));
                    mGetQuestionsDetailsModel.setIsHistory(cur.getString(cur.getColumnIndex("isHistory")));
                    mGetQuestionsDetailsModel.setImageUrl(cur.getString(cur.getColumnIndex("imageUrl")));
                    mGetQuestionsDetailsModel.setNotificationStatus(cur.getString(cur.getColumnIndex("notificationStatus")));
                    mGetQuestionsDetailsModel.setContentVersion(cur.getInt(cur.getColumnIndex("contentVersion")));
                    mGetQuestionsDetailsModel.setQuestionCreated(cur.getLong(cur.getColumnIndex("questionCreated")));
                    mQuestionDetailsList.add(mGetQuestionsDetailsModel);
                } while (cur.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return mQuestionDetailsList;
    }

    /**
     * Rows flagged as bookmarked, highest questionsId first.
     */
    public synchronized ArrayList<QuestionsDetailsModel> getBookmarkList() throws SQLiteException {
        GetDataBase();
        Cursor cur = null;
        ArrayList<QuestionsDetailsModel> mQuestionDetailsList = new ArrayList<QuestionsDetailsModel>();
        try {
            // Same text match and ordering as getReadList, on isBookmark.
            cur = db.query(true, QUESTION_DETAILS_TABLE, null, "isBookmark=\"1\"", null, null, null, "questionsId DESC", null);
            if (cur.moveToFirst()) {
                do {
                    QuestionsDetailsModel mGetQuestionsDetailsModel = new QuestionsDetailsModel();
                    mGetQuestionsDetailsModel.setQuestionsId(cur.getString(cur.getColumnIndex("questionsId")));
                    mGetQuestionsDetailsModel.setQuestionsName(cur.getString(cur.getColumnIndex("questionsName")));
                    mGetQuestionsDetailsModel.setQuestionsOrder(cur.getString(cur.getColumnIndex("questionsOrder")));
                    mGetQuestionsDetailsModel.setQuestionsBookname(cur.getString(cur.getColumnIndex("questionsBookname")));
                    mGetQuestionsDetailsModel.setQuestionsChaptername(cur.getString(cur.getColumnIndex("questionsChaptername")));
                    mGetQuestionsDetailsModel.setQuestionsSearchKey(cur.getString(cur.getColumnIndex("questionsSearchKey")));
                    mGetQuestionsDetailsModel.setIsHtml(cur.getString(cur.getColumnIndex("isHtml")));
                    mGetQuestionsDetailsModel.setVideoUrl(cur.getString(cur.getColumnIndex("videoUrl")));
                    mGetQuestionsDetailsModel.setIsBookmark(cur.getString(cur.getColumnIndex("isBookmark")));
                    mGetQuestionsDetailsModel.setIsRead(cur.getString(cur.getColumnIndex("isRead")));
                    mGetQuestionsDetailsModel.setIsHistory(cur.getString(cur.getColumnIndex("isHistory")));
                    mGetQuestionsDetailsModel.setImageUrl(cur.getString(cur.getColumnIndex("imageUrl")));
                    mGetQuestionsDetailsModel.setNotificationStatus(cur.getString(cur.getColumnIndex("notificationStatus")));
                    mGetQuestionsDetailsModel.setContentVersion(cur.getInt(cur.getColumnIndex("contentVersion")));
                    mGetQuestionsDetailsModel.setQuestionCreated(cur.getLong(cur.getColumnIndex("questionCreated")));
                    mQuestionDetailsList.add(mGetQuestionsDetailsModel);
                } while (cur.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return mQuestionDetailsList;
    }

    /**
     * Rows flagged as history.
     */
    public synchronized ArrayList<QuestionsDetailsModel> getHistoryList() throws SQLiteException {
        GetDataBase();
        Cursor cur = null;
        ArrayList<QuestionsDetailsModel> mQuestionDetailsList = new ArrayList<QuestionsDetailsModel>();
        try {
            // No ORDER BY, so history rows come back in no guaranteed order.
            cur = db.query(true, QUESTION_DETAILS_TABLE, null, "isHistory=\"1\"", null, null, null, null, null);
            if (cur.moveToFirst()) {
                do {
                    QuestionsDetailsModel mGetQuestionsDetailsModel = new QuestionsDetailsModel();
                    mGetQuestionsDetailsModel.setQuestionsId(cur.getString(cur.getColumnIndex("questionsId")));
                    mGetQuestionsDetailsModel.setQuestionsName(cur.getString(cur.getColumnIndex("questionsName")));
                    mGetQuestionsDetailsModel.setQuestionsOrder(cur.getString(cur.getColumnIndex("questionsOrder")));
                    mGetQuestionsDetailsModel.setQuestionsBookname(cur.getString(cur.getColumnIndex("questionsBookname")));
                    mGetQuestionsDetailsModel.setQuestionsChaptername(cur.getString(cur.getColumnIndex("questionsChaptername")));
                    mGetQuestionsDetailsModel.setQuestionsSearchKey(cur.getString(cur.getColumnIndex("questionsSearchKey")));
                    mGetQuestionsDetailsModel.setIsHtml(cur.getString(cur.getColumnIndex("isHtml")));
                    mGetQuestionsDetailsModel.setVideoUrl(cur.getString(cur.getColumnIndex("videoUrl")));
                    mGetQuestionsDetailsModel.setIsBookmark(cur.getString(cur.getColumnIndex("isBookmark")));
                    mGetQuestionsDetailsModel.setIsRead(cur.getString(cur.getColumnIndex("isRead")));
                    mGetQuestionsDetailsModel.setIsHistory(cur.getString(cur.getColumnIndex("isHistory")));
                    mGetQuestionsDetailsModel.setImageUrl(cur.getString(cur.getColumnIndex("imageUrl")));
                    mGetQuestionsDetailsModel.setNotificationStatus(cur.getString(cur.getColumnIndex("notificationStatus")));
                    mGetQuestionsDetailsModel.setContentVersion(cur.getInt(cur.getColumnIndex("contentVersion")));
                    mGetQuestionsDetailsModel.setQuestionCreated(cur.getLong(cur.getColumnIndex("questionCreated")));
                    mQuestionDetailsList.add(mGetQuestionsDetailsModel);
                } while (cur.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return mQuestionDetailsList;
    }

    /**
     * Lists each chapter name once, wrapped in an otherwise empty model.
     */
    public synchronized ArrayList<QuestionsDetailsModel> getUniqueChapterName() throws SQLiteException {
        GetDataBase();
        Cursor cur = null;
        ArrayList<QuestionsDetailsModel> getQuestionsArrayList = new ArrayList<QuestionsDetailsModel>();
        try {
            // DISTINCT yields one row per chapter name, plus a single null entry if any row has no
            // chapter name.
            cur = db.rawQuery("select DISTINCT questionsChaptername from  question_details_table", null);
            if (cur.moveToFirst()) {
                do {
                    QuestionsDetailsModel getQuestions = new QuestionsDetailsModel();
                    // Only the chapter name is set; every other field of these models keeps its
                    // default.
                    getQuestions.setQuestionsChaptername(cur.getString(cur.getColumnIndex("questionsChaptername")));
                    getQuestionsArrayList.add(getQuestions);
                } while (cur.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return getQuestionsArrayList;
    }

    /**
     * Upserts each item by questionsId: look it up, then update every matching row or insert one.
     * No transaction is opened, so each row is written on its own. An exception outside the inner
     * try, such as a null list or a null update, ends the loop with the earlier items already
     * stored.
     */
    public synchronized void insertQuestionsDetails(List<QuestionsDetailsModel> mQuestionDetailsList, String update) {
        GetDataBase();
        Cursor cur = null;
        try {
            if (mQuestionDetailsList.size() > 0) {
                for (int i = 0; i < mQuestionDetailsList.size(); i++) {
                    cur = db.query(true, QUESTION_DETAILS_TABLE, null, "questionsId=?", new String[]{String.valueOf(mQuestionDetailsList.get(i).getQuestionsId())}, null, null, null, null);
                    ContentValues initialValues = new ContentValues();
                    initialValues.put("questionsId", mQuestionDetailsList.get(i).getQuestionsId());
                    initialValues.put("questionsName", mQuestionDetailsList.get(i).getQuestionsName());
                    initialValues.put("questionsOrder", mQuestionDetailsList.get(i).getQuestionsOrder());
                    initialValues.put("questionsBookname", mQuestionDetailsList.get(i).getQuestionsBookname());
                    // Every call blanks questionsShortDes in this table; insertQuestionsShortDec
                    // keeps the description in health_tips_description_table instead.
                    initialValues.put("questionsShortDes", "");
                    initialValues.put("questionsChaptername", mQuestionDetailsList.get(i).getQuestionsChaptername());
                    initialValues.put("questionsSearchKey", mQuestionDetailsList.get(i).getQuestionsSearchKey());
                    initialValues.put("isHtml", mQuestionDetailsList.get(i).getIsHtml());
                    initialValues.put("videoUrl", mQuestionDetailsList.get(i).getVideoUrl());
                    // With update "0" the stored bookmark, read, history and notification flags are left as they are
                    if (!update.equals("0")) {
                        initialValues.put("isBookmark", mQuestionDetailsList.get(i).getIsBookmark());
                        initialValues.put("isRead", mQuestionDetailsList.get(i).getIsRead());
                        initialValues.put("isHistory", mQuestionDetailsList.get(i).getIsHistory());
                        initialValues.put("notificationStatus", mQuestionDetailsList.get(i).getNotificationStatus());
                    }
                    initialValues.put("imageUrl", mQuestionDetailsList.get(i).getImageUrl());
                    initialValues.put("contentVersion", mQuestionDetailsList.get(i).getContentVersion());
                    initialValues.put("questionCreated", mQuestionDetailsList.get(i).getQuestionCreated());
                    try {
                        // Any existing row means update; an empty cursor means insert.
                        if (cur != null && cur.moveToFirst()) {
                            db.update(QUESTION_DETAILS_TABLE, initialValues, "questionsId=?", new String[]{String.valueOf(mQuestionDetailsList.get(i).getQuestionsId())});
                        } else {
                            // With update "0" a new row is inserted without the four flag columns,
                            // so they take whatever the table gives them by default.
                            db.insert(QUESTION_DETAILS_TABLE, null, initialValues);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Closes this pass's cursor before the next query replaces the reference;
                        // the outer finally meets only the last one again.
                        if (cur != null) {
                            cur.close();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
    }

    /**
     * Upserts only the id and short description of each item into health_tips_description_table,
     * matching ids numerically. It has the same per-row writes and early stop on an exception as
     * insertQuestionsDetails.
     */
    public synchronized void insertQuestionsShortDec(List<QuestionsDetailsModel> mQuestionDetailsList) {
        GetDataBase();
        Cursor cur = null;
        try {
            if (mQuestionDetailsList.size() > 0) {
                for (int i = 0; i < mQuestionDetailsList.size(); i++) {
                    // The cast gives the left side integer affinity, so the bound text id is
                    // compared as a number. A stored "07" matches an id of "7", and any stored id
                    // that does not start with digits casts to 0.
                    cur = db.query(true, "health_tips_description_table", null, "CAST(questionsId AS INTEGER)=?", new String[]{String.valueOf(mQuestionDetailsList.get(i).getQuestionsId())}, null, null, null, null);
                    ContentValues initialValues = new ContentValues();
                    initialValues.put("questionsId", mQuestionDetailsList.get(i).getQuestionsId());
                    initialValues.put("questionsShortDes", mQuestionDetailsList.get(i).getQuestionsShortDes());
                    try {
                        if (cur != null && cur.moveToFirst()) {
                            // The update also writes questionsId in the incoming form, so a row
                            // found as "07" holds "7" afterwards.
                            db.update("health_tips_description_table", initialValues, "CAST(questionsId AS INTEGER)=?", new String[]{String.valueOf(mQuestionDetailsList.get(i).getQuestionsId())});
                        } else {
                            db.insert("health_tips_description_table", null, initialValues);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (cur != null) {
                            cur.close();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
    }
}
