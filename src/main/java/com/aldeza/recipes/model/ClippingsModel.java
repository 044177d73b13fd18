/*
 * Mutable holder for a clipped image entry, keeping an id, an image URL, a crop date and a title
 * as plain Strings behind matching getter and setter pairs.
 */
package com.aldeza.recipes.model;

public class ClippingsModel {
    private String questionsId;
    private String image_url;
    /**
     * The date is held as a String, so its format is whatever the caller supplies; nothing in this
     * class parses or checks it.
     */
    private String crop_date;
    private String image_title;

    public String getQuestionsId() {
        return questionsId;
    }

    public void setQuestionsId(String questionsId) {
        this.questionsId = questionsId;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getCrop_date() {
        return crop_date;
    }

    public void setCrop_date(String crop_date) {
        this.crop_date = crop_date;
    }

    public String getImage_title() {
        return image_title;
    }

    public void setImage_title(String image_title) {
        this.image_title = image_title;
    }
}
