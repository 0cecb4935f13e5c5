/*
 * Singleton front for a few platform calls: reads the current Activity from PlatformModule and
 * reads or writes per-channel payment-function flags in PlatformHandler.
 */
package com.mellerel.framework.platform;

import android.app.Activity;

import com.mellerel.bcore.platform.PlatformHandler;
import com.mellerel.bcore.platform.PlatformModule;
import com.elvano.android.framework.JsonUtils;

import org.json.JSONObject;

public class MelleRelPlatformManager {
	
	private static class InstanceImpl {
		private static final MelleRelPlatformManager mInstance = new MelleRelPlatformManager();
	}

	public static MelleRelPlatformManager getInstance() {
		return InstanceImpl.mInstance;
	}
	
	private MelleRelPlatformManager() {
	}
	
	public Activity getActivity() {
		return PlatformModule.getInstance().getActivity();
	}
	
	/**
	 * Maps the boolean flag to an int, for example true becomes 1 and false becomes 0.
	 */
	public int getKeyFromPayFuncList(String channel, String method) {
		return PlatformHandler.getInstance().getPayFunc(channel, method) ? 1 : 0;
	}
	
	public void setPayFuncList(String channel, JSONObject list) {
		// The JSONObject is serialized and re-parsed through JsonUtils. A null list passes null
		// on.
		PlatformHandler.getInstance().setPayFuncList(channel, JsonUtils.parseObject(list != null ? list.toString() : null));
	}

}
