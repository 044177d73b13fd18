/*
 * Shows a book as a swipeable run of single-page PDF files on external storage, optionally mixed
 * with web campaign pages, plus a thumbnail strip for jumping between pages. onCreate reads the
 * page count, book id and banner settings from the local database and the intent extras, then sets
 * up a ViewPager and a horizontal RecyclerView that share one position-to-file mapping: campaign
 * slots sit at positions 3 and 8, and book pages shift around them. Campaigns come from the
 * database or, when none are stored and the device is online, from a server post. That JSON is
 * parsed off the main thread, stored, and swapped into mAdsList, then both adapters are notified.
 * selectedPosition is shared state: page swipes and thumbnail taps write it, and the strip reads
 * it to highlight the current page.
 */
package com.aldeza.recipes;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.aldeza.recipes.db.DBHelper;
import com.aldeza.recipes.model.GetAdsDetails;
import com.aldeza.recipes.model.GetPdfDetails;
import com.aldeza.recipes.model.HealthTipsDetailModel;
import com.aldeza.recipes.utils.KitkatTintColor;
import com.aldeza.recipes.utils.Utility;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Activity hosting the reader; it also handles clicks on the toolbar's back control through
 * onClick.
 */
public class PdfReaderAcivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Database rows for the book named by the pdf_name extra; only the first row is read, for its
     * page count.
     */
    private ArrayList<GetPdfDetails> mPdfList = new ArrayList<GetPdfDetails>();

    private CustomPagerAdapter mCustomPagerAdapter;
    private ViewPager viewPager;
    private String pdfPath = "";
    /**
     * Prefix of every page file name: book page k is stored as <pdfId>_k.pdf inside the hidden app
     * folder on external storage.
     */
    private String pdfId = "";
    private String bookName = "";
    /**
     * Folder for preview images, inside the same hidden app folder; onCreate creates it if it does
     * not exist.
     */
    private String ROOT_DIRECTORY;

    /**
     * Campaigns shown as extra pages, read from the database at start and replaced wholesale by
     * parseAndInsert; only the first two entries are ever displayed.
     */
    private ArrayList<GetAdsDetails> mAdsList = new ArrayList<GetAdsDetails>();
    private ArrayList<Integer> mAdPositionList = new ArrayList<Integer>();

    private SharedPreferences mSharedPref;
    private SharedPreferences.Editor edit;
    private DBHelper db;
    /**
     * Pager position of the current page, written by onPageSelected and by taps in the pager or
     * strip, and read by PdfPreviewAdapter to colour the matching thumbnail green.
     */
    private int selectedPosition;
    private RecyclerView horizontal_recycler_view;
    private PdfPreviewAdapter mPdfPreviewAdapter;
    private LinearLayoutManager horizontalLayoutManager;
    /**
     * Static, so it outlives the activity and is replaced each time onCreate runs; its first entry
     * supplies the banner ad unit id and the campaign category sent to the server.
     */
    private static ArrayList<HealthTipsDetailModel> healthTipsList = new ArrayList<HealthTipsDetailModel>();
    private ImageLoader mImageLoader;
    private DisplayImageOptions options;
    private InterstitialAd interstitial;
    private LinearLayout mLinearAds;
    /**
     * Toolbar shown and hidden together with the thumbnail strip when a page is tapped.
     */
    private LinearLayout mFrameReaderToolbar;
    /**
     * Number of book page files; stays 0 when no database row matches, which leaves both the pager
     * and the strip empty.
     */
    private int pdf_count;
    /** Connectivity as the reader opened: the pagers count the campaign pages by it, so it holds while they show. */
    private boolean mOnline;


    /**
     * Order matters here: preferences come before everything that reads them, the database lists
     * and mOnline come before the adapters that count from them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdf_reader_activity);
        mSharedPref = this.getSharedPreferences("MY_PREF_NAME", Context.MODE_PRIVATE);
        edit = mSharedPref.edit();
        db = new DBHelper(PdfReaderAcivity.this);

        // clear() empties the list object from the previous run before the database call supplies
        // a new one.
        healthTipsList.clear();
        healthTipsList = db.getHealthTipsDetailsList();

        mLinearAds = (LinearLayout) findViewById(R.id.mLinearAds);

        // The banner appears only when a health-tips row exists and its Android banner id is
        // non-empty; otherwise the ad container is taken out of the layout.
        if (healthTipsList.size() > 0 && !healthTipsList.get(0).getAds_banner_id_android().isEmpty()) {
            showBannerAd(healthTipsList.get(0).getAds_banner_id_android());
        } else {
            mLinearAds.setVisibility(View.GONE);
        }

        // Image loader for campaign thumbnails in the strip, with three worker threads at normal
        // priority and a disk cache in an Images folder under the hidden app folder; files saved
        // to disk are bounded to 480 by 320.
        mImageLoader = new ImageLoader();
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(this)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY).diskCache(new UnlimitedDiskCache(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/." + mSharedPref.getString("app_folder_path", "Medicine") + "/Images/")))
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheExtraOptions(480, 320, null).build();
        mImageLoader.init(configuration);

        // Thumbnails show the same placeholder drawable while loading, for an empty URL and on
        // failure; RGB_565 uses two bytes per pixel instead of four.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.thumb_image) //resource or drawable
                .showImageForEmptyUri(R.drawable.thumb_image) //resource or drawable
                .showImageOnFail(R.drawable.thumb_image) //resource or drawable
                .cacheOnDisk(true).considerExifParams(false)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        setStatusBarColor();

        // Campaigns already in the database; these decide the campaign pages until parseAndInsert
        // replaces them.
        mAdsList.clear();
        mAdsList = db.getPdfAdsList();
        mOnline = Utility.isOnline(PdfReaderAcivity.this);

        // A stored campaign list is reused as it is; the server is asked only when the table is
        // empty and the device is online.
        if (mAdsList.size() == 0 && Utility.isOnline(PdfReaderAcivity.this)) {
            downloadCampaigns();
        }

        // mkdir creates only the last folder of this path, so the hidden app folder must already
        // exist for it to succeed.
        ROOT_DIRECTORY = Environment.getExternalStorageDirectory().getAbsolutePath() + "/." + mSharedPref.getString("app_folder_path", "Medicine") + "/PdfImage/";
        final File rootDirectory = new File(ROOT_DIRECTORY);
        if (!rootDirectory.exists()) {
            rootDirectory.mkdir();
        }

        LinearLayout mLinearClippingBack = (LinearLayout) findViewById(R.id.mLinearClippingBack);
        mLinearClippingBack.setOnClickListener(this);

        mFrameReaderToolbar = (LinearLayout) findViewById(R.id.mFrameReaderToolbar);
        // Theme colours apply only when one is stored; Color.parseColor throws
        // IllegalArgumentException on a string it cannot parse.
        if (!mSharedPref.getString("Theme_Color", "").equals("")) {
            mFrameReaderToolbar.setBackgroundColor(Color.parseColor(mSharedPref.getString("Theme_Color", "#ffffff")));
        }

        mPdfList.clear();
        // Without the pdf_name extra the list stays empty and pdf_count stays 0.
        if (getIntent().hasExtra("pdf_name")) {
            mPdfList = db.getPdfList(getIntent().getStringExtra("pdf_name"));
        }


        if (mPdfList.size() > 0) {
            // The count is stored as a string; Integer.parseInt throws NumberFormatException if it
            // is not a plain integer.
            pdf_count = Integer.parseInt(mPdfList.get(0).getPdf_count());
        }


        if (getIntent().hasExtra("pdf_path")) {
            pdfPath = getIntent().getStringExtra("pdf_path");
        }

        if (getIntent().hasExtra("pdf_id")) {
            pdfId = getIntent().getStringExtra("pdf_id");
        }

        if (getIntent().hasExtra("book_name")) {
            bookName = getIntent().getStringExtra("book_name");
        }

        final TextView mTxtBookName = (TextView) findViewById(R.id.mTxtBookName);
        mTxtBookName.setText(bookName);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The adapter reads mAdsList, mOnline and pdf_count whenever it runs, so all three are set
        // above before it is attached.
        mCustomPagerAdapter = new CustomPagerAdapter(this);
        viewPager.setAdapter(mCustomPagerAdapter);

        // Keeps the strip in step with swipes: while the strip is showing and has an adapter, it
        // scrolls to the new page and rebinds every item to move the highlight.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectedPosition = position;
                if (horizontal_recycler_view != null && horizontal_recycler_view.getVisibility() == View.VISIBLE) {
                    if (mPdfPreviewAdapter != null) {
                        horizontalLayoutManager.scrollToPosition(selectedPosition);
                        mPdfPreviewAdapter.notifyDataSetChanged();
                    }
                }

            }
        });

        // The strip gets a fresh PdfPreviewAdapter each time a page tap opens it.
        horizontal_recycler_view = (RecyclerView) findViewById(R.id.horizontal_recyclerView);
        horizontalLayoutManager = new LinearLayoutManager(PdfReaderAcivity.this, LinearLayoutManager.HORIZONTAL, false);
        horizontal_recycler_view.setLayoutManager(horizontalLayoutManager);
        // Each thumbnail is inset by 10 pixels on every side, so neighbours sit 20 pixels apart.
        horizontal_recycler_view.addItemDecoration(new VerticalSpaceItemDecoration(10));
        if (!mSharedPref.getString("Theme_Color_Status", "").equals("")) {
            horizontal_recycler_view.setBackgroundColor(Color.parseColor(mSharedPref.getString("Theme_Color_Status", "#ffffff")));
        }


    }


    /**
     * Applies one inset, in pixels, to the left, top, right and bottom of each item.
     */
    public class VerticalSpaceItemDecoration extends RecyclerView.ItemDecoration {

        private final int verticalSpaceHeight;

        public VerticalSpaceItemDecoration(int verticalSpaceHeight) {
            this.verticalSpaceHeight = verticalSpaceHeight;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {

            outRect.left = verticalSpaceHeight;
            outRect.top = verticalSpaceHeight;
            outRect.bottom = verticalSpaceHeight;
            outRect.right = verticalSpaceHeight;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the toolbar back control is handled; any other id falls through with no effect.
        switch (v.getId()) {
            case R.id.mLinearClippingBack:
                onBackPressed();
                break;
        }
    }


    /**
     * Builds pager pages on demand. With campaigns present and mOnline true, position 3 shows
     * campaign 0 and position 8 shows campaign 1, if there is one, each in a WebView; every other
     * position shows one PDF page file. The file index is the position for positions 0 to 2,
     * position minus 1 for positions 4 to 7, and position minus adPageCount() after that. For
     * example, with 10 pages and two campaigns, position 11 loads file 9.
     */
    public class CustomPagerAdapter extends PagerAdapter {

        private Context mContext;

        public CustomPagerAdapter(Context context) {
            mContext = context;
        }

        @Override
        public Object instantiateItem(ViewGroup collection, final int position) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            ViewGroup layout;
            // mOnline, not a fresh connectivity check, decides the layout, which keeps it in step
            // with getCount.
            if (mAdsList.size() > 0 && mOnline) {
                if (position == 3) {
                    layout = (ViewGroup) inflater.inflate(R.layout.webview_layout, collection, false);
                    WebView webview = (WebView) layout.findViewById(R.id.webview);
                    // Campaign pages load with JavaScript on and with MyWebViewClient, which keeps
                    // link navigation inside this WebView.
                    webview.getSettings().setJavaScriptEnabled(true);
                    webview.setWebViewClient(new MyWebViewClient());
                    webview.loadUrl(mAdsList.get(0).getCampaignURL());
                } else if (position == 8 && mAdsList.size() > 1) {
                    layout = (ViewGroup) inflater.inflate(R.layout.webview_layout, collection, false);
                    WebView webview = (WebView) layout.findViewById(R.id.webview);
                    webview.getSettings().setJavaScriptEnabled(true);
                    webview.setWebViewClient(new MyWebViewClient());
                    webview.loadUrl(mAdsList.get(1).getCampaignURL());
                } else {
                    layout = (ViewGroup) inflater.inflate(R.layout.pdf_item, collection, false);
                    final PDFView pdfView = (PDFView) layout.findViewById(R.id.pdfView);


                    // Before the first campaign slot, the position is the file index.
                    if (position <= 2) {
                        File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/." + mSharedPref.getString("app_folder_path", "Medicine") + "/" + pdfId + "_" + position + ".pdf");
                        pdfView.fromFile(f).load();
                    } else if (position >= 4 && position <= 7) {
                        File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/." + mSharedPref.getString("app_folder_path", "Medicine") + "/" + pdfId + "_" + (position - 1) + ".pdf");
                        pdfView.fromFile(f).load();
                    } else {
                        File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/." + mSharedPref.getString("app_folder_path", "Medicine") + "/" + pdfId + "_" + (position - adPageCount()) + ".pdf");
                        pdfView.fromFile(f).load();
                    }

                    // A tap toggles the strip and the toolbar together, using the strip's
                    // visibility as the state. When the strip is hidden, both slide in and the
                    // strip gets a new adapter scrolled to this page; otherwise both slide out.
                    pdfView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (horizontal_recycler_view != null && horizontal_recycler_view.getVisibility() == View.GONE) {
                                if (!mSharedPref.getString("Theme_Color_Status", "").equals("")) {
                                    horizontal_recycler_view.setBackgroundColor(Color.parseColor(mSharedPref.getString("Theme_Color_Status", "#ffffff")));
                                }

                                // Set before the adapter is built so that the tapped page is the
                                // one highlighted.
                                selectedPosition = position;
                                // A new adapter rebuilds the thumbnails from the current mAdsList
                                // and selectedPosition.
                                mPdfPreviewAdapter = new PdfPreviewAdapter();
                                horizontal_recycler_view.setAdapter(mPdfPreviewAdapter);
                                final Animation anim = AnimationUtils.loadAnimation(PdfReaderAcivity.this, R.anim.slide_in_up);
                                horizontal_recycler_view.setVisibility(View.VISIBLE);
                                horizontal_recycler_view.startAnimation(anim);

                                horizontalLayoutManager.scrollToPosition(selectedPosition);

                                final Animation animHeader = AnimationUtils.loadAnimation(PdfReaderAcivity.this, R.anim.top_to_bottom_reader);
                                mFrameReaderToolbar.setVisibility(View.VISIBLE);
                                mFrameReaderToolbar.setAnimation(animHeader);
                            } else {
                                // Clearing the field stops onPageSelected and parseAndInsert from
                                // refreshing the hidden strip.
                                mPdfPreviewAdapter = null;
                                final Animation anim = AnimationUtils.loadAnimation(PdfReaderAcivity.this, R.anim.slide_out_down);
                                horizontal_recycler_view.startAnimation(anim);
                                horizontal_recycler_view.setVisibility(View.GONE);

                                final Animation animHeader = AnimationUtils.loadAnimation(PdfReaderAcivity.this, R.anim.bottom_to_top_header);
                                mFrameReaderToolbar.setAnimation(animHeader);
                                mFrameReaderToolbar.setVisibility(View.GONE);

                            }
                        }
                    });

                }
            } else {
                // Without campaign pages, each position maps straight to file
                // <pdfId>_<position>.pdf.
                layout = (ViewGroup) inflater.inflate(R.layout.pdf_item, collection, false);
                final PDFView pdfView = (PDFView) layout.findViewById(R.id.pdfView);

                File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/." + mSharedPref.getString("app_folder_path", "Medicine") + "/" + pdfId + "_" + position + ".pdf");
                pdfView.fromFile(f).load();

                // Same toggle as in the campaign layout; here the strip uses selectedPosition as
                // onPageSelected last set it and is not scrolled to this page.
                pdfView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (horizontal_recycler_view != null && horizontal_recycler_view.getVisibility() == View.GONE) {
                            if (!mSharedPref.getString("Theme_Color_Status", "").equals("")) {
                                horizontal_recycler_view.setBackgroundColor(Color.parseColor(mSharedPref.getString("Theme_Color_Status", "#ffffff")));
                            }

                            mPdfPreviewAdapter = new PdfPreviewAdapter();
                            horizontal_recycler_view.setAdapter(mPdfPreviewAdapter);
                            final Animation anim = AnimationUtils.loadAnimation(PdfReaderAcivity.this, R.anim.slide_in_up);
                            horizontal_recycler_view.setVisibility(View.VISIBLE);
                            horizontal_recycler_view.startAnimation(anim);

                            final Animation animHeader = AnimationUtils.loadAnimation(PdfReaderAcivity.this, R.anim.top_to_bottom_reader);
                            mFrameReaderToolbar.setVisibility(View.VISIBLE);
                            mFrameReaderToolbar.setAnimation(animHeader);
                        } else {
                            mPdfPreviewAdapter = null;
                            final Animation anim = AnimationUtils.loadAnimation(PdfReaderAcivity.this, R.anim.slide_out_down);
                            horizontal_recycler_view.startAnimation(anim);
                            horizontal_recycler_view.setVisibility(View.GONE);

                            final Animation animHeader = AnimationUtils.loadAnimation(PdfReaderAcivity.this, R.anim.bottom_to_top_header);
                            mFrameReaderToolbar.setAnimation(animHeader);
                            mFrameReaderToolbar.setVisibility(View.GONE);
                        }
                    }
                });
            }
            // The inflated page is added to the pager and returned as its key, which
            // isViewFromObject compares by identity.
            collection.addView(layout);
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            // Pages are removed when the pager drops them, so returning to a page inflates it
            // again and reloads its file.
            collection.removeView((View) view);
        }

        @Override
        public int getCount() {
            // Counts extra pages only for the campaign slots the book reaches: 5 pages with two
            // campaigns give 5 + 1 = 6 positions, and 10 pages give 12.
            if (mAdsList.size() > 0 && mOnline) {
                return pdf_count + adPageCount();
            } else {
                return pdf_count;
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }

    }

    /**
     * Returning false from shouldOverrideUrlLoading lets the WebView load every link itself
     * instead of handing it to another app.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }


    }

    /**
     * Colours the status bar from Theme_Color_Status, or a fixed default colour when none is
     * stored. Lollipop and later use the window, KitKat uses KitkatTintColor, and older versions
     * are left unchanged.
     */
    private void setStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // The window must draw system bar backgrounds for setStatusBarColor to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(mSharedPref.getString("Theme_Color_Status", "#E6006600")));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            KitkatTintColor tintManager = new KitkatTintColor(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(Color.parseColor(mSharedPref.getString("Theme_Color_Status", "#E6006600")));
        }
    }

    /**
     * Fetches the campaign list on a background thread; back on the main thread, a non-empty body
     * goes to parseAndInsert, which starts a second task to parse it.
     */
    private void downloadCampaigns() {

        new AsyncTask<String, Void, String>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... params) {
                return getMenuFromServer(params[0]);

            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);

                // getMenuFromServer returns an empty string after any exception, so a failed
                // request ends here without parsing.
                if (result != null && !result.isEmpty()) {
                    parseAndInsert(result);
                }

            }

        }.execute("http://campaigns.example/bible-app/site/webservice/api/getcampaignList.json");
    }

    /**
     * Blocking network call, made off the main thread by downloadCampaigns. It posts the first
     * health-tips row's campaign category id as a form field and returns the response body as
     * text. Any exception, including one from an empty health-tips list, is logged and yields an
     * empty string. A response without content yields a fixed message that is not JSON, so
     * parseAndInsert fails to parse it and the campaign list stays empty.
     */
    public String getMenuFromServer(String url) {
        String result = "";
        InputStream isr = null;
        try {

            final DefaultHttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(url);
            List pairs = new ArrayList();
            pairs.add(new BasicNameValuePair("campaignCategory", healthTipsList.get(0).getApp_Campaigns_CategoryID()));
            post.setEntity(new UrlEncodedFormEntity(pairs));

            final HttpResponse response = client.execute(post);
            isr = response.getEntity().getContent();
            if (isr != null) {
                result = convertInputStreamToString(isr);
            } else {
                result = "Did not work!";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Reads the whole stream with Commons IO, using the platform default charset.
     */
    private static String convertInputStreamToString(InputStream inputStream)
            throws Exception {
        return IOUtils.toString(inputStream);
    }

    /** The campaign pages at 3 and 8 that the book reaches: 3 of its pages come before the first, 7 before the second. */
    private int adPageCount() {
        // For example, 5 pages with three campaigns give min(3, 1) = 1, and 2 pages give 0
        // whatever the campaign count.
        return Math.min(mAdsList.size(), pdf_count >= 7 ? 2 : pdf_count >= 3 ? 1 : 0);
    }

    private void calculateRandomAdPage() {
        mAdPositionList.clear();

        Random rng = new Random();
        int adCount;
        if (mAdsList.size() > 2) {
            adCount = 2;
        } else {
            adCount = mAdsList.size();
        }

        Set<Integer> generated = new LinkedHashSet<Integer>();
        int totalPage = pdf_count + mAdsList.size();

        for (int i = 0; i < adCount; i++) {
            // generate your random number here
            Integer next = rng.nextInt((totalPage - 2) - 2 + 1) + 2;
            if (generated.contains(next)) {
                // rerun your random generator

                for (int j = 0; j < mAdsList.size(); j++) {
                    next = rng.nextInt((totalPage - 2) - 2 + 1) + 2;
                    if (!generated.contains(next)) {
                        generated.add(next);
                        break;
                    }
                }
            } else {
                generated.add(next);
            }
        }

        Iterator<Integer> iter = generated.iterator();
        while (iter.hasNext()) {
            mAdPositionList.add(iter.next());
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Creates the banner in code: SMART_BANNER when the screen_type resource is "1", otherwise
     * LEADERBOARD in landscape and FULL_BANNER in portrait or any other orientation. The ad
     * request is always sent; the container is shown only if the device is online at this moment.
     */
    private void showBannerAd(String adID) {
        AdView mAdView = new AdView(PdfReaderAcivity.this);
        if (getResources().getString(R.string.screen_type).equalsIgnoreCase("1")) {
            mAdView.setAdSize(AdSize.SMART_BANNER);
        } else {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                mAdView.setAdSize(AdSize.FULL_BANNER);
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mAdView.setAdSize(AdSize.LEADERBOARD);
            } else {
                mAdView.setAdSize(AdSize.FULL_BANNER);
            }
        }
        mAdView.setAdUnitId(adID);
        // Any earlier banner is removed so the container holds only this one.
        mLinearAds.removeAllViews();
        mLinearAds.addView(mAdView);

        AdRequest adRequest = new AdRequest.Builder().build();

        mAdView.loadAd(adRequest);
        if (Utility.isOnline(PdfReaderAcivity.this)) {
            mLinearAds.setVisibility(View.VISIBLE);
        } else {
            mLinearAds.setVisibility(View.GONE);
        }
    }

    /**
     * Parses the campaign JSON off the main thread and stores the campaigns in the database. Then,
     * on the main thread, it makes the parsed list the activity's campaign list and refreshes both
     * adapters.
     */
    private void parseAndInsert(final String result) {
        new AsyncTask<String, Void, Void>() {
            // parsed into the task's own list: the pagers read the activity's, which is swapped on the main thread
            private ArrayList<GetAdsDetails> mAdsList = new ArrayList<GetAdsDetails>();

            @Override
            protected Void doInBackground(String... params) {
                try {
                    final JSONObject rootObject = new JSONObject(params[0]);
                    final JSONObject mQuestionObj = rootObject.getJSONObject("articleDetails");


                    // The articleDetails object must hold one campaign under each key "1" to "n",
                    // where n is its size; a missing key throws and ends parsing.
                    for (int i = 1; i <= mQuestionObj.length(); i++) {
                        final JSONObject campaignObject = mQuestionObj.getJSONObject(i + "");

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

                        // A field that is absent or JSON null stays an empty string, so every
                        // GetAdsDetails built here has all ten fields non-null.
                        if (!campaignObject.isNull("campaignId")) {
                            campaignId = campaignObject.getString("campaignId");
                        }
                        if (!campaignObject.isNull("campaignType")) {
                            campaignType = campaignObject.getString("campaignType");
                        }
                        if (!campaignObject.isNull("campaignCategory")) {
                            campaignCategory = campaignObject.getString("campaignCategory");
                        }
                        if (!campaignObject.isNull("campaignTitle")) {
                            campaignTitle = campaignObject.getString("campaignTitle");
                        }
                        if (!campaignObject.isNull("campaignSearchkey")) {
                            campaignSearchkey = campaignObject.getString("campaignSearchkey");
                        }
                        if (!campaignObject.isNull("campaignVideoThumbUrl")) {
                            campaignVideoThumbUrl = campaignObject.getString("campaignVideoThumbUrl");
                        }
                        if (!campaignObject.isNull("campaignURL")) {
                            campaignURL = campaignObject.getString("campaignURL");
                        }
                        if (!campaignObject.isNull("categoryFor")) {
                            categoryFor = campaignObject.getString("categoryFor");
                        }
                        if (!campaignObject.isNull("categoryTitle")) {
                            categoryTitle = campaignObject.getString("categoryTitle");
                        }
                        if (!campaignObject.isNull("categoryUrl")) {
                            categoryUrl = campaignObject.getString("categoryUrl");
                        }

                        final GetAdsDetails getAdsDetails = new GetAdsDetails();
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

                        mAdsList.add(getAdsDetails);
                    }

                    // The database write happens only after the whole object parsed; an exception
                    // earlier leaves the entries read so far in the list, with none of them
                    // stored.
                    if (mAdsList.size() > 0) {
                        db.insertPDFAdsDetails(mAdsList);

                        Random rng = new Random();
                        int adCount;
                        if (mAdsList.size() > 2) {
                            adCount = 2;
                        } else {
                            adCount = mAdsList.size();
                        }

                        Set<Integer> generated = new LinkedHashSet<Integer>();


                        for (int i = 0; i < adCount; i++) {
                            // generate your random number here
                            Integer next = rng.nextInt((pdf_count - 2) - pdf_count + 2 + 1) + pdf_count + 2;
                            generated.add(next);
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
                // The list is assigned even when empty, but the adapters refresh only when
                // campaigns arrived; their counts still depend on mOnline as set in onCreate.
                PdfReaderAcivity.this.mAdsList = mAdsList;
                if (mAdsList.size() > 0) {
                    mCustomPagerAdapter.notifyDataSetChanged();
                    if (mPdfPreviewAdapter != null) {
                        mPdfPreviewAdapter.notifyDataSetChanged();
                    }
                }

            }
        }.execute(result);

    }


    /**
     * One strip item per pager position, using the same mapping as CustomPagerAdapter, so a tap
     * can pass its own position straight to setCurrentItem.
     */
    public class PdfPreviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(PdfReaderAcivity.this).inflate(R.layout.pdf_preview_item, null);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            // Labels are 1-based pager positions, so campaign slots take a number too.
            viewHolder.txtPageNumber.setText("" + (position + 1));

            // The current page is marked green and the rest black; the notifyDataSetChanged call
            // after each tap rebinds every item to move the mark.
            if (selectedPosition == position) {
                holder.itemView.setBackgroundColor(Color.GREEN);
            } else {
                holder.itemView.setBackgroundColor(Color.BLACK);
            }

            if (mAdsList.size() > 0 && mOnline) {
                if (position == 3) {
                    viewHolder.pdfView.setVisibility(View.GONE);
                    viewHolder.imgAds.setVisibility(View.VISIBLE);
                    viewHolder.mTxtAdTitle.setVisibility(View.VISIBLE);
                    viewHolder.linearImageParent.setVisibility(View.VISIBLE);

                    try {
                        // The campaign image replaces the PDF preview; the second argument joins
                        // the campaign id and category with an underscore.
                        mImageLoader.displayImage(mAdsList.get(0).getCampaignVideoThumbUrl(), mAdsList.get(0).getCampaignId() + "_" + mAdsList.get(0).getCampaignCategory(), viewHolder.imgAds, options);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    viewHolder.mTxtAdTitle.setText(mAdsList.get(0).getCampaignTitle());
                    // Tapping a campaign thumbnail scrolls the pager smoothly to that slot.
                    viewHolder.frameImgParent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            viewPager.setCurrentItem(position, true);
                            selectedPosition = position;
                            notifyDataSetChanged();
                        }
                    });
                } else if (position == 8 && mAdsList.size() > 1) {
                    viewHolder.pdfView.setVisibility(View.GONE);
                    viewHolder.imgAds.setVisibility(View.VISIBLE);
                    viewHolder.mTxtAdTitle.setVisibility(View.VISIBLE);
                    viewHolder.linearImageParent.setVisibility(View.VISIBLE);
                    mImageLoader.displayImage(mAdsList.get(1).getCampaignVideoThumbUrl(), mAdsList.get(1).getCampaignId() + "_" + mAdsList.get(1).getCampaignCategory(), viewHolder.imgAds, options);
                    viewHolder.mTxtAdTitle.setText(mAdsList.get(1).getCampaignTitle());
                    viewHolder.frameImgParent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            viewPager.setCurrentItem(position, true);
                            selectedPosition = position;
                            notifyDataSetChanged();
                        }
                    });
                } else if (position <= 2) {
                    // Each page thumbnail loads its whole PDF file into a small PDFView, with the
                    // same file index as the pager page.
                    viewHolder.pdfView.setVisibility(View.VISIBLE);
                    viewHolder.imgAds.setVisibility(View.GONE);
                    viewHolder.mTxtAdTitle.setVisibility(View.GONE);
                    viewHolder.linearImageParent.setVisibility(View.GONE);

                    File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/." + mSharedPref.getString("app_folder_path", "Medicine") + "/" + pdfId + "_" + position + ".pdf");
                    viewHolder.pdfView.fromFile(f).load();

                    viewHolder.pdfView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            viewPager.setCurrentItem(position, true);
                            selectedPosition = position;
                            notifyDataSetChanged();
                        }
                    });
                } else if (position >= 4 && position <= 7) {
                    viewHolder.pdfView.setVisibility(View.VISIBLE);
                    viewHolder.imgAds.setVisibility(View.GONE);
                    viewHolder.mTxtAdTitle.setVisibility(View.GONE);
                    viewHolder.linearImageParent.setVisibility(View.GONE);

                    // Shifted past the campaign at position 3, as in instantiateItem.
                    File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/." + mSharedPref.getString("app_folder_path", "Medicine") + "/" + pdfId + "_" + (position - 1) + ".pdf");
                    viewHolder.pdfView.fromFile(f).load();

                    viewHolder.pdfView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            viewPager.setCurrentItem(position, true);
                            selectedPosition = position;
                            notifyDataSetChanged();
                        }
                    });
                } else {
                    viewHolder.pdfView.setVisibility(View.VISIBLE);
                    viewHolder.imgAds.setVisibility(View.GONE);
                    viewHolder.mTxtAdTitle.setVisibility(View.GONE);
                    viewHolder.linearImageParent.setVisibility(View.GONE);

                    // From position 8 on, adPageCount() removes one or both campaign slots from
                    // the file index.
                    File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/." + mSharedPref.getString("app_folder_path", "Medicine") + "/" + pdfId + "_" + (position - adPageCount()) + ".pdf");
                    viewHolder.pdfView.fromFile(f).load();

                    viewHolder.pdfView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            viewPager.setCurrentItem(position, true);
                            selectedPosition = position;
                            notifyDataSetChanged();
                        }
                    });
                }
            } else {
                // Without campaign pages, each thumbnail loads the file whose index equals its
                // position.
                viewHolder.pdfView.setVisibility(View.VISIBLE);
                viewHolder.imgAds.setVisibility(View.GONE);
                viewHolder.mTxtAdTitle.setVisibility(View.GONE);
                viewHolder.linearImageParent.setVisibility(View.GONE);

                File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/." + mSharedPref.getString("app_folder_path", "Medicine") + "/" + pdfId + "_" + position + ".pdf");
                viewHolder.pdfView.fromFile(f).load();

                viewHolder.pdfView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(position, true);
                        selectedPosition = position;
                        notifyDataSetChanged();
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Mirrors CustomPagerAdapter.getCount, so every thumbnail has a pager page to jump to.
            if (mAdsList.size() > 0 && mOnline) {
                return pdf_count + adPageCount();
            } else {
                return pdf_count;
            }
        }
    }

    /**
     * Holds the views of one strip item; binding shows either pdfView or the campaign image, title
     * and their container.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private PDFView pdfView;
        private LinearLayout frameImgParent;
        private TextView mTxtAdTitle;
        private ImageView imgAds;
        private LinearLayout linearImageParent;
        private TextView txtPageNumber;

        public ViewHolder(View itemView) {
            super(itemView);
            pdfView = (PDFView) itemView.findViewById(R.id.pdfPrviewView);
            frameImgParent = (LinearLayout) itemView.findViewById(R.id.frameImgParent);
            mTxtAdTitle = (TextView) itemView.findViewById(R.id.mTxtAdTitle);
            imgAds = (ImageView) itemView.findViewById(R.id.imgAds);
            linearImageParent = (LinearLayout) itemView.findViewById(R.id.linearImageParent);
            txtPageNumber = (TextView) itemView.findViewById(R.id.txtPageNumber);
        }
    }

    /**
     * Re-applies the app brightness on every resume; from Android M on this happens only when
     * Settings.System.canWrite reports permission to change system settings.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(this)) {
                Utility.setAppBrightNess(PdfReaderAcivity.this);
            }
        } else {
            Utility.setAppBrightNess(PdfReaderAcivity.this);
        }
    }
}
