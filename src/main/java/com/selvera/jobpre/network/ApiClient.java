package com.selvera.jobpre.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.selvera.jobpre.utils.Constants;
import com.selvera.jobpre.utils.SessionManager;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client on Constants.BASE_URL, or on the "api.base.url" system property when
 * it is set. Callbacks run on the main thread.
 */
public class ApiClient {

    /** One connection pool and dispatcher for every call; clients with a token derive from it. */
    private static final OkHttpClient HTTP = new OkHttpClient();

    public static Retrofit getClient() {
        return getClient(null);
    }

    /**
     * With a context, the saved token goes out as a bearer Authorization header when there is one.
     */
    public static Retrofit getClient(Context context) {
        // Deriving from HTTP shares its pool and dispatcher, so every client built here counts
        // toward one dispatcher.
        OkHttpClient.Builder http = HTTP.newBuilder();
        // The token is read on each call. A client built before sign-in keeps sending no token.
        String token = context != null ? new SessionManager(context).getToken() : null;
        if (token != null) {
            // header() replaces any Authorization header already on the request.
            http.addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                    .header("Authorization", "Bearer " + token).build()));
        }
        // Posting callbacks to the main looper lets them touch views.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("api.base.url", Constants.BASE_URL))
                .client(http.build())
                .callbackExecutor(mainHandler::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
