/*
 * Reports success or failure of the refund policy screen with a code and a message.
 */
package com.elvano.sdk.gtarcade.ko.callback;

public interface RefundPolicyCallback {

    void onSuccess(int responseCode, String responseMsg);
    void onFailed(int responseCode, String responseMsg);

}
