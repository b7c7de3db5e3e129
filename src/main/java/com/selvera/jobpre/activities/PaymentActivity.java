/*
 * Sends an enrolment payment for one course. The course id, title and fee arrive as intent extras;
 * the page shows the fee and a send-money instruction and offers the payment methods. On submit,
 * the method, sender number and transaction id are checked for emptiness. A request carrying the
 * course id and the fee string is then posted through Retrofit. Success opens the courses list
 * with a welcome flag; a refusal or error shows a toast. The loader covers the screen while the
 * request is running.
 */
package com.selvera.jobpre.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.selvera.jobpre.R;
import com.selvera.jobpre.dialogs.RechargeDialog;
import com.selvera.jobpre.models.PaymentRequest;
import com.selvera.jobpre.models.PaymentResponse;
import com.selvera.jobpre.network.ApiClient;
import com.selvera.jobpre.network.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Enrols in a course by a manual mobile payment: the user sends the fee, then submits the method,
 * sender number and transaction id, and the enrolment waits for approval.
 */
public class PaymentActivity extends BaseActivity {

    /**
     * Stays -1 when the course_id extra is missing; it is still sent as is.
     */
    private int courseId;
    /**
     * Kept as the string from the intent, displayed and sent back without being parsed.
     */
    private String courseFee;

    private TextInputLayout tilMethod, tilPhone, tilTrxId;
    private MaterialAutoCompleteTextView dropdownMethod;
    private TextInputEditText etPhone, etTrxId;
    private View loaderView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);

        // The extra keys match what CourseDetailsActivity puts.
        courseId = getIntent().getIntExtra("course_id", -1);
        // A missing title or fee extra is null. The fee then shows as "null" in both texts below.
        String courseTitle = getIntent().getStringExtra("course_title");
        courseFee = getIntent().getStringExtra("course_fee");

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        setupToolbar(toolbar, "Payment", true);

        TextView tvCourseTitle = findViewById(R.id.tvCourseTitle);
        TextView tvPrice = findViewById(R.id.tvPrice);
        TextView tvSendMoney = findViewById(R.id.tvSendMoney);
        tvCourseTitle.setText(courseTitle);
        // The fee is shown twice, once alone and once inside the instruction text.
        tvPrice.setText("\u09F3" + courseFee);
        tvSendMoney.setText("Send \u09F3" + courseFee + " to 01XXXXXXXXX by bKash/Nagad/Rocket (Send Money)");

        tilMethod = findViewById(R.id.tilMethod);
        tilPhone = findViewById(R.id.tilPhone);
        tilTrxId = findViewById(R.id.tilTrxId);
        dropdownMethod = findViewById(R.id.dropdownMethod);
        etPhone = findViewById(R.id.etPhone);
        etTrxId = findViewById(R.id.etTrxId);
        loaderView = findViewById(R.id.customLoader);

        RechargeDialog.showMethods(dropdownMethod);

        findViewById(R.id.btnSubmit).setOnClickListener(v -> submitPayment());
    }

    /**
     * Empty fields are marked on their own field and nothing is sent.
     */
    private void submitPayment() {
        // The chosen method is read as the dropdown's displayed text, trimmed.
        String method = dropdownMethod.getText().toString().trim();
        String mobile = etPhone.getText().toString().trim();
        String trxId = etTrxId.getText().toString().trim();

        // Old errors are cleared first, so only fields that are empty now stay marked.
        tilMethod.setError(null);
        tilPhone.setError(null);
        tilTrxId.setError(null);

        boolean valid = true;
        if (method.isEmpty()) {
            tilMethod.setError("Choose a payment method");
            valid = false;
        }
        if (mobile.isEmpty()) {
            tilPhone.setError("Enter the sender number");
            valid = false;
        }
        if (trxId.isEmpty()) {
            tilTrxId.setError("Enter the transaction ID");
            valid = false;
        }
        // All three checks run before returning, so every empty field is marked together.
        if (!valid) return;

        // The loader stays up until one of the two callbacks hides it.
        showLoader(true);
        ApiService apiService = ApiClient.getClient(this).create(ApiService.class);
        apiService.submitPayment(new PaymentRequest(courseId, method, mobile, trxId, courseFee)).enqueue(new Callback<PaymentResponse>() {
            @Override
            public void onResponse(Call<PaymentResponse> call, Response<PaymentResponse> response) {
                showLoader(false);
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().isSuccess()) {
                        // SHOW_WELCOME tells the courses screen to greet the new enrolment. This
                        // screen then finishes, so back does not return to the form.
                        Intent intent = new Intent(PaymentActivity.this, CoursesActivity.class);
                        intent.putExtra("SHOW_WELCOME", true);
                        startActivity(intent);
                        finish();
                    } else {
                        // A 2xx answer with success false shows the server's message.
                        Toast.makeText(PaymentActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Reached for a non-2xx status, or for a 2xx answer with no body.
                    showErrorMessage(response);
                }
            }

            @Override
            public void onFailure(Call<PaymentResponse> call, Throwable t) {
                showLoader(false);
                Toast.makeText(PaymentActivity.this, "Error: " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A non-2xx answer (401 for a guest) carries the same JSON shape in its error body.
     */
    private void showErrorMessage(Response<PaymentResponse> response) {
        // This default remains when there is no error body, its JSON does not parse, or it has no
        // message.
        String message = "Payment failed";
        try {
            if (response.errorBody() != null) {
                // The error body is read once, as text, and parsed with the same model as a normal
                // answer.
                PaymentResponse error = new Gson().fromJson(response.errorBody().string(), PaymentResponse.class);
                if (error != null && error.getMessage() != null) message = error.getMessage();
            }
        } catch (Exception e) {
            // Parsing errors are only logged, and the toast below still shows.
            e.printStackTrace();
        }
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    private void showLoader(boolean show) {
        // GONE rather than INVISIBLE, so the hidden overlay takes no space.
        if (show) loaderView.setVisibility(View.VISIBLE);
        else loaderView.setVisibility(View.GONE);
    }
}
