/*
 * Single-method callback that receives a GoogleOrderInfo through callPay.
 */
package com.elvano.sdk.gtarcade.ko.callback;

import com.elvano.sdk.gtarcade.ko.module.base.GoogleOrderInfo;

public interface ItemCallback {

	 void callPay(GoogleOrderInfo info);

}
