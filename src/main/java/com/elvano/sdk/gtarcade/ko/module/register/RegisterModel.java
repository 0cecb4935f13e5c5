/*
 * Drives the register screen inside SdkActivity: it shows RegisterLayout at 330x310 dp and sends
 * the entered credentials through RegisterManager.registerAndLogin. On success it stores the
 * account and session through LoginManager, reports the login, opens the register-success screen
 * and closes itself. Its back target comes from RegisterManager's stored return page, not from the
 * intent.
 */
package com.elvano.sdk.gtarcade.ko.module.register;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.elvano.android.framework.exception.DbException;
import com.elvano.sdk.gtarcade.ko.common.util.GtaLog;
import com.elvano.sdk.gtarcade.ko.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.ko.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.ko.common.util.Tools;
import com.elvano.sdk.gtarcade.ko.module.BaseModel;
import com.elvano.sdk.gtarcade.ko.module.SdkActivity;
import com.elvano.sdk.gtarcade.ko.module.base.AuthInfo;
import com.elvano.sdk.gtarcade.ko.module.base.OnRequestListener;
import com.elvano.sdk.gtarcade.ko.module.base.User;
import com.elvano.sdk.gtarcade.ko.module.base.response.Session;
import com.elvano.sdk.gtarcade.ko.module.login.LoginManager;
import com.elvano.sdk.gtarcade.ko.module.register.view.RegisterLayout;

public class RegisterModel extends BaseModel {

    /**
     * Kept as a field so that the failure callback can show the captcha on the same layout.
     */
    private RegisterLayout mLayout;
    private String goToPage;

    public RegisterModel(SdkActivity activity, Intent intent) {
        mSdkActivity = activity;

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutUtils.dpToPx(mSdkActivity, 330),
                LayoutUtils.dpToPx(mSdkActivity, 310));
        params.gravity = Gravity.CENTER_VERTICAL;
        mLayout = new RegisterLayout(activity);
        mLayout.setTitleText(Tools.getString(mSdkActivity, "gtako_register"));
        // Read from the singleton, so it holds the page from the most recent
        // RegisterManager.register call.
        goToPage=RegisterManager.getInstance().getRegisterReturnPage();
        mSdkActivity.setContentView(mLayout, params);
        mLayout.setBtnLayoutListener(mRegisterClickListener);
        mLayout.setOnBottomLayoutListener(mBottomClickListener);
        mLayout.setFilter(12);

    }


    private View.OnClickListener mBottomClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            isFinish(true);
            mSdkActivity.onBackPressed();
        }
    };


    private RegisterLayout.onButtonClickListener mRegisterClickListener = new RegisterLayout.onButtonClickListener() {
        @Override
        public void onClick(final String username, String password) {
        }

        @Override
        public void onClick(final String username, String password, String captcha, final String captchaKey) {
            RegisterManager.getInstance().registerAndLogin(mSdkActivity, username, password, captcha, captchaKey,
                    new OnRequestListener<Session>() {
                        @Override
                        public void onSuccess(final Session session) {
                            try {
                                // The steps run in order, so a DbException from saveAccount or
                                // saveSession skips loginSuccess and the success screen, and
                                // reports loginFailed with a toast instead.
                                LoginManager.getInstance().saveAccount(session, new User(username), 1);
                                LoginManager.getInstance().saveSession(mSdkActivity, session);
                                GtaLog.i("注册+自动登录返回 loginTs : " + session.getLoginTs());
                                LoginManager.getInstance().loginSuccess(
                                        new AuthInfo(1, session.getToken(), session.getUuid(), session.getLoginTs()));
                                RegisterManager.getInstance().registerSuccess(mSdkActivity, "", username); // 注册成功不返回上个页面
                                isLogin(true);
                                // Runs last, so the success screen has already been launched when
                                // this screen closes.
                                finish(mSdkActivity);
                            } catch (DbException e) {
                                LoginManager.getInstance().loginFailed();
                                ToastUtils.show(mSdkActivity, Tools.getString(mSdkActivity, "gtako_login_failed"));
                            }
                        }

                        @Override
                        public void onFailed(int status, String desc) {
                            super.onFailed(status);
                            // Only status 16 acts here, showing the captcha with the key from this
                            // attempt; 101 and every other status do nothing beyond the toast
                            // RegisterManager already showed.
                            if (status != 101) {
                                if (status == 16) {
                                    mLayout.showCaptcha(captchaKey);
                                }
                            }
                        }
                    });
        }
    };

    /**
     * Returns the page read at construction, which is null if RegisterManager.register was never
     * called.
     */
    @Override
    protected String getBackModel() {
        return goToPage;
    }
}
