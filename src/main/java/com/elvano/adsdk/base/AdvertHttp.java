/*
 * Sends ad event logs when the public logSwitch flag is on. getCallHttp turns a string map into a
 * form-encoded POST to AdvertUrls.SURL and queues it on one shared OkHttpClient, which is built
 * lazily on first use. The outcome is logged from OkHttp's callback thread. With the switch off,
 * calls return before any request or client is created.
 */
package com.elvano.adsdk.base;

import com.elvano.adsdk.util.AdLog;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 广告事件日志上报: 日志开关打开时, 把事件异步POST到 AdvertUrls.SURL
 */
public class AdvertHttp {
	private static final String TAG = "AdvertHttp";

	/** 日志上传开关 */
	public static boolean logSwitch = false;

	private static OkHttpClient client;

	/**
	 * Synchronized so that concurrent first calls build only one client. Both timeouts come from
	 * AdvertUrls.TIMEOUT, in seconds.
	 */
	private static synchronized OkHttpClient getClient() {
		if (client == null) {
			client = new OkHttpClient.Builder()
					.connectTimeout(AdvertUrls.TIMEOUT, TimeUnit.SECONDS)
					.readTimeout(AdvertUrls.TIMEOUT, TimeUnit.SECONDS)
					.build();
		}
		return client;
	}

	public static void getCallHttp(Map<String, String> params) {
		if (!logSwitch) {
			return;
		}
		FormBody.Builder body = new FormBody.Builder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			// Null values are sent as empty strings, so every key in the map still appears in the
			// form.
			body.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
		}
		Request request = new Request.Builder().url(AdvertUrls.SURL).post(body.build()).build();
		getClient().newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				AdLog.w(TAG, "日志上传失败: " + e);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// The response is closed after its body has been read, which releases the
				// connection.
				AdLog.d(TAG, "日志上传结果: " + response.code() + " " + response.body().string());
				response.close();
			}
		});
	}
}
