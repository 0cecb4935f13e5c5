/*
 * Serves as the single entry point of an analytics library. init wires up DataHandler storage,
 * ReportHandler uploads, OAID, a battery broadcast receiver and the YZID helpers, and it sets
 * isForeign, which later calls read. The event methods check their required arguments, replace
 * null text with empty strings, wrap everything in an InternalInfo and pass it to
 * DataHandler.save. getHttpDNS resolves a host over HTTP, chaining an IPv6 query in foreign mode,
 * and answers its callback once with the combined JSON. getNetWorkConfig limits configuration
 * fetches with a timestamp kept in saved preferences.
 */
package com.elvano.analysis;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.elvano.analysis.callback.OnHttpDnsCallback;
import com.elvano.analysis.callback.OnHttpRequestCallback;
import com.elvano.analysis.callback.OnNetConfigCallback;
import com.elvano.analysis.internal.BatteryReceiver;
import com.elvano.analysis.internal.DataHandler;
import com.elvano.analysis.internal.DeviceInfo;
import com.elvano.analysis.internal.InternalInfo;
import com.elvano.analysis.internal.ReportHandler;
import com.elvano.analysis.internal.Tools;
import com.elvano.analysis.internal.ToolsShaoSan;
import com.elvano.analysis.yzid.YZIDDeviceInfoReportHelper;
import com.elvano.analysis.yzid.YZIDManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Analysis SDK main class.
 */
public class AnalysisSDK {
	private final String TAG = AnalysisSDK.class.getSimpleName();

	/**
	 * Defaults to true, but init(Context) passes false, so after that overload the flag is false.
	 * getHttpDNS reads it through getInstance, so its branch always follows the most recent init
	 * call.
	 */
	public boolean isForeign = true;//是否海外

	private AnalysisSDK() {
	}

	/**
	 * The holder idiom lets the class loader create the one instance the first time InstanceImpl
	 * is touched, with no explicit locking.
	 */
	public static AnalysisSDK getInstance() {
		return InstanceImpl.mInstance;
	}

	private static class InstanceImpl {
		private static final AnalysisSDK mInstance = new AnalysisSDK();
	}


	/**
	 * 解密
	 *
	 * @param sSrc
	 * @return
	 */
	private String decryprStr(String sSrc) {
		// Reverses encryptStr: hex text becomes bytes, is DES/ECB/PKCS5 decrypted with the same
		// key bytes, and is decoded with the platform default charset. Bad hex, a wrong key or bad
		// padding is caught and yields "", which getHttpDNS treats as no answer.
		try {
			String key = "YOUR_KEY";
			SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes("utf-8"), "DES");
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, skeySpec);
			byte[] decrypted = cipher.doFinal(parseHexStr2Byte(sSrc));
			return new String(decrypted);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return "";
	}

	/**
	 * Each byte is masked with 0xFF so negative values map to 0..255, then padded to two lowercase
	 * digits; for example -1 gives "ff" and 10 gives "a", padded to "0a". The output is always
	 * twice as long as the input.
	 */
	public static String parseByte2HexStr(byte buf[]) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < buf.length; i++) {
			String hex = Integer.toHexString(buf[i] & 0xFF);
			if (hex.length() == 1) {
				hex = '0' + hex;
			}
			sb.append(hex);
		}
		return sb.toString();
	}

	/**
	 * Reads two characters per byte, high nibble first; "0aff" gives {10, -1}, because 255 cast to
	 * byte is -1. Empty input returns null, the loop runs length/2 times so an odd last character
	 * is not read, and a non-hex character throws NumberFormatException.
	 */
	public static byte[] parseHexStr2Byte(String hexStr) {
		if (hexStr.length() < 1)
			return null;
		byte[] result = new byte[hexStr.length() / 2];
		for (int i = 0; i < hexStr.length() / 2; i++) {
			int high = Integer.parseInt(hexStr.substring(i * 2, i * 2 + 1), 16);
			int low = Integer.parseInt(hexStr.substring(i * 2 + 1, i * 2 + 2), 16);
			result[i] = (byte) (high * 16 + low);
		}
		return result;
	}


	/**
	 * 加密msg
	 *
	 * @param sSrc
	 * @return
	 */
	private String encryptStr(String sSrc) {
		// The text is encoded as UTF-8 before encryption, and PKCS5 pads it to whole 8-byte
		// blocks. A 5-byte host therefore becomes 8 encrypted bytes and 16 hex characters. Any
		// failure returns "".
		try {
			String key = "YOUR_KEY";
			SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes("utf-8"), "DES");
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
			byte[] encrypted = cipher.doFinal(sSrc.getBytes("utf-8"));
			return parseByte2HexStr(encrypted);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return "";
	}


	/**
	 * 获取设备信息
	 *
	 * @param context
	 * @return
	 */
	public String getDeviceInfo(Context context) {
		return DeviceInfo.getInstance().toJson(context);
	}


	public String getDeviceInfo2(Context context) {
		return DeviceInfo.getInstance().toJson2(context);
	}


	/**
	 * 获取设备信息
	 *
	 * @param context
	 * @return
	 */
	public String getDeviceInfoForNetwork(Context context) {
		return DeviceInfo.getInstance().toJsonNetData(context);
	}


	/**
	 * 获取HTTPDNS
	 * ipv6
	 *
	 * @param host
	 * @param callback
	 */
	public void getHttpDNS(final String host, final OnHttpDnsCallback callback) {
		AnalysisLog.i(TAG, "getHttpDNS  host:" + host);
		// In foreign mode the URL asks Google's public JSON resolver for A records. Otherwise it
		// is replaced by a query carrying the host encrypted with encryptStr.
		String url = "https://8.8.8.8/resolve?name=" + host + "&type=A";
		if (!AnalysisSDK.getInstance().isForeign) {
			url = "http://119.29.29.29/d?dn=" + encryptStr(host) + "&id=YOUR_APP_ID";
		}
		JSONObject resultJson;
		try {
			// The result object is built before the request so that every later path, including
			// errors, can answer with {"host", "ipv4", "ipv6"} holding whatever was collected. The
			// arrays are stored by reference, so later appends show up without another put.
			resultJson = new JSONObject();
			final JSONArray ipv4Array = new JSONArray();
			final JSONArray ipv6Array = new JSONArray();
			resultJson.put("host", host);
			resultJson.put("ipv4", ipv4Array);
			resultJson.put("ipv6", ipv6Array);

			ReportHandler.getInstance().httpRequest(url, new OnHttpRequestCallback() {
				@Override
				public void onResult(String content) {
					AnalysisLog.i(TAG, "getHttpDNS  onResult:" + content);
					try {
						if (!AnalysisSDK.getInstance().isForeign) {
							// In domestic mode an empty body or a failed decryption answers with
							// empty address arrays, and the callback still fires.
							if (content.isEmpty()) {
								callback.onResult(resultJson.toString());
								return;
							}
							String decryptedText = decryprStr(content);
							if (decryptedText.isEmpty()) {
								callback.onResult(resultJson.toString());
								return;
							}
							String[] data = decryptedText.split(";");
							for (String item : data) {
								String hostItem = item;
								ipv4Array.put(hostItem);
							}
							resultJson.put("ipv4", ipv4Array);
							callback.onResult(resultJson.toString());
							return;
						}
						// Only DNS type 1 (A record) answers are kept, so CNAME and other entries
						// in the Answer array are skipped.
						JSONArray answerArray = new JSONObject(content).optJSONArray("Answer");
						for (int i = 0; i < answerArray.length(); i++) {
							JSONObject itemJson = answerArray.optJSONObject(i);
							int typeInt = itemJson.optInt("type");
							if (typeInt != 1) {
								continue;
							}

							String hostItem = itemJson.optString("data");
							AnalysisLog.i(TAG, "getHttpDNS  new host:" + hostItem);
							ipv4Array.put(hostItem);
						}
						resultJson.put("ipv4", ipv4Array);
						// From here getHttpDNSV6 owns the single callback call, so foreign mode
						// must not call callback itself.
						getHttpDNSV6(host, ipv6Array, resultJson, callback);
					} catch (Throwable e) {
						AnalysisLog.i(TAG, "getHttpDNS  error");
						e.printStackTrace();
						if (!AnalysisSDK.getInstance().isForeign) {
							callback.onResult(resultJson.toString());
							return;
						}
						getHttpDNSV6(host, ipv6Array, resultJson, callback);
					}
				}
			});

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取HTTP DNS V6
	 *
	 * @param host
	 * @param ipv6Array
	 * @param resultJson
	 */
	private void getHttpDNSV6(final String host, final JSONArray ipv6Array, final JSONObject resultJson, final OnHttpDnsCallback callback) {
		AnalysisLog.i(TAG, "getHttpDNSV6  host:" + host);
		// The URL names the resolver by its IPv6 address literal, so the Host header supplies the
		// resolver's name for the server.
		String url = "https://[2001:4860:4860::8888]/resolve?name=" + host + "&type=AAAA";
		Map<String, String> headerMap = new HashMap<>();
		headerMap.put("Host", "dns.google");
		ReportHandler.getInstance().httpRequest(url, headerMap, new OnHttpRequestCallback() {
			@Override
			public void onResult(String content) {
				AnalysisLog.i(TAG, "getHttpDNSV6  onResult:" + content);
				try {
					JSONArray answerArray = new JSONObject(content).optJSONArray("Answer");
					for (int i = 0; i < answerArray.length(); i++) {
						JSONObject itemJson = answerArray.optJSONObject(i);
						// Type 28 is the AAAA record; other answer types are skipped.
						if (itemJson.optInt("type") != 28) {
							continue;
						}
						String hostItem = itemJson.optString("data");
						AnalysisLog.i(TAG, "getHttpDNSv6  new host:" + hostItem);
						ipv6Array.put(hostItem);
					}
					resultJson.put("ipv6", ipv6Array);
					callback.onResult(resultJson.toString());
				} catch (Exception e) {
					AnalysisLog.i(TAG, "getHttpDNSV6  error");
					e.printStackTrace();
					callback.onResult(resultJson.toString());
				}
			}
		});
	}

	/**
	 * 获取网络配置
	 *
	 * @param context
	 * @param appId
	 * @param timeInterval
	 * @param callback
	 */
	public void getNetWorkConfig(Context context, String appId, String timeInterval, OnNetConfigCallback callback) {
		// timeInterval is in minutes, and the saved value is the last fetch time in epoch
		// milliseconds. For example, "30" gives an expiry of 1,800,000 ms: a fetch 40 minutes ago
		// (2,400,000 ms) triggers a new fetch and a new timestamp. A fetch 20 minutes ago skips
		// the work, and the callback is not invoked.
		long currentTime;
		boolean isUploadConfig;

		try {
			//判断timeInterval是否获取成功，或者是不是第一次获取
			if (!TextUtils.isEmpty(timeInterval) && !TextUtils.isEmpty(Tools.getSaveString(context, "analysis_sp_name", "timeInterval"))) {
				AnalysisLog.d(TAG, "timeInterval===非第一次获取网络");
				currentTime = System.currentTimeMillis();
				long lastTime = Long.parseLong(Tools.getSaveString(context, "analysis_sp_name", "timeInterval"));
				long surplusTime = currentTime - lastTime;
				long expireTime = Long.parseLong(timeInterval) * 60 * 1000;

				isUploadConfig = surplusTime > expireTime;
				if (isUploadConfig) {
					//距上次获取已超过时间间隔
					DeviceInfo.getInstance().getNetWorkConfig(context, appId, callback);
					// The timestamp is saved after the fetch is issued, so the next interval
					// counts from this request.
					Tools.createSaveString(context, "analysis_sp_name", "timeInterval", String.valueOf(currentTime));
				} else {    //不上传config
					AnalysisLog.d(TAG, "timeInterval===未到上报时间间隔");
				}
			} else {
				//如果timeInterval为空，或者是第一次获取
				//请求网络配置接口
				AnalysisLog.d(TAG, "timeInterval===第一次获取网络或者timeInterval为空");
				// An empty timeInterval, or no saved timestamp, always fetches and then saves the
				// current time.
				DeviceInfo.getInstance().getNetWorkConfig(context, appId, callback);
				//保存本次获取时间
				Tools.createSaveString(context, "analysis_sp_name", "timeInterval", String.valueOf(System.currentTimeMillis()));
			}

		} catch (Exception e) {
			// A non-numeric timeInterval or saved value throws NumberFormatException here. Nothing
			// is fetched and the callback is not called.
			e.printStackTrace();
		}
	}

	/**
	 * 获取SDK版本号
	 *
	 * @return
	 */
	public String getVersion() {
		return "2.2.2";
	}

	/**
	 * 初始化日志分析SDK
	 *
	 * @param context
	 */
	public void init(Context context) {
		// This overload selects domestic mode.
		init(context, false);
	}

	/**
	 * 初始化日志分析SDK
	 *
	 * @param context
	 * @param isForeign 是否海外包(国内包还是海外包)
	 */
	public void init(Context context, boolean isForeign) {
		AnalysisLog.initAdLog(context);

		AnalysisLog.i(TAG, "init");
		if (null == context) {
			AnalysisLog.w(TAG, "init context is null, failed");
			return;
		}

		// The application context is used for the handlers and the receiver registration so that
		// none of them keeps a shorter-lived context.
		Context applicationContext = context.getApplicationContext();

		if (null == applicationContext) {
			AnalysisLog.w(TAG, "init ApplicationContext is null, failed");
			return;
		}

		// Set before the handlers start and before any getHttpDNS call reads it.
		this.isForeign = isForeign;

		// 初始化数据存储
		AnalysisLog.d("result", "初始化数据存储");
		// Storage is initialized before reporting starts, since the reporter and every event
		// method go through DataHandler.
		DataHandler.getInstance().init(applicationContext, isForeign);

		// 初始化数据上报
		AnalysisLog.d("result", "初始化数据上报");
		ReportHandler.getInstance().start(applicationContext, isForeign);

		//初始化OAID
        Tools.initOaid(applicationContext, isForeign);

		// 动态注册电量广播
		AnalysisLog.d("result", "动态注册电量广播");
		BatteryReceiver br = new BatteryReceiver();
		IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery
		// state as soon as it is registered.
		applicationContext.registerReceiver(br, batteryFilter);

		AnalysisLog.d("result", "*********************************");
		AnalysisLog.d("result", "*         " + getVersion() + "        *");
		AnalysisLog.d("result", "*********************************");


		// 初始化yzid
		YZIDManager.getInstance().init(applicationContext);
		YZIDDeviceInfoReportHelper.getInstance().start(applicationContext);
	}

	/**
	 * 暂停定时上报
	 */
	public void pauseTimerReport() {
		ReportHandler.getInstance().pauseTimer();
	}

	/**
	 * Requires a non-empty eventName and eventId, and a non-null extra map with non-empty
	 * "game_id" and "eventname" entries. Otherwise it only logs a warning and returns, with no
	 * status for the caller.
	 */
	public void reportCustomData(final Context ctx, final String eventId,
		                         final String eventName, String desc, String stack, Map<String, String> extra) {
		AnalysisLog.i(TAG, "reportCustomData");
		AnalysisLog.v(TAG, "eventLabel=" + eventName + "\neventId=" + eventId + "\ndesc=" + desc + "\nstack=" + stack);

		if (TextUtils.isEmpty(eventName)) {
			AnalysisLog.w(TAG, "eventLabel is empty, report failed");
			return;
		}

		if (TextUtils.isEmpty(eventId)) {
			AnalysisLog.w(TAG, "eventId is empty, report failed");
			return;
		}

		if (desc == null) {
			desc = "";
		}

		if (stack == null) {
			stack = "";
		}


		String gid = "";
		String type = "";

		String country = "";
		String language = "";
		String channelId = "";
		String ip = "";
		String bundleId = "";
		String bundleVersion = "";
		String extra_new;

		if (extra == null) {
			AnalysisLog.w(TAG, "extra is null, report failed");
			return;
		} else {
			gid = extra.get("game_id");
			if (TextUtils.isEmpty(gid)) {
				AnalysisLog.w(TAG, "gameId is null, report failed");
				return;
			}

			type = extra.get("eventname");
			if (TextUtils.isEmpty(type)) {
				AnalysisLog.w(TAG, "eventName is null, report failed");
				return;
			}

			Date date = new Date();
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String sysTime = dateFormat.format(date);
			// utctime is epoch seconds, while sysTime is local wall-clock time without a zone.
			// zone is the short, non-daylight name of the default time zone.
			String utctime = String.valueOf(System.currentTimeMillis() / 1000); //utc时间
			String zone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT); // 时区
			String deviceId = ToolsShaoSan.getDeviceId(ctx);          //设备ID
			String brand = Tools.getBrand();                    //品牌
			String isRoot = !Tools.isRootSystem() ? "0" : "1"; // 是否root
			String network = Tools.getNetworkType(ctx);                  //网络类型
			String operator = Tools.getNetOperator(ctx);                // 运营商
			String osVersion = Tools.getAndroidVerion();
			String bundleID = Tools.getPackageName(ctx);
			String bundleVERSION = Tools.getVersionName(ctx);
			String device = Tools.getBrand();
			String resType = Tools.getFactory();
			language = Tools.getLanguage();
			String phone = Tools.getPhoneNumber(ctx);
			String resolution = Tools.getResolution(ctx);
			String deviceToken = !Tools.isNotificationEnabled(ctx) ? "0" : "1";
			String romSize = Tools.getMemTotalSize(ctx);
			String avaliRomSize = Tools.getMemAvailableSize(ctx);
			String sdSize = Tools.getRomTotalSize(ctx);
			String avaliSdSize = Tools.getRomAvailableSize(ctx);
			String battery = Tools.getBattery();
			String vpnStr = !Tools.isVpnUsed() ? "0" : "1";
			ip = extra.get("client_ip");
			if (TextUtils.isEmpty(ip)) {
				ip = "";
			}

			// country comes from the resource configuration's locale, which is separate from the
			// value Tools.getLanguage returns.
			country = ctx.getResources().getConfiguration().locale.getCountry();
			channelId = extra.get("channel_id");
			// A missing channel_id defaults to "0", and a missing client_ip defaults to "".
			if (TextUtils.isEmpty(channelId)) {
				channelId = "0";
			}

			bundleId = bundleID;
			bundleVersion = bundleVERSION;

			String opid = extra.get("opid");
			String opgameid = extra.get("opgameid");
			String serverId = extra.get("server_id");
			String serverType = extra.get("server_type");
			String account = extra.get("account");
			String accountTimeStr = extra.get("account_register_time");
			String accountFirstTime = extra.get("account_first_ingame_time");
			String roleId = extra.get("role_id");
			String roleName = extra.get("role_name");
			String roleLevel = extra.get("level");
			String vipLevelStr = extra.get("vip_level");
			String rolRegesTime = extra.get("role_register_time");
			String rolePower = extra.get("role_power");
			String roleUnionId = extra.get("role_union_id");
			String firstPay = extra.get("role_paid");
			String roleType = extra.get("role_type");
			String adUser = extra.get("ad_user");
			String eid = extra.get("extra_event_id");
			String gameStep = extra.get("loading_step");
			String isKeyStep = extra.get("is_key_loading_step");
			String extra1 = extra.get("extra_1");
			String extra2 = extra.get("extra_2");
			String extra3 = extra.get("extra_3");
			String extra4 = extra.get("extra_4");
			String extra5 = extra.get("extra_5");
			// Only extra_6 to extra_10 default to ""; other absent map entries stay null, and
			// String.format writes them as the text "null".
			String extra6 = extra.get("extra_6") != null ? extra.get("extra_6") : "";
			String extra7 = extra.get("extra_7") != null ? extra.get("extra_7") : "";
			String extra8 = extra.get("extra_8") != null ? extra.get("extra_8") : "";
			String extra9 = extra.get("extra_9") != null ? extra.get("extra_9") : "";
			String extra10 = extra.get("extra_10") != null ? extra.get("extra_10") : "";


			// The line starts with "plat_<game_id>_<eventname>", then a tab, then the remaining
			// arguments joined by '|' in argument order. Consumers read fields by position, so
			// adding one means inserting a %s and its argument at the same place. Note that brand,
			// package name and version name each appear twice.
			extra_new =
				String.format("plat_%s_%s\t%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s"
					,
					gid, type, type, gid, sysTime, utctime, zone, deviceId, brand, isRoot, network, operator, osVersion,
					bundleID, bundleVERSION, device, resType, phone, resolution, deviceToken, romSize,
					avaliRomSize, sdSize, avaliSdSize, battery, vpnStr, ip, country, language, channelId, bundleVersion,
					bundleId, opid, opgameid, serverId, serverType, account, accountTimeStr, accountFirstTime, roleId, roleName,
					roleLevel, vipLevelStr, rolRegesTime, rolePower, roleUnionId, firstPay, roleType, adUser, eid, gameStep,
					isKeyStep, extra1, extra2, extra3, extra4, extra5, extra6, extra7, extra8, extra9, extra10);
		}

		// desc and stack are stored as given, while the caller's map is replaced by the formatted
		// line.
		InternalInfo info = new InternalInfo();
		info.setEventLabel(eventName);
		info.setEventId(eventId);
		info.setDescription(desc);
		info.setStack(stack);
		info.setExtra(extra_new);

		DataHandler.getInstance().save(info);
	}

	/**
	 * 上报事件
	 *
	 * @param eventId    事件ID
	 * @param eventLabel 事件名称
	 * @param extra      扩展信息
	 * @return 是否添加成功
	 */
	public boolean reportEvent(String eventId, String eventLabel, String extra) {
		// Returns false only when the label or id is empty. true means the event was handed to
		// DataHandler.save, not that it was uploaded.
		AnalysisLog.i(TAG, "reportEvent");
		AnalysisLog.v(TAG, "eventLabel=" + eventLabel
				+ "\neventId=" + eventId
				+ "\nextend=" + extra);
		if (TextUtils.isEmpty(eventLabel)) {
			AnalysisLog.w(TAG, "eventLabel is empty, report failed");
			return false;
		}

		if (extra == null) {
			extra = "";
		}

		if (TextUtils.isEmpty(eventId)) {
			AnalysisLog.w(TAG, "eventId is empty, report failed");
			return false;
		}

		InternalInfo info = new InternalInfo();
		info.setEventLabel(eventLabel);
		info.setEventId(eventId);
		info.setDescription("");
		info.setStack("");
		info.setExtra(extra);

		DataHandler.getInstance().save(info);
		return true;
	}

	/**
	 * 上报事件
	 *
	 * @param eventId     事件ID
	 * @param eventLabel  事件名称
	 * @param description 事件描述
	 * @param stack       错误堆栈
	 * @param extra       扩展信息
	 * @return 是否添加成功
	 */
	public boolean reportEvent(String eventId, String eventLabel, String description, String stack, String extra) {

		// Same rules as the three-argument overload, with null description and stack also stored
		// as empty strings.
		AnalysisLog.i(TAG, "reportEvent");
		AnalysisLog.v(TAG, "eventLabel=" + eventLabel
				+ "\neventId=" + eventId
				+ "\ndesc=" + description
				+ "\nstack=" + stack
				+ "\nextend=" + extra);
		if (TextUtils.isEmpty(eventLabel)) {
			AnalysisLog.w(TAG, "eventLabel is empty, report failed");
			return false;
		}

		if (TextUtils.isEmpty(eventId)) {
			AnalysisLog.w(TAG, "eventId is empty, report failed");
			return false;
		}

		if (description == null) {
			description = "";
		}

		if (stack == null) {
			stack = "";
		}

		if (extra == null) {
			extra = "";
		}

		InternalInfo info = new InternalInfo();
		info.setEventLabel(eventLabel);
		info.setEventId(eventId);
		info.setDescription(description);
		info.setStack(stack);
		info.setExtra(extra);

		DataHandler.getInstance().save(info);
		return true;
	}

	/**
	 * 重启定时上报
	 */
	public void resumeTimerReport() {
		ReportHandler.getInstance().reStartTimeReport();
	}

	/**
	 * 设置日志打印开关
	 *
	 * @param enabled true 表示允许打印日志, false 表示不允许打印日志
	 * @return
	 */
	public boolean setLogEnabled(boolean enabled) {
		AnalysisLog.i(TAG, "setLogEnabled");
		// AnalysisLog.allowLog is a static switch, so it affects logging across the whole process,
		// not just this instance.
		AnalysisLog.allowLog = enabled;
		return true;
	}

	public boolean setLogSendInterval() {
		AnalysisLog.i(TAG, "setLogSendInterval");
		return true;
	}

	/**
	 * 启动定时上报
	 */
	public void startTimerReport(String timeInterval) {
		// The interval string is passed to ReportHandler unparsed and unchecked.
		ReportHandler.getInstance().startTimeReport(timeInterval);
	}

	/**
	 * 停止定时上报
	 */
	public void stopTimerReport() {
		ReportHandler.getInstance().stopTimer();
	}

}
