/*
 * Stand-in for the Twitter Kit's Result (the Twitter SDK is served by no registry): the value a
 * successful sign-in or API call hands to Callback.success.
 */
package com.twitter.sdk.android.core;

public class Result<T> {
    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
