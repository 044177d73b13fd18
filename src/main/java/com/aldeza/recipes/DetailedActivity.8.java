package com.aldeza.recipes;
import android.content.res.Configuration;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.aldeza.recipes.db.DBHelper;
import com.aldeza.recipes.model.QuestionsDetailsModel;
import com.aldeza.recipes.view.CustomWebView;
import java.util.ArrayList;

public class DetailedActivity extends AppCompatActivity implements View.OnClickListener {

    private ArrayList<QuestionsDetailsModel> mQuestionDetailList = new ArrayList<>();
    private int mPosition = 0;
    private CustomWebView webview;
    private boolean loadingStarted = false;
    private boolean defaultArticles = false;
    private int totalCount;
    private int mCurrentPosition;
    private ArrayList<String> mQuestionsByIdFullList = new ArrayList<>();
    private String mArticlePosition = "this"; // this, previous, next
    private DBHelper db;
    private ImageView mImgBookmark, mImgReadList;
    /**
     * Pages between articles on horizontal flings. With defaultArticles false it moves mPosition
     * through mQuestionDetailList. With it true it moves mCurrentPosition within totalCount and
     * reloads mQuestionDetailList from the database for each step.
     */
    private class CustomeGestureDetector extends GestureDetector.SimpleOnGestureListener {
        // Swipe properties, you can change it to make the swipe
        // longer or shorter and speed
        private static final int SWIPE_MIN_DISTANCE = 220;
        /**
         * Both limits must be passed: the finger travels more than 220 px along x, faster than
         * 1300 px per second.
         */
        private static final int SWIPE_THRESHOLD_VELOCITY = 1300;

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            // Ignore flings once the activity is closing, so no reload starts on a finishing
            // screen.
            if (isFinishing()) return false;
            // GestureDetector can pass a null first event, and the x difference below needs both.
            if (e1 == null || e2 == null) return false;
            // Multi-finger gestures never page, so a pinch cannot turn the article.
            if (e1.getPointerCount() > 1 || e2.getPointerCount() > 1)
                return false;
            else {
                // right to left swipe .. Next Article
                try {
                    // A positive e1 minus e2 x difference means the finger moved left, which opens
                    // the next article. No paging happens while loadingStarted is set.
                    if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
                            && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY && !loadingStarted) {
                        // The upper bound keeps mPosition + 1 inside the list; on the last item
                        // nothing changes.
                        if (!defaultArticles && mPosition < mQuestionDetailList.size() - 1) {
                            mArticlePosition = "next";
                            mPosition = mPosition + 1;
                            getDetailsfromDB();
                            // The tag holds the same resource id as the image, so the shown read
                            // state can be read back from the view.
                            if (mQuestionDetailList.get(mPosition).getIsRead().equalsIgnoreCase("1")) {
                                mImgReadList.setImageResource(R.drawable.eye_outline_green);
                                mImgReadList.setTag(R.drawable.eye_outline_green);
                            } else {
                                mImgReadList.setImageResource(R.drawable.ic_eye_outline);
                                mImgReadList.setTag(R.drawable.ic_eye_outline);
                            }
                            if (mQuestionDetailList.get(mPosition).getIsBookmark().equalsIgnoreCase("1")) {
                                mImgBookmark.setImageResource(R.drawable.ic_star_border_green);
                                mImgBookmark.setTag(R.drawable.ic_star_border_green);
                            } else {
                                mImgBookmark.setImageResource(R.drawable.ic_star_border_white);
                                mImgBookmark.setTag(R.drawable.ic_star_border_white);
                            }
                            webview.removeAllViews();
                            try {
                                showWebview();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if(defaultArticles && mCurrentPosition < totalCount - 1){
                            mArticlePosition = "next";
                            mCurrentPosition = mCurrentPosition + 1;
                            // mPosition is not reset here, so the icons below read the new list at
                            // the old mPosition. If nothing is loaded, the list stays empty, get
                            // throws, and the outer catch makes onFling return false.
                            mQuestionDetailList.clear();
                            if(getIntent().hasExtra("book_name")) {
                                // With a book_name extra, mCurrentPosition indexes that book's
                                // question ids; otherwise it indexes mQuestionsByIdFullList.
                                ArrayList<QuestionsDetailsModel> mQuestionsByIdList = db.getQuestionById(getIntent().getStringExtra("book_name"));
                                mQuestionDetailList = db.getQuestionDetailsClips(mQuestionsByIdList.get(mCurrentPosition).getQuestionsId());
                            }else{
                                if(mQuestionsByIdFullList.size() > 0){
                                    mQuestionDetailList = db.getQuestionDetailsClips(mQuestionsByIdFullList.get(mCurrentPosition));
                                }
                            }
                            if (mQuestionDetailList.get(mPosition).getIsRead().equalsIgnoreCase("1")) {
                                mImgReadList.setImageResource(R.drawable.eye_outline_green);
                                mImgReadList.setTag(R.drawable.eye_outline_green);
                            } else {
                                mImgReadList.setImageResource(R.drawable.ic_eye_outline);
                                mImgReadList.setTag(R.drawable.ic_eye_outline);
                            }
                            if (mQuestionDetailList.get(mPosition).getIsBookmark().equalsIgnoreCase("1")) {
                                mImgBookmark.setImageResource(R.drawable.ic_star_border_green);
                                mImgBookmark.setTag(R.drawable.ic_star_border_green);
                            } else {
                                mImgBookmark.setImageResource(R.drawable.ic_star_border_white);
                                mImgBookmark.setTag(R.drawable.ic_star_border_white);
                            }
                            webview.removeAllViews();
                            try {
                                showWebview();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Any fling that passes the limits is consumed, even at either end where
                        // nothing changes.
                        return true;
                    } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
                            && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY && !loadingStarted) {
                        // mPosition > 0 keeps mPosition - 1 at index 0 or above.
                        if (!defaultArticles && mPosition > 0 && (mPosition < mQuestionDetailList.size())) {
                            mArticlePosition = "previous";
                            mPosition = mPosition - 1;
                            getDetailsfromDB();
                            if (mQuestionDetailList.get(mPosition).getIsRead().equalsIgnoreCase("1")) {
                                mImgReadList.setImageResource(R.drawable.eye_outline_green);
                                mImgReadList.setTag(R.drawable.eye_outline_green);
                            } else {
                                mImgReadList.setImageResource(R.drawable.ic_eye_outline);
                                mImgReadList.setTag(R.drawable.ic_eye_outline);
                            }
                            if (mQuestionDetailList.get(mPosition).getIsBookmark().equalsIgnoreCase("1")) {
                                mImgBookmark.setImageResource(R.drawable.ic_star_border_green);
                                mImgBookmark.setTag(R.drawable.ic_star_border_green);
                            } else {
                                mImgBookmark.setImageResource(R.drawable.ic_star_border_white);
                                mImgBookmark.setTag(R.drawable.ic_star_border_white);
                            }
                            try {
                                showWebview();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }else if(defaultArticles && mCurrentPosition > 0 && mCurrentPosition <= totalCount - 1){
                            mArticlePosition = "previous";
                            mCurrentPosition = mCurrentPosition - 1;
                            mQuestionDetailList.clear();
                            if(getIntent().hasExtra("book_name")) {
                                ArrayList<QuestionsDetailsModel> mQuestionsByIdList = db.getQuestionById(getIntent().getStringExtra("book_name"));
                                mQuestionDetailList = db.getQuestionDetailsClips(mQuestionsByIdList.get(mCurrentPosition).getQuestionsId());
                            }else{
                                if(mQuestionsByIdFullList.size() > 0){
                                    mQuestionDetailList = db.getQuestionDetailsClips(mQuestionsByIdFullList.get(mCurrentPosition));
                                }
                            }
                            if (mQuestionDetailList.get(mPosition).getIsRead().equalsIgnoreCase("1")) {
                                mImgReadList.setImageResource(R.drawable.eye_outline_green);
                                mImgReadList.setTag(R.drawable.eye_outline_green);
                            } else {
                                mImgReadList.setImageResource(R.drawable.ic_eye_outline);
                                mImgReadList.setTag(R.drawable.ic_eye_outline);
                            }
                            if (mQuestionDetailList.get(mPosition).getIsBookmark().equalsIgnoreCase("1")) {
                                mImgBookmark.setImageResource(R.drawable.ic_star_border_green);
                                mImgBookmark.setTag(R.drawable.ic_star_border_green);
                            } else {
                                mImgBookmark.setImageResource(R.drawable.ic_star_border_white);
                                mImgBookmark.setTag(R.drawable.ic_star_border_white);
                            }
                            webview.removeAllViews();
                            try {
                                showWebview();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        }
    }
    /**
     * Sizes each thumbnail's text and width by the screen_type resource and the current
     * orientation.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTxtThumb;
        private ImageView mImgThumb;
        private FrameLayout mFrameThumbLayout;
        public ViewHolder(View itemView) {
            super(itemView);
            mTxtThumb = itemView.findViewById(R.id.mTxtThumb);
            mImgThumb = itemView.findViewById(R.id.mImgThumb);
            mFrameThumbLayout = itemView.findViewById(R.id.mFrameThumbLayout);
            // A screen_type of "1" uses 17 sp text; any other value uses 19 sp.
            if(getResources().getString(R.string.screen_type).equalsIgnoreCase("1")){
                mTxtThumb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            }else{
                mTxtThumb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
            }
            DisplayMetrics metric = new DisplayMetrics();
            // The metrics are read when the holder is built, so the width matches the orientation
            // at that moment.
            getWindowManager().getDefaultDisplay().getMetrics(metric);
            FrameLayout.LayoutParams flp;
            if(getResources().getString(R.string.screen_type).equalsIgnoreCase("1")){
                 // The cast truncates; for example, a width of 1080 px gives 1080 / 1.4 = 771 px.
                 flp = new FrameLayout.LayoutParams((int) (metric.widthPixels / 1.4),
                        FrameLayout.LayoutParams.MATCH_PARENT);
            }else{
                if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                    // In portrait, 1080 px / 2.1 gives 514 px, so about two thumbnails fit across.
                    flp = new FrameLayout.LayoutParams((int) (metric.widthPixels / 2.1),
                            FrameLayout.LayoutParams.MATCH_PARENT);
                }else{
                    // In landscape, 1920 px / 3.5 gives 548 px, so about three and a half
                    // thumbnails show.
                    flp = new FrameLayout.LayoutParams((int) (metric.widthPixels / 3.5),
                            FrameLayout.LayoutParams.MATCH_PARENT);
                }
            }

            mFrameThumbLayout.setLayoutParams(flp);
        }
    }
}
