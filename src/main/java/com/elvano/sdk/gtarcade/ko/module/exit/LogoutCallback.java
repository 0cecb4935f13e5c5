/*
 * Receives logout results: the stored uuid on success, or a status and description on failure.
 */
package com.elvano.sdk.gtarcade.ko.module.exit;

public interface LogoutCallback {
    void onSuccess(String loginAccount);

    void onFailed(int code, String desc);
}
