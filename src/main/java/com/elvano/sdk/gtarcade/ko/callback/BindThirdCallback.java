/*
 * Receives the result of binding a third-party account, with a response code, a message and the
 * OAuthUser passed on both success and failure.
 */
package com.elvano.sdk.gtarcade.ko.callback;

import com.elvano.sdk.gtarcade.ko.common.oauth.OAuthUser;

public interface BindThirdCallback {

	void onSuccess(int responseCode,String responseMsg,OAuthUser user);
	void onFilure(int responseCode,String responseMsg,OAuthUser user);
}
