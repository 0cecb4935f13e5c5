/*
 * Notified when a guest upgrade completes, and carries no result data.
 */
package com.elvano.sdk.gtarcade.ko.callback;

public interface GuestUpgradeCallback {

	void onCompleted();

}
