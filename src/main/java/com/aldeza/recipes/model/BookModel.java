/*
 * Mutable holder for one book entry: seven String properties, each read and written through its
 * own getter and setter with no checks or conversion, so any value, including null, is stored and
 * returned exactly as given.
 */
package com.aldeza.recipes.model;

public class BookModel {
    /**
     * All seven fields start as null until their setter runs; pdfLenght is a String, so a length
     * value is kept as text and is never parsed into a number here.
     */
    private String pdfId, pdfBookName, pdfCategoryId, pdfAuthorName, pdfURL, pdfThumbURL, pdfLenght;

    public String getPdfLenght() {
        return pdfLenght;
    }

    public void setPdfLenght(String pdfLenght) {
        this.pdfLenght = pdfLenght;
    }

    public String getPdfThumbURL() {
        return pdfThumbURL;
    }

    public void setPdfThumbURL(String pdfThumbURL) {
        this.pdfThumbURL = pdfThumbURL;
    }

    public String getPdfId() {
        return pdfId;
    }

    public void setPdfId(String pdfId) {
        this.pdfId = pdfId;
    }

    public String getPdfCategoryId() {
        return pdfCategoryId;
    }

    public void setPdfCategoryId(String pdfCategoryId) {
        this.pdfCategoryId = pdfCategoryId;
    }

    public String getPdfBookName() {
        return pdfBookName;
    }

    public void setPdfBookName(String pdfBookName) {
        this.pdfBookName = pdfBookName;
    }

    public String getPdfAuthorName() {
        return pdfAuthorName;
    }

    public void setPdfAuthorName(String pdfAuthorName) {
        this.pdfAuthorName = pdfAuthorName;
    }

    public String getPdfURL() {
        return pdfURL;
    }

    public void setPdfURL(String pdfURL) {
        this.pdfURL = pdfURL;
    }
}
