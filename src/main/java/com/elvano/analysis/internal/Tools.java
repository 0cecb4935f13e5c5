/*
 * Collects device, network and app facts for an analytics SDK and returns most of them as strings,
 * with fixed fallbacks such as "0", "-1" or "" when a value can't be read. Most methods are
 * independent static lookups on system services, shell commands or reflection. A few share state:
 * the cached battery text, the cached root-check result, and SharedPreferences entries for the
 * device cookie, install flag and advertising IDs. The OAID methods load an optional SDK class by
 * name and call a method on it by reflection; the Google advertising ID is fetched on a background
 * thread and then cached in preferences.
 */
package com.elvano.analysis.internal;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.provider.Settings.Secure;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;

import com.elvano.analysis.AnalysisLog;
import com.elvano.analysis.AnalysisSDK;
import com.elvano.analysis.callback.OnHttpRequestCallback;
import com.elvano.analysis.callback.OnIpAndLocalDnsCallback;
import com.elvano.android.framework.util.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * 手机基本信息工具类
 * 
 */
public final class Tools {

	/**
	 * Three-state cache for isRootSystem: unknown until the first check, then enable or disable
	 * for the rest of the process.
	 */
	private static final int kSystemRootStateUnknow = -1;
	private static final int kSystemRootStateEnable = 1;
	private static final int kSystemRootStateDisable = 0;
	private static int systemRootState = kSystemRootStateUnknow;

	/**
	 * Names looked up by reflection on AppOpsManager in isNotificationEnabled: the op constant
	 * field and the non-throwing check method.
	 */
	private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";
	private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
	/**
	 * 默认值为1.00
	 */
	private static String mBattery = "1.00";

	/**
	 * 获取Android版本
	 *
	 * @return
	 */
	public static String getAndroidVerion() {
		// Yields "Android" plus the release string, e.g. "Android10", or "Android1.0" when the
		// release is empty.
		String release = android.os.Build.VERSION.RELEASE;
		if (TextUtils.isEmpty(release)) {
			release = "1.0";
		}
		return "Android" + release;
	}

	/**
	 * 当前电量
	 *
	 * @return
	 */
	public static String getBattery() {
		// Returns the last non-empty value passed to setBattery, or "1.00" if none has been set
		// yet.
		return mBattery;
	}

	/**
	 * 获取型号
	 *
	 * @return
	 */
	public static String getBrand() {
		return Build.MODEL;
	}

	/**
	 * 获取设备cookie
	 *
	 * @param context
	 *
	 * @return
	 */
	public static String getDeviceCookie(Context context) {
		// Loads the cookie from default preferences; a new one is generated and saved only when
		// none is stored, so later calls return the same value.
		SharedPreferences perPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		String result = perPreferences.getString("device_cookie", "");
		if (TextUtils.isEmpty(result)) {
			Random random = new Random();
			char[] cookie = new char[8];
			for (int index = 0; index < cookie.length; index++) {
				// Each character is a random letter: the coin flip picks base 65 ('A') or 97 ('a')
				// and nextInt(26) adds an offset, e.g. base 97 plus 3 gives 'd', so the cookie is
				// eight mixed-case letters.
				cookie[index] = (char) ((random.nextInt(2) % 2 == 0 ? 65 : 97) + random
						.nextInt(26));
			}
			result = String.valueOf(cookie);
			// commit writes synchronously, so the cookie is on disk before it is returned.
			perPreferences.edit().putString("device_cookie", result).commit();
		}
		return result;
	}

	/**
	 * imei号, android_id, mac地址
	 *
	 * @return
	 */
	public static String getDeviceId(Context context) {
		// 格式 IMEI_androidID_0
		StringBuffer deviceId = new StringBuffer();
		// imei
		if (!AnalysisSDK.getInstance().isForeign) {
			// Result has the form "first_androidId_0"; the first part is the IMEI in the domestic
			// branch and the generated pseudo ID in the foreign branch.
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm == null) {
				// Without a telephony service the whole ID collapses to "0_0_0" and android_id is
				// not read.
				return "0_0_0";
			}
			String imei = "0";
			try {
				imei = tm.getDeviceId();
			} catch (SecurityException e) {
				AnalysisLog.w("Tools", "获取imei失败，可能是权限问题");
			} catch (Exception e) {
				AnalysisLog.d("getDeviceId", Log.getStackTraceString(e));
			}
			// A null or empty IMEI, including after a caught exception, is recorded as "0", e.g.
			// "0_abc123_0".
			if (TextUtils.isEmpty(imei)) {
				imei = "0";
			}
			deviceId.append(imei).append("_");
			// 海外
		} else {
			String uniquePsuedoID = getUniquePsuedoID();
			deviceId.append(uniquePsuedoID).append("_");
		}

		// android_id
		String android_id = Secure
				.getString(context.getContentResolver(), Secure.ANDROID_ID);
		// Missing android_id also becomes "0", keeping three underscore-separated fields.
		if (TextUtils.isEmpty(android_id)) {
			android_id = "0";
		}
		deviceId.append(android_id).append("_");

		// mac地址固定为0
		deviceId.append("0");
		// Logs the full ID string on every call.
		Log.d("Tools", "stat imei = " + deviceId.toString());
		return deviceId.toString();
	}

	/**
	 * 获取用户名
	 *
	 * @return
	 */
	public static String getDeviceUser(Context context) {
		return android.os.Build.USER;
	}

	/** Gets the DNS address. */
	public static String getDns(Context context) {
		// Tries the system properties first and falls back to ConnectivityManager only when they
		// yield no addresses.
		String[] dnsServerList = getDnsFromCommand();
		if (dnsServerList.length == 0) {
			dnsServerList = getDnsFromConnectionManager(context);
		}
		StringBuilder results = new StringBuilder();
		for (int index = 0; index < dnsServerList.length; index++) {
			results.append(dnsServerList[index]);

			if (index < dnsServerList.length - 1) {
				results.append("|");
			}
		}
		return results.toString();
	}

	/**
	 * Runs getprop and keeps the resolved addresses of properties ending in ".dns" or ".dns1" to
	 * ".dns4"; any exception stops reading and keeps what was collected so far.
	 */
	private static String[] getDnsFromCommand() {
		LinkedList<String> result = new LinkedList<>();
		try {
			InputStream inputStream = Runtime.getRuntime().exec("getprop").getInputStream();
			LineNumberReader bufferedReader = new LineNumberReader(new InputStreamReader(
					inputStream));
			String line;
			while ((line = bufferedReader.readLine()) != null) {
				int splitIndex = line.indexOf("]: [");
				if (splitIndex == -1) {
					continue;
				}

				String property = line.substring(1, splitIndex);
				String value = line.substring(splitIndex + 4, line.length() - 1);
				if (property.endsWith(".dns") || property.endsWith(".dns1")
						|| property.endsWith(".dns2") || property.endsWith(".dns3")
						|| property.endsWith(".dns4")) {
					// getByName normalises the value to an address string; a value that fails to
					// resolve throws and ends the whole scan through the outer catch.
					InetAddress inetAddress = InetAddress.getByName(value);
					if (inetAddress == null) {
						continue;
					}
					String ipAddress = inetAddress.getHostAddress();
					if (ipAddress == null || ipAddress.length() == 0) {
						continue;
					}
					result.add(ipAddress);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!result.isEmpty()) {
			return result.toArray(new String[result.size()]);
		}
		return new String[0];
	}

	/**
	 * Works only on API 21 and later with a non-null context, because getAllNetworks and
	 * getLinkProperties are needed; otherwise returns an empty array.
	 */
	private static String[] getDnsFromConnectionManager(Context context) {
		LinkedList<String> result = new LinkedList<>();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && context != null) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivityManager != null) {
				NetworkInfo activeNI = connectivityManager.getActiveNetworkInfo();
				if (activeNI != null) {
					// Collects DNS servers of every network whose type equals the active network's
					// type, so two networks of the same type contribute both their lists.
					Network[] allNetworks = connectivityManager.getAllNetworks();
					for (int j = 0; j < allNetworks.length; j++) {
						NetworkInfo networkInfo = connectivityManager
								.getNetworkInfo(allNetworks[j]);
						if (networkInfo != null && networkInfo.getType() == activeNI.getType()) {
							for (InetAddress dns : connectivityManager
									.getLinkProperties(allNetworks[j]).getDnsServers()) {
								result.add(dns.getHostAddress());
							}
						}
					}
				}
			}
		}
		if (!result.isEmpty()) {
			return result.toArray(new String[result.size()]);
		}
		return new String[0];
	}

	/** ethernet 网络的ip address */
	public static String getEthernetRouteIpAddress() {
		// Concatenates every line printed by "ip route" with no separator between lines; returns
		// what was read so far if reading fails.
		StringBuffer resultbuffer = new StringBuffer();
		Process process;
		try {
			process = Runtime.getRuntime().exec("ip route");
			BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line;
			while ((line = in.readLine()) != null) {
				resultbuffer.append(line);
			}
			if ("".equals(resultbuffer.toString()))
				return resultbuffer.toString();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return resultbuffer.toString();
	}

	/**
	 * 获取厂商
	 *
	 * @return
	 */
	public static String getFactory() {
		return Build.MANUFACTURER;
	}

	/**
	 * 获取google ad id
	 *
	 * @param context
	 * @param listener
	 */
	public static void getGoogleAdId(final Context context, final OnGoogleAdIdListener listener) {
		// A cached ID is delivered immediately on the caller's thread; otherwise the lookup runs
		// on a new single-thread executor and the listener is called on that thread.
		String adId = getSaveString(context, "analysis_sp_name", "google_ad_id");
		if (TextUtils.isEmpty(adId)) {
			ExecutorService executorService = Executors.newSingleThreadExecutor();
			executorService.execute(new Runnable() {
				@Override
				public void run() {
					// 放入子线程
					try {
						// The lookup runs off the calling thread, and the application context is
						// passed so the work does not hold the given context.
						String googleAdId = AdvertisingIdClient.getGoogleAdId(context
								.getApplicationContext());
						// The listener is told before the value is stored, so a listener that
						// reads preferences right away may not see it yet.
						if (listener != null) {
							listener.onResult(googleAdId);
						}
						Tools.createSaveString(context, "analysis_sp_name", "google_ad_id",
								googleAdId);
						AnalysisLog.d("getGoogleAdId获取返回结果", "手机内的googleAdId = " + googleAdId);
					} catch (Exception e) {
						// Any failure reports an empty string to the listener and stores nothing,
						// so the next call tries again.
						if (listener != null) {
							listener.onResult("");
						}
						AnalysisLog.d("getGoogleAdId获取失败",
								"异常 = " + Log.getStackTraceString(e));
					}
				}
			});
		} else {
			if (listener != null) {
				listener.onResult(adId);
			}
			AnalysisLog.d("getGoogleAdId获取返回结果", "sp中googleAdId = " + adId);
		}
	}

	/**
	 * 获取广域网ip，本地的dns
	 *
	 * @param listener
	 */
	public static void getIPAndLocalDNS(final OnIpAndLocalDnsCallback listener) {
		// Starts a new thread per call; the listener is invoked from the request callback or from
		// this thread on failure.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					ReportHandler.getInstance().httpRequest(
							"https://www.cloudflare.com/cdn-cgi/trace", new OnHttpRequestCallback() {
								@Override
								public void onResult(String result) {
									int start = result.indexOf("ip");
									int end = result.indexOf("ts");
									String ipAddress = "";
									// 取 ip= 与 ts 之间的内容
									if (start > 0 && end > 0) {
										ipAddress = result.substring(start + 3, end);
									}
									listener.onResult(ipAddress);
								}
							});
				} catch (Throwable e) {
					// A failure to issue the request reports "" so the listener is always answered
					// from this thread in that case.
					listener.onResult("");
					e.printStackTrace();
				}
			}
		});
		thread.start();
	}

	/**
	 * 获取ip
	 *
	 * @return
	 */
	public static String getIpAddress() {
		try {
			// Returns the first address found on any interface that is neither loopback nor
			// link-local; it may be IPv4 or IPv6 depending on enumeration order.
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
					.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr
						.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()
							&& !inetAddress.isLinkLocalAddress()) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
			return "0.0.0.0";
		}

		return "0.0.0.0";
	}

	public static String getIpDetail() {
		JSONObject json = new JSONObject();
		try {
			json.put("IPv4", getIpAddress());
			json.put("IPv6", getIpv6Addr());
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * 获取本地ipv6地址
	 *
	 * @return
	 */
	public static String getIpv6Addr() {
		String ipv6Addr = "";
		try {
			// Parses the output of "ip -6 addr show"; only lines containing both "inet6" and
			// "scope" are used.
			InputStream is = Runtime.getRuntime().exec("/system/bin/ip -6 addr show")
					.getInputStream();
			InputStreamReader ir = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(ir);
			String line = null;
			while ((line = br.readLine()) != null) {
				if (line.contains("inet6") && line.contains("scope")) {
					int addr = line.indexOf("inet6");
					int addrend = line.lastIndexOf("scope");
					// For "    inet6 fe80::1/64 scope link", +6 skips "inet6 " and the end drops
					// the space before "scope", giving "fe80::1/64" with its prefix length.
					String ipv6addr = line.substring(addr + 6, addrend - 1);
					// Each address is followed by "&", so two addresses give "a&b&"; no match
					// gives "".
					ipv6Addr = ipv6Addr + ipv6addr + "&";
				}
			}
		} catch (IOException e) {
			AnalysisLog.d("getIpv6Addr", "get ip error" + e);
		}
		return ipv6Addr;
	}

	/**
	 * 获取Language（语言）
	 *
	 * @return
	 */
	public static String getLanguage() {
		// Returns only the language code of the default locale, e.g. "en", not the country.
		Locale locale = Locale.getDefault();
		return locale.getLanguage();
	}

	/**
	 * 获取地理位置（经度,纬度）
	 * 
	 * @return
	 */
	public static String getLocation(Context context) {
		double lon = 0.0;
		double lat = 0.0;

		// Asks for the best enabled provider with fine accuracy and low power, then reads its last
		// known fix without requesting a new one.
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(true);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		String bestProvider = locationManager.getBestProvider(criteria, true);

		LogUtils.e("bestProvider=" + bestProvider);

		if (!TextUtils.isEmpty(bestProvider)) {
			Location location = locationManager.getLastKnownLocation(bestProvider);

			if (location != null) {
				lat = location.getLatitude();
				lon = location.getLongitude();
			}
		}
		// Longitude comes first: "116.4,39.9" for a fix, or "0.0,0.0" when no provider or no fix
		// is available.
		return lon + "," + lat;
	}

	/**
	 * 获取mac地址
	 *
	 * @param context
	 *
	 * @return
	 */
	public static String getMacAddress(Context context) {
		// "-1" marks every failure path: no context, no WiFi service, or no connection info.
		if (context == null || context.getApplicationContext() == null) {
			return "-1";
		}
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(
				Context.WIFI_SERVICE);
		if (wifi == null) {
			return "-1";
		}
		WifiInfo info = null;
		try {
			info = wifi.getConnectionInfo();
		} catch (SecurityException e) {
			AnalysisLog.w("Tools", "获取getConnectionInfo失败，可能是权限问题");
		} catch (Exception e) {
			AnalysisLog.d("getMacAddress", Log.getStackTraceString(e));
		}
		if (info != null) {
			return info.getMacAddress();
		}
		return "-1";
	}

	/**
	 * 内存可用
	 *
	 * @param context
	 *
	 * @return
	 */
	public static String getMemAvailableSize(Context context) {
		// Available RAM in bytes as a decimal string.
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(outInfo);
		long availMem = outInfo.availMem;
		return availMem + "";
	}

	/**
	 * 内存总量
	 *
	 * @param context
	 *
	 * @return
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public static String getMemTotalSize(Context context) {
		long totalMem;
		// totalMem exists only from API 16, so older versions report "0".
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			ActivityManager am = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
			am.getMemoryInfo(outInfo);
			totalMem = outInfo.totalMem;
			return totalMem + "";
		} else {
			return "0";
		}
	}

	/**
	 * 获取运营商
	 *
	 * @param ctx
	 *
	 * @return
	 */
	public static String getNetOperator(Context ctx) {
		// Classifies the carrier from the start of the subscriber ID, whose leading digits are the
		// mobile country code and network code; an unreadable ID gives "other".
		TelephonyManager telManager = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (telManager == null) {
			return "other";
		}
		String subscriberId = "0";
		try {
			subscriberId = telManager.getSubscriberId();
		} catch (SecurityException e) {
			AnalysisLog.w("Tools", "获取getSubscriberId失败，可能是权限问题");
		} catch (Exception e) {
			AnalysisLog.d("getNetOperator", Log.getStackTraceString(e));
		}
		if (TextUtils.isEmpty(subscriberId)) {
			return "other";
		}
		String resultOperator;
		// Prefixes are checked in this order; any 460xx code not listed, and any other country,
		// falls through to "other".
		if (subscriberId.startsWith("46000") || subscriberId.startsWith("46002")
				|| subscriberId.startsWith("46007")) {
			resultOperator = "chinaMobile";
		} else if (subscriberId.startsWith("46001") || subscriberId.startsWith("46006")) {
			resultOperator = "chinaUnicom";
		} else if (subscriberId.startsWith("46003") || subscriberId.startsWith("46005")) {
			resultOperator = "chinaTelecom";
		} else if (subscriberId.startsWith("46020")) {
			resultOperator = "chinaTietong";
		} else {
			resultOperator = "other";
		}
		return resultOperator;
	}

	/**
	 * 获取网络信号强度
	 *
	 * @param context
	 * @param callback (网络信号强度的回调接口)
	 */
	public static void getNetSignal(Context context, final DeviceInfo.DbmCallback callback) {
		// WiFi reports RSSI synchronously; cellular reports later from a signal-strength listener;
		// any exception here reports "".
		try {
			if (isWifiConnect(context)) {
				String result = checkWifiState(context);
				callback.onNetDbm(result);
			} else {
				getNetworkDbm(context, callback);
			}
		} catch (Exception e) {
			e.printStackTrace();
			callback.onNetDbm("");
		}
	}

	/**
	 * 流量dbm
	 *
	 * @param context
	 */
	public static void getNetworkDbm(Context context, final DeviceInfo.DbmCallback dbmCallback) {
		// Registers a listener whose first signal update reports the dBm and then unregisters
		// itself, so the callback fires at most once per call.
		final TelephonyManager telmanager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// 获取网络信号强度
		PhoneStateListener listener = new PhoneStateListener() {

			@Override
			public void onSignalStrengthsChanged(SignalStrength signalStrength) {
				int dbm = 0;
				int level = 0;
				try {
					// getDbm and getLteLevel are called by reflection; if getDbm succeeds and
					// getLteLevel is missing, the dBm value is kept and only the level resets to
					// 0.
					Method getDbm = signalStrength.getClass().getMethod("getDbm");
					dbm = (Integer) getDbm.invoke(signalStrength);

					Method getLevel = signalStrength.getClass().getMethod("getLteLevel");
					level = (Integer) getLevel.invoke(signalStrength);
				} catch (NoSuchMethodException e) {
					AnalysisLog.d("获取蜂窝流量强度", "NoSuchMethodException getLevel");
					level = 0;
				} catch (Exception e) {
					AnalysisLog.d("获取蜂窝流量强度", "getLevel IllegalAccessException");
					e.printStackTrace();
					level = 0;
				}
				// The callback receives only dBm; level is logged but not reported.
				dbmCallback.onNetDbm(String.valueOf(dbm));
				AnalysisLog.d("获取蜂窝流量强度 = ", String.valueOf(dbm));
				AnalysisLog.d("获取蜂窝流量强度等级 = ", String.valueOf(level));
				if (telmanager != null) {
					// Unsubscribes with LISTEN_NONE so later signal changes do not call the
					// callback again.
					telmanager.listen(this, PhoneStateListener.LISTEN_NONE);
				}
			}
		};
		if (telmanager != null) {
			// Without a telephony service nothing is registered and the callback is never called.
			telmanager.listen(listener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
		}
	}

	/**
	 * 判断网络类型2G 3G wifi 需要权限：android.permission.ACCESS_NETWORK_STATE
	 * 权限：android.permission.READ_PHONE_STATE
	 *
	 * @param context
	 *
	 * @return
	 */
	public static String getNetworkType(Context context) {
		// Returns "NETWORK UNAVAILABLE" when the service, the network info or a connection is
		// missing, or when the active network is neither WiFi nor mobile.
		ConnectivityManager connectMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectMgr == null) {
			return "NETWORK UNAVAILABLE";
		}
		NetworkInfo networkInfo = null;
		try {
			networkInfo = connectMgr.getActiveNetworkInfo();
		} catch (SecurityException e) {
			AnalysisLog.w("Tools", "获取networkinfo失败，可能是权限问题");
		} catch (Exception e) {
			AnalysisLog.d("getNetworkType", Log.getStackTraceString(e));
		}
		if (networkInfo == null || !networkInfo.isConnected()) {
			return "NETWORK UNAVAILABLE";
		}
		if (ConnectivityManager.TYPE_WIFI == networkInfo.getType()) {
			// For WiFi the type name is returned, e.g. "WIFI".
			return networkInfo.getTypeName();
		} else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
			// Mobile subtypes are grouped into "2G", "3G" or "4G".
			switch (networkInfo.getSubtype()) {
			// 2G网络
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_IDEN:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
				return "2G";

			// 3G网络
			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_HSPA:
			case TelephonyManager.NETWORK_TYPE_HSUPA:
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
			case TelephonyManager.NETWORK_TYPE_EHRPD:
			case TelephonyManager.NETWORK_TYPE_HSPAP:
				return "3G";

			// 4G网络
			case TelephonyManager.NETWORK_TYPE_LTE:
				return "4G";
			default:
				// Unlisted subtypes are matched by name for three 3G families; anything else is
				// labelled "WAP".
				String netType = networkInfo.getSubtypeName();
				if ("TD-SCDMA".equalsIgnoreCase(netType)
						|| "WCDMA".equalsIgnoreCase(netType)
						|| "CDMA2000".equalsIgnoreCase(netType)) {
					return "3G";
				}
				return "WAP";
			}
		}
		return "NETWORK UNAVAILABLE";
	}

	/**
	 * imei号，取不到时使用android_id
	 *
	 * @param context
	 *
	 * @return
	 */
	public static String getNewDeviceId(Context context) {
		// android_id is read first so it can be the fallback on every path, with "0" when it is
		// empty.
		String androidId = Secure.getString(context.getContentResolver(), Secure.ANDROID_ID);
		// 没有获取到
		if (TextUtils.isEmpty(androidId)) {
			androidId = "0";
		}
		if (!AnalysisSDK.getInstance().isForeign) { // 非海外
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				try {
					// Only a non-empty IMEI is returned; an empty value or a caught exception
					// falls through to android_id.
					String imei = tm.getDeviceId();
					if (!TextUtils.isEmpty(imei)) {
						return imei;
					}
				} catch (SecurityException e) {
					AnalysisLog.w("Tools", "获取imei失败，可能是权限问题");
				} catch (Exception e) {
					AnalysisLog.d("getDeviceId", Log.getStackTraceString(e));
				}
			} else {
				return androidId;
			}
		} else {// 海外
			return androidId;
		}
		return androidId;
	}

	/**
	 * 获取oaid
	 * 
	 * @param context
	 * @param isForeign
	 * @return
	 */
	public static Object getOaid(Context context, boolean isForeign) {
		// Foreign installs get "" at once; otherwise the loaded OAID class's getOaid(Context) is
		// called and its result, or null on failure, is returned.
		String result = "";
		if (isForeign) { // 海外没有oaid
			AnalysisLog.v("getOaid", "海外没有oaid不调用!!!");
			return result;
		} else {
			return getOaid(context, false, "getOaid", null);
		}
	}

	/**
	 * 通过异步的方式获取oaid
	 * 
	 * @param context
	 * @param isForeign
	 * @param listener
	 * @return
	 */
	public static Object getAsynchOaid(Context context, boolean isForeign, OnOaidListener listener) {
		// The foreign path answers the listener with "" before returning, so callers get a reply
		// either way.
		String result = "";
		if (isForeign) { // 海外没有oaid
			if (listener != null) {
				listener.onResult(result);
			}
			AnalysisLog.v("getAsynchOaid", "海外没有oaid不调用!!!");
			return result;
		} else {
			// Calls getAsynchOaid(Context, OnOaidListener) on the loaded class when a listener is
			// given, or getAsynchOaid(Context) when it is null.
			return getOaid(context, false, "getAsynchOaid", listener);
		}
	}

	/**
	 * 通过同步的方式获取oaid
	 * 
	 * @param context
	 * @param isForeign
	 * @param listener
	 * @return
	 */
	public static Object getSyncOaid(Context context, boolean isForeign, OnOaidListener listener) {
		String result = "";
		if (isForeign) { // 海外没有oaid
			if (listener != null) {
				listener.onResult(result);
			}
			AnalysisLog.v("getSyncOaid", "海外没有oaid不调用!!!");
			return result;
		} else {
			// Same dispatch as the async variant but by the method name getSyncOaid; any
			// difference in timing lies in the loaded class.
			return getOaid(context, false, "getSyncOaid", listener);
		}
	}

	/**
	 * 初始化
	 * 
	 */
	public static void initOaid(Context context, boolean isForeign) {
		// Foreign installs warm the Google ad ID cache with no listener; others call the loaded
		// class's init(Context).
		if (isForeign) {
			Tools.getGoogleAdId(context, null);
		} else {
			getOaid(context, false, "init", null);
		}
	}

	/**
	 * 加载类
	 * 
	 * @param className
	 * @return
	 */
	public static BaseSDK classLoading(String className) {
		// Loads a class by name and calls its public static getInstance(); returns null if the
		// name is empty, the class or method is missing, or the call fails.
		AnalysisLog.v("classLoading", "className = " + className);
		if (TextUtils.isEmpty(className)) {
			AnalysisLog.v("classLoading", "className is empty, failed");
			return null;
		}
		Class<?> clz = null;
		try {
			clz = Class.forName(className);
		} catch (ClassNotFoundException e) {
			AnalysisLog.v("classLoading", className + " ClassNotFoundException, failed");
			AnalysisLog.v("classLoading", Log.getStackTraceString(e));
			return null;
		}
		Method m = null;
		try {
			m = clz.getMethod("getInstance");
			AnalysisLog.v("classLoading", "classLoading success");
		} catch (NoSuchMethodException e) {
			AnalysisLog.v("classLoading", className + " getInstance NoSuchMethodException, failed");
			AnalysisLog.v("classLoading", Log.getStackTraceString(e));
			return null;
		}
		BaseSDK obj = null;
		try {
			// The receiver argument is ignored for a static method; a result that is not a BaseSDK
			// throws ClassCastException out of this method, which is not caught.
			obj = (BaseSDK) m.invoke(clz);
		} catch (IllegalAccessException e) {
			AnalysisLog.v("classLoading", className
					+ " getInstance IllegalAccessException, failed");
			AnalysisLog.v("classLoading", Log.getStackTraceString(e));
		} catch (IllegalArgumentException e) {
			AnalysisLog.v("classLoading", className
					+ " getInstance IllegalArgumentException, failed");
			AnalysisLog.v("classLoading", Log.getStackTraceString(e));
		} catch (InvocationTargetException e) {
			AnalysisLog.v("classLoading", className
					+ " getInstance InvocationTargetException, failed");
			AnalysisLog.v("classLoading", Log.getStackTraceString(e));
		}
		AnalysisLog.v("classLoading", "classLoading end");
		return obj;
	}

	/**
	 * 获取oaid
	 * 
	 * @param context
	 * @param isForeign
	 * @param methodName
	 * @param listener
	 * @return
	 */
	private static Object getOaid(Context context, boolean isForeign, String methodName,
			OnOaidListener listener) {
		// Each caller shown passes false here, so the loaded class is asked for the value under
		// the caller's own method name.
		String oaid = "";
		if (isForeign) { // 海外没有oaid
			if (listener != null) {
				listener.onResult(oaid);
			}
			AnalysisLog.v("classLoading", "海外没有oaid不调用!!!");
			return oaid;
		} else {
			// When the class is absent, classLoading returns null and invoke logs and returns
			// null.
			Object clz = classLoading("com.elvano.analysis.ext.MSASdk");
			return invoke(clz, context, methodName, listener);
		}
	}

	/**
	 * 调用类中的方法
	 * 
	 * @param clz
	 * @param context
	 * @param methodName
	 * @param listener
	 * @return
	 */
	public static Object invoke(Object clz, Context context, String methodName, OnOaidListener listener) {
		// Picks the overload by listener: methodName(Context) when it is null, methodName(Context,
		// OnOaidListener) otherwise, and returns the method's result.
		AnalysisLog.d("invoke", "class: " + clz + " invoke: " + methodName);
		if (clz != null) {
			try {
				Method m = null;
				if (listener == null) {
					m = clz.getClass().getMethod(methodName, Context.class);
				} else {
					m = clz.getClass().getMethod(methodName, Context.class, OnOaidListener.class);
				}
				if (m != null) {
					AnalysisLog.d("invoke", "invoke success");
					if (listener == null) {
						return m.invoke(clz, context);
					} else {
						return m.invoke(clz, context, listener);
					}
				} else {
					AnalysisLog.w("invoke", "method is null");
				}
			} catch (NoSuchMethodException e) {
				AnalysisLog.w("invoke", methodName + " NoSuchMethodException, Failed to invoke, ignored");
				AnalysisLog.v("invoke", Log.getStackTraceString(e));
			} catch (IllegalAccessException e) {
				AnalysisLog.w("invoke", methodName + " IllegalAccessException, Failed to invoke, ignored");
				AnalysisLog.v("invoke", Log.getStackTraceString(e));
			} catch (IllegalArgumentException e) {
				AnalysisLog.w("invoke", methodName + " IllegalArgumentException, Failed to invoke, ignored");
				AnalysisLog.v("invoke", Log.getStackTraceString(e));
			} catch (InvocationTargetException e) {
				AnalysisLog.w("invoke", methodName + " InvocationTargetException, Failed to invoke, ignored");
				AnalysisLog.v("invoke", Log.getStackTraceString(e));
			}
		} else {
			AnalysisLog.d("invoke", "clz is null, failed");
		}
		return null;
	}

	/**
	 * 获取包名
	 *
	 * @return
	 */
	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	/**
	 * 获取手机号
	 *
	 * @return
	 */
	public static String getPhoneNumber(Context context) {
		// Always returns "-1"; the phone number is not read.
		return "-1";
	}

	/**
	 * ping 网络信息
	 *
	 * @param num
	 * @param numaddr
	 *
	 * @return
	 */
	public static String getPingInfo(int num, String numaddr) {
		// Runs ping in quiet mode with num packets against numaddr and returns its whole output,
		// each line ended with "\r\n".
		StringBuilder sb = new StringBuilder();

		try {
			Runtime runtime = Runtime.getRuntime();
			Process proc = runtime.exec(new String[] { "/system/bin/ping", "-q", "-c",
					String.valueOf(num), numaddr });

			BufferedReader in = new BufferedReader(new InputStreamReader(proc.getInputStream()));
			// Reads until the process closes its output, so this blocks for the length of the
			// ping; any exception returns "".
			String line = in.readLine();
			while (line != null) {
				sb.append(line + "\r\n");
				line = in.readLine();
			}
			return sb.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}

	/**
	 * 获取分辨率
	 *
	 * @param ctx
	 *
	 * @return
	 */
	public static String getResolution(Context ctx) {
		DisplayMetrics dm = new DisplayMetrics();
		// An Activity gives the metrics of its window's display; other contexts use the resource
		// metrics.
		if (ctx instanceof Activity) {
			((Activity) ctx).getWindowManager().getDefaultDisplay().getMetrics(dm);
		} else {
			Resources resources = ctx.getResources();
			DisplayMetrics metrices = resources.getDisplayMetrics();
			dm = metrices;
		}

		// Formatted as width then height in pixels, e.g. "1080*1920".
		return dm.widthPixels + "*" + dm.heightPixels;
	}

	/**
	 * 存储空间可用
	 *
	 * @param context
	 *
	 * @return
	 */
	public static String getRomAvailableSize(Context context) {
		File path = Environment.getDataDirectory();
		AnalysisLog.v("result", "getRomAvailableSize path=" + path);
		String initString = "";
		try {
			// Free bytes on the data partition are block size times available blocks, e.g. 4096 *
			// 1000000 = "4096000000"; any failure gives "0".
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			return blockSize * availableBlocks + initString;
		} catch (Exception e) {
			return "0";
		}
	}

	/**
	 * 储存空间总量
	 *
	 * @param context
	 *
	 * @return
	 */
	public static String getRomTotalSize(Context context) {
		File path = Environment.getDataDirectory();
		AnalysisLog.v("result", "getRomTotalSize path=" + path);
		String initString = "";
		try {
			// Total bytes on the data partition, computed the same way from the block count.
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long totalBlocks = stat.getBlockCount();
			return blockSize * totalBlocks + initString;
		} catch (Exception e) {
			return "0";
		}
	}

	/**
	 * traceroute 网络信息 /system/bin/traceroute
	 *
	 * @param numaddr
	 *
	 * @return
	 */
	public static String getRoutings(String numaddr) {
		StringBuilder sb = new StringBuilder();

		try {
			Runtime runtime = Runtime.getRuntime();
			// Runs traceroute to numaddr and returns its output line by line with "\r\n"; blocks
			// until it finishes and returns "" on error.
			Process proc = runtime.exec(new String[] { "/system/bin/traceroute", numaddr });

			BufferedReader in = new BufferedReader(new InputStreamReader(proc.getInputStream()));
			String line = in.readLine();
			while (line != null) {
				sb.append(line + "\r\n");
				line = in.readLine();
			}
			return sb.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}

	/**
	 * 拿到原本存的数据
	 *
	 * @param context
	 * @param spName
	 * @param keyStr
	 *
	 * @return
	 */
	public static String getSaveString(Context context, String spName, String keyStr) {
		// Private preferences file named spName; a missing key reads as "".
		SharedPreferences sp = context
				.getSharedPreferences(spName,
						android.content.Context.MODE_PRIVATE);
		return sp.getString(keyStr, "");
	}

	/**
	 * 获取屏幕大小
	 *
	 * @param ctx
	 */
	public static String getScreenSize(Context ctx) {
		// Metrics start from resources and are overwritten from the window's display when an
		// Activity is given.
		DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
		if (ctx instanceof Activity) {
			((Activity) ctx).getWindowManager().getDefaultDisplay().getMetrics(dm);
		}

		// Diagonal in inches from pixels and dpi, rounded by adding 0.5 and truncating:
		// 1080/400=2.7 and 1920/400=4.8, squares 7.29+23.04=30.33, root about 5.51, plus 0.5 gives
		// "6".
		double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
		double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
		double screenInches = Math.sqrt(x + y);
		screenInches += 0.5;
		return (int) screenInches + "";
	}

	/**
	 * 获取生成的id
	 *
	 * @return
	 */
	public static String getUniquePsuedoID() {
		// "35" followed by seven digits, each the last digit of a build field's length, e.g. a
		// 7-character board name contributes "7".
		String m_szDevIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10)
				+ (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10)
				+ (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10)
				+ (Build.PRODUCT.length() % 10);

		String serial = null;
		try {
			// SERIAL is read by reflection; the UUID's high half is the hash of the digit string
			// and its low half the hash of the serial.
			serial = android.os.Build.class.getField("SERIAL").get(null).toString();

			return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
		} catch (Exception e) {
			// If SERIAL can't be read, the word "serial" is hashed instead, so the ID still
			// depends on the build fields.
			serial = "serial";
		}

		return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
	}

	/**
	 * 获取版本名称
	 *
	 * @param context
	 *
	 * @return
	 */
	public static String getVersionName(Context context) {
		try {
			// Reads this app's own version name; a missing package or info gives "".
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			if (packageInfo != null) {
				return packageInfo.versionName;
			}
		} catch (Exception e) {
			AnalysisLog.d("getVersionName", Log.getStackTraceString(e));
		}
		return "";
	}

	/**
	 * 获取 yz_ad_id
	 *
	 * @param context
	 * @param isForeign 是否是海外
	 * @return
	 */
	public static String getYZADId(Context context, boolean isForeign) {
		// Domestic installs read the stored "oaid", foreign ones the stored "google_ad_id", both
		// from the "analysis_sp_name" file.
		String adId = "";
		if (!isForeign) {
			adId = Tools.getSaveString(context, "analysis_sp_name", "oaid");
		} else {
			adId = Tools.getSaveString(context, "analysis_sp_name", "google_ad_id");
		}
		// An empty or "0" value starts a fetch through initOaid, but this call still returns the
		// value it read, so the first call may return "" or "0".
		if (TextUtils.isEmpty(adId) || adId.isEmpty() || adId.equals("0")) {
			initOaid(context, isForeign);
		}
		return adId;
	}

	/**
	 * Updates the shared battery text read by getBattery; null or empty input leaves the previous
	 * value.
	 */
	public static void setBattery(String mBattery) {
		if (!TextUtils.isEmpty(mBattery)) {
			Tools.mBattery = mBattery;
		}
	}

	/**
	 * 获取渠道号
	 *
	 * @return
	 */
	public static String getYZCpsId(final Context context) {
		try {
			// Returns the first line of the "yz_cps" asset; a missing asset or an empty first line
			// gives "0".
			final InputStreamReader ir = new InputStreamReader(context.getAssets().open("yz_cps"));
			final BufferedReader br = new BufferedReader(ir);
			String yzCpsId = br.readLine();
			if (!TextUtils.isEmpty(yzCpsId)) {
				br.close();
				ir.close();
				return yzCpsId;
			}
		} catch (IOException e) {
			return "0";
		}
		return "0";
	}

	/**
	 * 判断是安装
	 *
	 * @param ctx
	 *
	 * @return
	 */
	public static boolean isFirstInstall(Context ctx) {
		// True only after setInstalled has committed the "stats_install" flag to default
		// preferences.
		SharedPreferences dpr = PreferenceManager.getDefaultSharedPreferences(ctx);
		return dpr.getBoolean("stats_install", false);
	}

	/**
	 * 检查网络可用
	 *
	 * @param context
	 *
	 * @return
	 */
	public static boolean isNetworkConnected(Context context) {
		// Reports connected only for an active, connected network; a missing service or an
		// exception is treated as connected.
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm != null) {
				NetworkInfo networkInfo = cm.getActiveNetworkInfo();
				if (networkInfo == null) {
					AnalysisLog.d("isNetworkConnected", "networkInfo is null ");
				} else {
					AnalysisLog.d("isNetworkConnected+ isConnected ", "" + networkInfo.isConnected());
				}
				return ((networkInfo != null) && networkInfo.isConnected());
			} else {
				return true;
			}
		} catch (Exception e) {
			AnalysisLog.d("isNetworkConnected", Log.getStackTraceString(e));
			return true;
		}
	}

	/**
	 * 检测通知权限状态
	 *
	 * @param context
	 * @return
	 */
	@SuppressLint("NewApi")
	public static boolean isNotificationEnabled(Context context) {
		// AppOpsManager exists from API 19; older versions report false.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// 19 之前没有AppOpsManager
			AppOpsManager appOps = (AppOpsManager) context
					.getSystemService(Context.APP_OPS_SERVICE);
			ApplicationInfo appInfo = context.getApplicationInfo();
			String pkg = context.getApplicationContext().getPackageName();
			int uid = appInfo.uid;
			Class appOpsClass = null;
			try {
				appOpsClass = Class.forName(AppOpsManager.class.getName());
				// checkOpNoThrow and the OP_POST_NOTIFICATION constant are looked up by
				// reflection; if either is missing the catch reports false.
				Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE,
						Integer.TYPE, String.class);
				Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);
				int value = (Integer) opPostNotificationValue.get(Integer.class);
				// Enabled only when the op mode for this uid and package is MODE_ALLOWED.
				return ((Integer) checkOpNoThrowMethod.invoke(appOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
			} catch (Exception e) {
				AnalysisLog.d("isNotificationEnabled", Log.getStackTraceString(e));
				return false;
			}
		}
		return false;
	}

	/**
	 * 判断root
	 *
	 * @return
	 */
	public static boolean isRootSystem() {
		// After the first check the cached answer is returned without touching the file system.
		if (systemRootState == kSystemRootStateEnable) {
			return true;
		} else if (systemRootState == kSystemRootStateDisable) {
			return false;
		}
		File f = null;
		final String kSuSearchPaths[] = { "/system/bin/", "/system/xbin/", "/system/sbin/",
				"/sbin/", "/vendor/bin/" };
		try {
			// Root is assumed when an "su" file exists in any of the five directories; the answer
			// is cached either way.
			for (int i = 0; i < kSuSearchPaths.length; i++) {
				f = new File(kSuSearchPaths[i] + "su");
				if (f != null && f.exists()) {
					systemRootState = kSystemRootStateEnable;
					return true;
				}
			}
		} catch (Exception e) {
			AnalysisLog.d("isRootSystem", Log.getStackTraceString(e));
		}
		systemRootState = kSystemRootStateDisable;
		return false;
	}

	/**
	 * 检查模拟器
	 *
	 * @param context
	 * @return
	 */
	public static boolean isSimulator(Context context) {
		// 是否有模拟器的dial程序
		Intent dialIntent = new Intent();
		// The dial check asks whether any activity handles ACTION_DIAL for a sample number; having
		// none counts as an emulator sign.
		Uri testphone = Uri.parse("tel:1234567899");
		dialIntent.setData(testphone);
		dialIntent.setAction(Intent.ACTION_DIAL);
		boolean bHasDialPhone = dialIntent.resolveActivity(context.getPackageManager()) != null;
		// Returns true if any single build-property heuristic matches, so one matching field is
		// enough.
		return Build.FINGERPRINT.startsWith("generic")
				|| Build.FINGERPRINT.toLowerCase().contains("vbox")
				|| Build.FINGERPRINT.toLowerCase().contains("test-keys")
				|| android.os.Build.MODEL.contains("google_sdk")
				|| Build.MODEL.contains("Emulator") || Build.MODEL.contains("MuMu")
				|| Build.MODEL.contains("virtual") || Build.SERIAL.equalsIgnoreCase("android")
				|| Build.MANUFACTURER.contains("Genymotion")
				|| (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
				|| "google_sdk".equals(Build.PRODUCT) || !bHasDialPhone;
	}

	/**
	 * 判断是否使用了VPN
	 *
	 * @return
	 */
	public static boolean isVpnUsed() {
		try {
			// Only interfaces that are up and have at least one address are checked, and only the
			// names "tun0" and "ppp0" count as a VPN.
			Enumeration<NetworkInterface> niList = NetworkInterface.getNetworkInterfaces();
			if (niList != null) {
				for (NetworkInterface intf : Collections.list(niList)) {
					if (!intf.isUp() || intf.getInterfaceAddresses().size() == 0) {
						continue;
					}
					if ("tun0".equals(intf.getName()) || "ppp0".equals(intf.getName())) {
						return true; // The VPN is up
					}
				}
			}
		} catch (Throwable e) {
			// Any error, including a security failure, is logged and reported as no VPN.
			AnalysisLog.d("isVpnUsed", Log.getStackTraceString(e));
		}
		return false;
	}

	/**
	 * 是否是wifi链接
	 *
	 * @param context
	 *
	 * @return
	 */
	public static boolean isWifiConnect(Context context) {
		// Checks the WiFi-type network only, not the active one; no service or no WiFi info gives
		// false.
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo wifiNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (wifiNetworkInfo != null) {
				return wifiNetworkInfo.isConnected();
			}
		}
		return false;
	}

	/**
	 * 设置数据
	 *
	 * @param spName
	 * @param keyStr
	 * @param data
	 *
	 * @return
	 */
	public static boolean createSaveString(Context context, String spName, String keyStr, String data) {
		SharedPreferences sp = context
				.getSharedPreferences(spName, android.content.Context.MODE_PRIVATE);
		// commit writes synchronously and returns whether the write succeeded.
		return sp.edit().putString(keyStr, data).commit();
	}

	/**
	 * 检测wifi
	 *
	 * @param ctx
	 *
	 * @return
	 */
	public static String checkWifiState(Context ctx) {


		// 有无wifi
		if (!isWifiConnect(ctx)) {
			// "0" is returned when WiFi is not connected or the WiFi service is missing.
			AnalysisLog.d("无wifi连接", "0");
			return "0";
		}
		WifiManager wm = (WifiManager) ctx.getApplicationContext().getSystemService(
				Context.WIFI_SERVICE);
		if (wm != null) {
			WifiInfo info = wm.getConnectionInfo();
			// RSSI is in dBm, usually negative, e.g. "-55".
			int valueofdb = info.getRssi();
			AnalysisLog.d("wifi 强度", String.valueOf(valueofdb));
			return String.valueOf(valueofdb);
		}
		return "0";
	}

	/**
	 * Base64解码
	 *
	 * @param data
	 * @return
	 */
	public static final String deBase64fromString(String data) {
		// Decodes with the platform default charset; malformed Base64 input throws
		// IllegalArgumentException to the caller.
		byte[] bytes = Base64.decode(data, Base64.DEFAULT);
		return new String(bytes);
	}

	/**
	 * 转化base64
	 *
	 * @param data
	 *
	 * @return
	 *
	 */
	public static final String toBase64fromString(String data) {
		// DEFAULT encoding breaks lines, so newlines and spaces are stripped to give a single-line
		// string; bytes come from the platform default charset.
		return Base64.encodeToString(data.getBytes(), Base64.DEFAULT).replace("\n", "")
				.replace(" ", "");
	}

	/**
	 * 存数值
	 *
	 * @param context
	 *
	 * @return
	 */
	public static boolean setInstalled(Context context) {
		// Sets the flag read by isFirstInstall and returns whether the commit succeeded.
		SharedPreferences dpr = PreferenceManager.getDefaultSharedPreferences(context);
		return dpr.edit().putBoolean("stats_install", true).commit();
	}

	/**
	 * True only when external storage is mounted, the "analysisSDK" directory exists or is
	 * created, and on API 23 and later WRITE_EXTERNAL_STORAGE is granted.
	 */
	public static boolean canCacheDBInSDCard(Context context) {
		// The runtime permission check exists only from API 23; earlier versions rely on the
		// manifest grant.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
					!= PackageManager.PERMISSION_GRANTED) {
				/** 动态权限未开启，不做SDK缓存 */
				return false;
			}
		}

		// 判断SDCARD可用状态
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {// 存在外部存储设备
			// 判断目标文件夹是否存在,若不存在,则自动创建文件夹
			File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
					+ "/analysisSDK");
			try {
				if (!file.exists()) {
					// Returns the result of mkdirs, so a failed create reports false and the cache
					// is not used.
					return file.mkdirs();
				}
				return true;
			} catch (Exception e) {
				return false;
			}
		} else {// 不存在外部存储设备
			return false;
		}
	}

}
