/*
 * Four start points, each tied to a fixed int read through getValue.
 */
package com.aldeza.recipes.view;

public enum ProgressStartPoint {
    DEFAULT(-90), LEFT(180), RIGHT(0), BOTTOM(90);

    int value;

    ProgressStartPoint(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
