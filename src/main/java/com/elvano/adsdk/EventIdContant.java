package com.elvano.adsdk;

/**
 * 事件id常量
 */
public class EventIdContant {

    /** sdk 版本号*/
    public static final String SDK_VERSION = "1.0.5";

    /** sdk开启*/
    public static final String AD_OPEN = "ad_open";

    /** Facebook 开启 */
    public static final String AD_FB_OPEN = "ad_fb_open";

    /** 激活*/
    public static final String AD_INSTALL = "ad_install";

    /**  创建角色*/
    public static final String AD_CREATROLE = "ad_createrole";

    /**  角色有效等级*/
    public static final String AD_EFFECTIVELEVEL = "ad_effectivelevel";

    /**  等级提升*/
    public static final String AD_LEVELUP = "ad_levelup";

    /**  首次付费*/
    public static final String AD_FIRSTPAY = "ad_firstpay";

    /**  游戏登入*/
    public static final String AD_LOGIN = "ad_login";

    /**
     * 7日留存
     */
    public static final String AD_7RETENTION = "ad_7retention";

    /**
     * Facebook 等级达到35级
     */
    public static final String AD_FB_ONLEVEL35 = "ad_FB_onlevel35";

    /**
     * Facebook 等级达到45级
     */
    public static final String AD_FB_ONLEVEL45 = "ad_FB_onlevel45";

    /**
     * Google 等级达到40级
     */
    public static final String AD_GOOGLE_LEVEL40 = "ad_Google_level40";
}
