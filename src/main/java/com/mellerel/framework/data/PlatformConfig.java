/*
 * Resolves a config value in two stages: the SDK config first, then ConfigHandler when the first
 * stage gives nothing useful. It is a process-wide singleton with no state of its own.
 */
package com.mellerel.framework.data;

import android.text.TextUtils;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.module.config.ConfigHandler;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {
	
	/**
	 * The holder class is loaded on the first getInstance call, so the single instance is created
	 * lazily and exactly once.
	 */
	private static class InstanceImpl {
		private static final PlatformConfig mInstance = new PlatformConfig();
	}

	public static PlatformConfig getInstance() {
		return InstanceImpl.mInstance;
	}
	
	private PlatformConfig() {
	}

	public String getData(String key, String defaultValue) {
		String value = SdkConfig.getInstance().getData(key, defaultValue);
		BCoreLog.d("getData: " + key + ", " + value);
		
		// A value equal to the default is treated as not found. For example, with default "1" and
		// SdkConfig returning "1", ConfigHandler is still asked. If it returns empty, "1" is
		// returned.
		if (TextUtils.isEmpty(value) || value.equals(defaultValue)) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("key", key);
			value = ConfigHandler.getInstance().getValue(params);
			
			BCoreLog.d("ConfigHandler: " + key + ", " + value);
			
			if (!TextUtils.isEmpty(value)) {
				return value;
			}
			return defaultValue;
		}
		
		return value;
	}

}
