/*
 * Runs the SDK's login flows from one lazily created instance. login checks the stored sessionId
 * and the local Account table to pick the verify page, the login record page or the treaty confirm
 * page. The other public methods either open an SdkActivity page by putting a page class name into
 * the Intent, or post a login request for a username account, a guest, a third-party user or a
 * session verify. Each successful login follows the same order: save the Account row, write the
 * session to preferences, run any upgrade action, set the Constants exit flags of the login pages,
 * then report an AuthInfo. mCallback is shared by all flows, so whichever call last set it also
 * receives the results of later flows. init must run before any database or HTTP use, because
 * mDbUtils and mHttpUtils start out null.
 */
package com.elvano.sdk.gtarcade.ko.module.login;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.elvano.android.framework.CryptUtils;
import com.elvano.android.framework.DbUtils;
import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.db.sqlite.Selector;
import com.elvano.android.framework.db.sqlite.WhereBuilder;
import com.elvano.android.framework.exception.DbException;
import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.sdk.gtarcade.ko.callback.LoginCallback;
import com.elvano.sdk.gtarcade.ko.callback.ProgressRequestCallback;
import com.elvano.sdk.gtarcade.ko.callback.onLoginErrorListener;
import com.elvano.sdk.gtarcade.ko.common.oauth.OAuthUser;
import com.elvano.sdk.gtarcade.ko.common.util.GtaLog;
import com.elvano.sdk.gtarcade.ko.common.util.GtarcadeHttp;
import com.elvano.sdk.gtarcade.ko.common.util.PermissionUtils;
import com.elvano.sdk.gtarcade.ko.common.util.PreferenceTools;
import com.elvano.sdk.gtarcade.ko.common.util.SDCardUtils;
import com.elvano.sdk.gtarcade.ko.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.ko.common.util.Tools;
import com.elvano.sdk.gtarcade.ko.config.GameConfig;
import com.elvano.sdk.gtarcade.ko.config.SdkConfig;
import com.elvano.sdk.gtarcade.ko.constant.Constants;
import com.elvano.sdk.gtarcade.ko.constant.H;
import com.elvano.sdk.gtarcade.ko.module.BaseModel;
import com.elvano.sdk.gtarcade.ko.module.SdkActivity;
import com.elvano.sdk.gtarcade.ko.module.SdkManager;
import com.elvano.sdk.gtarcade.ko.module.base.Account;
import com.elvano.sdk.gtarcade.ko.module.base.Action;
import com.elvano.sdk.gtarcade.ko.module.base.AuthInfo;
import com.elvano.sdk.gtarcade.ko.module.base.ContractCheckBoxInfo;
import com.elvano.sdk.gtarcade.ko.module.base.GoogleOrderInfo;
import com.elvano.sdk.gtarcade.ko.module.base.OnRequestListener;
import com.elvano.sdk.gtarcade.ko.module.base.User;
import com.elvano.sdk.gtarcade.ko.module.base.response.InitConfig;
import com.elvano.sdk.gtarcade.ko.module.base.response.Session;
import com.elvano.sdk.gtarcade.ko.module.base.response.SessionResponse;
import com.elvano.sdk.gtarcade.ko.module.init.InitManager;
import com.elvano.sdk.gtarcade.ko.module.register.RegisterManager;
import com.elvano.sdk.gtarcade.ko.module.upgrade.UpgradeManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * LoginManager登录管理器相关服务管理
 * <p/>
 */
public final class LoginManager {

    /**
     * Single instance, created on the first getInstance call; the synchronized getter keeps two
     * threads from each creating one.
     */
    private static LoginManager sLoginManager;
    /**
     * Both helpers are null until init creates them together. Every method that queries the
     * Account table or sends through mHttpUtils needs init to have run first, directly or through
     * an earlier call.
     */
    private DbUtils mDbUtils;
    /**
     * Receives the outcome of logins. login and loginTestB always replace it; guestLogin replaces
     * it only when given a non-null callback. It stays set after a login ends, so later calls such
     * as googleRefundCallback or loginCancel still reach the same receiver.
     */
    private LoginCallback mCallback;
    private GtarcadeHttp mHttpUtils;
    /**
     * Order numbers taken from successful refund refresh results; googleRefundRefresh keeps them
     * free of duplicates, and they live as long as the singleton.
     */
    private List<String> orderInfo = new ArrayList<>();
    /**
     * Page type from the last loginGtarcade call, read back through getGtarcadeLoginReturnPage; it
     * keeps that value until the next call.
     */
    private String gtarcadeLoginReturnPage;

    public synchronized static final LoginManager getInstance() {
        if (sLoginManager == null) {
            sLoginManager = new LoginManager();
        }
        return sLoginManager;
    }

    private LoginManager() {

    }

    /**
     * Creates the database and the HTTP helper only once. The null check on mDbUtils alone also
     * covers mHttpUtils, because both are assigned together. The application context is used so
     * the long-lived singleton does not keep a reference to the calling Activity.
     */
    private void init(Context context) {
        if (mDbUtils == null) {
            mDbUtils = DbUtils.create(context.getApplicationContext(), "yz_grarcade_ko.db");
            mHttpUtils = new GtarcadeHttp();
        }
    }

    /**
     * Skips the stored-session and account checks that login performs and opens the layout B login
     * page directly. This happens only after InitManager reports initialisation; otherwise a toast
     * is shown and mCallback is never called.
     */
    public void loginTestB(Context context, LoginCallback callback) {
        //初始化数据库以及网络请求
        init(context);
        mCallback = callback;
        if (InitManager.getInstance().isInited()) {
            //直接跳到输入账号密码界面
            loginUiB(context);
        } else {
            ToastUtils.show(context, Tools.getString(context, "gtako_uninitialized"));
        }
    }

    /**
     * Entry point of the normal login flow. It first removes stale accounts, then picks the next
     * page from two facts: whether preferences hold a sessionId, and how many type 0 and type 1
     * rows exist. Example: with no sessionId and two such rows, the login record page opens. With
     * a sessionId and any most recent account, the verify page opens with that account.
     */
    public void login(Context context, LoginCallback callback) {
        //初始化数据库以及网络请求
        init(context);
        mCallback = callback;
        // A non-empty sessionId here was written by saveSession, which is what lets a stored
        // session be verified instead of asking for credentials.
        String sessionId = PreferenceTools.getString(context, "sessionId");
        Account account = null;
        long mAccountCount = 0;
        // Clean-up pass over type 1 and type 0 rows only, newest login first; rows of any other
        // type are never removed here.
        try {
            //删除被注销或异地登录超过15天的账号记录
            List<Account> AccountList = mDbUtils.findAll(Selector.from(Account.class).where("type", "=", 1).or("type", "=", 0).orderBy("login_time", true));
            if (AccountList != null && AccountList.size() > 0) {
                // A row expires once its account-out time is set (greater than 0) and more than 15
                // days have passed since then. 15 * 86400000 ms = 1,296,000,000 ms, which still
                // fits in an int, so the subtraction is compared against the correct limit.
                for (int i = 0; i < AccountList.size(); i++) {
                    //条件一：账号被注销或异地登录
                    if (AccountList.get(i).getAccountOutTime() > 0) {
                        //条件二：是否失效15天
                        if ((System.currentTimeMillis() - AccountList.get(i).getAccountOutTime()) > 15 * 86400000) {
                            mDbUtils.delete(AccountList.get(i));
                            GtaLog.d("删除账号" + AccountList.get(i).getUuid() + " ,账号类型 = " + AccountList.get(i).getType());
                            if (AccountList.get(i).getType() == 0) {
                            }
                        }
                    }
                }
            }
            // This is the most recent login of any type, not only types 0 and 1. It can therefore
            // be a third-party row even when mAccountCount is 0.
            account = mDbUtils.findFirst(Selector.from(Account.class).orderBy("login_time", true));
            mAccountCount = mDbUtils.count(Selector.from(Account.class).where("type", "=", 1).or("type", "=", 0));
        } catch (Exception e) {
            // An error before account is read leaves it null and the count at 0, so both branches
            // below then open the treaty confirm page.
            GtaLog.e("登录查询数据出错:" + e);
        }
        if (account != null)
            GtaLog.debugLog("数据库查出账号注销时间:"+account.getAccountOutTime());
        GtaLog.debugLog("gta和游客账号数:"+mAccountCount);
        GtaLog.debugLog("sessionId = " + sessionId);
        // Without a stored session, the count decides between the record page and the treaty page.
        // With a session, only the presence of a most recent account matters, so a history holding
        // only third-party rows still reaches the verify page.
        if (TextUtils.isEmpty(sessionId)) {
            if (mAccountCount > 0) {
                //如果有账号，直接跳转到登录记录页
                loginRecordUi(context);
            } else {
                //跳转协议书确认页
                treatyConfirmUi(context);
            }
        } else {
            if (account == null) {
                //跳转协议书确认页
                treatyConfirmUi(context);
            } else {
                //小登
                verifyUi(context, account);
            }
        }
    }

    /**
     * Fills the verify request body from stored session data and returns the next sequence number,
     * the stored value plus one (stored 4 gives 5). The new value is not written back here. verify
     * passes it to saveVerifySession after a successful verify, so a failed or rejected verify
     * sends the same number again next time.
     */
    private int completeVerifyParams(Context context, RequestParams params) {
        int sequence = PreferenceTools.getInt(context, "sequence");
        ++sequence;
        params.addBodyParameter("sessionId", PreferenceTools.getString(context, "sessionId"));
        params.addBodyParameter("sequence", String.valueOf(sequence));
        params.addBodyParameter("os", Tools.getAndroidVerion());
        params.addBodyParameter("device_id", Tools.getDeviceId(context));
        String channelId = "";
        // Without a game config the channel falls back to "0". A config whose channel is empty
        // leaves channel_id out entirely.
        if (SdkManager.getInstance().getConfig() == null) {
            channelId = "0";
        } else {
            channelId = SdkManager.getInstance().getConfig().getChannel();
        }
        if (!TextUtils.isEmpty(channelId)) {
            params.addBodyParameter("channel_id", channelId);
        }

        String sessionKey = PreferenceTools.getString(context, "sessionKey");
        // Called only after all body parameters are in place, and with the stored sessionKey; the
        // login requests below call the form that takes no key.
        Tools.completeRequest(params, sessionKey);
        return sequence;
    }

    /**
     * Continues a guest login after the storage permission step. When flag is true the user is
     * first saved through SDCardUtils; in both cases the guest request then goes out with
     * mCallback.
     */
    public void checkPermissionEnd(Context context, User user, boolean flag) {
        if (flag)
            SDCardUtils.save(context, user);
        guestLoginRequest(context, user, mCallback);
    }

    /**
     * @param session 会话数据
     * @param user    更新到全局的用户信息
     */
    public void saveAccount(Session session, User user, int type) throws DbException {
        // Writes the account of a finished login: type is 1 for the username login and 0 for the
        // guest login in this class, and the username and password come from user. Nothing happens
        // when session is null. If saveOrUpdate throws, SdkConfig already holds the new account.
        if (session != null) {
            Account account = new Account();
            account.setType(type);
            account.setUsername(user.getUsername());
            account.setPassword(user.getPassword());
            account.setUuid(session.getUuid());
            account.setLoginTime(System.currentTimeMillis());
            // 更新已经存在的账户
            Account oldAccount = mDbUtils.findFirst(Selector.from(Account.class).where("uuid", "=", session.getUuid()));
            if (oldAccount != null) {
                // Copying the old id turns saveOrUpdate into an update, so one uuid keeps a single
                // row whose type, name, password and login time are replaced.
                account.setId(oldAccount.getId());
            }

            //登录账号赋值
            SdkConfig.getInstance().setLoginAccount(account);
            // 保存账户
            mDbUtils.saveOrUpdate(account);
        }
    }

    /**
     * 保存session，不保存account
     *
     * @param context
     * @param session
     */
    public void saveSession(Context context, Session session) {
        // Must run after saveAccount or saveOAuthAccount. loadLoginAccount at the end looks the
        // row up by uuid, and if none is there it sets SdkConfig's login account to null. The
        // store is cleared before the new values go in, so keys left by an earlier session are not
        // mixed with this one.
        if (session != null) {
            // 保存会话
            PreferenceTools.clear(context);
            // 保存会话
            PreferenceTools.saveString(context, "sessionId", session.getSessionId());
            PreferenceTools.saveString(context, "sessionKey", session.getSessionKey());
            PreferenceTools.saveInt(context, "sequence", session.getSequence());
            PreferenceTools.saveString(context, "token", session.getToken());
            PreferenceTools.saveString(context, "uuid", session.getUuid());
            // 更新已经存在的账户
            loadLoginAccount(session);
        }
    }

    /**
     * Looks up the Account row by the session's uuid and hands the result to SdkConfig even when
     * it is null. A DbException is only printed and null is returned. saveAccountToDb relies on
     * that null to tell whether the account exists on this device.
     */
    public Account loadLoginAccount(Session session) {
        Account account = null;
        try {
            // 更新已经存在的账户
            account = mDbUtils.findFirst(Selector.from(Account.class).where("uuid", "=", session.getUuid()));
            //保存登录账号
            SdkConfig.getInstance().setLoginAccount(account);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return account;
    }

    /**
     * Only a guest login can trigger anything here: when the action asks for an upgrade, the guest
     * upgrade flow starts. Account and third-party logins pass isGuest false, so they never start
     * it, and a null action does nothing.
     */
    private void excuteAction(Context context, Action action, boolean isGuest) {
        if (action == null) {
            return;
        }
        //游客登录弹框
        if (isGuest) {
            if (action.showUpgrade()) {
                UpgradeManager.getInstance().guestUpgrade(context);
            }
        }
    }

    //更新session对应账号的登录时间，本地没有该账号时返回false
    private boolean saveAccountToDb(Session session) {
        try {
            // When no row matches, loadLoginAccount has already set SdkConfig's login account to
            // null and false is returned. verify then opens a login page instead of reporting
            // success.
            Account account = loadLoginAccount(session);
            if (account != null) {
                // A fresh login_time makes this row the most recent one, which is the row login,
                // googleRefundRefresh and getUserData pick first next time.
                account.setLoginTime(System.currentTimeMillis());
                mDbUtils.saveOrUpdate(account);
                //保存登录账号
                SdkConfig.getInstance().setLoginAccount(account);
                return true;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Unlike saveSession, this keeps sessionId and sessionKey and stores only the advanced
     * sequence (the value completeVerifyParams sent) and the new token. The next verify therefore
     * continues from this one.
     */
    private void saveVerifySession(Context context, Session session, int sequence) {
        if (session != null) {
            PreferenceTools.saveInt(context, "sequence", sequence);
            PreferenceTools.saveString(context, "token", session.getToken());
            loadLoginAccount(session);
        }
    }

    public void goToLoginWay(Context context) {

        // Layout B opens only when the config value is exactly "2". A missing config, an empty
        // value or any other value such as "1" opens layout A.
        InitConfig mLoginViewConfig = SdkConfig.getInstance().getLoginViewConfig();
        //如果没有配置登录界面样式以及后台获取登录界面样式为A，跳转到登录样式A;若配置为B，跳转到样式B
        if (mLoginViewConfig == null || TextUtils.isEmpty(mLoginViewConfig.getValue()) || !mLoginViewConfig.getValue().equals("2")) {
            loginUiA(context);
        } else {
            loginUiB(context);
        }
    }

    /**
     * Returns a JSON string for the most recently logged-in account plus the device locale and
     * ANDROID_ID. The four id keys are always present, preset to empty strings. A type 2 row fills
     * fbId and nickName, a type 4 row fills googleCode, and any found row fills gtaId with its
     * uuid.
     */
    public String getUserData(Context context) {
        com.elvano.android.framework.json.JSONObject person = new com.elvano.android.framework.json.JSONObject();
        Account account = null;
        try {
            account = mDbUtils.findFirst(Selector.from(Account.class).orderBy("login_time", true));
        } catch (Exception e) {
            // The query error is only logged, so the result then carries empty ids and just the
            // locale and device values.
            GtaLog.debugLog("getDataForTX,查询本地数据出错:" + e);
        }
        person.put("fbId", "");
        person.put("nickName", "");
        person.put("googleCode", "");
        person.put("gtaId", "");
        if (account != null) {
            if (account.getType() == 2) {
                person.put("fbId", account.getAuthUser());
                person.put("nickName", account.getUsername());
            } else if (account.getType() == 4) {
                person.put("googleCode", account.getAuthUser());
            }
            person.put("gtaId", account.getUuid());
        }
        person.put("countryCode", Locale.getDefault().getCountry());
        person.put("languageCode", Locale.getDefault().getLanguage());
        String ANDROID_ID = Settings.System.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        person.put("advertising_id", ANDROID_ID);
        GtaLog.debugLog("getUserData数据 = " + person.toString());
        return person.toString();
    }

    /**
     * Handles a refund-refresh result given as a JSON string. With code 1, the order number is the
     * data string minus its "super_refund_oid=" prefix ("super_refund_oid=123" gives "123"), and
     * it is stored when new. The verify page then opens with the "googleRefund" marker, provided a
     * sessionId and a most recent account exist. Any other code, or a missing session or account,
     * ends in googleOrderFailed.
     */
    public void googleRefundRefresh(Context context, String userInfo) {
        init(context);
        JSONObject response = JsonUtils.parseObject(userInfo);
        int code = response.getIntValue("code");
        if (code == 1) {
            String orderNum = response.getString("data").replace("super_refund_oid=", "");
            GtaLog.i("谷歌补单成功,订单号为 = " + orderNum);
            if (orderInfo == null)
                orderInfo = new ArrayList<>();
            if (!TextUtils.isEmpty(orderNum)) {
                boolean isNewOrder = true;
                // An equal entry anywhere in the list keeps the order from being added a second
                // time; an empty order number is never stored.
                for (int i = 0; i < orderInfo.size(); i++) {
                    if (orderInfo.get(i).equals(orderNum))
                        isNewOrder = false;
                }
                if (isNewOrder)
                    orderInfo.add(orderNum);
            }
            String sessionId = PreferenceTools.getString(context, "sessionId");
            Account account = null;
            try {
                account = mDbUtils.findFirst(Selector.from(Account.class).orderBy("login_time", true));
            } catch (Exception e) {
                GtaLog.e("oldLogin,查询数据出错:" + e);
            }
            // Same rule as login: opening the verify page needs both a stored sessionId and a most
            // recent account.
            if (TextUtils.isEmpty(sessionId) || account == null) {
                googleOrderFailed();
            } else {
                verifyUi(context, account, "googleRefund");
            }
        } else {
            GtaLog.i("谷歌补单失败:" + response.getString("msg"));
            googleOrderFailed();
        }
    }

    //游客登录时检查权限
    private void checkPermission(Context context, User user) {
        // With the storage permission granted, the guest request goes out at once. Without it,
        // PermissionUtils.checkShow decides: false lets the login continue without the permission,
        // while true finishes the SdkActivity instead. A context that is not an SdkActivity takes
        // neither branch, so no request is sent and mCallback is not told.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            guestLoginRequest(context, user, mCallback);
        } else {
            if (context instanceof SdkActivity) {
                if (!PermissionUtils.checkShow(((SdkActivity) context), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    guestLoginRequest(context, user, mCallback);
                } else {
                    BaseModel.finish(((SdkActivity) context));
                }
            }
        }
    }

    //如果游客登录，账号已存在或者密码错误则从新注册
    private boolean reRegisterIfAccountExist(Context context, LoginCallback mCallback, SessionResponse loginResponse) {
        // Statuses 201 and 309 remove every local guest row (type 0) and restart guestLogin. With
        // no guest row left, guestLogin registers a new guest, and the callback passed on becomes
        // mCallback when not null. Returns true only when that restart was issued, so the caller
        // skips its failure report. A DbException from the delete falls through to false.
        if (loginResponse != null && (loginResponse.getStatus() == 201 || loginResponse.getStatus() == 309)) {
            try {
                mDbUtils.delete(Account.class, WhereBuilder.b("type", "=", 0));
                guestLogin(context, true, mCallback);
                return true;
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Same upsert by uuid as saveAccount, but the type, token, provider user id and display name
     * come from the OAuth user, and the row gets no password.
     */
    private void saveOAuthAccount(Session session, OAuthUser authUser) throws DbException {
        if (session != null) {
            Account account = new Account();
            account.setType(authUser.getType());
            account.setAuthToken(authUser.getToken());
            account.setAuthUser(authUser.getUserId());
            account.setUsername(authUser.getShowName());
            account.setUuid(session.getUuid());
            account.setLoginTime(System.currentTimeMillis());
            // 更新已经存在的账户
            Account oldAccount = mDbUtils.findFirst(Selector.from(Account.class).where("uuid", "=", session.getUuid()));
            if (oldAccount != null) {
                account.setId(oldAccount.getId());
            }

            //登录账号赋值
            SdkConfig.getInstance().setLoginAccount(account);
            // 保存账户
            mDbUtils.saveOrUpdate(account);
        }

    }

    /**
     * Only "facebook" and "googlenew" map to a login type; any other name returns null, and a null
     * name throws NullPointerException from equals.
     */
    private ProgressRequestCallback.OtherLoginType getType(String oAuthTypeName) {
        if (oAuthTypeName.equals("facebook")) {
            return ProgressRequestCallback.OtherLoginType.FACEBOOK;
        } else if (oAuthTypeName.equals("googlenew")) {
            return ProgressRequestCallback.OtherLoginType.GOOGLE;
        }
        return null;
    }

    //判断是否游客登录
    private void queryGuestByUuid(Context context, String uuid) {
        try {
            Account account = mDbUtils.findFirst(Selector.from(Account.class).where("uuid", "=", uuid));
            if(account != null) {
                account.isGuest();
            }
        } catch (DbException e) {
            mCallback.onFailed(-1, "DbException");
            e.printStackTrace();
        }
    }

    /**
     * Verifies the stored session without asking for credentials. On success the result is
     * accepted only when the returned uuid has a local Account row: the new sequence and token are
     * saved, the guest upgrade may start, and an AuthInfo with the row's type and auth user id is
     * reported. Success without a row, or a failed status, opens the configured login page
     * instead. It does not call init, so mHttpUtils must already exist.
     */
    public void verify(final Context context, final Account account) {
        RequestParams params = new RequestParams();
        // The sequence is computed before sending and captured by the callback, because it may
        // only be stored after a successful verify.
        final int sequence = completeVerifyParams(context, params);
        mHttpUtils.send(HttpRequest.HttpMethod.POST, H.VERIFY_NEW, params, new ProgressRequestCallback<SessionResponse>(context.getApplicationContext()) {
            @Override
            protected void dissmissDialog() {
                // 关闭VerifyModel
                if (context instanceof Activity) {
                    Constants.VERIFY_MODEL_EXIT = 1;
                    BaseModel.finish((Activity) context);
                }
            }

            // A cancelled verify reports code -1, while loginCancel reports 230.
            @Override
            public void onCancelled() {
                super.onCancelled();
                GtaLog.d("小登取消");
                if (mCallback != null) {
                    mCallback.onFailed(-1, "登录取消");
                }
            }

            @Override
            public void onSuccess(SessionResponse verifyResponse) {
                super.onSuccess(verifyResponse);
                GtaLog.d("login verify callback Success Time: " + System.currentTimeMillis());
                if (verifyResponse != null && verifyResponse.isSuccess()) {
                    GtaLog.d("login->verify:" + JsonUtils.toJSONString(verifyResponse));
                    GtaLog.d("小登:" + verifyResponse.getStatus() + "|" + verifyResponse.getDesc());
                    Session session = verifyResponse.getSession();
                    //本地没有该账号时进入登录界面
                    boolean checkSaveAccount = saveAccountToDb(session);
                    // A uuid unknown on this device is handled like a failed verify, even though
                    // the server accepted the session.
                    if (!checkSaveAccount) {
                        goToLoginWay(context);
                    } else {
                        //保存刷新后的session等
                        saveVerifySession(context, session, sequence);
                        //校验成功后检查是否有升级动作
                        excuteAction(context, session.getAction(), account.isGuest());
                        GtaLog.i("小登返回 loginTs : " + session.getLoginTs());
                        //游戏回调监听
                        if (mCallback != null) {
                            // AuthInfo combines the session with the local row, so a third-party
                            // account keeps its own type and provider user id here.
                            AuthInfo authInfo = new AuthInfo(session.getToken(), session.getUuid(), session.getLoginTs());
                            authInfo.setAccountType(account.getType());
                            authInfo.setUserId(account.getAuthUser());
                            mCallback.onSuccess(authInfo);
                        }
                    }
                } else {
                    if (verifyResponse != null) {
                        //状态309时，游客账号需删除本地记录
                        if (verifyResponse.getStatus() == 309) {
                            // On status 309, a guest account loses all local guest rows, so the
                            // next guestLogin registers a new guest; other accounts keep their
                            // row, and the toast is shown either way. Any other failed status goes
                            // to the login page without a toast.
                            if (account.isGuest()) {
                                try {
                                    mDbUtils.delete(Account.class, WhereBuilder.b("type", "=", 0));
                                } catch (DbException e) {
                                    e.printStackTrace();
                                }
                            }
                            ToastUtils.show(context, verifyResponse.getDesc());
                        }
                    }
                    //小登失败进入登录界面
                    goToLoginWay(context);
                }
            }

            // A network failure reports to mCallback but opens no login page, unlike a failed
            // status in onSuccess.
            @Override
            public void onFailure(HttpException error, String msg) {
                super.onFailure(error, msg);
                GtaLog.d("小登失败, msg: " + msg + (error != null ? (", error: " + error.getMessage()) : ""));
                if (mCallback != null) {
                    mCallback.onFailed(-1, "登录失败, msg: " + msg + (error != null ? (", error: " + error.getMessage()) : ""));
                }
            }
        });
    }

    //自研登录
    public void loginRequest(Context context, String username, String password, String pinCode,
                             String captchaKey, onLoginErrorListener listener) {
        init(context);		//初始化数据库以及网络请求
        // The password is sent as its MD5 digest. captcha and captcha_key are added only when
        // non-empty, so a first attempt without a captcha sends neither.
        RequestParams params = new RequestParams();
        params.addBodyParameter("username", username);
        params.addBodyParameter("password", CryptUtils.getMD5(password));
        params.addBodyParameter("device_id", Tools.getDeviceId(context));
        params.addBodyParameter("os", Tools.getAndroidVerion());
        String channelId = SdkManager.getInstance().getConfig().getChannel();
        if (!TextUtils.isEmpty(channelId)) {
            params.addBodyParameter("channel_id", channelId);
        }
        if (!TextUtils.isEmpty(pinCode)) {
            params.addBodyParameter("captcha", pinCode);
        }
        if (!TextUtils.isEmpty(captchaKey)) {
            params.addBodyParameter("captcha_key", captchaKey);
        }
        Tools.completeRequest(params);
        mHttpUtils.send(
                HttpRequest.HttpMethod.POST,
                H.LOGIN_NEW, params, new ProgressRequestCallback<SessionResponse>(context, Tools.getString(context, "gtako_logging")) {
                    @Override
                    public void onSuccess(SessionResponse loginResponse) {
                        super.onSuccess(loginResponse);
                        if (loginResponse != null && loginResponse.isSuccess()) {
                            GtaLog.d("login->loginRequest:" + JsonUtils.toJSONString(loginResponse));
                            GtaLog.d("游族账号登录:" + loginResponse.getStatus() + "|" + loginResponse.getDesc());
                            Session session = loginResponse.getSession();
                            try {
                                //查询该uuid是否是游客
                                queryGuestByUuid(context, session.getUuid());
                                // 保存session后，必须保存account
                                saveAccount(session, new User(username), 1);
                                // Order matters: saveAccount above has to write the row first,
                                // because saveSession's lookup by uuid would otherwise set
                                // SdkConfig's login account to null.
                                saveSession(context, session);
                                // 检查升级
                                excuteAction(context, session.getAction(), false);
                                //关闭登录相关界面
                                Constants.LOGIN_MODEL_A_EXIT = 1;
                                // The account login raises the exit flags of the layout A,
                                // register, gtarcade login and gtarcade record pages; guest and
                                // third-party logins each raise a different set.
                                Constants.REGISTER_MODEL_EXIT = 1;
                                Constants.GTARCADE_LOGIN_MODEL_EXIT = 1;
                                Constants.GTARCADE_RECORD_MODEL_EXIT = 1;
                                GtaLog.i("GTA登录返回 loginTs : " + session.getLoginTs());
                                if (mCallback != null)
                                    mCallback.onSuccess(new AuthInfo(1, session.getToken(), session.getUuid(), session.getLoginTs()));
                                if (context instanceof Activity)
                                    BaseModel.finish((Activity) context);
                                //"是否重置解锁次数"字段，1表示重置
                                if (!TextUtils.isEmpty(session.getIsResetLock()) && session.getIsResetLock().equals("1"))
                                    loginHint(context);
                            } catch (DbException e) {
                                if (mCallback != null)
                                    mCallback.onFailed(-1, "DbException");
                            }
                        } else if (loginResponse != null) {
                            // A failed status goes to the listener together with the captchaKey
                            // that was sent, so the login page can handle it. mCallback is not
                            // called, and a null response does nothing at all.
                            if (listener != null)
                                listener.onError(loginResponse.getStatus(), captchaKey);
                            ToastUtils.show(context, loginResponse.getDesc());
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        super.onFailure(error, msg);
                        GtaLog.d("游族账号登录失败msg:" + msg);
                        if (mCallback != null)
                            mCallback.onFailed(-1, msg);
                    }
                });
    }

    /**
     * Logs in as the local guest. It reuses the username and password of the stored type 0 row,
     * or, when there is none, registers a new guest through RegisterManager and logs in with the
     * returned user. A DbException from the lookup is only printed, so no callback hears about it.
     */
    public void guestLogin(final Context context, final boolean hasCheck, LoginCallback callback) {
        //初始化数据库以及网络请求
        init(context);
        //传入回调时替换当前回调
        if (callback != null)
            mCallback = callback;
        try {
            Account account = mDbUtils.findFirst(Selector.from(Account.class).where("type", "=", 0));
            GtaLog.d("游客账号:" + account);
            if (account == null) {
                RegisterManager.getInstance().registerGuestAccount(context, new OnRequestListener<User>() {
                    @Override
                    public void onSuccess(User user) {
                        guestLoginRequest(context, user, mCallback);
                    }

                    @Override
                    public void onFailed(int errcode) {
                        // A registration failure reaches mCallback with the register error code
                        // and an empty message.
                        super.onFailed(errcode);
                        if (mCallback != null)
                            mCallback.onFailed(errcode, "");
                    }
                });
            } else {
                //已存在游客账号时直接用保存的账号密码登录
                User user = new User(account.getUsername(), account.getPassword());
                guestLoginRequest(context, user, mCallback);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Guest login for a known Account: its stored username and password are sent and also saved
     * back, and the result goes to mCallback. Unlike guestLogin it does not call init, so
     * mHttpUtils and mDbUtils must already exist.
     */
    public void guestLoginRequest(Context context, Account account) {
        guestLoginRequest(context, new User(account.getUsername(), account.getPassword()), account, mCallback);
    }

    //游客登录
    private void guestLoginRequest(final Context context, final User user, final LoginCallback callback) {
        guestLoginRequest(context, user, null, callback);
    }

    /**
     * Credentials come from account when one is given, otherwise from user. On success the row is
     * saved as type 0 from user, then the session, then the guest upgrade check runs. On a failed
     * status, 201 or 309 starts a fresh guest login instead of reporting a failure.
     */
    private void guestLoginRequest(final Context context, final User user,
                                   final Account account, final LoginCallback callback) {
        RequestParams params = new RequestParams();
        if (account != null) {
            params.addBodyParameter("username", account.getUsername());
            params.addBodyParameter("password", account.getPassword());
            GtaLog.d("guestLogin = " + account.getUsername());

        } else {
            params.addBodyParameter("username", user.getUsername());
            params.addBodyParameter("password", user.getPassword());
            GtaLog.d("guestLogin = " + user.getUsername());
        }
        params.addBodyParameter("os", Tools.getAndroidVerion());
        String channelId = null;
        GameConfig config = SdkManager.getInstance().getConfig();
        GtaLog.i("config = " + config);
        // Unlike loginRequest, a missing game config is allowed here and simply leaves channel_id
        // out.
        if (config != null) {
            channelId = SdkManager.getInstance().getConfig().getChannel();
        }
        GtaLog.i("channelID = " + channelId);
        if (!TextUtils.isEmpty(channelId)) {
            params.addBodyParameter("channel_id", channelId);
        }

        Tools.completeRequest(params);
        mHttpUtils.send(HttpRequest.HttpMethod.POST, H.GUEST_LOGIN_NEW, params,
                new ProgressRequestCallback<SessionResponse>(context, Tools.getString(context, "gtako_logging")) {

                    // Reports to the callback captured when the request was built, not to
                    // mCallback, so a later change of mCallback does not redirect this result.
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        GtaLog.d("游客登录失败,msg:" + msg);
                        super.onFailure(error, msg);
                        if (callback != null)
                            callback.onFailed(-1, msg);
                    }

                    @Override
                    public void onSuccess(SessionResponse loginResponse) {
                        super.onSuccess(loginResponse);
                        if (loginResponse != null && loginResponse.isSuccess()) {
                            GtaLog.d("login->guestLoginRequest:"
                                    + JsonUtils.toJSONString(loginResponse));
                            GtaLog.d("游客登录:"
                                    + loginResponse.getStatus() + "|" + loginResponse.getDesc());
                            Session session = loginResponse.getSession();
                            try {
                                // 保存session后，必须保存account
                                saveAccount(session, user, 0);
                                saveSession(context, session);
                                // 检查游客升级
                                excuteAction(context, session.getAction(), true);
                                //游客账号成功关闭登录相关界面，游客登录关闭所有登录相关Model
                                Constants.LOGIN_RECORD_MODEL_EXIT = 1;
                                // Guest login raises the exit flags of the record, layout A,
                                // layout B and register pages.
                                Constants.LOGIN_MODEL_A_EXIT = 1;
                                Constants.LOGIN_MODEL_B_EXIT = 1;
                                Constants.REGISTER_MODEL_EXIT = 1;
                                GtaLog.i("游客登录返回 loginTs : " + session.getLoginTs());
                                if (callback != null) {
                                    AuthInfo authInfo = new AuthInfo(session.getToken(), session.getUuid(), session.getLoginTs());
                                    // The account type is set to 0 directly instead of being read
                                    // from the saved row.
                                    authInfo.setAccountType(0);
                                    callback.onSuccess(authInfo);
                                }
                                // Only an SdkActivity is finished here, while the account and
                                // third-party logins finish any Activity.
                                if (context instanceof SdkActivity)
                                    BaseModel.finish(((SdkActivity) context));
                            } catch (DbException e) {
                                if (callback != null)
                                    callback.onFailed(-1, "DbException");
                            }
                        } else {
                            // For a null response, reRegisterIfAccountExist returns false and the
                            // failure message is empty. For 201 or 309, the restarted guest login
                            // replaces the failure report and no toast is shown.
                            boolean flag = reRegisterIfAccountExist(context, callback, loginResponse);
                            if (callback != null && !flag) {
                                callback.onFailed(-1, loginResponse == null ? "" : loginResponse.getDesc());
                                if (loginResponse != null)
                                    ToastUtils.show(context, loginResponse.getDesc());
                            }
                        }
                    }
                }
        );
    }

    //第三方登录
    public void oauthRequest(final Context context, final OAuthUser authUser) {
        init(context);		//初始化数据库以及网络请求
        // The provider user id, provider name and token go out as open_id, open_name and
        // other_ext, with type always "4" whatever the provider. channel_id comes from
        // Tools.getChannelId and is sent even when empty.
        RequestParams params = new RequestParams();
        params.addBodyParameter("open_id", authUser.getUserId());
        params.addBodyParameter("type", "4");
        params.addBodyParameter("open_name", authUser.getOAuthTypeName());
        params.addBodyParameter("other_ext", authUser.getToken());
        String channelId = Tools.getChannelId(context);
        params.addBodyParameter("channel_id", channelId);
        Tools.completeRequest(params);
        // Sent through a new GtarcadeHttp rather than mHttpUtils, so this request does not use the
        // helper that init creates.
        new GtarcadeHttp().send(HttpRequest.HttpMethod.POST, H.OTHER_AUTH_NEW, params,
                new ProgressRequestCallback<SessionResponse>(context, getType(authUser.getOAuthTypeName()), Tools.getString(context, "gtako_logging")) {
                    @Override
                    public void onSuccess(SessionResponse loginResponse) {
                        super.onSuccess(loginResponse);
                        if (loginResponse != null && loginResponse.isSuccess()) {
                            GtaLog.d("login->guestLoginRequest:" + JsonUtils.toJSONString(loginResponse));
                            GtaLog.d("第三方登录:" + loginResponse.getStatus() + "|" + loginResponse.getDesc());
                            Session session = loginResponse.getSession();
                            try {
                                //查询该uuid是否是游客
                                queryGuestByUuid(context, session.getUuid());
                                saveOAuthAccount(session, authUser);
                                saveSession(context, session);

                                // 检查升级
                                excuteAction(context, session.getAction(), false);
                                //关闭登录相关界面
                                Constants.LOGIN_MODEL_A_EXIT = 1;
                                Constants.LOGIN_MODEL_B_EXIT = 1;
                                GtaLog.i("第三方登录返回 loginTs : " + session.getLoginTs());
                                if (mCallback != null) {
                                    // The reported account type is the OAuth user's own type, not
                                    // the "4" sent in the request.
                                    AuthInfo authInfo = new AuthInfo(authUser.getType(), session.getToken(), session.getUuid(), session.getLoginTs());
                                    authInfo.setUserId(authUser.getUserId());
                                    mCallback.onSuccess(authInfo);
                                }
                                if (context instanceof Activity) {
                                    BaseModel.finish((Activity) context);
                                }
                            } catch (DbException e) {
                                if (mCallback != null) {
                                    mCallback.onFailed(-1, "DbException");
                                }
                            }
                        } else {
                            // Every non-success status ends here, not only an empty body, with a
                            // generic failure and no toast.
                            GtaLog.d("Gta第三方授权请求成功,返回值为空");
                            if (mCallback != null) {
                                mCallback.onFailed(-1, "Gta第三方授权失败");
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        super.onFailure(error, msg);
                        GtaLog.d("第三方登录失败,msg:" + msg);
                        super.onFailure(error, msg);
                        if (mCallback != null) {
                            mCallback.onFailed(-1, msg);
                        }
                    }
                }
        );
    }

    //小登界面
    private void verifyUi(Context context, Account account) {
        verifyUi(context, account, null);
    }

    /**
     * Opens the verify page, with the account passed as an extra. googleRefundOrder is null for a
     * normal login, or "googleRefund" when called from googleRefundRefresh.
     */
    private void verifyUi(Context context, Account account, String googleOrder) {
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model", "com.elvano.sdk.gtarcade.ko.module.login.VerifyModel");
        intent.putExtra("gtarcade_account", account);
        intent.putExtra("googleRefundOrder", googleOrder);
        // If an SdkActivity is already in the task, CLEAR_TOP finishes everything above it;
        // without SINGLE_TOP, that instance is also recreated for the new page.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    //登录界面A
    private void loginUiA(Context context) {
        //初始化数据库以及网络请求
        init(context);
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model", "com.elvano.sdk.gtarcade.ko.module.login.LoginModelA");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    //登录界面B
    private void loginUiB(Context context) {
        //初始化数据库以及网络请求
        init(context);
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model", "com.elvano.sdk.gtarcade.ko.module.login.LoginModelB");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Stores type in gtarcadeLoginReturnPage before opening the gtarcade login page, which also
     * receives it as go_to_page.
     */
    public void loginGtarcade(Context context, String type) {
        //初始化数据库以及网络请求
        init(context);
        gtarcadeLoginReturnPage = type;
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model", "com.elvano.sdk.gtarcade.ko.module.login.GtarcadeLoginMode");
        intent.putExtra("go_to_page", type);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public String getGtarcadeLoginReturnPage() {
        return gtarcadeLoginReturnPage;
    }

    public void treatyDetailsUi(Context context, String type, ContractCheckBoxInfo contractInfo, List<ContractCheckBoxInfo> listInfo) {
        //初始化数据库以及网络请求
        init(context);
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model", "com.elvano.sdk.gtarcade.ko.module.login.TreatyDetailsModel");
        intent.putExtra("go_to_page", type);
        intent.putExtra("contract_info", contractInfo);
        // listInfo must be a Serializable List such as ArrayList, otherwise this cast throws
        // ClassCastException.
        intent.putExtra("list_contract_info", (Serializable) listInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);

    }

    public void treatyConfirmUi(Context context) {
        //初始化数据库以及网络请求
        init(context);
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model", "com.elvano.sdk.gtarcade.ko.module.login.TreatyConfirmModel");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);

    }

    public void loginRecordUi(Context context) {
        //初始化数据库以及网络请求
        init(context);
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model", "com.elvano.sdk.gtarcade.ko.module.login.LoginRecordModel");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Passes the whole Session, including its refund orders, to the refund order page. This method
     * does not call init.
     */
    public void googleRefundOrder(Context context, Session session) {
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model", "com.elvano.sdk.gtarcade.ko.module.login.GoogleRefundOrderModel");
        intent.putExtra("googleRefundOrderInfo", session);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Started for a result with type as the request code, so the caller can tell which request the
     * answer belongs to. SINGLE_TOP reuses an SdkActivity already on top instead of the CLEAR_TOP
     * used by the other pages.
     */
    public void showPerSDCardTip(Activity activity, int type) {
        Intent intent = new Intent(activity, SdkActivity.class);
        intent.putExtra("model", "com.elvano.sdk.gtarcade.ko.module.login.PerSDCardModel");
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivityForResult(intent, type);
    }

    public void loginHint(Context context) {
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model", "com.elvano.sdk.gtarcade.ko.module.login.LoginHintModel");
        // FLAG_ACTIVITY_NEW_TASK lets this start from any Context, including an application
        // context or an Activity that was just finished, as in loginRequest.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Code 230 marks a user cancellation; loginFailed and googleOrderFailed both report -1.
     */
    public void loginCancel() {
        if (mCallback != null)
            mCallback.onFailed(230, "登录取消");
    }

    public void loginFailed() {
        if (mCallback != null)
            mCallback.onFailed(-1, "登录失败");
    }

    public void googleOrderFailed() {
        if (mCallback != null)
            mCallback.onFailed(-1, "谷歌退款失败");
    }

    /**
     * Forwards a refund order to the callback that the last login set, or drops it when none is
     * set.
     */
    public void googleRefundCallback(GoogleOrderInfo infoData) {
        if (mCallback != null)
            mCallback.googleOrder(infoData);
    }

    public void loginSuccess(AuthInfo authInfo) {
        if (mCallback != null)
            mCallback.onSuccess(authInfo);
    }
}
