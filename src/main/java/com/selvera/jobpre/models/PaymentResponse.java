/*
 * Gson fills both fields from the JSON; there are no setters, so the object is only read after
 * parsing.
 */
package com.selvera.jobpre.models;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of course-enroll.
 */
public class PaymentResponse {

    @SerializedName("success")
    private boolean success;

    @SerializedName("message")
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
