/*
 * Collects four category ids from text fields and stores them in shared preferences under fixed
 * keys, then starts SplashActivity and closes this screen. If any field is empty, it shows a toast
 * and stores nothing.
 */
package com.aldeza.recipes;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

public class InputCategoryActivity extends AppCompatActivity {
    private SharedPreferences mSharedPref;
    private SharedPreferences.Editor edit;
    private EditText mEditTxtCategoryId, mEditTxtTrendingCatId, mEditTxtGalleryCatId, mEditTxtVideoCatId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.input_request_layout);
        mSharedPref = getSharedPreferences("MY_PREF_NAME", MODE_PRIVATE);
        edit = mSharedPref.edit();
        // ADJUST_PAN pans the window so the focused field stays above the keyboard, rather than
        // resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        mEditTxtCategoryId = (EditText) findViewById(R.id.mEditTxtCategoryId);
        mEditTxtTrendingCatId = (EditText) findViewById(R.id.mEditTxtTrendingCatId);
        mEditTxtGalleryCatId = (EditText) findViewById(R.id.mEditTxtGalleryCatId);
        mEditTxtVideoCatId = (EditText) findViewById(R.id.mEditTxtVideoCatId);

        findViewById(R.id.mBtnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The values are saved only when all four fields contain at least one character;
                // whitespace counts, so a single space passes.
                if (!(mEditTxtCategoryId.getText().toString() == null || mEditTxtCategoryId.getText().toString().isEmpty()
                        || mEditTxtTrendingCatId.getText().toString() == null || mEditTxtTrendingCatId.getText().toString().isEmpty()
                        || mEditTxtGalleryCatId.getText().toString() == null || mEditTxtGalleryCatId.getText().toString().isEmpty()
                        || mEditTxtVideoCatId.getText().toString() == null || mEditTxtVideoCatId.getText().toString().isEmpty())) {
                    edit.putString("category_id", mEditTxtCategoryId.getText().toString());
                    edit.putString("trending_category_id", mEditTxtTrendingCatId.getText().toString());
                    edit.putString("image_category_id", mEditTxtGalleryCatId.getText().toString());
                    edit.putString("video_category_id", mEditTxtVideoCatId.getText().toString());
                    // commit writes synchronously, so the four values are persisted before
                    // SplashActivity is launched.
                    edit.commit();
                    startActivity(new Intent(InputCategoryActivity.this, SplashActivity.class));
                    // Finishing removes this screen from the back stack, so pressing back in the
                    // next screen does not return here.
                    finish();
                } else {
                    Toast.makeText(InputCategoryActivity.this, "Please fill all the fields", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
