/*
 * Builds a password-recovery screen that asks for an account name, with an input, a tip hidden
 * until showTips(true), a confirm button and a tip line at the bottom. A text watcher enables the
 * confirm button only while the input is non-empty. On click the keyboard is hidden, empty trimmed
 * text is rejected with a toast, and otherwise the trimmed name goes to the submit listener.
 * createLayout builds every view, so the setters need it to have run first.
 */
package com.elvano.sdk.gtarcade.ko.module.forgot.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.elvano.sdk.gtarcade.ko.common.util.InputTextWatcher;
import com.elvano.sdk.gtarcade.ko.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.ko.common.util.OnMagicTextClickListener;
import com.elvano.sdk.gtarcade.ko.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.ko.common.util.Tools;
import com.elvano.sdk.gtarcade.ko.common.view.BtnLayout;
import com.elvano.sdk.gtarcade.ko.common.view.InputLayout;
import com.elvano.sdk.gtarcade.ko.common.view.MagicTipsView;
import com.elvano.sdk.gtarcade.ko.common.view.ParentFrameLayout;

public class ForgotPswByAccountLayout extends ParentFrameLayout {
	private InputLayout mAccountLayout;
	private MagicTipsView contentLayout;
	private MagicTipsView tipsLayout;
	private BtnLayout btnLayout;
	/**
	 * Set in the constructor, so it is available before createLayout runs.
	 */
	private Context context;

	public ForgotPswByAccountLayout(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Stacks the input (55 dp from the top), the hidden tip, the confirm button 30 dp lower and
	 * the bottom tip 20 dp below that.
	 */
	@Override
	public View createLayout(Context context, String... extData) {
		setTitleText(Tools.getString(context, "gtako_retrieving_password"));

		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		LinearLayout.LayoutParams inputparams = new LinearLayout.LayoutParams(LayoutUtils.dpToPx(context, 280),
				LayoutUtils.dpToPx(context, 40));
		inputparams.topMargin = LayoutUtils.dpToPx(context, 55);
		mAccountLayout = new InputLayout(context, LayoutUtils.dpToPx(context, 1));
		mAccountLayout.setHint(Tools.getString(context, "gtako_login_input_account"));
		mAccountLayout.setLeftLogo(context, "yz_ic_user", "yz_ic_user_checked");

		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LayoutUtils.dpToPx(context, 280),
				LayoutUtils.dpToPx(context, 40));
		buttonParams.topMargin = LayoutUtils.dpToPx(context, 30);
		btnLayout = new BtnLayout(context);
		btnLayout.setVisible(false, true);
		// The button starts in the same state the watcher sets for empty input, (false, false),
		// matching the empty field.
		btnLayout.setClickable(false, false);
		btnLayout.setRightText(Tools.getString(context, "gtako_affirm"));

		LinearLayout.LayoutParams tipsParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tipsLayout = new MagicTipsView(context, Tools.getString(context, "gtako_account_unverified_email"), 16, 11);
		tipsLayout.setLayoutParams(tipsParams);
		tipsLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		// GONE, so the tip takes no space until showTips(true) is called.
		tipsLayout.setVisibility(View.GONE);

		LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		contentLayout = new MagicTipsView(context, Tools.getString(context, "gtako_forget_account_retrieving"), 6, 0,
				0xff808080, 0xffFF9B00, false);
		contentLayout.setLayoutParams(contentParams);
		contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		// Set after setLayoutParams, but contentParams is the same object later passed to addView,
		// so the margin applies.
		contentParams.topMargin = LayoutUtils.dpToPx(context, 20);

		mAccountLayout.setInputWatcher(new InputTextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Counts raw characters, so input of only spaces enables the button; check() then
				// trims it to empty and shows the toast instead of submitting.
				if (s.length() > 0) {
					btnLayout.setClickable(false, true);
				} else {
					btnLayout.setClickable(false, false);
				}
			}
		});

		linearLayout.addView(mAccountLayout, inputparams);
		linearLayout.addView(tipsLayout, tipsParams);
		linearLayout.addView(btnLayout, buttonParams);
		linearLayout.addView(contentLayout, contentParams);

		return linearLayout;
	}

	public void setOnTipsTextClickLister(OnMagicTextClickListener magicTextClickListener) {
		tipsLayout.setonMagicClickLister(magicTextClickListener);
	}

	public void setOnBottomTextClickLister(OnMagicTextClickListener magicTextClickListener) {
		contentLayout.setonMagicClickLister(magicTextClickListener);
	}

	/**
	 * Wraps the confirm button: hide the keyboard, require non-empty trimmed text, then pass the
	 * trimmed name on. A null listener is allowed, in which case the click only validates.
	 */
	public void setOnTextClickLister(final OnSubmitClickListener onClickListener) {
		btnLayout.setRightButtonListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				Tools.hideKeyboard(context, view);
				if (check(mAccountLayout.getText().trim())) {
					if (onClickListener != null) {
						onClickListener.onClick(mAccountLayout.getText().trim());
					}
				}
			}
		});

	}

	/**
	 * Returns the trimmed input, the same value a submit would pass.
	 */
	public String getUseName() {
		return mAccountLayout.getText().trim();
	}

	public void setUseName(String useName) {
		mAccountLayout.setText(useName);
	}

	/**
	 * Rejects null or empty text, which after the trim means blank input, and reuses the input's
	 * hint string as the toast message.
	 */
	private boolean check(String text) {
		if (TextUtils.isEmpty(text)) {
			ToastUtils.show(context, Tools.getString(context, "gtako_login_input_account"));
			return false;
		} else {
			return true;
		}
	}

	/**
	 * A boxed Boolean; null throws a NullPointerException on unboxing.
	 */
	public void showTips(Boolean show) {
		tipsLayout.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public interface OnSubmitClickListener {
		public void onClick(String data);
	}

}
