/*
 * Shows the entry login screen, which offers guest play, GTarcade account login, GTarcade
 * registration, and Facebook or Google sign-in. The constructor builds LoginLayoutB and wires the
 * button listeners. The layout is kept only as a local, so nothing later touches the view. Buttons
 * that open another GTarcade screen set Constants.LOGIN_MODEL_B_EXIT to 1 and finish this one, and
 * the constructor resets the flag to 0. Activity results and permission results are handled as in
 * LoginModelA: a dismissed storage tip or a granted permission leads to guest login, and OAuth
 * results are forwarded.
 */
package com.elvano.sdk.gtarcade.ko.module.login;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;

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
import com.elvano.sdk.gtarcade.ko.module.login.view.LoginLayoutB;
import com.elvano.sdk.gtarcade.ko.module.register.RegisterManager;

@SuppressLint("NewApi")
public class LoginModelB extends BaseModel {

    //进入游戏
    private View.OnClickListener mGuestClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Guest login starts with no callback, and this screen stays open.
            LoginManager.getInstance().guestLogin(mSdkActivity, true, null);
        }
    };
    //gta登录
    private View.OnClickListener mGtarcadeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The class name tells the GTarcade login flow which screen launched it. The exit flag
            // is set before this screen finishes.
            LoginManager.getInstance().loginGtarcade(mSdkActivity, LoginModelB.class.getName());
            Constants.LOGIN_MODEL_B_EXIT = 1;
            finish(mSdkActivity);
        }
    };
    //gta注册
    private View.OnClickListener mGtarcadeRegisterClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The same hand-off as the login button, but into registration.
            RegisterManager.getInstance().register(mSdkActivity, LoginModelB.class.getName());
            Constants.LOGIN_MODEL_B_EXIT = 1;
            finish(mSdkActivity);
        }
    };
    //facebook登录
    private OnClickListener mFacebookClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

            FacebookManager.getInstance().login(mSdkActivity, mLoginCallback);
        }
    };
    //google登录
    private OnClickListener mGoogleClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            GooglePlusManager.getInstance().login(mSdkActivity, mLoginCallback);
        }
    };

    /**
     * Success sends the OAuth user on to LoginManager. Failure only shows the message as a toast,
     * without logging it.
     */
    private LoginThirdCallback mLoginCallback = new LoginThirdCallback() {
        @Override
        public void onSuccess(OAuthUser oauthUser) {
            LoginManager.getInstance().oauthRequest(mSdkActivity, oauthUser);
        }

        @Override
        public void onFilure(String msg) {
            ToastUtils.show(mSdkActivity, msg);
        }
    };

    @SuppressWarnings({"deprecation", "unused"})
    public LoginModelB(final SdkActivity sdkActivity, Intent intent) {
        mSdkActivity = sdkActivity;
        Constants.LOGIN_MODEL_B_EXIT = 0;
        // 加载显示布局
        LoginLayoutB mLayout = new LoginLayoutB(sdkActivity);
        // The layout is 330 by 310 dp in pixels and centered vertically, the same size as
        // LoginModelA's screen.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                LayoutUtils.dpToPx(mSdkActivity, 330), LayoutUtils.dpToPx(mSdkActivity, 310));
        params.gravity = Gravity.CENTER_VERTICAL;
        mSdkActivity.setContentView(mLayout, params);
        mLayout.setGuestClickListener(mGuestClickListener);
        mLayout.setGtarcadeClickListener(mGtarcadeClickListener);
        mLayout.setFacebookClickListener(mFacebookClickListener);
        mLayout.setGoogleClickListener(mGoogleClickListener);
        //游戏内注册
        mLayout.setRegisterHintClickListener(mGtarcadeRegisterClickListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1010 is the request code passed to showPerSDCardTip, and 1011 is the result set by
        // PerSDCardModel's left button. So leaving that tip continues as a guest.
        if (requestCode == 1010 &&
                resultCode == 1011) {
                 LoginManager.getInstance().guestLogin(mSdkActivity, true, null);
        }
        GtaLog.i("返回LoginModelB onActivityResult方法");
        // Both OAuth managers receive every result, whatever the request code.
        FacebookManager.getInstance().onActivityResult(requestCode, resultCode, data);
        GooglePlusManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    private boolean checkPermission() {
        // Below Android M, storage permission is granted at install time, so no check is needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            return PermissionUtils.checkPermission(mSdkActivity, 101, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // 101 is the request code from checkPermission. A denial opens the storage tip with
        // request code 1010. A grant or an empty result array proceeds with guest login.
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
