/*
 * Lists the chapters of one subject, whose id and name arrive as intent extras. The list is
 * fetched from the API, and each successful result is stored as JSON in the local cache under a
 * key built from the subject id. That cached copy is shown when the request fails or returns an
 * HTTP error. The refresh menu item repeats the fetch.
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
import com.selvera.jobpre.adapters.ChapterAdapter;
import com.selvera.jobpre.database.AppDatabase;
import com.selvera.jobpre.database.CacheEntity;
import com.selvera.jobpre.models.ChapterListResponse;
import com.selvera.jobpre.network.ApiClient;
import com.selvera.jobpre.network.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChapterActivity extends BaseActivity {

    /**
     * A value of -1 means the intent carried no SUB_ID; in that case nothing is fetched and
     * refresh does nothing.
     */
    private int subId;
    private String subName;
    private RecyclerView recyclerView;
    private View loaderView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapters);

        subId = getIntent().getIntExtra("SUB_ID", -1);
        subName = getIntent().getStringExtra("SUB_NAME");

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        setupToolbar(toolbar, subName != null ? subName : "Chapters", true);

        recyclerView = findViewById(R.id.recyclerViewChapters);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        loaderView = findViewById(R.id.customLoader);

        if (subId != -1) {
            fetchChapters(subId);
        }
    }

    private void fetchChapters(int subId) {
        showLoader(true);
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        // Retrofit delivers these callbacks on the main thread, so views are updated directly
        // inside them.
        apiService.getChaptersList(subId).enqueue(new Callback<ChapterListResponse>() {
            @Override
            public void onResponse(Call<ChapterListResponse> call, Response<ChapterListResponse> response) {
                // Only a successful HTTP response with a body is used here. If the body itself
                // reports failure, a toast is shown and the cache is not consulted.
                if (response.isSuccessful() && response.body() != null) {
                    showLoader(false);
                    if (response.body().isSuccess()) {
                        String jsonData = new Gson().toJson(response.body());
                        // Saves the whole response, serialised back to JSON, with the current
                        // time. The key for subject 12 is chapters_12, the same key loadFromCache
                        // reads.
                        AppDatabase.getDatabase(ChapterActivity.this).cacheDao().insert(new CacheEntity("chapters_" + subId, jsonData, System.currentTimeMillis()));

                        ChapterAdapter adapter = new ChapterAdapter(ChapterActivity.this, response.body().getChaptersList());
                        recyclerView.setAdapter(adapter);
                    } else {
                        Toast.makeText(ChapterActivity.this, "No chapters found", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    loadFromCache(subId);
                }
            }

            @Override
            public void onFailure(Call<ChapterListResponse> call, Throwable t) {
                loadFromCache(subId);
            }
        });
    }

    /**
     * Hides the loader in every case. A cached entry that parses and reports success is shown,
     * followed by a fixed-message toast. Otherwise only that toast appears, and the list keeps
     * whatever adapter it had.
     */
    private void loadFromCache(int subId) {
        CacheEntity cache = AppDatabase.getDatabase(this).cacheDao().getCache("chapters_" + subId);
        showLoader(false);
        if (cache != null && cache.jsonData != null) {
            ChapterListResponse data = new Gson().fromJson(cache.jsonData, ChapterListResponse.class);
            if (data != null && data.isSuccess()) {
                ChapterAdapter adapter = new ChapterAdapter(this, data.getChaptersList());
                recyclerView.setAdapter(adapter);
                Toast.makeText(this, "\u09a6\u09df\u09be \u0995\u09b0\u09c7 \u0987\u09a8\u09cd\u099f\u09be\u09b0\u09a8\u09c7\u099f \u099a\u09be\u09b2\u09c1 \u0995\u09b0\u09c1\u09a8\u0964", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        Toast.makeText(this, "\u09a6\u09df\u09be \u0995\u09b0\u09c7 \u0987\u09a8\u09cd\u099f\u09be\u09b0\u09a8\u09c7\u099f \u099a\u09be\u09b2\u09c1 \u0995\u09b0\u09c1\u09a8\u0964", Toast.LENGTH_SHORT).show();
    }

    private void showLoader(boolean show) {
        if (show) loaderView.setVisibility(View.VISIBLE);
        else loaderView.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Handled here because BaseActivity returns false for refresh. Returns true even without a
        // subject id, so the item is always consumed.
        if (id == R.id.action_refresh) {
            if (subId != -1) {
                fetchChapters(subId);
                Toast.makeText(this, "Reloading...", Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
