/*
 * Handles GCM downstream messages and turns each into a custom-layout notification.
 * onMessageReceived stores message, title and image from the data bundle in instance fields and
 * loads the health-tips rows. It then starts an AsyncTask that downloads the image off the main
 * thread and posts the notification with id 0. onPostExecute reads title and message from the
 * service's fields, not from copies made when the task started. If a second message arrives before
 * the first task finishes, the first notification shows the newer text.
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
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.google.android.gms.gcm.GcmListenerService;
import com.aldeza.recipes.db.DBHelper;
import com.aldeza.recipes.model.HealthTipsDetailModel;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class MyGcmListenerService extends GcmListenerService {

    private String message;
    private String title;
    private String image;
    private ArrayList<HealthTipsDetailModel>healthTipsList=new ArrayList<HealthTipsDetailModel>();
    private DBHelper db;
    /**
     * Called when message is received.
     *
     * @param from SenderID of the sender.
     * @param data Data bundle containing message data as key/value pairs.
     *             For Set of keys use data.keySet().
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {

        // Bundle.getString returns null for a missing key, so any of these three fields may be
        // null.
        message = data.getString("message");
        title = data.getString("title");
        image = data.getString("image");
        //create database instance
        db = new DBHelper(getApplicationContext());
        healthTipsList.clear();
        // The database list replaces the cleared one and is used only for the fallback title in
        // onPostExecute.
        healthTipsList = db.getHealthTipsDetailsList();
        new AsyncTask<String, Void, Bitmap>() {
            // Stays null when the download fails, and the task returns that null.
            Bitmap bitmap;
            @Override
            protected Bitmap doInBackground(String... strings) {

                try {
                    // A null or malformed image URL, a connection error or a read error all land
                    // in the catch, leaving bitmap null.
                    URL url = new URL(strings[0]);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setDoInput(true);
                    connection.connect();
                    InputStream input = connection.getInputStream();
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
                // Request code 0 with FLAG_ONE_SHOT gives a PendingIntent that opens MainActivity
                // only once.
                PendingIntent pIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT);

                Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                        .setSmallIcon(R.drawable.ic_notification_icon)
                        .setTicker("Custom Notification Ticker")
                        .setAutoCancel(true)
                        .setContentIntent(pIntent)
                        .setContent(remoteViews)
                        .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                        .setSound(sound)
                        .setLights(Color.RED, 3000, 3000);

                // Shows either the downloaded bitmap or the launcher icon in the default image
                // view, hiding the other view.
                if (bitmap != null) {
                    remoteViews.setViewVisibility(R.id.mImgDefaultNotification, View.GONE);
                    remoteViews.setViewVisibility(R.id.mImgNotification, View.VISIBLE);
                    remoteViews.setImageViewBitmap(R.id.mImgNotification, bitmap);
                } else {
                    remoteViews.setViewVisibility(R.id.mImgNotification, View.GONE);
                    remoteViews.setViewVisibility(R.id.mImgDefaultNotification, View.VISIBLE);
                    remoteViews.setImageViewResource(R.id.mImgDefaultNotification, R.mipmap.ic_launcher);
                }
                // A null title falls back to the app name in the first health-tips row; while that
                // table is empty the layout's own text, the app's name, stays.
                if (title != null) {
                    remoteViews.setTextViewText(R.id.mTxtNotificationTitle, title);
                } else if (healthTipsList.size() > 0) {
                    remoteViews.setTextViewText(R.id.mTxtNotificationTitle, healthTipsList.get(0).getApp_name());
                }
                // A missing "message" key passes null here, which leaves the text view empty.
                remoteViews.setTextViewText(R.id.mTxtNotification, message);
                NotificationManager notificationmanager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // Id 0 makes each GCM notification replace the previous one. This is the same id
                // the Firebase service uses, so the two also replace each other.
                notificationmanager.notify(0, builder.build());
            }
        }.execute(image);
    }
}
