/*
 * Checks the daily tip notification that comes from the repeating alarm the app schedules when it
 * starts. Each test takes that alarm from Robolectric's alarm shadow. `fire` sends the alarm's
 * pending intent and polls the notification shadow until a notification with id 100 appears that
 * is not the previous one. `contentOf` inflates the notification's remote views, so `text` and
 * `showsImage` can read the tip's title and picture. The static helpers are package-visible, so
 * other tests can inspect notification content the same way.
 */
package com.aldeza.recipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;


import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** J22: the daily tip, from the alarm that the start (or a reboot) sets. */
@RunWith(RobolectricTestRunner.class)
public class DailyTipTest {

    /**
     * Application context, used here only to reach the alarm and notification services.
     */
    private Context app;

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        // Starting at home is what schedules the daily alarm that every test reads; the returned
        // activity is not kept.
        MainActivity main = TestSupport.startAtHome();
    }

    @Test
    public void theAlarmAtEightShowsTheNewestUnshownArticleWithItsImageAndItsTapOpensIt() throws Exception {
        // Robolectric's shadow returns the earliest scheduled alarm, which after a fresh start is
        // the tip alarm.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        // The trigger time is read in the default time zone, so the check below means 08:00 local
        // time.
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(8, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
        // The alarm must repeat once a day rather than fire once.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

        // The alarm starts the app's process anew.
        TestSupport.resetDatabase();
        // With a null previous tip, any notification with id 100 counts as the new one.
        Notification tip = fire(alarm, null);

        View view = contentOf(tip);
        // After a reset, the first tip is the newest article: "Hydration Tips for Hot Days", whose
        // picture is article-15.png and whose id is "15".
        assertEquals("Hydration Tips for Hot Days", text(view, R.id.mTxtNotification));
        assertTrue(showsImage(view, R.id.mImgNotification, served("article-15.png")));
        // `getSavedIntent` recovers the intent wrapped inside the notification's PendingIntent.
        Intent tap = shadowOf(tip.contentIntent).getSavedIntent();
        assertEquals(DetailedActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("15", tap.getStringExtra("questionId"));
    }

    @Test
    public void eachAlarmShowsTheNextArticleAndAfterTheLastOneTheRotationStartsOver() throws Exception {
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        List<String> tips = new ArrayList<>();
        Notification tip = null;
        // Sixteen alarms cover all fifteen articles plus one more, which shows the wrap-around.
        // Each call passes the previous notification, so the wait ends only when a new one
        // replaces it.
        for (int i = 0; i < 16; i++) {
            tip = fire(alarm, tip);
            tips.add(text(contentOf(tip), R.id.mTxtNotification));
        }
        assertEquals("Breathing Exercises for Stress", tips.get(1));
        // Fifteen distinct titles among the first fifteen tips mean no article repeats before the
        // rotation ends.
        assertEquals(15, new HashSet<>(tips.subList(0, 15)).size());
        assertEquals("Ginger Tea for a Sore Throat", tips.get(14));
        // The sixteenth tip is the newest article again, so the rotation restarts from the start.
        assertEquals("Hydration Tips for Hot Days", tips.get(15));
    }

    @Test
    public void afterARebootTheBootReceiverSetsTheTipAlarmAgain() {
        // A reboot forgets the alarms, and the boot broadcast starts the app's process anew.
        AlarmManager manager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Cancelling with the same PendingIntent removes the alarm from the shadow, imitating the
        // alarms a reboot loses.
        manager.cancel(alarms().getNextScheduledAlarm().operation);
        TestSupport.resetDatabase();
        // Confirms that no alarm is left before the receiver runs, so any alarm found afterwards
        // was set by the receiver.
        assertNull(alarms().getNextScheduledAlarm());

        // Handed to this receiver alone: the boot broadcast reaches the app's receivers in no set
        // order, and another one may open the database first.
        new NotificationBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        // The re-created alarm must target NotificationReceiver and again repeat daily.
        assertEquals(NotificationReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /** Sends the alarm's broadcast and waits for the tip that replaces the given one. */
    private Notification fire(ShadowAlarmManager.ScheduledAlarm alarm, Notification before) throws Exception {
        // `send()` only posts the broadcast; the receiver builds the notification later, so the
        // caller has to wait for it.
        alarm.operation.send();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // `!=` compares object identity, so a re-posted notification with the same id still counts
        // as new.
        TestSupport.waitUntil(() -> shadowOf(manager).getNotification(100) != null && shadowOf(manager).getNotification(100) != before);
        return shadowOf(manager).getNotification(100);
    }

    static View contentOf(Notification notification) {
        Context context = RuntimeEnvironment.getApplication();
        // Applying the RemoteViews into a fresh FrameLayout parent gives real views to search by
        // id.
        return notification.contentView.apply(context, new FrameLayout(context));
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Whether the image view is visible and shows the picture of that file. */
    static boolean showsImage(View view, int id, File file) {
        ImageView image = (ImageView) view.findViewById(id);
        // True only if the view is visible, holds a BitmapDrawable, and its bitmap matches the
        // decoded file pixel for pixel (`sameAs`).
        return image.getVisibility() == View.VISIBLE && image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().sameAs(BitmapFactory.decodeFile(file.getPath()));
    }

    /** A picture that the stand-in server serves under uploads/images/. */
    static File served(String name) {
        // The root folder comes from the `stub.data` system property; the images sit under
        // files/images/ there.
        return new File(System.getProperty("stub.data"), "files/images/" + name);
    }
}
