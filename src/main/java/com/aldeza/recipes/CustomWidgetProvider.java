/*
 * Drives a home-screen widget that shows one question's name and image and lets the user step
 * through a list with arrow taps. onUpdate picks the next question from the database, saves it
 * back with a new status, stores its index in the full list under "widget_position" in shared
 * preferences, and binds text, image and three click broadcasts to every widget instance. Those
 * broadcasts come back to onReceive, which moves the stored index left or right and redraws, or
 * opens DetailedActivity for the question at that index. The index lives in preferences rather
 * than in fields, so it survives between broadcasts.
 */
package com.aldeza.recipes;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.RemoteViews;

import com.aldeza.recipes.db.DBHelper;
import com.aldeza.recipes.model.QuestionsDetailsModel;

import java.io.File;
import java.util.ArrayList;

/**
 * The system builds a fresh instance of a manifest-declared receiver for each broadcast, so the
 * list and preference fields below are refilled in every callback and carry nothing from one call
 * to the next.
 */
public class CustomWidgetProvider extends AppWidgetProvider {

    /**
     * Action strings of the three click broadcasts; onUpdate puts them on the PendingIntents and
     * onReceive compares the incoming action against them.
     */
    public static String ACTION_LEFT_MENU_CLICKED = "LeftMenuClicked";
    public static String ACTION_RIGHT_MENU_CLICKED = "RightMenuClicked";
    public static String ACTION_VIEW_CLICKED = "ViewClicked";
    private DBHelper db;
    /**
     * mQuestionsList holds the query result for the question to display, mQuestionsRefreshList the
     * copies written back with a new status, and mQuestionsSwipeList the full list the arrows page
     * through.
     */
    private ArrayList<QuestionsDetailsModel> mQuestionsList = new ArrayList<>();
    private ArrayList<QuestionsDetailsModel> mQuestionsRefreshList = new ArrayList<>();
    private ArrayList<QuestionsDetailsModel> mQuestionsSwipeList = new ArrayList<>();
    private SharedPreferences mSharedPref;
    private SharedPreferences.Editor edit;

    @Override
    public void onUpdate(final Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        RemoteViews remoteViews;

        // This preference file holds "widget_position" and the "app_folder_path" used to locate
        // images.
        mSharedPref = context.getSharedPreferences("MY_PREF_NAME", Context.MODE_PRIVATE);
        edit = mSharedPref.edit();

        db = new DBHelper(context);
        mQuestionsList.clear();
        mQuestionsRefreshList.clear();
        mQuestionsSwipeList.clear();
        // The "-1" query gives the list the arrows walk through; its order defines what
        // "widget_position" means, so onReceive reads it with the same argument.
        mQuestionsSwipeList = db.getQuestionforWidgets("-1");
        // From the rows returned for "0", only the first is used: it is copied with notification
        // status "1" and saved through insertQuestionsWidgetsDetails.
        mQuestionsList = db.getQuestionforWidgets("0");
        if (mQuestionsList.size() > 0) {
            // Field-by-field copy so the saved row carries the new status while every other field
            // stays as read.
            QuestionsDetailsModel mQuestionsDetailsModel = new QuestionsDetailsModel();
            mQuestionsDetailsModel.setQuestionsId(mQuestionsList.get(0).getQuestionsId());
            mQuestionsDetailsModel.setQuestionsName(mQuestionsList.get(0).getQuestionsName());
            mQuestionsDetailsModel.setQuestionsOrder(mQuestionsList.get(0).getQuestionsOrder());
            mQuestionsDetailsModel.setQuestionsBookname(mQuestionsList.get(0).getQuestionsBookname());
            mQuestionsDetailsModel.setQuestionsChaptername(mQuestionsList.get(0).getQuestionsChaptername());
            mQuestionsDetailsModel.setQuestionsSearchKey(mQuestionsList.get(0).getQuestionsSearchKey());
            mQuestionsDetailsModel.setIsHtml(mQuestionsList.get(0).getIsHtml());
            mQuestionsDetailsModel.setVideoUrl(mQuestionsList.get(0).getVideoUrl());
            mQuestionsDetailsModel.setIsBookmark(mQuestionsList.get(0).getIsBookmark());
            mQuestionsDetailsModel.setIsRead(mQuestionsList.get(0).getIsRead());
            mQuestionsDetailsModel.setIsHistory(mQuestionsList.get(0).getIsHistory());
            mQuestionsDetailsModel.setImageUrl(mQuestionsList.get(0).getImageUrl());
            mQuestionsDetailsModel.setNotificationStatus("1");
            mQuestionsRefreshList.add(mQuestionsDetailsModel);
            db.insertQuestionsWidgetsDetails(mQuestionsRefreshList, "1");
        } else {
            // Every question has been shown: reset them all and start over
            mQuestionsList.clear();
            mQuestionsRefreshList.clear();
            // All rows returned for "1" are rewritten with status "0" in a single insert call; the
            // "0" query below is then repeated so this same update still gets a question to show.
            mQuestionsList = db.getQuestionforWidgets("1");
            for (int i = 0; i < mQuestionsList.size(); i++) {
                QuestionsDetailsModel mQuestionsDetailsModel = new QuestionsDetailsModel();
                mQuestionsDetailsModel.setQuestionsId(mQuestionsList.get(i).getQuestionsId());
                mQuestionsDetailsModel.setQuestionsName(mQuestionsList.get(i).getQuestionsName());
                mQuestionsDetailsModel.setQuestionsOrder(mQuestionsList.get(i).getQuestionsOrder());
                mQuestionsDetailsModel.setQuestionsBookname(mQuestionsList.get(i).getQuestionsBookname());
                mQuestionsDetailsModel.setQuestionsChaptername(mQuestionsList.get(i).getQuestionsChaptername());
                mQuestionsDetailsModel.setQuestionsSearchKey(mQuestionsList.get(i).getQuestionsSearchKey());
                mQuestionsDetailsModel.setIsHtml(mQuestionsList.get(i).getIsHtml());
                mQuestionsDetailsModel.setVideoUrl(mQuestionsList.get(i).getVideoUrl());
                mQuestionsDetailsModel.setIsBookmark(mQuestionsList.get(i).getIsBookmark());
                mQuestionsDetailsModel.setIsRead(mQuestionsList.get(i).getIsRead());
                mQuestionsDetailsModel.setIsHistory(mQuestionsList.get(i).getIsHistory());
                mQuestionsDetailsModel.setImageUrl(mQuestionsList.get(i).getImageUrl());
                mQuestionsDetailsModel.setNotificationStatus("0");
                mQuestionsRefreshList.add(mQuestionsDetailsModel);
            }
            db.insertQuestionsWidgetsDetails(mQuestionsRefreshList, "1");


            mQuestionsList.clear();
            mQuestionsRefreshList.clear();
            mQuestionsList = db.getQuestionforWidgets("0");
            if (mQuestionsList.size() > 0) {
                QuestionsDetailsModel mQuestionsDetailsModel = new QuestionsDetailsModel();
                mQuestionsDetailsModel.setQuestionsId(mQuestionsList.get(0).getQuestionsId());
                mQuestionsDetailsModel.setQuestionsName(mQuestionsList.get(0).getQuestionsName());
                mQuestionsDetailsModel.setQuestionsOrder(mQuestionsList.get(0).getQuestionsOrder());
                mQuestionsDetailsModel.setQuestionsBookname(mQuestionsList.get(0).getQuestionsBookname());
                mQuestionsDetailsModel.setQuestionsChaptername(mQuestionsList.get(0).getQuestionsChaptername());
                mQuestionsDetailsModel.setQuestionsSearchKey(mQuestionsList.get(0).getQuestionsSearchKey());
                mQuestionsDetailsModel.setIsHtml(mQuestionsList.get(0).getIsHtml());
                mQuestionsDetailsModel.setVideoUrl(mQuestionsList.get(0).getVideoUrl());
                mQuestionsDetailsModel.setIsBookmark(mQuestionsList.get(0).getIsBookmark());
                mQuestionsDetailsModel.setIsRead(mQuestionsList.get(0).getIsRead());
                mQuestionsDetailsModel.setIsHistory(mQuestionsList.get(0).getIsHistory());
                mQuestionsDetailsModel.setImageUrl(mQuestionsList.get(0).getImageUrl());
                mQuestionsDetailsModel.setNotificationStatus("1");
                mQuestionsRefreshList.add(mQuestionsDetailsModel);
                db.insertQuestionsWidgetsDetails(mQuestionsRefreshList, "1");
            }

        }
        // With no question stored yet the widget keeps its layout until an update finds one.
        if (mQuestionsList.size() == 0) {
            return;
        }

        // Finds the shown question's index in the swipe list by id and stores it, so the first
        // arrow tap moves on from this question. If the id occurs more than once the last match
        // wins; if it is absent, the stored index keeps its old value.
        for (int i = 0; i < mQuestionsSwipeList.size(); i++) {
            if (mQuestionsSwipeList.get(i).getQuestionsId().equals(mQuestionsList.get(0).getQuestionsId())) {
                edit.putInt("widget_position", i).commit();
            }
        }

        final ComponentName thisWidget = new ComponentName(context, CustomWidgetProvider.class);

        // Asks for every instance id of this provider instead of using appWidgetIds, so each
        // placed widget is redrawn with the same question.
        for (int widgetId : appWidgetManager.getAppWidgetIds(thisWidget)) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
            remoteViews.setTextViewText(R.id.mTxtDetailBookName, mQuestionsList.get(0).getQuestionsName());
            // The file name is the URL text after its last '/', with spaces written as %20.
            // Example: an image URL ending in "/img/my dish.jpg" gives "my%20dish.jpg".
            int index = mQuestionsList.get(0).getImageUrl()
                    .replace(" ", "%20").replace("'", "\\'")
                    .lastIndexOf('/');

            String filepathExtension = mQuestionsList.get(0).getImageUrl()
                    .replace(" ", "%20").substring(index + 1);
            // Images are looked up in a dot-prefixed folder at the root of external storage, named
            // by "app_folder_path" (default "Medicine"), under "Images"; when that file does not
            // exist the launcher icon is shown instead.
            File imgFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/." + mSharedPref.getString("app_folder_path", "Medicine") + "/Images/" + filepathExtension);
            if (imgFile.exists()) {
                Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.toString());
                remoteViews.setImageViewBitmap(R.id.mImgDetailBook, myBitmap);

            } else {
                remoteViews.setImageViewResource(R.id.mImgDetailBook, R.mipmap.ic_launcher);

            }

            // Each click comes back to this provider as a broadcast; the distinct actions and
            // request codes 0, 1 and 2 keep the three PendingIntents from being treated as one.
            Intent intentDetail = new Intent(context, CustomWidgetProvider.class);
            intentDetail.setAction(ACTION_VIEW_CLICKED);
            PendingIntent pendingIntentDetail = PendingIntent.getBroadcast(context, 0, intentDetail, 0);
            remoteViews.setOnClickPendingIntent(R.id.mLinearParentChapter, pendingIntentDetail);

            Intent intentLeft = new Intent(context, CustomWidgetProvider.class);
            intentLeft.setAction(ACTION_LEFT_MENU_CLICKED);
            PendingIntent pendingIntentLeft = PendingIntent.getBroadcast(context, 1, intentLeft, 0);
            remoteViews.setOnClickPendingIntent(R.id.imgLeftArrow, pendingIntentLeft);

            Intent intentRight = new Intent(context, CustomWidgetProvider.class);
            intentRight.setAction(ACTION_RIGHT_MENU_CLICKED);
            PendingIntent pendingIntentRight = PendingIntent.getBroadcast(context, 2, intentRight, 0);
            remoteViews.setOnClickPendingIntent(R.id.imgRightArrow, pendingIntentRight);

            appWidgetManager.updateAppWidget(widgetId, remoteViews);

        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // super.onReceive dispatches the standard widget broadcasts, including updates to
        // onUpdate; those actions match none of the branches below, so only the three click
        // actions do further work here.
        super.onReceive(context, intent);
        mSharedPref = context.getSharedPreferences("MY_PREF_NAME", Context.MODE_PRIVATE);
        edit = mSharedPref.edit();

        db = new DBHelper(context);
        mQuestionsSwipeList.clear();
        // Reloaded on every broadcast because fields do not survive between them; the stored index
        // is applied to this freshly read list.
        mQuestionsSwipeList = db.getQuestionforWidgets("-1");
        if (intent.getAction().equals(ACTION_LEFT_MENU_CLICKED)) {
            // Left arrow: the index drops by one and is clamped at 0. Example: at 0 it becomes -1,
            // is reset to 0, and the first question is redrawn.
            if (mSharedPref.getInt("widget_position", 0) >= 0) {
                edit.putInt("widget_position", mSharedPref.getInt("widget_position", 0) - 1).commit();
                if (mSharedPref.getInt("widget_position", 0) == -1) {
                    edit.putInt("widget_position", 0).commit();
                }

                // Builds a fresh layout holding only name and image and pushes it to all instances
                // of this provider.
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
                views.setTextViewText(R.id.mTxtDetailBookName, mQuestionsSwipeList.get(mSharedPref.getInt("widget_position", 0)).getQuestionsName());
                // Same file-name and folder rule as in onUpdate, applied to the question at the
                // stored index.
                int index = mQuestionsSwipeList.get(mSharedPref.getInt("widget_position", 0)).getImageUrl()
                        .replace(" ", "%20").replace("'", "\\'")
                        .lastIndexOf('/');

                String filepathExtension = mQuestionsSwipeList.get(mSharedPref.getInt("widget_position", 0)).getImageUrl()
                        .replace(" ", "%20").substring(index + 1);

                File imgFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/." + mSharedPref.getString("app_folder_path", "Medicine") + "/Images/" + filepathExtension);
                if (imgFile.exists()) {
                    Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.toString());
                    views.setImageViewBitmap(R.id.mImgDetailBook, myBitmap);

                } else {
                    views.setImageViewResource(R.id.mImgDetailBook, R.mipmap.ic_launcher);

                }

                ComponentName componentName = new ComponentName(context, CustomWidgetProvider.class);
                int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
                appWidgetManager.updateAppWidget(appWidgetIds, views);


            }
        } else if (intent.getAction().equals(ACTION_RIGHT_MENU_CLICKED)) {
            // Right arrow: moves forward only while the stored index is inside the list, then
            // clamps at the last item. Example: with 5 items at index 4, it becomes 5, which is
            // reset to 4.
            if (mSharedPref.getInt("widget_position", 0) >= 0 && mSharedPref.getInt("widget_position", 0) < mQuestionsSwipeList.size()) {
                edit.putInt("widget_position", mSharedPref.getInt("widget_position", 0) + 1).commit();

                if (mSharedPref.getInt("widget_position", 0) >= mQuestionsSwipeList.size()) {
                    edit.putInt("widget_position", mQuestionsSwipeList.size() - 1).commit();
                }
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
                views.setTextViewText(R.id.mTxtDetailBookName, mQuestionsSwipeList.get(mSharedPref.getInt("widget_position", 0)).getQuestionsName());
                // Same file-name and folder rule as in onUpdate.
                int index = mQuestionsSwipeList.get(mSharedPref.getInt("widget_position", 0)).getImageUrl()
                        .replace(" ", "%20").replace("'", "\\'")
                        .lastIndexOf('/');

                String filepathExtension = mQuestionsSwipeList.get(mSharedPref.getInt("widget_position", 0)).getImageUrl()
                        .replace(" ", "%20").substring(index + 1);

                File imgFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/." + mSharedPref.getString("app_folder_path", "Medicine") + "/Images/" + filepathExtension);
                if (imgFile.exists()) {
                    Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.toString());
                    views.setImageViewBitmap(R.id.mImgDetailBook, myBitmap);

                } else {
                    views.setImageViewResource(R.id.mImgDetailBook, R.mipmap.ic_launcher);

                }

                ComponentName componentName = new ComponentName(context, CustomWidgetProvider.class);
                int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
                appWidgetManager.updateAppWidget(appWidgetIds, views);
            }
        } else if (intent.getAction().equals(ACTION_VIEW_CLICKED)) {
            // Opens the detail screen for the question at the stored index, so it matches what the
            // arrows last showed; FLAG_ACTIVITY_NEW_TASK is required because a receiver's context
            // has no activity task to start into.
            Intent intentDetail = new Intent(context, DetailedActivity.class);
            intentDetail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentDetail.putExtra("from_notification", context.getResources().getString(R.string.app_name));
            intentDetail.putExtra("questionId", mQuestionsSwipeList.get(mSharedPref.getInt("widget_position", 0)).getQuestionsId());
            intentDetail.putExtra("mPosition", 0);
            context.startActivity(intentDetail);
        }
    }
}
