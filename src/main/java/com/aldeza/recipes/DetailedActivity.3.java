package com.aldeza.recipes;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.flurry.android.FlurryAgent;
import com.aldeza.recipes.db.DBHelper;
import com.aldeza.recipes.model.ClippingsModel;
import com.aldeza.recipes.model.QuestionsDetailsModel;
import com.aldeza.recipes.utils.FlurryEvent;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows the details of one or more questions, chosen by the intent extras. It also handles storage
 * permission for saved images, records image clippings, and toggles the read-list flag in the
 * local database.
 */
public class DetailedActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mImgReadList;

    private String questionId = "";
    private boolean refreshWebview;
    private ArrayList<QuestionsDetailsModel> mQuestionDetailList = new ArrayList<>();
    private int mPosition = 0;
    private int totalCount;
    private int mCurrentPosition;
    private boolean defaultArticles = false;
    private String mChapterName = "";

    private DBHelper db;
    private SharedPreferences mSharedPref;
    private ArrayList<String> questionIdList = new ArrayList<>();
    private ArrayList<String> mQuestionsByIdFullList = new ArrayList<>();
    private CoordinatorLayout coordinatorLayout;


    /**
     * Time saved with a clipping, as a decimal string.
     */
    private long mTime;
    private File mMyDirectory;


    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                // The folder name comes from the "app_folder_path" preference, with "Medicine" as
                // the default. The "/." prefix makes it a dot-folder, so the path ends up like
                // "<storage>/.Medicine/Images/". mkdirs() also creates any missing parent folders.
                mMyDirectory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/." + mSharedPref.getString("app_folder_path", "Medicine") + "/Images/");
                if (!mMyDirectory.exists()) {
                    mMyDirectory.mkdirs();
                }
                try {
                    showWebview();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } else {

                // Request code 1 is answered in onRequestPermissionsResult, which repeats the
                // folder setup and showWebview() once the permission is granted. Returning false
                // only means the page is not shown yet.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else {
            // Below Android M the permission is granted at install time, so the folder is prepared
            // and the page shown without asking.
            mMyDirectory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/." + mSharedPref.getString("app_folder_path", "Medicine") + "/Images/");
            if (!mMyDirectory.exists()) {
                mMyDirectory.mkdirs();
            }
            try {
                showWebview();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, because a single permission is requested. An empty
        // result array (a cancelled dialog) does nothing. Request code 2 is ignored even when
        // granted, so only other request codes go on to create the folder and load the page.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && requestCode != 2) {

            mMyDirectory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/." + mSharedPref.getString("app_folder_path", "Medicine") + "/Images/");
            if (!mMyDirectory.exists()) {
                mMyDirectory.mkdirs();
            }
            try {
                showWebview();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 6709 is the request code of the image crop screen
        if (requestCode == 6709 && resultCode == RESULT_OK) {

            Snackbar snackbar = Snackbar
                    .make(coordinatorLayout, "Clips Successfully added !!!", Snackbar.LENGTH_LONG);
            View sbView = snackbar.getView();
            sbView.setBackgroundColor(Color.DKGRAY);
            TextView textView = (TextView) sbView.findViewById(android.support.design.R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            snackbar.show();
            // Analytics run only when a non-empty FLURRY_ID is stored. Each event is wrapped in
            // its own start and end session call, so no session stays open after this block.
            if(!mSharedPref.getString("FLURRY_ID","").equals("")) {
                FlurryAgent.onStartSession(this, mSharedPref.getString("FLURRY_ID",""));
                new FlurryEvent(DetailedActivity.this).flurryClippings(mQuestionDetailList.get(mPosition).getQuestionsName());
                FlurryAgent.onEndSession(DetailedActivity.this);
            }
            // outputUri and mTime must already be set by the code that started the crop screen.
            // mTime is stored as its decimal string. mPosition must be a valid index into
            // mQuestionDetailList.
            db.insertClippings(outputUri.toString(), String.valueOf(mTime), mQuestionDetailList.get(mPosition).getQuestionsName(), mQuestionDetailList.get(mPosition).getQuestionsId());


        }
    }
    /**
     * The destination of the cropped image. It is read when the crop screen returns RESULT_OK.
     */
    private Uri outputUri;


    private void onReadListClick() {

        // The tag holds the drawable id of the icon currently shown, set by setTag(int) below. Its
        // toString() is the decimal id, so comparing it with String.valueOf(id) tells which state
        // is on screen.
        if (mImgReadList.getTag().toString().equalsIgnoreCase(String.valueOf(R.drawable.eye_outline_green))) {
            mImgReadList.setImageResource(R.drawable.ic_eye_outline);
            mImgReadList.setTag(R.drawable.ic_eye_outline);

            Snackbar snackbar = Snackbar
                    .make(coordinatorLayout, "Successfully removed from Read List !!!", Snackbar.LENGTH_LONG);
            View sbView = snackbar.getView();
            sbView.setBackgroundColor(Color.DKGRAY);
            TextView textView = (TextView) sbView.findViewById(android.support.design.R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            snackbar.show();

            // Every field of the current question is copied so that the stored row stays the same
            // except for IsRead, which becomes "0" here and "1" in the other branch.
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
            mQuestionsDetailsModel.setIsBookmark(mQuestionDetailList.get(mPosition).getIsBookmark());
            mQuestionsDetailsModel.setIsRead("0");
            mQuestionsDetailsModel.setIsHistory(mQuestionDetailList.get(mPosition).getIsHistory());
            mQuestionsDetailsModel.setImageUrl(mQuestionDetailList.get(mPosition).getImageUrl());
            mQuestionsDetailsModel.setNotificationStatus(mQuestionDetailList.get(mPosition).getNotificationStatus());
            mQuestionsDetailsModel.setQuickLinkUrl(mQuestionDetailList.get(mPosition).getQuickLinkUrl());
            mQuestionsDetailsModel.setContentVersion(mQuestionDetailList.get(mPosition).getContentVersion());
            mQuestionsDetailsModel.setQuestionCreated(mQuestionDetailList.get(mPosition).getQuestionCreated());
            mQuestionList.add(mQuestionsDetailsModel);
            db.insertQuestionsDetails(mQuestionList, "1");
            if(!mSharedPref.getString("FLURRY_ID","").equals("")) {
                FlurryAgent.onStartSession(this, mSharedPref.getString("FLURRY_ID",""));
                new FlurryEvent(DetailedActivity.this).flurryReadList(mQuestionDetailList.get(mPosition).getQuestionsName());
                FlurryAgent.onEndSession(DetailedActivity.this);
            }

        } else {
            mImgReadList.setImageResource(R.drawable.eye_outline_green);
            mImgReadList.setTag(R.drawable.eye_outline_green);

            Snackbar snackbar = Snackbar
                    .make(coordinatorLayout, "Successfully added to Read List !!!", Snackbar.LENGTH_LONG);
            View sbView = snackbar.getView();
            sbView.setBackgroundColor(Color.DKGRAY);
            TextView textView = (TextView) sbView.findViewById(android.support.design.R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            snackbar.show();

            // Only IsRead differs from the removal branch. This path logs no analytics event.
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
            mQuestionsDetailsModel.setIsBookmark(mQuestionDetailList.get(mPosition).getIsBookmark());
            mQuestionsDetailsModel.setIsRead("1");
            mQuestionsDetailsModel.setIsHistory(mQuestionDetailList.get(mPosition).getIsHistory());
            mQuestionsDetailsModel.setImageUrl(mQuestionDetailList.get(mPosition).getImageUrl());
            mQuestionsDetailsModel.setNotificationStatus(mQuestionDetailList.get(mPosition).getNotificationStatus());
            mQuestionsDetailsModel.setQuickLinkUrl(mQuestionDetailList.get(mPosition).getQuickLinkUrl());
            mQuestionsDetailsModel.setContentVersion(mQuestionDetailList.get(mPosition).getContentVersion());
            mQuestionsDetailsModel.setQuestionCreated(mQuestionDetailList.get(mPosition).getQuestionCreated());
            mQuestionList.add(mQuestionsDetailsModel);
            db.insertQuestionsDetails(mQuestionList, "1");
        }
    }


    private void getDetailsfromDB() {
        try {


            // The list is emptied first because some branches append with addAll while others
            // replace it. If an exception is thrown part way, the list stays empty or partly
            // filled, since the catch below only logs.
            mQuestionDetailList.clear();

            // A refresh reloads only the current questionId and goes back to the first entry.
            // totalCount then counts all questions.
            if (refreshWebview) {
                mQuestionDetailList = db.getQuestionDetailsClips(questionId);
                totalCount = db.getQuestionCount();
                mPosition = 0;
            } else {
                if (getIntent().hasExtra("from")) {
                    if (getIntent().getStringExtra("from").equalsIgnoreCase("readList")) {


                        // One query runs per saved id, and the results are appended in the order
                        // of questionIdList. An empty id list gives an empty result.
                        for (int i = 0; i < questionIdList.size(); i++) {
                            mQuestionDetailList.addAll(db.getQuestionDetailsClips(questionIdList.get(i)));
                        }
                    } else if (getIntent().getStringExtra("from").equalsIgnoreCase("bookmark")) {
                        for (int i = 0; i < questionIdList.size(); i++) {
                            mQuestionDetailList.addAll(db.getQuestionDetailsClips(questionIdList.get(i)));
                        }
                    } else if (getIntent().getStringExtra("from").equalsIgnoreCase("history")) {
                        mQuestionDetailList = db.getHistoryList();
                    } else if (getIntent().getStringExtra("from").equalsIgnoreCase("clipping")) {
                        ArrayList<ClippingsModel> mClippingList = db.getMyClippings();
                        // The "mPosition" extra indexes the clippings list, not
                        // mQuestionDetailList, and defaults to 0.
                        mQuestionDetailList = db.getQuestionDetailsClips(mClippingList.get(getIntent().getIntExtra("mPosition", 0)).getQuestionsId());
                    } else if (getIntent().getStringExtra("from").equalsIgnoreCase("lastread")) {
                        ArrayList<QuestionsDetailsModel> mQuestionDetailLastReadList = db.getLastReadDetails();
                        // Only the first last-read entry is used. An empty last-read table makes
                        // get(0) throw, and the catch below takes it.
                        mQuestionDetailList = db.getQuestionDetailsClips(mQuestionDetailLastReadList.get(0).getQuestionsId());
                    }
                } else if (!getIntent().hasExtra("back_from") && getIntent().hasExtra("detaillist")) {
                    ArrayList<QuestionsDetailsModel> mQuestionDetailTempList = new ArrayList<>();
                    QuestionsDetailsModel mQuestionsDetailsModel = (QuestionsDetailsModel) getIntent().getSerializableExtra("detaillist");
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
                        // The temporary list holds just the one question passed in the intent, so
                        // mCurrentPosition has to be 0 for the lookup below.
                        mQuestionDetailTempList.add(mQuestionModel);

                        mQuestionDetailList = db.getQuestionDetailsClips(mQuestionDetailTempList.get(mCurrentPosition).getQuestionsId());

                } else if (getIntent().hasExtra("back_from") && getIntent().hasExtra("detaillist")) {
                    defaultArticles = true;
                    // The "position" extra indexes the question list of the book, or the full id
                    // list when no book name is given. mPosition is reset so that display starts
                    // at the first detail entry.
                    mCurrentPosition = getIntent().getIntExtra("position", 0);
                    mPosition = 0;
                    if (getIntent().hasExtra("book_name")) {

                        ArrayList<QuestionsDetailsModel> mQuestionsByIdList = db.getQuestionById(getIntent().getStringExtra("book_name"));

                        // totalCount here is the number of questions in that book, not the size of
                        // mQuestionDetailList.
                        mQuestionDetailList = db.getQuestionDetailsClips(mQuestionsByIdList.get(mCurrentPosition).getQuestionsId());
                        totalCount = db.getQuestionChapterCount(getIntent().getStringExtra("book_name"));
                    } else {
                        // With an empty full id list nothing is loaded, and totalCount keeps its
                        // previous value.
                        if (mQuestionsByIdFullList.size() > 0) {
                            mQuestionDetailList = db.getQuestionDetailsClips(mQuestionsByIdFullList.get(mCurrentPosition));
                            totalCount = db.getQuestionCount();
                        }
                    }
                } else if (getIntent().hasExtra("from_notification")) {
                    // The "questionId" extra is stored in mChapterName and looked up as a question
                    // id. totalCount is set to 0 for this single-question view.
                    mChapterName = getIntent().getStringExtra("questionId");
                    mQuestionDetailList = db.getQuestionDetailsClips(mChapterName);
                    totalCount = 0;
                } else if (getIntent().hasExtra("from_photo_gallery")) {
                    mChapterName = getIntent().getStringExtra("questionId");
                    mQuestionDetailList = db.getQuestionDetailsClips(mChapterName);
                    totalCount = 0;
                } else {
                    // "chapter_name" is read only when an "mPosition" extra is present. Otherwise
                    // mChapterName keeps its value, which is empty by default. A null or empty
                    // name falls through to the default book or full-list view.
                    if (getIntent().hasExtra("mPosition")) {
                        mChapterName = getIntent().getStringExtra("chapter_name");
                    }
                    if (mChapterName != null && !mChapterName.isEmpty()) {
                        mQuestionDetailList = db.getQuestionsSearch(mChapterName);
                        totalCount = db.getQuestionsSearchCount(mChapterName);
                    } else {
                        defaultArticles = true;
                        mPosition = 0;
                        if (getIntent().hasExtra("book_name")) {

                            ArrayList<QuestionsDetailsModel> mQuestionsByIdList = db.getQuestionById(getIntent().getStringExtra("book_name"));

                            mQuestionDetailList = db.getQuestionDetailsClips(mQuestionsByIdList.get(mCurrentPosition).getQuestionsId());
                            totalCount = db.getQuestionChapterCount(getIntent().getStringExtra("book_name"));
                        } else {
                            if (mQuestionsByIdFullList.size() > 0) {
                                mQuestionDetailList = db.getQuestionDetailsClips(mQuestionsByIdFullList.get(mCurrentPosition));
                                totalCount = db.getQuestionCount();
                            }
                        }

                    }
                }


            }


        } catch (Exception e) {
            e.printStackTrace();
        }


    }


}
