/*
 * Sign-up body that Gson serializes under these five keys. The constructor copies its arguments as
 * given and does not check that the password and confirmation match.
 */
package com.selvera.jobpre.models;

import com.google.gson.annotations.SerializedName;

/**
 * Sign-up body.
 */
public class RegisterRequest {

    @SerializedName("name")
    private String name;

    @SerializedName("email")
    private String email;

    @SerializedName("mobile")
    private String mobile;

    @SerializedName("password")
    private String password;

    @SerializedName("password_confirmation")
    private String passwordConfirmation;

    public RegisterRequest(String name, String email, String mobile, String password, String passwordConfirmation) {
        this.name = name;
        this.email = email;
        this.mobile = mobile;
        this.password = password;
        this.passwordConfirmation = passwordConfirmation;
    }
}
