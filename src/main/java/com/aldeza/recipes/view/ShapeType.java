/*
 * The four shape kinds that ProgressShape.setType takes and returns.
 */
package com.aldeza.recipes.view;

public enum ShapeType {
    CIRCLE, ARC,
    LINE,
    SEGMENT_CIRCLE;
}
