/*
 * Wraps a question-list reply: a success flag and the Question entries under questions, which are
 * null when that key is absent.
 */
package com.selvera.jobpre.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuestionListResponse {

    @SerializedName("success")
    private boolean success;

    @SerializedName("questions")
    private List<Question> questions;

    public boolean isSuccess() {
        return success;
    }

    public List<Question> getQuestions() {
        return questions;
    }
}
