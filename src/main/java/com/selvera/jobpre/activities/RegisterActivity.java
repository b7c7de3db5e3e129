package com.selvera.jobpre.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.selvera.jobpre.R;
import com.selvera.jobpre.models.AuthResponse;
import com.selvera.jobpre.models.RegisterRequest;
import com.selvera.jobpre.network.ApiClient;
import com.selvera.jobpre.network.ApiService;
import com.selvera.jobpre.utils.SessionManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sign-up; the server answers like a sign-in, so a successful answer saves the session and starts
 * the dashboard as a fresh task.
 */
public class RegisterActivity extends BaseActivity {

    private TextInputLayout tilName, tilEmail, tilMobile, tilPassword, tilConfirmPassword;
    private TextInputEditText etName, etEmail, etMobile, etPassword, etConfirmPassword;
    private View loaderView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        tilName = findViewById(R.id.tilName);
        tilEmail = findViewById(R.id.tilEmail);
        tilMobile = findViewById(R.id.tilMobile);
        tilPassword = findViewById(R.id.tilPassword);
        tilConfirmPassword = findViewById(R.id.tilConfirmPassword);
        etName = findViewById(R.id.etName);
        etEmail = findViewById(R.id.etEmail);
        etMobile = findViewById(R.id.etMobile);
        etPassword = findViewById(R.id.etPassword);
        etConfirmPassword = findViewById(R.id.etConfirmPassword);
        loaderView = findViewById(R.id.customLoader);

        findViewById(R.id.btnRegister).setOnClickListener(v -> attemptRegister());

        // Sign-up is opened from the sign-in screen, so finishing goes back to it.
        findViewById(R.id.tvSignInLink).setOnClickListener(v -> finish());
    }

    /**
     * Empty fields and a confirmation that differs are marked on their own field and nothing is
     * sent.
     */
    private void attemptRegister() {
        String name = etName.getText().toString().trim();
        String email = etEmail.getText().toString().trim();
        String mobile = etMobile.getText().toString().trim();
        String password = etPassword.getText().toString();
        String confirm = etConfirmPassword.getText().toString();

        tilName.setError(null);
        tilEmail.setError(null);
        tilMobile.setError(null);
        tilPassword.setError(null);
        tilConfirmPassword.setError(null);

        boolean valid = true;
        if (name.isEmpty()) {
            tilName.setError("Enter your name");
            valid = false;
        }
        if (email.isEmpty()) {
            tilEmail.setError("Enter your email");
            valid = false;
        }
        if (mobile.isEmpty()) {
            tilMobile.setError("Enter your mobile number");
            valid = false;
        }
        if (password.isEmpty()) {
            tilPassword.setError("Enter a password");
            valid = false;
        }
        if (confirm.isEmpty()) {
            tilConfirmPassword.setError("Confirm your password");
            valid = false;
        } else if (!confirm.equals(password)) {
            tilConfirmPassword.setError("Passwords do not match");
            valid = false;
        }
        if (!valid) return;

        showLoader(true);
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        apiService.register(new RegisterRequest(name, email, mobile, password, confirm)).enqueue(new Callback<AuthResponse>() {
            @Override
            public void onResponse(Call<AuthResponse> call, Response<AuthResponse> response) {
                showLoader(false);
                if (response.isSuccessful() && response.body() != null) {
                    AuthResponse auth = response.body();
                    if (auth.isSuccess() && auth.getToken() != null) {
                        new SessionManager(RegisterActivity.this).saveSession(auth.getToken(), auth.getUser());
                        Intent intent = new Intent(RegisterActivity.this, DashboardActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    } else {
                        // A taken email or mobile comes back as HTTP 200 with success false.
                        Toast.makeText(RegisterActivity.this, auth.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(RegisterActivity.this, "Registration failed", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<AuthResponse> call, Throwable t) {
                showLoader(false);
                Toast.makeText(RegisterActivity.this, "Error: " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showLoader(boolean show) {
        if (show) loaderView.setVisibility(View.VISIBLE);
        else loaderView.setVisibility(View.GONE);
    }
}
