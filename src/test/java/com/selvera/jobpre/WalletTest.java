/*
 * Covers the wallet header on the dashboard: submitting a recharge request, seeing it pending in
 * the history, seeing an approved recharge raise the balance and expiry, and the locked state of
 * an expired wallet. latest() asserts that the newest dialog has the expected type and is showing.
 * fill() enters an amount and a transaction id, then submits.
 */
package com.selvera.jobpre;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.selvera.jobpre.dialogs.RechargeDialog;
import com.selvera.jobpre.dialogs.RechargeHistoryDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WalletTest extends AppTestBase {

    /**
     * Toast text shown once a recharge request is accepted.
     */
    private static final String SUBMITTED = "Recharge request submitted. It will be added after verification.";

    private Dialog latest(Class<?> type) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(type.isInstance(d) && d.isShowing());
        return d;
    }

    private View fill(Dialog d, String amount, String trxnId) {
        View v = d.getWindow().getDecorView();
        type(v, R.id.etAmount, amount);
        type(v, R.id.etTrxnId, trxnId);
        click(v, R.id.btnSubmitRecharge);
        return v;
    }

    @Test
    public void rechargeIsPendingInHistory() throws Exception {
        // The transaction id is built from the mobile number that signUp() returns.
        String trxn = "TRX" + signUp();
        Activity home = launch();
        click(root(home), R.id.cardWalletHeader);
        Dialog dialog = latest(RechargeDialog.class);
        type(dialog.getWindow().getDecorView(), R.id.dropdownMethod, "Nagad");
        View form = fill(dialog, "", trxn);
        // An empty amount puts an error on the field. The short sleep and looper idle give any
        // call time to finish; then no toast and a still-open dialog show that nothing was
        // submitted.
        assertNotNull(((EditText) form.findViewById(R.id.etAmount)).getError());
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        fill(dialog, "500", trxn);
        waitForToast(SUBMITTED);
        assertFalse(dialog.isShowing());

        click(root(home), R.id.btnHeaderHistory);
        RecyclerView rv = latest(RechargeHistoryDialog.class).findViewById(R.id.rvHistory);
        waitFor(() -> rv.getAdapter() != null);
        assertEquals(1, rv.getAdapter().getItemCount());
        View row = row(rv, 0);
        assertEquals("Pending", text(row, R.id.tvStatus));
        // Amounts show with two decimals after the currency sign, so 500 reads 500.00.
        assertEquals("৳ 500.00", text(row, R.id.tvAmount));
        assertEquals("Nagad", text(row, R.id.tvMethod));
        assertEquals("TrxID: " + trxn, text(row, R.id.tvTrxIdLabel));
    }

    @Test
    public void approvedRechargeShowsInHeader() throws Exception {
        String trxn = "TRX" + signUp();
        Activity home = launch();
        click(root(home), R.id.btnHeaderRecharge);
        fill(latest(RechargeDialog.class), "750", trxn);
        waitForToast(SUBMITTED);
        // The test server approves the request by its transaction id. A fresh launch must then
        // show 750.00, an expiry thirty days ahead and no lock.
        server.approveRecharge(trxn);

        View header = root(launch());
        waitFor(() -> "৳ 750.00".equals(text(header, R.id.tvHeaderBalance)));
        String inThirtyDays = new SimpleDateFormat("dd MMM, yyyy", Locale.getDefault())
                .format(new Date(System.currentTimeMillis() + 30 * 24 * 60 * 60 * 1000L));
        assertTrue(text(header, R.id.tvHeaderExpiry).endsWith(inThirtyDays));
        assertEquals(View.GONE, header.findViewById(R.id.ivWalletLock).getVisibility());
    }

    @Test
    public void expiredWalletShowsLockAndGuestRechargeIsRefused() {
        expireWallet();
        View home = root(launch());

        // The info dialog must close from its Got It button.
        click(home, R.id.ivWalletInfo);
        Dialog info = ShadowDialog.getLatestDialog();
        click(info.getWindow().getDecorView(), R.id.btnGotIt);
        assertFalse(info.isShowing());

        View lock = home.findViewById(R.id.ivWalletLock);
        assertEquals(View.VISIBLE, lock.getVisibility());
        click(home, R.id.ivWalletLock);
        Dialog expired = ShadowDialog.getLatestDialog();
        // Recharge Now closes the expired-wallet dialog and opens the recharge form.
        click(expired.getWindow().getDecorView(), R.id.btnRechargeNow);
        assertFalse(expired.isShowing());

        Dialog recharge = latest(RechargeDialog.class);
        fill(recharge, "100", "TRXGUEST");
        // No one is signed in, so the request is refused with a toast and the form stays open.
        waitForToast("Please login to recharge");
        assertTrue(recharge.isShowing());
    }
}
