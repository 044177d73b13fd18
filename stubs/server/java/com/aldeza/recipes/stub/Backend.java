/*
 * Stand-in backend (see StubServer): the app's own web service (bible-app/site/webservice/api)
 * and the push manager's device registration. Each answer is computed from the request's fields
 * and the data files; posted stories and registered devices are kept in memory.
 */
package com.aldeza.recipes.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Backend {

    /** Where the data's files (and posted images) are served: /uploads/ of this host. */
    static final String UPLOADS = "http://api.recipes.example/uploads/";

    private final Path data;
    private final JsonObject config;
    private final List<JsonObject> trending;
    private final List<JsonObject> dictionary;
    private final List<JsonObject> imageGallery;
    private final List<JsonObject> videoGallery;
    private final List<JsonObject> quiz;
    private final List<JsonObject> campaigns;
    private final List<JsonObject> ebooks;

    /** The feed: the data's articles, then the posted stories. Guarded by this. */
    private final List<JsonObject> articles;
    private final Map<String, String> postedBodies = new HashMap<>();
    private final Map<String, byte[]> postedImages = new HashMap<>();
    private final List<Map<String, String>> posts = new ArrayList<>();
    private final List<Map<String, String>> devices = new ArrayList<>();

    Backend(Path data) {
        this.data = data;
        config = read(data.resolve("config.json")).getAsJsonObject().getAsJsonObject("record");
        articles = list(data.resolve("articles.json"));
        trending = list(data.resolve("trending.json"));
        dictionary = list(data.resolve("dictionary.json"));
        imageGallery = list(data.resolve("image-gallery.json"));
        videoGallery = list(data.resolve("video-gallery.json"));
        quiz = list(data.resolve("quiz.json"));
        campaigns = list(data.resolve("campaigns.json"));
        ebooks = list(data.resolve("ebooks.json"));
    }

    static JsonElement read(Path file) {
        try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The "items" of a data file (its "standIn" says what the file is). */
    static List<JsonObject> list(Path file) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : read(file).getAsJsonObject().getAsJsonArray("items")) {
            items.add(e.getAsJsonObject());
        }
        return items;
    }

    static String field(JsonObject item, String name) {
        JsonElement value = item.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    static JsonObject success(String key, JsonElement value) {
        JsonObject json = new JsonObject();
        json.addProperty("result", "success");
        if (key != null) {
            json.add(key, value);
        }
        return json;
    }

    /** The items whose field equals the value: an unknown value gives none. */
    private static List<JsonObject> where(List<JsonObject> items, String field, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject item : items) {
            if (field(item, field).equals(value)) {
                found.add(item.deepCopy());
            }
        }
        return found;
    }

    /** The object keyed "1".."n" that the app's parsers walk. */
    private static JsonObject keyed(List<JsonObject> items) {
        JsonObject json = new JsonObject();
        for (int i = 0; i < items.size(); i++) {
            json.add(String.valueOf(i + 1), items.get(i));
        }
        return json;
    }

    private static JsonArray array(List<JsonObject> items) {
        JsonArray json = new JsonArray();
        items.forEach(json::add);
        return json;
    }

    /** The lists of bible-app/site/webservice/api, each filtered on the category it is sent. */
    Reply api(Call c, String name) {
        switch (name) {
            case "getTrendingList.json": {
                List<JsonObject> found = where(trending, "trendingCat", c.param("trendingCat"));
                found.removeIf(item -> field(item, "trendingDeleted").equals("1"));
                return Reply.json(200, success("trendingDetails", array(found)));
            }
            case "getdictionaryList.json":
                return Reply.json(200, success("dictionaryDetails",
                        keyed(where(dictionary, "dictionary_category", c.param("dictionary_category")))));
            case "getImageGalleryList.json":
                return Reply.json(200, success("questionDetails",
                        array(where(imageGallery, "categoryRefId", c.param("galleryCategory")))));
            case "getVideoGalleryList.json":
                return Reply.json(200, success("questionDetails",
                        array(where(videoGallery, "categoryRefId", c.param("galleryCategory")))));
            case "getquizList.json":
                return Reply.json(200, success("quizDetails", keyed(where(quiz, "quiz_category", c.param("quiz_category")))));
            case "getcampaignList.json":
                return Reply.json(200, success("articleDetails",
                        keyed(where(campaigns, "campaignCategory", c.param("campaignCategory")))));
            case "gePDFList.json":
                return ebooks(c);
            case "post_questions.json":
                return postStory(c);
            default:
                return Reply.failure(404, "no such endpoint: " + name);
        }
    }

    /** E-books of the category pdfCategoryId, each with pdfLenght = the size of its PDF in bytes. */
    private Reply ebooks(Call c) {
        List<JsonObject> found = where(ebooks, "pdfCategoryId", c.param("pdfCategoryId"));
        for (JsonObject book : found) {
            String url = field(book, "pdfURL");
            long size = 0;
            try {
                Path file = url.startsWith(UPLOADS) ? dataFile(url.substring(UPLOADS.length())) : null;
                size = file != null && Files.isRegularFile(file) ? Files.size(file) : 0;
            } catch (IOException e) {
                size = 0;
            }
            book.addProperty("pdfLenght", String.valueOf(size));
        }
        return Reply.json(200, success("pdfDetails", keyed(found)));
    }

    /**
     * The question feed of categoryRefId, newest first: only those created after questionsCreated
     * when it is a number, and the first limit of them when limit is a positive number.
     */
    synchronized Reply feed(Call c) {
        List<JsonObject> found = where(articles, "categoryRefId", c.param("categoryRefId"));
        Long after = c.number("questionsCreated");
        if (after != null) {
            found.removeIf(item -> created(item) <= after);
        }
        found.sort(Comparator.comparingLong(Backend::created).thenComparingLong(item -> id(item)).reversed());
        Long limit = c.number("limit");
        if (limit != null && limit > 0 && limit < found.size()) {
            found = found.subList(0, limit.intValue());
        }
        return Reply.json(200, success("questionDetails", keyed(found)));
    }

    /** The HTML body of the article questionsId. */
    synchronized Reply article(Call c) {
        String id = c.param("questionsId");
        String body = body(id);
        if (body == null) {
            return Reply.failure(200, "no article with questionsId " + id);
        }
        JsonObject details = new JsonObject();
        details.addProperty("questionsId", id);
        details.addProperty("questionsShortDes", body);
        return Reply.json(200, success("questionDetails", details));
    }

    /** The share link of an article (quickLinkUrl): its body as a web page. */
    synchronized Reply tipPage(String id) {
        String body = body(id);
        return body == null ? Reply.failure(404, "no article " + id)
                : Reply.text(200, "text/html; charset=utf-8", "<!DOCTYPE html>\n<html><body>\n" + body + "</body></html>\n");
    }

    private String body(String id) {
        if (postedBodies.containsKey(id)) {
            return postedBodies.get(id);
        }
        if (id.matches("\\d+") && where(articles, "questionsId", id).size() == 1) {
            try {
                String file = new String(Files.readAllBytes(data.resolve("articles").resolve(id + ".html")), StandardCharsets.UTF_8);
                return file.replaceFirst("^<!--.*?-->\\n", "");
            } catch (IOException e) {
                return null;
            }
        }
        return null;
    }

    /** The configuration record: the 25 columns of health_tips_details_table and the app's switches. */
    Reply config() {
        return Reply.json(200, success("healthTipsDetails", config.deepCopy()));
    }

    /**
     * Files a posted story under its questionsCategory as the newest article. Its image is the
     * URL it names (type "2") or the Base64 image it carries (type "1"), served under uploads/.
     */
    synchronized Reply postStory(Call c) {
        for (String required : new String[]{"questionsCategory", "questionsName", "questionsShortDes"}) {
            if (c.param(required).trim().isEmpty()) {
                return Reply.failure(200, required + " is required");
            }
        }
        long id = 0;
        long created = Instant.now().getEpochSecond();
        for (JsonObject item : articles) {
            id = Math.max(id, id(item));
            created = Math.max(created, created(item) + 1);
        }
        String questionsId = String.valueOf(id + 1);
        JsonElement images = new JsonPrimitive("");
        String type = c.param("resourceImageUploadType");
        String imageUrl = null;
        if (type.equals("1")) {
            byte[] image;
            try {
                image = Base64.getMimeDecoder().decode(c.param("resourceImageName"));
            } catch (IllegalArgumentException e) {
                return Reply.failure(200, "resourceImageName is not Base64 image data");
            }
            String name = "stories/" + questionsId + (isPng(image) ? ".png" : ".jpg");
            postedImages.put(name, image);
            imageUrl = UPLOADS + name;
        } else if (type.equals("2") && c.param("resourceImageName").matches("(?i)https?://\\S+")) {
            imageUrl = c.param("resourceImageName");
        }
        if (imageUrl != null) {
            JsonObject image = new JsonObject();
            image.addProperty("imageUrl", imageUrl);
            image.addProperty("resourceVideoName", c.param("resourceVideoUrl"));
            image.addProperty("resourceImageName", imageUrl.substring(imageUrl.lastIndexOf('/') + 1));
            image.addProperty("resourceUploadType", type);
            JsonArray list = new JsonArray();
            list.add(image);
            images = list;
        }
        JsonObject story = new JsonObject();
        story.addProperty("questionsId", questionsId);
        story.addProperty("categoryRefId", c.param("questionsCategory"));
        story.addProperty("questionsName", c.param("questionsName"));
        story.addProperty("questionsOrder", c.param("questionsOrder"));
        story.addProperty("questionsBookname", c.param("questionsBookname"));
        story.addProperty("questionsShortDes", c.param("questionsShortDes"));
        story.addProperty("questionsChaptername", c.param("questionsChaptername"));
        story.addProperty("questionsSearchKey", c.param("questionsSearchKey"));
        story.addProperty("isHtml", "1");
        story.addProperty("quickLinkUrl", "http://api.recipes.example/tips/" + questionsId);
        story.addProperty("version", "1");
        story.addProperty("questionsCreated", String.valueOf(created));
        story.add("images", images);
        story.addProperty("videoUrl", c.param("resourceVideoUrl"));
        articles.add(story);
        postedBodies.put(questionsId, "<p>" + escape(c.param("questionsShortDes")).replace("\n", "<br/>") + "</p>\n");
        Map<String, String> form = new LinkedHashMap<>(c.params);
        form.put("questionsId", questionsId);
        posts.add(Collections.unmodifiableMap(form));
        JsonObject answer = success(null, null);
        answer.addProperty("questionsId", questionsId);
        return Reply.json(200, answer);
    }

    /** Records a device (dev_app_id + dev_iv_id), or its new push token when it is known. */
    synchronized Reply registerDevice(Call c) {
        for (String required : new String[]{"dev_app_id", "dev_iv_id", "dev_gcm_id"}) {
            if (c.param(required).isEmpty()) {
                return Reply.failure(200, required + " is required");
            }
        }
        Map<String, String> device = Collections.unmodifiableMap(new LinkedHashMap<>(c.params));
        String message = "registered";
        for (int i = 0; i < devices.size(); i++) {
            Map<String, String> known = devices.get(i);
            if (known.get("dev_app_id").equals(c.param("dev_app_id")) && known.get("dev_iv_id").equals(c.param("dev_iv_id"))) {
                devices.set(i, device);
                message = "updated";
            }
        }
        if (message.equals("registered")) {
            devices.add(device);
        }
        JsonObject answer = success(null, null);
        answer.addProperty("message", message);
        return Reply.json(200, answer);
    }

    /** A file named by the data (uploads/...), or an image posted with a story. */
    synchronized Reply file(String name) {
        byte[] posted = postedImages.get(name);
        if (posted != null) {
            return Reply.bytes(name.endsWith(".png") ? "image/png" : "image/jpeg", posted);
        }
        Path file = dataFile(name);
        if (file == null || !Files.isRegularFile(file)) {
            return Reply.failure(404, "no file " + name);
        }
        try {
            return Reply.bytes(contentType(name), Files.readAllBytes(file));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    synchronized List<Map<String, String>> posts() {
        return new ArrayList<>(posts);
    }

    synchronized List<Map<String, String>> devices() {
        return new ArrayList<>(devices);
    }

    /** Forgets what was posted and registered; the data's articles stay. */
    synchronized void reset() {
        articles.removeIf(item -> postedBodies.containsKey(field(item, "questionsId")));
        postedBodies.clear();
        postedImages.clear();
        posts.clear();
        devices.clear();
    }

    private Path dataFile(String name) {
        Path root = data.resolve("files").normalize();
        Path file = root.resolve(name).normalize();
        return file.startsWith(root) ? file : null;
    }

    private static String contentType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "png": return "image/png";
            case "jpg": return "image/jpeg";
            case "mp3": return "audio/mpeg";
            case "mp4": return "video/mp4";
            case "pdf": return "application/pdf";
            case "html": return "text/html; charset=utf-8";
            default: return "application/octet-stream";
        }
    }

    private static boolean isPng(byte[] image) {
        return image.length > 3 && image[1] == 'P' && image[2] == 'N' && image[3] == 'G';
    }

    private static long created(JsonObject item) {
        return Long.parseLong(field(item, "questionsCreated"));
    }

    private static long id(JsonObject item) {
        return Long.parseLong(field(item, "questionsId"));
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
