/*
 * Runs a timed model test. onCreate takes the test details and the question list, passed as
 * serializable intent extras; setupUI fills the header labels and binds the questions to a
 * QuizAdapter, and setupTimer starts a countdown. submitExam is reached either from the submit
 * button or when the countdown ends. It scores the selections locally, then either opens
 * ModelTestResultActivity for a self test, or posts the counts and a JSON answer map to the server
 * and shows a success dialog. The isSubmitting flag is shared by the button, the timer and the
 * network callbacks; it keeps one submission in flight at a time and is cleared whenever a
 * submission fails, so the user can retry.
 */
package com.selvera.jobpre.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.selvera.jobpre.R;
import com.selvera.jobpre.adapters.QuizAdapter;
import com.selvera.jobpre.models.ModelTestDetails;
import com.selvera.jobpre.models.ModelTestSubmitResponse;
import com.selvera.jobpre.models.QuestionSolution;
import com.selvera.jobpre.network.ApiClient;
import com.selvera.jobpre.network.ApiService;
import com.selvera.jobpre.utils.SessionManager;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ModelTestQuestionViewActivity extends BaseActivity {

    private MaterialToolbar toolbar;
    private TextView tvCourseName, tvExamTitle, tvTotalMarks, tvNegativeMarks, tvTotalQuestions, tvDuration, tvTimer;
    private RecyclerView recyclerView;
    private MaterialButton btnSubmit;

    private QuizAdapter adapter;
    private ModelTestDetails testDetails;
    /**
     * This is the same list instance handed to the QuizAdapter, and submitExam reads each
     * question's selected option from these objects.
     */
    private List<QuestionSolution> questions;
    /**
     * Kept as a field so submitExam and onDestroy can cancel the countdown; without that it would
     * keep ticking and could fire onFinish later.
     */
    private CountDownTimer countDownTimer;
    private boolean isSubmitting = false; // Guards against submitting twice

    private View loaderView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_model_test_question_view);

        toolbar = findViewById(R.id.toolbar);
        tvCourseName = findViewById(R.id.tvCourseName);
        tvExamTitle = findViewById(R.id.tvExamTitle);
        tvTotalMarks = findViewById(R.id.tvTotalMarks);
        tvNegativeMarks = findViewById(R.id.tvNegativeMarks);
        tvTotalQuestions = findViewById(R.id.tvTotalQuestions);
        tvDuration = findViewById(R.id.tvDuration);
        recyclerView = findViewById(R.id.recyclerViewQuestions);
        tvTimer = findViewById(R.id.tvTimer);
        btnSubmit = findViewById(R.id.btnSubmit);
        loaderView = findViewById(R.id.customLoader);

        setupToolbar(toolbar, "Model Test", true);

        testDetails = (ModelTestDetails) getIntent().getSerializableExtra("TEST_DETAILS");
        questions = (List<QuestionSolution>) getIntent().getSerializableExtra("QUESTIONS");

        if (testDetails != null) {
            Log.d("ModelTestActivity", "ViewActivity: Details Received. Questions Size: " + (questions != null ? questions.size() : "null"));
        } else {
            Log.e("ModelTestActivity", "ViewActivity: Details is NULL");
        }

        // setupUI and submitExam both dereference these extras, so if either is missing the screen
        // shows a message and finishes.
        if (testDetails == null || questions == null) {
            Toast.makeText(this, "Error loading exam data", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            setupUI();
            setupTimer();
        }

        btnSubmit.setOnClickListener(v -> submitExam());
    }

    private void setupUI() {
        tvCourseName.setText(testDetails.getCourseName());
        tvExamTitle.setText(testDetails.getQuestionName());
        tvTotalMarks.setText("Total Marks: " + testDetails.getMarks());
        tvNegativeMarks.setText("Neg.Marks: " + testDetails.getNegativeMarks());
        tvTotalQuestions.setText("Total Questions: " + testDetails.getTotalQuestions());
        tvDuration.setText("Time: " + testDetails.getDuration() + " Minutes");

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new QuizAdapter(this, questions);
        recyclerView.setAdapter(adapter);
    }

    private void setupTimer() {
        long durationInMillis = 30 * 60 * 1000;
        try {
            // Reads the duration as whole minutes, so "45" gives 45 * 60 * 1000 = 2,700,000 ms.
            // The 1000L literal makes the last multiplication long, and a non-numeric duration
            // keeps the 30-minute default.
            durationInMillis = Integer.parseInt(testDetails.getDuration()) * 60 * 1000L;
        } catch (NumberFormatException e) {
        }

        countDownTimer = new CountDownTimer(durationInMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Each unit is computed from the full remaining time, so minutes and seconds are
                // reduced modulo 60. For example, 3,725,000 ms gives 1 h, 62 % 60 = 2 min and 3725
                // % 60 = 5 s, shown as 01:02:05.
                long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);
                long minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished);
                long hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished);

                String time;
                if (hours > 0) {
                    time = String.format("%02d:%02d:%02d", hours, minutes % 60, seconds % 60);
                } else {
                    time = String.format("%02d:%02d:%02d", 0, minutes % 60, seconds % 60);
                }
                tvTimer.setText(time);
            }

            @Override
            public void onFinish() {
                tvTimer.setText("00:00:00");
                // If a submission is already in flight, the timeout does nothing, so the exam is
                // not posted twice.
                if (!isSubmitting) {
                    Toast.makeText(ModelTestQuestionViewActivity.this, "Time is up! Submitting...", Toast.LENGTH_SHORT).show();
                    submitExam();
                }
            }
        }.start();
    }

    private void submitExam() {
        if (isSubmitting) return; // Prevent double submission
        isSubmitting = true;
        
        // The timer is stopped first so that onFinish cannot start a second submission while this
        // one runs.
        if (countDownTimer != null) countDownTimer.cancel();
        showLoader(true);

        // Calculate Score locally
        int total = questions.size();
        int attempted = 0;
        int correct = 0;
        int wrong = 0;
        double score = 0.0;
        // Each correct answer adds 1 and each wrong one subtracts negVal; for example, 10 correct
        // and 4 wrong at 0.25 gives 10 - 1.0 = 9.0.
        double negVal = testDetails.getNegativeMarks();

        JSONObject answersJson = new JSONObject();
        for (QuestionSolution q : questions) {
            int userAns = q.getUserSelectedOption();
            // A value of -1 is treated as no selection.
            if (userAns != -1) {
                attempted++;
                try {
                    // The answer goes into the JSON before the answer key is parsed. A question
                    // whose answer index is not numeric is therefore still sent and counted as
                    // attempted, but it falls into neither correct nor wrong.
                    answersJson.put(String.valueOf(q.getId()), String.valueOf(userAns));
                    int correctIdx = Integer.parseInt(q.getAnswerIndex());
                    if (userAns == correctIdx) {
                        correct++;
                        score += 1.0;
                    } else {
                        wrong++;
                        score -= negVal;
                    }
                } catch (Exception e) { e.printStackTrace(); }
            } else {
                // Unanswered questions are sent with option "6"
                try { answersJson.put(String.valueOf(q.getId()), "6"); } catch(Exception e) {}
            }
        }

        // This counts every question that was not scored, so it includes unanswered questions and
        // attempted ones whose answer key could not be parsed; attempted is sent separately below.
        int unattempted = total - (correct + wrong);
        
        // Check for Self Test
        boolean isSelfTest = getIntent().getBooleanExtra("IS_SELF_TEST", false);
        // A self test never reaches the server: the locally computed counts go straight to the
        // result screen, and this activity closes so that back does not return to the finished
        // exam.
        if (isSelfTest) {
            showLoader(false);
            isSubmitting = false;
            Intent intent = new Intent(ModelTestQuestionViewActivity.this, ModelTestResultActivity.class);
            intent.putExtra("EXAM_NAME", testDetails.getQuestionName());
            intent.putExtra("TOTAL", total);
            intent.putExtra("CORRECT", correct);
            intent.putExtra("WRONG", wrong);
            intent.putExtra("SKIPPED", unattempted);
            intent.putExtra("SCORE", score);
            startActivity(intent);
            finish();
            return;
        }

        Map<String, String> params = new HashMap<>();
        // Fetch User ID from SessionManager
        SessionManager sessionManager = new SessionManager(this);
        // Falls back to user id "0" when no user is stored in the session.
        String userId = "0";
        if (sessionManager.getUser() != null) {
            userId = String.valueOf(sessionManager.getUser().getId());
        }
        params.put("user_id", userId);
        params.put("model_test_no", String.valueOf(testDetails.getId()));
        params.put("total_question", String.valueOf(total));
        params.put("no_answered", String.valueOf(attempted));
        params.put("wrong_answered", String.valueOf(wrong));
        params.put("correct_answered", String.valueOf(correct));
        params.put("negative_marks", String.valueOf(negVal));
        // Locale.US fixes the decimal point, so a score of 9.0 is sent as "9.00" whatever the
        // device language.
        params.put("score", String.format(Locale.US, "%.2f", score));
        params.put("answers", answersJson.toString());

        Log.d("SubmitExam", "Submitting: " + params.toString());

        ApiService api = ApiClient.getClient(this).create(ApiService.class);
        api.submitResult(params).enqueue(new Callback<ModelTestSubmitResponse>() {
            @Override
            public void onResponse(Call<ModelTestSubmitResponse> call, Response<ModelTestSubmitResponse> response) {
                // The response can arrive after the user has left, so views are not updated and no
                // dialog is shown on a finishing or destroyed activity.
                if (isFinishing() || isDestroyed()) return;
                showLoader(false);
                if (response.isSuccessful() && response.body() != null) {
                    ModelTestSubmitResponse body = response.body();
                    
                    // A response counts as a success if its flag is set or if its message contains
                    // "successfully" in any letter case. The dialog shows the score returned by
                    // the server, not the one computed here.
                    if (body.isSuccess() || (body.getMessage() != null && body.getMessage().toLowerCase().contains("successfully"))) {
                        showSuccessDialog(body.getScore());
                    } else {
                        Toast.makeText(ModelTestQuestionViewActivity.this, "Submission Failed: " + body.getMessage(), Toast.LENGTH_SHORT).show();
                        // Clearing the flag lets the submit button try again; the countdown stays
                        // cancelled, so there is no further automatic submission.
                        isSubmitting = false;
                    }
                } else {
                    Toast.makeText(ModelTestQuestionViewActivity.this, "Submission Error: " + response.code(), Toast.LENGTH_SHORT).show();
                    isSubmitting = false;
                }
            }

            @Override
            public void onFailure(Call<ModelTestSubmitResponse> call, Throwable t) {
                showLoader(false);
                Toast.makeText(ModelTestQuestionViewActivity.this, "Network Error: " + t.getMessage(), Toast.LENGTH_SHORT).show();
                isSubmitting = false;
            }
        });
    }

    /**
     * The dialog cannot be cancelled, so the only way out is its button, which dismisses the
     * dialog and also finishes the test screen.
     */
    private void showSuccessDialog(String score) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_exam_submitted);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The transparent background lets the layout's own shape show, and the width is
            // stretched to the full window.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.setCancelable(false);

        TextView tvScore = dialog.findViewById(R.id.tvScore);
        MaterialButton btnViewResult = dialog.findViewById(R.id.btnViewResult);

        tvScore.setText("Score: " + score);

        btnViewResult.setOnClickListener(v -> {
            dialog.dismiss();
            finish();
        });

        dialog.show();
    }

    private void showLoader(boolean show) {
        if (loaderView != null) {
            loaderView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
