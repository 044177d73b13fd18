/*
 * Opens About Us from the drawer and clicks its four actions in turn, checking what each one
 * starts. The shadow keeps started activities in a queue, so each click must be followed by its
 * own getNextStartedActivity before the next click. The last intent is then used to build
 * OtherAppsActivity, whose web view must have loaded the developer's store page.
 */
package com.aldeza.recipes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J35: About Us from the drawer: feedback mail, rate, share the app, the developer's other apps. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsTest {

    private static final String STORE = "https://play.google.com/store/apps/details?id=com.aldeza.recipes";

    @Test
    public void theAboutUsActionsFireTheirIntents() {
        MainActivity main = TestSupport.startApp().get();
        TestSupport.clickDrawerItem(main, "About Us");
        // The About Us views only appear after the drawer click has been handled, so the first
        // click waits for them.
        TestSupport.waitUntil(() -> main.findViewById(R.id.mTxtFeedBack) != null);

        main.findViewById(R.id.mTxtFeedBack).performClick();
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals("mailto:?subject=Health Tips and Home Recipes V1.0&to=feedback@appsupport.example", mail.getDataString());

        main.findViewById(R.id.mTxtRateThisApp).performClick();
        assertEquals(STORE, shadowOf(main).getNextStartedActivity().getDataString());

        main.findViewById(R.id.mTxtShareThisApp).performClick();
        // The started intent wraps the send intent in EXTRA_INTENT, and the send intent carries
        // the store page as its text.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(STORE, share.getStringExtra(Intent.EXTRA_TEXT));

        main.findViewById(R.id.mTxtExploreMoreApps).performClick();
        Intent explore = shadowOf(main).getNextStartedActivity();
        assertEquals(OtherAppsActivity.class.getName(), explore.getComponent().getClassName());
        // The intent the click sent is reused as is, so the screen gets whatever extras the About
        // Us screen put in it.
        OtherAppsActivity others = Robolectric.buildActivity(OtherAppsActivity.class, explore).setup().get();
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Developer",
                shadowOf((WebView) others.findViewById(R.id.mWebView)).getLastLoadedUrl());
    }
}
