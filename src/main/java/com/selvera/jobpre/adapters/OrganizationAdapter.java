/*
 * Lists organizations as clickable rows whose access depends on the shared wallet. A row is dimmed
 * and shows a lock icon unless the balance is positive and not expired. Tapping a row checks the
 * wallet again. With access it opens the questions screen for that organization; without it, a
 * logged-in user gets a recharge dialog and a logged-out user goes to login with the task cleared.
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
import com.selvera.jobpre.activities.LoginActivity;
import com.selvera.jobpre.activities.QuestionsActivity;
import com.selvera.jobpre.models.Organization;
import com.selvera.jobpre.utils.SessionManager;
import com.selvera.jobpre.utils.WalletManager;

import java.util.List;

public class OrganizationAdapter
        extends RecyclerView.Adapter<OrganizationAdapter.ViewHolder> {

    /**
     * Used to reach the wallet and session helpers and to start activities from row clicks.
     */
    private Context context;
    private List<Organization> organizationList;

    public OrganizationAdapter(Context context,
                               List<Organization> organizationList) {
        this.context = context;
        this.organizationList = organizationList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_organization, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        Organization org = organizationList.get(position);

        // A null entry shows an empty row that opens nothing, whatever the row showed before.
        if (org == null) { // NULL SAFETY
            holder.tvOrgName.setText(null);
            holder.ivLock.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);
            return;
        }

        // ===== NAME =====
        holder.tvOrgName.setText(org.getOrganizationName());

        // ===== WALLET CHECK =====
        WalletManager wm = WalletManager.getInstance(context);

        // Check if balance exists AND not expired
        boolean isUnlocked = wm.getCurrentBalance() > 0 && !wm.isExpired();

        // ===== UI LOCKING =====
        holder.itemView.setAlpha(isUnlocked ? 1f : 0.5f);
        // Alpha and the lock icon are set on every bind because a reused row may come from a row
        // in the other state.
        holder.ivLock.setVisibility(isUnlocked ? View.GONE : View.VISIBLE);

        // ===== CLICK LOGIC =====
        holder.itemView.setOnClickListener(v -> {

            // Balance is re-checked at click time
            if (wm.getCurrentBalance() > 0 && !wm.isExpired()) {

                // org is the item captured at bind time, so the click opens the organization this
                // row last showed.
                Intent intent = new Intent(context, QuestionsActivity.class);
                intent.putExtra("ORG_ID", org.getId());
                intent.putExtra("ORG_NAME", org.getOrganizationName());
                context.startActivity(intent);

            } else {

                // No balance ya Expired → Recharge ya Login
                SessionManager sm = new SessionManager(context);

                // The login check runs only when access is denied, and it decides between the
                // recharge dialog and the login screen.
                if (sm.isLoggedIn()) {

                    // Logged in → Recharge Dialog
                    wm.showRechargeDialog(context);

                } else {

                    // Logged out → Login Page
                    Intent intent = new Intent(context, LoginActivity.class);
                    // NEW_TASK with CLEAR_TASK starts login in a fresh task and drops the
                    // activities beneath it, so back cannot return to this list.
                    intent.setFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK
                    );
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return organizationList.size();
    }

    // ===== VIEW HOLDER =====
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvOrgName;
        ImageView ivLock;

        /**
         * Caches the name and lock views, which must exist in item_organization.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tvOrgName = itemView.findViewById(R.id.tvOrgName);
            ivLock    = itemView.findViewById(R.id.ivLock);
        }
    }
}
