/*
 * Shows each question of a solution list as a row with a title, up to five radio options and an
 * answer and details section, and writes the user's pick back into the model. onBindViewHolder
 * picks one of two states. In the answered or study-mode state the answer and details are shown,
 * options are coloured and all are disabled. In the unattempted state the options are enabled and
 * a change listener stores the pick, reports whether it is correct and rebinds the row. Each
 * QuestionSolution in solutionList holds the state, so after a pick the next bind draws that row
 * in its answered state.
 */
package com.selvera.jobpre.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Base64;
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

public class SolutionAdapter extends RecyclerView.Adapter<SolutionAdapter.ViewHolder> {

    /**
     * Stored by reference, so picks saved through the setters land in the same objects the caller
     * passed in.
     */
    private List<QuestionSolution> solutionList;
    private Context context;
    private OnAnswerSelectedListener listener;
    /**
     * When true, every row shows its answer and details and is disabled whether or not it was
     * answered, and wrong picks are not coloured.
     */
    private boolean isStudyMode = false;

    /**
     * Called once per pick; an answer index that is not a number parses to -1, which never equals
     * a pick of 1 to 5, so such a pick is reported as wrong.
     */
    public interface OnAnswerSelectedListener {
        void onAnswerSelected(boolean isCorrect);
    }

    public SolutionAdapter(Context context, List<QuestionSolution> solutionList) {
        this.context = context;
        this.solutionList = solutionList;
    }

    public void setStudyMode(boolean studyMode) {
        this.isStudyMode = studyMode;
        // Every row is rebound because the mode changes how each row is drawn.
        notifyDataSetChanged();
    }

    public void setOnAnswerSelectedListener(OnAnswerSelectedListener listener) {
        // May stay null; picks are still saved and only the callback is skipped.
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_solution, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        QuestionSolution solution = solutionList.get(position);

        // Number and text are joined before HTML parsing, so markup and data-URI img tags in the
        // text render; number 3 with text "<b>x</b>" shows "3. " then a bold x.
        String htmlQuestion = solution.getQuestionNumber() + ". " + solution.getQuestionText();
        holder.tvQuestionTitle.setText(Html.fromHtml(htmlQuestion, Html.FROM_HTML_MODE_COMPACT, new Base64ImageGetter(), null));

        // 1. Clear old listeners to avoid ghost clicks during bind
        holder.rgOptions.setOnCheckedChangeListener(null);
        // The check is cleared only after the listener is removed, so a recycled row drops the
        // earlier row's selection without that being taken as a new pick.
        holder.rgOptions.clearCheck();

        // 2. Set Options Text
        holder.rbOption1.setText("(\u0995) " + (solution.getOption1() != null ? solution.getOption1() : ""));
        // Options 1 and 2 are never hidden; a null value shows only the prefix.
        holder.rbOption2.setText("(\u0996) " + (solution.getOption2() != null ? solution.getOption2() : ""));

        // Handle Options 3, 4, 5
        if (solution.getOption3() != null && !solution.getOption3().trim().isEmpty()) {
            holder.rbOption3.setVisibility(View.VISIBLE);
            holder.rbOption3.setText("(\u0997) " + solution.getOption3());
        } else {
            holder.rbOption3.setVisibility(View.GONE);
        }

        if (solution.getOption4() != null && !solution.getOption4().trim().isEmpty()) {
            holder.rbOption4.setVisibility(View.VISIBLE);
            holder.rbOption4.setText("(\u0998) " + solution.getOption4());
        } else {
            holder.rbOption4.setVisibility(View.GONE);
        }

        if (solution.getOption5() != null && !solution.getOption5().trim().isEmpty()) {
            holder.rbOption5.setVisibility(View.VISIBLE);
            holder.rbOption5.setText("(\u0999) " + solution.getOption5());
        } else {
            holder.rbOption5.setVisibility(View.GONE);
        }

        // 3. Reset Colors
        resetOptionStyle(holder.rbOption1);
        // All five buttons are reset because a recycled holder may still carry highlight colours
        // from another question.
        resetOptionStyle(holder.rbOption2);
        resetOptionStyle(holder.rbOption3);
        resetOptionStyle(holder.rbOption4);
        resetOptionStyle(holder.rbOption5);

        // 4. Manual Radio Button Selection
        // If we have a saved selection, check it manually on the correct View
        if (solution.getUserSelectedOption() != -1) {
            switch (solution.getUserSelectedOption()) {
                case 1: holder.rbOption1.setChecked(true); break;
                case 2: holder.rbOption2.setChecked(true); break;
                case 3: holder.rbOption3.setChecked(true); break;
                case 4: holder.rbOption4.setChecked(true); break;
                case 5: holder.rbOption5.setChecked(true); break;
            }
        }

        // A row that is already answered stays in this state even after study mode is turned off.
        if (isStudyMode || solution.isAnswered()) {
            holder.tvCorrectAnswer.setVisibility(View.VISIBLE);
            holder.tvDetails.setVisibility(View.VISIBLE);
            holder.tvCorrectAnswer.setText("Correct Answer: " + solution.getCorrectAnswer());

            String detailsText = solution.getDetails();
            // Null, blank and the literal "0" all count as no details.
            if (detailsText == null || detailsText.equals("0") || detailsText.trim().length() <= 0) {
                holder.tvDetails.setText("Details: Not Found");
            } else {
                String finalHtml = "<b>Details:</b><br/>" + detailsText;
                holder.tvDetails.setText(Html.fromHtml(finalHtml, Html.FROM_HTML_MODE_COMPACT, new Base64ImageGetter(), null));
            }

            // An unparsable answer index gives -1, which highlightOption ignores, so no option
            // gets the correct colour.
            int correctIndex = parseAnswerIndex(solution.getAnswerIndex());
            int userIndex = solution.getUserSelectedOption();

            highlightOption(holder, correctIndex, Color.parseColor("#4CAF50"));

            // Answer 2 with pick 4 colours option 2 as correct and option 4 as wrong; a correct
            // pick needs no second colour.
            if (!isStudyMode && userIndex != -1 && userIndex != correctIndex) {
                highlightOption(holder, userIndex, Color.parseColor("#F44336"));
            }

            // Disable interaction
            for (int i = 0; i < holder.rgOptions.getChildCount(); i++) {
                holder.rgOptions.getChildAt(i).setEnabled(false);
            }

        } else {
            // Unattempted State
            holder.tvCorrectAnswer.setVisibility(View.GONE);
            holder.tvDetails.setVisibility(View.GONE);

            // Re-enabling is needed because the holder may have been disabled while showing an
            // answered row.
            for (int i = 0; i < holder.rgOptions.getChildCount(); i++) {
                holder.rgOptions.getChildAt(i).setEnabled(true);
            }

            // Use CheckedId ONLY for user interaction
            holder.rgOptions.setOnCheckedChangeListener((group, checkedId) -> {
                int selected = -1;
                if (checkedId == R.id.rbOption1) selected = 1;
                else if (checkedId == R.id.rbOption2) selected = 2;
                else if (checkedId == R.id.rbOption3) selected = 3;
                else if (checkedId == R.id.rbOption4) selected = 4;
                else if (checkedId == R.id.rbOption5) selected = 5;

                // Any id other than the five options, including the -1 that clearCheck reports,
                // leaves selected at -1 and changes nothing.
                if (selected != -1) {
                    solution.setUserSelectedOption(selected);
                    solution.setAnswered(true);

                    if (listener != null) {
                        int correctIndex = parseAnswerIndex(solution.getAnswerIndex());
                        boolean isCorrect = (selected == correctIndex);
                        listener.onAnswerSelected(isCorrect);
                    }
                    // Posting runs the rebind after this check callback returns; that bind sees
                    // isAnswered true and redraws the row as answered.
                    holder.rgOptions.post(() -> notifyItemChanged(position));
                }
            });
        }
    }

    /**
     * Base look applied before any highlight: black text and a gray button tint.
     */
    private void resetOptionStyle(RadioButton rb) {
        rb.setTextColor(Color.BLACK);
        rb.setButtonTintList(ColorStateList.valueOf(Color.GRAY));
    }

    /**
     * Only indexes 1 to 5 on a visible button are coloured; an answer of 4 on a three-option
     * question colours nothing.
     */
    private void highlightOption(ViewHolder holder, int index, int color) {
        RadioButton rbToColor = null;
        switch (index) {
            case 1: rbToColor = holder.rbOption1; break;
            case 2: rbToColor = holder.rbOption2; break;
            case 3: rbToColor = holder.rbOption3; break;
            case 4: rbToColor = holder.rbOption4; break;
            case 5: rbToColor = holder.rbOption5; break;
        }
        if (rbToColor != null && rbToColor.getVisibility() == View.VISIBLE) {
            rbToColor.setTextColor(color);
            rbToColor.setButtonTintList(ColorStateList.valueOf(color));
        }
    }

    /**
     * Integer.parseInt throws NumberFormatException for null as well, so null also gives -1.
     */
    private int parseAnswerIndex(String indexStr) {
        try {
            return Integer.parseInt(indexStr);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    @Override
    public int getItemCount() {
        return solutionList.size();
    }

    /**
     * Each view is looked up once per holder and reused on every bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvQuestionTitle, tvCorrectAnswer, tvDetails;
        RadioGroup rgOptions;
        RadioButton rbOption1, rbOption2, rbOption3, rbOption4, rbOption5;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvQuestionTitle = itemView.findViewById(R.id.tvQuestionTitle);
            rgOptions = itemView.findViewById(R.id.rgOptions);
            rbOption1 = itemView.findViewById(R.id.rbOption1);
            rbOption2 = itemView.findViewById(R.id.rbOption2);
            rbOption3 = itemView.findViewById(R.id.rbOption3);
            rbOption4 = itemView.findViewById(R.id.rbOption4);
            rbOption5 = itemView.findViewById(R.id.rbOption5);
            tvCorrectAnswer = itemView.findViewById(R.id.tvCorrectAnswer);
            tvDetails = itemView.findViewById(R.id.tvDetails);
        }
    }

    /**
     * Turns an img source of the form data:image...base64,<payload> into a drawable; any other
     * source or a failed decode returns null.
     */
    private class Base64ImageGetter implements Html.ImageGetter {
        @Override
        public Drawable getDrawable(String source) {
            try {
                if (source.matches("data:image.*base64.*")) {
                    // Removes everything through "base64" and then every comma, so
                    // "data:image/png;base64,AAAA" becomes "AAAA".
                    String base64Code = source.replaceAll("data:image.*base64", "").replace(",", "");
                    byte[] decodedString = Base64.decode(base64Code, Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                    Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                    // Bounds are twice the intrinsic size, so the image is drawn at double scale.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth() * 2, drawable.getIntrinsicHeight() * 2);
                    return drawable;
                }
            } catch (Exception e) { e.printStackTrace(); }
            return null;
        }
    }
}
