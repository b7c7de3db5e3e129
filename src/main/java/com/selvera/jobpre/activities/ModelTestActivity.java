/*
 * Shows the model tests for one course in three lists: live tests, upcoming tests and all tests,
 * filled from a single server call that runs on every resume and on pull-to-refresh or the refresh
 * menu item. The three lists are owned by the activity and handed to their adapters once; each
 * fetch clears and refills them in place and then tells each adapter to redraw. Tapping a card
 * opens a details dialog whose Start Test button unlocks at the exam start time and then loads the
 * question paper. From that paper response the user goes to the question screen, to a self-test
 * offer, or to a message. Tapping a result link fetches the score and shows it in a dialog that
 * can go on to the answer review screen.
 */
package com.selvera.jobpre.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.selvera.jobpre.R;
import com.selvera.jobpre.adapters.LiveTestAdapter;
import com.selvera.jobpre.adapters.ModelTestAdapter;
import com.selvera.jobpre.models.ModelTestItem;
import com.selvera.jobpre.models.ModelTestQuestionViewResponse;
import com.selvera.jobpre.models.ModelTestResult;
import com.selvera.jobpre.models.ModelTestResultResponse;
import com.selvera.jobpre.models.MyModelTestListResponse;
import com.selvera.jobpre.network.ApiClient;
import com.selvera.jobpre.network.ApiService;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Needs the course ID extra; without it the screen shows a message and never loads any tests.
 */
public class ModelTestActivity extends BaseActivity {

    /**
     * Intent extra keys the caller uses to pass the course title and its numeric ID into this
     * screen.
     */
    public static final String EXTRA_COURSE_TITLE = "course_title";
    public static final String EXTRA_COURSE_ID = "course_id";
    /**
     * Live tests scroll sideways in one row, while upcoming and all tests use two-column grids, as
     * set in setupRecyclerViews.
     */
    private RecyclerView rvLiveTests, rvUpcomingTests, rvAllTests;
    private SwipeRefreshLayout swipeRefresh;
    private LinearLayout layoutLiveTests;
    private TextView tvUpcomingHeader,tvPreviousHeader;

    private MaterialButton btnDownloadSyllabus;

    /**
     * Upcoming cards open the details dialog without a Start Test button; cards in the all-tests
     * grid open it with the button and can also open a result.
     */
    private ModelTestAdapter upcomingAdapter, allAdapter;
    private LiveTestAdapter liveAdapter;

    /**
     * These lists are the ones given to the adapters, so fetchModelTests must clear and refill
     * these same objects rather than replace them.
     */
    private List<ModelTestItem> liveList = new ArrayList<>();
    private List<ModelTestItem> upcomingList = new ArrayList<>();
    private List<ModelTestItem> allList = new ArrayList<>();

    /**
     * courseName falls back to a fixed toolbar title when missing and is shown as the course line
     * of the details dialog; courseId is -1 when the extra is absent.
     */
    private String courseName;
    private int courseId;
    /**
     * Set from the list response header on each successful fetch, so it stays null until the first
     * load finishes, and the download button only shows a message before then.
     */
    private String syllabusUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_model_test);

        courseName = getIntent().getStringExtra(EXTRA_COURSE_TITLE);
        // The -1 default marks a missing course, which onResume checks before any network call.
        courseId = getIntent().getIntExtra(EXTRA_COURSE_ID, -1);

        Toolbar toolbar = findViewById(R.id.toolbar);
        if (courseName != null) {
            setupToolbar(toolbar, courseName, true);
        } else {
            setupToolbar(toolbar, "Model Tests", true);
        }

        layoutLiveTests = findViewById(R.id.layoutLiveTests);
        tvUpcomingHeader = findViewById(R.id.tvUpcomingHeader);
        tvPreviousHeader = findViewById(R.id.tvPreviousHeader);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        // A swipe calls fetchModelTests directly; the spinner is stopped in both of that call's
        // callbacks.
        swipeRefresh.setOnRefreshListener(this::fetchModelTests);
        swipeRefresh.setColorSchemeResources(R.color.purple_500);

        btnDownloadSyllabus = findViewById(R.id.btnDownloadSyllabus);
        // Builds an absolute address from the API base with its API segment removed, appends the
        // relative syllabus path and hands it to whatever app handles a view intent.
        btnDownloadSyllabus.setOnClickListener(v -> {
            if (syllabusUrl != null && !syllabusUrl.isEmpty()) {
                // The syllabus path is relative to the site root, not to the API path
                String baseUrl = "https://exam-portal.example/api/".replace("/api/", "/");
                String fullUrl = baseUrl + syllabusUrl;

                // Open in browser
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fullUrl));
                startActivity(intent);
            } else {
                Toast.makeText(this, "Syllabus not available", Toast.LENGTH_SHORT).show();
            }
        });

        // The adapters and the lists are wired here, before onResume can run the first fetch into
        // them.
        setupRecyclerViews();

        // Only a message is shown here; the screen stays open with empty lists because onResume
        // skips the fetch for this value.
        if(courseId==-1){
            Toast.makeText(this, "Course not found", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Fetching on every resume also refreshes the lists after the user comes back from a test
        // or a result screen.
        if(courseId!=-1){
           fetchModelTests();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycles the live rows, which stops their countdowns
        rvLiveTests.setAdapter(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Calling setRefreshing(true) from code does not fire the swipe listener, so the fetch is
        // started here by hand to match the shown spinner.
        if (item.getItemId() == R.id.action_refresh) {
            if (swipeRefresh != null) {
                swipeRefresh.setRefreshing(true);
                fetchModelTests();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Must run before any fetch, since fetchModelTests calls updateList on all three adapters.
     */
    private void setupRecyclerViews() {
        rvLiveTests = findViewById(R.id.rvLiveTests);
        rvUpcomingTests = findViewById(R.id.rvUpcomingTests);
        rvAllTests = findViewById(R.id.rvAllTests);

        // The live row is a horizontal strip, while the two grids show two cards per row.
        rvLiveTests.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvUpcomingTests.setLayoutManager(new GridLayoutManager(this, 2));
        rvAllTests.setLayoutManager(new GridLayoutManager(this, 2));


        // Shared by the all-tests grid: a card tap opens the details dialog with a Start Test
        // button, and a result tap loads that test's score.
        ModelTestAdapter.OnItemClickListener clickListener = new ModelTestAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ModelTestItem item) {
                showDetailsDialog(item, false);
            }

            @Override
            public void onResultClick(ModelTestItem item) {
                fetchResultAndShowDialog(item);
            }
        };

        // Live cards open the same details dialog as finished tests, so they also get the Start
        // Test button and its time check.
        liveAdapter = new LiveTestAdapter(this, liveList, item -> showDetailsDialog(item, false));

        // Passing true tells this adapter it shows upcoming items; its card taps open the dialog
        // with no Start Test button.
        upcomingAdapter = new ModelTestAdapter(this, upcomingList, true, new ModelTestAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ModelTestItem item) {
                showDetailsDialog(item, true);
            }

            @Override
            public void onResultClick(ModelTestItem item) {
            }
        });

        allAdapter = new ModelTestAdapter(this, allList, false, clickListener);

        rvLiveTests.setAdapter(liveAdapter);
        rvUpcomingTests.setAdapter(upcomingAdapter);
        rvAllTests.setAdapter(allAdapter);
    }

    /**
     * Loads the course's three test groups in one request and rebuilds all three sections in the
     * order live, upcoming, all.
     */
    private void fetchModelTests() {
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        apiService.getMyModelTestList(courseId).enqueue(new Callback<MyModelTestListResponse>() {
            @Override
            public void onResponse(Call<MyModelTestListResponse> call, Response<MyModelTestListResponse> response) {
                // Stops the spinner before any checks so it also clears on an error status or an
                // empty body.
                swipeRefresh.setRefreshing(false);
                if (response.isSuccessful() && response.body() != null) {
                    // A response without a header keeps the previous syllabus path.
                    if (response.body().getModelTestHeader() != null) {
                        syllabusUrl = response.body().getModelTestHeader().getSyllabus();
                    }

                    // A failed or empty response returns before this point, so the lists keep
                    // their last contents in that case.
                    liveList.clear();
                    // The live section is hidden entirely when the server sends null or an empty
                    // list, not only its cards.
                    if (response.body().getLiveTests() != null && !response.body().getLiveTests().isEmpty()) {
                        liveList.addAll(response.body().getLiveTests());
                        layoutLiveTests.setVisibility(View.VISIBLE);
                    } else {
                        layoutLiveTests.setVisibility(View.GONE);
                    }
                    // The adapter is given the same list object it already holds.
                    liveAdapter.updateList(liveList);

                    upcomingList.clear();
                    if (response.body().getUpcomingTests() != null) {
                        upcomingList.addAll(response.body().getUpcomingTests());
                    }
                    // With no upcoming tests, their header and grid are hidden and the second
                    // header is renamed, because the lower grid is then the only list below the
                    // live row.
                    if (upcomingList.isEmpty()) {
                        tvUpcomingHeader.setVisibility(View.GONE);
                        rvUpcomingTests.setVisibility(View.GONE);
                        tvPreviousHeader.setText("All Model Test List");
                    } else {
                        tvUpcomingHeader.setVisibility(View.VISIBLE);
                        rvUpcomingTests.setVisibility(View.VISIBLE);
                        tvPreviousHeader.setText("Previous Model Test List");
                    }
                    upcomingAdapter.updateList(upcomingList);

                    // A null all-tests field leaves this grid empty rather than keeping older
                    // items.
                    allList.clear();
                    if (response.body().getAllTests() != null) {
                        allList.addAll(response.body().getAllTests());
                    }
                    allAdapter.updateList(allList);
                }
            }

            @Override
            public void onFailure(Call<MyModelTestListResponse> call, Throwable t) {
                // Only a message is shown; the lists keep whatever they held before.
                swipeRefresh.setRefreshing(false);
                Toast.makeText(ModelTestActivity.this, "Failed to load model tests", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Works out a test ID for the result request: first the trimmed modelTestNo as a number, and
     * if that is missing, non-numeric or not positive, the item ID when positive, else
     * modelTestId. For example, a modelTestNo of " 12 " gives 12, while "A1" fails to parse and
     * falls through to the item ID.
     */
    private void fetchResultAndShowDialog(ModelTestItem item) {
        // -1 stays the marker that parsing gave nothing usable, which sends the check below to the
        // fallback IDs.
        int testId = -1;
        try {
            if (item.getModelTestNo() != null) {
                testId = Integer.parseInt(item.getModelTestNo().trim());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // A parsed value of zero or less is treated the same as a parse failure.
        if (testId <= 0) {
            if (item.getId() > 0) {
                testId = item.getId();
            } else {
                testId = item.getModelTestId();
            }
        }

        Log.d("ModelTestActivity", "Fetching result for TestID: " + testId + " (id=" + item.getId() + ", mtId=" + item.getModelTestId() + ", mtNo=" + item.getModelTestNo() + ")");
        
        final int requestId = testId; // Keep for error display

        // The client is built with this activity as context, unlike the list fetch, which calls
        // the no-argument form.
        ApiService apiService = ApiClient.getClient(this).create(ApiService.class);
        apiService.getModelTestResult(testId).enqueue(new Callback<ModelTestResultResponse>() {
            @Override
            public void onResponse(Call<ModelTestResultResponse> call, Response<ModelTestResultResponse> response) {
                // The user may leave before the reply arrives; showing a dialog on a finishing
                // activity would fail, so the reply is dropped.
                if (isFinishing() || isDestroyed()) return;
                Log.d("ModelTestActivity", "Response Code: " + response.code());
                if (response.isSuccessful() && response.body() != null) {
                    Log.d("ModelTestActivity", "Response Success: " + response.body().isSuccess());

                    // An HTTP success can still carry success=false in the body, which is reported
                    // apart from a missing result.
                    if (response.body().isSuccess()) {
                        if (response.body().getData() != null && !response.body().getData().isEmpty()) {
                            // Only the first result is shown when the server returns several.
                            showResultDialog(response.body().getData().get(0), item);
                        } else {
                            String msg = "Empty Data. ReqID: " + requestId + "\n(id=" + item.getId() + ", mtId=" + item.getModelTestId() + ", mtNo=" + item.getModelTestNo() + ")";
                            Toast.makeText(ModelTestActivity.this, msg, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(ModelTestActivity.this, "Server returned success=false", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Reading the error body can throw an IOException, so it is guarded here and
                    // the status code is still shown.
                    try {
                        Log.e("ModelTestActivity", "Error Body: " + (response.errorBody() != null ? response.errorBody().string() : "Unknown Error"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(ModelTestActivity.this, "Failed to fetch result: " + response.code(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ModelTestResultResponse> call, Throwable t) {
                Log.e("ModelTestActivity", "Network Failure: " + t.getMessage());
                Toast.makeText(ModelTestActivity.this, "Network Error: " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fills the result layout from the server result; the item is only needed to build the extras
     * for the answer review screen.
     */
    private void showResultDialog(ModelTestResult result, ModelTestItem item) {
        View view = getLayoutInflater().inflate(R.layout.dialog_result_details, null);

        TextView tvTestName = view.findViewById(R.id.tvTestName);
        TextView tvCourseName = view.findViewById(R.id.tvCourseName);
        TextView tvScore = view.findViewById(R.id.tvScoreCirlce);
        TextView tvTotalQuestions = view.findViewById(R.id.tvTotalQuestions);
        TextView tvMeritPosition = view.findViewById(R.id.tvMeritPosition);
        TextView tvCorrectAnswers = view.findViewById(R.id.tvCorrectAnswers);
        TextView tvWrongAnswers = view.findViewById(R.id.tvWrongAnswers);
        TextView tvNotAttempted = view.findViewById(R.id.tvNotAttempted);
        TextView tvNegativeMarks = view.findViewById(R.id.tvNegativeMarks);
        MaterialButton btnClose = view.findViewById(R.id.btnClose);
        MaterialButton btnSeeAnswer = view.findViewById(R.id.btnSeeAnswer);

        tvTestName.setText(result.getTestName());
        tvCourseName.setText(result.getCourse());
        // A numeric score is shown with two decimals, for example "37.5" becomes "37.50"; a null
        // or non-numeric score throws and is shown as received.
        try {
            double scoreVal = Double.parseDouble(result.getScore());
            tvScore.setText(String.format(Locale.US, "%.2f", scoreVal));
        } catch (Exception e) {
            tvScore.setText(result.getScore());
        }
        tvTotalQuestions.setText(String.valueOf(result.getTotalQuestions()));
        tvMeritPosition.setText(String.valueOf(result.getMeritPosition()));
        tvCorrectAnswers.setText(String.valueOf(result.getCorrectAnswers()));
        tvWrongAnswers.setText(String.valueOf(result.getWrongAnswers()));
        tvNotAttempted.setText(String.valueOf(result.getNotAttempted()));
        // The negative marks are set as text with no number formatting, unlike the counts above.
        tvNegativeMarks.setText(result.getNegativeMarks());

        // The buttons are wired after show() because their listeners need the dialog reference to
        // dismiss it.
        AlertDialog dialog = new MaterialAlertDialogBuilder(this, R.style.MaterialAlertDialog_Rounded)
                .setView(view)
                .show();

        btnClose.setOnClickListener(v -> dialog.dismiss());

        // Closes this dialog first so it is gone when the user comes back from the review screen.
        btnSeeAnswer.setOnClickListener(v -> {
            dialog.dismiss();
            Intent intent = new Intent(ModelTestActivity.this, ModelTestDetailActivity.class);
            // The test number goes through as a trimmed string; when blank it falls back to the
            // item ID if positive, else modelTestId, which matches the numeric fallback used for
            // the result request.
            String testNoStr = item.getModelTestNo();
            if (testNoStr != null) testNoStr = testNoStr.trim();
            if (testNoStr == null || testNoStr.isEmpty()) {
                if (item.getId() > 0) testNoStr = String.valueOf(item.getId());
                else testNoStr = String.valueOf(item.getModelTestId());
            }
            intent.putExtra("MODEL_TEST_NO", testNoStr);
            intent.putExtra("QUESTION_NAME", item.getQuestionName());
            String cName = item.getCourseName();
            // Prefers the item's own course name and uses the screen's title only when that is
            // null or empty.
            intent.putExtra("COURSE_NAME", (cName != null && !cName.isEmpty()) ? cName : courseName);
            startActivity(intent);
        });
    }

    /**
     * Shows a test's course, name, date, time and syllabus; when isUpcoming is false it also adds
     * a Start Test button that stays greyed until the start time and then loads the question
     * paper.
     */
    private void showDetailsDialog(ModelTestItem item, boolean isUpcoming) {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_model_test_details, null);

        TextView tvCourseName = dialogView.findViewById(R.id.tvCourseName);
        TextView tvQuestionName = dialogView.findViewById(R.id.tvQuestionName);
        TextView tvExamDate = dialogView.findViewById(R.id.tvExamDate);
        TextView tvExamTime = dialogView.findViewById(R.id.tvExamTime);
        TextView tvSyllabus = dialogView.findViewById(R.id.tvSyllabus);

        tvCourseName.setText(courseName);
        tvQuestionName.setText(item.getQuestionName());

        // The date defaults to the item's own exam date text and the time to empty, and both are
        // replaced only when the start time parses.
        String dateStr = item.getExamDate(), timeStr = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            SimpleDateFormat outDate = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            SimpleDateFormat outTime = new SimpleDateFormat("hh:mma", Locale.US);
            // A start time of 14:30:00 is shown as 02:30PM by the output pattern, and the date
            // part is rewritten day first.
            Date startDate = sdf.parse(item.getExamStart());
            Date endDate = sdf.parse(item.getExamEnd());
            if (startDate != null) {
                dateStr = outDate.format(startDate);
                timeStr = outTime.format(startDate);
            }
            // Only the end time is added when just the end parses, which leaves a leading
            // separator in the time text.
            if (endDate != null) timeStr += " - " + outTime.format(endDate);
        } catch (Exception e) {
            // On any parse failure, including a null string, the raw start and end strings are
            // shown joined by a dash.
            timeStr = item.getExamStart() + " - " + item.getExamEnd();
        }

        tvExamDate.setText("Exam Date: " + dateStr);
        tvExamTime.setText("Time: " + timeStr);
        tvSyllabus.setText(item.getSyllabus());

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, R.style.MaterialAlertDialog_Rounded)
                .setView(dialogView);

        // Start time and delay stay 0 when the start cannot be parsed, so the button below counts
        // as started and no timer is set.
        long startTime = 0;
        long delay = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            Date date = sdf.parse(item.getExamStart());
            if (date != null) {
                startTime = date.getTime();
                delay = startTime - System.currentTimeMillis();
            }
        } catch (Exception ignored) {
        }
        // Copied into a final local so the click listener and timer below can capture it;
        // startTime itself is reassigned above.
        final long examStartTime = startTime;

        // Only non-upcoming tests get a "Start Test" button
        if (!isUpcoming) {
            // A null listener here, with the real one set on the button after show(), keeps the
            // dialog open when the click is refused before the start time.
            builder.setPositiveButton("Start Test", null);
        }
        builder.setNegativeButton("Close", (d, w) -> d.dismiss());

        // The dialog's buttons exist only after show(), which is why they are looked up after this
        // line.
        AlertDialog dialog = builder.show();

        if (!isUpcoming) {
            // The cast assumes the dialog theme inflates its buttons as MaterialButton; a null
            // button skips all Start Test styling and wiring.
            MaterialButton positiveButton = (MaterialButton) dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if (positiveButton != null) {
                positiveButton.setStrokeWidth(3);

                // Decided once when the dialog opens; the timer below restyles the button when the
                // start time passes while it is still showing.
                boolean isStarted = System.currentTimeMillis() >= examStartTime;

                if (!isStarted) {
                    positiveButton.setStrokeColor(ColorStateList.valueOf(Color.GRAY));
                    positiveButton.setTextColor(Color.GRAY);
                    positiveButton.setAlpha(0.7f);
                } else {
                    positiveButton.setStrokeColor(ColorStateList.valueOf(Color.parseColor("#4A00E0")));
                    positiveButton.setTextColor(Color.parseColor("#4A00E0"));
                    positiveButton.setAlpha(1.0f);
                }

                // The start time is checked again on each click, so the button works once the time
                // has passed even if the restyle timer never ran.
                positiveButton.setOnClickListener(v -> {
                    // Before the start the dialog stays open and only a message appears.
                    if (System.currentTimeMillis() < examStartTime) {
                        Toast.makeText(ModelTestActivity.this, "The exam hasn't started yet. Please wait.", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The details dialog closes before the paper loads; the progress dialog below
                    // then covers the wait.
                    dialog.dismiss();
                    
                    // Logic to determine valid IDs
                    int reqCourseId = -1;
                    int reqTestId = -1;

                    try {
                        // 1. Course ID: prefer the locally stored courseId
                        reqCourseId = this.courseId;
                        // When the screen has no course ID, the item's modelTestId is sent as the
                        // course ID.
                        if (reqCourseId == -1) {
                            // Fallback if local ID is missing
                             reqCourseId = item.getModelTestId();
                        }

                        // 2. Test ID: parsed from modelTestNo
                        String mtNo = item.getModelTestNo();
                        // Here an empty modelTestNo or a parse failure falls back to the item ID
                        // only, and a parsed zero or negative number is kept as is.
                        if (mtNo != null && !mtNo.isEmpty()) {
                            // A non-numeric modelTestNo throws here and is caught below, which
                            // falls back to the item ID.
                            reqTestId = Integer.parseInt(mtNo.trim());
                        } else {
                            // If no test number string, use the item ID
                            reqTestId = item.getId();
                        }
                    } catch (Exception e) {
                        // Only a failed number parse can land here; the course ID set above is
                        // kept.
                        e.printStackTrace();
                        reqTestId = item.getId();
                    }

                    Log.d("ModelTestActivity", "Requesting: CourseID=" + reqCourseId + ", TestID=" + reqTestId);

                    // Final copies are needed for the callback because reqCourseId and reqTestId
                    // are reassigned above; they are used only to build the error text.
                    final int finalCourseId = reqCourseId;
                    final int finalTestId = reqTestId;

                    // A non-cancelable progress dialog stops further taps while the paper loads;
                    // both callbacks dismiss it.
                    ProgressDialog pd = new ProgressDialog(this);
                    pd.setMessage("Loading Exam Paper...");
                    pd.setCancelable(false);
                    pd.show();

                    ApiService apiService = ApiClient.getClient(this).create(ApiService.class);
                    // The course ID comes first and the test ID second, the same order as in the
                    // error text below.
                    apiService.getModelTestQuestionView(reqCourseId, reqTestId)
                            .enqueue(new Callback<ModelTestQuestionViewResponse>() {
                                @Override
                                public void onResponse(Call<ModelTestQuestionViewResponse> call, Response<ModelTestQuestionViewResponse> response) {
                                    // Dismissed before the response is checked so it closes on
                                    // every outcome.
                                    pd.dismiss();
                                    Log.d("ModelTestActivity", "Response Code: " + response.code());
                                    if (response.isSuccessful() && response.body() != null) {
                                        ModelTestQuestionViewResponse data = response.body();
                                        Log.d("ModelTestActivity", "Exam Access: " + data.isExamAccess());

                                        // Check if exam already attended
                                        if (data.isExamAlreadyAttended()) {
                                            // An already attended exam takes precedence over exam
                                            // access: with questions returned the user is offered
                                            // a self test, otherwise only a message is shown.
                                            if (data.getQuestions() != null && !data.getQuestions().isEmpty()) {
                                                // Show self-test dialog
                                                Dialog selfTestDialog = new Dialog(ModelTestActivity.this);
                                                // The transparent window background lets the
                                                // layout's own shape show instead of the default
                                                // dialog frame.
                                                selfTestDialog.setContentView(R.layout.dialog_self_test);
                                                selfTestDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                                selfTestDialog.setCancelable(true);

                                                MaterialButton btnStartSelfTest = selfTestDialog.findViewById(R.id.btnStartSelfTest);
                                                MaterialButton btnCancel = selfTestDialog.findViewById(R.id.btnCancel);

                                                btnStartSelfTest.setOnClickListener(v -> {
                                                    selfTestDialog.dismiss();
                                                    Intent intent = new Intent(ModelTestActivity.this, ModelTestQuestionViewActivity.class);
                                                    intent.putExtra("TEST_DETAILS", data.getTestDetails());
                                                    // The cast picks the Serializable putExtra overload
                                                    // for the question list; the question screen is
                                                    // expected to read these same keys.
                                                    intent.putExtra("QUESTIONS", (Serializable) data.getQuestions());
                                                    intent.putExtra("IS_SELF_TEST", true);
                                                    startActivity(intent);
                                                });

                                                btnCancel.setOnClickListener(v -> selfTestDialog.dismiss());

                                                selfTestDialog.show();
                                            } else {
                                                Toast.makeText(ModelTestActivity.this, "You have already attended this exam.", Toast.LENGTH_LONG).show();
                                            }
                                        } else if (data.isExamAccess()) {
                                            // A normal attempt sends the same two extras but no
                                            // IS_SELF_TEST flag.
                                            Intent intent = new Intent(ModelTestActivity.this, ModelTestQuestionViewActivity.class);
                                            intent.putExtra("TEST_DETAILS", data.getTestDetails());
                                            intent.putExtra("QUESTIONS", (Serializable) data.getQuestions());
                                            startActivity(intent);
                                        } else {
                                            // Reached when the server reports neither a previous
                                            // attempt nor access.
                                            Toast.makeText(ModelTestActivity.this, "Exam Access Denied.", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Log.e("ModelTestActivity", "Response Error: " + response.message());
                                        // Rebuilds the request path from the two IDs so the
                                        // message shows exactly which IDs were sent.
                                        String debugMsg = "api/model-test-question-view/" + finalCourseId + "/" + finalTestId;
                                        Toast.makeText(ModelTestActivity.this,
                                                "Failed: " + response.code() + "\n" + debugMsg,
                                                Toast.LENGTH_LONG).show();
                                    }
                                }

                                @Override
                                public void onFailure(Call<ModelTestQuestionViewResponse> call, Throwable t) {
                                    // Dismissed here as well, since a network failure skips
                                    // onResponse.
                                    pd.dismiss();
                                    Log.e("ModelTestActivity", "Network Failure: " + t.getMessage());
                                    t.printStackTrace();
                                    String debugMsg = "api/model-test-question-view/" + finalCourseId + "/" + finalTestId;
                                    Toast.makeText(ModelTestActivity.this, "NetError: " + t.getMessage() + "\n" + debugMsg, Toast.LENGTH_LONG).show();
                                }
                            });
                });

                // Runs only when the start is in the future; for example, a start 90 seconds away
                // gives a delay of 90000 ms before the button is recoloured.
                if (!isStarted && delay > 0) {
                    // The timer is not removed when the dialog closes, so the isShowing check
                    // keeps it from restyling a dismissed dialog.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        if (dialog.isShowing()) {
                            positiveButton.setStrokeColor(ColorStateList.valueOf(Color.parseColor("#4A00E0")));
                            positiveButton.setTextColor(Color.parseColor("#4A00E0"));
                            positiveButton.setAlpha(1.0f);
                        }
                    }, delay);
                }
            }
        }

        // The Close button is styled for both upcoming and other tests, since every dialog has it.
        MaterialButton negativeButton = (MaterialButton) dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (negativeButton != null) {
            negativeButton.setStrokeWidth(3);
            negativeButton.setStrokeColor(ColorStateList.valueOf(Color.parseColor("#757575")));
            negativeButton.setTextColor(Color.parseColor("#757575"));
        }
    }
}
