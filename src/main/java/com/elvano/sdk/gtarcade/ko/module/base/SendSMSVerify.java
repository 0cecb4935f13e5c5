/*
 * Payload of CheckSMSResponse's data field: an sms_token plus an sms_session_id, with the
 * snake_case names carried into the getters and setters.
 */
package com.elvano.sdk.gtarcade.ko.module.base;

public class SendSMSVerify {

    private String sms_token;
    private String sms_session_id;

    public String getSms_token() {
        return sms_token;
    }

    public void setSms_token(String sms_token) {
        this.sms_token = sms_token;
    }

    public String getSms_session_id() {
        return sms_session_id;
    }

    public void setSms_session_id(String sms_session_id) {
        this.sms_session_id = sms_session_id;
    }
}
