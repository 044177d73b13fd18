/*
 * Stand-in for Firebase's FirebaseInstanceIdService (gone from every served firebase-iid version):
 * a plain Service; the push service, or a test, calls onTokenRefresh when
 * FirebaseInstanceId.getInstance().getToken() has a new token.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
