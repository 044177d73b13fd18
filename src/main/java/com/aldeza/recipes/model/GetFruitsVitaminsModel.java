/*
 * Mutable holder for a fruit or vitamin entry: the same four dictionary String fields as a
 * dictionary entry plus categoryRefId, each with a plain getter and setter.
 */
package com.aldeza.recipes.model;

public class GetFruitsVitaminsModel {

    private String dictionary_id;
    private String dictionary_category;
    private String dictionary_title;
    private String dictionary_description;
    /**
     * categoryRefId is the one field beyond the dictionary set; it is text and, like the others,
     * starts as null and is stored without checks.
     */
    private String categoryRefId;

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

    public String getCategoryRefId() {
        return categoryRefId;
    }

    public void setCategoryRefId(String categoryRefId) {
        this.categoryRefId = categoryRefId;
    }
}
