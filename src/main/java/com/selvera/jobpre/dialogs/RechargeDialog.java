/*
 * Shows a title-less, full-width wallet top-up form and posts amount, method and transaction id as
 * one recharge request through the client that carries the saved token. Validation checks the
 * fields in order and stops at the first bad one, marking only that field. On a successful answer
 * the dialog shows the server's message, closes and asks WalletManager to resync. A 401, any other
 * error or a network failure shows a toast and leaves the form open, so the user can retry.
 * showMethods is public and static, so any dropdown can be filled the same way.
 */
package com.selvera.jobpre.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.selvera.jobpre.R;
import com.selvera.jobpre.models.RechargeRequest;
import com.selvera.jobpre.models.RechargeResponse;
import com.selvera.jobpre.network.ApiClient;
import com.selvera.jobpre.network.ApiService;
import com.selvera.jobpre.utils.WalletManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Wallet top-up form: amount, payment method and transaction id, sent as a recharge request that
 * the server records as pending.
 */
public class RechargeDialog extends Dialog {

    /**
     * Kept so the async callbacks can show toasts and the submit can build the API client with
     * this context.
     */
    private final Context context;
    private TextInputEditText etAmount, etTrxnId;
    private MaterialAutoCompleteTextView dropdownMethod;

    public RechargeDialog(Context context) {
        super(context);
        this.context = context;
        // Must come before setContentView, because Android refuses a window feature requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_recharge);
        if (getWindow() != null) {
            // Dialog windows default to wrapping their content; MATCH_PARENT stretches the form
            // across the screen width.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Transparent, so the rounded layout background shows without a square frame.
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        etAmount = findViewById(R.id.etAmount);
        etTrxnId = findViewById(R.id.etTrxnId);
        dropdownMethod = findViewById(R.id.dropdownMethod);

        showMethods(dropdownMethod);

        MaterialButton btnSubmit = findViewById(R.id.btnSubmitRecharge);
        MaterialButton btnCancel = findViewById(R.id.btnCancel);
        btnSubmit.setOnClickListener(v -> submitRecharge());
        btnCancel.setOnClickListener(v -> dismiss());
    }

    /**
     * No arrays in the resources, so the payment methods are listed here; the first is preselected
     * (false keeps the list from filtering down to it). Course payment offers the same ones.
     */
    public static void showMethods(MaterialAutoCompleteTextView dropdown) {
        String[] methods = {"bKash", "Nagad", "Rocket"};
        dropdown.setAdapter(new ArrayAdapter<>(dropdown.getContext(), android.R.layout.simple_list_item_1, methods));
        dropdown.setText(methods[0], false);
    }

    private void submitRecharge() {
        // A null Editable becomes "", so the empty checks below also cover it.
        String amount = etAmount.getText() != null ? etAmount.getText().toString().trim() : "";
        String method = dropdownMethod.getText() != null ? dropdownMethod.getText().toString().trim() : "";
        String trxnId = etTrxnId.getText() != null ? etTrxnId.getText().toString().trim() : "";

        if (amount.isEmpty()) {
            etAmount.setError("Enter the amount");
            return;
        }
        try {
            // This only checks that the text parses. The request carries the trimmed text as
            // typed, so "500" and "500.0" both pass and are sent unchanged.
            Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            etAmount.setError("Enter a valid amount");
            return;
        }
        // showMethods fills this field in, so the check only fires if the user cleared it.
        if (method.isEmpty()) {
            dropdownMethod.setError("Select a payment method");
            return;
        }
        if (trxnId.isEmpty()) {
            etTrxnId.setError("Enter the transaction ID");
            return;
        }

        // getClient(context) adds the saved token as a bearer header. With no token the server
        // answers 401, which is handled below.
        ApiService apiService = ApiClient.getClient(context).create(ApiService.class);
        apiService.rechargeWallet(new RechargeRequest(amount, method, trxnId)).enqueue(new Callback<RechargeResponse>() {
            @Override
            public void onResponse(Call<RechargeResponse> call, Response<RechargeResponse> response) {
                // ApiClient posts callbacks to the main looper, so views and toasts can be touched
                // here directly.
                if (response.isSuccessful() && response.body() != null) {
                    String message = response.body().getMessage();
                    Toast.makeText(context, message != null ? message : "Recharge request submitted", Toast.LENGTH_LONG).show();
                    dismiss();
                    // Runs after dismiss, so the wallet data is refreshed from the server once the
                    // request is recorded.
                    WalletManager.getInstance(context).syncWalletData(context);
                } else if (response.code() == 401) {
                    // Guests have no token, so the server refuses the request.
                    Toast.makeText(context, "Please login to recharge", Toast.LENGTH_SHORT).show();
                } else {
                    // Reached for any other non-2xx status, or for a 2xx answer with an empty
                    // body.
                    Toast.makeText(context, "Recharge failed. Please try again.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<RechargeResponse> call, Throwable t) {
                // Retrofit routes transport errors and unparseable bodies here, not to onResponse.
                Toast.makeText(context, "Network error. Please try again.", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
