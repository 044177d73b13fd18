/*
 * Lists the bookmarked questions that DBHelper returns as cards in a RecyclerView, and shows a
 * text message instead of the grid when there are none. onCreateView calls init, which reads
 * shared preferences, sets up an image loader whose disk cache lives under external storage, loads
 * the list and picks a column count from the screen_type resource and the orientation.
 * ChapterAdapter reads the fields init fills (mQuestionsList, db, mImageLoader, options,
 * mSharedPref), so init must run before any row is bound. Each row takes its font, size and colors
 * from preferences. Tapping a row opens DetailedActivity, and its delete icon clears the bookmark
 * and reloads the list from the database.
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

public class BookmarkFragment extends Fragment
{
    /**
     * Replaced rather than reconfigured whenever the column count is chosen, both in init and in
     * changeOrientation.
     */
    private GridLayoutManager mLayoutManager;
    /**
     * Rows shown by the adapter; getItemCount and every bind read this field at call time, so
     * assigning a fresh list from the database is what refreshes the grid.
     */
    private ArrayList<QuestionsDetailsModel> mQuestionsList = new ArrayList<>();
    /**
     * Scratch list reassigned on every bind with the image rows of the question being bound; only
     * its first entry is used.
     */
    private ArrayList<QuestionsDetailsModel> mQuestionsImageList = new ArrayList<>();

    private RecyclerView mRecycleBookGrid;
    private DBHelper db;

    private TextView mTxtNoReadList;
    /*Preferences*/
    private SharedPreferences mSharedPref;
    private SharedPreferences.Editor edit;

    /**
     * Built in init from the app_folder_path preference; the image loader's disk cache is rooted
     * here.
     */
    private String ROOT_DIRECTORY;
    private ImageLoader mImageLoader;
    private DisplayImageOptions options;

    public ChapterAdapter mChapterAdapter;

    /**
     * View type codes returned by getItemViewType; onCreateViewHolder inflates detailed_row for
     * NORMAL_VIEW and detailed_row_right for any other value.
     */
    private int NORMAL_VIEW = 1;
    private int NORMAL_VIEW_RIGHT = 5;
    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        View view=inflater.inflate(R.layout.readlist_layout,null);
        // init looks up the grid and the message view inside the inflated layout, so it must run
        // before the view is returned.
        init(view);
        return view;
    }

    private void init(View view)
    {
        // Every preference this fragment reads (app_folder_path, Theme_Color, font_style,
        // font_size, night_mode, Txt_Color) comes from this one file.
        mSharedPref=getActivity().getSharedPreferences("MY_PREF_NAME",Context.MODE_PRIVATE);
        edit=mSharedPref.edit();

        // With the default folder name this gives the external storage path followed by
        // "/.Medicine/Images/".
        ROOT_DIRECTORY= Environment.getExternalStorageDirectory().getAbsolutePath() + "/."+mSharedPref.getString("app_folder_path","Medicine")+"/Images/";
        // A new loader is built each time the view is created, then configured with three threads,
        // an unlimited disk cache in ROOT_DIRECTORY and a 480 by 320 size limit for images saved
        // to disk.
        mImageLoader=new ImageLoader();

        // Create global configuration and initialize ImageLoader with this configuration
        mImageLoader.init(new ImageLoaderConfiguration.Builder(getActivity()).threadPoolSize(3).threadPriority(Thread.NORM_PRIORITY).diskCache(new UnlimitedDiskCache(new File(ROOT_DIRECTORY))).denyCacheImageMultipleSizesInMemory().diskCacheExtraOptions(480, 320, null).build());

        // Loading, empty-URI and failed images all show default_icon; RGB_565 stores two bytes per
        // pixel, half of what ARGB_8888 needs.
        options=new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_icon).showImageForEmptyUri(R.drawable.default_icon).showImageOnFail(R.drawable.default_icon).cacheOnDisk(true).considerExifParams(false).bitmapConfig(Bitmap.Config.RGB_565).build();

        db=new DBHelper(getActivity());
        mQuestionsList.clear();
        // The cleared list is dropped and replaced by the reference the database returns.
        mQuestionsList=db.getBookmarkList();

        mRecycleBookGrid=(RecyclerView)view.findViewById(R.id.mRecycleView);
        // Column count: screen_type "1" always gets one column, "2" gets one in portrait and two
        // in landscape, and any other value gets two.
        if (getActivity().getResources().getString(R.string.screen_type).equalsIgnoreCase("1"))
        {
            mLayoutManager=new GridLayoutManager(getActivity(),1);
        }
        else if(getActivity().getResources().getString(R.string.screen_type).equalsIgnoreCase("2"))
        {
            if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                mLayoutManager=new GridLayoutManager(getActivity(),1);
            else
                mLayoutManager=new GridLayoutManager(getActivity(),2);
        }
        else
            mLayoutManager=new GridLayoutManager(getActivity(),2);
        mRecycleBookGrid.setLayoutManager(mLayoutManager);
        mChapterAdapter=new ChapterAdapter();

        // The chapter adapter is wrapped in an alpha animation adapter, which is wrapped in a
        // scale one, so rows both fade and scale in; mChapterAdapter keeps a direct reference to
        // the inner adapter.
        AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(mChapterAdapter);
        mRecycleBookGrid.setAdapter(new ScaleInAnimationAdapter(alphaAdapter));

        mTxtNoReadList=(TextView)view.findViewById(R.id.mTxtNoReadList);
        // On an empty list the grid is removed from layout and the message takes its place; a
        // non-empty list leaves both views as the layout declares them.
        if (mQuestionsList.size()==0)
        {
            mRecycleBookGrid.setVisibility(View.GONE);
            mTxtNoReadList.setVisibility(View.VISIBLE);
            mTxtNoReadList.setText("No Bookmark found.");
        }
    }

    /**
     * Only screen_type "2" switches columns with orientation, so other screen types return
     * unchanged; for "2" a new manager with one column in portrait or two in landscape is attached
     * and the rows are rebound.
     */
    public void changeOrientation()
    {
        if (getActivity().getResources().getString(R.string.screen_type).equalsIgnoreCase("2"))
        {
            if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                mLayoutManager=new GridLayoutManager(getActivity(),1);
            else
                mLayoutManager=new GridLayoutManager(getActivity(),2);

            mRecycleBookGrid.setLayoutManager(mLayoutManager);
            mChapterAdapter.notifyDataSetChanged();
        }
    }

    /*ViewHolder Class Initialization*/
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        /*Detail Chapter Name*/
        private TextView mTxtBookName;

        /*Detail Chapter Bookmark*/
        private ImageView mImgBookmark;

        /*Detail Chapter Layout*/
        private CardView mCardView;

        /*Detail Chapter Image*/
        private CircleImageView mImgBook;

        private ImageView mImgReadList;

        private ImageView mImgHistoryDelete;

        private MaterialRippleLayout mMaterialRippleLayout;

        /*Constructor of ViewHolder*/
        public ViewHolder(View itemView)
        {
            super(itemView);
            mTxtBookName=(TextView)itemView.findViewById(R.id.mTxtDetailBookName);
            mImgBookmark=(ImageView)itemView.findViewById(R.id.mImgDetailBookmark);
            mCardView=(CardView)itemView.findViewById(R.id.mCardViewDetail);
            mImgBook=(CircleImageView)itemView.findViewById(R.id.mImgDetailBook);
            mImgReadList=(ImageView)itemView.findViewById(R.id.mImgDetailReadList);
            mImgHistoryDelete=(ImageView)itemView.findViewById(R.id.mImgDetailHistoryDelete);
            // The delete icon is tinted red for every row.
            mImgHistoryDelete.setColorFilter(Color.RED);
            mMaterialRippleLayout=(MaterialRippleLayout)itemView.findViewById(R.id.mRipple);
            // The avatar border uses the Theme_Color preference, #333366 when unset; it is set
            // once per holder, so a later change to the preference reaches only holders created
            // afterwards.
            mImgBook.setBorderColor(Color.parseColor(mSharedPref.getString("Theme_Color","#333366")));
        }
    }

    /*Adapter Initialization*/
    public class ChapterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType)
        {
            RecyclerView.ViewHolder viewHolder;
            // NORMAL_VIEW_RIGHT, or any other value that is not NORMAL_VIEW, gets the right-hand
            // layout; both layouts must contain every id ViewHolder looks up.
            if(viewType == NORMAL_VIEW){
                View view=LayoutInflater.from(getActivity()).inflate(R.layout.detailed_row,null);
                viewHolder=new ViewHolder(view);
            } else {
                View view=LayoutInflater.from(getActivity()).inflate(R.layout.detailed_row_right,null);
                viewHolder=new ViewHolder(view);
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
        {
            // The cast holds because onCreateViewHolder only creates this fragment's ViewHolder.
            final ViewHolder viewHolder=(ViewHolder)holder;

            viewHolder.mTxtBookName.setText(mQuestionsList.get(position).getQuestionsName());
            // Queries the database once per bind for this question's images.
            mQuestionsImageList=db.getQuestionDetailsImages(mQuestionsList.get(position).getQuestionsId());
            if (mQuestionsImageList.size()>0)
            {
                // The last slash is located in a copy with spaces encoded and apostrophes escaped,
                // and the tail is cut from a copy with only spaces encoded. For "pics/a b.png" the
                // encoded copy is "pics/a%20b.png", the slash sits at index 4, and substring(5)
                // gives "a%20b.png". An empty URL gives index -1 and substring(0), so it yields an
                // empty string before the emptiness check below.
                String mBookPath = (mQuestionsImageList.get(0).getImageUrl()).replace(" ", "%20").replace("'", "\\'");
                int mBookPathPos=mBookPath.lastIndexOf('/');
                String filepathExtension=(mQuestionsImageList.get(0).getImageUrl()).replace(" ","%20").substring(mBookPathPos+1);
                if (!mQuestionsImageList.get(0).getImageUrl().isEmpty())
                {
                    viewHolder.mImgBook.setVisibility(View.VISIBLE);
                    // The file name is passed as the second argument next to the URL; a failed
                    // load hides the avatar and a completed one shows it again, so a recycled
                    // holder does not keep the visibility of an earlier row.
                    mImageLoader.displayImage(mQuestionsImageList.get(0).getImageUrl(), filepathExtension, viewHolder.mImgBook, options, new ImageLoadingListener()
                    {
                        @Override
                        public void onLoadingStarted(final String imageUri, final View view)
                        {
                        }

                        @Override
                        public void onLoadingFailed(final String imageUri, final View view, final FailReason failReason)
                        {
                            viewHolder.mImgBook.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingComplete(final String imageUri, final View view, final Bitmap loadedImage)
                        {
                            viewHolder.mImgBook.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingCancelled(final String imageUri, final View view)
                        {
                        }
                    }, new ImageLoadingProgressListener()
                    {
                        @Override
                        public void onProgressUpdate(final String imageUri, final View view, final int current, final int total)
                        {
                        }
                    });
                }
                else
                {
                    // An entry with an empty URL hides the avatar without calling the loader.
                    viewHolder.mImgBook.setVisibility(View.GONE);
                }
            }

            // The typeface is loaded on every bind from the asset path stored in the font_style
            // preference.
            viewHolder.mTxtBookName.setTypeface(Typeface.createFromAsset(getActivity().getApplicationContext().getAssets(),mSharedPref.getString("font_style","")));

            // A font_size of 0 means no size was stored: screen_type "1" gets 17sp and other
            // screens get 20sp; any stored nonzero value is used as is, in sp.
            if (mSharedPref.getInt("font_size",0)==0)
            {
                if (getActivity().getResources().getString(R.string.screen_type).equalsIgnoreCase("1"))
                    viewHolder.mTxtBookName.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
                else
                    viewHolder.mTxtBookName.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
            }
            else if (mSharedPref.getInt("font_size",0)!=0)
                viewHolder.mTxtBookName.setTextSize(TypedValue.COMPLEX_UNIT_SP,mSharedPref.getInt("font_size",15));

            // Night mode draws white text on a black card; otherwise the card is white and the
            // text uses Txt_Color when it is set, or dark grey #424242 when it is not.
            if(mSharedPref.getBoolean("night_mode",false))
            {
                viewHolder.mTxtBookName.setTextColor(Color.parseColor("#ffffff"));
                viewHolder.mCardView.setCardBackgroundColor(Color.parseColor("#000000"));
            }
            else
            {
                viewHolder.mCardView.setCardBackgroundColor(Color.parseColor("#ffffff"));

                if (!mSharedPref.getString("Txt_Color","").equals(""))
                    viewHolder.mTxtBookName.setTextColor(Color.parseColor(mSharedPref.getString("Txt_Color","#000000")));
                else
                    viewHolder.mTxtBookName.setTextColor(Color.parseColor("#424242"));

            }
            viewHolder.mMaterialRippleLayout.setRippleColor(Color.parseColor(mSharedPref.getString("Theme_Color","#333366")));
            viewHolder.mMaterialRippleLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(final View v)
                {
                    // position is the one captured at bind time; DetailedActivity receives it as
                    // mPosition with from set to "bookmark", and the slide-left animation replaces
                    // the default transition.
                    startActivity(new Intent(getActivity(), DetailedActivity.class).putExtra("mPosition",position).putExtra("from","bookmark"));
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                }
            });

            // The row is written back with every field copied and IsBookmark set to "0". The list
            // is then re-read from the database rather than edited in place.
            viewHolder.mImgHistoryDelete.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(final View v)
                {
                    ((MainActivity)getActivity()).showToast("Bookmark deleted Successfully!!!");
                    // The updated row is passed to insertQuestionsDetails as a one-element list
                    // together with the argument "1".
                    ArrayList<QuestionsDetailsModel> mQuestionDetailList=new ArrayList<>();
                    QuestionsDetailsModel mQuestionsDetailsModel=new QuestionsDetailsModel();
                    mQuestionsDetailsModel.setQuestionsId(mQuestionsList.get(position).getQuestionsId());
                    mQuestionsDetailsModel.setQuestionsName(mQuestionsList.get(position).getQuestionsName());
                    mQuestionsDetailsModel.setQuestionsOrder(mQuestionsList.get(position).getQuestionsOrder());
                    mQuestionsDetailsModel.setQuestionsBookname(mQuestionsList.get(position).getQuestionsBookname());
                    mQuestionsDetailsModel.setQuestionsChaptername(mQuestionsList.get(position).getQuestionsChaptername());
                    mQuestionsDetailsModel.setQuestionsSearchKey(mQuestionsList.get(position).getQuestionsSearchKey());
                    mQuestionsDetailsModel.setIsHtml(mQuestionsList.get(position).getIsHtml());
                    mQuestionsDetailsModel.setVideoUrl(mQuestionsList.get(position).getVideoUrl());
                    mQuestionsDetailsModel.setIsBookmark("0");
                    mQuestionsDetailsModel.setIsRead(mQuestionsList.get(position).getIsRead());
                    mQuestionsDetailsModel.setIsHistory(mQuestionsList.get(position).getIsHistory());
                    mQuestionsDetailsModel.setImageUrl(mQuestionsList.get(position).getImageUrl());
                    mQuestionsDetailsModel.setNotificationStatus(mQuestionsList.get(position).getNotificationStatus());
                    mQuestionsDetailsModel.setContentVersion(mQuestionsList.get(position).getContentVersion());
                    mQuestionsDetailsModel.setQuestionCreated(mQuestionsList.get(position).getQuestionCreated());
                    mQuestionDetailList.add(mQuestionsDetailsModel);
                    db.insertQuestionsDetails(mQuestionDetailList,"1");

                    // After the reload, an empty list swaps the grid for the message; otherwise
                    // the grid is shown again and every row is rebound, so each click handler
                    // captures its new position.
                    mQuestionsList.clear();
                    mQuestionsList=db.getBookmarkList();
                    if (mQuestionsList.size()==0)
                    {
                        mRecycleBookGrid.setVisibility(View.GONE);
                        mTxtNoReadList.setVisibility(View.VISIBLE);
                        mTxtNoReadList.setText("No Bookmark found.");
                    }
                    else
                    {
                        mRecycleBookGrid.setVisibility(View.VISIBLE);
                        mTxtNoReadList.setVisibility(View.GONE);
                        mChapterAdapter.notifyDataSetChanged();
                    }


                }
            });
        }

        @Override
        public int getItemCount()
        {
            // Reads the current list field, so the count follows the latest reload from the
            // database.
            return mQuestionsList.size();
        }

        @Override
        public int getItemViewType(int position)
        {
            int viewType=0;
            // On screen_type "1" rows alternate layouts: position 0 gets NORMAL_VIEW, 1 gets
            // NORMAL_VIEW_RIGHT and 2 gets NORMAL_VIEW again; every other screen type uses
            // NORMAL_VIEW for all rows.
            if (getActivity().getResources().getString(R.string.screen_type).equalsIgnoreCase("1"))
            {
                if (position%2 == 0)
                    viewType = NORMAL_VIEW;
                else
                    viewType = NORMAL_VIEW_RIGHT;
            }
            else
                viewType = NORMAL_VIEW;

            return viewType;
        }

    }
}
