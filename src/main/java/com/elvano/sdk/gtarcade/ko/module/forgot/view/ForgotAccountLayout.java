/*
 * Builds a two-tab account recovery screen inside ParentFrameLayout: a tab strip on top, with an
 * email panel and an SMS panel below it, and only one panel shown at a time. createLayout
 * assembles the view tree and fills the widget fields. Those fields stay null until it has run, so
 * the listener setters, tip toggles and button helpers depend on it having been called first.
 * selectBoxLeft switches tabs by recoloring the titles, moving the underline and swapping panel
 * visibility. Each send or submit handler hides the keyboard, validates the raw input through
 * Tools and passes only trimmed text to the caller's callback.
 */
package com.elvano.sdk.gtarcade.ko.module.forgot.view;

import android.content.Context;
import android.graphics.Color;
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

/**
 * Holds the widgets of both panels as fields, so the public methods can reach them after
 * construction and the caller never walks the view tree.
 */
public class ForgotAccountLayout extends ParentFrameLayout {

    /**
     * Panel containers and tab parts that are created in separate builder methods and then toggled
     * together by selectBoxLeft.
     */
    private LinearLayout fragmentEmailLayout, fragmentSMSLayout;
    private TextView emailTextView, SMSTextView;
    private LinearLayout textLeftButton, textRightButton;
    private LinearLayout emailLine, SMSLine;

    /**
     * Tab strip height in dp, converted with LayoutUtils.dpToPx when createLayout sizes the strip.
     */
    private final int selectBoxHight = 33;
    private final int buttonMarginTop = 30;

    /**
     * Vertical spacing in dp: inputMarginTop sits above each input box, and selectMarginBottom is
     * the gap between a tab title and its underline.
     */
    private final int inputMarginTop = 10;
    private final int selectMarginBottom = 8;

    /**
     * mCodeLayoutE and mCodeLayoutS are the captcha inputs of the email and SMS panels, each with
     * its own send button; mEmailLayout and mSMSLayout hold the account entry.
     */
    private InputLayout mEmailLayout, mCodeLayoutE, mCodeLayoutS, mSMSLayout;
    private MagicTipsView tipsEmailLayout, tipsSMSLayout;
    private BtnLayout mBtnLayoutEmail, mBtnLayoutSMS;
    /**
     * Saved in createLayout because the click handlers run later and need it for Tools validation
     * and for hiding the keyboard.
     */
    private Context context;

    public ForgotAccountLayout(Context context) {
        super(context);
    }

    @Override
    public View createLayout(Context context, String... extData) {
        // Stored before any widget is built, so every handler created below can rely on it.
        this.context = context;
        setTitleText(Tools.getString(context, "gtako_retrieving_account"));

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        // The strip fills the width and is exactly selectBoxHight dp tall; both tabs and the
        // divider are aligned to its bottom edge.
        RelativeLayout mSelectLayout = createSelectLayout(context);
        LinearLayout.LayoutParams selectParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutUtils.dpToPx(context, selectBoxHight));

        // 邮箱区域
        fragmentEmailLayout = createFragmentEmail(context);
        fragmentEmailLayout.setOrientation(LinearLayout.VERTICAL);
        fragmentEmailLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        // 短信区域
        fragmentSMSLayout = createFragmentSMS(context);
        fragmentSMSLayout.setOrientation(LinearLayout.VERTICAL);
        fragmentSMSLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        // 默认先显示邮箱验证
        fragmentSMSLayout.setVisibility(GONE);

        // Child order gives the top-to-bottom stacking: the tab strip first, then the two panels,
        // only one of which takes space at a time.
        linearLayout.addView(mSelectLayout, selectParams);
        linearLayout.addView(fragmentEmailLayout);
        linearLayout.addView(fragmentSMSLayout);

        return linearLayout;
    }

    /**
     * Builds the email panel: a 280x40 dp email input, a hidden tip, a 280x40 dp captcha input
     * with a send button, and a bottom button row. Each input gets the inputMarginTop gap.
     */
    private LinearLayout createFragmentEmail(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams accountParams = new LinearLayout.LayoutParams(
                LayoutUtils.dpToPx(context, 280), LayoutUtils.dpToPx(context, 40));
        accountParams.topMargin = LayoutUtils.dpToPx(context, inputMarginTop);
        mEmailLayout = new InputLayout(context);
        mEmailLayout.setHint(Tools.getString(context, "gtako_been_certified_email"));
        mEmailLayout.setLeftLogo(context, "yz_ic_email", "yz_ic_email_pressed");

        LinearLayout.LayoutParams tipsParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tipsEmailLayout = new MagicTipsView(context,
                Tools.getString(context, "gtako_not_certification_email"), 16, 10);
        // The tip stays hidden until the caller reports a result through showEmailTips.
        tipsEmailLayout.setVisibility(GONE);

        LinearLayout.LayoutParams mCodeParams = new LinearLayout.LayoutParams(
                LayoutUtils.dpToPx(context, 280), LayoutUtils.dpToPx(context, 40));
        mCodeParams.topMargin = LayoutUtils.dpToPx(context, inputMarginTop);
        mCodeLayoutE = new InputLayout(context);
        mCodeLayoutE.setHint(Tools.getString(context, "gtako_retrieving_input_captcha"));
        mCodeLayoutE.setLeftLogo(context, "yz_ic_password", "yz_ic_password_checked");
        mCodeLayoutE.setButtonText(Tools.getString(context, "gtako_retrieving_acquire_captcha"));

        // The right button of this row is the submit button; setEmailClickListener attaches the
        // validation and callback to it.
        mBtnLayoutEmail = new BtnLayout(context);
        mBtnLayoutEmail.setLeftText(Tools.getString(context, "gtako_login_register"));
        mBtnLayoutEmail.setLeftTextColor(Color.parseColor("#FF9B00"));
        mBtnLayoutEmail.setRightText(Tools.getString(context, "gtako_login"));
        mBtnLayoutEmail.setVisible(false, true);
        mBtnLayoutEmail.setRightText(Tools.getString(context, "gtako_affirm"));

        LinearLayout.LayoutParams paramsBottom = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Pushes the button row buttonMarginTop dp below the captcha input.
        paramsBottom.topMargin = LayoutUtils.dpToPx(context, buttonMarginTop);

        linearLayout.addView(mEmailLayout, accountParams);
        linearLayout.addView(tipsEmailLayout, tipsParams);
        linearLayout.addView(mCodeLayoutE, mCodeParams);
        linearLayout.addView(mBtnLayoutEmail, paramsBottom);

        return linearLayout;
    }

    /**
     * Builds the SMS panel with the same layout and sizes as the email panel, but the account
     * input accepts phone-class input.
     */
    private LinearLayout createFragmentSMS(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams accountParams = new LinearLayout.LayoutParams(
                LayoutUtils.dpToPx(context, 280), LayoutUtils.dpToPx(context, 40));
        accountParams.topMargin = LayoutUtils.dpToPx(context, inputMarginTop);
        mSMSLayout = new InputLayout(context);
        mSMSLayout.setHint(Tools.getString(context, "gtako_been_certified_phone"));
        mSMSLayout.setEditFilters(11);
        mSMSLayout.setInputType(InputType.TYPE_CLASS_PHONE);
        mSMSLayout.setLeftLogo(context, "yz_ic_phone", "yz_ic_phone_pressed");

        LinearLayout.LayoutParams tipsParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tipsSMSLayout = new MagicTipsView(context,
                Tools.getString(context, "gtako_not_certification_phone"), 16, 10);
        tipsSMSLayout.setVisibility(GONE);

        LinearLayout.LayoutParams mCodeParams = new LinearLayout.LayoutParams(
                LayoutUtils.dpToPx(context, 280), LayoutUtils.dpToPx(context, 40));
        mCodeParams.topMargin = LayoutUtils.dpToPx(context, inputMarginTop);
        mCodeLayoutS = new InputLayout(context);
        mCodeLayoutS.setHint(Tools.getString(context, "gtako_retrieving_input_captcha"));
        mCodeLayoutS.setLeftLogo(context, "yz_ic_password", "yz_ic_password_checked");
        mCodeLayoutS.setButtonText(Tools.getString(context, "gtako_retrieving_acquire_captcha"));

        mBtnLayoutSMS = new BtnLayout(context);
        mBtnLayoutSMS.setLeftText(Tools.getString(context, "gtako_login_register"));
        mBtnLayoutSMS.setLeftTextColor(Color.parseColor("#FF9B00"));
        mBtnLayoutSMS.setRightText(Tools.getString(context, "gtako_login"));
        mBtnLayoutSMS.setVisible(false, true);
        mBtnLayoutSMS.setRightText(Tools.getString(context, "gtako_affirm"));
        // Pressing the SMS confirm button reveals the SMS tip through this listener;
        // setSMSClickListener installs its handler through the same setRightButtonListener call.
        mBtnLayoutSMS.setRightButtonListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                tipsSMSLayout.setVisibility(VISIBLE);
            }
        });

        LinearLayout.LayoutParams paramsBottom = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        paramsBottom.topMargin = LayoutUtils.dpToPx(context, buttonMarginTop);

        linearLayout.addView(mSMSLayout, accountParams);
        linearLayout.addView(tipsSMSLayout, tipsParams);
        linearLayout.addView(mCodeLayoutS, mCodeParams);
        linearLayout.addView(mBtnLayoutSMS, paramsBottom);

        return linearLayout;
    }

    /**
     * Creates a full-width grey divider 0.5 dp tall, pinned to the bottom of the tab strip so it
     * runs under both underlines.
     */
    private View createLineView(Context context) {
        View line = new View(context);
        line.setBackgroundColor(0xffd7d7d7);
        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, LayoutUtils.dpToPx(context, 0.5f));
        lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        line.setLayoutParams(lineParams);
        return line;
    }

    /**
     * Builds the tab strip. The two 165 dp tabs (330 dp together) sit at the left and right edges,
     * both bottom-aligned. Only the email tab starts with its underline visible.
     */
    private RelativeLayout createSelectLayout(Context context) {
        RelativeLayout mSelect = new RelativeLayout(context);

        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(
                LayoutUtils.dpToPx(context, 165), RelativeLayout.LayoutParams.WRAP_CONTENT);
        leftParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        textLeftButton = createEmailButton(context,
                Tools.getString(context, "gtako_email_retrieving"), true);
        // Tapping the email tab selects the email panel. The container returned by
        // createEmailButton already carries the same action.
        textLeftButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                selectBoxLeft(true);
            }
        });
        mSelect.addView(textLeftButton, leftParams);

        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
                LayoutUtils.dpToPx(context, 165), RelativeLayout.LayoutParams.WRAP_CONTENT);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        textRightButton = createSMSButton(context,
                Tools.getString(context, "gtako_message_retrieving"), false);
        mSelect.addView(textRightButton, rightParams);

        // The divider is added last, so RelativeLayout draws it after the two tabs.
        mSelect.addView(createLineView(context));

        return mSelect;
    }

    /**
     * Builds the email tab: a centred 17 sp title above a 100x2 dp underline offset 30 dp from the
     * left. The visbility flag decides whether the underline starts visible.
     */
    @SuppressWarnings("deprecation")
    private LinearLayout createEmailButton(Context context, String text, Boolean visbility) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The bottom margin separates the title from the underline by selectMarginBottom dp.
        textParams.bottomMargin = LayoutUtils.dpToPx(context, selectMarginBottom);

        emailTextView = new TextView(context);
        emailTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        emailTextView.setText(text);
        emailTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        // Orange marks the selected tab; selectBoxLeft uses the same color for the email title
        // when it selects the email tab.
        emailTextView.setTextColor(0xfff79b00);

        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
                LayoutUtils.dpToPx(context, 100), LayoutUtils.dpToPx(context, 2));
        emailLine = createSelectLineView(context);
        emailLine.setLayoutParams(lineParams);
        // The margin is set on the same params object already attached to the line, so it still
        // applies once the view is laid out.
        lineParams.leftMargin = LayoutUtils.dpToPx(context, 30);
        if (!visbility) {
            // INVISIBLE keeps the underline's space, so the tab's height does not change when
            // selection moves between tabs.
            emailLine.setVisibility(INVISIBLE);
        }

        linearLayout.addView(emailTextView, textParams);
        linearLayout.addView(emailLine);

        linearLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectBoxLeft(true);
            }
        });
        return linearLayout;
    }

    @SuppressWarnings("deprecation")
    private LinearLayout createSMSButton(Context context, String text, Boolean visbility) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        textParams.bottomMargin = LayoutUtils.dpToPx(context, selectMarginBottom);

        SMSTextView = new TextView(context);
        SMSTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        SMSTextView.setText(text);
        SMSTextView.setTextColor(0xff333333);
        SMSTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);

        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
                LayoutUtils.dpToPx(context, 100), LayoutUtils.dpToPx(context, 2));
        SMSLine = createSelectLineView(context);
        SMSLine.setLayoutParams(lineParams);
        lineParams.leftMargin = LayoutUtils.dpToPx(context, 30);
        if (!visbility) {
            SMSLine.setVisibility(INVISIBLE);
        }

        linearLayout.addView(SMSTextView, textParams);
        linearLayout.addView(SMSLine);

        linearLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing false selects the SMS side.
                selectBoxLeft(false);
            }
        });
        return linearLayout;
    }

    /**
     * The underline bar is an empty LinearLayout whose solid yellow-orange background forms the
     * visible stripe; its size comes from the params set by the caller.
     */
    @SuppressWarnings("deprecation")
    private LinearLayout createSelectLineView(Context context) {
        LinearLayout line = new LinearLayout(context);
        line.setBackgroundColor(0xffffc024);
        line.setGravity(Gravity.CENTER_HORIZONTAL);
        return line;
    }

    /**
     * Shows or hides the tip under the phone input. The argument is a boxed Boolean, so passing
     * null throws when it is unboxed.
     */
    public void showSMSTips(Boolean show) {
        tipsSMSLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Email counterpart of showSMSTips, acting on the tip under the email input.
     */
    public void showEmailTips(Boolean show) {
        tipsEmailLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Callback types the host implements. Each receives trimmed field text, and only after
     * validation has passed.
     */
    public interface onEmailSubmitClickListener {
        void onClick(String account, String code);
    }

    public interface onSendClickListener {
        void onClick(String account);
    }

    public interface onSMSSubmitClickListener {
        void onClick(String msisdn, String code);
    }

    /**
     * Wires the email submit button. Validation runs on the untrimmed field text, while the
     * callback gets the trimmed email and code. If either check fails, the listener is not called.
     */
    public void setEmailClickListener(final onEmailSubmitClickListener listener) {
        mBtnLayoutEmail.setRightButtonListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before validation, so anything Tools shows on failure is
                // not covered by the keyboard.
                Tools.hideKeyboard(context, v);
                if (checkEmailAll(mEmailLayout.getText(), mCodeLayoutE.getText())) {
                    listener.onClick(mEmailLayout.getText().trim(), mCodeLayoutE.getText().trim());
                }
            }
        });
    }

    /**
     * Wires the send button inside the email captcha input; only the email address is validated
     * before the callback is asked to send a code.
     */
    public void setEmailSendClickListener(final onSendClickListener listener) {
        mCodeLayoutE.setButtonClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.hideKeyboard(context, v);
                if (checkEmail(mEmailLayout.getText())) {
                    listener.onClick(mEmailLayout.getText().trim());
                }
            }
        });
    }

    /**
     * Wires the SMS submit button with the same flow as the email one, validating the phone number
     * and code through checkPhoneAll.
     */
    public void setSMSClickListener(final onSMSSubmitClickListener listener) {
        mBtnLayoutSMS.setRightButtonListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.hideKeyboard(context, v);
                if (checkPhoneAll(mSMSLayout.getText(), mCodeLayoutS.getText())) {
                    listener.onClick(mSMSLayout.getText().trim(), mCodeLayoutS.getText().trim());
                }
            }
        });
    }

    /**
     * Wires the send button inside the SMS captcha input; only the phone number is checked before
     * the callback runs.
     */
    public void setSMSSendClickListener(final onSendClickListener listener) {
        mCodeLayoutS.setButtonClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.hideKeyboard(context, v);
                if (checkPhone(mSMSLayout.getText())) {
                    listener.onClick(mSMSLayout.getText().trim());
                }
            }
        });
    }

    /**
     * Switches tabs: true selects email, false selects SMS. Underlines toggle between VISIBLE and
     * INVISIBLE so the strip keeps its size, while panels toggle between VISIBLE and GONE so the
     * hidden one takes no room.
     */
    public void selectBoxLeft(Boolean flag) {
        if (flag) {
            emailTextView.setTextColor(0xfff79b00);
            SMSTextView.setTextColor(0xff333333);
            emailLine.setVisibility(VISIBLE);
            SMSLine.setVisibility(INVISIBLE);
            fragmentEmailLayout.setVisibility(VISIBLE);
            fragmentSMSLayout.setVisibility(GONE);
        } else {
            emailTextView.setTextColor(0xff333333);
            SMSTextView.setTextColor(0xfff79b00);
            emailLine.setVisibility(INVISIBLE);
            SMSLine.setVisibility(VISIBLE);
            fragmentEmailLayout.setVisibility(GONE);
            fragmentSMSLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * Delegates to Tools with the saved context; the raw untrimmed text is passed through
     * unchanged.
     */
    public boolean checkEmail(String account) {
        return Tools.isEmailLegitimate(context, account);
    }

    /**
     * Phone counterpart of checkEmail, also given the raw field text.
     */
    public boolean checkPhone(String account) {
        return Tools.isPhone(context, account);
    }

    /**
     * Short-circuits: the code is checked only when the email passes. An invalid email with an
     * empty code therefore returns false without validating the code at all.
     */
    public boolean checkEmailAll(String account, String code) {
        if (!Tools.isEmailLegitimate(context, account)) {
            return false;
        } else {
            return Tools.isCodeLegitimate(context, code);
        }
    }

    /**
     * Same order as checkEmailAll: the phone is validated first, and the code is checked only if
     * the phone passes.
     */
    public boolean checkPhoneAll(String account, String code) {
        if (!Tools.isPhone(context, account)) {
            return false;
        } else {
            return Tools.isCodeLegitimate(context, code);
        }
    }

    /**
     * 设置邮箱获取验证码时的按钮样式。
     * 
     * @param style
     *            按钮样式
     * @param time
     *            倒计时的时间
     */
    public void setEmailButtonStyle(int style, int time) {
        mCodeLayoutE.setButtonStyle(style, time);
    }

    /**
     * Exposes the send button of the email captcha input so the host can act on it directly, for
     * example alongside setEmailButtonStyle.
     */
    public Button getEmailButton() {
        return mCodeLayoutE.getRightButton();
    }

    /**
     * SMS counterpart of setEmailButtonStyle; the style and time are passed unchanged to the SMS
     * captcha input's send button.
     */
    public void setSmsButtonStyle(int style, int time) {
        mCodeLayoutS.setButtonStyle(style, time);
    }

    /**
     * Registers the handler for taps on the clickable part of the email tip text; it takes effect
     * whenever the tip is shown.
     */
    public void setOnEmailTipsTextClickLister(OnMagicTextClickListener magicTextClickListener) {
        tipsEmailLayout.setonMagicClickLister(magicTextClickListener);
    }

    /**
     * Same as the email version, but for the tip under the phone input.
     */
    public void setOnSMSTipsTextClickLister(OnMagicTextClickListener magicTextClickListener) {
        tipsSMSLayout.setonMagicClickLister(magicTextClickListener);
    }
}
