/*
 * Shows the signed-in user from the session store and lets them change their name, or upload a new
 * picture along with the current name. Both paths end in sendUpdate. It shows the loader and
 * enqueues the call. On a successful answer that carries a user, it saves that user with the
 * existing token, rebinds the fields and rebuilds the options menu. The picture path starts from
 * the system picker, whose chosen uri goes to uploadImage. onCreate must create sessionManager and
 * find the views before bindUser runs.
 */
package com.selvera.jobpre.activities;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.selvera.jobpre.R;
import com.selvera.jobpre.models.AuthResponse;
import com.selvera.jobpre.models.User;
import com.selvera.jobpre.network.ApiClient;
import com.selvera.jobpre.network.ApiService;
import com.selvera.jobpre.utils.SessionManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the saved user and changes the name, or the picture together with the current name; the
 * user the server returns replaces the saved one.
 */
public class ProfileActivity extends BaseActivity {

    private ImageView ivProfile;
    private TextInputLayout tilName;
    private TextInputEditText etName;
    private TextView tvMobile, tvEmail;
    private View loaderView;

    /**
     * Created in onCreate; bindUser reads its user at start, and sendUpdate reads its current
     * token when saving the returned user.
     */
    private SessionManager sessionManager;

    // Registered as a field, since a result launcher must exist before the activity starts.
    private final ActivityResultLauncher<String> pickImage = registerForActivityResult(
            new ActivityResultContracts.GetContent(), uri -> {
                // A cancelled pick returns null and changes nothing.
                if (uri != null) uploadImage(uri);
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        setupToolbar(toolbar, "Profile", true);

        sessionManager = new SessionManager(this);

        ivProfile = findViewById(R.id.ivProfile);
        tilName = findViewById(R.id.tilName);
        etName = findViewById(R.id.etName);
        tvMobile = findViewById(R.id.tvMobile);
        tvEmail = findViewById(R.id.tvEmail);
        loaderView = findViewById(R.id.customLoader);

        // With no saved session this is null, which bindUser treats as nothing to show.
        bindUser(sessionManager.getUser());

        findViewById(R.id.btnSave).setOnClickListener(v -> saveName());
        // The picker is asked for any image type; its answer arrives in pickImage's callback.
        findViewById(R.id.ivEditIcon).setOnClickListener(v -> pickImage.launch("image/*"));
    }

    /**
     * A null user (a guest) leaves the fields empty and the default picture.
     */
    private void bindUser(User user) {
        if (user == null) return;
        etName.setText(user.getName());
        tvMobile.setText(user.getMobile());
        tvEmail.setText(user.getEmail());
        if (user.getImage() != null && !user.getImage().isEmpty()) {
            // The stored image value is appended straight after the base address, so it is read as
            // a path relative to it.
            String imageUrl = "https://portal.example/" + user.getImage();
            // The placeholder shows while the picture loads; with no image value the view keeps
            // what the layout set.
            Glide.with(this).load(imageUrl).placeholder(R.drawable.ic_default_profile).into(ivProfile);
        }
    }

    private void saveName() {
        // Trimmed, so a name of only spaces counts as empty.
        String name = etName.getText().toString().trim();
        // The old error is cleared first, so a valid retry removes the message.
        tilName.setError(null);
        if (name.isEmpty()) {
            tilName.setError("Enter your name");
            return;
        }
        ApiService apiService = ApiClient.getClient(this).create(ApiService.class);
        // Only the name is sent, as a plain-text part; the picture stays as it is.
        sendUpdate(apiService.updateProfileName(RequestBody.create(name, MediaType.parse("text/plain"))));
    }

    /**
     * Reads the picked picture into memory and sends it with the name now in the field.
     */
    private void uploadImage(Uri uri) {
        byte[] bytes;
        try {
            bytes = readBytes(uri);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Could not read image", Toast.LENGTH_SHORT).show();
            return;
        }
        // The file name is always profile.jpg whatever format was picked, and the media type stays
        // generic.
        MultipartBody.Part imagePart = MultipartBody.Part.createFormData("image", "profile.jpg",
                RequestBody.create(bytes, MediaType.parse("image/*")));
        // Read from the field at upload time and trimmed, but not checked for emptiness as
        // saveName does.
        RequestBody namePart = RequestBody.create(etName.getText().toString().trim(), MediaType.parse("text/plain"));

        ApiService apiService = ApiClient.getClient(this).create(ApiService.class);
        sendUpdate(apiService.updateProfile(imagePart, namePart));
    }

    private byte[] readBytes(Uri uri) throws IOException {
        // Both streams close when the block ends, after a full read or after an IOException, which
        // then reaches uploadImage.
        try (InputStream in = getContentResolver().openInputStream(uri);
             ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8192-byte chunks; a 20000-byte image takes reads of 8192, 8192 and 3616
            // bytes before read returns -1.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        }
    }

    /**
     * profile-update sends no token, so the saved token is kept with the returned user; the menu
     * is rebuilt so the toolbar avatar shows the new picture.
     */
    private void sendUpdate(Call<AuthResponse> call) {
        // The loader stays visible until one of the two callbacks hides it.
        showLoader(true);
        call.enqueue(new Callback<AuthResponse>() {
            @Override
            public void onResponse(Call<AuthResponse> call, Response<AuthResponse> response) {
                showLoader(false);
                if (response.isSuccessful() && response.body() != null) {
                    AuthResponse body = response.body();
                    if (body.isSuccess() && body.getUser() != null) {
                        sessionManager.saveSession(sessionManager.getToken(), body.getUser());
                        // The answer can arrive after the screen was left, so rebinding is skipped
                        // then; the session above is saved either way.
                        if (!isFinishing() && !isDestroyed()) bindUser(body.getUser());
                        invalidateOptionsMenu();
                    }
                    // Shown for any parsed answer, including one reporting failure, so the
                    // server's own message explains the outcome.
                    Toast.makeText(ProfileActivity.this, body.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    // A non-success HTTP status or an empty body.
                    Toast.makeText(ProfileActivity.this, "Update failed", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<AuthResponse> call, Throwable t) {
                showLoader(false);
                // A network or parsing failure; the throwable's message is shown as it is.
                Toast.makeText(ProfileActivity.this, "Error: " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showLoader(boolean show) {
        if (show) loaderView.setVisibility(View.VISIBLE);
        else loaderView.setVisibility(View.GONE);
    }
}
