/*
 * Receives a login error as a status code and a message.
 */
package com.elvano.sdk.gtarcade.ko.callback;

public interface onLoginErrorListener {
	
	public void onError(int statusCode ,String errorMsg);
}
