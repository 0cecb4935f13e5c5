/*
 * Wraps the platform's HTTP calls: building an encrypted login token, verifying a login,
 * requesting an order id, and listing or finishing orders. Login verification and order-id
 * requests are asynchronous: each fills a parameter map and hands it, with a URL list from
 * BCoreUrls, to a new BCoreHttp, then reports through an anonymous listener to the caller's
 * callback. The order list and finish calls post synchronously to the first HTTPS base URL and
 * return the raw response string. All methods are static and keep no state of their own; shared
 * values are read from PlatformData, PlatformHandler and ConfigHandler at call time.
 */
package com.mellerel.bcore.platform.internal;

import android.text.TextUtils;
import android.util.Log;

import com.mellerel.bcore.platform.PlatformHandler;
import com.mellerel.bcore.platform.PlatformModule;
import com.mellerel.bcore.platform.internal.callback.IOrderCallback;
import com.mellerel.bcore.platform.internal.callback.IVerifyCallback;
import com.mellerel.bcore.platform.internal.data.GameParams;
import com.elvano.android.framework.CryptUtils;
import com.elvano.bcore.base.BCoreHttp;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreUrls;
import com.elvano.bcore.module.config.ConfigHandler;
import com.elvano.bcore.module.stat.StatsInternal;
import com.elvano.bcore.utils.AppUtils;
import com.elvano.bcore.utils.EncryptUtils;
import com.elvano.bcore.utils.UesBase64;
import com.elvano.bcore.utils.UesUtils;

import java.io.ByteArrayOutputStream;
import java.security.PublicKey;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Http相关操作接口
 */
public class PlatformHttp {

	/**
	 * 客户端将登陆接口返回的session_id用RSA公钥分段加密后做base64编码，
	 * 再拼接配置id、渠道号和时间戳，整体做base64编码。
	 * 
	 * @param token
	 *            session_id
	 * @return 登陆Token
	 */
	public static String generateToken(String token) {

		// Encrypts the session id with the platform public key in chunks and Base64-encodes the
		// ciphertext. It then appends the config id, the channel and a seconds timestamp, and
		// Base64-encodes the whole string again. Any failure during encryption returns an empty
		// string instead of a token; this includes a null token, whose getBytes call throws inside
		// the try.
		BCoreLog.d("generateToken");
		PublicKey publicKey = UesUtils
				.getPublicKeyFromBase64String(PlatformConst.PUBLIC_KEY);

		String atoken = null;
		try {
			final int OFFSET = 0;
			// Each RSA call encrypts at most 245 input bytes; longer tokens are split and the
			// ciphertext blocks are concatenated in order.
			final int MAX_ENCRYPT_BLOCK = 245;
			int inputLen = token.getBytes().length;
			int offSet = OFFSET;
			byte[] cache = null;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int i = 0;
			// 对数据分段加密
			while (inputLen - offSet > 0) {
				if (inputLen - offSet > MAX_ENCRYPT_BLOCK) {

					cache = UesUtils.encryptRSAEx(
							token.getBytes("UTF-8"), offSet,
							MAX_ENCRYPT_BLOCK, publicKey);
				} else {

					cache = UesUtils.encryptRSAEx(
							token.getBytes("UTF-8"), offSet,
							inputLen - offSet, publicKey);
				}
				out.write(cache, 0, cache.length);
				i++;
				// The offset is recomputed from the block count, so a 500-byte token is encrypted
				// as bytes 0 to 244, 245 to 489, and a final 10-byte chunk starting at 490.
				offSet = i * MAX_ENCRYPT_BLOCK;
			}
			byte[] encryptedData = out.toByteArray();
			out.close();
			atoken = UesBase64.encode(encryptedData);
			BCoreLog.d("encryptedKey generated");
		} catch (Exception e) {
			BCoreLog.w(Log.getStackTraceString(e));
			return "";
		}

		String osdk_conf_id = ConfigHandler.getInstance().getConfigInfo(
				"osdk_conf_id", "");
		String channel = AppUtils
				.getChannelId(PlatformModule.getInstance().getActivity());

		// Seconds since the epoch, not milliseconds.
		long timestamp = System.currentTimeMillis() / 1000;

		// Field order is ciphertext&osdk_conf_id&channel&timestamp. A missing config id becomes an
		// empty field, so the separator count stays fixed.
		atoken += "&" + osdk_conf_id + "&" + channel + "&" + timestamp;
		// The outer encoding wraps the ciphertext's own Base64 and the plain fields into one
		// string.
		atoken = EncryptUtils.toBase64fromString(atoken);

		BCoreLog.d("token generated");
		return atoken;
	}

	/**
	 * 验证登录
	 * 
	 * @param uid
	 * @param token
	 * @param callBack
	 */
	public static void loginVerify(String uid, String token,
			IVerifyCallback callBack) {
		BCoreLog.d("loginVerify");

		// Reports the verification attempt, with uid and token, to stats before any request is
		// sent.
		StatsInternal.getInstance().report(
				"LoginVerify",
				"\u8c03\u7528\u767b\u5f55\u9a8c\u8bc1\u63a5\u53e3",
				uid + ", " + token,
				PlatformData.getInstance().getStatsData());

		BCoreLog.d("loginVerify: \u6253\u5f00progressBar");

		BCoreLog.d("loginVerify: \u5f00\u59cb\u62fc\u63a5http\u53c2\u6570");
		final Map<String, String> loginParam = new HashMap<String, String>();
		loginParam.put("user_id", uid);
		loginParam.put("token", token);
		// Device data is Base64-encoded from its platform-default-charset bytes.
		loginParam.put("data",
				CryptUtils.base64Encode(AppUtils.getDeviceData().getBytes()));

		BCoreLog.d("loginParam user_id=" + uid);

		String[] urls = BCoreUrls.getInstance().getLoginVerifyUrls();

		BCoreLog.d("loginVerify: \u62fc\u63a5\u5b8c\u6bd5\uff0c\u5f00\u59cbhttp\u8bf7\u6c42");

		BCoreHttp.BCoreHttpListener bcoreHttpListener = new BCoreHttp.BCoreHttpListener() {

			public void onResult(String json) {
				BCoreLog.d("loginVerify: http\u56de\u8c03");
				// -123 marks a response that could not be parsed; in that case msg carries the
				// stack trace text.
				int status = -123;
				String msg = "";

				try {
					JSONObject jsonObject = new JSONObject(json);
					BCoreLog.d("loginVerify: \u5f00\u59cb\u89e3\u6790static msg");
					// getInt and getString throw when the key is absent, so a reply without msg
					// counts as a parse failure even when status is 1.
					status = jsonObject.getInt("status");
					msg = jsonObject.getString("msg");
				} catch (Exception e) {
					msg = Log.getStackTraceString(e);
					status = -123;
					BCoreLog.d("loginVerify: \u767b\u5f55\u9a8c\u8bc1\u5931\u8d25");
				}

				// On success the callback receives the whole raw response rather than just msg, so
				// callers can read further fields from it.
				if (status == 1) {
					msg = json;
					BCoreLog.d("loginVerify: \u767b\u5f55\u9a8c\u8bc1\u6210\u529f");
				}
				// Without a callback the response is only parsed and logged.
				if (callBack != null) {
					BCoreLog.d("loginVerify: \u5f00\u59cb\u8c03\u7528httpcallback");
					callBack.onFinish(status, msg);
				}

				BCoreLog.d("loginVerify: \u5173\u95edprogressBar");

			}
		};

		BCoreHttp bcoreHttp = new BCoreHttp();
		bcoreHttp.send(BCoreHttp.BCoreHttpMethod.POST, urls, loginParam,
				bcoreHttpListener);
	}

	/**
	 * 获取服务器的订单号
	 * 
	 * @param amount
	 * @param userId
	 * @param paymentSdkId
	 * @param serverId
	 * @param channelId
	 * @param deviceId
	 * @param productId
	 * @param productName
	 * @param roleId
	 * @param time
	 * @param customData
	 * @param callBack
	 */
	public static void getOrderId(float amount, String userId,
			String paymentSdkId, String serverId, int channelId,
			String deviceId, String productId, String productName,
			String roleId, String time, String customData,
			final IOrderCallback callBack) {
		// Shorter overload: passes null language, region and currency, which the full version
		// stores as null map values.
		getOrderId(amount, userId, paymentSdkId, serverId, channelId, deviceId,
				productId, productName, roleId, time, customData, null, null,
				null, callBack);
	}

	/**
	 * 获取服务器的订单号
	 * 
	 * @param amount
	 * @param userId
	 * @param paymentSdkId
	 * @param serverId
	 * @param channelId
	 * @param deviceId
	 * @param productId
	 * @param productName
	 * @param roleId
	 * @param time
	 * @param customData
	 * @param language
	 * @param region
	 * @param currency
	 * @param callBack
	 */
	public static void getOrderId(float amount, String userId,
			String paymentSdkId, String serverId, int channelId,
			String deviceId, String productId, String productName,
			String roleId, String time, String customData, String language,
			String region, String currency, final IOrderCallback callBack) {
		BCoreLog.d("getOrderId");
		BCoreLog.d("getOrderId: \u5f00\u59cb\u62fc\u63a5http\u53c2\u6570");
		Map<String, String> payParam = new HashMap<String, String>();

		payParam.put("user_id", userId);
		payParam.put("osdk_conf_id", ConfigHandler.getInstance().getConfigInfo(
				"osdk_conf_id", ""));

		payParam.put("payment_sdk_id", paymentSdkId);
		payParam.put("server_id", serverId);
		payParam.put("language", language);
		payParam.put("region", region);
		payParam.put("currency", currency);

		// Channel 0 means unset, so the app's own channel id is read from the module activity; any
		// other value, such as 37, is sent as "37".
		String channel = channelId == 0 ? AppUtils.getChannelId(PlatformModule
				.getInstance().getActivity())
				: String.valueOf(channelId);

		payParam.put("channel_id", channel);

		// Float formatting, so an amount of 6 is sent as "6.0".
		payParam.put("amount", String.valueOf(amount));

		payParam.put("device_id", deviceId);
		payParam.put("version", "1.0");

		payParam.put("product_id", productId);
		payParam.put("product_name", productName);
		payParam.put("game_role_id", roleId);
		payParam.put("time", time);
		payParam.put("custom_data", customData);
		payParam.put("data",
				CryptUtils.base64Encode(AppUtils.getDeviceData().getBytes()));

		// scheme_id is sent only when configured; an empty config value leaves the key out
		// entirely.
		if (!ConfigHandler.getInstance().getConfigInfo("scheme_id", "")
				.equals("")) {
			payParam.put("scheme_id", ConfigHandler.getInstance()
					.getConfigInfo("scheme_id", ""));
		}

		BCoreLog.d("payParam=" + payParam.toString());

		String[] urls = BCoreUrls.getInstance().getOrderIDUrls();
		BCoreLog.d("getOrderId: \u62fc\u63a5http\u53c2\u6570\u7ed3\u675f\uff0c\u5f00\u59cbhttp\u8bf7\u6c42");

		BCoreHttp.BCoreHttpListener bcoreHttpListener = new BCoreHttp.BCoreHttpListener() {

			public void onResult(String json) {
				BCoreLog.d("getOrderId: http\u56de\u8c03");
				// -140 marks an unparseable response; it stays when parsing fails before status is
				// read.
				int status = -140;
				String msg = "";
				String orderId = "";

				try {
					JSONObject jsonObject = new JSONObject(json);
					BCoreLog.d("getOrderId: \u5f00\u59cb\u89e3\u6790static msg orderid");
					status = jsonObject.getInt("status");

					// Status 1 is success and carries orderId; any other status reads msg instead,
					// so a failure reply without msg falls into the catch.
					if (status != 1) {
						BCoreLog.d("getOrderId: \u83b7\u53d6\u8ba2\u5355\u53f7\u5931\u8d25");
						msg = jsonObject.getString("msg");
					} else {
						orderId = jsonObject.getString("orderId");
					}

				} catch (JSONException e) {
					BCoreLog.d("getOrderId: \u89e3\u6790\u5d29\u6e83\u83b7\u53d6\u8ba2\u5355\u53f7\u5931\u8d25");
					// Only JSONException is handled here. For example, an empty response throws
					// from the constructor, giving status -140, the exception text as msg and an
					// empty orderId.
					status = -140;
					msg = e.getMessage();
				}

				BCoreLog.d("json result :" + json + ",status=" + status
						+ ", msg=" + msg);

				if (callBack != null) {
					BCoreLog.d("getOrderId: http\u56de\u8c03");
					String result = json;
					// The caller normally gets the raw response; only when it is empty does it get
					// the parse message instead.
					if (TextUtils.isEmpty(json)) {
						result = msg;
					}
					callBack.onFinish(status, result, orderId);
				}

			}
		};

		BCoreHttp bcoreHttp = new BCoreHttp();
		bcoreHttp.send(BCoreHttp.BCoreHttpMethod.POST, urls, payParam,
				bcoreHttpListener);

	}
	

	/**
	 * 获取获取订单列表
	 * 
	 * @param gameId 游戏id
	 * @param osdk_conf_id
	 * @return
	 */
	public static String getOrderList(String gameId, String osdk_conf_id) {
		// Blocking lookup: the method returns only after sendSync returns, and returns null when
		// no HTTPS base URL is configured.
		BCoreLog.d("getOrderList");
		String result = null;
		String[] orderUrls = BCoreUrls.getInstance().getHttpsUrls();
		if (orderUrls != null && orderUrls.length > 0) {
			StringBuffer url = new StringBuffer();
			// Only the first configured base URL is used; the others are not tried.
			url.append(orderUrls[0]);
			url.append("/Api/Enquiry/getOrderList_C");
			Map<String, String> params = new HashMap<String, String>();
			// Game data must already be stored in PlatformData, since its getters are called
			// directly.
			GameParams gameParams = PlatformData.getInstance().getGameData();
			params.put("gameId", gameId);
			params.put("sdkId", PlatformHandler.getInstance().getLoginSdkId());
			params.put("configId", osdk_conf_id);
			params.put("userId", gameParams.getAccountId());
			params.put("serverId", gameParams.getServerId());
			params.put("roleId", gameParams.getRoleId());
			// Request time in seconds since the epoch.
			params.put("time", ((Long) (System.currentTimeMillis() / 1000)).toString());
			
			BCoreHttp bhttp = new BCoreHttp();
			result = bhttp.sendSync(BCoreHttp.BCoreHttpMethod.POST, url.toString(), params);
		}
		
		return result;
	}
	
	/**
	 * 消耗订单
	 * 
	 * @param gameId 游戏id
	 * @param osdk_conf_id
	 * @param orderId 订单id
	 * @return
	 */
	public static String consumeOrder(String gameId, String osdk_conf_id, String orderId) {
		// Same request shape as getOrderList plus orderId, posted to the finish endpoint; returns
		// null when no HTTPS base URL exists.
		BCoreLog.d("consumeOrder");
		String result = null;
		String[] orderUrls = BCoreUrls.getInstance().getHttpsUrls();
		if (orderUrls != null && orderUrls.length > 0) {
			StringBuffer url = new StringBuffer();
			url.append(orderUrls[0]);
			url.append("/Api/Enquiry/finishOrder_C");
			Map<String, String> params = new HashMap<String, String>();
			GameParams gameParams = PlatformData.getInstance().getGameData();
			params.put("gameId", gameId);
			params.put("sdkId", PlatformHandler.getInstance().getLoginSdkId());
			params.put("configId", osdk_conf_id);
			params.put("userId", gameParams.getAccountId());
			params.put("serverId", gameParams.getServerId());
			params.put("roleId", gameParams.getRoleId());
			params.put("orderId", orderId);
			params.put("time", ((Long) (System.currentTimeMillis() / 1000)).toString());
			
			BCoreHttp bhttp = new BCoreHttp();
			result = bhttp.sendSync(BCoreHttp.BCoreHttpMethod.POST, url.toString(), params);
		}
		
		return result;
	}
	
}
