/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (the served firebase-messaging
 * versions need AndroidX): a plain Service; the push service, or a test, hands it each message by
 * calling onMessageReceived.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
