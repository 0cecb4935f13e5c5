/*
 * Drives guest account upgrades, third-party account binding, email and phone binding, and
 * identity verification. The UI entry points start SdkActivity with a "model" extra that names the
 * model class to show. The request methods read the session id, session key and a request counter
 * from preferences, then post through one shared GtarcadeHttp client. On success, the upgrade and
 * bind paths rewrite the current Account in the local database and in SdkConfig. The counter is
 * incremented for every request but saved back only after a successful upgrade or bind. The
 * IdentificationCallback stored by identification(...) stays in place so that later
 * identificationSuccess or identificationCancel calls can report to it.
 */
package com.elvano.sdk.gtarcade.ko.module.upgrade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elvano.android.framework.CryptUtils;
import com.elvano.android.framework.DbUtils;
import com.elvano.android.framework.db.sqlite.Selector;
import com.elvano.android.framework.exception.DbException;
import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.sdk.gtarcade.ko.callback.BindThirdCallback;
import com.elvano.sdk.gtarcade.ko.callback.GuestUpgradeCallback;
import com.elvano.sdk.gtarcade.ko.callback.IdentificationCallback;
import com.elvano.sdk.gtarcade.ko.callback.LinkStatusCallback;
import com.elvano.sdk.gtarcade.ko.callback.ProgressRequestCallback;
import com.elvano.sdk.gtarcade.ko.common.oauth.OAuthUser;
import com.elvano.sdk.gtarcade.ko.common.util.GtaLog;
import com.elvano.sdk.gtarcade.ko.common.util.GtarcadeHttp;
import com.elvano.sdk.gtarcade.ko.common.util.PreferenceTools;
import com.elvano.sdk.gtarcade.ko.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.ko.common.util.Tools;
import com.elvano.sdk.gtarcade.ko.config.GameConfig;
import com.elvano.sdk.gtarcade.ko.config.SdkConfig;
import com.elvano.sdk.gtarcade.ko.constant.H;
import com.elvano.sdk.gtarcade.ko.module.BaseModel;
import com.elvano.sdk.gtarcade.ko.module.SdkActivity;
import com.elvano.sdk.gtarcade.ko.module.SdkManager;
import com.elvano.sdk.gtarcade.ko.module.base.Account;
import com.elvano.sdk.gtarcade.ko.module.base.LinkStatus;
import com.elvano.sdk.gtarcade.ko.module.base.OnRequestListener;
import com.elvano.sdk.gtarcade.ko.module.base.response.BaseResponse;
import com.elvano.sdk.gtarcade.ko.module.base.response.LinkStatusResponse;

/**
 * 账号升级、绑定与认证
 * 
 */
public final class UpgradeManager {
    /**
     * Lazily created singleton. getInstance is synchronized, so concurrent first calls share one
     * instance, and its fields last as long as the process.
     */
    private static UpgradeManager sGuestUpdataManager = null;
    /**
     * One HTTP client, reused by every request method in this class.
     */
    private GtarcadeHttp mHttpUtils;
    /**
     * Set only by the three-argument identification overload and never cleared, so a later
     * two-argument call still reports to the last callback that was given.
     */
    private IdentificationCallback identificationCallback;
    /**
     * Passed as the code to onCancel. Nothing in this class changes it from 0.
     */
    private int identificationCancel = 0;

    private UpgradeManager() {
        mHttpUtils = new GtarcadeHttp();
    }

    public static synchronized UpgradeManager getInstance() {
        if (sGuestUpdataManager == null) {
            sGuestUpdataManager = new UpgradeManager();
        }

        return sGuestUpdataManager;
    }

    /**
     * 游客升级方式选择UI
     * 
     * @param context 启动契机
     */
    public void guestUpgrade(final Context context) {
        // SdkActivity builds its screen from the "model" extra, which is a fully qualified class
        // name. Renaming the target model class without updating this string breaks the screen.
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model", "com.elvano.sdk.gtarcade.ko.module.upgrade.UpgradeModel");
        // With FLAG_ACTIVITY_CLEAR_TOP, if an SdkActivity is already in the task, the activities
        // above it are finished instead of another copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * 升级为gtarcade账号的UI
     * 
     * @param context 启动契机
     * @param showBack 是否显示返回
     * @param goToPage 从哪个页面跳来的
     */
    void gtarcadeUpgradeUi(final Context context, final boolean showBack,
            final String goToPage) {
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model", "com.elvano.sdk.gtarcade.ko.module.upgrade.GtarcadeUpgradeModel");
        // These extras go to the gtarcade upgrade model. UpgradeModel passes true and its own
        // class name here.
        intent.putExtra("show_back", showBack);
        intent.putExtra("go_to_page", goToPage);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    private void oAuthUpgradeUi(final Context context, int authType) {
    }

    /**
     * 实名认证
     * @param context
     * @param identificationType
     * 1 邮箱认证 2 短信认证
     */
    public void identification(final Context context, int identificationType) {
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model", "com.elvano.sdk.gtarcade.ko.module.upgrade.IdentificationModel");
        intent.putExtra("identification_type", identificationType);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public void identification(final Context context, int identificationType, IdentificationCallback identificationCallback) {
        // The callback is stored before the screen opens so that the verification screen can later
        // report through identificationSuccess or identificationCancel.
        this.identificationCallback = identificationCallback;
        identification(context, identificationType);
    }

    /**
     * 游客升级成功回调
     */
    private void guestUpgradeCallback() {
        // If either the config or its callback is null, the upgrade completes without notifying
        // the game.
        GameConfig config = SdkManager.getInstance().getConfig();
        if (config != null) {
            GuestUpgradeCallback callback = config.getGuestUpgradeCallback();
            if (callback != null) {
                callback.onCompleted();
            }
        }
    }

    /**
     * 游客升级为gtarcade账号
     * 
     * @param context
     */
    public void gtarcadeRequest(final Context context, final String newAccount, final String pwd) {
        String uuid = Tools.getUuid(context);
        String session = PreferenceTools.getString(context, "sessionId");
        // Worked example of the counter: a stored value of 5 is sent as 6. newSequence carries 6
        // into the callback, and it is written back only when the server reports success. After a
        // failure 5 stays stored, so the next attempt sends 6 again.
        int sequence = PreferenceTools.getInt(context, "sequence");
        sequence++;
        final int newSequence = sequence;
        String sessionKey = PreferenceTools.getString(context, "sessionKey");

        RequestParams params = new RequestParams();
        params.addBodyParameter("uuid", uuid);
        params.addBodyParameter("username", newAccount);
        // Only the MD5 digest from CryptUtils is sent. updateGtarcadeAccount stores the same
        // digest locally.
        params.addBodyParameter("password", CryptUtils.getMD5(pwd));
        params.addBodyParameter("type", "9");
        params.addBodyParameter("sessionId", session);
        params.addBodyParameter("sequence", String.valueOf(sequence));
        // Runs after the body is complete so it sees every parameter, together with the session
        // key.
        Tools.completeRequest(params, sessionKey);
        mHttpUtils.send(HttpRequest.HttpMethod.POST, H.GUEST_UPDATE, params, new ProgressRequestCallback<BaseResponse>(context, Tools.getString(context, "gtako_linking")) {
            @Override
            public void onSuccess(BaseResponse response) {
                // The base callback, which was given the progress text, handles the response
                // first. Only then do the toast or finish below run.
                super.onSuccess(response);
                // A null response gets a generic data-error toast. Nothing is saved and the
                // counter stays unchanged.
                if (response == null) {
                    ToastUtils.show(context, Tools.getString(context, "gtako_data_exception"));
                } else {
                    GtaLog.d("升级为gtarcade账号,status:" + response.getStatus() + " ,desc:" + response.getDesc());
                    if (response.isSuccess()) {
                        // The account and counter are updated before the game's
                        // GuestUpgradeCallback fires, so the game already sees the new account
                        // when it is notified. The screen is then closed, but only if the context
                        // is an Activity.
                        updateGtarcadeAccount(context, newAccount, pwd, newSequence);// 数据库修改
                        guestUpgradeCallback();
                        if (context instanceof Activity) {
                            BaseModel.finish((Activity) context);
                        }
                    } else {
                        // The server's description is shown as-is, and the stored counter is not
                        // advanced.
                        ToastUtils.show(context, response.getDesc());
                    }
                }
            }
        });

    }

    /**
     * 更新数据库游客账号为game账号,同时缓存 账号，sequence
     * 
     * @param context
     * @param newAccount
     * @param pwd
     * @param sequence
     */
    private String updateGtarcadeAccount(Context context, String newAccount, String pwd, int sequence) {
        // Mutates the shared Account from SdkConfig in place. Other holders of it see the new
        // username even if the database write below fails.
        Account account = SdkConfig.getInstance().getAccount();
        String guestAccount = account.getUsername();
        account.setUsername(newAccount);
        account.setPassword(CryptUtils.getMD5(pwd));
        account.setType(1);

        // A database error is only printed. The preference and SdkConfig updates below still run,
        // so memory and the stored row can differ until the next write.
        try {
            DbUtils.create(context, "yz_grarcade_ko.db").update(account);
        } catch (DbException e) {
            e.printStackTrace();
        }

        PreferenceTools.saveInt(context, "sequence", sequence);
        SdkConfig.getInstance().setLoginAccount(account);

        // Returns the guest username captured before it was overwritten.
        return guestAccount;
    }

    /**
     * 游客升级为第三方账号
     * 
     * @param context
     * @param user
     */
    public void oAuthUpgrade(final Context context, final OAuthUser user) {
        // The uuid comes from the current Account here, whereas gtarcadeRequest uses
        // Tools.getUuid.
        Account account = SdkConfig.getInstance().getAccount();

        String sessionId = PreferenceTools.getString(context, "sessionId");
        int sequence = PreferenceTools.getInt(context, "sequence");
        sequence++;
        final int newSequence = sequence;
        String sessionKey = PreferenceTools.getString(context, "sessionKey");

        RequestParams params = new RequestParams();
        params.addBodyParameter("uuid", account.getUuid());
        params.addBodyParameter("open_id", user.getUserId());
        params.addBodyParameter("open_name", user.getOAuthTypeName());
        // The type is fixed at "4" for an upgrade. oAuthBind instead sends the account's current
        // type.
        params.addBodyParameter("type", "4");
        params.addBodyParameter("other_ext", user.getToken());
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("sequence", String.valueOf(sequence));
        Tools.completeRequest(params, sessionKey);
        mHttpUtils.send(HttpRequest.HttpMethod.POST, H.OAUTH_UPGRADE, params, new ProgressRequestCallback<BaseResponse>(context, Tools.getString(context, "gtako_linking")) {
            @Override
            public void onSuccess(BaseResponse response) {
                super.onSuccess(response);
                if (response == null) {
                    ToastUtils.show(context, Tools.getString(context, "gtako_data_exception"));
                } else {
                    GtaLog.d("升级为第三方账号,status:" + response.getStatus() + " ,desc:" + response.getDesc());
                    if (response.isSuccess()) {
                        // Same order as the gtarcade path: save locally, notify the game, then
                        // close the Activity.
                        updateOAuthAccount(context, user, newSequence);
                        guestUpgradeCallback();
                        if (context instanceof Activity) {
                            BaseModel.finish((Activity) context);
                        }
                    } else {
                        ToastUtils.show(context, response.getDesc());
                    }
                }
            }

            // Transport failures get the base handling and a log line only. The counter is
            // unchanged and no extra toast is shown.
            @Override
            public void onFailure(HttpException error, String msg) {
            	super.onFailure(error, msg);
            	GtaLog.d("升级为第三方账号失败,msg:" + msg);
            }
        });
    }

    /**
     * 更新数据库第三方账号
     * 
     * @param context
     * @param user
     * @param sequence
     */
    private void updateOAuthAccount(Context context, OAuthUser user, int sequence) {
        // Copies the user's display name, type, token and id onto the current account. The stored
        // password field is left untouched.
        Account account = SdkConfig.getInstance().getAccount();
        account.setUsername(user.getShowName());
        account.setType(user.getType());
        account.setAuthToken(user.getToken());
        account.setAuthUser(user.getUserId());
        try {
            DbUtils.create(context, "yz_grarcade_ko.db").update(account);
        } catch (DbException e) {
            e.printStackTrace();
        }
        PreferenceTools.saveInt(context, "sequence", sequence);

        SdkConfig.getInstance().setLoginAccount(account);
    }

    /**
     * 绑定第三方账号
     * 
     * @param context
     * @param user
     */
    public void oAuthBind(final Context context, final OAuthUser user, final BindThirdCallback mBindCallback) {
        // Unlike the upgrade paths, results go to the optional BindThirdCallback, and toasts
        // appear only when that callback is null. The game's GuestUpgradeCallback is not fired.
        Account account = SdkConfig.getInstance().getAccount();
        GtaLog.d("账号类型 = " + account.getType());
        String sessionId = PreferenceTools.getString(context, "sessionId");
        int sequence = PreferenceTools.getInt(context, "sequence");
        sequence++;
        final int newSequence = sequence;
        String sessionKey = PreferenceTools.getString(context, "sessionKey");

        RequestParams params = new RequestParams();
        params.addBodyParameter("uuid", account.getUuid());
        params.addBodyParameter("open_id", user.getUserId());
        params.addBodyParameter("open_name", user.getOAuthTypeName());
        params.addBodyParameter("type", String.valueOf(account.getType()));
        params.addBodyParameter("other_ext", user.getToken());
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("sequence", String.valueOf(sequence));
        Tools.completeRequest(params, sessionKey);
        mHttpUtils.send(HttpRequest.HttpMethod.POST, H.OAUTH_BIND, params, new ProgressRequestCallback<BaseResponse>(context, Tools.getString(context, "gtako_linking")) {
            @Override
            public void onSuccess(BaseResponse response) {
                super.onSuccess(response);
                if (response == null) {
                    if (mBindCallback != null) {
                        // A null response reaches the callback as code 0 with a fixed message.
                        mBindCallback.onFilure(0, "绑定失败", user);
                    } else {
                        ToastUtils.show(context, Tools.getString(context, "gtako_data_exception"));
                    }
                } else {
                    GtaLog.d("第三方账号绑定,status:" + response.getStatus() + " ,desc:" + response.getDesc());
                    if (response.isSuccess()) {
                        bindOAuthAccount(context, user, newSequence);
                        if (mBindCallback != null) {
                            mBindCallback.onSuccess(1, response.getDesc(), user);
                        }
                    } else {
                        if (mBindCallback != null) {
                            // Result codes passed to the callback: 1 for success, 2 for failure
                            // status 308 or 310, and 0 for every other failure.
                            if (response.getStatus() == 308 || response.getStatus() == 310) {
                                mBindCallback.onFilure(2, response.getDesc(), user);
                            } else {
                                mBindCallback.onFilure(0, response.getDesc(), user);
                            }

                        } else {
                            ToastUtils.show(context, response.getDesc());
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                super.onFailure(error, msg);
                GtaLog.d("第三方账号绑定失败,msg:" + msg);
                // Network failures reach the callback as code 0 with the framework's message.
                // Without a callback, only the base handling and the log run.
                if (mBindCallback != null) {
                    mBindCallback.onFilure(0, msg, user);
                }
            }
        });
    }

    /**
     * Same account rewrite and counter save as updateOAuthAccount, and it also calls accountBind
     * before publishing the account to SdkConfig.
     */
    private void bindOAuthAccount(Context context, OAuthUser user, int sequence) {
        Account account = SdkConfig.getInstance().getAccount();
        account.setUsername(user.getShowName());
        account.setType(user.getType());
        account.setAuthToken(user.getToken());
        account.setAuthUser(user.getUserId());
        try {
            DbUtils.create(context, "yz_grarcade_ko.db").update(account);
        } catch (DbException e) {
            e.printStackTrace();
        }
        PreferenceTools.saveInt(context, "sequence", sequence);
        accountBind(context);
        SdkConfig.getInstance().setLoginAccount(account);
    }

    /**
     * Finds the first stored Account whose uuid column equals the "uuid" preference, using the
     * application context. It returns null when no row matches or when the query throws.
     */
    private Account accountBind(final Context context) {
        String uuid = PreferenceTools.getString(context, "uuid");
        DbUtils mDbUtils = DbUtils.create(context.getApplicationContext(), "yz_grarcade_ko.db");
        Account account = null;
        try {
            account = mDbUtils.findFirst(Selector.from(Account.class).where("uuid", "=", uuid));
            if (account != null) {
                account.isGuest();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return account;
    }

    /**
     * 查询账号绑定状态
     * 
     * @param context
     * @param callback
     */
    public void queryLinkStatus(final Context context, final LinkStatusCallback callback) {
        // This query sends only the session id. No counter is used, and completeRequest is called
        // without a session key.
        String sessionId = PreferenceTools.getString(context, "sessionId");
        RequestParams params = new RequestParams();
        params.addBodyParameter("session_id", sessionId);
        Tools.completeRequest(params);
        mHttpUtils.send(HttpRequest.HttpMethod.POST, H.GET_ALL_USER_TYPE, params, 
                new ProgressRequestCallback<LinkStatusResponse>(context) {
            @Override
            public void onSuccess(LinkStatusResponse response) {
                super.onSuccess(response);

                // Three failure paths. A null response and a missing or empty result both yield -2
                // with the data-error text, while a non-success response passes the server status
                // and description. Only a non-empty result string reaches onSuccess.
                if (response == null) {
                    if (callback != null) {
                        callback.onFailed(-2, Tools.getString(context, "gtako_data_exception"));
                    }
                    return;
                }
                GtaLog.d("账号绑定状态查询,status:" + response.getStatus() + " ,desc:" + response.getDesc());
                if (!response.isSuccess()) {
                    if (callback != null) {
                        callback.onFailed(response.getStatus(), response.getDesc());
                    }
                    return;
                }
                LinkStatus linkStatus = response.getLinkStatus();
                if (linkStatus == null || TextUtils.isEmpty(linkStatus.getResult())) {
                    if (callback != null) {
                        callback.onFailed(-2, Tools.getString(context, "gtako_data_exception"));
                    }
                    return;
                }

                if (callback != null) {
                    callback.onSuccess(linkStatus.getResult());
                }
            }

            @Override
            public void onFailure(com.elvano.android.framework.exception.HttpException error, String msg) {
                // Closes the dialog directly instead of calling super.onFailure. The callback
                // hears about the failure only when an HttpException is present, using its
                // exception code.
                dissmissDialog();
                GtaLog.d("账号绑定状态查询失败 msg = " + msg);
                if (callback != null && error != null) {
                    callback.onFailed(error.getExceptionCode(), msg);
                }
            }
        });
    }

    /**
     * 邮箱验证绑定
     */
    public void bindEmail(final Context context, String email, String code, String promo, final OnRequestListener<BaseResponse> listener) {
        // No counter here. A null response only toasts, other outcomes go to the listener, and a
        // failure with no listener produces no message.
        RequestParams requestParams = new RequestParams();
        String sessionId = PreferenceTools.getString(context, "sessionId");
        requestParams.addBodyParameter("sessionId", sessionId);
        requestParams.addBodyParameter("email", email);
        requestParams.addBodyParameter("code", code);
        requestParams.addBodyParameter("promo", promo);
        String sessionKey = PreferenceTools.getString(context, "sessionKey");
        Tools.completeRequest(requestParams, sessionKey);

        mHttpUtils.send(HttpRequest.HttpMethod.POST, H.BIND_EMAIL, requestParams,
                new ProgressRequestCallback<BaseResponse>(context, Tools.getString(context, "gtako_detecting")) {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        super.onSuccess(response);
                        if (response == null) {
                            ToastUtils.show(context, Tools.getString(context, "gtako_data_exception"));
                        } else if (response.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(response);
                            }
                        } else if (listener != null) {
                            listener.onFailed(response.getStatus(), response.getDesc());
                        }
                    }
                });
    }


    /**
     * 手机验证绑定
     */
    public void bindPhone(final Context context, String phone, String code, String sms_session_id, String marker, String promo, final OnRequestListener<BaseResponse> listener) {
        // Same handling as bindEmail. sms_session_id and marker are passed through unchanged.
        RequestParams requestParams = new RequestParams();
        String sessionId = PreferenceTools.getString(context, "sessionId");
        requestParams.addBodyParameter("sessionId", sessionId);
        requestParams.addBodyParameter("phone", phone);
        requestParams.addBodyParameter("code", code);
        requestParams.addBodyParameter("promo", promo);
        requestParams.addBodyParameter("sms_session_id", sms_session_id);
        requestParams.addBodyParameter("marker", marker);
        String sessionKey = PreferenceTools.getString(context, "sessionKey");
        Tools.completeRequest(requestParams, sessionKey);

        mHttpUtils.send(HttpRequest.HttpMethod.POST, H.BIND_PHONE, requestParams,
                new ProgressRequestCallback<BaseResponse>(context, Tools.getString(context, "gtako_detecting")) {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        super.onSuccess(response);
                        if (response == null) {
                            ToastUtils.show(context, Tools.getString(context, "gtako_data_exception"));
                        } else if (response.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(response);
                            }
                        } else if (listener != null) {
                            listener.onFailed(response.getStatus(), response.getDesc());
                        }
                    }
                });
    }

    /**
     * 认证用户取消
     */
    public void identificationCancel() {
        // Reports through onCancel using the identificationCancel field, which is 0, and a fixed
        // message. Does nothing if no callback was stored.
        if (identificationCallback != null) {
            identificationCallback.onCancel(identificationCancel, "认证取消");
        }
    }

    /**
     * 当某项认证成功时回调外界
     * @param type
     * 1:邮箱 2:短信
     */
    public void identificationSuccess(int type) {
        // Only types 1 and 2 trigger a callback. Any other value does nothing.
        if (identificationCallback != null) {
            if (type == 1) {
                identificationCallback.onSuccess(type, "邮箱认证成功");
            } else if (type == 2) {
                identificationCallback.onSuccess(type, "短信认证成功");
            }
        }
    }
}
