/*
 * Robolectric tests of the video search list, YouTubeVideoActivity, which is opened from two
 * places: the home screen's video fab and an article's video button. Each test starts at the home
 * list, follows the click to the started intent, builds the activity from it and waits for rows.
 * The expected titles differ only in the second row, which comes from the words each caller
 * searches with.
 */
package com.aldeza.recipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J27: the video search of the home screen's video fab and of an article's video button. */
@RunWith(RobolectricTestRunner.class)
public class VideoSearchTest {

    private MainActivity main;

    @Before
    public void start() {
        // startAtHome returns once the home list has rows, so the fab and the first home row
        // exist.
        main = TestSupport.startAtHome();
    }

    @Test
    public void theVideoFabListsTheServersResultsAndATapPlaysThatVideo() {
        ViewGroup menu = (ViewGroup) main.findViewById(R.id.menu1);
        // The last child of the menu1 group is clicked before videoFab, which this test then
        // clicks.
        menu.getChildAt(menu.getChildCount() - 1).performClick();
        main.findViewById(R.id.videoFab).performClick();
        // The started intent is read without waiting, so the fab's click must start the activity
        // within that call.
        YouTubeVideoActivity videos = open(shadowOf(main).getNextStartedActivity());
        assertEquals(Arrays.asList("Health tips and home recipes", "Honey lemon cough syrup at home"), titles(videos));

        RecyclerView list = (RecyclerView) videos.findViewById(R.id.mListVideo);
        list.getChildAt(1).findViewById(R.id.card_view).performClick();
        // The player opens as a dialog rather than an activity, so it is taken as the latest
        // dialog Robolectric has seen.
        WebView player = (WebView) ShadowDialog.getLatestDialog().findViewById(R.id.webView);
        // The WebView loads HTML data; the test checks that the embed URL of the tapped row's
        // video is in it.
        assertTrue(shadowOf(player).getLastLoadData().data.contains("https://www.youtube.com/embed/stub0000003?"));
    }

    @Test
    public void anArticlesVideoButtonSearchesItsOwnWords() {
        RecyclerView home = (RecyclerView) main.findViewById(R.id.mRecycleView);
        home.getChildAt(0).findViewById(R.id.mCardViewDetail).performClick();
        // Unlike the fab, opening an article starts its activity later, so the looper runs until
        // an intent appears.
        TestSupport.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Activity article = Robolectric.buildActivity(DetailedActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        article.findViewById(R.id.mLinearYoutube).performClick();
        YouTubeVideoActivity videos = open(shadowOf(article).getNextStartedActivity());
        // Same first row as the fab search, but the second differs because the search uses the
        // article's own words.
        assertEquals(Arrays.asList("Health tips and home recipes", "Sleep better tonight tips"), titles(videos));
    }

    /**
     * Waits for at least one row, since the results arrive after the activity is set up.
     */
    private static YouTubeVideoActivity open(Intent intent) {
        YouTubeVideoActivity videos = Robolectric.buildActivity(YouTubeVideoActivity.class, intent).setup().get();
        TestSupport.waitUntil(() -> titles(videos).size() > 0);
        return videos;
    }

    private static List<String> titles(YouTubeVideoActivity videos) {
        List<String> titles = new ArrayList<>();
        RecyclerView list = (RecyclerView) videos.findViewById(R.id.mListVideo);
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.mTxtYouTubeTitle)).getText().toString());
        }
        return titles;
    }
}
