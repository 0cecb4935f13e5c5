/*
 * Uploads every image path in the JSON array under json's keys entry by running one RecordUpload
 * per key. Each upload gets the same callbacks with resId set to its key. A keys value that is not
 * a JSON array fails the whole call through failCallback. Also exposes the analytics device
 * cookie.
 */
package com.elvano.h5sdklib.utils;

import android.app.Activity;
import android.content.Context;

import com.elvano.analysis.internal.Tools;
import com.elvano.h5sdklib.view.H5SDKWebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 图片上传：keys为选图后回传给H5的图片路径集合，每张图片和录音一样上传
 */
public class BitmapUpload {

    /**
     * 设备的cookie，和统计SDK的一致
     */
    public static String getDeviceCookie(Context context) {
        return Tools.getDeviceCookie(context);
    }

    /**
     * @param json 上传参数（keys、resultCallBack、progressCallBack、failCallback）
     */
    public void startUpload(Map<String, String> json, Activity mContext, H5SDKWebView webView) {
        try {
            JSONArray keys = new JSONArray(json.get("keys"));
            for (int i = 0; i < keys.length(); i++) {
                // A fresh copy per key gives each upload its own resId and leaves the caller's map
                // unchanged.
                Map<String, String> map = new HashMap<String, String>(json);
                map.put("resId", keys.getString(i));
                new RecordUpload().startUpload(map, mContext, webView);
            }
        } catch (JSONException e) {
            H5SDKLog.d("BitmapUpload:startUpload|keys不是json数组:" + json.get("keys"));
            webView.loadUrl(JSCache.getCallBackUrl(json.get("failCallback"), "上传失败:keys"));
        }
    }
}
