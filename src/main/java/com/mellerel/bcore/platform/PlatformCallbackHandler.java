package com.mellerel.bcore.platform;

import com.mellerel.bcore.platform.internal.PlatformData;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.module.stat.StatsInternal;

import java.util.Map;

/**
 * platform模块回调处理类
 * 
 */
@Deprecated
public class PlatformCallbackHandler {
	
	private PlatformCallbackHandler() {
	}
	
	/**
	 * 获取实例
	 * @return PlatformCallbackHandler对象
	 */
	public static final PlatformCallbackHandler getInstance() {
		return InstanceImpl.mInstance;
	}
	
	private static class InstanceImpl {
		private static final PlatformCallbackHandler mInstance = new PlatformCallbackHandler();
	}
	
	/**
	 * 调用moduleCallback
	 * @param funcName 回调函数名
	 * @param ret 回调结果
	 * @param result 回调信息
	 */
	private void moduleCallback(String funcName, int ret, String result) {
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
		String params = "ret=" + ret + ", msg=" + result;
		Map<String, String> statsParams = PlatformData.getInstance().getStatsData();
		StatsInternal.getInstance().report(stat, action, params, statsParams);
	}
	
	/**
	 * 初始化回调，仅失败时回调init
	 * @param result 回调信息
	 * @param ret 回调结果
	 * @return 统一返回
	 */
	public boolean callPlatformInitResult(String result, int ret) {
		BCoreLog.d("callPlatformInitResult");
		BCoreLog.v("ret=" + ret + ", result=" + result);
		
		// Unlike PlatformCallback.initResult, this method tells the game about init only on
		// failure; success is just reported to stats.
		if (ret != 1) {
			BCoreLog.d("init failed");
			setStatsParams("Error:InitCallBack", "\u521d\u59cb\u5316\u56de\u8c03\u5931\u8d25", ret, result);
			moduleCallback("init", ret, result);
		} else {
			BCoreLog.d("init success");
			setStatsParams("InitCallBack", "\u521d\u59cb\u5316\u56de\u8c03\u6210\u529f", ret, result);
		}
		return true;
	}
	
	/**
	 * 版本检查回调
	 * @param jsoncode 类型, 100表示已是新版本, 不回调
	 * @param result 回调信息
	 * @param ret 回调结果
	 * @return 统一返回
	 */
	public boolean callCheckVersionResult(String result, int ret, int jsoncode) {
		BCoreLog.d("callCheckVersionResult");
		BCoreLog.v("ret=" + ret + ", type=" + jsoncode + ", result=" + result);
		
		// Jsoncode 100 means the version is already current, and nothing is sent to the game; any
		// other code is reported under the "init" callback name.
		if (100 == jsoncode) {
			BCoreLog.w("checkVersion is new version, can not callback!");
		} else {
			BCoreLog.d("checkVersion callback");
			moduleCallback("init", ret, result);
		}
		return true;
	}
	
	/**
	 * 登出回调
	 * @param result 回调信息
	 * @param ret 回调结果
	 * @return 统一返回
	 */
	public boolean callLogoutResult(String result, int ret) {
		BCoreLog.d("callLogoutResult");
		BCoreLog.v("ret=" + ret + ", result=" + result);
		
		// Fixed type 110 marks this as a plain logout, so no new login is started after it.
		return PlatformCallback.getInstance().logoutResult(result, ret, 110);
	}
	
	/**
	 * 调用function后的回调，非登录、支付、退出等
	 * @param key 方法key
	 * @param result 回调信息
	 * @param ret 回调结果
	 * @return 统一返回
	 */
	public boolean callOtherFunctionResult(String key, String result, int ret) {
		
		BCoreLog.d("callOtherFunctionResult");
		BCoreLog.v("ret=" + ret + ", funcName=" + key + ", result=" + result);
		
		// The game receives the original function name and its raw result under data on every
		// path; the failure text is repeated as msg.
		JSONObject data = new JSONObject();
		data.put("otherFuncName", key);
		data.put("parameters", result);
    	
        JSONObject json = new JSONObject();
        json.put("code", ret);
        json.put("data", data);
        // On success msg is replaced by a fixed text, so the caller must read the result from
        // data.parameters.
        if (1 != ret) {
        	json.put("msg", result);
        } else {
        	json.put("msg", "other function success");
        }
        //回调
        PlatformModule.getInstance().moduleCallback("otherFunction", json.toJSONString());
		return true;
	}
	
	/**
	 * 扩展函数回调
	 * @param key 回调函数名
	 * @param result 回调信息
	 * @param ret 回调结果
	 * @return 统一返回
	 */
	public boolean callExtraResult(String key, int ret, String result) {
		BCoreLog.d("callExtraResult");
		return PlatformCallback.getInstance().extraResult(key, ret, result);
	}
	
	/**
	 * 扩展函数回调
	 * @param key 回调函数名
	 * @param ret  1成功
	 * @param result 回调信息
	 * @param data 回调数据
	 * @return 统一返回
	 */
	public boolean callExtraResult(String key, int ret, String result, Object data) {
		BCoreLog.d("callExtraResult");
		return PlatformCallback.getInstance().extraResult(key, ret, result, data);
	}
	
}
