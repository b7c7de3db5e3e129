/*
 * Signs a user in with email-or-mobile and a password. Empty fields are rejected locally before
 * any request is made. A valid form shows the loader and posts the request through Retrofit. The
 * shared authCallback then hides the loader and either saves the token and user and opens a fresh
 * dashboard task, or toasts a message. authCallback is static and takes the activity and loader as
 * parameters, so it holds no reference to this screen's fields.
 */
package com.selvera.jobpre.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.selvera.jobpre.R;
import com.selvera.jobpre.models.AuthResponse;
import com.selvera.jobpre.models.LoginRequest;
import com.selvera.jobpre.network.ApiClient;
import com.selvera.jobpre.network.ApiService;
import com.selvera.jobpre.utils.SessionManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sign-in with an email address or mobile number and a password; a successful answer saves the
 * session and starts the dashboard as a fresh task.
 */
public class LoginActivity extends BaseActivity {

    /**
     * The layouts show field errors; the edit texts inside them hold the input.
     */
    private TextInputLayout tilEmail, tilPassword;
    private TextInputEditText etEmail, etPassword;
    private View loaderView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        tilEmail = findViewById(R.id.tilEmail);
        tilPassword = findViewById(R.id.tilPassword);
        etEmail = findViewById(R.id.etEmail);
        etPassword = findViewById(R.id.etPassword);
        // An overlay that stays visible from submit until the callback runs.
        loaderView = findViewById(R.id.customLoader);

        findViewById(R.id.btnLogin).setOnClickListener(v -> attemptLogin());

        findViewById(R.id.tvSignUpLink).setOnClickListener(v ->
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class)));
    }

    /**
     * Empty fields are marked on their own field and nothing is sent.
     */
    private void attemptLogin() {
        // The email is trimmed but the password is not, so spaces in a password are sent as typed.
        String email = etEmail.getText().toString().trim();
        String password = etPassword.getText().toString();

        // Clearing errors first stops a message from a previous attempt staying on a field that is
        // now filled in.
        tilEmail.setError(null);
        tilPassword.setError(null);

        boolean valid = true;
        if (email.isEmpty()) {
            tilEmail.setError("Enter your email or mobile number");
            valid = false;
        }
        if (password.isEmpty()) {
            tilPassword.setError("Enter your password");
            valid = false;
        }
        // Both checks run before returning, so two empty fields are marked at once.
        if (!valid) return;

        loaderView.setVisibility(View.VISIBLE);
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        apiService.login(new LoginRequest(email, password)).enqueue(authCallback(this, loaderView, "Login failed"));
    }

    /**
     * Sign-in and sign-up answer alike: success saves the session and opens the dashboard; a
     * refusal comes back as HTTP 200 with success false and the server's message.
     */
    static Callback<AuthResponse> authCallback(BaseActivity activity, View loaderView, String failure) {
        return new Callback<AuthResponse>() {
            @Override
            public void onResponse(Call<AuthResponse> call, Response<AuthResponse> response) {
                loaderView.setVisibility(View.GONE);
                // A 2xx reply with no body is treated like a non-2xx reply and shows the generic
                // failure text.
                if (response.isSuccessful() && response.body() != null) {
                    AuthResponse auth = response.body();
                    // Success also needs a token; success without one goes to the message branch.
                    if (auth.isSuccess() && auth.getToken() != null) {
                        new SessionManager(activity).saveSession(auth.getToken(), auth.getUser());
                        openDashboard(activity);
                    } else {
                        // Shows the server's own message, not the failure text passed in.
                        Toast.makeText(activity, auth.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, failure, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<AuthResponse> call, Throwable t) {
                // Network or parsing failures show the throwable's message.
                loaderView.setVisibility(View.GONE);
                Toast.makeText(activity, "Error: " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        };
    }

    /**
     * CLEAR_TASK drops the screens that led here, so back from the dashboard leaves the app.
     */
    private static void openDashboard(BaseActivity activity) {
        Intent intent = new Intent(activity, DashboardActivity.class);
        // NEW_TASK is required alongside CLEAR_TASK for the clear to take effect.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        // finish also closes this screen in case the flags leave it running.
        activity.finish();
    }
}
