/*
 * Password reset reply whose JSON "data" object becomes a ResetPswTokenVerify holding the reset
 * token for the next step.
 */
package com.elvano.sdk.gtarcade.ko.module.base.response;

import com.elvano.android.framework.json.annotation.JSONField;
import com.elvano.sdk.gtarcade.ko.module.base.ResetPswTokenVerify;

public class ResetPswResponse extends BaseResponse {

    private static final long serialVersionUID = -3171233116843017847L;

    /**
     * Null when the reply has no data object, for example on a failed status.
     */
    @JSONField(name = "data")
    private ResetPswTokenVerify resetPswTokenVerify;

    public ResetPswTokenVerify getResetPswTokenVerify() {
        return resetPswTokenVerify;
    }

    public void setResetPswTokenVerify(ResetPswTokenVerify resetPswTokenVerify) {
        this.resetPswTokenVerify = resetPswTokenVerify;
    }
}
