/*
 * Wraps a question-details reply: a success flag, a QuestionDetailsHeader with exam metadata and
 * the list of QuestionSolution entries; each stays null when its key is absent.
 */
package com.selvera.jobpre.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuestionDetailResponse {

    @SerializedName("success")
    private boolean success;

    @SerializedName("question_details")
    private QuestionDetailsHeader questionDetails;

    @SerializedName("question_solutions")
    private List<QuestionSolution> questionSolutions;

    public boolean isSuccess() {
        return success;
    }

    public QuestionDetailsHeader getQuestionDetails() {
        return questionDetails;
    }

    public List<QuestionSolution> getQuestionSolutions() {
        return questionSolutions;
    }
}
