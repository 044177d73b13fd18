/*
 * Shows one interstitial ad when a stored flag enables ads and a click counter has reached its
 * configured threshold, resetting the counter first. The ad unit id comes from the first record of
 * DBHelper's health-tips detail list, and the ad is shown from the onAdLoaded callback once
 * loading completes.
 */
package com.aldeza.recipes.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.aldeza.recipes.db.DBHelper;
import com.aldeza.recipes.model.HealthTipsDetailModel;

import java.util.ArrayList;

public class ShowInterstitialAds {

	private static SharedPreferences mSharedPref;
	private static SharedPreferences.Editor edit;
	private static DBHelper db;
	private static ArrayList<HealthTipsDetailModel> healthTipsList = new ArrayList<HealthTipsDetailModel>();

	public static void showAd(final Context ctx) {

		mSharedPref = ctx.getSharedPreferences("MY_PREF_NAME",
				Context.MODE_PRIVATE);
		edit = mSharedPref.edit();

		// show only when enabled and the click counter has reached the configured count
		if (mSharedPref.getInt("is_show_interstitial_ads", 0) == 1) {
			// With counter 3 and threshold 3 the ad path runs; a missing threshold reads as 0, so
			// any counter passes.
			if (mSharedPref.getInt("show_interstitial_ad", 0) >= mSharedPref
					.getInt("showinterstitialcount", 0)) {
				// reset the interstitial counter
				edit.putInt("show_interstitial_ad", 0).commit();
				db = new DBHelper(ctx);
				healthTipsList.clear();
				healthTipsList = db.getHealthTipsDetailsList();
				// The counter is already reset, so an empty list or blank id loses this turn
				// without showing anything.
				if (healthTipsList.size() > 0) {
					if (!healthTipsList.get(0).getAds_interstitial_id_android().isEmpty()) {
						final InterstitialAd interstitial = new InterstitialAd(ctx);
						interstitial.setAdUnitId(healthTipsList.get(0).getAds_interstitial_id_android());
						AdRequest adRequest = new AdRequest.Builder().build(); 
						interstitial.loadAd(adRequest);
						interstitial.setAdListener(new AdListener() {
							@Override
							public void onAdLoaded() {
								if (interstitial.isLoaded()) {
									interstitial.show();
								}
							}
						});
					}
				}
			}
		}
	}
}
