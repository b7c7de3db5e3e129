package com.selvera.jobpre;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.android.material.textfield.TextInputLayout;
import com.selvera.jobpre.activities.DashboardActivity;
import com.selvera.jobpre.activities.LoginActivity;
import com.selvera.jobpre.activities.ProfileActivity;
import com.selvera.jobpre.models.LoginRequest;
import com.selvera.jobpre.models.User;
import com.selvera.jobpre.network.ApiClient;
import com.selvera.jobpre.network.ApiService;
import com.selvera.jobpre.utils.SessionManager;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AuthTest extends AppTestBase {

    /**
     * Uses a different prefix from signUp's 0181 numbers, so this account cannot collide with
     * users created by other tests in the same server run.
     */
    private static final String MOBILE = "01910000001";

    @Test
    public void signUpSignOutAndSignInAgain() {
        Activity home = launch();
        click(root(home), R.id.cardCourses);
        Activity courses = next(home);
        click(root(courses), R.id.btnAuthLogin);
        Activity login = next(courses);
        click(root(login), R.id.tvSignUpLink);
        Activity register = next(login);
        type(root(register), R.id.etName, "Rahim");
        type(root(register), R.id.etEmail, MOBILE + "@example.com");
        type(root(register), R.id.etMobile, MOBILE);
        type(root(register), R.id.etPassword, "secret1");
        type(root(register), R.id.etConfirmPassword, "secret1");
        click(root(register), R.id.btnRegister);
        // Polls the main looper until registration closes its screen; next() then opens the screen
        // it asked for.
        waitFor(register::isFinishing);
        Activity dashboard = next(register);
        assertEquals("স্বাগতম Rahim!", text(root(dashboard), R.id.tvWelcome));

        // The logout button lives in the bottom sheet, so it is looked up in the sheet's own
        // window.
        click(openSheet(dashboard).getWindow().getDecorView(), R.id.btnLogout);
        login = next(dashboard);
        assertTrue(login instanceof LoginActivity);
        assertFalse(new SessionManager(context()).isLoggedIn());
        assertNull(new SessionManager(context()).getToken());

        type(root(login), R.id.etEmail, MOBILE);
        click(root(login), R.id.btnLogin);
        // An empty password is flagged on its layout without any request, as the hidden loader
        // confirms. A mobile number in the email field raises no error.
        assertNotNull(((TextInputLayout) login.findViewById(R.id.tilPassword)).getError());
        assertNull(((TextInputLayout) login.findViewById(R.id.tilEmail)).getError());
        assertEquals(View.GONE, login.findViewById(R.id.customLoader).getVisibility());

        type(root(login), R.id.etPassword, "wrong");
        click(root(login), R.id.btnLogin);
        // The rejection comes back from the server as a toast, and the login screen stays open for
        // another try.
        waitForToast("Invalid email/mobile or password");
        assertFalse(login.isFinishing());

        type(root(login), R.id.etPassword, "secret1");
        click(root(login), R.id.btnLogin);
        waitFor(login::isFinishing);
        dashboard = next(login);
        assertTrue(dashboard instanceof DashboardActivity);
        assertEquals("স্বাগতম Rahim!", text(root(dashboard), R.id.tvWelcome));
    }

    @Test
    public void profileShowsAndChangesNameAndPicture() throws Exception {
        String mobile = signUp();
        Activity home = launch();
        click(openSheet(home).getWindow().getDecorView(), R.id.menuProfile);
        ActivityController<? extends Activity> screen = nextController(home);
        Activity profile = screen.get();
        assertTrue(profile instanceof ProfileActivity);
        assertEquals("Test User", text(root(profile), R.id.etName));
        assertEquals(mobile, text(root(profile), R.id.tvMobile));
        assertEquals(mobile + "@example.com", text(root(profile), R.id.tvEmail));

        type(root(profile), R.id.etName, "Karim");
        click(root(profile), R.id.btnSave);
        waitForToast("Profile updated successfully");

        // Clears the name-change toast so the wait below matches only the picture upload's
        // message.
        ShadowToast.reset();
        click(root(profile), R.id.ivEditIcon);
        Intent pick = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri uri = Uri.parse("content://media/pic.jpg");
        // Robolectric's content resolver returns these three bytes for the URI, standing in for a
        // chosen gallery file.
        shadowOf(context().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        // Delivers the picker result as the system would after the user picks the file.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        waitForToast("Profile updated successfully");

        // A fresh login reads the user back from the server, showing the name and picture were
        // stored there and not only on screen.
        User saved = ApiClient.getClient().create(ApiService.class)
                .login(new LoginRequest(mobile, "secret1")).execute().body().getUser();
        assertEquals("Karim", saved.getName());
        assertNotNull(saved.getImage());
        // The menu sheet's header shows the new name as well.
        assertEquals("Karim", text(openSheet(profile).getWindow().getDecorView(), R.id.tvMenuName));

        // Leaving before the answer came: the new name is still saved
        type(root(profile), R.id.etName, "Karim Uddin");
        click(root(profile), R.id.btnSave);
        // The screen is destroyed right after the click, before the update's answer can arrive.
        screen.pause().stop().destroy();
        waitForCalls();
        // Once every call has answered, the session holds the new name even though the screen that
        // sent it is gone.
        assertEquals("Karim Uddin", new SessionManager(context()).getUser().getName());
    }

}
