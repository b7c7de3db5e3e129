/*
 * Binds an organization's question papers to rows that show each paper's name. A tap starts
 * QuestionDetailActivity with the paper's organization id, its own id and its name. The list is
 * kept by reference, and its size sets the row count.
 */
package com.selvera.jobpre.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selvera.jobpre.R;
import com.selvera.jobpre.activities.QuestionDetailActivity;
import com.selvera.jobpre.models.Question;

import java.util.List;

/**
 * Lists an organization's question papers; a row opens that paper's solutions.
 */
public class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.ViewHolder> {

    /**
     * Used to start the detail screen from a row tap.
     */
    private Context context;
    private List<Question> questionList;

    public QuestionAdapter(Context context, List<Question> questionList) {
        this.context = context;
        this.questionList = questionList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_question, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Question question = questionList.get(position);

        holder.tvQuestionName.setText(question.getQuestionName());

        // The listener is set on every bind, so a reused row carries the current paper's ids.
        holder.itemView.setOnClickListener(v -> {
            // QuestionDetailActivity reads these extras by the "ORG_ID", "QUES_ID" and
            // "QUES_NAME" keys.
            Intent intent = new Intent(context, QuestionDetailActivity.class);
            // QuestionDetailActivity makes no fetch if either id arrives as -1.
            intent.putExtra("ORG_ID", question.getOrgId());
            intent.putExtra("QUES_ID", question.getId());
            intent.putExtra("QUES_NAME", question.getQuestionName());
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return questionList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvQuestionName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The view is looked up once per holder, not on every bind.
            tvQuestionName = itemView.findViewById(R.id.tvQuestionName);
        }
    }
}
