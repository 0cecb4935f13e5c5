// Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics). No upload: the events it is
// given are kept in loggedEvents as {name, Bundle of parameters}; as in Firebase, a name that is not 1-40
// letters, digits or underscores starting with a letter is dropped.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseAnalytics {
    public static final List<Object[]> loggedEvents = Collections.synchronizedList(new ArrayList<Object[]>());
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (context == null) throw new IllegalArgumentException("context is null");
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        // Names with the reserved prefixes firebase_, google_ or ga_ pass this check here, though
        // Firebase drops them.
        if (name == null || !name.matches("[A-Za-z][A-Za-z0-9_]{0,39}")) return;
        loggedEvents.add(new Object[]{name, params == null ? new Bundle() : new Bundle(params)});
    }
}
