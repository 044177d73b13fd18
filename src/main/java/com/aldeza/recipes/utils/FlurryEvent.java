/*
 * Sends Flurry analytics events for user actions, each tagged with the same device and app
 * details. The constructor reads the model, manufacturer, OS release and build ID from Build once
 * and looks up this app's PackageInfo. Every logging method then builds a new HashMap with one or
 * two action-specific values, those device fields, the current date and time, and the app's
 * version name. It passes the map to FlurryAgent.logEvent under a fixed event name. The methods
 * share only the fields set in the constructor and can be called in any order after it.
 */
package com.aldeza.recipes.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.flurry.android.FlurryAgent;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class FlurryEvent {

    /**
     * Used only inside the constructor, to get the package name and the PackageManager.
     */
    private Context mContext;

    /**
     * These four values are copied from Build once per instance. Build.ID identifies the firmware
     * build, so every device on the same build reports the same device_Id.
     */
    private String device_model;
    private String manufacturer ;
    private String osVersion ;
    private String deviceid ;

    public FlurryEvent(Context context) {
        super();
        mContext = context;

        device_model = Build.MODEL;
        manufacturer = Build.MANUFACTURER;
        osVersion = Build.VERSION.RELEASE;
        deviceid = Build.ID;

        // If the package lookup throws, the stack trace is printed, construction still completes,
        // and pInfo keeps its null initializer.
        try {
            // Java runs field initializers, including pInfo = null declared at the bottom of the
            // class, before this constructor body. This assignment therefore is not overwritten.
            pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Logs "Selected Menu" with the item under selected_Menu. Appending "" turns a null argument
     * into the text "null" rather than a null map value.
     */
    public void flurrySelectedMenu(String selectedItem) {

        // The formatters are built on every call with the default locale and time zone, so no
        // SimpleDateFormat instance is shared between calls or threads.
        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        Date date = new Date();

        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("selected_Menu", selectedItem + "");
        params.put("os_Version", osVersion + "");
        params.put("device_Id", deviceid + "");
        params.put("manufacture", manufacturer + "");
        params.put("device_mode", device_model + "");

        // The date and time come from two Date objects created a moment apart. A call made exactly
        // at midnight can therefore pair one day's date with the next day's time.
        params.put("date", dateFormat.format(date) + "");
        params.put("time", timeFormat.format(new Date()) + "");

        // versionName is stored without + "", so a null version name stays a null map value rather
        // than the text "null".
        params.put("app_Version", pInfo.versionName);


        // The map's keys become the event's parameter names in Flurry, and the first argument is
        // the event name.
        FlurryAgent.logEvent("Selected Menu", params);
    }

    /**
     * Sends the same shared payload as the other events with no action-specific key, under the
     * event name "Install".
     */
    public void flurryInstall() {

        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        Date date = new Date();

        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("os_Version", osVersion + "");
        params.put("device_Id", deviceid + "");
        params.put("manufacture", manufacturer + "");
        params.put("device_mode", device_model + "");

        params.put("date", dateFormat.format(date) + "");
        params.put("time", timeFormat.format(new Date()) + "");

        params.put("app_Version", pInfo.versionName);


        FlurryAgent.logEvent("Install", params);
    }

    /**
     * Logs "Clicked Article" with the argument under the key title.
     */
    public void flurryArticleClicked(String title) {

        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        Date date = new Date();

        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("title", title + "");
        params.put("os_Version", osVersion + "");
        params.put("device_Id", deviceid + "");
        params.put("manufacture", manufacturer + "");
        params.put("device_mode", device_model + "");

        params.put("date", dateFormat.format(date) + "");
        params.put("time", timeFormat.format(new Date()) + "");

        params.put("app_Version", pInfo.versionName);


        FlurryAgent.logEvent("Clicked Article", params);
    }

    /**
     * Carries two action values, chapterTitle and share_type, ahead of the shared fields. A null
     * for either becomes the text "null".
     */
    public void flurryShare(String chapterTitle, String type) {

        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        Date date = new Date();

        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("chapterTitle", chapterTitle + "");
        params.put("share_type", type + "");
        params.put("os_Version", osVersion + "");
        params.put("device_Id", deviceid + "");
        params.put("manufacture", manufacturer + "");
        params.put("device_mode", device_model + "");

        params.put("date", dateFormat.format(date) + "");
        params.put("time", timeFormat.format(new Date()) + "");

        params.put("app_Version", pInfo.versionName);


        FlurryAgent.logEvent("Share", params);
    }

    /**
     * Stores the argument under selected_Question and logs it as "Search".
     */
    public void flurrySearch(String selectedItem) {

        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        Date date = new Date();

        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("selected_Question", selectedItem + "");
        params.put("os_Version", osVersion + "");
        params.put("device_Id", deviceid + "");
        params.put("manufacture", manufacturer + "");
        params.put("device_mode", device_model + "");

        params.put("date", dateFormat.format(date) + "");
        params.put("time", timeFormat.format(new Date()) + "");

        params.put("app_Version", pInfo.versionName);


        FlurryAgent.logEvent("Search", params);
    }

    /**
     * Uses the same selected_Menu key as flurrySelectedMenu and flurryReadList, so only the event
     * name "Bookmark" tells these three apart.
     */
    public void flurryBookmark(String selectedItem) {

        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        Date date = new Date();

        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("selected_Menu", selectedItem + "");
        params.put("os_Version", osVersion + "");
        params.put("device_Id", deviceid + "");
        params.put("manufacture", manufacturer + "");
        params.put("device_mode", device_model + "");

        params.put("date", dateFormat.format(date) + "");
        params.put("time", timeFormat.format(new Date()) + "");

        params.put("app_Version", pInfo.versionName);


        FlurryAgent.logEvent("Bookmark", params);
    }

    /**
     * Logged as "Read List" with the argument under selected_Menu.
     */
    public void flurryReadList(String selectedItem) {

        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        Date date = new Date();

        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("selected_Menu", selectedItem + "");
        params.put("os_Version", osVersion + "");
        params.put("device_Id", deviceid + "");
        params.put("manufacture", manufacturer + "");
        params.put("device_mode", device_model + "");

        params.put("date", dateFormat.format(date) + "");
        params.put("time", timeFormat.format(new Date()) + "");

        params.put("app_Version", pInfo.versionName);


        FlurryAgent.logEvent("Read List", params);
    }

    /**
     * Stores the argument as bookName under the event "EBooks".
     */
    public void flurryEBooks(String selectedItem) {

        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        Date date = new Date();

        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("bookName", selectedItem + "");
        params.put("os_Version", osVersion + "");
        params.put("device_Id", deviceid + "");
        params.put("manufacture", manufacturer + "");
        params.put("device_mode", device_model + "");

        params.put("date", dateFormat.format(date) + "");
        params.put("time", timeFormat.format(new Date()) + "");

        params.put("app_Version", pInfo.versionName);


        FlurryAgent.logEvent("EBooks", params);
    }

    /**
     * Stores the argument as galleryTitle under the event "Photo Gallery".
     */
    public void flurryPhotoGallery(String selectedItem) {

        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        Date date = new Date();

        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("galleryTitle", selectedItem + "");
        params.put("os_Version", osVersion + "");
        params.put("device_Id", deviceid + "");
        params.put("manufacture", manufacturer + "");
        params.put("device_mode", device_model + "");

        params.put("date", dateFormat.format(date) + "");
        params.put("time", timeFormat.format(new Date()) + "");

        params.put("app_Version", pInfo.versionName);


        FlurryAgent.logEvent("Photo Gallery", params);
    }

    /**
     * Stores the argument as videoTitle under the event "Video Gallery".
     */
    public void flurryVideoGallery(String selectedItem) {

        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        Date date = new Date();

        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("videoTitle", selectedItem + "");
        params.put("os_Version", osVersion + "");
        params.put("device_Id", deviceid + "");
        params.put("manufacture", manufacturer + "");
        params.put("device_mode", device_model + "");

        params.put("date", dateFormat.format(date) + "");
        params.put("time", timeFormat.format(new Date()) + "");

        params.put("app_Version", pInfo.versionName);


        FlurryAgent.logEvent("Video Gallery", params);
    }

    /**
     * The event name "Diseases Dictionary" differs from the method name, and the argument goes
     * under dictionaryTitle.
     */
    public void flurryDictionary(String selectedItem) {

        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        Date date = new Date();

        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("dictionaryTitle", selectedItem + "");
        params.put("os_Version", osVersion + "");
        params.put("device_Id", deviceid + "");
        params.put("manufacture", manufacturer + "");
        params.put("device_mode", device_model + "");

        params.put("date", dateFormat.format(date) + "");
        params.put("time", timeFormat.format(new Date()) + "");

        params.put("app_Version", pInfo.versionName);


        FlurryAgent.logEvent("Diseases Dictionary", params);
    }

    /**
     * Logged as "Health Calculator". Its key HealthTitle starts with a capital letter, unlike
     * every other key in this class, and HashMap keys are case-sensitive.
     */
    public void flurryHealth(String selectedItem) {

        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        Date date = new Date();

        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("HealthTitle", selectedItem + "");
        params.put("os_Version", osVersion + "");
        params.put("device_Id", deviceid + "");
        params.put("manufacture", manufacturer + "");
        params.put("device_mode", device_model + "");

        params.put("date", dateFormat.format(date) + "");
        params.put("time", timeFormat.format(new Date()) + "");

        params.put("app_Version", pInfo.versionName);


        FlurryAgent.logEvent("Health Calculator", params);
    }

    /**
     * Stores the argument as fruitsVitaminsTitle under the event "Fruits Vitamins".
     */
    public void flurryFruitsVitamins(String selectedItem) {

        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        Date date = new Date();

        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("fruitsVitaminsTitle", selectedItem + "");
        params.put("os_Version", osVersion + "");
        params.put("device_Id", deviceid + "");
        params.put("manufacture", manufacturer + "");
        params.put("device_mode", device_model + "");

        params.put("date", dateFormat.format(date) + "");
        params.put("time", timeFormat.format(new Date()) + "");

        params.put("app_Version", pInfo.versionName);


        FlurryAgent.logEvent("Fruits Vitamins", params);
    }

    /**
     * Stores the argument as trendingKeyword under the event "Trending Keyword".
     */
    public void flurryTrendingKeyword(String selectedItem) {

        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        Date date = new Date();

        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("trendingKeyword", selectedItem + "");
        params.put("os_Version", osVersion + "");
        params.put("device_Id", deviceid + "");
        params.put("manufacture", manufacturer + "");
        params.put("device_mode", device_model + "");

        params.put("date", dateFormat.format(date) + "");
        params.put("time", timeFormat.format(new Date()) + "");

        params.put("app_Version", pInfo.versionName);


        FlurryAgent.logEvent("Trending Keyword", params);
    }

    /**
     * Sends two action values, notesTitle and notesDescription, under the event "Notes". A null
     * desc is sent as the text "null".
     */
    public void flurryNotes(String selectedItem, String desc) {

        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        Date date = new Date();

        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("notesTitle", selectedItem + "");
        params.put("notesDescription", desc + "");
        params.put("os_Version", osVersion + "");
        params.put("device_Id", deviceid + "");
        params.put("manufacture", manufacturer + "");
        params.put("device_mode", device_model + "");

        params.put("date", dateFormat.format(date) + "");
        params.put("time", timeFormat.format(new Date()) + "");

        params.put("app_Version", pInfo.versionName);


        FlurryAgent.logEvent("Notes", params);
    }
    /**
     * Stores the argument as clippingTitle under the event "Clippings".
     */
    public void flurryClippings(String selectedItem) {

        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        Date date = new Date();

        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("clippingTitle", selectedItem + "");
        params.put("os_Version", osVersion + "");
        params.put("device_Id", deviceid + "");
        params.put("manufacture", manufacturer + "");
        params.put("device_mode", device_model + "");

        params.put("date", dateFormat.format(date) + "");
        params.put("time", timeFormat.format(new Date()) + "");

        params.put("app_Version", pInfo.versionName);


        FlurryAgent.logEvent("Clippings", params);
    }
    /**
     * Declared last but set to null before the constructor body runs. It stays null if the package
     * lookup fails, and every logging method reads versionName from it.
     */
    private PackageInfo pInfo = null;
}
