/*
 * On each token refresh, reads the current Firebase instance-ID token. When the local database has
 * at least one health-tips detail row and the device is online, it posts the token to a
 * push-manager endpoint as a URL-encoded form. The form also carries the push app id from the
 * first row and the device ANDROID_ID. The response body is read into a string.
 */
package com.aldeza.recipes;

import android.provider.Settings;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.aldeza.recipes.db.DBHelper;
import com.aldeza.recipes.model.HealthTipsDetailModel;
import com.aldeza.recipes.utils.Utility;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    private static final String TAG = "MyFirebaseIIDService";
    private ArrayList<HealthTipsDetailModel> mHealthTipsList = new ArrayList<HealthTipsDetailModel>();
    private DBHelper db;

    @Override
    public void onTokenRefresh() {
        //Get hold of the registration token
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token received");
        db = new DBHelper(getApplicationContext());
        mHealthTipsList.clear();
        mHealthTipsList = db.getHealthTipsDetailsList();
        // The row check comes first because sendRegistrationToServer reads the push app id from
        // index 0.
        if (mHealthTipsList.size() > 0) {
            if (Utility.isOnline(getApplicationContext())) {
                sendRegistrationToServer(refreshedToken);
            }
        }
    }

    private String sendRegistrationToServer(String token) {
        String result = "";
        try {
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost("https://push-manager.example/push-manager/webservice/api/updateDeviceIds.json");

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

            // The form has four fields: the app id, a fixed id type of "1", the device ANDROID_ID,
            // and the refreshed token.
            nameValuePairs.add(new BasicNameValuePair("dev_app_id", mHealthTipsList.get(0).getPush_appid_android()));
            nameValuePairs.add(new BasicNameValuePair("dev_id_type", "1"));
            nameValuePairs.add(new BasicNameValuePair("dev_iv_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)));
            nameValuePairs.add(new BasicNameValuePair("dev_gcm_id", token));
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            // execute blocks the calling thread until the server responds or the request fails.
            HttpResponse response = httpClient.execute(httpPost);
            HttpEntity httpEntity = response.getEntity();
            InputStream inputStream = httpEntity.getContent();
            if (inputStream != null)
                result = convertInputStreamToString(inputStream);
            else
                result = "Did not work!";
        } catch (Exception e) {
            // Any failure, whether network, encoding or reading, is printed, and the method
            // returns the initial empty string.
            e.printStackTrace();
        }
        return result;
    }

    private static String convertInputStreamToString(InputStream inputStream) throws IOException {
        // This single-argument IOUtils.toString decodes the bytes with the platform default
        // charset.
        String result = IOUtils.toString(inputStream);
        return result;
    }


}
