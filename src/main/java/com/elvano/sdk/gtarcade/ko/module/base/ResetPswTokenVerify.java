/*
 * Payload of ResetPswResponse's data field, holding a single reset_token string.
 */
package com.elvano.sdk.gtarcade.ko.module.base;

public class ResetPswTokenVerify {

    private String reset_token;

    public String getReset_token() {
        return reset_token;
    }

    public void setReset_token(String reset_token) {
        this.reset_token = reset_token;
    }
}
