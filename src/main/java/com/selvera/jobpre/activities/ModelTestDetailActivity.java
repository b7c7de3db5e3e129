/*
 * Shows a finished model test's detailed result. onCreate reads the test number, title and course
 * from the launching intent, and fetchModelTestAnswers then requests the stored answers from the
 * API. The callback copies the response header into a QuestionDetailsHeader. It marks each
 * question with the option the user picked by matching question ids against the answer map, and
 * passes both to updateUI, which fills the summary labels and attaches a ModelTestSolutionAdapter.
 * The title from the intent is shown at once and takes priority over the server's title; without a
 * test number the screen closes before any request is made.
 */
package com.selvera.jobpre.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.selvera.jobpre.R;
import com.selvera.jobpre.adapters.ModelTestSolutionAdapter;
import com.selvera.jobpre.models.ModelTestAnswerResponse;
import com.selvera.jobpre.models.QuestionDetailsHeader;
import com.selvera.jobpre.models.QuestionSolution;
import com.selvera.jobpre.network.ApiClient;
import com.selvera.jobpre.network.ApiService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ModelTestDetailActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private ModelTestSolutionAdapter adapter;
    
    private TextView tvExamTitle, tvExamDate, tvTotalQuestions, tvMarks, tvDuration;
    private View loaderView;
    private MaterialToolbar toolbar;
    /**
     * Required intent extra; when it is absent the activity finishes instead of fetching.
     */
    private String modelTestNo;
    /**
     * Optional title from the intent; when it is set, updateUI leaves the server-provided title
     * untouched.
     */
    private String questionName;
    private String courseName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_model_test_detail);

        modelTestNo = getIntent().getStringExtra("MODEL_TEST_NO");
        questionName = getIntent().getStringExtra("QUESTION_NAME");
        courseName = getIntent().getStringExtra("COURSE_NAME");

        toolbar = findViewById(R.id.toolbar);
        // Falls back to a fixed title when the launching screen supplied no course name.
        setupToolbar(toolbar, courseName != null ? courseName : "Detailed Result", true);

        tvExamTitle = findViewById(R.id.tvExamTitle);
        tvExamDate = findViewById(R.id.tvExamDate);
        tvTotalQuestions = findViewById(R.id.tvTotalQuestions);
        tvMarks = findViewById(R.id.tvMarks);
        tvDuration = findViewById(R.id.tvDuration);

        if (questionName != null) {
            tvExamTitle.setText(questionName);
        }
        
        recyclerView = findViewById(R.id.recyclerViewSolutions);
        loaderView = findViewById(R.id.customLoader);
        
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        
        if (modelTestNo != null) {
            fetchModelTestAnswers(modelTestNo);
        } else {
            Toast.makeText(this, "Error: Invalid Model Test ID", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void fetchModelTestAnswers(String testNo) {
        showLoader(true);

        Log.d("ModelTestDetail", "Fetching answers for TestNo: " + testNo);
        ApiService api = ApiClient.getClient(this).create(ApiService.class);
        api.getModelTestAnswers(testNo).enqueue(new Callback<ModelTestAnswerResponse>() {
            @Override
            public void onResponse(Call<ModelTestAnswerResponse> call, Response<ModelTestAnswerResponse> response) {
                // The loader is hidden before the branch so it clears on both the success path and
                // the error path.
                showLoader(false);
                if (response.isSuccessful() && response.body() != null) {
                    ModelTestAnswerResponse answerResponse = response.body();
                    
                    // Transform Header Data
                    QuestionDetailsHeader header = new QuestionDetailsHeader();
                    // A missing header leaves the QuestionDetailsHeader as it was constructed, and
                    // it is still passed to updateUI.
                    if (answerResponse.getModelTestHeader() != null) {
                        header.setQuestionName(answerResponse.getModelTestHeader().getQuestionName());
                        header.setExamDate(answerResponse.getModelTestHeader().getExamDate());
                        header.setTotalQuestions(answerResponse.getModelTestHeader().getTotalQuestions());
                        header.setMarks(answerResponse.getModelTestHeader().getTotalMarks());
                        header.setDuration(answerResponse.getModelTestHeader().getDuration());
                    }
                    
                    // Merge Answers
                    List<QuestionSolution> questions = answerResponse.getQuestions();
                    Map<String, String> answers = answerResponse.getAnswers();
                    
                    // When either the question list or the answer map is missing, this loop marks
                    // nothing, and the questions still reach updateUI as delivered.
                    if (questions != null && answers != null) {
                        for (QuestionSolution q : questions) {
                            // Match answer to question via ID
                            // Answers Key is Question ID (String), Value is Option (String)
                            String userAns = answers.get(String.valueOf(q.getId()));
                            // Example: answers {"17": "3"} sets option 3 on the question with id
                            // 17 and flags it answered; a question with no entry keeps whatever
                            // state it arrived with.
                            if (userAns != null) {
                                try {
                                    q.setUserSelectedOption(Integer.parseInt(userAns));
                                    q.setAnswered(true);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    updateUI(header, questions);


                } else {
                     Toast.makeText(ModelTestDetailActivity.this, "Failed to load results: " + response.code(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ModelTestAnswerResponse> call, Throwable t) {
                showLoader(false);
                Toast.makeText(ModelTestDetailActivity.this, "Network Error: " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showLoader(boolean show) {
        if (loaderView != null) {
            loaderView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Called only after a successful response; a null question list leaves the RecyclerView
     * without an adapter, while the header labels are still filled.
     */
    private void updateUI(QuestionDetailsHeader header, List<QuestionSolution> solutions) {
        if (header != null) {
            if (questionName == null) {
                tvExamTitle.setText(header.getQuestionName());
            }
            setTextOrHide(tvExamDate, formatDate(header.getExamDate()));
            setTextOrHide(tvTotalQuestions, header.getTotalQuestions());
            setTextOrHide(tvMarks, header.getMarks());
            setTextOrHide(tvDuration, header.getDuration());
        }
        
        if (solutions != null) {
            adapter = new ModelTestSolutionAdapter(this, solutions);
            recyclerView.setAdapter(adapter);
        }
    }
    
    /**
     * Converts a 24-hour "yyyy-MM-dd HH:mm:ss" timestamp to a day-first 12-hour form with an AM/PM
     * marker, so a time of 14:30:00 comes out as 02:30PM after the date. Empty or null input
     * yields an empty string, which setTextOrHide turns into a hidden label, and input that fails
     * to parse is returned unchanged.
     */
    private String formatDate(String dateStr) {
        if (dateStr == null || dateStr.isEmpty()) return "";
        try {
            // Locale.US keeps the parsing and the AM/PM marker independent of the device language.
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy hh:mma", Locale.US);
            Date date = inputFormat.parse(dateStr);
            return date != null ? outputFormat.format(date) : dateStr;
        } catch (Exception e) {
            e.printStackTrace();
            return dateStr;
        }
    }
    
    /**
     * Hides the label for null or empty values so that blank fields take no space; setting VISIBLE
     * in the other branch undoes any earlier hide.
     */
    private void setTextOrHide(TextView tv, String value) {
        if (value == null || value.isEmpty()) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setText(value);
            tv.setVisibility(View.VISIBLE);
        }
    }
}
