/*
 * Builds the home screen: a greeting, a wallet header and a grid of cards that open other screens
 * or outside links. The wallet header takes its balance, expiry and lock state from the
 * WalletManager instance returned by getInstance. onCreate shows the values that manager already
 * holds and wires the recharge, history, info and lock dialogs. onResume asks it to sync and then
 * redraws the same header views. The lock icon is visible only while the wallet reports expiry,
 * and its dialog leads into the same recharge dialog as the header.
 */
package com.selvera.jobpre.activities;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.selvera.jobpre.R;
import com.selvera.jobpre.dialogs.RechargeDialog;
import com.selvera.jobpre.dialogs.RechargeHistoryDialog;
import com.selvera.jobpre.utils.SessionManager;
import com.selvera.jobpre.utils.WalletManager;

public class DashboardActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Used only within onCreate to read the signed-in user's name.
        SessionManager sessionManager = new SessionManager(this);

        setContentView(R.layout.activity_dashboard);

        // Set User Name Safety Check
        TextView tvWelcome = findViewById(R.id.tvWelcome);
        // The greeting keeps its layout text unless a logged-in user with a non-blank name is
        // stored.
        if (sessionManager.isLoggedIn() && sessionManager.getUser() != null) {
            String name = sessionManager.getUser().getName();
            if (name != null && !name.trim().isEmpty()) {
                tvWelcome.setText("স্বাগতম " + name + "!");
            }
        }

        // Initialize Wallet System Safely
        WalletManager walletManager = WalletManager.getInstance(this);
        
        TextView tvHeaderBalance = findViewById(R.id.tvHeaderBalance);
        TextView tvHeaderExpiry = findViewById(R.id.tvHeaderExpiry);
        ImageView ivWalletLock = findViewById(R.id.ivWalletLock);
        MaterialButton btnHeaderRecharge = findViewById(R.id.btnHeaderRecharge);
        View btnHeaderHistory = findViewById(R.id.btnHeaderHistory);

        // Header views are null-checked, so a layout without them skips this part; the balance has
        // two decimals, e.g. 12.5 is shown as 12.50 after the currency sign.
        if(tvHeaderBalance != null && tvHeaderExpiry != null) {
            tvHeaderBalance.setText(String.format("৳ %.2f", walletManager.getCurrentBalance()));
            // The expiry date follows a fixed label prefix.
            tvHeaderExpiry.setText("\u09ae\u09c7\u09df\u09be\u09a6: " + walletManager.getFormattedExpireDate());
        }

        if(ivWalletLock != null) {
            // These values reflect what the manager held before any sync; onResume refreshes them.
            ivWalletLock.setVisibility(walletManager.isExpired() ? android.view.View.VISIBLE : android.view.View.GONE);
        }

        View cardWalletHeader = findViewById(R.id.cardWalletHeader);
        // One listener is shared by the header card and its recharge button, so both open a new
        // recharge dialog.
        View.OnClickListener rechargeAction = v -> {
            RechargeDialog dialog = new RechargeDialog(this);
            dialog.show();
        };

        if (cardWalletHeader != null) {
            cardWalletHeader.setOnClickListener(rechargeAction);
        }

        if(btnHeaderRecharge != null) {
            btnHeaderRecharge.setOnClickListener(rechargeAction);
        }
        
        if(btnHeaderHistory != null) {
            btnHeaderHistory.setOnClickListener(v -> {
                RechargeHistoryDialog dialog = new RechargeHistoryDialog(this);
                dialog.show();
            });
        }

        // Setup Guide Icon Listener
        View ivWalletInfo = findViewById(R.id.ivWalletInfo);
        if (ivWalletInfo != null) {
            ivWalletInfo.setOnClickListener(v -> {
                // A new dialog is built on each tap; full width with a transparent window
                // background lets the layout's own shape show.
                Dialog infoDialog = new Dialog(this);
                infoDialog.setContentView(R.layout.dialog_wallet_info);
                if (infoDialog.getWindow() != null) {
                    infoDialog.getWindow().setLayout(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                    infoDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                }
                infoDialog.findViewById(R.id.btnGotIt).setOnClickListener(view -> infoDialog.dismiss());
                infoDialog.show();
            });
        }

        // Lock Intercept Logic
        if(ivWalletLock != null) {
            // Tapping the lock explains the expiry and offers a recharge.
            ivWalletLock.setOnClickListener(v -> {
                Dialog lockDialog = new Dialog(this);
                lockDialog.setContentView(R.layout.dialog_wallet_expired);
                if (lockDialog.getWindow() != null) {
                    lockDialog.getWindow().setLayout(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                    lockDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                }
                
                lockDialog.findViewById(R.id.btnRechargeNow).setOnClickListener(recView -> {
                    // The lock dialog is closed before the recharge dialog opens, so only one of
                    // them stays on screen.
                    lockDialog.dismiss();
                    RechargeDialog dialog = new RechargeDialog(this);
                    dialog.show();
                });
                
                lockDialog.findViewById(R.id.btnCancel).setOnClickListener(cView -> lockDialog.dismiss());
                lockDialog.show();
            });
        }

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        setupToolbar(toolbar, "LearnHub", false);

        MaterialCardView cardSubject = findViewById(R.id.cardSubject);
        MaterialCardView cardQBank = findViewById(R.id.cardQBank);
        MaterialCardView cardVideo = findViewById(R.id.cardVideo);
        MaterialCardView cardFBPage = findViewById(R.id.cardFBPage);
        MaterialCardView cardFBGroup = findViewById(R.id.cardFBGroup);
        MaterialCardView cardWhatsApp = findViewById(R.id.cardWhatsApp);
        MaterialCardView cardCourses = findViewById(R.id.cardCourses);

        cardQBank.setOnClickListener(v ->
            startActivity(new Intent(DashboardActivity.this, MainActivity.class)));

        cardSubject.setOnClickListener(v ->
            startActivity(new Intent(DashboardActivity.this, SubjectActivity.class)));

        cardCourses.setOnClickListener(v ->
            startActivity(new Intent(DashboardActivity.this, CoursesActivity.class)));

        // Each outside-link card opens a fixed address with ACTION_VIEW; the try block turns a
        // missing handler app into a toast instead of a crash.
        cardVideo.setOnClickListener(v -> {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                    "https://www.youtube.com/channel/UC0000000000000000000000"));
                startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(DashboardActivity.this, "Could not open video", Toast.LENGTH_SHORT).show();
            }
        });

        cardFBPage.setOnClickListener(v -> {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                    "https://www.facebook.com/profile.php?id=100000000000001"));
                startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(DashboardActivity.this, "Could not open Page", Toast.LENGTH_SHORT).show();
            }
        });

        cardFBGroup.setOnClickListener(v -> {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                    "https://www.facebook.com/groups/examplestudygroup"));
                startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(DashboardActivity.this, "Could not open Group", Toast.LENGTH_SHORT).show();
            }
        });

        cardWhatsApp.setOnClickListener(v -> {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                    "https://wa.me/10000000000"));
                startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(DashboardActivity.this, "Could not open WhatsApp", Toast.LENGTH_SHORT).show();
            }
        });

        MaterialButton btnDisclaimer = findViewById(R.id.btnDisclaimer);
        btnDisclaimer.setOnClickListener(v ->
            startActivity(new Intent(DashboardActivity.this, DisclaimerActivity.class)));
    
    }
    /**
     * Runs after onCreate and on each return to the screen: it first updates the lock from the
     * stored state, then starts a sync whose result rewrites the header.
     */
    @Override
    protected void onResume() {
        super.onResume();
        WalletManager wm = WalletManager.getInstance(this);
        // Views are looked up again here and captured by the listener, which may fire later.
        TextView tvBalance = findViewById(R.id.tvHeaderBalance);
        TextView tvExpiry = findViewById(R.id.tvHeaderExpiry);
        ImageView ivWalletLock = findViewById(R.id.ivWalletLock);
        
        if (ivWalletLock != null) {
            ivWalletLock.setVisibility(wm.isExpired() ? android.view.View.VISIBLE : android.view.View.GONE);
        }

        wm.syncWalletData(this, new WalletManager.WalletSyncListener() {
            @Override
            public void onSyncComplete(float balance, String expireDate) {
                // The listener is not assumed to run on the main thread, so view updates are
                // posted to it.
                runOnUiThread(() -> {
                    if (tvBalance != null) {
                        tvBalance.setText(String.format("৳ %.2f", balance));
                    }
                    if (tvExpiry != null) {
                        // Uses the expiry string handed to the listener, whereas onCreate used the
                        // manager's formatted date.
                        tvExpiry.setText("\u09ae\u09c7\u09df\u09be\u09a6: " + expireDate);
                    }
                    if (ivWalletLock != null) {
                        // Lock visibility is read from the manager again after the sync rather
                        // than derived from the listener arguments.
                        ivWalletLock.setVisibility(wm.isExpired() ? android.view.View.VISIBLE : android.view.View.GONE);
                    }
                });
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);
        MenuItem refreshItem = menu.findItem(R.id.action_refresh);
        if (refreshItem != null) {
            refreshItem.setVisible(false);
        }
        return result;
    }
}
