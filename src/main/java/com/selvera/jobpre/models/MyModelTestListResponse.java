/*
 * Holds a user's model test listing: a ModelTestHeader from the model_test key, the course name,
 * and three ModelTestItem lists for upcoming, all and live tests. It has a getter and a setter for
 * each of its five fields, so a caller can build or adjust an instance after parsing.
 */
package com.selvera.jobpre.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyModelTestListResponse {

    @SerializedName("model_test")
    private ModelTestHeader modelTestHeader;

    @SerializedName("course_name")
    private String courseName;

    /**
     * Each list is read from its own key, so an absent key leaves only that list null.
     */
    @SerializedName("upcoming_tests")
    private List<ModelTestItem> upcomingTests;

    @SerializedName("all_tests")
    private List<ModelTestItem> allTests;

    @SerializedName("live_tests")
    private List<ModelTestItem> liveTests;

    public ModelTestHeader getModelTestHeader() {
        return modelTestHeader;
    }

    public void setModelTestHeader(ModelTestHeader modelTestHeader) {
        this.modelTestHeader = modelTestHeader;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public List<ModelTestItem> getUpcomingTests() {
        return upcomingTests;
    }

    public void setUpcomingTests(List<ModelTestItem> upcomingTests) {
        this.upcomingTests = upcomingTests;
    }

    public List<ModelTestItem> getAllTests() {
        return allTests;
    }

    public void setAllTests(List<ModelTestItem> allTests) {
        this.allTests = allTests;
    }

    public List<ModelTestItem> getLiveTests() {
        return liveTests;
    }

    public void setLiveTests(List<ModelTestItem> liveTests) {
        this.liveTests = liveTests;
    }
}
