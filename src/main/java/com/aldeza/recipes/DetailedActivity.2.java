package com.aldeza.recipes;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import com.flurry.android.FlurryAgent;
import com.aldeza.recipes.db.DBHelper;
import com.aldeza.recipes.model.QuestionsDetailsModel;
import com.aldeza.recipes.utils.FloatingActionMenuShare;
import com.aldeza.recipes.utils.FlurryEvent;
import com.aldeza.recipes.utils.KitkatTintColor;
import com.aldeza.recipes.utils.ShareContent;
import com.aldeza.recipes.view.CustomProgressBar;
import com.aldeza.recipes.view.CustomWebView;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Random;

/**
 * Detail screen for one question in mQuestionDetailList, chosen by mPosition. Every clickable
 * child routes through onClick.
 */
public class DetailedActivity extends AppCompatActivity implements View.OnClickListener {

    private CoordinatorLayout coordinatorLayout;
    private ImageView mImgBookmark, mImgPreview;
    private CustomProgressBar mProgressDialog;
    public static FloatingActionMenuShare menu1;
    private int mPosition = 0;
    private int mCurrentPosition;
    private String mChapterName = "";
    private ArrayList<String> questionIdList = new ArrayList<>();
    private Uri outputUri;
    private SharedPreferences mSharedPref;
    private ArrayList<QuestionsDetailsModel> mQuestionDetailList = new ArrayList<>();
    private ArrayList<QuestionsDetailsModel> mQuestionDetailImageList = new ArrayList<>();
    private ImageAdapter mImageAdapter;

    private DBHelper db;
    private long mTime;
    private CustomWebView webview;
    private RecyclerView horizontal_recycler_view;

    @Override
    public void onClick(View v) {
        // The whole dispatch sits in one try block, so any exception thrown here is printed and
        // the click has no further effect. Examples are a non-numeric question id in parseInt, an
        // out-of-range mPosition or a missing bookmark tag.
        try {
            switch (v.getId()) {
                case R.id.mLinearYoutube:

                    String video_name = "";
                    // The video search term is the first two words joined by "%20", used only when
                    // the name has more than two words. For example, "Chicken Tikka Masala" gives
                    // "Chicken%20Tikka". A name of one or two words falls back to the app name
                    // with its spaces encoded.
                    String[] searchName = mQuestionDetailList.get(mPosition).getQuestionsName().split(" ");
                    if (searchName.length > 2) {
                        video_name = searchName[0] + "%20" + searchName[1];
                    } else {
                        video_name = getResources().getString(R.string.app_name).replace(" ", "%20");
                    }
                    startActivity(new Intent(this, YouTubeVideoActivity.class).putExtra("from", "detailactivity").putExtra("detaillist", mQuestionDetailList.get(mPosition))
                            .putExtra("video_cat", video_name).putExtra("position", mCurrentPosition));
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    break;
                case R.id.mLinearBookmark:
                    getDetailsfromDB();
                    onBookmarkClick();
                    break;
                case R.id.mLinearReadList:
                    getDetailsfromDB();
                    onReadListClick();
                    break;
                case R.id.addmoreFab:
                    if (menu1.isOpened()) {
                        menu1.close(true);
                    }
                    // Each share button uses the stored share URL when it is non-empty, else the
                    // question's share text. Both are looked up by the question id parsed as an
                    // int.
                    if(!db.getShareURL(Integer.parseInt(mQuestionDetailList.get(mPosition).getQuestionsId())).isEmpty()){
                        ShareContent.sharePopup("other", this, db.getShareURL(Integer.parseInt(mQuestionDetailList.get(mPosition).getQuestionsId())));
                    }else {
                        ShareContent.sharePopup("other", this, db.getQuestionShareById(Integer.parseInt(mQuestionDetailList.get(mPosition).getQuestionsId())));
                    }
                    break;
                case R.id.whatsappFab:
                    if (menu1.isOpened()) {
                        menu1.close(true);
                    }
                    if(!db.getShareURL(Integer.parseInt(mQuestionDetailList.get(mPosition).getQuestionsId())).isEmpty()) {
                        ShareContent.sharePopup("Whatsapp", this, db.getShareURL(Integer.parseInt(mQuestionDetailList.get(mPosition).getQuestionsId())));
                    }else {
                        ShareContent.sharePopup("Whatsapp", this, db.getQuestionShareById(Integer.parseInt(mQuestionDetailList.get(mPosition).getQuestionsId())));
                    }
                    break;
                case R.id.twitterFab:
                    if (menu1.isOpened()) {
                        menu1.close(true);
                    }
                    if(!db.getShareURL(Integer.parseInt(mQuestionDetailList.get(mPosition).getQuestionsId())).isEmpty()) {
                    ShareContent.sharePopup("Twitter", this, db.getShareURL(Integer.parseInt(mQuestionDetailList.get(mPosition).getQuestionsId())));
                    }else{
                        ShareContent.sharePopup("Twitter", this, db.getQuestionShareById(Integer.parseInt(mQuestionDetailList.get(mPosition).getQuestionsId())));
                    }
                    break;
                case R.id.facebookFab:
                    // Only the Facebook button clears the menu background before closing it.
                    menu1.setBackgroundColor(0);
                    if (menu1.isOpened()) {
                        menu1.close(true);
                    }
                    if (!db.getShareURL(Integer.parseInt(mQuestionDetailList.get(mPosition).getQuestionsId())).isEmpty()) {
                        ShareContent.sharePopup("Facebook", this, db.getShareURL(Integer.parseInt(mQuestionDetailList.get(mPosition).getQuestionsId())));
                    } else {
                        ShareContent.sharePopup("Facebook", this, db.getQuestionShareById(Integer.parseInt(mQuestionDetailList.get(mPosition).getQuestionsId())));
                    }
                    break;
                case R.id.emailFab:
                    if (menu1.isOpened()) {
                        menu1.close(true);
                    }
                    if (!db.getShareURL(Integer.parseInt(mQuestionDetailList.get(mPosition).getQuestionsId())).isEmpty()) {
                        ShareContent.sharePopup("Email", this, db.getShareURL(Integer.parseInt(mQuestionDetailList.get(mPosition).getQuestionsId())));
                    } else {
                        ShareContent.sharePopup("Email", this, db.getQuestionShareById(Integer.parseInt(mQuestionDetailList.get(mPosition).getQuestionsId())));
                    }
                    break;
                case R.id.title_back:
                    gotoHomeScreen();
                    break;
                case R.id.mImgPreview:
                    // The image strip toggles on each tap. Every time it is shown, the list is
                    // cleared and reloaded from a source picked by intent extras in this order:
                    // from_notification, from_photo_gallery, detaillist without back_from, from,
                    // book_name, else all images.
                    if (horizontal_recycler_view.getVisibility() == View.VISIBLE) {
                        Animation anim = AnimationUtils.loadAnimation(this, R.anim.slide_out_down);
                        horizontal_recycler_view.setAnimation(anim);
                        horizontal_recycler_view.setVisibility(View.GONE);
                    } else {
                        horizontal_recycler_view.setVisibility(View.VISIBLE);
                        Animation anim = AnimationUtils.loadAnimation(this, R.anim.slide_in_up);
                        horizontal_recycler_view.setAnimation(anim);
                        mQuestionDetailImageList.clear();
                        if (getIntent().hasExtra("from_notification")) {
                            // This also replaces mQuestionDetailList, so the actions that index it
                            // with mPosition then read the clips list.
                            mQuestionDetailList = db.getQuestionDetailsClips(mChapterName);
                            mQuestionDetailImageList.addAll(mQuestionDetailList);
                            mImageAdapter.notifyDataSetChanged();
                        } else if (getIntent().hasExtra("from_photo_gallery")) {
                            mQuestionDetailList = db.getQuestionDetailsClips(mChapterName);
                            mQuestionDetailImageList.addAll(mQuestionDetailList);
                            mImageAdapter.notifyDataSetChanged();
                        } else if (!getIntent().hasExtra("back_from") && getIntent().hasExtra("detaillist")) {

                            ArrayList<QuestionsDetailsModel> mQuestionDetailTempList = new ArrayList<>();
                            QuestionsDetailsModel mQuestionsDetailsModel = (QuestionsDetailsModel)(getIntent().getSerializableExtra("detaillist"));

                            // A copy of the passed model is built, but only its question id is
                            // used for the clip lookup below.
                            QuestionsDetailsModel mQuestionModel = new QuestionsDetailsModel();
                            mQuestionModel.setIsHistory(mQuestionsDetailsModel.getIsHistory());
                            mQuestionModel.setIsBookmark(mQuestionsDetailsModel.getIsBookmark());
                            mQuestionModel.setQuestionsName(mQuestionsDetailsModel.getQuestionsName());
                            mQuestionModel.setIsRead(mQuestionsDetailsModel.getIsRead());
                            mQuestionModel.setQuestionsId(mQuestionsDetailsModel.getQuestionsId());
                            mQuestionModel.setVideoUrl(mQuestionsDetailsModel.getVideoUrl());
                            mQuestionModel.setIsHtml(mQuestionsDetailsModel.getIsHtml());
                            mQuestionModel.setQuestionsSearchKey(mQuestionsDetailsModel.getQuestionsSearchKey());
                            mQuestionModel.setQuestionsBookname(mQuestionsDetailsModel.getQuestionsBookname());
                            mQuestionModel.setQuestionsChaptername(mQuestionsDetailsModel.getQuestionsChaptername());
                            mQuestionModel.setQuestionsOrder(mQuestionsDetailsModel.getQuestionsOrder());
                            mQuestionDetailTempList.add(mQuestionModel);

                            mQuestionDetailImageList.addAll(db.getQuestionDetailsClips(mQuestionDetailTempList.get(0).getQuestionsId()));
                            mImageAdapter.notifyDataSetChanged();

                        } else if (getIntent().hasExtra("from")) {
                            // This local list shadows the field of the same name, so the field is
                            // left unchanged.
                            ArrayList<String> questionIdList = new ArrayList<>();
                            for (int i = 0; i < mQuestionDetailList.size(); i++) {
                                questionIdList.add(mQuestionDetailList.get(i).getQuestionsId());
                            }


                            // Clips are appended per question id in list order, so the strip
                            // follows the order of mQuestionDetailList.
                            for (int j = 0; j < questionIdList.size(); j++) {
                                mQuestionDetailImageList.addAll(db.getQuestionDetailsClips(questionIdList.get(j)));
                            }
                            mImageAdapter.notifyDataSetChanged();
                        } else if (getIntent().hasExtra("book_name")) {
                            mQuestionDetailImageList = db.getQuestionDetailsImage(getIntent().getStringExtra("book_name"));
                            mImageAdapter.notifyDataSetChanged();
                        } else {
                            new AsyncTask<Void, Void, Void>() {
                                @Override
                                protected void onPreExecute() {
                                    super.onPreExecute();
                                    if (!isFinishing() && mProgressDialog != null && mProgressDialog.isShowing()) {
                                        mProgressDialog.dismiss();
                                    } else if (!isFinishing() && mProgressDialog != null && !mProgressDialog.isShowing()) {
                                        mProgressDialog.show();
                                    }
                                }

                                @Override
                                protected Void doInBackground(Void... voids) {
                                    // The list is assigned on the background thread. The adapter
                                    // is notified only in onPostExecute, on the main thread.
                                    mQuestionDetailImageList = db.getQuestionDetailsImage("");
                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Void aVoid) {
                                    super.onPostExecute(aVoid);
                                    // isFinishing is checked so the dialog is not dismissed while
                                    // the activity is closing.
                                    if (!isFinishing() && mProgressDialog != null && mProgressDialog.isShowing()) {
                                        mProgressDialog.dismiss();
                                    }

                                    mImageAdapter.notifyDataSetChanged();
                                }
                            }.execute();
                        }
                    }
                    break;
                case R.id.mImgCrop:
                    if (webview != null) {
                        View rootView = webview.getRootView();
                        // The root view is captured rather than the web view alone, so the
                        // screenshot includes the whole window.
                        rootView.setDrawingCacheEnabled(true);
                        if (rootView != null) {
                            Bitmap b = Bitmap.createBitmap(rootView.getDrawingCache());
                            // Disabling the cache clears it, so the bitmap must be copied first
                            rootView.setDrawingCacheEnabled(false);

                            String root = Environment.getExternalStorageDirectory().toString();
                            // The leading "/." makes the folder name start with a dot. That hides
                            // it on Unix-like file systems, including from plain directory
                            // listings.
                            File myDir = new File(root + "/." + mSharedPref.getString("app_folder_path", "") + "/Images/Screenshot");
                            if (!myDir.exists()) {
                                myDir.mkdirs();
                            }
                            Random generator = new Random();
                            int n = 10000;
                            n = generator.nextInt(n);
                            mTime = System.currentTimeMillis();
                            // mTime is a long, so "mTime + n" is numeric addition before the
                            // string concatenation. For example, 1000000 + 42 gives "1000042.jpg".
                            // Different time and random pairs can produce the same name, which is
                            // why an existing file is deleted first.
                            String fname = mTime + n + ".jpg";
                            File file = new File(myDir, fname);
                            if (file.exists()) file.delete();
                            try {
                                FileOutputStream out = new FileOutputStream(file);
                                // Quality 100 keeps the JPEG at the highest setting before
                                // cropping.
                                b.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                out.flush();
                                out.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            File myDirOutput = new File(root + "/." + mSharedPref.getString("app_folder_path", "Medicine") + "/Images/MyClippings");
                            if (!myDirOutput.exists()) {
                                myDirOutput.mkdirs();
                            }

                            // The input URI points at the screenshot just written. The output uses
                            // the same file name under MyClippings.
                            Uri inputUri = Uri.fromFile(new File(root + "/." + mSharedPref.getString("app_folder_path", "Medicine") + "/Images/Screenshot/" + fname));
                            outputUri = Uri.fromFile(new File(root + "/." + mSharedPref.getString("app_folder_path", "Medicine") + "/Images/MyClippings/" + fname));
                            // asSquare fixes the crop to a 1:1 aspect. Crop.start launches the
                            // crop screen for a result, so the finished image arrives through this
                            // activity's result callback.
                            Crop.of(inputUri, outputUri).asSquare().start(this);
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Theme_Color_Status must hold a string Color.parseColor accepts, such as "#RRGGBB". API 21
     * and up colours the window directly, 19 and 20 use the tint helper, and older versions leave
     * the bar unchanged.
     */
    private void setStatusBarColor() {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            // setStatusBarColor only takes effect when the window draws the system bar
            // backgrounds.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor(Color.parseColor(mSharedPref.getString("Theme_Color_Status", "")));
        } else if (Build.VERSION.SDK_INT >= 19) {
            KitkatTintColor tintManager = new KitkatTintColor(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(Color.parseColor(mSharedPref.getString("Theme_Color_Status", "")));
        }
    }

    /**
     * Returns to MainActivity according to the entry point, and always finishes this screen with
     * the slide transition. CLEAR_TOP reuses an existing MainActivity and removes the activities
     * above it. The openFragment extra picks the section to show.
     */
    private void gotoHomeScreen() {
        if (getIntent().hasExtra("from_notification")) {
            startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        } else if (getIntent().hasExtra("from_photo_gallery")) {
            // Coming from the photo gallery only finishes this screen
        } else if (getIntent().hasExtra("from")) {
            // The match ignores case, so "ReadList" also opens the read list. Any unrecognised
            // "from" value opens "lastread".
            if (getIntent().getStringExtra("from").equalsIgnoreCase("readList")) {
                startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("openFragment", "readList"));
            } else if (getIntent().getStringExtra("from").equalsIgnoreCase("bookmark")) {
                startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("openFragment", "bookmark"));
            } else if (getIntent().getStringExtra("from").equalsIgnoreCase("history")) {
                startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("openFragment", "history"));
            } else if (getIntent().getStringExtra("from").equalsIgnoreCase("clipping")) {
                startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("openFragment", "clipping"));
            } else {
                startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("openFragment", "lastread"));
            }
        }
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed runs first, then gotoHomeScreen decides whether MainActivity is
        // started.
        gotoHomeScreen();
    }

    private void onBookmarkClick() {
        // The tag holds the id of the drawable currently shown, compared as its decimal string. A
        // green star means bookmarked. The tag must be set before the first click, or toString
        // throws and the outer catch absorbs it.
        if (mImgBookmark.getTag().toString().equalsIgnoreCase(String.valueOf(R.drawable.ic_star_border_green))) {
            mImgBookmark.setImageResource(R.drawable.ic_star_border_white);
            mImgBookmark.setTag(R.drawable.ic_star_border_white);
            Snackbar snackbar = Snackbar.make(coordinatorLayout, "Bookmark removed Successfully !!!", Snackbar.LENGTH_LONG);
            View view = snackbar.getView();
            view.setBackgroundColor(Color.DKGRAY);
            TextView textView = (TextView) view.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            snackbar.show();
            // The current record is copied field by field with only the bookmark flag changed,
            // then written back. Both branches pass "1" to insertQuestionsDetails and differ only
            // in that flag.
            ArrayList<QuestionsDetailsModel> mQuestionList = new ArrayList<>();
            QuestionsDetailsModel mQuestionsDetailsModel = new QuestionsDetailsModel();
            mQuestionsDetailsModel.setQuestionsId(mQuestionDetailList.get(mPosition).getQuestionsId());
            mQuestionsDetailsModel.setQuestionsName(mQuestionDetailList.get(mPosition).getQuestionsName());
            mQuestionsDetailsModel.setQuestionsOrder(mQuestionDetailList.get(mPosition).getQuestionsOrder());
            mQuestionsDetailsModel.setQuestionsBookname(mQuestionDetailList.get(mPosition).getQuestionsBookname());
            mQuestionsDetailsModel.setQuestionsChaptername(mQuestionDetailList.get(mPosition).getQuestionsChaptername());
            mQuestionsDetailsModel.setQuestionsSearchKey(mQuestionDetailList.get(mPosition).getQuestionsSearchKey());
            mQuestionsDetailsModel.setIsHtml(mQuestionDetailList.get(mPosition).getIsHtml());
            mQuestionsDetailsModel.setVideoUrl(mQuestionDetailList.get(mPosition).getVideoUrl());
            mQuestionsDetailsModel.setIsBookmark("0");
            mQuestionsDetailsModel.setIsRead(mQuestionDetailList.get(mPosition).getIsRead());
            mQuestionsDetailsModel.setIsHistory(mQuestionDetailList.get(mPosition).getIsHistory());
            mQuestionsDetailsModel.setImageUrl(mQuestionDetailList.get(mPosition).getImageUrl());
            mQuestionsDetailsModel.setNotificationStatus(mQuestionDetailList.get(mPosition).getNotificationStatus());
            mQuestionsDetailsModel.setQuickLinkUrl(mQuestionDetailList.get(mPosition).getQuickLinkUrl());
            mQuestionsDetailsModel.setContentVersion(mQuestionDetailList.get(mPosition).getContentVersion());
            mQuestionsDetailsModel.setQuestionCreated(mQuestionDetailList.get(mPosition).getQuestionCreated());
            mQuestionList.add(mQuestionsDetailsModel);
            db.insertQuestionsDetails(mQuestionList, "1");
        } else {
            mImgBookmark.setImageResource(R.drawable.ic_star_border_green);
            mImgBookmark.setTag(R.drawable.ic_star_border_green);
            Snackbar snackbar = Snackbar.make(coordinatorLayout, "Successfully added to Bookmark !!!", Snackbar.LENGTH_LONG);
            View view = snackbar.getView();
            view.setBackgroundColor(Color.DKGRAY);
            TextView textView = (TextView) view.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            snackbar.show();
            ArrayList<QuestionsDetailsModel> mQuestionList = new ArrayList<>();
            QuestionsDetailsModel mQuestionsDetailsModel = new QuestionsDetailsModel();
            mQuestionsDetailsModel.setQuestionsId(mQuestionDetailList.get(mPosition).getQuestionsId());
            mQuestionsDetailsModel.setQuestionsName(mQuestionDetailList.get(mPosition).getQuestionsName());
            mQuestionsDetailsModel.setQuestionsOrder(mQuestionDetailList.get(mPosition).getQuestionsOrder());
            mQuestionsDetailsModel.setQuestionsBookname(mQuestionDetailList.get(mPosition).getQuestionsBookname());
            mQuestionsDetailsModel.setQuestionsChaptername(mQuestionDetailList.get(mPosition).getQuestionsChaptername());
            mQuestionsDetailsModel.setQuestionsSearchKey(mQuestionDetailList.get(mPosition).getQuestionsSearchKey());
            mQuestionsDetailsModel.setIsHtml(mQuestionDetailList.get(mPosition).getIsHtml());
            mQuestionsDetailsModel.setVideoUrl(mQuestionDetailList.get(mPosition).getVideoUrl());
            mQuestionsDetailsModel.setIsBookmark("1");
            mQuestionsDetailsModel.setIsRead(mQuestionDetailList.get(mPosition).getIsRead());
            mQuestionsDetailsModel.setIsHistory(mQuestionDetailList.get(mPosition).getIsHistory());
            mQuestionsDetailsModel.setImageUrl(mQuestionDetailList.get(mPosition).getImageUrl());
            mQuestionsDetailsModel.setNotificationStatus(mQuestionDetailList.get(mPosition).getNotificationStatus());
            mQuestionsDetailsModel.setQuickLinkUrl(mQuestionDetailList.get(mPosition).getQuickLinkUrl());
            mQuestionsDetailsModel.setContentVersion(mQuestionDetailList.get(mPosition).getContentVersion());
            mQuestionsDetailsModel.setQuestionCreated(mQuestionDetailList.get(mPosition).getQuestionCreated());
            mQuestionList.add(mQuestionsDetailsModel);
            db.insertQuestionsDetails(mQuestionList, "1");

            // The Flurry event is sent only when a bookmark is added and a FLURRY_ID is stored. A
            // session is opened and closed around that single event.
            if (!mSharedPref.getString("FLURRY_ID", "").equalsIgnoreCase("")) {
                FlurryAgent.onStartSession(this, mSharedPref.getString("FLURRY_ID", ""));
                new FlurryEvent(this).flurryBookmark(mQuestionDetailList.get(mPosition).getQuestionsName());
                FlurryAgent.onEndSession(this);
            }
        }
    }



}
