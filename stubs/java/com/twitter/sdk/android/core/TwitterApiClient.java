/*
 * Stand-in for the Twitter Kit's TwitterApiClient (the Twitter SDK is served by no registry):
 * builds Retrofit services, with the gson converter, against the base URL of system property
 * "twitter.api.url" (default https://api.twitter.com/); callbacks run on the main thread as on a
 * device. Requests are not OAuth-signed.
 */
package com.twitter.sdk.android.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TwitterApiClient {
    private final Retrofit retrofit;

    public TwitterApiClient(TwitterSession session) {
        String baseUrl = System.getProperty("twitter.api.url", "https://api.twitter.com/");
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        mainHandler.post(command);
                    }
                })
                .build();
    }

    protected <T> T getService(Class<T> service) {
        return retrofit.create(service);
    }
}
