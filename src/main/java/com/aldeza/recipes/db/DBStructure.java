/*
 * Defines string constants, grouped by topic in nested interfaces, naming keys for share data,
 * audio, app settings, galleries, quizzes, dictionaries, reminders, notes, clippings, books and
 * question records. No logic lives here; other code reads the values by qualified name, such as
 * DBStructure.Quiz.QUIZ_ID. Several groups reuse the same literal; "questionsId", for example,
 * appears in five interfaces, so constants in different groups can compare equal. Every value is a
 * compile-time constant string, so the compiler inlines it into each class that reads it, and a
 * changed value only reaches classes that are recompiled.
 */
package com.aldeza.recipes.db;

/**
 * Acts only as a namespace for the nested interfaces and declares no fields or methods of its own.
 * Fields in an interface are implicitly public, static and final, so the modifiers written on each
 * one add nothing.
 */
public class DBStructure {

	/**
	 * QUESTION_ID holds the same "questionsId" literal as QUESTIONS_ID in LastRead, MyClippings,
	 * QuestionsDetailsImages and QuestionsDetails, so a lookup through any of them uses one key.
	 */
	public interface ShareDetails {
		public static final String QUESTION_ID = "questionsId";
		public static final String QUICK_LINK_URL = "quickLinkUrl";
	}

	/**
	 * These keys are snake_case, unlike the camelCase keys of ShareDetails; Java string comparison
	 * is case-sensitive, so each literal has to be kept exactly as written.
	 */
	public interface AudioDetails {
		public static final String AUDIO_PATH = "audio_path";
		public static final String AUDIO_SIZE = "audio_size";
	}

	// Health Tips Details Parsing
	public interface HealthTipsDetails {

		/**
		 * The literals mix all-lowercase and mixed-case spellings, for example
		 * "app_main_categoryid" next to "app_Health_CalcCategoryID", so copy them exactly instead
		 * of normalizing case.
		 */
		public static final String APP_CHAPTER_NAME = "app_chapter_name";
		public static final String APP_MAIN_CATEGORYID = "app_main_categoryid";
		public static final String APP_HEALTH_CALCCATEGORYID = "app_Health_CalcCategoryID";
		public static final String APP_IMAGEGALLERY_CATEGORYID = "app_imagegallery_categoryID";
		public static final String APP_EBOOK_CATEGORYID = "app_ebook_categoryid";
		/**
		 * The literal's spelling differs from the constant name, so reference the constant rather
		 * than retyping the key from the name.
		 */
		public static final String APP_VIDEOGALLERY_CATEGORYID = "app_videogallary_categoryID";
		public static final String APP_TRENDING_CATEGORYID = "app_trending_categoryID";
		public static final String APP_DICTIONARY_CATEGORYID = "app_Dictionary_CategoryID";
		public static final String APP_QUIZ_CATEGORYID = "app_Quiz_CategoryID";
		public static final String APP_FRUITS_CATEGORYID = "app_Fruits_CategoryID";
		public static final String APP_QUOTES_CATEGORYID = "app_Quotes_CategoryID";
		public static final String APP_CAMPAIGNS_CATEGORYID = "app_Campaigns_CategoryID";
		public static final String APP_VITAMINS_CATEGORYID = "app_Vitamins_CategoryID";
		public static final String APP_FORUM_URL = "app_forum_url";
		public static final String PUSH_APPID_ANDROID = "push_appid_android";
		public static final String FIREBASE_ID_ANDROID = "firebase_id_android";
		public static final String FLURRY_ID_ANDROID = "flurry_id_android";
		/**
		 * The constant name ADS_BANNER_ID_AANDROID differs from its literal
		 * "ads_banner_id_android"; callers must use the name exactly as written.
		 */
		public static final String ADS_BANNER_ID_AANDROID = "ads_banner_id_android";
		public static final String ADS_INTERSTITIAL_ID_ANDROID = "ads_interstitial_id_android";
		public static final String ADS_NATIVE_UNITID_ANDROID = "ads_native_unitid_android";
		public static final String ADS_NATIVE_APPID_ANDROID = "ads_native_appid_android";
		public static final String APP_NAME = "app_name";
		public static final String PUSH_LOCAL_NOTIFICATION = "push_localnotification";
		public static final String SHARE_WEBSITE_URL = "ShareWebsiteURL";
        public static final String APP_YOUTUBE_KEYWORDS = "app_youtube_keywords";

	}

	/**
	 * Three of its four literals are the dictionary_* keys also used by Dictionary and
	 * FruitsandVitamins; only "dictionary_added" appears nowhere else.
	 */
	public interface HealthCalcDetails {
		public static final String DICTIONARY_ID = "dictionary_id";
		public static final String DICTIONARY_TITLE = "dictionary_title";
		public static final String DICTIONARY_DESCRIPTION = "dictionary_description";
		public static final String DICTIONARY_ADDED = "dictionary_added";
	}

	/**
	 * The campaign keys are camelCase, and CAMPAIGN_SEARCH_KEY maps to "campaignSearchkey" with a
	 * lowercase k, not the capital K its constant name suggests.
	 */
	public interface AdsDetails {
		public static final String CAMPAIGN_ID = "campaignId";
		public static final String CAMPAIGN_TITLE = "campaignTitle";
		public static final String CAMPAIGN_URL = "campaignURL";
		public static final String CATEGORY_FOR = "categoryFor";
		public static final String CATEGORY_TITLE = "categoryTitle";
		public static final String CATEGORY_URL = "categoryUrl";
		public static final String CAMPAIGN_VIDEO_THUMB_URL = "campaignVideoThumbUrl";
		public static final String CAMPAIGN_TYPE = "campaignType";
		public static final String CAMPAIGN_CATEGORY = "campaignCategory";
		public static final String CAMPAIGN_SEARCH_KEY = "campaignSearchkey";
	}

	public interface PdfPageCount {
		public static final String PDF_NAME = "pdf_name";
		public static final String PDF_COUNT = "pdf_count";
	}

	/**
	 * Repeats the four Dictionary literals and adds CATEGORY_REF_ID, whose "categoryRefId" literal
	 * is also used by VideoGallery and ImageGallery.
	 */
	public interface FruitsandVitamins {
		public static final String DICTIONARY_ID = "dictionary_id";
		public static final String DICTIONARY_TITLE = "dictionary_title";
		public static final String DICTIONARY_DESCRIPTION = "dictionary_description";
		public static final String DICTIONARY_CATEGORY = "dictionary_category";
		public static final String CATEGORY_REF_ID = "categoryRefId";
	}

	/**
	 * One quiz entry has exactly four option keys, QUIZ_OPTION1 to QUIZ_OPTION4, so any extra
	 * option would need a new constant here.
	 */
	public interface Quiz {

		public static final String QUIZ_ID = "quiz_id";
		public static final String QUIZ_QUESTION = "quiz_question";
		public static final String QUIZ_OPTION1 = "quiz_option1";
		public static final String QUIZ_OPTION2 = "quiz_option2";
		public static final String QUIZ_OPTION3 = "quiz_option3";
		public static final String QUIZ_OPTION4 = "quiz_option4";
		public static final String QUIZ_ANSWER = "quiz_answer";
		public static final String QUIZ_HINT = "quiz_hint";
		public static final String QUIZ_EXP = "quiz_exp";
		public static final String QUIZ_CATEGORY = "quiz_category";
		public static final String STATUS = "status";
		public static final String GAME_TYPE = "game_type";
	}

	public interface Dictionary {
		public static final String DICTIONARY_ID = "dictionary_id";
		public static final String DICTIONARY_TITLE = "dictionary_title";
		public static final String DICTIONARY_DESCRIPTION = "dictionary_description";
		public static final String DICTIONARY_CATEGORY = "dictionary_category";
	}

	/**
	 * Every key here also exists in QuestionsDetails with the same literal, and QuestionsDetails
	 * adds QUESTIONS_IDS, NOTIFICATION_STATUS, QUESTION_CREATED and VERSION. A change to a shared
	 * literal has to be made in both groups to keep them aligned.
	 */
	public interface LastRead {
		public static final String QUESTIONS_ID = "questionsId";
		public static final String QUESTIONS_NAME = "questionsName";
		public static final String QUESTIONS_BOOKNAME = "questionsBookname";
		public static final String QUESTIONS_CHAPTERNAME = "questionsChaptername";
		public static final String QUESTIONS_SHORTDES = "questionsShortDes";
		public static final String QUESTIONS_ISHTML = "isHtml";
		public static final String IMAGE_URL = "imageUrl";
		public static final String VIDEO_URL = "videoUrl";
		public static final String QUESTIONS_ORDER = "questionsOrder";
		public static final String QUESTIONS_SEARCHKEY = "questionsSearchKey";
		public static final String IS_READ = "isRead";
		public static final String IS_HISTORY = "isHistory";
		public static final String IS_BOOKMARK = "isBookmark";
	}

	/**
	 * Splits a reminder into date, month, year, hour, minutes and am_pm keys next to a separate
	 * MILLISECONDS key. TITLE uses the same "title" literal as GetYouTubeVideo and GetAddNotes.
	 */
	public interface GetReminders {
		public static final String DATE = "date";
		public static final String MONTH = "month";
		public static final String YEAR = "year";
		public static final String HOUR = "hour";
		public static final String MINUTES = "minutes";
		public static final String AM_PM = "am_pm";
		public static final String TITLE = "title";
		public static final String MILLISECONDS = "milliseconds";
	}

	public interface GetYouTubeVideo {

		public static final String TITLE = "title";
		public static final String URL = "url";
		public static final String VIDEOID = "videoId";
	}

	/**
	 * VideoGallery and ImageGallery share six identical literals, and only VideoGallery has
	 * GALLERY_VIDEO_THUMB_URL. "galleryURL" ends in uppercase URL while "galleryVideoThumbUrl"
	 * does not.
	 */
	public interface VideoGallery {
		public static final String GALLERY_ID = "galleryId";
		public static final String GALLERY_TITLE = "galleryTitle";
		public static final String GALLERY_URL = "galleryURL";
		public static final String CATEGORY_REF_ID = "categoryRefId";
		public static final String GALLERY_VIDEO_THUMB_URL = "galleryVideoThumbUrl";
		public static final String GALLERY_TYPE = "galleryType";
		public static final String GALLERY_SEARCHKEY = "gallerySearchkey";
	}

	public interface ImageGallery {
		public static final String GALLERY_ID = "galleryId";
		public static final String GALLERY_TITLE = "galleryTitle";
		public static final String GALLERY_URL = "galleryURL";
		public static final String CATEGORY_REF_ID = "categoryRefId";
		public static final String GALLERY_TYPE = "galleryType";
		public static final String GALLERY_SEARCHKEY = "gallerySearchkey";
	}

	// Get Trending Details Parsing
	public interface Trending {
		public static final String TRENDING_ID = "trendingId";
		public static final String TRENDING_CAT = "trendingCat";
		public static final String TRENDING_NAME = "trendingName";
		public static final String TRENDING_URL = "trendingUrl";
		public static final String TRENDING_ADDED = "trendingAdded";
		public static final String TRENDING_DISABLED = "trendingDisabled";
		public static final String TRENDING_DELETED = "trendingDeleted";
	}

	public interface GetAddNotes {
		public static final String TITLE = "title";
		public static final String DESC = "description";
	}

	// My Clippings
	public interface MyClippings {
		/**
		 * QUESTIONS_ID reuses the camelCase question key, while the three clipping keys are
		 * snake_case.
		 */
		public static final String QUESTIONS_ID = "questionsId";
		public static final String IMAGE_TITLE = "image_title";
		public static final String IMAGE_URL = "image_url";
		public static final String CROP_DATE = "crop_date";
	}

	// Book Details Parsing
	public interface BookDetails {
		public static final String PDF_ID = "pdfId";
		public static final String PDF_CATEGORY_ID = "pdfCategoryId";
		public static final String PDF_BOOK_NAME = "pdfBookName";
		public static final String PDF_AUTHOR_NAME = "pdfAuthorName";
		public static final String PDF_THUMB_URL = "pdfThumbURL";
		public static final String PDF_URL = "pdfURL";
		/**
		 * Both the constant and its literal keep this exact spelling, so code must use PDF_LENGHT
		 * and "pdfLenght" as written.
		 */
		public static final String PDF_LENGHT = "pdfLenght";
	}

	// Questions Details Images
	public interface QuestionsDetailsImages {
		/**
		 * Shares the QUESTIONS_ID, QUESTIONS_NAME, QUESTIONS_BOOKNAME, QUESTIONS_SHORTDES and
		 * IMAGE_URL literals with QuestionsDetails. It adds three resource* keys for the upload
		 * type and the image or video name.
		 */
		public static final String QUESTIONS_ID = "questionsId";
		public static final String QUESTIONS_NAME = "questionsName";
		public static final String QUESTIONS_BOOKNAME = "questionsBookname";
		public static final String QUESTIONS_SHORTDES = "questionsShortDes";
		public static final String RESOURCE_UPLOAD_TYPE = "resourceUploadType";
		public static final String RESOURCE_IMAGE_NAME = "resourceImageName";
		public static final String RESOURCE_VIDEO_NAME = "resourceVideoName";
		public static final String IMAGE_URL = "imageUrl";
	}

	// Questions Details Parsing
	public interface QuestionsDetails {
		public static final String QUESTIONS_ID = "questionsId";
		/**
		 * "questionsIDs" differs from QUESTIONS_ID's "questionsId" only in the case of ID and a
		 * trailing s, so the two constants are easy to swap by mistake.
		 */
		public static final String QUESTIONS_IDS = "questionsIDs";
		public static final String QUESTIONS_NAME = "questionsName";
		public static final String QUESTIONS_BOOKNAME = "questionsBookname";
		public static final String QUESTIONS_CHAPTERNAME = "questionsChaptername";
		public static final String QUESTIONS_SHORTDES = "questionsShortDes";
		public static final String QUESTIONS_ISHTML = "isHtml";
		public static final String IMAGE_URL = "imageUrl";
		public static final String VIDEO_URL = "videoUrl";
		public static final String QUESTIONS_ORDER = "questionsOrder";
		public static final String QUESTIONS_SEARCHKEY = "questionsSearchKey";
		public static final String IS_READ = "isRead";
		public static final String IS_HISTORY = "isHistory";
		public static final String IS_BOOKMARK = "isBookmark";
		public static final String NOTIFICATION_STATUS = "notificationStatus";
		public static final String QUESTION_CREATED = "questionCreated";
		/**
		 * The constant is named VERSION, but its literal is "contentVersion".
		 */
		public static final String VERSION = "contentVersion";
	}
}
