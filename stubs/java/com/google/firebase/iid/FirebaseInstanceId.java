/*
 * Stand-in for Firebase's FirebaseInstanceId (the served firebase-iid versions need AndroidX): the
 * push token of this app instance, made up once per process as the push service would issue one.
 */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }
}
