/*
 * Stand-in backend (see StubServer): the two Twitter REST calls that the invite screen makes,
 * GET /1.1/friends/list.json and POST /1.1/direct_messages/new.json (api.twitter.com, or the
 * base URL of the system property twitter.api.url). The accounts are data/twitter-users.json, all
 * following each other, an account whose can_dm is false taking no direct messages; the messages
 * sent are kept in memory.
 */
package com.aldeza.recipes.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.file.Path;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class TwitterApi {

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH);

    private final List<JsonObject> accounts;
    private final List<Map<String, String>> messages = new ArrayList<>();

    TwitterApi(Path data) {
        accounts = Backend.list(data.resolve("twitter-users.json"));
    }

    /**
     * The accounts that user_id (or screen_name) follows: every other account, a page of count
     * (default 20) from cursor (-1 or absent: the first), with the next and previous cursors.
     */
    Reply friends(Call c) {
        JsonObject self = account(c);
        List<JsonObject> friends = new ArrayList<>();
        for (JsonObject account : accounts) {
            if (account != self) {
                friends.add(account.deepCopy());
            }
        }
        Long asked = c.number("count");
        int count = asked == null ? 20 : (int) Math.max(1, Math.min(200, asked));
        Long cursor = c.number("cursor");
        int start = cursor == null || cursor <= 0 ? 0 : (int) Math.min(cursor, friends.size());
        JsonArray users = new JsonArray();
        for (JsonObject friend : friends.subList(start, Math.min(friends.size(), start + count))) {
            if ("true".equals(c.param("include_user_entities"))) {
                friend.add("entities", new JsonObject());
            }
            users.add(friend);
        }
        long next = start + count < friends.size() ? start + count : 0;
        long previous = start == 0 ? 0 : start - count <= 0 ? -1 : start - count;
        JsonObject json = new JsonObject();
        json.add("users", users);
        json.addProperty("next_cursor", next);
        json.addProperty("next_cursor_str", String.valueOf(next));
        json.addProperty("previous_cursor", previous);
        json.addProperty("previous_cursor_str", String.valueOf(previous));
        return Reply.json(200, json);
    }

    /** Sends text to the account user_id (or screen_name) and answers the message as a tweet. */
    synchronized Reply directMessage(Call c) {
        JsonObject to = account(c);
        if (to == null) {
            return error(404, 50, "User not found.");
        }
        if (to.has("can_dm") && !to.get("can_dm").getAsBoolean()) {
            return error(403, 349, "You cannot send messages to this user.");
        }
        if (c.param("text").trim().isEmpty()) {
            return error(403, 151, "There was an error sending your message: the text is empty.");
        }
        long id = 9_000_000_000L + messages.size() + 1;
        Map<String, String> message = new LinkedHashMap<>();
        message.put("id", String.valueOf(id));
        message.put("user_id", Backend.field(to, "id_str"));
        message.put("screen_name", Backend.field(to, "screen_name"));
        message.put("text", c.param("text"));
        messages.add(Collections.unmodifiableMap(message));
        JsonObject json = new JsonObject();
        json.addProperty("id", id);
        json.addProperty("id_str", String.valueOf(id));
        json.addProperty("created_at", DATE.format(ZonedDateTime.now(ZoneOffset.UTC)));
        json.addProperty("text", c.param("text"));
        json.addProperty("full_text", c.param("text"));
        json.addProperty("recipient_id", to.get("id").getAsLong());
        json.addProperty("recipient_screen_name", Backend.field(to, "screen_name"));
        json.add("recipient", to.deepCopy());
        return Reply.json(200, json);
    }

    synchronized List<Map<String, String>> messages() {
        return new ArrayList<>(messages);
    }

    synchronized void reset() {
        messages.clear();
    }

    /** The account named by user_id, else by screen_name; null when neither names one. */
    private JsonObject account(Call c) {
        for (JsonObject account : accounts) {
            if (Backend.field(account, "id_str").equals(c.param("user_id"))) {
                return account;
            }
        }
        for (JsonObject account : accounts) {
            if (Backend.field(account, "screen_name").equalsIgnoreCase(c.param("screen_name"))) {
                return account;
            }
        }
        return null;
    }

    private static Reply error(int status, int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(error);
        JsonObject json = new JsonObject();
        json.add("errors", errors);
        return Reply.json(status, json);
    }
}
