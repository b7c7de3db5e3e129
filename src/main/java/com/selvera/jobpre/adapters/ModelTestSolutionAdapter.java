/*
 * Binds each answered test question into a read-only solution row. The question and its
 * explanation are rendered from HTML with embedded base64 images, and options three to five are
 * shown or hidden by their content. The user's stored choice is checked again, and colours mark
 * the right and wrong options. onBindViewHolder resets every per-row style before applying new
 * ones, because RecyclerView reuses a ViewHolder for different positions and any state left unset
 * would carry over from an earlier question. The correct index is parsed from a string and
 * compared with the stored selection, where -1 and 6 both mean not attempted.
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
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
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

public class ModelTestSolutionAdapter
        extends RecyclerView.Adapter<ModelTestSolutionAdapter.ViewHolder> {

    /**
     * Used only to supply Resources when Base64ImageGetter builds drawables.
     */
    private Context context;
    /**
     * Read by position, and getItemCount reports its size, so any change to this list needs a
     * matching notify call on the adapter.
     */
    private List<QuestionSolution> solutionList;

    public ModelTestSolutionAdapter(Context context, List<QuestionSolution> solutionList) {
        this.context = context;
        this.solutionList = solutionList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_solution, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        QuestionSolution sol = solutionList.get(position);

        // Question Number + HTML + Base64
        String qtxt = (position + 1) + ". " + sol.getQuestionText();

        // The number is added before HTML parsing, so it becomes part of the rendered text; the
        // parser asks the new Base64ImageGetter for the src of each img tag.
        holder.tvQuestionTitle.setText(
                Html.fromHtml(
                        qtxt,
                        Html.FROM_HTML_MODE_COMPACT,
                        new Base64ImageGetter(),
                        null
                )
        );

        // Clear RadioGroup
        holder.rgOptions.setOnCheckedChangeListener(null);
        // A reused group may still hold the previous question's check, so it is cleared; detaching
        // the listener first keeps the clear from notifying anything left from an earlier bind.
        holder.rgOptions.clearCheck();

        // Set Options (SAFE NULL HANDLING)
        holder.rbOption1.setText("(\u0995) " + (sol.getOption1() != null ? sol.getOption1() : ""));
        // Options one and two keep whatever visibility the layout gives them, and a null text
        // falls back to an empty label after the prefix.
        holder.rbOption2.setText("(\u0996) " + (sol.getOption2() != null ? sol.getOption2() : ""));

        // --- SHOW/HIDE OPTION 3 ---
        if (sol.getOption3() != null && !sol.getOption3().trim().isEmpty()) {
            // Visibility is set in both branches because a reused row may carry GONE or VISIBLE
            // from another question; text that is only spaces counts as absent.
            holder.rbOption3.setVisibility(View.VISIBLE);
            holder.rbOption3.setText("(\u0997) " + sol.getOption3());
        } else {
            holder.rbOption3.setVisibility(View.GONE);
        }

        // --- SHOW/HIDE OPTION 4 ---
        if (sol.getOption4() != null && !sol.getOption4().trim().isEmpty()) {
            holder.rbOption4.setVisibility(View.VISIBLE);
            holder.rbOption4.setText("(\u0998) " + sol.getOption4());
        } else {
            holder.rbOption4.setVisibility(View.GONE);
        }

        // --- SHOW/HIDE OPTION 5 ---
        if (sol.getOption5() != null && !sol.getOption5().trim().isEmpty()) {
            holder.rbOption5.setVisibility(View.VISIBLE);
            holder.rbOption5.setText("(\u0999) " + sol.getOption5());
        } else {
            holder.rbOption5.setVisibility(View.GONE);
        }



        // Default Color + Dot Color
        resetOptionStyle(holder.rbOption1);
        // All five buttons are reset, hidden ones included, so no colour from a previous bind
        // survives; this has to run before highlightOption below.
        resetOptionStyle(holder.rbOption2);
        resetOptionStyle(holder.rbOption3);
        resetOptionStyle(holder.rbOption4);
        resetOptionStyle(holder.rbOption5);

        // Check the user's selected option
        if (sol.getUserSelectedOption() == -1 || sol.getUserSelectedOption() == 6) {
            // No option selected (-1 or 6)
            // No radio button will be checked
        } else {
            // User selected some option
            int selected = sol.getUserSelectedOption();
            // Values outside 1 to 5 fall through with nothing checked, which looks the same as not
            // attempted.
            switch (selected) {
                case 1:
                    holder.rbOption1.setChecked(true);
                    break;
                case 2:
                    holder.rbOption2.setChecked(true);
                    break;
                case 3:
                    holder.rbOption3.setChecked(true);
                    break;
                case 4:
                    holder.rbOption4.setChecked(true);
                    break;
                case 5:
                    holder.rbOption5.setChecked(true);
                    break;
            }
        }

        // textviews fields
        holder.tvCorrectAnswer.setVisibility(View.VISIBLE);
        // Both views are forced visible on every bind so they never depend on the state of a
        // reused row.
        holder.tvDetails.setVisibility(View.VISIBLE);

        // Correct Answer
        int correctIdx = parseAnswerIndex(sol.getAnswerIndex());
        int userIdx = sol.getUserSelectedOption();

        int statusColor;
        String statusText;

        // 6 and -1 both count as not attempted
        if (userIdx == 6 || userIdx == -1) {
            // CASE: Not Attempted (Blue Color)
            statusColor = Color.parseColor("#1976D2"); // Blue
            statusText = " (Not Attempted)";
        } else {
            // CASE: User Attempted
            if (userIdx == correctIdx) {
                // CORRECT (Green)
                statusColor = Color.parseColor("#388E3C"); // Green
                statusText = " (Correct)";
            } else {
                // WRONG (Red)
                statusColor = Color.RED;
                statusText = " (Wrong)";
            }
        }

        // Text Set karna
        String fullText = "Correct Answer: " + sol.getCorrectAnswer() + statusText;
        SpannableString spannable = new SpannableString(fullText);

        // Sirf Status ko Color karna
        int start = ("Correct Answer: " + sol.getCorrectAnswer()).length();
        // Example: with correct answer B and a wrong choice, fullText is "Correct Answer: B
        // (Wrong)" and start is 17, the length of "Correct Answer: B", so only the trailing
        // status, leading space included, is coloured.
        spannable.setSpan(
                new ForegroundColorSpan(statusColor),
                start,
                spannable.length(),
                0
        );

        holder.tvCorrectAnswer.setText(spannable);

        // Details/Explanation
        String detailText = sol.getDetails();

        // Check if detailText is valid (not null, not empty, not "0")
        if (detailText != null && !detailText.equals("0") && detailText.trim().length() > 0) {
            // A bold heading is prepended before HTML parsing, and images are decoded by the same
            // kind of getter as the question.
            String formattedDetails = "<b>Details:</b><br/>" + detailText;
            holder.tvDetails.setText(
                    Html.fromHtml(
                            formattedDetails,
                            Html.FROM_HTML_MODE_COMPACT,
                            new Base64ImageGetter(),
                            null
                    )
            );
        } else {
            // Agar details nahi hain ya invalid hain
            holder.tvDetails.setText("Details: Not Found");
        }

        // Correct Option Highlight (Green)
        highlightOption(holder, correctIdx, Color.parseColor("#4CAF50"));

        // Show Wrong Selection (Red) if applicable
        if (userIdx != -1 && userIdx != 6 && userIdx != correctIdx) {
            // Green goes on the correct option first, then red only on a different attempted
            // option, so the two colours never land on the same button.
            highlightOption(holder, userIdx, Color.parseColor("#F44336"));
        }

        // Read-only Mode (Disable Clicks)
        for (int i = 0; i < holder.rgOptions.getChildCount(); i++) {
            // Every child of the group is disabled on each bind, so the row shows the stored
            // answer but it cannot be changed.
            holder.rgOptions.getChildAt(i).setEnabled(false);
        }
    }

    // ================= HELPER METHODS =================

    private void resetOptionStyle(RadioButton rb) {
        // Restores the neutral look of black text and a grey dot, which highlightOption then
        // overrides.
        rb.setTextColor(Color.BLACK);
        rb.setButtonTintList(
                ColorStateList.valueOf(Color.GRAY)
        );
    }

    /**
     * Maps index 1 to 5 onto its button and recolours both text and dot; any other index, or a
     * hidden button, leaves the row unchanged.
     */
    private void highlightOption(ViewHolder holder, int index, int color) {

        RadioButton rb = null;

        switch (index) {
            case 1:
                rb = holder.rbOption1;
                break;
            case 2:
                rb = holder.rbOption2;
                break;
            case 3:
                rb = holder.rbOption3;
                break;
            case 4:
                rb = holder.rbOption4;
                break;
            case 5:
                rb = holder.rbOption5;
                break;
        }

        if (rb != null && rb.getVisibility() == View.VISIBLE) {
            // Text color change
            rb.setTextColor(color);
            // Radio button tint (dot) change
            rb.setButtonTintList(ColorStateList.valueOf(color));
        }
    }

    // ================= SAFE INT PARSER =================
    private int parseAnswerIndex(String value) {
        try {
            // Integer.parseInt throws NumberFormatException for null, for blank text and for
            // surrounding spaces, so " 3" also yields -1.
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return -1; // invalid
        }
    }


    @Override
    public int getItemCount() {
        return solutionList.size();
    }

    // ================= BASE64 IMAGE GETTER =================
    private class Base64ImageGetter implements Html.ImageGetter {

        @Override
        public Drawable getDrawable(String source) {

            try {
                // Only sources that look like base64 data URIs are handled; any other source, or
                // any failure caught below, returns null.
                if (source.matches("data:image.*base64.*")) {

                    // Example: "data:image/png;base64,XYZ" loses everything through the last
                    // "base64" and then every comma, leaving "XYZ" for the decoder.
                    String base64 = source
                            .replaceAll("data:image.*base64", "")
                            .replace(",", "");

                    byte[] bytes = Base64.decode(
                            base64,
                            Base64.DEFAULT
                    );

                    Bitmap bitmap =
                            BitmapFactory.decodeByteArray(
                                    bytes,
                                    0,
                                    bytes.length
                            );

                    Drawable d =
                            new BitmapDrawable(
                                    context.getResources(),
                                    bitmap
                            );

                    // Bounds are twice the intrinsic size, so a 40 by 30 image is laid out at 80
                    // by 60.
                    d.setBounds(
                            0,
                            0,
                            d.getIntrinsicWidth() * 2,
                            d.getIntrinsicHeight() * 2
                    );

                    return d;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }
    }

    // ================= VIEW HOLDER =================
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvQuestionTitle;
        RadioGroup rgOptions;
        RadioButton rbOption1, rbOption2, rbOption3, rbOption4, rbOption5;
        TextView tvCorrectAnswer, tvDetails;


        /**
         * Looks up every view once per holder so each bind reuses the references; these ids must
         * exist in item_solution.
         */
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
}
