/*
 * Response type for the guest registration call: it adds the created User to BaseResponse, and
 * callers read it through getUser once the JSON has been bound.
 */
package com.elvano.sdk.gtarcade.ko.module.base.response;

import com.elvano.android.framework.json.annotation.JSONField;
import com.elvano.sdk.gtarcade.ko.module.base.User;

/**
 * Maps the JSON "data" object (username, password of the new guest) onto User.
 */
public class RegisterResponse extends BaseResponse {

    private static final long serialVersionUID = 1L;

    @JSONField(name = "data")
    private User user;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
