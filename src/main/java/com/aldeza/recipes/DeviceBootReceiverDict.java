/*
 * Sets an alarm again for each reminder the database returns for the current time, each alarm
 * delivering that reminder's stored time to AlarmReceiver.
 */
package com.aldeza.recipes;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.aldeza.recipes.db.DBHelper;
import com.aldeza.recipes.model.RemindersModels;

import java.util.ArrayList;

public class DeviceBootReceiverDict extends BroadcastReceiver {
    public static PendingIntent pendingIntent1;
    public static PendingIntent pendingIntent;
    private DBHelper db;
    private Context context;
    private SharedPreferences pref;
    private SharedPreferences.Editor edit;
    private ArrayList<RemindersModels> mAddRemindersArrayList = new ArrayList<>();

    @Override
    @SuppressLint("NewApi")
    public void onReceive(Context mcontext, Intent intent) {
        pref = mcontext.getSharedPreferences("MY_PREF_NAME", Context.MODE_PRIVATE);
        edit = pref.edit();
        context = mcontext;
        db = new DBHelper(mcontext);
        rescheduleReminders();
    }


    // Re-schedules the stored reminders after a reboot
    private void rescheduleReminders() {
        mAddRemindersArrayList.clear();
        // Passes the current time in milliseconds to the reminder query; an empty result schedules
        // nothing.
        mAddRemindersArrayList = db.getReminders(System.currentTimeMillis());
        if (mAddRemindersArrayList.size() > 0) {
            for (int i = 0; i < mAddRemindersArrayList.size(); i++) {
                AlarmManager mgrAlarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                Intent reminderIntent = new Intent(context, AlarmReceiver.class);
                reminderIntent.putExtra("milliseconds", mAddRemindersArrayList.get(i).getMilliseconds());
                // Request code i with FLAG_UPDATE_CURRENT means reminder i replaces any pending
                // alarm with the same code and takes the new extras; with three reminders the
                // codes are 0, 1 and 2.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, i, reminderIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                // The stored time is a string of epoch milliseconds; Long.parseLong throws
                // NumberFormatException if it is not numeric, and RTC_WAKEUP wakes the device at
                // that wall-clock time.
                mgrAlarm.set(AlarmManager.RTC_WAKEUP, Long.parseLong(mAddRemindersArrayList.get(i).getMilliseconds()), pendingIntent);
            }
        }
    }

}
