package com.elvano.sdk.gtarcade.ko.common.oauth;

/**
 * Receives the outcome of one third-party login attempt, either a user or a message.
 */
public interface LoginThirdCallback {

    /**
     * 第三方登录SDK成功时回调
     * @param user 第三方登录成功后根据第三方框架获取用户信息
     */
    void onSuccess(OAuthUser user);

    /**
     * 第三方登录SDK失败时回调
     * @param msg 失败原因描述，前端界面展示
     */
    void onFilure(String msg);

}
