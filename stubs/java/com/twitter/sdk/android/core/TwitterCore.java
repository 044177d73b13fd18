/*
 * Stand-in for the Twitter Kit's TwitterCore (the Twitter SDK is served by no registry): the
 * process-wide entry point that holds the session manager.
 */
package com.twitter.sdk.android.core;

public class TwitterCore {
    private static final TwitterCore INSTANCE = new TwitterCore();
    private final SessionManager sessionManager = new SessionManager();

    public static TwitterCore getInstance() {
        return INSTANCE;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }
}
