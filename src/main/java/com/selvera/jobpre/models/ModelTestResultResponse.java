/*
 * Wraps the result-history reply: a success flag and the ModelTestResult list under data, which is
 * null if data is absent.
 */
package com.selvera.jobpre.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ModelTestResultResponse {

    @SerializedName("success")
    private boolean success;

    @SerializedName("data")
    private List<ModelTestResult> data;

    public boolean isSuccess() {
        return success;
    }

    public List<ModelTestResult> getData() {
        return data;
    }
}
