/*
 * Lazily created singleton around one OkHttpClient with 10-second connect and read timeouts. It
 * posts a JSON array and reports through a BaseHttpCallback. post builds the request, shows it to
 * the callback, then enqueues it. The OkHttp callback thread later calls at most one of
 * onRequestFailed or onSuccess.
 */
package com.elvano.pushUtils.http;

import com.elvano.pushUtils.callback.BaseHttpCallback;
import com.elvano.pushUtils.utils.LogUtils;
import com.google.gson.Gson;

import org.json.JSONArray;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 异步 JSON POST
 */
public class OkhttpHelper {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static OkhttpHelper instance;
    private OkHttpClient client;
    private Gson gson = new Gson();

    private OkhttpHelper() {
        client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
    }

    /**
     * synchronized so that two concurrent first calls cannot build two clients.
     */
    public static synchronized OkhttpHelper getInstance() {
        if (instance == null) {
            instance = new OkhttpHelper();
        }
        return instance;
    }

    public <T> void post(String url, JSONArray body, final BaseHttpCallback<T> callback) {
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(JSON, body.toString()))
                .build();
        callback.onBeforeRequest(request);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onRequestFailed(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The body can be read only once, so it is kept in text for both the log line
                    // and parsing.
                    String text = response.body() == null ? null : response.body().string();
                    LogUtils.d("response:" + response.code() + " " + text);
                    // Non-2xx status codes are reported as failures, e.g. a 500 becomes
                    // IOException("http code 500").
                    if (!response.isSuccessful()) {
                        callback.onRequestFailed(new IOException("http code " + response.code()));
                        return;
                    }
                    T result;
                    try {
                        // Unparsable JSON does not fail the call: onSuccess gets null, as it also
                        // does for a null or empty body, so callbacks must handle null.
                        result = gson.fromJson(text, callback.getType());
                    } catch (Exception e) {
                        result = null;
                    }
                    callback.onSuccess(result);
                } finally {
                    // Closing in finally releases the connection on every path, including the
                    // early return.
                    response.close();
                }
            }
        });
    }
}
