/*
 * Forwards mapped game events to Facebook App Events through one shared instance. init stores the
 * Activity, parses the ad config into jsonData and initialises FacebookSdk. track maps each event
 * through jsonData, logs it with an AppEventsLogger for the stored Activity, flushes, and reports
 * it through AdvertLogInfo and AdvertHttp. onResume and onPause mark the app as active or inactive
 * on that Activity, so they rely on init having stored it.
 */
package com.elvano.adsdk.facebook;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.elvano.adsdk.base.AdvertHttp;
import com.elvano.adsdk.base.AdvertLogInfo;
import com.elvano.adsdk.util.AdLog;
import com.elvano.adsdk.util.JsonUtil;
import com.elvano.bcore.module.ad.AdvertTemplate;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookImplAd extends AdvertTemplate {
	private static String TAG = FacebookImplAd.class.getSimpleName();
	private static FacebookImplAd facebookImplAd;
	private Activity act;
	private JSONObject jsonData;
	
	private FacebookImplAd() {
		
	}
	
	public static FacebookImplAd getInstance() {
        if (facebookImplAd == null) {
        	facebookImplAd = new FacebookImplAd();
        }
        return facebookImplAd;
    }

	@Override
	public void init(Activity act, String adConfig) {
		this.act = act;
		
		if (TextUtils.isEmpty(adConfig)) {
			return;
		}
		
		try {
			// Parsing runs before sdkInitialize, so invalid JSON leaves jsonData unset and the SDK
			// uninitialised.
			jsonData = new JSONObject(adConfig);
			FacebookSdk.sdkInitialize(act.getApplicationContext());
			AdLog.d(TAG, "FacebookSdk init success");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void track(String eventId, Map<String, String> eventInfo) {
		// An event with no mapping, or one mapped to an empty event_name, returns without being
		// sent or reported.
		JSONObject json = JsonUtil.getEventData(eventId, jsonData);
		if (json != null) {
			AppEventsLogger logger = AppEventsLogger.newLogger(act);
			String eventName = json.optString("event_name");
			String eventValue = JsonUtil.getEventValue(json, eventInfo);
			
			if (TextUtils.isEmpty(eventName)) {
				return;
			}
			
			// A non-empty eventValue travels as the string parameter "event_value"; otherwise the
			// bare event name is logged.
			if (!TextUtils.isEmpty(eventValue)) {
				Bundle b = new Bundle();
				b.putString("event_value", eventValue);
				logger.logEvent(eventName, b);
			} else {
				logger.logEvent(eventName);
			}
			
			// Flushing after each event sends queued events at once instead of waiting for the
			// SDK's own batching.
			logger.flush();
			AdLog.d(TAG, "eventId:" + eventId + "; eventName:" + eventName + "; eventValue;"+eventValue);
			String platformId = "Facebook";
			Map<String,String> params = AdvertLogInfo.getInstance().toMapParams(platformId, eventId, eventName, eventValue);
			AdvertHttp.getCallHttp(params);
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
		AppEventsLogger.activateApp(act);
    }

	@Override
	public void onPause() {
		AppEventsLogger.deactivateApp(act);
    }
}
