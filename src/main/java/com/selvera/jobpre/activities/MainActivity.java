/*
 * Loads a list of organizations from a remote API and shows it in a one-column grid, using a
 * cached copy when the request fails. fetchOrganizations shows the loader and queues the call.
 * When the server reports success, it stores the list under "orgs_list" and binds a new adapter.
 * Any other outcome goes to loadFromCache, which reads that same key back as an array. The toolbar
 * refresh item runs the whole fetch again.
 */
package com.selvera.jobpre.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selvera.jobpre.R;
import com.selvera.jobpre.adapters.OrganizationAdapter;
import com.selvera.jobpre.models.Organization;
import com.selvera.jobpre.models.OrganizationResponse;
import com.selvera.jobpre.network.ApiClient;
import com.selvera.jobpre.network.ApiService;
import com.selvera.jobpre.utils.CacheManager;

import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private OrganizationAdapter adapter;
    private View loaderView;
    private ImageView loaderIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Setup Toolbar
        setupToolbar(findViewById(R.id.toolbar), "Selvera", true);
        recyclerView = findViewById(R.id.recyclerViewOrg);
        loaderView = findViewById(R.id.customLoader);
        loaderIcon = findViewById(R.id.loaderIcon);
        // A span count of 1 makes the grid lay out as a plain vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        // The fetch runs on every creation, including recreation after rotation, because no saved
        // state is read back.
        fetchOrganizations();
    }

    private void fetchOrganizations() {
        showLoader(true);

        ApiService api = ApiClient.getClient().create(ApiService.class);
        api.getOrganizations().enqueue(new Callback<OrganizationResponse>() {
            @Override
            public void onResponse(Call<OrganizationResponse> call, Response<OrganizationResponse> response) {
                // The loader is hidden first on both callbacks, so it never stays visible once the
                // request ends.
                showLoader(false);
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().isSuccess()) {
                        List<Organization> list = response.body().getOrganizations();
                        // The list is cached before it is bound so that a later failed fetch can
                        // show it; the key must match the one read in loadFromCache.
                        CacheManager.getInstance(MainActivity.this).saveCache("orgs_list", list);
                        adapter = new OrganizationAdapter(MainActivity.this, list);
                        recyclerView.setAdapter(adapter);
                    } else {
                        Toast.makeText(MainActivity.this, "Failed to load data", Toast.LENGTH_SHORT).show();
                        loadFromCache();
                    }
                } else {
                    // An HTTP error or an empty body falls back silently, unlike the
                    // server-reported failure branch above, which shows a toast first.
                    loadFromCache();
                }
            }
            @Override
            public void onFailure(Call<OrganizationResponse> call, Throwable t) {
                showLoader(false);
                loadFromCache();
            }
        });
    }

    private void loadFromCache() {
        // Errors while reading the cache are only printed, leaving the screen as it was.
        try {
            Organization[] cached = CacheManager.getInstance(this).getCache("orgs_list", Organization[].class);
            // With no cached data, the current adapter stays in place, so an earlier list remains
            // or the screen stays empty.
            if (cached != null && cached.length > 0) {
                List<Organization> list = Arrays.asList(cached);
                adapter = new OrganizationAdapter(MainActivity.this, list);
                recyclerView.setAdapter(adapter);
                Toast.makeText(this, "দয়া করে ইন্টারনেট চালু করুন।", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    private void showLoader(boolean show) {
        if (show) {
            loaderView.setVisibility(View.VISIBLE);
        } else {
            loaderView.setVisibility(View.GONE);
        }
    }

    // Menu Logic (Reload/Refresh)
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_refresh) {
            // Each refresh builds and sets a new adapter rather than updating the existing one.
            fetchOrganizations(); // পুনরায় লোড করার ফাংশন কল
            Toast.makeText(this, "Reloading...", Toast.LENGTH_SHORT).show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
