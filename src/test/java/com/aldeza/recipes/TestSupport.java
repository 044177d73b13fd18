package com.aldeza.recipes;

import android.database.sqlite.SQLiteDatabase;

import com.aldeza.recipes.db.DBHelper;

import java.lang.reflect.Field;

/** Shared steps of the tests. */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * DBHelper keeps one static connection for the process; Robolectric gives each test a new
     * application and files, so the connection of an earlier test is dropped.
     */
    public static void resetDatabase() {
        try {
            Field field = DBHelper.class.getDeclaredField("db");
            field.setAccessible(true);
            SQLiteDatabase db = (SQLiteDatabase) field.get(null);
            if (db != null) {
                db.close();
            }
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
