// Stand-in for Firebase Remote Config. The "server side" is what a test sets with setRemoteValue;
// fetchAndActivate makes those values active (result true when that changed them) and getBoolean reads the
// active ones as Remote Config does ("true", "1", "yes", "on", ... are true; missing is false).
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static final Map<String, String> remote = new HashMap<>();
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();
    private final Map<String, String> active = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    /** Test side: a value as the Remote Config server would serve it (null removes it). */
    public static void setRemoteValue(String key, String value) {
        synchronized (instance) {
            if (value == null) remote.remove(key);
            else remote.put(key, value);
        }
    }

    public synchronized Task<Boolean> fetchAndActivate() {
        boolean changed = !active.equals(remote);
        active.clear();
        active.putAll(remote);
        return Task.forResult(changed);
    }

    public synchronized boolean getBoolean(String key) {
        // A key missing from the active values gives false at once; Firebase would first look in
        // the defaults set with setDefaultsAsync.
        String v = active.get(key);
        return v != null && v.trim().toLowerCase().matches("1|true|t|yes|y|on");
    }
}
