/*
 * Lets a user set a new password with a reset token from the starting intent. It reuses the
 * register layout with a new title, a hidden back button and the account field locked to the given
 * name. The first button callback sends the name, the new password and the token to
 * RegisterManager.resetPassword. On success it shows a toast, opens the login flow and finishes;
 * on failure it shows the server message.
 */
package com.elvano.sdk.gtarcade.ko.module.forgot;

import android.content.Intent;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.elvano.sdk.gtarcade.ko.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.ko.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.ko.common.util.Tools;
import com.elvano.sdk.gtarcade.ko.module.BaseModel;
import com.elvano.sdk.gtarcade.ko.module.SdkActivity;
import com.elvano.sdk.gtarcade.ko.module.base.OnRequestListener;
import com.elvano.sdk.gtarcade.ko.module.base.response.BaseResponse;
import com.elvano.sdk.gtarcade.ko.module.login.LoginManager;
import com.elvano.sdk.gtarcade.ko.module.register.RegisterManager;
import com.elvano.sdk.gtarcade.ko.module.register.view.RegisterLayout;

public class ResetPasswordModel extends BaseModel {
    private String            reset_token;
    private RegisterLayout mLayout;
    private String            username;

    public ResetPasswordModel(final SdkActivity activity,final Intent is){
        mSdkActivity = activity;
        // The token from the resetToken extra, sent unchanged with the reset request.
        reset_token = is.getStringExtra("resetToken");
        username = is.getStringExtra("account_name");

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                LayoutUtils.dpToPx(mSdkActivity, 330),
                LayoutUtils.dpToPx(mSdkActivity, 310));
        params.gravity = Gravity.CENTER_VERTICAL;
        mLayout = new RegisterLayout(activity);
        mLayout.setTitleText(Tools.getString(mSdkActivity, "gtako_reset_password"));
        mSdkActivity.setContentView(mLayout,params);
        mLayout.setBtnLayoutListener(mRegisterClickListener);
        mLayout.setBackVisibility(false);
        // The account name is shown in the field, but the field cannot take focus for editing.
        mLayout.setAccountFocusable(false);
        mLayout.setAccountText(username);
        mLayout.setFilter(50);
    }

    private RegisterLayout.onButtonClickListener mRegisterClickListener = new RegisterLayout.onButtonClickListener() {

        @Override
        public void onClick(String username, String pwd) {
            // The username argument here is the value the layout passes in, not the field of the
            // same name.
            RegisterManager.getInstance().resetPassword(mSdkActivity, username, pwd,reset_token,new OnRequestListener<BaseResponse>() {

                @Override
                public void onSuccess(BaseResponse response) {
                    ToastUtils.show(mSdkActivity, Tools.getString(mSdkActivity, "gtako_modify_successfully"));
                    // Opens the login flow first and then finishes this screen.
                    LoginManager.getInstance().goToLoginWay(mSdkActivity);
                    finish(mSdkActivity);
                }

                public void onFailed(int failed, String msg) {
                    super.onFailed(failed);
                    ToastUtils.show(mSdkActivity, msg);
                }
            });

        }

        @Override
        public void onClick(String username, String pwd, String captcha, String captchaKey) {}

    };
}
