/*
 * Holds one note's title and desc text, set and read through plain accessors that store whatever
 * they are given, null included.
 */
package com.aldeza.recipes.model;

/**
 * One saved note: a row of add_notes_table.
 */
public class AddNotes {
    private String title;
    private String desc;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
