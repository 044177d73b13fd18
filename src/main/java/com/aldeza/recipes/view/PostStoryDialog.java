/*
 * A full-screen form dialog that posts a question with a title, description, chapter and optional
 * image to a web service. onCreate loads chapter names from the local database into a spinner
 * whose first entry is a placeholder, and only selections that follow a touch update
 * selectedPosition. The image comes either from a typed URL or from bytes passed to uploadImage,
 * and each source locks the other out. On submit the fields are checked, then an AsyncTask posts
 * form fields read from the views and, on a success reply, resets the form.
 */
package com.aldeza.recipes.view;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.aldeza.recipes.MainActivity;
import com.aldeza.recipes.R;
import com.aldeza.recipes.db.DBHelper;
import com.aldeza.recipes.model.HealthTipsDetailModel;
import com.aldeza.recipes.model.QuestionsDetailsModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class PostStoryDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private ImageView mImgClose, mImgUpload, mImgDialogClose;
    private FrameLayout mFrameImage, mFramePostTitle;
    private EditText mEditTxtQuestionTitle;
    private ImageView mImgSelected;
    /**
     * Base64 text of the picked image, sent as resourceImageName only when the image type is "1".
     */
    private String encodedString;
    private EditText mEditTxtQuestionDesc, mEditTxtImageURL;
    private DBHelper db;
    /**
     * Spinner entries: index 0 is the "Select Chapter" placeholder and the rest are non-blank
     * chapter names, so spinner positions index this list directly.
     */
    private ArrayList<String> mChapterList = new ArrayList<>();
    /**
     * Only its size is used here: submit posts nothing while it is empty.
     */
    private ArrayList<HealthTipsDetailModel> mHealthTipsList = new ArrayList<>();
    /**
     * Chapter position picked by the user; 0 means no chapter and blocks submit.
     */
    private int selectedPosition;
    private Spinner mSpinnerView;
    private TextView mBtnSubmit;
    private SharedPreferences mSharedPref;
    private int mFontType;

    /**
     * The context must be a MainActivity, because the image picker and the permission request cast
     * it to one.
     */
    public PostStoryDialog(Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar);
        mContext = context;
        mSharedPref = mContext.getSharedPreferences("MY_PREF_NAME", Context.MODE_PRIVATE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.post_article);

        db = new DBHelper(mContext);

        // Get Health Tips Details
        mHealthTipsList.clear();
        mHealthTipsList = db.getHealthTipsDetailsList();

        //get chapter list
        mChapterList.clear();

        ArrayList<QuestionsDetailsModel> mChapterModelList = new ArrayList<>();
        mChapterModelList = db.getUniqueChapterName();
        if (mChapterModelList.size() > 0) {
            // The loop runs size + 1 times: i = 0 adds the placeholder and each later i reads
            // model i - 1. With names "A", " ", "B" the list becomes ["Select Chapter", "A", "B"].
            // With no chapters the list stays empty, with no placeholder either.
            for (int i = 0; i < (mChapterModelList.size() + 1); i++) {
                if (i == 0) {
                    mChapterList.add("Select Chapter");
                } else {
                    // Blank names are skipped by their trimmed form, but the name is added
                    // untrimmed.
                    if (!mChapterModelList.get(i - 1).getQuestionsChaptername().trim().isEmpty())
                        mChapterList.add(mChapterModelList.get(i - 1).getQuestionsChaptername());
                }
            }

        }

        // Runs after the chapter list is built, since findViews hands that list to the spinner
        // adapter.
        findViews();
        setListners();
    }

    private void findViews() {


        mEditTxtQuestionTitle = (EditText) findViewById(R.id.editTxtQuestionTitle);
        mEditTxtQuestionDesc = (EditText) findViewById(R.id.editTxtQuestionDesc);
        mEditTxtImageURL = (EditText) findViewById(R.id.editTxtImageURL);
        mImgUpload = (ImageView) findViewById(R.id.imgUpload);
        mImgDialogClose = (ImageView) findViewById(R.id.imgDialogClose);
        mImgDialogClose.setColorFilter(Color.WHITE);
        mImgSelected = (ImageView) findViewById(R.id.imgSelected);
        mFrameImage = (FrameLayout) findViewById(R.id.frameImage);
        mImgClose = (ImageView) findViewById(R.id.imgClose);
        mSpinnerView = (Spinner) findViewById(R.id.spinnerView);
        mFramePostTitle = (FrameLayout) findViewById(R.id.framePostTitle);
        mBtnSubmit = (TextView) findViewById(R.id.btnSubmit);

        //set listeners
        SpinnerInteractionListener listener = new SpinnerInteractionListener();
        // One object serves as both touch and selection listener, so selections the spinner
        // reports without a touch, such as when the adapter is set or setSelection is called,
        // leave selectedPosition alone.
        mSpinnerView.setOnTouchListener(listener);
        mSpinnerView.setOnItemSelectedListener(listener);

        mImgUpload.setOnClickListener(this);
        mImgDialogClose.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);

        mFramePostTitle.setBackgroundColor(Color.parseColor(mSharedPref.getString("Theme_Color", "#ffffff")));

        // create ArrayAdapter
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,
                android.R.layout.simple_list_item_1, android.R.id.text1, mChapterList);
        // The adapter wraps mChapterList itself, so the list must be filled before this point.
        mSpinnerView.setAdapter(adapter);
    }


    private void setListners() {
        mImgClose.setOnClickListener(this);
        mImgUpload.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.imgClose:

                // Hides the preview and lets a URL be typed again; encodedString keeps its value
                // but is sent only while the frame is visible.
                mFrameImage.setVisibility(View.GONE);
                mImgUpload.setVisibility(View.VISIBLE);
                mEditTxtImageURL.setEnabled(true);

                break;

            case R.id.imgUpload:

                // The picker opens only while the URL field is empty.
                if (mEditTxtImageURL.getText().toString().isEmpty()) {
                    if (isStoragePermissionGranted()) {
                        // The picked image comes back to MainActivity's onActivityResult under
                        // RESULT_LOAD_IMAGE.
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        ((MainActivity) mContext).startActivityForResult(Intent.createChooser(intent, "Select Picture"), MainActivity.RESULT_LOAD_IMAGE);
                    }
                }
                break;

            case R.id.imgDialogClose:

                dismiss();
                break;

            case R.id.btnSubmit:

                // Checks run in order title, description, chapter, and only the first failure is
                // reported.
                if (mEditTxtQuestionTitle.getText().toString().isEmpty()) {
                    mEditTxtQuestionTitle.setError("Title Cannot be empty");
                } else if (mEditTxtQuestionDesc.getText().toString().isEmpty()) {
                    mEditTxtQuestionDesc.setError("Description Cannot be empty");
                } else if (selectedPosition == 0) {
                    Toast.makeText(mContext, "Please select the chapter", Toast.LENGTH_SHORT).show();
                } else {

                    // A non-empty URL is checked first and decides the type; with neither source
                    // the type stays empty.
                    String mImageType = "";
                    //image type: "2" for an image URL, "1" for an uploaded image
                    if (!mEditTxtImageURL.getText().toString().isEmpty()) {
                        mImageType = "2";

                    } else if (mFrameImage.getVisibility() == View.VISIBLE) {
                        mImageType = "1";
                    }

                    // With an empty health tips list, submit does nothing and shows no message.
                    if (mHealthTipsList.size() > 0) {

                        // A new task is built on each submit, since an AsyncTask runs only once;
                        // params are the URL and the image type.
                        PostQuestionTask mPostQuestionTask = new PostQuestionTask();
                        mPostQuestionTask.execute("http://api.example/bible-app/" +
                                "site/webservice/api/post_questions.json", mImageType);
                    }

                }
                break;
            default:
                break;

        }
    }

    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                // The answer goes to MainActivity under REQUEST_READ_EXTERNAL_STORAGE; this call
                // returns false right away, so the picker doesn't open on this tap.
                ActivityCompat.requestPermissions(((MainActivity) mContext), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MainActivity.REQUEST_READ_EXTERNAL_STORAGE);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }

    /**
     * Pairs a touch flag with selection events so only user-made choices set selectedPosition.
     */
    class SpinnerInteractionListener implements AdapterView.OnItemSelectedListener, View.OnTouchListener {
        boolean userSelect = false;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            userSelect = true;
            // Returning false leaves the touch to the spinner, so its dropdown still opens.
            return false;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            if (userSelect) {
                selectedPosition = pos;
                // The flag is cleared after one use, so a later selection made in code is ignored.
                userSelect = false;

            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    }


    //post story data in AsyncTask class
    private class PostQuestionTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            // Runs on a worker thread and returns the raw response body, or "" if the request
            // threw.
            return getMenuFromServer(params[0], params[1]);

        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread, so the form widgets can be reset here.
            super.onPostExecute(result);

            try {

                // An empty or non-JSON result, or a missing result key, throws and is caught,
                // leaving the form as it was.
                JSONObject jsonResponse = new JSONObject(result);
                if (jsonResponse != null) {
                    if (jsonResponse.get("result").equals("success")) {
                        mEditTxtQuestionTitle.setText("");
                        mEditTxtQuestionDesc.setText("");
                        mEditTxtImageURL.setText("");
                        mFrameImage.setVisibility(View.GONE);
                        mImgUpload.setVisibility(View.VISIBLE);
                        mSpinnerView.setSelection(0);
                        // setSelection(0) above doesn't reach selectedPosition, as no touch came
                        // first, so it is reset here by hand.
                        selectedPosition = 0;
                        mEditTxtImageURL.setEnabled(true);
                        // Cleared only once the post succeeded, so a failed one can be sent again.
                        encodedString = "";
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    //post story data and returns json string
    public String getMenuFromServer(String deviceIdUrl, String imageType) {
        // Stays "" when any step below throws.
        String resultString = "";
        try {
            // Default HttpClient
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(deviceIdUrl);

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            // The category comes from the stored app_main_refid, with the shown literal as
            // fallback.
            nameValuePairs.add(new BasicNameValuePair("questionsCategory", mSharedPref.getString("app_main_refid", "52")));
            nameValuePairs.add(new BasicNameValuePair("questionUser", "android_id"));
            nameValuePairs.add(new BasicNameValuePair("questionsName", mEditTxtQuestionTitle.getText().toString()));
            nameValuePairs.add(new BasicNameValuePair("questionsShortDes", mEditTxtQuestionDesc.getText().toString()));
            nameValuePairs.add(new BasicNameValuePair("questionsOrder", ""));
            // Both book and chapter fields take the selected name; selectedPosition is at least 1
            // here because submit rejects 0.
            nameValuePairs.add(new BasicNameValuePair("questionsBookname", mChapterList.get(selectedPosition)));
            nameValuePairs.add(new BasicNameValuePair("questionsChaptername", mChapterList.get(selectedPosition)));
            nameValuePairs.add(new BasicNameValuePair("questionsSearchKey", ""));

            // With the preview hidden and no URL, both image fields go out empty. Otherwise type
            // "1" sends the Base64 string and any other type sends the URL text; a typed URL gives
            // type "2" and sends that text.
            if (mFrameImage.getVisibility() == View.GONE && mEditTxtImageURL.getText().toString().isEmpty()) {
                nameValuePairs.add(new BasicNameValuePair("resourceImageUploadType", ""));
                nameValuePairs.add(new BasicNameValuePair("resourceImageName", ""));
            } else {
                nameValuePairs.add(new BasicNameValuePair("resourceImageUploadType", imageType));

                if (imageType.equals("1")) {
                    nameValuePairs.add(new BasicNameValuePair("resourceImageName", encodedString));
                } else {
                    nameValuePairs.add(new BasicNameValuePair("resourceImageName", mEditTxtImageURL.getText().toString()));
                }
            }


            nameValuePairs.add(new BasicNameValuePair("resourceVideoUrl", ""));

            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            // Making HTTP Request

            HttpResponse response = httpClient.execute(httpPost);

            HttpEntity httpEntity = response.getEntity();
            InputStream inputStream = httpEntity.getContent();
            // The fallback text is not JSON, so onPostExecute fails to parse it and leaves the
            // form unchanged.
            if (inputStream != null) {
                resultString = convertInputStreamToString(inputStream);

            } else {
                resultString = "Did not work!";
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
        return resultString;
    }


    private static String convertInputStreamToString(
            InputStream inputStream) throws IOException {

        // Reads the stream to its end and decodes it with the platform's default charset.
        return IOUtils.toString(inputStream);

    }


    /**
     * Shows the preview in place of the upload button, keeps the Base64 text for posting, and
     * disables the URL field so only one image source applies.
     */
    public void uploadImage(byte[] imageInByte) {
        mImgUpload.setVisibility(View.GONE);
        mFrameImage.setVisibility(View.VISIBLE);

        // Base64.DEFAULT wraps lines, so the posted string holds line breaks.
        encodedString = Base64.encodeToString(imageInByte, Base64.DEFAULT);
// Get the decode string
        byte[] imageByteArray = Base64.decode(encodedString, 0);

// Decode Byte Array
        Bitmap bm = BitmapFactory.decodeByteArray(
                imageByteArray, 0, imageByteArray.length);

        // If the bytes aren't a decodable image, decodeByteArray returns null and the preview is
        // left blank.
        mImgSelected.setImageBitmap(bm);
        mEditTxtImageURL.setEnabled(false);
    }

}
