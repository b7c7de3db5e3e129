/*
 * Holds a user's wallet record parsed from JSON: recharge amount, method and transaction id, the
 * total, used and balance figures, timestamps, two status fields and the list of past recharges.
 * Every money amount is a string, so arithmetic needs parsing first. It is Serializable, and
 * RechargeResponse carries it under data.
 */
package com.selvera.jobpre.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class WalletResponse implements Serializable {

    @SerializedName("id")
    private int id;

    @SerializedName("user_id")
    private int userId;

    @SerializedName("recharge_amount")
    private String rechargeAmount;

    @SerializedName("payment_method")
    private String paymentMethod;

    @SerializedName("trxn_id")
    private String trxnId;

    /**
     * Each item is a RechargeHistoryItem; the list is null when recharge_history is absent.
     */
    @SerializedName("recharge_history")
    private List<RechargeHistoryItem> rechargeHistory;

    /**
     * Two status fields exist: rechargeStatus is an int from recharge_status, and status is a
     * string from status.
     */
    @SerializedName("recharge_status")
    private int rechargeStatus;

    /**
     * Total, used and balance are separate strings; balance is not computed from the other two
     * here, so values such as "1000", "300" and "700" are shown as sent.
     */
    @SerializedName("total_amount")
    private String totalAmount;

    @SerializedName("used_amount")
    private String usedAmount;

    @SerializedName("balance")
    private String balance;

    /**
     * Timestamps stay unparsed strings.
     */
    @SerializedName("recharge_at")
    private String rechargeAt;

    @SerializedName("expire_at")
    private String expireAt;

    @SerializedName("verified_by")
    private String verifiedBy;

    @SerializedName("status")
    private String status;

    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("updated_at")
    private String updatedAt;

    public int getId() { return id; }
    public int getUserId() { return userId; }
    public String getRechargeAmount() { return rechargeAmount; }
    public String getPaymentMethod() { return paymentMethod; }
    public String getTrxnId() { return trxnId; }
    public List<RechargeHistoryItem> getRechargeHistory() { return rechargeHistory; }
    public int getRechargeStatus() { return rechargeStatus; }
    public String getTotalAmount() { return totalAmount; }
    public String getUsedAmount() { return usedAmount; }
    public String getBalance() { return balance; }
    public String getRechargeAt() { return rechargeAt; }
    public String getExpireAt() { return expireAt; }
    public String getVerifiedBy() { return verifiedBy; }
    public String getStatus() { return status; }
    public String getCreatedAt() { return createdAt; }
    public String getUpdatedAt() { return updatedAt; }
}
