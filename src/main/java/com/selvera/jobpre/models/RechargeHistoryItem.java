/*
 * Holds one past wallet recharge with amount, method, transaction id, status and time, all kept as
 * strings as sent. It is Serializable and is the element type of WalletResponse's recharge history
 * list.
 */
package com.selvera.jobpre.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RechargeHistoryItem implements Serializable {

    @SerializedName("amount")
    private String amount;

    @SerializedName("method")
    private String method;

    @SerializedName("trxn_id")
    private String trxnId;

    @SerializedName("status")
    private String status;

    @SerializedName("time")
    private String time;

    public String getAmount() {
        return amount;
    }

    public String getMethod() {
        return method;
    }

    public String getTrxnId() {
        return trxnId;
    }

    public String getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }
}
