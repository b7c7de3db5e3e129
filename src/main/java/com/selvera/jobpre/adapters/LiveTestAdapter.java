/*
 * Binds tests that are in progress into rows with a name, a start time, a paid or free badge, a
 * blinking live badge and a countdown to each test's end. Each holder keeps one CountDownTimer
 * reference. Binding cancels the old timer before a new one is made, and recycling cancels it too,
 * so a reused row does not keep counting for a test it no longer shows. When the end time has
 * passed, or the countdown reaches zero, the join button is disabled and dimmed, and each bind
 * enables it again first. Clicks on the row or on the join button pass the row's item to the
 * listener.
 */
package com.selvera.jobpre.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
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

public class LiveTestAdapter extends RecyclerView.Adapter<LiveTestAdapter.ViewHolder> {

    private Context context;
    private List<ModelTestItem> liveTests;
    /**
     * May be null; both click handlers check it before calling.
     */
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(ModelTestItem item);
    }

    public LiveTestAdapter(Context context, List<ModelTestItem> liveTests, OnItemClickListener listener) {
        this.context = context;
        this.liveTests = liveTests;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_live_test, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ModelTestItem item = liveTests.get(position);
        holder.tvTestName.setText(item.getQuestionName());
        // The start time is reformatted to day-month-year with a 12-hour clock, so a time of
        // "14:30:00" is shown as "02:30PM".
        holder.tvStartTime.setText("Started: " + formatDateTime(item.getExamStart()));

        // Countdown Logic
        if (holder.countDownTimer != null) {
            // Without this the old timer would keep writing the previous test's countdown and
            // finish state into this row's views.
            holder.countDownTimer.cancel();
        }

        // A recycled holder may still show the disabled state of a finished test
        holder.btnJoinNow.setEnabled(true);
        holder.btnJoinNow.setAlpha(1.0f);

        try {
            // No zone is set on the formatter, so the end time is read in the device's default
            // time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            Date endDate = sdf.parse(item.getExamEnd());

            if (endDate != null) {
                // For example, an end 90 minutes away gives 5,400,000 ms and starts a timer. An
                // end already past gives zero or less and marks the row finished at once.
                long millisInFuture = endDate.getTime() - System.currentTimeMillis();
                if (millisInFuture > 0) {
                    // Ticks once a second and hands onTick the milliseconds still left.
                    holder.countDownTimer = new CountDownTimer(millisInFuture, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            holder.tvCountdown.setText("Remaining: " + formatDuration(millisUntilFinished));
                        }

                        @Override
                        public void onFinish() {
                            holder.tvCountdown.setText("Finished");
                            holder.btnJoinNow.setEnabled(false);
                            holder.btnJoinNow.setAlpha(0.6f);
                        }
                    }.start();
                } else {
                    holder.tvCountdown.setText("Finished");
                    holder.btnJoinNow.setEnabled(false);
                    holder.btnJoinNow.setAlpha(0.6f);
                }
            }
        } catch (Exception e) {
            // An end time that does not parse lands here. The countdown reads Time Unknown, and
            // the button keeps the enabled state set above.
            holder.tvCountdown.setText("Time Unknown");
        }

        // Badge Logic
        if (item.getModelTestType() == 1) {
            holder.tvTypeBadge.setText("Paid");
            holder.tvTypeBadge
                    .setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(android.R.color.holo_red_dark)));
        } else {
            holder.tvTypeBadge.setText("Free");
            holder.tvTypeBadge.setBackgroundTintList(
                    ColorStateList.valueOf(context.getResources().getColor(android.R.color.holo_green_dark)));
        }

        // Blink Animation
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.blink);
        // Runs on every bind; startAnimation replaces any animation already set on this view.
        holder.layoutLiveBadge.startAnimation(animation);

        // Join Button
        holder.btnJoinNow.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(item);
            }
        });

        // Row clicks reach the listener whatever the countdown state is; only the button is
        // disabled when a test ends.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(item);
            }
        });
    }

    /**
     * Returns an empty string for null or empty input. Otherwise it returns the reformatted value,
     * or the input unchanged when parsing fails.
     */
    private String formatDateTime(String dateTimeStr) {
        if (dateTimeStr == null || dateTimeStr.isEmpty())
            return "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            SimpleDateFormat outputSdf = new SimpleDateFormat("dd-MM-yyyy hh:mma", Locale.US);
            Date date = sdf.parse(dateTimeStr);
            if (date != null)
                return outputSdf.format(date);
        } catch (Exception e) {
        }
        return dateTimeStr;
    }

    private String formatDuration(long millis) {
        // Hours are not wrapped at 24. For example, 3,725,000 ms gives 3725 s, 62 min and 1 h,
        // which prints as "01:02:05", and 30 hours prints as "30:00:00".
        long seconds = millis / 1000;
        long minutes = seconds / 60;
        long hours = minutes / 60;
        return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes % 60, seconds % 60);
    }

    @Override
    public int getItemCount() {
        return liveTests.size();
    }

    /**
     * A recycled row stops counting; it starts again when it is bound. Removing the adapter, as
     * the screen does when it is destroyed, recycles every row.
     */
    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        if (holder.countDownTimer != null) holder.countDownTimer.cancel();
    }

    public void updateList(List<ModelTestItem> newList) {
        // Rebinding every row also cancels and restarts each row's timer for its new item.
        this.liveTests = newList;
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTestName, tvStartTime, tvCountdown, tvTypeBadge;
        LinearLayout layoutLiveBadge;
        MaterialButton btnJoinNow;
        /**
         * The timer currently driving this row, or null before the first bind with a future end
         * time.
         */
        CountDownTimer countDownTimer;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTestName = itemView.findViewById(R.id.tvTestName);
            tvStartTime = itemView.findViewById(R.id.tvStartTime);
            tvCountdown = itemView.findViewById(R.id.tvCountdown);
            tvTypeBadge = itemView.findViewById(R.id.tvTypeBadge);
            layoutLiveBadge = itemView.findViewById(R.id.layoutLiveBadge);
            btnJoinNow = itemView.findViewById(R.id.btnJoinNow);
        }
    }
}
