/*
 * Shows the user's history of questions in a RecyclerView grid, loading the rows from
 * DBHelper.getHistoryList when the view is created and again after each delete. init reads shared
 * preferences for the storage path, font, colours and theme, sets up an image loader with a disk
 * cache on external storage, and picks a column count from the screen_type resource and the
 * orientation. ChapterAdapter binds each row from mQuestionsList, fetches that row's images from
 * the database, styles the title from preferences, and wires a tap that opens DetailedActivity and
 * a delete icon that re-saves the row with its history flag set to "0". When the list is empty,
 * the grid is hidden and a "No History found." message is shown instead.
 */
package com.aldeza.recipes.fragments;

import android.app.Activity;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.aldeza.recipes.DetailedActivity;
import com.aldeza.recipes.MainActivity;
import com.aldeza.recipes.R;
import com.aldeza.recipes.db.DBHelper;
import com.aldeza.recipes.model.QuestionsDetailsModel;
import com.aldeza.recipes.utils.Utility;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

public class HistoryFragment extends Fragment {
    private RecyclerView mRecycleBookGrid;
    public ChapterAdapter mChapterAdapter;
    private TextView mTxtNoReadList;
    private GridLayoutManager mLayoutManager;
    /**
     * History rows backing the adapter; getItemCount reads its size, and the field is replaced
     * with a fresh database list in init and after each delete.
     */
    private ArrayList<QuestionsDetailsModel> mQuestionsList = new ArrayList<>();
    /**
     * Per-row image list, overwritten on every bind with the images of the row being bound, so it
     * only holds data for the most recently bound row.
     */
    private ArrayList<QuestionsDetailsModel> mQuestionsImageList = new ArrayList<>();

    private DBHelper db;
    private SharedPreferences mSharedPref;
    private SharedPreferences.Editor edit;

    /**
     * View type codes returned by getItemViewType; 1 selects detailed_row and 5 selects
     * detailed_row_right in onCreateViewHolder.
     */
    private int NORMAL_VIEW = 1;
    private int NORMAL_VIEW_RIGHT = 5;

    private ImageLoader mImageLoader;
    private DisplayImageOptions options;
    private String ROOT_DIRECTORY;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // init must run here because it looks up the RecyclerView and message TextView inside this
        // freshly inflated view.
        View view = inflater.inflate(R.layout.readlist_layout, null);
        init(view);
        return view;
    }

    private void init(View view){
        mSharedPref = getActivity().getSharedPreferences("MY_PREF_NAME", Activity.MODE_PRIVATE);
        edit = mSharedPref.edit();
        // With no stored app_folder_path this becomes the external storage path followed by
        // "/.Medicine/Images/", which is also the image loader's disk cache folder.
        ROOT_DIRECTORY = Environment.getExternalStorageDirectory().getAbsolutePath() + "/." + (mSharedPref.getString("app_folder_path", "Medicine")) + "/Images/";

        mImageLoader = new ImageLoader();
        // Configures a loader with three worker threads and an unlimited disk cache in
        // ROOT_DIRECTORY, and caps images saved to disk at 480 by 320 pixels.
        mImageLoader.init(new ImageLoaderConfiguration.Builder(getActivity())
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY)
                .diskCache(new UnlimitedDiskCache(new File(ROOT_DIRECTORY)))
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheExtraOptions(480, 320, null)
                .build());

        // The default icon stands in while loading, for an empty URI and on failure, and RGB_565
        // halves bitmap memory compared with ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_icon)
                .showImageForEmptyUri(R.drawable.default_icon)
                .showImageOnFail(R.drawable.default_icon)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        db = new DBHelper(getActivity());
        // Empties the list object held so far before the field is pointed at the list returned by
        // the database.
        mQuestionsList.clear();
        mQuestionsList = db.getHistoryList();

        mRecycleBookGrid = (RecyclerView) view.findViewById(R.id.mRecycleView);

        // When Utility.isOnline reports a connection, the grid is given a 50dp bottom margin,
        // converted to pixels for the current screen.
        if(Utility.isOnline(getActivity())){
            FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            fp.setMargins(0, 0, 0, (int) Utility.convertDpToPixel(50, getActivity()));
            mRecycleBookGrid.setLayoutParams(fp);
        }
        // Column count: screen_type "1" gives one column; "2" gives one column in portrait and two
        // in landscape; any other value gives two columns.
        if(getActivity().getResources().getString(R.string.screen_type).equalsIgnoreCase("1")){
            mLayoutManager = new GridLayoutManager(getActivity(), 1);
        } else if(getActivity().getResources().getString(R.string.screen_type).equalsIgnoreCase("2")){
            if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                mLayoutManager = new GridLayoutManager(getActivity(), 1);
            } else {
                mLayoutManager = new GridLayoutManager(getActivity(), 2);
            }
        } else{
            mLayoutManager = new GridLayoutManager(getActivity(), 2);
        }

        mRecycleBookGrid.setLayoutManager(mLayoutManager);

        mChapterAdapter = new ChapterAdapter();
        AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(mChapterAdapter);
        mRecycleBookGrid.setAdapter(new ScaleInAnimationAdapter(alphaAdapter));

        mTxtNoReadList = (TextView) view.findViewById(R.id.mTxtNoReadList);
        // Checked only once, after the adapter is set; later changes to the empty state are
        // handled by the delete handler.
        if (mQuestionsList.size() == 0) {
            mRecycleBookGrid.setVisibility(View.GONE);
            mTxtNoReadList.setVisibility(View.VISIBLE);
            mTxtNoReadList.setText("No History found.");
        }
    }

    /**
     * Binds history rows into one of two row layouts; all click handling and styling happens in
     * onBindViewHolder.
     */
    public class ChapterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            if (viewType == NORMAL_VIEW) {
                // Both layouts are wrapped by the same ViewHolder, so each must contain every view
                // id that ViewHolder looks up.
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.detailed_row, null);
                viewHolder = new ViewHolder(view);
            }else{
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.detailed_row_right, null);
                viewHolder = new ViewHolder(view);
            }
            return viewHolder;
        }

        @Override
        public int getItemViewType(int position) {
            // Only screen_type "1" alternates layouts: position 4 gives 4 % 2 == 0, so
            // NORMAL_VIEW, while position 3 gives the right-hand layout.
            if(getActivity().getResources().getString(R.string.screen_type).equalsIgnoreCase("1")){
                return (position % 2 == 0 ? NORMAL_VIEW : NORMAL_VIEW_RIGHT);
            }else{
                return NORMAL_VIEW;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final ViewHolder viewHolder = ((ViewHolder) holder);
            viewHolder.mTxtBookName.setText(mQuestionsList.get(position).getQuestionsName());

            // Makes a database call on each bind to fetch the images for this row's question id;
            // only the first image is shown.
            mQuestionsImageList = db.getQuestionDetailsImages(mQuestionsList.get(position).getQuestionsId());

            if (mQuestionsImageList.size() > 0) {
                // The file name is taken as the text after the last slash of the URL, with spaces
                // encoded as %20, and is passed to the loader together with the URL.
                final int index = mQuestionsImageList.get(0).getImageUrl().replace(" ", "%20").replace("'","\\'").lastIndexOf('/');
                final String filepathExtension = mQuestionsImageList.get(0).getImageUrl().replace(" ", "%20").substring(index + 1);

                if(!mQuestionsImageList.get(0).getImageUrl().isEmpty()) {
                    viewHolder.mImgBook.setVisibility(View.VISIBLE);
                    // The listener hides the thumbnail when loading fails and shows it again when
                    // loading completes.
                    mImageLoader.displayImage(mQuestionsImageList.get(0).getImageUrl(), filepathExtension, viewHolder.mImgBook, options, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            viewHolder.mImgBook.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            viewHolder.mImgBook.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }

                    }, new ImageLoadingProgressListener() {
                        @Override
                        public void onProgressUpdate(String imageUri, View view, int current, int total) {
                        }
                    });
                }else{
                    viewHolder.mImgBook.setVisibility(View.GONE);
                }
            }

            viewHolder.mTxtBookName.setTypeface(Typeface.createFromAsset(getActivity().getApplicationContext().getAssets(),
                    mSharedPref.getString("font_style", "")));

            // A stored size of 0, which is also what is read when no size has been saved, means
            // "use the default": 17sp on screen_type "1" and 20sp otherwise; any other stored
            // value is used as the size in sp.
            if (mSharedPref.getInt("font_size", 0) == 0) {
                if (getActivity().getResources().getString(R.string.screen_type).equalsIgnoreCase("1")) {
                    viewHolder.mTxtBookName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                } else {
                    viewHolder.mTxtBookName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                }
            } else if (mSharedPref.getInt("font_size", 0) != 0) {
                viewHolder.mTxtBookName.setTextSize(TypedValue.COMPLEX_UNIT_SP, mSharedPref.getInt("font_size", 15));
            }

            // Night mode gives white text on a black card; otherwise the card is white and the
            // text uses the stored Txt_Color, or dark grey when none is stored.
            if (mSharedPref.getBoolean("night_mode", false)) {
                viewHolder.mTxtBookName.setTextColor(Color.parseColor("#ffffff"));
                viewHolder.mCardView.setCardBackgroundColor(Color.parseColor("#000000"));
            } else {
                viewHolder.mCardView.setCardBackgroundColor(Color.parseColor("#ffffff"));
                if (!mSharedPref.getString("Txt_Color", "").equals("")) {
                    viewHolder.mTxtBookName.setTextColor(Color.parseColor(mSharedPref.getString("Txt_Color", "#000000")));
                } else {
                    viewHolder.mTxtBookName.setTextColor(Color.parseColor("#424242"));
                }
            }

            // The ripple takes the theme colour, falling back to the same default as the thumbnail
            // border in ViewHolder.
            viewHolder.mMaterialRippleLayout.setRippleColor(Color.parseColor(mSharedPref.getString("Theme_Color", "#333366")));

            viewHolder.mMaterialRippleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the adapter position and the "history" source so DetailedActivity can
                    // tell where it was opened from.
                    startActivity(new Intent(getActivity(), DetailedActivity.class).putExtra("mPosition", position).putExtra("from","history"));
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            });

            viewHolder.mImgHistoryDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainActivity) getActivity()).showToast("History Item deleted Successfully!!!");
                    // Re-save the item with its history flag cleared
                    ArrayList<QuestionsDetailsModel> mQuestionDetailList = new ArrayList<QuestionsDetailsModel>();
                    // Copies every field of the tapped row into a new model, changing only the
                    // history flag to "0", and writes it back through insertQuestionsDetails.
                    QuestionsDetailsModel mQuestionsDetailsModel = new QuestionsDetailsModel();
                    mQuestionsDetailsModel.setQuestionsId(mQuestionsList.get(position).getQuestionsId());
                    mQuestionsDetailsModel.setQuestionsName(mQuestionsList.get(position).getQuestionsName());
                    mQuestionsDetailsModel.setQuestionsOrder(mQuestionsList.get(position).getQuestionsOrder());
                    mQuestionsDetailsModel.setQuestionsBookname(mQuestionsList.get(position).getQuestionsBookname());
                    mQuestionsDetailsModel.setQuestionsChaptername(mQuestionsList.get(position).getQuestionsChaptername());
                    mQuestionsDetailsModel.setQuestionsSearchKey(mQuestionsList.get(position).getQuestionsSearchKey());
                    mQuestionsDetailsModel.setIsHtml(mQuestionsList.get(position).getIsHtml());
                    mQuestionsDetailsModel.setVideoUrl(mQuestionsList.get(position).getVideoUrl());
                    mQuestionsDetailsModel.setIsBookmark(mQuestionsList.get(position).getIsBookmark());
                    mQuestionsDetailsModel.setIsRead(mQuestionsList.get(position).getIsRead());
                    mQuestionsDetailsModel.setIsHistory("0");
                    mQuestionsDetailsModel.setImageUrl(mQuestionsList.get(position).getImageUrl());
                    mQuestionsDetailsModel.setNotificationStatus(mQuestionsList.get(position).getNotificationStatus());
                    mQuestionsDetailsModel.setContentVersion(mQuestionsList.get(position).getContentVersion());
                    mQuestionsDetailsModel.setQuestionCreated(mQuestionsList.get(position).getQuestionCreated());
                    mQuestionDetailList.add(mQuestionsDetailsModel);
                    db.insertQuestionsDetails(mQuestionDetailList, "1");

                    mQuestionsList.clear();
                    // Reloads the history so the list reflects the saved flag; an empty result
                    // swaps in the message, otherwise the grid is shown again and redrawn.
                    mQuestionsList = db.getHistoryList();
                    if (mQuestionsList.size() == 0) {
                        mRecycleBookGrid.setVisibility(View.GONE);
                        mTxtNoReadList.setVisibility(View.VISIBLE);
                        mTxtNoReadList.setText("No History found.");
                    } else {
                        mRecycleBookGrid.setVisibility(View.VISIBLE);
                        mTxtNoReadList.setVisibility(View.GONE);
                        mChapterAdapter.notifyDataSetChanged();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mQuestionsList.size();
        }
    }

    /**
     * Holds the row views for both layouts; the delete icon is always shown tinted red, while the
     * bookmark and read-list icons are always hidden in this screen.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTxtBookName;
        private ImageView mImgBookmark;
        private ImageView mImgReadList;
        private CardView mCardView;
        private CircleImageView mImgBook;
        private MaterialRippleLayout mMaterialRippleLayout;
        private ImageView mImgHistoryDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            mTxtBookName = (TextView) itemView.findViewById(R.id.mTxtDetailBookName);
            mImgBookmark = (ImageView) itemView.findViewById(R.id.mImgDetailBookmark);
            mCardView = (CardView) itemView.findViewById(R.id.mCardViewDetail);
            mImgBook = (CircleImageView) itemView.findViewById(R.id.mImgDetailBook);
            mImgReadList = (ImageView) itemView.findViewById(R.id.mImgDetailReadList);
            mImgHistoryDelete = (ImageView) itemView.findViewById(R.id.mImgDetailHistoryDelete);
            mImgHistoryDelete.setColorFilter(Color.RED);
            mImgHistoryDelete.setVisibility(View.VISIBLE);
            mMaterialRippleLayout = (MaterialRippleLayout) itemView.findViewById(R.id.mRipple);
            // Reads mSharedPref, so holders can only be created after init has loaded preferences.
            mImgBook.setBorderColor(Color.parseColor(mSharedPref.getString("Theme_Color", "#333366")));
            mImgBookmark.setVisibility(View.GONE);
            mImgReadList.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the grid for the current orientation, only when screen_type is "2": one column in
     * portrait, two in landscape. It uses mRecycleBookGrid and mChapterAdapter, so it must not be
     * called before onCreateView has run init.
     */
    public void changeOrientation(){
        if(getActivity().getResources().getString(R.string.screen_type).equalsIgnoreCase("2")){
            if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                mLayoutManager = new GridLayoutManager(getActivity(), 1);
            } else {
                mLayoutManager = new GridLayoutManager(getActivity(), 2);
            }
            mRecycleBookGrid.setLayoutManager(mLayoutManager);
            mChapterAdapter.notifyDataSetChanged();
        }
    }
}
