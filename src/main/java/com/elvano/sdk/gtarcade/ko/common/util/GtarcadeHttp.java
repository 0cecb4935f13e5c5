/*
 * Extends the framework's HttpUtils so that every request path is prefixed with the static base
 * URL_V5 and the full address is logged; the no-argument constructor uses 20000 as the connection
 * timeout.
 */
package com.elvano.sdk.gtarcade.ko.common.util;

import android.os.Build;

import com.elvano.android.framework.HttpUtils;
import com.elvano.android.framework.http.HttpHandler;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.sdk.gtarcade.ko.constant.H;

public class GtarcadeHttp extends HttpUtils {

    public GtarcadeHttp() {
        super(20000);
    }

    public GtarcadeHttp(int connTimeout) {
        super(connTimeout);
    }

    @Override
    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String uri, RequestParams params,
            RequestCallBack<T> callBack) {
        // A null params becomes an empty RequestParams.
        if (params == null) {
            params = new RequestParams();
        }
        // Passes 60000 to configTimeout before every request, whatever value the constructor was
        // given.
        configTimeout(60000);
        // On API level 22 and below, the base is replaced by a fixed HTTPS address; because the
        // field is static, the new value stays for all later requests.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            H.URL_V5 = "https://sdk.game-portal.example/sdk/";
        }
        GtaLog.i(H.URL_V5 + uri);           //把要请求的接口打印上去
        return super.send(method, H.URL_V5 + uri, params, callBack);

    }
}
