package com.selvera.jobpre.models;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of submit-result; the score is the one the server computed, as text.
 */
public class ModelTestSubmitResponse {

    @SerializedName("success")
    private boolean success;

    @SerializedName("message")
    private String message;

    /**
     * Kept as the server's text; null when the answer has no score field.
     */
    @SerializedName("score")
    private String score;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getScore() {
        return score;
    }
}
