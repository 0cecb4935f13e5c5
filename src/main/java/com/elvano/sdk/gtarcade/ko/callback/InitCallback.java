/*
 * Reports SDK initialization success or failure with a code and a message.
 */
package com.elvano.sdk.gtarcade.ko.callback;

public interface InitCallback {
	void onSuccess(int code, String message);

	void onFailed(int code, String message);
}
