package com.aldeza.recipes;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldeza.recipes.db.DBHelper;
import com.aldeza.recipes.stub.StubServer;
import com.aldeza.recipes.view.ResideMenuItem;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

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

    /** Wi-Fi and mobile connected, or both disconnected, as Utility.isOnline reads them. */
    public static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State state = online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        NetworkInfo.DetailedState detailed = online ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
        for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(detailed, type, 0, true, state));
        }
    }

    /** Runs the main looper until the condition holds (background work goes on meanwhile). */
    public static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A fresh install started from the launcher on the stand-in server's data, with storage
     * granted: SplashActivity runs until it opens MainActivity, which is started with its intent.
     */
    public static ActivityController<MainActivity> startApp() {
        StubServer.start();
        StubServer.reset();
        resetDatabase();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil(() -> splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, next).setup();
    }

    /** startApp(), run until the home list shows rows. */
    public static MainActivity startAtHome() {
        MainActivity main = startApp().get();
        waitUntil(() -> StartTest.homeTitles(main).size() > 0);
        return main;
    }

    /**
     * Once the home list is shown, clicks the drawer item with this title (ResideMenuItem views sit
     * in the window's decor).
     */
    public static void clickDrawerItem(MainActivity main, String title) {
        waitUntil(() -> StartTest.homeTitles(main).size() > 0);
        View item = findItem(main.getWindow().getDecorView(), title);
        if (item == null) {
            throw new AssertionError("no drawer item " + title);
        }
        item.performClick();
        waitUntil(() -> true);
    }

    private static View findItem(View view, String title) {
        if (view instanceof ResideMenuItem) {
            TextView text = (TextView) ((ViewGroup) view).getChildAt(1);
            return title.equals(text.getText().toString()) ? view : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findItem(((ViewGroup) view).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
