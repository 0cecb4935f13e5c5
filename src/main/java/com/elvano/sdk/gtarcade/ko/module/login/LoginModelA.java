/*
 * Shows the account login screen, which combines username and password login with captcha, guest,
 * Facebook and Google sign-in, and links to registration and account or password recovery. The
 * constructor builds LoginLayoutA, sizes it and wires every listener. User actions then hand off
 * to LoginManager, RegisterManager, ForgotManager or the OAuth managers. Leaving for another
 * screen sets Constants.LOGIN_MODEL_A_EXIT to 1 and finishes the activity, and the constructor
 * resets the flag to 0. Results returned to the activity come back through onActivityResult and
 * onRequestPermissionsResult, which either restart guest login or pass OAuth results on.
 */
package com.elvano.sdk.gtarcade.ko.module.login;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;

import com.elvano.sdk.gtarcade.ko.callback.onLoginErrorListener;
import com.elvano.sdk.gtarcade.ko.common.oauth.LoginThirdCallback;
import com.elvano.sdk.gtarcade.ko.common.oauth.OAuthUser;
import com.elvano.sdk.gtarcade.ko.common.oauth.facebook.FacebookManager;
import com.elvano.sdk.gtarcade.ko.common.oauth.google.GooglePlusManager;
import com.elvano.sdk.gtarcade.ko.common.util.GtaLog;
import com.elvano.sdk.gtarcade.ko.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.ko.common.util.PermissionUtils;
import com.elvano.sdk.gtarcade.ko.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.ko.constant.Constants;
import com.elvano.sdk.gtarcade.ko.module.BaseModel;
import com.elvano.sdk.gtarcade.ko.module.SdkActivity;
import com.elvano.sdk.gtarcade.ko.module.forgot.ForgotManager;
import com.elvano.sdk.gtarcade.ko.module.login.view.LoginLayoutA;
import com.elvano.sdk.gtarcade.ko.module.register.RegisterManager;

@SuppressLint("NewApi")
public class LoginModelA extends BaseModel {

    //初始化View
    private LoginLayoutA mLayout;

    private String userName;//上一个页面获取的用户名

    /**
     * Holds the last non-empty captcha key sent by the layout, so a later attempt with an empty
     * key does not erase it before the captcha is shown again.
     */
    private String mCaptchaKey = "";

    private OnClickListener mGtaRegisterClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // The flag is set before registration opens and this screen finishes, marking that the
            // screen was left for another flow.
            Constants.LOGIN_MODEL_A_EXIT = 1;
            // The class name is passed so the register flow knows which screen launched it.
            RegisterManager.getInstance().register(mSdkActivity, LoginModelA.class.getName());
            finish(mSdkActivity);
        }
    };
    private LoginLayoutA.onLoginListener mGtaLoginClickListener = new LoginLayoutA.onLoginListener() {

        @Override
        public void onClick(String name, String password, String captcha, String captchaKey) {
            if (!TextUtils.isEmpty(captchaKey)) {
                mCaptchaKey = captchaKey;
            }
            // Errors come back through mLoginErrorListener, which is how a demand for a captcha
            // reaches the layout.
            LoginManager.getInstance().loginRequest(mSdkActivity, name, password, captcha, captchaKey, mLoginErrorListener);
        }
    };

    private onLoginErrorListener mLoginErrorListener = new onLoginErrorListener() {
        @Override
        public void onError(int status, String msg) {
            GtaLog.d("status= " + status + ",msg = " + msg);
            // Only this status changes the UI; any other error is just logged. The captcha is
            // shown with the key stored by the login listener.
            if (status == 15) {//需要验证码
                mLayout.showCaptcha(mCaptchaKey);
            }
        }
    };

    private OnClickListener mForgetAccountListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            ForgotManager.getInstance().forgotAccount(mSdkActivity, LoginModelA.class.getName());
            Constants.LOGIN_MODEL_A_EXIT = 1;
            finish(mSdkActivity);
        }
    };
    private OnClickListener mForgetPswListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // The username currently typed in the layout is handed over, so password recovery can
            // start from that account.
            ForgotManager.getInstance().forgotPswByAccountLayout(mSdkActivity, mLayout.getUsername(), LoginModelA.class.getName());
            Constants.LOGIN_MODEL_A_EXIT = 1;
            finish(mSdkActivity);
        }
    };

    private OnClickListener mGuestClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Guest login is started directly with no callback, and this screen stays open.
            LoginManager.getInstance().guestLogin(mSdkActivity, true, null);
        }
    };

    private OnClickListener mFacebookClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            FacebookManager.getInstance().login(mSdkActivity, mLoginCallback);
        }
    };

    private OnClickListener mGoogleClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            GooglePlusManager.getInstance().login(mSdkActivity, mLoginCallback);
        }
    };


    /**
     * Shared by the Facebook and Google buttons. A successful sign-in sends the OAuth user to
     * LoginManager for the server request, while a failure only shows the message as a toast and
     * logs it.
     */
    private LoginThirdCallback mLoginCallback = new LoginThirdCallback() {
        @Override
        public void onSuccess(OAuthUser oauthUser) {
            LoginManager.getInstance().oauthRequest(mSdkActivity, oauthUser);
        }

        @Override
        public void onFilure(String msg) {
            ToastUtils.show(mSdkActivity, msg);
            GtaLog.i("第三方登录失败:" + msg);
        }
    };

    @SuppressWarnings({"deprecation"})
    public LoginModelA(final SdkActivity sdkActivity, Intent intent) {

        mSdkActivity = sdkActivity;
        Constants.LOGIN_MODEL_A_EXIT = 0;
        // 加载显示布局
        mLayout = new LoginLayoutA(sdkActivity);
        // The layout is 330 by 310 dp, converted to pixels for the current screen density, and
        // centered vertically.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                LayoutUtils.dpToPx(mSdkActivity, 330), LayoutUtils.dpToPx(mSdkActivity, 310));
        params.gravity = Gravity.CENTER_VERTICAL;

        mSdkActivity.setContentView(mLayout, params);
        // An account name passed by the previous screen prefills the username field. When it is
        // missing or empty, the field is left as the layout builds it.
        userName = intent.getStringExtra("account_name");
        mLayout.setGtaRegisterListener(mGtaRegisterClickListener);
        mLayout.setGtaLgoinListener(mGtaLoginClickListener);
        mLayout.setForgetAccountListener(mForgetAccountListener);
        mLayout.setForgetPswListener(mForgetPswListener);
        mLayout.setGoogleClickListener(mGoogleClickListener);
        mLayout.setFacebookClickListener(mFacebookClickListener);
        mLayout.setGuestClickListener(mGuestClickListener);
        if(!TextUtils.isEmpty(userName)){
            mLayout.setUsername(userName);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1010 is the request code given to showPerSDCardTip below, and 1011 is the result
        // PerSDCardModel sets when its left button is pressed. So dismissing the storage
        // permission tip falls back to guest login.
        if (requestCode == 1010 &&
                resultCode == 1011) {
                        LoginManager.getInstance().guestLogin(mSdkActivity, true, null);
        }
        GtaLog.i("返回LoginModelA onActivityResult方法");
        // Results go to both OAuth managers on every call, whatever the request code, so each one
        // can pick up its own sign-in result.
        FacebookManager.getInstance().onActivityResult(requestCode, resultCode, data);
        GooglePlusManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    private boolean checkPermission() {
        // Runtime permissions only exist from Android M on. Older versions grant
        // WRITE_EXTERNAL_STORAGE at install time, so true is returned without asking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            return PermissionUtils.checkPermission(mSdkActivity, 101, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // 101 matches the request code used in checkPermission. A denied first result opens the
        // permission tip with request code 1010. A grant, or an empty result array such as Android
        // delivers when the request is interrupted, goes on with guest login.
        if (requestCode == 101) {
            if (grantResults != null && grantResults.length > 0) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {

                    LoginManager.getInstance().showPerSDCardTip(mSdkActivity, 1010);

                } else {
                    LoginManager.getInstance().guestLogin(mSdkActivity, true, null);
                }
            } else {
                LoginManager.getInstance().guestLogin(mSdkActivity, true, null);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
