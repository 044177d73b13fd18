/*
 * Lists completed quiz questions with their correct answers, grouped by game type. onCreate
 * applies the theme colors from shared preferences, asks DBHelper how many distinct quiz types
 * exist, then for each type from the highest down inflates a header and one row per completed
 * question. Rows alternate white and gray and are stacked in a vertical LinearLayout built in
 * code, which is added once to a FrameLayout. Back navigation, from the system back or the back
 * view, returns to MainActivity with a slide animation. onResume applies the same brightness rule
 * based on write-settings permission.
 */
package com.aldeza.recipes;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldeza.recipes.db.DBHelper;
import com.aldeza.recipes.model.GetQuizModel;
import com.aldeza.recipes.utils.KitkatTintColor;
import com.aldeza.recipes.utils.Utility;

import java.util.ArrayList;

/**
 * Acts as its own click listener, used only for the back view.
 */
public class QuizCompletedActivity extends AppCompatActivity implements View.OnClickListener {
    private SharedPreferences mSharedPref;
    private SharedPreferences.Editor edit;
    /**
     * The loop queries types from this count down to 1, so only those type values are shown.
     */
    private int mQuizDistinctTypeCount;
    private DBHelper db;
    /**
     * Replaced by a fresh list from DBHelper for each type inside the loop.
     */
    private ArrayList<GetQuizModel> mQuizList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiz_completed_layout);
        //Initializing the Sharedpreferences
        mSharedPref = getSharedPreferences("MY_PREF_NAME", MODE_PRIVATE);
        edit = mSharedPref.edit();
        // Runs after mSharedPref is set, since it reads the status color from it.
        setStatusBarColor();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (!mSharedPref.getString("Theme_Color", "").equals("")) {
            toolbar.setBackgroundColor(Color.parseColor(mSharedPref.getString("Theme_Color", "#ffffff")));
        }
        db = new DBHelper(this);
        // The same "1" argument is passed to getQuizCompletedList for every type below.
        mQuizDistinctTypeCount = db.getQuizDistinctCount("1");

        FrameLayout frameQuizCompleted = (FrameLayout) findViewById(R.id.frameQuizCompleted);
        LinearLayout mLinearAptitudeBack = (LinearLayout) findViewById(R.id.mLinearAptitudeBack);
        mLinearAptitudeBack.setOnClickListener(this);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Height wraps the content, so the container grows with the number of rows added.
        layout.setLayoutParams(layoutParams);
        for (int i = 0; i < mQuizDistinctTypeCount; i++) {
            // Inflating with a null parent drops the layout params of the item's root view;
            // addView later gives it default ones.
            View view = LayoutInflater.from(this).inflate(R.layout.quiz_stats_title, null);
            TextView txtGamestats = (TextView) view.findViewById(R.id.txtGamestats);
            // Groups run from the highest type down, each under its own type: with a count of 3,
            // the first header is "Game Type: 3" and lists type 3.
            txtGamestats.setText("Game Type: " + (mQuizDistinctTypeCount - i));
            layout.addView(view);

            // Empties the list from the previous type before the new query result replaces it.
            mQuizList.clear();
            mQuizList = db.getQuizCompletedList("1", "" + (mQuizDistinctTypeCount - i));
            for (int j = 0; j < mQuizList.size(); j++) {
                View viewChild = LayoutInflater.from(this).inflate(R.layout.quiz_completed_item, null);
                TextView txtQuestion = (TextView) viewChild.findViewById(R.id.txtQuestion);
                TextView txtAnswer = (TextView) viewChild.findViewById(R.id.txtAnswer);
                LinearLayout linearParent = (LinearLayout) viewChild.findViewById(R.id.linearParent);
                // Numbering restarts at 1 within each type, giving "1.<question>", "2.<question>",
                // and so on.
                txtQuestion.setText((j + 1) + "." + mQuizList.get(j).getQuiz_question());
                String answer = "";
                // quiz_answer holds the option number as text; any value other than "1" to "4"
                // leaves answer empty, so only the label is shown.
                if (mQuizList.get(j).getQuiz_answer().equals("1")) {
                    answer = mQuizList.get(j).getQuiz_option1();
                } else if (mQuizList.get(j).getQuiz_answer().equals("2")) {
                    answer = mQuizList.get(j).getQuiz_option2();
                } else if (mQuizList.get(j).getQuiz_answer().equals("3")) {
                    answer = mQuizList.get(j).getQuiz_option3();
                } else if (mQuizList.get(j).getQuiz_answer().equals("4")) {
                    answer = mQuizList.get(j).getQuiz_option4();
                }
                txtAnswer.setText("Correct Answer:   " + answer);

                // Even indexes (the first, third, ... rows) are white and odd ones gray, striping
                // each type's rows separately.
                if (j % 2 == 0) {
                    linearParent.setBackgroundColor(Color.WHITE);
                } else {
                    linearParent.setBackgroundColor(Color.parseColor("#E5E7E9"));
                }

                layout.addView(viewChild);
            }

        }
        // The container is attached only after every header and row has been added.
        frameQuizCompleted.addView(layout);
    }

    private void setStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(mSharedPref.getString("Theme_Color_Status", "#E6006600")));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            KitkatTintColor tintManager = new KitkatTintColor(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(Color.parseColor(mSharedPref.getString("Theme_Color_Status", "#E6006600")));
        }
    }

    @Override
    public void onBackPressed() {
        // CLEAR_TOP removes activities above an existing MainActivity in the task and brings it
        // forward, and finish then removes this screen.
        startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        // The transition animation has to be set right after startActivity to apply to this
        // switch.
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Only the back view is handled; clicks with any other id do nothing.
        switch (v.getId()) {
            case R.id.mLinearAptitudeBack:
                onBackPressed();
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // check for Marshmallow
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Do something for Marshmallow and above versions
            if (Settings.System.canWrite(this)) {
                // From Marshmallow on, brightness is set only when Settings.System.canWrite allows
                // it.
                Utility.setAppBrightNess(this);
            }
        } else {
            // do something for phones running an SDK before Marshmallow
            Utility.setAppBrightNess(this);
        }
    }
}
