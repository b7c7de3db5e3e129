package com.selvera.jobpre;

import android.app.Application;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * Runs once per process before any activity, so every screen starts in light mode.
 */
public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Force light mode globally for the app
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }
}
