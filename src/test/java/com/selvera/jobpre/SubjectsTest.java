/*
 * Walks the subjects path from the dashboard to chapters and then a chapter's details. It checks
 * study mode, a chapter with no description, cached loading and the lock after the trial expires.
 * subjects(), chapters() and checkFirstChapter() build on one another, so each test reuses the
 * same steps.
 */
package com.selvera.jobpre;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selvera.jobpre.activities.ChapterActivity;
import com.selvera.jobpre.activities.ChapterDetailActivity;
import com.selvera.jobpre.activities.LoginActivity;
import com.selvera.jobpre.activities.SubjectActivity;
import com.selvera.jobpre.adapters.ChapterAdapter;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SubjectsTest extends AppTestBase {

    private Activity subjects() {
        Activity home = launch();
        click(home.getWindow().getDecorView(), R.id.cardSubject);
        Activity subjects = next(home);
        assertTrue(subjects instanceof SubjectActivity);
        return subjects;
    }

    private Activity chapters() {
        Activity subjects = subjects();
        assertTrue(row(subjects, R.id.recyclerViewSubjects, 0).performClick());
        Activity chapters = next(subjects);
        assertTrue(chapters instanceof ChapterActivity);
        // Fetched only for its effect; the row itself is not used.
        row(chapters, R.id.recyclerViewChapters, 0);
        assertTrue(((RecyclerView) chapters.findViewById(R.id.recyclerViewChapters)).getAdapter() instanceof ChapterAdapter);
        return chapters;
    }

    /** Opens the first chapter and checks its description and its questions in study mode. */
    private void checkFirstChapter(Activity chapters) {
        assertTrue(row(chapters, R.id.recyclerViewChapters, 0).performClick());
        Activity detail = next(chapters);
        assertTrue(detail instanceof ChapterDetailActivity);
        // The question checked is the row at position 1 of the detail list.
        View question = row(detail, R.id.recyclerView, 1);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tvDescription).getVisibility());
        assertTrue(text(detail.getWindow().getDecorView(), R.id.tvDescription).contains("A percentage is a number out of 100"));
        assertEquals(View.VISIBLE, question.findViewById(R.id.tvCorrectAnswer).getVisibility());
        assertEquals("Correct Answer: 25%", text(question, R.id.tvCorrectAnswer));
        // The explanation holds the worked sum 50 / 200 x 100 = 25, which matches the correct
        // answer of 25%.
        assertTrue(text(question, R.id.tvDetails).contains("50 / 200 x 100 = 25%"));
    }

    @Test
    public void chapterDetailsInStudyModeAndEmptyDescription() {
        Activity chapters = chapters();
        checkFirstChapter(chapters);
        // The second chapter has no description: the empty notice appears and the description view
        // is gone.
        assertTrue(row(chapters, R.id.recyclerViewChapters, 1).performClick());
        Activity empty = next(chapters);
        waitFor(() -> empty.findViewById(R.id.tvEmpty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.tvDescription).getVisibility());
    }

    @Test
    public void subjectsChaptersAndDetailsComeFromCacheWhenServerIsDown() {
        checkFirstChapter(chapters());
        // Details are checked both before and after the base URL change. So the chapter contents,
        // not just the chapter list, must still load with the server down.
        System.setProperty("api.base.url", "http://127.0.0.1:1/api/");
        Activity chapters = chapters();
        assertEquals(2, ((RecyclerView) chapters.findViewById(R.id.recyclerViewChapters)).getAdapter().getItemCount());
        checkFirstChapter(chapters);
    }

    @Test
    public void expiredTrialLocksSubjectsForGuest() {
        // After expireWallet() and with no one signed in, the first subject shows a lock, and
        // clicking it opens the login screen.
        expireWallet();
        Activity subjects = subjects();
        View subject = row(subjects, R.id.recyclerViewSubjects, 0);
        assertEquals(View.VISIBLE, subject.findViewById(R.id.ivLock).getVisibility());
        assertTrue(subject.performClick());
        assertTrue(next(subjects) instanceof LoginActivity);
    }
}
