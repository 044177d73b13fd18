/*
 * Mutable holder for one image or video resource entry together with the question it belongs to,
 * where all eight String properties start as empty strings rather than null.
 */
package com.aldeza.recipes.model;

public class GetArrImages {
    /**
     * These four fields are declared without initial values and are set to empty strings by the
     * no-argument constructor below.
     */
    private String resourceVideoName, resourceImageName, resourceUploadType, imageUrl;
    /**
     * The question fields are initialised at declaration instead, so both groups are empty before
     * any setter runs.
     */
    private String questionsId = "";
    private String questionsName = "";
    private String questionsBookname = "";
    private String questionsShortDes = "";

    /**
     * Because every field begins as "", each getter returns a non-null value until its setter is
     * handed null; setters store whatever they receive, null included.
     */
    public GetArrImages() {
        this.resourceVideoName = "";
        this.resourceImageName = "";
        this.resourceUploadType = "";
        this.imageUrl = "";
    }

    public String getQuestionsId() {
        return questionsId;
    }

    public void setQuestionsId(String questionsId) {
        this.questionsId = questionsId;
    }

    public String getQuestionsName() {
        return questionsName;
    }

    public void setQuestionsName(String questionsName) {
        this.questionsName = questionsName;
    }

    public String getQuestionsBookname() {
        return questionsBookname;
    }

    public void setQuestionsBookname(String questionsBookname) {
        this.questionsBookname = questionsBookname;
    }

    public String getQuestionsShortDes() {
        return questionsShortDes;
    }

    public void setQuestionsShortDes(String questionsShortDes) {
        this.questionsShortDes = questionsShortDes;
    }

    public String getResourceUploadType() {
        return resourceUploadType;
    }

    public void setResourceUploadType(String resourceUploadType) {
        this.resourceUploadType = resourceUploadType;
    }

    public String getResourceVideoName() {
        return resourceVideoName;
    }

    public void setResourceVideoName(String resourceVideoName) {
        this.resourceVideoName = resourceVideoName;
    }

    public String getResourceImageName() {
        return resourceImageName;
    }

    public void setResourceImageName(String resourceImageName) {
        this.resourceImageName = resourceImageName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
