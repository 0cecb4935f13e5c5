/*
 * Forwards the host app's lifecycle to an ad plugin, an AdvertTemplate subclass that
 * ClassUtils.getInstance creates by class name in attachBaseContext. attachBaseContext must come
 * first: it creates temp and extracts "sdk_list" from the advert JSON into mAdInfo. mAdInfo is
 * then handed to the plugin's attachBaseContext, appOnCreate and init. Each lifecycle method after
 * that does nothing when open is false or when the plugin could not be created. track is checked
 * only for a plugin and event_id, not for open.
 */
package com.elvano.bcore.module.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.OnModuleListener;
import com.elvano.bcore.utils.ClassUtils;
import com.elvano.bcore.utils.StringUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class AdvertHandler {
	private AdvertTemplate temp;
	/**
	 * Switched by open(boolean); attachBaseContext ignores it, while appOnCreate, init and the
	 * other lifecycle forwards return early when it is false.
	 */
	private boolean open = true;
	private String mAdInfo;

	private static class InstanceImpl {
		private static final AdvertHandler mInstance = new AdvertHandler();
	}

	public final static AdvertHandler getInstance() {
		return InstanceImpl.mInstance;
	}

	/**
	 * Returns true only when the plugin class could be instantiated. An empty or unparsable advert
	 * string leaves mAdInfo as it was, which is null on the first call, and the plugin still
	 * receives that value.
	 */
	public boolean attachBaseContext(Application app, Context context, String advert) {
		final String JAR_NAME = "com.elvano.adsdk.PluginImplAds";
		boolean result = false;

		if (!TextUtils.isEmpty(advert)) {
			JSONObject object = JsonUtils.parseObject(advert);
			if (object != null) {
				mAdInfo = object.getString("sdk_list");
			}
		}

		BCoreLog.v("advert info: " + mAdInfo);

		temp = ClassUtils.getInstance(JAR_NAME, AdvertTemplate.class);
		if (temp != null) {
			temp.attachBaseContext(app, context, mAdInfo);
			result = true;
		}

		return result;
	}

	public void appOnCreate(Context context) {
		if (!open) {
			BCoreLog.d("appOnCreate: ad module is close, finish");
			return;
		}
		BCoreLog.d("appOnCreate: ad module is open, start");
		if (temp != null) {
			temp.appOnCreate(context, mAdInfo);
		}
	}

	public void init(Activity activity, OnModuleListener listener) {
		if (!open) {
			BCoreLog.d("init: ad module is close, finish");
			return;
		}
		BCoreLog.d("init: ad module is open, start");
		if (temp != null) {
			temp.init(activity, mAdInfo);
		}
	}

	public void onStart() {
		if (!open) {
			BCoreLog.d("onStart: ad module is close, finish");
			return;
		}
		BCoreLog.d("onStart: ad module is open, start");
		if (temp != null) {
			temp.onStart();
		}
	}

	public void onStop() {
		if (!open) {
			BCoreLog.d("onStop: ad module is close, finish");
			return;
		}
		BCoreLog.d("onStop: ad module is open, start");
		if (temp != null) {
			temp.onStop();
		}
	}

	public void onResume() {
		if (!open) {
			BCoreLog.d("onResume: ad module is close, finish");
			return;
		}
		BCoreLog.d("onResume: ad module is open, start");
		if (temp != null) {
			temp.onResume();
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (!open) {
			BCoreLog.d("onActivityResult: ad module is close, finish");
			return;
		}
		BCoreLog.d("onActivityResult: ad module is open, start");
		if (temp != null) {
			temp.onActivityResult(requestCode, resultCode, intent);
		}
	}

	public void onPause() {
		if (!open) {
			BCoreLog.d("onPause: ad module is close, finish");
			return;
		}
		BCoreLog.d("onPause: ad module is open, start");
		if (temp != null) {
			temp.onPause();
		}
	}

	public void onNewIntent(Intent intent) {
		if (!open) {
			BCoreLog.d("onNewIntent: ad module is close, finish");
			return;
		}
		BCoreLog.d("onNewIntent: ad module is open, start");
		if (temp != null) {
			temp.onNewIntent(intent);
		}
	}

	/**
	 * Requires a non-null "event_id", which becomes the action name. Every entry, including
	 * event_id itself, is copied into a String map through StringUtil.toString before being passed
	 * to the plugin; without a plugin the event is only logged.
	 */
	public void track(Map<String, Object> params) {

		if (params == null || params.get("event_id") == null) {
			BCoreLog.d("event: params is null, finish");
			return;
		}
		String action = StringUtil.toString(params.get("event_id"));
		BCoreLog.d("action: event_id is " + action + ", start");

		if (temp != null) {
			Map<String, String> map = new HashMap<String, String>();

			Iterator<Entry<String, Object>> iterator = params.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry<String, Object> next = iterator.next();
				map.put(next.getKey(), StringUtil.toString(next.getValue()));
			}

			temp.track(action, map);
		}
	}

	public void open(boolean open) {
		this.open = open;
	}

}
