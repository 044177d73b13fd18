/*
 * Holds one Twitter friend's id, name, screen name and profile image address, each set and read as
 * a plain string with no checks.
 */
package com.aldeza.recipes.model;

/**
 * One Twitter friend of the invite list. The numeric user id is kept as text.
 */
public class GetTwitterUser {
    /**
     * Stored as a String, so no numeric range applies to the id.
     */
    private String id;
    private String name;
    private String screenName;
    /**
     * Only the address is held; no image is loaded here.
     */
    private String profileImageUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public void setProfileImageUrl(String profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
    }
}
