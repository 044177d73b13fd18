/*
 * Holds two custom permission names under this package as compile-time string constants.
 */
package com.aldeza.recipes;

public final class Manifest {
  public static final class permission {
    public static final java.lang.String C2D_MESSAGE = "com.aldeza.recipes.permission.C2D_MESSAGE";
    public static final java.lang.String MAPS_RECEIVE = "com.aldeza.recipes.permission.MAPS_RECEIVE";
  }
}
