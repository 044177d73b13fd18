/*
 * Checks the home screen's search dialog, its chapter filter and the trending keyword popup, and
 * provides helpers that other tests call: `startOnHome`, `clickMenuItem` and `texts`. Each test
 * reaches the open dialog through `ShadowDialog.getLatestDialog`, types into its edit text or taps
 * a row, then compares row texts or the home list's titles from `StartTest.homeTitles`. `texts`
 * reads only the children that currently exist, so tests first wait on child counts. Trending
 * keywords are stored through DBHelper, with their fetch time in the trending_update_time
 * preference. A copy one hour old is still used; one a day old is fetched again.
 */
package com.aldeza.recipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.aldeza.recipes.db.DBHelper;
import com.aldeza.recipes.model.QuestionsDetailsModel;
import com.aldeza.recipes.model.TrendingModel;
import com.wefika.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J11-J13: the home screen's search, chapter filter and trending keywords. */
@RunWith(RobolectricTestRunner.class)
public class HomeDialogsTest {

    /**
     * Home screen, whose views open the dialogs and show the filtered list.
     */
    private MainActivity main;
    /**
     * The app's preferences, which hold the trending keywords' fetch time.
     */
    private SharedPreferences prefs;

    @Before
    public void start() {
        main = startOnHome();
        prefs = main.getSharedPreferences("MY_PREF_NAME", Context.MODE_PRIVATE);
    }

    @Test
    public void searchNarrowsTheTitlesAndATapOpensTheArticle() {
        main.findViewById(R.id.mImgSearch).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = (ListView) dialog.findViewById(R.id.mListSearch);
        // Before any text is typed, the search lists all fifteen articles.
        assertEquals(15, list.getAdapter().getCount());

        ((EditText) dialog.findViewById(R.id.search_txt)).setText("grandma's");
        TestSupport.waitUntil(() -> list.getChildCount() == 1);
        assertEquals(Arrays.asList("Grandma's Lentil Soup for Winter Evenings"), texts(list, R.id.search_textview));

        ((EditText) dialog.findViewById(R.id.search_txt)).setText("gin");
        TestSupport.waitUntil(() -> list.getChildCount() == 2);
        // Compared as sets because the test does not rely on the order of the two matches.
        assertEquals(new HashSet<>(Arrays.asList("Ginger Tea for a Sore Throat", "Ginger Carrot Salad")), new HashSet<>(texts(list, R.id.search_textview)));

        View row = list.getChildAt(0);
        String tapped = ((TextView) row.findViewById(R.id.search_textview)).getText().toString();
        row.performClick();
        // Tapping a result closes the dialog and sends that row's model to the article screen
        // under "detaillist".
        assertTrue(!dialog.isShowing());
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailedActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(tapped, ((QuestionsDetailsModel) started.getSerializableExtra("detaillist")).getQuestionsName());
    }

    @Test
    public void aSearchWithNoMatchShowsTheEmptyList() {
        // The floating search button opens the same search dialog.
        main.findViewById(R.id.searchFab).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.search_txt)).setText("xyz");
        TestSupport.waitUntil(() -> true);
        // With no match, the list is hidden (GONE) rather than shown empty.
        assertEquals(View.GONE, dialog.findViewById(R.id.mListSearch).getVisibility());
    }

    @Test
    public void theChapterFilterShowsTheChosenChapterWithShowAll() {
        main.findViewById(R.id.mImgChapter).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = (GridView) dialog.findViewById(R.id.mGridChooseChapter);
        TestSupport.waitUntil(() -> grid.getChildCount() == 3);
        assertEquals(Arrays.asList("Fitness and Lifestyle", "Healthy Recipes", "Home Remedies"), texts(grid, R.id.mTxtGridChapter));

        // Index 1 is "Healthy Recipes", which also becomes the heading checked below.
        grid.getChildAt(1).performClick();
        dialog.findViewById(R.id.mTxtChooseChapterDone).performClick();
        TestSupport.waitUntil(() -> StartTest.homeTitles(main).contains("Banana Oat Cookies Without Sugar"));
        // the rows that fit above the banner, of the chapter's five
        List<String> shown = StartTest.homeTitles(main);
        // The chapter has five articles, but the screen may show fewer, so the expected titles are
        // cut to the number shown.
        assertEquals(5, ((RecyclerView) main.findViewById(R.id.mRecycleView)).getAdapter().getItemCount());
        assertEquals(Arrays.asList("Banana Oat Cookies Without Sugar", "Ginger Carrot Salad", "Spinach and Chickpea Curry",
                "Grandma's Lentil Soup for Winter Evenings", "Oats Porridge with Berries").subList(0, shown.size()), shown);
        assertEquals("Healthy Recipes", ((TextView) main.findViewById(R.id.mTxtQuestions)).getText().toString());
        // Show all appears only while a filter is active; clicking it brings back every article
        // and hides it again.
        assertEquals(View.VISIBLE, main.findViewById(R.id.mLinearShowAll).getVisibility());

        main.findViewById(R.id.mLinearShowAll).performClick();
        TestSupport.waitUntil(() -> StartTest.homeTitles(main).contains("Hydration Tips for Hot Days"));
        assertEquals(View.GONE, main.findViewById(R.id.mLinearShowAll).getVisibility());
    }

    @Test
    public void theTrendingKeywordsComeFromTheServerNarrowAndOpenTheirList() {
        clickMenuItem(main, R.string.trending);
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.flow_layout) != null);
        Dialog popup = ShadowDialog.getLatestDialog();
        FlowLayout tags = (FlowLayout) popup.findViewById(R.id.flow_layout);
        assertEquals(Arrays.asList("Ginger", "Honey", "Turmeric", "Oats", "Yoga", "Lemon", "Sleep", "Garlic"), texts(tags, 0));
        // The fetch time is stored as milliseconds in a string and must be less than a minute old.
        assertTrue(System.currentTimeMillis() - Long.parseLong(prefs.getString("trending_update_time", "0")) < 60000);

        ((EditText) popup.findViewById(R.id.mEditTxtTrending)).setText("g");
        // "g" keeps Ginger, Yoga and Garlic; Yoga shows that the match can fall anywhere in the
        // word and ignores case.
        assertEquals(Arrays.asList("Ginger", "Yoga", "Garlic"), texts(tags, 0));

        // Tapping a keyword filters the home list to the articles that contain it and sets the
        // heading to that keyword.
        tags.getChildAt(0).performClick();
        TestSupport.waitUntil(() -> StartTest.homeTitles(main).size() == 2);
        assertEquals(new HashSet<>(Arrays.asList("Ginger Tea for a Sore Throat", "Ginger Carrot Salad")), new HashSet<>(StartTest.homeTitles(main)));
        assertEquals("Ginger", ((TextView) main.findViewById(R.id.mTxtQuestions)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.mLinearShowAll).getVisibility());
    }

    @Test
    public void anArticleOfAKeywordsListHasThatListInItsStrip() {
        clickMenuItem(main, R.string.trending);
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.flow_layout) != null);
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.flow_layout)).getChildAt(0).performClick();
        TestSupport.waitUntil(() -> StartTest.homeTitles(main).size() == 2);
        List<String> found = StartTest.homeTitles(main);

        // Opens the first of the two Ginger articles.
        DetailedActivity article = ArticleTest.openFromHome(main, 0);
        article.findViewById(R.id.mImgPreview).performClick();
        RecyclerView strip = (RecyclerView) article.findViewById(R.id.horizontal_recycler_view);
        TestSupport.waitUntil(() -> strip.getChildCount() > 0);
        // The article's preview strip lists the same titles in the same order as the keyword's
        // home list.
        assertEquals(found, texts(strip, R.id.mTxtThumb));
        ((ViewGroup) strip.getChildAt(1)).getChildAt(0).performClick();
        TestSupport.waitUntil(() -> found.get(1).equals(ArticleTest.title(article)));
    }

    @Test
    public void theKeywordsAreKeptForADayThenFetchedAgain() {
        // A stored keyword with a fetch time one hour old is shown at once, without waiting for a
        // fetch.
        TrendingModel kept = new TrendingModel();
        kept.setTrendingName("Grandma's Cinnamon");
        new DBHelper(main).insertTrendingKeywords(Arrays.asList(kept));
        prefs.edit().putString("trending_update_time", "" + (System.currentTimeMillis() - 3600000L)).commit();
        clickMenuItem(main, R.string.trending);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("Grandma's Cinnamon"), texts((ViewGroup) popup.findViewById(R.id.flow_layout), 0));
        ((EditText) popup.findViewById(R.id.mEditTxtTrending)).setText("grandma's");
        // The matching area stays visible while the typed text matches a keyword.
        assertEquals(View.VISIBLE, popup.findViewById(R.id.mLinearTrending).getVisibility());
        assertEquals(Arrays.asList("Grandma's Cinnamon"), texts((ViewGroup) popup.findViewById(R.id.flow_layout), 0));
        popup.dismiss();

        // 86400000 ms is one day; at that age, opening the popup fetches the keywords again.
        prefs.edit().putString("trending_update_time", "" + (System.currentTimeMillis() - 86400000L)).commit();
        clickMenuItem(main, R.string.trending);
        // Waiting for a dialog other than the dismissed one makes the check read the new popup.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != popup && ShadowDialog.getLatestDialog().findViewById(R.id.flow_layout) != null);
        assertEquals(Arrays.asList("Ginger", "Honey", "Turmeric", "Oats", "Yoga", "Lemon", "Sleep", "Garlic"),
                texts((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.flow_layout), 0));
    }

    /** A fresh install started until the home list shows. */
    static MainActivity startOnHome() {
        MainActivity main = TestSupport.startAtHome();
        return main;
    }

    /** Clicks the drawer item with that title, as a user does after opening the drawer. */
    static void clickMenuItem(MainActivity main, int title) {
        // The string resource is resolved to the drawer item's visible title.
        TestSupport.clickDrawerItem(main, main.getString(title));
    }

    /** The texts of a list's rows: the text view of that id in each row, or the row itself (0). */
    static List<String> texts(ViewGroup list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Id 0 means the row is itself the TextView, as with the trending tags.
            texts.add(((TextView) (id == 0 ? row : row.findViewById(id))).getText().toString());
        }
        return texts;
    }
}
