/*
 * Shows the saved clippings from the local database as swipeable pages, each with an image and a
 * title. Images load through a universal image loader whose disk cache sits under a dot-prefixed
 * folder in external storage. The first page shown comes from the "position" extra, and the page
 * listener keeps mPosition in step with swiping. That index is what the read button hands to
 * DetailedActivity and what every share button uses to pick the clipping's question id. Toolbar
 * and status bar colours come from shared preferences, and brightness is reapplied on each resume
 * when permitted.
 */
package com.aldeza.recipes;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.aldeza.recipes.db.DBHelper;
import com.aldeza.recipes.model.ClippingsModel;
import com.aldeza.recipes.utils.KitkatTintColor;
import com.aldeza.recipes.utils.ShareContent;
import com.aldeza.recipes.utils.Utility;

import java.io.File;
import java.util.ArrayList;

/**
 * My Clippings view class
 */
public class ClippingActivity extends AppCompatActivity implements View.OnClickListener {

    //    Widget
    private LinearLayout mLinearClippingBack;
    private ViewPager viewpager;
    private ImageView mImgClipRead, mImgFacebook, mImgTwitter, mImgEmail, mImgAddmore, mImgWhatsapp;
    private LinearLayout minearFacebookShare, minearTwitterShare, minearEmailShare, minearOtherShare, minearWhatsappShare;

    //    Variables
    private int mPosition;
    /**
     * Replaced by db.getMyClippings() in onCreate; the adapter indexes it by page, so its order is
     * the page order.
     */
    private ArrayList<ClippingsModel> mClippingList = new ArrayList<>();
    private DisplayImageOptions options;
    private ImageLoader mImageLoader;
    /**
     * External storage root, then "/." plus the "app_folder_path" preference, then
     * "/Images/MyClippings"; used as the image loader's unlimited disk cache directory.
     */
    private String ROOT_DIRECTORY;


    //    Class
    private DBHelper db;
    private SharedPreferences.Editor edit;
    private SharedPreferences mSharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clipping_activity);

        // Only a screen_type resource of "1", compared case-insensitively, locks the screen to
        // portrait; any other value leaves rotation free.
        if (getResources().getString(R.string.screen_type).equalsIgnoreCase("1")) {
            //set screen fixed portrait
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        mSharedPref = getSharedPreferences("MY_PREF_NAME", Context.MODE_PRIVATE);
        edit = mSharedPref.edit();
        //setting status bar colors
        setStatusBarColor();
        LinearLayout mLinearClippingToolbar = (LinearLayout) findViewById(R.id.mLinearClippingToolbar);
        // The toolbar is recoloured only once a theme colour has been saved; Color.parseColor
        // throws IllegalArgumentException if the stored string is not a valid colour.
        if (!mSharedPref.getString("Theme_Color", "").equals("")) {
            mLinearClippingToolbar.setBackgroundColor(Color.parseColor(mSharedPref.getString("Theme_Color", "#ffffff")));
        }

        db = new DBHelper(ClippingActivity.this);
        //get root directory
        ROOT_DIRECTORY = Environment.getExternalStorageDirectory().getAbsolutePath() + "/." + mSharedPref.getString("app_folder_path", "Medicine") + "/Images/MyClippings";

        //initialize image loader
        mImageLoader = new ImageLoader();
        // setting configuration for Image loader
        mImageLoader.init(new ImageLoaderConfiguration.Builder(this)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY)
                .diskCache(new UnlimitedDiskCache(new File(ROOT_DIRECTORY)))
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheExtraOptions(480, 320, null)
                .build());
        //Display Image
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.thumb_image)
                .showImageForEmptyUri(R.drawable.thumb_image)
                .showImageOnFail(R.drawable.thumb_image)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        mClippingList.clear();
        //get all 'My clipping list' from local databse
        mClippingList = db.getMyClippings();

        //get clicke image index
        if (getIntent().hasExtra("position")) {
            // Without the extra, mPosition keeps the int field default of 0, so the first clipping
            // opens.
            mPosition = getIntent().getIntExtra("position", 0);
        }

        viewpager = (ViewPager) findViewById(R.id.viewpager);
        CustomPagerAdapter mCustomPagerAdapter = new CustomPagerAdapter(this);
        viewpager.setAdapter(mCustomPagerAdapter);
        // Runs after setAdapter so there are pages to select; ViewPager clamps an index outside 0
        // to count-1 onto the nearest page.
        viewpager.setCurrentItem(mPosition);

        //back button
        mLinearClippingBack = (LinearLayout) findViewById(R.id.mLinearClippingBack);
        mLinearClippingBack.setOnClickListener(this);

        //read clipping button
        mImgClipRead = (ImageView) findViewById(R.id.mImgClipRead);
        // Tints the icon white so it shows on the themed toolbar.
        mImgClipRead.setColorFilter(Color.WHITE);
        mImgClipRead.setOnClickListener(this);

        //Share option Sections
        mImgFacebook = (ImageView) findViewById(R.id.mImgFacebook);
        mImgFacebook.setColorFilter(Color.WHITE);
        mImgTwitter = (ImageView) findViewById(R.id.mImgTwitter);
        mImgTwitter.setColorFilter(Color.WHITE);
        mImgEmail = (ImageView) findViewById(R.id.mImgEmail);
        mImgEmail.setColorFilter(Color.WHITE);
        mImgAddmore = (ImageView) findViewById(R.id.mImgAddmore);
        mImgAddmore.setColorFilter(Color.WHITE);
        mImgWhatsapp = (ImageView) findViewById(R.id.mImgWhatsapp);
        mImgWhatsapp.setColorFilter(Color.WHITE);

        //Share option Sections layout
        minearFacebookShare = (LinearLayout) findViewById(R.id.minearFacebookShare);
        // All five share layouts go to the same onClick, which tells them apart by view id.
        minearFacebookShare.setOnClickListener(this);
        minearTwitterShare = (LinearLayout) findViewById(R.id.minearTwitterShare);
        minearTwitterShare.setOnClickListener(this);
        minearEmailShare = (LinearLayout) findViewById(R.id.minearEmailShare);
        minearEmailShare.setOnClickListener(this);
        minearOtherShare = (LinearLayout) findViewById(R.id.minearOtherShare);
        minearOtherShare.setOnClickListener(this);
        minearWhatsappShare = (LinearLayout) findViewById(R.id.minearWhatsappShare);
        minearWhatsappShare.setOnClickListener(this);

        //track the current page
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The position reported here is the leftmost visible page, so mPosition follows
                // the drag and ends on the settled page once scrolling stops; the share and read
                // actions rely on it.
                mPosition = position;
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    /**
     * Adapter for ViewPager 'My Cilppings'
     */
    public class CustomPagerAdapter extends PagerAdapter {

        //    Variables
        private Context mContext;

        /**
         * Takes the activity context only for inflating pages; the data comes from the enclosing
         * activity's mClippingList.
         */
        public CustomPagerAdapter(Context context) {
            mContext = context;
        }

        @Override
        public Object instantiateItem(ViewGroup collection, int position) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            // The page is inflated without attaching, then added once below; attaching here as
            // well would add it twice.
            ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.clipping_item, collection, false);

            ImageView mImgClipping = (ImageView) layout.findViewById(R.id.mImgClipping);
            // file name after the last slash, used as cache file name
            int index = mClippingList.get(position).getImage_url().replace(" ", "%20").lastIndexOf('/');
            String filepathExtension = mClippingList.get(position).getImage_url().replace(" ", "%20").substring(index + 1);
            //load clip image
            mImageLoader.displayImage(mClippingList.get(position).getImage_url(), filepathExtension, mImgClipping);

            //set clip title
            TextView mTxtClipppingTitle = (TextView) layout.findViewById(R.id.mTxtClipppingTitle);
            mTxtClipppingTitle.setText(mClippingList.get(position).getImage_title());
            // ViewPager expects instantiateItem to add the page to the container itself; the
            // returned view is also the key object.
            collection.addView(layout);

            return layout;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            // Reverses the addView in instantiateItem when ViewPager drops a page that is off
            // screen.
            collection.removeView((View) view);
        }


        @Override
        public int getCount() {
            return mClippingList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key object returned by instantiateItem is the page view itself, so identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mLinearClippingBack:
                // Returns to MainActivity, clearing activities above it and asking it to open the
                // "clipping" fragment, then finishes this screen so it is not left on the stack.
                startActivity(new Intent(ClippingActivity.this, MainActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .putExtra("openFragment", "clipping"));
                overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
                finish();
                break;
            case R.id.mImgClipRead:
                // Sends the current page index as "mPosition" and "from"="clipping"; this screen
                // stays open underneath.
                startActivity(new Intent(ClippingActivity.this, DetailedActivity.class).putExtra("mPosition", mPosition).putExtra("from", "clipping"));
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.minearFacebookShare:
                // Each share case parses the clipping's question id with Integer.parseInt, which
                // throws NumberFormatException for a non-numeric id. It passes the stored share
                // URL when it is non-empty, and otherwise the value from getQuestionShareById. The
                // five cases differ only in the channel name handed to ShareContent.sharePopup.
                if (!db.getShareURL(Integer.parseInt(mClippingList.get(mPosition).getQuestionsId())).isEmpty())
                    ShareContent.sharePopup("Facebook", ClippingActivity.this, db.getShareURL(Integer.parseInt(mClippingList.get(mPosition).getQuestionsId())));
                else
                    ShareContent.sharePopup("Facebook", ClippingActivity.this, db.getQuestionShareById(Integer.parseInt(mClippingList.get(mPosition).getQuestionsId())));
                break;
            case R.id.minearTwitterShare:
                // Same lookup and fallback as Facebook, with the "Twitter" channel.
                if (!db.getShareURL(Integer.parseInt(mClippingList.get(mPosition).getQuestionsId())).isEmpty())
                    ShareContent.sharePopup("Twitter", ClippingActivity.this, db.getShareURL(Integer.parseInt(mClippingList.get(mPosition).getQuestionsId())));
                else
                    ShareContent.sharePopup("Twitter", ClippingActivity.this, db.getQuestionShareById(Integer.parseInt(mClippingList.get(mPosition).getQuestionsId())));
                break;
            case R.id.minearEmailShare:
                // Same lookup and fallback, with the "Email" channel.
                if (!db.getShareURL(Integer.parseInt(mClippingList.get(mPosition).getQuestionsId())).isEmpty())
                    ShareContent.sharePopup("Email", ClippingActivity.this, db.getShareURL(Integer.parseInt(mClippingList.get(mPosition).getQuestionsId())));
                else
                    ShareContent.sharePopup("Email", ClippingActivity.this, db.getQuestionShareById(Integer.parseInt(mClippingList.get(mPosition).getQuestionsId())));
                break;
            case R.id.minearOtherShare:
                // Same lookup and fallback, with the "other" channel.
                if (!db.getShareURL(Integer.parseInt(mClippingList.get(mPosition).getQuestionsId())).isEmpty())
                    ShareContent.sharePopup("other", ClippingActivity.this, db.getShareURL(Integer.parseInt(mClippingList.get(mPosition).getQuestionsId())));
                else
                    ShareContent.sharePopup("other", ClippingActivity.this, db.getQuestionShareById(Integer.parseInt(mClippingList.get(mPosition).getQuestionsId())));
                break;
            case R.id.minearWhatsappShare:
                // Same lookup and fallback, with the "Whatsapp" channel.
                if (!db.getShareURL(Integer.parseInt(mClippingList.get(mPosition).getQuestionsId())).isEmpty())
                    ShareContent.sharePopup("Whatsapp", ClippingActivity.this, db.getShareURL(Integer.parseInt(mClippingList.get(mPosition).getQuestionsId())));
                else
                    ShareContent.sharePopup("Whatsapp", ClippingActivity.this, db.getQuestionShareById(Integer.parseInt(mClippingList.get(mPosition).getQuestionsId())));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    /**
     * status Bar color
     */
    private void setStatusBarColor() {
        // From Lollipop on, FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setStatusBarColor to
        // take effect. On KitKat a KitkatTintColor is used instead, and below KitKat the status
        // bar is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // An unset "Theme_Color_Status" reads as the colour that Reset writes.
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
        // On Marshmallow and later, brightness is only applied once the app has been granted
        // permission to write system settings. Earlier versions apply it unconditionally.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(this)) {
                Utility.setAppBrightNess(this);
            }
        } else
            Utility.setAppBrightNess(ClippingActivity.this);
    }
}
