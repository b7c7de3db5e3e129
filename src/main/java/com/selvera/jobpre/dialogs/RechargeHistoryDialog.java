/*
 * Opens a full-width dialog and, straight from the constructor, fetches the wallet info with the
 * signed-in client. A spinner shows until the answer arrives. A non-empty recharge_history fills
 * the list. An empty or missing list, a 401, another error or a network failure each replace the
 * list with one message through showMessage. The history is fetched once per dialog; nothing
 * reloads it.
 */
package com.selvera.jobpre.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selvera.jobpre.R;
import com.selvera.jobpre.adapters.RechargeHistoryAdapter;
import com.selvera.jobpre.models.RechargeHistoryItem;
import com.selvera.jobpre.models.WalletResponse;
import com.selvera.jobpre.network.ApiClient;
import com.selvera.jobpre.network.ApiService;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the signed-in user's wallet top-ups, read from the recharge_history of the wallet
 * endpoint.
 */
public class RechargeHistoryDialog extends Dialog {

    private final Context context;
    private RecyclerView rvHistory;
    private TextView tvEmpty;
    private ProgressBar progressBar;

    public RechargeHistoryDialog(Context context) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_recharge_history);
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        rvHistory = findViewById(R.id.rvHistory);
        tvEmpty = findViewById(R.id.tvEmpty);
        progressBar = findViewById(R.id.progressBar);
        // Without a layout manager the RecyclerView lays out no rows.
        rvHistory.setLayoutManager(new LinearLayoutManager(context));

        findViewById(R.id.btnClose).setOnClickListener(v -> dismiss());

        loadHistory();
    }

    private void loadHistory() {
        // The spinner is shown and the message hidden until a callback decides which of list or
        // message to show.
        progressBar.setVisibility(View.VISIBLE);
        tvEmpty.setVisibility(View.GONE);
        // The client with a context sends the saved token, so the wallet is the signed-in user's.
        ApiService apiService = ApiClient.getClient(context).create(ApiService.class);
        apiService.getWalletInfo().enqueue(new Callback<WalletResponse>() {
            @Override
            public void onResponse(Call<WalletResponse> call, Response<WalletResponse> response) {
                // Both callbacks hide the spinner first, so every outcome ends the loading state.
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful() && response.body() != null) {
                    List<RechargeHistoryItem> history = response.body().getRechargeHistory();
                    // Null when the JSON lacks the key, and handled the same as an empty list.
                    if (history != null && !history.isEmpty()) {
                        rvHistory.setAdapter(new RechargeHistoryAdapter(context, history));
                        rvHistory.setVisibility(View.VISIBLE);
                    } else {
                        showMessage("No recharge history found");
                    }
                } else if (response.code() == 401) {
                    // Guests have no token, so the server has no wallet to show.
                    showMessage("Please login to see your recharge history");
                } else {
                    showMessage("Failed to load recharge history");
                }
            }

            @Override
            public void onFailure(Call<WalletResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                showMessage("Network error. Could not load recharge history");
            }
        });
    }

    /**
     * Hides the list while the message shows, so the list and the message are never visible
     * together.
     */
    private void showMessage(String message) {
        rvHistory.setVisibility(View.GONE);
        tvEmpty.setText(message);
        tvEmpty.setVisibility(View.VISIBLE);
    }
}
