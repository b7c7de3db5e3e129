/*
 * Holds one subject's numeric id and name, read from the keys id and sub_name.
 */
package com.selvera.jobpre.models;

import com.google.gson.annotations.SerializedName;

public class Subject {

    @SerializedName("id")
    private int id;

    @SerializedName("sub_name")
    private String subName;

    public int getId() {
        return id;
    }

    public String getSubName() {
        return subName;
    }
}
