/*
 * Payload of CheckEmailResponse's data field, holding a single email_token string.
 */
package com.elvano.sdk.gtarcade.ko.module.base;

public class SendEmailVerify {

    private String email_token;

    public String getEmail_token() {
        return email_token;
    }

    public void setEmail_token(String email_token) {
        this.email_token = email_token;
    }
}
