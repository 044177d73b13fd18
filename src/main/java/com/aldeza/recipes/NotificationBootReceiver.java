/*
 * Sets or cancels the daily local-notification alarm based on the push_localnotification flag in
 * the first health-tips row. A value of "1" schedules a repeating RTC_WAKEUP alarm that sends a
 * NotificationReceiver broadcast every day from 8:00. A value of "0" cancels that alarm. An empty
 * table or any other value leaves the alarm as it is. The shared preferences and editor are
 * opened, but nothing is read from or written to them.
 */
package com.aldeza.recipes;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.aldeza.recipes.db.DBHelper;
import com.aldeza.recipes.model.HealthTipsDetailModel;

import java.util.ArrayList;
import java.util.Calendar;

public class NotificationBootReceiver extends BroadcastReceiver {

    private DBHelper db;
    private ArrayList<HealthTipsDetailModel> mHealthTipsDetailList=new ArrayList<>();
    private SharedPreferences.Editor edit;
    private SharedPreferences mSharedPref;
    @Override
    public void onReceive(Context context, Intent intent) {
        //get shared preference
        mSharedPref = context.getSharedPreferences("MY_PREF_NAME", Context.MODE_PRIVATE);
        edit = mSharedPref.edit();
        //create database instance
        db = new DBHelper(context);
        mHealthTipsDetailList.clear();
        mHealthTipsDetailList = db.getHealthTipsDetailsList();
        if (mHealthTipsDetailList.size() > 0 && mHealthTipsDetailList.get(0).getPush_localnotification().equals("1")) {
            AlarmManager mgrAlarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent i = new Intent(context, NotificationReceiver.class);
            // Request code 100 and an intent for NotificationReceiver are used in both branches.
            // The cancel branch therefore matches the same PendingIntent that this branch
            // registers.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 100, i, 0);

            // Today's date at 8:00:00. If that time has already passed, the first trigger lies in
            // the past and AlarmManager delivers it right away, then every INTERVAL_DAY after.
            Calendar alarmStartTime = Calendar.getInstance();
            alarmStartTime.set(Calendar.HOUR_OF_DAY, 8);
            alarmStartTime.set(Calendar.MINUTE, 0);
            alarmStartTime.set(Calendar.SECOND, 0);

            // Repeat every day from 8:00
            mgrAlarm.setRepeating(AlarmManager.RTC_WAKEUP, alarmStartTime.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
        }else if (mHealthTipsDetailList.size() > 0 && mHealthTipsDetailList.get(0).getPush_localnotification().equals("0")){
            Intent i = new Intent(context, NotificationReceiver.class);
            // Rebuilt with the same request code and intent so AlarmManager.cancel finds the alarm
            // set above.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 100, i, 0);
            AlarmManager mgrAlarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            mgrAlarm.cancel(pendingIntent);
        }
    }
}
