/*
 * Posts JSON to a fixed message-queue endpoint through one shared OkHttpClient, with each call
 * routed through Firebase Performance Monitoring.
 */
package wd.rapr.lib.network;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class ApiHelper {

    private static ApiHelper instance;

    private OkHttpClient okHttpClient;

    /**
     * Connect and read timeouts of 240 seconds each let a slow server hold a call for up to four
     * minutes per phase.
     */
    private ApiHelper() {
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(240, TimeUnit.SECONDS)
                .readTimeout(240, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Creates the helper on the first call and returns that same one afterwards, so callers share
     * one client.
     */
    public static ApiHelper instance() {
        if (instance == null) {
            instance = new ApiHelper();
        }
        return instance;
    }

    private final int MSG_SUCCESS = 1;
    private final int MSG_FAILURE = 2;

    public void callApi(String json) {

        MediaType MEDIA_TYPE = MediaType.parse("application/json");
        try {
            RequestBody body = RequestBody.create(MEDIA_TYPE, json);
            Request request = new Request.Builder()
                    .url("http://192.168.1.42:5002/messagequeue")
                    .post(body)
                    .build();
            // The call runs synchronously and blocks the calling thread. The response is closed at
            // once with its body unread, and any exception is only printed.
            FirebasePerfOkHttpClient.execute(okHttpClient.newCall(request)).close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
