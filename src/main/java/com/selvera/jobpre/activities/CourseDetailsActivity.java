/*
 * Shows one course fetched by id. onCreate reads the id from the launching intent, closes the
 * screen when the id is absent, looks up the views and then starts loadCourseDetails. The
 * asynchronous response is handed to bindData, which fills the text and image views and wires the
 * buy and syllabus buttons with the loaded course. Views are looked up before the request starts,
 * so bindData can rely on the fields being set. The buttons get their listeners only after a load
 * that returns a course.
 */
package com.selvera.jobpre.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.selvera.jobpre.R;
import com.selvera.jobpre.models.Course;
import com.selvera.jobpre.models.CourseDetailWrapper;
import com.selvera.jobpre.network.ApiClient;
import com.selvera.jobpre.network.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CourseDetailsActivity extends BaseActivity {

    /**
     * Intent extra key for the int course id read in onCreate.
     */
    public static final String EXTRA_COURSE_ID = "course_id";

    private int courseId;
    private ImageView ivCourseImage;
    private TextView tvTitle, tvPrice, tvDueDate, tvDuration, tvDescription;
    private ExtendedFloatingActionButton btnBuyNow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_details);

        // -1 marks a missing extra, so an intent without this key ends the activity before any
        // view lookup or network call.
        courseId = getIntent().getIntExtra(EXTRA_COURSE_ID, -1);
        if (courseId == -1) {
            finish();
            return;
        }

        ivCourseImage = findViewById(R.id.ivCourseImage);
        tvTitle = findViewById(R.id.tvTitle);
        tvPrice = findViewById(R.id.tvPrice);
        tvDueDate = findViewById(R.id.tvDueDate);
        tvDuration = findViewById(R.id.tvDuration);
        tvDescription = findViewById(R.id.tvDescription);
        btnBuyNow = findViewById(R.id.btnBuyNow);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Course Details");
        }
        // The toolbar's up arrow behaves like the back action.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        loadCourseDetails();
    }

        /**
         * Asynchronously requests the course for the id read in onCreate; the callback either
         * binds the course or shows a short toast.
         */
        private void loadCourseDetails() {
        ApiService apiService = ApiClient.getClient(this).create(ApiService.class);
        
        apiService.getCourseDetails(courseId).enqueue(new Callback<CourseDetailWrapper>() {
            @Override
            public void onResponse(Call<CourseDetailWrapper> call, Response<CourseDetailWrapper> response) {
                // Skips binding once the activity is closing, because the response can arrive
                // after the user has left the screen.
                if (isFinishing() || isDestroyed()) return;
                if (response.isSuccessful() && response.body() != null) {
                    Course course = response.body().getCourseDetails();
                    // A successful body with no course inside leaves the views as laid out and
                    // shows no message.
                    if (course != null) {
                        bindData(course);
                    }
                } else {
                    Toast.makeText(CourseDetailsActivity.this, "Failed to load details", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<CourseDetailWrapper> call, Throwable t) {
                Toast.makeText(CourseDetailsActivity.this, "Error: " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fills the views from the loaded course and captures it in the button listeners, so later
     * clicks use this response's values.
     */
    private void bindData(Course course) {
        tvTitle.setText(course.getTitle());
        tvDuration.setText(course.getDuration());
        tvDueDate.setText("Due: " + course.getDueDate());

        if(course.getPrice() != null) {
            // Only numeric prices get the currency sign
            try {
                // parseDouble serves only as a check: "1500" is shown as the sign plus "1500",
                // while text such as "Free" throws and is shown unchanged.
                Double.parseDouble(course.getPrice());
                tvPrice.setText("\u09F3" + course.getPrice());
            } catch(Exception e) {
                tvPrice.setText(course.getPrice());
            }
        }

        if(course.getDescription() != null) {
            // The description is parsed as HTML markup; compact mode separates block elements with
            // single line breaks.
            tvDescription.setText(Html.fromHtml(course.getDescription(), Html.FROM_HTML_MODE_COMPACT));
        }
        
        if (course.getImage() != null) {
            // The stored image value is a relative path joined to a fixed base address.
            String imageUrl = "https://learnhub.example/" + course.getImage();
            // The placeholder drawable shows until the image has loaded.
            Glide.with(this).load(imageUrl).placeholder(R.drawable.ic_launcher_background).into(ivCourseImage);
        }

        btnBuyNow.setOnClickListener(v -> {
            Toast.makeText(CourseDetailsActivity.this, "Opening Payment...", Toast.LENGTH_SHORT).show();
            
            Intent intent = new Intent(CourseDetailsActivity.this, PaymentActivity.class);
            intent.putExtra("course_id", course.getId());
            intent.putExtra("course_title", course.getTitle());
            // A null price is sent as "0", so the payment screen always receives a fee string.
            intent.putExtra("course_fee", course.getPrice() != null ? course.getPrice() : "0");
            startActivity(intent);
        });

        ExtendedFloatingActionButton btnDownloadSyllabus = findViewById(R.id.btnDownloadSyllabus);
        // The syllabus button is shown only for a non-empty syllabus value and hidden otherwise.
        if (course.getSyllabus() != null && !course.getSyllabus().isEmpty()) {
            btnDownloadSyllabus.setVisibility(View.VISIBLE);
            btnDownloadSyllabus.setOnClickListener(v -> {
                try {
                    String syllabusUrl = course.getSyllabus();
                    // Values not starting with "http" are treated as relative paths and get the
                    // same base as the image; full addresses pass unchanged.
                    if (!syllabusUrl.startsWith("http")) {
                        syllabusUrl = "https://learnhub.example/" + course.getSyllabus();
                    }
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(syllabusUrl));
                    startActivity(browserIntent);
                } catch (Exception e) {
                    Toast.makeText(CourseDetailsActivity.this, "Cannot open link", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            btnDownloadSyllabus.setVisibility(View.GONE);
        }
    }
}
