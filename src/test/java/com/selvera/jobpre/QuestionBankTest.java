/*
 * Walks the question bank from the dashboard to organisations, then papers, then a paper's
 * solutions, in both general and quiz mode. It also checks cached loading and the wallet lock.
 * organizations() and papers() give the shared path: papers() opens the first organisation's list
 * of papers.
 */
package com.selvera.jobpre;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.selvera.jobpre.activities.LoginActivity;
import com.selvera.jobpre.activities.MainActivity;
import com.selvera.jobpre.activities.QuestionDetailActivity;
import com.selvera.jobpre.activities.QuestionsActivity;
import com.selvera.jobpre.adapters.SolutionAdapter;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class QuestionBankTest extends AppTestBase {

    private Activity organizations() {
        Activity home = launch();
        click(home.getWindow().getDecorView(), R.id.cardQBank);
        Activity main = next(home);
        assertTrue(main instanceof MainActivity);
        return main;
    }

    private Activity papers(Activity main) {
        assertTrue(row(main, R.id.recyclerViewOrg, 0).performClick());
        Activity papers = next(main);
        assertTrue(papers instanceof QuestionsActivity);
        // Fetched only for its effect; the row itself is not used.
        row(papers, R.id.recyclerViewQuestions, 0);
        return papers;
    }

    @Test
    public void paperInGeneralAndQuizMode() {
        Activity papers = papers(organizations());
        assertTrue(row(papers, R.id.recyclerViewQuestions, 0).performClick());
        Activity paper = next(papers);
        assertTrue(paper instanceof QuestionDetailActivity);
        RecyclerView rv = paper.findViewById(R.id.recyclerViewSolutions);
        View first = row(paper, R.id.recyclerViewSolutions, 0);
        assertTrue(rv.getAdapter() instanceof SolutionAdapter);
        // General mode shows each question's correct answer.
        assertEquals(View.VISIBLE, first.findViewById(R.id.tvCorrectAnswer).getVisibility());
        assertEquals("Correct Answer: Nile", text(first, R.id.tvCorrectAnswer));

        // Quiz mode hides the correct answer. With option 2 picked on the first question and
        // option 1 on the second, the counters must settle at one correct and one wrong.
        click(paper.getWindow().getDecorView(), R.id.btnQuizMode);
        first = row(paper, R.id.recyclerViewSolutions, 0);
        assertEquals(View.GONE, first.findViewById(R.id.tvCorrectAnswer).getVisibility());
        ((RadioButton) first.findViewById(R.id.rbOption2)).setChecked(true);
        ((RadioButton) row(paper, R.id.recyclerViewSolutions, 1).findViewById(R.id.rbOption1)).setChecked(true);
        View root = paper.getWindow().getDecorView();
        waitFor(() -> text(root, R.id.tvCorrectCount).equals("Correct: 1") && text(root, R.id.tvWrongCount).equals("Wrong: 1"));
        View second = row(paper, R.id.recyclerViewSolutions, 1);
        // On the wrongly answered question, the picked option 1 and option 3 take the two asserted
        // colours.
        assertEquals(Color.parseColor("#F44336"), ((RadioButton) second.findViewById(R.id.rbOption1)).getCurrentTextColor());
        assertEquals(Color.parseColor("#4CAF50"), ((RadioButton) second.findViewById(R.id.rbOption3)).getCurrentTextColor());
    }

    @Test
    public void organizationsAndPapersComeFromCacheWhenServerIsDown() {
        papers(organizations());
        // The first pass loads through the server. The base URL property is then pointed at a port
        // the test treats as down, and the second pass must still show both papers.
        System.setProperty("api.base.url", "http://127.0.0.1:1/api/");
        Activity papers = papers(organizations());
        assertEquals(2, ((RecyclerView) papers.findViewById(R.id.recyclerViewQuestions)).getAdapter().getItemCount());
    }

    @Test
    public void lockedWalletSendsGuestToSignIn() {
        // With the wallet expired and no one signed in, the first organisation row shows a lock,
        // and clicking it leads to the login screen.
        expireWallet();
        Activity main = organizations();
        View org = row(main, R.id.recyclerViewOrg, 0);
        assertEquals(View.VISIBLE, org.findViewById(R.id.ivLock).getVisibility());
        assertTrue(org.performClick());
        assertTrue(next(main) instanceof LoginActivity);
    }
}
