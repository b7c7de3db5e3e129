/*
 * Describes one course parsed from JSON, keeping fee, details, duration, due date and syllabus as
 * raw strings. Only enrollmentStatus can be changed after parsing.
 */
package com.selvera.jobpre.models;

import com.google.gson.annotations.SerializedName;

public class Course {

    @SerializedName("id")
    private int id;

    /**
     * The title is read from the model_test_name key, not from a title key.
     */
    @SerializedName("model_test_name")
    private String title;

    @SerializedName("img_url")
    private String image;

    @SerializedName("course_fee")
    private String price;

    @SerializedName("course_details")
    private String description;

    @SerializedName("course_duration")
    private String duration;

    @SerializedName("due_date")
    private String dueDate;

    @SerializedName("syllabus")
    private String syllabus;

    private int enrollmentStatus = -1;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getPrice() {
        return price;
    }

    public String getDescription() {
        return description;
    }

    public String getDuration() {
        return duration;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getSyllabus() {
        return syllabus;
    }

    public void setEnrollmentStatus(int status) {
        this.enrollmentStatus = status;
    }

    public int getEnrollmentStatus() {
        return enrollmentStatus;
    }
}
