/*
 * Links one user to one course through a sale record with its own id and an integer status.
 */
package com.selvera.jobpre.models;

import com.google.gson.annotations.SerializedName;

public class CourseSale {

    @SerializedName("id")
    private int id;

    @SerializedName("user_id")
    private int userId;

    /**
     * The nested Course object is read from the model_test_name key.
     */
    @SerializedName("model_test_name")
    private Course course;

    @SerializedName("status")
    private int status;

    public int getId() {
        return id;
    }

    public Course getCourse() {
        return course;
    }

    public int getStatus() {
        return status;
    }
}
