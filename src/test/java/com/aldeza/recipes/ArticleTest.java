/*
 * Drives DetailedActivity from each way into an article: a home row, a fling on the page, the
 * thumbnail strip, related links, keyword links and the share buttons. Each test starts at the
 * home list. openFromHome clicks a row and hands the started intent to show, which builds the
 * activity and waits for its page. title and links then read the HTML of the last
 * loadDataWithBaseURL call, so every check is made against the page as the activity built it.
 */
package com.aldeza.recipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.aldeza.recipes.db.DBHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J04, J10: reading an article (DetailedActivity), moving to others from it, and sharing it. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

    private MainActivity main;

    @Before
    public void start() {
        main = TestSupport.startAtHome();
    }

    @Test
    public void anArticleFromTheHomeListShowsItsBodyFromTheServerItsTopicsAndFiveKeywords() {
        // Row 1 of the home list is expected to be the stress article.
        DetailedActivity article = openFromHome(main, 1);

        assertEquals("Breathing Exercises for Stress", title(article));
        String page = page(article);
        assertTrue(page.contains("Breathing out for longer than breathing in slows the heart rate"));
        // Five related topics and five keywords are expected, and every keyword must come from the
        // eight served ones.
        assertEquals(5, links(page, "relatedtopics").size());
        List<String> keywords = links(page, "relatedkeywords");
        assertEquals(5, keywords.size());
        assertTrue(Arrays.asList("Ginger", "Honey", "Turmeric", "Oats", "Yoga", "Lemon", "Sleep", "Garlic").containsAll(keywords));

        // Going back finishes the article and starts nothing else.
        article.onBackPressed();
        assertTrue(article.isFinishing());
        assertNull(shadowOf(article).getNextStartedActivity());
    }

    @Test
    public void aTrendingCategoryOfFewerThanFiveKeywordsListsThoseItHas() {
        // The update has no where clause, so it gives every stored article category 61, whose
        // keywords number only two.
        ContentValues category = new ContentValues();
        category.put("app_trending_categoryID", "61");
        DBHelper.GetDataBase().update("health_tips_details_table", category, null, null);
        Set<String> served = new HashSet<>(Arrays.asList("Tamarind", "Coconut"));

        // The first article fetches the category's keywords, and the page lists only those two,
        // while the topics still come to five.
        String fetched = page(openFromHome(main, 1));
        assertEquals(served, new HashSet<>(links(fetched, "relatedkeywords")));
        assertEquals(5, links(fetched, "relatedtopics").size());
        // the next article takes the stored keywords
        assertEquals(served, new HashSet<>(links(page(openFromHome(main, 0)), "relatedkeywords")));
    }

    @Test
    public void aFlingTheThumbnailStripAndARelatedLinkMoveToOtherArticles() {
        List<String> home = StartTest.homeTitles(main);
        DetailedActivity article = openFromHome(main, 0);
        WebView webView = (WebView) article.findViewById(R.id.webview);

        // The touch moves left from x=700 to x=100 in 60ms, which the page reads as a fling to the
        // next home article, row 1.
        long time = SystemClock.uptimeMillis();
        webView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 700, 400, 0));
        webView.dispatchTouchEvent(MotionEvent.obtain(time, time + 30, MotionEvent.ACTION_MOVE, 400, 400, 0));
        webView.dispatchTouchEvent(MotionEvent.obtain(time, time + 60, MotionEvent.ACTION_UP, 100, 400, 0));
        TestSupport.waitUntil(() -> home.get(1).equals(title(article)));
        // the toggles act on the article shown
        article.findViewById(R.id.mLinearBookmark).performClick();
        // The bookmark holds the article now on screen, row 1, not row 0 where the screen was
        // opened.
        assertEquals(home.get(1), new DBHelper(article).getBookmarkList().get(0).getQuestionsName());

        // The preview button fills the thumbnail strip; tapping its first item goes back to row
        // 0's article.
        article.findViewById(R.id.mImgPreview).performClick();
        RecyclerView strip = (RecyclerView) article.findViewById(R.id.horizontal_recycler_view);
        TestSupport.waitUntil(() -> strip.getChildCount() > 0);
        ((ViewGroup) strip.getChildAt(0)).getChildAt(0).performClick();
        TestSupport.waitUntil(() -> home.get(0).equals(title(article)));

        // The loop skips related topics named like the article now shown, so following the chosen
        // link surely changes the title; it expects at least one topic to differ.
        List<String> related = links(page(article), "relatedtopics");
        int other = 0;
        while (related.get(other).equals(home.get(0))) {
            other++;
        }
        int link = other;
        // This calls the client as a tap on the link would; the number after the scheme is the
        // link's index, so the title must become related.get(link).
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "relatedtopics://" + link);
        TestSupport.waitUntil(() -> related.get(link).equals(title(article)));
    }

    @Test
    public void aKeywordLinkOpensTheHomeListFilteredByIt() {
        DetailedActivity article = openFromHome(main, 0);
        WebView webView = (WebView) article.findViewById(R.id.webview);
        String keyword = links(page(article), "relatedkeywords").get(0);

        // Following keyword 0 finishes the article and starts MainActivity with a filter, and
        // every row of that list must begin with the keyword.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "relatedkeywords://0");

        assertTrue(article.isFinishing());
        Intent next = shadowOf(article).getNextStartedActivity();
        MainActivity filtered = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TestSupport.waitUntil(() -> StartTest.homeTitles(filtered).size() > 0);
        for (String title : StartTest.homeTitles(filtered)) {
            assertTrue(title, title.startsWith(keyword));
        }
    }

    @Test
    public void shareByEmailFiresTheMailIntentAndAMissingAppGivesItsMessage() {
        DetailedActivity article = openFromHome(main, 0);

        // The email action starts a chooser around a SENDTO mailto intent, with the app name and
        // version as subject and the article's web address opening the text.
        article.findViewById(R.id.emailFab).performClick();
        Intent chooser = shadowOf(article).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals("Health Tips and Home Recipes 1.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("http://api.recipes.example/tips/15"));

        // No app for this share button is installed under Robolectric, so the activity shows a
        // toast and starts nothing.
        article.findViewById(R.id.facebookFab).performClick();
        assertEquals("Facebook is not installed!!!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(article).getNextStartedActivity());
    }

    /** Taps the row of the home list and shows the article it opens until its page is loaded. */
    static DetailedActivity openFromHome(MainActivity main, int row) {
        RecyclerView list = (RecyclerView) main.findViewById(R.id.mRecycleView);
        // The click goes to the row's mCardViewDetail view, which starts the article.
        list.getChildAt(row).findViewById(R.id.mCardViewDetail).performClick();
        return show(shadowOf(main).getNextStartedActivity());
    }

    /** Shows the article of the intent; its web view reports each page as loaded, as on a device. */
    static DetailedActivity show(Intent intent) {
        DetailedActivity article = Robolectric.buildActivity(DetailedActivity.class, intent).setup().get();
        WebView webView = (WebView) article.findViewById(R.id.webview);
        // From here on, each load makes the web view call its client's page-start and page-finish
        // callbacks.
        shadowOf(webView).performSuccessfulPageLoadClientCallbacks();
        if (page(article) != null) {
            // a page loaded while the activity was set up, before the callbacks were on
            shadowOf(webView).getWebViewClient().onPageFinished(webView, null);
        }
        // The title shows only once a page with an h1 has loaded; the article must still be open
        // after that.
        TestSupport.waitUntil(() -> title(article) != null);
        assertFalse(article.isFinishing());
        return article;
    }

    static String page(DetailedActivity article) {
        WebView webView = (WebView) article.findViewById(R.id.webview);
        // Gives the HTML of the last loadDataWithBaseURL call, or null while no such call has been
        // made.
        return shadowOf(webView).getLastLoadDataWithBaseURL() == null ? null : shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }

    /** The article's name as its page heads it, null before the first page. */
    static String title(DetailedActivity article) {
        String page = page(article);
        // Takes the text between the first h1 tag and its closing tag, so a page starting with an
        // h1 of Oats gives "Oats".
        return page == null ? null : page.substring(page.indexOf("<h1>") + 4, page.indexOf("</h1>"));
    }

    private static List<String> links(String page, String scheme) {
        List<String> texts = new ArrayList<>();
        // Captures the text of each anchor whose target is the scheme with a number; for a
        // relatedtopics link numbered 3 with text Yoga it yields "Yoga", in page order.
        Matcher link = Pattern.compile(scheme + "://\\d+\">([^<]*)</a>").matcher(page);
        while (link.find()) {
            texts.add(link.group(1));
        }
        return texts;
    }
}
