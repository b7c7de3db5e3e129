/*
 * Shows one chapter's name, its HTML description and its question solutions in study mode. The
 * chapter id and name come as intent extras; the name is shown at once, then the details are
 * fetched from the API. A successful result is cached as JSON under a key built from the chapter
 * id and rendered through displayDetails. An HTTP error or network failure renders the cached copy
 * instead, and when nothing usable is found the empty state is shown.
 */
package com.selvera.jobpre.activities;

import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.gson.Gson;
import com.selvera.jobpre.R;
import com.selvera.jobpre.adapters.SolutionAdapter;
import com.selvera.jobpre.database.AppDatabase;
import com.selvera.jobpre.database.CacheEntity;
import com.selvera.jobpre.models.ChapterDetailsResponse;
import com.selvera.jobpre.network.ApiClient;
import com.selvera.jobpre.network.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChapterDetailActivity extends BaseActivity {

    /**
     * A value of -1 means no CHAP_ID extra was given; nothing is fetched and refresh does nothing.
     */
    private int chapId;
    private String chapName;
    private TextView tvChapName, tvDescription, tvEmpty;
    private RecyclerView recyclerView;
    private View loaderView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_detail);

        chapId = getIntent().getIntExtra("CHAP_ID", -1);
        chapName = getIntent().getStringExtra("CHAP_NAME");

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        setupToolbar(toolbar, "Topic Details", true);

        tvChapName = findViewById(R.id.tvChapName);
        tvDescription = findViewById(R.id.tvDescription);
        tvEmpty = findViewById(R.id.tvEmpty);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        loaderView = findViewById(R.id.customLoader);

        // Shows the passed-in name before the request finishes; displayDetails later replaces it
        // with the server's name.
        if (chapName != null) {
            tvChapName.setText(chapName);
        }

        if (chapId != -1) {
            fetchChapterDetails(chapId);
        }
    }

    private void fetchChapterDetails(int chapId) {
        showLoader(true);
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        apiService.getChapterDetails(chapId).enqueue(new Callback<ChapterDetailsResponse>() {
            @Override
            public void onResponse(Call<ChapterDetailsResponse> call, Response<ChapterDetailsResponse> response) {
                // A response that the server marks as unsuccessful shows the empty state without
                // falling back to the cache.
                if (response.isSuccessful() && response.body() != null) {
                    showLoader(false);
                    if (response.body().isSuccess()) {
                        String jsonData = new Gson().toJson(response.body());
                        // The key for chapter 7 is chap_detail_7, the same key loadFromCache
                        // reads.
                        AppDatabase.getDatabase(ChapterDetailActivity.this).cacheDao().insert(new CacheEntity("chap_detail_" + chapId, jsonData, System.currentTimeMillis()));
                        displayDetails(response.body());
                    } else {
                        showEmptyState();
                    }
                } else {
                    loadFromCache(chapId);
                }
            }

            @Override
            public void onFailure(Call<ChapterDetailsResponse> call, Throwable t) {
                loadFromCache(chapId);
            }
        });
    }

    /**
     * The loader is hidden before either branch. Cached data is rendered only when it parses and
     * is marked successful. The same fixed toast follows both outcomes, and on a miss the empty
     * state is shown.
     */
    private void loadFromCache(int chapId) {
        CacheEntity cache = AppDatabase.getDatabase(this).cacheDao().getCache("chap_detail_" + chapId);
        showLoader(false);
        if (cache != null && cache.jsonData != null) {
            ChapterDetailsResponse data = new Gson().fromJson(cache.jsonData, ChapterDetailsResponse.class);
            if (data != null && data.isSuccess()) {
                displayDetails(data);
                Toast.makeText(this, "\u09a6\u09df\u09be \u0995\u09b0\u09c7 \u0987\u09a8\u09cd\u099f\u09be\u09b0\u09a8\u09c7\u099f \u099a\u09be\u09b2\u09c1 \u0995\u09b0\u09c1\u09a8\u0964", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        showEmptyState();
        Toast.makeText(this, "\u09a6\u09df\u09be \u0995\u09b0\u09c7 \u0987\u09a8\u09cd\u099f\u09be\u09b0\u09a8\u09c7\u099f \u099a\u09be\u09b2\u09c1 \u0995\u09b0\u09c1\u09a8\u0964", Toast.LENGTH_SHORT).show();
    }

    /**
     * Handles the description and the solution list separately. A blank description (null, empty
     * or only spaces) shows the empty text, while the list is hidden only when there are no
     * solutions, so either one can appear without the other.
     */
    private void displayDetails(ChapterDetailsResponse data) {
        String name = data.getChapterDetails().getChapName();
        String desc = data.getChapterDetails().getDescription();

        tvChapName.setText(name);
        
        if (desc == null || desc.trim().isEmpty()) {
            showEmptyState();
        } else {
            tvDescription.setVisibility(View.VISIBLE);
            tvEmpty.setVisibility(View.GONE);
            // Renders the description as HTML in compact mode, which uses less spacing between
            // block elements.
            tvDescription.setText(Html.fromHtml(desc, Html.FROM_HTML_MODE_COMPACT));
        }

        if (data.getQuestionSolutions() != null && !data.getQuestionSolutions().isEmpty()) {
            SolutionAdapter adapter = new SolutionAdapter(this, data.getQuestionSolutions());
            // The adapter is switched into study mode before it is attached to the list.
            adapter.setStudyMode(true);
            recyclerView.setAdapter(adapter);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Only swaps the description for the empty text; the solution list's visibility is left as it
     * was.
     */
    private void showEmptyState() {
        tvDescription.setVisibility(View.GONE);
        tvEmpty.setVisibility(View.VISIBLE);
    }

    private void showLoader(boolean show) {
        if (show) loaderView.setVisibility(View.VISIBLE);
        else loaderView.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Overrides the base class, which leaves refresh unhandled, and re-runs the fetch for the
        // same chapter.
        if (id == R.id.action_refresh) {
            if (chapId != -1) {
                fetchChapterDetails(chapId);
                Toast.makeText(this, "Reloading...", Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
