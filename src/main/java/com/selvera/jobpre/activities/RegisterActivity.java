/*
 * Collects name, email, mobile, password and confirmation, checks them locally and sends a
 * registration request. Each field is checked in the same pass, so every error shows at once. Only
 * when all checks pass is the loader shown and the request enqueued. The answer is handled by
 * LoginActivity.authCallback, which is given this activity, the loader and the failure text.
 */
package com.selvera.jobpre.activities;

import android.os.Bundle;
import android.view.View;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.selvera.jobpre.R;
import com.selvera.jobpre.models.RegisterRequest;
import com.selvera.jobpre.network.ApiClient;
import com.selvera.jobpre.network.ApiService;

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
        // Passwords are not trimmed, so spaces count as characters and must match exactly.
        String password = etPassword.getText().toString();
        String confirm = etConfirmPassword.getText().toString();

        // Old errors are cleared first so that fields now filled lose their message.
        tilName.setError(null);
        tilEmail.setError(null);
        tilMobile.setError(null);
        tilPassword.setError(null);
        tilConfirmPassword.setError(null);

        // Stays true only if no check below fails; a failure does not stop the remaining checks.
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

        loaderView.setVisibility(View.VISIBLE);
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        // The confirmation is sent too, next to the password.
        apiService.register(new RegisterRequest(name, email, mobile, password, confirm))
                .enqueue(LoginActivity.authCallback(this, loaderView, "Registration failed"));
    }
}
