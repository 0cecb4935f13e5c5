// Stand-in for Firebase's FirebaseInstanceId: hands out this app install's registration token, made once per
// process ("standin-fcm-" and a random UUID); no FCM server.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    private String token;

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    /**
     * Never null here; the real getToken gives null until a token has been generated.
     */
    public synchronized String getToken() {
        if (token == null) token = "standin-fcm-" + UUID.randomUUID();
        return token;
    }
}
