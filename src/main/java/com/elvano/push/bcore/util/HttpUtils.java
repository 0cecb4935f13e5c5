/*
 * Reports push events to a collection server. sendBindHttp uploads the device push token, and
 * sendMsgReadHttp marks a message as read. Both build one JSON object from the request config plus
 * the user id and language held by YZUserManager. They sign it with getSign, wrap it in a
 * one-element JSON array and post it asynchronously through OkhttpHelper. The response is only
 * logged and never returned to the caller.
 */
package com.elvano.push.bcore.util;

import android.content.Context;

import com.elvano.push.bcore.callback.SimpleHttpCallback;
import com.elvano.push.bcore.config.YZRequestConfig;
import com.elvano.push.bcore.entity.HttpBaseResEntity;
import com.elvano.push.bcore.manager.YZUserManager;
import com.elvano.pushUtils.http.OkhttpHelper;
import com.elvano.pushUtils.utils.EncryptionUtils;
import com.elvano.pushUtils.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtils {
    //绑定信息
    public static void sendBindHttp(Context context, YZRequestConfig mConfig, String token, String strategy_id, int httpType) {
        // A single event is still sent as an array. If a put throws, the exception is only printed
        // and whatever the array holds is posted anyway.
        JSONArray jsonObjectArray = new JSONArray();
        JSONObject mBindJson = new JSONObject();
        try {
            mBindJson.put("token", token);
            mBindJson.put("app_id", mConfig.getAppid());
            // The user id is null until bindUser has set it. Passing null to org.json put removes
            // the key, so user_id is then left out.
            mBindJson.put("user_id", YZUserManager.getInstance().getUserId());
            mBindJson.put("game_id", mConfig.getGameid());
            mBindJson.put("tag", "collect_upush_data");
            mBindJson.put("event_name", "SetToken");
            // Language is optional. When registerPush never supplied one, the key is omitted and a
            // warning is logged.
            if (YZUserManager.getInstance().getLang() != null)
                mBindJson.put("lang", YZUserManager.getInstance().getLang());
            else
                LogUtils.w("lang is null");
            // The sign is recomputed for every request from the app id and app key in the config.
            mBindJson.put("sign", getSign(mConfig.getAppid(), mConfig.getAppkey()));
            mBindJson.put("strategy_id", strategy_id);
            jsonObjectArray.put(mBindJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // An httpType of 1 selects the first endpoint and any other value selects the second.
        // FcmManager and both services always pass 0.
        OkhttpHelper.getInstance().post(httpType == 1 ? "https://collect.push-cn.example" : "https://collect.push-intl.example", jsonObjectArray, new SimpleHttpCallback<HttpBaseResEntity>(context) {

            @Override
            public void onSuccess(HttpBaseResEntity httpBaseResEntity) {
                if (httpBaseResEntity != null) {
                    // Only status 1 counts as success. Any other status, or a null entity, is
                    // logged with no retry.
                    LogUtils.d("sendToken callback:" + (httpBaseResEntity.getStatus() == 1 ? "success:" + httpBaseResEntity.getMsg() : "failed:" + httpBaseResEntity.getMsg()));
                } else {
                    LogUtils.d("sendToken failed and entity is null");
                }
            }
        });
    }

    /**
     * 设置消息处理状态
     */
    public static void sendMsgReadHttp(Context context, String msgId, YZRequestConfig mConfig, String strategy_id, int httpType) {
        LogUtils.d("msgId:" + msgId);
        JSONArray jsonObjectArray = new JSONArray();
        JSONObject mBindJson = new JSONObject();
        try {
            mBindJson.put("app_id", mConfig.getAppid());
            mBindJson.put("msg_id", msgId);
            mBindJson.put("user_id", YZUserManager.getInstance().getUserId());
            mBindJson.put("strategy_id", strategy_id);
            mBindJson.put("tag", "collect_upush_data");
            mBindJson.put("event_name", "MessageRead");
            mBindJson.put("sign", getSign(mConfig.getAppid(), mConfig.getAppkey()));

            jsonObjectArray.put(mBindJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Endpoint selection is the same as in sendBindHttp: httpType 1 picks the first endpoint,
        // anything else the second.
        OkhttpHelper.getInstance().post(httpType == 1 ? "https://collect.push-cn.example" : "https://collect.push-intl.example", jsonObjectArray, new SimpleHttpCallback<HttpBaseResEntity>(context) {

            @Override
            public void onSuccess(HttpBaseResEntity httpBaseResEntity) {
                if (httpBaseResEntity != null) {
                    LogUtils.d("sendMsgReadHttp callback:" + (httpBaseResEntity.getStatus() == 1 ? "success:" + httpBaseResEntity.getMsg() : "failed:" + httpBaseResEntity.getMsg()));
                } else {
                    LogUtils.d("sendMsgReadHttp failed and entity is null");
                }
            }
        });

    }


    //  smd5=MD5($appid+$appkey);
    private static String getSign(String appid, String appkey) {
        // The two values are joined with no separator before hashing. For example, appid "a1" and
        // appkey "k9" hash the string "a1k9".
        return EncryptionUtils.getMD5(appid + appkey);
    }
}
