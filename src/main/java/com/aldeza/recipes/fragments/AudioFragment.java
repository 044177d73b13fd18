/*
 * Shows a list of audio tracks fetched from a web service, lets the user download each MP3 to
 * external storage, and plays downloaded files with one shared MediaPlayer and a seek bar on each
 * row. The list is read from DBHelper in onCreate. When that list is empty, or on a
 * pull-to-refresh, downloadAudios posts the category to the server, and parseAndInsert parses the
 * JSON off the main thread, swaps the list in, stores it in the database and refreshes
 * AudioAdapter. Each bound card is registered in hashMapHolder by position, and the play handler,
 * the one-second Runnable run and DownloadFile's progress updates all reach row views through that
 * map. A row counts as downloaded only when its file exists and its length equals the size
 * DownloadFile stored for that path. The fields mp, mCurrentPosition, currentPlayingAudio,
 * downloadStarted and mDownloadingPosition carry playback and download state between these
 * callbacks.
 */
package com.aldeza.recipes.fragments;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.aldeza.recipes.MainActivity;
import com.aldeza.recipes.R;
import com.aldeza.recipes.db.DBHelper;
import com.aldeza.recipes.model.GetAdsDetails;
import com.aldeza.recipes.model.GetAudioDetails;
import com.aldeza.recipes.utils.CatLoadingView;
import com.aldeza.recipes.utils.Utility;
import com.aldeza.recipes.view.CircleProgressBar;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * onCreate must run before onCreateView and the adapter, because db, mSharedPref, ROOT_DIRECTORY,
 * mImageLoader and options are all set there; the Fragment lifecycle guarantees that order.
 */
public class AudioFragment extends Fragment {

    private WaveSwipeRefreshLayout mWaveSwipeRefreshLayout;
    private DBHelper db;
    private String ROOT_DIRECTORY;
    /**
     * Backing list for the adapter. It is replaced in onCreate by the DB copy and, on the main
     * thread, by the list that parseAndInsert parsed.
     */
    private ArrayList<GetAdsDetails> audioList = new ArrayList<>();
    private AudioAdapter mAudioAdapter;
    private CatLoadingView mProgressDialog;
    /**
     * Maps an adapter position to the card last bound there. run, the play handler, onPause and
     * DownloadFile.onProgressUpdate find a row's child views through this map by id instead of
     * asking the RecyclerView.
     */
    private HashMap<Integer, View> hashMapHolder = new HashMap<>();
    /**
     * Set when a download icon is tapped, and cleared when progress reaches 100 or the download
     * throws. While it is true, a tap on any row's download icon only shows a toast, so that path
     * starts one DownloadFile at a time.
     */
    private boolean downloadStarted;
    private TextView mTxtNoVideosFound;
    /**
     * The row DownloadFile reports progress to. It defaults to 0 before any download, which
     * matters for the play handler's per-row branches.
     */
    private int mDownloadingPosition;
    /**
     * The one player shared by every row. It is null until the first play, and a fresh instance
     * replaces it whenever a track has to be prepared from its file.
     */
    private MediaPlayer mp;
    /**
     * Created with no Looper argument, so it posts to the thread that constructs the fragment; run
     * reposts itself through it every second.
     */
    private Handler seekHandler = new Handler();
    /**
     * The row whose seek bar and time labels run refreshes; the play handler sets it to the tapped
     * row.
     */
    private int mCurrentPosition;
    private SharedPreferences mSharedPref;
    /**
     * The position whose file mp holds, used to tell a resume from a restart. onPause sets it to
     * -1 so that no row matches.
     */
    private int currentPlayingAudio;
    private LinearLayout mLinearDetailAds;
    /**
     * True only for the first load, so the blocking dialog shows. A swipe refresh sets it false
     * and relies on the wave spinner, and nothing here sets it back.
     */
    private boolean showProgress = true;
    private ImageLoader mImageLoader;
    private DisplayImageOptions options;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        db = new DBHelper(getActivity());
        audioList.clear();
        // The cached list from the database is shown at once, even offline; onCreateView fetches
        // from the server only when this list is empty.
        audioList = db.getAudioMp3List();
        mProgressDialog = new CatLoadingView();
        mProgressDialog.setCancelable(false);
        // These private preferences supply the folder name, the theme colour and the audio
        // category key used below and in getMenuFromServer.
        mSharedPref = getActivity().getSharedPreferences("MY_PREF_NAME",
                Activity.MODE_PRIVATE);

        // With the default folder name this resolves to <external storage>/.Medicine/Images/. The
        // leading dot hides the folder from most file browsers.
        String IMAGE_DIRECTORY = Environment.getExternalStorageDirectory().getAbsolutePath() + "/." + mSharedPref.getString("app_folder_path", "Medicine") + "/Images/";
        mImageLoader = new ImageLoader();
        // Three loader threads share a disk cache with no size limit; diskCacheExtraOptions bounds
        // images saved to that cache at 480 by 320 pixels.
        mImageLoader.init(new ImageLoaderConfiguration.Builder(getActivity())
                .threadPoolSize(3).threadPriority(Thread.NORM_PRIORITY).diskCache(new UnlimitedDiskCache(new File(IMAGE_DIRECTORY)))
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheExtraOptions(480, 320, null).build());

        // One placeholder covers loading, empty URL and failure. RGB_565 stores 2 bytes per pixel
        // instead of 4, halving thumbnail memory.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.thumb_image)
                .showImageForEmptyUri(R.drawable.thumb_image)
                .showImageOnFail(R.drawable.thumb_image)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        //Audio folder path
        ROOT_DIRECTORY = Environment.getExternalStorageDirectory().getAbsolutePath() + "/." + mSharedPref.getString("app_folder_path", "Medicine") + "/Audio";
        // DownloadFile writes straight into this folder, so it must exist first. mkdir creates
        // only this last level, so the app folder above it has to exist already.
        File mMyDirectory = new File(ROOT_DIRECTORY);
        if (!mMyDirectory.exists()) {
            mMyDirectory.mkdir();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.detailed_layout, null);
        mWaveSwipeRefreshLayout = (WaveSwipeRefreshLayout) view.findViewById(R.id.main_swipe);
        mWaveSwipeRefreshLayout.setColorSchemeColors(Color.WHITE, Color.WHITE);
        mTxtNoVideosFound = (TextView) view.findViewById(R.id.txtNoVideosFound);
        mTxtNoVideosFound.setText("No Audios found.");

        // Theme_Color must be "#RRGGBB". For example, "#ff8800" gives r = 0xff = 255, g = 0x88 =
        // 136 and b = 0x00 = 0. A shorter string makes substring throw, and the alpha is always
        // forced to 255.
        int r = Integer.valueOf(mSharedPref.getString("Theme_Color", "#ffffff").substring(1, 3), 16);
        int g = Integer.valueOf(mSharedPref.getString("Theme_Color", "#ffffff").substring(3, 5), 16);
        int b = Integer.valueOf(mSharedPref.getString("Theme_Color", "#ffffff").substring(5, 7), 16);
        mWaveSwipeRefreshLayout.setWaveColor(Color.argb(255, r, g, b));

        // The shared layout holds a question area that this screen does not use.
        FrameLayout mFrameQuestion = (FrameLayout) view.findViewById(R.id.mFrameQuestion);
        mFrameQuestion.setVisibility(View.GONE);
        RecyclerView mRecycleView = (RecyclerView) view.findViewById(R.id.mRecycleView);
        // A grid with one column lays the cards out as a plain vertical list.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        mRecycleView.setLayoutManager(layoutManager);
        mAudioAdapter = new AudioAdapter();
        mRecycleView.setAdapter(mAudioAdapter);
        // When online, the list is given a 50dp bottom margin; offline it keeps the layout's own
        // parameters. Passing FrameLayout params assumes the RecyclerView sits in a FrameLayout.
        if(Utility.isOnline(getActivity())) {
            FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            fp.setMargins(0, 0, 0, (int) Utility.convertDpToPixel(50, getActivity()));
            mRecycleView.setLayoutParams(fp);
        }

        // Fetch automatically only when the database had nothing. Otherwise the cached rows stay
        // until the user swipes to refresh.
        if (audioList.size() == 0) {
            if (Utility.isOnline(getActivity())) {
                downloadAudios();
            } else {
                ((MainActivity)getActivity()).showToast("Please check your internet connection to refresh");
                mTxtNoVideosFound.setVisibility(View.VISIBLE);
            }
        }

        mWaveSwipeRefreshLayout.setOnRefreshListener(new WaveSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Online, showProgress is cleared so only the wave spinner shows, and the fetch's
                // callbacks stop it. Offline, the spinner is stopped here, because no task would
                // ever stop it.
                if (Utility.isOnline(getActivity())) {
                    showProgress = false;
                    downloadAudios();
                } else {
                    mWaveSwipeRefreshLayout.setRefreshing(false);
                    ((MainActivity)getActivity()).showToast("Please check your internet connection to refresh");
                }
            }
        });
        return view;
    }

    /**
     * One tick of the seek loop. seekUpdation reposts this Runnable after 1000 ms, so the loop
     * runs until removeCallbacks is called (in onPause or when a new track is prepared). If the
     * row is missing from hashMapHolder, nothing reposts and the loop ends.
     */
    Runnable run = new Runnable() {

        @Override
        public void run() {
            if (hashMapHolder.containsKey(mCurrentPosition)) {
                View v = hashMapHolder.get(mCurrentPosition);
                ImageView imgPlay = (ImageView) v.findViewById(R.id.imgPlay);
                SeekBar seek_bar = (SeekBar) v.findViewById(R.id.seek_bar);
                TextView mTxtStartTime = (TextView) v.findViewById(R.id.mTxtStartTime);
                TextView mTxtEndTime = (TextView) v.findViewById(R.id.mTxtEndTime);
                seekUpdation(mp, seek_bar, mTxtStartTime, mTxtEndTime, imgPlay);
            }
        }

    };

    /**
     * Progress is in milliseconds, because onPrepared sets the bar's maximum to the duration. The
     * right label shows time remaining: for a duration of 185000 and a position of 65000, the
     * labels read "01:05" and "02:00". Reaching the end only resets the icon; the tick keeps
     * reposting itself.
     */
    public void seekUpdation(MediaPlayer player, SeekBar seek_bar, TextView mTxtStartTime, TextView mTxtEndTime, ImageView mImgPlay) {
        seek_bar.setProgress(player.getCurrentPosition());
        mTxtStartTime.setText(getTimeString(player.getCurrentPosition()));
        mTxtEndTime.setText(getTimeString((player.getDuration() - player.getCurrentPosition())));
        if (player.getDuration() == player.getCurrentPosition()) {
            mImgPlay.setImageResource(R.drawable.play_button);
            mImgPlay.setTag(R.drawable.play_button);
            mImgPlay.setColorFilter(Color.parseColor("#0080FF"));
        }
        seekHandler.postDelayed(run, 1000);
    }

    /**
     * Splits milliseconds into fields and drops the hour field when it is zero. For example,
     * 3723000 gives 1 h, 2 min and 3 s, shown as "01:02:03", and 65000 gives "01:05". Partial
     * seconds are truncated.
     */
    private String getTimeString(long millis) {
        StringBuffer buf = new StringBuffer();

        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((millis % (1000 * 60 * 60)) % (1000 * 60)) / 1000);

        if (hours != 0) {
            buf
                    .append(String.format("%02d", hours))
                    .append(":")
                    .append(String.format("%02d", minutes))
                    .append(":")
                    .append(String.format("%02d", seconds));
        } else {
            buf
                    .append(String.format("%02d", minutes))
                    .append(":")
                    .append(String.format("%02d", seconds));
        }
        return buf.toString();
    }

    private void downloadAudios() {
        // Fetch-and-load task: the POST runs in doInBackground, and the result is handed to
        // parseAndInsert on the main thread.
        new AsyncTask<String, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (showProgress) {
                    if (isAdded() && mProgressDialog != null && !mProgressDialog.isVisible()) {
                    }
                    // The dialog appears only for loads started with showProgress true, which is
                    // the first fetch; swipe refreshes rely on the wave spinner.
                    mProgressDialog.show(getChildFragmentManager(), "Dialog");
                }
            }

            @Override
            protected String doInBackground(String... params) {
                // Runs on a worker thread, because Android forbids network I/O on the main thread.
                return getMenuFromServer(params[0]);
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // A non-empty body is parsed by a second task, whose onPostExecute dismisses the
                // dialog and the spinner, so they are not dismissed here.
                if (result != null && !result.isEmpty()) {
                    parseAndInsert(result);
                } else {
                    // A failed request ends the load too: the dialog and the spinner go, and an
                    // empty list says so.
                    if (isAdded() && mProgressDialog != null && mProgressDialog.isMenuVisible() && showProgress) {
                        mProgressDialog.dismissAllowingStateLoss();
                    }
                    mWaveSwipeRefreshLayout.setRefreshing(false);
                    if (audioList.size() == 0) {
                        mTxtNoVideosFound.setVisibility(View.VISIBLE);
                    }
                }
            }
        }.execute("http://recipes-api.example/bible-app/site/webservice/api/getcampaignList.json");
    }

    /**
     * Returns "" on any exception, which downloadAudios does not parse. The "Did not work!" text
     * is non-empty, so it reaches parseAndInsert, fails JSON parsing there and ends with the empty
     * message shown.
     */
    public String getMenuFromServer(String url) {
        String result = "";
        InputStream inputStream;
        try {

            // 1. create DefaultHttpClient
            DefaultHttpClient httpClient = new DefaultHttpClient();

            // 2. make POST request to the given URL
            HttpPost httpPost = new HttpPost(url);

            // 4. build NameValuePair
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // The category is sent as the form field campaignCategory, taken from the audio_key
            // preference with 119 as the fallback.
            params.add(new BasicNameValuePair("campaignCategory", mSharedPref.getString("audio_key","119")));
            // UrlEncodedFormEntity sends the pairs as an application/x-www-form-urlencoded body.
            httpPost.setEntity(new UrlEncodedFormEntity(params));

            // 6. Execute POST request to the given URL
            HttpResponse httpResponse = httpClient.execute(httpPost);

            // 7. receive response as inputStream
            inputStream = httpResponse.getEntity().getContent();

            // 8. convert HttpResponse to string
            if (inputStream != null)
                result = convertInputStreamToString(inputStream);
            else
                result = "Did not work!";

        } catch (Exception e) {
            // Any failure (network, protocol or reading) is only logged, and result stays "".
            e.printStackTrace();
        }
        // 9. return result
        return result;
    }

    /**
     * IOUtils.toString reads the stream to its end and decodes it with the platform's default
     * charset.
     */
    private static String convertInputStreamToString(InputStream inputStream)
            throws IOException {
        return IOUtils.toString(inputStream);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (run != null) {
            // Stops the one-second tick. Without this, run would keep reposting and writing to row
            // views while the fragment is paused.
            seekHandler.removeCallbacks(run);
        }
        if (mp != null && mp.isPlaying()) {
            mp.stop();
            // A stopped player must be prepared again: the row offers play, and its next tap
            // starts the track anew instead of resuming it.
            currentPlayingAudio = -1;
            // The row that was playing is found by mCurrentPosition and reset to the play icon and
            // tag, matching the stopped player.
            ImageView imgPlay = (ImageView) hashMapHolder.get(mCurrentPosition).findViewById(R.id.imgPlay);
            imgPlay.setImageResource(R.drawable.play_button);
            imgPlay.setTag(R.drawable.play_button);
            imgPlay.setColorFilter(Color.parseColor("#0080FF"));
        }
    }

    private void parseAndInsert(String result) {
        // Parses on a worker thread. Only onPostExecute, on the main thread, publishes the result
        // to the adapter and the database.
        new AsyncTask<String, Void, Void>() {
            // parsed into the task's own list: the adapter reads the fragment's, which is swapped
            // on the main thread
            private ArrayList<GetAdsDetails> audioList = new ArrayList<>();

            @Override
            protected Void doInBackground(String... params) {
                try {
                    audioList.clear();
                    JSONObject response = new JSONObject(params[0]);
                    // A missing "result" key makes get throw; the catch below then leaves the list
                    // empty. Any value other than "success" also yields an empty list.
                    if (response != null && response.get("result").equals("success")) {
                        JSONObject mQuestionObj = response.getJSONObject("articleDetails");
                        // articleDetails is an object with keys "1", "2", … rather than an array,
                        // so the loop runs from 1 to its length. With 3 entries it reads "1", "2"
                        // and "3". A gap in the numbering makes getJSONObject throw, which ends
                        // the loop and keeps the items already added.
                        for (int i = 1; i <= mQuestionObj.length(); i++) {
                            JSONObject detail = mQuestionObj.getJSONObject(i + "");

                            String campaignId = "";
                            String campaignType = "";
                            String campaignCategory = "";
                            String campaignTitle = "";
                            String campaignSearchkey = "";
                            String campaignVideoThumbUrl = "";
                            String campaignURL = "";
                            String categoryFor = "";
                            String categoryTitle = "";
                            String categoryUrl = "";

                            // Each field is optional. isNull is true both for a missing key and
                            // for JSON null, and in either case the field stays "".
                            if (!detail.isNull("campaignId")) {
                                campaignId = detail.getString("campaignId");
                            }

                            if (!detail.isNull("campaignType")) {
                                campaignType = detail.getString("campaignType");
                            }

                            if (!detail.isNull("campaignCategory")) {
                                campaignCategory = detail.getString("campaignCategory");
                            }

                            if (!detail.isNull("campaignTitle")) {
                                campaignTitle = detail.getString("campaignTitle");
                            }

                            if (!detail.isNull("campaignSearchkey")) {
                                campaignSearchkey = detail.getString("campaignSearchkey");
                            }

                            if (!detail.isNull("campaignVideoThumbUrl")) {
                                campaignVideoThumbUrl = detail.getString("campaignVideoThumbUrl");
                            }

                            if (!detail.isNull("campaignURL")) {
                                campaignURL = detail.getString("campaignURL");
                            }

                            if (!detail.isNull("categoryFor")) {
                                categoryFor = detail.getString("categoryFor");
                            }

                            if (!detail.isNull("categoryTitle")) {
                                categoryTitle = detail.getString("categoryTitle");
                            }

                            if (!detail.isNull("categoryUrl")) {
                                categoryUrl = detail.getString("categoryUrl");
                            }

                            // Audio rows reuse this model: the adapter treats campaignURL as the
                            // MP3 address and campaignVideoThumbUrl as the thumbnail.
                            GetAdsDetails getAdsDetails = new GetAdsDetails();
                            getAdsDetails.setCampaignId(campaignId);
                            getAdsDetails.setCampaignType(campaignType);
                            getAdsDetails.setCampaignCategory(campaignCategory);
                            getAdsDetails.setCampaignTitle(campaignTitle);
                            getAdsDetails.setCampaignSearchkey(campaignSearchkey);
                            getAdsDetails.setCampaignVideoThumbUrl(campaignVideoThumbUrl);
                            getAdsDetails.setCampaignURL(campaignURL);
                            getAdsDetails.setCategoryFor(categoryFor);
                            getAdsDetails.setCategoryTitle(categoryTitle);
                            getAdsDetails.setCategoryUrl(categoryUrl);
                            audioList.add(getAdsDetails);
                        }
                    }
                } catch (Exception e) {
                    // A parse error is only logged, so whatever was added before it is still
                    // published.
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Swapping the reference here keeps the adapter from ever reading a half-filled
                // list. A failed parse swaps in an empty or partial list, which replaces the
                // cached rows on screen.
                AudioFragment.this.audioList = audioList;
                if (isAdded() && mProgressDialog != null && mProgressDialog.isMenuVisible() && showProgress) {
                    mProgressDialog.dismissAllowingStateLoss();
                }
                if (mWaveSwipeRefreshLayout.isRefreshing()) {
                    mWaveSwipeRefreshLayout.setRefreshing(false);
                }

                if (audioList.size() > 0) {
                    // Only a non-empty result is written to the database, so a failed or empty
                    // fetch leaves the stored list for the next onCreate.
                    db.insertAudioMp3Details(audioList);
                    mTxtNoVideosFound.setVisibility(View.GONE);
                    mAudioAdapter.notifyDataSetChanged();
                } else {
                    mTxtNoVideosFound.setVisibility(View.VISIBLE);
                    mAudioAdapter.notifyDataSetChanged();
                }
            }
        }.execute(result);
    }

    /**
     * Binds each track to a card and decides the card's state from the file on disk. It owns the
     * download, play and seek handlers that drive the fragment's shared player and download
     * fields.
     */
    public class AudioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            View view;
            view = LayoutInflater.from(getActivity()).inflate(R.layout.audio_item, null);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.txtAudioName.setText(audioList.get(position).getCampaignTitle());
            // The local file name is the URL's last path segment with spaces turned into %20. For
            // example, ".../audio/My Song.mp3" becomes "My%20Song.mp3". DownloadFile derives the
            // same name, so the file saved there is the one looked up here.
            int index = audioList.get(position).getCampaignURL().replace(" ", "%20").replace("'", "\\'").lastIndexOf('/');
            String filepathExtension = audioList.get(position).getCampaignURL().replace(" ", "%20").substring(index + 1);
            mImageLoader.displayImage(audioList.get(position).getCampaignVideoThumbUrl(), filepathExtension, viewHolder.imgAudioThumbnail, options);
            File f = new File(ROOT_DIRECTORY + "/" + filepathExtension);
            // Decides the row's state. If the file exists and its length equals the size stored
            // for its path, the row shows play. If the file exists but the sizes differ or no size
            // is stored, the file is deleted and the row shows download. If no file exists, the
            // row shows download. For example, a stored "5242880" against a 3145728-byte file
            // deletes it.
            if (f.exists()) {
                long size = f.length();
                // The lookup key is the full path, the same string DownloadFile stores the
                // expected size under.
                ArrayList<GetAudioDetails> mAudioDownloadList = db.getAudioList(f.toString());
                if (mAudioDownloadList.size() > 0 && (mAudioDownloadList.get(0).getAudio_size() != null) && !mAudioDownloadList.get(0).getAudio_size().equals("")) {
                    if (Long.parseLong(mAudioDownloadList.get(0).getAudio_size()) == size) {
                        // Only the row that is currently playing is left untouched, so its seek
                        // bar and pause icon survive a rebind; every other downloaded row is reset
                        // to play.
                        if (mCurrentPosition != position) {
                            viewHolder.imgDownload.setVisibility(View.GONE);
                            viewHolder.frameProgress.setVisibility(View.GONE);
                            viewHolder.imgPlay.setImageResource(R.drawable.play_button);
                            viewHolder.imgPlay.setTag(R.drawable.play_button);
                            viewHolder.imgPlay.setColorFilter(Color.parseColor("#0080FF"));
                            viewHolder.framePlay.setVisibility(View.VISIBLE);
                            viewHolder.linearSeekBar.setVisibility(View.GONE);
                        } else if (mCurrentPosition == position && mp != null && mp.isPlaying()) {
                            // the item that is currently playing keeps its state
                        } else {
                            viewHolder.imgDownload.setVisibility(View.GONE);
                            viewHolder.frameProgress.setVisibility(View.GONE);
                            viewHolder.imgPlay.setImageResource(R.drawable.play_button);
                            viewHolder.imgPlay.setTag(R.drawable.play_button);
                            viewHolder.imgPlay.setColorFilter(Color.parseColor("#0080FF"));
                            viewHolder.framePlay.setVisibility(View.VISIBLE);
                            viewHolder.linearSeekBar.setVisibility(View.GONE);
                        }
                    } else {
                        if (f.exists()) {
                            f.delete();
                            viewHolder.frameProgress.setVisibility(View.GONE);
                            viewHolder.framePlay.setVisibility(View.GONE);
                            viewHolder.linearSeekBar.setVisibility(View.GONE);
                            viewHolder.imgDownload.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    if (f.exists()) {
                        f.delete();
                        viewHolder.frameProgress.setVisibility(View.GONE);
                        viewHolder.framePlay.setVisibility(View.GONE);
                        viewHolder.linearSeekBar.setVisibility(View.GONE);
                        viewHolder.imgDownload.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                viewHolder.frameProgress.setVisibility(View.GONE);
                viewHolder.framePlay.setVisibility(View.GONE);
                viewHolder.linearSeekBar.setVisibility(View.GONE);
                viewHolder.imgDownload.setVisibility(View.VISIBLE);
            }

            // The position captured here is the bound position; it becomes mDownloadingPosition so
            // that progress updates reach this row.
            viewHolder.imgDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is set before the online check and cleared again when offline, so a
                    // failed start does not block later taps.
                    if (!downloadStarted) {
                        downloadStarted = true;
                        if (Utility.isOnline(getActivity())) {
                            viewHolder.imgDownload.setVisibility(View.GONE);
                            viewHolder.frameProgress.setVisibility(View.VISIBLE);
                            mDownloadingPosition = position;
                            new DownloadFile().execute(audioList.get(position).getCampaignURL());
                        } else {
                            downloadStarted = false;
                            ((MainActivity)getActivity()).showToast("Please check your internet connection");
                        }
                    } else {
                        ((MainActivity)getActivity()).showToast("Downloading is in progress");
                    }
                }
            });

            // Walks every registered position. The tapped row toggles play or pause, and every
            // other row has its seek bar hidden and its state rebuilt from disk, using the same
            // checks as onBindViewHolder.
            viewHolder.imgPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < hashMapHolder.size(); i++) {
                        if (hashMapHolder.containsKey(position) && i == position) {
                            mCurrentPosition = i;
                            View v1 = hashMapHolder.get(i);
                            final ImageView imgPlay = (ImageView) v1.findViewById(R.id.imgPlay);
                            final SeekBar seekBar = (SeekBar) v1.findViewById(R.id.seek_bar);
                            final TextView mTxtStartTime = (TextView) v1.findViewById(R.id.mTxtStartTime);
                            final TextView mTxtEndTime = (TextView) v1.findViewById(R.id.mTxtEndTime);
                            final LinearLayout linearSeekBar = (LinearLayout) v1.findViewById(R.id.linearSeekBar);
                            // The tag holds the state: play_button means idle or paused, so a tap
                            // starts or resumes; pause means playing, so a tap pauses.
                            if ((int) imgPlay.getTag() == R.drawable.play_button) {
                                linearSeekBar.setVisibility(View.VISIBLE);
                                imgPlay.setImageResource(R.drawable.pause);
                                imgPlay.setTag(R.drawable.pause);
                                imgPlay.setColorFilter(Color.parseColor("#ff0000"));
                                try {
                                    if (mp != null) {
                                        // Three cases. If another track is playing, it is stopped
                                        // and a fresh player prepares this file. If this track is
                                        // the one held and is paused, start resumes it where it
                                        // stopped. Otherwise (no track playing, another track
                                        // paused, or after onPause set -1) a fresh player is
                                        // prepared, so the track starts from 0.
                                        if (currentPlayingAudio != i && mp.isPlaying()) {
                                            int index = audioList.get(i).getCampaignURL().replace(" ", "%20").replace("'", "\\'").lastIndexOf('/');
                                            String filepathExtension = audioList.get(i).getCampaignURL().replace(" ", "%20").substring(index + 1);
                                            seekHandler.removeCallbacks(run);
                                            seekBar.setProgress(0);
                                            mTxtStartTime.setText("00:00");
                                            mTxtEndTime.setText("00:00");
                                            mp.stop();
                                            mp = new MediaPlayer();
                                            mp.setDataSource(ROOT_DIRECTORY + "/" + filepathExtension);
                                            // Preparation finishes asynchronously, and its
                                            // callback arrives through the main looper after this
                                            // click handler returns. That is why the listener set
                                            // below is still in time.
                                            mp.prepareAsync();
                                        } else if (currentPlayingAudio == i && !mp.isPlaying()) {
                                            mp.start();
                                        } else {
                                            int index = audioList.get(i).getCampaignURL().replace(" ", "%20").replace("'", "\\'").lastIndexOf('/');
                                            String filepathExtension = audioList.get(i).getCampaignURL().replace(" ", "%20").substring(index + 1);
                                            seekHandler.removeCallbacks(run);
                                            seekBar.setProgress(0);
                                            mTxtStartTime.setText("00:00");
                                            mTxtEndTime.setText("00:00");
                                            mp.stop();
                                            mp = new MediaPlayer();
                                            mp.setDataSource(ROOT_DIRECTORY + "/" + filepathExtension);
                                            mp.prepareAsync();
                                        }
                                    } else {
                                        int index = audioList.get(i).getCampaignURL().replace(" ", "%20").replace("'", "\\'").lastIndexOf('/');
                                        String filepathExtension = audioList.get(i).getCampaignURL().replace(" ", "%20").substring(index + 1);
                                        seekBar.setProgress(0);
                                        mTxtStartTime.setText("00:00");
                                        mTxtEndTime.setText("00:00");
                                        seekHandler.removeCallbacks(run);
                                        mp = new MediaPlayer();
                                        mp.setDataSource(ROOT_DIRECTORY + "/" + filepathExtension);
                                        mp.prepareAsync();
                                    }
                                    // Recorded in every branch, so the next tap on this row while
                                    // paused takes the resume path.
                                    currentPlayingAudio = i;
                                    mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                        @Override
                                        public void onPrepared(MediaPlayer mp) {
                                            mp.start();
                                            // Making the maximum the duration in milliseconds
                                            // keeps seek bar progress, getCurrentPosition and
                                            // seekTo in the same unit.
                                            seekBar.setMax(mp.getDuration());
                                            seekUpdation(mp, seekBar, mTxtStartTime, mTxtEndTime, imgPlay);
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    viewHolder.imgPlay.setVisibility(View.VISIBLE);
                                }
                            } else {
                                imgPlay.setImageResource(R.drawable.play_button);
                                imgPlay.setTag(R.drawable.play_button);
                                imgPlay.setColorFilter(Color.parseColor("#0080FF"));
                                // pause keeps the playback position, and currentPlayingAudio still
                                // equals this row, so the next tap resumes instead of restarting.
                                mp.pause();
                            }
                        } else if (mDownloadingPosition != i) {
                            View v1 = hashMapHolder.get(i);
                            final ImageView imgPlay = (ImageView) v1.findViewById(R.id.imgPlay);
                            SeekBar bar = (SeekBar) v1.findViewById(R.id.seek_bar);
                            TextView txtStartTime = (TextView) v1.findViewById(R.id.mTxtStartTime);
                            TextView txtEndTime = (TextView) v1.findViewById(R.id.mTxtEndTime);

                            final ImageView imgDownload = (ImageView) v1.findViewById(R.id.imgDownload);
                            final FrameLayout frameProgress = (FrameLayout) v1.findViewById(R.id.frameProgress);
                            final FrameLayout framePlay = (FrameLayout) v1.findViewById(R.id.framePlay);
                            final LinearLayout linearSeekBar = (LinearLayout) v1.findViewById(R.id.linearSeekBar);

                            linearSeekBar.setVisibility(View.GONE);

                            int index = audioList.get(i).getCampaignURL().replace(" ", "%20").replace("'", "\\'").lastIndexOf('/');
                            String filepathExtension = audioList.get(i).getCampaignURL().replace(" ", "%20").substring(index + 1);
                            // The same file check as in binding: a complete file gives play, a
                            // wrong-size or unrecorded file is deleted and gives download, and a
                            // missing file gives download.
                            File f = new File(ROOT_DIRECTORY + "/" + filepathExtension);
                            if (f.exists()) {
                                long size = f.length();
                                ArrayList<GetAudioDetails> mAudioDownloadList = db.getAudioList(f.toString());
                                if (mAudioDownloadList.size() > 0 && (mAudioDownloadList.get(0).getAudio_size() != null) && !mAudioDownloadList.get(0).getAudio_size().equals("")) {
                                    if (Long.parseLong(mAudioDownloadList.get(0).getAudio_size()) == size) {
                                        imgDownload.setVisibility(View.GONE);
                                        frameProgress.setVisibility(View.GONE);
                                        imgPlay.setImageResource(R.drawable.play_button);
                                        imgPlay.setTag(R.drawable.play_button);
                                        imgPlay.setColorFilter(Color.parseColor("#0080FF"));
                                        framePlay.setVisibility(View.VISIBLE);
                                        linearSeekBar.setVisibility(View.GONE);
                                    } else {
                                        if (f.exists()) {
                                            f.delete();
                                            frameProgress.setVisibility(View.GONE);
                                            framePlay.setVisibility(View.GONE);
                                            linearSeekBar.setVisibility(View.GONE);
                                            imgDownload.setVisibility(View.VISIBLE);
                                        }
                                    }
                                } else {
                                    if (f.exists()) {
                                        f.delete();
                                        frameProgress.setVisibility(View.GONE);
                                        framePlay.setVisibility(View.GONE);
                                        linearSeekBar.setVisibility(View.GONE);
                                        imgDownload.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                frameProgress.setVisibility(View.GONE);
                                framePlay.setVisibility(View.GONE);
                                linearSeekBar.setVisibility(View.GONE);
                                imgDownload.setVisibility(View.VISIBLE);
                            }
                        } else if (mDownloadingPosition == i && !downloadStarted) {
                            View v1 = hashMapHolder.get(i);
                            final ImageView imgPlay = (ImageView) v1.findViewById(R.id.imgPlay);
                            SeekBar bar = (SeekBar) v1.findViewById(R.id.seek_bar);
                            TextView txtStartTime = (TextView) v1.findViewById(R.id.mTxtStartTime);
                            TextView txtEndTime = (TextView) v1.findViewById(R.id.mTxtEndTime);

                            final ImageView imgDownload = (ImageView) v1.findViewById(R.id.imgDownload);
                            final FrameLayout frameProgress = (FrameLayout) v1.findViewById(R.id.frameProgress);
                            final FrameLayout framePlay = (FrameLayout) v1.findViewById(R.id.framePlay);
                            final LinearLayout linearSeekBar = (LinearLayout) v1.findViewById(R.id.linearSeekBar);

                            linearSeekBar.setVisibility(View.GONE);

                            int index = audioList.get(i).getCampaignURL().replace(" ", "%20").replace("'", "\\'").lastIndexOf('/');
                            String filepathExtension = audioList.get(i).getCampaignURL().replace(" ", "%20").substring(index + 1);
                            File f = new File(ROOT_DIRECTORY + "/" + filepathExtension);
                            if (f.exists()) {
                                long size = f.length();
                                ArrayList<GetAudioDetails> mAudioDownloadList = db.getAudioList(f.toString());
                                if (mAudioDownloadList.size() > 0 && (mAudioDownloadList.get(0).getAudio_size() != null) && !mAudioDownloadList.get(0).getAudio_size().equals("")) {
                                    if (Long.parseLong(mAudioDownloadList.get(0).getAudio_size()) == size) {
                                        imgDownload.setVisibility(View.GONE);
                                        frameProgress.setVisibility(View.GONE);
                                        imgPlay.setImageResource(R.drawable.play_button);
                                        imgPlay.setTag(R.drawable.play_button);
                                        imgPlay.setColorFilter(Color.parseColor("#0080FF"));
                                        framePlay.setVisibility(View.VISIBLE);
                                        linearSeekBar.setVisibility(View.GONE);
                                    } else {
                                        if (f.exists()) {
                                            f.delete();
                                            frameProgress.setVisibility(View.GONE);
                                            framePlay.setVisibility(View.GONE);
                                            linearSeekBar.setVisibility(View.GONE);
                                            imgDownload.setVisibility(View.VISIBLE);
                                        }
                                    }
                                } else {
                                    if (f.exists()) {
                                        f.delete();
                                        frameProgress.setVisibility(View.GONE);
                                        framePlay.setVisibility(View.GONE);
                                        linearSeekBar.setVisibility(View.GONE);
                                        imgDownload.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                frameProgress.setVisibility(View.GONE);
                                framePlay.setVisibility(View.GONE);
                                linearSeekBar.setVisibility(View.GONE);
                                imgDownload.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            });

            // The listener belongs to each row's bar but always drives the shared mp; the bar is
            // visible only on the row that is playing.
            viewHolder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only a drag seeks: the ticks' own updates would make the player skip.
                    if (fromUser) {
                        mp.seekTo(progress);
                    }
                    // Re-setting the same value changes nothing, so this does not trigger
                    // onProgressChanged again.
                    seekBar.setProgress(progress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            // Registered on every bind, so the handlers' position lookups reach the card most
            // recently bound for that position; getItemViewType keeps each card to one position.
            hashMapHolder.put(position, viewHolder.cardView);
        }

        @Override
        public int getItemViewType(int position) {
            // Every position gets its own view type, so a card is never recycled into another
            // position and the lookups by position in hashMapHolder never reach another item.
            return position;
        }

        @Override
        public int getItemCount() {
            // Reads the fragment's field, so the count follows the list that parseAndInsert swaps
            // in before calling notifyDataSetChanged.
            return audioList.size();
        }
    }

    /**
     * Holds the card's child views for binding. cardView is what hashMapHolder stores, and the
     * handlers find the same children again from it by id.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtAudioName, mTxtStartTime, mTxtEndTime;
        private ImageView imgDownload, imgPlay, imgAudioThumbnail;
        private CardView cardView;
        private FrameLayout frameProgress, framePlay;
        private LinearLayout linearSeekBar;
        private SeekBar seekBar;

        public ViewHolder(View itemView) {
            super(itemView);
            txtAudioName = (TextView) itemView.findViewById(R.id.txtAudioName);
            imgDownload = (ImageView) itemView.findViewById(R.id.imgDownload);
            cardView = (CardView) itemView.findViewById(R.id.cardView);
            frameProgress = (FrameLayout) itemView.findViewById(R.id.frameProgress);
            framePlay = (FrameLayout) itemView.findViewById(R.id.framePlay);
            linearSeekBar = (LinearLayout) itemView.findViewById(R.id.linearSeekBar);
            imgPlay = (ImageView) itemView.findViewById(R.id.imgPlay);
            seekBar = (SeekBar) itemView.findViewById(R.id.seek_bar);
            mTxtStartTime = (TextView) itemView.findViewById(R.id.mTxtStartTime);
            mTxtEndTime = (TextView) itemView.findViewById(R.id.mTxtEndTime);
            imgAudioThumbnail = (ImageView) itemView.findViewById(R.id.imgAudioThumbnail);
        }
    }

    /**
     * Downloads one track to ROOT_DIRECTORY. It records the expected size in the database and
     * reports percentages through onProgressUpdate, which switches the row to play at 100; it
     * returns nothing, so completion is seen only through that update.
     */
    private class DownloadFile extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            try {
                // This first connection is used only for the Content-Length header; the bytes come
                // from a second request through openStream below.
                URL url = new URL(params[0]);
                URLConnection conexion = url.openConnection();
                conexion.connect();
                // this will be useful so that you can show a tipical 0-100% progress bar
                int lenghtOfFile = conexion.getContentLength();
                // %20 is decoded first and spaces are re-encoded, so a URL written with either
                // spaces or %20 maps to the same name the adapter derives, such as
                // "My%20Song.mp3".
                int index = params[0].replace("%20", " ").replace(" ", "%20").replace("'", "\\'").lastIndexOf('/');
                String filepathExtension = params[0].replace("%20", " ").replace(" ", "%20").substring(index + 1);

                // The expected size is stored before any byte is written. onBindViewHolder treats
                // a file as complete only when its length equals this value, so a download cut off
                // midway leaves a shorter file that is deleted on the next bind. When the server
                // sends no length, getContentLength returns -1, which no file length matches, so
                // the size is stored again once the copy is done.
                db.insertAudioDetails(ROOT_DIRECTORY + "/" + filepathExtension, lenghtOfFile + "");

                InputStream input = new BufferedInputStream(url.openStream());
                OutputStream output = new FileOutputStream(ROOT_DIRECTORY + "/" + filepathExtension);

                byte data[] = new byte[1024];

                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    int percent = (int) (total * 100 / lenghtOfFile);
                    if (lenghtOfFile > 0) {
                        publishProgress(percent);
                    }
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();
                // Without a length no percentage was published: the 100 switches the row to play.
                if (lenghtOfFile < 0) {
                    db.insertAudioDetails(ROOT_DIRECTORY + "/" + filepathExtension, total + "");
                    publishProgress(100);
                }
            } catch (Exception e) {
                // Clearing the flag lets another download start after a failure.
                downloadStarted = false;
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // Runs on the main thread. An update for a row that was never bound is dropped.
            if (hashMapHolder.containsKey(mDownloadingPosition)) {
                View v = hashMapHolder.get(mDownloadingPosition);
                final CircleProgressBar progressBar = (CircleProgressBar) v.findViewById(R.id.circle_progress);
                final FrameLayout frameProgress = (FrameLayout) v.findViewById(R.id.frameProgress);
                final FrameLayout framePlay = (FrameLayout) v.findViewById(R.id.framePlay);
                final LinearLayout linearSeekBar = (LinearLayout) v.findViewById(R.id.linearSeekBar);
                ImageView imgDownload = (ImageView) v.findViewById(R.id.imgDownload);
                final ImageView imgPlay = (ImageView) v.findViewById(R.id.imgPlay);
                TextView txtPercentage = (TextView) v.findViewById(R.id.txtPercentage);
                progressBar.setProgress(progress[0]);
                txtPercentage.setText(progress[0] + "%");
                // 100 is reached when total equals the stated length, or from the extra publish
                // for an unknown length. The row then switches to play, and clearing
                // downloadStarted lets the next download start.
                if (progress[0] == 100) {
                    frameProgress.setVisibility(View.GONE);
                    imgDownload.setVisibility(View.GONE);
                    framePlay.setVisibility(View.VISIBLE);
                    linearSeekBar.setVisibility(View.GONE);
                    imgPlay.setImageResource(R.drawable.play_button);
                    imgPlay.setTag(R.drawable.play_button);
                    imgPlay.setColorFilter(Color.parseColor("#0080FF"));
                    downloadStarted = false;
                }
            }
        }
    }
}
