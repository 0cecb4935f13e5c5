/*
 * Builds a verification screen with two alternative forms, one for an email address and one for a
 * phone number, and shows one at a time. Each form has an account input, a code input with a
 * request button, an agreement checkbox and a confirm button. createLayout stacks a tab header
 * from createSelectLayout above both forms, with the email form shown and the SMS form gone.
 * selectBoxLeft swaps the tab colours, underlines and form visibility, while showEmailOnly and
 * showPhoneOnly hide the header and fix one form. The set*ClickListener methods wrap caller
 * callbacks so they run only after the check methods accept the typed text, and the setters depend
 * on fields that createLayout fills.
 */
package com.elvano.sdk.gtarcade.ko.module.upgrade.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.ko.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.ko.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.ko.common.util.Tools;
import com.elvano.sdk.gtarcade.ko.common.view.BtnLayout;
import com.elvano.sdk.gtarcade.ko.common.view.CheckBoxLayout;
import com.elvano.sdk.gtarcade.ko.common.view.InputLayout;
import com.elvano.sdk.gtarcade.ko.common.view.ParentFrameLayout;

import java.io.IOException;

/**
 * 邮箱/手机认证界面
 *
 */
public class IdentificationLayout extends ParentFrameLayout {
    /**
     * Height in dp of the tab header row; createLayout converts it with LayoutUtils.dpToPx when
     * sizing mSelectLayout.
     */
    private final int selectBoxHight = 33;
    private final int buttonMarginTop = 30;
    private final int inputMarginTop = 10;
    /**
     * This 8dp value is used both as the bottom margin under each tab label and as the top margin
     * above each agreement checkbox.
     */
    private final int selectMarginBottom = 8;
    private RelativeLayout mSelectLayout;
    private LinearLayout fragmentEmailLayout;
    private LinearLayout fragmentSMSLayout;
    private InputLayout mEmailLayout;
    private InputLayout mCodeLayoutE;
    private CheckBoxLayout mCheckBoxEmail;
    private BtnLayout mBtnLayoutEmail;
    private InputLayout mSMSLayout;
    private InputLayout mCodeLayoutS;
    private CheckBoxLayout mCheckBoxSMS;
    private BtnLayout mBtnLayoutSMS;

    private TextView emailTextView;;
    private TextView SMSTextView;
    private LinearLayout emailLine;
    private LinearLayout SMSLine;
    private LinearLayout textLeftButton;
    private LinearLayout textRightButton;

    /**
     * Kept for the click handlers and check methods, which run after construction and need a
     * Context for hiding the keyboard, validation and string lookup.
     */
    private Context context;
    /**
     * Carrier code sent with the SMS submit. It stays empty until a radio button is picked, so a
     * submit before any choice passes "" to onSMSSubmitClickListener.
     */
    private String market = "";
    /**
     * View ids given to the three carrier radio buttons; the RadioGroup listener maps ids 1, 2 and
     * 3 to market values "1", "2" and "3".
     */
    private final int RBLEFT = 1;
    private final int RBMID = 2;
    private final int RBRIGHT = 3;

    public IdentificationLayout(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View createLayout(Context context, String... extData) {
        setTitleText(Tools.getString(context, "gtako_person_certification"));
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        mSelectLayout = createSelectLayout(context);
        LinearLayout.LayoutParams selectParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LayoutUtils.dpToPx(context, selectBoxHight));

        fragmentEmailLayout = createFragmentEmail(context);
        fragmentEmailLayout.setOrientation(LinearLayout.VERTICAL);
        fragmentEmailLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        fragmentSMSLayout = createFragmentSMS(context);
        fragmentSMSLayout.setOrientation(LinearLayout.VERTICAL);
        fragmentSMSLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        // The SMS form starts GONE rather than INVISIBLE, so it takes no space and the email form
        // is the only one laid out under the header, matching the email tab that createEmailButton
        // highlights.
        fragmentSMSLayout.setVisibility(View.GONE);

        // The order of addView calls fixes the vertical order: header, then the email form, then
        // the SMS form.
        linearLayout.addView(mSelectLayout, selectParams);
        linearLayout.addView(fragmentEmailLayout);
        linearLayout.addView(fragmentSMSLayout);

        return linearLayout;
    }

    private LinearLayout createFragmentEmail(Context context) {

        LinearLayout linearLayout = new LinearLayout(context);

        LinearLayout.LayoutParams accountParams = new LinearLayout.LayoutParams(
                LayoutUtils.dpToPx(context, 280),
                LayoutUtils.dpToPx(context, 40));
        accountParams.topMargin = LayoutUtils.dpToPx(context, inputMarginTop);
        mEmailLayout = new InputLayout(context);
        // Caps the email field at 50 characters; the length filter cuts longer typed or pasted
        // text.
        InputFilter[] filters = { new InputFilter.LengthFilter(50) };
        mEmailLayout.getEditText().setFilters(filters);
        mEmailLayout.setHint(Tools.getString(context, "gtako_input_email"));
        mEmailLayout.setLeftLogo(context, "yz_ic_email", "yz_ic_email_pressed");

        LinearLayout.LayoutParams mCodeParams = new LinearLayout.LayoutParams(
                LayoutUtils.dpToPx(context, 280),
                LayoutUtils.dpToPx(context, 40));
        mCodeParams.topMargin = LayoutUtils.dpToPx(context, inputMarginTop);
        mCodeLayoutE = new InputLayout(context);
        mCodeLayoutE.setInputType(InputType.TYPE_CLASS_NUMBER);
        mCodeLayoutE.setHint(Tools.getString(context, "gtako_input_captcha"));
        mCodeLayoutE.setLeftLogo(context, "yz_ic_password",
                "yz_ic_password_checked");
        mCodeLayoutE.setButtonText(Tools.getString(context, "gtako_acquire_captcha"));

        LinearLayout.LayoutParams checkBoxParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        checkBoxParams.topMargin = LayoutUtils.dpToPx(context, selectMarginBottom);
        mCheckBoxEmail = new CheckBoxLayout(context, Gravity.CENTER_VERTICAL,
                Gravity.LEFT);
        mCheckBoxEmail.setLeftViewText(Tools.getString(context, "gtako_agree_notice_activity_note"));
        mCheckBoxEmail.setLeftViewTextSize(10f);
        mCheckBoxEmail.setLeftViewTextColor(0xFFFF9B00);
        // The agreement box starts unchecked. The submit handlers never read it, so callers check
        // it through checkedBoxEmail.
        mCheckBoxEmail.setChecked(false);

        mBtnLayoutEmail = new BtnLayout(context);
        mBtnLayoutEmail.setLeftText(Tools.getString(context, "gtako_login_register"));
        mBtnLayoutEmail.setLeftTextColor(0xFFFF9B00);
        mBtnLayoutEmail.setRightText(Tools.getString(context, "gtako_login"));
        mBtnLayoutEmail.setVisible(false, true);
        // setRightText is called twice on this row, and this call with gtako_affirm comes last.
        mBtnLayoutEmail.setRightText(Tools.getString(context, "gtako_affirm"));
        LinearLayout.LayoutParams paramsBottom = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // 25dp gap above the email confirm row, against 5dp in the SMS form.
        paramsBottom.topMargin = LayoutUtils.dpToPx(context, 25);

        linearLayout.addView(mEmailLayout, accountParams);
        linearLayout.addView(mCodeLayoutE, mCodeParams);
        linearLayout.addView(mCheckBoxEmail, checkBoxParams);
        linearLayout.addView(mBtnLayoutEmail, paramsBottom);

        return linearLayout;
    }

    private LinearLayout createFragmentSMS(Context context) {

        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams rgParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LayoutUtils.dpToPx(context, 35));
        rgParams.leftMargin = LayoutUtils.dpToPx(context, 25);
        rgParams.rightMargin = LayoutUtils.dpToPx(context, 25);
        // The RadioGroup keeps the three carrier buttons mutually exclusive, and none is checked
        // at start.
        RadioGroup radioGroup = new RadioGroup(context);
        radioGroup.setOrientation(RadioGroup.HORIZONTAL);
        RadioButton rbSkt = createButton(context, " SKT");
        RadioButton rbKt = createButton(context, " KT");
        RadioButton rbLguPlus = createButton(context, " LG/U+");
        // All three buttons share one params object, so each is 93dp wide, 279dp in total, inside
        // the 25dp side margins of rgParams.
        LinearLayout.LayoutParams rbParams = new LinearLayout.LayoutParams(
                LayoutUtils.dpToPx(context, 93),
                LayoutUtils.dpToPx(context, 40));
        rbSkt.setId(RBLEFT);
        rbKt.setId(RBMID);
        rbLguPlus.setId(RBRIGHT);
        radioGroup.addView(rbSkt, rbParams);
        radioGroup.addView(rbKt, rbParams);
        radioGroup.addView(rbLguPlus, rbParams);

        // Example: tapping the second button (id 2, RBMID) sets market to "2". Any other id falls
        // through the switch and leaves market unchanged.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case RBLEFT :market = "1"; break;
                    case RBMID  :market = "2"; break;
                    case RBRIGHT:market = "3"; break;
                }
            }
        });

        LinearLayout.LayoutParams accountParams = new LinearLayout.LayoutParams(
                LayoutUtils.dpToPx(context, 280),
                LayoutUtils.dpToPx(context, 40));
        mSMSLayout = new InputLayout(context);
        mSMSLayout.setHint(Tools.getString(context, "gtako_input_phone"));
        // The phone field's length is limited by passing 11 to InputLayout's own filter setter,
        // while the email field sets an InputFilter directly on its EditText.
        mSMSLayout.setEditFilters(11);
        mSMSLayout.setInputType(InputType.TYPE_CLASS_PHONE);
        mSMSLayout.setLeftLogo(context, "yz_ic_phone", "yz_ic_phone_pressed");

        LinearLayout.LayoutParams mCodeParams = new LinearLayout.LayoutParams(
                LayoutUtils.dpToPx(context, 280),
                LayoutUtils.dpToPx(context, 40));
        mCodeParams.topMargin = LayoutUtils.dpToPx(context, inputMarginTop);
        mCodeLayoutS = new InputLayout(context);
        mCodeLayoutS.setInputType(InputType.TYPE_CLASS_NUMBER);
        mCodeLayoutS.setHint(Tools.getString(context, "gtako_input_captcha"));
        mCodeLayoutS.setLeftLogo(context, "yz_ic_password",
                "yz_ic_password_checked");
        mCodeLayoutS.setButtonText(Tools.getString(context, "gtako_acquire_captcha"));

        LinearLayout.LayoutParams checkBoxParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        checkBoxParams.topMargin = LayoutUtils.dpToPx(context, selectMarginBottom);
        mCheckBoxSMS = new CheckBoxLayout(context, Gravity.CENTER_VERTICAL,
                Gravity.LEFT);
        mCheckBoxSMS.setLeftViewText(Tools.getString(context, "gtako_agree_notice_activity_note"));
        mCheckBoxSMS.setLeftViewTextSize(10f);
        mCheckBoxSMS.setLeftViewTextColor(0xFFFF9B00);
        mCheckBoxSMS.setChecked(false);

        mBtnLayoutSMS = new BtnLayout(context);
        mBtnLayoutSMS.setLeftText(Tools.getString(context, "gtako_login_register"));
        mBtnLayoutSMS.setLeftTextColor(0xFFFF9B00);
        mBtnLayoutSMS.setRightText(Tools.getString(context, "gtako_login"));
        mBtnLayoutSMS.setVisible(false, true);
        mBtnLayoutSMS.setRightText(Tools.getString(context, "gtako_affirm"));
        LinearLayout.LayoutParams paramsBottom = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsBottom.topMargin = LayoutUtils.dpToPx(context, 5);

        // The carrier row goes above the phone input, so a carrier can be chosen before the number
        // is typed.
        linearLayout.addView(radioGroup, rgParams);
        linearLayout.addView(mSMSLayout, accountParams);
        linearLayout.addView(mCodeLayoutS, mCodeParams);
        linearLayout.addView(mCheckBoxSMS, checkBoxParams);
        linearLayout.addView(mBtnLayoutSMS, paramsBottom);

        return linearLayout;
    }

    private RadioButton createButton(Context context, String text){
        RadioButton rb = new RadioButton(context);
        rb.setText(text);
        // Clearing the background leaves only the custom check drawable and the label visible.
        rb.setBackground(null);
        // If the drawables fail to load, the IOException is printed and the button keeps its
        // default radio drawable, so the form is still built.
        try {
            rb.setButtonDrawable(DrawableUtils.newCheckDrawable(context,
                    "yz_ic_radio_pressed", "yz_ic_radio",
                    LayoutUtils.dpToPx(context, 12),
                    LayoutUtils.dpToPx(context, 12)));
        } catch (IOException e) {
            e.printStackTrace();
        }
        rb.setTextColor(0xFF333333);
        // This colour state list replaces the plain grey set on the line before, building it from
        // the orange and grey values.
        rb.setTextColor(DrawableUtils.createColorStateList(
                0xFFFF9B00, 0xFF333333));
        return rb;
    }

    private View createLineView(Context context) {
        View line = new View(context);
        line.setBackgroundColor(0xFFD7D7D7);

        // A 0.5dp grey divider, pinned by ALIGN_PARENT_BOTTOM under both tabs.
        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                LayoutUtils.dpToPx(context, 0.5f));
        lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        line.setLayoutParams(lineParams);
        return line;
    }

    private RelativeLayout createSelectLayout(Context context) {
        RelativeLayout mSelect = new RelativeLayout(context);
        // Both tabs are 165dp wide and bottom-aligned; the right tab is also aligned to the
        // parent's right edge, so the two sit at opposite sides.
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(
                LayoutUtils.dpToPx(context, 165),
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        leftParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        textLeftButton = createEmailButton(context, Tools.getString(context, "gtako_email_certification"), true);
        // This replaces the listener that createEmailButton already set on the same view. Both
        // call selectBoxLeft(true), so the behaviour is unchanged.
        textLeftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectBoxLeft(true);
            }
        });
        mSelect.addView(textLeftButton, leftParams);

        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
                LayoutUtils.dpToPx(context, 165),
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        textRightButton = createSMSButton(context, Tools.getString(context, "gtako_phone_certification"), false);
        mSelect.addView(textRightButton, rightParams);

        // Added last, so it is drawn over the bottom edge of the bottom-aligned tabs.
        mSelect.addView(createLineView(context));

        return mSelect;
    }

    /**
     * Builds the email tab from a label and a 100x2dp underline, and fills emailTextView and
     * emailLine, which selectBoxLeft recolours and toggles later. visbility sets whether the
     * underline starts visible, and a click calls selectBoxLeft(true).
     */
    private LinearLayout createEmailButton(Context context, String text,
            Boolean visbility) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.bottomMargin = LayoutUtils.dpToPx(context, selectMarginBottom);
        emailTextView = new TextView(context);
        emailTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        emailTextView.setText(text);
        emailTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        emailTextView.setTextColor(0xFFF79B00);
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
                LayoutUtils.dpToPx(context, 100),
                LayoutUtils.dpToPx(context, 2));
        emailLine = createSelectLineView(context);
        emailLine.setLayoutParams(lineParams);
        // leftMargin is set after setLayoutParams, but on the same object the view holds, so the
        // 30dp indent still applies at the next layout pass.
        lineParams.leftMargin = LayoutUtils.dpToPx(context, 30);
        if (!visbility) {
            // INVISIBLE rather than GONE keeps the underline's space, so the label does not shift
            // when selectBoxLeft toggles it.
            emailLine.setVisibility(View.INVISIBLE);
        }
        linearLayout.addView(emailTextView, textParams);
        linearLayout.addView(emailLine);
        linearLayout.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                selectBoxLeft(true);
            }
        });
        return linearLayout;
    }

    /**
     * Mirrors createEmailButton for the phone tab, with a grey label and a click that calls
     * selectBoxLeft(false). It fills SMSTextView and SMSLine.
     */
    private LinearLayout createSMSButton(Context context, String text,
            Boolean visbility) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.bottomMargin = LayoutUtils.dpToPx(context, selectMarginBottom);
        SMSTextView = new TextView(context);
        SMSTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        SMSTextView.setText(text);
        SMSTextView.setTextColor(0xFF333333);
        SMSTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
                LayoutUtils.dpToPx(context, 100),
                LayoutUtils.dpToPx(context, 2));

        SMSLine = createSelectLineView(context);
        SMSLine.setLayoutParams(lineParams);
        lineParams.leftMargin = LayoutUtils.dpToPx(context, 30);
        if (!visbility) {
            SMSLine.setVisibility(View.INVISIBLE);
        }
        linearLayout.addView(SMSTextView, textParams);
        linearLayout.addView(SMSLine);
        linearLayout.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                selectBoxLeft(false);
            }
        });
        return linearLayout;
    }

    /**
     * The underline is an empty LinearLayout with an orange background, so its size comes only
     * from the params the caller sets.
     */
    private LinearLayout createSelectLineView(Context context) {
        LinearLayout line = new LinearLayout(context);
        line.setBackgroundColor(0xFFFFBF5C);
        line.setGravity(Gravity.CENTER_HORIZONTAL);
        return line;
    }

    /**
     * Hides the keyboard, then calls the listener only if checkEmailAll accepts both fields.
     * Validation sees the raw text, but the listener gets trimmed values. This must be called
     * after createLayout, because mBtnLayoutEmail is null before it.
     */
    public void setEmailClickListener(final onEmailSubmitClickListener listener) {
        mBtnLayoutEmail.setRightButtonListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.hideKeyboard(context, v);
                if (checkEmailAll(mEmailLayout.getText(), mCodeLayoutE.getText())) {
                    listener.onClick(mEmailLayout.getText().trim(), mCodeLayoutE
                            .getText().trim());
                }
            }
        });
    }

    /**
     * Requesting an email code checks only the address, not the code field, before passing the
     * trimmed address on.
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
     * Like the email submit, but it also passes market, which is "" if no carrier button has been
     * checked.
     */
    public void setSMSClickListener(final onSMSSubmitClickListener listener) {
        mBtnLayoutSMS.setRightButtonListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.hideKeyboard(context, v);
                if (checkPhoneAll(mSMSLayout.getText(), mCodeLayoutS.getText())) {
                    listener.onClick(mSMSLayout.getText().trim(), mCodeLayoutS
                            .getText().trim(),market);
                }
            }
        });
    }

    /**
     * Checks only the phone number with checkPhone before passing the trimmed number to the
     * code-request callback.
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
     * 邮箱认证/手机认证切换
     **/
    public void selectBoxLeft(Boolean flag) {
        // true highlights the email tab and shows its form, and false does the reverse. Underlines
        // use INVISIBLE so the header keeps its layout, while the hidden form uses GONE and gives
        // up its space. The parameter is a boxed Boolean, so a null argument throws when unboxed.
        if (flag) {
            emailTextView.setTextColor(0xFFF79B00);
            SMSTextView.setTextColor(0xFF333333);
            emailLine.setVisibility(View.VISIBLE);
            SMSLine.setVisibility(View.INVISIBLE);
            fragmentEmailLayout.setVisibility(View.VISIBLE);
            fragmentSMSLayout.setVisibility(View.GONE);
        } else {
            emailTextView.setTextColor(0xFF333333);
            SMSTextView.setTextColor(0xFFF79B00);
            emailLine.setVisibility(View.INVISIBLE);
            SMSLine.setVisibility(View.VISIBLE);
            fragmentEmailLayout.setVisibility(View.GONE);
            fragmentSMSLayout.setVisibility(View.VISIBLE);
        }
    }

    public boolean checkEmail(String account) {
        // Returns exactly the result of Tools.isEmailLegitimate for the given text.
        if (Tools.isEmailLegitimate(context, account)) {
            return true;
        }
        return false;
    }

    public boolean checkPhone(String account) {
        // Returns exactly the result of Tools.isPhone for the given text.
        if (Tools.isPhone(context, account)) {
            return true;
        }
        return false;
    }

    public boolean checkEmailAll(String account, String code) {
        // The account is checked first; if it fails, the code is never validated. Both must pass
        // for true.
        if (!Tools.isEmailLegitimate(context, account)) {
            return false;
        }
        if (Tools.isCodeLegitimate(context, code)) {
            return true;
        }
        return false;
    }

    public boolean checkPhoneAll(String account, String code) {
        // Same order as checkEmailAll: a rejected phone number returns false before the code is
        // checked.
        if (!Tools.isPhone(context, account)) {
            return false;
        }
        if (Tools.isCodeLegitimate(context, code)) {
            return true;
        }
        return false;
    }

    public boolean checkedBoxEmail() {
        // The submit handlers do not consult this box, so callers decide whether an unchecked
        // agreement blocks the flow.
        return mCheckBoxEmail.isChecked();
    }

    public boolean checkedBoxSMS() {
        return mCheckBoxSMS.isChecked();
    }

    public void setEmailButtonStyle(int style, int time) {
        // Forwards style and time unchanged to the email code input's button;
        // InputLayout.setButtonStyle defines what they mean.
        mCodeLayoutE.setButtonStyle(style, time);
    }

    public void setSmsButtonStyle(int style, int time) {
        // Forwards style and time unchanged to the SMS code input's button.
        mCodeLayoutS.setButtonStyle(style, time);
    }

    public void showEmailOnly(){
        // Retitles the screen, hides the tab header and pins the email form. A later selectBoxLeft
        // call would still switch forms even though the header is hidden.
        setTitleText(Tools.getString(context, "gtako_email_certification"));
        mSelectLayout.setVisibility(GONE);
        fragmentEmailLayout.setVisibility(VISIBLE);
        fragmentSMSLayout.setVisibility(GONE);
    }

    public void showPhoneOnly(){
        // Same as showEmailOnly but pins the SMS form, under the gtako_message_retrieving title.
        setTitleText(Tools.getString(context, "gtako_message_retrieving"));
        mSelectLayout.setVisibility(GONE);
        fragmentEmailLayout.setVisibility(GONE);
        fragmentSMSLayout.setVisibility(VISIBLE);
    }

    /**
     * Email认证提交按钮点击监听
     *
     */
    public static interface onEmailSubmitClickListener {
        /**
         * Gets the trimmed email and code, only after checkEmailAll accepted the raw text.
         */
        public void onClick(String account,String code);
    }

    /**
     * 发送验证码按钮点击监听
     *
     */
    public static interface onSendClickListener {
        /**
         * Gets the trimmed email address or phone number, and is shared by both code-request
         * buttons.
         */
        public void onClick(String account);
    }

    /**
     * Phone认证提交按钮点击监听
     *
     */
    public static interface onSMSSubmitClickListener {
        /**
         * market is "1", "2" or "3" for the checked carrier button, or "" if none was checked.
         */
        public void onClick(String account, String code, String market);
    }
}
