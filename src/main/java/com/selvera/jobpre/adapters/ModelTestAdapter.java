/*
 * Binds model tests into rows with a name, a formatted exam start date, a paid or free badge, a
 * main button, and a result button shown only when the item's result status is 1. The isUpcoming
 * flag is fixed for the adapter and changes only the main button's label and icon. The main button
 * reports the row's item through onItemClick and the result button through onResultClick.
 * updateList swaps in a new list and redraws every row.
 */
package com.selvera.jobpre.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.selvera.jobpre.R;
import com.selvera.jobpre.models.ModelTestItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ModelTestAdapter extends RecyclerView.Adapter<ModelTestAdapter.ViewHolder> {

    private Context context;
    private List<ModelTestItem> modelTests;
    /**
     * May be null; both click handlers check it before calling.
     */
    private OnItemClickListener listener;

    /**
     * A caller must handle both callbacks: one for the main button and one for the result button.
     */
    public interface OnItemClickListener {
        void onItemClick(ModelTestItem item);

        void onResultClick(ModelTestItem item);
    }

    /**
     * Set only through the constructor, so every row of one adapter uses the same main-button
     * label.
     */
    private boolean isUpcoming;

    public ModelTestAdapter(Context context, List<ModelTestItem> modelTests, OnItemClickListener listener) {
        // A list built with this constructor always shows Start Exam.
        this(context, modelTests, false, listener);
    }

    public ModelTestAdapter(Context context, List<ModelTestItem> modelTests, boolean isUpcoming, OnItemClickListener listener) {
        this.context = context;
        this.modelTests = modelTests;
        this.isUpcoming = isUpcoming;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_model_test, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ModelTestItem item = modelTests.get(position);
        holder.tvTestName.setText(item.getQuestionName());

        // For example, "14:30:00" becomes "02:30PM". A null or empty value gives an empty date,
        // and an unparsable one is shown raw.
        String formattedDate = formatDate(item.getExamStart());
        holder.tvExamDate.setText("Exam Date: " + formattedDate);

        // Badge Logic
        if (item.getModelTestType() == 1) {
            holder.tvTypeBadge.setText("Paid");
            holder.tvTypeBadge.setBackgroundTintList(ColorStateList
                    .valueOf(context.getResources().getColor(android.R.color.holo_red_dark)));
        } else {
            holder.tvTypeBadge.setText("Free");
            holder.tvTypeBadge.setBackgroundTintList(ColorStateList
                    .valueOf(context.getResources().getColor(android.R.color.holo_green_dark)));
        }

        // Button States
        if (item.getResultStatus() == 1) {
            // Enabled state and alpha are set on every bind, so a holder taken from another row
            // starts at full opacity.
            holder.btnResult.setVisibility(View.VISIBLE);
            holder.btnResult.setEnabled(true);
            holder.btnResult.setAlpha(1.0f);
        } else {
            holder.btnResult.setVisibility(View.GONE);
        }

        // Only the label and icon change; the click still goes to onItemClick in both cases.
        if (isUpcoming) {
            holder.btnStartExam.setText("See Details");
            holder.btnStartExam.setIconResource(R.drawable.ic_book);
        } else {
            holder.btnStartExam.setText("Start Exam");
            holder.btnStartExam.setIconResource(R.drawable.ic_arrow_back);
        }

        // Each lambda captures this row's item, and rebinding replaces both listeners.
        holder.btnStartExam.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(item);
            }
        });

        holder.btnResult.setOnClickListener(v -> {
            if (listener != null) {
                listener.onResultClick(item);
            }
        });
    }

    /**
     * Parses the same input pattern and produces the same output pattern as LiveTestAdapter's
     * formatDateTime.
     */
    private String formatDate(String dateTimeStr) {
        if (dateTimeStr == null || dateTimeStr.isEmpty())
            return "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            SimpleDateFormat outputSdf = new SimpleDateFormat("dd-MM-yyyy hh:mma",
                    Locale.US);
            Date date = sdf.parse(dateTimeStr);
            if (date != null)
                return outputSdf.format(date);
        } catch (Exception e) {
            // Fallback to the raw value
        }
        return dateTimeStr;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return modelTests != null ? modelTests.size() : 0;
    }

    public void updateList(List<ModelTestItem> newList) {
        // The new list replaces the reference, and every row is bound again from it.
        this.modelTests = newList;
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTestName, tvExamDate, tvTypeBadge;
        MaterialButton btnStartExam, btnResult;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTestName = itemView.findViewById(R.id.tvTestName);
            tvExamDate = itemView.findViewById(R.id.tvExamDate);
            tvTypeBadge = itemView.findViewById(R.id.tvTypeBadge);
            btnStartExam = itemView.findViewById(R.id.btnStartExam);
            btnResult = itemView.findViewById(R.id.btnResult);
        }
    }
}
