/*
 * Responds to the daily alarm broadcast by showing one question as a notification. onReceive asks
 * the database for questions using "0", the status value this code treats as not yet notified. If
 * none come back, it rebuilds every question from getQuestionDetailsImage("") with status "0",
 * writes them back, and queries again, so the questions cycle round. SendNotificationTask
 * downloads the first question's image and rewrites that question with status "1". It then posts
 * notification 100, which opens DetailedActivity for that question. The task reads mQuestionList,
 * so it depends on onReceive having filled that list first.
 */
package com.aldeza.recipes;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.aldeza.recipes.db.DBHelper;
import com.aldeza.recipes.model.QuestionsDetailsModel;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class NotificationReceiver extends BroadcastReceiver {

    /**
     * Shared between onReceive and SendNotificationTask. Its first element is the question being
     * notified.
     */
    private ArrayList<QuestionsDetailsModel> mQuestionList = new ArrayList<QuestionsDetailsModel>();
    private DBHelper db;
    @Override
    public void onReceive(Context context, Intent intent) {
        //create database instance
        db = new DBHelper(context);
        mQuestionList.clear();
        // Only the first row returned is used, and its image URL is what the task downloads.
        mQuestionList = db.getQuestionforNotification("0");
        if (mQuestionList.size() > 0){
            new SendNotificationTask(context).execute(mQuestionList.get(0).getImageUrl());
        }else {
            // Reached when the query returns nothing. The questions returned by
            // getQuestionDetailsImage("") become the base for the reset.
            mQuestionList = db.getQuestionDetailsImage("");
            ArrayList<QuestionsDetailsModel> mQuestionDetailList = new ArrayList<QuestionsDetailsModel>();
            for (int i = 0; i < mQuestionList.size(); i++) {
                // Loads the detail rows for each question id and copies only the first row of
                // each.
                ArrayList<QuestionsDetailsModel> mQuestionDetailListById = db.getQuestionDetailsClips(mQuestionList.get(i).getQuestionsId());
                //create object of QuestionsDetailsModel class and add it to list
                QuestionsDetailsModel mQuestionsDetailsModel = new QuestionsDetailsModel();
                mQuestionsDetailsModel.setQuestionsId(mQuestionDetailListById.get(0).getQuestionsId());
                mQuestionsDetailsModel.setQuestionsName(mQuestionDetailListById.get(0).getQuestionsName());
                mQuestionsDetailsModel.setQuestionsOrder(mQuestionDetailListById.get(0).getQuestionsOrder());
                mQuestionsDetailsModel.setQuestionsBookname(mQuestionDetailListById.get(0).getQuestionsBookname());
                mQuestionsDetailsModel.setQuestionsChaptername(mQuestionDetailListById.get(0).getQuestionsChaptername());
                mQuestionsDetailsModel.setQuestionsSearchKey(mQuestionDetailListById.get(0).getQuestionsSearchKey());
                mQuestionsDetailsModel.setIsHtml(mQuestionDetailListById.get(0).getIsHtml());
                mQuestionsDetailsModel.setVideoUrl(mQuestionDetailListById.get(0).getVideoUrl());
                mQuestionsDetailsModel.setIsBookmark(mQuestionDetailListById.get(0).getIsBookmark());
                mQuestionsDetailsModel.setIsRead(mQuestionDetailListById.get(0).getIsRead());
                mQuestionsDetailsModel.setIsHistory(mQuestionDetailListById.get(0).getIsHistory());
                mQuestionsDetailsModel.setImageUrl(mQuestionDetailListById.get(0).getImageUrl());
                // Every copied question gets status "0", the value the notification query is
                // given. This is what starts a new cycle through the questions.
                mQuestionsDetailsModel.setNotificationStatus("0");
                mQuestionsDetailsModel.setContentVersion(mQuestionDetailListById.get(0).getContentVersion());
                mQuestionsDetailsModel.setQuestionCreated(mQuestionDetailListById.get(0).getQuestionCreated());
                mQuestionDetailList.add(mQuestionsDetailsModel);
            }
            db.insertQuestionsDetails(mQuestionDetailList, "1");

            // Retries the query once after the reset. If it is still empty, no notification is
            // shown for this alarm.
            mQuestionList = db.getQuestionforNotification("0");
            if (mQuestionList.size() > 0) {
                new SendNotificationTask(context).execute(mQuestionList.get(0).getImageUrl());
            }
        }
    }

    /**
     * Downloads the question image in the background, then updates the database and posts the
     * notification on the main thread.
     */
    private class SendNotificationTask extends AsyncTask<String,Void,Bitmap>{

        /**
         * The receiver's Context, kept for the database-independent calls in onPostExecute:
         * resources, intents and system services.
         */
        Context ctx;
        public SendNotificationTask(Context context){
            ctx = context;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // Stays null on any failure, such as a bad or empty URL, a network error or
            // undecodable data.
            Bitmap bitmap = null;
            try {
                URL url = new URL(params[0]);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setDoInput(true);
                httpURLConnection.connect();
                InputStream inputStream = httpURLConnection.getInputStream();
                bitmap = BitmapFactory.decodeStream(inputStream);
            }catch (Exception e){
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // Runs on the main thread once the download has finished or failed, so a failed image
            // still produces a notification.
            super.onPostExecute(result);
            //mark the question as notified in the local database
            ArrayList<QuestionsDetailsModel> mQuestionDetailList = new ArrayList<QuestionsDetailsModel>();

            // Every field is copied from the first queried question, so only the notification
            // status changes, to "1".
            QuestionsDetailsModel mQuestionsDetailsModel = new QuestionsDetailsModel();
            mQuestionsDetailsModel.setQuestionsId(mQuestionList.get(0).getQuestionsId());
            mQuestionsDetailsModel.setQuestionsName(mQuestionList.get(0).getQuestionsName());
            mQuestionsDetailsModel.setQuestionsOrder(mQuestionList.get(0).getQuestionsOrder());
            mQuestionsDetailsModel.setQuestionsBookname(mQuestionList.get(0).getQuestionsBookname());
            mQuestionsDetailsModel.setQuestionsChaptername(mQuestionList.get(0).getQuestionsChaptername());
            mQuestionsDetailsModel.setQuestionsSearchKey(mQuestionList.get(0).getQuestionsSearchKey());
            mQuestionsDetailsModel.setIsHtml(mQuestionList.get(0).getIsHtml());
            mQuestionsDetailsModel.setVideoUrl(mQuestionList.get(0).getVideoUrl());
            mQuestionsDetailsModel.setIsBookmark(mQuestionList.get(0).getIsBookmark());
            mQuestionsDetailsModel.setIsRead(mQuestionList.get(0).getIsRead());
            mQuestionsDetailsModel.setIsHistory(mQuestionList.get(0).getIsHistory());
            mQuestionsDetailsModel.setImageUrl(mQuestionList.get(0).getImageUrl());
            mQuestionsDetailsModel.setNotificationStatus("1");
            mQuestionsDetailsModel.setContentVersion(mQuestionList.get(0).getContentVersion());
            mQuestionsDetailsModel.setQuestionCreated(mQuestionList.get(0).getQuestionCreated());
            mQuestionDetailList.add(mQuestionsDetailsModel);
            db.insertQuestionsDetails(mQuestionDetailList,"1");

            RemoteViews remoteViews = new RemoteViews(ctx.getPackageName(), R.layout.custom_notification);

            Intent notificationIntent = new Intent(ctx, DetailedActivity.class);
            // DetailedActivity receives the app-name string under from_notification, the question
            // id and a position of 0.
            notificationIntent.putExtra("from_notification",ctx.getResources().getString(R.string.app_name));
            notificationIntent.putExtra("questionId",mQuestionList.get(0).getQuestionsId());
            notificationIntent.putExtra("mPosition",0);
            // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with request
            // code 0, so tapping opens the question shown most recently.
            PendingIntent pIntent = PendingIntent.getActivity(ctx, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx)
                    .setSmallIcon(R.drawable.ic_notification_icon)
                    .setTicker("Custom Notification Ticker")
                    .setAutoCancel(true)
                    .setContentIntent(pIntent)
                    .setContent(remoteViews)
                    .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                    .setSound(sound)
                    .setLights(Color.RED, 3000, 3000);

            // This layout has a single image view here. The launcher icon fills it when the
            // download returned null.
            if (result == null){
                remoteViews.setImageViewResource(R.id.mImgNotification,R.mipmap.ic_launcher);
            }else {
                remoteViews.setImageViewBitmap(R.id.mImgNotification,result);
            }
            // The title is always the app name, and the body is the question's name.
            remoteViews.setTextViewText(R.id.mTxtNotificationTitle,ctx.getResources().getString(R.string.app_name));
            remoteViews.setTextViewText(R.id.mTxtNotification,mQuestionList.get(0).getQuestionsName());
            NotificationManager notificationmanager = (NotificationManager)ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            // Id 100 makes each daily notification replace the previous one, separate from the id
            // 0 used for push messages.
            notificationmanager.notify(100, builder.build());
        }
    }
}
