/*
 * Wraps a chapter-list reply with a success flag and the Chapter entries under chapters_list;
 * success stays false if its key is absent.
 */
package com.selvera.jobpre.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChapterListResponse {

    @SerializedName("success")
    private boolean success;

    @SerializedName("chapters_list")
    private List<Chapter> chaptersList;

    public boolean isSuccess() {
        return success;
    }

    public List<Chapter> getChaptersList() {
        return chaptersList;
    }
}
