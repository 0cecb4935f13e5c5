/*
 * Adapts the framework's HttpUtils client for refund requests, with a default timeout of 20000
 * unless one is passed in, and logs each request in send before handing it to the superclass.
 */
package com.elvano.sdk.refund.common.util;

import com.elvano.android.framework.HttpUtils;
import com.elvano.android.framework.http.HttpHandler;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.sdk.refund.common.RefundLog;

public class RefundHttp extends HttpUtils {
	public RefundHttp() {
		super(20 * 1000);
	}

	public RefundHttp(int timeout) {
		super(timeout);
	}

	@Override
	public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url,
			RequestParams params, RequestCallBack<T> callBack) {
		// The URL and params are logged before the null check, so a null params is logged as
		// "null".
		RefundLog.d(url + params);
		// Substitutes empty params so the superclass never receives null.
		if (params == null) {
			params = new RequestParams();
		}
		// Sets the timeout to 60000 on every send, replacing the value given to the constructor.
		configTimeout(60 * 1000);

		return super.send(method, url, params, callBack);
	}

}
