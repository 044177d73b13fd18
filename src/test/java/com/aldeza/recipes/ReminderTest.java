/*
 * Exercises reminders. It adds them through the add dialog, checks the AlarmManager alarm each one
 * sets through AlarmReceiver, and checks the notification a fired alarm posts. It also covers
 * deleting rows from the list and the boot broadcast that sets the alarms again. Before each test
 * the app starts, the AlarmManager is kept in alarms, and the Reminder drawer screen is opened.
 * reminderAlarms filters the scheduled alarms to those aimed at AlarmReceiver, and notification
 * reads the one notification id the tests watch, so a later alarm replaces the earlier
 * notification.
 */
package com.aldeza.recipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J21: reminders from the drawer, their alarm's notification, and the alarms set again at boot. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    private MainActivity main;
    /**
     * Robolectric's shadow of this AlarmManager lists and fires the alarms that reminders
     * schedule.
     */
    private AlarmManager alarms;

    @Before
    public void openReminders() {
        main = TestSupport.startApp().get();
        alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        TestSupport.clickDrawerItem(main, main.getString(R.string.reminder));
    }

    @Test
    public void aReminderRingsWithItsTitleOpensTheAppAndIsDeleted() throws Exception {
        addReminder("Drink ginger tea", "Next Year");
        TestSupport.waitUntil(() -> rows().size() == 1);
        assertEquals("Drink ginger tea", rows().get(0));
        List<ScheduledAlarm> set = reminderAlarms();
        assertEquals(1, set.size());
        // 300L * 24 * 3600 * 1000 is 25,920,000,000 ms, about 300 days; the L keeps the product in
        // long, past int's 2,147,483,647. The "Next Year" step must place the alarm beyond that.
        assertTrue(set.get(0).triggerAtTime > System.currentTimeMillis() + 300L * 24 * 3600 * 1000);

        // fireAlarm delivers the alarm's PendingIntent to AlarmReceiver, which posts the
        // notification.
        shadowOf(alarms).fireAlarm(set.get(0));
        TestSupport.waitUntil(() -> notification() != null);
        Notification shown = notification();
        assertEquals("Drink ginger tea", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(main.getString(R.string.app_name), shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Sending the notification's content intent must start SplashActivity, recorded on the
        // application's shadow.
        shown.contentIntent.send();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());

        RecyclerView list = (RecyclerView) main.findViewById(R.id.mAddNotesListview);
        // Tapping the row opens a confirm dialog, and its Ok button deletes the reminder.
        list.getChildAt(0).findViewById(R.id.mLinearReminder).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_Ok).performClick();
        TestSupport.waitUntil(() -> rows().isEmpty());
        assertEquals(View.VISIBLE, main.findViewById(R.id.mTxtNoNotesFound).getVisibility());
    }

    @Test
    public void aBootSetsTheAlarmsOfTheFutureRemindersAgainForTheirReminders() {
        addReminder("Walk after lunch", "Next Year");
        // A reminder dated in the past is not listed, so only one row and its alarm are expected.
        addReminder("Long gone", "Previous Year");
        TestSupport.waitUntil(() -> rows().size() == 1);
        assertEquals(Arrays.asList("Walk after lunch"), rows());
        long due = reminderAlarms().get(0).triggerAtTime;
        // Every reminder alarm is cancelled, so any alarm found after the boot broadcast was set
        // by the boot handling.
        for (ScheduledAlarm alarm : reminderAlarms()) {
            alarms.cancel(alarm.operation);
        }
        TestSupport.resetDatabase();

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        TestSupport.waitUntil(() -> reminderAlarms().size() > 0);

        List<ScheduledAlarm> set = reminderAlarms();
        assertEquals(1, set.size());
        // The alarm set at boot must keep the original trigger time read into due.
        assertEquals(due, set.get(0).triggerAtTime);
        shadowOf(alarms).fireAlarm(set.get(0));
        TestSupport.waitUntil(() -> notification() != null);
        assertEquals("Walk after lunch", notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void eachAlarmShowsItsOwnReminderAndADeletedOneNothing() throws Exception {
        // Two "Next Year" steps put "Later" after "Sooner", so sorting by trigger time puts
        // "Sooner" first.
        addReminder("Later", "Next Year", "Next Year");
        addReminder("Sooner", "Next Year");
        TestSupport.waitUntil(() -> rows().size() == 2);
        List<ScheduledAlarm> set = reminderAlarms();
        set.sort((a, b) -> Long.compare(a.triggerAtTime, b.triggerAtTime));
        shadowOf(alarms).fireAlarm(set.get(0));
        TestSupport.waitUntil(() -> notification() != null);
        assertEquals("Sooner", notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        shadowOf(alarms).fireAlarm(set.get(1));
        // Both alarms post under the same id, so the wait is for the text to change to "Later".
        TestSupport.waitUntil(() -> "Later".equals(notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString()));

        RecyclerView list = (RecyclerView) main.findViewById(R.id.mAddNotesListview);
        list.getChildAt(rows().indexOf("Sooner")).findViewById(R.id.mLinearReminder).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_Ok).performClick();
        TestSupport.waitUntil(() -> rows().equals(Arrays.asList("Later")));
        ((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        set.get(0).operation.send();
        TestSupport.waitUntil(() -> true);
        assertEquals(null, notification());
    }

    @Test
    public void deletingAReminderKeepsOneOfTheSameTitleAtAnotherHourOfThatDay() {
        addReminder("Medicine", "Next Year");
        // Same title, but "Next Hour" moves it an hour later on that date; deleting the first row
        // must leave the other.
        addReminder("Medicine", "Next Year", "Next Hour");
        TestSupport.waitUntil(() -> rows().size() == 2);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.mAddNotesListview);
        list.getChildAt(0).findViewById(R.id.mLinearReminder).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_Ok).performClick();
        TestSupport.waitUntil(() -> rows().size() < 2);
        assertEquals(Arrays.asList("Medicine"), rows());
    }

    @Test
    public void anEmptyTitleIsRefusedWithItsMessage() {
        // A title of only spaces is refused: the toast shows, the dialog stays open, no alarm is
        // set and the empty view stays.
        addReminder("   ", "Next Year");
        assertEquals("Title cannot be Empty!", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(reminderAlarms().isEmpty());
        assertEquals(View.VISIBLE, main.findViewById(R.id.mTxtNoNotesFound).getVisibility());
    }

    /** The toolbar's add button, a title, the date pickers' step buttons pressed in turn, Save. */
    private void addReminder(String title, String... steps) {
        main.findViewById(R.id.mImgAddReminder).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.mTxtEnterReminderTitle)).setText(title);
        for (String step : steps) {
            ArrayList<View> found = new ArrayList<>();
            // Step buttons are found by content description, and the first match is clicked, so
            // each step string must match a button's description.
            dialog.getWindow().getDecorView().findViewsWithText(found, step, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
            found.get(0).performClick();
        }
        // Save is pressed after the title and every step are set.
        dialog.findViewById(R.id.mLinearSaveAddReminder).performClick();
        TestSupport.waitUntil(() -> true);
    }

    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.mAddNotesListview);
        // A hidden list yields no rows, so an emptied list reads as empty even if old children
        // remain.
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.mTxtListDesc)).getText().toString());
        }
        return rows;
    }

    private List<ScheduledAlarm> reminderAlarms() {
        List<ScheduledAlarm> set = new ArrayList<>();
        for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            // Keeps only alarms whose saved intent targets AlarmReceiver, leaving out any other
            // alarms the app schedules.
            if (AlarmReceiver.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                set.add(alarm);
            }
        }
        return set;
    }

    private Notification notification() {
        return shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1000);
    }
}
