/*
 * Email verification reply whose JSON "data" object becomes a SendEmailVerify carrying the email
 * token.
 */
package com.elvano.sdk.gtarcade.ko.module.base.response;

import com.elvano.android.framework.json.annotation.JSONField;
import com.elvano.sdk.gtarcade.ko.module.base.SendEmailVerify;

public class CheckEmailResponse extends BaseResponse {

    private static final long serialVersionUID = -3171233116843017847L;

    /**
     * Null when the reply has no data object, for example on a failed status.
     */
    @JSONField(name = "data")
    private SendEmailVerify sendEmailVerify;

    public SendEmailVerify getSendEmailVerify() {
        return sendEmailVerify;
    }

    public void setSendEmailVerify(SendEmailVerify sendEmailVerify) {
        this.sendEmailVerify = sendEmailVerify;
    }
}
