/*
 * Keeps a local copy of the user's wallet balance and expiry in its own SharedPreferences file,
 * and decides whether access should be blocked. The first construction seeds a ten-day trial.
 * Later, syncWalletData fetches the server wallet, updateWalletData stores its balance and expiry
 * and ends trial mode, and an optional listener receives the refreshed values. shouldBlockAccess
 * combines isExpired with getCurrentBalance, whose result depends on whether trial mode is still
 * set. Expiry text may be in a local format written here or in an ISO UTC format, so the readers
 * try several patterns in turn.
 */
package com.selvera.jobpre.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.selvera.jobpre.dialogs.RechargeDialog;
import com.selvera.jobpre.models.WalletResponse;
import com.selvera.jobpre.network.ApiClient;
import com.selvera.jobpre.network.ApiService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WalletManager {
    private static final String PREF_NAME = "app_wallet_pref";
    private static final String KEY_IS_TRIAL = "wallet_is_trial";
    private static final String KEY_TRIAL_START_MS = "wallet_trial_start_ms";
    private static final String KEY_BALANCE = "wallet_balance";
    private static final String KEY_EXPIRE_DATE = "wallet_expire_date";
    private static final String KEY_LAST_SYNC = "wallet_last_sync";

    /**
     * 10 * 24 * 60 * 60 = 864000 still fits an int, and the final 1000L makes the product the long
     * 864,000,000.
     */
    private static final long TEN_DAYS_MS = 10 * 24 * 60 * 60 * 1000L;

    private static WalletManager instance;
    private SharedPreferences sharedPreferences;

    public interface WalletSyncListener {
        void onSyncComplete(float balance, String expireDate);
    }

    private WalletManager(Context context) {
        // The application context is kept, so the singleton does not hold on to an Activity.
        sharedPreferences = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        initializeDefaultsIfNeeded();
    }

    public static synchronized WalletManager getInstance(Context context) {
        if (instance == null) {
            instance = new WalletManager(context);
        }
        return instance;
    }

    private void initializeDefaultsIfNeeded() {
        // The presence of the trial key marks seeding as done. updateWalletData writes false
        // rather than removing the key, so seeding runs only when the key is absent, as on a fresh
        // install or after cleared data.
        if (!sharedPreferences.contains(KEY_IS_TRIAL)) {
            // First install, start with 10-day trial
            sharedPreferences.edit().putBoolean(KEY_IS_TRIAL, true).apply();
            sharedPreferences.edit().putLong(KEY_TRIAL_START_MS, System.currentTimeMillis()).apply();
            
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            // Expiry is written in the device time zone, using the same pattern that isExpired
            // tries first.
            String expireDate = sdf.format(new Date(System.currentTimeMillis() + TEN_DAYS_MS));
            sharedPreferences.edit().putString(KEY_EXPIRE_DATE, expireDate).apply();
            sharedPreferences.edit().putFloat(KEY_BALANCE, 0.0f).apply();
        }
    }

    public void syncWalletData(Context context) {
        syncWalletData(context, null);
    }

    public void syncWalletData(Context context, WalletSyncListener listener) {
        ApiService apiService = ApiClient.getClient(context).create(ApiService.class);
        apiService.getWalletInfo().enqueue(new Callback<WalletResponse>() {
            @Override
            public void onResponse(Call<WalletResponse> call, Response<WalletResponse> response) {
                // On an HTTP error or an empty body nothing stored changes and the listener is not
                // called; a failed call reaches onFailure, which does nothing.
                if (response.isSuccessful() && response.body() != null) {
                    WalletResponse wallet = response.body();
                    
                    Log.d("WALLET_DEBUG", "Raw balance str: " + wallet.getBalance() + " status: " + wallet.getStatus() + " full_body: " + new Gson().toJson(wallet));
                    
                    updateWalletData(wallet.getBalance(), wallet.getExpireAt());
                    
                    if (listener != null) {
                        // Values are read back from preferences rather than from the response. If
                        // the balance string failed to parse, the listener still gets the earlier
                        // or trial balance.
                        listener.onSyncComplete(getCurrentBalance(), getFormattedExpireDate());
                    }
                } else {
                    Log.e("WALLET_DEBUG", "API call failed or body is null. Code: " + response.code());
                }
            }

            @Override
            public void onFailure(Call<WalletResponse> call, Throwable t) {
            }
        });
    }

    private void updateWalletData(String balanceStr, String expireDate) {
        // A null or empty field keeps the stored value, yet the sync time at the end is stamped
        // either way.
        if (balanceStr != null && !balanceStr.isEmpty()) {
            try {
                // Parsing happens before both writes, so a non-numeric string leaves trial mode
                // and the old balance untouched.
                float balance = Float.parseFloat(balanceStr);
                // A synced real balance ends trial mode; trial_start_ms is left in place
                sharedPreferences.edit().putBoolean(KEY_IS_TRIAL, false).apply();
                sharedPreferences.edit().putFloat(KEY_BALANCE, balance).apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        if (expireDate != null && !expireDate.isEmpty()) {
            sharedPreferences.edit().putString(KEY_EXPIRE_DATE, expireDate).apply();
        }
        sharedPreferences.edit().putLong(KEY_LAST_SYNC, System.currentTimeMillis()).apply();
    }

    /**
     * Expiry wins: an expired date blocks even with a positive balance. Otherwise a balance of
     * zero or less blocks.
     */
    public boolean shouldBlockAccess(Context context) {
        if (isExpired()) return true;
        float balance = getCurrentBalance();
        return balance <= 0;
    }

    public float getCurrentBalance() {
        boolean isTrial = sharedPreferences.getBoolean(KEY_IS_TRIAL, false);
        if (isTrial) {
            long trialStart = sharedPreferences.getLong(KEY_TRIAL_START_MS, -1);
            // -1 is the default for a missing start time, which is treated as a full, untouched
            // trial.
            if (trialStart == -1) return 10.0f; 
            
            long elapsed = System.currentTimeMillis() - trialStart;
            // Integer division counts whole days only. After 3.5 days, 3 is subtracted, giving
            // 7.0. After 12 days the result is -2, which Math.max clamps to 0.
            float remaining = 10.0f - (elapsed / (24 * 60 * 60 * 1000L));
            return Math.max(0, remaining);
        } else {
            try {
                return sharedPreferences.getFloat(KEY_BALANCE, 0.0f);
            } catch (Exception e) {
                // Stored value is not a float; drop it
                sharedPreferences.edit().remove(KEY_BALANCE).apply();
                return 0.0f;
            }
        }
    }

    public String getExpireDate() {
        return sharedPreferences.getString(KEY_EXPIRE_DATE, "N/A");
    }

    public String getFormattedExpireDate() {
        String rawDate = getExpireDate();
        // The placeholder from getExpireDate is passed through without parsing.
        if ("N/A".equals(rawDate)) return rawDate;
        
        try {
            // Try parsing ISO format with microseconds
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'", Locale.getDefault());
            // The Z is a quoted literal, not a zone, so UTC must be set explicitly or the text
            // would be read in the device zone.
            inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = inputFormat.parse(rawDate);
            if (date != null) {
                SimpleDateFormat outFmt = new SimpleDateFormat("dd MMM, yyyy", Locale.getDefault());
                return outFmt.format(date);
            }
        } catch (ParseException e) {
            // Try parsing simple ISO format
            try {
                SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());
                inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date date = inputFormat.parse(rawDate);
                if (date != null) {
                    SimpleDateFormat outFmt = new SimpleDateFormat("dd MMM, yyyy", Locale.getDefault());
                    return outFmt.format(date);
                }
            } catch (ParseException e2) {
                // Try parsing local date-time format
                try {
                    SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    // No zone is set here, matching the device-zone text written by
                    // initializeDefaultsIfNeeded.
                    Date date = inputFormat.parse(rawDate);
                    if (date != null) {
                        SimpleDateFormat outFmt = new SimpleDateFormat("dd MMM, yyyy", Locale.getDefault());
                        return outFmt.format(date);
                    }
                } catch (ParseException e3) {
                    // Fallback to raw if all fail
                }
            }
        }
        // Reached when no pattern matches, so unknown formats are shown as stored.
        return rawDate;
    }

    public boolean isExpired() {
        String expireDateStr = sharedPreferences.getString(KEY_EXPIRE_DATE, null);
        // A missing expiry counts as not expired.
        if (expireDateStr == null) return false;
        
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            Date expireDate = sdf.parse(expireDateStr);
            if (expireDate != null) {
                return System.currentTimeMillis() > expireDate.getTime();
            }
        } catch (ParseException e) {
            // Only the microsecond ISO pattern is tried as a fallback. Text matching neither
            // pattern ends at the final false, so it never blocks.
            SimpleDateFormat isoFmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'", Locale.getDefault());
            isoFmt.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                Date expireDate = isoFmt.parse(expireDateStr);
                if (expireDate != null) return System.currentTimeMillis() > expireDate.getTime();
            } catch (ParseException e2) { e2.printStackTrace(); }
        }
        return false;
    }

    public void showRechargeDialog(Context context) {
        // A dialog needs a live Activity window, so other contexts and finishing activities get
        // nothing.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            new RechargeDialog(context).show();
        }
    }
}
