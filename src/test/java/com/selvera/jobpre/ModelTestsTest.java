/*
 * Exercises model tests for an enrolled user from start to finish: listing live, upcoming and all
 * tests, sitting a live exam, retaking it as a self-test, and viewing the result and answers of an
 * ended test. openTests() builds the shared starting state. It signs up, pays through the API, has
 * the test server approve the enrolment, and walks from the dashboard through the course list into
 * the course's tests. Dialogs are read through ShadowDialog.getLatestDialog(), so each check
 * relies on the dialog it wants being the one shown last. Two tests also check that leaving a
 * screen while a request is in flight shows no dialog for it.
 */
package com.selvera.jobpre;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.selvera.jobpre.activities.ModelTestActivity;
import com.selvera.jobpre.activities.ModelTestDetailActivity;
import com.selvera.jobpre.activities.ModelTestQuestionViewActivity;
import com.selvera.jobpre.activities.ModelTestResultActivity;
import com.selvera.jobpre.models.PaymentRequest;
import com.selvera.jobpre.network.ApiClient;
import com.selvera.jobpre.network.ApiService;
import com.selvera.jobpre.utils.SessionManager;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ModelTestsTest extends AppTestBase {

    /** Enrols a new user, approved on the stand-in, and opens the course's tests by "Let's Start". */
    private ModelTestActivity openTests(int courseId) throws Exception {
        String mobile = signUp();
        // Payment is sent directly through the API client, not through the UI. Its transaction id
        // is built from the signed-up mobile number.
        ApiClient.getClient(context()).create(ApiService.class)
                .submitPayment(new PaymentRequest(courseId, "bKash", mobile, "TRX" + mobile, "500")).execute();
        // The enrolment must be approved before the course row can show the "Let's Start" action
        // asserted below.
        server.approveEnrollment(mobile, courseId);
        Activity home = launch();
        click(home.getWindow().getDecorView(), R.id.cardCourses);
        Activity courses = next(home);
        RecyclerView mine = courses.findViewById(R.id.rvMyCourses);
        // Exactly one course is expected, the one just paid for.
        waitFor(() -> mine.getAdapter() != null && mine.getAdapter().getItemCount() == 1);
        View row = row(mine, 0);
        assertEquals("Let's Start", text(row, R.id.btnAction));
        click(row, R.id.btnAction);
        ModelTestActivity tests = (ModelTestActivity) next(courses);
        RecyclerView all = tests.findViewById(R.id.rvAllTests);
        // Three tests must be listed before the screen is returned, so callers can index rows 0 to
        // 2 of the full list.
        waitFor(() -> all.getAdapter().getItemCount() == 3);
        return tests;
    }

    /**
     * Decor view of whichever dialog was shown last, used to read its text views.
     */
    private View dialogView() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void liveUpcomingAndPreviousListsWithDetails() throws Exception {
        ModelTestActivity tests = openTests(2);
        RecyclerView live = tests.findViewById(R.id.rvLiveTests), upcoming = tests.findViewById(R.id.rvUpcomingTests);
        assertEquals(1, live.getAdapter().getItemCount());
        assertEquals(1, upcoming.getAdapter().getItemCount());
        View liveRow = row(live, 0);
        assertEquals("Paid", text(liveRow, R.id.tvTypeBadge));
        shadowOf(getMainLooper()).idle();
        String before = text(liveRow, R.id.tvCountdown);
        // The pattern allows from 00:40:00 to 00:50:59 remaining. Advancing the looper by one
        // second must then change the text, which shows the countdown ticks.
        assertTrue(before, before.matches("Remaining: 00:(4\\d|50):\\d\\d"));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotEquals(before, text(liveRow, R.id.tvCountdown));

        liveRow.performClick();
        View d = dialogView();
        // The live row opens a details dialog with the date as dd-MM-yyyy and a 12-hour time
        // range.
        assertTrue(text(d, R.id.tvExamDate).matches("Exam Date: \\d\\d-\\d\\d-\\d{4}"));
        assertTrue(text(d, R.id.tvExamTime).matches("Time: \\d\\d:\\d\\d[AP]M - \\d\\d:\\d\\d[AP]M"));
        assertEquals("English: vocabulary", text(d, R.id.tvSyllabus));
        ShadowDialog.getLatestDialog().dismiss();

        click(row(upcoming, 0), R.id.btnStartExam);
        AlertDialog up = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Math and English mixed", text(dialogView(), R.id.tvSyllabus));
        // The dialog for an upcoming test hides its positive button.
        assertEquals(View.GONE, up.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        up.dismiss();

        // Row 2 of the full list is not yet open. Pressing start shows a toast, and the dialog
        // stays up.
        click(row(tests.findViewById(R.id.rvAllTests), 2), R.id.btnStartExam);
        AlertDialog early = (AlertDialog) ShadowDialog.getLatestDialog();
        early.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("The exam hasn't started yet. Please wait.", ShadowToast.getTextOfLatestToast());
        assertTrue(early.isShowing());
    }

    @Test
    public void sitLiveTestSubmitThenSelfTest() throws Exception {
        ModelTestActivity tests = openTests(2);
        startLive(tests);
        ModelTestQuestionViewActivity exam = (ModelTestQuestionViewActivity) next(tests);
        RecyclerView qs = exam.findViewById(R.id.recyclerViewQuestions);
        // The exam has four questions, and one second in, the timer must read 00:29:5x.
        assertEquals(4, qs.getAdapter().getItemCount());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(text(exam.getWindow().getDecorView(), R.id.tvTimer).matches("00:29:5\\d"));
        ((RadioButton) row(qs, 0).findViewById(R.id.rbOption2)).setChecked(true); // right
        ((RadioButton) row(qs, 1).findViewById(R.id.rbOption2)).setChecked(true); // wrong
        Locale device = Locale.getDefault();
        // German uses a decimal comma, so this checks that the score still shows 0.75 with a
        // point. The finally block restores the device locale even if the wait fails, so later
        // tests are not affected.
        Locale.setDefault(Locale.GERMANY); // a decimal comma
        try {
            click(exam.getWindow().getDecorView(), R.id.btnSubmit);
            waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tvScore) != null);
        } finally {
            Locale.setDefault(device);
        }
        // With one right answer, one wrong answer and two left blank, the expected score is 0.75.
        assertEquals("Score: 0.75", text(dialogView(), R.id.tvScore));

        // Starting the already submitted live test again must lead to a dialog that offers
        // btnStartSelfTest.
        startLive(tests);
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btnStartSelfTest) != null);
        click(dialogView(), R.id.btnStartSelfTest);
        ModelTestQuestionViewActivity self = (ModelTestQuestionViewActivity) next(tests);
        RecyclerView sq = self.findViewById(R.id.recyclerViewQuestions);
        ((RadioButton) row(sq, 2).findViewById(R.id.rbOption3)).setChecked(true); // right
        ((RadioButton) row(sq, 3).findViewById(R.id.rbOption1)).setChecked(true); // wrong
        click(self.getWindow().getDecorView(), R.id.btnSubmit);
        // Unlike the live exam, submitting the self-test opens a result screen: 1 correct, 1 wrong
        // and 2 unanswered make the total of 4.
        Activity result = next(self);
        assertTrue(result instanceof ModelTestResultActivity);
        View r = result.getWindow().getDecorView();
        assertEquals("1", text(r, R.id.tvCorrect));
        assertEquals("1", text(r, R.id.tvWrong));
        assertEquals("2", text(r, R.id.tvUnanswered));
        assertEquals("4", text(r, R.id.tvTotal));
    }

    @Test
    public void testNumberedByTextOpensAndLeavingDuringSubmitShowsNothing() throws Exception {
        ModelTestActivity tests = openTests(1);
        startLive(tests); // its number is "P-2"
        ActivityController<? extends Activity> exam = nextController(tests);
        RecyclerView qs = exam.get().findViewById(R.id.recyclerViewQuestions);
        ((RadioButton) row(qs, 0).findViewById(R.id.rbOption2)).setChecked(true);
        click(exam.get().getWindow().getDecorView(), R.id.btnSubmit);
        // The exam screen is paused, stopped and destroyed right after submit. Once the calls
        // finish, the latest dialog must not be a score dialog.
        exam.pause().stop().destroy();
        waitForCalls();
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.tvScore));
    }

    /**
     * Opens the first live test's dialog, presses its positive button, then waits until no
     * progress dialog is showing, so the next screen or dialog is ready to inspect.
     */
    private void startLive(ModelTestActivity tests) {
        RecyclerView live = tests.findViewById(R.id.rvLiveTests);
        row(live, 0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog)
                || !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void endedTestShowsResultAndAnswers() throws Exception {
        ModelTestActivity tests = openTests(1);
        // Posts a result for test number 101 as this user through the API, with three answers. The
        // reply must echo the score 0.75.
        Map<String, String> p = new HashMap<>();
        p.put("user_id", String.valueOf(new SessionManager(context()).getUser().getId()));
        p.put("model_test_no", "101");
        p.put("score", "0.75");
        p.put("answers", "{\"5001\":\"3\",\"5002\":\"1\",\"5003\":\"6\"}");
        assertEquals("0.75", ApiClient.getClient(context()).create(ApiService.class).submitResult(p).execute().body().getScore());

        View ended = row(tests.findViewById(R.id.rvAllTests), 0);
        assertEquals("Free", text(ended, R.id.tvTypeBadge));
        // The ended test, marked Free, offers a result button. Its dialog shows the score and
        // merit position 1.
        assertEquals(View.VISIBLE, ended.findViewById(R.id.btnResult).getVisibility());
        click(ended, R.id.btnResult);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btnSeeAnswer) != null);
        View d = dialogView();
        assertEquals("0.75", text(d, R.id.tvScoreCirlce));
        assertEquals("1", text(d, R.id.tvMeritPosition));
        click(d, R.id.btnSeeAnswer);

        ModelTestDetailActivity answers = (ModelTestDetailActivity) next(tests);
        RecyclerView rv = answers.findViewById(R.id.recyclerViewSolutions);
        waitFor(() -> rv.getAdapter() != null);
        assertEquals(3, rv.getAdapter().getItemCount());
        // The three solution rows end with the three outcome labels, one for each posted answer.
        assertTrue(text(row(rv, 0), R.id.tvCorrectAnswer).endsWith("Pacific (Correct)"));
        assertTrue(text(row(rv, 1), R.id.tvCorrectAnswer).endsWith("Australia (Wrong)"));
        assertTrue(text(row(rv, 2), R.id.tvCorrectAnswer).endsWith("Nepal (Not Attempted)"));

        // Leaving while the result loads: no dialog for the gone screen
        click(row(tests.findViewById(R.id.rvAllTests), 0), R.id.btnResult);
        // Finishing the list screen before the result call returns must leave no dialog showing.
        tests.finish();
        waitForCalls();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
