/*
 * Runs account registration: it launches the register and register-success screens through
 * SdkActivity, and sends POST requests for guest registration, register-and-login, account checks
 * and password reset. Each request builds a RequestParams body, calls Tools.completeRequest on it
 * last, and sends it through one shared GtarcadeHttp with a progress callback that shows a
 * localized message. Each response is handled in one of three ways: null, isSuccess, or failure
 * with the server description shown as a toast. register stores the return page on the singleton
 * so that RegisterModel can read it once its screen starts.
 */
package com.elvano.sdk.gtarcade.ko.module.register;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elvano.android.framework.CryptUtils;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.sdk.gtarcade.ko.callback.ProgressRequestCallback;
import com.elvano.sdk.gtarcade.ko.common.util.GtaLog;
import com.elvano.sdk.gtarcade.ko.common.util.GtarcadeHttp;
import com.elvano.sdk.gtarcade.ko.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.ko.common.util.Tools;
import com.elvano.sdk.gtarcade.ko.constant.H;
import com.elvano.sdk.gtarcade.ko.module.SdkActivity;
import com.elvano.sdk.gtarcade.ko.module.SdkManager;
import com.elvano.sdk.gtarcade.ko.module.base.AccountStatus;
import com.elvano.sdk.gtarcade.ko.module.base.OnRequestListener;
import com.elvano.sdk.gtarcade.ko.module.base.User;
import com.elvano.sdk.gtarcade.ko.module.base.response.BaseResponse;
import com.elvano.sdk.gtarcade.ko.module.base.response.CheckAccountResponse;
import com.elvano.sdk.gtarcade.ko.module.base.response.RegisterResponse;
import com.elvano.sdk.gtarcade.ko.module.base.response.Session;
import com.elvano.sdk.gtarcade.ko.module.base.response.SessionResponse;

public final class RegisterManager {
    /**
     * Created lazily in getInstance, which is synchronized so that concurrent first calls build
     * only one instance.
     */
    private static RegisterManager registerManager;

    /**
     * One client instance is reused by every request this manager sends.
     */
    private GtarcadeHttp mHttpUtils = new GtarcadeHttp();

    /**
     * Written only by register and read by RegisterModel; it keeps the last value until the next
     * register call and is null if register was never called.
     */
    private String registerReturnPage;

    /**
     * Private so that the only instance comes from getInstance.
     */
    private RegisterManager() {
    }

    public synchronized static RegisterManager getInstance() {
        if (registerManager == null) {
            registerManager = new RegisterManager();
        }
        return registerManager;
    }

    /**
     * RegisterModel passes an empty goToPage here; NEW_TASK lets the start work from a
     * non-Activity context.
     */
    public void registerSuccess(Context context, String goToPage, String accountName) {
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model", "com.elvano.sdk.gtarcade.ko.module.register.RegisterSuccessModel");
        intent.putExtra("go_to_page", goToPage);
        intent.putExtra("account_name", accountName);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 注册入口
     */
    public void register(Context context, String goToPage) {
        // Stored before launch because RegisterModel reads the return page from here in its
        // constructor, not from the go_to_page extra.
        registerReturnPage=goToPage;
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model", "com.elvano.sdk.gtarcade.ko.module.register.RegisterModel");
        intent.putExtra("go_to_page", goToPage);

        // setFlags replaces any flags already on the intent, so NEW_TASK is the only one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public String getRegisterReturnPage() {
        return registerReturnPage;
    }

    /**
     * 注册并返回游客账号
     */
    public void registerGuestAccount(final Context context, final OnRequestListener<User> listener) {
        // channel_id is added only when the configured channel is non-empty, so an empty channel
        // is left out rather than sent blank.
        RequestParams params = new RequestParams();
        params.addBodyParameter("type", "6");
        params.addBodyParameter("device_id", Tools.getDeviceId(context));
        String channelId = SdkManager.getInstance().getConfig().getChannel();
        if (!TextUtils.isEmpty(channelId)) {
            params.addBodyParameter("channel_id", channelId);
        }
        // Called only after every body field is set, here and in each request below.
        Tools.completeRequest(params);

        mHttpUtils.send(HttpRequest.HttpMethod.POST, H.REGISTER_NEW, params,
                new ProgressRequestCallback<RegisterResponse>(context, Tools.getString(context, "gtako_registering")) {

                    @Override
                    public void onSuccess(final RegisterResponse response) {
                        super.onSuccess(response);
                        // Null and failed responses both end in a toast with no listener call, so
                        // the caller only ever hears about success.
                        if (response == null) {
                            ToastUtils.show(context, Tools.getString(context, "gtako_data_exception"));
                        } else if (response.isSuccess()) {
                            listener.onSuccess(response.getUser());
                        } else {
                            ToastUtils.show(context, response.getDesc());
                        }
                    }
                });
    }

    /**
     * type=9 注册并登录
     */
    public void registerAndLogin(final Context context, final String name, final String password, final String captcha, final String captchaKey, final OnRequestListener<Session> listener) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("username", name);
        // The password is sent as the CryptUtils.getMD5 result rather than as typed, as
        // resetPassword also does.
        params.addBodyParameter("password", CryptUtils.getMD5(password));
        params.addBodyParameter("type", "9");
        // TextUtils.isEmpty treats null and "" alike, so the captcha fields are sent only when
        // they hold a value.
        if (!TextUtils.isEmpty(captcha)) {
            params.addBodyParameter("captcha", captcha);
        }
        if (!TextUtils.isEmpty(captchaKey)) {
            params.addBodyParameter("captcha_key", captchaKey);
        }
        String channelId = SdkManager.getInstance().getConfig().getChannel();
        if (!TextUtils.isEmpty(channelId)) {
            params.addBodyParameter("channel_id", channelId);
        }
        params.addBodyParameter("device_id", Tools.getDeviceId(context));
        Tools.completeRequest(params);
        mHttpUtils.send(HttpRequest.HttpMethod.POST, H.REGISTER_NEW, params,
                new ProgressRequestCallback<SessionResponse>(context, Tools.getString(context, "gtako_registering")) {

                    @Override
                    public void onSuccess(final SessionResponse response) {
                        super.onSuccess(response);
                        // A null response shows the gtako_account_exist message and calls neither
                        // onSuccess nor onFailed, so RegisterModel gets no callback at all.
                        if (response == null) {
                            ToastUtils.show(context, Tools.getString(context, "gtako_account_exist"));
                        } else {
                            GtaLog.i("注册返回,Code = " + response.isSuccess());
                            if (response.isSuccess()) {
                                listener.onSuccess(response.getSession());
                            } else {
                                // The listener gets the server status before the toast;
                                // RegisterModel uses status 16 to show the captcha.
                                listener.onFailed(response.getStatus(), response.getDesc());
                                ToastUtils.show(context, response.getDesc());
                            }
                        }
                    }
                });
    }

    /**
     * 检测账号状态
     */
    public void checkAccount(final Context context, final String name, final OnRequestListener<AccountStatus> listener) {
        // Only the username is sent; no device id or channel is added.
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("username", name);
        Tools.completeRequest(requestParams);
        mHttpUtils.send(HttpRequest.HttpMethod.POST, H.CHECK_ACCOUNT, requestParams,
                new ProgressRequestCallback<CheckAccountResponse>(context, Tools.getString(context, "gtako_detecting")) {

                    @Override
                    public void onSuccess(CheckAccountResponse response) {
                        super.onSuccess(response);
                        if (response == null) {
                            ToastUtils.show(context, Tools.getString(context, "gtako_data_exception"));
                        } else if (response.isSuccess()) {
                            AccountStatus accountStatus = response.getAccountStatus();
                            GtaLog.d("账号升级,检测账号状态: " + (accountStatus.isExist() ? "1(存在)" : "0(不存在)"));
                            // This is the only request here that checks for a null listener; the
                            // others call it directly.
                            if (listener != null) {
                                listener.onSuccess(accountStatus);
                            }
                        } else {
                            ToastUtils.show(context, response.getDesc());
                        }
                    }
                });
    }

    public void resetPassword(Context context, String username, String password, String reset_token, final OnRequestListener<BaseResponse> listener) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("username", username);
        // password and password_re hold the same digest of one input, so they always match.
        params.addBodyParameter("password", CryptUtils.getMD5(password));
        params.addBodyParameter("password_re", CryptUtils.getMD5(password));
        params.addBodyParameter("reset_token", reset_token);
        Tools.completeRequest(params);
        mHttpUtils.send(HttpRequest.HttpMethod.POST, H.RESET_PSW, params,
                new ProgressRequestCallback<BaseResponse>(context, Tools.getString(context, "gtako_registering")) {

                    @Override
                    public void onSuccess(final BaseResponse response) {
                        super.onSuccess(response);
                        if (response == null) {
                            ToastUtils.show(context, Tools.getString(context, "gtako_account_exist"));
                        } else {
                            GtaLog.i("注册返回,Code = " + response.isSuccess());
                            if (response.isSuccess()) {
                                listener.onSuccess(response);
                            } else {
                                listener.onFailed(response.getStatus(), response.getDesc());
                                ToastUtils.show(context, response.getDesc());
                            }
                        }
                    }
                });
    }
}
