/*
 * Holds exam metadata for one question set, parsed from JSON or filled through setters. id and
 * orgId can be written but have no getters, so only the name, date, question count, marks,
 * duration and year can be read.
 */
package com.selvera.jobpre.models;

import com.google.gson.annotations.SerializedName;

public class QuestionDetailsHeader {

    @SerializedName("id")
    private int id;

    @SerializedName("org_id")
    private int orgId;

    @SerializedName("question_name")
    private String questionName;

    @SerializedName("exam_date")
    private String examDate;

    /**
     * Question count and marks are strings, while examYear is an int, so "100" stays text and an
     * absent exam_year reads as 0.
     */
    @SerializedName("total_questions")
    private String totalQuestions;

    @SerializedName("marks")
    private String marks;

    @SerializedName("duration")
    private String duration;

    @SerializedName("exam_year")
    private int examYear;

    public String getQuestionName() { return questionName; }
    public String getExamDate() { return examDate; }
    public String getTotalQuestions() { return totalQuestions; }
    public String getMarks() { return marks; }
    public String getDuration() { return duration; }
    public int getExamYear() { return examYear; }

    /**
     * The setters let a header be built without Gson; each one replaces a single field and does no
     * checking.
     */
    public void setId(int id) { this.id = id; }

    public void setOrgId(int orgId) { this.orgId = orgId; }

    public void setQuestionName(String questionName) { this.questionName = questionName; }

    public void setExamDate(String examDate) { this.examDate = examDate; }

    public void setTotalQuestions(String totalQuestions) { this.totalQuestions = totalQuestions; }

    public void setMarks(String marks) { this.marks = marks; }

    public void setDuration(String duration) { this.duration = duration; }

    public void setExamYear(int examYear) { this.examYear = examYear; }
}
