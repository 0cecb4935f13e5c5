/*
 * Defines the server endpoints: a few absolute URLs, plus relative paths made by joining a version
 * prefix ("v5/" or "v6/") with an endpoint name. The relative paths have no host, so callers must
 * prepend a base such as URL_V5. Each path is computed once during class initialization, e.g. INIT
 * becomes "v5/config" and LOGIN_NEW becomes "v6/login".
 */
package com.elvano.sdk.gtarcade.ko.constant;

public class H {
    /**
     * Starts with the same value as normal but is not final, so it can be reassigned at runtime;
     * readers of URL_V5 see the current value, while normal and gtarcade stay fixed.
     */
    public static String URL_V5 = "https://sdk.platform.example/sdk/";
    public static final String gtarcade = "https://sdk.portal.example/sdk/";
    public static final String normal = "https://sdk.platform.example/sdk/";
    public static final String GTA_PAY = "https://pay.platform.example/korea/sdk/index";
    public static final String TIMEOUT_SEND = "https://sdk.portal.example/api/monitor/failedreport";

    public static final String IS_QA = "";
    /**
     * These prefixes must be declared above the paths that use them, because a forward reference
     * by simple name in a static initializer does not compile. Because they are not final, the
     * paths below are not compile-time constants but are evaluated once at class load.
     */
    private static String V5 = "v5/";
    private static String V6 = "v6/";

    // 检测API
    public static final String WIND_CONTROL = "https://sdk.portal.example/risk/check";

    // 以下为相对路径
    public static final String INIT = V5 + "config";
    /**
     * Like the other v5 paths, this is a relative string with no leading slash, e.g. "v5/verify",
     * which relies on the base URL ending in "/".
     */
    public static final String VERIFY = V5 + "verify";
    public static final String REGISTER = V5 + "register";

    public static final String GUEST_LOGIN = V5 + "tLogin";
    public static final String LOGIN = V5 + "login";
    public static final String OTHER_AUTH = V5 + "otherAuth";
    public static final String LOGOUT = V5 + "logout";

    // upgrada
    public static final String OAUTH_UPGRADE = V5 + "otherAccountUpgrade";

    // facebook GOOGLE
    public static final String OAUTH_BIND = V5 + "socialBind";
    /**
     * Kept apart from OAUTH_BIND even though they share one comment block; its value is
     * "v5/checkAccount".
     */
    public static final String CHECK_ACCOUNT = V5 + "checkAccount";

    // guest upgrada
    public static final String GUEST_UPDATE = V5 + "changeAccount";

    public static final String GET_ALL_USER_TYPE = V5 + "getAllUserType";

    // 刷新验证码
    public static final String REFRESH_CAPTCHA = V5 + "refreshCaptcha";

    // 显示验证码
    public static final String SHOW_CAPTCHA = V5 + "showCaptcha";

    // 手机和邮箱 验证
    public static final String CHECK_BIND = V5 + "chkBind";

    public static final String BIND_PHONE = V5 + "bindPhone";

    public static final String BIND_EMAIL = V5 + "bindEmail";

    public static final String SEND_EMAIL_CODE_VERIFY = V5 + "sendEmailCodeVerify";

    public static final String SEND_SMS_CODE_VERIFY = V5 + "sendSmsCodeVerify";

    public static final String SEND_EMAIL_CODE = V5 + "sendEmailCode";

    public static final String SEND_SMS_CODE = V5 + "sendSmsCode";

    // 找回账户
    public static final String FIND_USER_BY_PHONE = V5 + "findUserByPhone";
    public static final String FIND_USER_BY_EMAIL = V5 + "findUserByEmail";

    // 找回密码
    public static final String FIND_PSW_BY_PHONE = V5 + "chkResetSmsCode";
    public static final String FIND_PSW_BY_EMAIL = V5 + "chkResetEmailCode";

    // 找回账号 被绑定的邮箱手机号
    public static final String GET_BIND = V5 + "getBind";
    public static final String GET_BIND_BY_ACCOUNT = V5 + "getBindByAccount";

    public static final String RESET_PSW = V5 + "resetPwd";


    /**
     * Five endpoints have v6 counterparts (verify, tLogin, login, otherAuth and register) that
     * differ from the v5 paths only in their prefix; both sets stay defined side by side.
     */
    public static final String VERIFY_NEW = V6 + "verify";
    public static final String GUEST_LOGIN_NEW = V6 + "tLogin";
    public static final String LOGIN_NEW = V6 + "login";
    public static final String OTHER_AUTH_NEW = V6 + "otherAuth";
    public static final String REGISTER_NEW = V6 + "register";

}
