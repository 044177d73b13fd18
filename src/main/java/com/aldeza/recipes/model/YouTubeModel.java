package com.aldeza.recipes.model;

/**
 * One video of a YouTube search: video id, thumbnail URL and title.
 */
public class YouTubeModel {
    private String videoId;
    private String url;
    private String title;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
