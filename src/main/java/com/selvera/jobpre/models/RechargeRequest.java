/*
 * Builds the JSON body for a wallet recharge: the constructor sets the amount, payment method and
 * transaction id, and getters expose them.
 */
package com.selvera.jobpre.models;

import com.google.gson.annotations.SerializedName;

public class RechargeRequest {

    /**
     * The amount is a string sent as given, so "500" and "500.00" both pass through unchanged.
     */
    @SerializedName("recharge_amount")
    private String rechargeAmount;

    @SerializedName("payment_method")
    private String paymentMethod;

    @SerializedName("trxn_id")
    private String trxnId;

    public RechargeRequest(String rechargeAmount, String paymentMethod, String trxnId) {
        this.rechargeAmount = rechargeAmount;
        this.paymentMethod = paymentMethod;
        this.trxnId = trxnId;
    }

    public String getRechargeAmount() {
        return rechargeAmount;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public String getTrxnId() {
        return trxnId;
    }
}
