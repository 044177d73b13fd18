package com.aldeza.recipes.model;

/**
 * Mutable holder for one gallery item. All seven fields are Strings that stay null until set.
 */
public class ImageGalleryModel {
    private String galleryId, galleryType, galleryTitle,type, gallerySearchkey, galleryURL, categoryRefId;

    /**
     * type and galleryType are separate fields with separate accessors; setting one leaves the
     * other unchanged.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCategoryRefId() {
        return categoryRefId;
    }

    public void setCategoryRefId(String categoryRefId) {
        this.categoryRefId = categoryRefId;
    }

    public String getGalleryId() {
        return galleryId;
    }

    public void setGalleryId(String galleryId) {
        this.galleryId = galleryId;
    }

    public String getGalleryType() {
        return galleryType;
    }

    public void setGalleryType(String galleryType) {
        this.galleryType = galleryType;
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
}
