/*
 * Mutable holder for one trending entry with seven String properties, each passed through
 * unchanged by its own getter and setter.
 */
package com.aldeza.recipes.model;

public class TrendingModel {
    /**
     * All fields are Strings that start as null, including trendingAdded, trendingDisabled and
     * trendingDeleted, so any date or yes/no meaning in them is text this class never parses.
     */
    private String trendingId, trendingCat, trendingName, trendingUrl, trendingAdded, trendingDisabled, trendingDeleted;

    public String getTrendingId() {
        return trendingId;
    }

    public void setTrendingId(String trendingId) {
        this.trendingId = trendingId;
    }

    public String getTrendingCat() {
        return trendingCat;
    }

    public void setTrendingCat(String trendingCat) {
        this.trendingCat = trendingCat;
    }

    public String getTrendingName() {
        return trendingName;
    }

    public void setTrendingName(String trendingName) {
        this.trendingName = trendingName;
    }

    public String getTrendingUrl() {
        return trendingUrl;
    }

    public void setTrendingUrl(String trendingUrl) {
        this.trendingUrl = trendingUrl;
    }

    public String getTrendingAdded() {
        return trendingAdded;
    }

    public void setTrendingAdded(String trendingAdded) {
        this.trendingAdded = trendingAdded;
    }

    /**
     * Disabled and deleted are separate fields; setting one does not change the other, and nothing
     * here filters entries by either.
     */
    public String getTrendingDisabled() {
        return trendingDisabled;
    }

    public void setTrendingDisabled(String trendingDisabled) {
        this.trendingDisabled = trendingDisabled;
    }

    public String getTrendingDeleted() {
        return trendingDeleted;
    }

    public void setTrendingDeleted(String trendingDeleted) {
        this.trendingDeleted = trendingDeleted;
    }
}
