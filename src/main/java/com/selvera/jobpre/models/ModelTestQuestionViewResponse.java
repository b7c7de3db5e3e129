/*
 * Holds the reply for opening a model test's questions: whether access is allowed, whether it was
 * already taken, the start time as text, the ModelTestDetails and the QuestionSolution list.
 */
package com.selvera.jobpre.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response model for the model test question view API.
 */
public class ModelTestQuestionViewResponse {

    @SerializedName("exam_access")
    private boolean examAccess;
    /**
     * Gson fills this from either exam_already_attended or attended, so both reply shapes set the
     * same flag.
     */
    @SerializedName(value = "exam_already_attended", alternate = "attended")
    private boolean examAlreadyAttended;
    @SerializedName("exam_start_time")
    private String examStartTime;
    @SerializedName("test_details")
    private ModelTestDetails testDetails;
    @SerializedName("questions")
    private List<QuestionSolution> questions;

    public boolean isExamAccess() {
        return examAccess;
    }

    public boolean isExamAlreadyAttended() {
        return examAlreadyAttended;
    }

    public String getExamStartTime() {
        return examStartTime;
    }

    public ModelTestDetails getTestDetails() {
        return testDetails;
    }

    public List<QuestionSolution> getQuestions() {
        return questions;
    }
}
