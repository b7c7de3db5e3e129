/*
 * Binds wallet top-up records to rows showing the amount with a currency sign, the method, a
 * labelled transaction id, the status and the time. The status text also picks the badge
 * background. Approved rows get the active style and every other status gets the pending one.
 */
package com.selvera.jobpre.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selvera.jobpre.R;
import com.selvera.jobpre.models.RechargeHistoryItem;

import java.util.List;

/**
 * One row per wallet top-up: amount, method, transaction id, status and time.
 */
public class RechargeHistoryAdapter extends RecyclerView.Adapter<RechargeHistoryAdapter.ViewHolder> {

    private Context context;
    /**
     * Held by reference; its size sets the row count.
     */
    private List<RechargeHistoryItem> historyList;

    public RechargeHistoryAdapter(Context context, List<RechargeHistoryItem> historyList) {
        this.context = context;
        this.historyList = historyList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recharge_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RechargeHistoryItem item = historyList.get(position);

        // The amount is shown as the model gives it, after the taka sign.
        holder.tvAmount.setText("৳ " + item.getAmount());
        holder.tvMethod.setText(item.getMethod());
        holder.tvTrxIdLabel.setText("TrxID: " + item.getTrxnId());
        // The same status also picks the badge below; the comparison ignores case, and a null
        // status gets the pending badge because the call is made on the literal.
        holder.tvStatus.setText(item.getStatus());
        holder.tvTime.setText(item.getTime());

        // Set in both cases, so a recycled row never keeps another status's badge.
        holder.tvStatus.setBackgroundResource("Approved".equalsIgnoreCase(item.getStatus())
                ? R.drawable.bg_badge_active : R.drawable.bg_badge_pending);
    }

    @Override
    public int getItemCount() {
        return historyList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The views are looked up once per holder, not on every bind.
         */
        TextView tvAmount, tvMethod, tvTrxIdLabel, tvStatus, tvTime;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvAmount = itemView.findViewById(R.id.tvAmount);
            tvMethod = itemView.findViewById(R.id.tvMethod);
            tvTrxIdLabel = itemView.findViewById(R.id.tvTrxIdLabel);
            tvStatus = itemView.findViewById(R.id.tvStatus);
            tvTime = itemView.findViewById(R.id.tvTime);
        }
    }
}
