/*
 * Handles token refresh through the older FirebaseInstanceIdService API. Each new token is logged.
 * It is uploaded through HttpUtils.sendBindHttp only when FcmManager already has a config and a
 * user id. Otherwise it is not sent from here, and bindUser later fetches and uploads the current
 * token itself.
 */
package com.elvano.push.fcm;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.elvano.push.bcore.util.HttpUtils;
import com.elvano.pushUtils.utils.LogUtils;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    /**
     * Called if InstanceID token is updated. This may occur if the security of
     * the previous token had been compromised. Note that this is called when the InstanceID token
     * is initially generated so this is where you would retrieve the token.
     */
    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        LogUtils.d("refreshedToken:" + refreshedToken);
        sendRegistrationToServer(refreshedToken);
    }

    /**
     * Persist token to third-party servers.
     */
    private void sendRegistrationToServer(String token) {
        if (FcmManager.getInstance().isUserInit()) {
            // The service itself serves as the context for the asynchronous request.
            HttpUtils.sendBindHttp(this, FcmManager.getInstance().mConfig, token, "2", 0);
        }
    }
}
