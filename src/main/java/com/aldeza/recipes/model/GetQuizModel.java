/*
 * Holds one quiz question as plain fields that are set and read one at a time. The object does no
 * checking, so whatever the caller stores, including null, comes back unchanged.
 */
package com.aldeza.recipes.model;

/**
 * One quiz question: a row of quiz_table. quiz_answer is the number, "1" to "4", of the right option.
 */
public class GetQuizModel {
    /**
     * Kept as text, like every other column value here except game_type.
     */
    private String quiz_id;
    private String quiz_category;
    private String quiz_question;
    /**
     * The four options are separate fields, so the answer number picks one by position: "3" means
     * quiz_option3.
     */
    private String quiz_option1;
    private String quiz_option2;
    private String quiz_option3;
    private String quiz_option4;
    /**
     * Stored as text rather than a number, so matching it against a chosen option needs a string
     * comparison or a parse by the caller.
     */
    private String quiz_answer;
    private String quiz_hint;
    private String quiz_exp;
    private String status;
    /**
     * The only non-text field: a new object holds 0 here until setGame_type is called, while every
     * String field starts as null.
     */
    private int game_type;

    public String getQuiz_id() {
        return quiz_id;
    }

    public void setQuiz_id(String quiz_id) {
        this.quiz_id = quiz_id;
    }

    public String getQuiz_category() {
        return quiz_category;
    }

    public void setQuiz_category(String quiz_category) {
        this.quiz_category = quiz_category;
    }

    public String getQuiz_question() {
        return quiz_question;
    }

    public void setQuiz_question(String quiz_question) {
        this.quiz_question = quiz_question;
    }

    public String getQuiz_option1() {
        return quiz_option1;
    }

    public void setQuiz_option1(String quiz_option1) {
        this.quiz_option1 = quiz_option1;
    }

    public String getQuiz_option2() {
        return quiz_option2;
    }

    public void setQuiz_option2(String quiz_option2) {
        this.quiz_option2 = quiz_option2;
    }

    public String getQuiz_option3() {
        return quiz_option3;
    }

    public void setQuiz_option3(String quiz_option3) {
        this.quiz_option3 = quiz_option3;
    }

    public String getQuiz_option4() {
        return quiz_option4;
    }

    public void setQuiz_option4(String quiz_option4) {
        this.quiz_option4 = quiz_option4;
    }

    public String getQuiz_answer() {
        return quiz_answer;
    }

    /**
     * No parsing or range check happens here, so a value outside "1" to "4" is kept as given.
     */
    public void setQuiz_answer(String quiz_answer) {
        this.quiz_answer = quiz_answer;
    }

    public String getQuiz_hint() {
        return quiz_hint;
    }

    public void setQuiz_hint(String quiz_hint) {
        this.quiz_hint = quiz_hint;
    }

    public String getQuiz_exp() {
        return quiz_exp;
    }

    public void setQuiz_exp(String quiz_exp) {
        this.quiz_exp = quiz_exp;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setGame_type(int game_type) {
        this.game_type = game_type;
    }
}
