/*
 * Declares two Retrofit endpoints on Twitter's 1.1 paths: one pages through a user's friends list
 * and one posts a direct message.
 */
package com.aldeza.recipes.utils;

import com.aldeza.recipes.model.GetFriendsResult;
import com.twitter.sdk.android.core.models.Tweet;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit calls to Twitter's REST API.
 */
public interface FriendsService {

    /**
     * Retrofit leaves a null cursor or count out of the query. userId and the two booleans are
     * primitives, so they are always sent.
     */
    @GET("/1.1/friends/list.json")
    Call<GetFriendsResult> friends(
            @Query("user_id") long userId,
            @Query("screen_name") String screenName,
            @Query("cursor") Long cursor,
            @Query("count") Integer count,
            @Query("skip_status") boolean skipStatus,
            @Query("include_user_entities") boolean includeUserEntities
    );


    /**
     * The body is form-encoded, with fixed query options in the path. Retrofit omits a null userId
     * or screenName field, and the reply is parsed as a Tweet.
     */
    @FormUrlEncoded
    @POST("/1.1/direct_messages/new.json?tweet_mode=extended&include_cards=true&cards_platform=TwitterKit-13")
    Call<Tweet> sendPrivateMessage(
            @Field("user_id") Long userId,
            @Field("screen_name") String screenName,
            @Field("text") String text);

}
