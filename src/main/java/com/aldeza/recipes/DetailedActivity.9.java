package com.aldeza.recipes;
import android.graphics.Bitmap;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.aldeza.recipes.db.DBHelper;
import com.aldeza.recipes.model.QuestionsDetailsModel;
import java.util.ArrayList;

public class DetailedActivity extends AppCompatActivity implements View.OnClickListener{
    private DBHelper db;
    private DisplayImageOptions options;
    private  ImageLoader mImageLoader;
    private  String filepathExtension;
    private RecyclerView horizontal_recycler_view;
    private  int mPosition = 0;
    private ImageView mImgBookmark;
    private ImageView mImgReadList;
    private boolean refreshWebview;
    private ArrayList<QuestionsDetailsModel> mQuestionDetailImageList = new ArrayList<QuestionsDetailsModel>();
    private  int mCurrentPosition;
    private ArrayList<QuestionsDetailsModel> mQuestionDetailList = new ArrayList<QuestionsDetailsModel>();
    private ArrayList<String> mQuestionsByIdFullList = new ArrayList<String>();

    /**
     * Binds one thumbnail per entry of mQuestionDetailImageList. A click picks the clip or
     * question to show, then updates the read and bookmark icons.
     */
    public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            // Inflating with a null parent means the layout_ attributes on the root of
            // thumb_layout are not applied.
            View view = LayoutInflater.from(DetailedActivity.this)
                    .inflate(R.layout.thumb_layout, null);

            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            final ViewHolder viewHolder = (ViewHolder) holder;

            viewHolder.mTxtThumb.setText(mQuestionDetailImageList.get(position).getQuestionsName());
            // The file name is everything after the last '/', once spaces become %20. For example,
            // "img/a b.jpg" gives "a%20b.jpg". With no '/', lastIndexOf returns -1, so
            // substring(0) keeps the whole URL.
            int index = mQuestionDetailImageList.get(position).getImageUrl().replace(" ", "%20").replace("'", "\\'").lastIndexOf('/');
            String filepathExtension= mQuestionDetailImageList.get(position).getImageUrl().replace(" ", "%20").substring(index + 1);

            // An empty URL never reaches the loader. The caption is centred in the empty thumbnail
            // instead.
            if (!mQuestionDetailImageList.get(position).getImageUrl().isEmpty()){
                mImageLoader.displayImage(mQuestionDetailImageList.get(position).getImageUrl(),filepathExtension,viewHolder.mImgThumb, options, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // A failed load leaves no picture, so the caption is centred like a
                        // thumbnail with no URL.
                        viewHolder.mTxtThumb.setGravity(Gravity.CENTER);

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // With an image present, the caption moves to the bottom-left corner so it
                        // does not cover the picture's centre.
                        viewHolder.mTxtThumb.setGravity(Gravity.BOTTOM | Gravity.LEFT);

                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                }, new ImageLoadingProgressListener() {
                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current, int total) {
                    }
                });
            }
            else{
                viewHolder.mTxtThumb.setGravity(Gravity.CENTER);
            }


            // The item position is kept as the view id so the click handler can read it back
            viewHolder.mFrameThumbLayout.setId(position);
            viewHolder.mFrameThumbLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The intent extras are tested in this order, and the first match decides. An
                    // intent carrying several of these extras takes the earliest branch.
                    if (getIntent().hasExtra("from_notification")){
                        // Every branch clears refreshWebview before showWebview runs.
                        refreshWebview=false;
                        // The clicked position comes back from the view id set during binding. It
                        // must be a valid index into mQuestionDetailList, not only into the
                        // thumbnail list.
                        mPosition = v.getId();
                        // A read flag of "1", in any case, selects the green eye. The tag records
                        // which drawable is shown, so the icon state can be read from the view.
                        if (mQuestionDetailList.get(mPosition).getIsRead().equalsIgnoreCase("1")){
                            mImgReadList.setImageResource(R.drawable.eye_outline_green);
                            mImgReadList.setTag(R.drawable.eye_outline_green);
                        }
                        else {
                            mImgReadList.setImageResource(R.drawable.ic_eye_outline);
                            mImgReadList.setTag(R.drawable.ic_eye_outline);
                        }
                        // A bookmark flag of "1", in any case, selects the green star. The tag
                        // mirrors the drawable the same way as for the read icon.
                        if (mQuestionDetailList.get(mPosition).getIsBookmark().equalsIgnoreCase("1")){
                            mImgBookmark.setImageResource(R.drawable.ic_star_border_green);
                            mImgBookmark.setTag(R.drawable.ic_star_border_green);
                        }
                        else {
                            mImgBookmark.setImageResource(R.drawable.ic_star_border_white);
                            mImgBookmark.setTag(R.drawable.ic_star_border_white);

                        }
                    }

                    else if (getIntent().hasExtra("from_photo_gallery")){
                        refreshWebview=false;

                        mPosition = v.getId();
                        if (mQuestionDetailList.get(mPosition).getIsRead().equalsIgnoreCase("1")){
                            mImgReadList.setImageResource(R.drawable.eye_outline_green);
                            mImgReadList.setTag(R.drawable.eye_outline_green);
                        }
                        else {
                            mImgReadList.setImageResource(R.drawable.ic_eye_outline);
                            mImgReadList.setTag(R.drawable.ic_eye_outline);
                        }
                        if (mQuestionDetailList.get(mPosition).getIsBookmark().equalsIgnoreCase("1")){
                            mImgBookmark.setImageResource(R.drawable.ic_star_border_green);
                            mImgBookmark.setTag(R.drawable.ic_star_border_green);
                        }
                        else {
                            mImgBookmark.setImageResource(R.drawable.ic_star_border_white);
                            mImgBookmark.setTag(R.drawable.ic_star_border_white);

                        }
                    }
                    else if (!getIntent().hasExtra("back_from") && getIntent().hasExtra("detaillist")){
                        refreshWebview=false;
                        mPosition = v.getId();
                        if (mQuestionDetailList.get(mPosition).getIsRead().equalsIgnoreCase("1")){
                            mImgReadList.setImageResource(R.drawable.eye_outline_green);
                            mImgReadList.setTag(R.drawable.eye_outline_green);
                        }
                        else {
                            mImgReadList.setImageResource(R.drawable.ic_eye_outline);
                            mImgReadList.setTag(R.drawable.ic_eye_outline);
                        }
                        if (mQuestionDetailList.get(mPosition).getIsBookmark().equalsIgnoreCase("1")){
                            mImgBookmark.setImageResource(R.drawable.ic_star_border_green);
                            mImgBookmark.setTag(R.drawable.ic_star_border_green);
                        }
                        else {
                            mImgBookmark.setImageResource(R.drawable.ic_star_border_white);
                            mImgBookmark.setTag(R.drawable.ic_star_border_white);

                        }
                    }
                    else if (!getIntent().hasExtra("from")){
                        refreshWebview=false;
                        mPosition = 0;
                        // mCurrentPosition indexes the question list here, while mPosition indexes
                        // clips inside mQuestionDetailList.
                        mCurrentPosition = v.getId();
                        // The "book_name" extra wins over mQuestionsByIdFullList. If neither
                        // applies, the clip list already loaded is kept.
                        if (getIntent().hasExtra("book_name")) {
                            ArrayList<QuestionsDetailsModel> mQuestionsByIdList = db.getQuestionById(getIntent().getStringExtra("book_name"));
                            mQuestionDetailList = db.getQuestionDetailsClips(mQuestionsByIdList.get(mCurrentPosition).getQuestionsId());
                        }
                        else if (mQuestionsByIdFullList.size()>0) {
                            mQuestionDetailList = db.getQuestionDetailsClips(mQuestionsByIdFullList.get(mCurrentPosition));
                        }
                        // Index 0 is read, so the reloaded clip list must hold at least one entry.
                        if (mQuestionDetailList.get(0).getIsRead().equalsIgnoreCase("1")){
                            mImgReadList.setImageResource(R.drawable.eye_outline_green);
                            mImgReadList.setTag(R.drawable.eye_outline_green);
                        }
                        else {
                            mImgReadList.setImageResource(R.drawable.ic_eye_outline);
                            mImgReadList.setTag(R.drawable.ic_eye_outline);
                        }
                        if (mQuestionDetailList.get(0).getIsBookmark().equalsIgnoreCase("1")){
                            mImgBookmark.setImageResource(R.drawable.ic_star_border_green);
                            mImgBookmark.setTag(R.drawable.ic_star_border_green);
                        }
                        else {
                            mImgBookmark.setImageResource(R.drawable.ic_star_border_white);
                            mImgBookmark.setTag(R.drawable.ic_star_border_white);

                        }
                    }
                    else{
                        refreshWebview=false;

                        mPosition = v.getId();
                        if (mQuestionDetailList.get(mPosition).getIsRead().equalsIgnoreCase("1")){
                            mImgReadList.setImageResource(R.drawable.eye_outline_green);
                            mImgReadList.setTag(R.drawable.eye_outline_green);
                        }
                        else {
                            mImgReadList.setImageResource(R.drawable.ic_eye_outline);
                            mImgReadList.setTag(R.drawable.ic_eye_outline);
                        }
                        if (mQuestionDetailList.get(mPosition).getIsBookmark().equalsIgnoreCase("1")){
                            mImgBookmark.setImageResource(R.drawable.ic_star_border_green);
                            mImgBookmark.setTag(R.drawable.ic_star_border_green);
                        }
                        else {
                            mImgBookmark.setImageResource(R.drawable.ic_star_border_white);
                            mImgBookmark.setTag(R.drawable.ic_star_border_white);

                        }
                    }
                    // A failure in showWebview is only printed, so the thumbnail strip below is
                    // still hidden.
                    try {
                        showWebview();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // Once a choice is made, the strip slides out and is set to GONE.
                    Animation anim  = AnimationUtils.loadAnimation(DetailedActivity.this, R.anim.slide_out_down);
                        horizontal_recycler_view.setAnimation(anim);
                        horizontal_recycler_view.setVisibility(View.GONE);
                }
            });


        }

        @Override
        public int getItemCount() {
            // The count follows mQuestionDetailImageList, not mQuestionDetailList, which the click
            // handler indexes.
            return mQuestionDetailImageList.size();
        }
    }

}
