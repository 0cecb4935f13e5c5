/*
 * Activity that shows a code-built login panel and returns the login outcome to its caller through
 * setResult. onCreate reads is_qa, username and password extras and builds the form with createUI,
 * or builds a bare test screen when a TestBackPress extra is present. Every size is scaled from
 * mLayoutWidth, which createUI and createTestBackPressUi set before calling the view builders.
 * loginClick posts the credentials; on status 0 it returns them with the game id and finishes,
 * otherwise it shows the server message. The back key sets result -10303.
 */
package com.mellerel.demo.platform.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.mellerel.demo.platform.sdk.utils.LoadingUtil;
import com.mellerel.demo.platform.sdk.utils.OtherUtils;
import com.mellerel.demo.platform.sdk.utils.ToastUtils;
import com.elvano.bcore.base.BCoreHttp;
import com.elvano.bcore.base.BCoreHttp.BCoreHttpListener;
import com.elvano.bcore.base.BCoreLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PluginLoginActivity extends Activity {
	/**
	 * All sizes are fractions of 600 units of this width, with the multiply done before the
	 * integer divide: a width of 1080 gives fields 1080*460/600 = 828 px wide and margins 18 px.
	 */
	private int mLayoutWidth;

	private EditText mAccountView = null, mPasswordView = null;
	private Button mLoginView = null;

	private EditText getEditText(Context context, String text,
			String hint) {
		LayoutParams llpEd = new LayoutParams(mLayoutWidth * 460 / 600,
				LayoutParams.WRAP_CONTENT);
		llpEd.setMargins(mLayoutWidth * 10 / 600, mLayoutWidth * 10 / 600,
				mLayoutWidth * 10 / 600, mLayoutWidth * 10 / 600);

		EditText editText = new EditText(context);
		editText.setBackgroundDrawable(OtherUtils.getDrawable(context,
				Color.WHITE));
		// Only the password variation flag is set here; createUI replaces it for the password
		// field, and the account field keeps this value.
		editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				20) });
		editText.setGravity(Gravity.CENTER_VERTICAL);
		editText.setPadding(mLayoutWidth * 25 / 600, mLayoutWidth * 25 / 600, 0,
				mLayoutWidth * 25 / 600);// 内边距
		editText.setSingleLine();

		editText.setTextColor(0xff1b1b1b);// 字体颜色#1b1b1b
		editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 32
				/ 600);

		editText.setLayoutParams(llpEd);
		editText.setHint(hint);
		// Text is set only when non-empty, so the hint shows otherwise.
		if ((text != null) && !text.equals("")) {
			editText.setText(text);
		}
		return editText;
	}

	private Button getLoginView(Context context) {
		Button button = new Button(context);

		button.setTextColor(Color.BLACK);
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 38 / 600);
		button.setBackgroundDrawable(OtherUtils.getSelector(context, 0));
		button.setGravity(Gravity.CENTER);
		button.setText("Login");

		button.setPadding(0, mLayoutWidth * 20 / 600, 0, mLayoutWidth * 20 / 600);// 内边距
		LayoutParams llpBtn = new LayoutParams(mLayoutWidth * 460 / 600,
				LayoutParams.WRAP_CONTENT);
		llpBtn.setMargins(0, mLayoutWidth * 20 / 600, 0, 0);
		button.setLayoutParams(llpBtn);
		return button;
	}

	private TextView getTitleView(Context context) {
		LayoutParams llpTv = new LayoutParams(mLayoutWidth * 500 / 600,
				LayoutParams.WRAP_CONTENT);
		TextView textView = new TextView(this);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 40
				/ 600);
		textView.setLayoutParams(llpTv);
		textView.setTextColor(Color.BLACK);
		textView.setText("Account Login");
		return textView;
	}

	/**
	 * Stores the account and password fields in members so that loginClick and onKeyDown can read
	 * them later.
	 */
	public LinearLayout createUI(String userName, String password,
			final boolean is_qa) {
		// 获得适配后的布局宽度
		mLayoutWidth = OtherUtils.getLayoutWidth(this);

		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setGravity(Gravity.CENTER);// 设置水平方位居中,高度适应

		LinearLayout linearLayout1 = new LinearLayout(this);

		linearLayout1.setOrientation(LinearLayout.VERTICAL);// 设置垂直排列，高度适应
		linearLayout1.setBackgroundDrawable(OtherUtils.getDrawable(this,
				0xf2eeeeee));
		linearLayout1.setGravity(Gravity.CENTER);
		linearLayout1.setPadding(mLayoutWidth * 30 / 600,
				mLayoutWidth * 30 / 600, mLayoutWidth * 30 / 600,
				mLayoutWidth * 30 / 600);// 内边距

		// title
		final TextView textTiltle = getTitleView(this);
		// 账号
		mAccountView = getEditText(this, userName, "user name");
		// 密码
		mPasswordView = getEditText(this, password, "password");
		// Adding the text class to the variation makes the password field masked.
		mPasswordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

		// 登录按钮
		mLoginView = getLoginView(this);
		mLoginView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loginClick(v, is_qa);
			}
		});

		linearLayout1.addView(textTiltle);
		linearLayout1.addView(mAccountView);
		linearLayout1.addView(mPasswordView);
		linearLayout1.addView(mLoginView);
		linearLayout.addView(linearLayout1);

		return linearLayout;
	}

	/**
	 * The parameters are built before validation, but no request is sent unless both fields are
	 * non-empty.
	 */
	private void loginClick(View v, boolean is_qa) {
		Map<String, String> loginParam = new HashMap<String, String>();
		String username = mAccountView.getText().toString();
		String password = mPasswordView.getText().toString();
		loginParam.put("username", username);
		loginParam.put("password", password);
		loginParam.put("is_qa", !is_qa ? "0" : "1");// 是否是qa账号
		BCoreLog.d("loginParam username=" + username + ",is_qa=" + loginParam.get("is_qa"));

		if (mAccountView.getText().toString() == null
				|| mPasswordView.getText().toString() == null
				|| mAccountView.getText().toString().equals("")
				|| mPasswordView.getText().toString().equals("")) {
			ToastUtils.show(this, "name or password is empty");
			return;
		}
		// The loading indicator is dismissed on both response branches below.
		LoadingUtil.show(this, "Logging...");
		final String loginUrl = "https://sandbox.login-demo.example/sdk/api/login";
		BCoreHttp bCoreHttp = new BCoreHttp();
		bCoreHttp.send(BCoreHttp.BCoreHttpMethod.POST, loginUrl, loginParam,
				new BCoreHttpListener() {
					@Override
					public void onResult(String info) {
						// -123 marks a failed parse; desc keeps whatever was read before the
						// failure, possibly an empty string, which is what the toast then shows.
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
							status = -123;
							gameId = "";
						}

						Intent it = new Intent();

						if (status != 0) {
							LoadingUtil.dissmiss();
							ToastUtils.show(PluginLoginActivity.this, desc);
						} else {
							String username = mAccountView.getText().toString();
							String password = mPasswordView.getText()
									.toString();

							/**
							 * 返回数据到上一个Activity
							 **/
							it.putExtra("username", username);
							it.putExtra("password", password);
							it.putExtra("gameId", gameId);
							it.putExtra("msg", info);

							// The result code is the server status, so a successful login returns
							// 0 together with the username, password, gameId and raw response
							// extras.
							setResult(status, it);
							LoadingUtil.dissmiss();
							// finish is routed through runOnUiThread.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									finish();
								}
							});
						}

					}
				});
	}

	private boolean testBackPress = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is applied before super.onCreate so the window is built translucent and
		// without a title.
		setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen); // 透明全屏主题
		super.onCreate(savedInstanceState);
		
		// Must come before setContentView for the feature to take effect.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		// Touches that reach the decor view without being handled by a child are consumed here, so
		// they have no further effect.
		getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener(){
				@Override
				public boolean onTouch(View p1, MotionEvent event){
					return true;
				}
			});
		// 用于测试
		testBackPress = getIntent().hasExtra("TestBackPress");
		if (!testBackPress) {
			boolean is_qa = getIntent().getBooleanExtra("is_qa", false);
			String username = getIntent().getStringExtra("username");
			String password = getIntent().getStringExtra("password");
			// A missing username also clears the password, so a password passed without a username
			// is ignored.
			if (username == null) {
				username = "";
				password = "";
			}
			if (password == null) {
				password = "";
			}
			setContentView(createUI(username, password, is_qa));
		} else {
			setContentView(createTestBackPressUi());
		}

	}

	/**
	 * Sets mLayoutWidth itself because getTitleView sizes the text from it.
	 */
	public LinearLayout createTestBackPressUi() {
		// 获得适配后的布局宽度
		mLayoutWidth = OtherUtils.getLayoutWidth(this);

		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setGravity(Gravity.CENTER);// 设置水平方位居中,高度适应

		// title
		final TextView textTiltle = getTitleView(this);
		textTiltle.setText("TestBackPress");
		textTiltle.setBackgroundColor(Color.WHITE);
		linearLayout.addView(textTiltle);
		return linearLayout;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		BCoreLog.d("TEST:" + "keyCode:" + keyCode + ",event:" + event.getAction());
		// In normal mode the back key sets result -10303, shows a toast and then passes the key on
		// to the default handling.
		if (!testBackPress) {		
			switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					Intent it = new Intent();
					String username = mAccountView.getText().toString();
					String password = mPasswordView.getText().toString();
					it.putExtra("username", username);
					it.putExtra("password", password);
					it.putExtra("gameId", "");
					it.putExtra("msg", "login cancel");
					setResult(-10303, null);
					ToastUtils.show(PluginLoginActivity.this, "login cancel");
					break;
				default:
					break;
			}
			return super.onKeyDown(keyCode, event);
		}else{
			 // In test mode any key finishes the activity, and the key is reported as not handled.
			 finish();
			 return false;
		}
	}
}
