/*
 * Holds the string constants for several modules, one nested class per module. Each nested class
 * has a MODULE_NAME equal to its own class name, FUNC_ constants naming operations and KEY_
 * constants naming parameter keys, and there is also a top-level version string. There is no state
 * or logic here: every member is a static final String set from a literal, so it is a compile-time
 * constant that Java copies into each class that reads it, and a changed value only reaches
 * callers once they are recompiled. The same text often recurs under different modules, and the
 * same idea is sometimes spelled differently, so copy exact values rather than assuming a pattern.
 */
package com.elvano.bcore.base;

public final class BCoreConst {
    /* 版本号 */
    public final static String version = "1.0.9";

    /**
     * Keys in this group are snake_case and most role fields carry a "role_" prefix, but several
     * values break that pattern, as noted below.
     */
    public static final class ba {
        public static final String MODULE_NAME = "ba";

        // 主要功能
        public static final String FUNC_ENTERGAME = "enterGame";
        /**
         * The values "enterGame", "logout", "pay" and "levelUp" recur unchanged in platform, and
         * "enterGame" also appears in xsdk, so a function string alone does not show which
         * module's constant produced it.
         */
        public static final String FUNC_LOGOUT = "logout";
        public static final String FUNC_PAY = "pay";
        public static final String FUNC_LEVELUP = "levelUp";
        public static final String FUNC_REWARDS = "rewards";
        public static final String FUNC_PAYCONSUME = "payConsume";
        public static final String FUNC_MISSIONBEGIN = "missionBegin";
        public static final String FUNC_MISSIONEND = "missionEnd";
        public static final String FUNC_GOODSCONSUME = "goodsConsume";
        public static final String FUNC_CUSTOM = "custom";

        // 主要参数
        public static final String KEY_OPGAMEID = "opgame_id";
        /**
         * "server_id" is also the value used in stats, xsdk and platform.
         */
        public static final String KEY_SERVERID = "server_id";
        /**
         * This group writes "op_id" and "opgame_id"; stats and xsdk, like elvano, use "opid" and
         * "opgameid".
         */
        public static final String KEY_OPID = "op_id";
        public static final String KEY_SOURCE = "source";
        public static final String KEY_RSBEHAVIOR = "rs_behavior";
        public static final String KEY_EVENTMAP = "event_map";
        /**
         * Holds "osdk_user_id", the same value as xsdk.KEY_USER_ID and push.KEY_OSDK_USER_ID,
         * whereas stats.KEY_ACCOUNT, with the same constant name, holds "account".
         */
        public static final String KEY_ACCOUNT = "osdk_user_id";

        public static final String KEY_ROLEID = "role_id";
        public static final String KEY_ROLENAME = "role_name";
        public static final String KEY_ROLEPAID = "role_paid";
        public static final String KEY_ROLETYPE = "role_type";
        /**
         * Here the role level key is "role_level", while KEY_LEVEL in this class and the level
         * keys of stats, xsdk and platform are all plain "level".
         */
        public static final String KEY_ROLELEVEL = "role_level";
        public static final String KEY_ROLECAREER = "role_career";
        public static final String KEY_ROLEVIP = "role_vip";
        public static final String KEY_ROLEENERGY = "role_energy";
        public static final String KEY_ROLEEXP = "role_exp";
        /**
         * The value is "role_regtime"; stats.KEY_ROLE_REGISTER_TIME holds "role_register_time",
         * and xsdk.KEY_CREAT_TIME and platform.KEY_ROLE_CREATE_TIME hold "roleCreateTime".
         */
        public static final String KEY_ROLERETIME = "role_regtime";
        /**
         * There is no underscore before "unionid" here, unlike stats.KEY_UNION_ID, which holds
         * "role_union_id".
         */
        public static final String KEY_ROLEUNIONID = "role_unionid";

        /**
         * These three keys drop the "role_" prefix even though they sit with the role keys.
         */
        public static final String KEY_ROLESTARTLEVEL = "start_level";
        public static final String KEY_ROLEENDLEVEL = "end_level";
        public static final String KEY_ROLEONLINETIME = "online_time";

        public static final String KEY_ORDERID = "order_id";
        public static final String KEY_PAYTYPE = "pay_type";
        public static final String KEY_PAYMONEY = "pay_money";
        public static final String KEY_PAYDISCOUNT = "pay_discount";
        public static final String KEY_PAYDIAMOND = "pay_diamond";
        public static final String KEY_CURRENCY = "currency";
        public static final String KEY_PAYITEMID = "pay_itemid";

        public static final String KEY_LEVEL = "level";
        public static final String KEY_MONEY = "money";
        public static final String KEY_DIAMOND = "diamond";
        public static final String KEY_BLACKDIAMOND = "blackdiamond";

        public static final String KEY_MISSIONID = "mission_id";
        /**
         * The mission value key is "b_value", not a "mission_"-prefixed name like KEY_MISSIONID.
         */
        public static final String KEY_MISSIONVALUE = "b_value";
        public static final String KEY_MISSIONCAUSE = "cause";
        public static final String KEY_MISSIONDURATION = "duration";

        public static final String KEY_EVENTID = "event_id";

        /**
         * The value is just "item", with no "_id" suffix, and differs from KEY_PAYITEMID's
         * "pay_itemid".
         */
        public static final String KEY_ITEMID = "item";
        public static final String KEY_NUMBER = "number";
        public static final String KEY_TRIGGER = "trigger";
        /**
         * "price" is also the value of platform.KEY_PRICE.
         */
        public static final String KEY_PRICE = "price";

    }

    /**
     * Constants for the "elvano" module. Its keys are "opid" and "opgameid", without underscores,
     * unlike ba's "op_id" and "opgame_id".
     */
    public static final class elvano {
        public static final String MODULE_NAME = "elvano";

        // 主要功能
        public static final String FUNC_GET_VALUE = "getValue";

        // 主要参数
        public static final String KEY = "key";
        public static final String KEY_OPID = "opid";
        public static final String KEY_OP_GAME_ID = "opgameid";

    }

    /**
     * Report keys here are mostly snake_case, and the operator and game ids use "opid" and
     * "opgameid" without underscores.
     */
    public final static class stats {
        public static final String MODULE_NAME = "stats";

        // 主要功能
        public static final String FUNC_REPORT = "report";
        public static final String FUNC_REPORT_CUSTOM_DATA = "reportCustomData";
        public static final String FUNC_REPORT_NETINFO_DATA = "reportNetworkInfo";
        /**
         * FUNC_GET_DNS_DATA and FUNC_REPORT_NETINFO_DATA carry the same strings as
         * platform.FUNC_FUNC_GET_DNS_DATA and platform.FUNC_REPORT_NETINFO_DATA.
         */
        public static final String FUNC_GET_DNS_DATA = "httpDNSParse";
        public static final String FUNC_GET_DEVICE_INFO = "getDeviceInfo";

        // report(加载步骤 上报) 参数
        public static final String KEY_EVENT_NAME = "eventname";
        public static final String KEY_LOADING_STEP = "loading_step";
        public static final String KEY_OPGAMEID = "opgameid";
        public static final String KEY_OPID = "opid";
        public static final String KEY_IS_KEY_LOADING_STEP = "is_key_loading_step";
        /**
         * There are five numbered extra slots, "extra_1" to "extra_5"; KEY_EXTRA below is the
         * separate, unnumbered "extra".
         */
        public static final String KEY_EXTRA_ONE = "extra_1";
        public static final String KEY_EXTRA_TWO = "extra_2";
        public static final String KEY_EXTRA_THREE = "extra_3";
        public static final String KEY_EXTRA_FOUR = "extra_4";
        public static final String KEY_EXTRA_FIVE = "extra_5";

        // reportCustomData 参数
        public static final String KEY_DESC = "desc";
        /**
         * "desc" is also the value of platform.KEY_DESC.
         */
        public static final String KEY_EXTRA = "extra";
        public static final String KEY_STACK = "stack";

        // reportNetworkInfo(网络状态上报) 参数
        public static final String KEY_ACCOUNT = "account";
        public static final String KEY_ACCOUNT_REGISTER_TIME = "account_register_time";
        public static final String KEY_ACCOUNT_FIRST_INGAME_TIME = "account_first_ingame_time";

        public static final String KEY_SERVER_ID = "server_id";
        public static final String KEY_SERVER_TYPE = "server_type";
        public static final String KEY_CLIENT_IP = "client_ip";
        public static final String KEY_CHANNEL_ID = "channel_id";

        public static final String KEY_ROLE_REGISTER_TIME = "role_register_time";
        public static final String KEY_ROLE_PAID = "role_paid";
        public static final String KEY_ROLE_NAME = "role_name";
        public static final String KEY_ROLE_TYPE = "role_type";
        /**
         * Despite ROLE in its name, this key is plain "level", not ba's "role_level".
         */
        public static final String KEY_ROLE_LEVEL = "level";
        public static final String KEY_ROLE_POWER = "role_power";
        public static final String KEY_VIP_LEVEL = "vip_level";
        public static final String KEY_UNION_ID = "role_union_id";
        public static final String KEY_ROLE_ID = "role_id";

        public static final String KEY_EVENT_ID = "event_id";
        public static final String KEY_EVENT_LABEL = "event_label";
        public static final String KEY_EXTRA_EVENT_ID = "extra_event_id";

        /**
         * KEY_AD_ROLE holds "ad_user", so the constant name and its value do not match word for
         * word.
         */
        public static final String KEY_AD_ROLE = "ad_user";
    }

    /**
     * FUNC_GET_VALUE ("getValue") and KEY ("key") have the same values as in elvano. The extend
     * keys run "extend", "extend2", "extend3", "extend4", with no "extend1".
     */
    public final static class config {
        public static final String MODULE_NAME = "config";

        // 主要功能
        public static final String FUNC_GET_VALUE = "getValue";

        // 主要参数
        public static final String KEY = "key";
        public static final String KEY_EXTEND = "extend";
        public static final String KEY_EXTEND2 = "extend2";
        public static final String KEY_EXTEND3 = "extend3";
        public static final String KEY_EXTEND4 = "extend4";
        /**
         * Same value as xsdk.KEY_YZ_GAME_ID.
         */
        public static final String KEY_YZ_GAME_ID = "yz_game_id";

    }

    /**
     * Key spelling here is mixed: some values are snake_case ("server_id", "vip_grade") and others
     * camelCase ("pageNo", "roleCreateTime", "backColums", "opSid"), so each must be copied
     * exactly.
     */
    public final static class xsdk {

        public static final String MODULE_NAME = "xsdk";

        // 主要功能
        public static final String FUNC_INIT = "init";
        public static final String FUNC_QUERY_SERVERS = "queryServers";
        public static final String FUNC_QUERY_ROLES = "queryRoles";
        public static final String FUNC_SET_INTERVAL = "setUpdateInterval";
        public static final String FUNC_CREAT_ROLE = "createRole";
        public static final String FUNC_ENTER_GAME = "enterGame";
        public static final String FUNC_UPDATA_ROLE = "updateRole";
        public static final String FUNC_DELETE_ROLD = "deleteRole";

        // 主要参数
        public static final String KEY_YZ_GAME_ID = "yz_game_id";
        /**
         * "opgameid" and "opid" match the stats values, and "yz_game_id" above matches config.
         */
        public static final String KEY_OP_GAME_ID = "opgameid";
        public static final String KEY_OPID = "opid";
        public static final String KEY_PAGE_NO = "pageNo";
        public static final String KEY_PAGE_SIZE = "pageSize";

        /**
         * Holds "osdk_user_id", shared with ba.KEY_ACCOUNT and push.KEY_OSDK_USER_ID.
         */
        public static final String KEY_USER_ID = "osdk_user_id";
        public static final String KEY_SERVER_ID = "server_id";
        public static final String KEY_SERVER_NAME = "server_name";
        public static final String KEY_VIP_GRADE = "vip_grade";
        public static final String KEY_ROLE_ID = "role_id";
        public static final String KEY_ROLE_NAME = "role_name";
        public static final String KEY_CREAT_TIME = "roleCreateTime";
        public static final String KEY_LEVEL = "level";
        public static final String KEY_NEW_STYLE = "new_style";

        public static final String KEY_BACK_COLUMS = "backColums";
        public static final String KEY_SECONDS = "seconds";

        /**
         * "opSid" also appears as platform.KEY_OP_SID.
         */
        public static final String KEY_OP_SID = "opSid";

        public static final String KEY_EXTEND = "extend";
        public static final String KEY_FIRST_OPEN_TIME = "first_opentime";

        /**
         * These four keys are "code", "msg", "data" and "type". The error objects built in
         * BCoreHttp use "status" and "msg" instead, so only "msg" is common to both.
         */
        public static final String KEY_CODE = "code";
        public static final String KEY_MSG = "msg";
        public static final String KEY_DATA = "data";
        public static final String KEY_TYPE = "type";

    }

    /**
     * Several functions here come in has/open pairs by value, such as "hasUserCenter" and
     * "openUserCenter", "hasForum" and "openForum", "hasFloatWindow" and "openFloatWindow", and
     * "hasCustomerService" and "openCustomerService".
     */
    public final static class platform {

        public static final String MODULE_NAME = "platform";

        // 主要功能
        public static final String FUNC_INIT = "init";
        public static final String FUNC_LOGIN = "login";
        public static final String FUNC_OPEN_USER_CENTER = "openUserCenter";
        public static final String FUNC_HAS_USER_CENTER = "hasUserCenter";
        public static final String FUNC_CREATE_ROLE = "createRole";
        public static final String FUNC_ENTER_GAME = "enterGame";
        public static final String FUNC_LEVEL_UP = "levelUp";
        public static final String FUNC_LOGOUT = "logout";
        public static final String FUNC_HAS_LOGOUT = "hasLogout";
        public static final String FUNC_EXIT = "exit";

        public static final String FUNC_HAS_PLATFORM_PAY = "hasPlatformPay";

        public static final String FUNC_PAY = "pay";
        /**
         * Four separate pay function strings sit beside the plain "pay" above: "unicomPay",
         * "mobilePay", "mobilemmPay" and "egamePay".
         */
        public static final String FUNC_PAY_UNICOM = "unicomPay";
        public static final String FUNC_PAY_MOBILE = "mobilePay";
        public static final String FUNC_PAY_MOBILE_MM = "mobilemmPay";
        public static final String FUNC_PAY_EGAME = "egamePay";
        public static final String FUNC_PAY_ORDER_ID = "payOrderId";
        public static final String FUNC_ORDER_FINISH_CHECK = "orderFinishCheck";
        public static final String FUNC_ORDER_LIST_CHECK = "orderListCheck";

        public static final String FUNC_OPERATOR_PAY_FILTER = "operatorPayFilter";
        public static final String FUNC_PURCHASES = "purchases";
        public static final String FUNC_CONSUME = "consume";

        public static final String FUNC_OPEN_HOME_PAGE = "openHomePage";
        public static final String FUNC_OPEN_FORUM = "openForum";
        public static final String FUNC_HAS_FORUM = "hasForum";
        public static final String FUNC_OPEN_FLOAT_WINDOW = "openFloatWindow";
        public static final String FUNC_CLOSE_FLOAT_WINDOW = "closeFloatWindow";
        public static final String FUNC_HAS_FLOAT_WINDOW = "hasFloatWindow";
        public static final String FUNC_HAS_GUEST = "hasGuest";
        public static final String FUNC_HAS_CUSTOMER_SERVICE = "hasCustomerService";
        public static final String FUNC_OPEN_CUSOMER_SERVICE = "openCustomerService";

        public static final String FUNC_OPEN_LOGIN_PAGE = "openLoginPage";
        public static final String FUNC_GUEST_UPGRADE = "guestUpgrade";
        public static final String FUNC_GET_SIM_TYPE = "getSIMType";
        public static final String FUNC_PLAYING_PAUSE = "playingPause";
        public static final String FUNC_OTHER_FUNCTION = "otherFunction";
        public static final String FUNC_USER_PRIVACY = "openPrivacy";
        public static final String FUNC_USER_SERVICES = "openUserService";
        public static final String FUNC_REPORT = "report";

        public static final String FUNC_FUNC_GET_DNS_DATA = "httpDNSParse";
        public static final String FUNC_REPORT_NETINFO_DATA = "reportNetworkInfo";

        // 主要参数
        public static final String KEY_OTHER_PARAMS = "otherFuncParams";
        /**
         * KEY_OTHER_PARAMS and KEY_OTHER_NAME share the "otherFunc" stem of FUNC_OTHER_FUNCTION's
         * value.
         */
        public static final String KEY_OTHER_NAME = "otherFuncName";
        public static final String KEY_OP_SID = "opSid";
        public static final String KEY_SERVER_NAME = "server_name";
        public static final String KEY_SERVER_ID = "server_id";
        public static final String KEY_ROLE_ID = "role_id";
        public static final String KEY_ROLE_NAME = "role_name";
        public static final String KEY_CHANGE_PAY = "changepay";

        public static final String KEY_PRODUCT_ID = "productId";
        public static final String KEY_PRODUCT_NAME = "productName";
        public static final String KEY_ORDER_TITLE = "orderTitle";
        public static final String KEY_PRICE = "price";
        public static final String KEY_PRODUCT_DESC = "productDesc";
        /**
         * "roleCreateTime" and "vip_grade" repeat the xsdk values, and "level" matches stats, xsdk
         * and ba.KEY_LEVEL.
         */
        public static final String KEY_ROLE_CREATE_TIME = "roleCreateTime";
        public static final String KEY_VIP_GRADE = "vip_grade";
        public static final String KEY_ROLE_LEVEL = "level";
        public static final String KEY_POINT_NAME = "pointName";
        public static final String KEY_POINT_RATE = "pointRate";

        public static final String KEY_EVENT_ID = "event_id";

        public static final String KEY_PAY_EXTRA = "payExtra";

        public static final String KEY_DESC = "desc";

        public static final String KEY_ORDERS = "orders";

    }

    /**
     * The language key is the short "lang", while tools names its operation "getLanguage".
     */
    public final static class push {

        public static final String MODULE_NAME = "push";

        // 主要功能
        public static final String FUNC_REGISTER = "registerPush";
        public static final String FUNC_BIND_USER = "bindUser";
        public static final String FUNC_PUSH = "receiveRemoteNotification";

        // 主要参数
        public static final String KEY_OSDK_USER_ID = "osdk_user_id";
        public static final String KEY_LANGUAGE = "lang";

    }

    /**
     * Two device id operations exist with distinct strings, "getDeviceId" and "getNewDeviceId".
     */
    public final static class tools {

        public static final String MODULE_NAME = "tools";

        // 主要功能
        public static final String FUNC_GET_DEVICE_ID = "getDeviceId";
        public static final String FUNC_GET_NEW_DEVICE_ID = "getNewDeviceId";
        public static final String FUNC_GET_VERSION_NAME = "getVersionName";
        public static final String FUNC_GET_VERSION_CODE = "getVersionCode";
        public static final String FUNC_GET_PACKAGE_NAME = "getPackageName";
        public static final String FUNC_GET_APP_NAME = "getAppName";
        public static final String FUNC_ALERT = "alert";
        public static final String FUNC_GET_META_DATA = "getMetaData";
        public static final String FUNC_GET_LANGUAGE = "getLanguage";
        public static final String FUNC_GET_COUNTRY = "getCountry";
        public static final String FUNC_COPY_TOCLIPBOARD = "copyToClipboard";
        public static final String FUNC_SAVE_DATA = "saveData";
        public static final String FUNC_GET_DATA = "getData";
        public static final String FUNC_GET_COLLECTION_DATA = "getCollectionData";
        public static final String FUNC_SET_SCREEN_LIGHT = "setScreenLight";
        public static final String FUNC_GET_IPINFO = "getClientIPInfo";

        // 主要参数
        public static final String KEY = "key";
        /**
         * Only these three keys carry the "tools_" prefix; KEY and KEY_VALUE are plain "key" and
         * "value".
         */
        public static final String KEY_TOOLS_TITLE = "tools_title";
        public static final String KEY_TOOLS_CONTENT = "tools_content";
        public static final String KEY_TOOLS_BUTTON = "tools_button";
        public static final String KEY_VALUE = "value";

    }

    /**
     * This group has a single function and a single key; "event_id" is the same value as
     * ba.KEY_EVENTID, stats.KEY_EVENT_ID and platform.KEY_EVENT_ID.
     */
    public final static class advert {
        public static final String MODULE_NAME = "advert";
        public static final String FUNC_TRACK = "track";
        public static final String KEY_EVENT_ID = "event_id";

    }

}
