/*
 * Mutable app configuration record made only of Strings, grouped by the existing comments into
 * general details, ad and service ids, a share URL, push settings and per-section category ids.
 * Each field has one getter and one setter that pass the value through unchanged, so the record
 * does no lookups, defaults or validation of its own, and every field is null until its setter
 * runs. The category id fields are text, so any numeric use needs parsing by the caller.
 */
package com.aldeza.recipes.model;

/**
 * There are 25 private String fields, each with exactly one getter and one setter; the accessors
 * below follow a different order from the declarations.
 */
public class HealthTipsDetailModel {
    //others detail
    private String app_name,app_chapter_name, app_ebook_categoryid, app_main_categoryid, app_youtube_keywords, app_forum_url, app_imagegallery_categoryID, app_videogallary_categoryID, app_trending_categoryID;
    //ads
    private String ads_banner_id_android,ads_native_appid_android,ads_native_unitid_android, ads_interstitial_id_android, flurry_id_android, firebase_id_android;

    //share detail url
    private String ShareWebsiteURL;
    //push notification
    private String push_appid_android, push_localnotification;

    //section category ids
    private String app_Campaigns_CategoryID,app_Dictionary_CategoryID,app_Quiz_CategoryID,app_Fruits_CategoryID,
            app_Vitamins_CategoryID,app_Quotes_CategoryID,app_Health_CalcCategoryID;

    /**
     * The ad unit accessors start here; the two native ad accessors appear further down, after the
     * share URL accessors.
     */
    public String getAds_banner_id_android() {
        return ads_banner_id_android;
    }

    public void setAds_banner_id_android(String ads_banner_id_android) {
        this.ads_banner_id_android = ads_banner_id_android;
    }

    public String getAds_interstitial_id_android() {
        return ads_interstitial_id_android;
    }

    public void setAds_interstitial_id_android(String ads_interstitial_id_android) {
        this.ads_interstitial_id_android = ads_interstitial_id_android;
    }

    /**
     * flurry_id_android and firebase_id_android are declared in the same group as the ad ids and
     * are stored the same way, as plain text.
     */
    public String getFlurry_id_android() {
        return flurry_id_android;
    }

    public void setFlurry_id_android(String flurry_id_android) {
        this.flurry_id_android = flurry_id_android;
    }

    public String getFirebase_id_android() {
        return firebase_id_android;
    }

    public void setFirebase_id_android(String firebase_id_android) {
        this.firebase_id_android = firebase_id_android;
    }

    /**
     * General app details: name, chapter name, keyword text and forum URL sit alongside category
     * ids for the ebook, main, image gallery, video gallery and trending sections.
     */
    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getApp_chapter_name() {
        return app_chapter_name;
    }

    public void setApp_chapter_name(String app_chapter_name) {
        this.app_chapter_name = app_chapter_name;
    }

    public String getApp_ebook_categoryid() {
        return app_ebook_categoryid;
    }

    public void setApp_ebook_categoryid(String app_ebook_categoryid) {
        this.app_ebook_categoryid = app_ebook_categoryid;
    }

    public String getApp_main_categoryid() {
        return app_main_categoryid;
    }

    public void setApp_main_categoryid(String app_main_categoryid) {
        this.app_main_categoryid = app_main_categoryid;
    }

    public String getApp_youtube_keywords() {
        return app_youtube_keywords;
    }

    public void setApp_youtube_keywords(String app_youtube_keywords) {
        this.app_youtube_keywords = app_youtube_keywords;
    }

    public String getApp_forum_url() {
        return app_forum_url;
    }

    public void setApp_forum_url(String app_forum_url) {
        this.app_forum_url = app_forum_url;
    }

    public String getApp_imagegallery_categoryID() {
        return app_imagegallery_categoryID;
    }

    public void setApp_imagegallery_categoryID(String app_imagegallery_categoryID) {
        this.app_imagegallery_categoryID = app_imagegallery_categoryID;
    }

    /**
     * videogallary is spelled this way in the field, getter and setter alike, so callers must use
     * these exact accessor names.
     */
    public String getApp_videogallary_categoryID() {
        return app_videogallary_categoryID;
    }

    public void setApp_videogallary_categoryID(String app_videogallary_categoryID) {
        this.app_videogallary_categoryID = app_videogallary_categoryID;
    }

    public String getApp_trending_categoryID() {
        return app_trending_categoryID;
    }

    public void setApp_trending_categoryID(String app_trending_categoryID) {
        this.app_trending_categoryID = app_trending_categoryID;
    }

    /**
     * Section category ids for campaigns, dictionary, quiz, fruits, vitamins, quotes and the
     * health calculator follow; each is an independent String with no link to the others in this
     * class.
     */
    public String getApp_Campaigns_CategoryID() {
        return app_Campaigns_CategoryID;
    }

    public void setApp_Campaigns_CategoryID(String app_Campaigns_CategoryID) {
        this.app_Campaigns_CategoryID = app_Campaigns_CategoryID;
    }

    public String getApp_Dictionary_CategoryID() {
        return app_Dictionary_CategoryID;
    }

    public void setApp_Dictionary_CategoryID(String app_Dictionary_CategoryID) {
        this.app_Dictionary_CategoryID = app_Dictionary_CategoryID;
    }

    public String getApp_Quiz_CategoryID() {
        return app_Quiz_CategoryID;
    }

    public void setApp_Quiz_CategoryID(String app_Quiz_CategoryID) {
        this.app_Quiz_CategoryID = app_Quiz_CategoryID;
    }

    public String getApp_Fruits_CategoryID() {
        return app_Fruits_CategoryID;
    }

    public void setApp_Fruits_CategoryID(String app_Fruits_CategoryID) {
        this.app_Fruits_CategoryID = app_Fruits_CategoryID;
    }

    public String getApp_Vitamins_CategoryID() {
        return app_Vitamins_CategoryID;
    }

    public void setApp_Vitamins_CategoryID(String app_Vitamins_CategoryID) {
        this.app_Vitamins_CategoryID = app_Vitamins_CategoryID;
    }

    public String getApp_Quotes_CategoryID() {
        return app_Quotes_CategoryID;
    }

    public void setApp_Quotes_CategoryID(String app_Quotes_CategoryID) {
        this.app_Quotes_CategoryID = app_Quotes_CategoryID;
    }

    public String getApp_Health_CalcCategoryID() {
        return app_Health_CalcCategoryID;
    }

    public void setApp_Health_CalcCategoryID(String app_Health_CalcCategoryID) {
        this.app_Health_CalcCategoryID = app_Health_CalcCategoryID;
    }

    public String getShareWebsiteURL() {
        return ShareWebsiteURL;
    }

    /**
     * The field name starts with a capital S, so it is assigned without this.; the lower-case
     * parameter name keeps the two apart.
     */
    public void setShareWebsiteURL(String shareWebsiteURL) {
        ShareWebsiteURL = shareWebsiteURL;
    }

    /**
     * Native ad app and unit ids are two separate fields; setting one leaves the other as it was.
     */
    public String getAds_native_appid_android() {
        return ads_native_appid_android;
    }

    public void setAds_native_appid_android(String ads_native_appid_android) {
        this.ads_native_appid_android = ads_native_appid_android;
    }

    public String getAds_native_unitid_android() {
        return ads_native_unitid_android;
    }

    public void setAds_native_unitid_android(String ads_native_unitid_android) {
        this.ads_native_unitid_android = ads_native_unitid_android;
    }

    /**
     * push_localnotification is a String, not a boolean, so this class does not decide which text
     * means on or off.
     */
    public String getPush_appid_android() {
        return push_appid_android;
    }

    public void setPush_appid_android(String push_appid_android) {
        this.push_appid_android = push_appid_android;
    }

    public String getPush_localnotification() {
        return push_localnotification;
    }

    public void setPush_localnotification(String push_localnotification) {
        this.push_localnotification = push_localnotification;
    }
}
