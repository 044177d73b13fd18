/*
 * Shows a swipeable gallery of videos read from the local database, opening at the index passed in
 * the launching intent. onCreate loads the list, sets up a disk-cached image loader for thumbnails
 * and attaches CustomPagerAdapter, whose instantiateItem inflates each page and records it in
 * mHashView by position. The first page shown starts streaming from instantiateItem; after a
 * swipe, onPageSelected looks the page up in mHashView, starts it and stops any video playing on
 * the pages directly either side. mPosition follows the shown page so the share buttons act on its
 * title, and nothing streams unless Utility.isOnline reports a connection.
 */
package com.aldeza.recipes;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.aldeza.recipes.db.DBHelper;
import com.aldeza.recipes.model.VideoGalleryModel;
import com.aldeza.recipes.utils.CatLoadingView;
import com.aldeza.recipes.utils.KitkatTintColor;
import com.aldeza.recipes.utils.ShareContent;
import com.aldeza.recipes.utils.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class VideoGalleryActivity extends AppCompatActivity implements View.OnClickListener {
    private SharedPreferences mSharedPref;
    private DBHelper db;
    private ArrayList<VideoGalleryModel> mVideoGalleryList = new ArrayList<>();
    /**
     * Index of the page on screen: taken from the intent extra, then updated on every page
     * selection, and read by onClick to pick the title to share.
     */
    private int mPosition;
    private String ROOT_DIRECTORY;
    private ImageLoader mImageLoader;
    private DisplayImageOptions options;
    /**
     * Starting index, left unchanged after onCreate; with isPageScrolled it lets instantiateItem
     * autoplay only the page the gallery opened on.
     */
    private int currentPosition;
    /**
     * Stays false until the first onPageSelected; from then on pages built by the adapter no
     * longer autostart, so playback after a swipe comes only from onPageSelected.
     */
    private boolean isPageScrolled;
    private CatLoadingView mProgressDialog;
    /**
     * Page position to inflated page layout, filled in instantiateItem. destroyItem does not
     * remove entries, so a key can still point at a page the pager has already taken out of its
     * container.
     */
    private HashMap<Integer, View> mHashView = new HashMap<>();
    /**
     * A stream that fails to prepare closes the loading dialog too; returning false lets the
     * VideoView tell that it cannot play the video.
     */
    private MediaPlayer.OnErrorListener mVideoErrorListener = new MediaPlayer.OnErrorListener() {
        public boolean onError(MediaPlayer mp, int what, int extra) {
            mProgressDialog.dismissAllowingStateLoss();
            return false;
        }
    };

    private SharedPreferences.Editor edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clipping_activity);
        //Screen Type
        if (getResources().getString(R.string.screen_type).equalsIgnoreCase("1")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        //sharepreferance
        mSharedPref = getSharedPreferences("MY_PREF_NAME", Context.MODE_PRIVATE);
        edit = mSharedPref.edit();
        edit.commit();

        mProgressDialog = new CatLoadingView();
        mProgressDialog.setCancelable(false);
        // Reads mSharedPref, so it must run after the preferences are opened above.
        setStatusBarColor();

        LinearLayout mLinearClippingToolbar = (LinearLayout) findViewById(R.id.mLinearClippingToolbar);
        // The toolbar is tinted only when a non-empty Theme_Color is stored, so the "#ffffff"
        // fallback is not reached here; Color.parseColor throws IllegalArgumentException on a
        // malformed stored value.
        if (!mSharedPref.getString("Theme_Color", "").equals("")) {
            mLinearClippingToolbar.setBackgroundColor(Color.parseColor(mSharedPref.getString("Theme_Color", "#ffffff")));
        }
        ImageView mImgClipRead = (ImageView) findViewById(R.id.mImgClipRead);
        mImgClipRead.setVisibility(View.GONE);

        db = new DBHelper(this);




        // Hidden folder (leading dot) under external storage, named by the app_folder_path
        // preference or "Medicine", for example ".../.Medicine/Images/"; it becomes the unlimited
        // disk cache for thumbnails.
        ROOT_DIRECTORY = Environment.getExternalStorageDirectory().getAbsolutePath() + "/."
                + mSharedPref.getString("app_folder_path", "Medicine") + "/Images/";
        mImageLoader = new ImageLoader();
        // Three loader threads at normal priority; one cached size per image in memory; images
        // written to disk are scaled to fit 480 wide by 320 high.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(this)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY)
                .diskCache(new UnlimitedDiskCache(new File(ROOT_DIRECTORY)))
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheExtraOptions(480, 320, null)
                .build();

        mImageLoader.init(configuration);
        // The same thumb_image drawable stands in while loading, for an empty URI and on failure;
        // RGB_565 takes 2 bytes per pixel instead of 4 for ARGB_8888.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.thumb_image).showImageForEmptyUri(R.drawable.thumb_image).showImageOnFail(R.drawable.thumb_image).cacheOnDisk(true).considerExifParams(false).bitmapConfig(Bitmap.Config.RGB_565).build();

        mVideoGalleryList.clear();
        // Every adapter count and position lookup indexes this list, so the intent's position has
        // to fall inside its size.
        mVideoGalleryList = db.getVideoGalleryList();
        // Without the extra, both indexes stay 0, and the gallery opens on and autoplays the first
        // video.
        if (getIntent().hasExtra("position")) {
            mPosition = getIntent().getIntExtra("position", 0);
            currentPosition = mPosition;
        }
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        CustomPagerAdapter mCustomPagerAdapter = new CustomPagerAdapter(this);
        viewPager.setAdapter(mCustomPagerAdapter);
        // The page-change listener is attached only further down, so this jump does not reach
        // onPageSelected; the opening video is started from instantiateItem instead.
        viewPager.setCurrentItem(mPosition);

        LinearLayout mLinearClippingBack = (LinearLayout) findViewById(R.id.mLinearClippingBack);
        mLinearClippingBack.setOnClickListener(this);

        ImageView mImgFacebook = (ImageView) findViewById(R.id.mImgFacebook);
        mImgFacebook.setColorFilter(Color.WHITE);

        ImageView mImgTwitter = (ImageView) findViewById(R.id.mImgTwitter);
        mImgTwitter.setColorFilter(Color.WHITE);

        ImageView mImgEmail = (ImageView) findViewById(R.id.mImgEmail);
        mImgEmail.setColorFilter(Color.WHITE);

        ImageView mImgAddmore = (ImageView) findViewById(R.id.mImgAddmore);
        mImgAddmore.setColorFilter(Color.WHITE);

        ImageView mImgWhatsapp = (ImageView) findViewById(R.id.mImgWhatsapp);
        mImgWhatsapp.setColorFilter(Color.WHITE);

        LinearLayout minearFacebookShare = (LinearLayout) findViewById(R.id.minearFacebookShare);
        minearFacebookShare.setOnClickListener(this);

        LinearLayout minearTwitterShare = (LinearLayout) findViewById(R.id.minearTwitterShare);
        minearTwitterShare.setOnClickListener(this);

        LinearLayout minearEmailShare = (LinearLayout) findViewById(R.id.minearEmailShare);
        minearEmailShare.setOnClickListener(this);

        LinearLayout minearOtherShare = (LinearLayout) findViewById(R.id.minearOtherShare);
        minearOtherShare.setOnClickListener(this);

        LinearLayout minearWhatsappShare = (LinearLayout) findViewById(R.id.minearWhatsappShare);
        minearWhatsappShare.setOnClickListener(this);


        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Marks that a swipe happened, which turns off autoplay in instantiateItem for
                // pages created from now on.
                isPageScrolled = true;
                mPosition = position;
                if (Utility.isOnline(VideoGalleryActivity.this)) {
                    // Dereferenced without a null check, so the selected page must already have
                    // been instantiated and recorded in mHashView.
                    View myView = mHashView.get(position);
                    final FrameLayout mFrameVideo = (FrameLayout) myView.findViewById(R.id.mFrameVideo);
                    final VideoView myVideoView = (VideoView) myView.findViewById(R.id.myvideoview);
                    // Hides the thumbnail frame and shows the player in its place on the same
                    // page.
                    mFrameVideo.setVisibility(View.GONE);
                    myVideoView.setVisibility(View.VISIBLE);
                    myVideoView.setVideoPath(mVideoGalleryList.get(position).getGalleryURL());
                    myVideoView.setMediaController(new MediaController(VideoGalleryActivity.this));
                    myVideoView.requestFocus();
                    if (!isFinishing() && mProgressDialog != null && !mProgressDialog.isVisible()) {

                    }
                    // Shown for every start; it is closed either by onPrepared below or by
                    // mVideoErrorListener if preparing fails.
                    mProgressDialog.show(getSupportFragmentManager(), "Dialog");
                    myVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        // Close the progress bar and play the video
                        public void onPrepared(MediaPlayer mp) {
                            if (!isFinishing() && mProgressDialog != null && mProgressDialog.isMenuVisible()) {

                            }
                            // Uses the state-loss variant because preparing can finish after the
                            // activity has saved its state.
                            mProgressDialog.dismissAllowingStateLoss();
                            myVideoView.start();
                        }
                    });
                    myVideoView.setOnErrorListener(mVideoErrorListener);
                } else {
                    Toast.makeText(VideoGalleryActivity.this, "Please check your Internet connection", Toast.LENGTH_SHORT).show();
                }

                // Only the two neighbours are checked; for example, swiping from page 3 to 4 stops
                // page 3 if it is still playing and checks page 5.
                if (mHashView.containsKey(position - 1)) {
                    View myView = mHashView.get(position - 1);
                    FrameLayout mFrameVideo = (FrameLayout) myView.findViewById(R.id.mFrameVideo);
                    final VideoView myVideoView = (VideoView) myView.findViewById(R.id.myvideoview);
                    if (myVideoView.isPlaying()) {
                        myVideoView.stopPlayback();
                    }
                }
                if (mHashView.containsKey(position + 1)) {
                    View myView = mHashView.get(position + 1);
                    FrameLayout mFrameVideo = (FrameLayout) myView.findViewById(R.id.mFrameVideo);
                    final VideoView myVideoView = (VideoView) myView.findViewById(R.id.myvideoview);
                    if (myVideoView.isPlaying()) {
                        myVideoView.stopPlayback();
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    @Override
    public void onClick(View view) {
        // Every share button passes a channel name plus the title of the video at mPosition to
        // ShareContent.
        switch (view.getId()) {
            case R.id.mLinearClippingBack:
                onBackPressed();
                break;
            case R.id.minearFacebookShare:
                ShareContent.sharePopupImageVideo("Facebook", VideoGalleryActivity.this, mVideoGalleryList.get(mPosition).getGalleryTitle());
                break;
            case R.id.minearTwitterShare:
                ShareContent.sharePopupImageVideo("Twitter", VideoGalleryActivity.this, mVideoGalleryList.get(mPosition).getGalleryTitle());
                break;
            case R.id.minearEmailShare:
                ShareContent.sharePopupImageVideo("Email", VideoGalleryActivity.this, mVideoGalleryList.get(mPosition).getGalleryTitle());
                break;
            case R.id.minearWhatsappShare:
                ShareContent.sharePopupImageVideo("Whatsapp", VideoGalleryActivity.this, mVideoGalleryList.get(mPosition).getGalleryTitle());
                break;
            case R.id.minearOtherShare:
                ShareContent.sharePopupImageVideo("other", VideoGalleryActivity.this, mVideoGalleryList.get(mPosition).getGalleryTitle());
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes the activity before the default back handling.
        finish();
        super.onBackPressed();
    }

    /**
     * Builds one page per video in mVideoGalleryList, each holding a thumbnail frame, a title and
     * a VideoView that stays hidden until playback starts.
     */
    public class CustomPagerAdapter extends PagerAdapter {

        private Context mContext;

        public CustomPagerAdapter(Context context) {
            mContext = context;
        }

        @Override
        public Object instantiateItem(ViewGroup collection, int position) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.video_item, collection,
                    false);
            final ImageView mImgClipping = (ImageView) layout.findViewById(R.id.mImgClipping);
            final ImageView mImgPlay = (ImageView) layout.findViewById(R.id.mImgPlay);
            mImgPlay.setColorFilter(Color.WHITE);
            // The index is taken from the URL with spaces encoded and apostrophes escaped. For a
            // thumbnail URL ".../thumbs/my clip.jpg" and gallery id 7, the name passed to the
            // loader is "7_my%20clip.jpg".
            int fileIndex = mVideoGalleryList.get(position).getGalleryVideoThumbUrl().replace(" ", "%20").replace("'", "\\'").lastIndexOf('/');
            String fileName = mVideoGalleryList.get(position).getGalleryVideoThumbUrl().replace(" ", "%20").substring(fileIndex + 1);
            mImageLoader.displayImage(mVideoGalleryList.get(position).getGalleryVideoThumbUrl(), mVideoGalleryList.get(position).getGalleryId() + "_" + fileName, mImgClipping);
            final VideoView myVideoView = (VideoView) layout.findViewById(R.id.myvideoview);
            TextView mTxtClipppingTitle = (TextView) layout.findViewById(R.id.mTxtClipppingTitle);
            mTxtClipppingTitle.setText(mVideoGalleryList.get(position).getGalleryTitle());
            final FrameLayout mFrameVideo = (FrameLayout) layout.findViewById(R.id.mFrameVideo);
            // The page must be added to the container before it is returned, because the returned
            // layout is also the key that isViewFromObject matches.
            collection.addView(layout);

            if (Utility.isOnline(VideoGalleryActivity.this)) {

                // Autoplays only the page the gallery opened on, and only while no swipe has
                // happened; pages built later wait for onPageSelected.
                if (currentPosition == position && !isPageScrolled) {
                    mFrameVideo.setVisibility(View.GONE);
                    myVideoView.setVisibility(View.VISIBLE);
                    myVideoView.setVideoPath(mVideoGalleryList.get(position).getGalleryURL());
                    myVideoView.setMediaController(new MediaController(VideoGalleryActivity.this));
                    myVideoView.requestFocus();
                    if (!isFinishing() && mProgressDialog != null && !mProgressDialog.isVisible()) {

                    }
                    // Closed by onPrepared below or by mVideoErrorListener, as in onPageSelected.
                    mProgressDialog.show(getSupportFragmentManager(), "Dilaog");
                    myVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        // Close the progress bar and play the video
                        public void onPrepared(MediaPlayer mp) {
                            if (!isFinishing() && mProgressDialog != null && mProgressDialog.isMenuVisible()) {

                            }
                            mProgressDialog.dismissAllowingStateLoss();
                            myVideoView.start();
                        }
                    });
                    myVideoView.setOnErrorListener(mVideoErrorListener);
                }

            } else {
                Toast.makeText(VideoGalleryActivity.this, "Please check your Internet connection", Toast.LENGTH_SHORT).show();
            }
            // Records the page so onPageSelected can find its VideoView and the neighbours'
            // players later.
            mHashView.put(position, layout);
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            // Removes only the view; any VideoView inside is not stopped here, and the mHashView
            // entry stays.
            collection.removeView((View) view);
        }

        @Override
        public int getCount() {
            return mVideoGalleryList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the page layout itself as
            // its key.
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;

        }
    }

    private void setStatusBarColor() {
        // Lollipop and later colour the status bar through the window; KitKat uses the
        // KitkatTintColor overlay; older versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Requires the system-bar-background flag set above, or the colour is not drawn.
            window.setStatusBarColor(Color.parseColor(mSharedPref.getString("Theme_Color_Status", "#E6006600")));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            KitkatTintColor tintManager = new KitkatTintColor(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(Color.parseColor(mSharedPref.getString("Theme_Color_Status", "#E6006600")));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // From Marshmallow on, brightness is applied only when the app holds write-settings
        // permission; earlier versions apply it without checking.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(this)) {
                Utility.setAppBrightNess(this);
            }
        }else{
            Utility.setAppBrightNess(this);
        }
    }
}
