/*
 * Shows a dialog form for posting a question: a title, a description, a chapter picked from a
 * spinner filled from the local database, and an optional image. The image is either a gallery
 * pick, stored as Base64 JPEG when it is at most 1000 KB, or a typed URL. Submit checks the form
 * and then starts a background task, which reads the same fields, the chosen chapter and the
 * stored Base64 string to build a URL-encoded POST. A "success" reply clears the form. The storage
 * permission has to be granted before the picker opens; after the first grant, the picker is
 * opened from the permission callback.
 */
package com.aldeza.recipes.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.aldeza.recipes.MainActivity;
import com.aldeza.recipes.R;
import com.aldeza.recipes.db.DBHelper;
import com.aldeza.recipes.model.QuestionsDetailsModel;
import com.aldeza.recipes.utils.Utility;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class PostArticleFragment extends DialogFragment implements View.OnClickListener {

    private ImageView imgUpload;
    /**
     * Request code that links the picker launched in onClick and onRequestPermissionsResult to the
     * check in onActivityResult.
     */
    private int RESULT_LOAD_IMAGE = 101;
    private FrameLayout frameImage;
    private ImageView imgSelected;
    private EditText editTxtQuestionTitle,editTxtQuestionDesc,editTxtImageURL;
    private Spinner spinnerView;
    /**
     * Index into mChapterList. It stays 0, the placeholder, until the user really picks an item;
     * submit and the request builder both read it.
     */
    private int selectedPosition;
    private ArrayList<String> mChapterList = new ArrayList<String>();
    private ArrayList<QuestionsDetailsModel> mMenuArrayList = new ArrayList<QuestionsDetailsModel>();
    private DBHelper db;
    /**
     * Base64 of the last accepted gallery image. It is sent only when the upload type is "1", and
     * it is cleared after a successful post.
     */
    private  String encodedString = "";
    /**
     * The private preferences supply app_main_refid. Posting needs it to be non-empty, and it is
     * sent as questionsCategory.
     */
    private SharedPreferences mSharedPref;
    private SharedPreferences.Editor edit;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        db = new DBHelper(getActivity());
        mMenuArrayList.clear();
        mMenuArrayList = db.getUniqueChapterName();
        mSharedPref = getActivity().getSharedPreferences("MY_PREF_NAME", Context.MODE_PRIVATE);
        edit = mSharedPref.edit();
        mChapterList.clear();
        // Position 0 is the placeholder that submit refuses, as in PostStoryDialog.
        mChapterList.add("Select Chapter");
        // Only chapter names that are empty strings are skipped; every other name is added after
        // the placeholder in the order the database returned them.
        for (int i=0;i<mMenuArrayList.size();i++){
            if(!mMenuArrayList.get(i).getQuestionsChaptername().isEmpty()){
                mChapterList.add(mMenuArrayList.get(i).getQuestionsChaptername());
            }
        }
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.post_article, null);
        imgUpload = (ImageView) view.findViewById(R.id.imgUpload);
        imgSelected = (ImageView) view.findViewById(R.id.imgSelected);
        ImageView imgClose = (ImageView) view.findViewById(R.id.imgClose);
        imgUpload.setOnClickListener(this);
        imgClose.setOnClickListener(this);
        editTxtQuestionTitle = (EditText) view.findViewById(R.id.editTxtQuestionTitle);
        editTxtQuestionDesc = (EditText) view.findViewById(R.id.editTxtQuestionDesc);
        editTxtImageURL = (EditText) view.findViewById(R.id.editTxtImageURL);
        frameImage = (FrameLayout) view.findViewById(R.id.frameImage);
        Button btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);
        spinnerView = (Spinner) view.findViewById(R.id.spinnerView);
        SpinnerInteractionListener listener = new SpinnerInteractionListener();
        spinnerView.setOnTouchListener(listener);
        spinnerView.setOnItemSelectedListener(listener);
        // The adapter is backed by mChapterList, which onCreate has already filled, so spinner
        // index n matches mChapterList.get(n).
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, android.R.id.text1, mChapterList);
        spinnerView.setAdapter(adapter);
        return view;
    }

    //Handles spinner 'click' events.
    public class SpinnerInteractionListener implements AdapterView.OnItemSelectedListener, View.OnTouchListener {

        /**
         * Set by a touch and consumed by the next selection event, so selections the spinner makes
         * itself, such as the initial one after setAdapter or setSelection(0), do not change
         * selectedPosition.
         */
        boolean userSelect = false;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            userSelect = true;
            // Returning false lets the spinner go on handling the touch, so its dropdown still
            // opens.
            return false;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

            if (userSelect) {
                selectedPosition = pos;
                userSelect = false;
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent)
    {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == Activity.RESULT_OK)
        {
            // The content Uri of the chosen image; getBitmap opens it through the content
            // resolver.
            Uri selectedImage = imageReturnedIntent.getData();
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), selectedImage);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // The size limit applies to this quality-100 JPEG re-encoding, not to the original
                // file, so a small PNG can grow past the limit or a large file can shrink under
                // it.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                byte[] byte_arr = stream.toByteArray();
                // Integer division rounds down: 1,024,999 bytes gives 1000 KB and is accepted,
                // while 1,025,024 bytes gives 1001 KB and is rejected with the toast.
                long imageSizeInKB = byte_arr.length / 1024;
                if(imageSizeInKB <= 1000){
                    imgUpload.setVisibility(View.GONE);
                    frameImage.setVisibility(View.VISIBLE);
                    encodedString = Base64.encodeToString(byte_arr, Base64.DEFAULT);
                    // The preview is built by decoding the stored Base64 back to bytes, so the
                    // displayed image is exactly what will be uploaded.
                    byte[] decodedString = Base64.decode(encodedString, Base64.DEFAULT);
                    Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                    imgSelected.setImageBitmap(decodedByte);
                    // Disabling the URL field while a picked image is shown keeps the two image
                    // sources apart; imgClose enables it again.
                    editTxtImageURL.setEnabled(false);
                }else {
                    Toast.makeText(getActivity(),"Image should be less than or equal to 1 MB",Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                // If the image cannot be read or decoded, the earlier preview, encodedString and
                // URL field state stay as they were.
                e.printStackTrace();
            }
        }
    }

    /**
     *  Function to check and request permission
     */
    public boolean isStoragePermissionGranted() {
        boolean permissionGranted = true;
        // Runtime permission checks exist only from API 23, which is why the Activity method is
        // called only inside this branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                permissionGranted = true;
            } else {
                // Request code 1 must match the check in onRequestPermissionsResult. The picker
                // opens only from there once the permission is granted; the fragment's own request
                // brings the result to this fragment, not to the activity.
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},1);
                permissionGranted = false;
            }
        }else { //permission is automatically granted on sdk<23 upon installation
            permissionGranted =true;
        }
        return permissionGranted;
    }

    /**
     *  This method is called when user give the permission and than the events is resumed back
     */

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial, or any other request code, does nothing; the user has to tap the upload image
        // again to be asked once more.
        if(requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Intent i = new Intent();
            i.setType("image/*");
            i.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(i, "Select Picture"), RESULT_LOAD_IMAGE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.imgClose:
                // encodedString is kept, but with the frame hidden and the URL empty,
                // getMenuFromServer sends empty image fields, so the old image is not posted.
                frameImage.setVisibility(View.GONE);
                imgUpload.setVisibility(View.VISIBLE);
                editTxtImageURL.setEnabled(true);
                break;
            case R.id.imgUpload:
                // Picking an image is allowed only while no URL has been typed. When the
                // permission has just been requested, isStoragePermissionGranted returns false and
                // the picker is not opened here.
                if(editTxtImageURL.getText().toString().isEmpty()){
                    if(isStoragePermissionGranted()){
                        Intent i = new Intent();
                        i.setType("image/*");
                        i.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(Intent.createChooser(i, "Select Picture"), RESULT_LOAD_IMAGE);
                    }
                }
                break;
            case R.id.btnSubmit:
                // Checks run in order, and only the first failure is reported, so an empty title
                // hides any problem with the description or chapter.
                if(editTxtQuestionTitle.getText().toString().isEmpty()){
                    editTxtQuestionTitle.setError("Title Cannot be empty");
                }else if(editTxtQuestionDesc.getText().toString().isEmpty()){
                    editTxtQuestionDesc.setError("Description Cannot be empty");
                }else if(selectedPosition == 0){
                    Toast.makeText(getActivity(),"Please select the chapter",Toast.LENGTH_SHORT).show();
                } else {
                    // Example: typed URL gives "2", a visible picked image gives "1", and neither
                    // gives "". This value travels as the task's second parameter.
                    String mImageType = "" ;
                    if(!editTxtImageURL.getText().toString().isEmpty()){
                        mImageType = "2";
                    }else if (frameImage.getVisibility() == View.VISIBLE){
                        mImageType = "1";
                    }
                    // Both conditions are needed; a missing app_main_refid also leads to the
                    // connection message shown below.
                    if(Utility.isOnline(getActivity()) && !mSharedPref.getString("app_main_refid","").isEmpty()){
                        // The URL and the type arrive in doInBackground as urls[0] and urls[1].
                        new PostQuestionTask().execute("https://recipes-backend.example/bible-app/site/webservice/api/post_questions.json",mImageType);
                    }else{
                        ((MainActivity)getActivity()).showToast("Please check your internet connection.");
                    }
                }
                break;
        }
    }



    //Post the question to the server and return the response body
    public String getMenuFromServer(String url, String imageType) {
        // Stays "" when any step below throws, which later makes the JSON parse in onPostExecute
        // fail.
        String result = "";
        try {
            // Create a new HttpClient and Post Header
            DefaultHttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(url);
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("questionsCategory", mSharedPref.getString("app_main_refid","")));
            nameValuePairs.add(new BasicNameValuePair("questionUser", "android_id"));
            nameValuePairs.add(new BasicNameValuePair("questionsName", editTxtQuestionTitle.getText().toString()));
            nameValuePairs.add(new BasicNameValuePair("questionsShortDes", editTxtQuestionDesc.getText().toString()));
            nameValuePairs.add(new BasicNameValuePair("questionsOrder", ""));
            // Both the book and chapter fields carry the chosen chapter name, looked up by the
            // same index.
            nameValuePairs.add(new BasicNameValuePair("questionsBookname", mChapterList.get(selectedPosition)));
            nameValuePairs.add(new BasicNameValuePair("questionsChaptername", mChapterList.get(selectedPosition)));
            nameValuePairs.add(new BasicNameValuePair("questionsSearchKey", ""));
            // With no visible image and no URL, both image fields are sent empty, whatever
            // imageType holds.
            if(frameImage.getVisibility() == View.GONE && editTxtImageURL.getText().toString().isEmpty()){
                nameValuePairs.add(new BasicNameValuePair("resourceImageUploadType", ""));
                nameValuePairs.add(new BasicNameValuePair("resourceImageName", ""));
            }else{
                nameValuePairs.add(new BasicNameValuePair("resourceImageUploadType", imageType));
                // Type "1" sends the Base64 JPEG as the image name; any other type, in practice
                // "2", sends the typed URL text.
                if(imageType.equals("1")){
                    nameValuePairs.add(new BasicNameValuePair("resourceImageName", encodedString));
                }else {
                   nameValuePairs.add(new BasicNameValuePair("resourceImageName", editTxtImageURL.getText().toString()));
                }
            }
            nameValuePairs.add(new BasicNameValuePair("resourceVideoUrl",""));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            // A blocking call, run on the AsyncTask worker thread via doInBackground.
            HttpResponse response = httpclient.execute(httppost);
            InputStream inputStream = response.getEntity().getContent();
            // "Did not work!" is not JSON, so in that case onPostExecute leaves the form
            // unchanged.
            if (inputStream != null)
                result = convertInputStreamToString(inputStream);
            else
                result = "Did not work!";

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    private static String convertInputStreamToString(InputStream inputStream) throws Exception {
        // The whole body is read into memory in the platform default charset.
        return IOUtils.toString(inputStream);
    }



    //Post the question in the background
    private class PostQuestionTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {
            return getMenuFromServer(urls[0],urls[1]);
        }

        // On success, reset the form
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try {
                // Parse errors, including on "" or "Did not work!", are caught below and leave the
                // form unchanged.
                JSONObject jsonResponse = new JSONObject(result);
                if(jsonResponse != null) {
                    // Any other value keeps the user's input, so the post can be sent again.
                    if (jsonResponse.get("result").equals("success")) {
                        editTxtQuestionTitle.setText("");
                        editTxtQuestionDesc.setText("");
                        editTxtImageURL.setText("");
                        frameImage.setVisibility(View.GONE);
                        imgUpload.setVisibility(View.VISIBLE);
                        // setSelection happens without a touch, so the listener ignores it; this
                        // is why selectedPosition is reset by hand on the next line.
                        spinnerView.setSelection(0);
                        selectedPosition = 0;
                        editTxtImageURL.setEnabled(true);
                        // Clearing the string means a later post cannot send this image again.
                        encodedString = "";
                    }
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
