/*
 * Holds one reminder's parts as strings: the date, month and year, the hour, minutes and am_pm
 * value, a title, and the alarm time in milliseconds. Each part is set and read on its own, so
 * nothing here keeps the separate parts consistent with milliseconds.
 */
package com.aldeza.recipes.model;

/**
 * One reminder: a row of reminders_table. milliseconds is the alarm time, as a decimal string.
 */
public class RemindersModels {
    private String date;
    private String month;
    private String year;
    private String hour;
    private String minutes;
    private String am_pm;
    private String title;
    /**
     * Kept as a decimal string, so a caller that needs the time as a number has to parse it, for
     * example with Long.parseLong.
     */
    private String milliseconds;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getMinutes() {
        return minutes;
    }

    public void setMinutes(String minutes) {
        this.minutes = minutes;
    }

    public String getAm_pm() {
        return am_pm;
    }

    public void setAm_pm(String am_pm) {
        this.am_pm = am_pm;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMilliseconds() {
        return milliseconds;
    }

    public void setMilliseconds(String milliseconds) {
        this.milliseconds = milliseconds;
    }
}
