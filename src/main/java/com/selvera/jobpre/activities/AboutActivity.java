/*
 * Shows an about screen with a toolbar that has a back arrow, the installed app's version name
 * read from the package manager, and three cards that each open a fixed link through a view
 * intent. All three cards open their links through one helper, which turns any failure into a
 * short toast.
 */
package com.selvera.jobpre.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.selvera.jobpre.R;

public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        setupToolbar(toolbar, "About App", true);

        TextView tvVersion = findViewById(R.id.tvVersion);
        // Reads the version name of this app's own installed package. The fallback text is shown
        // if the package manager cannot find the package.
        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            tvVersion.setText("Version " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            tvVersion.setText("Version 1.0");
        }

        MaterialCardView btnFacebook = findViewById(R.id.btnFacebook);
        MaterialCardView btnWebsite = findViewById(R.id.btnWebsite);
        MaterialCardView btnWhatsapp = findViewById(R.id.btnWhatsapp);

        btnFacebook.setOnClickListener(v -> openUrl("https://www.facebook.com/groups/examplegroup"));
        btnWebsite.setOnClickListener(v -> openUrl("https://portal.example/"));
        btnWhatsapp.setOnClickListener(v -> openUrl("https://wa.me/10000000000"));
    }

    /**
     * Hands the URL to whichever app handles ACTION_VIEW. If no app does, startActivity throws,
     * and the catch shows a toast instead of crashing.
     */
    private void openUrl(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, "Could not open link", Toast.LENGTH_SHORT).show();
        }
    }
}
