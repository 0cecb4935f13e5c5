/*
 * Shows the account login screen as a fixed 330 by 310 dp panel inside the SdkActivity and
 * connects the layout's four actions to handlers. A submit goes to LoginManager.loginRequest with
 * an error listener that can reveal the captcha, so the submit and error listeners share
 * mCaptchaKey. The forgot-account, forgot-password and register handlers pass this class name to
 * another manager as the return target, set the shared exit flag, then finish the activity.
 * getBackModel picks where back navigation lands.
 */
package com.elvano.sdk.gtarcade.ko.module.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.elvano.sdk.gtarcade.ko.callback.onLoginErrorListener;
import com.elvano.sdk.gtarcade.ko.common.util.GtaLog;
import com.elvano.sdk.gtarcade.ko.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.ko.constant.Constants;
import com.elvano.sdk.gtarcade.ko.module.BaseModel;
import com.elvano.sdk.gtarcade.ko.module.SdkActivity;
import com.elvano.sdk.gtarcade.ko.module.forgot.ForgotManager;
import com.elvano.sdk.gtarcade.ko.module.login.view.GtarcadeLoginLayout;
import com.elvano.sdk.gtarcade.ko.module.register.RegisterManager;

/**
 * 账号登陆界面
 */
public class GtarcadeLoginMode extends BaseModel {

    /**
     * Created once in the constructor, then used by the forgot-password handler to read the typed
     * username and by the error listener to show the captcha.
     */
    private GtarcadeLoginLayout mLayout;
    private String userName;
    private String goToPage;
    /**
     * Starts empty, so a status 15 error before any submit carried a key shows the captcha with an
     * empty key.
     */
    private String mCaptchaKey = "";

    public GtarcadeLoginMode(SdkActivity sdkActivity, Intent intent) {
        mSdkActivity = sdkActivity;
        // 0 marks this screen as open; every path that leaves it through another screen sets the
        // flag to 1 first.
        Constants.GTARCADE_LOGIN_MODEL_EXIT = 0;
        mLayout = new GtarcadeLoginLayout(sdkActivity);

        // 设置布局参数
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutUtils.dpToPx(mSdkActivity, 330),
            LayoutUtils.dpToPx(mSdkActivity, 310));

        // Only vertical centering is set, so horizontal placement is left to the FrameLayout.
        params.gravity = Gravity.CENTER_VERTICAL;
        mSdkActivity.setContentView(mLayout, params);

        // Back navigation goes to the page LoginManager recorded, defaulting to LoginModelB.
        goToPage = LoginManager.getInstance().getGtarcadeLoginReturnPage();

        // Null when the intent has no account_name extra, which the isEmpty check below handles.
        userName = intent.getStringExtra("account_name");

        // The listener fields are instance initializers, which run before the constructor body, so
        // they are already non-null here.
        mLayout.setForgetAccountListener(mForgetAccountListener);
        mLayout.setForgetPswListener(mForgetPswListener);
        mLayout.setGtaLgoinListener(mLoginListener);
        mLayout.setRegisterHintListener(mRegisterListener);

        // Pre-fills the username passed in as account_name, for example when returning from
        // another screen.
        if (!TextUtils.isEmpty(userName)) {
            mLayout.setUsername(userName);
        }
    }

    @Override
    protected String getBackModel() {
        // 已经添加返回到上一个界面了
        Constants.GTARCADE_LOGIN_MODEL_EXIT = 1;
        // For example, if LoginManager recorded no page, the return is the LoginModelB class name.
        return TextUtils.isEmpty(goToPage) ? "com.elvano.sdk.gtarcade.ko.module.login.LoginModelB" : goToPage;
    }

    private View.OnClickListener mForgetAccountListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
        	// This class name is passed on so the forgot-account flow can come back to this
        	// screen.
        	ForgotManager.getInstance().forgotAccount(mSdkActivity,"com.elvano.sdk.gtarcade.ko.module.login.GtarcadeLoginMode");
        	Constants.GTARCADE_LOGIN_MODEL_EXIT = 1;
        	finish(mSdkActivity);
        }
    };
    private View.OnClickListener mForgetPswListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
        	// The username is read at click time, so it is whatever is in the field, possibly
        	// empty.
        	ForgotManager.getInstance().forgotPswByAccountLayout(mSdkActivity, mLayout.getUsername() ,"com.elvano.sdk.gtarcade.ko.module.login.GtarcadeLoginMode");
        	Constants.GTARCADE_LOGIN_MODEL_EXIT = 1;
        	finish(mSdkActivity);
        }
    };
    
    private onLoginErrorListener mLoginErrorListener = new onLoginErrorListener() {
        @Override
        public void onError(int status, String msg) {
            // 给出错误提示
            GtaLog.d("status= "+ status+",msg = "+msg);
            // Status 15 shows the captcha, reusing the last non-empty captcha key.
            if (status == 15) {
                mLayout.showCaptcha(mCaptchaKey);
            }
        }
    };

    private GtarcadeLoginLayout.onLoginListener mLoginListener = new GtarcadeLoginLayout.onLoginListener() {
        @Override
        public void onClick(String username, String password, String captcha, String key) {
            // An empty key keeps the earlier captcha key, so a retry still shows the same captcha.
            if (!TextUtils.isEmpty(key)) {
                mCaptchaKey = key;
            }
            // The key is passed on unchanged even when empty; only the captcha display falls back
            // to the stored key.
            LoginManager.getInstance().loginRequest(
                    mSdkActivity,
                    username,
                    password,
                    captcha,
                    key, mLoginErrorListener);
        }
    };

    private View.OnClickListener mRegisterListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Gets the application context, unlike the forgot handlers, which get the activity
            // itself.
            RegisterManager.getInstance().register(mSdkActivity.getApplicationContext(), "com.elvano.sdk.gtarcade.ko.module.login.GtarcadeLoginMode");
            Constants.GTARCADE_LOGIN_MODEL_EXIT = 1;
            finish(mSdkActivity);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
