/*
 * Clips home articles through the crop button and then works My Clippings: the list, the search,
 * the viewer with its share and read actions, and delete. clip plays the crop screen's part: it
 * copies the screenshot the article wrote to the output the crop intent names, then returns
 * RESULT_OK, and the article answers with a snackbar. After that, the test opens My Clippings from
 * the drawer, and rows, open and read look at it through the shared list view.
 */
package com.aldeza.recipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.soundcloud.android.crop.CropImageActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** J09: clip an article, My Clippings and the clipping viewer. */
@RunWith(RobolectricTestRunner.class)
public class ClippingTest {

    private MainActivity main;

    @Before
    public void start() {
        main = TestSupport.startApp().get();
        // Two rows are needed because one test clips rows 0 and 1.
        TestSupport.waitUntil(() -> StartTest.homeTitles(main).size() > 1);
    }

    @Test
    public void aClippingIsListedSearchedOpenedReadSharedAndDeleted() {
        String title = StartTest.homeTitles(main).get(0);
        clip(0);
        TestSupport.clickDrawerItem(main, main.getString(R.string.myclippings));
        assertEquals(Arrays.asList(title), rows());
        TextView date = (TextView) list().getChildAt(0).findViewById(R.id.mTxtDate);
        assertTrue(date.getText().toString().startsWith("Saved on "));

        // "Stress" matches no clipped title here, so the list gives way to the empty message; the
        // first word of the title brings the row back.
        search("Stress");
        assertEquals(View.VISIBLE, main.findViewById(R.id.mTxtNoClippings).getVisibility());
        search(title.split(" ")[0]);
        assertEquals(Arrays.asList(title), rows());

        ClippingActivity viewer = open(0);
        viewer.findViewById(R.id.minearOtherShare).performClick();
        Intent shared = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        // The shared text starts with the article's address followed by a space.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).startsWith("http://api.recipes.example/tips/15 "));
        assertEquals(title, read(viewer));

        // Deleting the only clipping leaves the empty message, which shows after the list has
        // updated.
        list().getChildAt(0).findViewById(R.id.mImgClipDelete).performClick();
        TestSupport.waitUntil(() -> main.findViewById(R.id.mTxtNoClippings).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aTapAfterASearchOpensTheClippingThatWasTapped() {
        List<String> titles = StartTest.homeTitles(main);
        clip(0);
        clip(1);
        TestSupport.clickDrawerItem(main, main.getString(R.string.myclippings));
        assertEquals(titles.subList(0, 2), rows());

        // After the search, position 0 holds the second clipping, and tapping it must open that
        // clipping rather than the one first in the full list.
        search(titles.get(1).split(" ")[0]);
        assertEquals(Arrays.asList(titles.get(1)), rows());
        ClippingActivity viewer = open(0);
        assertEquals(titles.get(1), read(viewer));
    }

    @Test
    public void theScreenshotIsWhereTheCropLooksWithoutAStoredFolderName() {
        // A first start offline stores no app_folder_path: both paths take the same default.
        main.getSharedPreferences("MY_PREF_NAME", 0).edit().remove("app_folder_path").commit();
        // clip asserts that the screenshot is a file at the path the crop intent carries, and that
        // assertion is the test's check.
        clip(0);
    }

    /** Opens the article of this home row, crops it as the crop screen would and hands back its result. */
    private void clip(int row) {
        String title = StartTest.homeTitles(main).get(row);
        ((RecyclerView) main.findViewById(R.id.mRecycleView)).getChildAt(row).findViewById(R.id.mCardViewDetail).performClick();
        DetailedActivity detailed = Robolectric.buildActivity(DetailedActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The crop button needs the loaded page, so the test waits for the row's title as its
        // headline.
        TestSupport.waitUntil(() -> headline(detailed).equals(title));

        detailed.findViewById(R.id.mImgCrop).performClick();
        Intent crop = shadowOf(detailed).getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        // The crop intent's data is the screenshot file, which must already exist when the crop
        // screen is started.
        File screenshot = new File(crop.getData().getPath());
        assertTrue(screenshot.getPath(), screenshot.isFile());
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try {
            // Copying writes the output file that the crop screen would have written.
            Files.copy(screenshot.toPath(), new File(output.getPath()).toPath());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        // The result goes to the article as a finished crop screen's would, carrying the output
        // uri it was given.
        shadowOf(detailed).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
        TestSupport.waitUntil(() -> detailed.findViewById(R.id.snackbar_text) != null);
        TextView snackbar = (TextView) detailed.findViewById(R.id.snackbar_text);
        assertEquals("Clips Successfully added !!!", snackbar.getText().toString());
    }

    private void search(String text) {
        ((EditText) main.findViewById(R.id.mEditTxtClipping)).setText(text);
        TestSupport.waitUntil(() -> true);
    }

    /** Taps this row of My Clippings and starts the viewer with the intent the tap sent. */
    private ClippingActivity open(int row) {
        list().getChildAt(row).findViewById(R.id.mCardView).performClick();
        // The viewer is built from the intent the tap started, so it gets the clipping's extras.
        return Robolectric.buildActivity(ClippingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** The viewer's read button: the headline of the article it opens. */
    private static String read(ClippingActivity viewer) {
        viewer.findViewById(R.id.mImgClipRead).performClick();
        DetailedActivity detailed = Robolectric.buildActivity(DetailedActivity.class, shadowOf(viewer).getNextStartedActivity()).setup().get();
        // Waits until a page with a headline has loaded.
        TestSupport.waitUntil(() -> !headline(detailed).isEmpty());
        return headline(detailed);
    }

    /** The article's title as the page in the web view shows it. */
    private static String headline(DetailedActivity detailed) {
        ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) detailed.findViewById(R.id.webview)).getLastLoadDataWithBaseURL();
        // (?s) lets the dots cross line breaks, and the leading .* is greedy, so the last h1's
        // text is kept; with no page yet, the result is "".
        return page == null ? "" : page.data.replaceAll("(?s).*<h1>(.*?)</h1>.*", "$1");
    }

    private RecyclerView list() {
        return (RecyclerView) main.findViewById(R.id.mRecycleView);
    }

    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        // A list that is not visible counts as empty, and only the rows laid out as children are
        // read.
        for (int i = 0; list().getVisibility() == View.VISIBLE && i < list().getChildCount(); i++) {
            rows.add(((TextView) list().getChildAt(i).findViewById(R.id.mTxtTitle)).getText().toString());
        }
        return rows;
    }
}
