/*
 * Holds a model test's answer reply: a success flag, the test number as text, a ModelTestHeader
 * read from the question_list key, the answers map and the QuestionSolution list.
 */
package com.selvera.jobpre.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class ModelTestAnswerResponse {

    @SerializedName("success")
    private boolean success;

    @SerializedName("model_test_no")
    private String modelTestNo;

    @SerializedName("question_list")
    private ModelTestHeader modelTestHeader;

    /**
     * Both keys and values are strings as sent in the JSON object; the map is null when the
     * answers key is absent.
     */
    @SerializedName("answers")
    private Map<String, String> answers;

    @SerializedName("questions")
    private List<QuestionSolution> questions;

    public boolean isSuccess() {
        return success;
    }

    public String getModelTestNo() {
        return modelTestNo;
    }

    public ModelTestHeader getModelTestHeader() {
        return modelTestHeader;
    }

    public Map<String, String> getAnswers() {
        return answers;
    }

    public List<QuestionSolution> getQuestions() {
        return questions;
    }
}
