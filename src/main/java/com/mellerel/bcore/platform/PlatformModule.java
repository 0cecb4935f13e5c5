/*
 * Runs as the "platform" module of the core framework. It forwards app and Activity lifecycle
 * events to PlatformHandler and dispatches callFunction requests to it by method name through
 * reflection. Results go back to the game through moduleCallback: each one is queued on a
 * background HandlerThread, held while the Activity is paused, and then delivered on the UI thread
 * to the module listener. init must run before moduleCallback, because it creates mHandler.
 * onResume and onPause keep isResumed up to date so that queued callbacks know when they may
 * proceed.
 */
package com.mellerel.bcore.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.widget.Toast;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.base.BCoreUrls;
import com.elvano.bcore.base.OnModuleListener;
import com.elvano.bcore.utils.ClassUtils;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * platform模块中转接口引用类
 * 
 */
public class PlatformModule extends BCoreModule {
	
	/**
	 * Stays null until init starts its HandlerThread.
	 */
	private Handler mHandler;
	/**
	 * Starts true, so callbacks sent before the first onPause are not held. It is set only by
	 * onResume and onPause, and the handler thread reads it.
	 */
	private boolean isResumed = true;
	
	private PlatformModule() {
		super();
	}
	
	/**
	 * 获取实例
	 * @return PlatformModule对象
	 */
	public static final PlatformModule getInstance() {
		return InstanceImpl.mInstance;
	}
	
	private static class InstanceImpl {
		private static final PlatformModule mInstance = new PlatformModule();
	}
	
	@Override
	public String getModuleName() {
		return "platform";
	}
	
	@Override
	public String getModuleVersion() {
		return "4.1.4";
	}
	
	@Override
	public void init(Activity activity, Map<String, String> params, OnModuleListener listener) {
		super.init(activity, params, listener);
		BCoreLog.d("init");

		// Any nonzero URL type shows a short toast that includes the first configured URL.
		if (BCoreUrls.getInstance().mUrlType != 0) {
			Toast.makeText(activity, "\u5f53\u524d\u7f51\u7edc\u53d7\u5230\u63a7\u5236,\u9996\u5148\u94fe\u63a5\u4e3a\uff1a" + BCoreUrls.getInstance().getFirstUrl(), Toast.LENGTH_SHORT).show();
		}
		
		// Each init starts a new HandlerThread named "platformcallback" and replaces mHandler with
		// one bound to its looper.
		HandlerThread thread = new HandlerThread("platformcallback");
		thread.start();
		mHandler = new Handler(thread.getLooper());
		PlatformHandler.getInstance().closeLogo(params);	// 首先表明close logo
		PlatformHandler.getInstance().init(activity);
	}
	
	@Override
	public void appOnCreate(Context context) {
		BCoreLog.d("applicationOnCreate");
		// The application context is passed on, not the context that was given.
		PlatformHandler.getInstance().appOnCreate(context.getApplicationContext());
	}
	
	@Override
	public void resetActivity(Activity activity) {
		super.resetActivity(activity);
		PlatformHandler.getInstance().resetActivity(activity);
	}
	
	@Override
	public void onConfigurationChanged(Configuration config) {
		BCoreLog.d("onConfigurationChanged");
		PlatformHandler.getInstance().onConfigurationChanged(config);
	}
	
	@Override
	public void attachBaseContext(Application application, Context context, String moduleConfig) {
		BCoreLog.d("attachBaseContext");
		PlatformHandler.getInstance().attachBaseContext(context, moduleConfig);
	}
	
	@Override
	public void onStart() {
		BCoreLog.d("onStart");
		PlatformHandler.getInstance().onStart();
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		BCoreLog.d("onRequestPermissionsResult");
		PlatformHandler.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	
	@Override
	public void onResume() {
		BCoreLog.d("onResume");
		isResumed = true;
		PlatformHandler.getInstance().onResume();
	}
	
	@Override
	public void onRestart() {
		BCoreLog.d("onRestart");
		PlatformHandler.getInstance().onRestart();
	}
	
	@Override
	public void onNewIntent(Intent intent) {
		BCoreLog.d("onNewIntent");
		PlatformHandler.getInstance().onNewIntent(intent);
	}
	
	@Override
	public void onPause() {
		BCoreLog.d("onPause");
		isResumed = false;
		PlatformHandler.getInstance().onPause();
	}
	
	@Override
	public void onStop() {
		BCoreLog.d("onStop");
		PlatformHandler.getInstance().onStop();
	}
	
	@Override
	public void onDestroy() {
		BCoreLog.d("onDestroy");
		PlatformHandler.getInstance().onDestroy();
	}
	
	@Override
	public void onSaveInstanceState(Bundle bundle) {
		BCoreLog.d("onSaveInstanceState");
		PlatformHandler.getInstance().onSaveInstanceState(bundle);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		BCoreLog.d("onActivityResult");
		PlatformHandler.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public Object callFunction(String key, Map<String, Object> data) {
		BCoreLog.d("callFunction");
		
		// Before init, no lookup is done and the call returns null.
		if (isInit()) {
			Object obj = null;
			// getDeclaredMethods lists only methods declared on PlatformHandler itself, and a name
			// match ignores parameters. When nothing matches, getFuncClass(key) supplies the
			// target object.
			Method[] methods = PlatformHandler.getInstance().getClass().getDeclaredMethods();
			for (Method method : methods) {
				if (method.getName().equals(key)) {
					obj = PlatformHandler.getInstance();
					break;
				}
			}
			if (obj == null) {
				obj = PlatformHandler.getInstance().getFuncClass(key);
			}
			return ClassUtils.invoke(obj, "platform", key, data);
		} else {
            BCoreLog.w("platform module uninit, please init");
			return null;
		}
	}
	
	public boolean moduleCallback(final String funcName, final String result) {
		BCoreLog.d("moduleCallback: " + funcName + ", " + result);
		
		if (mModuleListener != null) {
			// Each callback waits 150 ms, then polls every 150 ms while the Activity is paused. It
			// is dropped if the Activity becomes null or is finishing, both during the wait and
			// just before delivery. For example, a callback sent during a 1 s pause is delivered
			// on the UI thread shortly after onResume. An interrupt during sleep is ignored and
			// polling goes on.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// 暂停期间等待恢复后再回调
					while (!isResumed) {
						Activity act = PlatformModule.getInstance().getActivity();
						if (null == act || act.isFinishing()) {
							return;
						} else {
							try {
								Thread.sleep(150);
							} catch (InterruptedException e) { }
						}
					}
					final Activity act = PlatformModule.getInstance().getActivity();
					if (act == null || act.isFinishing()) {
						return;
					} else {
						act.runOnUiThread(new Runnable() {
							public void run() {
								BCoreLog.v("callback: " + funcName + ", " + result);
								mModuleListener.onModule("platform", funcName, result);
							}
						});
					}
				}
			}, 150);
			
			// true means the callback was queued, not that the listener received it; false is
			// returned only when there is no listener.
			return true;
		} else {
			BCoreLog.w("modulelistener is null, callback failed");
			return false;
		}
		
	}
	
}
