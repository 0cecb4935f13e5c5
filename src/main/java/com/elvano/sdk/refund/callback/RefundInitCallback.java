/*
 * Two-outcome listener, and each outcome carries an int code and a message.
 */
package com.elvano.sdk.refund.callback;

/**
 * 退款sdk初始化回调
 */
public interface RefundInitCallback {

    void onSuccess(int code, String message);

    void onFailed(int code, String message);
}
