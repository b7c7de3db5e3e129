package com.selvera.jobpre.models;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of login, register and profile-update: a token (not sent by profile-update) and the user.
 */
public class AuthResponse {

    /**
     * Gson leaves this false when the field is absent from the body.
     */
    @SerializedName("success")
    private boolean success;

    @SerializedName("message")
    private String message;

    @SerializedName("token")
    private String token;

    @SerializedName("user")
    private User user;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Null on profile-update answers, whose JSON has no token field.
     */
    public String getToken() {
        return token;
    }

    public User getUser() {
        return user;
    }
}
