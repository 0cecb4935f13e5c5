/*
 * SMS verification reply whose JSON "data" object becomes a SendSMSVerify with its token and
 * session id.
 */
package com.elvano.sdk.gtarcade.ko.module.base.response;

import com.elvano.android.framework.json.annotation.JSONField;
import com.elvano.sdk.gtarcade.ko.module.base.SendSMSVerify;

public class CheckSMSResponse extends BaseResponse {

    private static final long serialVersionUID = -3171233116843017847L;

    /**
     * Null when the reply has no data object.
     */
    @JSONField(name = "data")
    private SendSMSVerify sendSMSVerify;

    public SendSMSVerify getSendSMSVerify() {
        return sendSMSVerify;
    }

    public void setSendSMSVerify(SendSMSVerify sendSMSVerify) {
        this.sendSMSVerify = sendSMSVerify;
    }
}
