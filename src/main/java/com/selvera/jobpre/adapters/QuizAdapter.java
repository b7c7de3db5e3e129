/*
 * Binds questions as an answerable quiz with four options. Each choice is written straight into
 * its QuestionSolution, so the answer survives row recycling and can be read from the list later.
 * Every bind restores the stored choice before a new listener is attached, so restoring a choice
 * never counts as a new answer.
 */
package com.selvera.jobpre.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selvera.jobpre.R;
import com.selvera.jobpre.models.QuestionSolution;

import java.util.List;

public class QuizAdapter
        extends RecyclerView.Adapter<QuizAdapter.ViewHolder> {

    private Context context;
    /**
     * The list reference is kept as given, and selections are written into its items in place.
     */
    private List<QuestionSolution> quizList;

    public QuizAdapter(Context context, List<QuestionSolution> quizList) {
        this.context = context;
        this.quizList = quizList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_quiz, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        QuestionSolution q = quizList.get(position);

        // ================= QUESTION =================
        holder.tvQuestionTitle.setText(
                (position + 1) + ". " + q.getQuestionText()
        );

        // ================= OPTIONS =================
        holder.rbOption1.setText("(\u0995) " + q.getOption1());
        holder.rbOption2.setText("(\u0996) " + q.getOption2());
        holder.rbOption3.setText("(\u0997) " + q.getOption3());
        holder.rbOption4.setText("(\u0998) " + q.getOption4());


        /* ================= RESET SELECTION ================= */
        holder.radioGroup.setOnCheckedChangeListener(null);
        // The old listener still points at the previous item; removing it before clearCheck keeps
        // that item's answer from being overwritten with -1.
        holder.radioGroup.clearCheck();

        /* ================= BIND USER SELECTION ================= */
        switch (q.getUserSelectedOption()) {
            // Only 1 to 4 check a button; -1 or any other value leaves the group empty.
            case 1: holder.rbOption1.setChecked(true); break;
            case 2: holder.rbOption2.setChecked(true); break;
            case 3: holder.rbOption3.setChecked(true); break;
            case 4: holder.rbOption4.setChecked(true); break;
        }

        /* ================= LISTENER ================= */
        holder.radioGroup.setOnCheckedChangeListener((group, checkedId) -> {

            // After a clear, checkedId is -1 and no branch matches it, so selected stays -1 and
            // the item is marked unanswered.
            int selected = -1;

            if (checkedId == R.id.rbOption1) selected = 1;
            else if (checkedId == R.id.rbOption2) selected = 2;
            else if (checkedId == R.id.rbOption3) selected = 3;
            else if (checkedId == R.id.rbOption4) selected = 4;

            q.setUserSelectedOption(selected);
        });
    }

    @Override
    public int getItemCount() {
        return quizList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvQuestionTitle;
        RadioGroup radioGroup;
        RadioButton rbOption1, rbOption2, rbOption3, rbOption4;

        /**
         * Caches the question, group and four option views, which must exist in item_quiz.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvQuestionTitle = itemView.findViewById(R.id.tvQuestionTitle);
            radioGroup = itemView.findViewById(R.id.radioGroupOptions);
            rbOption1 = itemView.findViewById(R.id.rbOption1);
            rbOption2 = itemView.findViewById(R.id.rbOption2);
            rbOption3 = itemView.findViewById(R.id.rbOption3);
            rbOption4 = itemView.findViewById(R.id.rbOption4);
        }


    }

    private void highlightSelected(ViewHolder holder, int selected) {


    }

    private void resetOptionStyle(TextView rb) {

    }
}
