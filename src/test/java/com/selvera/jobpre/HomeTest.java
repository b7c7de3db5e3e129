/*
 * Checks that a plain launch opens the dashboard with the trial wallet header: a 10.00 balance and
 * an expiry ten days ahead.
 */
package com.selvera.jobpre;

import android.app.Activity;

import com.selvera.jobpre.activities.DashboardActivity;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HomeTest extends AppTestBase {

    @Test
    public void launcherShowsTrialWalletHeader() {
        Activity home = launch();
        assertTrue(home instanceof DashboardActivity);
        assertEquals("৳ 10.00", text(home.getWindow().getDecorView(), R.id.tvHeaderBalance));
        // The 1000L makes the product long: 10*24*60*60 = 864000 seconds, times 1000 gives
        // 864,000,000 ms, which is ten days.
        String inTenDays = new SimpleDateFormat("dd MMM, yyyy", Locale.getDefault())
                .format(new Date(System.currentTimeMillis() + 10 * 24 * 60 * 60 * 1000L));
        assertTrue(text(home.getWindow().getDecorView(), R.id.tvHeaderExpiry).endsWith(inTenDays));
    }
}
