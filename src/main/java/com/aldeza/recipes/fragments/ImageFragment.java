/*
 * Shows a scrolling list of gallery images, built from two kinds of database rows: gallery entries
 * and question images. onCreate configures the image loader and database, then builds the list. If
 * no gallery rows are stored and the device is online, it downloads them instead. A download runs
 * two AsyncTasks in a row: one posts the HTTP request, and the next parses the JSON, stores the
 * entries and, on the main thread, rebuilds mImageGalleryList from the database and refreshes the
 * adapter. onCreateView creates the grid and its adapter, which binds each entry and opens a
 * detail screen on tap. Pull-to-refresh repeats the download without the progress dialog.
 */
package com.aldeza.recipes.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.flurry.android.FlurryAgent;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.aldeza.recipes.DetailedActivity;
import com.aldeza.recipes.ImageGalleryActivity;
import com.aldeza.recipes.MainActivity;
import com.aldeza.recipes.R;
import com.aldeza.recipes.db.DBHelper;
import com.aldeza.recipes.model.HealthTipsDetailModel;
import com.aldeza.recipes.model.ImageGalleryModel;
import com.aldeza.recipes.model.QuestionsDetailsModel;
import com.aldeza.recipes.utils.CatLoadingView;
import com.aldeza.recipes.utils.FlurryEvent;
import com.aldeza.recipes.utils.ShowInterstitialAds;
import com.aldeza.recipes.utils.Utility;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;
import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ImageFragment extends Fragment {

    private RecyclerView mRecycleBookGrid;
    private GridLayoutManager mLayoutManager;

    /**
     * Entries the adapter reads. Type "1" gallery rows come first in database order, then type "2"
     * question images in random order. It is rebuilt only by getImageList and by the parse task's
     * onPostExecute, both on the main thread.
     */
    private ArrayList<ImageGalleryModel> mImageGalleryList = new ArrayList<>();
    private SharedPreferences mSharedPref;

    /**
     * Filled in onCreate and used as the image loader's disk cache folder.
     */
    private String ROOT_DIRECTORY = "";
    private ImageLoader mImageLoader;
    private DisplayImageOptions options;
    /**
     * The inner adapter. Calls to notifyDataSetChanged go here, not to the animation wrappers set
     * on the RecyclerView.
     */
    public ImageFragment.ChapterAdapter mChapterAdapter;
    /**
     * When true, downloadImages shows mProgressDialog and the parse task dismisses it. A
     * pull-to-refresh sets it to false, and nothing here sets it back, so any later download in
     * this fragment also skips the dialog.
     */
    private boolean showProgress = true;
    private CatLoadingView mProgressDialog;
    private DBHelper db;

    /**
     * Loaded from the database in onCreate. Its first entry supplies the gallery category sent to
     * the server.
     */
    private ArrayList<HealthTipsDetailModel> healthTipsList = new ArrayList<>();
    private SharedPreferences.Editor edit;
    private WaveSwipeRefreshLayout mWaveSwipeRefreshLayout;
    private ArrayList<QuestionsDetailsModel> mDetailImageGalleryList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These preferences hold the folder name, font, colour, night mode and Flurry settings
        // that the rest of the fragment reads.
        mSharedPref = getActivity().getSharedPreferences("MY_PREF_NAME", Context.MODE_PRIVATE);
        edit = mSharedPref.edit();
        // External storage path + "/." + folder name + "/Images/". With no stored folder name it
        // ends in "/.Medicine/Images/". The leading dot marks the folder as hidden under Unix
        // naming.
        ROOT_DIRECTORY = Environment.getExternalStorageDirectory().getAbsolutePath() + "/." + mSharedPref.getString("app_folder_path", "Medicine") + "/Images/";
        mImageLoader = new ImageLoader();
        // Three loader threads at normal priority and an unlimited disk cache under
        // ROOT_DIRECTORY. Only one decoded size per URI is kept in memory. Images written to disk
        // are capped at 480 by 320 pixels, with no extra processor.
        mImageLoader.init(new ImageLoaderConfiguration.Builder(getActivity())
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY)
                .diskCache(new UnlimitedDiskCache(new File(ROOT_DIRECTORY)))
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheExtraOptions(480, 320, null)
                .build());
        // The default icon is shown while loading, for an empty URI and on failure. RGB_565
        // decodes at two bytes per pixel instead of four.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_icon)
                .showImageForEmptyUri(R.drawable.default_icon)
                .showImageOnFail(R.drawable.default_icon)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        mProgressDialog = new CatLoadingView();
        mProgressDialog.setCancelable(false);
        // The database must exist before the two steps below: getImageList reads it, and a
        // download started there needs healthTipsList already loaded.
        db = new DBHelper(getActivity());

        healthTipsList.clear();
        healthTipsList = db.getHealthTipsDetailsList();
        // This may start a download before onCreateView has run. The parse task's onPostExecute
        // later uses the refresh layout and the adapter, which onCreateView creates.
        getImageList();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.detailed_layout, null);

        FrameLayout frameQuestion = (FrameLayout) view.findViewById(R.id.mFrameQuestion);
        // The question panel of the shared layout is hidden, so only the list shows.
        frameQuestion.setVisibility(View.GONE);

        this.mWaveSwipeRefreshLayout = (WaveSwipeRefreshLayout) view.findViewById(R.id.main_swipe);
        this.mWaveSwipeRefreshLayout.setColorSchemeColors(Color.WHITE, Color.WHITE);
        setWaveBackgroundColor();

        mRecycleBookGrid = (RecyclerView) view.findViewById(R.id.mRecycleView);
        // The 50 dp bottom margin is set only when online. Offline, the RecyclerView keeps the
        // params from the layout file.
        if (Utility.isOnline(getActivity())) {
            FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            fp.setMargins(0, 0, 0, (int) (Utility.convertDpToPixel(50, getActivity())));
            mRecycleBookGrid.setLayoutParams(fp);
        }
        // A screen_type of "1" always gives one column. Any other value gives one column in
        // portrait and two in landscape, the same rule changeOrientation applies.
        if (getActivity().getResources().getString(R.string.screen_type).equalsIgnoreCase("1")) {
            mLayoutManager = new GridLayoutManager(getActivity(), 1);
        } else {
            if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                mLayoutManager = new GridLayoutManager(getActivity(), 1);
            } else {
                mLayoutManager = new GridLayoutManager(getActivity(), 2);
            }
        }
        mRecycleBookGrid.setLayoutManager(mLayoutManager);
        mChapterAdapter = new ImageFragment.ChapterAdapter();
        final AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(mChapterAdapter); //wrap for alpha
        mRecycleBookGrid.setAdapter(new ScaleInAnimationAdapter(alphaAdapter)); //wrap for scale
        // If onCreate already filled the list from the database, the new adapter is told at once.
        if (mImageGalleryList.size() > 0) {
            mChapterAdapter.notifyDataSetChanged();
        }

        mWaveSwipeRefreshLayout.setOnRefreshListener(new WaveSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (Utility.isOnline(getActivity())) {
                    // The wave layout shows its own spinner during a refresh, so the dialog is
                    // turned off.
                    showProgress = false;
                    downloadImages();
                } else {
                    // Offline, the spinner is stopped at once, because no task will stop it.
                    mWaveSwipeRefreshLayout.setRefreshing(false);

                    ((MainActivity) getActivity()).showToast("Please check your internet connection to refresh Image Gallery");
                }
            }
        });

        return view;
    }


    private void downloadImages() {
        // Runs the network call off the main thread. AsyncTask.execute queues tasks on the shared
        // serial executor, so the parse task started from onPostExecute runs after this one.
        AsyncTask<String, Void, String> mDownloadImagesTask = new AsyncTask<String, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (showProgress) {
                    if (isAdded() && mProgressDialog != null) {
                        if (!mProgressDialog.isVisible()) {

                        }
                    }
                    // Shown under the tag "Dialog" through the child fragment manager. The parse
                    // task's onPostExecute dismisses it only while showProgress is still true.
                    mProgressDialog.show(getChildFragmentManager(), "Dialog");
                }
            }

            @Override
            protected String doInBackground(String... params) {
                return getImagesFromServer(params[0]);
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // getImagesFromServer returns "" whenever its request throws. That is parsed too:
                // the parse fails, and its onPostExecute ends the load.
                if (result != null) {
                    parseAndInsert(result);
                }
            }
        };
        // The URL reaches doInBackground as params[0].
        mDownloadImagesTask.execute("http://recipes-api.example/bible-app/site/webservice/api/getImageGalleryList.json");
    }

    /**
     * Blocks until the whole response is read, so it must only run on a background thread. The
     * response body is returned as a string. If the entity has no content stream, it returns "Did
     * not work!", and the JSON parse later rejects that.
     */
    public String getImagesFromServer(String url) {
        InputStream inputStream = null;
        String result = "";
        try {

            // create HttpClient
            HttpClient httpclient = new DefaultHttpClient();
            // make POST request to the given URL
            HttpPost httpPost = new HttpPost(url);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // The only form field, galleryCategory, comes from the first health-tip row. If
            // healthTipsList is empty, get(0) throws and the catch below returns "".
            params.add(new BasicNameValuePair("galleryCategory", healthTipsList.get(0).getApp_imagegallery_categoryID()));
            httpPost.setEntity(new UrlEncodedFormEntity(params));

            HttpResponse httpResponse = httpclient.execute(httpPost);
            inputStream = httpResponse.getEntity().getContent();
            if (inputStream != null)
                result = convertInputStreamToString(inputStream);
            else
                result = "Did not work!";

        } catch (Exception e) {
            // Any failure, whether network, encoding or an empty list, leaves result as "".
            e.printStackTrace();
        }

        // return result
        return result;
    }

    private static String convertInputStreamToString(InputStream inputStream) throws IOException {
        // The IOUtils.toString overload without a charset decodes with the platform default
        // charset.
        return IOUtils.toString(inputStream);

    }

    /**
     * For devices whose screen_type is not "1", this picks one column in portrait and two in
     * landscape. It rewraps the same inner adapter in new animation adapters, so bound data is
     * kept. It needs onCreateView to have run, because it uses mRecycleBookGrid.
     */
    public void  changeOrientation(){
if (!getActivity().getResources().getString(R.string.screen_type).equalsIgnoreCase("1")) {
    if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
        mLayoutManager = new GridLayoutManager(getActivity(), 1);
    } else {
        mLayoutManager = new GridLayoutManager(getActivity(), 2);
    }
    mRecycleBookGrid.setLayoutManager(mLayoutManager);
    final AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(mChapterAdapter); //wrap for alpha
    mRecycleBookGrid.setAdapter(new ScaleInAnimationAdapter(alphaAdapter)); //wrap for scale
}
    }
    /**
     * Binds entries of mImageGalleryList. getItemCount reads the same list, so every change to it
     * must be followed by notifyDataSetChanged on this adapter.
     */
    public class ChapterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with no parent, so the row is not attached here. The RecyclerView attaches
            // it itself.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.video_gallery_row, null);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.mTxtBookName.setText(mImageGalleryList.get(position).getGalleryTitle());
            viewHolder.mTxtBookName.setTypeface(Typeface.createFromAsset(getActivity().getApplicationContext()
                    .getAssets(), mSharedPref.getString("font_style", "")));

            // The index is taken from the encoded URL and applied to that same encoded string, so
            // it lines up. For example, "img/dir/my pic.jpg" becomes "img/dir/my%20pic.jpg", and
            // the part after the last slash is "my%20pic.jpg". That name goes to displayImage
            // along with the raw URL.
            String url = (mImageGalleryList.get(position).getGalleryURL()).replace(" ", "%20");
            int index = url.lastIndexOf('/');
            String filepathExtension = (mImageGalleryList.get(position).getGalleryURL()).replace(" ", "%20").substring(index + 1);

            // getImageList only adds entries with non-empty URLs. The parse task's fallback adds
            // database gallery rows without that filter, so the image is hidden for those.
            if (!mImageGalleryList.get(position).getGalleryURL().isEmpty()) {
                viewHolder.mImgBook.setVisibility(View.VISIBLE);
                mImageLoader.displayImage(mImageGalleryList.get(position).getGalleryURL(), filepathExtension, viewHolder.mImgBook, options, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {

                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                }, new ImageLoadingProgressListener() {
                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current, int total) {

                    }
                });
            }
            else{
                viewHolder.mImgBook.setVisibility(View.GONE);
            }

            // The marker icon is hidden for type "1" gallery rows and for entries with no type. It
            // shows for the other types, such as "2" question images. This overrides the VISIBLE
            // state set in the ViewHolder.
            if (mImageGalleryList.get(position).getType() != null) {
                if (mImageGalleryList.get(position).getType().equals("1")){
                    viewHolder.mImgReader.setVisibility(View.GONE);
                }
                else{
                    viewHolder.mImgReader.setVisibility(View.VISIBLE);
                }
            }
            else{
                viewHolder.mImgReader.setVisibility(View.GONE);
            }
            // A stored size of 0, which is also the default when none is stored, gives 19 sp. Any
            // other value is used as the size in sp.
            if (mSharedPref.getInt("font_size", 0) == 0) {
                viewHolder.mTxtBookName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
            } else if (mSharedPref.getInt("font_size", 0) != 0) {
                viewHolder.mTxtBookName.setTextSize(TypedValue.COMPLEX_UNIT_SP, mSharedPref.getInt("font_size", 19));
            }
            // Night mode gives white text on a black card. Otherwise the card is white and the
            // text uses Txt_Color when it is stored, or white.
            if (mSharedPref.getBoolean("night_mode", false)) {
                viewHolder.mTxtBookName.setTextColor(Color.parseColor("#ffffff"));
                viewHolder.mCardView.setCardBackgroundColor(Color.parseColor("#000000"));
            } else {
                viewHolder.mCardView.setCardBackgroundColor(Color.WHITE);
                if (!mSharedPref.getString("Txt_Color", "").equals("")) {
                    viewHolder.mTxtBookName.setTextColor(Color.parseColor(mSharedPref.getString("Txt_Color", "#000000")));
                } else {
                    viewHolder.mTxtBookName.setTextColor(Color.parseColor("#ffffff"));
                }
            }

            // The ripple takes the theme colour, "#333366" when none is stored.
            viewHolder.mMaterialRippleLayout.setRippleColor(Color.parseColor(mSharedPref.getString("Theme_Color", "#333366")));
            viewHolder.mMaterialRippleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Analytics run only when a Flurry ID is stored. Each tap builds the agent,
                    // logs the title through FlurryEvent and ends the session.
                    if (!mSharedPref.getString("FLURRY_ID", "").equalsIgnoreCase("")) {
                        new FlurryAgent.Builder().build(getActivity(), mSharedPref.getString("FLURRY_ID", ""));
                        FlurryEvent mFlurryEvent = new FlurryEvent(getActivity());
                        mFlurryEvent.flurryPhotoGallery(mImageGalleryList.get(position).getGalleryTitle());
                        FlurryAgent.onEndSession(getActivity());
                    }
                    // position is the one captured at bind time. notifyDataSetChanged after each
                    // list rebuild rebinds the rows, which keeps it in step with the list.
                    if (mImageGalleryList.get(position).getType().equals("1")) {
                        // The tap counter is written with commit, which saves synchronously,
                        // before ShowInterstitialAds.showAd runs.
                        edit.putInt("show_interstitial_ad", mSharedPref.getInt("show_interstitial_ad", 0) + 1).commit();
                        ShowInterstitialAds.showAd(getActivity());
                        // A type "1" entry opens the gallery screen with its gallery id.
                        startActivity(new Intent(getActivity(), ImageGalleryActivity.class).putExtra("gallery_id", mImageGalleryList.get(position).getGalleryId()));
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    } else {
                        Intent intent = new Intent(getActivity(), DetailedActivity.class);
                        intent.putExtra("from_photo_gallery", getActivity().getResources().getString(R.string.app_name));
                        // For type "2" entries, getImageList put the question id into galleryId,
                        // so DetailedActivity receives the question it shows.
                        intent.putExtra("questionId", mImageGalleryList.get(position).getGalleryId());
                        intent.putExtra("mPosition", 0);
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mImageGalleryList.size();
        }
    }

    /**
     * Holds one row's views. Image size is set from the screen size and the orientation when the
     * holder is built, not at bind time.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTxtBookName;
        private CardView mCardView;
        private ImageView mImgBook, mImgPlay, mImgReader, mImgBlackGradient;
        private MaterialRippleLayout mMaterialRippleLayout;
        private LinearLayout mLinearParentChapter;

        public ViewHolder(View itemView) {
            super(itemView);

            mTxtBookName = (TextView) itemView.findViewById(R.id.mTxtBookName);
            mCardView = (CardView) itemView.findViewById(R.id.mCardView);
            mImgBook = (ImageView) itemView.findViewById(R.id.mImgBook);
            mImgBook.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mImgPlay = (ImageView) itemView.findViewById(R.id.mImgPlay);
            // The play icon is always hidden in this list.
            mImgPlay.setVisibility(View.GONE);

            mImgReader = (ImageView) itemView.findViewById(R.id.mImgReader);
            mImgReader.setVisibility(View.VISIBLE);
            // The marker is tinted "#FF4000". onBindViewHolder decides whether it shows.
            mImgReader.setColorFilter(Color.parseColor("#FF4000"));

            mMaterialRippleLayout = (MaterialRippleLayout) itemView.findViewById(R.id.mRipple);
            mImgBlackGradient = (ImageView) itemView.findViewById(R.id.mImgBlackGradient);

            mLinearParentChapter = (LinearLayout) itemView.findViewById(R.id.mLinearParentChapter);

            // The sizes come from the full display metrics. For a 1080 by 1920 portrait screen,
            // 1080 / 1.1 gives 981 and 1920 / 2.2 gives 872. In landscape, 1920 by 1080 gives 1745
            // by 720.
            DisplayMetrics metric = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);

            FrameLayout.LayoutParams llp;
            if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                llp = new FrameLayout.LayoutParams((int) (metric.widthPixels / 1.1), (int) (metric.heightPixels / 2.2));
            } else {
                llp = new FrameLayout.LayoutParams((int) (metric.widthPixels / 1.1), (int) (metric.heightPixels / 1.5));
            }
            llp.gravity = Gravity.CENTER;
            mImgBook.setLayoutParams(llp);
            // The gradient overlay gets the same params object, so it matches the image's size and
            // centring.
            mImgBlackGradient.setLayoutParams(llp);

        }
    }

    /**
     * This builds mImageGalleryList from two queries. Suppose there are three gallery rows, one of
     * them with an empty URL, and four question images: the result is two type "1" entries in
     * database order, then four type "2" entries shuffled. A download is started only when there
     * are no gallery rows and the device is online. The list was just cleared, so the grid stays
     * empty until the parse task refills it. Offline with no gallery rows, it still goes on and
     * shows only question images.
     */
    private void getImageList() {
        mImageGalleryList.clear();
        ArrayList<ImageGalleryModel> imageGalleryTempList = db.getImageGalleryList("");

        ArrayList<QuestionsDetailsModel> mDetailImageGalleryTempList = db.getQuestionDetailsImage("");
        if (imageGalleryTempList.size() == 0 && Utility.isOnline(getActivity())) {
            downloadImages();
        } else {
for (int i =0;i<imageGalleryTempList.size();i++){
    ImageGalleryModel imageGalleryModel = new ImageGalleryModel();
    imageGalleryModel.setCategoryRefId(imageGalleryTempList.get(i).getCategoryRefId());
    imageGalleryModel.setGalleryId(imageGalleryTempList.get(i).getGalleryId());
    imageGalleryModel.setGallerySearchkey(imageGalleryTempList.get(i).getGallerySearchkey());
    imageGalleryModel.setGalleryTitle(imageGalleryTempList.get(i).getGalleryTitle());
    // Entries are copied rather than reused, so each can be marked type "1" no matter what the
    // database row holds.
    imageGalleryModel.setType("1");
    imageGalleryModel.setGalleryURL(imageGalleryTempList.get(i).getGalleryURL());
    if (!imageGalleryModel.getGalleryURL().isEmpty()) {
        mImageGalleryList.add(imageGalleryModel);
    }
}


            ArrayList<ImageGalleryModel> mImageGalleryTempList = new ArrayList<>();
            for (int i=0;i<mDetailImageGalleryTempList.size();i++){
                ImageGalleryModel imageGalleryModel = new ImageGalleryModel();
                imageGalleryModel.setCategoryRefId("");
                imageGalleryModel.setGalleryId(mDetailImageGalleryTempList.get(i).getQuestionsId());
                imageGalleryModel.setGallerySearchkey("");
                imageGalleryModel.setGalleryTitle(mDetailImageGalleryTempList.get(i).getQuestionsName());
                imageGalleryModel.setType("2");
                imageGalleryModel.setGalleryURL(mDetailImageGalleryTempList.get(i).getImageUrl());
                if (!imageGalleryModel.getGalleryURL().isEmpty()) {
                    mImageGalleryTempList.add(imageGalleryModel);
                }
            }
            // Only the question images are shuffled, and they always come after the gallery rows.
            Collections.shuffle(mImageGalleryTempList);
            mImageGalleryList.addAll(mImageGalleryTempList);
        }
    }

    /**
     * Parses the server JSON off the main thread. Only when "result" is "success" does it store the
     * "questionDetails" entries; the list is then rebuilt from the database on the main thread.
     * Any parse error is caught and printed, and the list is left as it was.
     */
    private void parseAndInsert(String result) {

        // Parsing and storing run off the main thread. onPostExecute touches views and the
        // adapter, so those steps happen on the main thread.
        AsyncTask<String, Void, Void> mAsyncTaskParseUrl = new AsyncTask<String, Void, Void>() {
            // parsed into the task's own list: the adapter reads the fragment's, rebuilt on the main thread
            private ArrayList<ImageGalleryModel> mImageGalleryList = new ArrayList<>();

            @Override
            protected Void doInBackground(String... params) {
                try {
                    JSONObject mObject = new JSONObject(params[0]);
                    if (mObject != null) {
                        // get throws if "result" is absent. optJSONArray returns null if
                        // "questionDetails" is absent, and the loop's length call then throws. The
                        // catch below takes both cases.
                        if (mObject.get("result").equals("success")) {
                            JSONArray mQuestionObj = mObject.optJSONArray("questionDetails");

                            mImageGalleryList.clear();
                            // Extract data from json and store into ArrayList as class objects
                            for (int i = 0; i < (mQuestionObj.length()); i++) {

                                JSONObject questionObject = mQuestionObj.getJSONObject(i);

                                String galleryId = "";
                                String galleryType = "";
                                String categoryRefId = "";
                                String galleryTitle = "";
                                String gallerySearchkey = "";
                                String galleryURL = "";

                                // isNull is true both for a missing key and for a JSON null, so
                                // either leaves the field as "". getString turns numbers into
                                // text.
                                if (!questionObject.isNull("galleryId")) {
                                    galleryId = questionObject.getString("galleryId");
                                }
                                if (!questionObject.isNull("galleryType")) {
                                    galleryType = questionObject.getString("galleryType");
                                }
                                if (!questionObject.isNull("categoryRefId")) {
                                    categoryRefId = questionObject.getString("categoryRefId");
                                }
                                if (!questionObject.isNull("galleryTitle")) {
                                    galleryTitle = questionObject.getString("galleryTitle");
                                }
                                if (!questionObject.isNull("gallerySearchkey")) {
                                    gallerySearchkey = questionObject.getString("gallerySearchkey");
                                }
                                if (!questionObject.isNull("galleryURL")) {
                                    galleryURL = questionObject.getString("galleryURL");
                                }

                                ImageGalleryModel mImageGalleryModel = new ImageGalleryModel();
                                mImageGalleryModel.setGalleryId(galleryId);
                                // The server's galleryType is stored through setGalleryType. The
                                // type that drives display is set later, by getImageList.
                                mImageGalleryModel.setGalleryType(galleryType);
                                mImageGalleryModel.setCategoryRefId(categoryRefId);
                                mImageGalleryModel.setGalleryTitle(galleryTitle);
                                mImageGalleryModel.setGallerySearchkey(gallerySearchkey);
                                mImageGalleryModel.setGalleryURL(galleryURL);
                                mImageGalleryList.add(mImageGalleryModel);

                            }
                            // Insert first, then reload in onPostExecute, so the rows shown come
                            // back from the database through getImageList with their types set and
                            // empty URLs dropped. The raw parsed entries are never displayed.
                            db.insertImageGallery(mImageGalleryList);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // The dialog is dismissed allowing state loss, so the task can finish after the
                // fragment's state is saved. It is dismissed only when the fragment is attached
                // and showProgress is still true.
                if (isAdded() && mProgressDialog != null) {
                    if (mProgressDialog.isMenuVisible()) {
                        if (showProgress) {
                            mProgressDialog.dismissAllowingStateLoss();
                        }
                    }
                }
                // This ends a pull-to-refresh spinner whether or not the parse succeeded.
                if (mWaveSwipeRefreshLayout.isRefreshing()) {
                    mWaveSwipeRefreshLayout.setRefreshing(false);
                }
                // The stored rows are read back here, on the main thread. With none stored,
                // getImageList would download again.
                if (db.getImageGalleryList("").size() > 0) {
                    getImageList();
                }
                // Reached when nothing was added, for example when the database holds no gallery
                // rows or all of their URLs are empty. Question images become type "2" entries and
                // are appended to the stored gallery rows as returned, without the type or URL
                // filter that getImageList applies. The combined list is shuffled and then shown.
                if (ImageFragment.this.mImageGalleryList.size() == 0) {
                    ArrayList<QuestionsDetailsModel> mDetailImageGalleryTempList = db.getQuestionDetailsImage("");
                    ArrayList<ImageGalleryModel> imageGalleryList =db.getImageGalleryList("");
                    for (int i = 0; i < mDetailImageGalleryTempList.size(); i++) {
                        ImageGalleryModel imageGalleryModel = new ImageGalleryModel();
                        imageGalleryModel.setCategoryRefId("");
                        imageGalleryModel.setGalleryId(mDetailImageGalleryTempList.get(i).getQuestionsId());
                        imageGalleryModel.setGallerySearchkey("");
                        imageGalleryModel.setGalleryTitle(mDetailImageGalleryTempList.get(i).getQuestionsName());
                        imageGalleryModel.setType("2");
                        imageGalleryModel.setGalleryURL(mDetailImageGalleryTempList.get(i).getImageUrl());
                        if (!imageGalleryModel.getGalleryURL().isEmpty()) {
                            imageGalleryList.add(imageGalleryModel);
                        }
                    }
                    Collections.shuffle(imageGalleryList);
                    ImageFragment.this.mImageGalleryList.addAll(imageGalleryList);
                }
                // The adapter is notified in every case, even when the parse failed and the list
                // did not change.
                mChapterAdapter.notifyDataSetChanged();

            }
        };
        mAsyncTaskParseUrl.execute(result);
    }

    /**
     * Needs Theme_Color in "#RRGGBB" form, because each pair of hex digits is cut out by fixed
     * offsets, and a shorter string throws. For the stored default "#333366", red is 0x33 = 51,
     * green is 51 and blue is 0x66 = 102. With nothing stored, "#ffffff" gives white.
     */
    public void setWaveBackgroundColor() {

        int r = Integer.valueOf(mSharedPref.getString("Theme_Color", "#ffffff").substring(1, 3), 16);
        int g = Integer.valueOf(mSharedPref.getString("Theme_Color", "#ffffff").substring(3, 5), 16);
        int b = Integer.valueOf(mSharedPref.getString("Theme_Color", "#ffffff").substring(5, 7), 16);

        // Alpha is fixed at 255, so the wave is always opaque.
        this.mWaveSwipeRefreshLayout.setWaveColor(Color.argb(255, r, g, b));
    }
}
