/*
 * Stand-in for Google Play services' GcmListenerService (play-services-gcm is served by no
 * registry): a plain Service; the push service, or a test, hands it each downstream message by
 * calling onMessageReceived.
 */
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class GcmListenerService extends Service {

    /** from is the sender id; data holds the message's key/value pairs. */
    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
