/*
 * Opens MainActivity straight onto the dictionary, health calculator and fruits and vitamins
 * screens through the "openFragment" extra. It checks their list order, search filtering, the
 * empty view when offline or when the configuration record is missing, and the entry screen a row
 * tap starts. Each call to open builds a new activity on top of the app state that
 * TestSupport.startApp prepares before each test. The static helpers open, rows, tap, loading and
 * startOn are package visible, so other tests in this package can drive these lists the same way.
 */
package com.aldeza.recipes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.aldeza.recipes.db.DBHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J30 dictionary, J31 health calculators, J32 fruits and vitamins: list, search, entry screen. */
@RunWith(RobolectricTestRunner.class)
public class ReferenceListsTest {

    @Before
    public void start() {
        TestSupport.startApp();
    }

    @Test
    public void theDictionaryListsItsEntriesOverHttpsAndATapOpensTheEntry() {
        MainActivity main = open("dictionary");
        // The rows arrive after an asynchronous load, so the test waits for at least one before
        // checking their order.
        TestSupport.waitUntil(() -> entries(main).size() > 0);
        assertEquals(Arrays.asList("Anaemia", "Asthma", "Diabetes"), entries(main).subList(0, 3));

        // tap checks that the row starts a DictionaryActivity and returns the built activity.
        Activity entry = tap(main, R.id.recyclerView, R.id.mTxtDictionaryName, "Asthma", DictionaryActivity.class);
        assertEquals("Asthma", ((TextView) entry.findViewById(R.id.mTxtDiseasesTitle)).getText().toString());
    }

    @Test
    public void aHealthCalculatorOpensItsPage() {
        MainActivity main = open("health");
        TestSupport.waitUntil(() -> entries(main).size() > 0);
        assertEquals(Arrays.asList("BMI Calculator", "Water Intake Calculator"), entries(main).subList(0, 2));

        Activity entry = tap(main, R.id.recyclerView, R.id.mTxtDictionaryName, "Water Intake Calculator", HealthActivity.class);
        WebView page = (WebView) entry.findViewById(R.id.webView);
        // The calculator screen loads its page into the WebView; the shadow records the last URL
        // it was asked to load.
        assertEquals("http://api.recipes.example/uploads/pages/water.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void theFruitsAndVitaminsTabsListTheirCategoriesAndATapOpensTheEntry() {
        MainActivity main = open("fruitsvitamins");
        TestSupport.waitUntil(() -> entries(main).size() > 0);
        assertEquals(Arrays.asList("Apple", "Banana"), entries(main).subList(0, 2));

        // The Vitamins tab reloads the same RecyclerView, so the wait is for a vitamin name;
        // waiting for any rows would pass on the fruit rows still shown.
        main.findViewById(R.id.mLinearVitamins).performClick();
        TestSupport.waitUntil(() -> entries(main).contains("Vitamin A"));
        assertEquals(Arrays.asList("Vitamin A", "Vitamin B12"), entries(main).subList(0, 2));

        Activity entry = tap(main, R.id.recyclerView, R.id.mTxtDictionaryName, "Vitamin B12", FruitsVitaminsActivity.class);
        assertEquals("Vitamin B12", ((TextView) entry.findViewById(R.id.mTxtDiseasesTitle)).getText().toString());
    }

    @Test
    public void aSearchThatMatchesNothingShowsTheEmptyView() {
        // Each pair is a screen key for "openFragment" and one entry that screen is known to list.
        String[][] screens = {{"dictionary", "Asthma"}, {"health", "BMI Calculator"}, {"fruitsvitamins", "Apple"}};
        for (String[] screen : screens) {
            MainActivity main = open(screen[0]);
            TestSupport.waitUntil(() -> entries(main).contains(screen[1]));
            // The fruits and vitamins screen shows txtNoDataFound when nothing matches, while the
            // other two use mTxtNoDictionary.
            int empty = screen[0].equals("fruitsvitamins") ? R.id.txtNoDataFound : R.id.mTxtNoDictionary;
            EditText search = (EditText) main.findViewById(R.id.mEditTxtDictionary);

            // The visibility checks run with no wait, so the filter must apply at once on a text
            // change.
            search.setText("zzz");
            assertEquals(screen[0], View.VISIBLE, main.findViewById(empty).getVisibility());
            assertEquals(screen[0], View.GONE, main.findViewById(R.id.recyclerView).getVisibility());

            // substring(1, 4) takes three inner letters: "Asthma" gives "sth", "BMI Calculator"
            // gives "MI " and "Apple" gives "ppl"; the filtered list must then equal just that one
            // entry.
            search.setText(screen[1].substring(1, 4));
            TestSupport.waitUntil(() -> entries(main).size() > 0);
            assertEquals(screen[0], Arrays.asList(screen[1]), entries(main));
            assertEquals(screen[0], View.GONE, main.findViewById(empty).getVisibility());
        }
    }

    @Test
    public void offlineWithNothingKeptEachListSaysSoAndShowsItsEmptyView() {
        TestSupport.setOnline(false);
        for (String screen : new String[]{"dictionary", "health", "fruitsvitamins"}) {
            MainActivity main = open(screen);
            // Running the main looper's queued work lets the snackbar and the empty view be posted
            // before they are checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(screen, "Please check your internet connection", ((TextView) main.findViewById(R.id.snackbar_text)).getText().toString());
            assertEquals(screen, View.VISIBLE, main.findViewById(R.id.txtNoDataFound).getVisibility());
            assertEquals(screen, 0, entries(main).size());
        }
    }

    @Test
    public void withoutTheConfigurationRecordEachListEndsItsLoadOnItsEmptyViewAndTheTabsStillSwitch() {
        // as after a first start offline: the lists post the categories of a record they lack
        new DBHelper(RuntimeEnvironment.getApplication()).deleteHealthTipsDetails();
        for (String screen : new String[]{"dictionary", "health", "fruitsvitamins"}) {
            MainActivity main = open(screen);
            // Waiting for both the loading dialog to close and the empty view to show proves the
            // load has ended, not that it is still running.
            TestSupport.waitUntil(() -> !loading(main) && main.findViewById(R.id.txtNoDataFound).getVisibility() == View.VISIBLE);
            assertEquals(screen, 0, entries(main).size());
            if (screen.equals("fruitsvitamins")) {
                // Switching tabs must also end its load with the empty view still showing.
                main.findViewById(R.id.mLinearVitamins).performClick();
                TestSupport.waitUntil(() -> !loading(main));
                assertEquals(View.VISIBLE, main.findViewById(R.id.txtNoDataFound).getVisibility());
            }
        }
    }

    @Test
    public void offlineATabNotFetchedYetShowsItsEmptyViewAndNoneOfTheOtherTabsRows() {
        MainActivity main = open("fruitsvitamins");
        TestSupport.waitUntil(() -> entries(main).contains("Apple"));
        // The Fruits tab is already filled online; going offline before opening Vitamins checks
        // that the Apple rows are cleared and not left under the Vitamins tab.
        TestSupport.setOnline(false);
        main.findViewById(R.id.mLinearVitamins).performClick();
        TestSupport.waitUntil(() -> entries(main).isEmpty());
        assertEquals(View.VISIBLE, main.findViewById(R.id.txtNoDataFound).getVisibility());
    }

    /** Whether a screen's loading dialog (tag "Dialog" among its fragments' children) is up. */
    static boolean loading(MainActivity main) {
        // Only each top-level fragment's child manager is searched for a fragment tagged "Dialog".
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.getChildFragmentManager().findFragmentByTag("Dialog") != null) {
                return true;
            }
        }
        return false;
    }

    private static List<String> entries(Activity activity) {
        return rows(activity, R.id.recyclerView, R.id.mTxtDictionaryName);
    }

    /** The app started on the stand-in's data, then a MainActivity on the screen once its list shows rows. */
    static MainActivity startOn(String fragment, int listId, int textId) {
        TestSupport.startApp();
        MainActivity main = open(fragment);
        TestSupport.waitUntil(() -> rows(main, listId, textId).size() > 0);
        return main;
    }

    /** A second MainActivity opened on a screen, as the detail screens do when they go back. */
    static MainActivity open(String fragment) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("openFragment", fragment);
        // setup() drives the activity through create, start and resume, so the screen's load has
        // begun when this returns.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** The texts of a list's laid-out rows. */
    static List<String> rows(Activity activity, int listId, int textId) {
        List<String> titles = new ArrayList<>();
        RecyclerView list = (RecyclerView) activity.findViewById(listId);
        // A missing or hidden list yields no titles, so rows left in a list hidden behind an empty
        // view are not counted.
        for (int i = 0; list != null && list.getVisibility() == View.VISIBLE && i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return titles;
    }

    /** Taps the row that shows the title (its ripple passes clicks to its child) and builds the screen it starts. */
    static Activity tap(Activity activity, int listId, int textId, String title, Class<? extends Activity> expected) {
        RecyclerView list = (RecyclerView) activity.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(textId)).getText().toString().equals(title)) {
                ((ViewGroup) row.findViewById(R.id.mRipple)).getChildAt(0).performClick();
                Intent next = shadowOf(activity).getNextStartedActivity();
                // Fails if the tap started some other screen, before that screen is built.
                assertEquals(expected.getName(), next.getComponent().getClassName());
                return Robolectric.buildActivity(expected, next).setup().get();
            }
        }
        // Reached when no laid-out row shows the title; the message lists the rows that were
        // shown.
        throw new AssertionError("no row " + title + " in " + rows(activity, listId, textId));
    }
}
