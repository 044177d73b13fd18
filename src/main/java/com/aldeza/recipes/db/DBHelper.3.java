package com.aldeza.recipes.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import com.aldeza.recipes.model.ImageGalleryModel;
import com.aldeza.recipes.model.QuestionsDetailsModel;
import com.aldeza.recipes.model.TrendingModel;
import com.aldeza.recipes.model.VideoGalleryModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Each insert method here is an upsert keyed on one column: a matching row is updated, otherwise a
 * new row is inserted. Errors inside the try blocks are printed and swallowed, never rethrown to
 * the caller.
 */
public class DBHelper extends SQLiteOpenHelper {
    /**
     * This field is static, so every DBHelper instance shares it, while synchronized on the
     * methods locks only the instance it is called on.
     */
    private static SQLiteDatabase db;
    private static String QUESTION_DETAILS_TABLE = "question_details_table";


    /**
     * Each item is checked against the table, then updated or inserted. A null list throws inside
     * the try, is printed, and nothing is written.
     */
    public synchronized void insertQuestionsDetailsNoUpdate(List<QuestionsDetailsModel> mQuestionDetailsList) {
        GetDataBase();
        Cursor cur = null;
        try {
            // An empty list writes nothing. The loop alone would give the same result.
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


                    // Only a failing update or insert is caught here, which skips that one item
                    // and goes on with the rest. A throw from the query or a getter above reaches
                    // the outer catch and ends the whole loop, and the items already written stay
                    // written.
                    try {
                        if (cur != null && cur.moveToFirst()) {
                            String whereUpd = "questionsId=?";
                            // The update values lack isBookmark, isRead, isHistory and
                            // notificationStatus, so a refresh leaves what the user set on an
                            // existing row untouched.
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
            // By now cur holds the last cursor, which the inner finally has usually closed
            // already. Closing it again does nothing, so this only matters when the throw came
            // before the inner try.
            if (cur != null) {
                cur.close();
            }
        }

    }

    /**
     * Upserts share links keyed on questionsId. Unlike the other insert methods there is no size
     * check, but an empty list still writes nothing.
     */
    public synchronized void insertShareDetails(List<QuestionsDetailsModel> mShareList) {
        GetDataBase();
        Cursor cur = null;
        try {
            for (int i = 0; i < mShareList.size(); i++) {
                String where = "questionsId=?";
                // Share rows live in share_table, separate from the question details table, so a
                // question can have a link before or after its details arrive.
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
     * Returns the quickLinkUrl stored for questionId. It returns "" when there is no row or the
     * read fails, and null when the stored value is NULL.
     */
    public synchronized String getShareURL(int questionId) {
        GetDataBase();
        Cursor cur = null;
        String mShareUrl = "";
        try {
            String where = "questionsId=?";
            cur = db.query(true, "share_table", null, where, new String[]{String.valueOf(questionId)}, null, null, null, null);

            // getColumnIndex gives -1 for a missing column, and getString then throws. That is
            // caught, and "" is returned.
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
     * Upserts trending keywords keyed on trendingName.
     */
    public synchronized void insertTrendingKeywords(List<TrendingModel> mTrendingList) {
        GetDataBase();
        Cursor cur = null;
        try {

            if (mTrendingList.size() > 0) {
                for (int i = 0; i < mTrendingList.size(); i++) {
                    String where = "trendingName=?";
                    // Rows are matched on trendingName, not trendingId. An incoming item whose
                    // name already exists overwrites that row, including its trendingId, and two
                    // items with the same name in one list leave only the later one.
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
     * Returns every trending row. The list is empty when the table is empty.
     */
    public synchronized ArrayList<TrendingModel> getTrendingList() throws SQLiteException {
        GetDataBase();
        ArrayList<TrendingModel> mTrendingList = new ArrayList<TrendingModel>();

        Cursor cur = null;
        try {
            // distinct is true with all columns selected, so only rows identical in every column
            // collapse into one.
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
            // A throw partway through the rows leaves the list holding the rows read so far, and
            // that partial list is returned.
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }

        return mTrendingList;
    }

    /**
     * Returns trending rows whose name contains keyword, or an empty list when none match or an
     * error occurs.
     */
    public synchronized ArrayList<TrendingModel> getTrendingSearchList(String keyword) throws SQLiteException {
        GetDataBase();
        ArrayList<TrendingModel> mTrendingList = new ArrayList<TrendingModel>();

        Cursor cur = null;
        try {
            String sql = " select * from trending_table where  " +
                    "(trendingName LIKE ? OR " +
                    "trendingName LIKE ?)";

            // For keyword "pa" the patterns are "pa%" and "%pa%". Every name matching the first
            // also matches the second, so the result equals the second pattern alone. A % or _
            // inside keyword acts as a wildcard, and a null keyword becomes the text "null".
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
     * Upserts image gallery rows keyed on galleryId.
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
     * Returns the image gallery rows for one galleryId, or all rows when galleryId is empty.
     */
    public synchronized ArrayList<ImageGalleryModel> getImageGalleryList(String galleryId) throws SQLiteException {
        GetDataBase();
        ArrayList<ImageGalleryModel> mImageGalleryList = new ArrayList<ImageGalleryModel>();

        Cursor cur = null;
        try {
            // An empty galleryId selects every row. A null galleryId throws here, which is caught,
            // and an empty list is returned.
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
     * Upserts video gallery rows keyed on galleryId, including the thumbnail URL that image rows
     * do not have.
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
     * Returns every video gallery row, or the rows read before an error.
     */
    public synchronized ArrayList<VideoGalleryModel> getVideoGalleryList() throws SQLiteException {
        GetDataBase();
        ArrayList<VideoGalleryModel> mImageGalleryList = new ArrayList<VideoGalleryModel>();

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
                    mImageGalleryList.add(mGetVideoGalleryModel);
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
}
