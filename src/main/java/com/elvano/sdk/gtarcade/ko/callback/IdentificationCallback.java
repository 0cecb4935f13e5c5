/*
 * Reports success or cancellation of identification, passing the player id and pid.
 */
package com.elvano.sdk.gtarcade.ko.callback;

public interface IdentificationCallback {
	void onSuccess(int playerId, String pid);
	void onCancel(int playerId, String pid);
}
