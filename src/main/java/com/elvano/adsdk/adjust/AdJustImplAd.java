/*
 * Reports game events to Adjust. appOnCreate reads appToken, isTest and currency from the config's
 * extr object, starts Adjust and attaches the id as a session parameter. init keeps the Activity
 * and passes its launch Uri to Adjust. track looks each eventId up in the stored config and sends
 * the mapped event. jsonData and currency are set only in appOnCreate, so track depends on that
 * call having run first. A single instance is created lazily through getInstance.
 */
package com.elvano.adsdk.adjust;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.elvano.adsdk.base.AdvertHttp;
import com.elvano.adsdk.base.AdvertLogInfo;
import com.elvano.adsdk.util.AdLog;
import com.elvano.adsdk.util.JsonUtil;
import com.elvano.analysis.yzid.YZIDManager;
import com.elvano.bcore.module.ad.AdvertTemplate;

import java.math.BigDecimal;
import java.util.Map;

import org.json.JSONObject;

public class AdJustImplAd extends AdvertTemplate {

    private static  String TAG = AdJustImplAd.class.getSimpleName();

    /** 管理 AdJust */
    private static AdJustImplAd adJustImplAd = null;

    /**
     * Set only by init and reused by onNewIntent, so a later intent's Uri is reported with the
     * Activity from the most recent init.
     */
    private Activity mAct;//当前Activity
    private String currency;//货币单位
    private JSONObject jsonData;//广告配置文件对象


    private AdJustImplAd() {
    }

    public static AdJustImplAd getInstance() {
        if (adJustImplAd == null) {
            adJustImplAd = new AdJustImplAd();
        }
        return adJustImplAd;
    }

    @Override
    public void attachBaseContext(Application application, Context base, String mJsonResult) {
        super.attachBaseContext(application, base, mJsonResult);
    }

    @Override
    public void appOnCreate(Context mContext, String mJsonResult) {
        if (TextUtils.isEmpty(mJsonResult)) {
            AdLog.e(TAG, "AdJustImplAd appOnCreate Failure, adSdkInfo is null!");
            return;
        }

        String elvanoId = null;
        try {
            // Fetched before parsing, so a failure here only leaves the id null and Adjust still
            // starts.
            elvanoId = YZIDManager.getInstance().getYZID(mContext);
        } catch (Exception e) {
            AdLog.d(TAG, "AdJust 获取游族id失败");
        }

        try {
            // jsonData is stored before extr is read, so if extr is missing and the optString
            // calls below throw into the catch, track can still look events up even though Adjust
            // was not started.
            jsonData = new JSONObject(mJsonResult);
            //上报的参数
            JSONObject extJsonData = jsonData.optJSONObject("extr");
            //获取adjust需要的参数
            String appToken = extJsonData.optString("appToken");
            String isTest = extJsonData.optString("isTest");
            currency = extJsonData.optString("currency");
            //获取环境参数
            String environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
            // Only the exact string 1 selects sandbox; an empty string, 0 or any other value keeps
            // production.
            if (!TextUtils.isEmpty(isTest) && isTest.equals("1")) {
                environment = AdjustConfig.ENVIRONMENT_SANDBOX;
            }
            AdLog.d(TAG, "AdJust 目前使用模式: " + environment);
            AdjustConfig config = new AdjustConfig(mContext, appToken, environment);
            config.setLogLevel(LogLevel.VERBOSE);
            Adjust.onCreate(config);
            AdLog.d(TAG, "AdJust elvano_id = " + elvanoId);
            // A null id from a failed fetch, or an empty one, is sent as 0, so the yzid session
            // parameter is always added once this point is reached.
            if(TextUtils.isEmpty(elvanoId)){
                elvanoId = "0";
            }
            Adjust.addSessionCallbackParameter("yzid", elvanoId);

            AdLog.d(TAG, "AdJustImplAd appOnCreate init success");
        } catch (Exception e) {
            AdLog.e(TAG, "AdJustImplAd appOnCreate JSONException:" + e);
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onResume() {
        Adjust.onResume();
    }

    @Override
    public void onPause() {
        Adjust.onPause();
    }

    @Override
    public void onNewIntent(Intent intent) {
        Uri data = intent.getData();
        Adjust.appWillOpenUrl(data, mAct);
    }

    @Override
    public void init(Activity mActivity, String mJsonResult) {
        mAct = mActivity;
        if (TextUtils.isEmpty(mJsonResult)) {
            AdLog.e(TAG, "AdJustImplAd init Failure, adSdkInfo is null!");
        } else {
            // With a non-empty config, the Uri that launched the Activity is passed to Adjust;
            // mAct is stored even when the config is empty.
            Intent intent = mActivity.getIntent();
            Uri data = intent.getData();
            Adjust.appWillOpenUrl(data, mActivity);
        }
    }

    @Override
    public void track(String eventId, Map<String, String> varMaps) {
        // Looks up this eventId's entry in the stored config; when no entry comes back, or its
        // event_name is empty, nothing is sent to Adjust or to AdvertHttp.
        JSONObject jsonValue = JsonUtil.getEventData(eventId, jsonData);
        if (jsonValue != null) {
            String eventName = jsonValue.optString("event_name");
            String eventValue = JsonUtil.getEventValue(jsonValue, varMaps);
            if (!TextUtils.isEmpty(eventName)) {
                AdjustEvent adjustEvent = new AdjustEvent(eventName);

                // 上报支付
                if (!TextUtils.isEmpty(eventId) && eventId.equals("ad_pay")) {
                    if (!TextUtils.isEmpty(eventValue)) {
                        // 转成 bigdecimal 进行计算
                        try {
                            BigDecimal bigDecimal = new BigDecimal(eventValue);
                            double eventMoney = bigDecimal.doubleValue();

                            adjustEvent.setRevenue(eventMoney, currency);
                            AdLog.d(TAG, "当前货币单位: " + currency);
                        } catch (Exception e) {
                            e.printStackTrace();
                            AdLog.d(TAG, "金额转换错误: " + e.getMessage());
                        }
                    }
                }

                // Any non-empty value is also attached as a callback parameter, the payment amount
                // included.
                if (!TextUtils.isEmpty(eventValue)) {
                    adjustEvent.addCallbackParameter("event_value", eventValue);
                }

                Adjust.trackEvent(adjustEvent);
                AdLog.d(TAG, "eventId:" + eventId + "; eventName:" + eventName + "; eventValue;" + eventValue);
                // Each event sent to Adjust is also passed to AdvertHttp with the platform name,
                // the id, the mapped name and the value.
                AdvertHttp.getCallHttp(AdvertLogInfo.getInstance().toMapParams("AdJust", eventId, eventName, eventValue));
            }
        }
    }

    /**
     * Passes activity resume and pause on to Adjust in the same way as onResume and onPause; the
     * other callbacks do nothing.
     */
    private static final class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }
}
