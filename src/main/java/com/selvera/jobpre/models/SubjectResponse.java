/*
 * Wraps a subject-list reply: a success flag and the Subject entries under subjects, which are
 * null when that key is absent.
 */
package com.selvera.jobpre.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubjectResponse {

    @SerializedName("success")
    private boolean success;

    @SerializedName("subjects")
    private List<Subject> subjects;

    public boolean isSuccess() {
        return success;
    }

    public List<Subject> getSubjects() {
        return subjects;
    }
}
