/*
 * Shows the e-book category as a grid and turns a tapped book into one-page files for the reader.
 * onCreate reads the stored configuration record and book rows once; onCreateView builds the grid
 * and either downloads the list or shows what is stored. downloadBooks and openBook each run an
 * AsyncTask whose background half touches only the network, files and database, and whose
 * onPostExecute touches views after checking isAdded. mBookList is the state shared by showBooks
 * and the adapter: showBooks replaces it from book_details_table, and the adapter reads it at
 * every bind. ROOT_DIRECTORY holds both the image cache and the book files.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.flurry.android.FlurryAgent;
import com.aldeza.recipes.MainActivity;
import com.aldeza.recipes.PdfReaderAcivity;
import com.aldeza.recipes.R;
import com.aldeza.recipes.db.DBHelper;
import com.aldeza.recipes.model.BookModel;
import com.aldeza.recipes.model.GetPdfDetails;
import com.aldeza.recipes.model.HealthTipsDetailModel;
import com.aldeza.recipes.utils.CatLoadingView;
import com.aldeza.recipes.utils.Constants;
import com.aldeza.recipes.utils.FlurryEvent;
import com.aldeza.recipes.utils.Utility;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.multipdf.Splitter;
import com.tom_roush.pdfbox.pdmodel.PDDocument;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;
import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

/**
 * The e-books of the app's e-book category (app_ebook_categoryid), kept in book_details_table. A
 * tap downloads the book, records its length, splits it into the one-page files that
 * PdfReaderAcivity shows (<pdfId>_<n>.pdf in the app's folder) with their count, and opens it.
 */
public class BookFragment extends Fragment {

    /**
     * Reads mBookList at bind time, so showBooks replacing that field and calling
     * notifyDataSetChanged is enough to redraw the grid.
     */
    public BookAdapter mBookAdapter;

    private RecyclerView mRecycleBookGrid;
    private GridLayoutManager mLayoutManager;
    private WaveSwipeRefreshLayout mWaveSwipeRefreshLayout;
    private TextView mTxtNoBooks;
    private CatLoadingView mProgressDialog;

    private SharedPreferences mSharedPref;
    private DBHelper db;
    private ImageLoader mImageLoader;
    private DisplayImageOptions options;
    /**
     * External storage, then "/." plus the app_folder_path preference, then "/"; with the default
     * that is ".../.Medicine/". It ends in a slash because file names are appended directly.
     */
    private String ROOT_DIRECTORY;

    /**
     * Replaced wholesale from the database by showBooks and never edited in place.
     */
    private ArrayList<BookModel> mBookList = new ArrayList<>();
    /**
     * The configuration record written by SplashActivity; only element 0 is read, for the e-book
     * category id.
     */
    private ArrayList<HealthTipsDetailModel> healthTipsList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSharedPref = getActivity().getSharedPreferences("MY_PREF_NAME", Context.MODE_PRIVATE);
        // "Medicine" is used when SplashActivity has not stored an app_folder_path.
        ROOT_DIRECTORY = Environment.getExternalStorageDirectory().getAbsolutePath() + "/." + mSharedPref.getString("app_folder_path", "Medicine") + "/";
        mImageLoader = new ImageLoader();
        // A loader of this fragment's own, with three threads and an unlimited disk cache in
        // ROOT_DIRECTORY/Images/; the 480x320 extra options cap the size of the images it saves to
        // disk.
        mImageLoader.init(new ImageLoaderConfiguration.Builder(getActivity()).threadPoolSize(3).threadPriority(Thread.NORM_PRIORITY).diskCache(new UnlimitedDiskCache(new File(ROOT_DIRECTORY + "Images/"))).denyCacheImageMultipleSizesInMemory().diskCacheExtraOptions(480, 320, null).build());
        // thumb_image stands in while loading, for an empty URL and on failure; RGB_565 takes two
        // bytes per pixel instead of four.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.thumb_image).showImageForEmptyUri(R.drawable.thumb_image).showImageOnFail(R.drawable.thumb_image).cacheOnDisk(true).considerExifParams(false).bitmapConfig(Bitmap.Config.RGB_565).build();

        mProgressDialog = new CatLoadingView();
        // The user cannot dismiss it while a download or split is still running.
        mProgressDialog.setCancelable(false);
        db = new DBHelper(getActivity());
        healthTipsList = db.getHealthTipsDetailsList();
        // Read here, before the view exists, so onCreateView can decide whether a first download
        // is needed.
        mBookList = db.getBookDetails();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The article list's layout is reused: its question header is hidden and txtNoVideosFound
        // serves as the empty-list text.
        View view = inflater.inflate(R.layout.detailed_layout, null);
        view.findViewById(R.id.mFrameQuestion).setVisibility(View.GONE);
        mTxtNoBooks = (TextView) view.findViewById(R.id.txtNoVideosFound);

        mWaveSwipeRefreshLayout = (WaveSwipeRefreshLayout) view.findViewById(R.id.main_swipe);
        mWaveSwipeRefreshLayout.setColorSchemeColors(Color.WHITE, Color.WHITE);
        setWaveBackgroundColor();
        mWaveSwipeRefreshLayout.setOnRefreshListener(new WaveSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Offline, the spinner is stopped at once; otherwise it would keep turning, since
                // no task would end it.
                if (Utility.isOnline(getActivity())) {
                    // false: the pull gesture already shows progress, so no dialog is opened.
                    downloadBooks(false);
                } else {
                    mWaveSwipeRefreshLayout.setRefreshing(false);
                    ((MainActivity) getActivity()).showToast("Please check your internet connection to refresh E-Books");
                }
            }
        });

        mRecycleBookGrid = (RecyclerView) view.findViewById(R.id.mRecycleView);
        mLayoutManager = new GridLayoutManager(getActivity(), getSpanCount());
        mRecycleBookGrid.setLayoutManager(mLayoutManager);
        mBookAdapter = new BookAdapter();
        mRecycleBookGrid.setAdapter(new ScaleInAnimationAdapter(new AlphaInAnimationAdapter(mBookAdapter)));

        // Downloads only when nothing is stored and there is a connection; offline with an empty
        // table, showBooks just shows the empty-list text.
        if (mBookList.size() == 0 && Utility.isOnline(getActivity())) {
            downloadBooks(true);
        } else {
            showBooks();
        }
        return view;
    }

    private void showBooks() {
        // The whole table is read again, so rows inserted by downloadBooks appear without tracking
        // what changed.
        mBookList = db.getBookDetails();
        mBookAdapter.notifyDataSetChanged();
        mTxtNoBooks.setVisibility(mBookList.size() == 0 ? View.VISIBLE : View.GONE);
    }

    /** POSTs pdfCategoryId to EBOOKS_URL; the answer's "pdfDetails" is keyed "1".."n". */
    private void downloadBooks(final boolean showProgress) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                // isAdded guards getChildFragmentManager, which needs an attached fragment; the
                // isVisible check keeps the dialog from being shown twice.
                if (showProgress && isAdded() && !mProgressDialog.isVisible()) {
                    mProgressDialog.show(getChildFragmentManager(), "Dialog");
                }
            }

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    HttpClient httpclient = new DefaultHttpClient();
                    HttpPost httpPost = new HttpPost(Constants.EBOOKS_URL);
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    // With no stored configuration record, get(0) throws inside the try, nothing
                    // is inserted and onPostExecute simply shows the stored rows.
                    params.add(new BasicNameValuePair("pdfCategoryId", healthTipsList.get(0).getApp_ebook_categoryid()));
                    httpPost.setEntity(new UrlEncodedFormEntity(params));
                    HttpResponse httpResponse = httpclient.execute(httpPost);
                    JSONObject jsonResponse = new JSONObject(IOUtils.toString(httpResponse.getEntity().getContent()));
                    // Any other result leaves the table untouched.
                    if (jsonResponse.getString("result").equals("success")) {
                        JSONObject mBooks = jsonResponse.getJSONObject("pdfDetails");
                        List<BookModel> mDownloadedList = new ArrayList<>();
                        // Keys run from "1" to the object's length, so they must be consecutive:
                        // keys 1, 2 and 4 give length 3, getJSONObject("3") throws, and since the
                        // insert comes after the loop none of the books are stored.
                        for (int i = 1; i <= mBooks.length(); i++) {
                            JSONObject mBook = mBooks.getJSONObject(String.valueOf(i));
                            BookModel mBookModel = new BookModel();
                            mBookModel.setPdfId(mBook.getString("pdfId"));
                            mBookModel.setPdfCategoryId(mBook.getString("pdfCategoryId"));
                            mBookModel.setPdfBookName(mBook.getString("pdfBookName"));
                            mBookModel.setPdfAuthorName(mBook.getString("pdfAuthorName"));
                            mBookModel.setPdfThumbURL(mBook.getString("pdfThumbURL"));
                            mBookModel.setPdfURL(mBook.getString("pdfURL"));
                            mBookModel.setPdfLenght(mBook.getString("pdfLenght"));
                            mDownloadedList.add(mBookModel);
                        }
                        db.insertBookDetails(mDownloadedList);
                    }
                } catch (Exception e) {
                    // Every failure ends here silently; onPostExecute still runs and shows
                    // whatever is stored.
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // If the fragment is no longer attached, the result is dropped, because its views
                // and child fragment manager may already be gone.
                if (isAdded()) {
                    mWaveSwipeRefreshLayout.setRefreshing(false);
                    showBooks();
                    if (mProgressDialog.isMenuVisible()) {
                        // dismissAllowingStateLoss still closes the dialog when the activity has
                        // already saved its state.
                        mProgressDialog.dismissAllowingStateLoss();
                    }
                }
            }
        }.execute();
    }

    /**
     * Gets the book's pages into <pdfId>_<n>.pdf (once; a book whose pages are there is opened at
     * once), then opens the reader.
     */
    private void openBook(final BookModel mBook) {
        // The analytics event is sent only once SplashActivity has stored an analytics key, and
        // its session is opened and closed around the one event.
        if (!mSharedPref.getString("FLURRY_ID", "").isEmpty()) {
            new FlurryAgent.Builder().build(getActivity(), mSharedPref.getString("FLURRY_ID", ""));
            new FlurryEvent(getActivity()).flurryEBooks(mBook.getPdfBookName());
            FlurryAgent.onEndSession(getActivity());
        }
        // The last path segment of the URL, for example "a.pdf" from ".../books/a.pdf"; it keys
        // the page-count rows and is handed to the reader.
        final String mPdfName = mBook.getPdfURL().substring(mBook.getPdfURL().lastIndexOf('/') + 1);
        // The whole book is stored as <pdfId>.pdf, beside its page files.
        final File mBookFile = new File(ROOT_DIRECTORY + mBook.getPdfId() + ".pdf");
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                if (isAdded() && !mProgressDialog.isVisible()) {
                    mProgressDialog.show(getChildFragmentManager(), "Dialog");
                }
            }

            @Override
            protected Boolean doInBackground(Void... voids) {
                ArrayList<GetPdfDetails> mPdfList = db.getPdfList(mPdfName);
                // The download is skipped only when a page-count row exists and page 0 is on disk;
                // if either is missing, for example after the files were deleted, everything is
                // fetched and split again.
                if (mPdfList.size() > 0 && new File(ROOT_DIRECTORY + mBook.getPdfId() + "_0.pdf").exists()) {
                    return true;
                }
                try {
                    // Overwrites any earlier copy; a network or write failure throws, and the task
                    // returns false.
                    FileUtils.copyURLToFile(new URL(mBook.getPdfURL()), mBookFile);
                    // The byte length of the downloaded file, stored under the book's URL.
                    db.insert_EbooksFileLenght(mBook.getPdfURL(), String.valueOf(mBookFile.length()));

                    // PDFBox on Android needs its resources initialised before a document can be
                    // loaded.
                    PDFBoxResourceLoader.init(getActivity().getApplicationContext());
                    PDDocument mDocument = PDDocument.load(mBookFile);
                    // Splitter's default makes one document per page, so a 12-page book is saved
                    // as <pdfId>_0.pdf through <pdfId>_11.pdf.
                    List<PDDocument> mPages = new Splitter().split(mDocument);
                    for (int n = 0; n < mPages.size(); n++) {
                        mPages.get(n).save(new File(ROOT_DIRECTORY + mBook.getPdfId() + "_" + n + ".pdf"));
                        mPages.get(n).close();
                    }
                    mDocument.close();
                    // The page count is written only after every page has been saved, so a split
                    // that fails partway leaves no row and the next tap starts again.
                    db.insertPdfDetails(mPdfName, String.valueOf(mPages.size()));
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure, including in parsing or splitting, ends in the connection toast
                    // below.
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean mDone) {
                // Returns before touching the dialog or starting an activity, neither of which
                // works once the fragment is detached.
                if (!isAdded()) {
                    return;
                }
                if (mProgressDialog.isMenuVisible()) {
                    mProgressDialog.dismissAllowingStateLoss();
                }
                if (mDone) {
                    // The reader gets the page-file key, the full book's path, the id that
                    // prefixes its page files, and the title.
                    startActivity(new Intent(getActivity(), PdfReaderAcivity.class)
                            .putExtra("pdf_name", mPdfName)
                            .putExtra("pdf_path", mBookFile.getAbsolutePath())
                            .putExtra("pdf_id", mBook.getPdfId())
                            .putExtra("book_name", mBook.getPdfBookName()));
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    ((MainActivity) getActivity()).showToast("Please check your internet connection to download the E-Book");
                }
            }
        }.execute();
    }

    public void setWaveBackgroundColor() {
        // The default matches the theme colour SplashActivity stores on first start.
        mWaveSwipeRefreshLayout.setWaveColor(Color.parseColor(mSharedPref.getString("Theme_Color", "#006600")));
    }

    /**
     * Recomputes the column count for the current orientation and rebinds every row.
     */
    public void changeOrientation() {
        mLayoutManager.setSpanCount(getSpanCount());
        mBookAdapter.notifyDataSetChanged();
    }

    /** One column on a phone; on larger screens two in landscape. */
    private int getSpanCount() {
        // For example, a screen_type other than "1" in landscape gives two columns; any portrait
        // screen gives one.
        if (!getResources().getString(R.string.screen_type).equalsIgnoreCase("1") && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            return 2;
        return 1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTxtBookName;
        private CardView mCardView;
        private ImageView mImgBook;
        private MaterialRippleLayout mMaterialRippleLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            mTxtBookName = (TextView) itemView.findViewById(R.id.mTxtBookName);
            mCardView = (CardView) itemView.findViewById(R.id.mCardView);
            mImgBook = (ImageView) itemView.findViewById(R.id.mImgBook);
            mMaterialRippleLayout = (MaterialRippleLayout) itemView.findViewById(R.id.mRipple);
            // The row layout is shared with the video gallery: the play icon is hidden and the
            // reader icon is tinted with a fixed colour.
            itemView.findViewById(R.id.mImgPlay).setVisibility(View.GONE);
            ((ImageView) itemView.findViewById(R.id.mImgReader)).setColorFilter(Color.parseColor("#FF4000"));
        }
    }

    public class BookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.video_gallery_row, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            final BookModel mBook = mBookList.get(position);
            // Two lines: the book's name, then its author.
            viewHolder.mTxtBookName.setText(mBook.getPdfBookName() + "\n" + mBook.getPdfAuthorName());
            // The typeface is created from the asset that font_style names, on every bind;
            // SplashActivity stores a default, so the name is set.
            viewHolder.mTxtBookName.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), mSharedPref.getString("font_style", "")));
            // Spaces are escaped so the URL loads; the second argument is the file name after the
            // last '/', for example "a%20b.jpg".
            String mThumbUrl = mBook.getPdfThumbURL().replace(" ", "%20");
            mImageLoader.displayImage(mThumbUrl, mThumbUrl.substring(mThumbUrl.lastIndexOf('/') + 1), viewHolder.mImgBook, options);
            // Night mode turns the card black; otherwise it is white.
            viewHolder.mCardView.setCardBackgroundColor(mSharedPref.getBoolean("night_mode", false) ? Color.BLACK : Color.WHITE);
            viewHolder.mMaterialRippleLayout.setRippleColor(Color.parseColor(mSharedPref.getString("Theme_Color", "#006600")));
            viewHolder.mMaterialRippleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mBook is the row captured at this bind, so a recycled holder opens the book
                    // it now shows.
                    openBook(mBook);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mBookList.size();
        }
    }
}
