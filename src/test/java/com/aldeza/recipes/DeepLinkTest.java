/*
 * Checks that an http link opens the app's link viewer even before the app has ever been started.
 * The test asks the package manager which activity handles a browsable VIEW intent for the link,
 * builds that activity with the link, and reads the URL its web view loaded from the WebView
 * shadow. Tapping the title's back view must start the splash screen and finish the viewer.
 */
package com.aldeza.recipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J40: a web link opened with the app, before the app has ever been started. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    @Test
    public void aWebLinkShowsItsPageAndBackOpensTheSplash() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://api.recipes.example/tips/3"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // With flags 0, `resolveActivity` picks the handler from the manifest's intent filters, so
        // this checks the declared filter rather than the code.
        ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(DeepLinkingActivity.class.getName(), handler.activityInfo.name);

        DeepLinkingActivity viewer = Robolectric.buildActivity(DeepLinkingActivity.class, link).setup().get();
        // The web view must load exactly the link's URL.
        assertEquals("http://api.recipes.example/tips/3", shadowOf((WebView) viewer.findViewById(R.id.webview)).getLastLoadedUrl());

        viewer.findViewById(R.id.title_back).performClick();
        // Back leads to the splash screen, and the viewer finishes so it does not stay on the back
        // stack.
        assertEquals(SplashActivity.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
        assertTrue(viewer.isFinishing());
    }
}
