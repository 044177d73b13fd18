/*
 * Mutable holder for one video gallery entry with seven String fields, each exposed through a
 * plain getter and setter. Nothing is set at construction and no setter checks its input, so any
 * field reads as null until its setter is called.
 */
package com.aldeza.recipes.model;

public class VideoGalleryModel {

    private String galleryId;

    private String galleryType;

    private String categoryRefId;

    private String galleryTitle;

    private String gallerySearchkey;

    private String galleryURL;

    private String galleryVideoThumbUrl;

    public String getGalleryId() {
        return galleryId;
    }

    /**
     * Each setter here stores the reference exactly as passed, with no null check, trimming or
     * format check, and each getter returns that same reference.
     */
    public void setGalleryId(String galleryId) {
        this.galleryId = galleryId;
    }

    public String getGalleryType() {
        return galleryType;
    }

    public void setGalleryType(String galleryType) {
        this.galleryType = galleryType;
    }

    public String getCategoryRefId() {
        return categoryRefId;
    }

    public void setCategoryRefId(String categoryRefId) {
        this.categoryRefId = categoryRefId;
    }

    public String getGalleryTitle() {
        return galleryTitle;
    }

    public void setGalleryTitle(String galleryTitle) {
        this.galleryTitle = galleryTitle;
    }

    public String getGallerySearchkey() {
        return gallerySearchkey;
    }

    public void setGallerySearchkey(String gallerySearchkey) {
        this.gallerySearchkey = gallerySearchkey;
    }

    public String getGalleryURL() {
        return galleryURL;
    }

    public void setGalleryURL(String galleryURL) {
        this.galleryURL = galleryURL;
    }

    public String getGalleryVideoThumbUrl() {
        return galleryVideoThumbUrl;
    }

    public void setGalleryVideoThumbUrl(String galleryVideoThumbUrl) {
        this.galleryVideoThumbUrl = galleryVideoThumbUrl;
    }
}
