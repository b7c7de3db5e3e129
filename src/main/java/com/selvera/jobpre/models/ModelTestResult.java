/*
 * Holds one past model-test attempt: the test number, course and test name, the participation
 * date, per-question counts as ints, and negative marks and score as strings. Only getters are
 * declared, so values come from parsing.
 */
package com.selvera.jobpre.models;

import com.google.gson.annotations.SerializedName;

public class ModelTestResult {

    @SerializedName("model_test_no")
    private int modelTestNo;

    @SerializedName("course")
    private String course;

    @SerializedName("test_name")
    private String testName;

    @SerializedName("participation_date")
    private String participationDate;

    /**
     * The counts are ints, unlike the string counts in ModelTestHeader; Gson still reads a quoted
     * number such as "50" into an int, but non-numeric text fails the parse.
     */
    @SerializedName("total_questions")
    private int totalQuestions;

    @SerializedName("correct_answers")
    private int correctAnswers;

    @SerializedName("wrong_answers")
    private int wrongAnswers;

    @SerializedName("not_attempted")
    private int notAttempted;

    /**
     * Negative marks and score stay text, so a value like "12.5" shows as sent and needs parsing
     * for arithmetic.
     */
    @SerializedName("negative_marks")
    private String negativeMarks;

    @SerializedName("score")
    private String score;

    /**
     * An int, so a missing merit_position reads as 0.
     */
    @SerializedName("merit_position")
    private int meritPosition;

    public int getModelTestNo() {
        return modelTestNo;
    }

    public String getCourse() {
        return course;
    }

    public String getTestName() {
        return testName;
    }

    public String getParticipationDate() {
        return participationDate;
    }

    public int getTotalQuestions() {
        return totalQuestions;
    }

    public int getCorrectAnswers() {
        return correctAnswers;
    }

    public int getWrongAnswers() {
        return wrongAnswers;
    }

    public int getNotAttempted() {
        return notAttempted;
    }

    public String getNegativeMarks() {
        return negativeMarks;
    }

    public String getScore() {
        return score;
    }

    public int getMeritPosition() {
        return meritPosition;
    }
}
