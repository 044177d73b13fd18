/*
 * Stand-in for the Twitter Kit's Callback (the Twitter SDK is served by no registry): a Retrofit
 * callback that turns a 2xx response into success(Result) and anything else into
 * failure(TwitterException). The sign-in button calls it too.
 */
package com.twitter.sdk.android.core;

import retrofit2.Call;
import retrofit2.Response;

public abstract class Callback<T> implements retrofit2.Callback<T> {

    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);

    @Override
    public final void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            success(new Result<T>(response.body()));
        } else {
            failure(new TwitterException("HTTP " + response.code() + " for " + call.request().url()));
        }
    }

    @Override
    public final void onFailure(Call<T> call, Throwable t) {
        failure(new TwitterException(String.valueOf(t.getMessage()), t));
    }
}
