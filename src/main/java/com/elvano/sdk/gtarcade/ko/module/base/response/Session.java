/*
 * Holds the session data that the login and verify calls return. It has no setters, so its values
 * come from the JSON mapping in SessionResponse. LoginManager then copies sessionId, sessionKey,
 * sequence, token and uuid into preferences. Being Serializable lets the whole object travel as an
 * Intent extra, as googleRefundOrder does.
 */
package com.elvano.sdk.gtarcade.ko.module.base.response;

import com.elvano.sdk.gtarcade.ko.module.base.Action;
import com.elvano.sdk.gtarcade.ko.module.base.GoogleOrderInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 登录会话（登录、校验接口返回的 data）
 */
public class Session implements Serializable {

    private static final long serialVersionUID = 1L;

    private String uuid;
    private String sessionId;
    private String sessionKey;
    private int sequence;
    private String token;
    private String loginTs;
    /**
     * Kept as a String; LoginManager opens the login hint page only when it equals "1".
     */
    private String isResetLock;
    private Action action;
    private List<GoogleOrderInfo> refundOrders;

    public String getUuid() {
        return uuid;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public int getSequence() {
        return sequence;
    }

    public String getToken() {
        return token;
    }

    public String getLoginTs() {
        return loginTs;
    }

    public String getIsResetLock() {
        return isResetLock;
    }

    public Action getAction() {
        return action;
    }

    public List<GoogleOrderInfo> getRefundOrders() {
        return refundOrders;
    }
}
