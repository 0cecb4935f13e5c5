/*
 * Builds the login form that a ParentFrameLayout host shows: account and password fields, a
 * captcha, "forget account / password" links, a login button and a register hint, stacked
 * vertically inside a ScrollView. createLayout creates every child view and assigns the fields, so
 * each public setter and getter here must be called only after createLayout has run, or it
 * dereferences null. Pressing the login button hides the keyboard, then checks the captcha, the
 * listener and the account and password rules in that order. Only when all pass does it hand
 * username, password, captcha text and captcha key to the registered onLoginListener.
 */
package com.elvano.sdk.gtarcade.ko.module.login.view;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.ko.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.ko.common.util.Tools;
import com.elvano.sdk.gtarcade.ko.common.view.BtnLayout;
import com.elvano.sdk.gtarcade.ko.common.view.CaptchaLayout;
import com.elvano.sdk.gtarcade.ko.common.view.CustomTextView;
import com.elvano.sdk.gtarcade.ko.common.view.InputLayout;
import com.elvano.sdk.gtarcade.ko.common.view.LogInRegisterHintLayout;
import com.elvano.sdk.gtarcade.ko.common.view.ParentFrameLayout;

import java.util.Locale;

public class GtarcadeLoginLayout extends ParentFrameLayout {

	private InputLayout mAccountLayout;
	private InputLayout mPasswordLayout;
	private CaptchaLayout mCaptchaLayout;
	private TextView mForgetAccountText;
	private TextView mForgetPswText;
	private LogInRegisterHintLayout mLogInRegisterHintLayout;

	/**
	 * Read on every login click, so it can be set or replaced after the form is built.
	 */
	private onLoginListener mOnLoginListener;

	public GtarcadeLoginLayout(Context context) {
		super(context);
	}

	@Override
	public View createLayout(final Context context, String... extData) {
		setTitleText(Tools.getString(context, "gtako_login"));
		LinearLayout.LayoutParams accountParams;
		LinearLayout.LayoutParams passwordParams;
		LinearLayout.LayoutParams captchaParams;
		accountParams = new LinearLayout.LayoutParams(LayoutUtils.dpToPx(
				context, 290), LayoutUtils.dpToPx(context, 40));
		mAccountLayout = new InputLayout(context);
		mAccountLayout.setHint(Tools.getString(context,
				"gtako_login_input_account"));
		// One array is shared by the account and password fields, capping each at 50 characters.
		InputFilter[] filters = { new InputFilter.LengthFilter(50) };
		mAccountLayout.getEditText().setFilters(filters);
		mAccountLayout.setLeftLogo(context, "yz_ic_user",
				"yz_ic_user_checked");

		passwordParams = new LinearLayout.LayoutParams(LayoutUtils.dpToPx(
				context, 290), LayoutUtils.dpToPx(context, 40));
		passwordParams.topMargin = LayoutUtils.dpToPx(context, 10);
		mPasswordLayout = new InputLayout(context);
		mPasswordLayout.setHint(Tools.getString(context,
				"gtako_input_password"));
		mPasswordLayout.getEditText().setFilters(filters);
		mPasswordLayout.setLeftLogo(context,
				"yz_ic_password", "yz_ic_password_checked");
		// Combining the text class with the password variation makes the field mask its
		// characters.
		mPasswordLayout.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);

		captchaParams = new LinearLayout.LayoutParams(LayoutUtils.dpToPx(
				context, 290), LayoutUtils.dpToPx(context, 60));
		mCaptchaLayout = new CaptchaLayout(context);
		mCaptchaLayout.setInputType(InputType.TYPE_CLASS_NUMBER);

		LinearLayout tempForgetLayout = createForgetLayout(context);

		BtnLayout mBtnLayout = new BtnLayout(context);
		mBtnLayout.setVisible(false, true);
		mBtnLayout.setRightText(Tools.getString(context, "gtako_login"));
		mBtnLayout.setRightButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Tools.hideKeyboard(context, view);
				// The && chain short-circuits. The captcha is checked first, and inputLegitimate
				// runs only when a listener exists. The account and password rules therefore never
				// run while no listener is set.
				if (isCorrect() && mOnLoginListener != null
						&& inputLegitimate(context))
					mOnLoginListener.onClick(mAccountLayout.getText(),
							mPasswordLayout.getText(), mCaptchaLayout.getText(),
							mCaptchaLayout.getCaptchaKey());
			}
		});

		LinearLayout.LayoutParams paramsBottom = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		paramsBottom.topMargin = LayoutUtils.dpToPx(context, 24);
		paramsBottom.bottomMargin = LayoutUtils.dpToPx(context, 16);

		mLogInRegisterHintLayout = new LogInRegisterHintLayout(context);

		LinearLayout.LayoutParams paramsHint = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LayoutUtils.dpToPx(context, 30));
		paramsHint.leftMargin = LayoutUtils.dpToPx(context, 20);
		paramsHint.rightMargin = LayoutUtils.dpToPx(context, 20);
		paramsHint.bottomMargin = LayoutUtils.dpToPx(context, 20);

		// Children are added in display order, from the account field at the top to the register
		// hint at the bottom.
		final LinearLayout layout = createParentLayout(context);

		layout.addView(mAccountLayout, accountParams);
		layout.addView(mPasswordLayout, passwordParams);
		layout.addView(mCaptchaLayout, captchaParams);
		layout.addView(tempForgetLayout);
		layout.addView(mBtnLayout, paramsBottom);
		layout.addView(mLogInRegisterHintLayout, paramsHint);

		// Wrapping the column in a ScrollView keeps the button and hint reachable when the form is
		// taller than the screen. Overscroll effects and both scrollbars are switched off.
		ScrollView scrollView = new ScrollView(context);
		scrollView.addView(layout);
		scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		scrollView.setVerticalScrollBarEnabled(false);
		scrollView.setHorizontalScrollBarEnabled(false);

		return scrollView;
	}

	private LinearLayout createParentLayout(Context context) {
		LinearLayout layout = new LinearLayout(context);
		layout.setBackgroundColor(Color.TRANSPARENT);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(params);
		return layout;
	}

	private LinearLayout createForgetLayout(Context context) {

		LinearLayout mForgetLayout = new LinearLayout(context);
		mForgetLayout.setBackgroundColor(Color.TRANSPARENT);
		mForgetLayout.setOrientation(LinearLayout.HORIZONTAL);
		// For an Arabic default locale, the links are placed with START gravity. Every other
		// language gets END.
		if ("ar".equals(Locale.getDefault().getLanguage())) {
			mForgetLayout.setGravity(Gravity.START);
		} else {
			mForgetLayout.setGravity(Gravity.END);
		}
		// These fields are first set here, so setForgetAccountListener and setForgetPswListener
		// work only after createLayout.
		mForgetAccountText = createForgetAccount(context);
		mForgetPswText = createForgetPassword(context);
		mForgetLayout.addView(mForgetAccountText);
		mForgetLayout.addView(mForgetPswText);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LayoutUtils.dpToPx(context, 26));
		params.leftMargin = LayoutUtils.dpToPx(context, 20);
		params.rightMargin = LayoutUtils.dpToPx(context, 20);
		mForgetLayout.setLayoutParams(params);
		return mForgetLayout;
	}

	private TextView createForgetAccount(Context context) {
		CustomTextView textView = new CustomTextView(context);
		textView.setTextColor(0xFFFF9B00);
		textView.setTextSize(12);
		textView.setText(Tools.getString(context, "gtako_forget_account"));
		textView.getPaint().setFakeBoldText(true);
		textView.setSingleLine(true);
		textView.setGravity(Gravity.BOTTOM);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LayoutUtils.dpToPx(context, 26));
		textView.setLayoutParams(params);
		return textView;
	}

	private TextView createForgetPassword(Context context) {
		CustomTextView textView = new CustomTextView(context);
		textView.setTextColor(0xFFFF9B00);
		textView.setTextSize(12);
		// The leading "/" makes the two adjacent links read as "account/password".
		textView.setText("/" + Tools.getString(context, "gtako_forget_password"));
		textView.getPaint().setFakeBoldText(true);
		textView.setSingleLine(true);
		textView.setGravity(Gravity.BOTTOM);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LayoutUtils.dpToPx(context, 26));
		textView.setLayoutParams(params);
		return textView;
	}

	/**
	 * Delegates entirely to the captcha view. The Boolean is auto-unboxed where it is used in a
	 * condition.
	 */
	public Boolean isCorrect() {
		return mCaptchaLayout.isCorrect();
	}

	/**
	 * The first call shows the captcha with the given key. While the captcha is already shown,
	 * later calls only refresh it and ignore captchaKey. isShown also returns false when an
	 * ancestor is hidden or detached, so show runs again in that case.
	 */
	public void showCaptcha(String captchaKey) {
		if (!mCaptchaLayout.isShown()) {
			mCaptchaLayout.show(captchaKey);
		} else {
			mCaptchaLayout.refresh();
		}
	}

	public void setUsername(String name) {
		mAccountLayout.setText(name);
	}

	public String getUsername() {
		return mAccountLayout.getText();
	}

	public EditText getEditText() {
		return mAccountLayout.getEditText();
	}

	/**
	 * The account rule is checked first, and the password rule runs only if the account passes.
	 * The result is true only when both pass.
	 */
	private boolean inputLegitimate(Context context) {
		if (!Tools.isAccountLegitimate(context, mAccountLayout.getText()))
			return false;
		else
			return Tools.isPswLegitimateEx(context, mPasswordLayout.getText());
	}

	public void setGtaLgoinListener(onLoginListener onLoginListener) {
		this.mOnLoginListener = onLoginListener;
	}

	/**
	 * A plain class whose onClick does nothing, so callers subclass it and override onClick. An
	 * unsubclassed instance swallows the login.
	 */
	public static class onLoginListener {
		public void onClick(String username, String password,
				String captchaText, String captchaKey) {
		}
	}

	public void setForgetAccountListener(OnClickListener onClickListener) {
		mForgetAccountText.setOnClickListener(onClickListener);
	}

	public void setForgetPswListener(OnClickListener onClickListener) {
		mForgetPswText.setOnClickListener(onClickListener);
	}

	public void setRegisterHintListener(OnClickListener onClickListener) {
		mLogInRegisterHintLayout.setOnClickListener(onClickListener);
	}

	/**
	 * Uses GONE rather than INVISIBLE, so a hidden hint also gives up its 30dp height and margins.
	 */
	public void setRegisterHintVisibility(boolean visibility) {
		mLogInRegisterHintLayout.setVisibility(visibility ? VISIBLE : GONE);
	}
}
