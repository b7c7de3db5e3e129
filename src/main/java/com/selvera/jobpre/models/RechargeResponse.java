/*
 * Wraps a recharge reply: a message string and the WalletResponse under data, which is null if
 * data is absent.
 */
package com.selvera.jobpre.models;

import com.google.gson.annotations.SerializedName;

public class RechargeResponse {

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private WalletResponse data;

    public String getMessage() {
        return message;
    }

    public WalletResponse getData() {
        return data;
    }
}
