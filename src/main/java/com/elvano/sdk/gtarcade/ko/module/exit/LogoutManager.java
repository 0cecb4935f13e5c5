/*
 * Coordinates switching and closing accounts through a single shared instance. Each public entry
 * point stores a LogoutCallback and then either opens SdkActivity with a dialog model or, in
 * closeAccount, goes straight to logout(Context). That method signs out of Facebook and Google. If
 * a session id is stored, it then posts that id to the logout endpoint, and on success it clears
 * preferences and the login account. Because the callback is one shared field, a newer caller
 * replaces an older caller's callback.
 */
package com.elvano.sdk.gtarcade.ko.module.exit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.sdk.gtarcade.ko.callback.ProgressRequestCallback;
import com.elvano.sdk.gtarcade.ko.common.oauth.google.GooglePlusManager;
import com.elvano.sdk.gtarcade.ko.common.util.GtaLog;
import com.elvano.sdk.gtarcade.ko.common.util.GtarcadeHttp;
import com.elvano.sdk.gtarcade.ko.common.util.PreferenceTools;
import com.elvano.sdk.gtarcade.ko.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.ko.common.util.Tools;
import com.elvano.sdk.gtarcade.ko.config.SdkConfig;
import com.elvano.sdk.gtarcade.ko.constant.H;
import com.elvano.sdk.gtarcade.ko.module.SdkActivity;
import com.elvano.sdk.gtarcade.ko.module.base.response.BaseResponse;

/**
 * Logout管理类
 *
 */
public final class LogoutManager {

    /**
     * Created lazily. getInstance is synchronized, so concurrent first calls still create only one
     * instance.
     */
    private static LogoutManager sLogoutManager = null;

    /**
     * Belongs to the latest caller. It is never reset, so a later cancel or failure still reaches
     * it.
     */
    private LogoutCallback mLogoutCallback = null;

    private LogoutManager() {
    }

    public static synchronized LogoutManager getInstance() {
        if (sLogoutManager == null) {
            sLogoutManager = new LogoutManager();
        }
        return sLogoutManager;
    }

    /**
     * The model extra names LogoutModel, which makes SdkActivity show the switch-account dialog.
     * With FLAG_ACTIVITY_CLEAR_TOP, an SdkActivity that is already in the task is brought back and
     * the activities above it are closed, instead of a new one being stacked.
     */
    public void logout(Context context, LogoutCallback logoutInterface) {
        this.mLogoutCallback = logoutInterface;
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model", LogoutModel.class.getName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Same as logout(Context, LogoutCallback), except the extra names CloseAccountModel, so the
     * close-account dialog is shown instead.
     */
    public void closeAccountUI(Context context, LogoutCallback logoutInterface) {
        this.mLogoutCallback = logoutInterface;
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model", CloseAccountModel.class.getName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Shows no dialog: it stores the callback and runs the network logout directly with the given
     * context.
     */
    public void closeAccount(Context context, LogoutCallback logoutInterface) {
        this.mLogoutCallback = logoutInterface;

        logout(context);
    }

    /**
     * sessionId and uuid are read before anything is cleared. This keeps uuid available for
     * onSuccess even after PreferenceTools.clear wipes the stored values.
     */
    public void logout(Context mContext) {
        final String sessionId = PreferenceTools.getString(mContext, "sessionId");
        final String uuid = PreferenceTools.getString(mContext, "uuid");
        // Third-party sign-out always happens first, whether or not the server call later
        // succeeds.
        logoutOAthAccount();
        // A null or empty session leaves nothing to revoke on the server. Success is reported at
        // once with the uuid, and no request is sent.
        if (TextUtils.isEmpty(sessionId)) {
            if (mLogoutCallback != null) {
                mLogoutCallback.onSuccess(uuid);
            }

            if (mContext instanceof Activity) {
                LogoutModel.finish((Activity) mContext);
            }
            return;
        }
        GtarcadeHttp httpUtils = new GtarcadeHttp();

        RequestParams params = new RequestParams();
        params.addBodyParameter("sessionId", sessionId);
        Tools.completeRequest(params);
        httpUtils.send(HttpRequest.HttpMethod.POST,
                H.LOGOUT,
                params, new ProgressRequestCallback<BaseResponse>(mContext, Tools.getString(mContext, "gtako_loading")) {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        super.onSuccess(response);
                        // A null body shows a data-error toast and closes the screen, but no
                        // callback is invoked.
                        if (response == null) {
                            ToastUtils.show(mContext, Tools.getString(mContext, "gtako_data_exception"));
                            if (mContext instanceof Activity) {
                                LogoutModel.finish((Activity) mContext);
                            }
                            return;
                        }

                        GtaLog.d("注销账号,status:" + response.getStatus() + " ,desc:"
                                + response.getDesc());
                        // Local credentials are wiped only when the server reports success.
                        // Clearing all preferences also removes sessionId, so a later logout takes
                        // the empty-session branch.
                        if (response.isSuccess()) {
                            //清除登陆信息
                            PreferenceTools.clear(mContext);
                            SdkConfig.getInstance().setLoginAccount(null);

                            if (mLogoutCallback != null) {
                                mLogoutCallback.onSuccess(uuid);
                            }
                        } else {
                            // On rejection the session stays stored. The server's description is
                            // shown, and its status and description are forwarded.
                            ToastUtils.show(mContext, response.getDesc());

                            if (mLogoutCallback != null) {
                                mLogoutCallback.onFailed(response.getStatus(), response.getDesc());
                            }
                        }

                        // Runs after both success and rejection, so the dialog closes either way.
                        if (mContext instanceof Activity) {
                            LogoutModel.finish((Activity) mContext);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        super.onFailure(error, msg);
                        GtaLog.d("注销账号失败,msg:" + msg);

                        // A transport failure is reported as onFailed(0, ...), exactly like a user
                        // cancel, so callers cannot tell the two apart by code.
                        logoutCancel();

                        if (mContext instanceof Activity) {
                            LogoutModel.finish((Activity) mContext);
                        }
                    }
                });
    }

    /**
     * Both provider sign-outs share one try block. An exception from the Facebook step skips the
     * Google logout, but it is only logged and never stops the server logout.
     */
    private void logoutOAthAccount() {
        try {
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            if (null != accessToken) {
                LoginManager.getInstance().logOut();
            }

            GooglePlusManager.getInstance().logout();
        } catch (Exception e) {
            GtaLog.e("退出错误:" + e.toString());
        }
    }

    /**
     * Reports a cancelled logout as failure code 0. Does nothing when no callback has been stored.
     */
    public void logoutCancel() {
        if (mLogoutCallback != null) {
            mLogoutCallback.onFailed(0, "注销失败");
        }
    }
}
