/*
 * Listener whose callPay receives the whole RefundOrderDetailsInfo rather than just an id.
 */
package com.elvano.sdk.refund.callback;

import com.elvano.sdk.refund.base.RefundOrderDetailsInfo;

/**
 * Hands the chosen refund order to the caller to start payment.
 */
public interface ItemCallback {

	 void callPay(RefundOrderDetailsInfo info);

}
