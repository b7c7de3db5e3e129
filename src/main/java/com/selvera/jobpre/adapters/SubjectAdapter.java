/*
 * Lists subjects and locks each row unless the wallet has a positive balance and has not expired;
 * locked rows are dimmed and show a lock instead of an arrow. A click checks the same condition
 * again with current values. With access it opens ChapterActivity with the subject's id and name.
 * Without access a logged-in user gets the recharge dialog and anyone else is sent to
 * LoginActivity in a fresh task. The WalletManager singleton is read both when binding and when
 * clicking.
 */
package com.selvera.jobpre.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selvera.jobpre.R;
import com.selvera.jobpre.activities.ChapterActivity;
import com.selvera.jobpre.activities.LoginActivity;
import com.selvera.jobpre.models.Subject;
import com.selvera.jobpre.utils.SessionManager;
import com.selvera.jobpre.utils.WalletManager;

import java.util.List;

public class SubjectAdapter extends RecyclerView.Adapter<SubjectAdapter.ViewHolder> {

    private List<Subject> subjectList;
    /**
     * Used to get the wallet, start activities and show the recharge dialog.
     */
    private Context context;

    public SubjectAdapter(Context context, List<Subject> subjectList) {
        this.context = context;
        this.subjectList = subjectList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subject, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Subject subject = subjectList.get(position);
        // A null entry shows an empty row that opens nothing, whatever the row showed before.
        if (subject == null) {
            holder.tvSubjectName.setText(null);
            holder.ivLock.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);
            return;
        }

        holder.tvSubjectName.setText(subject.getSubName());

        // The click listener below captures this same instance.
        WalletManager walletManager = WalletManager.getInstance(context);

        // Access requires a positive balance and an unexpired wallet
        boolean hasAccess = walletManager.getCurrentBalance() > 0 && !walletManager.isExpired();

        // Both branches set alpha and both icons, so a recycled row never keeps the previous row's
        // lock styling.
        if (!hasAccess) {
            holder.itemView.setAlpha(0.5f);
            holder.ivLock.setVisibility(View.VISIBLE);
            holder.ivArrow.setVisibility(View.GONE);
        } else {
            holder.itemView.setAlpha(1.0f);
            holder.ivLock.setVisibility(View.GONE);
            holder.ivArrow.setVisibility(View.VISIBLE);
        }

        holder.itemView.setOnClickListener(v -> {
            // Re-verify access status on click
            boolean currentAccess = walletManager.getCurrentBalance() > 0 && !walletManager.isExpired();

            // The lock drawn at bind time can be out of date once balance or expiry changes, so
            // the decision uses the values read at click time.
            if (currentAccess) {
                Intent intent = new Intent(context, ChapterActivity.class);
                // The extras go under the literal keys "SUB_ID" and "SUB_NAME".
                intent.putExtra("SUB_ID", subject.getId());
                intent.putExtra("SUB_NAME", subject.getSubName());
                context.startActivity(intent);
            } else {
                // A new SessionManager is built on each click, so login state is read at click
                // time.
                SessionManager sessionManager = new SessionManager(context);
                if (sessionManager.isLoggedIn()) {
                    walletManager.showRechargeDialog(context);
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    // NEW_TASK with CLEAR_TASK starts login in a new task and clears the current
                    // task's activities, so pressing back does not return to this list.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() { return subjectList.size(); }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvSubjectName;
        ImageView ivLock, ivArrow;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvSubjectName = itemView.findViewById(R.id.tvSubjectName);
            ivLock = itemView.findViewById(R.id.ivLock);
            ivArrow = itemView.findViewById(R.id.ivArrow);
        }
    }
}
