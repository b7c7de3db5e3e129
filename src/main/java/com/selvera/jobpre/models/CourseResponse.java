/*
 * Splits a course list reply into CourseSale entries under my_courses and Course entries under
 * recommended_courses, with the status read as text.
 */
package com.selvera.jobpre.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CourseResponse {

    @SerializedName("status")
    private String status;

    @SerializedName("my_courses")
    private List<CourseSale> myCourses;

    @SerializedName("recommended_courses")
    private List<Course> recommendedCourses;

    /**
     * Compares against the literal "success", so a null status or any other value, such as
     * "error", yields false without throwing.
     */
    public boolean isSuccess() {
        return "success".equals(status);
    }

    public List<CourseSale> getMyCourses() {
        return myCourses;
    }

    public List<Course> getRecommendedCourses() {
        return recommendedCourses;
    }
}
