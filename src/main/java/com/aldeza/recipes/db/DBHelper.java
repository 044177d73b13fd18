/*
 * Keeps the app's content and user state in one local SQLite file: articles in
 * question_details_table with their bookmark, read and history flags, plus tables for images,
 * books, clippings, notes, reminders, dictionary, quiz, health data, ads, audio, share links and
 * settings. Data methods each begin with GetDataBase(), which lazily opens the static db handle
 * used by all of them. They then run one query, map the cursor rows onto model objects and close
 * the cursor in finally. Most writes look a row up by a key column and then update or insert it,
 * because the tables declare no unique keys apart from the reminders primary key. Tables come from
 * createTable, which needs db to be open first, and most methods catch and print exceptions, so a
 * failure shows up as an empty list, 0 or "" rather than as a thrown error.
 */
package com.aldeza.recipes.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import com.aldeza.recipes.model.QuestionsDetailsModel;

import java.util.ArrayList;
import android.content.ContentValues;
import java.util.List;
import com.aldeza.recipes.model.ImageGalleryModel;
import com.aldeza.recipes.model.TrendingModel;
import com.aldeza.recipes.model.VideoGalleryModel;
import com.aldeza.recipes.model.BookModel;
import com.aldeza.recipes.model.ClippingsModel;
import com.aldeza.recipes.model.GetArrImages;
import com.aldeza.recipes.model.AddNotes;
import com.aldeza.recipes.model.DictionaryModel;
import com.aldeza.recipes.model.GetQuizModel;
import com.aldeza.recipes.model.RemindersModels;
import com.aldeza.recipes.model.GetFruitsVitaminsModel;
import com.aldeza.recipes.model.GetHealthModel;
import com.aldeza.recipes.model.GetPdfDetails;
import com.aldeza.recipes.model.GetAdsDetails;
import com.aldeza.recipes.model.HealthTipsDetailModel;
import com.aldeza.recipes.model.GetAudioDetails;

/**
 * Opens and versions the file through the SQLiteOpenHelper lifecycle, but every query runs on the
 * static db handle that OpenDataBase sets, not on the database objects the helper returns.
 */
public class DBHelper extends SQLiteOpenHelper {
    // Path and file name of the application database
    private static String DATABASE_PATH = "/data/data/com.aldeza.recipes/databases/";
    /**
     * The same name goes to the super constructor and to getDatabasePath in OpenDataBase, so the
     * helper and the static handle open one file; changing it here moves both.
     */
    private static String DATABASE_NAME = "homemedicine.db";
    // Data base version
    private static int dbVersion = 5;
    // Instance
    private static DBHelper instance = null;
    /**
     * Shared by all DBHelper instances because it is static; it stays null until GetDataBase
     * succeeds. If the open fails, calls inside try blocks hit a NullPointerException that is
     * caught and printed, while the delete methods, which have no try, throw it to the caller.
     */
    private static SQLiteDatabase db;
    // Table Name
    private static String QUESTION_DETAILS_TABLE = "question_details_table";
    /**
     * Rows here are matched on the pair imageUrl and questionsId by insertQuestionsDetailsImages,
     * so one image can appear once under each question.
     */
    private static String QUESTION_DETAILS_IMAGE_TABLE = "question_details_image_table";
    /**
     * Only createTable uses this constant; the notes methods spell "add_notes_table" as a literal,
     * so a rename has to change both places or queries will miss the table.
     */
    private static final String ADD_NOTES_TABLE = "add_notes_table";
    /**
     * Book rows are looked up by pdfId when inserted, and by pdfURL when insert_EbooksFileLenght
     * records a file length.
     */
    private static String BOOK_DETAILS_TABLE = "book_details_table";
    /**
     * Has no key column: each insertClippings call appends a row, and deleteClips removes rows by
     * their crop_date text.
     */
    private static String MYCLIPPINGS_TABLE = "my_clippings_table";
    /**
     * Holds a separate copy of article rows for widgets; flag changes made to
     * QUESTION_DETAILS_TABLE, such as the history mark in insertLastReadDetails, are not copied
     * here.
     */
    private static String QUESTION_DETAILS_WIDGETS_TABLE = "question_details_widgets_table";

    /**
     * This constant and the table names below it are used in createTable, while the methods that
     * read and write these tables pass the same names as string literals; keep both spellings in
     * step when renaming.
     */
    private static final String TRENDING_TABLE = "trending_table";
    private static final String IMAGE_GALLERY_TABLE = "image_gallery_table";
    private static final String VIDEO_GALLERY_TABLE = "video_gallery_table";
    private static final String LAST_READ_TABLE = "last_read_table";
    /**
     * The only table with a declared primary key (milliseconds), so inserting an existing key
     * fails instead of adding a duplicate.
     */
    private static final String REMINDERS_TABLE = "reminders_table";
    private static final String DICTIONARY_TABLE = "dictionary_table";
    private static final String QUIZ_TABLE = "quiz_table";
    private static final String FRUITS_VITAMINS_TABLE = "fruits_vitamins_table";
    private static final String PDF_TABLE = "pdf_table";
    private static final String ADS_TABLE = "ads_table";
    private static final String HEALTH_CALC_TABLE = "health_calc_table";
    private static final String HEALTH_TIPS_DETAILS_TABLE = "health_tips_details_table";
    private static final String AUDIO_TABLE = "audio_table";
    private static final String AUDIO_MP3_TABLE = "audio_mp3_table";
    /**
     * questionsId is declared INTEGER here, unlike the TEXT id columns elsewhere.
     */
    private static final String SHARE_TABLE = "share_table";
    private static final String HEALTH_TIPS_DESCRIPTION_TABLE = "health_tips_description_table";
    private static final String QUESTION_ID_TABLE = "question_id_table";
    /**
     * Set by each constructor call, so the most recently built DBHelper's context is the one
     * OpenDataBase uses; if no DBHelper exists yet, OpenDataBase fails inside its try and db stays
     * null.
     */
    private static Context dbContext;

    /**
     * Calling getReadableDatabase and then getWritableDatabase makes the framework create the file
     * if needed and run onCreate or onUpgrade before any query. That matters because OpenDataBase
     * opens with OPEN_READWRITE alone and cannot create a missing file. The handles these calls
     * return are discarded; db is still null until GetDataBase runs.
     */
    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, dbVersion);
        dbContext = context;
        this.getReadableDatabase();
        this.getWritableDatabase();

    }

    /**
     * Creates nothing, so a new file has no tables until createTable runs on the opened static
     * handle.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    /**
     * Runs every CREATE TABLE IF NOT EXISTS statement on the static db, so calling it again leaves
     * existing tables and their rows untouched. db must already be set by GetDataBase or any data
     * method; there is no try here, so a null handle throws to the caller. Because of IF NOT
     * EXISTS, adding a column to one of these statements does not change a table that already
     * exists in the file.
     */
    public void createTable() {
        // Every column is TEXT, ids included, which is why queries sort with CAST(questionsId AS
        // INTEGER): as text "10" sorts before "9", but cast to integers 10 comes after 9 in
        // ascending order.
        db.execSQL("CREATE TABLE IF NOT EXISTS "
                + QUESTION_DETAILS_TABLE
                + " (questionsId TEXT, questionsName TEXT, questionsOrder TEXT, questionsBookname TEXT, questionsShortDes TEXT, questionsChaptername TEXT, questionsSearchKey TEXT, isHtml TEXT, videoUrl TEXT, isBookmark TEXT, isRead TEXT, isHistory TEXT, imageUrl TEXT, notificationStatus TEXT, contentVersion TEXT, questionCreated TEXT );");

        db.execSQL("CREATE TABLE IF NOT EXISTS "
                + QUESTION_DETAILS_IMAGE_TABLE
                + " (questionsId TEXT, questionsName TEXT, questionsBookname TEXT, questionsShortDes TEXT, resourceVideoName TEXT, resourceImageName TEXT, resourceUploadType TEXT, imageUrl TEXT );");

        db.execSQL("CREATE TABLE IF NOT EXISTS "
                + BOOK_DETAILS_TABLE
                + " (pdfId TEXT, pdfCategoryId TEXT, pdfBookName TEXT, pdfAuthorName TEXT, pdfThumbURL TEXT, pdfURL TEXT, pdfLenght TEXT );");

        db.execSQL("CREATE TABLE IF NOT EXISTS "
                + MYCLIPPINGS_TABLE
                + " (image_url TEXT, crop_date TEXT, image_title TEXT, questionsId TEXT );");

        // No key, so notes with the same title can coexist, and deleteNotes by title removes all
        // of them at once.
        db.execSQL("CREATE TABLE IF NOT EXISTS "
                + ADD_NOTES_TABLE
                + " (title text, description text );");

        db.execSQL("CREATE TABLE IF NOT EXISTS "
                + TRENDING_TABLE
                + " (trendingId TEXT, trendingCat TEXT, trendingName TEXT, trendingUrl TEXT, trendingAdded TEXT, trendingDisabled TEXT, trendingDeleted TEXT );");

        db.execSQL("CREATE TABLE IF NOT EXISTS "
                + IMAGE_GALLERY_TABLE
                + " (galleryId TEXT, galleryType TEXT, categoryRefId TEXT, galleryTitle TEXT, gallerySearchkey TEXT, galleryURL TEXT );");


        db.execSQL("CREATE TABLE IF NOT EXISTS "
                + VIDEO_GALLERY_TABLE
                + " (galleryId TEXT, galleryType TEXT, categoryRefId TEXT, galleryTitle TEXT, gallerySearchkey TEXT, galleryURL TEXT, galleryVideoThumbUrl TEXT );");

        // Under SQLite's affinity rules the declared type Long gives NUMERIC affinity, so a
        // numeric string such as "1700000000000" is stored as a number. The primary key rejects a
        // second insert with the same value, so insertReminders looks the key up first and updates
        // the row instead.
        db.execSQL("CREATE TABLE IF NOT EXISTS "
                + REMINDERS_TABLE
                + " (date text, month text, year text, hour text, minutes text, am_pm text, title text, milliseconds Long primary key );");


        db.execSQL("CREATE TABLE IF NOT EXISTS "
                + LAST_READ_TABLE
                + " (questionsId TEXT, questionsName TEXT, questionsOrder TEXT, questionsBookname TEXT, questionsShortDes TEXT, questionsChaptername TEXT, questionsSearchKey TEXT, isHtml TEXT, videoUrl TEXT, isBookmark TEXT, isRead TEXT, isHistory TEXT, imageUrl TEXT );");

        db.execSQL("CREATE TABLE IF NOT EXISTS "
                + DICTIONARY_TABLE
                + " (dictionary_id text, dictionary_category text, dictionary_title text, dictionary_description text );");

        // game_type has INTEGER affinity, so the text passed by insertQuizDetails, for example
        // "2", is stored as the integer 2, and text arguments compared against it are converted
        // the same way.
        db.execSQL("CREATE TABLE IF NOT EXISTS "
                + QUIZ_TABLE
                + " (quiz_id text, quiz_category text, quiz_question text, quiz_option1 text, quiz_option2 text, quiz_option3 text, quiz_option4 text, quiz_answer text, quiz_hint text, quiz_exp text, status text, game_type INTEGER );");

        db.execSQL("CREATE TABLE IF NOT EXISTS "
                + FRUITS_VITAMINS_TABLE
                + " (dictionary_id text, dictionary_category text, dictionary_title text, dictionary_description text, categoryRefId text );");

        db.execSQL("CREATE TABLE IF NOT EXISTS "
                + PDF_TABLE
                + " (pdf_name text, pdf_count text );");


        db.execSQL("CREATE TABLE IF NOT EXISTS "
                + ADS_TABLE
                + " (campaignId text, campaignType text, campaignCategory text, campaignTitle text, campaignSearchkey text, campaignVideoThumbUrl text, campaignURL text, categoryFor text, categoryTitle text, categoryUrl text );");

        // Has the same columns as QUESTION_DETAILS_TABLE except contentVersion and
        // questionCreated, so insertQuestionsWidgetsDetails does not write those two fields.
        db.execSQL("CREATE TABLE IF NOT EXISTS "
                + QUESTION_DETAILS_WIDGETS_TABLE
                + " (questionsId TEXT, questionsName TEXT, questionsOrder TEXT, questionsBookname TEXT, questionsShortDes TEXT, questionsChaptername TEXT, questionsSearchKey TEXT, isHtml TEXT, videoUrl TEXT, isBookmark TEXT, isRead TEXT, isHistory TEXT, imageUrl TEXT, notificationStatus TEXT );");

        db.execSQL("CREATE TABLE IF NOT EXISTS "
                + HEALTH_CALC_TABLE
                + " (dictionary_id text, dictionary_title text, dictionary_description text, dictionary_added text );");

        // One wide row of app settings per inserted item; insertHealthTipsDetails appends without
        // any lookup, and deleteHealthTipsDetails clears the table.
        db.execSQL("CREATE TABLE IF NOT EXISTS "
                + HEALTH_TIPS_DETAILS_TABLE
                + " (ads_banner_id_android TEXT, ads_interstitial_id_android TEXT, flurry_id_android TEXT, firebase_id_android TEXT, app_name TEXT, app_chapter_name TEXT, " +
                "app_ebook_categoryid TEXT, app_main_categoryid TEXT, app_youtube_keywords TEXT, app_forum_url TEXT, app_imagegallery_categoryID TEXT, " +
                "app_videogallary_categoryID TEXT, app_trending_categoryID TEXT, app_Campaigns_CategoryID TEXT, app_Dictionary_CategoryID TEXT, app_Quiz_CategoryID TEXT, " +
                "app_Fruits_CategoryID TEXT, app_Vitamins_CategoryID TEXT, app_Quotes_CategoryID TEXT, app_Health_CalcCategoryID TEXT, ShareWebsiteURL TEXT, " +
                "ads_native_appid_android TEXT, ads_native_unitid_android TEXT, push_appid_android TEXT, push_localnotification TEXT );");

        db.execSQL("CREATE TABLE IF NOT EXISTS "
                + AUDIO_TABLE
                + " (audio_path text, audio_size text );");

        db.execSQL("CREATE TABLE IF NOT EXISTS "
                + AUDIO_MP3_TABLE
                + " (campaignId text, campaignType text, campaignCategory text, campaignTitle text, "
                + "campaignSearchkey text, campaignVideoThumbUrl text, campaignURL text, categoryFor text, "
                + "categoryTitle text, categoryUrl text );");

        // With INTEGER affinity on questionsId, the text argument that getShareURL binds, for
        // example "42", is converted and matches a stored 42.
        db.execSQL("CREATE TABLE IF NOT EXISTS "
                + SHARE_TABLE
                + " (questionsId INTEGER, quickLinkUrl text );");

        // Short descriptions live here rather than in QUESTION_DETAILS_TABLE, whose
        // questionsShortDes column insertQuestionsDetails sets to "".
        db.execSQL("CREATE TABLE IF NOT EXISTS " + HEALTH_TIPS_DESCRIPTION_TABLE + " (questionsId text, questionsShortDes text );");

        db.execSQL("CREATE TABLE IF NOT EXISTS " + QUESTION_ID_TABLE + " (questionsId text );");
    }

    /**
     * The framework calls this when the file's stored version is below dbVersion. Only the article
     * table is dropped, so the next createTable recreates it empty: article rows and their
     * bookmark, read and history flags are lost, while every other table keeps its rows.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion > oldVersion) {
            // On a version change the question details table is dropped.
            db.execSQL("DROP TABLE IF EXISTS " + QUESTION_DETAILS_TABLE);

        }
    }

    /**
     * Open the database.
     *
     * @throws SQLException
     */
    public static void OpenDataBase() throws SQLException {
        try {
            // The path is the one the framework gives the helper's file under DATABASE_NAME.
            // OPEN_READWRITE has no create flag, so if no file is there the open fails and db
            // stays null.
            db = SQLiteDatabase.openDatabase(dbContext.getDatabasePath(DATABASE_NAME).getPath(),
                    null, SQLiteDatabase.OPEN_READWRITE);
        } catch (Exception ex) {
            // The failure is only printed; the caller sees db still null and goes on with it.
            ex.printStackTrace();
        }
    }

    /**
     * Lazy open: the first call opens the file, later calls reuse the handle. Data methods ignore
     * the return value and read the static field directly.
     */
    public static SQLiteDatabase GetDataBase() {
        if (db == null) {
            OpenDataBase();
        }
        return db;
    }

    /**
     * Returns articles newest-id first, either all of them (start == -1) or one page. For example
     * start = 20 and count = 10 gives the 21st through 30th rows in descending numeric id order. A
     * count of 0 gives an empty list, and a negative count means no limit in SQLite.
     * questionsShortDes is not copied into the models.
     */
    public synchronized ArrayList<QuestionsDetailsModel> getQuestionDetails(int start, int count) throws SQLiteException {
        GetDataBase();
        ArrayList<QuestionsDetailsModel> mQuestionDetailsList = new ArrayList<QuestionsDetailsModel>();

        Cursor cur = null;
        try {
            String q = "";
            // start == -1 returns all rows, otherwise one page of count rows
            if (start == -1)
                q = "SELECT * FROM " + QUESTION_DETAILS_TABLE + " ORDER BY CAST(questionsId AS INTEGER) DESC";
            else
                q = "SELECT * FROM " + QUESTION_DETAILS_TABLE + " ORDER BY CAST(questionsId AS INTEGER) DESC limit " + count + " offset " + start;
            // Only int values are joined into this SQL text, so no bound arguments are needed.
            cur = db.rawQuery(q, null);

            // moveToFirst is false for an empty result, which leaves the list empty rather than
            // failing.
            if (cur.moveToFirst()) {
                do {
                    QuestionsDetailsModel mGetQuestionsDetailsModel = new QuestionsDetailsModel();
                    // getColumnIndex returns -1 for a column the row lacks, and getString(-1)
                    // throws. The catch below then ends the loop, and the rows already added are
                    // still returned.
                    mGetQuestionsDetailsModel.setQuestionsId(cur.getString(cur
                            .getColumnIndex("questionsId")));
                    mGetQuestionsDetailsModel.setQuestionsName(cur.getString(cur
                            .getColumnIndex("questionsName")));
                    mGetQuestionsDetailsModel.setQuestionsOrder(cur.getString(cur
                            .getColumnIndex("questionsOrder")));
                    mGetQuestionsDetailsModel.setQuestionsBookname(cur.getString(cur
                            .getColumnIndex("questionsBookname")));
                    mGetQuestionsDetailsModel.setQuestionsChaptername(cur.getString(cur
                            .getColumnIndex("questionsChaptername")));
                    mGetQuestionsDetailsModel.setQuestionsSearchKey(cur.getString(cur
                            .getColumnIndex("questionsSearchKey")));
                    mGetQuestionsDetailsModel.setIsHtml(cur.getString(cur
                            .getColumnIndex("isHtml")));
                    mGetQuestionsDetailsModel.setVideoUrl(cur.getString(cur
                            .getColumnIndex("videoUrl")));
                    mGetQuestionsDetailsModel.setIsBookmark(cur.getString(cur
                            .getColumnIndex("isBookmark")));
                    mGetQuestionsDetailsModel.setIsRead(cur.getString(cur
                            .getColumnIndex("isRead")));
                    mGetQuestionsDetailsModel.setIsHistory(cur.getString(cur
                            .getColumnIndex("isHistory")));
                    mGetQuestionsDetailsModel.setImageUrl(cur.getString(cur
                            .getColumnIndex("imageUrl")));
                    mGetQuestionsDetailsModel.setNotificationStatus(cur.getString(cur
                            .getColumnIndex("notificationStatus")));
                    // contentVersion is stored as TEXT; getInt converts numeric text, and a NULL
                    // comes back as 0.
                    mGetQuestionsDetailsModel.setContentVersion(cur.getInt(cur
                            .getColumnIndex("contentVersion")));
                    mGetQuestionsDetailsModel.setQuestionCreated(cur.getLong(cur
                            .getColumnIndex("questionCreated")));
                    mQuestionDetailsList.add(mGetQuestionsDetailsModel);
                } while (cur.moveToNext());
            }


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null)
                cur.close();
        }
        return mQuestionDetailsList;
    }

    /**
     * Reads QUESTION_DETAILS_TABLE, not the image table, and fills only id, name, chapter and
     * image URL. An empty chapterName returns every row; any other value must equal
     * questionsChaptername exactly. A null chapterName throws at isEmpty, which is caught, giving
     * an empty list.
     */
    public synchronized ArrayList<QuestionsDetailsModel> getQuestionDetailsImage(String chapterName) throws SQLiteException {
        GetDataBase();
        ArrayList<QuestionsDetailsModel> mQuestionDetailsList = new ArrayList<QuestionsDetailsModel>();

        Cursor cur = null;
        try {

            if (chapterName.isEmpty()) {
                String q = "SELECT * FROM " + QUESTION_DETAILS_TABLE + " ORDER BY CAST(questionsId AS INTEGER) DESC";
                cur = db.rawQuery(q, null);
            } else {
                // The chapter is bound as an argument, so quotes or other characters in its text
                // cannot change the SQL.
                String q = "SELECT * FROM " + QUESTION_DETAILS_TABLE + " WHERE questionsChaptername=? ORDER BY CAST(questionsId AS INTEGER) DESC";
                cur = db.rawQuery(q, new String[]{chapterName});
            }

            if (cur.moveToFirst()) {
                do {
                    QuestionsDetailsModel mGetQuestionsDetailsModel = new QuestionsDetailsModel();
                    mGetQuestionsDetailsModel.setQuestionsId(cur.getString(cur
                            .getColumnIndex("questionsId")));
                    mGetQuestionsDetailsModel.setQuestionsName(cur.getString(cur
                            .getColumnIndex("questionsName")));
                    mGetQuestionsDetailsModel.setQuestionsChaptername(cur.getString(cur
                            .getColumnIndex("questionsChaptername")));
                    mGetQuestionsDetailsModel.setImageUrl(cur.getString(cur
                            .getColumnIndex("imageUrl")));
                    mQuestionDetailsList.add(mGetQuestionsDetailsModel);
                } while (cur.moveToNext());

                if (cur != null) cur.close();
            }


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null)
                cur.close();
        }
        return mQuestionDetailsList;
    }

    /**
     * An empty name returns all articles newest first; otherwise the rows whose name contains the
     * text, in no set order. SQLite's LIKE ignores ASCII case, so "cold" finds both "Cold
     * remedies" and "Common cold". A "%" or "_" typed into questionName acts as a wildcard. A null
     * name throws at equalsIgnoreCase, which is caught, giving an empty list.
     */
    public synchronized ArrayList<QuestionsDetailsModel> getQuestionName(String questionName) throws SQLiteException {
        GetDataBase();
        ArrayList<QuestionsDetailsModel> mQuestionDetailsList = new ArrayList<QuestionsDetailsModel>();
        Cursor cur = null;
        try {
            String Query = "";
            String[] args = null;
            // Select Query

            if (questionName.equalsIgnoreCase("")) {
                Query = "SELECT * FROM " + QUESTION_DETAILS_TABLE + " ORDER BY CAST(questionsId AS INTEGER) DESC";
            } else {
                Query = " select * from " + QUESTION_DETAILS_TABLE + " where "
                        + " (questionsName LIKE ? OR questionsName LIKE ?)";
                // The first pattern matches names that start with the text, the second names that
                // contain it anywhere.
                args = new String[]{questionName + "%", "%" + questionName + "%"};
            }
            // args stays null for the unfiltered query, which has no placeholders.
            cur = db.rawQuery(Query, args);
            if (cur.moveToFirst()) {
                do {
                    QuestionsDetailsModel mGetQuestionsDetailsModel = new QuestionsDetailsModel();
                    mGetQuestionsDetailsModel.setQuestionsName(cur.getString(cur
                            .getColumnIndex("questionsName")));
                    mGetQuestionsDetailsModel.setIsHistory(cur.getString(cur
                            .getColumnIndex("isHistory")));
                    mGetQuestionsDetailsModel.setIsBookmark(cur.getString(cur
                            .getColumnIndex("isBookmark")));
                    mGetQuestionsDetailsModel.setIsRead(cur.getString(cur
                            .getColumnIndex("isRead")));
                    mGetQuestionsDetailsModel.setQuestionsId(cur.getString(cur
                            .getColumnIndex("questionsId")));
                    mGetQuestionsDetailsModel.setQuestionsOrder(cur.getString(cur
                            .getColumnIndex("questionsOrder")));

                    mGetQuestionsDetailsModel.setQuestionsBookname(cur.getString(cur
                            .getColumnIndex("questionsBookname")));

                    mGetQuestionsDetailsModel.setQuestionsChaptername(cur.getString(cur
                            .getColumnIndex("questionsChaptername")));

                    mGetQuestionsDetailsModel.setQuestionsSearchKey(cur.getString(cur
                            .getColumnIndex("questionsSearchKey")));

                    mGetQuestionsDetailsModel.setIsHtml(cur.getString(cur
                            .getColumnIndex("isHtml")));

                    mGetQuestionsDetailsModel.setVideoUrl(cur.getString(cur
                            .getColumnIndex("videoUrl")));

                    mGetQuestionsDetailsModel.setImageUrl(cur.getString(cur
                            .getColumnIndex("imageUrl")));

                    mGetQuestionsDetailsModel.setNotificationStatus(cur.getString(cur
                            .getColumnIndex("notificationStatus")));

                    mGetQuestionsDetailsModel.setContentVersion(cur.getInt(cur
                            .getColumnIndex("contentVersion")));

                    mGetQuestionsDetailsModel.setQuestionCreated(cur.getLong(cur
                            .getColumnIndex("questionCreated")));
                    mQuestionDetailsList.add(mGetQuestionsDetailsModel);
                } while (cur.moveToNext());


            }


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null)
                cur.close();
        }
        return mQuestionDetailsList;
    }

    /**
     * Returns at most one article: the one with the highest numeric id whose notificationStatus
     * equals status exactly. The list is empty when nothing matches or the query fails.
     */
    public synchronized ArrayList<QuestionsDetailsModel> getQuestionforNotification(String status) throws SQLiteException {
        GetDataBase();
        ArrayList<QuestionsDetailsModel> mQuestionDetailsList = new ArrayList<QuestionsDetailsModel>();
        Cursor cur = null;
        try {

            // Only the first (newest) matching row is read
            cur = db.query(true, QUESTION_DETAILS_TABLE, null, "notificationStatus=?", new String[]{status}, null, null, " CAST (questionsId AS INTEGER) DESC", null);
            if (cur.moveToFirst()) {
                QuestionsDetailsModel mGetQuestionsDetailsModel = new QuestionsDetailsModel();
                mGetQuestionsDetailsModel.setQuestionsName(cur.getString(cur
                        .getColumnIndex("questionsName")));
                mGetQuestionsDetailsModel.setIsHistory(cur.getString(cur
                        .getColumnIndex("isHistory")));
                mGetQuestionsDetailsModel.setIsBookmark(cur.getString(cur
                        .getColumnIndex("isBookmark")));
                mGetQuestionsDetailsModel.setIsRead(cur.getString(cur
                        .getColumnIndex("isRead")));
                mGetQuestionsDetailsModel.setQuestionsId(cur.getString(cur
                        .getColumnIndex("questionsId")));
                mGetQuestionsDetailsModel.setQuestionsOrder(cur.getString(cur
                        .getColumnIndex("questionsOrder")));

                mGetQuestionsDetailsModel.setQuestionsBookname(cur.getString(cur
                        .getColumnIndex("questionsBookname")));

                mGetQuestionsDetailsModel.setQuestionsChaptername(cur.getString(cur
                        .getColumnIndex("questionsChaptername")));

                mGetQuestionsDetailsModel.setQuestionsSearchKey(cur.getString(cur
                        .getColumnIndex("questionsSearchKey")));

                mGetQuestionsDetailsModel.setIsHtml(cur.getString(cur
                        .getColumnIndex("isHtml")));

                mGetQuestionsDetailsModel.setVideoUrl(cur.getString(cur
                        .getColumnIndex("videoUrl")));

                mGetQuestionsDetailsModel.setImageUrl(cur.getString(cur
                        .getColumnIndex("imageUrl")));

                mGetQuestionsDetailsModel.setNotificationStatus(cur.getString(cur
                        .getColumnIndex("notificationStatus")));

                mGetQuestionsDetailsModel.setContentVersion(cur.getInt(cur
                        .getColumnIndex("contentVersion")));

                mGetQuestionsDetailsModel.setQuestionCreated(cur.getLong(cur
                        .getColumnIndex("questionCreated")));
                mQuestionDetailsList.add(mGetQuestionsDetailsModel);

            }


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null)
                cur.close();
        }

        return mQuestionDetailsList;
    }


    /**
     * Matches questionsId as text with no cast, so "7" does not find a row stored as "07". Several
     * rows can come back if the table holds duplicates that differ in some column.
     */
    public synchronized ArrayList<QuestionsDetailsModel> getQuestionDetailsClips(String questionId)
            throws SQLiteException {
        GetDataBase();
        Cursor cur = null;
        ArrayList<QuestionsDetailsModel> mQuestionDetailsList = new ArrayList<QuestionsDetailsModel>();
        try {
            // The true first argument makes the query DISTINCT, so only rows identical in every
            // column are folded together.
            cur = db.query(true, QUESTION_DETAILS_TABLE, null, "questionsId=?", new String[]{String.valueOf(questionId)}, null, null, null, null);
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
     * Returns articles whose isRead holds "1". The order is by questionsId as text, so "9" comes
     * before "10" and "100".
     */
    public synchronized ArrayList<QuestionsDetailsModel> getReadList() throws SQLiteException {
        GetDataBase();
        Cursor cur = null;
        ArrayList<QuestionsDetailsModel> mQuestionDetailsList = new ArrayList<QuestionsDetailsModel>();
        try {
            // Uses no CAST, unlike the paged queries, so its order can differ from
            // getQuestionDetails for ids with different digit counts.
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
     * Same shape as getReadList, filtered on isBookmark = "1" and ordered by questionsId as text.
     */
    public synchronized ArrayList<QuestionsDetailsModel> getBookmarkList() throws SQLiteException {
        GetDataBase();
        Cursor cur = null;
        ArrayList<QuestionsDetailsModel> mQuestionDetailsList = new ArrayList<QuestionsDetailsModel>();
        try {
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
     * Same as getReadList for isHistory = "1", but with no ORDER BY, so the row order is whatever
     * SQLite yields.
     */
    public synchronized ArrayList<QuestionsDetailsModel> getHistoryList() throws SQLiteException {
        GetDataBase();
        Cursor cur = null;
        ArrayList<QuestionsDetailsModel> mQuestionDetailsList = new ArrayList<QuestionsDetailsModel>();
        try {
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
     * Each distinct chapter name appears once, including NULL if some rows lack a chapter; the
     * order is not fixed. Only questionsChaptername is set on the returned models.
     */
    public synchronized ArrayList<QuestionsDetailsModel> getUniqueChapterName() throws SQLiteException {
        GetDataBase();
        Cursor cur = null;
        ArrayList<QuestionsDetailsModel> getQuestionsArrayList = new ArrayList<QuestionsDetailsModel>();
        try {
            // The table name is spelled out here rather than taken from QUESTION_DETAILS_TABLE.
            cur = db.rawQuery("select DISTINCT questionsChaptername from  question_details_table", null);
            if (cur.moveToFirst()) {
                do {
                    QuestionsDetailsModel getQuestions = new QuestionsDetailsModel();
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
     * Upserts each article by questionsId: it queries for an existing row, builds the values, then
     * updates or inserts. With update "0" the four user-state columns are left out, so an existing
     * row keeps its flags and a new row gets NULL in them. Each item is a separate statement with
     * no enclosing transaction, so a failure partway leaves the earlier items written. A null
     * update throws at equals, ending the loop through the outer catch.
     */
    public synchronized void insertQuestionsDetails(List<QuestionsDetailsModel> mQuestionDetailsList, String update) {
        GetDataBase();
        Cursor cur = null;
        try {
            // An empty list skips the loop, so no query is made.
            if (mQuestionDetailsList.size() > 0) {
                for (int i = 0; i < mQuestionDetailsList.size(); i++) {
                    // The lookup runs before the values are built; its cursor only tells update
                    // from insert.
                    cur = db.query(true, QUESTION_DETAILS_TABLE, null, "questionsId=?", new String[]{String.valueOf(mQuestionDetailsList.get(i).getQuestionsId())}, null, null, null, null);
                    ContentValues initialValues = new ContentValues();
                    initialValues.put("questionsId", mQuestionDetailsList.get(i).getQuestionsId());
                    initialValues.put("questionsName", mQuestionDetailsList.get(i).getQuestionsName());
                    initialValues.put("questionsOrder", mQuestionDetailsList.get(i).getQuestionsOrder());
                    initialValues.put("questionsBookname", mQuestionDetailsList.get(i).getQuestionsBookname());
                    // questionsShortDes is set to "" on both insert and update, so search on that
                    // column in this table sees empty text; the descriptions themselves go to
                    // health_tips_description_table through insertQuestionsShortDec.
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
                        // A returned cursor is never null in practice, so this comes down to
                        // whether a row with this id exists.
                        if (cur != null && cur.moveToFirst()) {
                            db.update(QUESTION_DETAILS_TABLE, initialValues, "questionsId=?", new String[]{String.valueOf(mQuestionDetailsList.get(i).getQuestionsId())});
                        } else {
                            db.insert(QUESTION_DETAILS_TABLE, null, initialValues);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Closing here, once per item, releases each lookup cursor before the next
                        // pass assigns cur again; the outer finally then closes the last one a
                        // second time.
                        if (cur != null) {
                            cur.close();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Reached only for errors outside the per-item try, such as a null list or a null
            // update, which end the whole loop.
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
    }


    /**
     * Upserts short descriptions keyed by questionsId cast to an integer. The CAST has INTEGER
     * affinity, so the bound text is converted too: a stored "007" and an argument "7" both become
     * 7 and match.
     */
    public synchronized void insertQuestionsShortDec(List<QuestionsDetailsModel> mQuestionDetailsList) {
        GetDataBase();
        Cursor cur = null;
        try {
            if (mQuestionDetailsList.size() > 0) {
                for (int i = 0; i < mQuestionDetailsList.size(); i++) {
                    // The table name is a literal that matches HEALTH_TIPS_DESCRIPTION_TABLE.
                    cur = db.query(true, "health_tips_description_table", null, "CAST(questionsId AS INTEGER)=?", new String[]{String.valueOf(mQuestionDetailsList.get(i).getQuestionsId())}, null, null, null, null);
                    ContentValues initialValues = new ContentValues();
                    initialValues.put("questionsId", mQuestionDetailsList.get(i).getQuestionsId());
                    initialValues.put("questionsShortDes", mQuestionDetailsList.get(i).getQuestionsShortDes());
                    try {
                        if (cur != null && cur.moveToFirst()) {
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



    /**
     * Like insertQuestionsDetails, but existing rows always get the content columns overwritten
     * while their user-state flags are kept. New rows also get the model's flags.
     * questionsShortDes is not written at all, so an existing row keeps its value and a new row
     * gets NULL.
     */
    public synchronized void insertQuestionsDetailsNoUpdate(List<QuestionsDetailsModel> mQuestionDetailsList) {
        GetDataBase();
        Cursor cur = null;
        try {
            if (mQuestionDetailsList.size() > 0) {
                for (int i = 0; i < mQuestionDetailsList.size(); i++) {
                    String where = "questionsId=?";
                    cur = db.query(true, QUESTION_DETAILS_TABLE, null, where, new String[]{String.valueOf(mQuestionDetailsList.get(i).getQuestionsId())}, null, null, null, null);

                    final ContentValues initialValues = new ContentValues();

                    initialValues.put("questionsId", mQuestionDetailsList.get(i).getQuestionsId());
                    initialValues.put("questionsName", mQuestionDetailsList.get(i).getQuestionsName());
                    initialValues.put("questionsOrder", mQuestionDetailsList.get(i).getQuestionsOrder());
                    initialValues.put("questionsBookname", mQuestionDetailsList.get(i).getQuestionsBookname());
                    initialValues.put("questionsChaptername", mQuestionDetailsList.get(i).getQuestionsChaptername());
                    initialValues.put("questionsSearchKey", mQuestionDetailsList.get(i).getQuestionsSearchKey());
                    initialValues.put("isHtml", mQuestionDetailsList.get(i).getIsHtml());
                    initialValues.put("videoUrl", mQuestionDetailsList.get(i).getVideoUrl());
                    initialValues.put("imageUrl", mQuestionDetailsList.get(i).getImageUrl());
                    initialValues.put("contentVersion", mQuestionDetailsList.get(i).getContentVersion());
                    initialValues.put("questionCreated", mQuestionDetailsList.get(i).getQuestionCreated());


                    try {
                        // Only the insert branch adds the flag columns to initialValues, so an
                        // update never resets a bookmark or read mark.
                        if (cur != null && cur.moveToFirst()) {
                            String whereUpd = "questionsId=?";
                            db.update(QUESTION_DETAILS_TABLE, initialValues, whereUpd, new String[]{String.valueOf(mQuestionDetailsList.get(i).getQuestionsId())});
                        } else {
                            // user state columns are only set for new rows
                            initialValues.put("isBookmark", mQuestionDetailsList.get(i).getIsBookmark());
                            initialValues.put("isRead", mQuestionDetailsList.get(i).getIsRead());
                            initialValues.put("isHistory", mQuestionDetailsList.get(i).getIsHistory());
                            initialValues.put("notificationStatus", mQuestionDetailsList.get(i).getNotificationStatus());

                            db.insert(QUESTION_DETAILS_TABLE, null, initialValues);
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


    /**
     * Upserts one share link per questionsId. There is no size check, but an empty list simply
     * runs zero passes; a null list throws at size(), which is caught.
     */
    public synchronized void insertShareDetails(List<QuestionsDetailsModel> mShareList) {
        GetDataBase();
        Cursor cur = null;
        try {
            for (int i = 0; i < mShareList.size(); i++) {
                String where = "questionsId=?";
                cur = db.query(true, "share_table", null, where, new String[]{String.valueOf(mShareList.get(i).getQuestionsId())}, null, null, null, null);
                final ContentValues initialValues = new ContentValues();
                initialValues.put("questionsId", mShareList.get(i).getQuestionsId());
                initialValues.put("quickLinkUrl", mShareList.get(i).getQuickLinkUrl());

                try {
                    if (cur != null && cur.moveToFirst()) {
                        String whereUpd = "questionsId=?";
                        db.update("share_table", initialValues, whereUpd, new String[]{String.valueOf(mShareList.get(i).getQuestionsId())});
                    } else {
                        db.insert("share_table", null, initialValues);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cur != null) {
                        cur.close();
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
     * Returns the quickLinkUrl of the first row with this id, "" when there is none or the query
     * fails, and null if the stored URL is NULL.
     */
    public synchronized String getShareURL(int questionId) {
        GetDataBase();
        Cursor cur = null;
        String mShareUrl = "";
        try {
            String where = "questionsId=?";
            // The int becomes text such as "42"; the INTEGER affinity of questionsId in
            // share_table converts it back for the comparison.
            cur = db.query(true, "share_table", null, where, new String[]{String.valueOf(questionId)}, null, null, null, null);

            if (cur.moveToFirst()) {
                mShareUrl = cur.getString(cur.getColumnIndex("quickLinkUrl"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return mShareUrl;
    }



    /**
     * Upserts trending entries keyed by trendingName, not trendingId. Two entries named "flu" with
     * ids 3 and 8 therefore end up as one row holding the values of whichever came later in the
     * list.
     */
    public synchronized void insertTrendingKeywords(List<TrendingModel> mTrendingList) {
        GetDataBase();
        Cursor cur = null;
        try {

            if (mTrendingList.size() > 0) {
                for (int i = 0; i < mTrendingList.size(); i++) {
                    String where = "trendingName=?";
                    cur = db.query(true, "trending_table", null, where, new String[]{String.valueOf(mTrendingList.get(i).getTrendingName())}, null, null, null, null);

                    final ContentValues initialValues = new ContentValues();
                    initialValues.put("trendingId", mTrendingList.get(i).getTrendingId());
                    initialValues.put("trendingCat", mTrendingList.get(i).getTrendingCat());
                    initialValues.put("trendingName", mTrendingList.get(i).getTrendingName());
                    initialValues.put("trendingUrl", mTrendingList.get(i).getTrendingUrl());
                    initialValues.put("trendingAdded", mTrendingList.get(i).getTrendingAdded());
                    initialValues.put("trendingDisabled", mTrendingList.get(i).getTrendingDisabled());
                    initialValues.put("trendingDeleted", mTrendingList.get(i).getTrendingDeleted());


                    try {
                        if (cur != null && cur.moveToFirst()) {
                            String whereUpd = "trendingName=?";
                            db.update("trending_table", initialValues, whereUpd, new String[]{String.valueOf(mTrendingList.get(i).getTrendingName())});
                        } else {
                            db.insert("trending_table", null, initialValues);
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


    /**
     * Returns every distinct trending row in storage order, whatever its trendingDisabled and
     * trendingDeleted values; no filtering happens here.
     */
    public synchronized ArrayList<TrendingModel> getTrendingList() throws SQLiteException {
        GetDataBase();
        ArrayList<TrendingModel> mTrendingList = new ArrayList<TrendingModel>();

        Cursor cur = null;
        try {
            cur = db.query(true, "trending_table", null, null, null, null, null, null, null);

            if (cur.moveToFirst()) {
                do {
                    TrendingModel mGetTrendingModel = new TrendingModel();
                    mGetTrendingModel.setTrendingId(cur.getString(cur.getColumnIndex("trendingId")));
                    mGetTrendingModel.setTrendingCat(cur.getString(cur.getColumnIndex("trendingCat")));
                    mGetTrendingModel.setTrendingName(cur.getString(cur.getColumnIndex("trendingName")));
                    mGetTrendingModel.setTrendingUrl(cur.getString(cur.getColumnIndex("trendingUrl")));
                    mGetTrendingModel.setTrendingAdded(cur.getString(cur.getColumnIndex("trendingAdded")));
                    mGetTrendingModel.setTrendingDisabled(cur.getString(cur.getColumnIndex("trendingDisabled")));
                    mGetTrendingModel.setTrendingDeleted(cur.getString(cur.getColumnIndex("trendingDeleted")));
                    mTrendingList.add(mGetTrendingModel);
                } while (cur.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }

        return mTrendingList;
    }


    /**
     * Name-contains search, ignoring ASCII case. A null keyword joins as the text "null", so the
     * patterns become "null%" and "%null%" rather than failing.
     */
    public synchronized ArrayList<TrendingModel> getTrendingSearchList(String keyword) throws SQLiteException {
        GetDataBase();
        ArrayList<TrendingModel> mTrendingList = new ArrayList<TrendingModel>();

        Cursor cur = null;
        try {
            String sql = " select * from trending_table where  " +
                    "(trendingName LIKE ? OR " +
                    "trendingName LIKE ?)";

            cur = db.rawQuery(sql, new String[]{keyword + "%", "%" + keyword + "%"});

            if (cur.moveToFirst()) {
                do {
                    TrendingModel mGetTrendingModel = new TrendingModel();
                    mGetTrendingModel.setTrendingId(cur.getString(cur.getColumnIndex("trendingId")));
                    mGetTrendingModel.setTrendingCat(cur.getString(cur.getColumnIndex("trendingCat")));
                    mGetTrendingModel.setTrendingName(cur.getString(cur.getColumnIndex("trendingName")));
                    mGetTrendingModel.setTrendingUrl(cur.getString(cur.getColumnIndex("trendingUrl")));
                    mGetTrendingModel.setTrendingAdded(cur.getString(cur.getColumnIndex("trendingAdded")));
                    mGetTrendingModel.setTrendingDisabled(cur.getString(cur.getColumnIndex("trendingDisabled")));
                    mGetTrendingModel.setTrendingDeleted(cur.getString(cur.getColumnIndex("trendingDeleted")));
                    mTrendingList.add(mGetTrendingModel);
                } while (cur.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }

        return mTrendingList;
    }


    /**
     * Upserts gallery images by galleryId, so each id holds one row carrying the newest values
     * passed in.
     */
    public synchronized void insertImageGallery(List<ImageGalleryModel> mImageGalleryList) {
        GetDataBase();
        Cursor cur = null;
        try {

            if (mImageGalleryList.size() > 0) {
                for (int i = 0; i < mImageGalleryList.size(); i++) {
                    String where = "galleryId=?";
                    cur = db.query(true, "image_gallery_table", null, where, new String[]{String.valueOf(mImageGalleryList.get(i).getGalleryId())}, null, null, null, null);

                    final ContentValues initialValues = new ContentValues();
                    initialValues.put("galleryId", mImageGalleryList.get(i).getGalleryId());
                    initialValues.put("galleryType", mImageGalleryList.get(i).getGalleryType());
                    initialValues.put("categoryRefId", mImageGalleryList.get(i).getCategoryRefId());
                    initialValues.put("galleryTitle", mImageGalleryList.get(i).getGalleryTitle());
                    initialValues.put("gallerySearchkey", mImageGalleryList.get(i).getGallerySearchkey());
                    initialValues.put("galleryURL", mImageGalleryList.get(i).getGalleryURL());


                    try {
                        if (cur != null && cur.moveToFirst()) {
                            String whereUpd = "galleryId=?";
                            db.update("image_gallery_table", initialValues, whereUpd, new String[]{String.valueOf(mImageGalleryList.get(i).getGalleryId())});
                        } else {
                            db.insert("image_gallery_table", null, initialValues);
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


    /**
     * An empty galleryId returns all images; otherwise the rows with that exact id, which
     * insertImageGallery keeps to at most one. A null galleryId throws at isEmpty, which is
     * caught, giving an empty list.
     */
    public synchronized ArrayList<ImageGalleryModel> getImageGalleryList(String galleryId) throws SQLiteException {
        GetDataBase();
        ArrayList<ImageGalleryModel> mImageGalleryList = new ArrayList<ImageGalleryModel>();

        Cursor cur = null;
        try {
            if (!galleryId.isEmpty()) {
                cur = db.query(true, "image_gallery_table", null, "galleryId=?", new String[]{galleryId}, null, null, null, null);
            } else {
                cur = db.query(true, "image_gallery_table", null, null, null, null, null, null, null);
            }


            if (cur.moveToFirst()) {
                do {
                    ImageGalleryModel mGetImageGalleryModel = new ImageGalleryModel();
                    mGetImageGalleryModel.setGalleryId(cur.getString(cur.getColumnIndex("galleryId")));
                    mGetImageGalleryModel.setGalleryType(cur.getString(cur.getColumnIndex("galleryType")));
                    mGetImageGalleryModel.setCategoryRefId(cur.getString(cur.getColumnIndex("categoryRefId")));
                    mGetImageGalleryModel.setGalleryTitle(cur.getString(cur.getColumnIndex("galleryTitle")));
                    mGetImageGalleryModel.setGallerySearchkey(cur.getString(cur.getColumnIndex("gallerySearchkey")));
                    mGetImageGalleryModel.setGalleryURL(cur.getString(cur.getColumnIndex("galleryURL")));

                    mImageGalleryList.add(mGetImageGalleryModel);
                } while (cur.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }

        return mImageGalleryList;
    }


    /**
     * Same upsert pattern as insertImageGallery, keyed by galleryId, with the extra thumbnail URL
     * column.
     */
    public synchronized void insertVideoGallery(List<VideoGalleryModel> mVideoGalleryList) {
        GetDataBase();
        Cursor cur = null;
        try {

            if (mVideoGalleryList.size() > 0) {
                for (int i = 0; i < mVideoGalleryList.size(); i++) {
                    String where = "galleryId=?";
                    cur = db.query(true, "video_gallery_table", null, where, new String[]{String.valueOf(mVideoGalleryList.get(i).getGalleryId())}, null, null, null, null);

                    final ContentValues initialValues = new ContentValues();
                    initialValues.put("galleryId", mVideoGalleryList.get(i).getGalleryId());
                    initialValues.put("galleryType", mVideoGalleryList.get(i).getGalleryType());
                    initialValues.put("categoryRefId", mVideoGalleryList.get(i).getCategoryRefId());
                    initialValues.put("galleryTitle", mVideoGalleryList.get(i).getGalleryTitle());
                    initialValues.put("gallerySearchkey", mVideoGalleryList.get(i).getGallerySearchkey());
                    initialValues.put("galleryURL", mVideoGalleryList.get(i).getGalleryURL());
                    initialValues.put("galleryVideoThumbUrl", mVideoGalleryList.get(i).getGalleryVideoThumbUrl());


                    try {
                        if (cur != null && cur.moveToFirst()) {
                            String whereUpd = "galleryId=?";
                            db.update("video_gallery_table", initialValues, whereUpd, new String[]{String.valueOf(mVideoGalleryList.get(i).getGalleryId())});
                        } else {
                            db.insert("video_gallery_table", null, initialValues);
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


    /**
     * Returns all video rows with no filter or ORDER BY, so the order is whatever SQLite yields.
     */
    public synchronized ArrayList<VideoGalleryModel> getVideoGalleryList() throws SQLiteException {
        GetDataBase();
        ArrayList<VideoGalleryModel> mVideoGalleryList = new ArrayList<VideoGalleryModel>();

        Cursor cur = null;
        try {

            cur = db.query(true, "video_gallery_table", null, null, null, null, null, null, null);

            if (cur.moveToFirst()) {
                do {
                    VideoGalleryModel mGetVideoGalleryModel = new VideoGalleryModel();
                    mGetVideoGalleryModel.setGalleryId(cur.getString(cur.getColumnIndex("galleryId")));
                    mGetVideoGalleryModel.setGalleryType(cur.getString(cur.getColumnIndex("galleryType")));
                    mGetVideoGalleryModel.setCategoryRefId(cur.getString(cur.getColumnIndex("categoryRefId")));
                    mGetVideoGalleryModel.setGalleryTitle(cur.getString(cur.getColumnIndex("galleryTitle")));
                    mGetVideoGalleryModel.setGallerySearchkey(cur.getString(cur.getColumnIndex("gallerySearchkey")));
                    mGetVideoGalleryModel.setGalleryURL(cur.getString(cur.getColumnIndex("galleryURL")));
                    mGetVideoGalleryModel.setGalleryVideoThumbUrl(cur.getString(cur.getColumnIndex("galleryVideoThumbUrl")));
                    mVideoGalleryList.add(mGetVideoGalleryModel);
                } while (cur.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }

        return mVideoGalleryList;
    }

	
    // getQuestionDetailsImages
	public synchronized ArrayList<QuestionsDetailsModel> getQuestionDetailsImages(String questionId) throws SQLiteException {
		GetDataBase();
		Cursor cur 								= null;
		ArrayList<QuestionsDetailsModel> mQuestionImagesList 	= new ArrayList<QuestionsDetailsModel>();
		
		try {
			// Reads QUESTION_DETAILS_TABLE, not the image table, and fills id, name and image URL.
			// Because the CAST has INTEGER affinity, the text argument is converted, so "12"
			// matches a stored "012".
			String query 						= " select * from "+QUESTION_DETAILS_TABLE+" where  CAST(questionsId AS INTEGER)=?"; 
				          
          cur 								= db.rawQuery(query,new String[]{String.valueOf(questionId)});
			if (cur.moveToFirst()) {
				do {
					QuestionsDetailsModel getQuestions 	= new QuestionsDetailsModel();
			    	getQuestions.setQuestionsId(cur.getString(cur.getColumnIndex("questionsId")));
			    	getQuestions.setQuestionsName(cur.getString(cur.getColumnIndex("questionsName")));
			    	getQuestions.setImageUrl(cur.getString(cur.getColumnIndex("imageUrl")));
			    	mQuestionImagesList.add(getQuestions); 
				  } while (cur.moveToNext());	
			}
		}catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cur != null) {
				cur.close();
			}
		}	
		return mQuestionImagesList;
	}
	
	
	// insertQuestionsDetailsImages
	public synchronized void insertQuestionsDetailsImages(List<GetArrImages> mQuestionImagesList) {
		GetDataBase();
		Cursor cur 				= null;
		
	 	try {
			if (mQuestionImagesList.size()>0) {
				for (int i = 0; i < mQuestionImagesList.size(); i++) {
					// The composite key means one image attached to two questions gives two rows.
					// String.valueOf turns a null URL or id into the text "null", which then
					// matches only rows storing that text.
					String[] imageArgs = new String[]{String.valueOf(mQuestionImagesList.get(i).getImageUrl()), String.valueOf(mQuestionImagesList.get(i).getQuestionsId())};
					cur 	= db.query(true, QUESTION_DETAILS_IMAGE_TABLE,null, 
							"imageUrl=? AND questionsId=?", imageArgs, null, null, null, null);			
					
					ContentValues initialValues = new ContentValues();
					initialValues.put("questionsId"				, mQuestionImagesList.get(i).getQuestionsId());
					initialValues.put("questionsName"			, mQuestionImagesList.get(i).getQuestionsName());
					initialValues.put("questionsBookname"		, mQuestionImagesList.get(i).getQuestionsBookname());
					initialValues.put("questionsShortDes"		, mQuestionImagesList.get(i).getQuestionsShortDes());
					initialValues.put("resourceVideoName"		, mQuestionImagesList.get(i).getResourceVideoName());
					initialValues.put("resourceImageName"		, mQuestionImagesList.get(i).getResourceImageName());
					initialValues.put("resourceUploadType"		, mQuestionImagesList.get(i).getResourceUploadType());
					initialValues.put("imageUrl"				, mQuestionImagesList.get(i).getImageUrl());
					
					try {
						// The update reuses imageArgs, so it touches exactly the rows that the
						// lookup found.
						if (cur != null && cur.moveToFirst()){
							db.update(QUESTION_DETAILS_IMAGE_TABLE, initialValues, "imageUrl=? AND questionsId=?", imageArgs);
						}else { 
							db.insert(QUESTION_DETAILS_IMAGE_TABLE, null, initialValues);
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if(cur != null){
							cur.close();
						}
					}
				}
			}	
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cur != null) {
				cur.close();
			}
		}	
	}

	
	// getBookDetails
	public synchronized ArrayList<BookModel> getBookDetails() throws SQLiteException {
		GetDataBase();
		ArrayList<BookModel> mBookDetailsList 	= new ArrayList<BookModel>();
		Cursor cur 								= null;
		
		try {
			// The query is DISTINCT with no ORDER BY, so rows identical in every column collapse
			// into one, in storage order.
			cur =db.query(true,BOOK_DETAILS_TABLE, null, null,null, null, null, null, null);
			if (cur.moveToFirst()) {
				do {
					BookModel mGetBookDetailsModel 	= new BookModel();
					mGetBookDetailsModel.setPdfId(cur.getString(cur.getColumnIndex("pdfId")));
					mGetBookDetailsModel.setPdfCategoryId(cur.getString(cur.getColumnIndex("pdfCategoryId")));
					mGetBookDetailsModel.setPdfBookName(cur.getString(cur.getColumnIndex("pdfBookName")));
					mGetBookDetailsModel.setPdfAuthorName(cur.getString(cur.getColumnIndex("pdfAuthorName")));
					mGetBookDetailsModel.setPdfThumbURL(cur.getString(cur.getColumnIndex("pdfThumbURL")));
					mGetBookDetailsModel.setPdfURL(cur.getString(cur.getColumnIndex("pdfURL")));
					mGetBookDetailsModel.setPdfLenght(cur.getString(cur.getColumnIndex("pdfLenght")));
					
					mBookDetailsList.add(mGetBookDetailsModel); 
				  } while (cur.moveToNext());	
			}
		}catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cur != null) {
				cur.close();
			}
		}	
		return mBookDetailsList;
	}
	
	
	/**
	 * Adds only books whose pdfId is not stored yet, including the model's pdfLenght; a book
	 * already present keeps its old values. File lengths recorded later go through
	 * insert_EbooksFileLenght.
	 */
	public synchronized void insertBookDetails(List<BookModel> mBookDetailsList) {
		GetDataBase();
		Cursor cur 				= null;
	 	try {
			if (mBookDetailsList.size()>0) {
				for (int i = 0; i < mBookDetailsList.size(); i++) {
					cur 	= db.query(true, BOOK_DETAILS_TABLE,null, 
							"pdfId=?", new String[]{String.valueOf(mBookDetailsList.get(i).getPdfId())}, null, null, null, null);
					
					ContentValues initialValues			= new ContentValues();
					initialValues.put("pdfId"			, mBookDetailsList.get(i).getPdfId());
					initialValues.put("pdfCategoryId"	, mBookDetailsList.get(i).getPdfCategoryId());
					initialValues.put("pdfBookName"		, mBookDetailsList.get(i).getPdfBookName());
					initialValues.put("pdfAuthorName"	, mBookDetailsList.get(i).getPdfAuthorName());
					initialValues.put("pdfThumbURL"		, mBookDetailsList.get(i).getPdfThumbURL());
					initialValues.put("pdfURL"			, mBookDetailsList.get(i).getPdfURL());
					initialValues.put("pdfLenght"		, mBookDetailsList.get(i).getPdfLenght());
					
					try {
						// books already stored are left unchanged
						if (cur == null || !cur.moveToFirst()){
							db.insert(BOOK_DETAILS_TABLE, null, initialValues);
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if(cur != null){
							cur.close();
						}
					}
				}
			}	
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cur != null) {
				cur.close();
			}
		}	
	}

	
	/**
	 * Sets pdfLenght on every book row whose pdfURL equals url. When no row has that URL, it
	 * inserts a row holding only pdfLenght, with the other columns NULL. Errors from the lookup
	 * reach the outer catch, which neither prints nor rethrows them.
	 */
	public synchronized void insert_EbooksFileLenght(String url, String lenght) {
		GetDataBase();
		Cursor cur 					= null;
	 	try {
			String[] urlArgs 		= new String[]{String.valueOf(url)};
			cur 					= db.query(true, BOOK_DETAILS_TABLE,null, "pdfURL=?", urlArgs, null, null, null, null);
			
			ContentValues initialValues 	= new ContentValues();
			initialValues.put("pdfLenght"		, lenght);
			
			try {
				if (cur != null && cur.moveToFirst()){
					db.update(BOOK_DETAILS_TABLE, initialValues, "pdfURL=?", urlArgs);
				}else { 
					db.insert(BOOK_DETAILS_TABLE, null, initialValues);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if(cur != null){
					cur.close();
				}
			}
		} catch (Exception e) {
		} finally {
			if(cur != null) {
				cur.close();
			}
		}	
	}

	
	// getQuestionsSearch
	public synchronized ArrayList<QuestionsDetailsModel> getQuestionsSearch(String keyword) throws SQLiteException {
		GetDataBase();
		Cursor cur 									= null;
		ArrayList<QuestionsDetailsModel> getQuestionsArrayList 	= new ArrayList<QuestionsDetailsModel>();
		
		try{
			// A row matches when its name starts with the keyword or its short description
			// contains it. For "fever", "Fever at night" matches by name, but "High fever" matches
			// only if its questionsShortDes contains "fever".
			String query 							=" select * from "+QUESTION_DETAILS_TABLE+" where  (questionsName LIKE ? OR questionsShortDes LIKE ?)";
			cur 									=db.rawQuery(query,new String[]{keyword+"%", "%"+keyword+"%"});
			if (cur.moveToFirst()) {
				do {
					QuestionsDetailsModel getQuestions 	= new QuestionsDetailsModel();
					getQuestions.setQuestionsId(cur.getString(cur.getColumnIndex("questionsId")));
					getQuestions.setQuestionsName(cur.getString(cur.getColumnIndex("questionsName")));	
					getQuestions.setQuestionsOrder(cur.getString(cur.getColumnIndex("questionsOrder")));
					getQuestions.setQuestionsBookname(cur.getString(cur.getColumnIndex("questionsBookname")));
					getQuestions.setQuestionsChaptername(cur.getString(cur.getColumnIndex("questionsChaptername")));
					getQuestions.setQuestionsSearchKey(cur.getString(cur.getColumnIndex("questionsSearchKey")));
					getQuestions.setIsHtml(cur.getString(cur.getColumnIndex("isHtml")));
					getQuestions.setVideoUrl(cur.getString(cur.getColumnIndex("videoUrl")));
					getQuestions.setIsBookmark(cur.getString(cur.getColumnIndex("isBookmark")));
					getQuestions.setImageUrl(cur.getString(cur.getColumnIndex("imageUrl")));
					getQuestions.setIsRead(cur.getString(cur.getColumnIndex("isRead")));
					getQuestions.setIsHistory(cur.getString(cur.getColumnIndex("isHistory")));
					getQuestions.setNotificationStatus(cur.getString(cur.getColumnIndex("notificationStatus")));
					getQuestions.setContentVersion(cur.getInt(cur.getColumnIndex("contentVersion")));
					getQuestions.setQuestionCreated(cur.getLong(cur.getColumnIndex("questionCreated")));
					
					getQuestionsArrayList.add(getQuestions); 
				} while (cur.moveToNext());
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cur!=null){
				cur.close();
			}
		}
		return getQuestionsArrayList;
	}

	
	// getQuestionsSearchCount
	public synchronized int getQuestionsSearchCount(String keyword) throws SQLiteException {
		// Uses the same WHERE clause and bound patterns as getQuestionsSearch, so the count equals
		// the size of that list for the same keyword; 0 on no match or on error.
		GetDataBase();
		int searchCount= 0;
		Cursor cur 					= null;
			
		try{
			String query = " select * from "+QUESTION_DETAILS_TABLE+" where  (questionsName LIKE ? OR questionsShortDes LIKE ?)";
			cur =db.rawQuery(query,new String[]{keyword+"%", "%"+keyword+"%"});
			if (cur.moveToFirst()) {
				do {
					// Counts by stepping through the rows one at a time rather than with COUNT(*).
					searchCount= searchCount+1;
				} while (cur.moveToNext());
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cur!=null){
				cur.close();
			}
		}
		return searchCount;
	}

	
	// getQuestionsByChapterName
	public synchronized ArrayList<QuestionsDetailsModel> getQuestionsByChapterName(String chapterName) throws SQLiteException {
		// The exact text "All" (case-sensitive) returns every article; any other value selects one
		// chapter. Both branches sort by numeric id, newest first. A null chapterName throws at
		// equals, which is caught, giving an empty list.
		GetDataBase();
		Cursor cur 									= null;
		ArrayList<QuestionsDetailsModel> getQuestionsArrayList 	= new ArrayList<QuestionsDetailsModel>();
		
		try{
			if(!chapterName.equals("All"))
				cur =db.query(true,QUESTION_DETAILS_TABLE, null, "questionsChaptername=?",new String[]{chapterName}, null, null, " CAST (questionsId AS INTEGER) DESC", null);
			else
				cur =db.query(true,QUESTION_DETAILS_TABLE, null, null,null, null, null, " CAST (questionsId AS INTEGER) DESC", null);
				
			if (cur.moveToFirst()) {
				do {
					QuestionsDetailsModel getQuestions 	= new QuestionsDetailsModel();
					getQuestions.setQuestionsId(cur.getString(cur.getColumnIndex("questionsId")));
					getQuestions.setQuestionsName(cur.getString(cur.getColumnIndex("questionsName")));	
					getQuestions.setQuestionsOrder(cur.getString(cur.getColumnIndex("questionsOrder")));
					getQuestions.setQuestionsBookname(cur.getString(cur.getColumnIndex("questionsBookname")));
					getQuestions.setQuestionsChaptername(cur.getString(cur.getColumnIndex("questionsChaptername")));
					getQuestions.setQuestionsSearchKey(cur.getString(cur.getColumnIndex("questionsSearchKey")));
					getQuestions.setIsHtml(cur.getString(cur.getColumnIndex("isHtml")));
					getQuestions.setVideoUrl(cur.getString(cur.getColumnIndex("videoUrl")));
					getQuestions.setIsBookmark(cur.getString(cur.getColumnIndex("isBookmark")));
					getQuestions.setImageUrl(cur.getString(cur.getColumnIndex("imageUrl")));
					getQuestions.setIsRead(cur.getString(cur.getColumnIndex("isRead")));
					getQuestions.setIsHistory(cur.getString(cur.getColumnIndex("isHistory")));
					getQuestions.setNotificationStatus(cur.getString(cur.getColumnIndex("notificationStatus")));
					getQuestions.setContentVersion(cur.getInt(cur.getColumnIndex("contentVersion")));
					getQuestions.setQuestionCreated(cur.getLong(cur.getColumnIndex("questionCreated")));
					
					getQuestionsArrayList.add(getQuestions); 
				} while (cur.moveToNext());
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cur!=null){
				cur.close();
			}
		}
		return getQuestionsArrayList;
	}

		
	// getQuestionChapterCount
	public synchronized int getQuestionChapterCount(String chapterName) throws SQLiteException {
		GetDataBase();
		int questionCount= 0;
		Cursor cur 					= null;
			
		try{
			// The DISTINCT query folds rows identical in every column, so such duplicates count
			// once. A null chapterName becomes the text "null" through String.valueOf.
			cur =db.query(true,QUESTION_DETAILS_TABLE, null, "questionsChaptername=?",new String[]{String.valueOf(chapterName)}, null, null, null, null);
			if (cur.moveToFirst()) {
				do {
					questionCount= questionCount+1;
				} while (cur.moveToNext());
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cur!=null){
				cur.close();
			}
		}
		return questionCount;
	}

		
	// getQuestionCount
	public synchronized int getQuestionCount() throws SQLiteException {
		GetDataBase();
		int questionCount= 0;
		Cursor cur 					= null;
			
		try{
			// Counts distinct full rows of the article table; 0 when it is empty or the query
			// fails.
			cur =db.query(true,QUESTION_DETAILS_TABLE, null, null,null, null, null, null, null);
			if (cur.moveToFirst()) {
				do {
					questionCount= questionCount+1;
				} while (cur.moveToNext());
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cur!=null){
				cur.close();
			}
		}
		return questionCount;
	}

			
	// insertClippings
	public synchronized void insertClippings(String imagePath, String imageDate, String imageTitle, String questionId) {
		GetDataBase();
		Cursor cur 				= null;
	 	try {
		cur 					= db.query(true, MYCLIPPINGS_TABLE,null, null, null, null, null, null, null);
					
		ContentValues initialValues			 	= new ContentValues();
		initialValues.put("image_url" 			, imagePath);
		initialValues.put("crop_date"			, imageDate);
		initialValues.put("image_title"			, imageTitle);
		initialValues.put("questionsId"			, questionId);
		// Always appends; the same clipping saved twice gives two rows, and both share the
		// crop_date that deleteClips matches on.
		db.insert(MYCLIPPINGS_TABLE, null, initialValues);
		
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cur != null){
				cur.close();
			}
		}
	}

		
	// getMyClippings
	public synchronized ArrayList<ClippingsModel> getMyClippings() throws SQLiteException {
		GetDataBase();
		ArrayList<ClippingsModel> mClippingsList= new ArrayList<ClippingsModel>();
		Cursor cur 								= null;
		
		try {
			// Returns all distinct clippings, with questionsId filled in, in storage order.
			cur 								=db.query(true,MYCLIPPINGS_TABLE, null, null,null, null, null, null, null);
			if (cur.moveToFirst()) {
				do {
					ClippingsModel mClippingsModel = new ClippingsModel();
					mClippingsModel.setImage_url(cur.getString(cur.getColumnIndex("image_url")));
					mClippingsModel.setCrop_date(cur.getString(cur.getColumnIndex("crop_date")));
					mClippingsModel.setImage_title(cur.getString(cur.getColumnIndex("image_title")));
					mClippingsModel.setQuestionsId(cur.getString(cur.getColumnIndex("questionsId")));
					mClippingsList.add(mClippingsModel); 
				  } while (cur.moveToNext());	
			}
		}catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cur != null) {
				cur.close();
			}
		}	
		return mClippingsList;
	}
	
			
	// deleteClips
	public synchronized void deleteClips(String date) {
		GetDataBase();
		// Removes every clipping whose crop_date equals the given text, so two clippings saved
		// with the same date string go together. With no try here, database errors reach the
		// caller.
		db.delete(MYCLIPPINGS_TABLE, "crop_date=?", new String[]{String.valueOf(date)});
	}

	
	
	

 
	/**
	 * Title-contains search, ignoring ASCII case; unlike getMyClippings, the returned models do
	 * not get questionsId set.
	 */
	public synchronized ArrayList<ClippingsModel> getClippingsSearch(String keyWord)
	throws SQLiteException {

		GetDataBase();

		ArrayList<ClippingsModel> getClippingList= new ArrayList<ClippingsModel>();

		Cursor cur = null;
		try {

			String query = " select * from "+MYCLIPPINGS_TABLE+" where  (image_title LIKE ? OR image_title LIKE ?)";
			
			cur = db.rawQuery(query, new String[]{keyWord + "%", "%" + keyWord + "%"});

			if (cur.moveToFirst()) {
				do {

					ClippingsModel mClippingsModel=new ClippingsModel();
					
					mClippingsModel.setImage_url(cur.getString(cur.getColumnIndex("image_url")));
					mClippingsModel.setCrop_date(cur.getString(cur.getColumnIndex("crop_date")));
					mClippingsModel.setImage_title(cur.getString(cur.getColumnIndex("image_title")));

					getClippingList.add(mClippingsModel);

				} while (cur.moveToNext());
			}

			if(cur!=null)
				cur.close();

		} catch(Exception e)
		{
			e.printStackTrace();

		}finally {
			if(cur != null){
				cur.close();
			}
		}

		return getClippingList;
	}

	
	
	/**
	 * Appends a note with no duplicate check, so the same title can appear several times.
	 */
	public synchronized void insert_AddNotes(String mTtitle, String mDesc) {
		GetDataBase();

		try {

			ContentValues initialValues = new ContentValues();
			initialValues.put("title", mTtitle);
			initialValues.put("description", mDesc);
			db.insert("add_notes_table", null, initialValues);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	public synchronized ArrayList<AddNotes> getAddedNotes() {

		GetDataBase();
		
		ArrayList<AddNotes> mGetAddNotesArrayList = new ArrayList<AddNotes>();

		Cursor cur = null;
		try {

			// DISTINCT over both columns: two notes with the same title and description come back
			// as one entry.
			cur = db.query(true, "add_notes_table", null, null, null, null, null, null, null);

			if (cur.moveToFirst()) {
				do {

					AddNotes getAddNotes=new AddNotes();
					
					getAddNotes.setTitle(cur.getString(cur.getColumnIndex("title")));
					getAddNotes.setDesc(cur.getString(cur.getColumnIndex("description")));

					mGetAddNotesArrayList.add(getAddNotes);

				} while (cur.moveToNext());
			}

			if(cur!=null)
				cur.close();

		} catch(Exception e)
		{
			e.printStackTrace();

		}finally {
			if(cur != null){
				cur.close();
			}
		}

		return mGetAddNotesArrayList;
	}

	
	
	/**
	 * Returns only the ids of all distinct article rows, in storage order; the overload taking a
	 * chapter name also fills the chapter and sorts by numeric id.
	 */
	public synchronized ArrayList<QuestionsDetailsModel> getQuestionById() {

		GetDataBase();

		ArrayList<QuestionsDetailsModel> questionIDList= new ArrayList<QuestionsDetailsModel>();

		Cursor cur = null;
		try {

			cur = db.query(true, QUESTION_DETAILS_TABLE, null, null, null, null, null, null, null);

			if (cur.moveToFirst()) {
				do {

					QuestionsDetailsModel questionID=new QuestionsDetailsModel();
					questionID.setQuestionsId(cur.getString(cur.getColumnIndex("questionsId")));


					questionIDList.add(questionID);
					
				} while (cur.moveToNext());
			}

			if(cur!=null)
				cur.close();

		} catch(Exception e)
		{
			e.printStackTrace();

		}finally {
			if(cur != null){
				cur.close();
			}
		}

		return questionIDList;
	}

	
	public synchronized void deleteNotes(String title) {
		GetDataBase();

		// The literal "all" clears the whole table, so a note whose title is exactly "all" cannot
		// be removed on its own. A null title throws at equals here, with no catch.
		if(!title.equals("all"))
			db.delete("add_notes_table", "title=?", new String[]{title});
		else
			db.delete("add_notes_table", null, null);


	}

	
	/**
	 * Upserts a reminder keyed by milliseconds, its primary key. A second reminder at the same
	 * instant with another title replaces the first row's date, time and title fields rather than
	 * adding a row.
	 */
	public synchronized void insertReminders(String mDate, String mMonth, String mYear, String mHour, String mMinutes, String mAM_PM, String mTitle, String mMilliseconds) {
		GetDataBase();

		Cursor cur = null;

		try {

			//Check Duplication
			cur = db.query(true, "reminders_table", null, "milliseconds=?", new String[]{String.valueOf(mMilliseconds)}, null, null, null, null);

			ContentValues initialValues = new ContentValues();
			initialValues.put("date", mDate);
			initialValues.put("month", mMonth);
			initialValues.put("year", mYear);
			initialValues.put("hour", mHour);
			initialValues.put("minutes", mMinutes);
			initialValues.put("am_pm", mAM_PM);
			initialValues.put("title", mTitle);
			initialValues.put("milliseconds", mMilliseconds);

			try {
				// Insert when no row has this key, otherwise update, so the primary key never sees
				// a duplicate insert from this method.
				if (cur == null || !cur.moveToFirst()) {
					db.insert("reminders_table", null, initialValues);
				}else{
					db.update("reminders_table", initialValues, "milliseconds=?", new String[]{String.valueOf(mMilliseconds)});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if(cur!=null)
				cur.close();

		} catch (Exception e) {
			// Errors from the lookup are dropped without being printed; finally still runs after
			// this return and closes the cursor.
			return;
		}finally {
			if(cur != null){
				cur.close();
			}
		}
	}

	
	/**
	 * A non-zero time returns reminders strictly later than it; 0 returns all of them. For stored
	 * keys 900, 1000 and 1500 and a current time of 1000, only 1500 is returned. There is no ORDER
	 * BY, so the result order is whatever SQLite yields.
	 */
	public synchronized ArrayList<RemindersModels> getReminders(long mCurrentMilliSeconds) throws SQLiteException {

		GetDataBase();

		ArrayList<RemindersModels> getRemindersArrayList= new ArrayList<RemindersModels>();

		Cursor cur = null;
		try {
			
			if(mCurrentMilliSeconds!=0){
				
				// The long is written into the SQL as digits, with no bound argument. CAST to LONG
				// converts with NUMERIC affinity, so the comparison is numeric.
				String query="SELECT * FROM reminders_table WHERE  CAST (milliseconds AS LONG)>"+ mCurrentMilliSeconds;
							
				cur = db.rawQuery(query, null);
				
			}else{
				
				cur = db.query(true, "reminders_table", null, null, null, null, null, null, null);
			}

			if (cur.moveToFirst()) {
				do {

					RemindersModels getReminder=new RemindersModels();
					getReminder.setDate(cur.getString(cur.getColumnIndex("date")));
					getReminder.setMonth(cur.getString(cur.getColumnIndex("month")));
					getReminder.setYear(cur.getString(cur.getColumnIndex("year")));
					getReminder.setHour(cur.getString(cur.getColumnIndex("hour")));
					getReminder.setMinutes(cur.getString(cur.getColumnIndex("minutes")));
					getReminder.setAm_pm(cur.getString(cur.getColumnIndex("am_pm")));
					getReminder.setTitle(cur.getString(cur.getColumnIndex("title")));
					// The stored number is read back as text, for example "1500".
					getReminder.setMilliseconds(cur.getString(cur.getColumnIndex("milliseconds")));

					getRemindersArrayList.add(getReminder);

				} while (cur.moveToNext());
			}

			if(cur!=null)
				cur.close();

		} catch(Exception e)
		{
			e.printStackTrace();

		}finally {
			if(cur != null){
				cur.close();
			}
		}

		return getRemindersArrayList;
	}

	
	/**
	 * No try here: a database error reaches the caller.
	 */
	public synchronized void deleteReminder(String mDate, String mMonth, String mYear, String mTitle, String mMilliseconds) {
		GetDataBase();


		// Rows match on day, month, year, title and the milliseconds that key them, so a reminder
		// of the same title at another hour of that day stays. A null argument becomes the text
		// "null" and matches nothing real.
		db.delete("reminders_table", "date=? AND month=? AND year=? AND title=? AND milliseconds=?",
				new String[]{String.valueOf(mDate), String.valueOf(mMonth), String.valueOf(mYear), String.valueOf(mTitle), String.valueOf(mMilliseconds)});

	}

	
	/**
	 * Appends a snapshot of the article to last_read_table on every call, even when a row for the
	 * same id exists. It then marks the article's main row as history. The snapshot takes its
	 * flags from the model before that update, so the copied isHistory can be an older value than
	 * the one now in the main table.
	 */
	public synchronized void insertLastReadDetails(QuestionsDetailsModel mQuestionDetails) {


		GetDataBase();

		Cursor cur = null;
		try {

			cur = db.query(true, "last_read_table", null, "questionsId=?", new String[]{String.valueOf(mQuestionDetails.getQuestionsId())}, null, null, null, null);

				ContentValues initialValues = new ContentValues();
				initialValues.put("questionsId", mQuestionDetails.getQuestionsId());
				initialValues.put("questionsName", mQuestionDetails.getQuestionsName());
				initialValues.put("questionsOrder", mQuestionDetails.getQuestionsOrder());
				initialValues.put("questionsBookname", mQuestionDetails.getQuestionsBookname());
				initialValues.put("questionsChaptername", mQuestionDetails.getQuestionsChaptername());
				initialValues.put("questionsSearchKey", mQuestionDetails.getQuestionsSearchKey());
				initialValues.put("isHtml", mQuestionDetails.getIsHtml());
				initialValues.put("videoUrl", mQuestionDetails.getVideoUrl());
				initialValues.put("isBookmark", mQuestionDetails.getIsBookmark());
				initialValues.put("isRead", mQuestionDetails.getIsRead());
				initialValues.put("isHistory", mQuestionDetails.getIsHistory());
				initialValues.put("imageUrl", mQuestionDetails.getImageUrl());


				try {
					// The insert and the history update sit in one try without a transaction: if
					// the insert throws, the history mark is skipped; if only the update fails,
					// the snapshot stays.
					db.insert("last_read_table", null, initialValues);
					// The article read is marked in history too.
					ContentValues historyValues = new ContentValues();
					historyValues.put("isHistory", "1");
					db.update(QUESTION_DETAILS_TABLE, historyValues, "questionsId=?", new String[]{String.valueOf(mQuestionDetails.getQuestionsId())});
				} catch (Exception e) {
					e.printStackTrace();
				}
			
			if(cur!=null)
				cur.close();

		} catch (Exception e) {
			e.printStackTrace();

		}finally {
			if(cur != null){
				cur.close();
			}
		}
	}


	
	/**
	 * DISTINCT folds snapshots identical in every column, but two snapshots of one article that
	 * differ in any flag both come back. There is no ORDER BY, and notificationStatus is not read
	 * because the table has no such column.
	 */
	public synchronized ArrayList<QuestionsDetailsModel> getLastReadDetails() throws SQLiteException {

		GetDataBase();

		ArrayList<QuestionsDetailsModel> mQuestionDetailsList= new ArrayList<QuestionsDetailsModel>();

		Cursor cur = null;
		try {
			
			cur = db.query(true, "last_read_table", null, null, null, null, null, null, null);

			if (cur.moveToFirst()) {
				do {

					QuestionsDetailsModel mGetQuestionsDetailsModel= new QuestionsDetailsModel();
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


					mQuestionDetailsList.add(mGetQuestionsDetailsModel);

				} while (cur.moveToNext());
			}
			


		} catch(Exception e)
		{
			e.printStackTrace();

		}finally {
			if(cur != null){
				cur.close();
			}
		}

		return mQuestionDetailsList;
	}

	
	
	/**
	 * Empties last_read_table entirely; errors reach the caller because there is no try.
	 */
	public synchronized void deleteLastRead() {
		GetDataBase();

		db.delete("last_read_table", null, null);
	}

	
	/**
	 * Upserts dictionary entries by dictionary_id. There is no per-item try, so any failure,
	 * including a null list, ends the loop; entries before it stay written.
	 */
	public synchronized void insertDictionaryDetails(ArrayList<DictionaryModel> mDictionaryList) {
		
		GetDataBase();

		Cursor cur = null;
		try {

			for(int i=0;i<mDictionaryList.size();i++){
				// Check Duplication
				cur = db.query(true, "dictionary_table", null, "dictionary_id=?", new String[]{String.valueOf(mDictionaryList.get(i).getDictionary_id())}, null, null, null, null);

				ContentValues cv = new ContentValues();
				cv.put("dictionary_id", mDictionaryList.get(i).getDictionary_id());
				cv.put("dictionary_category", mDictionaryList.get(i).getDictionary_category());
				cv.put("dictionary_title", mDictionaryList.get(i).getDictionary_title());
				cv.put("dictionary_description", mDictionaryList.get(i).getDictionary_description());

				// Reaching this call means the query returned a cursor, so there is no null check
				// before moveToFirst.
				if (cur.moveToFirst()) {

					db.update("dictionary_table", cv, "dictionary_id=?", new String[]{String.valueOf(mDictionaryList.get(i).getDictionary_id())});

				} else {

					db.insert("dictionary_table", null, cv);

				}
				
				if(cur!=null)
					cur.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(cur != null){
				cur.close();
			}
		}
	}

	
	/**
	 * Returns every distinct dictionary row with no ORDER BY; this query overload takes a limit,
	 * passed as null for no limit.
	 */
	public synchronized ArrayList<DictionaryModel> getDictionaryList() {
		GetDataBase();
		
		ArrayList<DictionaryModel> mDictionaryList = new ArrayList<DictionaryModel>();

		Cursor cur = null;
		try {

			cur = db
			.query(true, "dictionary_table", null, null, null, null,
					null, null, null,null);

			if (cur.moveToFirst()) {
				do {

					DictionaryModel dictionaryModel = new DictionaryModel();
					dictionaryModel.setDictionary_id(cur.getString(cur.getColumnIndex("dictionary_id")));
					dictionaryModel.setDictionary_category(cur.getString(cur.getColumnIndex("dictionary_category")));
					dictionaryModel.setDictionary_title(cur.getString(cur.getColumnIndex("dictionary_title")));
					dictionaryModel.setDictionary_description(cur.getString(cur.getColumnIndex("dictionary_description")));
					mDictionaryList.add(dictionaryModel);

				} while (cur.moveToNext());
			}


			if(cur!=null)
				cur.close();

		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(cur != null){
				cur.close();
			}
		}
		return mDictionaryList;
	}

	
	
	/**
	 * Exact dictionary_id match; insertDictionaryDetails keeps at most one row per id, so the list
	 * holds zero or one entry from that path.
	 */
	public synchronized ArrayList<DictionaryModel> getDictionaryById(String id) {
		GetDataBase();
		
		ArrayList<DictionaryModel> mDictionaryList = new ArrayList<DictionaryModel>();

		Cursor cur = null;
		try {

			cur = db
			.query(true, "dictionary_table", null, "dictionary_id=?", new String[]{String.valueOf(id)}, null,
					null, null, null,null);

			if (cur.moveToFirst()) {
				do {

					DictionaryModel dictionaryModel = new DictionaryModel();
					dictionaryModel.setDictionary_id(cur.getString(cur.getColumnIndex("dictionary_id")));
					dictionaryModel.setDictionary_category(cur.getString(cur.getColumnIndex("dictionary_category")));
					dictionaryModel.setDictionary_title(cur.getString(cur.getColumnIndex("dictionary_title")));
					dictionaryModel.setDictionary_description(cur.getString(cur.getColumnIndex("dictionary_description")));
					mDictionaryList.add(dictionaryModel);

				} while (cur.moveToNext());
			}


			if(cur!=null)
				cur.close();

		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(cur != null){
				cur.close();
			}
		}
		return mDictionaryList;
	}

	
	
	/**
	 * Title-contains search, ignoring ASCII case, over dictionary_table only.
	 */
	public synchronized ArrayList<DictionaryModel> getDictionarySearch(String keyWord)
	throws SQLiteException {

		GetDataBase();

		ArrayList<DictionaryModel> getDictionaryList= new ArrayList<DictionaryModel>();

		Cursor cur = null;
		try {

			String query = " select * from dictionary_table where  (dictionary_title LIKE ? OR dictionary_title LIKE ?)";

			cur = db.rawQuery(query, new String[]{keyWord + "%", "%" + keyWord + "%"});

			if (cur.moveToFirst()) {
				do {

					DictionaryModel dictionaryModel = new DictionaryModel();
					dictionaryModel.setDictionary_id(cur.getString(cur.getColumnIndex("dictionary_id")));
					dictionaryModel.setDictionary_category(cur.getString(cur.getColumnIndex("dictionary_category")));
					dictionaryModel.setDictionary_title(cur.getString(cur.getColumnIndex("dictionary_title")));
					dictionaryModel.setDictionary_description(cur.getString(cur.getColumnIndex("dictionary_description")));

					getDictionaryList.add(dictionaryModel);

				} while (cur.moveToNext());
			}

			if(cur!=null)
				cur.close();

		} catch(Exception e)
		{
			e.printStackTrace();

		}finally {
			if(cur != null){
				cur.close();
			}
		}

		return getDictionaryList;
	}

	
	/**
	 * Upserts quiz questions by quiz_id, stamping every item with the same status and gameType.
	 * Inserting a quiz again under a new status overwrites its stored status, which moves it
	 * between the lists that getQuizList and getQuizCompletedList return.
	 */
	public synchronized void insertQuizDetails(ArrayList<GetQuizModel> mQuizList, String status, String gameType) {
		
		GetDataBase();

		Cursor cur = null;
		try {

			for(int i=0;i<mQuizList.size();i++){
				// Check Duplication
				cur = db.query(true, "quiz_table", null, "quiz_id=?", new String[]{String.valueOf(mQuizList.get(i).getQuiz_id())}, null, null, null, null);

				ContentValues cv = new ContentValues();
				cv.put("quiz_id", mQuizList.get(i).getQuiz_id());
				cv.put("quiz_category", mQuizList.get(i).getQuiz_category());
				cv.put("quiz_question", mQuizList.get(i).getQuiz_question());
				cv.put("quiz_option1", mQuizList.get(i).getQuiz_option1());
				cv.put("quiz_option2", mQuizList.get(i).getQuiz_option2());
				cv.put("quiz_option3", mQuizList.get(i).getQuiz_option3());
				cv.put("quiz_option4", mQuizList.get(i).getQuiz_option4());
				cv.put("quiz_answer", mQuizList.get(i).getQuiz_answer());
				cv.put("quiz_hint", mQuizList.get(i).getQuiz_hint());
				cv.put("quiz_exp", mQuizList.get(i).getQuiz_exp());
				cv.put("status", status);
				// gameType arrives as text; the column's INTEGER affinity stores numeric text such
				// as "3" as the integer 3.
				cv.put("game_type", gameType);

				if (cur.moveToFirst()) {

					db.update("quiz_table", cv, "quiz_id=?", new String[]{String.valueOf(mQuizList.get(i).getQuiz_id())});

				} else {

					db.insert("quiz_table", null, cv);

				}
				
				if(cur!=null)
					cur.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(cur != null){
				cur.close();
			}
		}
	}


    /**
     * Returns every distinct quiz row with no ORDER BY; game_type is read as int, so NULL comes
     * back as 0.
     */
    public synchronized ArrayList<GetQuizModel> getQuizFullList() {
        GetDataBase();
        ArrayList<GetQuizModel> getQuizList = new ArrayList<>();
        Cursor cur = null;
        try {
            cur = db.query(true, "quiz_table", null, null, null, null, null, null, null, null);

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
            if (cur != null) {
                cur.close();
            }
        }
        return getQuizList;
    }


    public synchronized ArrayList<GetQuizModel> getQuizList(String status) {
        GetDataBase();
        ArrayList<GetQuizModel> getQuizList = new ArrayList<>();
        Cursor cur = null;
        try {
            // Returns at most ten rows with this exact status. Without ORDER BY, which ten SQLite
            // yields is not fixed: with 25 matching rows, any ten of them can come back.
            String q = "SELECT * FROM quiz_table where status=? limit 10";

            cur = db.rawQuery(q, new String[]{String.valueOf(status)});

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
                    quizModel.setGame_type(cur.getInt(cur.getColumnIndex("game_type")));
                    getQuizList.add(quizModel);
                } while (cur.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return getQuizList;
    }



    /**
     * Upserts health calculator rows by dictionary_id; the same whereArgs array serves both the
     * lookup and the update.
     */
    public synchronized void insertHealthDetails(ArrayList<GetHealthModel> healtList) {
        GetDataBase();
        Cursor cur = null;

        try {

            for (int i = 0; i < healtList.size(); i++) {
                String[] whereArgs = new String[]{String.valueOf(healtList.get(i).getDictionary_id())};
                cur = db.query(true, "health_calc_table", null, "dictionary_id=?", whereArgs, null, null, null, null);
                ContentValues cv = new ContentValues();

                cv.put("dictionary_id", healtList.get(i).getDictionary_id());
                cv.put("dictionary_title", healtList.get(i).getDictionary_title());
                cv.put("dictionary_description", healtList.get(i).getDictionary_description());
                cv.put("dictionary_added", healtList.get(i).getDictionary_added());

                if (cur.moveToFirst()) {
                    db.update("health_calc_table", cv, "dictionary_id=?", whereArgs);
                } else {
                    db.insert("health_calc_table", null, cv);
                }
                if (cur != null) {
                    cur.close();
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


    public synchronized ArrayList<GetHealthModel> getHealthList() {
        GetDataBase();
        ArrayList<GetHealthModel> getHealthList = new ArrayList<>();
        Cursor cur = null;
        try {
            cur = db.query(true, "health_calc_table", null, null, null, null, null, null, null, null);

            if (cur.moveToFirst()) {
                do {
                    GetHealthModel getHealthModel = new GetHealthModel();
                    getHealthModel.setDictionary_id(cur.getString(cur.getColumnIndex("dictionary_id")));
                    getHealthModel.setDictionary_title(cur.getString(cur.getColumnIndex("dictionary_title")));
                    getHealthModel.setDictionary_description(cur.getString(cur.getColumnIndex("dictionary_description")));
                    // dictionary_added is a TEXT column read with getLong, so numeric text
                    // converts and NULL gives 0.
                    getHealthModel.setDictionary_added(cur.getLong(cur.getColumnIndex("dictionary_added")));
                    getHealthList.add(getHealthModel);
                } while (cur.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return getHealthList;
    }


    /**
     * Title-contains search over health_calc_table, ignoring ASCII case.
     */
    public synchronized ArrayList<GetHealthModel> getHealthSearch(String keyword) throws SQLiteException {
        GetDataBase();
        ArrayList<GetHealthModel> getHealthList = new ArrayList<>();
        Cursor cur = null;

        try {
            String query = " select * from health_calc_table where  (dictionary_title LIKE ? OR dictionary_title LIKE ?)";
            cur = db.rawQuery(query, new String[]{keyword + "%", "%" + keyword + "%"});
            if (cur.moveToFirst()) {
                do {
                    GetHealthModel getHealthModel = new GetHealthModel();
                    getHealthModel.setDictionary_id(cur.getString(cur.getColumnIndex("dictionary_id")));
                    getHealthModel.setDictionary_title(cur.getString(cur.getColumnIndex("dictionary_title")));
                    getHealthModel.setDictionary_description(cur.getString(cur.getColumnIndex("dictionary_description")));
                    getHealthModel.setDictionary_added(cur.getLong(cur.getColumnIndex("dictionary_added")));
                    getHealthList.add(getHealthModel);
                } while (cur.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }

        return getHealthList;

    }


    /**
     * Exact, case-sensitive title match; a null name becomes the text "null" through
     * String.valueOf.
     */
    public synchronized ArrayList<GetHealthModel> getHealthListByName(String name) {
        GetDataBase();
        ArrayList<GetHealthModel> getHealthList = new ArrayList<>();
        Cursor cur = null;

        try {
            cur = db.query(true, "health_calc_table", null, "dictionary_title=?", new String[]{String.valueOf(name)}, null, null, null, null, null);

            if (cur.moveToFirst()) {
                do {
                    GetHealthModel getHealthModel = new GetHealthModel();
                    getHealthModel.setDictionary_id(cur.getString(cur.getColumnIndex("dictionary_id")));
                    getHealthModel.setDictionary_title(cur.getString(cur.getColumnIndex("dictionary_title")));
                    getHealthModel.setDictionary_description(cur.getString(cur.getColumnIndex("dictionary_description")));
                    getHealthModel.setDictionary_added(cur.getLong(cur.getColumnIndex("dictionary_added")));
                    getHealthList.add(getHealthModel);
                } while (cur.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return getHealthList;
    }


    /**
     * Keyed by the pair dictionary_id and dictionary_category, so id "5" under category "fruits"
     * and id "5" under "vitamins" are two separate rows.
     */
    public synchronized void insertFruitsVitaminsDetails(ArrayList<GetFruitsVitaminsModel> mFruitsVitaminsList) {
        GetDataBase();
        Cursor cur = null;

        try {

            for (int i = 0; i < mFruitsVitaminsList.size(); i++) {
                String[] whereArgs = new String[]{String.valueOf(mFruitsVitaminsList.get(i).getDictionary_id()),
                        String.valueOf(mFruitsVitaminsList.get(i).getDictionary_category())};
                cur = db.query(true, "fruits_vitamins_table", null, "dictionary_id=? AND dictionary_category=?", whereArgs, null, null, null, null);
                ContentValues cv = new ContentValues();

                cv.put("dictionary_id", mFruitsVitaminsList.get(i).getDictionary_id());
                cv.put("dictionary_category", mFruitsVitaminsList.get(i).getDictionary_category());
                cv.put("dictionary_title", mFruitsVitaminsList.get(i).getDictionary_title());
                cv.put("dictionary_description", mFruitsVitaminsList.get(i).getDictionary_description());
                cv.put("categoryRefId", mFruitsVitaminsList.get(i).getCategoryRefId());

                if (cur.moveToFirst()) {
                    db.update("fruits_vitamins_table", cv, "dictionary_id=? AND dictionary_category=?", whereArgs);
                } else {
                    db.insert("fruits_vitamins_table", null, cv);
                }
                if (cur != null) {
                    cur.close();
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
     * Returns all rows for one category; the String.valueOf wrap turns null into the text "null".
     */
    public synchronized ArrayList<GetFruitsVitaminsModel> getFruitsVitaminsList(String categoryId) {
        GetDataBase();
        ArrayList<GetFruitsVitaminsModel> getFruitsVitaminsList = new ArrayList<>();
        Cursor cur = null;
        try {
            cur = db.query(true, "fruits_vitamins_table", null, "dictionary_category=?", new String[]{String.valueOf(categoryId)}, null, null, null, null, null);

            if (cur.moveToFirst()) {
                do {
                    GetFruitsVitaminsModel getFruitsVitaminsModel = new GetFruitsVitaminsModel();
                    getFruitsVitaminsModel.setDictionary_id(cur.getString(cur.getColumnIndex("dictionary_id")));
                    getFruitsVitaminsModel.setDictionary_category(cur.getString(cur.getColumnIndex("dictionary_category")));
                    getFruitsVitaminsModel.setDictionary_title(cur.getString(cur.getColumnIndex("dictionary_title")));
                    getFruitsVitaminsModel.setDictionary_description(cur.getString(cur.getColumnIndex("dictionary_description")));
                    getFruitsVitaminsModel.setCategoryRefId(cur.getString(cur.getColumnIndex("categoryRefId")));
                    getFruitsVitaminsList.add(getFruitsVitaminsModel);
                } while (cur.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return getFruitsVitaminsList;
    }



    /**
     * Can return several rows, one for each category that shares this id.
     */
    public synchronized ArrayList<GetFruitsVitaminsModel> getFruitsVitaminsListById(String dictionaryId) {
        GetDataBase();
        ArrayList<GetFruitsVitaminsModel> getFruitsVitaminsList = new ArrayList<>();
        Cursor cur = null;
        try {
            cur = db.query(true, "fruits_vitamins_table", null, "dictionary_id=?", new String[]{String.valueOf(dictionaryId)}, null, null, null, null, null);

            if (cur.moveToFirst()) {
                do {
                    GetFruitsVitaminsModel getFruitsVitaminsModel = new GetFruitsVitaminsModel();
                    getFruitsVitaminsModel.setDictionary_id(cur.getString(cur.getColumnIndex("dictionary_id")));
                    getFruitsVitaminsModel.setDictionary_category(cur.getString(cur.getColumnIndex("dictionary_category")));
                    getFruitsVitaminsModel.setDictionary_title(cur.getString(cur.getColumnIndex("dictionary_title")));
                    getFruitsVitaminsModel.setDictionary_description(cur.getString(cur.getColumnIndex("dictionary_description")));
                    getFruitsVitaminsModel.setCategoryRefId(cur.getString(cur.getColumnIndex("categoryRefId")));
                    getFruitsVitaminsList.add(getFruitsVitaminsModel);
                } while (cur.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return getFruitsVitaminsList;
    }



    public synchronized ArrayList<GetFruitsVitaminsModel> getFruitsVitaminsSearch(String categryId, String keyword) throws SQLiteException {
        GetDataBase();
        ArrayList<GetFruitsVitaminsModel> getDictionaryList = new ArrayList<>();
        Cursor cur = null;

        try {
            // The category must match exactly; within it, the title must contain the keyword,
            // ignoring ASCII case.
            String query = " select * from fruits_vitamins_table where dictionary_category=?"
                    + " AND  (dictionary_title LIKE ? OR dictionary_title LIKE ?)";
            cur = db.rawQuery(query, new String[]{String.valueOf(categryId), keyword + "%", "%" + keyword + "%"});
            if (cur.moveToFirst()) {
                do {
                    GetFruitsVitaminsModel dictionaryModel = new GetFruitsVitaminsModel();
                    dictionaryModel.setDictionary_id(cur.getString(cur.getColumnIndex("dictionary_id")));
                    dictionaryModel.setDictionary_category(cur.getString(cur.getColumnIndex("dictionary_category")));
                    dictionaryModel.setDictionary_title(cur.getString(cur.getColumnIndex("dictionary_title")));
                    dictionaryModel.setDictionary_description(cur.getString(cur.getColumnIndex("dictionary_description")));
                    dictionaryModel.setCategoryRefId(cur.getString(cur.getColumnIndex("categoryRefId")));
                    getDictionaryList.add(dictionaryModel);
                } while (cur.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }

        return getDictionaryList;

    }


    /**
     * Upserts the page count for a PDF keyed by its name, so each name keeps one row holding the
     * latest count.
     */
    public synchronized void insertPdfDetails(String pdfName, String pageCount) {
        GetDataBase();
        Cursor cur = null;
        try {
            String[] whereArgs = new String[]{String.valueOf(pdfName)};
            cur = db.query(true, "pdf_table", null, "pdf_name=?", whereArgs, null, null, null, null);
            ContentValues cv = new ContentValues();
            cv.put("pdf_name", pdfName);
            cv.put("pdf_count", pageCount);
            if (cur.moveToFirst()) {
                db.update("pdf_table", cv, "pdf_name=?", whereArgs);
            } else {
                db.insert("pdf_table", null, cv);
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
     * Exact name lookup; from insertPdfDetails this is at most one row.
     */
    public synchronized ArrayList<GetPdfDetails> getPdfList(String name) throws SQLiteException {
        GetDataBase();
        ArrayList<GetPdfDetails> getPdfList = new ArrayList<>();
        Cursor cur = null;

        try {
            String query = " select * from pdf_table where pdf_name=?";
            cur = db.rawQuery(query, new String[]{String.valueOf(name)});
            if (cur.moveToFirst()) {
                do {
                    GetPdfDetails getPdfDetails = new GetPdfDetails();
                    getPdfDetails.setPdf_name(cur.getString(cur.getColumnIndex("pdf_name")));
                    getPdfDetails.setPdf_count(cur.getString(cur.getColumnIndex("pdf_count")));
                    getPdfList.add(getPdfDetails);
                } while (cur.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }

        return getPdfList;
    }


    //get pdf ads list from server store table
    public synchronized void insertPDFAdsDetails(List<GetAdsDetails> mPdfDetailsList) {

        Cursor cur = null;
        GetDataBase();

        try {
            if (mPdfDetailsList.size() > 0) {
                for (int i = 0; i < mPdfDetailsList.size(); i++) {
                    // Upserts each campaign by campaignId, overwriting all ten columns of an
                    // existing row.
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
                    initialValues.put("categoryTitle", mPdfDetailsList.get(i).getCategoryTitle());
                    initialValues.put("categoryUrl", mPdfDetailsList.get(i).getCategoryUrl());
                    try {
                        if (cur != null && cur.moveToFirst()) {
                            db.update("ads_table", initialValues, "campaignId=?", new String[]{String.valueOf(mPdfDetailsList.get(i).getCampaignId())});
                        } else
                            db.insert("ads_table", null, initialValues);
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
            // Not DISTINCT, so every stored campaign row is returned in storage order.
            query = " select * from ads_table";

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
                    getPdfDetails.setCategoryTitle(cur.getString(cur.getColumnIndex("categoryTitle")));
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
     * Both filters are exact; game_type is stored as an integer, and the text argument such as "2"
     * is converted by the column's affinity so it matches. An unknown pair gives an empty list.
     */
    public synchronized ArrayList<GetQuizModel> getQuizCompletedList(String status, String game_type) {
        GetDataBase();
        Cursor cur = null;
        ArrayList<GetQuizModel> getQuizList = new ArrayList<>();

        try {

            // Both arguments pass through String.valueOf, so a null status or game_type becomes
            // the text "null" and matches only rows storing that text.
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
        GetDataBase();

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
                    // apart from a stored game_type of 0.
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
                    // Mirrors insertQuestionsDetails against the widgets table, including the rule
                    // that update "0" leaves user-state flags out.
                    cur = db.query(true, QUESTION_DETAILS_WIDGETS_TABLE, null, "questionsId=?", new String[]{String.valueOf(mQuestionDetailsList.get(i).getQuestionsId())}, null, null, null, null);

                    ContentValues initialValues = new ContentValues();
                    initialValues.put("questionsId", mQuestionDetailsList.get(i).getQuestionsId());
                    initialValues.put("questionsName", mQuestionDetailsList.get(i).getQuestionsName());
                    initialValues.put("questionsOrder", mQuestionDetailsList.get(i).getQuestionsOrder());
                    initialValues.put("questionsBookname", mQuestionDetailsList.get(i).getQuestionsBookname());
                    // The widgets copy also gets an empty short description on every insert and
                    // update.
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

                    // contentVersion and questionCreated are not written because this table has no
                    // such columns.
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
            // "-1" lists every widget row, newest numeric id first, with only name, id and image
            // filled; any other status selects rows by exact notificationStatus.
            if (status.equals("-1")) {
                cur = db.query(true, QUESTION_DETAILS_WIDGETS_TABLE, null, null, null, null, null, " CAST (questionsId AS INTEGER) DESC", null);
            } else
                cur = db.query(true, QUESTION_DETAILS_WIDGETS_TABLE, null, "notificationStatus=?", new String[]{status}, null, null, " CAST (questionsId AS INTEGER) DESC", null);

            if (cur.moveToFirst()) {
                do {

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
                        // The break stops after the first, highest-id match, so a non-"-1" status
                        // yields at most one fully filled model.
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
            // An empty chapter returns ids and chapters for all articles; otherwise one chapter's.
            // Both are newest numeric id first, and a null chapter throws at isEmpty, which is
            // caught, giving an empty list.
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
     * Appends one settings row per item with no lookup, so calling it twice without
     * deleteHealthTipsDetails in between doubles the rows; getHealthTipsDetailsList's DISTINCT
     * query then folds rows identical in every column.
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

                    // Insert errors are not caught per item, so the first failure ends the loop
                    // through the outer catch.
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


    /**
     * Returns every distinct settings row with all 25 columns copied into the model.
     */
    public synchronized ArrayList<HealthTipsDetailModel> getHealthTipsDetailsList() {
        GetDataBase();
        Cursor cur = null;
        ArrayList<HealthTipsDetailModel> getHealthTipsList = new ArrayList<HealthTipsDetailModel>();
        try {
            cur = db.query(true, "health_tips_details_table", null, null, null, null, null,
                    null, null, null);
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
            if (cur != null)
                cur.close();

        }
        return getHealthTipsList;
    }


    /**
     * Clears all settings rows, usually before insertHealthTipsDetails stores a fresh set; errors
     * reach the caller.
     */
    public synchronized void deleteHealthTipsDetails() {
        GetDataBase();
        db.delete("health_tips_details_table", null, null);
    }


    /**
     * Upserts the size recorded for an audio file keyed by its path, so each path keeps one row.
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
     * Exact path lookup; from insertAudioDetails this is zero or one row.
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
     * Returns the description of the last matching row the cursor yields, "" when none matches,
     * and null if the stored text is NULL. The cast comparison lets "12" match a stored "012".
     */
    public synchronized String getQuestionShortDesc(String questionID) throws SQLiteException {
        GetDataBase();
        Cursor cur = null;
        String questionShortDes = "";
        try {
            String query = "select * from health_tips_description_table where CAST(questionsId AS INTEGER)=?";
            cur = db.rawQuery(query, new String[]{String.valueOf(questionID)});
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
     * Same upsert as insertPDFAdsDetails, keyed by campaignId, but into the separate
     * audio_mp3_table.
     */
    public synchronized void insertAudioMp3Details(List<GetAdsDetails> mAudioMp3List) {
        GetDataBase();
        Cursor cur = null;
        try {
            if (mAudioMp3List.size() > 0) {
                for (int i = 0; i < mAudioMp3List.size(); i++) {
                    cur = db.query(true, "audio_mp3_table", null, "campaignId=?",
                            new String[]{String.valueOf(mAudioMp3List.get(i).getCampaignId())}, null, null,
                            null, null);
                    ContentValues initialValues = new ContentValues();
                    initialValues.put("campaignId", mAudioMp3List.get(i).getCampaignId());
                    initialValues.put("campaignType", mAudioMp3List.get(i).getCampaignType());
                    initialValues.put("campaignCategory", mAudioMp3List.get(i).getCampaignCategory());
                    initialValues.put("campaignTitle", mAudioMp3List.get(i).getCampaignTitle());
                    initialValues.put("campaignSearchkey", mAudioMp3List.get(i).getCampaignSearchkey());
                    initialValues.put("campaignVideoThumbUrl", mAudioMp3List.get(i).getCampaignVideoThumbUrl());
                    initialValues.put("campaignURL", mAudioMp3List.get(i).getCampaignURL());
                    initialValues.put("categoryFor", mAudioMp3List.get(i).getCategoryFor());
                    initialValues.put("categoryTitle", mAudioMp3List.get(i).getCategoryTitle());
                    initialValues.put("categoryUrl", mAudioMp3List.get(i).getCategoryUrl());

                    try {
                        if (cur != null && cur.moveToFirst()) {
                            db.update("audio_mp3_table", initialValues, "campaignId=?",
                                    new String[]{String.valueOf(mAudioMp3List.get(i).getCampaignId())});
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
     * Returns every stored audio campaign row in storage order, with no DISTINCT.
     */
    public synchronized ArrayList<GetAdsDetails> getAudioMp3List() throws SQLiteException {
        GetDataBase();
        Cursor cur = null;
        ArrayList<GetAdsDetails> getAudioMp3List = new ArrayList<GetAdsDetails>();
        try {
            String query = " select * from audio_mp3_table";
            cur = db.rawQuery(query, null);
            if (cur.moveToFirst()) {
                do {
                    GetAdsDetails getAudioMp3Details = new GetAdsDetails();
                    getAudioMp3Details.setCampaignId(cur.getString(cur.getColumnIndex("campaignId")));
                    getAudioMp3Details.setCampaignType(cur.getString(cur.getColumnIndex("campaignType")));
                    getAudioMp3Details.setCampaignCategory(cur.getString(cur.getColumnIndex("campaignCategory")));
                    getAudioMp3Details.setCampaignTitle(cur.getString(cur.getColumnIndex("campaignTitle")));
                    getAudioMp3Details.setCampaignSearchkey(cur.getString(cur.getColumnIndex("campaignSearchkey")));
                    getAudioMp3Details.setCampaignVideoThumbUrl(cur.getString(cur.getColumnIndex("campaignVideoThumbUrl")));
                    getAudioMp3Details.setCampaignURL(cur.getString(cur.getColumnIndex("campaignURL")));
                    getAudioMp3Details.setCategoryFor(cur.getString(cur.getColumnIndex("categoryFor")));
                    getAudioMp3Details.setCategoryTitle(cur.getString(cur.getColumnIndex("categoryTitle")));
                    getAudioMp3Details.setCategoryUrl(cur.getString(cur.getColumnIndex("categoryUrl")));
                    getAudioMp3List.add(getAudioMp3Details);
                } while (cur.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null)
                cur.close();
        }
        return getAudioMp3List;
    }



    /**
     * Stores each id once: when a row exists the update writes the same value back, so passing
     * ["5", "5", "9"] leaves two rows, "5" and "9".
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
     * Returns the stored ids as text, largest numeric value first: "12" comes before "9".
     */
    public synchronized ArrayList<String> getQuestionIDs() {
        GetDataBase();
        Cursor cur = null;

        ArrayList<String> questionIDsList = new ArrayList<String>();
        try {
            String q = "SELECT * FROM question_id_table ORDER BY CAST(questionsId AS INTEGER) DESC";
            cur = db.rawQuery(q, null);
            if (cur.moveToFirst()) {
                do {
                    questionIDsList.add(cur.getString(cur.getColumnIndex("questionsId")));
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
     * The int is written into the SQL text inside double quotes and compared with questionsId cast
     * to an integer. The name of the last matching row is returned, or "" when none matches.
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


    public synchronized long getLastCreatedTime() {
        GetDataBase();
        Cursor cur = null;
        long questionCreated = 0;
        try {
            // The query is DISTINCT and ordered by questionCreated descending; only the first
            // row's value is read, and 0 comes back for an empty table or an error.
            cur = db.query(true, QUESTION_DETAILS_TABLE, null, null, null, null, null,
                    "questionCreated" + " DESC", null);
            if (cur.moveToFirst()) {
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
     * Uses the same id matching as getQuestionShareById, but returns models holding only the
     * bookmark and read flags, one per matching row, or an empty list.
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
