/*
 * Acts as the SDK's single entry point: it checks initialization, then routes each game request
 * (login, logout, guest upgrade, web pages, payment, role updates) to the matching manager
 * singleton. init must succeed with a non-null GameConfig before the other calls are useful,
 * because most methods require InitManager to report initialization and the URL builders read
 * mGameConfig. The shared state lives in preferences: "language_dir" picks the LanguageReader
 * path, "sessionId" and "sessionKey" identify and sign each web request, and "sequence" is read
 * and advanced by each URL builder. The web entry points share one pattern: look up a
 * server-provided URL, append signed query parameters, and open it through WebManager.
 */
package com.elvano.sdk.gtarcade.ko.module;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.elvano.android.framework.http.RequestParams;
import com.elvano.sdk.gtarcade.ko.callback.InitCallback;
import com.elvano.sdk.gtarcade.ko.callback.LinkStatusCallback;
import com.elvano.sdk.gtarcade.ko.callback.LoginCallback;
import com.elvano.sdk.gtarcade.ko.callback.PayCallBack;
import com.elvano.sdk.gtarcade.ko.common.oauth.facebook.FacebookManager;
import com.elvano.sdk.gtarcade.ko.common.util.GtaLog;
import com.elvano.sdk.gtarcade.ko.common.util.LanguageReader;
import com.elvano.sdk.gtarcade.ko.common.util.PreferenceTools;
import com.elvano.sdk.gtarcade.ko.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.ko.common.util.Tools;
import com.elvano.sdk.gtarcade.ko.config.GameConfig;
import com.elvano.sdk.gtarcade.ko.config.PayConfig;
import com.elvano.sdk.gtarcade.ko.config.SdkConfig;
import com.elvano.sdk.gtarcade.ko.module.base.Account;
import com.elvano.sdk.gtarcade.ko.module.base.response.InitConfig;
import com.elvano.sdk.gtarcade.ko.module.exit.LogoutCallback;
import com.elvano.sdk.gtarcade.ko.module.exit.LogoutManager;
import com.elvano.sdk.gtarcade.ko.module.init.InitManager;
import com.elvano.sdk.gtarcade.ko.module.login.LoginManager;
import com.elvano.sdk.gtarcade.ko.module.upgrade.UpgradeManager;
import com.elvano.sdk.gtarcade.ko.module.web.WebManager;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;

public class SdkManager {

    /**
     * Set only by init when a non-null config is passed; the parameter builders dereference it, so
     * they rely on init having run first.
     */
    private GameConfig mGameConfig;

    private static SdkManager sSdkManager;

    /**
     * Lazy singleton; synchronized so concurrent first calls still create a single instance.
     */
    public static synchronized SdkManager getInstance() {
        if (sSdkManager == null) {
            sSdkManager = new SdkManager();
        }

        return sSdkManager;
    }

    /**
     * A null gameConfig only shows the "uninitialized" toast and returns, leaving any earlier
     * config in place and skipping InitManager, so initCallback is not forwarded.
     */
    public void init(Context context, GameConfig gameConfig, InitCallback initCallback) {
        GtaLog.initLog(context);
        GtaLog.i("GTAKOSDK版本号:" + getVersion());

        if (gameConfig == null) {
            ToastUtils.show(context, Tools.getString(context, "gtako_uninitialized"));
        } else {
            // Restores the saved language path before InitManager runs, so text shown during
            // initialization already uses the game's chosen language.
            String language = PreferenceTools.getString(context, "language_dir");
            GtaLog.debugLog("语言初始化:" + language);
            if (!TextUtils.isEmpty(language)) {
                LanguageReader.getInstance().setPath(language);
            }

            // Overwrites whatever channel the caller set with the one Tools reads from the
            // context; webPay later sends this value as op_id.
            gameConfig.setChannel(Tools.getChannelId(context));

            mGameConfig = gameConfig;
            FacebookManager.getInstance().init(context);
            InitManager.getInstance().init(context, initCallback);

            GtaLog.d("游戏名称 = " + Tools.getAppName(context));
            Tools.printKeyHash(context);
            Tools.printSHA1(context);
        }
    }

    /**
     * Clears the LanguageReader and then reapplies the stored "language_dir", so a language
     * changed since the last load is picked up before the login UI appears.
     */
    public void login(Context context, LoginCallback loginCallback) {
        if (isInited(context)) {
            LanguageReader.getInstance().clear(context);
            String language = PreferenceTools.getString(context, "language_dir");
            if (!TextUtils.isEmpty(language)) {
                LanguageReader.getInstance().setPath(language);
            }
            LoginManager.getInstance().login(context, loginCallback);
        }
    }

    public void logout(Context context, LogoutCallback callback) {
        if (isInited(context)) {
            LogoutManager.getInstance().logout(context, callback);
        }
    }

    /**
     * 游客账号升级.
     */
    public void guestUpgrade(Context context) {
        // The account is read before the init check, and one toast covers every failure: not
        // initialized, no account, or a non-guest account. When not initialized, isInited also
        // shows its own toast first.
        Account account = SdkConfig.getInstance().getAccount();
        if (isInited(context) && account != null && account.isGuest()) {
            UpgradeManager.getInstance().guestUpgrade(context);
        } else {
            ToastUtils.show(context, Tools.getString(context, "gtako_account_error"));
        }
    }

    public void queryLinkStatus(Context context, LinkStatusCallback linkStatusCallback) {
        if (isInited(context)) {
            UpgradeManager.getInstance().queryLinkStatus(context, linkStatusCallback);
        }
    }

    /**
     * Requires both initialization and a logged-in account; each missing one ends with an
     * account-error toast.
     */
    public void myCenter(Context context, LogoutCallback logoutCallback) {
        if (isInited(context)) {
            Account account = SdkConfig.getInstance().getAccount();

            if (account == null) {
                ToastUtils.show(context, Tools.getString(context, "gtako_account_error"));
                return;
            }

            String language = PreferenceTools.getString(context, "language_dir");
            GtaLog.i("语言输出：" + language);

            InitConfig centerConfig = SdkConfig.getInstance().getH5UserHomeConfig();
            GtaLog.i("centerConfig="+centerConfig);
            // A missing H5 config re-requests the server config and shows a network error, so a
            // later call can succeed once the config has arrived.
            if (centerConfig != null) {
                String url = getMyCenterUrl(centerConfig.getValue(), context);

                // Chooses the separator from the URL itself: a URL that already has a query string
                // gets "&", otherwise "?" starts one.
                String urlAppend = "&";
                if (!url.contains("?")) {
                    urlAppend = "?";
                }

                String params = getCenterParams(context, urlAppend);
                GtaLog.d("个人中心Url =" + url);
                WebManager.getInstance().myCenter(context, url + params, true,logoutCallback);
            } else {
                InitManager.getInstance().getConfig(context);
                ToastUtils.show(context, Tools.getString(context, "gtako_network_error"));
            }
        } else {
            ToastUtils.show(context, Tools.getString(context, "gtako_account_error"));
        }
    }

    /**
     * Swaps the "/kr/" path segment for a site code derived from the device locale. The mapping is
     * ko→kr, ja→jp, zh_cn→cn and zh→cn; any other code passes through unchanged. Example: a zh-TW
     * device yields "zh", which maps to "cn", so ".../kr/home" becomes ".../cn/home". A URL
     * without "/kr/" is returned as given.
     */
    private String getMyCenterUrl(String orURL,Context context){
        GtaLog.d("getMyCenterUrl()... start url is "+orURL);
        String mLanguage = getLanguage(context);
        GtaLog.d("getMyCenterUrl()... mLanguage is "+mLanguage);
        if(!TextUtils.isEmpty(mLanguage)) {
            if("ko".equals(mLanguage)){
                mLanguage = "kr";
            } else if("ja".equals(mLanguage)){
                mLanguage = "jp";
            } else if("zh_cn".equals(mLanguage)){
                mLanguage = "cn";
            } else if("zh".equals(mLanguage)){
                mLanguage = "cn";
            }
        }
        GtaLog.d("getMyCenterUrl()... mLanguage is "+mLanguage);
        if(orURL.contains("/kr/")) {
            orURL = orURL.replace("/kr/","/"+mLanguage+"/");
        }
        GtaLog.d("getMyCenterUrl()... centerUrl is "+orURL);
        return orURL;
    }


    /**
     * Builds the signed query string for the personal center page.
     */
    private String getCenterParams(Context context, String urlAppend) {
        RequestParams requestParams = new RequestParams();
        // Sequence handling: with a stored value of 5, the request sends 6 and 7 is saved
        // afterwards. getSupportParams and getParams follow the same pattern.
        int sequence = PreferenceTools.getInt(context, "sequence");

        requestParams.addBodyParameter("app_id", mGameConfig.getAppId());
        requestParams.addBodyParameter("sessionId", PreferenceTools.getString(context, "sessionId"));

        sequence = sequence + 1;
        requestParams.addBodyParameter("sequence", String.valueOf(sequence));
        String sessionKey = PreferenceTools.getString(context, "sessionKey");
        // The signature is computed over only the parameters added so far (app_id, sessionId,
        // sequence) with the stored sessionKey. Everything appended afterwards, including the
        // ticket itself, stays outside the signed set, so moving a field above this line changes
        // the signature.
        String ticket = Tools.getSign(requestParams, sessionKey);

        requestParams.addBodyParameter("sdk_picUpload", "1");
        requestParams.addBodyParameter("ticket", ticket);

        requestParams.addBodyParameter("os", Tools.getAndroidVerion());
        requestParams.addBodyParameter("device_name", Tools.getDeviceName());

        String serverName = mGameConfig.getServerName();
        if (!TextUtils.isEmpty(serverName)) {
            requestParams.addBodyParameter("server_name", serverName);
        }

        String roleName = mGameConfig.getRoleName();
        if (!TextUtils.isEmpty(roleName)) {
            requestParams.addBodyParameter("role_name", roleName);
        }

        String timeZone = Tools.getTimeZone();
        if (!TextUtils.isEmpty(timeZone)) {
            requestParams.addBodyParameter("time_zone", timeZone);
        }

        String serverid = mGameConfig.getServerId();
        if (!TextUtils.isEmpty(serverid)) {
            requestParams.addBodyParameter("server_id", serverid);
        }

        String roleid = mGameConfig.getRoleId();
        if (!TextUtils.isEmpty(roleid)) {
            requestParams.addBodyParameter("role_id", roleid);
        }

        String gameId = mGameConfig.getGameId();
        if (!TextUtils.isEmpty(gameId)) {
            requestParams.addBodyParameter("game_id", gameId);
        }

        // -1 marks a grade that was never set, so the parameter is omitted; 0 is still sent.
        int grade = mGameConfig.getGrade();
        if (grade != -1) {
            requestParams.addBodyParameter("grade", String.valueOf(grade));
        }

        String opId = mGameConfig.getOpId();
        if (!TextUtils.isEmpty(opId)) {
            requestParams.addBodyParameter("op_id", opId);
        }

        int vipGrade = mGameConfig.getVipGrade();
        if (vipGrade != -1) {
            requestParams.addBodyParameter("vip_grade", String.valueOf(vipGrade));
        }

        String language = PreferenceTools.getString(context, "language_dir");
        if (!TextUtils.isEmpty(language)) {
            // Besides adding "lang", this also resets the LanguageReader path to the stored
            // language.
            LanguageReader.getInstance().setPath(language);
            requestParams.addBodyParameter("lang", language);
        }

        requestParams.addBodyParameter("version", "2");
        requestParams.addBodyParameter("gtako_version_android", SdkManager.getVersion());

        // Saved only after all parameters are built, so an exception earlier in the builder leaves
        // the stored sequence unchanged.
        PreferenceTools.saveInt(context, "sequence", sequence + 1);
        return requestParams.toString(urlAppend);
    }
    private String getLanguage() {
        String lang = "";
        Locale locale = Locale.getDefault();
        if (!TextUtils.isEmpty(locale.getDisplayName()) && locale.getDisplayName().contains("中文")) {
            if (locale.getDisplayName().contains("中国")) {
                lang = "cn";
            } else {
                lang = "zh";
            }
        } else if (!TextUtils.isEmpty(locale.getDisplayName()) && locale.getDisplayName().contains("简体中文")) {
            lang = "cn";
        } else if (!TextUtils.isEmpty(locale.getDisplayName()) && locale.getDisplayName().contains("繁體中文")) {
            lang = "zh";
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                locale.getDisplayName();
                lang = locale.getLanguage().toLowerCase();
            } else {
                lang = locale.getLanguage();
            }
        }

        return lang;
    }
    /**
     * Returns the lowercase language of the resources configuration locale, appending "_cn" only
     * for a Chinese language whose country resolves to cn. The country comes from the locale, but
     * a display name containing "中文" overrides it: "中国" gives cn, otherwise tw, and the explicit
     * simplified and traditional names are checked afterwards and win. Example: zh-CN gives
     * "zh_cn", while zh-TW gives plain "zh".
     */
    private String getLanguage(Context context) {
        String mLanguage;
        String mCountry;
        mLanguage = null;
        mCountry = null;
        Configuration config = context.getResources().getConfiguration();
        Locale lo = config.locale;
        String mrLanguage = lo.getLanguage();
        if (!TextUtils.isEmpty(mrLanguage)) {
            mLanguage = mrLanguage.toLowerCase();
        }
        String mrCountry = lo.getCountry();
        if (!TextUtils.isEmpty(mrCountry)) {
            mCountry = mrCountry.toLowerCase();
        }
        GtaLog.d("DisplayName = " + lo.getDisplayName());
        if (!TextUtils.isEmpty(lo.getDisplayName()) && lo.getDisplayName().contains("中文")) {
            if (lo.getDisplayName().contains("中国")) {
                mCountry = "cn";
            } else {
                mCountry = "tw";
            }
        }
        if (!TextUtils.isEmpty(lo.getDisplayName()) && lo.getDisplayName().contains("简体中文")) {
            mCountry = "cn";
        }
        if (!TextUtils.isEmpty(lo.getDisplayName()) && lo.getDisplayName().contains("繁體中文")) {
            mCountry = "tw";
        }
        GtaLog.d("mLanguage = " + mLanguage + " ,mCountry = " + mCountry);
        try {
            if (!TextUtils.isEmpty(mCountry) && mCountry.equals("cn") && !TextUtils.isEmpty(mLanguage) && mLanguage.contains("zh")) {
                mLanguage = mLanguage + "_" + mCountry;
            }
        } catch (Exception ae) {
            ae.printStackTrace();
        }
        return mLanguage;
    }

    /**
     * Silently returns when there is no account, unlike myCenter, which shows a toast.
     */
    public void customerService(Context context) {
        if (isInited(context)) {
            Account account = SdkConfig.getInstance().getAccount();
            if (account == null) {
                return;
            }

            String language = PreferenceTools.getString(context, "language_dir");
            GtaLog.i("语言输出：" + language);

            InitConfig supportConfig = SdkConfig.getInstance().getSupportConfig();
            if (supportConfig != null) {
                String url = supportConfig.getValue();
                String urlAppend = "&";
                if (!url.contains("?")) {
                    urlAppend = "?";
                }

                String params = getSupportParams(context, urlAppend);
                GtaLog.d("客服Url =" + url);
                WebManager.getInstance().customerService(context, url + params, true);
            } else {
                InitManager.getInstance().getConfig(context);
                ToastUtils.show(context, Tools.getString(context, "gtako_network_error"));
            }

        }
    }

    /**
     * Same flow as customerService, but it uses the refund-support URL from the server config.
     */
    public void refundCustomerService(Context context) {
        if (isInited(context)) {
            Account account = SdkConfig.getInstance().getAccount();
            if (account == null) {
                return;
            }

            String language = PreferenceTools.getString(context, "language_dir");
            GtaLog.i("语言输出：" + language);

            InitConfig supportConfig = SdkConfig.getInstance().getRefundSupportUrlConfig();
            if (supportConfig != null) {
                String url = supportConfig.getValue();
                String urlAppend = "&";
                if (!url.contains("?")) {
                    urlAppend = "?";
                }

                String params = getSupportParams(context, urlAppend);
                GtaLog.d("退款客服Url =" + url);
                WebManager.getInstance().customerService(context, url + params, true);
            } else {
                InitManager.getInstance().getConfig(context);
                ToastUtils.show(context, Tools.getString(context, "gtako_network_error"));
            }

        }
    }

    /**
     * Same fields and sequence handling as getCenterParams, except sequence is added before
     * app_id. That order changes the order of parameters handed to Tools.getSign.
     */
    private String getSupportParams(Context context, String urlAppend) {
        RequestParams requestParams = new RequestParams();
        int sequence = PreferenceTools.getInt(context, "sequence");
        sequence += 1;
        requestParams.addBodyParameter("sequence", String.valueOf(sequence));

        requestParams.addBodyParameter("app_id", mGameConfig.getAppId());
        requestParams.addBodyParameter("sessionId", PreferenceTools.getString(context, "sessionId"));

        String sessionKey = PreferenceTools.getString(context, "sessionKey");
        String ticket = Tools.getSign(requestParams, sessionKey);

        requestParams.addBodyParameter("sdk_picUpload", "1");
        requestParams.addBodyParameter("ticket", ticket);

        requestParams.addBodyParameter("os", Tools.getAndroidVerion());
        requestParams.addBodyParameter("device_name", Tools.getDeviceName());

        String serverName = mGameConfig.getServerName();
        if (!TextUtils.isEmpty(serverName)) {
            requestParams.addBodyParameter("server_name", serverName);
        }

        String roleName = mGameConfig.getRoleName();
        if (!TextUtils.isEmpty(roleName)) {
            requestParams.addBodyParameter("role_name", roleName);
        }

        String timeZone = Tools.getTimeZone();
        if (!TextUtils.isEmpty(timeZone)) {
            requestParams.addBodyParameter("time_zone", timeZone);
        }

        String serverid = mGameConfig.getServerId();
        if (!TextUtils.isEmpty(serverid)) {
            requestParams.addBodyParameter("server_id", serverid);
        }

        String roleid = mGameConfig.getRoleId();
        if (!TextUtils.isEmpty(roleid)) {
            requestParams.addBodyParameter("role_id", roleid);
        }

        String gameId = mGameConfig.getGameId();
        if (!TextUtils.isEmpty(gameId)) {
            requestParams.addBodyParameter("game_id", gameId);
        }

        int grade = mGameConfig.getGrade();
        if (grade != -1) {
            requestParams.addBodyParameter("grade", String.valueOf(grade));
        }

        String opId = mGameConfig.getOpId();
        if (!TextUtils.isEmpty(opId)) {
            requestParams.addBodyParameter("op_id", opId);
        }

        int vipGrade = mGameConfig.getVipGrade();
        if (vipGrade != -1) {
            requestParams.addBodyParameter("vip_grade", String.valueOf(vipGrade));
        }


        String language = PreferenceTools.getString(context, "language_dir");
        if (!TextUtils.isEmpty(language)) {
            LanguageReader.getInstance().setPath(language);
            requestParams.addBodyParameter("lang", language);
        }

        requestParams.addBodyParameter("version", "2");
        requestParams.addBodyParameter("gtako_version_android", SdkManager.getVersion());

        PreferenceTools.saveInt(context, "sequence", sequence + 1);
        return requestParams.toString(urlAppend);
    }

    /**
     * Google 补单接口
     */
    public void googleRefundOrder(Context context, String googleSerialId) {
        // Runs without the initialization check that guards the other entry points.
        LoginManager.getInstance().googleRefundRefresh(context, googleSerialId);
    }

    /**
     * Unlike the other web pages, the payment URL is fixed in code rather than read from the
     * server config. The "?" check still runs, so adding a query to this URL keeps the separator
     * correct.
     */
    public void webPay(Context context, PayConfig config, PayCallBack payCallBack) {
        if (isInited(context)) {
            Account account = SdkConfig.getInstance().getAccount();
            if (account == null) {
                return;
            }

            String URL = "https://pay.example/korea/sdk/index";
            String urlAppend = "&";
            if (!URL.contains("?")) {
                urlAppend = "?";
            }

            String param = getParams(context, urlAppend, config);
            GtaLog.i("webPay Url :" + URL);
            WebManager.getInstance().loadPayWeb(context, URL + param, payCallBack);
        }
    }

    /**
     * The signed fields match the other builders, but op_id here is the channel that init sets
     * instead of GameConfig.getOpId(), and product_id and extra come from the PayConfig.
     */
    private String getParams(Context context, String urlAppend, PayConfig config) {
        RequestParams requestParams = new RequestParams();
        int sequence = PreferenceTools.getInt(context, "sequence");

        requestParams.addBodyParameter("app_id", mGameConfig.getAppId());
        requestParams.addBodyParameter("sessionId", PreferenceTools.getString(context, "sessionId"));
        sequence = sequence + 1;

        requestParams.addBodyParameter("sequence", String.valueOf(sequence));
        String sessionKey = PreferenceTools.getString(context, "sessionKey");
        String ticket = Tools.getSign(requestParams, sessionKey);

        requestParams.addBodyParameter("ticket", ticket);
        requestParams.addBodyParameter("gtako_version_android", SdkManager.getVersion());
        String opId = mGameConfig.getChannel();

        if (!TextUtils.isEmpty(opId)) {
            requestParams.addBodyParameter("op_id", opId);
        }
        String serverName = mGameConfig.getServerName();
        if (!TextUtils.isEmpty(serverName)) {
            requestParams.addBodyParameter("server_name", serverName);
        }
        String serverid = mGameConfig.getServerId();
        if (!TextUtils.isEmpty(serverid)) {
            requestParams.addBodyParameter("server_id", serverid);
        }
        String roleid = mGameConfig.getRoleId();
        if (!TextUtils.isEmpty(roleid)) {
            requestParams.addBodyParameter("role_id", roleid);
        }

        if (!TextUtils.isEmpty(config.product_id)) {
            requestParams.addBodyParameter("product_id", config.product_id);
        }

        if (!TextUtils.isEmpty(config.extra)) {
            requestParams.addBodyParameter("extra", config.extra);
        }

        PreferenceTools.saveInt(context, "sequence", sequence + 1);
        return requestParams.toString(urlAppend);
    }

    /**
     * Walks key and value iterators in parallel; a LinkedHashMap keeps both in insertion order, so
     * the pairs line up. Only values are URL-encoded as UTF-8. The result always starts with "?",
     * whatever url already holds. Example: {a:"1 2", b:"x"} gives url + "?a=1+2&b=x", and an empty
     * map gives url + "?".
     */
    public static String attachHttpGetParams(String url, LinkedHashMap<String, String> params) {
        Iterator<String> keys = params.keySet().iterator();
        Iterator<String> values = params.values().iterator();
        StringBuilder stringBuffer = new StringBuilder();
        stringBuffer.append("?");
        for (int i = 0; i < params.size(); i++) {
            String value = null;
            try {
                value = URLEncoder.encode(values.next(), "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            stringBuffer.append(keys.next()).append("=").append(value);
            if (i != params.size() - 1) { //不是最后一个
                stringBuffer.append("&");
            }
            Log.v("", "stringBuffer" + stringBuffer.toString());
        }
        return url + stringBuffer.toString();
    }

    /**
     * Saves the language, clears the LanguageReader and reloads the path from preferences. Later
     * calls to login, init and the URL builders read the same "language_dir" key.
     */
    public void setLanguageDir(Context context, String language) {
        PreferenceTools.saveString(context, "language_dir", language);
        Log.d("游戏设置的语言 = ", language);
        GtaLog.d("游戏设置的语言 = " + language);
        LanguageReader.getInstance().clear(context);
        String savedLanguage = PreferenceTools.getString(context, "language_dir");
        if (!TextUtils.isEmpty(savedLanguage)) {
            LanguageReader.getInstance().setPath(savedLanguage);
        }
    }

    /**
     * Forwards role data to the GameConfig that the URL builders read, so call it before opening
     * center or support pages to get server and role fields included. Before a successful init it
     * only logs an error.
     */
    public void enterGame(String serverId, String roleId, int grade, int vipGrade, String roleName, String serverName) {
        if (mGameConfig != null) {
            mGameConfig.enterGame(serverId, roleId, grade, vipGrade, roleName, serverName);
        } else {
            GtaLog.e("enterGame,gtako初始化失败,请重新进入游戏");
        }
    }

    public void levelUp(String serverId, String roleId, int grade, int vipGrade, String roleName, String serverName) {
        if (mGameConfig != null) {
            mGameConfig.levelUp(serverId, roleId, grade, vipGrade, roleName, serverName);
        } else {
            GtaLog.e("levelUp,gtako初始化失败,请重新进入游戏");
        }
    }

    /**
     * Shows the "uninitialized" toast as a side effect whenever it returns false, so callers need
     * no message of their own for that case.
     */
    private boolean isInited(Context context) {
        boolean isInited = InitManager.getInstance().isInited();
        if (!isInited) {
            ToastUtils.show(context, Tools.getString(context, "gtako_uninitialized"));
        }

        return isInited;
    }

    public GameConfig getConfig() {
        return mGameConfig;
    }

    /**
     * Logged at init and sent as gtako_version_android by every URL builder.
     */
    public static String getVersion() {
        return "1.4.8";
    }

}
