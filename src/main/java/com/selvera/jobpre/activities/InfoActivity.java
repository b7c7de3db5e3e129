package com.selvera.jobpre.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.google.android.material.appbar.MaterialToolbar;
import com.selvera.jobpre.R;

/**
 * A plain text page: the TITLE extra names the toolbar and the CONTENT extra fills the page.
 */
public class InfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        setupToolbar(toolbar, getIntent().getStringExtra("TITLE"), true);

        TextView tvContent = findViewById(R.id.tvContent);
        // A missing CONTENT extra gives null, which TextView shows as empty text.
        tvContent.setText(getIntent().getStringExtra("CONTENT"));
    }
}
