/*
 * Lists articles from the database in one of three modes chosen by the arguments, and keeps the
 * rows' flags and colours in step with the preferences. onCreateView sets up everything, including
 * the preferences and DBHelper, so refreshAdapter, refreshItem and changeColor may only be called
 * after the view has been created. mQuestionsList is the state shared by all of them:
 * loadQuestions replaces it, the scroll listener appends pages to it in the all-articles mode,
 * refreshItem updates its rows' flags, and the adapter binds from it. Rows alternate between two
 * layouts by position.
 */
package com.aldeza.recipes.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.flurry.android.FlurryAgent;
import com.aldeza.recipes.DetailedActivity;
import com.aldeza.recipes.FetchNewTipsService;
import com.aldeza.recipes.MainActivity;
import com.aldeza.recipes.R;
import com.aldeza.recipes.db.DBHelper;
import com.aldeza.recipes.model.QuestionsDetailsModel;
import com.aldeza.recipes.utils.FlurryEvent;
import com.aldeza.recipes.utils.Utility;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import de.hdodenhof.circleimageview.CircleImageView;
import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;
import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

/**
 * The home list of articles. Without arguments it pages through all articles, newest first;
 * argument "chapter_name" lists the articles found for a keyword, "book_name" those of one chapter,
 * and "position" scrolls to that row. A tap opens the article in DetailedActivity.
 */
public class DetailedFragment extends Fragment {

    /** The list's entry animation plays once after MainActivity resets this. */
    public static boolean animStrated = false;

    /**
     * The header above the list: the keyword, the chapter name or the app folder name.
     */
    public TextView mTxtQuestions;
    public ChapterAdapter mChapterAdapter;

    private RecyclerView mRecycleView;
    private GridLayoutManager mLayoutManager;
    private WaveSwipeRefreshLayout mWaveSwipeRefreshLayout;
    private TextView mTxtNoArticles;

    private SharedPreferences mSharedPref;
    private DBHelper db;
    private ImageLoader mImageLoader;
    private DisplayImageOptions options;

    /**
     * Replaced by loadQuestions and appended to by the scroll listener; the adapter reads it at
     * every bind.
     */
    private ArrayList<QuestionsDetailsModel> mQuestionsList = new ArrayList<>();
    private String mKeyword;
    private String mBookName;
    /**
     * Rows read per page in the all-articles mode: 10 when screen_type is "1", otherwise 18.
     */
    private int mPageSize;

    /**
     * View types for the two row layouts; only NORMAL_VIEW is tested, so any other value selects
     * the right-hand layout.
     */
    private int NORMAL_VIEW = 1;
    private int NORMAL_VIEW_RIGHT = 5;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.detailed_layout, null);

        // Created here rather than in onCreate, so every method that reads them depends on
        // onCreateView having run.
        mSharedPref = getActivity().getSharedPreferences("MY_PREF_NAME", Context.MODE_PRIVATE);
        db = new DBHelper(getActivity());

        // The same Images/ folder that BookFragment uses for its disk cache.
        String ROOT_DIRECTORY = Environment.getExternalStorageDirectory().getAbsolutePath() + "/." + mSharedPref.getString("app_folder_path", "Medicine") + "/Images/";
        mImageLoader = new ImageLoader();
        mImageLoader.init(new ImageLoaderConfiguration.Builder(getActivity()).threadPoolSize(3).threadPriority(Thread.NORM_PRIORITY).diskCache(new UnlimitedDiskCache(new File(ROOT_DIRECTORY))).denyCacheImageMultipleSizesInMemory().diskCacheExtraOptions(480, 320, null).build());
        // default_icon stands in while loading, for an empty URL and on failure.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_icon).showImageForEmptyUri(R.drawable.default_icon).showImageOnFail(R.drawable.default_icon).cacheOnDisk(true).considerExifParams(false).bitmapConfig(Bitmap.Config.RGB_565).build();

        mPageSize = getResources().getString(R.string.screen_type).equals("1") ? 10 : 18;
        // With no arguments, both mKeyword and mBookName stay null, which selects the all-articles
        // mode.
        if (getArguments() != null) {
            mKeyword = getArguments().getString("chapter_name");
            mBookName = getArguments().getString("book_name");
        }

        mTxtQuestions = (TextView) view.findViewById(R.id.mTxtQuestions);
        // A non-empty keyword wins; otherwise a chapter name is shown, with an empty one shown as
        // "All"; otherwise the app folder name.
        if (mKeyword != null && !mKeyword.isEmpty())
            mTxtQuestions.setText(mKeyword);
        else if (mBookName != null)
            mTxtQuestions.setText(mBookName.isEmpty() ? "All" : mBookName);
        else
            mTxtQuestions.setText(mSharedPref.getString("app_folder_path", "Medicine"));
        mTxtNoArticles = (TextView) view.findViewById(R.id.txtNoVideosFound);
        mTxtNoArticles.setText("No articles found.");

        mWaveSwipeRefreshLayout = (WaveSwipeRefreshLayout) view.findViewById(R.id.main_swipe);
        mWaveSwipeRefreshLayout.setColorSchemeColors(Color.WHITE, Color.WHITE);
        mWaveSwipeRefreshLayout.setOnRefreshListener(new WaveSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The service fetches the newer articles and its "com.health.tips" broadcast
                // reaches refreshAdapter.
                if (Utility.isOnline(getActivity())) {
                    getActivity().startService(new Intent(getActivity(), FetchNewTipsService.class));
                } else {
                    // Offline, the spinner is stopped at once, since no broadcast will come to
                    // stop it.
                    mWaveSwipeRefreshLayout.setRefreshing(false);
                    ((MainActivity) getActivity()).showToast("Please check your internet connection.");
                }
            }
        });

        mRecycleView = (RecyclerView) view.findViewById(R.id.mRecycleView);
        mLayoutManager = new GridLayoutManager(getActivity(), getSpanCount());
        mRecycleView.setLayoutManager(mLayoutManager);
        mChapterAdapter = new ChapterAdapter();
        mRecycleView.setAdapter(new ScaleInAnimationAdapter(new AlphaInAnimationAdapter(mChapterAdapter)));
        mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The next page of all articles is read when the last row shows.
                if (mKeyword == null && mBookName == null && mLayoutManager.findLastVisibleItemPosition() >= mQuestionsList.size() - 1) {
                    // The offset is the number of rows already held: with 10 rows and a page size
                    // of 10, rows 10 to 19 are read.
                    List<QuestionsDetailsModel> mNextPage = db.getQuestionDetails(mQuestionsList.size(), mPageSize);
                    // An empty page means the end is reached and the list is left as it is.
                    if (mNextPage.size() > 0) {
                        mQuestionsList.addAll(mNextPage);
                        mChapterAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        // Loads at least position + 1 rows so the target row exists before scrolling: position 25
        // on a phone loads 26 rows rather than 10.
        int position = getArguments() != null ? getArguments().getInt("position", 0) : 0;
        loadQuestions(Math.max(mPageSize, position + 1));
        mRecycleView.scrollToPosition(position);

        setWaveBackgroundColor();
        changeColor();
        // The entry animation plays once; later views skip it until the flag is reset.
        if (!animStrated) {
            animStrated = true;
            mRecycleView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_up));
        }
        return view;
    }

    private void loadQuestions(int count) {
        // An empty keyword falls through to the chapter mode or the all-articles mode; count
        // applies only to the last of these.
        if (mKeyword != null && !mKeyword.isEmpty())
            mQuestionsList = db.getQuestionsSearch(mKeyword);
        else if (mBookName != null)
            mQuestionsList = db.getQuestionsByChapterName(mBookName);
        else
            mQuestionsList = db.getQuestionDetails(0, count);
        mChapterAdapter.notifyDataSetChanged();
        // An empty result shows the "No articles found." text.
        mTxtNoArticles.setVisibility(mQuestionsList.size() == 0 ? View.VISIBLE : View.GONE);
    }

    /** New articles arrived (broadcast "com.health.tips"): the list is read again. */
    public void refreshAdapter() {
        // Stops the spinner started by the pull.
        mWaveSwipeRefreshLayout.setRefreshing(false);
        // Keeps at least as many rows as were loaded: after scrolling to 30 rows, the first 30 are
        // read again, so newer articles come in without cutting the list back to one page.
        loadQuestions(Math.max(mPageSize, mQuestionsList.size()));
    }

    /** Back from an article: the bookmark and read flags of the rows are read again. */
    public void refreshItem() {
        for (QuestionsDetailsModel mQuestion : mQuestionsList) {
            // One query per row, by the article's id as a number.
            List<QuestionsDetailsModel> mFlags = db.getIsBookmarkIsReadList(Integer.parseInt(mQuestion.getQuestionsId()));
            // Rows with no flag record keep their current flags.
            if (mFlags.size() > 0) {
                mQuestion.setIsBookmark(mFlags.get(0).getIsBookmark());
                mQuestion.setIsRead(mFlags.get(0).getIsRead());
            }
        }
        mChapterAdapter.notifyDataSetChanged();
    }

    public void changeColor() {
        // Also recolours the wave, so a theme change needs only this call.
        mTxtQuestions.setTextColor(Color.parseColor(mSharedPref.getString("Theme_Color", "#006600")));
        setWaveBackgroundColor();
    }

    public void setWaveBackgroundColor() {
        mWaveSwipeRefreshLayout.setWaveColor(Color.parseColor(mSharedPref.getString("Theme_Color", "#006600")));
    }

    /**
     * Recomputes the column count for the current orientation and rebinds every row.
     */
    public void changeOrientation() {
        mLayoutManager.setSpanCount(getSpanCount());
        mChapterAdapter.notifyDataSetChanged();
    }

    /** One column on a phone; on larger screens two in landscape. */
    private int getSpanCount() {
        // For example, a screen_type other than "1" in landscape gives two columns; any portrait
        // screen gives one.
        if (!getResources().getString(R.string.screen_type).equalsIgnoreCase("1") && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            return 2;
        return 1;
    }

    private void openArticle(int position) {
        // The analytics event is sent only once SplashActivity has stored an analytics key, and
        // its session is opened and closed around the one event.
        if (!mSharedPref.getString("FLURRY_ID", "").isEmpty()) {
            new FlurryAgent.Builder().build(getActivity(), mSharedPref.getString("FLURRY_ID", ""));
            new FlurryEvent(getActivity()).flurryArticleClicked(mQuestionsList.get(position).getQuestionsName());
            FlurryAgent.onEndSession(getActivity());
        }
        Intent mIntent = new Intent(getActivity(), DetailedActivity.class);
        // Search mode passes the row index and the keyword instead of the row; the other modes
        // pass the row model, its index and origin "home", plus the chapter name in chapter mode.
        if (mKeyword != null && !mKeyword.isEmpty()) {
            mIntent.putExtra("mPosition", position).putExtra("chapter_name", mKeyword);
        } else {
            mIntent.putExtra("back_from", "home").putExtra("detaillist", mQuestionsList.get(position)).putExtra("position", position);
            if (mBookName != null)
                mIntent.putExtra("book_name", mBookName);
        }
        startActivity(mIntent);
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTxtBookName;
        private ImageView mImgBookmark;
        private ImageView mImgReadList;
        private CardView mCardView;
        private CircleImageView mImgBook;
        private MaterialRippleLayout mMaterialRippleLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            mTxtBookName = (TextView) itemView.findViewById(R.id.mTxtDetailBookName);
            mImgBookmark = (ImageView) itemView.findViewById(R.id.mImgDetailBookmark);
            mImgReadList = (ImageView) itemView.findViewById(R.id.mImgDetailReadList);
            mCardView = (CardView) itemView.findViewById(R.id.mCardViewDetail);
            mImgBook = (CircleImageView) itemView.findViewById(R.id.mImgDetailBook);
            mMaterialRippleLayout = (MaterialRippleLayout) itemView.findViewById(R.id.mRipple);
            // The row layout is shared with another list, and its delete icon is hidden here.
            itemView.findViewById(R.id.mImgDetailHistoryDelete).setVisibility(View.GONE);
        }
    }

    public class ChapterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The view type from getItemViewType picks the layout, so neighbouring rows use
            // different layouts.
            int layout = viewType == NORMAL_VIEW ? R.layout.detailed_row : R.layout.detailed_row_right;
            return new ViewHolder(LayoutInflater.from(getActivity()).inflate(layout, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            QuestionsDetailsModel mQuestion = mQuestionsList.get(position);
            viewHolder.mTxtBookName.setText(mQuestion.getQuestionsName());
            viewHolder.mTxtBookName.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), mSharedPref.getString("font_style", "")));
            // A font_size of 0 (none chosen, or Reset to Default) is the row layout's 17sp.
            viewHolder.mTxtBookName.setTextSize(TypedValue.COMPLEX_UNIT_SP, mSharedPref.getInt("font_size", 0) != 0 ? mSharedPref.getInt("font_size", 0) : 17);
            // The flags are the string "1" when set; "1".equals also treats null as unset.
            viewHolder.mImgBookmark.setVisibility("1".equals(mQuestion.getIsBookmark()) ? View.VISIBLE : View.GONE);
            viewHolder.mImgReadList.setVisibility("1".equals(mQuestion.getIsRead()) ? View.VISIBLE : View.GONE);

            // A null URL becomes "", for which lastIndexOf gives -1 and substring(0) gives "", so
            // the placeholder is shown without throwing.
            String mImageUrl = mQuestion.getImageUrl() == null ? "" : mQuestion.getImageUrl().replace(" ", "%20");
            mImageLoader.displayImage(mImageUrl, mImageUrl.substring(mImageUrl.lastIndexOf('/') + 1), viewHolder.mImgBook, options);

            // Night mode uses white text on a black card; otherwise the card is white and the text
            // takes Txt_Color, or #424242 when that is unset.
            if (mSharedPref.getBoolean("night_mode", false)) {
                viewHolder.mTxtBookName.setTextColor(Color.WHITE);
                viewHolder.mCardView.setCardBackgroundColor(Color.BLACK);
            } else {
                viewHolder.mCardView.setCardBackgroundColor(Color.WHITE);
                viewHolder.mTxtBookName.setTextColor(Color.parseColor(mSharedPref.getString("Txt_Color", "").isEmpty() ? "#424242" : mSharedPref.getString("Txt_Color", "")));
            }
            // The image border and the ripple both follow the theme colour.
            viewHolder.mImgBook.setBorderColor(Color.parseColor(mSharedPref.getString("Theme_Color", "#006600")));
            viewHolder.mMaterialRippleLayout.setRippleColor(Color.parseColor(mSharedPref.getString("Theme_Color", "#006600")));
            viewHolder.mMaterialRippleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the one captured at this bind and indexes mQuestionsList in
                    // openArticle.
                    openArticle(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mQuestionsList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Even rows use detailed_row and odd rows use detailed_row_right: row 0 is left, row 1
            // right, row 2 left.
            return position % 2 == 0 ? NORMAL_VIEW : NORMAL_VIEW_RIGHT;
        }
    }
}
