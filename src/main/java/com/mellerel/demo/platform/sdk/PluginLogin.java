/*
 * Builds a login dialog in code, posts the typed credentials to a login endpoint and reports the
 * outcome through IPlugLoginCallBack. showLoginView prefills the fields from a SharedPreferences
 * file named after the host package, wires the button, then creates and shows the dialog on the UI
 * thread. On a successful response it dismisses the dialog and keeps the credentials and game id
 * in static fields. The views, the dialog and the preferences name are static, so each
 * showLoginView call replaces what the previous one set and what any earlier button handler reads.
 */
package com.mellerel.demo.platform.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.elvano.bcore.base.BCoreHttp;
import com.elvano.bcore.base.BCoreLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PluginLogin {
	private static final String sLogTag = PluginLogin.class.getName();

	private static PluginLogin sPluginLogin = null;

	/**
	 * 插件登陆单例
	 * 
	 * @return PluginLogin对象
	 */
	public static PluginLogin getInstance() {
		// Created lazily on the first call; later calls return the same object.
		if (sPluginLogin == null)
			sPluginLogin = new PluginLogin();
		return sPluginLogin;
	}

	public static final int ONE = 1;

	public static final int TWO = 2;

	public static final int THREE = 3;

	public static final int FOUR = 4;

	/**
	 * 登录UI
	 */
	public static RelativeLayout sLoginView = null;
	/**
	 * Credentials and game id of the last successful login; reset to empty whenever a response
	 * fails.
	 */
	public static String sUserName = "";
	public static String sPassword = "";
	public static String sGameId = "";

	/**
	 * Account and password fields of the most recent dialog; the button handler reads these
	 * statics rather than locals, so a later showLoginView call changes what an older dialog's
	 * button sends.
	 */
	public static EditText text1 = null;
	public static EditText text2 = null;

	public static AlertDialog sAlertDialog = null;

	/**
	 * Set by showLoginView before use; the button handler writes to the same file it was read
	 * from.
	 */
	public static String PREFERENCES_NAME = "";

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

		// For example, package com.example.game gives the file "YZMelleRelDemocom.example.game".
		PREFERENCES_NAME = "YZMelleRelDemo" + activity.getPackageName();

		SharedPreferences sharedPreferences = activity.getSharedPreferences(PREFERENCES_NAME, Activity.MODE_PRIVATE);

		String account = "输入帐号", password = "输入密码";
		Boolean useHint = true;
		try {
			// A saved username switches both fields from hints to real text; if only the username
			// is stored, the password field gets the default prompt as actual text.
			if (!sharedPreferences.getAll().isEmpty()) {
				Map<String, ?> all = sharedPreferences.getAll();
				if (all.containsKey("username")) {
					account = (String) all.get("username");
					useHint = false;

					if (all.containsKey("password")) {
						password = (String) all.get("password");
					}
				}
			}
		} catch (Exception e) {
			// A non-String stored value makes the cast throw; whatever was read before the throw
			// is kept.
			e.printStackTrace();
		}

		sLoginView = new RelativeLayout(activity);

		text1 = new EditText(activity);
		if (!useHint) {
			text1.setText(account);
		} else {
			text1.setHint(account);
		}

		text1.setTextSize(25);
		// Ids 1 and 2 are the anchors that the BELOW and ALIGN_LEFT rules for the password field
		// and button refer to.
		text1.setId(1);
		RelativeLayout.LayoutParams mRLP = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mRLP.leftMargin = 20;
		mRLP.topMargin = 20;
		sLoginView.addView(text1, mRLP);

		text2 = new EditText(activity);
		if (!useHint) {
			text2.setText(password);
		} else {
			text2.setHint(password);
		}
		text2.setTextSize(25);
		text2.setId(2);
		RelativeLayout.LayoutParams mRLP2 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mRLP2.addRule(RelativeLayout.BELOW, 1);
		mRLP2.addRule(RelativeLayout.ALIGN_LEFT, 1);
		sLoginView.addView(text2, mRLP2);

		Button button = new Button(activity);
		button.setText("登录");
		button.setId(FOUR);
		// 监听登录按钮
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String, String> loginParam = new HashMap<String, String>();
				String username = text1.getText().toString();
				String password = text2.getText().toString();
				loginParam.put("username", username);
				loginParam.put("password", password);
				loginParam.put("is_qa", !is_qa ? "0" : "1");// 是否是qa账号
				BCoreLog.d("loginParam username=" + username + ",is_qa=" + loginParam.get("is_qa"));

				// 账号密码输入框有值就缓存
				if (text1.getText().toString() != null
						&& text2.getText().toString() != null && !text2.getText().toString().equals("")) {

					Context ctx = activity;
					SharedPreferences sPreferences = ctx.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
					Editor editor = sPreferences.edit();
					editor.putString("username", text1.getText().toString());
					editor.putString("password", text2.getText().toString());
					editor.commit();
				}

				final String loginUrl = "https://sandbox.login-demo.example/sdk/api/login";
				BCoreHttp bCoreHttp = new BCoreHttp();
				bCoreHttp.send(BCoreHttp.BCoreHttpMethod.POST, loginUrl, loginParam,
						new BCoreHttp.BCoreHttpListener() {
							@Override
							public void onResult(String info) {

								// -123 marks a failed parse: malformed JSON or any missing key
								// lands in the catch, so the failure branch runs with the
								// exception message as desc.
								int status = -123;
								String gameId = "";
								String desc = "";
								try {
									JSONObject jsb = new JSONObject(info);
									status = jsb.getInt("status");
									desc = jsb.getString("desc");
									JSONObject dataJson = jsb.getJSONObject("data");
									gameId = dataJson.getString("game_id");
								} catch (Exception e) {
									e.printStackTrace();
									desc = e.getMessage();
									status = -123;
									gameId = "";
								}
								// Only status 0 counts as success; any other value is reported to
								// the callback as -1.
								if (status != 0) {
									Toast toast = Toast.makeText(
											activity.getApplicationContext(),
											"登录失败：msg=" + desc, Toast.LENGTH_LONG);
									toast.show();

									// 登录失败,返回错误码:-1和错误信息
									if (plugLoginCallBack != null)
										plugLoginCallBack.onFinish(-1, desc);

									sUserName = "";
									sPassword = "";
									sGameId = "";
								} else {
									// sAlertDialog is the dialog created in the UI-thread runnable
									// below; the saved credentials are read from the fields at
									// response time.
									sAlertDialog.dismiss();
									sUserName = text1.getText().toString();
									sPassword = text2.getText().toString();
									sGameId = gameId;

									// 登陆成功回调
									plugLoginCallBack.onFinish(status, info);
								}
							}
						});
			}
		});

		RelativeLayout.LayoutParams mRLP3 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mRLP3.addRule(RelativeLayout.BELOW, 2);
		mRLP3.addRule(RelativeLayout.ALIGN_LEFT, 1);
		sLoginView.addView(button, mRLP3);

		// sAlertDialog is assigned only here, after the button has been wired, so the success
		// handler depends on this runnable having run.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sAlertDialog = new AlertDialog.Builder(activity)
						.setTitle("登录页面").setView(sLoginView)
						.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								// Cancelling the dialog reports -1, the same code as a failed
								// login.
								plugLoginCallBack.onFinish(-1, "登录取消");
							}
						}).create();
				sAlertDialog.show();
			}
		});
	}
}
