/*
 * Bind-check reply whose JSON "data" object becomes a UserBindVerify with the email and phone bind
 * flags.
 */
package com.elvano.sdk.gtarcade.ko.module.base.response;

import com.elvano.android.framework.json.annotation.JSONField;
import com.elvano.sdk.gtarcade.ko.module.base.UserBindVerify;

public class CheckBindResponse extends BaseResponse {

    private static final long serialVersionUID = -3171233116843017847L;

    /**
     * Null when the reply has no data object, for example on a failed status.
     */
    @JSONField(name = "data")
    private UserBindVerify userBindVerify;

    public UserBindVerify getUserBindVerify() {
        return userBindVerify;
    }

    public void setUserBindVerify(UserBindVerify userBindVerify) {
        this.userBindVerify = userBindVerify;
    }
}
