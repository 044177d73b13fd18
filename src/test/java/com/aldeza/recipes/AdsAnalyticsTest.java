package com.aldeza.recipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * J42, J43: ads and analytics, switched on by the configuration record that the stand-in serves
 * (Google's test ad units, interstitials every 5th article, the stand-in's analytics key). The ads
 * SDK can't reach its server: its requests fail and the app goes on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.flurry")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AdsAnalyticsTest {

    private MainActivity main;
    private SharedPreferences prefs;

    @Before
    public void start() {
        main = TestSupport.startAtHome();
        prefs = main.getSharedPreferences("MY_PREF_NAME", Context.MODE_PRIVATE);
    }

    @Test
    public void theInterstitialIsRequestedAtTheFifthArticleReadAndNotBefore() {
        for (int read = 1; read < 5; read++) {
            readArticle(read % 3);
            assertEquals(read, prefs.getInt("show_interstitial_ad", -1));
        }
        assertEquals(0, interstitialRequests());
        readArticle(0);
        assertEquals(1, interstitialRequests());
        assertEquals(0, prefs.getInt("show_interstitial_ad", -1));
    }

    @Test
    public void theHomeScreenShowsABannerOfTheServedUnitAndGoesOn() {
        LinearLayout ads = (LinearLayout) main.findViewById(R.id.mLinearAds);
        assertEquals(View.VISIBLE, ads.getVisibility());
        assertEquals("ca-app-pub-3940256099942544/6300978111", ((AdView) ads.getChildAt(0)).getAdUnitId());
        assertTrue(ShadowLog.getLogsForTag("Ads").stream().anyMatch(log -> log.msg.equals("Starting ad request.")));
    }

    /**
     * The analytics SDK is set up once, with the context of the first start that gives it the key:
     * its package instrumented, this class runs in a sandbox (class loader) of its own, and the
     * method order makes this test's start the first there.
     */
    @Test
    public void anArticleTapIsLoggedToTheAnalyticsSdkUnderTheServedKey() throws Exception {
        String title = StartTest.homeTitles(main).get(0);
        readArticle(0);

        // the SDK keeps its report frames in these files until it sends them, names and values in
        // Base64
        File frames = new File(main.getFilesDir(), ".fstreaming");
        String event = "\"fl.event.name\":\"" + base64("Clicked Article") + "\"";
        String key = "\"fl.apikey\":\"STANDINRECIPESKEY001\"";
        TestSupport.waitUntil(() -> frames.isDirectory() && read(frames).contains(event) && read(frames).contains(key));
        assertTrue(read(frames).contains("\"" + base64("title") + "\":\"" + base64(title) + "\""));
    }

    /** Opens the home list's article of this row and waits until the page shows. */
    private void readArticle(int row) {
        RecyclerView list = (RecyclerView) main.findViewById(R.id.mRecycleView);
        // the ripple layout hands its click listener on to its child
        ((ViewGroup) list.getChildAt(row).findViewById(R.id.mRipple)).getChildAt(0).performClick();
        TestSupport.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        DetailedActivity article = Robolectric.buildActivity(DetailedActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        WebView page = (WebView) article.findViewById(R.id.webview);
        TestSupport.waitUntil(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
    }

    /** The interstitials that the ads SDK was asked for (it says so once for each). */
    private static long interstitialRequests() {
        return ShadowLog.getLogsForTag("Ads").stream().filter(log -> log.msg.equals("Using InterstitialAdManager from the client jar.")).count();
    }

    private static String base64(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** The files under this folder, one after another. */
    private static String read(File folder) throws Exception {
        StringBuilder text = new StringBuilder();
        try (Stream<Path> files = Files.walk(folder.toPath())) {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                text.append(new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1));
            }
        }
        return text.toString();
    }
}
