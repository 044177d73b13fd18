/*
 * Static helpers used across the app: screen size and density conversions, a one-day elapsed
 * check, connectivity and Wi-Fi queries, a simple alert dialog, window brightness, and a nested
 * wrapper around the default SharedPreferences. Helpers that touch the window cast the given
 * Context to Activity, so they need an activity context. ShareContent calls isOnline before
 * launching its network-bound shares.
 */
package com.aldeza.recipes.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
public class Utility {

    /**
     * Get the screen size of the device if api level is lower the
     * Size will be down level compitable
     *
     * @param context the device context
     * @return Point X,Y
     */
    @SuppressLint("NewApi")
    public static Point getScreenSize(Context context) {
        Point outSize = new Point();
        Point size = new Point();
        WindowManager w = ((Activity) context).getWindowManager();
        // Above API 12 the Point-based getSize is used; older releases fall back to the separate
        // width and height getters.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR1) {
            w.getDefaultDisplay().getSize(outSize);
            size.x = outSize.x;
            size.y = outSize.y;
        } else {
            Display d = w.getDefaultDisplay();
            size.x = d.getWidth();
            size.y = d.getHeight();
        }
        return size;
    }

    /**
     * Get the desired screen size form percentage
     *
     * @param context    the device context
     * @param percentage the screen percentage
     * @return Point (X,Y)
     */
    @SuppressLint("NewApi")
    public static Point getDesiredScreenSize(Context context, int percentage) {
        Point outSize = new Point();
        Point size = new Point();
        WindowManager w = ((Activity) context).getWindowManager();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR1) {
            w.getDefaultDisplay().getSize(outSize);
            size.x = outSize.x;
            size.y = outSize.y;
        } else {
            Display d = w.getDefaultDisplay();
            size.x = d.getWidth();
            size.y = d.getHeight();
        }
        // Integer math truncates each axis: 1080x1920 at 50 gives 540x960, and 1081 at 33 gives
        // 356 rather than 356.73.
        return new Point((size.x * percentage) / 100, (size.y * percentage) / 100);
    }

    /*
    Diminsion Converter
     */
    public static float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // densityDpi over 160 is the scale relative to the baseline density; at 480 dpi it is 3,
        // so 10 dp becomes 30 px.
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }

    public static float convertPixelsToDp(float px, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Inverse of the scale above: at 480 dpi, 30 px becomes 10 dp.
        float dp = px / (metrics.densityDpi / 160f);
        return dp;
    }

    public static double getScreenInch(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        float wi = dm.xdpi;
        float hi = dm.ydpi;

        Point p = Utility.getScreenSize(context);

        // Pixel counts divided by each axis's dots per inch give physical inches, combined by
        // Pythagoras into the diagonal; 1080x1920 at 400 dpi gives the root of 2.7 squared plus
        // 4.8 squared, about 5.51.
        double x = Math.pow(p.x / wi, 2);
        double y = Math.pow(p.y / hi, 2);
        return Math.sqrt(x + y);
    }

    public static boolean check_last_updated_time(long current_TimeInMilliSeconds, long last_updated_time) {

        boolean flag = false;
        long diff = current_TimeInMilliSeconds - last_updated_time;
        //convert into days
        long days = TimeUnit.MILLISECONDS.toDays(diff);
        // toDays truncates, so 23 hours 59 minutes gives 0 and false while exactly 24 hours gives
        // true; a last time in the future gives a negative count and false.
        if (days >= 1) {
            flag = true;
        }
        return flag;
    }

    public static long getCurrentMilliSeconds() {
        long current_TimeInMilliSeconds;
        Calendar cal = Calendar.getInstance();
        // Epoch milliseconds, the scale check_last_updated_time expects for both arguments.
        current_TimeInMilliSeconds = cal.getTimeInMillis();
        return current_TimeInMilliSeconds;
    }

   
    /**
     * Only the Wi-Fi and mobile network types are inspected, Wi-Fi first. If Wi-Fi is down and the
     * device reports no mobile network, calling isConnected on the null info throws and the catch
     * returns false, as it does for any other failure.
     */
    public static boolean isOnline(Context mContext) {
        boolean isOnline = false;

        try {
            ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo nInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (netInfo.isConnected()) {
                isOnline = true;
            } else if (nInfo.isConnected()) {
                isOnline = true;
            } else {
                isOnline = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return isOnline;

    }

    public static boolean isWifi(Context ctx) {
        ConnectivityManager connManager = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Unlike isOnline, nothing here catches failures, so a null network info reaches the
        // caller as an exception.
        return mWifi.isConnected();
    }

    /*
     *  Get SSID Wifi connected
     */
    public static String getWifiName(Context context) {
        WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (manager.isWifiEnabled()) {
            WifiInfo wifiInfo = manager.getConnectionInfo();
            if (wifiInfo != null) {
                DetailedState state = WifiInfo.getDetailedStateOf(wifiInfo.getSupplicantState());
                // The SSID is returned only while the supplicant state maps to connected or still
                // obtaining an address; disabled Wi-Fi, missing info or any other state gives
                // null.
                if (state == DetailedState.CONNECTED || state == DetailedState.OBTAINING_IPADDR) {
                    return wifiInfo.getSSID();
                }
            }
        }
        return null;
    }


    public static void showAlertDialog(
            Context context, String title, String message) {

        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog,
                                                int postion) {
                                // OK only dismisses the dialog; no result or callback reaches the
                                // caller.
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        }).show();

    }

    public static void setAppBrightNess(Context mContext) {

        // The stored brightness, default 130, survives only if reading the system setting fails
        // below; otherwise the system value replaces it.
        int curBrightnessValue = mContext.getSharedPreferences(
                "MY_PREF_NAME",
                Context.MODE_PRIVATE).getInt("brightness", 130);

        try {
            curBrightnessValue = android.provider.Settings.System.getInt(
                    mContext.getContentResolver(),
                    android.provider.Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The write back to system settings sits outside the try, so if it throws, the exception
        // reaches the caller and the window is not updated.
        android.provider.Settings.System.putInt(mContext.getContentResolver(),
                android.provider.Settings.System.SCREEN_BRIGHTNESS,
                curBrightnessValue);
        WindowManager.LayoutParams layoutpars = ((Activity) mContext)
                .getWindow()
                .getAttributes();
        // Window brightness is a 0 to 1 fraction, so 130 becomes about 0.51 and 255 becomes 1.0.
        layoutpars.screenBrightness = curBrightnessValue / (float) 255;
        ((Activity) mContext).getWindow().setAttributes(layoutpars);

    }

    /**
     * Wraps the default preferences with committing setters. getInstance must run before any other
     * method, since it fills the static preferences and editor; each call rebinds them and returns
     * the same single instance.
     */
    public static class SharedPreferenceUtility {

        private static SharedPreferences.Editor mEditor;
        private static SharedPreferences mSharedPreference;
        private static SharedPreferenceUtility singleton = new SharedPreferenceUtility();

        public static SharedPreferenceUtility getInstance(Context context) {
            mSharedPreference = PreferenceManager
                    .getDefaultSharedPreferences(context.getApplicationContext());
            mEditor = mSharedPreference.edit();
            return singleton;
        }

        public void putString(String key, String value) {

            mEditor.putString(key, value);
            // commit writes synchronously, so the value is persisted when the method returns.
            mEditor.commit();
        }

        public String getString(String key) {
            return mSharedPreference.getString(key, "");
        }

        public String getString(String key, String defValue) {
            return mSharedPreference.getString(key, defValue);
        }

        public void removeString(String key) {
            mEditor.remove(key);
            mEditor.commit();
        }

        public void putInt(String key, int value) {
            mEditor.putInt(key, value);
            mEditor.commit();
        }

        public int getInt(String key) {
            return mSharedPreference.getInt(key, 0);
        }

        public void setBoolean(String key, boolean value) {
            mEditor.putBoolean(key, value);
            mEditor.commit();
        }

        public boolean getBoolean(String key) {
            // Defaults differ by getter: missing booleans read as true here but as false through
            // getBooleanSettings, strings read as empty and ints as 0; the two boolean setters
            // store values the same way.
            return mSharedPreference.getBoolean(key, true);
        }

        public void setBooleanSettings(String key, boolean value) {
            mEditor.putBoolean(key, value);
            mEditor.commit();
        }

        public boolean getBooleanSettings(String key) {
            return mSharedPreference.getBoolean(key, false);
        }
    }
}
