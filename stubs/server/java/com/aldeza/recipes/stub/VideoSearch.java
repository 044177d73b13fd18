/*
 * Stand-in backend (see StubServer): the video search API (GET /youtube/v3/search on
 * www.googleapis.com). It searches the videos of data/video-search.json for the words of q and
 * answers in the API's searchListResponse shape.
 */
package com.aldeza.recipes.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

final class VideoSearch {

    private static final Set<String> STOP_WORDS = new HashSet<>(Arrays.asList(
            "a", "an", "and", "at", "for", "in", "of", "on", "the", "to", "with"));

    private final List<JsonObject> library;

    VideoSearch(Path data) {
        library = Backend.list(data.resolve("video-search.json"));
    }

    /**
     * The videos that contain the most words of q (title, description, channel), best first, at
     * most maxResults (default 5, at most 50). A missing key is refused as the API refuses it.
     */
    Reply search(Call c) {
        if (c.param("key").isEmpty()) {
            JsonObject error = new JsonObject();
            error.addProperty("code", 403);
            error.addProperty("message", "The request is missing a valid API key.");
            JsonObject json = new JsonObject();
            json.add("error", error);
            return Reply.json(403, json);
        }
        Long asked = c.number("maxResults");
        int max = asked == null ? 5 : (int) Math.max(0, Math.min(50, asked));
        Set<String> words = words(c.param("q"));
        words.removeAll(STOP_WORDS);
        // A type list without video yields no items in this stub, where the API would still return
        // the matching channels or playlists.
        if (!c.param("type").isEmpty() && !Arrays.asList(c.param("type").split(",")).contains("video")) {
            words.clear();
        }
        List<JsonObject> found = new ArrayList<>();
        List<Integer> scores = new ArrayList<>();
        for (JsonObject video : library) {
            Set<String> text = words(Backend.field(video, "title") + " " + Backend.field(video, "description")
                    + " " + Backend.field(video, "channelTitle"));
            text.retainAll(words);
            if (!text.isEmpty()) {
                // Ranks by how many distinct query words a video contains, equal scores keeping
                // file order, rather than by the API's relevance ranking; for example, 2 matched
                // words sorts ahead of 1.
                int at = 0;
                while (at < scores.size() && scores.get(at) >= text.size()) {
                    at++;
                }
                scores.add(at, text.size());
                found.add(at, video);
            }
        }
        JsonArray items = new JsonArray();
        // No nextPageToken is returned, so results past maxResults cannot be paged to as they can
        // in the API.
        for (JsonObject video : found.subList(0, Math.min(max, found.size()))) {
            items.add(item(video));
        }
        JsonObject page = new JsonObject();
        page.addProperty("totalResults", found.size());
        page.addProperty("resultsPerPage", max);
        JsonObject json = new JsonObject();
        json.addProperty("kind", "youtube#searchListResponse");
        json.addProperty("regionCode", "IN");
        json.add("pageInfo", page);
        json.add("items", items);
        return Reply.json(200, json);
    }

    private static Set<String> words(String text) {
        Set<String> words = new LinkedHashSet<>();
        for (String word : text.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) {
            if (!word.isEmpty()) {
                words.add(word);
            }
        }
        return words;
    }

    private static JsonObject item(JsonObject video) {
        JsonObject id = new JsonObject();
        id.addProperty("kind", "youtube#video");
        id.addProperty("videoId", Backend.field(video, "videoId"));
        JsonObject thumbnails = new JsonObject();
        String[][] sizes = {{"default", "120", "90"}, {"medium", "320", "180"}, {"high", "480", "360"}};
        for (String[] size : sizes) {
            JsonObject thumbnail = new JsonObject();
            // All three sizes share one URL here; the API gives each size its own image.
            thumbnail.addProperty("url", Backend.field(video, "thumbnail"));
            thumbnail.addProperty("width", Integer.parseInt(size[1]));
            thumbnail.addProperty("height", Integer.parseInt(size[2]));
            thumbnails.add(size[0], thumbnail);
        }
        JsonObject snippet = new JsonObject();
        snippet.addProperty("publishedAt", Backend.field(video, "publishedAt"));
        snippet.addProperty("channelId", Backend.field(video, "channelId"));
        snippet.addProperty("title", Backend.field(video, "title"));
        snippet.addProperty("description", Backend.field(video, "description"));
        snippet.add("thumbnails", thumbnails);
        snippet.addProperty("channelTitle", Backend.field(video, "channelTitle"));
        snippet.addProperty("liveBroadcastContent", "none");
        JsonObject item = new JsonObject();
        item.addProperty("kind", "youtube#searchResult");
        item.add("id", id);
        item.add("snippet", snippet);
        return item;
    }
}
