/*
 * Mutable holder for one campaign record, carrying ten String properties that fall into campaign
 * fields (id, type, category, title, search key, video thumbnail URL, campaign URL) and category
 * fields (for, title, URL). Each property has exactly one getter and one setter that store and
 * return the value as given, with no validation, so null and empty strings pass straight through.
 */
package com.aldeza.recipes.model;

public class GetAdsDetails {
    /**
     * Every field starts as null and no constructor fills them, so a getter called before its
     * setter returns null.
     */
    private String campaignId;
    private String campaignType;
    private String categoryFor;
    private String campaignCategory;
    private String campaignTitle;
    private String categoryTitle;
    /**
     * categoryUrl and campaignURL are separate fields; setting one leaves the other unchanged.
     */
    private String categoryUrl;
    private String campaignSearchkey;
    /**
     * The thumbnail URL is kept as text only; nothing here fetches or checks it.
     */
    private String campaignVideoThumbUrl;
    private String campaignURL;

    public String getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public String getCampaignType() {
        return campaignType;
    }

    public void setCampaignType(String campaignType) {
        this.campaignType = campaignType;
    }

    public String getCampaignCategory() {
        return campaignCategory;
    }

    public void setCampaignCategory(String campaignCategory) {
        this.campaignCategory = campaignCategory;
    }

    public String getCampaignTitle() {
        return campaignTitle;
    }

    public void setCampaignTitle(String campaignTitle) {
        this.campaignTitle = campaignTitle;
    }

    public String getCampaignSearchkey() {
        return campaignSearchkey;
    }

    public void setCampaignSearchkey(String campaignSearchkey) {
        this.campaignSearchkey = campaignSearchkey;
    }

    public String getCampaignVideoThumbUrl() {
        return campaignVideoThumbUrl;
    }

    public void setCampaignVideoThumbUrl(String campaignVideoThumbUrl) {
        this.campaignVideoThumbUrl = campaignVideoThumbUrl;
    }

    public String getCampaignURL() {
        return campaignURL;
    }

    public void setCampaignURL(String campaignURL) {
        this.campaignURL = campaignURL;
    }

    public String getCategoryFor() {
        return categoryFor;
    }

    public void setCategoryFor(String categoryFor) {
        this.categoryFor = categoryFor;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public void setCategoryTitle(String categoryTitle) {
        this.categoryTitle = categoryTitle;
    }

    public String getCategoryUrl() {
        return categoryUrl;
    }

    public void setCategoryUrl(String categoryUrl) {
        this.categoryUrl = categoryUrl;
    }
}
