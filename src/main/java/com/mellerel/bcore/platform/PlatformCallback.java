/*
 * Receives result callbacks for platform operations such as login, pay, exit, init and logout, and
 * turns each into a JSON string of code, msg and sometimes data. That string goes to
 * PlatformModule.moduleCallback under a function name. Login, pay and init also report a stats
 * event through StatsInternal, using the map from PlatformData. Some results change shared state
 * first: a successful login updates PlatformData and opens the float window, and a successful
 * logout clears PlatformData and closes it. An order id starts PayApi.pay right after its callback
 * is queued.
 */
package com.mellerel.bcore.platform;

import android.text.TextUtils;

import com.mellerel.bcore.platform.internal.PlatformData;
import com.mellerel.bcore.platform.internal.api.pay.PayApi;
import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONArray;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreUrls;
import com.elvano.bcore.module.stat.StatsInternal;
import com.elvano.bcore.view.ButtonDialog;

import java.util.Map;

import org.json.JSONException;

/**
 * platform模块回调处理类
 * 
 */
public class PlatformCallback {
	
	/**
	 * Private so that the holder below is the only way to get an instance.
	 */
	private PlatformCallback() {
	}
	
	/**
	 * 获取实例
	 * @return PlatformCallback对象
	 */
	public static final PlatformCallback getInstance() {
		return InstanceImpl.mInstance;
	}
	
	/**
	 * The holder class is initialized on the first getInstance call, so the singleton is created
	 * lazily, and JVM class initialization makes that creation thread-safe.
	 */
	private static class InstanceImpl {
		private static final PlatformCallback mInstance = new PlatformCallback();
	}
	
	/**
	 * Picks the JSON library from the type of data: framework JSONObject or JSONArray values are
	 * nested in a framework JSONObject, and anything else goes into an org.json object. Returns
	 * null if org.json rejects a value, and extraResult then falls back to a reply with only code
	 * and msg.
	 */
	private String convert(int ret, String result, Object data) {
		if (data instanceof JSONObject || data instanceof JSONArray) {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("code", ret);
			jsonObject.put("msg", result);
			if (data  != null) {
				jsonObject.put("data", data);
			}
			return jsonObject.toJSONString();
		}else {
			org.json.JSONObject jsonObject = new org.json.JSONObject();
			try {
				jsonObject.put("code", ret);
				jsonObject.put("msg", result);
				if (data  != null) {
					jsonObject.put("data", data);
				}
				return jsonObject.toString();
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}
	}
	
	/**
	 * 调用moduleCallback
	 * @param funcName 回调函数名
	 * @param ret 回调结果
	 * @param result 回调信息
	 */
	private void moduleCallback(String funcName, int ret, String result) {
		// Sends {"code":ret,"msg":result}, with no data field, to the module listener.
		BCoreLog.v("moduleCallback: " + funcName + ", " + ret + ", " + result);
		
		JSONObject json = new JSONObject();
		json.put("code", ret);
		json.put("msg", result);
		PlatformModule.getInstance().moduleCallback(funcName, json.toJSONString());
	}
	
	/**
	 * 设置统计参数
	 * @param stat 统计类型
	 * @param action 动作说明
	 * @param ret 回调结果
	 * @param result 回调信息
	 */
	private void setStatsParams(String stat, String action, int ret, String result) {
		// For example, ret=0 and result "timeout" report the parameter string "ret=0, msg=timeout"
		// together with the current PlatformData stats map.
		String params = "ret=" + ret + ", msg=" + result;
		Map<String, String> statsParams = PlatformData.getInstance().getStatsData();
		StatsInternal.getInstance().report(stat, action, params, statsParams);
	}
	
	/**
	 * 登陆回调
	 * @param result 回调信息
	 * @param ret 回调结果
	 * @return 统一返回
	 */
	public boolean loginResult(final String result, int ret) {
		BCoreLog.d("loginResult");
		BCoreLog.v("ret=" + ret + ", result=" + result);
		
		// Only ret 1 counts as success, and every other value takes the failure path.
		if (1 != ret) {
			// 失败只统计
			setStatsParams("Error:LoginCallBack", "\u767b\u5f55\u56de\u8c03\u5931\u8d25", ret, result);
		} else {
			// 更新LoginData, 再统计
			PlatformData.getInstance().updateLoginData(result);
			setStatsParams("LoginCallBack", "\u767b\u5f55\u56de\u8c03\u6210\u529f", ret, result);
			// 显示浮点
			if (PlatformHandler.getInstance().hasFloatWindow(null))
				PlatformHandler.getInstance().openFloatWindow(null);
		}
		
        // On success the raw result is parsed as JSON and nested under data, and msg is fixed to
        // "login success". On failure the raw result becomes msg and there is no data. For
        // example, ret 1 with result {"uid":"7"} gives {"code":1,"data":{"uid":"7"},"msg":"login
        // success"}.
        JSONObject json = new JSONObject();
        json.put("code", ret);
        if (1 != ret) {
        	json.put("msg", result);
        } else {
        	json.put("data", JsonUtils.parseObject(result));
        	json.put("msg", "login success");
        }
        //回调
        PlatformModule.getInstance().moduleCallback("login", json.toJSONString());
		// The return value is always true, whatever ret is.
		return true;
	}
	
	/**
	 * 支付回调
	 * @param result 回调信息
	 * @param ret 回调结果
	 * @return 统一返回
	 */
	public boolean payResult(final String result, int ret) {
		BCoreLog.d("payResult");
		BCoreLog.v("ret=" + ret + ", result=" + result);
		
		if (1 != ret) {
			setStatsParams("Error:PayCallBack", "\u652f\u4ed8\u56de\u8c03\u5931\u8d25", ret, result);
		} else {
			setStatsParams("PayCallBack", "\u652f\u4ed8\u56de\u8c03\u6210\u529f", ret, result);
		}
		// The pay callback is forwarded for both outcomes, after the stats report.
		moduleCallback("pay", ret, result);
		return true;
	}
	
	/**
	 * 退出回调
	 * @param result 回调信息
	 * @param ret 回调结果
	 * @return 统一返回
	 */
	public boolean exitResult(String result, int ret) {
		BCoreLog.d("exitResult");
		BCoreLog.v("ret=" + ret + ", result=" + result);
		
		// For the domestic build: ret 105 asks the user to confirm, 103 exits the game at once and
		// reports 1, and any other code reports -141 with msg "ret, result". For example, ret 7
		// with "busy" gives msg "7, busy".
		if (!BCoreUrls.getInstance().isForeign()) {
			// 105 需要弹出确认退出对话框
			if (105 == ret) {
				ButtonDialog.show(PlatformModule.getInstance().getActivity(), "\u9000\u51fa",
						"\u786e\u5b9a\u8981\u9000\u51fa\u6e38\u620f\u5417\uff1f", new ButtonDialog.onDefineListener() {
							@Override
							public void onClick() {
								PlatformHandler.getInstance().exitGame();
								moduleCallback("exit", 1, "exit success");
							}
						}, new ButtonDialog.onCancelListener() {
							@Override
							public void onClick() {
								moduleCallback("exit", -142, "exit cancel");
							}
						});
				// Returns before any exit callback is sent; the confirm listener later sends 1
				// after exitGame, and the cancel listener sends -142.
				return true;
			} else if (103 != ret) {
				moduleCallback("exit", -141, ret + ", " + result);
			} else {
				PlatformHandler.getInstance().exitGame();
				moduleCallback("exit", 1, result);
			}
			return true;
		} else {
			// 海外版只回调结果
			if (103 != ret) {
				if (104 != ret) {
					moduleCallback("exit", ret, result);
				} else {
					moduleCallback("exit", -141, result);
				}
			} else {
				moduleCallback("exit", 1, result);
			}
			return true;
		}
		
		
	}
	
	/**
	 * 同步订单id回调
	 * @return 统一返回
	 */
	public boolean orderIdResult(String orderId) {
		BCoreLog.d("orderIdResult");
		BCoreLog.v("orderId=" + orderId);

		// The order id is forwarded as data under "payOrderId". pay() then runs at once, while the
		// callback is still waiting on the module's handler thread.
		JSONObject json = new JSONObject();
		json.put("code", 1);
		json.put("msg", "get orderId success");
		json.put("data", orderId);
		PlatformModule.getInstance().moduleCallback("payOrderId", json.toJSONString());

		PayApi.get().pay();
		return true;
	}
	
	/**
	 * 购买前订单校验回调
	 * @param result 校验结果
	 * @param ret 校验结果码
	 * @return 统一返回
	 */
	public boolean orderFinishCheckResult(String result, int ret) {
		BCoreLog.d("orderCheckResult");
		BCoreLog.v("orderCheckResult ret=" + ret);

		// The check result is forwarded as given, with no stats report and no mapping of the code.
		JSONObject json = new JSONObject();
		json.put("code", ret);
		json.put("msg", result);
		PlatformModule.getInstance().moduleCallback("orderFinishCheck", json.toJSONString());
		
		return true;
	}
	
	/**
	 * 查询购买过且未结束的订单回调
	 * @param result 校验结果
	 * @param ret 校验结果码
	 * @param data 订单数据
	 * @return 统一返回
	 */
	public boolean orderListCheckResult(String result, int ret,String data) {
		BCoreLog.d("orderListCheckResult");
		BCoreLog.v("orderListCheckResult ret=" + ret);

		// data is stored as a string, not parsed, so the receiver gets it as a JSON string value.
		JSONObject json = new JSONObject();
		json.put("code", ret);
		json.put("msg", result);
		json.put("data", data);
		PlatformModule.getInstance().moduleCallback("orderListCheck", json.toJSONString());
		return true;
	}

	
	/**
	 * 初始化回调
	 * @param result 回调信息
	 * @param ret 回调结果(1成功)
	 * @return 统一返回
	 */
	public boolean initResult(String result, int ret) {
		BCoreLog.d("initResult");
		BCoreLog.v("ret=" + ret + ", result=" + result);
		
		if (ret != 1) {
			BCoreLog.d("init failed");
			setStatsParams("Error:InitCallBack", "\u521d\u59cb\u5316\u56de\u8c03\u5931\u8d25", ret, result);
		} else {
			BCoreLog.d("init success");
			setStatsParams("InitCallBack", "\u521d\u59cb\u5316\u56de\u8c03\u6210\u529f", ret, result);
		}
		// init is forwarded for both outcomes, unlike the handler class, which forwards it only on
		// failure.
		moduleCallback("init", ret, result);
		return true;
	}
	
	/**
	 * 登出/切换账号回调
	 * @param result 回调信息
	 * @param ret 回调结果
	 * @param type value:110:渠道登出 value:109:渠道切换账号，登出成功后游戏内重新触发登录
	 * @return 统一返回
	 */
	public boolean logoutResult(String result, int ret,int type) {
		BCoreLog.d("logoutResult");
		BCoreLog.v("ret=" + ret + ", type" + type + ", result=" + result);
		
		// 成功就清除登录数据，并隐藏浮点
		if (1 == ret) {
			// Clearing only happens when ret is 1, so a failed logout keeps the login data.
			PlatformData.getInstance().clear();
			// 隐藏浮点
			if (PlatformHandler.getInstance().hasFloatWindow(null))
				PlatformHandler.getInstance().closeFloatWindow(null);
		}
		
		moduleCallback("logout", ret, result);
		// Only the domestic build re-opens login, and only for type 109 after a successful logout;
		// both branches return true.
		if (!BCoreUrls.getInstance().isForeign()) {
			if (109 == type && 1 == ret) {
				PlatformHandler.getInstance().login(null);
			}
			return true;
		} else {
			return true;
		}
	}
	
	/**
	 * 游客账号升级回调
	 * @param result 回调信息
	 * @param ret 回调结果(1成功)
	 * @return 统一返回
	 */
	public boolean upGradeGuestResult(String result, int ret) {
		BCoreLog.d("upGradeGuestResult");
		BCoreLog.v("ret=" + ret + ", result=" + result);
		
		// Forwarded under "guestUpgrade" with no stats report.
		moduleCallback("guestUpgrade", ret, result);
		return true;
	}

	/**
	 * 扩展函数回调
	 * @param key 回调函数名
	 * @param result 回调信息
	 * @param ret 回调结果
	 * @return 统一返回
	 */
	public boolean extraResult(String key, int ret, String result) {
		BCoreLog.d("extraResult");
		BCoreLog.v("ret=" + ret + ", funcName=" + key + ", msg=" + result);
		
		JSONObject json = new JSONObject();
		json.put("code", ret);
		json.put("msg", result);
		// key is used as the callback function name as it stands.
		PlatformModule.getInstance().moduleCallback(key, json.toJSONString());
		
		return true;
	}
	
	/**
	 * 扩展函数回调
	 * @param key 回调函数名
	 * @param ret  1成功
	 * @param result 回调信息
	 * @param data 回调数据
	 * @return 统一返回
	 */
	public boolean extraResult(String key, int ret, String result, Object data) {
		BCoreLog.d("extraResult");
		BCoreLog.v("ret=" + ret + ", funcName=" + key + ", msg=" + result + ", data=" + data);
		
		// A null data uses the code and msg form. A non-null data that convert cannot serialize
		// also falls back to that form, so the data is dropped in that case.
		if (data != null) {
			String jsonResult = convert(ret, result, data);
			if (!TextUtils.isEmpty(jsonResult)) {
				PlatformModule.getInstance().moduleCallback(key, jsonResult);
			} else {
				extraResult(key, ret, result);
			}
			return true;
		} else {
			return extraResult(key, ret, result);
		}
	}
}
