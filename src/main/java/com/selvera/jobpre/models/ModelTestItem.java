package com.selvera.jobpre.models;

import com.google.gson.annotations.SerializedName;

/**
 * One test in a course's live, upcoming or all list; the test details under the same keys plus
 * its number, type (1 is paid) and result status (1 once results are out).
 */
public class ModelTestItem extends ModelTestDetails {

    @SerializedName("model_test_no")
    private String modelTestNo;

    /**
     * Gson leaves 0 when the field is absent, which reads as a test that is not paid.
     */
    @SerializedName("model_test_type")
    private int modelTestType;

    /**
     * 0 until results are out, and also when the field is missing.
     */
    @SerializedName("result_status")
    private int resultStatus;

    public String getModelTestNo() {
        return modelTestNo;
    }

    public int getModelTestType() {
        return modelTestType;
    }

    public int getResultStatus() {
        return resultStatus;
    }
}
