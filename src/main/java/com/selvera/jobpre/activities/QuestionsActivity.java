/*
 * Lists one organization's question papers through QuestionAdapter. fetchQuestions asks the server
 * first. A successful answer is turned into JSON with Gson and stored under a key built from the
 * organization id before the list is shown. An HTTP error, an empty body or a network failure goes
 * to loadFromCache, which rebuilds the list from stored JSON that reports success. A parsed answer
 * that reports failure shows a notice and is neither cached nor replaced by the cache. The refresh
 * menu item repeats the fetch.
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
import com.selvera.jobpre.adapters.QuestionAdapter;
import com.selvera.jobpre.database.AppDatabase;
import com.selvera.jobpre.database.CacheEntity;
import com.selvera.jobpre.models.QuestionListResponse;
import com.selvera.jobpre.network.ApiClient;
import com.selvera.jobpre.network.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the question papers of one organization, preferring the network and falling back to the
 * last cached response.
 */
public class QuestionsActivity extends BaseActivity {

    private int orgId;
    private String orgName;
    private RecyclerView recyclerView;
    private View loaderView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questions);

        // -1 marks a missing organization id; no fetch is made and the list stays empty.
        orgId = getIntent().getIntExtra("ORG_ID", -1);
        orgName = getIntent().getStringExtra("ORG_NAME");

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        // Falls back to the string resource when the caller passed no name.
        setupToolbar(toolbar, orgName != null ? orgName : getString(R.string.title_activity_questions), true);

        recyclerView = findViewById(R.id.recyclerViewQuestions);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        loaderView = findViewById(R.id.customLoader);

        if (orgId != -1) {
            fetchQuestions(orgId);
        }
    }

    private void fetchQuestions(int orgId) {
        showLoader(true);
        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        apiService.getQuestionsList(orgId).enqueue(new Callback<QuestionListResponse>() {
            @Override
            public void onResponse(Call<QuestionListResponse> call, Response<QuestionListResponse> response) {
                // The loader is hidden here for a parsed answer, and by loadFromCache on the other
                // paths.
                if (response.isSuccessful() && response.body() != null) {
                    showLoader(false);
                    if (response.body().isSuccess()) {
                        // The whole response is stored, so the cache parses back into the same
                        // type.
                        String jsonData = new Gson().toJson(response.body());
                        // One cache entry per organization, holding its newest good response.
                        AppDatabase.getDatabase(QuestionsActivity.this).cacheDao().insert(new CacheEntity("questions_" + orgId, jsonData, System.currentTimeMillis()));

                        QuestionAdapter adapter = new QuestionAdapter(QuestionsActivity.this, response.body().getQuestions());
                        recyclerView.setAdapter(adapter);
                    } else {
                        Toast.makeText(QuestionsActivity.this, "No questions found", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // HTTP error or empty body: the last stored list is shown if there is one.
                    loadFromCache(orgId);
                }
            }

            @Override
            public void onFailure(Call<QuestionListResponse> call, Throwable t) {
                loadFromCache(orgId);
            }
        });
    }

    private void loadFromCache(int orgId) {
        // The key must match the one written in fetchQuestions; organization 7, for example, uses
        // questions_7.
        CacheEntity cache = AppDatabase.getDatabase(this).cacheDao().getCache("questions_" + orgId);
        showLoader(false);
        if (cache != null && cache.jsonData != null) {
            QuestionListResponse data = new Gson().fromJson(cache.jsonData, QuestionListResponse.class);
            // Checked again after parsing; a null result or a false flag falls through to the
            // notice at the end.
            if (data != null && data.isSuccess()) {
                QuestionAdapter adapter = new QuestionAdapter(this, data.getQuestions());
                recyclerView.setAdapter(adapter);
                // Followed by a return, so the closing notice below is not shown a second time.
                Toast.makeText(this, "\u09a6\u09df\u09be \u0995\u09b0\u09c7 \u0987\u09a8\u09cd\u099f\u09be\u09b0\u09a8\u09c7\u099f \u099a\u09be\u09b2\u09c1 \u0995\u09b0\u09c1\u09a8\u0964", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Reached when there is no entry, no JSON or no successful answer in it; the list is left
        // as it was.
        Toast.makeText(this, "\u09a6\u09df\u09be \u0995\u09b0\u09c7 \u0987\u09a8\u09cd\u099f\u09be\u09b0\u09a8\u09c7\u099f \u099a\u09be\u09b2\u09c1 \u0995\u09b0\u09c1\u09a8\u0964", Toast.LENGTH_SHORT).show();
    }

    private void showLoader(boolean show) {
        if (show) loaderView.setVisibility(View.VISIBLE);
        else loaderView.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_refresh) {
            // Without an id the refresh is still consumed and does nothing.
            if (orgId != -1) {
                fetchQuestions(orgId);
                Toast.makeText(this, "Reloading...", Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
