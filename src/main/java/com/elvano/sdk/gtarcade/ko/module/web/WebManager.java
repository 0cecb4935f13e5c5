/*
 * WebManager is a lazily created singleton that opens WebActivity pages through loadWeb. The
 * customer-service, my-center and pay entry points differ only in their flags and in the page-type
 * string. It also keeps the callbacks those pages later trigger. payFinish notifies the
 * PayCallBack stored by loadPayWeb. webLogout and webCloseAccount run through LogoutManager and
 * forward the outcome to the LogoutCallback stored by myCenter, so myCenter must be called first
 * for them to do anything but show a toast. It also updates the local Account table: it stamps the
 * logout time after a successful close-account and converts the stored account in upgradeAccount.
 */
package com.elvano.sdk.gtarcade.ko.module.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elvano.android.framework.DbUtils;
import com.elvano.android.framework.db.sqlite.Selector;
import com.elvano.android.framework.exception.DbException;
import com.elvano.sdk.gtarcade.ko.callback.PayCallBack;
import com.elvano.sdk.gtarcade.ko.common.util.GtaLog;
import com.elvano.sdk.gtarcade.ko.common.util.PreferenceTools;
import com.elvano.sdk.gtarcade.ko.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.ko.common.util.Tools;
import com.elvano.sdk.gtarcade.ko.config.SdkConfig;
import com.elvano.sdk.gtarcade.ko.module.BaseModel;
import com.elvano.sdk.gtarcade.ko.module.WebActivity;
import com.elvano.sdk.gtarcade.ko.module.base.Account;
import com.elvano.sdk.gtarcade.ko.module.exit.LogoutCallback;
import com.elvano.sdk.gtarcade.ko.module.exit.LogoutManager;

/**
 * @Name com.elvano.sdk.gtarcade.ko.module.web$WebManager
 * @Comments  Web应用管理类
 */
public class WebManager {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static WebManager sWebManager;

    /**
     * Set only by myCenter, and replaced on each call. The anonymous callbacks below read this
     * field when LogoutManager replies, not when the request starts.
     */
    private LogoutCallback mLogoutCallback = null;

    //支付回调
    private static PayCallBack payCallback;

    //单例
    public static WebManager getInstance() {
        if (null == sWebManager) {
            sWebManager = new WebManager();
        }
        return sWebManager;
    }

    /**
     * 说明：　启动用户论坛
     *
     * @param context
     * @param url
     */
    public void customerService(Context context, String url) {
        // Defaults singleTop to false, so each call can stack a new WebActivity.
        customerService(context, url, false);
    }

    public void customerService(Context context, String url, boolean singleTop) {
        // Customer service pages get isExit true, a visible title and the page type
        // "isCustomerService".
        loadWeb(context, url, singleTop, true, true, "isCustomerService");
    }

    /**
     * 打开论坛  回调
     *
     * @param context
     * @param url
     * @param singleTop
     * @param logoutCallback
     */
    public void myCenter(Context context, String url, boolean singleTop, LogoutCallback logoutCallback) {
        // Stored before the page starts so logout or close-account events coming from that page
        // can reach the caller.
        mLogoutCallback = logoutCallback;
        loadWeb(context, url, singleTop, true, true, "isMyCenter");
    }

    /**
     * 加載支付頁面
     *
     * @param context
     * @param url
     * @param payCallback
     */
    public void loadPayWeb(Context context, String url, PayCallBack payCallback) {
        // The field is static, so the most recent loadPayWeb call decides who receives payFinish.
        WebManager.payCallback = payCallback;
        // Pay pages are always single-top, with isExit false and a visible title.
        loadWeb(context, url, true, false, true, "isPay");
    }

    /**
     * 说明：　支付成功回调
     */
    public void payFinish() {
        // Does nothing if no pay page was opened. Otherwise it reports code 1.
        if (payCallback != null) {
            payCallback.onFinish(1, "支付完成");
        }
    }

    /**
     *
     * @param context
     * @param url   加载WEB地址
     * @param singleTop 是否使用 去重模式
     * @param isExit 是否是退出页
     * @param isTitle 是否是使用页面头部 true为使用
     */
    private void loadWeb(Context context, String url, boolean singleTop, boolean isExit, boolean isTitle, String pageType) {
        // All three page kinds use the same CustomerServiceModel and differ only in the extras set
        // here.
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("model", "com.elvano.sdk.gtarcade.ko.module.web.CustomerServiceModel");
        intent.putExtra("url", url);
        intent.putExtra("theme_dialog", false);
        // The extra keys differ from the parameter names: isExit goes under "dialog_is_callback"
        // and pageType under "web_is_pay_callback". The receiving side reads these keys.
        intent.putExtra("dialog_is_callback", isExit);
        intent.putExtra("web_is_pay_callback", pageType);
        intent.putExtra("web_is_title", isTitle);
        // With SINGLE_TOP, a WebActivity already on top of the stack is reused and gets the intent
        // through onNewIntent instead of a new instance being stacked.
        if (singleTop)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // NEW_TASK is always added because the context need not be an Activity, and Android
        // requires this flag to start an activity from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 说明：　论坛退出登录，回调－>注销
     *
     * @param context
     */
    public void webLogout(final Context context) {
        // Without a stored callback, no logout is attempted. Only the toast from the
        // "gtako_network_error" string resource is shown.
        if (null != mLogoutCallback) {
            LogoutManager.getInstance().logout(context, new LogoutCallback() {
                @Override
                public void onSuccess(String msg) {
                    mLogoutCallback.onSuccess(msg);
                }

                @Override
                public void onFailed(int code, String msg) {
                    mLogoutCallback.onFailed(code, msg);
                }
            });
        } else {
            ToastUtils.show(context,
                    Tools.getString(context, "gtako_network_error"));
        }
    }

    /**
     * 说明：　论坛中注销账号
     *
     * @param context
     */
    public void webCloseAccount(final Context context) {
        // Every path finishes the page when the context is an Activity: success, failure and the
        // missing-callback case.
        if (null != mLogoutCallback) {
            LogoutManager.getInstance().closeAccount(context, new LogoutCallback() {

                @Override
                public void onSuccess(String msg) {
                    // The success message is used as the account uuid in accountOut. The logout
                    // time is saved before the caller is notified.
                    accountOut(context, msg);
                    mLogoutCallback.onSuccess(msg);
                    if (context instanceof Activity) {
                        BaseModel.finish((Activity) (context));
                    }
                }

                @Override
                public void onFailed(int code, String msg) {
                    mLogoutCallback.onFailed(code, msg);
                    if (context instanceof Activity) {
                        BaseModel.finish((Activity) (context));
                    }
                }

            });
        } else {
            ToastUtils.show(context,
                    Tools.getString(context, "gtako_network_error"));
            if (context instanceof Activity) {
                BaseModel.finish((Activity) (context));
            }
        }
    }

    // 账号退出
    private Account accountOut(Context context, String uuid) {
        // Looks up the first Account whose uuid equals the argument and sets its out time to the
        // current milliseconds. It returns null when no row matches or a DbException occurs.
        DbUtils mDbUtils = DbUtils.create(context.getApplicationContext(), "yz_grarcade_ko.db");
        Account account = null;
        try {
            account = mDbUtils.findFirst(Selector.from(Account.class)
                    .where("uuid", "=", uuid));
            if (account != null) {
                account.setAccountOutTime(System.currentTimeMillis());
                GtaLog.d("设置退出时间");
                mDbUtils.saveOrUpdate(account);
            }
        } catch (DbException e) {
            e.printStackTrace();
            account = null;
        }
        return account;
    }

    /**
     * 说明：　游客账户升级成普通账户
     *
     * @param context
     * @param username
     * @return
     */
    public Account upgradeAccount(Context context, String username) {
        // An empty or null username returns null without touching the database. The account is
        // looked up by the uuid saved in preferences.
        if (!TextUtils.isEmpty(username)) {
            String uuid = PreferenceTools.getString(context, "uuid");
            DbUtils db = DbUtils.create(context.getApplicationContext(), "yz_grarcade_ko.db");
            Account account = null;
            try {
                account = db.findFirst(Selector.from(Account.class).where("uuid", "=", uuid));
                if (account != null) {
                    if (account.isGuest()) {
                    }
                }
                if(account != null){
                    // The account becomes type 1 with an empty password. After saving, it is also
                    // set as SdkConfig's login account so the in-memory state matches the
                    // database.
                    account.setUsername(username);
                    account.setType(1);
                    account.setPassword("");
                    db.saveOrUpdate(account);
                    SdkConfig.getInstance().setLoginAccount(account);
                }
                return account;
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
