/*
 * Lists the subjects from the server. On create it shows the loader and requests the subjects. A
 * successful answer is shown through a SubjectAdapter and is also stored as JSON under the cache
 * key "subjects". If the call fails, or returns an unsuccessful HTTP status or an empty body, the
 * last stored JSON is read back and shown with the no-connection message. The refresh menu item
 * runs the same fetch again.
 */
package com.selvera.jobpre.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.gson.Gson;
import com.selvera.jobpre.R;
import com.selvera.jobpre.adapters.SubjectAdapter;
import com.selvera.jobpre.database.AppDatabase;
import com.selvera.jobpre.database.CacheEntity;
import com.selvera.jobpre.models.SubjectResponse;
import com.selvera.jobpre.network.ApiClient;
import com.selvera.jobpre.network.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubjectActivity extends BaseActivity {

    /**
     * Each fetch or cache read gives this list a new adapter instead of updating the old one.
     */
    private RecyclerView recyclerView;
    /**
     * fetchSubjects shows this view at once, so it must be looked up before onCreate calls that
     * method.
     */
    private View loaderView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjects);

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        setupToolbar(toolbar, "বিষয়ভিত্তিক প্রস্তুতি", true);

        recyclerView = findViewById(R.id.recyclerViewSubjects);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        loaderView = findViewById(R.id.customLoader);

        fetchSubjects();
    }

    private void fetchSubjects() {
        showLoader(true);
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        apiService.getSubjects().enqueue(new Callback<SubjectResponse>() {
            @Override
            public void onResponse(Call<SubjectResponse> call, Response<SubjectResponse> response) {
                // An HTTP error or a missing body falls back to the cache. A body whose own
                // success flag is false only shows a toast and leaves both the shown list and the
                // cache as they were.
                if (response.isSuccessful() && response.body() != null) {
                    showLoader(false);
                    if (response.body().isSuccess()) {
                        // The whole response is serialized so that loadFromCache can rebuild the
                        // same SubjectResponse type from it.
                        String jsonData = new Gson().toJson(response.body());
                        // Uses the same key that loadFromCache reads, stamped with the current
                        // time in milliseconds.
                        AppDatabase.getDatabase(SubjectActivity.this).cacheDao().insert(
                                new CacheEntity("subjects", jsonData, System.currentTimeMillis()));
                        SubjectAdapter adapter = new SubjectAdapter(SubjectActivity.this,
                                response.body().getSubjects());
                        recyclerView.setAdapter(adapter);
                    } else {
                        Toast.makeText(SubjectActivity.this, "No subjects found", Toast.LENGTH_SHORT)
                                .show();
                    }
                } else {
                    loadFromCache();
                }
            }

            @Override
            public void onFailure(Call<SubjectResponse> call, Throwable t) {
                // A network or parsing failure takes the same fallback as an unsuccessful status.
                loadFromCache();
            }
        });
    }

    private void loadFromCache() {
        // Null here means no entry has been stored under this key yet.
        CacheEntity cache = AppDatabase.getDatabase(this).cacheDao().getCache("subjects");
        showLoader(false);
        // A usable entry and a missing one both end with the same message; only a usable entry
        // also fills the list.
        if (cache != null && cache.jsonData != null) {
            SubjectResponse response = new Gson().fromJson(cache.jsonData, SubjectResponse.class);
            if (response != null && response.isSuccess()) {
                SubjectAdapter adapter = new SubjectAdapter(this, response.getSubjects());
                recyclerView.setAdapter(adapter);
                Toast.makeText(this, "দয়া করে ইন্টারনেট চালু করুন।", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        Toast.makeText(this, "দয়া করে ইন্টারনেট চালু করুন।", Toast.LENGTH_SHORT).show();
    }

    private void showLoader(boolean show) {
        if (show)
            loaderView.setVisibility(View.VISIBLE);
        else
            loaderView.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_refresh) {
            // Starts a new request even if one is still pending, and each answer replaces the
            // adapter when it arrives.
            fetchSubjects();
            Toast.makeText(this, "Reloading...", Toast.LENGTH_SHORT).show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
