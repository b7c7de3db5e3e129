package com.selvera.jobpre.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Public course catalogue response.
 */
public class PublicCourseResponse {

    @SerializedName("success")
    private boolean success;

    @SerializedName("courses")
    private List<Course> courses;

    public boolean isSuccess() {
        return success;
    }

    public List<Course> getCourses() {
        return courses;
    }
}
