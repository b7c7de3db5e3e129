/*
 * Gson sends the two fields as "mobile" and "code". The constructor stores them unchanged, and
 * nothing reads them back.
 */
package com.selvera.jobpre.models;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the verification call.
 */
public class VerificationRequest {

    @SerializedName("mobile")
    private String mobile;

    @SerializedName("code")
    private String code;

    public VerificationRequest(String mobile, String code) {
        this.mobile = mobile;
        this.code = code;
    }
}
