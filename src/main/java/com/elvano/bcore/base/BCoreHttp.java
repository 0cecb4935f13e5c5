/*
 * Sends GET or POST requests through the framework's HttpUtils, either asynchronously to a
 * BCoreHttpListener or synchronously as a return value, and delivers a JSON string that is either
 * the server's object or a locally built error with "status" and "msg". The shorter send and
 * sendSync overloads all funnel into the String[] forms. Those forms call generateParams to build
 * headers, retry URLs from urls[1..] and query or body parameters, replacing any "sign_key" entry
 * with an MD5 "sign" from signParams. The retry count is set to urls.length - 1 before each
 * request. The async path keeps its handler in mHandler for cancelHttp, both async outcomes record
 * getRequestUrl() in BCoreUrls, and the static mTimeout is shared by all instances and read once
 * per constructor.
 */
package com.elvano.bcore.base;

import android.text.TextUtils;
import android.util.Log;

import com.elvano.android.framework.HttpUtils;
import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.HttpHandler;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.utils.EncryptUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class BCoreHttp {

    /**
     * 本地请求超时时长（毫秒） 最小值：5秒
     */
    public static int mTimeout = 5 * 1000;

    /**
     * 为了生成签名而设置的key，该参数不参与实际的请求
     */
    public static final String SIGN_KEY = "sign_key";

    /**
     * 签名
     */
    public static final String SIGN = "sign";

    /**
     * Built once in the constructor with the timeout; its retry count is reset before each request
     * to one less than the number of URLs given.
     */
    private HttpUtils mHttpUtils;

    /**
     * Holds the handler of the latest asynchronous send only; each send overwrites it, so
     * cancelHttp can reach just that last request.
     */
    private HttpHandler<JSONObject> mHandler;

    /**
     * 请求方式 GET POST
     */
    public enum BCoreHttpMethod {
        /**
         * Each constant wraps the matching framework method, which toHttpMethod returns and
         * toString prints.
         */
        GET(HttpRequest.HttpMethod.GET), POST(HttpRequest.HttpMethod.POST);

        private HttpRequest.HttpMethod method;

        BCoreHttpMethod(HttpRequest.HttpMethod method) {
            this.method = method;
        }

        public HttpRequest.HttpMethod toHttpMethod() {
            return this.method;
        }

        @Override
        public String toString() {
            return method.toString();
        }
    }

    /**
     * 结果回调
     */
    public interface BCoreHttpListener {
        void onResult(String json);
    }

    public BCoreHttp() {
        // Raises any timeout under five seconds to 5000 ms and writes it back to the shared static
        // field, so a stored 2000, for example, becomes 5000 for this and every later instance.
        if (mTimeout < 5 * 1000) {
            mTimeout = 5 * 1000;
        }
        // The int is passed by value, so changing mTimeout after construction does not affect this
        // instance's HttpUtils.
        mHttpUtils = new HttpUtils(mTimeout);
    }

    private RequestParams generateParams(BCoreHttpMethod method, String[] requestUrl, Map<String, String> headMap,
            Map<String, String> paramsMap) {
        RequestParams requestParams = new RequestParams();
        // urls[0] is sent as the main address by the callers, so only entries from index 1 onward
        // become retry URLs. For {a, b, c}, b and c are added in that order and the retry count is
        // set to 2.
        if (requestUrl != null && requestUrl.length > 1) {
            for (int i = 1, len = requestUrl.length; i < len; i++) {
                requestParams.addRetryUrl(requestUrl[i]);
            }
        }
        if (headMap != null && !headMap.isEmpty()) {
            for (Map.Entry<String, String> map : headMap.entrySet()) {
                requestParams.addHeader(map.getKey(), map.getValue());
            }
        }
        if (paramsMap != null && !paramsMap.isEmpty()) {
            // GET
            if (method.equals(BCoreHttpMethod.GET)) {
                for (Map.Entry<String, String> map : paramsMap.entrySet()) {
                    // The sign_key entry itself is never sent. Where the loop meets it, a "sign"
                    // parameter computed from the whole map is added instead, and a map without
                    // sign_key gets no sign.
                    if (!SIGN_KEY.equals(map.getKey())) {
                        requestParams.addQueryStringParameter(map.getKey(), map.getValue());
                    } else {
                        requestParams.addQueryStringParameter(SIGN, signParams(paramsMap));
                    }
                }
                // POST
            } else if (method.equals(BCoreHttpMethod.POST)) {
                // POST carries the same entries, with the same sign rule, in the body rather than
                // the query string.
                for (Map.Entry<String, String> map : paramsMap.entrySet()) {
                    if (!SIGN_KEY.equals(map.getKey())) {
                        requestParams.addBodyParameter(map.getKey(), map.getValue());
                    } else {
                        requestParams.addBodyParameter(SIGN, signParams(paramsMap));
                    }
                }
            }
        }
        return requestParams;
    }

    /**
     * 签名生成
     */
    private String signParams(Map<String, String> paramsMap) {
        // Sorts entries by key with String.compareTo, joins every pair except sign_key as
        // key=value with "&" between them, appends the sign_key value with no separator and
        // returns the MD5 of that text. For {b=2, a=1, sign_key=K} the input to MD5 is "a=1&b=2K".
        String signCharacter = "";
        List<Map.Entry<String, String>> mappingList = new ArrayList<Map.Entry<String, String>>(paramsMap.entrySet());

        Collections.sort(mappingList, new Comparator<Map.Entry<String, String>>() {
            public int compare(Map.Entry<String, String> mapping1, Map.Entry<String, String> mapping2) {
                return mapping1.getKey().toString().compareTo(mapping2.getKey());
            }
        });

        for (int i = 0; i < mappingList.size(); i++) {
            if (!SIGN_KEY.equals(mappingList.get(i).getKey())) {
                if (!TextUtils.isEmpty(signCharacter)) {
                    signCharacter += String.format("&%s=%s", mappingList.get(i).getKey(), mappingList.get(i).getValue());
                } else {
                    signCharacter += String.format("%s=%s", mappingList.get(i).getKey(), mappingList.get(i).getValue());
                }
            }
        }

        // When sign_key is the only entry, the joined text is empty, so the method returns ""
        // without hashing.
        if (!TextUtils.isEmpty(signCharacter)) {
            signCharacter += paramsMap.get(SIGN_KEY);
            signCharacter = EncryptUtils.MD5(signCharacter);
        }

        return signCharacter;
    }

    /**
     * 取消http请求
     */
    public void cancelHttp() {
        BCoreLog.d("request cancel");
        // Clearing the field afterwards makes a second call, or one made before any async send, do
        // nothing.
        if (mHandler != null) {
            mHandler.cancel();
            mHandler = null;
        }
    }

    /**
     * 异步请求，返回jsonObject转换成的string
     * 
     * @param method POST or GET
     */
    public void send(final BCoreHttpMethod method, final String url, Map<String, String> headMap,
            BCoreHttpListener listener) {
        send(method, url, null, headMap, listener);
    }

    /**
     * 异步请求，返回jsonObject转换成的string
     * 
     * @param method POST or GET
     */
    public void send(final BCoreHttpMethod method, final String url, Map<String, String> headMap,
            Map<String, String> paramsMap, BCoreHttpListener listener) {
        // Wraps the single URL in a one-element array, so the array form runs with no retry URLs
        // and a retry count of 0.
        String[] urls = new String[1];
        urls[0] = url;
        send(method, urls, headMap, paramsMap, listener);
    }

    /**
     * @param method POST or GET
     */
    public void send(final BCoreHttpMethod method, final String[] urls, Map<String, String> headMap,
            BCoreHttpListener listener) {
        send(method, urls, null, headMap, listener);
    }

    /**
     * @param method POST or GET
     */
    public void send(final BCoreHttpMethod method, final String[] urls, Map<String, String> headMap,
            Map<String, String> paramsMap, final BCoreHttpListener callBack) {
        // arguments
        BCoreLog.d("request start");
        final RequestParams requestParams = generateParams(method, urls, headMap, paramsMap);

        // The first URL is the request target; with an empty array or a null first entry, the
        // target is null.
        String requesUrl = urls != null && urls.length > 0 && urls[0] != null ? urls[0] : null;
        BCoreLog.v(requesUrl + requestParams);

        // request
        mHttpUtils.configRetryTimes(urls.length - 1);
        // Maps the enum to the framework method directly; the result equals method.toHttpMethod().
        final HttpRequest.HttpMethod httpMethod = method == BCoreHttpMethod.GET ? HttpRequest.HttpMethod.GET
                : HttpRequest.HttpMethod.POST;
        // A final copy, so the anonymous callback can put the first URL into its error message.
        final String url = requesUrl;

        mHandler = mHttpUtils.send(httpMethod, requesUrl, requestParams, new RequestCallBack<JSONObject>() {
            @Override
            public void onCancelled() {
                super.onCancelled();
            }

            @Override
            public void onSuccess(JSONObject response) {
                BCoreLog.d("request success");
                BCoreLog.v(getRequestUrl());
                // Both success and failure record getRequestUrl() in BCoreUrls as the last URL.
                BCoreUrls.getInstance().setLastUrl(getRequestUrl());
                // A null body is turned into {"status": -3, "msg": ...}, so the listener still
                // gets a JSON string.
                if (response == null) {
                    BCoreLog.d("response error");
                    JSONObject responseError = new JSONObject();
                    responseError.put("status", -3);
                    responseError.put("msg", "send success, but response is empty");
                    response = responseError;
                }

                if (callBack != null) {
                    BCoreLog.d("request callback");
                    BCoreLog.v(callBack + "");
                    BCoreLog.v(response.toJSONString());
                    callBack.onResult(response.toJSONString());
                }
                BCoreLog.d("request end");
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                BCoreLog.w(error.getExceptionCode() + "");
                BCoreLog.w("request error");
                BCoreLog.w(getRequestUrl());
                BCoreLog.w(msg);
                BCoreLog.v(Log.getStackTraceString(error));
                BCoreUrls.getInstance().setLastUrl(getRequestUrl());
                JSONObject responseError = new JSONObject();
                // Status 429 is used when the exception code is 429 or the message contains "Too
                // Many Requests"; any other failure gets -2, so a 500 error yields {"status": -2,
                // ...}.
                if (error.getExceptionCode() == 429 || msg.contains("Too Many Requests")) {
                    responseError.put("status", 429);
                } else {
                    responseError.put("status", -2);
                }
                // The message joins the framework message, the first URL and the request
                // parameters' string form.
                responseError.put("msg", msg + ", " + url + requestParams);

                if (callBack != null) {
                    BCoreLog.d("request callback");
                    BCoreLog.v(responseError.toString());
                    callBack.onResult(responseError.toJSONString());
                }
                BCoreLog.d("request end");
            }
        });
    }

    /**
     * 同步请求，返回jsonObject转换成的string
     * 
     * @param url urls[0]
     */
    public String sendSync(final BCoreHttpMethod method, final String url, Map<String, String> headMap) {
        return sendSync(method, url, null, headMap);
    }

    /**
     * 同步请求，返回jsonObject转换成的string
     */
    public String sendSync(final BCoreHttpMethod method, final String url, Map<String, String> headMap,
            Map<String, String> paramsMap) {
        String[] urls = new String[1];
        urls[0] = url;
        return sendSync(method, urls, headMap, paramsMap);
    }

    /**
     * 同步请求，返回jsonObject转换成的string
     */
    public String sendSync(final BCoreHttpMethod method, final String[] urls, Map<String, String> headMap) {
        return sendSync(method, urls, null, headMap);
    }

    /**
     * 同步请求，返回jsonObject转换成的string
     */
    public String sendSync(final BCoreHttpMethod method, final String[] urls, Map<String, String> headMap,
            Map<String, String> paramsMap) {
        // arguments
        BCoreLog.d("request start");
        final RequestParams requestParams = generateParams(method, urls, headMap, paramsMap);

        String requestUrl = urls != null && urls.length > 0 && urls[0] != null ? urls[0] : null;
        BCoreLog.v(requestUrl + requestParams);

        // synchronized request
        mHttpUtils.configRetryTimes(urls.length - 1);
        JSONObject jsonObj = null;
        // Only HttpException is caught. It is logged and leaves jsonObj null, so a sync failure
        // reports status -3 like an empty body, never the -2 or 429 of the async path.
        try {
            jsonObj = mHttpUtils.sendSync(method.toHttpMethod(), requestUrl, requestParams, JSONObject.class);
        } catch (HttpException error) {
            BCoreLog.d("request error");
            BCoreLog.v(Log.getStackTraceString(error));
        }

        // 请求失败
        if (jsonObj == null) {
            BCoreLog.d("response error");
            JSONObject responseError = new JSONObject();
            responseError.put("status", -3);
            responseError.put("msg", "sendSync response is empty");
            jsonObj = responseError;
        }

        BCoreLog.d("request callback");
        BCoreLog.v(jsonObj.toString());

        BCoreLog.d("request end");
        // Returns the same toJSONString form that the async path hands to its listener.
        return jsonObj.toJSONString();
    }

}
