/*
 * Plays AptitudeActivity's quiz page by page. start() reads quiz.json from the served data and
 * maps each category-90 question to the text of its right option, so that play() can choose a
 * right or wrong option by its text. After a round, the score dialog's close button starts
 * QuizCompletedActivity, and review() builds it from that intent and collects its texts
 * depth-first. The second test shows that rounds carry across activities: a second round asks two
 * questions not in the first, and a third round starts over with ten.
 */
package com.aldeza.recipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldeza.recipes.db.DBHelper;


import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J33: the quiz of app_Quiz_CategoryID in rounds of up to ten, its score and the review. */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    /**
     * The four option views, tried in this order by play().
     */
    private static final int[] OPTIONS = {R.id.mTxtOptionOne, R.id.mTxtOptionTwo, R.id.mTxtOptionThree, R.id.mTxtOptionFour};

    /** The served questions of category 90: question → the text of its right option. */
    private final Map<String, String> answers = new HashMap<>();

    @Before
    public void start() throws Exception {
        TestSupport.startApp();
        JSONArray items = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data/quiz.json")),
                StandardCharsets.UTF_8)).getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            JSONObject q = items.getJSONObject(i);
            if (q.getString("quiz_category").equals("90")) {
                // quiz_answer names the option number, and "quiz_option" plus that number picks
                // its text: an answer of "3" reads quiz_option3.
                answers.put(q.getString("quiz_question"), q.getString("quiz_option" + q.getString("quiz_answer")));
            }
        }
    }

    @Test
    public void aRoundAnsweredRightAndWrongGivesItsScoreAndShowsInTheReview() {
        Activity quiz = Robolectric.buildActivity(AptitudeActivity.class).setup().get();
        // A round of ten questions with the first six answered rightly.
        List<String> asked = play(quiz, 10, 6);

        Dialog score = ShadowDialog.getLatestDialog();
        // The score text carries a leading space.
        assertEquals(" 6/10", ((TextView) score.findViewById(R.id.mTxtScore)).getText().toString());
        score.findViewById(R.id.mLinearAptitudeDetailedPopupClsBtn).performClick();

        List<String> review = review(quiz);
        assertEquals("Game Type: 1", review.get(0));
        for (int i = 0; i < asked.size(); i++) {
            // The review shows a "Game Type" header, then two texts per question: the numbered
            // question and its "Correct Answer" line. That gives 1 + 2 × 10 = 21 texts.
            assertEquals((i + 1) + "." + asked.get(i), review.get(1 + 2 * i));
            assertEquals("Correct Answer:   " + answers.get(asked.get(i)), review.get(2 + 2 * i));
        }
        assertEquals(21, review.size());
    }

    @Test
    public void theNextRoundAsksTheRestThenTheQuizStartsOverAndTheReviewNamesEachRound() {
        List<String> first = play(Robolectric.buildActivity(AptitudeActivity.class).setup().get(), 10, 10);
        assertEquals(" 10/10", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.mTxtScore)).getText().toString());

        Activity quiz = Robolectric.buildActivity(AptitudeActivity.class).setup().get();
        List<String> second = play(quiz, 2, 0);
        assertEquals(" 0/2", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.mTxtScore)).getText().toString());
        // Both second-round questions are category-90 questions, and neither was asked in the
        // first round.
        assertTrue(answers.keySet().containsAll(second) && !first.contains(second.get(0)) && !first.contains(second.get(1)));
        ShadowDialog.getLatestDialog().findViewById(R.id.mLinearAptitudeDetailedPopupClsBtn).performClick();

        List<String> review = review(quiz);
        assertEquals("Game Type: 2", review.get(0));
        assertEquals("1." + second.get(0), review.get(1));
        // The newer round is listed first: its header at 0 and its two questions at 1 to 4, so the
        // first round's header is at 5.
        assertEquals("Game Type: 1", review.get(5));
        assertEquals("1." + first.get(0), review.get(6));

        ViewPager third = (ViewPager) Robolectric.buildActivity(AptitudeActivity.class).setup().get().findViewById(R.id.view_pager);
        // After all questions have been asked, a new activity starts over with a full round of
        // ten.
        assertEquals(10, third.getAdapter().getCount());
    }

    @Test
    public void theSwipeButtonGoesOnFromTheQuestionShownAndAnAnsweredQuestionStaysAnswered() {
        AptitudeActivity quiz = Robolectric.buildActivity(AptitudeActivity.class).setup().get();
        ViewPager pager = (ViewPager) quiz.findViewById(R.id.view_pager);
        TestSupport.waitUntil(() -> page(pager, 0) != null);
        // Answers the first question by tapping option one.
        page(pager, 0).findViewById(R.id.mTxtOptionOne).performClick();

        // swiped by hand to the third question, then the button
        pager.setCurrentItem(2, false);
        quiz.findViewById(R.id.mLinearQuestionSwipe).performClick();
        // The button moves on from the page being shown (2 to 3), not from the answered page 0.
        assertEquals(3, pager.getCurrentItem());
        // After the move to 3, the pager no longer holds a page for question 1.
        assertNull(page(pager, 0));

        // back on the first question, whose page is built again
        pager.setCurrentItem(0, false);
        TestSupport.waitUntil(() -> page(pager, 0) != null);
        // The rebuilt page keeps its answered state: none of its options can be clicked.
        for (int option : OPTIONS) {
            assertFalse(page(pager, 0).findViewById(option).isClickable());
        }
    }

    @Test
    public void withoutTheConfigurationRecordTheQuizClosesItsLoaderAndSaysItHasNoQuestions() {
        new DBHelper(RuntimeEnvironment.getApplication()).deleteHealthTipsDetails();
        AptitudeActivity quiz = Robolectric.buildActivity(AptitudeActivity.class).setup().get();
        TestSupport.waitUntil(() -> quiz.findViewById(R.id.txtNoDataFound).getVisibility() == View.VISIBLE);
        // No fragment tagged "Dialog" remains, so the loader was closed.
        assertNull(quiz.getSupportFragmentManager().findFragmentByTag("Dialog"));
    }

    /** Answers a round of the given size page by page, the first right ones rightly; returns the questions. */
    private List<String> play(Activity quiz, int size, int right) {
        ViewPager pager = (ViewPager) quiz.findViewById(R.id.view_pager);
        // Waits for the adapter to have questions and for the first page to be built.
        TestSupport.waitUntil(() -> pager.getAdapter().getCount() > 0 && page(pager, 0) != null);
        assertEquals(size, pager.getAdapter().getCount());
        List<String> asked = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            int index = i;
            // Each swipe click moves the current item on; the test waits until the pager is at
            // index and that page is built.
            TestSupport.waitUntil(() -> pager.getCurrentItem() == index && page(pager, index) != null);
            View page = page(pager, i);
            String question = ((TextView) page.findViewById(R.id.mTxtAptitudeQuestions)).getText().toString();
            asked.add(question);
            for (int option : OPTIONS) {
                boolean isRight = ((TextView) page.findViewById(option)).getText().toString().equals(answers.get(question));
                // For the first `right` questions the option whose text matches the answer is
                // clicked, and after that the first option that doesn't match. With right = 6,
                // questions 0 to 5 are answered rightly and 6 to 9 wrongly.
                if (isRight == (i < right)) {
                    page.findViewById(option).performClick();
                    break;
                }
            }
            // The running score after question i is min(i + 1, right): with right = 6, question 8
            // shows "Your Score: 6".
            assertEquals("Your Score: " + Math.min(i + 1, right), ((TextView) page.findViewById(R.id.mTxtMarkScored)).getText().toString());
            quiz.findViewById(R.id.mLinearQuestionSwipe).performClick();
        }
        return asked;
    }

    private static View page(ViewPager pager, int position) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView number = (TextView) pager.getChildAt(i).findViewById(R.id.mTxtQuestionNo);
            // Children are matched by their "Question n of" header rather than by child index;
            // "Question 1 of" doesn't match "Question 10 of" because a "0" follows the "1".
            if (number.getText().toString().startsWith("Question " + (position + 1) + " of")) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    /** The texts that QuizCompletedActivity, started by the closed score dialog, shows in order. */
    private static List<String> review(Activity quiz) {
        // The started intent must name QuizCompletedActivity, which is then built from that
        // intent.
        Intent next = shadowOf(quiz).getNextStartedActivity();
        assertEquals(QuizCompletedActivity.class.getName(), next.getComponent().getClassName());
        Activity completed = Robolectric.buildActivity(QuizCompletedActivity.class, next).setup().get();
        List<String> texts = new ArrayList<>();
        collect(completed.findViewById(R.id.frameQuizCompleted), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A TextView subclass such as a Button is collected too, and its children aren't visited.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
