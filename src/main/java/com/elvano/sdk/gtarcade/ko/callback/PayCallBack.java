/*
 * Single callback reporting that a payment finished, with a status and a message.
 */
package com.elvano.sdk.gtarcade.ko.callback;

public interface PayCallBack {
    void onFinish(int status, String msg);
}
