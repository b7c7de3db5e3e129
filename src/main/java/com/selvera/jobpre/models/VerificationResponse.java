/*
 * Holds a verification reply: a boolean success flag read from the status key, and a message
 * mapped by its field name.
 */
package com.selvera.jobpre.models;

import com.google.gson.annotations.SerializedName;

public class VerificationResponse {

    @SerializedName("status")
    private boolean success;

    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
