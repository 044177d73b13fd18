/*
 * Runs a daily quiz of four-option questions in a ViewPager, with one page per question. init
 * decides whether to download a fresh question set or reuse the stored one. The decision depends
 * on the stored set being empty and on a timestamp saved in shared preferences.
 * DownloadQuizDetails fetches JSON over HTTP on a worker thread, and parseAndInsert parses it,
 * writes it through DBHelper and hands the round's list to the adapter on the main thread.
 * AptitudePageAdapter builds each page, styles it from saved font, night-mode and colour
 * preferences, and scores taps into the shared mScoreCount. Answering the last question opens a
 * score popup that leads to QuizCompletedActivity.
 */
package com.aldeza.recipes;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.aldeza.recipes.db.DBHelper;
import com.aldeza.recipes.model.GetQuizModel;
import com.aldeza.recipes.model.HealthTipsDetailModel;
import com.aldeza.recipes.utils.CatLoadingView;
import com.aldeza.recipes.utils.KitkatTintColor;
import com.aldeza.recipes.utils.Utility;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Keeps the whole round's state (question list, running score, answered positions and built pages)
 * in fields shared by the page adapter, the page listener and the download tasks.
 */
public class AptitudeActivity extends AppCompatActivity {
	/**
	 * Questions of the current round; getCount reads its size, so replace it only on the main
	 * thread and follow that with notifyDataSetChanged.
	 */
	private ArrayList<GetQuizModel> mQuizList = new ArrayList<>();
	private TextView mTxtNoDataFound;
	private Typeface tf;
	private SharedPreferences mSharedPref;
	private SharedPreferences.Editor edit;
	/**
	 * Loader shown while the quiz downloads; it is made non-cancelable in init, so it stays up
	 * until the parsing task closes it.
	 */
	private CatLoadingView mProgressDialog;
	private Toolbar toolbar;
	private ViewPager pager;
	private AptitudePageAdapter mAptitudePageAdapter;
	private LinearLayout mLinearAptitudeBack;
	private LinearLayout mLinearQuestionSwipe;
	private DBHelper db;
	private LinearLayout mLinearAptitudeAds;
	/**
	 * Running score for this activity instance only; it is never saved, so the next launch starts
	 * again at zero.
	 */
	private int mScoreCount = 0;
	/**
	 * Maps a pager position to the page view most recently built for it, so onPageSelected can
	 * rewrite that page's score label.
	 */
	private HashMap<Integer, View> mCurrentView = new HashMap<>();
	/**
	 * The pager positions answered, so that a page built again keeps its options disabled.
	 */
	private HashSet<Integer> mAnswered = new HashSet<>();
	/**
	 * Replaced wholesale in init; its first element supplies both the banner ad unit id and the
	 * quiz category sent to the server.
	 */
	private ArrayList<HealthTipsDetailModel> healthTipsList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aptitude_container);
		init();
		// Must run after init, because it attaches listeners to pager and mLinearQuestionSwipe,
		// which init looks up.
		onClick();
	}

	/**
	 * Method to initialize the objects and views
	 */
	private void init() {
		// A screen_type of "1" locks portrait; the same string also picks the banner size and the
		// score popup's proportions.
		if (getString(R.string.screen_type).equals("1")) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		mSharedPref = getSharedPreferences("MY_PREF_NAME", Context.MODE_PRIVATE);
		edit = mSharedPref.edit();
		mProgressDialog = new CatLoadingView();
		mProgressDialog.setCancelable(false);
		// Reads mSharedPref, so it has to stay after the preferences are opened above.
		setStatusBarColor();
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		db = new DBHelper(this);

		mTxtNoDataFound = (TextView) findViewById(R.id.txtNoDataFound);
		healthTipsList.clear();
		healthTipsList = db.getHealthTipsDetailsList();
		tf = Typeface.createFromAsset(getApplicationContext().getAssets(), "Coda-Regular.ttf");
		TextView mTxtAptitudeTitle = (TextView) findViewById(R.id.mTxtAptitudeTitle);
		ImageView mImgAptitude = (ImageView) findViewById(R.id.mImgAptitude);
		mImgAptitude.setColorFilter(Color.WHITE);
		mLinearQuestionSwipe = (LinearLayout) findViewById(R.id.mLinearQuestionSwipe);
		mLinearAptitudeBack = (LinearLayout) findViewById(R.id.mLinearAptitudeBack);

		// An empty Theme_Color keeps the layout's own toolbar colour; any other value goes to
		// Color.parseColor, which throws on a malformed string.
		if (!mSharedPref.getString("Theme_Color", "").equals("")) {
			toolbar.setBackgroundColor(Color.parseColor(mSharedPref.getString("Theme_Color", "#ffffff")));
		}
		/**
		 * Condition to check if first time Quiz starts or current date and time is updated before 24 hours of last updated time
		 */
		ArrayList<GetQuizModel> mQuizFullList = db.getQuizFullList();
		// A fresh download is needed when nothing is stored or more than a day has passed; with
		// quiz_updated_time never written, the elapsed time is the whole epoch offset, so the
		// first launch always downloads.
		if (mQuizFullList.size() == 0 || calculateTimeInterval()) {
			/**
			 * Condition to check if connected to internet
			 */
			if (Utility.isOnline(this)) {
				// The pager is attached below with an empty list; pages appear only once
				// parseAndInsert's task delivers the list and notifies the adapter.
				new DownloadQuizDetails().execute("http://quiz-service.example/bible-app/site/webservice/api/getquizList.json");
			} else {
				Toast.makeText(this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
				// Offline with a due refresh leaves mQuizList empty, so the pager shows no pages
				// and only the no-data text remains.
				mTxtNoDataFound.setVisibility(View.VISIBLE);
			}
		} else {
			mQuizList.clear();
			// Reads back the stored rows under flag "0" and, when any exist, starts a new round: a
			// game_type of 3 is committed as 4 and the rows are inserted again under flag "1"
			// tagged "4".
			mQuizList = db.getQuizList("0");
			if (mQuizList.size() > 0) {
				edit.putInt("game_type", mSharedPref.getInt("game_type", 0) + 1);
				edit.commit();
				db.insertQuizDetails(mQuizList, "1", mSharedPref.getInt("game_type", 0) + "");
			} else {
				// No rows came back under "0": game_type is reset to 0, the full list is stored
				// again under "0", read back, and a round is started exactly as in the branch
				// above, tagged "1".
				edit.putInt("game_type", 0);
				edit.commit();
				db.insertQuizDetails(mQuizFullList, "0", mSharedPref.getInt("game_type", 0) + "");
				mQuizList.clear();
				mQuizList = db.getQuizList("0");
				if (mQuizList.size() > 0) {
					edit.putInt("game_type", mSharedPref.getInt("game_type", 0) + 1);
					edit.commit();
					db.insertQuizDetails(mQuizList, "1", mSharedPref.getInt("game_type", 0) + "");
				}
			}
		}

		/**
		 * Setting Adapter for Question Pager
		 */
		mAptitudePageAdapter = new AptitudePageAdapter(AptitudeActivity.this);
		// Set even when the list is empty; getCount then returns 0 until notifyDataSetChanged is
		// called after a download.
		pager = (ViewPager) findViewById(R.id.view_pager);
		pager.setAdapter(mAptitudePageAdapter);

		mLinearAptitudeAds = (LinearLayout) findViewById(R.id.mLinearAptitudeAds);
		// Ads are set up only when a health tip exists and its banner id is non-empty; with no
		// tips at all, the ad container keeps its layout visibility.
		if (healthTipsList.size() > 0) {
			if (!healthTipsList.get(0).getAds_banner_id_android().isEmpty()) {
				AdView mAdView = new AdView(this);
				// screen_type "1" uses SMART_BANNER; otherwise landscape gets LEADERBOARD and
				// portrait FULL_BANNER.
				if (getResources().getString(R.string.screen_type).equalsIgnoreCase("1")) {
					mAdView.setAdSize(AdSize.SMART_BANNER);
				} else {
					if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
						mAdView.setAdSize(AdSize.LEADERBOARD);
					} else {
						mAdView.setAdSize(AdSize.FULL_BANNER);
					}
				}
				mAdView.setAdUnitId(healthTipsList.get(0).getAds_banner_id_android());
				mLinearAptitudeAds.addView(mAdView);
				// Create an ad request.
				AdRequest adRequest = new AdRequest.Builder().build();

				// Start loading the ad in the background.
				mAdView.loadAd(adRequest);
				// The ad request is issued either way; only the container's visibility follows the
				// connection state at this moment.
				if (Utility.isOnline(this)) {
					mLinearAptitudeAds.setVisibility(View.VISIBLE);
				} else {
					mLinearAptitudeAds.setVisibility(View.GONE);
				}
			} else {
				mLinearAptitudeAds.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Called when the activity receives a hardware back button press.
	 */
	@Override
	public void onBackPressed() {
		// CLEAR_TOP brings an existing MainActivity to the top and removes activities above it;
		// finish then closes this quiz, losing the in-memory score.
		startActivity(new Intent(AptitudeActivity.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
		finish();
	}


	/**
	 * Method which will be executed after execution of init method
	 */
	private void onClick() {
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// ViewPager builds neighbouring pages ahead of time, so a page may still show the
				// score from when it was built; selecting it rewrites its label with the current
				// count.
				if (mCurrentView.containsKey(position)) {
					View mContainer = mCurrentView.get(position);
					final TextView mTxtMarkScored = (TextView) mContainer.findViewById(R.id.mTxtMarkScored);
					mTxtMarkScored.setText("Your Score: " + mScoreCount);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		/**
		 * Listener to swipe view pager
		 */
		mLinearQuestionSwipe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mQuizList.size() > 0) {
					// Moves one page forward with animation; on the last page ViewPager clamps the
					// index, so the tap has no effect.
					pager.setCurrentItem(pager.getCurrentItem() + 1, true);
				}
			}
		});

		/**
		 * Listener for back button to navigate previous activity
		 */
		mLinearAptitudeBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Shares the hardware back path, so both return to MainActivity with the same
				// transition.
				onBackPressed();
			}
		});

	}

	/**
	 * Class to download quiz list from server
	 */
	private class DownloadQuizDetails extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (!isFinishing() && mProgressDialog != null && !mProgressDialog.isVisible()) {
			}
			// The dismissal happens in parseAndInsert's second task, so the loader stays up
			// through both the download and the parsing.
			mProgressDialog.show(AptitudeActivity.this.getSupportFragmentManager(), "Dialog");
		}

		@Override
		protected String doInBackground(String... urls) {
			// Runs on the AsyncTask worker thread, which keeps the blocking HTTP call off the main
			// thread.
			return AptitudeActivity.this.getMenuFromServer(urls[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Any exception in getMenuFromServer returns the initial empty result. It is handed to
			// parseAndInsert too: its parse fails, and its onPostExecute closes the loader and says
			// there is no data.
			if (result != null) {
				AptitudeActivity.this.parseAndInsert(result);
			}
		}
	}

	/**
	 * Blocks while it POSTs one form field to the given URL and returns the body as a string. It
	 * returns "Did not work!" when the entity gives no stream and the initial empty string on any
	 * exception.
	 */
	public String getMenuFromServer(String menuUrl) {
		String result = "";
		InputStream inputStream = null;
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(menuUrl);
			// Add your data
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			// The category comes from the first health tip; with no tips, get(0) throws inside the
			// try, so the request is never sent and "" is returned.
			nameValuePairs.add(new BasicNameValuePair("quiz_category", healthTipsList.get(0).getApp_Quiz_CategoryID()));
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			// Execute HTTP Post Request
			HttpResponse httpResponse = httpclient.execute(httpPost);
			inputStream = httpResponse.getEntity().getContent();
			if (inputStream != null) {
				result = convertInputStreamToString(inputStream);
			} else {
				result = "Did not work!";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	private static String convertInputStreamToString(InputStream inputStream) throws IOException {
		// IOUtils.toString without a charset decodes with the platform default charset.
		return IOUtils.toString(inputStream);
	}

	/**
	 * Method to populate the Pager Adapter with page layouts
	 */
	public class AptitudePageAdapter extends PagerAdapter {
		/**
		 * Builds one page per entry of the outer mQuizList and reads preferences, the typeface,
		 * the score and mAnswered from the enclosing activity.
		 */
		private Context mContext;
		private LayoutInflater inflater;

		public AptitudePageAdapter(Context mContext) {
			this.mContext = mContext;
		}

		@Override
		public int getCount() {
			// Read by ViewPager on the main thread; the list must not change size there without a
			// following notifyDataSetChanged.
			return mQuizList.size();
		}


		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The key object is the inflated root returned by instantiateItem, so the cast
			// requires aptitude_layout's root to be a LinearLayout.
			return view == ((LinearLayout) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with attachToRoot false so the layout params come from the container; the
			// view is added to the pager by hand further down.
			View viewLayout = inflater.inflate(R.layout.aptitude_layout, container, false);
			final TextView mTxtAptitudeQuestions = (TextView) viewLayout.findViewById(R.id.mTxtAptitudeQuestions);
			final TextView mTxtQuestionNo = (TextView) viewLayout.findViewById(R.id.mTxtQuestionNo);
			final TextView mTxtMarkScored = (TextView) viewLayout.findViewById(R.id.mTxtMarkScored);
			final TextView mTxtOptionOne = (TextView) viewLayout.findViewById(R.id.mTxtOptionOne);
			final TextView mTxtOptionTwo = (TextView) viewLayout.findViewById(R.id.mTxtOptionTwo);
			final TextView mTxtOptionThree = (TextView) viewLayout.findViewById(R.id.mTxtOptionThree);
			final TextView mTxtOptionFour = (TextView) viewLayout.findViewById(R.id.mTxtOptionFour);
			final LinearLayout mLinearAptitudeParent = (LinearLayout) viewLayout.findViewById(R.id.mLinearAptitudeParent);
			// A saved font_size of 0 means fixed sizes; any other value scales from it, e.g. 18
			// gives question 17, number 18, score 16 and options 15 sp.
			if (mSharedPref.getInt("font_size", 0) == 0) {
				/**
				 * Set the font size for all the views related to health tips
				 */
				mTxtAptitudeQuestions.setTypeface(tf);
				mTxtAptitudeQuestions.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				mTxtQuestionNo.setTypeface(tf);
				mTxtQuestionNo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				mTxtMarkScored.setTypeface(tf);
				mTxtMarkScored.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				mTxtOptionOne.setTypeface(tf);
				mTxtOptionOne.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				mTxtOptionTwo.setTypeface(tf);
				mTxtOptionTwo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				mTxtOptionThree.setTypeface(tf);
				mTxtOptionThree.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				mTxtOptionFour.setTypeface(tf);
				mTxtOptionFour.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			} else if (mSharedPref.getInt("font_size", 0) != 0) {
				mTxtAptitudeQuestions.setTypeface(tf);
				mTxtAptitudeQuestions.setTextSize(TypedValue.COMPLEX_UNIT_SP, mSharedPref.getInt("font_size", 17) - 1);
				mTxtQuestionNo.setTypeface(tf);
				mTxtQuestionNo.setTextSize(TypedValue.COMPLEX_UNIT_SP, mSharedPref.getInt("font_size", 17));
				mTxtMarkScored.setTypeface(tf);
				mTxtMarkScored.setTextSize(TypedValue.COMPLEX_UNIT_SP, mSharedPref.getInt("font_size", 17) - 2);
				mTxtOptionOne.setTypeface(tf);
				mTxtOptionOne.setTextSize(TypedValue.COMPLEX_UNIT_SP, mSharedPref.getInt("font_size", 17) - 3);
				mTxtOptionTwo.setTypeface(tf);
				mTxtOptionTwo.setTextSize(TypedValue.COMPLEX_UNIT_SP, mSharedPref.getInt("font_size", 17) - 3);
				mTxtOptionThree.setTypeface(tf);
				mTxtOptionThree.setTextSize(TypedValue.COMPLEX_UNIT_SP, mSharedPref.getInt("font_size", 17) - 3);
				mTxtOptionFour.setTypeface(tf);
				mTxtOptionFour.setTextSize(TypedValue.COMPLEX_UNIT_SP, mSharedPref.getInt("font_size", 17) - 3);
			}
			/**Conditions to check night mode**/
			if (mSharedPref.getBoolean("night_mode", false)) {
				mTxtAptitudeQuestions.setTextColor(Color.parseColor("#ffffff"));
				mTxtQuestionNo.setTextColor(Color.parseColor("#ffffff"));
				mTxtMarkScored.setTextColor(Color.parseColor("#ffffff"));
				mTxtOptionOne.setTextColor(Color.parseColor("#000000"));
				mTxtOptionTwo.setTextColor(Color.parseColor("#000000"));
				mTxtOptionThree.setTextColor(Color.parseColor("#000000"));
				mTxtOptionFour.setTextColor(Color.parseColor("#000000"));
				mTxtOptionOne.setBackgroundResource(R.drawable.white_border_aptitude);
				mTxtOptionTwo.setBackgroundResource(R.drawable.white_border_aptitude);
				mTxtOptionThree.setBackgroundResource(R.drawable.white_border_aptitude);
				mTxtOptionFour.setBackgroundResource(R.drawable.white_border_aptitude);
				mLinearAptitudeParent.setBackgroundColor(Color.parseColor("#000000"));
			} else {
				// With no saved Txt_Color, the default palette is used, and the page background
				// still follows Txt_Background_Color.
				if (mSharedPref.getString("Txt_Color", "").equals("")) {
					mTxtAptitudeQuestions.setTextColor(Color.parseColor("#382FEA"));
					mTxtQuestionNo.setTextColor(Color.parseColor("#555555"));
					mTxtMarkScored.setTextColor(Color.parseColor("#555555"));
					mTxtOptionOne.setTextColor(Color.parseColor("#ffffff"));
					mTxtOptionTwo.setTextColor(Color.parseColor("#ffffff"));
					mTxtOptionThree.setTextColor(Color.parseColor("#ffffff"));
					mTxtOptionFour.setTextColor(Color.parseColor("#ffffff"));
					mTxtOptionOne.setBackgroundResource(R.drawable.blue_border_aptitude);
					mTxtOptionTwo.setBackgroundResource(R.drawable.blue_border_aptitude);
					mTxtOptionThree.setBackgroundResource(R.drawable.blue_border_aptitude);
					mTxtOptionFour.setBackgroundResource(R.drawable.blue_border_aptitude);
					mLinearAptitudeParent.setBackgroundColor(Color.parseColor(mSharedPref.getString("Txt_Background_Color", "#ffffff")));

				} else {
					/*** Condition check for text color ***/
					if (mSharedPref.getString("Txt_Color", "").equals("#000000")) {
						mTxtAptitudeQuestions.setTextColor(Color.parseColor("#382FEA"));
						mTxtQuestionNo.setTextColor(Color.parseColor("#555555"));
						mTxtMarkScored.setTextColor(Color.parseColor("#555555"));
						mTxtOptionOne.setTextColor(Color.parseColor("#ffffff"));
						mTxtOptionTwo.setTextColor(Color.parseColor("#ffffff"));
						mTxtOptionThree.setTextColor(Color.parseColor("#ffffff"));
						mTxtOptionFour.setTextColor(Color.parseColor("#ffffff"));
						mTxtOptionOne.setBackgroundResource(R.drawable.blue_border_aptitude);
						mTxtOptionTwo.setBackgroundResource(R.drawable.blue_border_aptitude);
						mTxtOptionThree.setBackgroundResource(R.drawable.blue_border_aptitude);
						mTxtOptionFour.setBackgroundResource(R.drawable.blue_border_aptitude);
						mLinearAptitudeParent.setBackgroundColor(Color.parseColor(mSharedPref.getString("Txt_Background_Color", "#ffffff")));
					} else {
						// Color.parseColor throws IllegalArgumentException on an unparsable
						// Txt_Color, which would stop the page from being built.
						mTxtAptitudeQuestions.setTextColor(Color.parseColor(mSharedPref.getString("Txt_Color", "#000000")));
						mTxtQuestionNo.setTextColor(Color.parseColor(mSharedPref.getString("Txt_Color", "#000000")));
						mTxtMarkScored.setTextColor(Color.parseColor(mSharedPref.getString("Txt_Color", "#000000")));
						mTxtOptionOne.setTextColor(Color.parseColor("#ffffff"));
						mTxtOptionTwo.setTextColor(Color.parseColor("#ffffff"));
						mTxtOptionThree.setTextColor(Color.parseColor("#ffffff"));
						mTxtOptionFour.setTextColor(Color.parseColor("#ffffff"));
						mTxtOptionOne.setBackgroundResource(R.drawable.blue_border_aptitude);
						mTxtOptionTwo.setBackgroundResource(R.drawable.blue_border_aptitude);
						mTxtOptionThree.setBackgroundResource(R.drawable.blue_border_aptitude);
						mTxtOptionFour.setBackgroundResource(R.drawable.blue_border_aptitude);
						mLinearAptitudeParent.setBackgroundColor(Color.parseColor(mSharedPref.getString("Txt_Background_Color", "#ffffff")));
					}
				}
			}
			mTxtAptitudeQuestions.setText(mQuizList.get(position).getQuiz_question());
			// Numbers are 1-based: position 0 of a 10-question list reads "Question 1 of 10".
			mTxtQuestionNo.setText("Question " + (position + 1) + " of " + mQuizList.size());
			mTxtOptionOne.setText(mQuizList.get(position).getQuiz_option1());
			mTxtOptionTwo.setText(mQuizList.get(position).getQuiz_option2());
			mTxtOptionThree.setText(mQuizList.get(position).getQuiz_option3());
			mTxtOptionFour.setText(mQuizList.get(position).getQuiz_option4());
			// Shows the count at build time; onPageSelected refreshes it when the page becomes
			// current.
			mTxtMarkScored.setText("Your Score: " + mScoreCount);
			// All four option listeners share one shape: disable every option, record the
			// position, colour the correct option green and the rest red, and add a point only if
			// the tapped option is the correct one.
			mTxtOptionOne.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Disabling all four at once blocks a second tap on the same question from
					// scoring again.
					mTxtOptionOne.setClickable(false);
					mTxtOptionTwo.setClickable(false);
					mTxtOptionThree.setClickable(false);
					mTxtOptionFour.setClickable(false);
					mAnswered.add(position);
					// The answer is compared as the strings "1" to "4"; any other value leaves the
					// colours as they were and never scores.
					if ("1".equalsIgnoreCase(mQuizList.get(position).getQuiz_answer())) {
						mTxtOptionOne.setBackgroundResource(R.drawable.green_border_aptitude);
						mTxtOptionTwo.setBackgroundResource(R.drawable.red_border_aptitude);
						mTxtOptionThree.setBackgroundResource(R.drawable.red_border_aptitude);
						mTxtOptionFour.setBackgroundResource(R.drawable.red_border_aptitude);
						// This listener belongs to option one, so only an answer of "1" earns a
						// point here; e.g. answer "3" with this tap paints option three green and
						// leaves the score unchanged.
						mScoreCount = mScoreCount + 1;
						mTxtMarkScored.setText("Your Score: " + mScoreCount);
					} else if ("2".equalsIgnoreCase(mQuizList.get(position).getQuiz_answer())) {
						mTxtOptionOne.setBackgroundResource(R.drawable.red_border_aptitude);
						mTxtOptionTwo.setBackgroundResource(R.drawable.green_border_aptitude);
						mTxtOptionThree.setBackgroundResource(R.drawable.red_border_aptitude);
						mTxtOptionFour.setBackgroundResource(R.drawable.red_border_aptitude);
					} else if ("3".equalsIgnoreCase(mQuizList.get(position).getQuiz_answer())) {
						mTxtOptionOne.setBackgroundResource(R.drawable.red_border_aptitude);
						mTxtOptionTwo.setBackgroundResource(R.drawable.red_border_aptitude);
						mTxtOptionThree.setBackgroundResource(R.drawable.green_border_aptitude);
						mTxtOptionFour.setBackgroundResource(R.drawable.red_border_aptitude);
					} else if ("4".equalsIgnoreCase(mQuizList.get(position).getQuiz_answer())) {
						mTxtOptionOne.setBackgroundResource(R.drawable.red_border_aptitude);
						mTxtOptionTwo.setBackgroundResource(R.drawable.red_border_aptitude);
						mTxtOptionThree.setBackgroundResource(R.drawable.red_border_aptitude);
						mTxtOptionFour.setBackgroundResource(R.drawable.green_border_aptitude);
					}
					// Tapping any option on the last page opens the score popup; it is passed the
					// label text, from which showTotalScore takes the number after the colon.
					if ((position + 1) == mQuizList.size()) {
						showTotalScore(mTxtMarkScored.getText().toString(), mQuizList.size());
					}
				}
			});
			mTxtOptionTwo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mTxtOptionOne.setClickable(false);
					mTxtOptionTwo.setClickable(false);
					mTxtOptionThree.setClickable(false);
					mTxtOptionFour.setClickable(false);
					mAnswered.add(position);
					if ("1".equalsIgnoreCase(mQuizList.get(position).getQuiz_answer())) {
						mTxtOptionOne.setBackgroundResource(R.drawable.green_border_aptitude);
						mTxtOptionTwo.setBackgroundResource(R.drawable.red_border_aptitude);
						mTxtOptionThree.setBackgroundResource(R.drawable.red_border_aptitude);
						mTxtOptionFour.setBackgroundResource(R.drawable.red_border_aptitude);
					} else if ("2".equalsIgnoreCase(mQuizList.get(position).getQuiz_answer())) {
						mTxtOptionOne.setBackgroundResource(R.drawable.red_border_aptitude);
						mTxtOptionTwo.setBackgroundResource(R.drawable.green_border_aptitude);
						mTxtOptionThree.setBackgroundResource(R.drawable.red_border_aptitude);
						mTxtOptionFour.setBackgroundResource(R.drawable.red_border_aptitude);
						// Option two scores only when the answer is "2".
						mScoreCount = mScoreCount + 1;
						mTxtMarkScored.setText("Your Score: " + mScoreCount);
					} else if ("3".equalsIgnoreCase(mQuizList.get(position).getQuiz_answer())) {
						mTxtOptionOne.setBackgroundResource(R.drawable.red_border_aptitude);
						mTxtOptionTwo.setBackgroundResource(R.drawable.red_border_aptitude);
						mTxtOptionThree.setBackgroundResource(R.drawable.green_border_aptitude);
						mTxtOptionFour.setBackgroundResource(R.drawable.red_border_aptitude);
					} else if ("4".equalsIgnoreCase(mQuizList.get(position).getQuiz_answer())) {
						mTxtOptionOne.setBackgroundResource(R.drawable.red_border_aptitude);
						mTxtOptionTwo.setBackgroundResource(R.drawable.red_border_aptitude);
						mTxtOptionThree.setBackgroundResource(R.drawable.red_border_aptitude);
						mTxtOptionFour.setBackgroundResource(R.drawable.green_border_aptitude);
					}
					if ((position + 1) == mQuizList.size()) {
						showTotalScore(mTxtMarkScored.getText().toString(), mQuizList.size());
					}
				}
			});
			mTxtOptionThree.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mTxtOptionOne.setClickable(false);
					mTxtOptionTwo.setClickable(false);
					mTxtOptionThree.setClickable(false);
					mTxtOptionFour.setClickable(false);
					mAnswered.add(position);
					if ("1".equalsIgnoreCase(mQuizList.get(position).getQuiz_answer())) {
						mTxtOptionOne.setBackgroundResource(R.drawable.green_border_aptitude);
						mTxtOptionTwo.setBackgroundResource(R.drawable.red_border_aptitude);
						mTxtOptionThree.setBackgroundResource(R.drawable.red_border_aptitude);
						mTxtOptionFour.setBackgroundResource(R.drawable.red_border_aptitude);
					} else if ("2".equalsIgnoreCase(mQuizList.get(position).getQuiz_answer())) {
						mTxtOptionOne.setBackgroundResource(R.drawable.red_border_aptitude);
						mTxtOptionTwo.setBackgroundResource(R.drawable.green_border_aptitude);
						mTxtOptionThree.setBackgroundResource(R.drawable.red_border_aptitude);
						mTxtOptionFour.setBackgroundResource(R.drawable.red_border_aptitude);
					} else if ("3".equalsIgnoreCase(mQuizList.get(position).getQuiz_answer())) {
						mTxtOptionOne.setBackgroundResource(R.drawable.red_border_aptitude);
						mTxtOptionTwo.setBackgroundResource(R.drawable.red_border_aptitude);
						mTxtOptionThree.setBackgroundResource(R.drawable.green_border_aptitude);
						mTxtOptionFour.setBackgroundResource(R.drawable.red_border_aptitude);
						// Option three scores only when the answer is "3".
						mScoreCount = mScoreCount + 1;
						mTxtMarkScored.setText("Your Score: " + mScoreCount);
					} else if ("4".equalsIgnoreCase(mQuizList.get(position).getQuiz_answer())) {
						mTxtOptionOne.setBackgroundResource(R.drawable.red_border_aptitude);
						mTxtOptionTwo.setBackgroundResource(R.drawable.red_border_aptitude);
						mTxtOptionThree.setBackgroundResource(R.drawable.red_border_aptitude);
						mTxtOptionFour.setBackgroundResource(R.drawable.green_border_aptitude);
					}
					if ((position + 1) == mQuizList.size()) {
						showTotalScore(mTxtMarkScored.getText().toString(), mQuizList.size());
					}
				}
			});
			mTxtOptionFour.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mTxtOptionOne.setClickable(false);
					mTxtOptionTwo.setClickable(false);
					mTxtOptionThree.setClickable(false);
					mTxtOptionFour.setClickable(false);
					mAnswered.add(position);
					if ("1".equalsIgnoreCase(mQuizList.get(position).getQuiz_answer())) {
						mTxtOptionOne.setBackgroundResource(R.drawable.green_border_aptitude);
						mTxtOptionTwo.setBackgroundResource(R.drawable.red_border_aptitude);
						mTxtOptionThree.setBackgroundResource(R.drawable.red_border_aptitude);
						mTxtOptionFour.setBackgroundResource(R.drawable.red_border_aptitude);
					} else if ("2".equalsIgnoreCase(mQuizList.get(position).getQuiz_answer())) {
						mTxtOptionOne.setBackgroundResource(R.drawable.red_border_aptitude);
						mTxtOptionTwo.setBackgroundResource(R.drawable.green_border_aptitude);
						mTxtOptionThree.setBackgroundResource(R.drawable.red_border_aptitude);
						mTxtOptionFour.setBackgroundResource(R.drawable.red_border_aptitude);
					} else if ("3".equalsIgnoreCase(mQuizList.get(position).getQuiz_answer())) {
						mTxtOptionOne.setBackgroundResource(R.drawable.red_border_aptitude);
						mTxtOptionTwo.setBackgroundResource(R.drawable.red_border_aptitude);
						mTxtOptionThree.setBackgroundResource(R.drawable.green_border_aptitude);
						mTxtOptionFour.setBackgroundResource(R.drawable.red_border_aptitude);
					} else if ("4".equalsIgnoreCase(mQuizList.get(position).getQuiz_answer())) {
						mTxtOptionOne.setBackgroundResource(R.drawable.red_border_aptitude);
						mTxtOptionTwo.setBackgroundResource(R.drawable.red_border_aptitude);
						mTxtOptionThree.setBackgroundResource(R.drawable.red_border_aptitude);
						mTxtOptionFour.setBackgroundResource(R.drawable.green_border_aptitude);
						// Option four scores only when the answer is "4".
						mScoreCount = mScoreCount + 1;
						mTxtMarkScored.setText("Your Score: " + mScoreCount);
					}
					if ((position + 1) == mQuizList.size()) {
						showTotalScore(mTxtMarkScored.getText().toString(), mQuizList.size());
					}
				}
			});
			// ViewPager can destroy and rebuild a page; an answered position is rebuilt with its
			// options disabled, though the colours show the default palette again.
			if (mAnswered.contains(position)) {
				mTxtOptionOne.setClickable(false);
				mTxtOptionTwo.setClickable(false);
				mTxtOptionThree.setClickable(false);
				mTxtOptionFour.setClickable(false);
			}
			((ViewPager) container).addView(viewLayout);
			// Replaces any earlier view for this position, so onPageSelected always updates the
			// latest built page.
			mCurrentView.put(position, viewLayout);
			return viewLayout;
		}

		/**
		 * Removes only the page view; mCurrentView and mAnswered keep their entries for the
		 * position.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((LinearLayout) object);

		}
	}

	/**
	 * Method to add the color to status bar of device
	 */
	private void setStatusBarColor() {
		// Lollipop and later colour the status bar through the window; KitKat uses
		// KitkatTintColor; older versions are left unchanged.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = AptitudeActivity.this.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			// Unset, "Theme_Color_Status" reads as the colour that Reset writes.
			window.setStatusBarColor(Color.parseColor(mSharedPref.getString("Theme_Color_Status", "#E6006600")));
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// KitkatTintColor handles the status bar colouring that the Lollipop branch does
			// through the window.
			KitkatTintColor tintManager = new KitkatTintColor(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintColor(Color.parseColor(mSharedPref.getString("Theme_Color_Status", "#E6006600")));
		}
	}

	/**
	 * Method to show total score at the end of aptitude quiz
	 *
	 * @param score
	 */
	private void showTotalScore(String score, int totalScore) {
		// The popup is a share of the screen: 50%x30% in portrait on screen types other than "1",
		// 70%x45% in portrait on type "1", and 30%x50% in landscape; e.g. 1080x1920 on type "1"
		// gives 756x864 px.
		int displayWidth = 0;
		int displayHeight = 0;
		Point mScreenSize = Utility.getScreenSize(AptitudeActivity.this);
		int screenOrientation = this.getResources().getConfiguration().orientation;

		if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
			if (!getString(R.string.screen_type).equals("1")) {
				displayWidth = (mScreenSize.x * 50) / 100;
				displayHeight = (mScreenSize.y * 30) / 100;
			} else {
				displayWidth = (mScreenSize.x * 70) / 100;
				displayHeight = (mScreenSize.y * 45) / 100;
			}
		} else {
			displayWidth = (mScreenSize.x * 30) / 100;
			displayHeight = (mScreenSize.y * 50) / 100;
		}
		final Dialog dialog = new Dialog(AptitudeActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.aptitude_popup);
		// A transparent window background lets the popup's own layout draw its shape; the
		// animation style is set before show so it applies on entry.
		dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;


		if (dialog != null && !dialog.isShowing()) {
			// The size is applied after show, by setting the layout params of the root container
			// found inside the dialog.
			dialog.show();
		}
		FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(
				displayWidth,
				displayHeight);

		LinearLayout mLinearParentDetailPopup = (LinearLayout) dialog.findViewById(R.id.mLinearAptitudeParentDetailPopup);
		mLinearParentDetailPopup.setLayoutParams(fp);
		TextView mTxtScore = (TextView) dialog.findViewById(R.id.mTxtScore);
		// For "Your Score: 4" with 10 questions, split(":")[1] is " 4", so the text reads " 4/10"
		// with the leading space kept.
		mTxtScore.setText(score.split(":")[1] + "/" + String.valueOf(totalScore));
		LinearLayout mLinearAptitudeDetailedPopupClsBtn = (LinearLayout) dialog.findViewById(R.id.mLinearAptitudeDetailedPopupClsBtn);
		mLinearAptitudeDetailedPopupClsBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing the popup is the only path to QuizCompletedActivity; this activity
				// finishes right after starting it.
				if (dialog != null) {
					if (dialog.isShowing()) {
						dialog.dismiss();
						startActivity(new Intent(AptitudeActivity.this, QuizCompletedActivity.class));
						AptitudeActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
						finish();
					}
				}
			}
		});
	}

	/**
	 * Method to calculate time interval
	 *
	 * @return true if more than 24 hours passed since the last quiz update
	 */
	private boolean calculateTimeInterval() {
		// DAY_IN_MILLIS is 86,400,000; an update 25 hours ago gives 90,000,000 ms, which is over
		// the limit, so the method returns true.
		long elapsedTime = System.currentTimeMillis() - mSharedPref.getLong("quiz_updated_time", 0);
		if (elapsedTime > DateUtils.DAY_IN_MILLIS) {
			return true;
		} else {
			return false;
		}
	}

	private void parseAndInsert(String result) {
		// Parses and stores on a worker thread, then assigns the result to the field and refreshes
		// the pager on the main thread.
		new AsyncTask<String, Void, ArrayList<GetQuizModel>>() {
			@Override
			protected ArrayList<GetQuizModel> doInBackground(String... urls) {
				// The round is built in a list of this thread's own: the pager reads mQuizList on
				// the main thread and throws when its count changes before it is notified.
				ArrayList<GetQuizModel> mQuizList = new ArrayList<>();
				try {
					// Expects {"result":"success","quizDetails":{"1":{...},"2":{...}}}; questions
					// are read by the keys "1" to n, where n is the object's key count.
					JSONObject mObject = new JSONObject(urls[0]);
					if (mObject != null) {
						// get throws when "result" is missing, and a non-success value skips
						// everything, so an empty list is returned.
						if (mObject.get("result").equals("success")) {
							JSONObject mQuestionObj = mObject.getJSONObject("quizDetails");
							for (int i = 1; i <= mQuestionObj.length(); i++) {
								// getJSONObject throws if a key in the 1..n run is missing, and
								// that ends the loop early.
								JSONObject quizObject = mQuestionObj.getJSONObject(i + "");
								String quizId = "";
								String quizQuestion = "";
								String quizOption1 = "";
								String quizOption2 = "";
								String quizOption3 = "";
								String quizOption4 = "";
								String quizAnswer = "";
								String quizHint = "";
								String quizExp = "";
								// Absent or JSON-null fields become empty strings rather than the
								// text "null".
								if (!quizObject.isNull("quiz_id")) {
									quizId = quizObject.getString("quiz_id");
								}
								if (!quizObject.isNull("quiz_question")) {
									quizQuestion = quizObject.getString("quiz_question");
								}
								if (!quizObject.isNull("quiz_option1")) {
									quizOption1 = quizObject.getString("quiz_option1");
								}
								if (!quizObject.isNull("quiz_option2")) {
									quizOption2 = quizObject.getString("quiz_option2");
								}
								if (!quizObject.isNull("quiz_option3")) {
									quizOption3 = quizObject.getString("quiz_option3");
								}
								if (!quizObject.isNull("quiz_option4")) {
									quizOption4 = quizObject.getString("quiz_option4");
								}
								if (!quizObject.isNull("quiz_answer")) {
									quizAnswer = quizObject.getString("quiz_answer");
								}
								if (!quizObject.isNull("quiz_hint")) {
									quizHint = quizObject.getString("quiz_hint");
								}
								if (!quizObject.isNull("quiz_exp")) {
									quizExp = quizObject.getString("quiz_exp");
								}
								GetQuizModel getQuizModel = new GetQuizModel();
								getQuizModel.setQuiz_id(quizId);
								getQuizModel.setQuiz_question(quizQuestion);
								getQuizModel.setQuiz_option1(quizOption1);
								getQuizModel.setQuiz_option2(quizOption2);
								getQuizModel.setQuiz_option3(quizOption3);
								getQuizModel.setQuiz_option4(quizOption4);
								getQuizModel.setQuiz_answer(quizAnswer);
								getQuizModel.setQuiz_hint(quizHint);
								getQuizModel.setQuiz_exp(quizExp);
								mQuizList.add(getQuizModel);
							}
							// Saving under "0" and stamping quiz_updated_time restarts the 24-hour
							// window checked by calculateTimeInterval.
							db.insertQuizDetails(mQuizList, "0", "0");
							edit.putLong("quiz_updated_time", System.currentTimeMillis()).commit();
							mQuizList.clear();
							// The round shown is the list read back from the database, not the
							// parsed one, and it is started with a new game_type exactly as init
							// does for stored questions.
							mQuizList = db.getQuizList("0");
							if (mQuizList.size() > 0) {
								edit.putInt("game_type", mSharedPref.getInt("game_type", 0) + 1);
								edit.commit();
								db.insertQuizDetails(mQuizList, "1", mSharedPref.getInt("game_type", 0) + "");
							}
						}
					}
				} catch (Exception e) {
					// Any failure returns the list as it stood, so questions parsed before a bad
					// entry are still shown, and nothing from this run is written if the failure
					// came before the insert.
					e.printStackTrace();
				}

				return mQuizList;
			}

			@Override
			protected void onPostExecute(ArrayList<GetQuizModel> quizList) {
				super.onPostExecute(quizList);
				// Assigned here on the main thread, just before the adapter is notified, so the
				// pager never sees a changed count unannounced.
				mQuizList = quizList;
				if (!isFinishing() && mProgressDialog != null && mProgressDialog.isMenuVisible()) {
					mProgressDialog.dismissAllowingStateLoss();
				}
				// An empty list leaves the pager blank and shows the no-data text instead.
				if (mQuizList.size() == 0) {
					mTxtNoDataFound.setVisibility(View.VISIBLE);
				} else {
					mTxtNoDataFound.setVisibility(View.GONE);
					mAptitudePageAdapter.notifyDataSetChanged();
				}
			}
		}.execute(result);
	}


	/**
	 * Method to set brightness of the application
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// On Marshmallow and later, brightness is applied only when the app holds the
		// write-settings permission; earlier versions apply it unconditionally.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (Settings.System.canWrite(this)) {
				Utility.setAppBrightNess(this);
			}
		} else {
			Utility.setAppBrightNess(this);
		}

	}

}
