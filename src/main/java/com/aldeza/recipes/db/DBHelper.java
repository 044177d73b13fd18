package com.aldeza.recipes.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import com.aldeza.recipes.model.QuestionsDetailsModel;

import java.util.ArrayList;

/**
 * Opens the app's SQLite file and reads question rows from it. Tables are created by createTable
 * rather than onCreate. Reads go through the static db, not through this helper's own connection.
 */
public class DBHelper extends SQLiteOpenHelper {
    // Path and file name of the application database
    private static String DATABASE_PATH = "/data/data/com.aldeza.recipes/databases/";
    /**
     * Raising dbVersion makes the next construction run onUpgrade, which drops the question
     * details table.
     */
    private static String DATABASE_NAME = "homemedicine.db";
    // Data base version
    private static int dbVersion = 5;
    // Instance
    private static DBHelper instance = null;
    /**
     * One connection shared by every instance and by the static methods. It is opened apart from
     * this helper's own connection, so closing the helper does not close it.
     */
    private static SQLiteDatabase db;
    // Table Name
    private static String QUESTION_DETAILS_TABLE = "question_details_table";
    private static String QUESTION_DETAILS_IMAGE_TABLE = "question_details_image_table";
    private static final String ADD_NOTES_TABLE = "add_notes_table";
    private static String BOOK_DETAILS_TABLE = "book_details_table";
    private static String MYCLIPPINGS_TABLE = "my_clippings_table";
    private static String QUESTION_DETAILS_WIDGETS_TABLE = "question_details_widgets_table";

    private static final String TRENDING_TABLE = "trending_table";
    private static final String IMAGE_GALLERY_TABLE = "image_gallery_table";
    private static final String VIDEO_GALLERY_TABLE = "video_gallery_table";
    private static final String LAST_READ_TABLE = "last_read_table";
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
    private static final String SHARE_TABLE = "share_table";
    private static final String HEALTH_TIPS_DESCRIPTION_TABLE = "health_tips_description_table";
    private static final String QUESTION_ID_TABLE = "question_id_table";
    private static Context dbContext;

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, dbVersion);
        dbContext = context;
        // Opening here makes the framework create the file and run onCreate or onUpgrade during
        // construction, so the file exists before OpenDataBase opens it by path.
        this.getReadableDatabase();
        this.getWritableDatabase();

    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    /**
     * onCreate is empty, so these tables exist only after this runs. It writes through the static
     * db, so GetDataBase or OpenDataBase must have set db first, or the first execSQL throws a
     * NullPointerException. Every statement is CREATE IF NOT EXISTS, so running it again keeps
     * existing tables and their rows as they are, even if a column list here has changed.
     */
    public void createTable() {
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

        // milliseconds is the primary key, so two reminders with the same millisecond value cannot
        // both be stored. The second insert fails on the constraint.
        db.execSQL("CREATE TABLE IF NOT EXISTS "
                + REMINDERS_TABLE
                + " (date text, month text, year text, hour text, minutes text, am_pm text, title text, milliseconds Long primary key );");


        db.execSQL("CREATE TABLE IF NOT EXISTS "
                + LAST_READ_TABLE
                + " (questionsId TEXT, questionsName TEXT, questionsOrder TEXT, questionsBookname TEXT, questionsShortDes TEXT, questionsChaptername TEXT, questionsSearchKey TEXT, isHtml TEXT, videoUrl TEXT, isBookmark TEXT, isRead TEXT, isHistory TEXT, imageUrl TEXT );");

        db.execSQL("CREATE TABLE IF NOT EXISTS "
                + DICTIONARY_TABLE
                + " (dictionary_id text, dictionary_category text, dictionary_title text, dictionary_description text );");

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

        db.execSQL("CREATE TABLE IF NOT EXISTS "
                + QUESTION_DETAILS_WIDGETS_TABLE
                + " (questionsId TEXT, questionsName TEXT, questionsOrder TEXT, questionsBookname TEXT, questionsShortDes TEXT, questionsChaptername TEXT, questionsSearchKey TEXT, isHtml TEXT, videoUrl TEXT, isBookmark TEXT, isRead TEXT, isHistory TEXT, imageUrl TEXT, notificationStatus TEXT );");

        db.execSQL("CREATE TABLE IF NOT EXISTS "
                + HEALTH_CALC_TABLE
                + " (dictionary_id text, dictionary_title text, dictionary_description text, dictionary_added text );");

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

        db.execSQL("CREATE TABLE IF NOT EXISTS "
                + SHARE_TABLE
                + " (questionsId INTEGER, quickLinkUrl text );");

        db.execSQL("CREATE TABLE IF NOT EXISTS " + HEALTH_TIPS_DESCRIPTION_TABLE + " (questionsId text, questionsShortDes text );");

        db.execSQL("CREATE TABLE IF NOT EXISTS " + QUESTION_ID_TABLE + " (questionsId text );");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the question details table is dropped; every other table keeps its rows. The
        // dropped table comes back only when createTable runs again. Until then the readers below
        // fail inside their try and return an empty list.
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
            // The absolute path must name the same file the helper creates under DATABASE_NAME.
            // OPEN_READWRITE has no create flag, so if no file is there the open fails and db
            // stays null.
            db = SQLiteDatabase.openDatabase(DATABASE_PATH + DATABASE_NAME,
                    null, SQLiteDatabase.OPEN_READWRITE);
        } catch (Exception ex) {
            // Errors are only printed, not rethrown. A caller can tell the open failed only
            // because db is still null, or still holds an earlier connection.
            ex.printStackTrace();
        }
    }

    /**
     * Opens lazily on first use. If opening failed, db is still null and null is returned. The
     * readers below then hit a NullPointerException inside their try and return an empty list.
     */
    public static SQLiteDatabase GetDataBase() {
        if (db == null) {
            OpenDataBase();
        }
        return db;
    }

    /**
     * Rows come newest first, with questionsId read as a number because the column is TEXT. Sorted
     * as text, "9" would come before "10". Example: start 20, count 10 returns the 21st to 30th
     * rows in that order. Any start other than -1 is used as the offset.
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
            cur = db.rawQuery(q, null);

            if (cur.moveToFirst()) {
                do {
                    QuestionsDetailsModel mGetQuestionsDetailsModel = new QuestionsDetailsModel();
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
                    // contentVersion and questionCreated are TEXT columns read as numbers. Numeric
                    // text is converted, and NULL or non-numeric text reads as 0.
                    mGetQuestionsDetailsModel.setContentVersion(cur.getInt(cur
                            .getColumnIndex("contentVersion")));
                    mGetQuestionsDetailsModel.setQuestionCreated(cur.getLong(cur
                            .getColumnIndex("questionCreated")));
                    mQuestionDetailsList.add(mGetQuestionsDetailsModel);
                } while (cur.moveToNext());
            }


        } catch (Exception e) {
            // Any error ends the loop here, including a missing column, where getColumnIndex gives
            // -1. Rows read before the error are still returned, so the list may be partial.
            e.printStackTrace();
        } finally {
            if (cur != null)
                cur.close();
        }
        return mQuestionDetailsList;
    }

    /**
     * Sets only the id, name, chapter name and image URL of each model; other fields are not set
     * here.
     */
    public synchronized ArrayList<QuestionsDetailsModel> getQuestionDetailsImage(String chapterName) throws SQLiteException {
        GetDataBase();
        ArrayList<QuestionsDetailsModel> mQuestionDetailsList = new ArrayList<QuestionsDetailsModel>();

        Cursor cur = null;
        try {

            // An empty name lists all rows. A null name throws inside the try and yields an empty
            // list.
            if (chapterName.isEmpty()) {
                String q = "SELECT * FROM " + QUESTION_DETAILS_TABLE + " ORDER BY CAST(questionsId AS INTEGER) DESC";
                cur = db.rawQuery(q, null);
            } else {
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
     * An empty name lists every row, newest first. Otherwise it returns the rows whose name
     * contains the text. Every row that matches the prefix pattern also matches the contains
     * pattern, so that pattern decides the result.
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
                // This branch has no ORDER BY, so matches come in whatever order SQLite returns
                // them. A % or _ in questionName acts as a LIKE wildcard. SQLite's LIKE ignores
                // case for ASCII letters, so "gin" matches both "Ginger tea" and "Fresh ginger".
                Query = " select * from " + QUESTION_DETAILS_TABLE + " where "
                        + " (questionsName LIKE ? OR questionsName LIKE ?)";
                args = new String[]{questionName + "%", "%" + questionName + "%"};
            }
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
     * Returns a list of at most one model: the row with the highest questionsId whose
     * notificationStatus equals status. A null status cannot be bound as an argument, so the
     * exception is caught and the list is empty. DISTINCT across all columns only drops rows that
     * are the same in every column.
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

}
