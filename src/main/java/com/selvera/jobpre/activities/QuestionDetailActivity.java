/*
 * Shows one question paper fetched by organization and question id. It has a header with title,
 * date, question count, marks and duration, and a solution list drawn by SolutionAdapter. General
 * mode puts the adapter in study mode and hides the score card. Quiz mode resets each solution's
 * pick, installs a listener that counts right and wrong answers, and shows the running score.
 * isQuizMode records the mode, so a reload builds the new adapter in the same mode. The refresh
 * menu item repeats the fetch when both ids are present.
 */
package com.selvera.jobpre.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.selvera.jobpre.R;
import com.selvera.jobpre.adapters.SolutionAdapter;
import com.selvera.jobpre.models.QuestionDetailResponse;
import com.selvera.jobpre.models.QuestionDetailsHeader;
import com.selvera.jobpre.models.QuestionSolution;
import com.selvera.jobpre.network.ApiClient;
import com.selvera.jobpre.network.ApiService;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One question paper: its header and its solved questions, in general (study) mode or in quiz
 * mode with a running count of right and wrong picks.
 */
public class QuestionDetailActivity extends BaseActivity {

    /**
     * Each id is -1 when the intent lacks it, and either being -1 prevents every fetch.
     */
    private int orgId, quesId;
    private String quesName;
    private TextView tvExamTitle, tvExamDate, tvTotalQuestions, tvMarks, tvDuration;
    private TextView tvCorrectCount, tvWrongCount;
    private MaterialButton btnGeneralMode, btnQuizMode;
    private MaterialCardView cvScoreTracker;
    private RecyclerView recyclerView;
    private View loaderView;

    private SolutionAdapter adapter;
    /**
     * The same list object handed to the adapter; setQuizMode resets its entries directly.
     */
    private List<QuestionSolution> solutionList;
    private boolean isQuizMode = false;
    /**
     * Reset to zero on each entry to quiz mode and raised only by the adapter's answer listener.
     */
    private int correctCount = 0, wrongCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_detail);

        orgId = getIntent().getIntExtra("ORG_ID", -1);
        quesId = getIntent().getIntExtra("QUES_ID", -1);
        quesName = getIntent().getStringExtra("QUES_NAME");

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        setupToolbar(toolbar, getString(R.string.title_activity_detail), true);

        tvExamTitle = findViewById(R.id.tvExamTitle);
        tvExamDate = findViewById(R.id.tvExamDate);
        tvTotalQuestions = findViewById(R.id.tvTotalQuestions);
        tvMarks = findViewById(R.id.tvMarks);
        tvDuration = findViewById(R.id.tvDuration);
        tvCorrectCount = findViewById(R.id.tvCorrectCount);
        tvWrongCount = findViewById(R.id.tvWrongCount);
        btnGeneralMode = findViewById(R.id.btnGeneralMode);
        btnQuizMode = findViewById(R.id.btnQuizMode);
        cvScoreTracker = findViewById(R.id.cvScoreTracker);
        recyclerView = findViewById(R.id.recyclerViewSolutions);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        loaderView = findViewById(R.id.customLoader);

        // The name from the intent shows at once and is replaced by the server's in displayDetails.
        if (quesName != null) {
            tvExamTitle.setText(quesName);
        }

        btnGeneralMode.setOnClickListener(v -> setGeneralMode());
        btnQuizMode.setOnClickListener(v -> setQuizMode());
        // Runs before any adapter exists, so here it only sets the buttons and hides the score
        // card.
        setGeneralMode();

        if (orgId != -1 && quesId != -1) {
            fetchQuestionDetails();
        }
    }

    private void fetchQuestionDetails() {
        showLoader(true);
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        apiService.getQuestionDetails(orgId, quesId).enqueue(new Callback<QuestionDetailResponse>() {
            @Override
            public void onResponse(Call<QuestionDetailResponse> call, Response<QuestionDetailResponse> response) {
                showLoader(false);
                // A parsed body whose success flag is false is handled like an HTTP error.
                if (response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
                    displayDetails(response.body());
                } else {
                    Toast.makeText(QuestionDetailActivity.this, "Failed to load data", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<QuestionDetailResponse> call, Throwable t) {
                showLoader(false);
                // A network failure shows a fixed message and leaves whatever was already shown in
                // place.
                Toast.makeText(QuestionDetailActivity.this, "\u09a6\u09df\u09be \u0995\u09b0\u09c7 \u0987\u09a8\u09cd\u099f\u09be\u09b0\u09a8\u09c7\u099f \u099a\u09be\u09b2\u09c1 \u0995\u09b0\u09c1\u09a8\u0964", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void displayDetails(QuestionDetailResponse data) {
        QuestionDetailsHeader header = data.getQuestionDetails();
        // Without a header the title from the intent stays, and the other labels keep what the
        // layout set.
        if (header != null) {
            tvExamTitle.setText(header.getQuestionName());
            tvExamDate.setText("Exam Date: " + header.getExamDate());
            tvTotalQuestions.setText("Questions: " + header.getTotalQuestions());
            tvMarks.setText("Marks: " + header.getMarks());
            tvDuration.setText("Duration: " + header.getDuration());
        }

        // Without a solution list any earlier adapter stays in place.
        if (data.getQuestionSolutions() != null) {
            solutionList = data.getQuestionSolutions();
            adapter = new SolutionAdapter(this, solutionList);
            recyclerView.setAdapter(adapter);
            // The new adapter starts in whichever mode is current; quiz mode starts a fresh count.
            if (isQuizMode) setQuizMode();
            else setGeneralMode();
        }
    }

    /**
     * Study mode: every question shows its answer and details, and no score is kept.
     */
    private void setGeneralMode() {
        isQuizMode = false;
        cvScoreTracker.setVisibility(View.GONE);
        // Full opacity marks the active mode's button and half opacity the other one.
        btnGeneralMode.setAlpha(1f);
        btnQuizMode.setAlpha(0.5f);
        // Null until the first successful load.
        if (adapter != null) {
            adapter.setStudyMode(true);
        }
    }

    /**
     * Quiz mode: clears every pick and the counts, then counts each answer as it is given.
     */
    private void setQuizMode() {
        isQuizMode = true;
        // The counts restart on each call, even when quiz mode is chosen while already in it.
        correctCount = 0;
        wrongCount = 0;
        updateScore();
        cvScoreTracker.setVisibility(View.VISIBLE);
        btnGeneralMode.setAlpha(0.5f);
        btnQuizMode.setAlpha(1f);
        if (adapter != null) {
            // Clears the pick (-1 for none) and the answered flag, so every question can be tried
            // again.
            for (QuestionSolution solution : solutionList) {
                solution.setUserSelectedOption(-1);
                solution.setAnswered(false);
            }
            // Set again on each call, so one listener does the counting; two right picks and one
            // wrong show Correct: 2 and Wrong: 1.
            adapter.setOnAnswerSelectedListener(isCorrect -> {
                if (isCorrect) correctCount++;
                else wrongCount++;
                updateScore();
            });
            adapter.setStudyMode(false);
        }
    }

    private void updateScore() {
        tvCorrectCount.setText("Correct: " + correctCount);
        tvWrongCount.setText("Wrong: " + wrongCount);
    }

    private void showLoader(boolean show) {
        if (show) loaderView.setVisibility(View.VISIBLE);
        else loaderView.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A completed reload replaces the adapter and, in quiz mode, starts the score again from
        // zero.
        if (item.getItemId() == R.id.action_refresh) {
            if (orgId != -1 && quesId != -1) {
                fetchQuestionDetails();
                Toast.makeText(this, "Reloading...", Toast.LENGTH_SHORT).show();
            }
            // The refresh is consumed even when an id is missing, so no other handler receives it.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
