/*
 * Runs the login through PluginLoginActivity instead of a dialog. showLoginView reads saved
 * credentials, keeps the callback and activity in fields and starts the activity for a result. The
 * host must then forward its onActivityResult here, which copies the returned credentials and game
 * id into static fields. It then reports the result code and message to the callback and writes
 * the credentials back to the shared preferences store. showLoginView must therefore run before
 * any result is handled.
 */
package com.mellerel.demo.platform.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.elvano.bcore.base.BCoreLog;

import java.util.Map;

public class PluginLogin2 {
	private static final String sLogTag = PluginLogin2.class.getName();

	private static PluginLogin2 sPluginLogin = null;

	/**
	 * 插件登陆单例
	 * 
	 * @return PluginLogin对象
	 */
	public static PluginLogin2 getInstance() {
		if (sPluginLogin == null)
			sPluginLogin = new PluginLogin2();
		return sPluginLogin;
	}

	public static String sUserName = "";
	public static String sPassword = "";
	public static String sGameId = "";
	/**
	 * Tags the launch in showLoginView so onActivityResult handles only the result of this screen.
	 */
	public final int sRequestCode = 1238;
	public String PREFERENCES_NAME = "";
	public IPlugLoginCallBack sPlugLoginCallBack = null;
	public Activity sActivity = null;

	/**
	 * 展示登录框
	 * 
	 * @param activity
	 *            上下文
	 * @param is_qa
	 *            账号类型 是否是qa账号
	 * @param plugLoginCallBack
	 *            回调
	 */
	public void showLoginView(final Activity activity, final Boolean is_qa,
			final IPlugLoginCallBack plugLoginCallBack) {
		sPlugLoginCallBack = plugLoginCallBack;
		sActivity = activity;
		PREFERENCES_NAME = "YZMelleRelDemo" + activity.getPackageName();
		SharedPreferences sharedPreferences = activity.getSharedPreferences(
				PREFERENCES_NAME, Activity.MODE_PRIVATE);

		// Empty defaults tell PluginLoginActivity to show only the hints.
		String account = "", password = "";
		try {
			if (!sharedPreferences.getAll().isEmpty()) {
				Map<String, ?> all = sharedPreferences.getAll();
				if (all.containsKey("username")) {
					account = (String) all.get("username");

					if (all.containsKey("password")) {
						password = (String) all.get("password");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		Intent intent = new Intent();

		intent.setClass(activity, PluginLoginActivity.class);
		intent.putExtra("is_qa", is_qa);// 是否是qa账号
		intent.putExtra("username", account);
		intent.putExtra("password", password);
		activity.startActivityForResult(intent, sRequestCode);

	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		BCoreLog.e("requestCode：" + requestCode + ",resultCode:" + resultCode);
		if (sRequestCode == requestCode) {
			String msg = "";
			// resultCode is the status PluginLoginActivity passes to setResult, where 0 is its
			// login success; any exception here, such as null data, is swallowed and leaves the
			// older static values and an empty msg.
			if (resultCode == 0) {
				try {
					sUserName = data.getStringExtra("username");
					sPassword = data.getStringExtra("password");
					sGameId = data.getStringExtra("gameId");
					msg = data.getStringExtra("msg");
				} catch (Exception e) {
				}
			}

			if (sPlugLoginCallBack != null) {
				sPlugLoginCallBack.onFinish(resultCode, msg);
			}

			// Runs for every result with this request code, so a cancelled or failed login writes
			// back whatever the static fields still hold.
			if (sActivity != null) {
				Context ctx = sActivity;
				SharedPreferences sPreferences = ctx.getSharedPreferences(
						PREFERENCES_NAME, Context.MODE_PRIVATE);
				Editor editor = sPreferences.edit();
				editor.putString("username", sUserName);
				editor.putString("password", sPassword);
				editor.commit();
			}
		}
	}

	public void onNewIntent(Intent intent) {
		BCoreLog.e("onNewIntent");
	}
}
