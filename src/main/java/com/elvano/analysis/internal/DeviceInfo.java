/*
 * Builds JSON snapshots of device and network state for reports. baseJson gathers identifiers and
 * device properties, mostly from Tools. toJson returns these fields, and toJson2 adds screen size,
 * emulator and device-user fields; both return "" for a null context or any failure.
 * getNetWorkConfig starts three independent collections, each of which stores its result into a
 * field and bumps a shared counter; the callback fires when the counter reaches NET_ITEM_COUNT.
 * toJsonNetData only reads those fields, so it shows complete values only after that callback.
 */
package com.elvano.analysis.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.elvano.analysis.AnalysisLog;
import com.elvano.analysis.AnalysisSDK;
import com.elvano.analysis.callback.OnIpAndLocalDnsCallback;
import com.elvano.analysis.callback.OnNetConfigCallback;
import com.elvano.analysis.yzid.YZIDManager;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.json.JSONObject;

/**
 * 设备信息与网络信息
 */
public class DeviceInfo {
	private static final String TAG = "DeviceInfo";
	/** 网络配置采集项: ping/traceroute/dns, 外网ip, 信号强度 */
	private static final int NET_ITEM_COUNT = 3;

	/**
	 * These fields are written from collection threads and read by toJsonNetData. They all start
	 * empty, so calling toJsonNetData before any collection yields empty strings.
	 */
	private String host = "";
	private String ping = "";
	private String routings = "";
	private String dns = "";
	private String wanIp = "";
	private String netDbm = "";

	private DeviceInfo() {
	}

	public static DeviceInfo getInstance() {
		return InstanceImpl.mInstance;
	}

	private static class InstanceImpl {
		private static final DeviceInfo mInstance = new DeviceInfo();
	}

	/**
	 * 网络信号强度回调
	 */
	public interface DbmCallback {
		void onNetDbm(String dbm);
	}

	/**
	 * Any exception from a Tools call or a put propagates, so both public callers fall back to "".
	 * Boolean properties are encoded as the strings "1" and "0".
	 */
	private JSONObject baseJson(Context context) throws Exception {
		JSONObject json = new JSONObject();
		json.put("device_id", ToolsShaoSan.getDeviceId(context));
		json.put("new_device_id", Tools.getNewDeviceId(context));
		json.put("yzid", YZIDManager.getInstance().getYZID(context));
		json.put("yz_ad_id", Tools.getYZADId(context, AnalysisSDK.getInstance().isForeign));
		json.put("device_cookie", Tools.getDeviceCookie(context));
		json.put("cps_id", Tools.getYZCpsId(context));
		json.put("brand", Tools.getBrand());
		json.put("factory", Tools.getFactory());
		json.put("os", Tools.getAndroidVerion());
		json.put("is_root", Tools.isRootSystem() ? "1" : "0");
		json.put("network", Tools.getNetworkType(context));
		json.put("operator", Tools.getNetOperator(context));
		json.put("resolution", Tools.getResolution(context));
		json.put("language", Tools.getLanguage());
		json.put("package_name", Tools.getPackageName(context));
		json.put("version", Tools.getVersionName(context));
		json.put("mem_total", Tools.getMemTotalSize(context));
		json.put("mem_available", Tools.getMemAvailableSize(context));
		json.put("rom_total", Tools.getRomTotalSize(context));
		json.put("rom_available", Tools.getRomAvailableSize(context));
		json.put("battery", Tools.getBattery());
		json.put("is_vpn", Tools.isVpnUsed() ? "1" : "0");
		json.put("ip", Tools.getIpAddress());
		json.put("sdk_version", AnalysisSDK.getInstance().getVersion());
		return json;
	}

	/**
	 * 设备信息(json字符串), 失败时返回 ""
	 */
	public String toJson(Context context) {
		if (context == null) {
			AnalysisLog.w(TAG, "toJson context is null");
			return "";
		}
		try {
			return baseJson(context).toString();
		} catch (Exception e) {
			AnalysisLog.w(TAG, "toJson error: " + Log.getStackTraceString(e));
			return "";
		}
	}

	/**
	 * 安装时上报的设备信息: 设备信息加屏幕尺寸, 模拟器, 用户
	 */
	public String toJson2(Context context) {
		if (context == null) {
			AnalysisLog.w(TAG, "toJson2 context is null");
			return "";
		}
		try {
			JSONObject json = baseJson(context);
			json.put("screen_size", Tools.getScreenSize(context));
			json.put("is_simulator", Tools.isSimulator(context) ? "1" : "0");
			json.put("device_user", Tools.getDeviceUser(context));
			return json.toString();
		} catch (Exception e) {
			AnalysisLog.w(TAG, "toJson2 error: " + Log.getStackTraceString(e));
			return "";
		}
	}

	/**
	 * 网络信息(json字符串): 最近一次 getNetWorkConfig 采集的结果
	 */
	public String toJsonNetData(Context context) {
		JSONObject json = new JSONObject();
		try {
			json.put("host", host);
			// network becomes "" for a null context. If a put fails, the fields added before it
			// are still returned.
			json.put("network", context == null ? "" : Tools.getNetworkType(context));
			json.put("net_dbm", netDbm);
			json.put("wan_ip", wanIp);
			json.put("local_ip", Tools.getIpDetail());
			json.put("dns", dns);
			json.put("ping", ping);
			json.put("traceroute", routings);
		} catch (Exception e) {
			AnalysisLog.w(TAG, "toJsonNetData error: " + Log.getStackTraceString(e));
		}
		return json.toString();
	}

	/**
	 * 采集网络信息(ping, traceroute, dns, 外网ip, 信号强度), 全部完成后回调
	 */
	public void getNetWorkConfig(final Context context, final String host, final OnNetConfigCallback callback) {
		// The host is stored first, so toJsonNetData reports it even before results arrive. A null
		// host becomes "".
		this.host = host == null ? "" : host;
		// Each call gets a fresh counter, so overlapping calls count their own items, but they
		// write to the same result fields.
		final NetWorkPropertyChange change = new NetWorkPropertyChange();
		change.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				// Compares the event's new value with NET_ITEM_COUNT (3), which is the number of
				// addCount calls made below. The callback runs on whichever thread made the
				// matching addCount.
				if ((Integer) evt.getNewValue() == NET_ITEM_COUNT) {
					AnalysisLog.d(TAG, "getNetWorkConfig complete");
					if (callback != null) {
						callback.onResult();
					}
				}
			}
		});
		// Called before any of the three tasks starts and can call addCount.
		change.init();

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The three probes run in sequence, so an exception in one skips the rest and
					// leaves their fields at the previous values.
					ping = Tools.getPingInfo(4, host);
					routings = Tools.getRoutings(host);
					dns = Tools.getDns(context);
				} catch (Exception e) {
					AnalysisLog.w(TAG, "getNetWorkConfig error: " + Log.getStackTraceString(e));
				} finally {
					// Counting in finally means this item is counted even when a probe throws.
					// Synchronizing on change serializes the increments coming from different
					// threads.
					synchronized (change) {
						change.addCount();
					}
				}
			}
		}).start();

		Tools.getIPAndLocalDNS(new OnIpAndLocalDnsCallback() {
			@Override
			public void onResult(String result) {
				// A null result becomes "", so the JSON always holds a string.
				wanIp = result == null ? "" : result.trim();
				synchronized (change) {
					change.addCount();
				}
			}
		});

		// PhoneStateListener 需要在有 Looper 的线程创建
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Tools.getNetSignal(context, new DbmCallback() {
					@Override
					public void onNetDbm(String dbm) {
						// The signal value is stored before it is counted, so it is set by the
						// time the count can complete.
						netDbm = dbm;
						synchronized (change) {
							change.addCount();
						}
					}
				});
			}
		});
	}
}
