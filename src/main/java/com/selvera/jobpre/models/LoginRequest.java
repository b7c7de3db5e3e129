package com.selvera.jobpre.models;

import com.google.gson.annotations.SerializedName;

/**
 * Login body; "email" holds either the email address or the mobile number.
 */
public class LoginRequest {

    @SerializedName("email")
    private String email;

    @SerializedName("password")
    private String password;

    /**
     * The first argument goes out under "email", whether it is an email address or a mobile
     * number.
     */
    public LoginRequest(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
