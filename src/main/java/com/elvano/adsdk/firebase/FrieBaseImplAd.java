/*
 * Sends app events to Firebase Analytics and mirrors each logged event to a reporting HTTP call,
 * driven by a JSON configuration passed to init. A lazily created shared instance holds the parsed
 * configuration and the analytics handle. Without a successful init, track finds no configuration
 * and logs nothing. init also fetches and activates Firebase Remote Config. When that completes,
 * successfully or not, it logs the configured "will_pay" event only if the remote boolean of that
 * name is true. The lifecycle callbacks do nothing.
 */
package com.elvano.adsdk.firebase;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.elvano.adsdk.base.AdvertHttp;
import com.elvano.adsdk.base.AdvertLogInfo;
import com.elvano.adsdk.util.AdLog;
import com.elvano.adsdk.util.JsonUtil;
import com.elvano.bcore.module.ad.AdvertTemplate;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FrieBaseImplAd extends AdvertTemplate {
    /**
     * Shared instance, created on the first getInstance call.
     */
    private static FrieBaseImplAd frieBaseImplAd;
    private static String TAG = FrieBaseImplAd.class.getSimpleName();
    /**
     * Parsed configuration. It stays null if jsonInfo is empty or unparsable, and then every
     * JsonUtil lookup returns null.
     */
    private JSONObject jsonData;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Activity that scopes the Remote Config completion listener.
     */
    private Activity act;

    private FrieBaseImplAd() {
    }

    /**
     * Returns the same instance on every call once it has been created.
     */
    public static FrieBaseImplAd getInstance() {
        if (frieBaseImplAd == null) {
            frieBaseImplAd = new FrieBaseImplAd();
        }
        return frieBaseImplAd;
    }

    @Override
    public void init(final Activity activity, String jsonInfo) {
        this.act = activity;
        // With null or empty jsonInfo, init stops here, leaving both the analytics handle and the
        // remote fetch unset.
        if (!TextUtils.isEmpty(jsonInfo)) {
            try {
                jsonData = new JSONObject(jsonInfo);
                // The analytics handle is obtained only after the JSON parses. If parsing throws,
                // the handle stays unset but the remote fetch below still runs.
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
                AdLog.d(TAG, "FrieBaseImplAd init success");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                final FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
                // Because the listener is registered with an Activity, the Tasks API drops it when
                // that activity stops, so the will_pay check may never run.
                mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(act, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        // The Boolean result is true when newly fetched values were activated, and
                        // false when nothing changed.
                        if (task.isSuccessful()) {
                            boolean updated = task.getResult();
                            AdLog.d(TAG, "配置参数更新: " + updated);
                        } else {
                            AdLog.d(TAG, "远程配置获取失败");
                        }

                        // Runs on failure too, so getBoolean below then reads previously activated
                        // or default values.
                        String eventId = "will_pay";
                        String eventName = null;
                        // Looks under extr in remoteConfig, or in extend if remoteConfig is empty.
                        // If no entry exists, eventName stays null and nothing is logged.
                        JSONObject configData = JsonUtil.getConfigData(eventId, jsonData);
                        if (configData!=null){
                            eventName = configData.optString("event_name");
                        }else {
                            AdLog.d(TAG, "未配置 will_pay 事件id");
                        }
                        // The remote flag gates the event, and a non-empty configured name is also
                        // required before anything is sent.
                        if (mFirebaseRemoteConfig.getBoolean(eventId)) {
                            AdLog.d(TAG, "远程配置获取事件id成功, eventId = " + eventId);
                            AdLog.d(TAG, "远程配置事件名称 eventName = " + eventName);
                            if (!TextUtils.isEmpty(eventName)) {
                                Bundle params = new Bundle();
                                mFirebaseAnalytics.logEvent(eventName,params);
                                AdLog.d(TAG, "eventId = " + eventId + ", eventName = " + eventName);
                                AdvertLogInfo logInfo = AdvertLogInfo.getInstance();
                                // The event name is reported as both the name and the value,
                                // because this event carries no separate value.
                                Map<String, String> paramsMap = logInfo.toMapParams("FireBase", eventId, eventName,eventName);
                                AdvertHttp.getCallHttp(paramsMap);
                            }
                        } else {
                            AdLog.d(TAG, "远程配置获取事件id失败, eventId = " + eventId);
                        }
                    }
                });
                // Logged right after the listener is registered, not when the fetch completes.
                AdLog.d(TAG, "Firebase 远程配置 success");
            } catch (Exception e) {
                AdLog.d(TAG, "Firebase 远程配置异常");
                e.printStackTrace();
            }
        }
    }

    @Override
    public void track(String eventId, Map<String, String> eventInfo) {
        // Null when init did not parse a configuration or the id has no entry.
        JSONObject eventData = JsonUtil.getEventData(eventId, jsonData);

        if (eventData != null) {
            String eventName = eventData.optString("event_name");
            if (!TextUtils.isEmpty(eventName)) {

                // For example, eventInfo {event_value: "9.99"} gives "9.99". Otherwise the
                // configured event_value is used, which optString returns as an empty string when
                // it is absent.
                String eventValue = JsonUtil.getEventValue(eventData, eventInfo);
                if (eventValue == null) {
                    eventValue = eventName;
                }

                Bundle params = new Bundle();
                //自定义事件参数
                params.putString("event_value", eventValue);
                // The analytics handle is set whenever eventData is non-null, since both come from
                // the same successful parse in init.
                mFirebaseAnalytics.logEvent(eventName, params);
                AdLog.d(TAG, "eventId:"+eventId+" ; eventName :"+eventName+"; eventValue:"+eventValue);
                AdvertLogInfo logInfo = AdvertLogInfo.getInstance();
                Map<String, String> paramsMap = logInfo.toMapParams("FireBase",eventId,eventName,eventValue);
                AdvertHttp.getCallHttp(paramsMap);
            }
        }
    }

    /**
     * These lifecycle hooks are required by AdvertTemplate and do nothing here.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }
}
