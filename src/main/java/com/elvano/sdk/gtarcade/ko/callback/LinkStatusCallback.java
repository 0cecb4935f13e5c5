/*
 * Delivers a phone string on success, or a status and message on failure.
 */
package com.elvano.sdk.gtarcade.ko.callback;

public interface LinkStatusCallback {

	void onSuccess(String phone);
	void onFailed(int status, String msg);
}
