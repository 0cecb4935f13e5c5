/*
 * Builds a password-recovery screen with an email tab and an SMS tab. A select bar holds the two
 * tab buttons over a thin divider, and below it sit two form panels, each with an account input, a
 * captcha input with a send button, a confirm button row and a tip view. selectBoxLeft switches
 * the tab highlight and which panel is shown, while showEmailOnly and showPhoneOnly hide the
 * select bar and force one panel. The listener setters wrap the buttons so that each click hides
 * the keyboard, validates through Tools and passes only trimmed text on. createLayout assigns
 * every view field, so it must run before any setter or mode method.
 */
package com.elvano.sdk.gtarcade.ko.module.forgot.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.ko.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.ko.common.util.OnMagicTextClickListener;
import com.elvano.sdk.gtarcade.ko.common.util.Tools;
import com.elvano.sdk.gtarcade.ko.common.view.BtnLayout;
import com.elvano.sdk.gtarcade.ko.common.view.InputLayout;
import com.elvano.sdk.gtarcade.ko.common.view.MagicTipsView;
import com.elvano.sdk.gtarcade.ko.common.view.ParentFrameLayout;

public class ForgotPasswordLayout extends ParentFrameLayout {

	/**
	 * Assigned in createLayout rather than the constructor; every check and click handler reads
	 * it, so they all rely on createLayout having run first.
	 */
	private Context context;
	/**
	 * The tab bar; showEmailOnly and showPhoneOnly set it to GONE, leaving a single panel on
	 * screen.
	 */
	private RelativeLayout mSelectLayout;
	/**
	 * Panel containers; selectBoxLeft and the show methods keep exactly one of them visible.
	 */
	private LinearLayout fragmentEmailLayout;
	private LinearLayout fragmentSMSLayout;
	private InputLayout mEmailLayout;
	/**
	 * Captcha input of the email panel; its right button is the "send code" trigger wired by
	 * setEmailSendClickListener.
	 */
	private InputLayout mCodeLayoutE;
	private InputLayout mSMSLayout;
	/**
	 * Captcha input of the SMS panel, wired by setSMSSendClickListener.
	 */
	private InputLayout mCodeLayoutS;
	private MagicTipsView tipsEmailLayout;
	private MagicTipsView tipsSMSLayout;
	private BtnLayout mBtnLayoutEmail;
	private BtnLayout mBtnLayoutSMS;

	/**
	 * Tab labels and underlines that selectBoxLeft recolors and toggles together.
	 */
	private TextView emailTextView;
	private TextView SMSTextView;
	private LinearLayout emailLine;
	private LinearLayout SMSLine;

	/**
	 * Sizes in dp, converted with LayoutUtils.dpToPx at each use.
	 */
	private final int selectBoxHight = 33;
	private final int buttonMarginTop = 30;
	private final int inputMarginTop = 10;
	private final int selectMarginBottom = 8;

	/**
	 * Tab containers returned by createEmailButton and createSMSButton.
	 */
	private LinearLayout textLeftButton;
	private LinearLayout textRightButton;

	public ForgotPasswordLayout(Context context) {
		super(context);
	}

	/**
	 * Builds the view tree top to bottom: the 33 dp select bar, then the email panel, then the SMS
	 * panel. The SMS panel starts GONE and the email tab is built highlighted, so the email mode
	 * is the default until selectBoxLeft(false) is called.
	 */
	@Override
	public View createLayout(Context context, String... extData) {

		this.context = context;
		setTitleText(Tools.getString(context, "gtako_retrieving_password"));

		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		mSelectLayout = createSelectLayout(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LayoutUtils.dpToPx(context, selectBoxHight));

		fragmentEmailLayout = createFragmentEmail(context);
		fragmentEmailLayout.setOrientation(LinearLayout.VERTICAL);
		fragmentEmailLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		fragmentSMSLayout = createFragmentSMS(context);
		fragmentSMSLayout.setOrientation(LinearLayout.VERTICAL);
		fragmentSMSLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		fragmentSMSLayout.setVisibility(View.GONE);

		// Add order sets the vertical order; only the select bar gets explicit params, and the
		// panels use the LinearLayout defaults.
		linearLayout.addView(mSelectLayout, params);
		linearLayout.addView(fragmentEmailLayout);
		linearLayout.addView(fragmentSMSLayout);

		return linearLayout;
	}

	/**
	 * Builds the email panel and assigns mEmailLayout, mCodeLayoutE, mBtnLayoutEmail and
	 * tipsEmailLayout. The children stack as email input, captcha input, button row and tip; each
	 * input is 280 by 40 dp with a 10 dp top margin, the button row sits 30 dp lower and the tip
	 * 20 dp below that.
	 */
	private LinearLayout createFragmentEmail(Context context) {
		LinearLayout linearLayout = new LinearLayout(context);
		LinearLayout.LayoutParams accountParams = new LinearLayout.LayoutParams(LayoutUtils.dpToPx(context, 280),
				LayoutUtils.dpToPx(context, 40));
		accountParams.topMargin = LayoutUtils.dpToPx(context, inputMarginTop);
		mEmailLayout = new InputLayout(context);
		mEmailLayout.setHint(Tools.getString(context, "gtako_been_certified_email"));
		// LengthFilter caps the email at 50 characters; extra typed or pasted characters are
		// dropped rather than rejected later.
		InputFilter[] filters = { new InputFilter.LengthFilter(50) };
		mEmailLayout.getEditText().setFilters(filters);
		mEmailLayout.setLeftLogo(context, "yz_ic_email", "yz_ic_email_pressed");
		LinearLayout.LayoutParams tipsParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tipsParams.topMargin = LayoutUtils.dpToPx(context, 20);
		tipsEmailLayout = new MagicTipsView(context, Tools.getString(context, "gtako_retrieving_email_phone"), 16, 12,
				0xff808080, 0xffFF9B00, false);

		LinearLayout.LayoutParams mCodeParams = new LinearLayout.LayoutParams(LayoutUtils.dpToPx(context, 280),
				LayoutUtils.dpToPx(context, 40));
		mCodeParams.topMargin = LayoutUtils.dpToPx(context, inputMarginTop);
		mCodeLayoutE = new InputLayout(context);
		mCodeLayoutE.setHint(Tools.getString(context, "gtako_retrieving_input_captcha"));
		mCodeLayoutE.setLeftLogo(context, "yz_ic_password", "yz_ic_password_checked");
		mCodeLayoutE.setButtonText(Tools.getString(context, "gtako_retrieving_acquire_captcha"));

		mBtnLayoutEmail = new BtnLayout(context);
		mBtnLayoutEmail.setLeftText(Tools.getString(context, "gtako_login_register"));
		mBtnLayoutEmail.setLeftTextColor(0xffFF9B00);
		mBtnLayoutEmail.setRightText(Tools.getString(context, "gtako_login"));
		mBtnLayoutEmail.setVisible(false, true);
		mBtnLayoutEmail.setRightText(Tools.getString(context, "gtako_affirm"));

		LinearLayout.LayoutParams paramsBottom = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		paramsBottom.topMargin = LayoutUtils.dpToPx(context, buttonMarginTop);
		linearLayout.addView(mEmailLayout, accountParams);
		linearLayout.addView(mCodeLayoutE, mCodeParams);
		linearLayout.addView(mBtnLayoutEmail, paramsBottom);
		linearLayout.addView(tipsEmailLayout, tipsParams);
		return linearLayout;
	}

	/**
	 * Builds the SMS panel with the same layout as the email panel. The phone input gets
	 * setEditFilters(11) and a phone input type, and the confirm button first gets a handler that
	 * only reveals the tip; setSMSClickListener later calls setRightButtonListener on the same
	 * button.
	 */
	private LinearLayout createFragmentSMS(Context context) {
		LinearLayout linearLayout = new LinearLayout(context);
		LinearLayout.LayoutParams accountParams = new LinearLayout.LayoutParams(LayoutUtils.dpToPx(context, 280),
				LayoutUtils.dpToPx(context, 40));
		accountParams.topMargin = LayoutUtils.dpToPx(context, inputMarginTop);
		mSMSLayout = new InputLayout(context);
		mSMSLayout.setEditFilters(11);
		mSMSLayout.setHint(Tools.getString(context, "gtako_been_certified_phone"));
		mSMSLayout.setLeftLogo(context, "yz_ic_phone", "yz_ic_phone_pressed");
		// TYPE_CLASS_PHONE makes the soft keyboard open in its phone-number layout.
		mSMSLayout.setInputType(InputType.TYPE_CLASS_PHONE);
		LinearLayout.LayoutParams tipsParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tipsParams.topMargin = LayoutUtils.dpToPx(context, 20);
		tipsSMSLayout = new MagicTipsView(context, Tools.getString(context, "gtako_retrieving_email_phone"), 16, 12,
				0xff808080, 0xffFF9B00, false);

		LinearLayout.LayoutParams mCodeParams = new LinearLayout.LayoutParams(LayoutUtils.dpToPx(context, 280),
				LayoutUtils.dpToPx(context, 40));
		mCodeParams.topMargin = LayoutUtils.dpToPx(context, inputMarginTop);
		mCodeLayoutS = new InputLayout(context);
		mCodeLayoutS.setHint(Tools.getString(context, "gtako_retrieving_input_captcha"));
		mCodeLayoutS.setLeftLogo(context, "yz_ic_password", "yz_ic_password_checked");
		mCodeLayoutS.setButtonText(Tools.getString(context, "gtako_retrieving_acquire_captcha"));

		mBtnLayoutSMS = new BtnLayout(context);
		mBtnLayoutSMS.setLeftText(Tools.getString(context, "gtako_login_register"));
		mBtnLayoutSMS.setLeftTextColor(0xffFF9B00);
		mBtnLayoutSMS.setRightText(Tools.getString(context, "gtako_login"));
		mBtnLayoutSMS.setVisible(false, true);
		mBtnLayoutSMS.setRightText(Tools.getString(context, "gtako_affirm"));
		mBtnLayoutSMS.setRightButtonListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				tipsSMSLayout.setVisibility(View.VISIBLE);
			}
		});

		LinearLayout.LayoutParams paramsBottom = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		paramsBottom.topMargin = LayoutUtils.dpToPx(context, buttonMarginTop);

		linearLayout.addView(mSMSLayout, accountParams);
		linearLayout.addView(mCodeLayoutS, mCodeParams);
		linearLayout.addView(mBtnLayoutSMS, paramsBottom);
		linearLayout.addView(tipsSMSLayout, tipsParams);
		return linearLayout;
	}

	/**
	 * Full-width divider 0.5 dp tall, pinned to the bottom of the select bar; it is added last, so
	 * it draws over the bottom edge of the tab containers.
	 */
	private View createLineView(Context context) {
		View view = new View(context);
		view.setBackgroundColor(0xffD7D7D7);
		RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, LayoutUtils.dpToPx(context, 0.5f));
		lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		view.setLayoutParams(lineParams);
		return view;
	}

	/**
	 * Places two 165 dp tab containers at the bottom of a RelativeLayout, email on the left and
	 * SMS on the right. The true and false arguments make the email underline start visible and
	 * the SMS underline start hidden, which matches the default panel chosen in createLayout.
	 */
	private RelativeLayout createSelectLayout(Context context) {
		RelativeLayout mSelect = new RelativeLayout(context);
		RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(LayoutUtils.dpToPx(context, 165),
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		leftParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		textLeftButton = createEmailButton(context, Tools.getString(context, "gtako_email_retrieving"), true);
		// setOnClickListener keeps only the latest listener, so this handler takes the place of
		// the one set in createEmailButton; both select the email tab.
		textLeftButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				selectBoxLeft(true);
			}
		});
		mSelect.addView(textLeftButton, leftParams);
		RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(LayoutUtils.dpToPx(context, 165),
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rightParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		textRightButton = createSMSButton(context, Tools.getString(context, "gtako_message_retrieving"), false);
		mSelect.addView(textRightButton, rightParams);
		mSelect.addView(createLineView(context));
		return mSelect;
	}

	/**
	 * Builds a tab as a vertical stack: a 17 sp label with an 8 dp bottom margin, then a 100 by 2
	 * dp underline shifted 30 dp from the left. When visbility is false the underline is
	 * INVISIBLE, not GONE, so it still takes its 2 dp and the tab height stays the same when
	 * selectBoxLeft toggles it.
	 */
	private LinearLayout createEmailButton(Context context, String text, Boolean visbility) {

		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.bottomMargin = LayoutUtils.dpToPx(context, selectMarginBottom);
		emailTextView = new TextView(context);
		emailTextView.setGravity(Gravity.CENTER_HORIZONTAL);
		emailTextView.setText(text);
		emailTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		emailTextView.setTextColor(0xffF79B00);
		LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LayoutUtils.dpToPx(context, 100),
				LayoutUtils.dpToPx(context, 2));
		emailLine = createSelectLineView(context);
		// lineParams is changed after setLayoutParams. The margin still applies because the view
		// keeps a reference to the same params object.
		emailLine.setLayoutParams(lineParams);
		lineParams.leftMargin = LayoutUtils.dpToPx(context, 30);
		if (!visbility) {
			emailLine.setVisibility(View.INVISIBLE);
		}
		linearLayout.addView(emailTextView, params);
		linearLayout.addView(emailLine);
		linearLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				selectBoxLeft(true);
			}
		});

		return linearLayout;

	}

	/**
	 * Mirror of createEmailButton for the SMS tab: the label starts in the unselected color, and a
	 * click calls selectBoxLeft(false).
	 */
	private LinearLayout createSMSButton(Context context, String text, Boolean visbility) {
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.bottomMargin = LayoutUtils.dpToPx(context, selectMarginBottom);
		SMSTextView = new TextView(context);
		SMSTextView.setGravity(Gravity.CENTER_HORIZONTAL);
		SMSTextView.setText(text);
		SMSTextView.setTextColor(0xff333333);
		SMSTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LayoutUtils.dpToPx(context, 100),
				LayoutUtils.dpToPx(context, 2));
		SMSLine = createSelectLineView(context);
		SMSLine.setLayoutParams(lineParams);
		// Same pattern as in createEmailButton: the margin set after setLayoutParams still applies
		// through the shared params object.
		lineParams.leftMargin = LayoutUtils.dpToPx(context, 30);
		if (!visbility) {
			SMSLine.setVisibility(View.INVISIBLE);
		}
		linearLayout.addView(SMSTextView, params);
		linearLayout.addView(SMSLine);

		linearLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				selectBoxLeft(false);
			}
		});
		return linearLayout;
	}

	/**
	 * Bare colored LinearLayout used as an underline; its size comes entirely from the params the
	 * caller assigns.
	 */
	private LinearLayout createSelectLineView(Context context) {

		LinearLayout view = new LinearLayout(context);
		view.setBackgroundColor(0xffFFBF5C);
		view.setGravity(Gravity.CENTER_HORIZONTAL);
		return view;
	}

	/**
	 * Submit for the email panel. checkEmailAll receives the untrimmed texts, and the callback
	 * gets the trimmed ones; if either check fails, the callback is not called. Call this only
	 * after createLayout, because mBtnLayoutEmail is null before then.
	 */
	public void setEmailClickListener(final onEmailSubmitClickListener listener) {
		mBtnLayoutEmail.setRightButtonListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				Tools.hideKeyboard(context, view);
				if (checkEmailAll(mEmailLayout.getText(), mCodeLayoutE.getText())) {
					listener.onClick(mEmailLayout.getText().trim(), mCodeLayoutE.getText().trim());
				}

			}
		});
	}

	/**
	 * Send-code trigger for the email panel: only the email address is validated, since no captcha
	 * exists yet at this step.
	 */
	public void setEmailSendClickListener(final onSendClickListener listener) {
		mCodeLayoutE.setButtonClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				Tools.hideKeyboard(context, view);
				if (checkEmail(mEmailLayout.getText())) {
					listener.onClick(mEmailLayout.getText().trim());
				}

			}
		});
	}

	/**
	 * Submit for the SMS panel: phone and captcha are checked with checkPhoneAll, then the trimmed
	 * values are passed on.
	 */
	public void setSMSClickListener(final onSMSSubmitClickListener listener) {
		mBtnLayoutSMS.setRightButtonListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				Tools.hideKeyboard(context, view);
				if (checkPhoneAll(mSMSLayout.getText(), mCodeLayoutS.getText())) {
					listener.onClick(mSMSLayout.getText().trim(), mCodeLayoutS.getText().trim());
				}

			}
		});
	}

	/**
	 * Send-code trigger for the SMS panel, validating only the phone number.
	 */
	public void setSMSSendClickListener(final onSendClickListener listener) {
		mCodeLayoutS.setButtonClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				Tools.hideKeyboard(context, view);
				if (checkPhone(mSMSLayout.getText())) {
					listener.onClick(mSMSLayout.getText().trim());
				}

			}
		});
	}

	/**
	 * true selects email and false selects SMS; each branch updates the label colors, the
	 * underline visibility and the panel visibility in one step, so the three always agree. The
	 * parameter is a boxed Boolean, so null throws a NullPointerException on unboxing.
	 */
	public void selectBoxLeft(Boolean isLeft) {
		if (isLeft) {
			emailTextView.setTextColor(0xffF79B00);
			SMSTextView.setTextColor(0xff333333);
			emailLine.setVisibility(View.VISIBLE);
			SMSLine.setVisibility(View.INVISIBLE);
			fragmentEmailLayout.setVisibility(View.VISIBLE);
			// GONE removes the hidden panel from layout, so the visible panel moves up directly
			// under the select bar.
			fragmentSMSLayout.setVisibility(View.GONE);
		} else {
			emailTextView.setTextColor(0xff333333);
			SMSTextView.setTextColor(0xffF79B00);
			emailLine.setVisibility(View.INVISIBLE);
			SMSLine.setVisibility(View.VISIBLE);
			fragmentEmailLayout.setVisibility(View.GONE);
			fragmentSMSLayout.setVisibility(View.VISIBLE);
		}
	}

	public boolean checkEmail(String account) {
		return Tools.isEmailLegitimate(context, account);
	}

	public boolean checkPhone(String account) {
		return Tools.isPhone(context, account);
	}

	/**
	 * Short-circuits: the captcha is checked only once the email passes. For example, an invalid
	 * email returns false without ever looking at the code.
	 */
	public boolean checkEmailAll(String account, String code) {
		if (!Tools.isEmailLegitimate(context, account)) {
			return false;
		}
		return Tools.isCodeLegitimate(context, code);
	}

	/**
	 * Same rule as checkEmailAll, written with the phone check in the outer if.
	 */
	public boolean checkPhoneAll(String account, String code) {
		if (Tools.isPhone(context, account)) {
			return Tools.isCodeLegitimate(context, code);
		} else {
			return false;
		}

	}

	/**
	 * Email-only mode: the title becomes the email tab text, and the tab bar is hidden so the user
	 * cannot switch to SMS.
	 */
	public void showEmailOnly() {
		this.setTitleText(Tools.getString(context, "gtako_email_retrieving"));
		mSelectLayout.setVisibility(View.GONE);
		fragmentEmailLayout.setVisibility(View.VISIBLE);
		fragmentSMSLayout.setVisibility(View.GONE);

	}

	/**
	 * Phone-only mode, the SMS counterpart of showEmailOnly.
	 */
	public void showPhoneOnly() {
		this.setTitleText(Tools.getString(context, "gtako_message_retrieving"));
		mSelectLayout.setVisibility(View.GONE);
		fragmentEmailLayout.setVisibility(View.GONE);
		fragmentSMSLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Forwards to the email captcha input's send button; the meaning of style and time is defined
	 * by InputLayout.
	 */
	public void setEmailButtonStyle(int style, int time) {
		mCodeLayoutE.setButtonStyle(style, time);
	}

	/**
	 * Exposes the email panel's send-code button.
	 */
	public Button getEmailButton() {
		return mCodeLayoutE.getRightButton();
	}

	public void setSmsButtonStyle(int style, int time) {
		mCodeLayoutS.setButtonStyle(style, time);
	}

	/**
	 * Routes clicks inside the tip text to the given listener; the SMS variant below does the same
	 * for the SMS panel.
	 */
	public void setOnEmailTipsTextClickLister(OnMagicTextClickListener magicTextClickListener) {
		tipsEmailLayout.setonMagicClickLister(magicTextClickListener);
	}

	public void setOnSMSTipsTextClickLister(OnMagicTextClickListener magicTextClickListener) {
		tipsSMSLayout.setonMagicClickLister(magicTextClickListener);
	}

	/**
	 * Receives the trimmed email and captcha after both pass validation.
	 */
	public interface onEmailSubmitClickListener {
		public void onClick(String email, String code);
	}

	public interface onSMSSubmitClickListener {
		public void onClick(String phone, String code);
	}

	/**
	 * Shared by both send-code setters; it receives the trimmed email or phone number.
	 */
	public interface onSendClickListener {
		public void onClick(String text);
	}
}
