/*
 * Builds the account-and-password login screen as a scrollable vertical form, and passes each
 * validated login attempt to a registered listener. createLayout creates every child view and
 * keeps the ones later setters need in fields. It stacks them in a fixed order: account field,
 * password field, captcha, forgot links, register/login buttons, a divider row and the third-party
 * login buttons. The public setters only attach listeners or text to those stored views, so they
 * fail on null fields if called before createLayout has run. Pressing login hides the keyboard,
 * then reports username, password, captcha text and captcha key only if the captcha check, the
 * listener check and the input checks all pass.
 */
package com.elvano.sdk.gtarcade.ko.module.login.view;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.ko.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.ko.common.util.Tools;
import com.elvano.sdk.gtarcade.ko.common.view.BtnLayout;
import com.elvano.sdk.gtarcade.ko.common.view.CaptchaLayout;
import com.elvano.sdk.gtarcade.ko.common.view.CustomTextView;
import com.elvano.sdk.gtarcade.ko.common.view.GoogleAuthLoginLayout;
import com.elvano.sdk.gtarcade.ko.common.view.InputLayout;
import com.elvano.sdk.gtarcade.ko.common.view.LoginWithLineLayout;
import com.elvano.sdk.gtarcade.ko.common.view.ParentFrameLayout;

import java.util.Locale;

public class LoginLayoutA extends ParentFrameLayout {
    private InputLayout mAccountLayout;

    private InputLayout mPasswordLayout;

    private CaptchaLayout mCaptchaLayout;

    private TextView mForgetAccountText;

    private TextView mForgetPswText;

    private BtnLayout mBtnLayout;

    private GoogleAuthLoginLayout mOAuthLayout;

    /**
     * Null until setGtaLgoinListener is called; while it is null, pressing login only hides the
     * keyboard.
     */
    private onLoginListener mOnLoginListener;

    public LoginLayoutA(Context context) {
        super(context);
    }

    @Override
    public View createLayout(final Context context, String... para) {
        setTitleText(Tools.getString(context, "gtako_login"));
        setBackVisibility(false);

        // Both text fields are 290dp wide and 40dp tall. The account field has no top margin
        // because it is the first child; the password field gets 10dp.
        LinearLayout.LayoutParams accountParams = new LinearLayout.LayoutParams(
                LayoutUtils.dpToPx(context, 290), LayoutUtils.dpToPx(context, 40));

        // 创建账号布局
        mAccountLayout = new InputLayout(context);
        mAccountLayout.setHint(Tools.getString(context, "gtako_login_input_account"));

        // The account and password fields share this one LengthFilter array, so both are capped at
        // 50 characters, and typed or pasted text past that is cut off.
        InputFilter[] filters = {new InputFilter.LengthFilter(50)};
        mAccountLayout.getEditText().setFilters(filters);
        mAccountLayout.setLeftLogo(context, "yz_ic_user", "yz_ic_user_checked");

        LinearLayout.LayoutParams passwordParams = new LinearLayout.LayoutParams(
                LayoutUtils.dpToPx(context, 290), LayoutUtils.dpToPx(context, 40));
        passwordParams.topMargin = LayoutUtils.dpToPx(context, 10);

        // 创建密码布局
        mPasswordLayout = new InputLayout(context);
        mPasswordLayout.setHint(Tools.getString(context, "gtako_input_password"));
        mPasswordLayout.getEditText().setFilters(filters);
        mPasswordLayout.setLeftLogo(context, "yz_ic_password", "yz_ic_password_checked");
        // Combines the text class with the password variation so the field is set up for masked
        // password entry.
        mPasswordLayout.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        // The captcha row is 60dp tall, taller than the 40dp text fields, and it is given
        // number-only input.
        LinearLayout.LayoutParams captchaParams = new LinearLayout.LayoutParams(
                LayoutUtils.dpToPx(context, 290), LayoutUtils.dpToPx(context, 60));

        // 创建验证码布局
        mCaptchaLayout = new CaptchaLayout(context);
        mCaptchaLayout.setInputType(InputType.TYPE_CLASS_NUMBER);

        LinearLayout forgetLayout = createForgetLayout(context);

        // 创建登录按钮的布局
        mBtnLayout = new BtnLayout(context, LayoutUtils.dpToPx(context, 24), LayoutUtils.dpToPx(context, 20));
        mBtnLayout.setLeftText(Tools.getString(context, "gtako_login_register"));
        // 0xffff9b00 is an opaque ARGB colour (alpha ff, red ff, green 9b, blue 00). The forgot
        // links and the add-account link reuse it.
        mBtnLayout.setLeftTextColor(0xffff9b00);
        mBtnLayout.setRightText(Tools.getString(context, "gtako_login"));
        mBtnLayout.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.hideKeyboard(context, v);
                // The && chain short-circuits left to right. The captcha check runs first, then
                // the listener null check, and the account and password checks run only when both
                // of those pass.
                if (isCorrect() && mOnLoginListener != null && inputLegitimate(context)) {
                    // Arguments go out in the order username, password, captcha text, captcha key,
                    // matching onLoginListener.onClick.
                    mOnLoginListener.onClick(mAccountLayout.getText(), mPasswordLayout.getText(),
                            mCaptchaLayout.getText(), mCaptchaLayout.getCaptchaKey());
                }
            }
        });
        LinearLayout.LayoutParams paramsBottom = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // 24dp gap above the button row; the divider row below gets 12dp and the third-party
        // buttons 4dp.
        paramsBottom.topMargin = LayoutUtils.dpToPx(context, 24);

        LoginWithLineLayout lineLayout = new LoginWithLineLayout(context);
        android.widget.LinearLayout.LayoutParams paramsLineLayout = new android.widget.LinearLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsLineLayout.topMargin = LayoutUtils.dpToPx(context, 12);

        mOAuthLayout = new GoogleAuthLoginLayout(context);
        LinearLayout.LayoutParams paramsOAuth = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsOAuth.topMargin = LayoutUtils.dpToPx(context, 4);

        // The order of the addView calls fixes the top-to-bottom order on screen, because the
        // parent is a vertical LinearLayout.
        LinearLayout linearLayout = createParentLayout(context);
        linearLayout.addView(mAccountLayout, accountParams);
        linearLayout.addView(mPasswordLayout, passwordParams);
        linearLayout.addView(mCaptchaLayout, captchaParams);
        linearLayout.addView(forgetLayout);
        linearLayout.addView(mBtnLayout, paramsBottom);
        linearLayout.addView(lineLayout, paramsLineLayout);
        linearLayout.addView(mOAuthLayout, paramsOAuth);

        // 包裹在viewscoll中并返回
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(linearLayout);
        // The ScrollView lets the lower buttons be reached when the form is taller than the space
        // given to it. Overscroll effects are turned off and only the vertical scrollbar is
        // enabled.
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        scrollView.setVerticalScrollBarEnabled(true);
        scrollView.setHorizontalScrollBarEnabled(false);
        return scrollView;
    }

    /**
     * Vertical container whose children are centred horizontally, so the fixed 290dp fields sit in
     * the middle.
     */
    private LinearLayout createParentLayout(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setBackgroundColor(Color.TRANSPARENT);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(params);
        return linearLayout;
    }

    /**
     * Row holding the forgot-account and forgot-password links side by side, 26dp tall with 20dp
     * margins on both sides.
     */
    private LinearLayout createForgetLayout(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setBackgroundColor(Color.TRANSPARENT);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Only the default locale's language is checked: for "ar" (for example ar_EG) the links
        // use Gravity.START, and for every other language Gravity.END.
        if ("ar".equals(Locale.getDefault().getLanguage())) {
            linearLayout.setGravity(Gravity.START);
        } else {
            linearLayout.setGravity(Gravity.END);
        }

        // Kept in fields so setForgetAccountListener and setForgetPswListener can attach handlers
        // after the layout is built.
        mForgetAccountText = createForgetAccount(context);
        mForgetPswText = createForgetPassword(context);

        linearLayout.addView(mForgetAccountText);
        linearLayout.addView(mForgetPswText);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LayoutUtils.dpToPx(context, 26));
        params.leftMargin = LayoutUtils.dpToPx(context, 20);
        params.rightMargin = LayoutUtils.dpToPx(context, 20);
        linearLayout.setLayoutParams(params);

        return linearLayout;
    }

    private TextView createForgetAccount(Context context) {
        CustomTextView textView = new CustomTextView(context);
        textView.setTextColor(0xffff9b00);
        textView.setTextSize(12);
        textView.setText(Tools.getString(context, "gtako_forget_account"));
        textView.getPaint().setFakeBoldText(true);
        textView.setSingleLine(true);
        textView.setGravity(Gravity.BOTTOM);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LayoutUtils.dpToPx(context, 26));
        textView.setLayoutParams(params);
        return textView;
    }

    private TextView createForgetPassword(Context context) {
        CustomTextView textView = new CustomTextView(context);
        textView.setTextColor(0xffff9b00);
        textView.setTextSize(12);
        // The leading slash makes the two adjacent links read as one account/password text.
        textView.setText("/" + Tools.getString(context, "gtako_forget_password"));

        textView.getPaint().setFakeBoldText(true);
        textView.setSingleLine(true);
        textView.setGravity(Gravity.BOTTOM);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LayoutUtils.dpToPx(context, 26));
        textView.setLayoutParams(params);
        return textView;
    }

    /**
     * Delegates wholly to the captcha layout; the login click handler unboxes the Boolean result.
     */
    public Boolean isCorrect() {
        return mCaptchaLayout.isCorrect();
    }

    public void showCaptcha(String key) {
        // View.isShown is true only when the view and all its ancestors are visible. The first
        // request shows the captcha with the given key; later requests while it is on screen call
        // refresh, and on that path the key argument is not passed on.
        if (!mCaptchaLayout.isShown()) {
            mCaptchaLayout.show(key);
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

    /**
     * 用于输入框的合法判断。
     * 
     * @return true 合法 false不合法
     */
    private boolean inputLegitimate(Context context) {
        // Checks stop at the first failure: the password is validated only when the account
        // passes, and each check is given its own field's context.
        if (!Tools.isAccountLegitimate(mAccountLayout.getContext(), mAccountLayout.getText())) {
            return false;
        }

        return Tools.isPswLegitimateEx(mPasswordLayout.getContext(),mPasswordLayout.getText());
    }

    /**
     * The new listener is used from the next login click on; passing null stops login reporting.
     */
    public void setGtaLgoinListener(onLoginListener listener) {
        mOnLoginListener = listener;
    }

    /**
     * Register is the left button of the button row; its label is set in createLayout.
     */
    public void setGtaRegisterListener(View.OnClickListener listener) {
        mBtnLayout.setLeftButtonListener(listener);
    }

    public void setForgetAccountListener(View.OnClickListener listener) {
        mForgetAccountText.setOnClickListener(listener);
    }

    public void setForgetPswListener(View.OnClickListener listener) {
        mForgetPswText.setOnClickListener(listener);
    }

    public void setGoogleClickListener(View.OnClickListener listener) {
        mOAuthLayout.getGoogleButton().setOnClickListener(listener);
    }

    public void setFacebookClickListener(View.OnClickListener listener) {
        mOAuthLayout.getFacebookButton().setOnClickListener(listener);
    }

    public void setGuestClickListener(View.OnClickListener listener) {
        mOAuthLayout.getGuestLoginButton().setOnClickListener(listener);
    }

    /**
     * A plain class rather than an interface: callers subclass it and override onClick, and the
     * default does nothing.
     */
    public static class onLoginListener {
        public void onClick(String username, String password, String captcha, String captchaToken) {
        }
    }
}
