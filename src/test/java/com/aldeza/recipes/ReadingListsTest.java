/*
 * Checks that the bookmark and read-list toggles on an article put it on the matching drawer
 * screen, that reading articles fills History and Last Read, and that deleting a row there leaves
 * that screen's empty message. Each test starts from a fresh home screen held in main. The helpers
 * read whatever screen is currently showing, so openScreen has to run before rows or row. The
 * snackbar helper waits for its text to appear before reading it.
 */
package com.aldeza.recipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J05-J08: the bookmark and read-list toggles, and the Bookmark, Read List, History and Last Read screens. */
@RunWith(RobolectricTestRunner.class)
public class ReadingListsTest {

    /**
     * Home MainActivity for the current test, set again before each test, and the activity every
     * drawer screen is read from.
     */
    private MainActivity main;

    @Before
    public void start() {
        main = TestSupport.startAtHome();
    }

    @Test
    public void aBookmarkedArticleIsOnTheBookmarkScreenUntilDeletedThere() {
        addOpenAndDelete(R.id.mLinearBookmark, "Successfully added to Bookmark !!!", R.string.bookmark,
                "bookmark", "Bookmark deleted Successfully!!!", "No Bookmark found.");
    }

    @Test
    public void anArticleAddedToTheReadListIsOnTheReadListScreenUntilDeletedThere() {
        addOpenAndDelete(R.id.mLinearReadList, "Successfully added to Read List !!!", R.string.readed_list,
                "readList", "Read List Item deleted Successfully!!!", "No Read List found.");
    }

    @Test
    public void twoArticlesReadAreInHistoryAndTheLastOneInLastRead() {
        // Back after each article returns to the home list, so the next openFromHome can tap a row
        // there.
        DetailedActivity first = ArticleTest.openFromHome(main, 0);
        first.onBackPressed();
        DetailedActivity second = ArticleTest.openFromHome(main, 3);
        second.onBackPressed();

        openScreen(R.string.history);
        // Compared as sets because History's order is not checked here, only which titles it
        // holds; Last Read must hold just the later one.
        assertEquals(new HashSet<>(Arrays.asList(ArticleTest.title(first), ArticleTest.title(second))), new HashSet<>(rows()));
        openScreen(R.string.last_read);
        assertEquals(Collections.singletonList(ArticleTest.title(second)), rows());
    }

    /**
     * Turns the toggle on for an article, finds the article on the screen of the drawer item,
     * reads it from there (back returns to that screen), then deletes it there: the screen says
     * it is empty, then and when opened again.
     */
    private void addOpenAndDelete(int toggle, String added, int screen, String from, String deleted, String empty) {
        // Opens the home row at index 2, whose title is then expected as the only row on the
        // screen.
        DetailedActivity article = ArticleTest.openFromHome(main, 2);
        String title = ArticleTest.title(article);
        article.findViewById(toggle).performClick();
        assertEquals(added, snackbar(article));
        article.onBackPressed();

        openScreen(screen);
        // Exactly one row is expected, so the screen must hold nothing but the article just added.
        assertEquals(Collections.singletonList(title), rows());
        row(0).findViewById(R.id.mCardViewDetail).performClick();
        // The row tap starts a DetailedActivity, and the shadow records its intent; show builds
        // that activity from the intent.
        DetailedActivity fromList = ArticleTest.show(shadowOf(main).getNextStartedActivity());
        assertEquals(title, ArticleTest.title(fromList));
        fromList.onBackPressed();
        // Going back starts a MainActivity whose "openFragment" extra names the screen to return
        // to, "bookmark" or "readList" as passed in from.
        assertEquals(from, shadowOf(fromList).getNextStartedActivity().getStringExtra("openFragment"));

        row(0).findViewById(R.id.mImgDetailHistoryDelete).performClick();
        assertEquals(deleted, snackbar(main));
        // Checked right after the delete and again after reopening from the drawer, so the row
        // must be gone from storage and not only from the adapter.
        assertEmpty(empty);
        openScreen(screen);
        assertEmpty(empty);
    }

    /**
     * An empty screen hides the RecyclerView and shows mTxtNoReadList with the screen's own
     * message.
     */
    private void assertEmpty(String message) {
        TextView shown = (TextView) main.findViewById(R.id.mTxtNoReadList);
        assertEquals(View.GONE, main.findViewById(R.id.mRecycleView).getVisibility());
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertEquals(message, shown.getText().toString());
    }

    private static String snackbar(Activity activity) {
        TestSupport.waitUntil(() -> activity.findViewById(R.id.snackbar_text) != null);
        return ((TextView) activity.findViewById(R.id.snackbar_text)).getText().toString();
    }

    /** Taps the drawer item of that title and waits for its screen. */
    private void openScreen(int titleId) {
        String name = main.getString(titleId);
        TestSupport.clickDrawerItem(main, name);
        // mTxtNoReadList being present means the screen's layout is attached; the screen counts as
        // loaded once it has rows or has hidden its list.
        TestSupport.waitUntil(() -> main.findViewById(R.id.mTxtNoReadList) != null
                && (rows().size() > 0 || main.findViewById(R.id.mRecycleView).getVisibility() == View.GONE));
    }

    private View row(int index) {
        // Index counts laid-out children of the RecyclerView, not adapter positions.
        return ((RecyclerView) main.findViewById(R.id.mRecycleView)).getChildAt(index);
    }

    private List<String> rows() {
        List<String> titles = new ArrayList<>();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.mRecycleView);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row's mTxtDetailBookName holds the article title compared against the article
            // screen.
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.mTxtDetailBookName)).getText().toString());
        }
        return titles;
    }
}
