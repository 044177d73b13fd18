/*
 * Shows the images of one gallery, chosen by the "gallery_id" intent extra, as swipeable pages,
 * each with a zoomable image and its title. Rows come from DBHelper. Images load through a
 * Universal Image Loader instance whose disk cache sits in a dot-prefixed folder on external
 * storage. The page-change listener writes the current page index into mPosition, and the share
 * buttons read it to pick which title to pass to ShareContent with a named target. The toolbar
 * back control returns to MainActivity and asks it to open the photo gallery, while the system
 * back key only finishes this activity.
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
import com.aldeza.recipes.model.ImageGalleryModel;
import com.aldeza.recipes.photozoom.PhotoView;
import com.aldeza.recipes.utils.KitkatTintColor;
import com.aldeza.recipes.utils.ShareContent;
import com.aldeza.recipes.utils.Utility;

import java.io.File;
import java.util.ArrayList;

public class ImageGalleryActivity extends AppCompatActivity implements View.OnClickListener {
    private SharedPreferences mSharedPref;
    private SharedPreferences.Editor edit;
    /**
     * This stays null when the intent has no "gallery_id" extra, and is passed to the query as
     * null.
     */
    private String mGalleryId;
    private ArrayList<ImageGalleryModel> mImageGalleryList = new ArrayList<ImageGalleryModel>();
    /**
     * With the default folder name, this builds "<external storage>/.Medicine/Images/", which is
     * the disk-cache root.
     */
    private String ROOT_DIRECTORY;
    private ImageLoader mImageLoader;
    private DisplayImageOptions options;
    private DBHelper db;
    /**
     * This is the index of the page currently shown. It starts at 0, is updated by onPageScrolled,
     * and selects the title that the share buttons send.
     */
    private int mPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.clipping_activity);
        if (getResources().getString(R.string.screen_type).equalsIgnoreCase("1")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        mSharedPref = getSharedPreferences("MY_PREF_NAME", MODE_PRIVATE);
        edit = mSharedPref.edit();
        edit.commit();
        setStatusBarColor();

        LinearLayout mLinearClippingToolbar = (LinearLayout) findViewById(R.id.mLinearClippingToolbar);
        if (!mSharedPref.getString("Theme_Color", "").equals("")) {
            mLinearClippingToolbar.setBackgroundColor(Color.parseColor(mSharedPref.getString("Theme_Color", "#ffffff")));
        }

        ImageView mImgClipRead = (ImageView) findViewById(R.id.mImgClipRead);
        mImgClipRead.setVisibility(View.GONE);

        db = new DBHelper(ImageGalleryActivity.this);
        ROOT_DIRECTORY = Environment.getExternalStorageDirectory().getAbsolutePath() + "/." + mSharedPref.getString("app_folder_path", "Medicine") + "/Images/";
        mImageLoader = new ImageLoader();
        // The loader runs three threads at normal priority, keeps an unlimited disk cache under
        // ROOT_DIRECTORY, holds one decoded size per image in memory, and uses 480 by 320 as the
        // disk-cache size limits, with no processor.
        mImageLoader.init(new ImageLoaderConfiguration.Builder(ImageGalleryActivity.this).threadPoolSize(3).threadPriority(Thread.NORM_PRIORITY).diskCache(new UnlimitedDiskCache(new File(ROOT_DIRECTORY))).denyCacheImageMultipleSizesInMemory().diskCacheExtraOptions(480, 320, null).build());
        // Every page shows thumb_image while loading, for an empty URI and on failure. Images are
        // cached on disk, EXIF data is ignored, and RGB_565 decodes at two bytes per pixel with no
        // alpha.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.thumb_image).showImageForEmptyUri(R.drawable.thumb_image).showImageOnFail(R.drawable.thumb_image).cacheOnDisk(true).considerExifParams(false).bitmapConfig(Bitmap.Config.RGB_565).build();

        if (getIntent().hasExtra("gallery_id")) {
            mGalleryId = getIntent().getStringExtra("gallery_id");
        }
        mImageGalleryList.clear();
        // The adapter reads this field directly for its count and pages, so the list has to be
        // assigned before setAdapter below.
        mImageGalleryList = db.getImageGalleryList(mGalleryId);
        final ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        CustomPagerAdapter mCustomPagerAdapter = new CustomPagerAdapter(ImageGalleryActivity.this);
        viewPager.setAdapter(mCustomPagerAdapter);
        // mPosition is still 0 at this point, so the pager opens on the first page.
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

        // onPageScrolled reports the leftmost visible page. During a drag from page 2 to page 3,
        // mPosition stays 2 until the scroll settles, and it ends at 3 once the offset returns to
        // 0.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mLinearClippingBack:
                // FLAG_ACTIVITY_CLEAR_TOP clears the activities above an existing MainActivity,
                // and the "openFragment" extra asks it to show the photo gallery; the activity
                // then finishes with a slide animation.
                startActivity(new Intent(ImageGalleryActivity.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("openFragment", "photogallery"));
                overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
                finish();
                break;
            case R.id.minearFacebookShare:
                // Each share button passes its target name and the title of the page at mPosition,
                // so the title depends on the last scroll callback.
                ShareContent.sharePopupImageVideo("Facebook", ImageGalleryActivity.this, mImageGalleryList.get(mPosition).getGalleryTitle());
                break;
            case R.id.minearTwitterShare:
                ShareContent.sharePopupImageVideo("Twitter", ImageGalleryActivity.this, mImageGalleryList.get(mPosition).getGalleryTitle());
                break;
            case R.id.minearEmailShare:
                ShareContent.sharePopupImageVideo("Email", ImageGalleryActivity.this, mImageGalleryList.get(mPosition).getGalleryTitle());
                break;
            case R.id.minearOtherShare:
                ShareContent.sharePopupImageVideo("other", ImageGalleryActivity.this, mImageGalleryList.get(mPosition).getGalleryTitle());
                break;
            case R.id.minearWhatsappShare:
                ShareContent.sharePopupImageVideo("Whatsapp", ImageGalleryActivity.this, mImageGalleryList.get(mPosition).getGalleryTitle());
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void setStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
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
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(this)) {
                Utility.setAppBrightNess(this);
            }
        } else {
            Utility.setAppBrightNess(this);
        }
    }

    /**
     * Builds one page per gallery row from the enclosing activity's list, so the page count always
     * equals the list size.
     */
    public class CustomPagerAdapter extends PagerAdapter {
        private Context mContext;

        public CustomPagerAdapter(Context context) {
            mContext = context;
        }

        @Override
        public Object instantiateItem(ViewGroup collection, int position) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.image_zoom_layout, collection, false);
            PhotoView mImgClipping = (PhotoView) layout.findViewById(R.id.mImgClipping);

            // The file name after the last '/' is used as the cached image name
            int index = mImageGalleryList.get(position).getGalleryURL().replace(" ", "%20").replace("'", "\\'").lastIndexOf('/');
            String filepathExtension = mImageGalleryList.get(position).getGalleryURL().replace(" ", "%20").substring(index + 1);

            mImageLoader.displayImage(mImageGalleryList.get(position).getGalleryURL(), filepathExtension, mImgClipping);
            TextView mTxtClipppingTitle = (TextView) layout.findViewById(R.id.mTxtClipppingTitle);
            mTxtClipppingTitle.setText(mImageGalleryList.get(position).getGalleryTitle());
            // The pager requires instantiateItem to add the page to the container itself; the
            // returned layout then acts as the page key.
            collection.addView(layout);
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            // The key received here is the layout returned by instantiateItem, so removing it
            // detaches that exact page.
            collection.removeView((View) view);
        }

        @Override
        public int getCount() {
            return mImageGalleryList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because each page key is the page's own view.
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Pages have no titles.
            return null;
        }
    }
}
