/*
 * Holds summary fields of a model test read from JSON; ModelTestAnswerResponse and
 * MyModelTestListResponse both embed it. Counts, marks, date and duration are kept as strings.
 */
package com.selvera.jobpre.models;

import com.google.gson.annotations.SerializedName;

/**
 * Model test header/metadata.
 */
public class ModelTestHeader {

    @SerializedName("id")
    private int id;
    @SerializedName("course_name")
    private String courseName;
    @SerializedName("question_name")
    private String questionName;
    @SerializedName("syllabus")
    private String syllabus;
    @SerializedName("exam_date")
    private String examDate;
    /**
     * A string here, while ModelTestResult reads total_questions as an int.
     */
    @SerializedName("total_questions")
    private String totalQuestions;
    /**
     * Mapped from the JSON key tital_marks exactly as written; changing that key string breaks the
     * mapping for totalMarks.
     */
    @SerializedName("tital_marks")
    private String totalMarks;
    /**
     * A double, so a value such as 0.5 keeps its fraction; 0.0 when the key is absent.
     */
    @SerializedName("negative_marks")
    private double negativeMarks;
    @SerializedName("duration")
    private String duration;
    @SerializedName("exam_cat_id")
    private int examCatId;

    public int getId() {
        return id;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getQuestionName() {
        return questionName;
    }

    public String getExamDate() {
        return examDate;
    }

    public String getTotalQuestions() {
        return totalQuestions;
    }

    public String getTotalMarks() {
        return totalMarks;
    }

    public String getDuration() {
        return duration;
    }

    public String getSyllabus() {
        return syllabus;
    }
}
