/*
 * Runs a single shared instance that loads modules named in a config file, keeps them keyed by
 * module name, and fans lifecycle events out to them. attachBaseContext must come first: it
 * applies the log setting, reads the config, creates the modules and hands each its config.
 * Everything after that depends on the cache it fills. init then stores the listener and activity.
 * invoke routes calls to one module by name, and setModuleForbid removes a module so that later
 * events and calls skip it.
 */
package com.elvano.bcore.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.module.config.ConfigModule;
import com.elvano.bcore.utils.ClassUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK入口类,支持单例获取实例
 * 主要负责生命周期的分发及模块的调用
 */
public class BCoreModuleManager {

	/**
	 * The holder class creates the instance lazily on first getInstance call, and class
	 * initialisation makes that happen exactly once.
	 */
	private static class InstanceImpl {
		private static final BCoreModuleManager mInstance = new BCoreModuleManager();
	}

	private BCoreModuleManager() {
		mModuleCache = new HashMap<>(); 
	}

	public static final BCoreModuleManager getInstance() {
		return InstanceImpl.mInstance;
	}

	private Activity mActivity;
	private OnModuleListener mModuleListener;
	/**
	 * A HashMap, so modules receive lifecycle events in no guaranteed order.
	 */
	private Map<String, BCoreModule> mModuleCache;
	
	/** lifecycle */

	public void appOnCreate(Context ctx) {
		BCoreLog.d( " appOnCreate ");
		if (mModuleCache.size() <= 0) {
			BCoreLog.e("don't have a module, please check config file!");
		}
		for (BCoreModule module : mModuleCache.values()) {
			module.appOnCreate(ctx);
		}
	}

	public void appOnConfigurationChanged(Configuration newConfig) {
		BCoreLog.d( " appOnConfigurationChanged ");
		for (BCoreModule module : mModuleCache.values()) {
			module.appOnConfigurationChanged(newConfig);
		}
	}

	public void appOnLowMemory() {
		BCoreLog.d( " appOnLowMemory ");
		for (BCoreModule module : mModuleCache.values()) {
			module.appOnLowMemory();
		}
	}

	public void attachBaseContext(Application application, Context ctx) {
		// init log mode
        BCoreLog.initClientLog(ctx);
		
		BCoreLog.d(" attachBaseContext ");
		// read config
		Map<String, JSONObject> jsonObjs = ConfigModule.getInstance().initConfigFile(ctx);
		// With no config, the cache stays empty; init later logs an error and keeps no listener.
		if (jsonObjs == null || jsonObjs.isEmpty()) {
			BCoreLog.e("init config file failed, applicaton end");
			return;
		}

		BCoreLog.d("init module instance start");
		// create the module instances listed in the config
		for (JSONObject item : jsonObjs.values()) {

			String moduleName = item.getString("module_name");
			String jarName = item.getString("jar_name");
            // A module whose class cannot be loaded is logged and skipped, so it never enters the
            // cache.
            BCoreModule moduleInstance = ClassUtils.classLoading(jarName);
			if (moduleInstance == null) {
				BCoreLog.w("module: " + moduleName + " init instance failed");
				continue;
			}
			// A repeated module_name replaces the earlier instance. The second pass then attaches
			// the surviving instance once for each entry with that name.
			mModuleCache.put(moduleName, moduleInstance);
			
			BCoreLog.d("module: " + moduleName + "_v" + moduleInstance.getModuleVersion() + " init instance success");
		}

		BCoreLog.d("init module instance end");
		BCoreLog.d("instance count " + mModuleCache.size());

		// Runs as a second pass, so every module is created before any of them gets
		// attachBaseContext.
		for (JSONObject item : jsonObjs.values()) {
			String moduleName = item.getString("module_name");
			BCoreModule moduleInstance = mModuleCache.get(moduleName);
			if (moduleInstance != null) {
				moduleInstance.attachBaseContext(application, ctx, item.toJSONString());
			}
		}
	}

	/**
	 * 活动返回时执行的方法
	 * @param requestCode 请求码
	 * @param resultCode 返回码
	 * @param data intent对象
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		BCoreLog.d(" onActivityResult ");
		for (BCoreModule module : mModuleCache.values()) {
			module.onActivityResult(requestCode, resultCode, data);
		}
	}

    /**
     * 权限请求的回调
     * @param requestCode 请求码
     * @param permissions 权限
     * @param grantResults 结果
     */
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		BCoreLog.d(" onRequestPermissionsResult ");
		for (BCoreModule module : mModuleCache.values()) {
			module.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * 保存Activity状态时调用
	 * @param outState 存放状态
	 */
	public void onSaveInstanceState(Bundle outState) {
		BCoreLog.d(" onSaveInstanceState ");
		for (BCoreModule module : mModuleCache.values()) {
			module.onSaveInstanceState(outState);
		}
	}

	/**
	 * Activity重新调用前调用
	 */
	public void onRestart() {
		BCoreLog.d(" onRestart ");
		for (BCoreModule module : mModuleCache.values()) {
			module.onRestart();
		}
	}

	/**
	 * Activity开始时调用
	 */
	public void onStart() {
		BCoreLog.d(" onStart ");
		for (BCoreModule module : mModuleCache.values()) {
			module.onStart();
		}
	}

	public void onNewIntent(Intent intent) {
		BCoreLog.d(" onNewIntent ");
		for (BCoreModule module : mModuleCache.values()) {
			module.onNewIntent(intent);
		}
	}

	/**
	 * Activity可见且可以和用户交互时调用
	 */
	public void onResume() {
		BCoreLog.d( " onResume ");
		for (BCoreModule module : mModuleCache.values()) {
			module.onResume();
		}
	}

	/**
	 * Activity暂停时调用
     */
	public void onPause() {
		BCoreLog.d(" onPause ");
		for (BCoreModule module : mModuleCache.values()) {
			module.onPause();
		}
	}

    /**
     * Activity不可见时调用
     */
	public void onStop() {
		BCoreLog.d(" onStop ");
		for (BCoreModule module : mModuleCache.values()) {
			module.onStop();
		}
	}

	/**
	 * Activity销毁时调用
     */
	public void onDestroy() {
		BCoreLog.d(" onDestroy ");
		for (BCoreModule module : mModuleCache.values()) {
			module.onDestroy();
		}
	}

	/**
	 * Activity配置变化时调用
	 * @param newConfig
     */
	public void onConfigurationChanged(Configuration newConfig) {
		BCoreLog.d(" onConfigurationChanged ");
		for (BCoreModule module : mModuleCache.values()) {
			module.onConfigurationChanged(newConfig);
		}
	}
	
	// public method
	
	public String getSdkVersion() {
		// Returns the version of the module named "platform", or an empty string if it is absent
		// or was forbidden.
		for (BCoreModule module : mModuleCache.values()) {
			if ("platform".equals(module.getModuleName())) {
				return module.getModuleVersion();
			}
		}
		return "";
	}
	
	public Activity getActivity() {
		return mActivity;
	}

	public OnModuleListener getModuleListener() {
		return mModuleListener;
	}

	public void init(Activity activity, Map<String, String> params, OnModuleListener listener) {
		BCoreLog.d( "init");
		// The listener and activity are stored only when at least one module loaded.
		if (mModuleCache.size() > 0) {
			this.mModuleListener = listener;
			resetActivity(activity);
			for (BCoreModule module : mModuleCache.values()) {
				module.init(activity, params, listener);
			}
		} else {
			BCoreLog.e("init error, may be no config application, or failed to read config file, please check!");
		}
	}

	public Object invoke(String moduleName, String actionName, Map<String, Object> arguments) {
		BCoreLog.d( "call invoke: " + moduleName + ", " + actionName);
		// arguments must be non-null, since it is printed before the lookup.
		BCoreLog.v(arguments.toString());
		BCoreModule module = mModuleCache.get(moduleName);
		// An unknown or forbidden module returns null. If a listener is set, it also gets a JSON
		// reply with code -6.
		if (module == null) {
			if (mModuleListener != null) {
				JSONObject revertData = new JSONObject();
				revertData.put("code", -6);
				revertData.put("msg", "NoSuchModule, please check whether call moduleName error, or module has forbid");
				mModuleListener.onModule(moduleName, actionName, revertData.toJSONString());
			}
			BCoreLog.w(moduleName + " NoSuchModule, please check whether call moduleName error, or module has forbid");
			return null;
		}
		return module.callFunction(actionName, arguments);
	}

	public void resetActivity(Activity activity) {
		BCoreLog.d("resetActivity");
		// A null or finishing activity is ignored, so the manager and modules keep the previous
		// one.
		if (activity == null || activity.isFinishing()) {
			BCoreLog.w("activity is null or isFinishing: " + activity);
			return;
		}
		this.mActivity = activity;
		for (BCoreModule module : mModuleCache.values()) {
			module.resetActivity(activity);
		}
	}

	public void setModuleForbid(String moduleName) {
		BCoreLog.d("forbid start");
		if (!TextUtils.isEmpty(moduleName)) {
			BCoreLog.w(moduleName + " has been banned");
			// After removal, invoke for this name takes the code -6 path and lifecycle events skip
			// it. A loaded module cannot be added back by anything shown here.
			mModuleCache.remove(moduleName);
			BCoreLog.d("forbid end");
		} else {
			BCoreLog.w("forbid module is empty, invalid");
		}
	}

}
