/*
 * Holds a chapter's name and description, parsed by Gson from the keys chap_name and description;
 * no setters are declared, so the values come from parsing.
 */
package com.selvera.jobpre.models;

import com.google.gson.annotations.SerializedName;

public class ChapterDetails {

    @SerializedName("chap_name")
    private String chapName;

    @SerializedName("description")
    private String description;

    public String getChapName() {
        return chapName;
    }

    public String getDescription() {
        return description;
    }
}
