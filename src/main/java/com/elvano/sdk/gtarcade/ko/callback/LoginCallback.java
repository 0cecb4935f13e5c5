/*
 * Receives login results: AuthInfo on success, a status and message on failure, and any
 * GoogleOrderInfo through googleOrder.
 */
package com.elvano.sdk.gtarcade.ko.callback;

import com.elvano.sdk.gtarcade.ko.module.base.AuthInfo;
import com.elvano.sdk.gtarcade.ko.module.base.GoogleOrderInfo;

public interface LoginCallback {

	void onSuccess(AuthInfo info);

	void onFailed(int status, String msg);

	void googleOrder(GoogleOrderInfo info);

}
