package com.aldeza.recipes.utils;

import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.TwitterSession;

/**
 * Twitter API client of the signed-in user that adds the app's own friends and message calls.
 */
public class TwitterClientApiClient extends TwitterApiClient {

    public TwitterClientApiClient(TwitterSession session) {
        super(session);
    }

    public FriendsService getFriendsService() {
        return getService(FriendsService.class);
    }
}
