/*
 * Holds app-wide string constants: store links, web service endpoints, and a few plain string
 * keys. Nothing here builds or checks a URL; callers use each value as stored.
 */
package com.aldeza.recipes.utils;

public class Constants {

    public static final String RATING_URL = "https://play.google.com/store/apps/details?id=com.aldeza.recipes";

    public static final String OTHER_APPS_URL = "https://play.google.com/store/apps/developer?id=Example+Developer";

    public static final String TRENDING_URL = "http://api.recipes.example/bible-app/site/webservice/api/getTrendingList.json";

    /**
     * FRUITS_VITAMINS_URL, HEALTH_URL and DICTIONARY_URL hold the identical endpoint, so any
     * difference between these three lists cannot come from the address alone.
     */
    public static final String FRUITS_VITAMINS_URL = "http://api.recipes.example/bible-app/site/webservice/api/getdictionaryList.json";

    public static final String HEALTH_URL = "http://api.recipes.example/bible-app/site/webservice/api/getdictionaryList.json";

    public static final String DICTIONARY_URL = "http://api.recipes.example/bible-app/site/webservice/api/getdictionaryList.json";

    public static final String VIDEOS_URL = "http://api.recipes.example/bible-app/site/webservice/api/getVideoGalleryList.json";

    public static final String IMAGES_URL = "http://api.recipes.example/bible-app/site/webservice/api/getImageGalleryList.json";

    public static final String EBOOKS_URL = "http://api.recipes.example/bible-app/site/webservice/api/gePDFList.json";


    public static final String APTITUDE_URL = "http://api.recipes.example/bible-app/site/webservice/api/getquizList.json";

    /**
     * This is the only endpoint here ending in .xml; the others name .json resources.
     */
    public static final String AD_URL = "http://ads.recipes.example/Health_Tips/health_tips_ads.xml";


    public static final String PDF_AD_URL = "http://api.recipes.example/bible-app/site/webservice/api/getcampaignList.json";


    /**
     * Each of these keys has a value equal to its own name in lower case.
     */
    public static String FOLDER_PATH_DOWNLOAD = "folder_path_download";

    public static final String APP_FIRST_TIME_INSTALLED = "app_first_time_installed";
    public static final String APP_FOLDER_PATH = "app_folder_path";

	/**
	 * Unlike the endpoints above, this value and the two after it are not plain http addresses as
	 * stored, so they cannot be requested exactly as written.
	 */
	public static final String HEALTH_TIPS_URL = "aHR0cDovL2NvY29hLWh1Yi5jb20vSGVhbHRoVGlwcy9SZWNpcGVzX2luX3RhbWlsLmpzb24=";

    public static final String QUESTIONS_URL = "aHR0cDovL2NvY29hLWh1Yi5jb20vYmlibGUtYXBwL3NpdGUvd2Vic2VydmljZS9hcGkvZ2VRdWVzdGlvbkxpc3RUZXN0Lmpzb24=";

    public static final String QUESTIONS_DESCRIPTION_URL = "aHR0cDovL2NvY29hLWh1Yi5jb20vYmlibGUtYXBwL3NpdGUvd2Vic2VydmljZS9hcGkvZ2VRdWVzdGlvbkxpc3REZXRhaWxzLmpzb24=";

    /**
     * This and NOTIFICATION_URL name endpoints that receive data from the app (posted questions
     * and device IDs) rather than returning a list.
     */
    public static final String POST_QUESTION_URL = "http://api.recipes.example/bible-app/site/webservice/api/post_questions.json";

    public static final String NOTIFICATION_URL = "http://api.recipes.example/push-manager/webservice/api/updateDeviceIds.json";


}
