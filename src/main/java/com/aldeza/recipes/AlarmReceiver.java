/*
 * Runs when an alarm broadcast arrives and loads every reminder from the local database. It then
 * looks for the one whose stored milliseconds value equals the intent's "milliseconds" extra. When
 * one matches, it posts a notification with the app name as title, the reminder's title as text
 * and the default notification sound; tapping it opens SplashActivity. Any exception during lookup
 * or posting is caught and printed, so the receiver returns normally.
 */
package com.aldeza.recipes;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.aldeza.recipes.db.DBHelper;
import com.aldeza.recipes.model.RemindersModels;

import java.util.ArrayList;

/**
 * Alarm Broadcast receiver class
 */
public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Serves as both the notification id and the PendingIntent request code, so a later alarm
     * replaces the earlier notification rather than adding a second one.
     */
    private static final int NOTIFY_ME_ID = 1000;

    private DBHelper db;
    private SharedPreferences pref;
    private SharedPreferences.Editor edit;
    private int reminderIndex;
    private ArrayList<RemindersModels> mReminderArrayList = new ArrayList<>();

    @SuppressLint("NewApi")
    @Override
    public void onReceive(final Context context, Intent intent) {
        db = new DBHelper(context);
        pref = context.getSharedPreferences("MY_PREF_NAME", Context.MODE_PRIVATE);
        edit = pref.edit();
        edit.commit();

        try {
            //get reminder list
            mReminderArrayList = db.getReminders(0L);

            // Index of the reminder whose milliseconds this alarm carries; a deleted one shows nothing.
            reminderIndex = -1;
            // There is no break, so if several reminders share the same milliseconds value the
            // last one wins; a missing extra is null, which equals() never matches, so nothing is
            // shown.
            for (int i = 0; i < mReminderArrayList.size(); i++) {
                if (mReminderArrayList.get(i).getMilliseconds().equals(intent.getStringExtra("milliseconds"))) {
                    reminderIndex = i;
                }
            }
            if (reminderIndex >= 0) {

                //create pending intent for notification bar
                Intent mIntent = new Intent(context, SplashActivity.class);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                mIntent.putExtra("JOBID", NOTIFY_ME_ID);
                PendingIntent pIntent = PendingIntent.getActivity(context, NOTIFY_ME_ID, mIntent, 0);

                NotificationCompat.Builder b = new NotificationCompat.Builder(context);
                Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
                Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                //notification content style
                b.setContentTitle(context.getResources().getString(R.string.app_name))
                        .setContentText(mReminderArrayList.get(reminderIndex).getTitle())
                        .setSmallIcon(R.drawable.ic_notification_icon)
                        .setLargeIcon(bm)
                        .setSound(uri)
                        .setContentIntent(pIntent)
                        .build();


                //show NOtificaton
                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Auto-cancel is set before the build that is actually posted, so the notification
                // disappears when tapped.
                b.setAutoCancel(true);
                nm.notify(NOTIFY_ME_ID, b.build());
            }
        } catch (Exception e) {
            // Any failure, such as a database error, only loses this one notification.
            e.printStackTrace();
        }
    }
}
