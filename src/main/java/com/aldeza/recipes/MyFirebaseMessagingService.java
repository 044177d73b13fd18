/*
 * Receives Firebase Cloud Messaging messages and shows each one as a notification with a custom
 * layout. onMessageReceived collects a title, body and image URL, and passes them to
 * sendNotification. sendNotification loads the health-tips rows from DBHelper, then starts an
 * AsyncTask. The task downloads the image on a background thread, then builds and posts the
 * notification on the main thread. Every notification is posted with id 0, so a new message
 * replaces the one already shown.
 */
package com.aldeza.recipes;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.aldeza.recipes.db.DBHelper;
import com.aldeza.recipes.model.HealthTipsDetailModel;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    private ArrayList<HealthTipsDetailModel>healthTipsList=new ArrayList<HealthTipsDetailModel>();
    private DBHelper db;
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // These start as empty strings, so a message with neither a notification payload nor data
        // keys still gives text to the layout.
        String title="",message="",image="";
        if (remoteMessage.getNotification() != null && remoteMessage.getNotification().getTitle() != null) {
            title = remoteMessage.getNotification().getTitle();
        }

        if (remoteMessage.getNotification() != null && remoteMessage.getNotification().getBody() != null) {
            message = remoteMessage.getNotification().getBody();
        }

        // The data keys are read after the notification payload, so when both carry a title or
        // body, the data value wins.
        if (remoteMessage.getData().containsKey("title")) {
            title = remoteMessage.getData().get("title");
        }

        if (remoteMessage.getData().containsKey("message")) {
            message = remoteMessage.getData().get("message");
        }
        // The image comes only from the data map. Without it the image stays empty, new URL("")
        // throws in the task, and the default icon is shown.
        if (remoteMessage.getData().containsKey("image")) {
            image = remoteMessage.getData().get("image");
        }
        sendNotification(title, message, image);
    }

    /**
     * Loads the health-tips rows before starting the task, because onPostExecute reads them for
     * the fallback title.
     */
    private void sendNotification(final String title, final String message, String image) {
        //create database instance
        db = new DBHelper(getApplicationContext());
        healthTipsList.clear();
        // The database result replaces the list. It is read only when the title passed in is null.
        healthTipsList = db.getHealthTipsDetailsList();
        new AsyncTask<String, Void, Bitmap>() {
            // This field stays null when the download or decode fails, and that null is what the
            // task returns.
            Bitmap bitmap;
            @Override
            protected Bitmap doInBackground(String... strings) {

                try {
                    // strings[0] is the image passed to execute(). Any exception from a bad URL,
                    // the connection or the stream is caught and leaves bitmap null.
                    URL url = new URL(strings[0]);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setDoInput(true);
                    connection.connect();
                    InputStream input = connection.getInputStream();
                    // decodeStream returns null when the bytes are not a decodable image, which
                    // also leads to the default icon.
                    bitmap = BitmapFactory.decodeStream(input);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return bitmap;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                //create custom notification
                RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.custom_notification);

                Intent notificationIntent = new Intent(getApplicationContext(), MainActivity.class);
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // FLAG_ONE_SHOT lets this PendingIntent be sent only once, after which tapping
                // cannot fire it again.
                PendingIntent pIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT);

                Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setTicker("Custom Notification Ticker")
                        .setAutoCancel(true)
                        .setContentIntent(pIntent)
                        .setContent(remoteViews)
                        .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                        .setSound(sound)
                        .setLights(Color.RED, 3000, 3000);

                // Exactly one of the two image views is made visible: the downloaded picture, or
                // the launcher icon in the default view.
                if (bitmap != null) {
                    remoteViews.setViewVisibility(R.id.mImgDefaultNotification, View.GONE);
                    remoteViews.setViewVisibility(R.id.mImgNotification, View.VISIBLE);
                    remoteViews.setImageViewBitmap(R.id.mImgNotification, bitmap);
                } else {
                    remoteViews.setViewVisibility(R.id.mImgNotification, View.GONE);
                    remoteViews.setViewVisibility(R.id.mImgDefaultNotification, View.VISIBLE);
                    remoteViews.setImageViewResource(R.id.mImgDefaultNotification, R.mipmap.ic_launcher);
                }
                // A null title falls back to the app name stored in the first health-tips row.
                if (title != null) {
                    remoteViews.setTextViewText(R.id.mTxtNotificationTitle, title);
                } else {
                   remoteViews.setTextViewText(R.id.mTxtNotificationTitle, healthTipsList.get(0).getApp_name());
                }
                remoteViews.setTextViewText(R.id.mTxtNotification, message);
                NotificationManager notificationmanager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // The fixed id 0 means each push notification replaces the previous one instead of
                // stacking.
                notificationmanager.notify(0, builder.build());
            }
        }.execute(image);
    }
}
