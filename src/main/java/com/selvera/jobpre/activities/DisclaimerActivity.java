/*
 * Shows a static disclaimer layout under a toolbar titled Disclaimer, set up through setupToolbar
 * with true as its third argument, as on the courses screen.
 */
package com.selvera.jobpre.activities;

import android.os.Bundle;

import com.google.android.material.appbar.MaterialToolbar;
import com.selvera.jobpre.R;

public class DisclaimerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disclaimer);

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        setupToolbar(toolbar, "Disclaimer", true);
    }
}
