/*
 * Holds one question as Gson parses it, plus two fields with no SerializedName that screens set
 * after parsing: the user's pick and an answered flag. Because the class is Serializable, these
 * picks travel with the object when it is put into an Intent or Bundle.
 */
package com.selvera.jobpre.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A solved question: options 1 to 5, the 1-based index of the right one as text, and the user's
 * pick (-1 while none), which the screens write back into this object.
 */
public class QuestionSolution implements Serializable {

    @SerializedName("id")
    private int id;

    @SerializedName("question_no")
    private String questionNumber;

    @SerializedName("question")
    private String questionText;

    @SerializedName("option1")
    private String option1;

    @SerializedName("option2")
    private String option2;

    @SerializedName("option3")
    private String option3;

    @SerializedName("option4")
    private String option4;

    @SerializedName("option5")
    private String option5;

    /**
     * Kept as text. For example, "3" means option3 is right, so compare it with the pick as text
     * or parse it first.
     */
    @SerializedName("answer")
    private String answerIndex;

    @SerializedName("correct_answer")
    private String correctAnswer;

    @SerializedName("details")
    private String details;

    /**
     * -1 means nothing is picked. The class has an implicit no-arg constructor, which Gson uses,
     * so parsed questions also start at -1.
     */
    private int userSelectedOption = -1;

    /**
     * Kept apart from userSelectedOption and false after parsing until a screen sets it.
     */
    private boolean answered;

    public int getId() {
        return id;
    }

    public String getQuestionNumber() {
        return questionNumber;
    }

    public String getQuestionText() {
        return questionText;
    }

    public String getOption1() {
        return option1;
    }

    public String getOption2() {
        return option2;
    }

    public String getOption3() {
        return option3;
    }

    public String getOption4() {
        return option4;
    }

    public String getOption5() {
        return option5;
    }

    public String getAnswerIndex() {
        return answerIndex;
    }

    public String getCorrectAnswer() {
        return correctAnswer;
    }

    public String getDetails() {
        return details;
    }

    public int getUserSelectedOption() {
        return userSelectedOption;
    }

    public void setUserSelectedOption(int userSelectedOption) {
        this.userSelectedOption = userSelectedOption;
    }

    public boolean isAnswered() {
        return answered;
    }

    public void setAnswered(boolean answered) {
        this.answered = answered;
    }
}
