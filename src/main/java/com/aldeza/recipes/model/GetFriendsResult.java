/*
 * Gson-mapped page of Twitter users: the three public fields take their values from the JSON keys
 * previous_cursor, next_cursor and users through @SerializedName, so the Java names can differ
 * from the names on the wire.
 */
package com.aldeza.recipes.model;

import com.google.gson.annotations.SerializedName;
import com.twitter.sdk.android.core.models.User;

import java.io.Serializable;
import java.util.List;

public class GetFriendsResult implements Serializable {

    @SerializedName("previous_cursor")
    public long previousCursor;

    @SerializedName("next_cursor")
    public long nextCursor;

    /**
     * The list reference is stored and returned as is, so changes made through the list that
     * getUsers returns show up in this object.
     */
    @SerializedName("users")
    public List<User> users;

    public long getPreviousCursor() {
        return previousCursor;
    }

    public void setPreviousCursor(long previousCursor) {
        this.previousCursor = previousCursor;
    }

    public long getNextCursor() {
        return nextCursor;
    }

    public void setNextCursor(long nextCursor) {
        this.nextCursor = nextCursor;
    }

    public List<User> getUsers() {
        return users;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }
}
