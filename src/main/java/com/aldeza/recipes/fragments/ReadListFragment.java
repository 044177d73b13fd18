/*
 * Shows the user's read list as a grid of cards. onCreateView inflates the layout and hands it to
 * init, which reads shared preferences and sets up an image loader that caches to disk under
 * external storage. init then loads the read list from DBHelper, picks a column count from the
 * screen_type string and the orientation, and attaches ChapterAdapter wrapped in alpha and scale
 * animation adapters. ChapterAdapter binds each row from the shared mQuestionsList field, styling
 * it from preferences, and its delete button writes the change to the database and reloads that
 * same list.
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

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

/*
 * <p>
 * This class used for displaying the user read list and its functionality.
 * </p>
 */
public class ReadListFragment extends Fragment {

    /**
     * Preferences supply the folder name, theme color, font style and size, night mode flag and
     * text color read across init and onBindViewHolder.
     */
    private SharedPreferences mSharedPref;
    private SharedPreferences.Editor edit;
    private DBHelper db;
    private DisplayImageOptions options;
    private ImageLoader mImageLoader;
    /**
     * Built once in init and used as the image loader's disk cache directory.
     */
    private String ROOT_DIRECTORY;
    // Creating an ArrayList
    private ArrayList<QuestionsDetailsModel> mQuestionsList = new ArrayList<QuestionsDetailsModel>();
    /**
     * Overwritten on every bind with the image rows for the question being bound, so between binds
     * it holds only the last bound row's images.
     */
    private ArrayList<QuestionsDetailsModel> mQuestionsImageList = new ArrayList<QuestionsDetailsModel>();
    private RecyclerView mRecycleBookGrid;
    private TextView mTxtNoReadList;
    /**
     * Public so that changeOrientation and the delete handler can refresh it; it is created in
     * init, so it is null until onCreateView has run.
     */
    public ChapterAdapter mChapterAdapter;
    private GridLayoutManager mLayoutManager;
    /**
     * View type codes returned by getItemViewType: NORMAL_VIEW selects detailed_row, and any other
     * value, such as NORMAL_VIEW_RIGHT (5), selects detailed_row_right.
     */
    private int NORMAL_VIEW = 1;
    private int NORMAL_VIEW_RIGHT = 5;

    public ReadListFragment(){
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Create a new view, from the readlist_layout.
        View mReadListView = inflater.inflate(R.layout.readlist_layout,null);
        // init needs the inflated root to find the RecyclerView and the empty-list message, so it
        // must run before the view is returned.
        init(mReadListView);
        return mReadListView;
    }

    private void init(View mReadListView) {
        //Initialize the shared preference
        mSharedPref = getActivity().getSharedPreferences("MY_PREF_NAME", Context.MODE_PRIVATE);
        edit = mSharedPref.edit();
        //Get the folder name
        ROOT_DIRECTORY = Environment.getExternalStorageDirectory().getAbsolutePath() + "/."+mSharedPref.getString("app_folder_path", "Medicine")+"/Images/";
        //Initialize the default image loader
        mImageLoader = new ImageLoader();
        // The loader caches to ROOT_DIRECTORY with no size limit, runs three normal-priority
        // threads, keeps one size per image in memory and caps disk-cached images at 480 by 320.
        // With the default folder name "Medicine" the cache path ends in "/.Medicine/Images/".
        mImageLoader.init(new ImageLoaderConfiguration.Builder(getActivity())
                .threadPoolSize(3).threadPriority(Thread.NORM_PRIORITY)
                .diskCache(new UnlimitedDiskCache(new File(ROOT_DIRECTORY))).denyCacheImageMultipleSizesInMemory()
                .diskCacheExtraOptions(480, 320, null).build());
        //Initialize the image options
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_icon).showImageForEmptyUri(R.drawable.default_icon)
                .showImageOnFail(R.drawable.default_icon).cacheOnDisk(true).considerExifParams(false).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        //Initialize the db
        db=new DBHelper(getActivity());
        //Clear the questionList
        mQuestionsList.clear();
        // Get the questionsDetails that exists in readList
        mQuestionsList = db.getReadList();
        //Initialize the views
        mRecycleBookGrid=(RecyclerView) mReadListView.findViewById(R.id.mRecycleView);
        //Set the orientation based on the screen type
        if(getActivity().getResources().getString(R.string.screen_type).equalsIgnoreCase("1")){
            // Column rules: screen_type "1" always gets one column, "2" gets one in portrait and
            // two in landscape, and any other value gets two.
            mLayoutManager=new GridLayoutManager(getActivity(),1);
        }else if(getActivity().getResources().getString(R.string.screen_type).equalsIgnoreCase("2")){
            if(getActivity().getResources().getConfiguration().orientation== Configuration.ORIENTATION_PORTRAIT) {
                mLayoutManager=new GridLayoutManager(getActivity(),1);
            }else{
                mLayoutManager=new GridLayoutManager(getActivity(),2);
            }
        }else{
            mLayoutManager=new GridLayoutManager(getActivity(),2);
        }
        //RecyclerView Layout Orientation
        mRecycleBookGrid.setLayoutManager(mLayoutManager);
        //Adapter for RecyclerView
        mChapterAdapter=new ChapterAdapter();
        //Animation for RecyclerView
        AlphaInAnimationAdapter alphaAdapter=new AlphaInAnimationAdapter(mChapterAdapter);
        //Set the adapter to RecyclerView
        mRecycleBookGrid.setAdapter(new ScaleInAnimationAdapter(alphaAdapter));
        //Initialize the views
        mTxtNoReadList=(TextView) mReadListView.findViewById(R.id.mTxtNoReadList);
        //Shows no readlist message
        if(mQuestionsList.size()==0){
            // Only the empty case is handled here; a non-empty list keeps whatever visibility the
            // layout declares for the grid and the message.
            mRecycleBookGrid.setVisibility(View.GONE);
            mTxtNoReadList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only screen_type "2" switches column count with orientation, so for any other value nothing
     * is done. It uses mRecycleBookGrid and mChapterAdapter, so it may only be called after init
     * has run.
     */
    public void changeOrientation() {
        if(getActivity().getResources().getString(R.string.screen_type).equalsIgnoreCase("2")){
            if(getActivity().getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT) {
                mLayoutManager=new GridLayoutManager(getActivity(),1);
            }else{
                mLayoutManager=new GridLayoutManager(getActivity(),2);
            }
            mRecycleBookGrid.setLayoutManager(mLayoutManager);
            // Rebinding every row applies the new span count to cards already on screen.
            mChapterAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Both row layouts are inflated into this same holder, so each must contain every id looked up
     * here. The constructor calls methods on the delete icon and the book image, so a missing id
     * there throws a NullPointerException.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {


        private TextView mTxtBookName;
        private CardView mCardView;
        private MaterialRippleLayout mMaterialRippleLayout;
        private ImageView mImgBookmark,mImgReadList,mImgHistoryDelete;
        private CircleImageView mImgBook;

        public ViewHolder(View itemView) {
            super(itemView);
            mTxtBookName=(TextView) itemView.findViewById(R.id.mTxtDetailBookName);
            mImgBookmark=(ImageView) itemView.findViewById(R.id.mImgDetailBookmark);
            mCardView=(CardView) itemView.findViewById(R.id.mCardViewDetail);
            mImgBook=(CircleImageView) itemView.findViewById(R.id.mImgDetailBook);
            mImgReadList=(ImageView) itemView.findViewById(R.id.mImgDetailReadList);
            mImgHistoryDelete=(ImageView) itemView.findViewById(R.id.mImgDetailHistoryDelete);
            mImgHistoryDelete.setColorFilter(Color.RED);
            mMaterialRippleLayout=(MaterialRippleLayout) itemView.findViewById(R.id.mRipple);
            // The border follows Theme_Color, falling back to "#333366". Color.parseColor throws
            // IllegalArgumentException if the stored string is not a valid color.
            mImgBook.setBorderColor(Color.parseColor(mSharedPref.getString("Theme_Color", "#333366")));
        }
    }

    /**
     * Row data comes from the enclosing fragment's mQuestionsList, so any reassignment of that
     * field, as the delete handler does, changes what this adapter shows.
     */
    public class ChapterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder=null;
            //Check the viewtype
            if(viewType==NORMAL_VIEW){
                View mLayoutview=LayoutInflater.from(getActivity()).inflate(R.layout.detailed_row,null);
                holder=new ViewHolder(mLayoutview);
            }else {
                View mLayoutview=LayoutInflater.from(getActivity()).inflate(R.layout.detailed_row_right,null);
                holder=new ViewHolder(mLayoutview);
            }
            return holder;
        }


        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final ViewHolder mViewHolder=(ViewHolder) holder;
            // Each bind also queries the database for the row's images.
            mViewHolder.mTxtBookName.setText(mQuestionsList.get(position).getQuestionsName());
            //Get the images based on questionID from the db
            mQuestionsImageList=db.getQuestionDetailsImages(mQuestionsList.get(position).getQuestionsId());
            if(mQuestionsImageList.size()>0) {
                //Get the file name from the image url
                int indexOf=mQuestionsImageList.get(0).getImageUrl().replace(" ", "%20").replace("'","\\'").lastIndexOf('/');
                String filepathExtension="";
                filepathExtension=mQuestionsImageList.get(0).getImageUrl().replace(" ", "%20").substring(indexOf+1);
                // A question whose first image has an empty URL shows no picture.
                if(!mQuestionsImageList.get(0).getImageUrl().isEmpty()) {
                    mViewHolder.mImgBook.setVisibility(View.VISIBLE);
                    //Display the image
                    mImageLoader.displayImage(mQuestionsImageList.get(0).getImageUrl(), filepathExtension, mViewHolder.mImgBook, options, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            // A failed download hides the image rather than leaving the fail
                            // placeholder from options visible.
                            mViewHolder.mImgBook.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                            mViewHolder.mImgBook.setVisibility(View.VISIBLE);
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
                    mViewHolder.mImgBook.setVisibility(View.GONE);
                }
            }
            //Set the custom font style for TextView
            mViewHolder.mTxtBookName.setTypeface(Typeface.createFromAsset(getActivity().getApplicationContext().getAssets(), mSharedPref.getString("font_style","")));

            // A stored font_size of 0 means no user choice: 17sp for screen_type "1" and 18sp
            // otherwise. Any nonzero value is applied directly, so the default of 15 in the second
            // read is never reached.
            if(mSharedPref.getInt("font_size", 0)==0){
                if(getActivity().getResources().getString(R.string.screen_type).equalsIgnoreCase("1")){
                    mViewHolder.mTxtBookName.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
                }else {
                    mViewHolder.mTxtBookName.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
                }
            }else if(mSharedPref.getInt("font_size", 0)!=0){
                mViewHolder.mTxtBookName.setTextSize(TypedValue.COMPLEX_UNIT_SP,mSharedPref.getInt("font_size", 15));
            }

            //Night mode Fontcolor
            if(mSharedPref.getBoolean("night_mode",false)==true){
                // Night mode forces white text on a black card. Otherwise the card is white and
                // the text uses Txt_Color when it is non-empty, or #424242 when it is empty.
                mViewHolder.mTxtBookName.setTextColor(Color.parseColor("#ffffff"));
                mViewHolder.mCardView.setCardBackgroundColor(Color.parseColor("#000000"));
            }else{
                mViewHolder.mCardView.setCardBackgroundColor(Color.WHITE);
                if(!mSharedPref.getString("Txt_Color", "").equals("")){
                    mViewHolder.mTxtBookName.setTextColor(Color.parseColor(mSharedPref.getString("Txt_Color", "#000000")));
                }else{
                    mViewHolder.mTxtBookName.setTextColor(Color.parseColor("#424242"));
                }
            }
            // Both the ripple and the book border follow the same Theme_Color preference.
            mViewHolder.mMaterialRippleLayout.setRippleColor(Color.parseColor(mSharedPref.getString("Theme_Color", "#333366")));
            mViewHolder.mMaterialRippleLayout.setOnClickListener(new View.OnClickListener() {
                // The bind-time position is captured and sent as "mPosition", with "from" set to
                // "readList", so DetailedActivity receives an index into the read list as it was
                // at bind time.
                @Override
                public void onClick(View view) {
                    //Navigate to detailedActivity
                    startActivity(new Intent(getActivity(), DetailedActivity.class).putExtra("mPosition", position).putExtra("from","readList"));
                    // Called right after startActivity so the slide-in and slide-out animations
                    // replace the default transition.
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            });

            // Removal copies the row's fields into a new model with IsRead set to "0" and passes
            // it to insertQuestionsDetails with "1", then reloads the list from the database
            // instead of removing the item locally.
            mViewHolder.mImgHistoryDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //Remove the readlist
                    ((MainActivity)getActivity()).showToast("Read List Item deleted Successfully!!!");
                    ArrayList<QuestionsDetailsModel> mQuestionDetailList = new ArrayList<QuestionsDetailsModel>();
                    QuestionsDetailsModel mQuestionsDetailsModel=new QuestionsDetailsModel();
                    mQuestionsDetailsModel.setQuestionsId(mQuestionsList.get(position).getQuestionsId());
                    mQuestionsDetailsModel.setQuestionsName(mQuestionsList.get(position).getQuestionsName());
                    mQuestionsDetailsModel.setQuestionsOrder(mQuestionsList.get(position).getQuestionsOrder());
                    mQuestionsDetailsModel.setQuestionsBookname(mQuestionsList.get(position).getQuestionsBookname());
                    mQuestionsDetailsModel.setQuestionsChaptername(mQuestionsList.get(position).getQuestionsChaptername());
                    mQuestionsDetailsModel.setQuestionsSearchKey(mQuestionsList.get(position).getQuestionsSearchKey());
                    mQuestionsDetailsModel.setIsHtml(mQuestionsList.get(position).getIsHtml());
                    mQuestionsDetailsModel.setVideoUrl(mQuestionsList.get(position).getVideoUrl());
                    mQuestionsDetailsModel.setIsBookmark(mQuestionsList.get(position).getIsBookmark());
                    mQuestionsDetailsModel.setIsRead("0");
                    mQuestionsDetailsModel.setIsHistory(mQuestionsList.get(position).getIsHistory());
                    mQuestionsDetailsModel.setImageUrl(mQuestionsList.get(position).getImageUrl());
                    mQuestionsDetailsModel.setNotificationStatus(mQuestionsList.get(position).getNotificationStatus());
                    mQuestionsDetailsModel.setContentVersion(mQuestionsList.get(position).getContentVersion());
                    mQuestionsDetailsModel.setQuestionCreated(mQuestionsList.get(position).getQuestionCreated());
                    mQuestionDetailList.add(mQuestionsDetailsModel);
                    //Insert the questionDetails into db
                    db.insertQuestionsDetails(mQuestionDetailList,"1");
                    // The old list is cleared before the field is reassigned to the fresh result
                    // from getReadList.
                    mQuestionsList.clear();
                    //Get the update readlist
                    mQuestionsList = db.getReadList();
                    //Shows no readlist message
                    if(mQuestionsList.size()==0){
                        mRecycleBookGrid.setVisibility(View.GONE);
                        mTxtNoReadList.setVisibility(View.VISIBLE);
                    }else{
                        mRecycleBookGrid.setVisibility(View.VISIBLE);
                        mTxtNoReadList.setVisibility(View.GONE);
                        mChapterAdapter.notifyDataSetChanged();
                    }

                }
            });


        }

        @Override
        public int getItemCount() {
            // The count comes from the shared field, so it follows each reload done by the delete
            // handler.
            return mQuestionsList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // On screen_type "1" rows alternate layouts: even positions such as 0 and 2 get
            // NORMAL_VIEW and odd positions get NORMAL_VIEW_RIGHT. Every other screen type uses
            // NORMAL_VIEW only.
            if(getActivity().getResources().getString(R.string.screen_type).equalsIgnoreCase("1")){
                return position % 2 == 0 ? NORMAL_VIEW : NORMAL_VIEW_RIGHT;
            }else{
                return NORMAL_VIEW;
            }
        }
    }

}
