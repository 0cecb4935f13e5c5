// Stand-in for Mob's MobSDK: records init (with the app key when given) and the privacy-policy grant the app
// submits; the grant is refused (onFailure) before init.
package com.mob;

import android.content.Context;

public class MobSDK {
    public static volatile String appKey;
    /** The last grant submitted, or null when none was. */
    public static volatile Boolean policyGranted;
    private static volatile boolean initialized;

    public static void init(Context context) {
        init(context, null, null);
    }

    public static void init(Context context, String appKey, String appSecret) {
        if (context == null) throw new IllegalArgumentException("context is null");
        MobSDK.appKey = appKey;
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        if (!initialized) {
            if (callback != null) callback.onFailure(new IllegalStateException("MobSDK is not initialized"));
            return;
        }
        policyGranted = granted;
        if (callback != null) callback.onComplete(null);
    }
}
