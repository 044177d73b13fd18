/*
 * Tests posting a story from the home screen. openTheForm starts at home, clicks the post button
 * and keeps the dialog it shows; the tests fill that dialog with fill(), pick a chapter with
 * choose() and submit. Posted forms are read back from StubServer.posts(), and a cleared title
 * field marks a post that has been answered. Picked images come from picture(), which registers a
 * PNG file's stream under a content URI with the shadow content resolver. One test shows
 * PostArticleFragment over the home screen directly and drives its permission request and image
 * picker through the shadow activity.
 */
package com.aldeza.recipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.aldeza.recipes.fragments.PostArticleFragment;
import com.aldeza.recipes.stub.StubServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J34: a story posted from the home screen's post button. */
@RunWith(RobolectricTestRunner.class)
public class PostStoryTest {

    private MainActivity main;
    private Dialog dialog;

    @Before
    public void openTheForm() {
        main = TestSupport.startAtHome();
        View post = main.findViewById(R.id.txtPostTips);
        assertEquals(View.VISIBLE, post.getVisibility());
        // The dialog kept here is where fill(String, String, String) and text() look up the form
        // fields.
        post.performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void aPostedStoryIsServedInTheFeedAfterAPullToRefresh() throws Exception {
        fill("Cumin Water for Digestion", "Soak a spoon of cumin overnight.", "http://api.recipes.example/uploads/images/article-1.png");
        Spinner chapters = (Spinner) dialog.findViewById(R.id.spinnerView);
        // Position 1 is the first real chapter; position 0 holds the "Select Chapter" placeholder.
        choose(chapters, 1);
        dialog.findViewById(R.id.btnSubmit).performClick();
        // The form clears its title after a post is answered, so an empty title means the post is
        // done.
        TestSupport.waitUntil(() -> text(R.id.editTxtQuestionTitle).isEmpty());

        Map<String, String> story = StubServer.posts().get(0);
        assertEquals("52", story.get("questionsCategory"));
        assertEquals(chapters.getItemAtPosition(1), story.get("questionsChaptername"));
        // With an image URL typed and no picked file, the upload type is "2"; a picked file gives
        // "1" in the tests below.
        assertEquals("2", story.get("resourceImageUploadType"));

        // pull to refresh on the home list starts the service that fetches the newer articles
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) main.findViewById(R.id.main_swipe);
        // The private mListener field is read by reflection because SwipeRefreshLayout has no
        // getter for its listener.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The refresh only starts FetchNewTipsService, which Robolectric records rather than runs.
        // The test therefore builds the service from the recorded intent and delivers one start
        // command.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(FetchNewTipsService.class, service).create().startCommand(0, 1);
        TestSupport.waitUntil(() -> StartTest.homeTitles(main).contains("Cumin Water for Digestion"));
        assertEquals("Cumin Water for Digestion", StartTest.homeTitles(main).get(0));
    }

    @Test
    public void aStoryWithoutTitleIsRefusedWithTheFormsMessage() {
        fill("", "Soak a spoon of cumin overnight.", "");
        dialog.findViewById(R.id.btnSubmit).performClick();
        // A condition that is already true makes the wait return after one round, letting queued
        // main-thread work run before the error is read.
        TestSupport.waitUntil(() -> true);
        assertEquals("Title Cannot be empty", ((EditText) dialog.findViewById(R.id.editTxtQuestionTitle)).getError().toString());
        assertTrue(StubServer.posts().isEmpty());
    }

    @Test
    public void aPickedImageRefusedOnceIsPostedWithItsDataAndTheResetFormAsksForAChapterAgain() throws Exception {
        // Feeding a RESULT_LOAD_IMAGE result straight into onActivityResult acts as a picked
        // image; the URL field is disabled while a picked file is attached.
        main.onActivityResult(MainActivity.RESULT_LOAD_IMAGE, Activity.RESULT_OK, new Intent().setData(picture()));
        EditText url = (EditText) dialog.findViewById(R.id.editTxtImageURL);
        assertFalse(url.isEnabled());
        // a description of blanks passes the form, and the server refuses it
        fill("Cumin Water for Digestion", "   ", "");
        choose((Spinner) dialog.findViewById(R.id.spinnerView), 1);
        dialog.findViewById(R.id.btnSubmit).performClick();
        // The first submit is refused by the server. afterPosts waits for that answer, and the
        // form then keeps its fields and the picked image for a second submit with a real
        // description.
        afterPosts();
        ((EditText) dialog.findViewById(R.id.editTxtQuestionDesc)).setText("Soak a spoon of cumin overnight.");
        dialog.findViewById(R.id.btnSubmit).performClick();
        TestSupport.waitUntil(() -> text(R.id.editTxtQuestionTitle).isEmpty());

        Map<String, String> story = StubServer.posts().get(0);
        assertEquals("1", story.get("resourceImageUploadType"));
        assertFalse(story.get("resourceImageName").isEmpty());
        // After the successful post, the form reset enables the URL field again.
        assertTrue(url.isEnabled());
        // the reset form shows the placeholder again, and a story needs its chapter chosen
        fill("Fennel Tea", "Steep a spoon of fennel.", "");
        dialog.findViewById(R.id.btnSubmit).performClick();
        // The toast is read right after the click because the chapter check runs on the click
        // itself, before any request.
        assertEquals("Please select the chapter", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theArticleFormOpensThePickerOnTheGrantAndPostsTheFirstChapterOnce() throws Exception {
        // nothing in the app shows PostArticleFragment yet: it is shown over the home screen
        dialog.dismiss();
        PostArticleFragment article = new PostArticleFragment();
        article.show(main.getSupportFragmentManager(), "post");
        // executePendingTransactions commits show() now, so getView() returns the fragment's view.
        main.getSupportFragmentManager().executePendingTransactions();
        View form = article.getView();

        form.findViewById(R.id.imgUpload).performClick();
        // Without the read permission, the upload click requests it. The request's code and
        // permissions are then fed back with a grant, as the system would after the user allows
        // it.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // The grant opens a chooser for a result, and receiveResult hands the picture back as that
        // chooser's result.
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, picker.getAction());
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picture()));
        EditText url = (EditText) form.findViewById(R.id.editTxtImageURL);
        assertFalse(url.isEnabled());

        Spinner chapters = (Spinner) form.findViewById(R.id.spinnerView);
        assertEquals("Select Chapter", chapters.getItemAtPosition(0));
        fill(form, "Fennel Tea", "Steep a spoon of fennel.", "");
        choose(chapters, 1);
        form.findViewById(R.id.btnSubmit).performClick();
        // As with the dialog, a cleared title marks the answered post.
        TestSupport.waitUntil(() -> ((EditText) form.findViewById(R.id.editTxtQuestionTitle)).getText().toString().isEmpty());
        Map<String, String> story = StubServer.posts().get(0);
        assertEquals(chapters.getItemAtPosition(1), story.get("questionsChaptername"));
        assertEquals("1", story.get("resourceImageUploadType"));
        assertTrue(url.isEnabled());
        // the reset form shows the placeholder again, and a story needs its chapter chosen
        fill(form, "Fennel Tea", "Steep a spoon of fennel.", "");
        form.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please select the chapter", ShadowToast.getTextOfLatestToast());
    }

    private void fill(String title, String text, String imageUrl) {
        // The dialog's decor view is the root under which the form fields are found.
        fill(dialog.getWindow().getDecorView(), title, text, imageUrl);
    }

    private static void fill(View form, String title, String text, String imageUrl) {
        ((EditText) form.findViewById(R.id.editTxtQuestionTitle)).setText(title);
        ((EditText) form.findViewById(R.id.editTxtQuestionDesc)).setText(text);
        ((EditText) form.findViewById(R.id.editTxtImageURL)).setText(imageUrl);
    }

    /** A chapter picked as a user picks it: a touch on the spinner, then the selection. */
    private static void choose(Spinner chapters, int position) {
        // The down event at (1,1) uses the current uptime as both its down time and event time.
        // The final wait lets the selection callback that setSelection queues run on the main
        // thread.
        long now = SystemClock.uptimeMillis();
        chapters.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        chapters.setSelection(position);
        TestSupport.waitUntil(() -> true);
    }

    /** A picture that the picker hands back: one of the stand-in's PNG files. */
    private static Uri picture() throws IOException {
        // The URI becomes readable only through the registration below; the file path is relative
        // to the working directory.
        Uri uri = Uri.parse("content://media/external/images/media/1");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(uri, new FileInputStream("stubs/server/data/files/images/article-1.png"));
        return uri;
    }

    /** Runs the main looper until the posts sent so far (AsyncTasks, run one after another) have answered. */
    private static void afterPosts() {
        AtomicBoolean done = new AtomicBoolean();
        // SERIAL_EXECUTOR runs tasks one at a time in submission order, so this marker runs only
        // after every earlier queued post has run. The second wait then lets their results reach
        // the main thread.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
        TestSupport.waitUntil(done::get);
        TestSupport.waitUntil(() -> true);
    }

    private String text(int id) {
        // Reads the current text of a field in the dialog.
        return ((EditText) dialog.findViewById(id)).getText().toString();
    }
}
