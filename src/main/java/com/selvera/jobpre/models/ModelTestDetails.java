/*
 * Holds the metadata of one model test parsed from JSON, keeping exam timing, question count and
 * marks as raw strings while negativeMarks is a double. It implements Serializable, so an instance
 * can go through Java object serialization, and it declares only getters.
 */
package com.selvera.jobpre.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Test details from API response.
 * Matches the test_details object in the question view response.
 */
public class ModelTestDetails implements Serializable {

    @SerializedName("id")
    private int id;
    /**
     * Filled from its own key, model_test_id, apart from id, so the two values can differ.
     */
    @SerializedName("model_test_id")
    private int modelTestId;
    @SerializedName("course_name")
    private String courseName;
    @SerializedName("question_name")
    private String questionName;
    @SerializedName("syllabus")
    private String syllabus;
    @SerializedName("exam_date")
    private String examDate;
    /**
     * examStart and examEnd stay unparsed strings, so any time arithmetic must parse them first.
     */
    @SerializedName("exam_start")
    private String examStart;
    @SerializedName("exam_end")
    private String examEnd;
    /**
     * The count arrives as text, so numeric use needs parsing, for example "50" to 50.
     */
    @SerializedName("total_questions")
    private String totalQuestions;
    @SerializedName("marks")
    private String marks;
    /**
     * A double, so a JSON number such as 0.25 keeps its fraction; an absent key leaves 0.0.
     */
    @SerializedName("negative_marks")
    private double negativeMarks;
    @SerializedName("duration")
    private String duration;

    public int getId() {
        return id;
    }

    public int getModelTestId() {
        return modelTestId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getQuestionName() {
        return questionName;
    }

    public String getSyllabus() {
        return syllabus;
    }

    public String getExamDate() {
        return examDate;
    }

    public String getExamStart() {
        return examStart;
    }

    public String getExamEnd() {
        return examEnd;
    }

    public String getTotalQuestions() {
        return totalQuestions;
    }

    public String getMarks() {
        return marks;
    }

    public double getNegativeMarks() {
        return negativeMarks;
    }

    public String getDuration() {
        return duration;
    }
}
