/*
 * Robolectric tests drive the image list that MainActivity shows when opened on "photogallery".
 * Each test starts from the list set up in start() and reads row titles through titles(), which
 * delegates to ReferenceListsTest.rows. Rows are tapped through ReferenceListsTest.tap to reach
 * either the image viewer or the article reader. Pull to refresh is fired by calling
 * SwipeRefreshLayout's private listener directly. The last test empties the gallery table and the
 * configuration record to force a failed fetch and then an empty one, and checks that no further
 * dialog appears once loading has ended.
 */
package com.aldeza.recipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldeza.recipes.db.DBHelper;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J25: the image gallery, its viewer with share, an article image, pull to refresh. */
@RunWith(RobolectricTestRunner.class)
public class ImageGalleryTest {

    /**
     * The activity opened in start(); the no-argument titles() reads its list.
     */
    private MainActivity main;

    @Before
    public void start() {
        // Each test begins with MainActivity on the gallery, whose rows are found by the recycler
        // id and the title text id.
        main = ReferenceListsTest.startOn("photogallery", R.id.mRecycleView, R.id.mTxtBookName);
    }

    @Test
    public void aGalleryImageOpensTheViewerWhichSharesIt() {
        // The first two served rows come in this order; the second one is tapped below.
        assertEquals(Arrays.asList("Fresh ginger root", "Turmeric powder"), titles().subList(0, 2));

        Activity viewer = ReferenceListsTest.tap(main, R.id.mRecycleView, R.id.mTxtBookName, "Turmeric powder", ImageGalleryActivity.class);
        assertEquals("Turmeric powder", ((TextView) viewer.findViewById(R.id.mTxtClipppingTitle)).getText().toString());
        ImageView photo = (ImageView) viewer.findViewById(R.id.mImgClipping);
        // The picture loads asynchronously, so the test waits until a decoded bitmap is set before
        // pressing share.
        TestSupport.waitUntil(() -> photo.getDrawable() instanceof BitmapDrawable);

        viewer.findViewById(R.id.minearOtherShare).performClick();
        // The share click only starts an activity, and Robolectric records the intent instead of
        // launching it.
        Intent share = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Turmeric powder"));
    }

    @Test
    public void anArticleImageOpensItsArticle() {
        RecyclerView list = (RecyclerView) main.findViewById(R.id.mRecycleView);
        // Scrolling to position 7 makes the recycler bind rows past the first screen. The wait
        // then needs the last bound row to have a title not starting with "Fresh", which is the
        // row taken as the article image.
        list.scrollToPosition(7);
        TestSupport.waitUntil(() -> titles().size() > 0 && !titles().get(titles().size() - 1).startsWith("Fresh"));
        List<String> rows = titles();
        String article = rows.get(rows.size() - 1);

        // An article row opens DetailedActivity rather than the viewer, with an extra that marks
        // the gallery as its origin.
        Activity reader = ReferenceListsTest.tap(main, R.id.mRecycleView, R.id.mTxtBookName, article, DetailedActivity.class);
        assertTrue(reader.getIntent().hasExtra("from_photo_gallery"));
        String id = reader.getIntent().getStringExtra("questionId");
        // The question id passed in the intent must find, in the local database, a record whose
        // name equals the tapped title.
        assertEquals(article, new DBHelper(reader).getQuestionDetailsClips(id).get(0).getQuestionsName());
    }

    @Test
    public void pullToRefreshFetchesTheGalleryAgain() throws Exception {
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) main.findViewById(R.id.main_swipe);
        // SwipeRefreshLayout keeps its OnRefreshListener in the private field mListener and has no
        // getter, so reflection is used to fire onRefresh as a pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Refreshing is set first so that the wait below sees the indicator being turned off when
        // the reload ends.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();

        TestSupport.waitUntil(() -> !swipe.isRefreshing());
        assertEquals("Fresh ginger root", titles().get(0));
    }

    @Test
    public void aFirstFetchThatBringsNoImagesEndsItsLoadOnTheArticlesPicturesOnce() {
        // a gallery not fetched yet, and no configuration record (as after a first start offline):
        // the request fails
        new DBHelper(main).getWritableDatabase().delete("image_gallery_table", null, null);
        // With the gallery rows and the configuration record both deleted, the next open's request
        // fails.
        new DBHelper(main).deleteHealthTipsDetails();
        // A new MainActivity on the gallery; the wait needs loading to have ended and at least one
        // row to be shown.
        MainActivity failed = ReferenceListsTest.open("photogallery");
        TestSupport.waitUntil(() -> !ReferenceListsTest.loading(failed) && titles(failed).size() > 0);

        // a gallery category entered in InputCategoryActivity that holds no images: an empty reply
        main.getSharedPreferences("MY_PREF_NAME", Context.MODE_PRIVATE).edit().putString("image_category_id", "82").commit();
        // startApp runs after the preference is committed, so the relaunched app asks for the
        // category stored under image_category_id.
        TestSupport.startApp();
        MainActivity empty = ReferenceListsTest.open("photogallery");
        TestSupport.waitUntil(() -> !ReferenceListsTest.loading(empty) && titles(empty).size() > 0);
        // Counts the dialogs shown once loading has ended; any dialog added in the next two
        // seconds would mean another load was started.
        int dialogs = ShadowDialog.getShownDialogs().size();
        long end = System.currentTimeMillis() + 2000;
        // Polling through waitUntil rather than sleeping lets queued app work keep running during
        // the two seconds.
        TestSupport.waitUntil(() -> System.currentTimeMillis() > end);
        assertEquals("no fetch again", dialogs, ShadowDialog.getShownDialogs().size());
    }

    /**
     * Returns the title texts of the rows currently bound in that activity's recycler.
     */
    private static List<String> titles(Activity activity) {
        return ReferenceListsTest.rows(activity, R.id.mRecycleView, R.id.mTxtBookName);
    }

    private List<String> titles() {
        return titles(main);
    }
}
