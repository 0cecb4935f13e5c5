/*
 * Holds a shared in-memory string map and builds javascript: URLs for WebView.loadUrl that call a
 * page function with one argument.
 */
package com.elvano.h5sdklib.utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * H5的内存缓存和回调js方法的url
 */
public class JSCache {
    public static Map<String, String> cacheMap = new HashMap<String, String>();

    /**
     * 回调js方法，参数为字符串
     */
    public static String getCallBackUrl(String jsFunc, String value) {
        // jsFunc goes in verbatim; quote makes value a JSON string literal, e.g. onDone and ok
        // give javascript:onDone("ok").
        return "javascript:" + jsFunc + "(" + JSONObject.quote(value) + ")";
    }

    /**
     * 回调js方法，参数为数字
     */
    public static String getCallBackUrlWithInt(String jsFunc, int value) {
        return "javascript:" + jsFunc + "(" + value + ")";
    }
}
