package com.aldeza.recipes;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command (mvn -B test -Dtest=AppStart): starts the stand-in server, launches
 * SplashActivity under Robolectric, runs it until MainActivity shows the home list, and prints
 * what the screen shows. Its name is not a test's, so the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        MainActivity main = TestSupport.startAtHome();
        System.out.println("Screen: " + main.getClass().getSimpleName());
        System.out.println("Title: " + ((TextView) main.findViewById(R.id.txtTitle)).getText());
        for (String row : StartTest.homeTitles(main)) {
            System.out.println("  row: " + row);
        }
        ViewGroup ads = (ViewGroup) main.findViewById(R.id.mLinearAds);
        if (ads.getVisibility() == View.VISIBLE && ads.getChildAt(0) instanceof AdView) {
            System.out.println("Banner: " + ((AdView) ads.getChildAt(0)).getAdUnitId());
        }
    }
}
