/*
 * Persists the login session in a private SharedPreferences file: the token, the user as Gson JSON
 * and a logged-in flag. saveSession writes all three together and logout wipes them.
 */
package com.selvera.jobpre.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.selvera.jobpre.models.User;

public class SessionManager {
    private static final String PREF_NAME = "QBankSession";
    private static final String KEY_TOKEN = "access_token";
    private static final String KEY_USER = "user_data";
    private static final String KEY_IS_LOGGED_IN = "is_logged_in";

    private final SharedPreferences pref;
    private final SharedPreferences.Editor editor;
    private final Context context;

    public SessionManager(Context context) {
        this.context = context;
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // One editor is kept and reused for every write, and apply commits each change in the
        // background.
        editor = pref.edit();
    }

    public void saveSession(String token, User user) {
        editor.putString(KEY_TOKEN, token);
        editor.putString(KEY_USER, new Gson().toJson(user));
        editor.putBoolean(KEY_IS_LOGGED_IN, true);
        editor.apply();
    }

    public boolean isLoggedIn() {
        // The flag defaults to false, so a fresh install or a cleared file reads as logged out.
        return pref.getBoolean(KEY_IS_LOGGED_IN, false);
    }

    public String getToken() {
        return pref.getString(KEY_TOKEN, null);
    }

    public User getUser() {
        String userJson = pref.getString(KEY_USER, null);
        if (userJson != null) {
            return new Gson().fromJson(userJson, User.class);
        }
        return null;
    }

    public void logout() {
        // Clearing removes every key in this file, including the token and user, but not the
        // separate wallet preferences file.
        editor.clear();
        editor.apply();
    }
}
