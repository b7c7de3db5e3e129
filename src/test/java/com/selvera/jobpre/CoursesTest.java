package com.selvera.jobpre;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.selvera.jobpre.activities.CourseDetailsActivity;
import com.selvera.jobpre.activities.CoursesActivity;
import com.selvera.jobpre.activities.ModelTestActivity;
import com.selvera.jobpre.activities.PaymentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CoursesTest extends AppTestBase {

    /**
     * Opens the courses screen the way a user does, through the home card.
     */
    private Activity courses() {
        Activity home = launch();
        click(home.getWindow().getDecorView(), R.id.cardCourses);
        return next(home);
    }

    /** Buy Now on the second recommended course (Bank Job Preparation) up to its payment screen. */
    private Activity payment(Activity courses) {
        // row() waits until the list has at least two rows and lays it out at phone size, so the
        // view holder exists.
        View bank = row(courses, R.id.rvRecommendedCourses, 1);
        assertEquals("Buy Now", text(bank, R.id.btnAction));
        click(bank, R.id.btnAction);
        Activity details = next(courses);
        View d = details.getWindow().getDecorView();
        // The details arrive over the network, so the test waits for the title before checking the
        // rest.
        waitFor(() -> "Bank Job Preparation".equals(text(d, R.id.tvTitle)));
        assertEquals("৳500", text(d, R.id.tvPrice));
        assertEquals("3 Months", text(d, R.id.tvDuration));
        assertTrue(text(d, R.id.tvDescription).contains("Full model tests for bank recruitment exams"));
        click(d, R.id.btnBuyNow);
        Activity pay = next(details);
        assertTrue(pay instanceof PaymentActivity);
        return pay;
    }

    @Test
    public void guestSeesPublicCoursesAndPaymentIsRefused() {
        Activity courses = courses();
        assertTrue(courses instanceof CoursesActivity);
        // No session was saved in this test, so the courses screen shows the guest warning.
        assertEquals(View.VISIBLE, courses.findViewById(R.id.layoutAuthWarning).getVisibility());
        // Leaving the details before they came: the answer does not load into the gone screen
        click(row(courses, R.id.rvRecommendedCourses, 1), R.id.btnAction);
        // Built by hand so the details screen goes through its whole life before its answer lands.
        // waitForCalls then delivers that answer onto the main looper, where an exception from the
        // destroyed screen would surface.
        Robolectric.buildActivity(CourseDetailsActivity.class, shadowOf(courses).getNextStartedActivity())
                .create().start().resume().pause().stop().destroy();
        waitForCalls();

        // The intent was already consumed above, so payment() clicks the row again and gets a new
        // one.
        View pay = payment(courses).getWindow().getDecorView();
        type(pay, R.id.etPhone, "01811111111");
        type(pay, R.id.etTrxId, "TRX-GUEST");
        click(pay, R.id.btnSubmit);
        waitForToast("Unauthenticated.");
    }

    @Test
    public void signedInUserEnrolsAndStartsAfterApproval() throws Exception {
        String mobile = signUp();
        Activity courses = courses();
        assertEquals(View.GONE, courses.findViewById(R.id.layoutAuthWarning).getVisibility());
        Activity pay = payment(courses);
        View p = pay.getWindow().getDecorView();
        // The first payment method is preselected, as on the recharge form.
        assertEquals("bKash", text(p, R.id.dropdownMethod));
        type(p, R.id.etPhone, "01811111111");
        click(p, R.id.btnSubmit);
        // Validation needs no network, so idling the looper is enough before the error is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Enter the transaction ID", ((TextInputLayout) p.findViewById(R.id.tilTrxId)).getError().toString());
        // The refused form starts no screen.
        assertNull(shadowOf(pay).peekNextStartedActivity());

        type(p, R.id.etTrxId, "TRX-1");
        click(p, R.id.btnSubmit);
        // Enrolment is answered over the network; the test waits until the payment screen starts
        // its next screen.
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Activity mine = next(pay);
        // The courses screen is opened with SHOW_WELCOME set, and the welcome dialog checked next
        // is showing.
        assertTrue(mine instanceof CoursesActivity && mine.getIntent().getBooleanExtra("SHOW_WELCOME", false));
        Dialog welcome = ShadowDialog.getLatestDialog();
        assertTrue(welcome.isShowing());
        assertEquals("Welcome!", ((TextView) welcome.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        View pending = row(mine, R.id.rvMyCourses, 0);
        assertEquals("Pending", text(pending, R.id.tvStatus));
        assertEquals("Pending Approval", text(pending, R.id.btnAction));
        // While pending, the row's action is shown but cannot be pressed.
        assertFalse(pending.findViewById(R.id.btnAction).isEnabled());

        // Course 2 is the one bought above, as the course_id checked below confirms.
        server.approveEnrollment(mobile, 2);
        // A new courses screen loads My Courses again, so it reflects the approval.
        Activity reloaded = start(new Intent(context(), CoursesActivity.class));
        View active = row(reloaded, R.id.rvMyCourses, 0);
        assertEquals("Active", text(active, R.id.tvStatus));
        assertEquals("Let's Start", text(active, R.id.btnAction));
        click(active, R.id.btnAction);
        assertEquals(2, shadowOf(reloaded).peekNextStartedActivity().getIntExtra("course_id", -1));
        assertTrue(next(reloaded) instanceof ModelTestActivity);
    }
}
