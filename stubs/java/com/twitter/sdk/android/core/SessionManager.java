/*
 * Stand-in for the Twitter Kit's session manager (the Twitter SDK is served by no registry): holds
 * the session of the last sign-in.
 */
package com.twitter.sdk.android.core;

public class SessionManager {
    private volatile TwitterSession activeSession;

    /** null before a sign-in. */
    public TwitterSession getActiveSession() {
        return activeSession;
    }

    public void setActiveSession(TwitterSession session) {
        activeSession = session;
    }
}
