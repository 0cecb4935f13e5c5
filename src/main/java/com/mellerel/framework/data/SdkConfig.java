/*
 * Process-wide store of per-SDK settings, keyed by class name and filled by addSdk from JSON
 * items. Each item is flattened into one string map made of its plain top-level values plus every
 * entry of its nested extr object. Readers either fetch one SDK's map by name or search all SDKs,
 * in the order they were added, for the first one that holds a key.
 */
package com.mellerel.framework.data;

import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.base.BCoreLog;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * platform模块 sdk_list 中各SDK的配置, 按类名(jar_name)保存: sdk_id 等字段, 以及 extr 中的商品id到渠道商品id的对应
 */
public class SdkConfig {

	/**
	 * Holder class, so the single instance is created on the first getInstance call, lazily and
	 * thread-safely under class initialization rules.
	 */
	private static class InstanceImpl {
		private static final SdkConfig mInstance = new SdkConfig();
	}

	public static SdkConfig getInstance() {
		return InstanceImpl.mInstance;
	}

	/**
	 * LinkedHashMap keeps the order in which SDKs were added, and that order decides which SDK
	 * wins in getData.
	 */
	private final Map<String, Map<String, String>> mSdks = new LinkedHashMap<String, Map<String, String>>();

	private SdkConfig() {
	}

	public void addSdk(String className, JSONObject item) {
		Map<String, String> map = new HashMap<String, String>();
		for (Map.Entry<String, Object> entry : item.entrySet()) {
			// Nested objects such as extr are skipped here, and null values are dropped rather
			// than stored.
			if (entry.getValue() != null && !(entry.getValue() instanceof JSONObject)) {
				map.put(entry.getKey(), entry.getValue().toString());
			}
		}
		JSONObject extr = item.getJSONObject("extr");
		if (extr != null) {
			for (Map.Entry<String, Object> entry : extr.entrySet()) {
				// extr entries are written after the top-level ones, so a key present in both ends
				// up with the extr value. Here String.valueOf turns a null into the text "null".
				map.put(entry.getKey(), String.valueOf(entry.getValue()));
			}
		}
		BCoreLog.v("sdk config " + className + ": " + map);
		// Adding the same class name again replaces its map but keeps its original place in the
		// order.
		mSdks.put(className, map);
	}

	/**
	 * 各SDK配置中第一个有该 key 的值
	 */
	public String getData(String key, String defaultValue) {
		// Example: if SDK A holding {k:1} was added before B holding {k:2}, getData("k", d)
		// returns "1". It returns d only when no SDK has k.
		for (Map<String, String> map : mSdks.values()) {
			if (map.containsKey(key)) {
				return map.get(key);
			}
		}
		return defaultValue;
	}

	public String getSdkIdByName(String className) {
		Map<String, String> map = mSdks.get(className);
		return map == null ? null : map.get("sdk_id");
	}

	/**
	 * 未配置的类名返回 null
	 */
	public Map<String, String> getMapByName(String className) {
		return mSdks.get(className);
	}
}
