/*
 * Feeds push messages straight into the app's two receiving services: the Firebase service gets a
 * RemoteMessage, and the older GCM listener gets a Bundle. Each test reads the resulting
 * notification, which uses id 0, from the shadow NotificationManager and inspects its custom
 * content view with DailyTipTest helpers. A third test calls onTokenRefresh and checks the device
 * record that StubServer received. start() reaches the home screen once, sets a fixed ANDROID_ID,
 * then resets the database, as for a fresh process.
 */
package com.aldeza.recipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.aldeza.recipes.db.DBHelper;
import com.aldeza.recipes.stub.StubServer;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J23: push messages from both push SDKs, and the device registration after a new token. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * The served image URL; showsImage compares the shown picture with served("article-1.png").
     */
    private static final String IMAGE = "http://api.recipes.example/uploads/images/article-1.png";

    private Context app;
    private NotificationManager manager;

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        MainActivity main = TestSupport.startAtHome();
        // The fixed ANDROID_ID is what the registration test expects as dev_iv_id.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f0c3a9b7d2468");
        // The push service starts the app's process anew.
        TestSupport.resetDatabase();
    }

    @Test
    public void aPushMessageShowsItsTitleTextAndImageAndItsTapOpensTheApp() {
        Map<String, String> data = new HashMap<>();
        data.put("message", "Five new ginger recipes");
        data.put("image", IMAGE);
        // The data map carries the text and the image, and the notification part carries the
        // title; the shown text is the data's "message", not the body "Ginger recipes".
        RemoteMessage message = new RemoteMessage(data, new RemoteMessage.Notification("Ginger week", "Ginger recipes"));
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(message);

        Notification shown = pushNotification(null);
        View view = DailyTipTest.contentOf(shown);
        assertEquals("Ginger week", DailyTipTest.text(view, R.id.mTxtNotificationTitle));
        assertEquals("Five new ginger recipes", DailyTipTest.text(view, R.id.mTxtNotification));
        assertTrue(DailyTipTest.showsImage(view, R.id.mImgNotification, DailyTipTest.served("article-1.png")));
        // Tapping the notification opens MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void anOlderSdkMessageShowsLikewiseAndWithoutTitleOrImageTheAppNameAndIcon() {
        MyGcmListenerService service = Robolectric.buildService(MyGcmListenerService.class).create().get();
        Bundle data = new Bundle();
        data.putString("title", "Ginger week");
        data.putString("message", "Five new ginger recipes");
        data.putString("image", IMAGE);
        service.onMessageReceived("sender", data);
        // Passing null accepts any id-0 notification.
        View view = DailyTipTest.contentOf(pushNotification(null));
        assertEquals("Ginger week", DailyTipTest.text(view, R.id.mTxtNotificationTitle));
        assertEquals("Five new ginger recipes", DailyTipTest.text(view, R.id.mTxtNotification));
        assertTrue(DailyTipTest.showsImage(view, R.id.mImgNotification, DailyTipTest.served("article-1.png")));

        Bundle bare = new Bundle();
        bare.putString("message", "Stay hydrated");
        service.onMessageReceived("sender", bare);
        // Every message reuses id 0, so passing the previous notification makes the wait last
        // until a new one replaces it.
        view = DailyTipTest.contentOf(pushNotification(shadowOf(manager).getNotification(0)));
        assertEquals("Health Tips and Home Recipes", DailyTipTest.text(view, R.id.mTxtNotificationTitle));
        assertEquals("Stay hydrated", DailyTipTest.text(view, R.id.mTxtNotification));
        // Without an image, the image view is gone and the default icon shows instead; without a
        // title, the app name is used.
        assertEquals(View.GONE, view.findViewById(R.id.mImgNotification).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.mImgDefaultNotification).getVisibility());

        // without the configuration record the app's own name
        new DBHelper(app).deleteHealthTipsDetails();
        // The same bare message after deleting the record still shows the app's name as the title.
        service.onMessageReceived("sender", bare);
        view = DailyTipTest.contentOf(pushNotification(shadowOf(manager).getNotification(0)));
        assertEquals("Health Tips and Home Recipes", DailyTipTest.text(view, R.id.mTxtNotificationTitle));
    }

    @Test
    public void aNewTokenRegistersTheDeviceWithThePushManager() {
        // One token refresh sends exactly one registration.
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();

        List<Map<String, String>> devices = StubServer.devices();
        assertEquals(1, devices.size());
        assertEquals("7", devices.get(0).get("dev_app_id"));
        assertEquals("1", devices.get(0).get("dev_id_type"));
        assertEquals("5e1f0c3a9b7d2468", devices.get(0).get("dev_iv_id"));
        // dev_gcm_id must equal the token that FirebaseInstanceId reports.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), devices.get(0).get("dev_gcm_id"));
    }

    /** Waits for the push notification (id 0) that replaces the given one. */
    private Notification pushNotification(Notification before) {
        // Notifications are compared by reference, so only a newly posted object ends the wait.
        TestSupport.waitUntil(() -> shadowOf(manager).getNotification(0) != null && shadowOf(manager).getNotification(0) != before);
        return shadowOf(manager).getNotification(0);
    }
}
