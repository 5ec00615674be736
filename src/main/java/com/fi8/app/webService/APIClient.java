/*
 * Creates a new Retrofit instance on each call, with the base URL from getBaseUrl and Gson for
 * JSON bodies; no client is shared between calls.
 */
package com.fi8.app.webService;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for the backend. Its address is the setting "fi8.baseUrl", by
 * default the backend stand-in on this machine (README).
 */
public class APIClient {

    public static String getBaseUrl() {
        // The system property lets tests point the app at another server. Retrofit rejects a base
        // URL that does not end with a slash.
        return System.getProperty("fi8.baseUrl", "http://localhost:8080/");
    }

    public static Retrofit getClient() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                // Callbacks touch views, so they run on the main thread.
                .callbackExecutor(mainHandler::post)
                .build();
    }
}
