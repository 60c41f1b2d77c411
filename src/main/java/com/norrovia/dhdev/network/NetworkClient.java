package com.norrovia.dhdev.network;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One OkHttpClient and one Retrofit for the whole app. Retrofit sends every call through the
 * shared OkHttpClient, so cancelling on it also stops the Retrofit calls. Callbacks arrive on the
 * main thread.
 */
public class NetworkClient {

    /**
     * When this system property is set, its value replaces the API host as the base URL.
     */
    private static final String BASE_URL_PROPERTY = "dhdev.base.url";

    private static Retrofit retrofit;

    private static OkHttpClient okHttpClient;

    private NetworkClient() {
    }

    public static synchronized Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(getBaseUrl())
                    .client(getOkHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }

    public static synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder().build();
        }
        return okHttpClient;
    }

    /**
     * Relative paths such as the config call resolve against this, so it ends with "/".
     */
    private static String getBaseUrl() {
        return System.getProperty(BASE_URL_PROPERTY, NetworkUrl.BASE_URL + "/");
    }
}
