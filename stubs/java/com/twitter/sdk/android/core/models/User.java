/*
 * Stand-in for the Twitter Kit's User model (the Twitter SDK is served by no registry): the fields
 * of a Twitter API user object that the app reads, filled by gson.
 */
package com.twitter.sdk.android.core.models;

import com.google.gson.annotations.SerializedName;

public class User {
    @SerializedName("id")
    public long id;

    @SerializedName("name")
    public String name;

    @SerializedName("screen_name")
    public String screenName;

    @SerializedName("profile_image_url")
    public String profileImageUrl;
}
