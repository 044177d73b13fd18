package com.aldeza.recipes;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.aldeza.recipes.db.DBHelper;
import com.aldeza.recipes.model.HealthTipsDetailModel;
import com.aldeza.recipes.utils.Constants;
import com.aldeza.recipes.utils.FlurryEvent;
import com.aldeza.recipes.utils.Utility;
import com.aldeza.recipes.utils.VolleySingleton;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher. It creates the tables, fetches the app's configuration record and keeps it in
 * health_tips_details_table, writes the preferences that the other screens read from it, gives the
 * theme and font preferences their reset values when unset, schedules the daily tip alarm and then
 * opens MainActivity with the extras it was given. Offline, or when the fetch fails, the stored
 * record is kept.
 */
public class SplashActivity extends AppCompatActivity {

    private DBHelper db;
    private SharedPreferences mSharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        db = new DBHelper(this);
        DBHelper.GetDataBase();
        db.createTable();

        mSharedPref = getSharedPreferences("MY_PREF_NAME", Context.MODE_PRIVATE);
        // The reset values of MainActivity's "Reset to Default"; every screen parses them.
        if (mSharedPref.getString("Theme_Color_Status", "").isEmpty()) {
            mSharedPref.edit().putString("Theme_Color", "#006600").putString("Theme_Color_Status", "#E6006600").commit();
        }
        if (mSharedPref.getString("font_style", "").isEmpty()) {
            mSharedPref.edit().putString("font_style", "FlamaSemicondensed-Light.otf").putInt("font_style_position", 4).commit();
        }

        if (Utility.isOnline(this)) {
            downloadHealthTipsDetails();
        } else {
            openMainActivity();
        }
    }

    private void downloadHealthTipsDetails() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, new String(Base64.decode(Constants.HEALTH_TIPS_URL, 0)),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            parseAndInsert(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        openMainActivity();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        openMainActivity();
                    }
                });
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * {"result":"success","healthTipsDetails":{...}}: the record's keys are the columns of
     * health_tips_details_table, beside the switches that the screens read from preferences.
     */
    private void parseAndInsert(String mResponse) throws Exception {
        JSONObject jsonResponse = new JSONObject(mResponse);
        if (!jsonResponse.getString("result").equals("success")) {
            return;
        }
        JSONObject mDetails = jsonResponse.getJSONObject("healthTipsDetails");
        HealthTipsDetailModel mHealthTipsDetailModel = new Gson().fromJson(mDetails.toString(), HealthTipsDetailModel.class);
        // The category ids entered in InputCategoryActivity take the place of the record's.
        mHealthTipsDetailModel.setApp_main_categoryid(mSharedPref.getString("category_id", mHealthTipsDetailModel.getApp_main_categoryid()));
        mHealthTipsDetailModel.setApp_trending_categoryID(mSharedPref.getString("trending_category_id", mHealthTipsDetailModel.getApp_trending_categoryID()));
        mHealthTipsDetailModel.setApp_imagegallery_categoryID(mSharedPref.getString("image_category_id", mHealthTipsDetailModel.getApp_imagegallery_categoryID()));
        mHealthTipsDetailModel.setApp_videogallary_categoryID(mSharedPref.getString("video_category_id", mHealthTipsDetailModel.getApp_videogallary_categoryID()));
        List<HealthTipsDetailModel> mHealthTipsDetailList = new ArrayList<>();
        mHealthTipsDetailList.add(mHealthTipsDetailModel);
        db.deleteHealthTipsDetails();
        db.insertHealthTipsDetails(mHealthTipsDetailList);

        SharedPreferences.Editor edit = mSharedPref.edit();
        edit.putString("FLURRY_ID", mHealthTipsDetailModel.getFlurry_id_android());
        edit.putString("app_main_sub_categoryid", mHealthTipsDetailModel.getApp_main_categoryid());
        for (String key : new String[]{"is_show_user_post_option", "app_main_refid", "audio_key", "app_folder_path"}) {
            if (mDetails.has(key))
                edit.putString(key, mDetails.getString(key));
        }
        for (String key : new String[]{"is_show_interstitial_ads", "showinterstitialcount"}) {
            if (mDetails.has(key))
                edit.putInt(key, mDetails.getInt(key));
        }
        edit.commit();

        // The install is logged once, on the first start that has the analytics key.
        if (!mSharedPref.getString("FLURRY_ID", "").isEmpty() && !mSharedPref.getBoolean(Constants.APP_FIRST_TIME_INSTALLED, false)) {
            new FlurryAgent.Builder().build(this, mSharedPref.getString("FLURRY_ID", ""));
            new FlurryEvent(this).flurryInstall();
            mSharedPref.edit().putBoolean(Constants.APP_FIRST_TIME_INSTALLED, true).commit();
        }
    }

    private void openMainActivity() {
        // The daily tip alarm, set from the stored record as after a reboot.
        new NotificationBootReceiver().onReceive(this, getIntent());
        Intent mIntent = new Intent(this, MainActivity.class);
        if (getIntent().getExtras() != null) {
            mIntent.putExtras(getIntent().getExtras());
        }
        startActivity(mIntent);
        finish();
    }
}
