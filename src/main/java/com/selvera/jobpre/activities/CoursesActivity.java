/*
 * Lists courses in two vertical lists whose content depends on whether the session holds a login.
 * onCreate binds the views and layouts, then loadCourses picks one of two requests. Signed-out
 * users get the public catalogue in the recommended list plus a login prompt. Signed-in users get
 * their enrolled courses and recommendations from one response. Enrolled entries arrive as sale
 * records and are flattened into Course objects carrying the sale's status before being handed to
 * CoursesAdapter, and an intent flag can also show a confirmation dialog.
 */
package com.selvera.jobpre.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.selvera.jobpre.R;
import com.selvera.jobpre.adapters.CoursesAdapter;
import com.selvera.jobpre.models.Course;
import com.selvera.jobpre.models.CourseResponse;
import com.selvera.jobpre.models.CourseSale;
import com.selvera.jobpre.models.PublicCourseResponse;
import com.selvera.jobpre.network.ApiClient;
import com.selvera.jobpre.network.ApiService;
import com.selvera.jobpre.utils.SessionManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CoursesActivity extends BaseActivity {

    private RecyclerView rvMyCourses, rvRecommendedCourses;
    private ProgressBar progressBar;
    private TextView tvNoMyCourses;
    /**
     * Login prompt, shown only in the signed-out view.
     */
    private View layoutAuthWarning;

    /**
     * Decides in loadCourses which of the two views and requests is used.
     */
    private SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_courses);

        sessionManager = new SessionManager(this);

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        setupToolbar(toolbar, "কোর্সসমূহ", true);

        rvMyCourses = findViewById(R.id.rvMyCourses);
        rvRecommendedCourses = findViewById(R.id.rvRecommendedCourses);
        progressBar = findViewById(R.id.progressBar);
        tvNoMyCourses = findViewById(R.id.tvNoMyCourses);
        layoutAuthWarning = findViewById(R.id.layoutAuthWarning);

        // Opens the login screen from the signed-out prompt.
        findViewById(R.id.btnAuthLogin).setOnClickListener(v -> {
            startActivity(new Intent(CoursesActivity.this, LoginActivity.class));
        });

        // A one-column grid lays the cards out like a vertical list.
        rvMyCourses.setLayoutManager(new GridLayoutManager(this, 1)); // Single column
        rvRecommendedCourses.setLayoutManager(new GridLayoutManager(this, 1));
        
        // Nested scrolling is turned off, so the lists do not scroll on their own inside their
        // parent.
        rvMyCourses.setNestedScrollingEnabled(false);
        rvRecommendedCourses.setNestedScrollingEnabled(false);

        loadCourses();

        // Check if we should show the welcome success popup
        if (getIntent().getBooleanExtra("SHOW_WELCOME", false)) {
            showWelcomePopup();
        }
    }

    private void showWelcomePopup() {
        // The OK button has no listener, so it only dismisses the dialog.
        new AlertDialog.Builder(this)
                .setTitle("Welcome!")
                .setMessage("Your enrollment request has been submitted successfully.\n\nWelcome to the course!")
                .setPositiveButton("OK", null)
                .show();
    }

    /**
     * Shows the progress bar, then branches on login state; every callback path below hides the
     * bar again.
     */
    private void loadCourses() {
        ApiService apiService = ApiClient.getClient(this).create(ApiService.class);
        
        progressBar.setVisibility(View.VISIBLE);

        if (!sessionManager.isLoggedIn()) {
            // UNAUTHENTICATED VIEW
            layoutAuthWarning.setVisibility(View.VISIBLE);
            // The enrolled-courses section is hidden entirely, including its empty-state text.
            tvNoMyCourses.setVisibility(View.GONE);
            rvMyCourses.setVisibility(View.GONE);

            apiService.getPublicCourses().enqueue(new Callback<PublicCourseResponse>() {
                @Override
                public void onResponse(Call<PublicCourseResponse> call, Response<PublicCourseResponse> response) {
                    progressBar.setVisibility(View.GONE);
                    if (response.isSuccessful() && response.body() != null) {
                        List<Course> publicCourses = response.body().getCourses();
                        // A null or empty list leaves the recommended list without an adapter and
                        // shows no message.
                        if (publicCourses != null && !publicCourses.isEmpty()) {
                            // The third argument is false here and true for enrolled courses.
                            CoursesAdapter recAdapter = new CoursesAdapter(CoursesActivity.this, publicCourses, false);
                            rvRecommendedCourses.setAdapter(recAdapter);
                        }
                    } else {
                        Toast.makeText(CoursesActivity.this, "Failed to load public courses", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<PublicCourseResponse> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(CoursesActivity.this, "Error: " + t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
            // Returns here, so the authenticated request below is never sent for a signed-out
            // user.
            return;
        }

        // AUTHENTICATED VIEW
        layoutAuthWarning.setVisibility(View.GONE);

        // The token is read only to log whether one exists; it is not passed to getMyCourses.
        String token = sessionManager.getToken();

        // A long toast is shown in addition to the progress bar while the request runs.
        Toast.makeText(this, "Please wait.....", Toast.LENGTH_LONG).show();

        Log.d("API_AUTH", "Token present: " + (token != null));

        apiService.getMyCourses().enqueue(new Callback<CourseResponse>() {

            @Override
            public void onResponse(Call<CourseResponse> call, Response<CourseResponse> response) {
                progressBar.setVisibility(View.GONE);

                if (response.isSuccessful() && response.body() != null) {
                    CourseResponse courseResponse = response.body();

                    // ----------------------------------------------------------------------
                    // Map course sales into Course
                    // ----------------------------------------------------------------------
                    List<CourseSale> myCourseSales = courseResponse.getMyCourses();
                    // Built fresh for each response, so a null or empty sale list yields an empty
                    // list and the empty-state text.
                    List<Course> myEnrolledCourses = new ArrayList<>();

                    if (myCourseSales != null && !myCourseSales.isEmpty()) {
                        for (CourseSale sale : myCourseSales) {
                            // Sales without a nested course are dropped; for example, three sales
                            // with one missing its course give two cards.
                            if (sale.getCourse() != null) {
                                Course c = sale.getCourse();
                                // Pull the enrollment status from the course_sale level
                                c.setEnrollmentStatus(sale.getStatus());
                                myEnrolledCourses.add(c);
                            }
                        }
                    }

                    // After this branch exactly one of the empty-state text and the enrolled list
                    // is visible.
                    if (myEnrolledCourses.isEmpty()) {
                        tvNoMyCourses.setVisibility(View.VISIBLE);
                        rvMyCourses.setVisibility(View.GONE);
                    } else {
                        tvNoMyCourses.setVisibility(View.GONE);
                        rvMyCourses.setVisibility(View.VISIBLE);
                        // true marks these as enrolled, the counterpart of the false used for
                        // recommendations.
                        CoursesAdapter myAdapter = new CoursesAdapter(CoursesActivity.this, myEnrolledCourses, true);
                        rvMyCourses.setAdapter(myAdapter);
                    }

                    // Recommendations come from the same response and fill the list that the
                    // signed-out view also uses.
                    List<Course> recommendedCourses = courseResponse.getRecommendedCourses();
                    if (recommendedCourses != null && !recommendedCourses.isEmpty()) {
                        CoursesAdapter recAdapter = new CoursesAdapter(CoursesActivity.this, recommendedCourses, false);
                        rvRecommendedCourses.setAdapter(recAdapter);
                    }

                } else {
                    // A non-success status leaves both lists untouched.
                    Toast.makeText(CoursesActivity.this, "Failed to load courses", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CourseResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(CoursesActivity.this, "Error: " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
