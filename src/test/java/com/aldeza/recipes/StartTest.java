/*
 * Checks the start into the home list, the refresh service adding an article newly posted to the
 * server, a first start made offline and then redone through SplashActivity by the refresh button,
 * and the exit dialog shown by back on home. homeTitles returns the home list's titles only while
 * the fragment tagged "DetailedFragment" is shown, so waits on it hold off until home is on
 * screen. main is set within each test.
 */
package com.aldeza.recipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.aldeza.recipes.fragments.DetailedFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J01-J03, J39, J44: the start, the home list, its refresh, and back on home. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private MainActivity main;

    @Test
    public void theStartShowsTheServersArticlesOnTheHomeList() {
        main = TestSupport.startAtHome();
        List<String> titles = homeTitles(main);
        // The first two home rows must come in this order.
        assertEquals(Arrays.asList("Hydration Tips for Hot Days", "Breathing Exercises for Stress"), titles.subList(0, 2));
        assertEquals("Recipes", ((TextView) main.findViewById(R.id.txtTitle)).getText().toString());
    }

    @Test
    public void aRefreshServiceRunAddsANewlyServedArticleToTheList() throws Exception {
        main = TestSupport.startAtHome();
        // Posts a new article to the server as form fields; closing the response content releases
        // the connection before the service runs.
        HttpPost post = new HttpPost("http://api.example/bible-app/site/webservice/api/post_questions.json");
        post.setEntity(new UrlEncodedFormEntity(Arrays.asList(
                new BasicNameValuePair("questionsCategory", "52"),
                new BasicNameValuePair("questionsName", "Lemon Water in the Morning"),
                new BasicNameValuePair("questionsShortDes", "A glass a day."),
                new BasicNameValuePair("questionsBookname", "Healthy Habits"),
                new BasicNameValuePair("questionsChaptername", "Healthy Habits"))));
        new DefaultHttpClient().execute(post).getEntity().getContent().close();

        // Starts the service with flags 0 and start id 1, as a system start would.
        FetchNewTipsService service = Robolectric.buildService(FetchNewTipsService.class).create().startCommand(0, 1).get();

        TestSupport.waitUntil(() -> homeTitles(main).contains("Lemon Water in the Morning"));
        // The new article must be first in the home list.
        assertEquals("Lemon Water in the Morning", homeTitles(main).get(0));
        // its work done, the service stops, so that a later start fetches again; offline at once
        assertTrue(shadowOf(service).isStoppedBySelf());
        TestSupport.setOnline(false);
        // Offline, the service stops itself on create alone, with no start command.
        assertTrue(shadowOf(Robolectric.buildService(FetchNewTipsService.class).create().get()).isStoppedBySelf());
    }

    @Test
    public void aFirstStartOfflineIsMadeAgainThroughTheSplashByTheRefreshButton() {
        TestSupport.setOnline(false);
        MainActivity offline = TestSupport.startApp().get();
        // Offline on the first start, home shows the refresh bar instead of the list.
        assertEquals(View.VISIBLE, offline.findViewById(R.id.mLinearRefresh).getVisibility());

        TestSupport.setOnline(true);
        offline.findViewById(R.id.mImgRefresh).performClick();
        // The refresh button finishes this activity and starts SplashActivity to make the start
        // again.
        assertTrue(offline.isFinishing());
        Intent again = shadowOf(offline).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), again.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, again).setup().get();
        // SplashActivity finishes once its work is done; its next started intent is the
        // MainActivity built here.
        TestSupport.waitUntil(() -> splash.isFinishing());
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        TestSupport.waitUntil(() -> homeTitles(main).size() > 0);
        assertEquals("Hydration Tips for Hot Days", homeTitles(main).get(0));
        assertEquals("Recipes", ((TextView) main.findViewById(R.id.txtTitle)).getText().toString());
    }

    @Test
    public void backOnHomeOpensTheExitDialog() {
        main = TestSupport.startAtHome();
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.btnExit) != null);
        // The exit button must finish the home activity.
        dialog.findViewById(R.id.btnExit).performClick();
        assertTrue(main.isFinishing());
    }

    static List<String> homeTitles(MainActivity main) {
        List<String> titles = new ArrayList<>();
        // Returns no titles while another screen is shown, even though other screens use the same
        // mRecycleView id.
        if (!(main.getSupportFragmentManager().findFragmentByTag("DetailedFragment") instanceof DetailedFragment)) {
            return titles;
        }
        RecyclerView list = (RecyclerView) main.findViewById(R.id.mRecycleView);
        // A missing list gives no titles instead of failing.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.mTxtDetailBookName)).getText().toString());
        }
        return titles;
    }
}
