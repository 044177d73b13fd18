/*
 * Robolectric tests of the home-screen widget of CustomWidgetProvider. Setup runs the app once so
 * that articles and an article image are stored, then closes the static database connection as a
 * new process would have none, and places a widget. The tests read the widget's views from
 * ShadowAppWidgetManager and click its arrows, its body or an update broadcast, running the looper
 * after each click.
 */
package com.aldeza.recipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.aldeza.recipes.stub.StubServer;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** J24: the home-screen widget. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    private Context app;
    private ShadowAppWidgetManager widgets;
    /**
     * Id of the widget placed in setup, which the update broadcast and getViewFor both use.
     */
    private int widget;

    @Before
    public void placeTheWidget() {
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        MainActivity main = TestSupport.startApp().get();
        // Also waits for article-15.png in the image cache, because the first test expects the
        // widget to show that file.
        TestSupport.waitUntil(() -> StartTest.homeTitles(main).size() > 0 && cached("article-15.png").isFile());
        // The widget's update starts the app's process anew.
        TestSupport.resetDatabase();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        // createWidget inflates widget_layout and runs the provider's update for the new widget.
        widget = widgets.createWidget(CustomWidgetProvider.class, R.layout.widget_layout);
    }

    @Test
    public void theWidgetShowsTheNewestArticleItsNextArrowTheOneBeforeAndATapOpensIt() {
        // The newest article, whose image is article-15.png.
        assertEquals("Hydration Tips for Hot Days", title());
        assertTrue(DailyTipTest.showsImage(widgets.getViewFor(widget), R.id.mImgDetailBook, cached("article-15.png")));

        // The right arrow steps back one: the tap below opens questionId "14", the article just
        // before it.
        click(R.id.imgRightArrow);
        assertEquals("Breathing Exercises for Stress", title());

        click(R.id.mLinearParentChapter);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DetailedActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("14", open.getStringExtra("questionId"));
    }

    @Test
    public void theNextUpdateShowsTheNextArticleTheArrowsGoOnFromItAndStopAtTheNewest() {
        // An update broadcast addressed to this widget alone, as the system sends on its update
        // period.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app, CustomWidgetProvider.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{widget}));
        // waitUntil with a condition that is already true still runs the main looper for 50 ms,
        // which delivers the broadcast.
        TestSupport.waitUntil(() -> true);
        assertEquals("Breathing Exercises for Stress", title());

        click(R.id.imgRightArrow);
        assertEquals("Sleep Hygiene Basics", title());
        click(R.id.imgLeftArrow);
        click(R.id.imgLeftArrow);
        click(R.id.imgLeftArrow);
        // Traced: Sleep Hygiene, then Breathing Exercises, then Hydration Tips, and the third left
        // arrow stays on Hydration Tips, the newest.
        assertEquals("Hydration Tips for Hot Days", title());
    }

    @Test
    public void aWidgetPlacedBeforeAnyArticleIsStoredKeepsItsLayout() {
        // the app's data cleared, as on a fresh install
        TestSupport.resetDatabase();
        // The static connection is closed first, since deleting the file under an open connection
        // would leave that connection in use.
        app.deleteDatabase("homemedicine.db");
        int placed = widgets.createWidget(CustomWidgetProvider.class, R.layout.widget_layout);
        // With no article stored, the title keeps the app name from the layout instead of being
        // emptied.
        assertEquals(app.getString(R.string.app_name), DailyTipTest.text(widgets.getViewFor(placed), R.id.mTxtDetailBookName));
    }

    private String title() {
        return DailyTipTest.text(widgets.getViewFor(widget), R.id.mTxtDetailBookName);
    }

    private void click(int id) {
        widgets.getViewFor(widget).findViewById(id).performClick();
        // Runs the looper once so the pending intent of the click is delivered.
        TestSupport.waitUntil(() -> true);
    }

    /** The image loader's cache file of a picture, which the home list has shown. */
    private File cached(String name) {
        // Under external storage, in .Recipes/Images, named as the app passed it to the image
        // loader.
        return new File(Environment.getExternalStorageDirectory(), ".Recipes/Images/" + name);
    }
}
