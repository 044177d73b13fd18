/*
 * Builds the about screen. onCreateView inflates the layout, then init loads the app-settings list
 * from DBHelper, sizes the content column and looks up the text views. onClick then attaches
 * handlers for feedback mail, rating, sharing and the other-apps screen. The share and mail
 * handlers read the app name from the first entry of healthTipsList, which init fills and click
 * handlers read later.
 */
package com.aldeza.recipes.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.InterstitialAd;
import com.aldeza.recipes.OtherAppsActivity;
import com.aldeza.recipes.R;
import com.aldeza.recipes.db.DBHelper;
import com.aldeza.recipes.model.HealthTipsDetailModel;
import com.aldeza.recipes.utils.Utility;

import java.util.ArrayList;

/**
 * About us screen.
 */
public class AboutUsFragment extends Fragment {

    private LinearLayout mLinear_AboutUs;

    private DBHelper db;

    private SharedPreferences mSharedPref;
    private SharedPreferences.Editor edit;
    private InterstitialAd interstitial;
    private TextView mTxtFeedBack, mTxtExploreMoreApps, mTxtShareThisApp, mTxtRateThisApp, mTxtAboutMail;
    /**
     * init replaces this with the list DBHelper returns; the share and mail handlers read element
     * 0, so they need at least one entry.
     */
    private ArrayList<HealthTipsDetailModel> healthTipsList = new ArrayList<HealthTipsDetailModel>();
    private String mScreenType;
    private Point mScreenSize;
    /**
     * Pixel width for mLinear_AboutUs, computed once in init from the screen width.
     */
    private int width;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.about_us, null);

        init(view);

        // Must run after init, because the listeners go on text views that init looks up; calling
        // it first would use null fields.
        onClick();

        return view;
    }

    private void init(View view) {
        db = new DBHelper(getActivity());
        // Clears only the initial empty list; the next line replaces the field with the list
        // DBHelper returns.
        healthTipsList.clear();
        healthTipsList = db.getHealthTipsDetailsList();

        mSharedPref = getActivity().getSharedPreferences("MY_PREF_NAME", Context.MODE_PRIVATE);
        edit = mSharedPref.edit();
        edit.commit();

        mScreenType = getString(R.string.screen_type);
        // Asks for portrait, but the orientation read just below comes from the current
        // configuration, so the landscape branch can still run and give full width.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mScreenSize = Utility.getScreenSize(getActivity());
        int screenOrientation = this.getResources().getConfiguration().orientation;

        // In portrait with screen_type "1", the column gets 90% of the screen width, otherwise
        // 100%. Integer math multiplies first, so 1080 * 90 / 100 = 972 px.
        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            if (!mScreenType.equals("1")) {
                width = mScreenSize.x * 100 / 100;
            } else {
                width = mScreenSize.x * 90 / 100;
            }
        } else {
            width = mScreenSize.x * 100 / 100;
        }

        mLinear_AboutUs = (LinearLayout) view.findViewById(R.id.mLinear_AboutUs);
        mTxtFeedBack = (TextView) view.findViewById(R.id.mTxtFeedBack);
        mTxtExploreMoreApps = (TextView) view.findViewById(R.id.mTxtExploreMoreApps);
        mTxtShareThisApp = (TextView) view.findViewById(R.id.mTxtShareThisApp);
        mTxtRateThisApp = (TextView) view.findViewById(R.id.mTxtRateThisApp);
        mTxtAboutMail = (TextView) view.findViewById(R.id.mTxtAboutMail);

        // Colors and underline come from inline HTML; the tap is handled by the listener set in
        // onClick, not by a link inside the text.
        String text = "<font color='#424242'>Mail : </font><font color='#0000FF'><u>feedback@appsupport.example</u></font>";
        mTxtAboutMail.setText(Html.fromHtml(text));

        // Applies the computed width with full parent height and centers the column within its
        // parent.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        mLinear_AboutUs.setLayoutParams(lp);
    }

    private void onClick() {
        mTxtFeedBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initShareItent("mail", "feedback@appsupport.example");
            }
        });

        mTxtRateThisApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.aldeza.recipes"));
                startActivity(intent);
            }
        });

        mTxtShareThisApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // getPackageInfo can throw NameNotFoundException, and get(0) throws on an
                    // empty list; the catch below only logs either case.
                    PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);

                    sharingIntent.setType("text/plain");
                    // Add data to the intent, the receiving app will decide what to do with it.
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, healthTipsList.get(0).getApp_name() + " V" + pInfo.versionName);
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.aldeza.recipes");

                    startActivity(Intent.createChooser(sharingIntent, "Share with..."));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mTxtExploreMoreApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent mIntent = new Intent(getActivity(), OtherAppsActivity.class);
                startActivity(mIntent);
                // Called directly after startActivity so that the slide animation applies to this
                // launch.
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

            }

        });

        mTxtAboutMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initShareItent("mail", "feedback@appsupport.example");
            }
        });
    }

    /**
     * Opens a mailto URI with ACTION_VIEW. For app name X and version 2.0 the URI is
     * "mailto:?subject=X V2.0&to=" followed by mailTo.
     */
    private void initShareItent(String mail, String mailTo) {
        try {

            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);

            Intent mailIntent = new Intent(Intent.ACTION_VIEW);
            Uri data = Uri.parse("mailto:?subject=" + healthTipsList.get(0).getApp_name() + " V" + pInfo.versionName + "&to=" + mailTo);
            mailIntent.setData(data);
            startActivity(mailIntent);
        } catch (Exception e) {

            // Shown for any exception from the try block, including no activity able to handle the
            // mailto intent.
            Toast.makeText(getActivity(), "No E-mail clients found", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }
}
