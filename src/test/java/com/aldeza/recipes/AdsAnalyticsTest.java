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

import com.aldeza.recipes.db.DBHelper;
import com.aldeza.recipes.model.HealthTipsDetailModel;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.function.Consumer;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * J42, J43: ads and analytics, switched on by the configuration record. The stand-in's record has
 * them off, so each test stores the record and preferences as SplashActivity would have from one
 * that has them on. The ads SDK can't reach its server: its requests fail and the app goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsAnalyticsTest {

    private MainActivity main;
    private SharedPreferences prefs;

    @Before
    public void start() {
        main = TestSupport.startAtHome();
        prefs = main.getSharedPreferences("MY_PREF_NAME", Context.MODE_PRIVATE);
    }

    @Test
    public void theInterstitialIsRequestedAtTheConfiguredCountOfArticlesAndNotBefore() {
        prefs.edit().putInt("is_show_interstitial_ads", 1).putInt("showinterstitialcount", 2).commit();
        storeRecord(record -> record.setAds_interstitial_id_android("ca-app-pub-3940256099942544/1033173712"));

        readArticle(0);
        assertEquals(0, adRequests());
        assertEquals(1, prefs.getInt("show_interstitial_ad", -1));
        readArticle(1);
        assertEquals(1, adRequests());
        assertEquals(0, prefs.getInt("show_interstitial_ad", -1));
    }

    @Test
    public void theHomeScreenShowsABannerOfTheRecordsUnitAndGoesOn() {
        storeRecord(record -> record.setAds_banner_id_android("ca-app-pub-3940256099942544/6300978111"));
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitUntil(() -> StartTest.homeTitles(home).size() > 0);

        LinearLayout ads = (LinearLayout) home.findViewById(R.id.mLinearAds);
        assertEquals(View.VISIBLE, ads.getVisibility());
        assertEquals("ca-app-pub-3940256099942544/6300978111", ((AdView) ads.getChildAt(0)).getAdUnitId());
        assertEquals(1, adRequests());
    }

    @Test
    public void anOpenedArticleIsLoggedToTheAnalyticsSdkUnderTheConfiguredKey() throws Exception {
        prefs.edit().putString("FLURRY_ID", "RECIPESFLURRYKEY0001").commit();
        String title = StartTest.homeTitles(main).get(0);
        readArticle(0);

        // the SDK keeps its report frames in these files until it sends them, names and values in
        // Base64; it is set up once a process, with the context of the first key it is given (no
        // other test gives one)
        File frames = new File(main.getFilesDir(), ".fstreaming");
        String event = "\"fl.event.name\":\"" + base64("Clicked Article") + "\"";
        String key = "\"fl.apikey\":\"RECIPESFLURRYKEY0001\"";
        TestSupport.waitUntil(() -> read(frames).contains(event) && read(frames).contains(key));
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

    private void storeRecord(Consumer<HealthTipsDetailModel> change) {
        DBHelper db = new DBHelper(main);
        ArrayList<HealthTipsDetailModel> record = db.getHealthTipsDetailsList();
        change.accept(record.get(0));
        db.deleteHealthTipsDetails();
        db.insertHealthTipsDetails(record);
    }

    /** The requests that the ads SDK started. */
    private static long adRequests() {
        return ShadowLog.getLogsForTag("Ads").stream().filter(log -> log.msg.equals("Starting ad request.")).count();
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
