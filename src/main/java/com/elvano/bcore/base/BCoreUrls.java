package com.elvano.bcore.base;

import android.text.TextUtils;

import com.elvano.android.framework.util.LogUtils;
import com.elvano.bcore.module.config.ConfigHandler;
import com.elvano.bcore.utils.EncryptUtils;

import java.util.Arrays;
import java.util.Random;

public class BCoreUrls {

    /**
     * Holder class: the JVM creates mInstance when getInstance first touches this class, so the
     * singleton is built lazily and exactly once.
     */
    private static class InstanceImpl {
        private static final BCoreUrls mInstance = new BCoreUrls();
    }

    public static synchronized BCoreUrls getInstance() {
        return InstanceImpl.mInstance;
    }

    /**
     * init copies one of these into BCoreHttp.mTimeout: 5000 for the china and debug tables, 10000
     * for both foreign variants.
     */
    private static final int URL_TIMEOUT_DEFAULT = 5000;
    private static final int URL_TIMEOUT_FOREIGN = 10000;

    private static final String GAME_TYPE_ONLINE = "1";

    /**
     * Values of the "sp_url_type" config key; a missing or unrecognized value falls through to the
     * china branch of init.
     */
    private static final String URL_TYPE_DEBUG = "0";
    private static final String URL_TYPE_CHINA = "1";
    private static final String URL_TYPE_FOREIGN = "2";
    private static final String URL_TYPE_FOREIGN_TW = "3";

    /**
     * Values for mUrlType, which picks the row of the china and debug tables when more than one
     * host is allowed.
     */
    public static final int URL_TYPE_DEFAULT = 0;
    public static final int URL_TYPE_DH = 1;
    public static final int URL_TYPE_JH = 2;

    public final String STRING_HTTP = "http://";
    public final String STRING_HTTPS = "https://";
    public final String CLIENT_VERIFY = "/Api/ClientVerify";
    public final String GET_ORDER_ID = "/Api/GetOrderId";
    public final String OTHER = "/Api/Other";
    public final String ORDER = "/Api/Order";
    public final String NOTIFY = "/Api/Notify/";
    public final String USER_AGGMENT = "/policy";

    /**
     * Read only inside init, so it must be assigned before the first call to a method that runs
     * init; later changes have no effect.
     */
    public int mUrlType = URL_TYPE_DEFAULT;

    /**
     * Each table has two rows; in the china and foreign tables the rows hold the same two encoded
     * entries in opposite order, so the row decides which host comes first. All four debug entries
     * are the same string.
     */
    private static final String[][] URLS_CHINA = {{"c3VwZXJzZGsuc3VwZXJzZGsuY24=",
            "c3VwZXJzZGstZHUuc3VwZXJzZGsuY24="},
            {"c3VwZXJzZGstZHUuc3VwZXJzZGsuY24=", "c3VwZXJzZGsuc3VwZXJzZGsuY24="}};

    private static final String[][] URLS_FOREIGN = {{"c3VwZXJzZGstdXMuZ3RhcmNhZGUuY29t",
            "c3VwZXJzZGstdHcuZ3RhcmNhZGUuY29t"},
            {"c3VwZXJzZGstdHcuZ3RhcmNhZGUuY29t", "c3VwZXJzZGstdXMuZ3RhcmNhZGUuY29t"}};

    private static final String[][] URLS_DEBUG = {{"cWFzdXBlcnNkay5ndGFyY2FkZS5jb20=",
            "cWFzdXBlcnNkay5ndGFyY2FkZS5jb20="},
            {"cWFzdXBlcnNkay5ndGFyY2FkZS5jb20=", "cWFzdXBlcnNkay5ndGFyY2FkZS5jb20="}};

    /**
     * mURLS holds decoded hosts without scheme or path; mURL holds a scheme-and-host base taken
     * from setLastUrl.
     */
    private String[] mURLS;
    private String mURL;

    private boolean isForeign = false;
    /**
     * Row used in single-URL mode; nothing here assigns it, so it stays 0 and the china and debug
     * single-URL cases take the first entry of row 0.
     */
    private int onlyType = 0;

    private BCoreUrls() {
    }

    /**
     * Returns a new array of the same length, each element run through
     * EncryptUtils.deBase64fromString; a null input gives null.
     */
    private String[] decodeUrls(String[] urls) {
        if (urls != null) {
            int size = urls.length;
            String[] array = new String[size];

            for (int i = 0; i < size; i++) {
                String url = urls[i];
                array[i] = EncryptUtils.deBase64fromString(url);
            }
            return array;
        }
        return null;
    }

    private void init() {
        // Guard that makes init run its body only once; a later change to sp_url_type, pay_mode or
        // game_type is not picked up.
        if (mURLS == null || mURLS.length <= 0) {

            BCoreLog.d("init url start");
            String urlType = ConfigHandler.getInstance().getConfigInfo("sp_url_type",
                    URL_TYPE_CHINA);

            int type = -1;
            if (URL_TYPE_FOREIGN.equals(urlType)) { // 国际版

                // isOnlyURL reads the config each time; in single-URL mode the list shrinks to one
                // decoded host.
                if (!isOnlyURL()) {
                    mURLS = decodeUrls(URLS_FOREIGN[0]);
                } else {
                    mURLS = decodeUrls(new String[] {URLS_FOREIGN[0][0]});
                }
                BCoreHttp.mTimeout = URL_TIMEOUT_FOREIGN;
                isForeign = true;

            } else if (URL_TYPE_FOREIGN_TW.equals(urlType)) { // 繁体中文

                if (!isOnlyURL()) {
                    mURLS = decodeUrls(URLS_FOREIGN[1]);
                } else {
                    mURLS = decodeUrls(new String[] {URLS_FOREIGN[0][1]});
                }
                BCoreHttp.mTimeout = URL_TIMEOUT_FOREIGN;
                isForeign = true;

            } else if (URL_TYPE_DEBUG.equals(urlType)) {

                // Default type picks row 0 or 1 at random, so on average half of launches put each
                // host first; DH forces row 1 and JH forces row 0.
                if (!isOnlyURL()) {
                    if (mUrlType == URL_TYPE_DEFAULT) {
                        type = new Random().nextInt(2);
                    } else if (mUrlType == URL_TYPE_DH) {
                        type = 1;
                    } else if (mUrlType == URL_TYPE_JH) {
                        type = 0;
                    }
                    mURLS = decodeUrls(URLS_DEBUG[type]);
                } else {
                    mURLS = decodeUrls(new String[] {URLS_DEBUG[onlyType][0]});
                }
                if (mURLS != null) {
                    LogUtils.d("debug urls:" + Arrays.toString(mURLS));
                }
                BCoreHttp.mTimeout = URL_TIMEOUT_DEFAULT;
                isForeign = false;
            } else { // URL_TYPE_CHINA 国内

                if (!isOnlyURL()) {
                    if (mUrlType == URL_TYPE_DEFAULT) {
                        type = new Random().nextInt(2);
                    } else if (mUrlType == URL_TYPE_DH) {
                        type = 1;
                    } else if (mUrlType == URL_TYPE_JH) {
                        type = 0;
                    }
                    mURLS = decodeUrls(URLS_CHINA[type]);
                } else {
                    mURLS = decodeUrls(new String[] {URLS_CHINA[onlyType][0]});
                }
                if (mURLS != null) {
                    LogUtils.d("china urls:" + Arrays.toString(mURLS));
                }
                isForeign = false;
                BCoreHttp.mTimeout = URL_TIMEOUT_DEFAULT;
            }

            BCoreLog.v(isForeign + ": " + mURLS);
            BCoreLog.d("init url end");
        }
    }

    private String[] spliceUrls(String[] mUrls, String start, String end) {

        String last = start == null ? "" : start;
        String next = end == null ? "" : end;

        int size = mUrls.length;
        String[] array = new String[size];

        for (int i = 0; i < size; i++) {
            String url = mUrls[i];
            String builder = last + url + next;
            array[i] = builder;
        }

        return array;
    }

    /**
     * Does not call init, so it returns null until some other getter or isForeign() has filled
     * mURLS.
     */
    public String getFirstUrl() {
        if (mURLS != null && mURLS.length > 0) {
            return mURLS[0];
        }
        return null;
    }

    public String[] getHttpUrls() {
        init();
        return spliceUrls(mURLS, STRING_HTTPS, null);
    }

    public String[] getHttpsUrls() {
        init();
        return spliceUrls(mURLS, STRING_HTTPS, null);
    }

    /**
     * 获取客户端登陆验证的内网接口
     */
    public String[] getLoginVerifyUrls() {
        init();
        return spliceUrls(mURLS, STRING_HTTPS, CLIENT_VERIFY);
    }

    /**
     * Null until setLastUrl has stored a base; the NOTIFY path ends with a slash, so callers
     * append an identifier directly.
     */
    public String getNotifyUrl() {
        if (!TextUtils.isEmpty(mURL)) {
            return mURL + NOTIFY;
        }
        return null;
    }

    public String[] getOrderIDUrls() {
        init();
        return spliceUrls(mURLS, STRING_HTTPS, GET_ORDER_ID);
    }

    public String getOrderUrl() {

        if (!TextUtils.isEmpty(mURL)) {
            return mURL + ORDER;
        }
        return null;
    }

    public String[] getOrderUrls() {
        init();
        return spliceUrls(mURLS, STRING_HTTPS, ORDER);
    }

    public String getOtherUrl() {
        if (!TextUtils.isEmpty(mURL)) {
            return mURL + OTHER;
        }
        return null;
    }

    public String[] getOtherUrls() {
        init();
        return spliceUrls(mURLS, STRING_HTTPS, OTHER);
    }

    /**
     * 取得备选url 域名
     */
    public String[] getUrls() {
        init();
        return mURLS;
    }

    public String[] getUserAgreementUrls() {
        init();
        return spliceUrls(mURLS, STRING_HTTPS, USER_AGGMENT);
    }

    public String getlastUrl() {
        return mURL;
    }

    /**
     * Calls init so the flag matches the chosen table even if no URL getter ran yet.
     */
    public boolean isForeign() {
        init();
        return isForeign;
    }

    /**
     * 判断是否走仅域名逻辑
     *
     * @return true仅域名
     */
    public boolean isOnlyURL() {

        // Single-URL mode is on when game_type is anything other than "1", or when game_type is
        // "1" (the default) and pay_mode is "2"; pay_mode defaults to "1", which keeps the full
        // list.
        String gameType = ConfigHandler.getInstance().getConfigInfo("game_type",
                GAME_TYPE_ONLINE);

        if (GAME_TYPE_ONLINE.equals(gameType)) {
            String payModel = ConfigHandler.getInstance().getConfigInfo("pay_mode",
                    "1");
            if ("2".equals(payModel)) {
                BCoreLog.v("单域名");
                return true;
            } else {
                return false;
            }
        } else {
            BCoreLog.v("单域名");
            return true;
        }
    }

    /**
     * Keeps everything before the first /Api/GetOrderId. For example, "X/Api/GetOrderId?a=1"
     * stores "X", after which getOrderUrl returns "X/Api/Order". Input without that path leaves
     * mURL unchanged.
     */
    public void setLastUrl(String baseUrl) {

        if (baseUrl != null && baseUrl.contains(GET_ORDER_ID)) {
            int index = baseUrl.indexOf(GET_ORDER_ID);
            if (index > -1) {
                mURL = baseUrl.substring(0, index);
            }
        }
    }
}
