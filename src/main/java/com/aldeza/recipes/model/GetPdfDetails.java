package com.aldeza.recipes.model;

/**
 * The page count of one e-book: a row of pdf_table.
 */
public class GetPdfDetails {
    private String pdf_name;
    private String pdf_count;

    public void setPdf_name(String pdf_name) {
        this.pdf_name = pdf_name;
    }

    public String getPdf_count() {
        return pdf_count;
    }

    public void setPdf_count(String pdf_count) {
        this.pdf_count = pdf_count;
    }
}
