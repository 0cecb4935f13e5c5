/*
 * Forwards game events to the AppsFlyer SDK through one shared instance. appOnCreate parses the ad
 * config into jsonData, then configures and starts AppsFlyer and attaches the id from YZIDManager
 * as extra data. init stores the Activity and passes it to AppsFlyer for deep link data. track
 * looks up each game event in jsonData, sends the mapped AppsFlyer event through the stored
 * Activity, and reports the same event through AdvertLogInfo and AdvertHttp. track depends on
 * jsonData, which only appOnCreate fills, and on the Activity, which only init sets.
 */
package com.elvano.adsdk.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.appsflyer.AFLogger;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.elvano.adsdk.base.AdvertHttp;
import com.elvano.adsdk.base.AdvertLogInfo;
import com.elvano.adsdk.util.AdLog;
import com.elvano.adsdk.util.JsonUtil;
import com.elvano.analysis.yzid.YZIDManager;
import com.elvano.bcore.module.ad.AdvertTemplate;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class AppsflyerImplAd extends AdvertTemplate {
	private static String TAG = AppsflyerImplAd.class.getSimpleName();
	private static AppsflyerImplAd appsflyerImplAd;
	/**
	 * Set by init and passed as the context to every trackEvent call in track.
	 */
	private Activity act;
    /**
     * Parsed ad config holding the event mappings; it stays null until appOnCreate parses a
     * non-empty config.
     */
    private JSONObject jsonData;
	
	private AppsflyerImplAd() {
		
	}
	
	/**
	 * Creates the instance on the first call and returns the same object afterwards, so state set
	 * by appOnCreate and init is visible to track.
	 */
	public static AppsflyerImplAd getInstance() {
        if (appsflyerImplAd == null) {
            appsflyerImplAd = new AppsflyerImplAd();
        }
        return appsflyerImplAd;
    }

	@Override
	public void appOnCreate(Context context, String adConfig) {
		super.appOnCreate(context, adConfig);
		// An empty config returns before any AppsFlyer setup and leaves jsonData null.
		if (TextUtils.isEmpty(adConfig)) {
            AdLog.e(TAG, "AppsflyerImplAd appOnCreate Failure, adSdkInfo is null!");
            return;
        }
		String elvanoId = null;
		// A failure to read the id is only logged; elvanoId stays null and is replaced further
		// down.
		try {
			elvanoId = YZIDManager.getInstance().getYZID(context);
		}catch (Exception e){
			AdLog.d(TAG, "Appsflyer 获取游族id失败");
		}
		try {
			// The callbacks only write to the log; conversion data is neither stored nor passed
			// on.
			AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {

				@Override
				public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
					AdLog.d(TAG,"conversionDataListener: onInstallConversionDataLoaded");
				}

				@Override
				public void onInstallConversionFailure(String errorMessage) {
					AdLog.d(TAG,"conversionDataListener: onInstallConversionFailure|" + errorMessage);
				}

				@Override
				public void onAppOpenAttribution(Map<String, String> conversionData) {
					AdLog.d(TAG,"conversionDataListener: onAppOpenAttribution");
					for (String attrName : conversionData.keySet())
					{
						AdLog.d("AppsFlyer_4.8.15", "onAppOpen_attribute: " + attrName + " = " + conversionData.get(attrName));
					}
				}

				@Override
				public void onAttributionFailure(String errorMessage) {
					AdLog.d(TAG,"conversionDataListener: onAttributionFailure|" +errorMessage);
				}
			};
			jsonData = new JSONObject(adConfig);
			// If the config has no "extr" object, the next line throws a NullPointerException,
			// which the outer catch logs, so AppsFlyer is never started even though jsonData is
			// already set.
			JSONObject extr = jsonData.optJSONObject("extr");
			String devkey = extr.optString("devkey");

			AppsFlyerLib.getInstance().setLogLevel(AFLogger.LogLevel.VERBOSE);
			AppsFlyerLib.getInstance().setDebugLog(true);

			// 不允许从IMEI、Android ID追踪用户
			AppsFlyerLib.getInstance().setCollectIMEI(false);
			AppsFlyerLib.getInstance().setCollectAndroidID(false);

			String senderId = extr.optString("senderId");
			// Uninstall tracking is enabled only when the config supplies a non-empty senderId.
			if(!TextUtils.isEmpty(senderId)){
				AppsFlyerLib.getInstance().enableUninstallTracking(senderId);
			}

			AppsFlyerLib.getInstance().init(devkey, conversionDataListener, context.getApplicationContext());
			// startTracking casts the application context to Application, which is what an app's
			// application context is.
			AppsFlyerLib.getInstance().startTracking((Application) context.getApplicationContext());
			AdLog.d(TAG,"elvano_id = " +elvanoId);
			HashMap<String, Object> CustomDataMap = new HashMap<String, Object>();
			if(TextUtils.isEmpty(elvanoId)){
				elvanoId = "0"; //拿不到id时传0
			}
			// The id goes into AppsFlyer's additional data under the key "yzid" after tracking has
			// started.
			CustomDataMap.put("yzid",elvanoId);
			AppsFlyerLib.getInstance().setAdditionalData(CustomDataMap);
			AdLog.d(TAG,"AppsflyerImplAd appOnCreate init success");
		}catch (Exception e){
			AdLog.w(TAG , "AppsflyerImplAd JSONException:" + e);
		}
    }

	@Override
	public void init(Activity act, String adConfig) {
		this.act = act;
		if (TextUtils.isEmpty(adConfig)) {
			AdLog.e(TAG, "AppsflyerImplAd init Failure, adSdkInfo is null!");
			return;
		}


		AppsFlyerLib.getInstance().sendDeepLinkData(act);

	}

	@Override
	public void track(String eventId, Map<String, String> eventInfo) {
		// An eventId with no mapping yields null, and then nothing is sent or reported.
		JSONObject json = JsonUtil.getEventData(eventId, jsonData);
		if (json != null) {
			Map<String, Object> event = new HashMap<String, Object>();
			String eventName = json.optString("event_name");
			String eventValue = JsonUtil.getEventValue(json, eventInfo);
			// Fields from afValue are merged into event first, so an "event_value" key among them
			// is overwritten by the mapped eventValue below.
			String afValue = JsonUtil.getAfEventValue(eventInfo);
			if (!TextUtils.isEmpty(afValue)) {
				afEventValue(event, afValue);
            }

			if (!TextUtils.isEmpty(eventValue)) {
				event.put("event_value", eventValue);
			}

			//af_purchase是AF定义的付费事件,事件名按"_"拆分后第三段为币种
			if(!TextUtils.isEmpty(eventId) && eventId.equals("ad_pay") && !TextUtils.isEmpty(eventName) && eventName.contains("af_purchase") && !TextUtils.isEmpty(eventValue)){
				// For example, the name "af_purchase_USD" splits into "af", "purchase" and "USD",
				// giving currency USD and revenue eventValue, and the reported eventName becomes
				// plain "af_purchase".
				String [] allId = eventName.split("\\_");
				if(allId.length >= 3){  //按af_purchase付费事件定义
					event.put("af_revenue", eventValue);
					event.put("af_currency", allId[2]);
					AppsFlyerLib.getInstance().trackEvent(act, "af_purchase", event);
					eventName = "af_purchase";
				}else {  //按AF自定义事件定义
					AppsFlyerLib.getInstance().trackEvent(act, eventName, event);
				}
			}else if(!TextUtils.isEmpty(eventName)){
				AppsFlyerLib.getInstance().trackEvent(act, eventName, event);
			}

			AdLog.d(TAG, "eventId:" + eventId + "; eventName:" + eventName + "; eventValue:"+eventValue);
			String platformId = "Appsflyer";
			// The report is made whenever a mapping exists, even if nothing was sent to AppsFlyer.
			Map<String,String> params = AdvertLogInfo.getInstance().toMapParams(platformId, eventId, eventName, eventValue);
			AdvertHttp.getCallHttp(params);
		}
		
	}

	/**
	 * Parses afValue as a JSON object and copies each key whose value, read as a string, is
	 * non-empty into event. If the parse fails, the error is logged and event keeps whatever was
	 * copied before it.
	 */
	private void afEventValue(Map<String, Object> event, String afValue){
		AdLog.d(TAG, "透传多个字段,游戏传递的eventValue: " + afValue);
		try{
			JSONObject json = new JSONObject(afValue);
			Iterator<String> ks = json.keys();
			while (ks.hasNext()) {
				String key = ks.next();
				String value = json.getString(key);

				AdLog.d(TAG, "key: " + key + " ,value: " + value);
				if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)){
					event.put(key, value);
				}
			}
		}catch (Exception e){
			AdLog.d(TAG, "游戏透传多个字段,eventValue解析失败,eventValue是否是json格式");
		}
	}


	/**
	 * The lifecycle hooks do nothing for this platform.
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
