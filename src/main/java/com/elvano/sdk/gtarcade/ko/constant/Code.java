package com.elvano.sdk.gtarcade.ko.constant;

/**
 * Codes sent as strings in requests; the IDF values are ints matched against the display type.
 */
public class Code {

    public static final String REGISTER_GUEST = "6";//创建游客账户
    public static final String REGISTER_USER = "9";//注册账户

    /**
     * Decides which contact fields the identification screen shows.
     */
    public static final int IDF_NORMAL = 0;// 默认 全显示
    public static final int IDF_EMAIL_ONLY = 1;// 只显示 邮箱
    public static final int IDF_MOBILE_ONLY = 2;// 只显示 手机

    // 用户类型 用于检查账户
    public static final String TYPE_REGISTER = "1";// 注册
    public static final String TYPE_BIND = "2"; // 绑定
    public static final String TYPE_FIND = "3";// 找回
    public static final String TYPE_CHANGE_BIND = "4";// 修改绑定
    public static final String TYPE_OTHER = "5";// 其他验证方式Verify
}
