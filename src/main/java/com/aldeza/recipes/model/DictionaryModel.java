/*
 * Mutable holder for one dictionary entry with id, category, title and description, each a String
 * that its getter and setter pass through unchanged, null included.
 */
package com.aldeza.recipes.model;

public class DictionaryModel {

    /**
     * All four fields start as null; the id is text rather than a number, so equality or ordering
     * on it is by characters, not by numeric value.
     */
    private String dictionary_id;
    private String dictionary_category;
    private String dictionary_title;
    private String dictionary_description;


    public String getDictionary_id() {
        return dictionary_id;
    }

    public void setDictionary_id(String dictionary_id) {
        this.dictionary_id = dictionary_id;
    }

    public String getDictionary_category() {
        return dictionary_category;
    }

    public void setDictionary_category(String dictionary_category) {
        this.dictionary_category = dictionary_category;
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
