/*
 * Single-method contract that takes a ShapeType and returns one.
 */
package com.aldeza.recipes.view;

public interface ProgressShape {
    ShapeType setType(ShapeType type);
}
