/*
 * Holds one chapter's numeric id and name, read by Gson from the JSON keys id and chap_name.
 */
package com.selvera.jobpre.models;

import com.google.gson.annotations.SerializedName;

public class Chapter {

    @SerializedName("id")
    private int id;

    @SerializedName("chap_name")
    private String chapName;

    public int getId() {
        return id;
    }

    public String getChapName() {
        return chapName;
    }
}
