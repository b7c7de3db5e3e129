/*
 * Wraps one chapter-details reply: a success flag, a ChapterDetails header and the list of
 * QuestionSolution entries for that chapter.
 */
package com.selvera.jobpre.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChapterDetailsResponse {

    @SerializedName("success")
    private boolean success;

    @SerializedName("chapter_details")
    private ChapterDetails chapterDetails;

    /**
     * Null, not empty, when the reply has no question_solutions key, so check it before iterating.
     */
    @SerializedName("question_solutions")
    private List<QuestionSolution> questionSolutions;

    public boolean isSuccess() {
        return success;
    }

    public ChapterDetails getChapterDetails() {
        return chapterDetails;
    }

    public List<QuestionSolution> getQuestionSolutions() {
        return questionSolutions;
    }
}
