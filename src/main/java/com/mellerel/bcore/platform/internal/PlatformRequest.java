/*
 * Sends the user agreement and order check requests as POSTs through BCoreHttp, each over a list
 * of candidate URLs, and passes the raw response to a listener per request. Order checks carry the
 * current account, server and role ids from PlatformData plus the game and config ids from
 * ConfigHandler. Every response passes through send, which reads the JSON status first. On 429 it
 * posts the queue dialog to the UI thread, and the listener still receives the same response.
 */
package com.mellerel.bcore.platform.internal;

import android.app.Activity;

import com.mellerel.bcore.platform.PlatformHandler;
import com.mellerel.bcore.platform.internal.data.GameParams;
import com.elvano.bcore.base.BCoreConst;
import com.elvano.bcore.base.BCoreHttp;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreUrls;
import com.elvano.bcore.module.config.ConfigHandler;
import com.elvano.bcore.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * PlatformHandler 发起的用户协议、订单校验请求; 服务端返回 429 (请求过多) 时弹出排队框
 */
public class PlatformRequest {

	private static final int STATUS_QUEUE = 429;

	public static final String ORDER_FINISH_CHECK = "/Api/Enquiry/orderFinishCheck_C";
	public static final String ORDER_LIST_CHECK = "/Api/Enquiry/orderListCheck_C";

	/**
	 * 获取用户服务协议和隐私协议地址
	 */
	public static void getUserAgreementUrl(Activity activity) {
		BCoreLog.d("getUserAgreementUrl");
		// The agreement request sends an empty parameter map, with no game or account data.
		send(activity, BCoreUrls.getInstance().getUserAgreementUrls(), new HashMap<String, String>(),
				new UserAgreementListener(activity));
	}

	/**
	 * 购买前校验订单是否已完成
	 */
	public static void orderFinishCheck(Activity activity, Map<String, Object> data) {
		BCoreLog.d("orderFinishCheck");
		send(activity, urls(ORDER_FINISH_CHECK), orderParams(data), new OrderFinishListener());
	}

	/**
	 * 查询购买过且未结束的订单
	 */
	public static void orderListCheck(Activity activity, Map<String, Object> data) {
		BCoreLog.d("orderListCheck");
		send(activity, urls(ORDER_LIST_CHECK), orderParams(data), new OrderListListener());
	}

	/**
	 * Appends the path to every configured host and keeps host order, so hosts [a, b] give
	 * [a+path, b+path]; an empty host list gives an empty array.
	 */
	private static String[] urls(String path) {
		String[] hosts = BCoreUrls.getInstance().getHttpsUrls();
		String[] urls = new String[hosts.length];
		for (int i = 0; i < hosts.length; i++) {
			urls[i] = hosts[i] + path;
		}
		return urls;
	}

	private static Map<String, String> orderParams(Map<String, Object> data) {
		GameParams gameParams = PlatformData.getInstance().getGameData();
		Map<String, String> params = new HashMap<String, String>();
		// Game and config ids fall back to "0" when the config has no value.
		params.put("gameId", ConfigHandler.getInstance().getConfigInfo("osdk_game_id", "0"));
		params.put("sdkId", PlatformHandler.getInstance().getLoginSdkId());
		params.put("configId", ConfigHandler.getInstance().getConfigInfo("osdk_conf_id", "0"));
		params.put("userId", gameParams.getAccountId());
		params.put("serverId", gameParams.getServerId());
		params.put("roleId", gameParams.getRoleId());
		// orders is sent as an empty string when no data map is passed.
		params.put("orders", data == null ? "" : StringUtil.toString(data.get(BCoreConst.platform.KEY_ORDERS)));
		// Current Unix time in seconds.
		params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
		return params;
	}

	private static void send(final Activity activity, String[] urls, Map<String, String> params,
			final BCoreHttp.BCoreHttpListener listener) {
		new BCoreHttp().send(BCoreHttp.BCoreHttpMethod.POST, urls, params, new BCoreHttp.BCoreHttpListener() {
			@Override
			public void onResult(String json) {
				// With no activity the dialog is skipped. runOnUiThread only posts the dialog, so
				// the listener below runs regardless and also sees the 429 response.
				if (STATUS_QUEUE == status(json) && activity != null) {
					activity.runOnUiThread(new QueueDialogRunnable(listener));
				}
				listener.onResult(json);
			}
		});
	}

	/**
	 * An unparseable body or a missing or non-integer status gives 0, which never matches 429.
	 */
	private static int status(String json) {
		try {
			return new JSONObject(json).getInt("status");
		} catch (Exception e) {
			return 0;
		}
	}
}
