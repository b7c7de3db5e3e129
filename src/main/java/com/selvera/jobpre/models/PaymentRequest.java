/*
 * Builds the JSON body for a payment: the constructor sets all five fields, and Gson writes them
 * under the annotated keys.
 */
package com.selvera.jobpre.models;

import com.google.gson.annotations.SerializedName;

public class PaymentRequest {

    @SerializedName("model_test_id")
    private int modelTestId;

    @SerializedName("payment_method")
    private String paymentMethod;

    @SerializedName("sender_mobile_no")
    private String senderMobileNo;

    @SerializedName("transaction_id")
    private String transactionId;

    /**
     * The amount is a string and is sent exactly as passed to the constructor; no numeric
     * formatting happens here.
     */
    @SerializedName("amount")
    private String amount;

    public PaymentRequest(int modelTestId, String paymentMethod, String senderMobileNo, String transactionId, String amount) {
        this.modelTestId = modelTestId;
        this.paymentMethod = paymentMethod;
        this.senderMobileNo = senderMobileNo;
        this.transactionId = transactionId;
        this.amount = amount;
    }
}
