/*
 * Response wrapper for the login, guest login, third-party login and verify calls, adding the
 * Session to BaseResponse's status and description.
 */
package com.elvano.sdk.gtarcade.ko.module.base.response;

import com.elvano.android.framework.json.annotation.JSONField;

/**
 * Maps the JSON "data" object onto Session.
 */
public class SessionResponse extends BaseResponse {

    private static final long serialVersionUID = 1L;

    @JSONField(name = "data")
    private Session session;

    public Session getSession() {
        return session;
    }

}
