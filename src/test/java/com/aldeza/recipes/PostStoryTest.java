package com.aldeza.recipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.aldeza.recipes.stub.StubServer;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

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
        post.performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void aPostedStoryIsServedInTheFeedAfterAPullToRefresh() throws Exception {
        fill("Cumin Water for Digestion", "Soak a spoon of cumin overnight.", "http://api.recipes.example/uploads/images/article-1.png");
        Spinner chapters = (Spinner) dialog.findViewById(R.id.spinnerView);
        long now = SystemClock.uptimeMillis();
        chapters.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        chapters.setSelection(1);
        TestSupport.waitUntil(() -> true);
        dialog.findViewById(R.id.btnSubmit).performClick();
        TestSupport.waitUntil(() -> text(R.id.editTxtQuestionTitle).isEmpty());

        Map<String, String> story = StubServer.posts().get(0);
        assertEquals("52", story.get("questionsCategory"));
        assertEquals(chapters.getItemAtPosition(1), story.get("questionsChaptername"));
        assertEquals("2", story.get("resourceImageUploadType"));

        // pull to refresh on the home list starts the service that fetches the newer articles
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) main.findViewById(R.id.main_swipe);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(FetchNewTipsService.class, service).create().startCommand(0, 1);
        TestSupport.waitUntil(() -> StartTest.homeTitles(main).contains("Cumin Water for Digestion"));
        assertEquals("Cumin Water for Digestion", StartTest.homeTitles(main).get(0));
    }

    @Test
    public void aStoryWithoutTitleIsRefusedWithTheFormsMessage() {
        fill("", "Soak a spoon of cumin overnight.", "");
        dialog.findViewById(R.id.btnSubmit).performClick();
        TestSupport.waitUntil(() -> true);
        assertEquals("Title Cannot be empty", ((EditText) dialog.findViewById(R.id.editTxtQuestionTitle)).getError().toString());
        assertTrue(StubServer.posts().isEmpty());
    }

    private void fill(String title, String text, String imageUrl) {
        ((EditText) dialog.findViewById(R.id.editTxtQuestionTitle)).setText(title);
        ((EditText) dialog.findViewById(R.id.editTxtQuestionDesc)).setText(text);
        ((EditText) dialog.findViewById(R.id.editTxtImageURL)).setText(imageUrl);
    }

    private String text(int id) {
        return ((EditText) dialog.findViewById(id)).getText().toString();
    }
}
