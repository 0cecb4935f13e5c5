/*
 * User lookup reply whose JSON "data" object becomes a FindUserNameVerify. It shares its
 * serialVersionUID value with sibling replies, which is harmless because serialization checks the
 * value per class.
 */
package com.elvano.sdk.gtarcade.ko.module.base.response;

import com.elvano.android.framework.json.annotation.JSONField;
import com.elvano.sdk.gtarcade.ko.module.base.FindUserNameVerify;

public class FindUserResponse extends BaseResponse {

    private static final long serialVersionUID = -3171233116843017847L;

    /**
     * Null when the reply has no data object.
     */
    @JSONField(name = "data")
    private FindUserNameVerify findUserNameVerify;

    public FindUserNameVerify getFindUserNameVerify() {
        return findUserNameVerify;
    }

    public void setFindUserNameVerify(FindUserNameVerify findUserNameVerify) {
        this.findUserNameVerify = findUserNameVerify;
    }
}
