/*
 * Wraps a single-course reply: a success flag and the Course found under the course_details key,
 * which is null if that key is missing.
 */
package com.selvera.jobpre.models;

import com.google.gson.annotations.SerializedName;

public class CourseDetailWrapper {

    @SerializedName("success")
    private boolean success;

    @SerializedName("course_details")
    private Course courseDetails;

    public boolean isSuccess() {
        return success;
    }

    public Course getCourseDetails() {
        return courseDetails;
    }
}
