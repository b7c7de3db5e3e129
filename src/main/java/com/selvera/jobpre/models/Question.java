/*
 * Holds one question set entry: its id, the org_id value, and its name.
 */
package com.selvera.jobpre.models;

import com.google.gson.annotations.SerializedName;

public class Question {

    @SerializedName("id")
    private int id;

    @SerializedName("org_id")
    private int orgId;

    @SerializedName("question_name")
    private String questionName;

    public int getId() {
        return id;
    }

    public int getOrgId() {
        return orgId;
    }

    public String getQuestionName() {
        return questionName;
    }
}
