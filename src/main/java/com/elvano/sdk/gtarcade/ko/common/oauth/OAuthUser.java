/*
 * Base for third-party sign-in users. It holds a display name, a user id, a token and an int type
 * as plain mutable fields. Subclasses name their provider through getOAuthTypeName.
 */
package com.elvano.sdk.gtarcade.ko.common.oauth;

/**
 * 第三方授权用户：展示名、第三方用户 id、token（JSON 字符串 {"token":...}）
 */
public abstract class OAuthUser {

    private String showName;
    private String userId;
    /**
     * Stored as given; the setter does not parse or check its JSON form.
     */
    private String token;
    private int type;

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public abstract String getOAuthTypeName();
}
