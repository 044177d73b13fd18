/*
 * Walks the path from InputCategoryActivity through SplashActivity to MainActivity by hand. The
 * category ids are typed in and submitted, and each started intent is taken from Robolectric's
 * record and used to build the next activity. At the end, the home list must show the articles of
 * the article category that was typed in, not the one named in the configuration record. The stub
 * server and the database are reset first, and the storage permission is granted.
 */
package com.aldeza.recipes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.aldeza.recipes.stub.StubServer;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J41: the category ids entered before the start are the ones that the app asks for. */
@RunWith(RobolectricTestRunner.class)
public class InputCategoryTest {

    @Test
    public void theEnteredArticleCategoryIsTheOneThatTheFeedRequestSends() {
        StubServer.start();
        StubServer.reset();
        TestSupport.resetDatabase();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity input = Robolectric.buildActivity(InputCategoryActivity.class).setup().get();
        ((EditText) input.findViewById(R.id.mEditTxtCategoryId)).setText("53");
        ((EditText) input.findViewById(R.id.mEditTxtTrendingCatId)).setText("61");
        ((EditText) input.findViewById(R.id.mEditTxtGalleryCatId)).setText("80");
        ((EditText) input.findViewById(R.id.mEditTxtVideoCatId)).setText("81");
        input.findViewById(R.id.mBtnSubmit).performClick();

        // The submit click only records the splash intent. Building SplashActivity from that
        // intent carries the entered ids over, and waiting until it finishes covers its startup
        // work.
        Activity splash = Robolectric.buildActivity(SplashActivity.class, shadowOf(input).getNextStartedActivity()).setup().get();
        TestSupport.waitUntil(() -> splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        // MainActivity is built from the intent the splash started, as the system would launch it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TestSupport.waitUntil(() -> StartTest.homeTitles(main).size() > 0);
        // the stand-in's category 53 holds these two articles; the record names 52
        assertEquals(Arrays.asList("Coconut Chutney", "Tamarind Rice"), StartTest.homeTitles(main));
    }
}
