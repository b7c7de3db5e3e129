/*
 * Displays the summary of a self test from the exam name, counts and score that
 * ModelTestQuestionViewActivity passes as intent extras. The screen makes no network call and
 * closes through either the home button or up navigation.
 */
package com.selvera.jobpre.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.selvera.jobpre.R;

/**
 * Extends AppCompatActivity directly rather than BaseActivity, so it sets up the toolbar and up
 * navigation itself.
 */
public class ModelTestResultActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_model_test_result);

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        // Get Data
        String examName = getIntent().getStringExtra("EXAM_NAME");
        // Missing extras default to zero, so opening the screen without data shows every count and
        // the score as 0.
        int total = getIntent().getIntExtra("TOTAL", 0);
        int correct = getIntent().getIntExtra("CORRECT", 0);
        int wrong = getIntent().getIntExtra("WRONG", 0);
        int skipped = getIntent().getIntExtra("SKIPPED", 0);
        double score = getIntent().getDoubleExtra("SCORE", 0.0);

        // Views
        TextView tvExamName = findViewById(R.id.tvExamName);
        TextView tvScorePercentage = findViewById(R.id.tvScorePercentage);
        TextView tvCorrect = findViewById(R.id.tvCorrect);
        TextView tvWrong = findViewById(R.id.tvWrong);
        TextView tvUnanswered = findViewById(R.id.tvUnanswered);
        TextView tvTotal = findViewById(R.id.tvTotal);
        MaterialButton btnHome = findViewById(R.id.btnHome);

        // Set Data
        tvExamName.setText(examName != null ? examName : "Test Result");
        tvCorrect.setText(String.valueOf(correct));
        tvWrong.setText(String.valueOf(wrong));
        tvUnanswered.setText(String.valueOf(skipped));
        tvTotal.setText(String.valueOf(total));
        
        // Shows the raw score with one decimal place
        tvScorePercentage.setText(String.format("%.1f", score));

        // Home just closes this screen; the question screen finished itself before launching it,
        // so the user returns to whatever started the test.
        btnHome.setOnClickListener(v -> finish());
    }
}
