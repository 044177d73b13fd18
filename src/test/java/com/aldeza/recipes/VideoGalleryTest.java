/*
 * Robolectric tests of the toolbar's video gallery dialog. Each test starts the app anew through
 * TestSupport.startApp, opens the dialog by clicking mImgVideo, and reads the titles of the rows
 * its RecyclerView has laid out. The first test follows a tap into VideoGalleryActivity and checks
 * the page its ViewPager shows. The second switches connectivity to show that videos fetched once
 * are still listed offline, while nothing is listed before any fetch. The third deletes the
 * configuration record so that the fetch fails.
 */
package com.aldeza.recipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.aldeza.recipes.db.DBHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J26: the video gallery dialog of the toolbar, kept in the database, and its player. */
@RunWith(RobolectricTestRunner.class)
public class VideoGalleryTest {

    /**
     * Built fresh before each test, so the state of one test's activity never reaches another.
     */
    private MainActivity main;

    @Before
    public void start() {
        main = TestSupport.startApp().get();
    }

    @Test
    public void theGalleryListsTheServedVideosAndATapPlaysTheTappedOne() {
        DialogFragment gallery = openGallery();
        // The list fills after a background fetch, so the looper is run until three rows are laid
        // out; a bare assertion here would see an empty list.
        TestSupport.waitUntil(() -> titles(gallery).size() == 3);
        assertEquals(Arrays.asList("Making ginger tea", "Five minute stretch", "Lentil soup step by step"), titles(gallery));

        // Index 1 is the second row, "Five minute stretch", which is the title the player page
        // must show.
        rows(gallery).get(1).findViewById(R.id.mCardView).performClick();
        // peekNextStartedActivity leaves the intent in place, so the getNextStartedActivity call
        // that follows still receives it.
        TestSupport.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        VideoGalleryActivity player = Robolectric.buildActivity(VideoGalleryActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) player.findViewById(R.id.viewpager);
        // Before layout every page and the scroll position are at 0, so pageAt would match the
        // first child; waiting for a width lets the pager scroll to the tapped item.
        TestSupport.waitUntil(() -> pager.getWidth() > 0);
        View page = pageAt(pager);
        assertEquals("Five minute stretch", ((TextView) page.findViewById(R.id.mTxtClipppingTitle)).getText().toString());
        assertEquals("http://api.recipes.example/uploads/video/stretch.mp4",
                shadowOf((VideoView) page.findViewById(R.id.myvideoview)).getVideoPath());

        // a stream that fails to prepare closes the loading dialog
        assertTrue(player.getSupportFragmentManager().findFragmentByTag("Dilaog") != null);
        // The error listener the activity set on the VideoView is called directly, with a null
        // player, as a failed prepare would call it.
        shadowOf((VideoView) page.findViewById(R.id.myvideoview)).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        TestSupport.waitUntil(() -> player.getSupportFragmentManager().findFragmentByTag("Dilaog") == null);
    }

    @Test
    public void offlineTheGalleryShowsWhatItKeptAndNothingBeforeTheFirstFetch() {
        // Offline before the gallery has ever fetched, so nothing is stored yet.
        TestSupport.setOnline(false);
        DialogFragment first = openGallery();
        TestSupport.waitUntil(() -> main.findViewById(R.id.snackbar_text) != null);
        assertEquals("Please check your internet connection", ((TextView) main.findViewById(R.id.snackbar_text)).getText().toString());
        assertEquals(View.VISIBLE, first.getView().findViewById(R.id.txtNoVideosFound).getVisibility());
        // Dismissed, so that the next click's dialog is the one found under the "Dialog" tag.
        first.dismiss();

        TestSupport.setOnline(true);
        // The first online open fetches the three videos, which the database then keeps.
        DialogFragment online = openGallery();
        TestSupport.waitUntil(() -> titles(online).size() == 3);
        online.dismiss();

        TestSupport.setOnline(false);
        // Offline again: the three rows now come from what the first fetch stored, and the empty
        // view stays hidden.
        DialogFragment kept = openGallery();
        TestSupport.waitUntil(() -> titles(kept).size() == 3);
        assertEquals(View.GONE, kept.getView().findViewById(R.id.txtNoVideosFound).getVisibility());
    }

    @Test
    public void aFailedFetchEndsTheLoadOnTheEmptyView() {
        // without the configuration record (as after a first start offline) the request fails
        new DBHelper(main).deleteHealthTipsDetails();
        DialogFragment gallery = openGallery();
        // The loading dialog sits in the gallery's child fragment manager under "Dialog". Both it
        // going away and the empty view showing are needed before the fetch counts as ended.
        TestSupport.waitUntil(() -> gallery.getChildFragmentManager().findFragmentByTag("Dialog") == null
                && gallery.getView().findViewById(R.id.txtNoVideosFound).getVisibility() == View.VISIBLE);
        assertEquals(0, titles(gallery).size());
    }

    /**
     * Clicks the toolbar button and runs the pending fragment transactions, so the dialog the
     * click shows is attached before the lookup; gives null if the click showed none.
     */
    private DialogFragment openGallery() {
        main.findViewById(R.id.mImgVideo).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("Dialog");
    }

    /** The page that the pager shows. */
    private static View pageAt(ViewPager pager) {
        // The shown page is the child whose left edge equals the pager's scroll offset; with width
        // w, page k sits at k*w.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) {
                return page;
            }
        }
        throw new AssertionError("no page shown");
    }

    /**
     * Only children the RecyclerView has laid out count, not the adapter's item count, so rows off
     * screen are missing.
     */
    private static List<View> rows(DialogFragment gallery) {
        List<View> rows = new ArrayList<>();
        RecyclerView list = (RecyclerView) gallery.getView().findViewById(R.id.mRecycleView);
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static List<String> titles(DialogFragment gallery) {
        List<String> titles = new ArrayList<>();
        for (View row : rows(gallery)) {
            titles.add(((TextView) row.findViewById(R.id.mTxtBookName)).getText().toString());
        }
        return titles;
    }
}
