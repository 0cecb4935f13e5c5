/*
 * Serializable login credentials: account type, token, uuid, user id and login timestamp. The
 * constructors fill growing subsets of these fields, and userId can only be set through its
 * setter.
 */
package com.elvano.sdk.gtarcade.ko.module.base;

import java.io.Serializable;

public class AuthInfo implements Serializable {
    /**
     * Fixed so that serialized instances still load after the class changes.
     */
    private static final long serialVersionUID = 6253185238613742746L;


    //账号类型   登陆类型 0：guest(游客)，1：gtarcade，2：facebook，4：google，5：第三方oauth
    public static final int TYPE_GUEST = 0;
    /**
     * Type codes are 0, 1, 2, 4 and 5; no constant uses 3.
     */
    public static final int TYPE_GTARCADE = 1;
    public static final int TYPE_FACEBOOK = 2;
    public static final int TYPE_GOOGLE = 4;
    public static final int TYPE_OAUTH = 5;

    /**
     * Defaults to 0, which equals TYPE_GUEST, whenever a constructor without accountType is used.
     */
    private int accountType;
    private String token;
    private String uuid;
    /**
     * No constructor sets this; it stays null until setUserId is called.
     */
    private String userId;
    //用户登录时间戳
    private String loginTs;

    public AuthInfo() {
    }

    public AuthInfo(String token, String uuid) {
        this.token = token;
        this.uuid = uuid;
    }

    /**
     * loginTs is kept as a string, not a number.
     */
    public AuthInfo(String token, String uuid, String loginTs) {
        this.token = token;
        this.uuid = uuid;
        this.loginTs = loginTs;
    }

    public AuthInfo(int accountType, String token, String uuid, String loginTs) {
        this.accountType = accountType;
        this.token = token;
        this.uuid = uuid;
        this.loginTs = loginTs;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLoginTs() {
        return loginTs;
    }

    public void setLoginTs(String loginTs) {
        this.loginTs = loginTs;
    }
}
