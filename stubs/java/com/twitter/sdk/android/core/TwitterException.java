/*
 * Stand-in for the Twitter Kit's TwitterException (the Twitter SDK is served by no registry): why
 * a sign-in or API call failed, handed to Callback.failure.
 */
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {

    public TwitterException(String message) {
        super(message);
    }

    public TwitterException(String message, Throwable cause) {
        super(message, cause);
    }
}
