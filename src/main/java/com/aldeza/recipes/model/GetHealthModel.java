/*
 * Mutable holder for one health entry: three String fields and one long, each behind a getter and
 * setter that store and return the value unchanged.
 */
package com.aldeza.recipes.model;

public class GetHealthModel {

    private String dictionary_id;
    private String dictionary_title;
    private String dictionary_description;
    /**
     * Unlike the String fields, which start as null, this long starts at 0, so an entry whose
     * setter never ran reads as 0 rather than null.
     */
    private long dictionary_added;

    public long getDictionary_added() {
        return dictionary_added;
    }

    public void setDictionary_added(long dictionary_added) {
        this.dictionary_added = dictionary_added;
    }

    public String getDictionary_id() {
        return dictionary_id;
    }

    public void setDictionary_id(String dictionary_id) {
        this.dictionary_id = dictionary_id;
    }

    public String getDictionary_title() {
        return dictionary_title;
    }

    public void setDictionary_title(String dictionary_title) {
        this.dictionary_title = dictionary_title;
    }

    public String getDictionary_description() {
        return dictionary_description;
    }

    public void setDictionary_description(String dictionary_description) {
        this.dictionary_description = dictionary_description;
    }
}
