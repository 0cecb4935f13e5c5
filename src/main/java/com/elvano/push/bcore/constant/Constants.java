/*
 * Groups the push module's constants into nested classes by purpose: callback function names, map
 * keys, result codes, user-facing messages, region selectors and language tags.
 */
package com.elvano.push.bcore.constant;

public class Constants {

    /**
     * INIT holds the same "init" literal that YZPushManagerImpl.initSuccess passes to the
     * listener's onResult.
     */
    public class FuncName {
        public static final String INIT = "init";
        public static final String REMOTE_RECEIVE = "receiveRemoteNotification";
        public static final String RECEIVE_LOCAL = "receiveLocalNotification";
        public static final String ADD = "addLocalNotifcation";
        public static final String FETCH = "fetchLocalNotification";
    }

    public class Key {
        public static final String ACTION = "action";
        public static final String EXTRA = "extra";
        public static final String DATA = "data";
        public static final String MSG_ID = "msgid";
        public static final String OSDK_USER_ID = "osdk_user_id";
        public static final String OPEN_URL = "url";
        public static final String TYPE = "type";
        public static final String LANG = "lang";
    }

    /**
     * SUCCESS (1) is the code initSuccess reports; LOCAL_FAILED_EXIST is negative, so it stays
     * distinct from both SUCCESS and FAILED.
     */
    public class Code {
        public static final int SUCCESS = 1;
        public static final int FAILED = 0;
        public static final int LOCAL_FAILED_EXIST = -2;
    }

    /**
     * NETWORK_ERROR is the toast text SimpleHttpCallback shows on every request failure.
     */
    public class Words {
        public static final String RECEIVER_PUSH = "收到远程推送消息";
        public static final String NETWORK_ERROR = "网络异常，请检查网络";
    }

    /**
     * Two integer selectors, 0 and 1, whose names pair with H's OVERSEAS_BASE_HTTP and
     * ZH_BASE_HTTP.
     */
    public class HttpType {
        public static final int OVERSEAS = 0;
        public static final int ZH = 1;
    }

    /**
     * Tags are lowercase; only the two Chinese variants carry a region suffix after a hyphen.
     */
    public class Language {
        public static final String EN = "en";        //英文
        public static final String FR = "fr";     //法文
        public static final String KO = "ko";     //韩文
        public static final String ZH_CN = "zh-cn";  //中文简体
        public static final String ZH_TW = "zh-tw";  //中文繁体
        public static final String RU = "ru";       //俄文
        public static final String PL = "pl";       //波兰
        public static final String JA = "ja";       //日文
        public static final String PT = "pt";       //葡萄牙
        public static final String DE = "de";       //德文
        public static final String ES = "es";       //西班牙
        public static final String TR = "tr";       //土耳其
    }
}
