package com.aldeza.recipes.model;

/**
 * One colour of the text and theme colour grid, as "#RRGGBB" text.
 */
public class ColorPicker {
    private final String color;

    public ColorPicker(String color) {
        this.color = color;
    }

    public String getColor() {
        return color;
    }
}
