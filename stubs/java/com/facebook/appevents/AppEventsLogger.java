// Stand-in for the Facebook SDK's AppEventsLogger. No upload: logged events (activateApp/deactivateApp as
// "fb_mobile_activate_app"/"fb_mobile_deactivate_app") wait in the logger until flush, which moves them to the
// public list a test reads: {event name, Bundle of parameters or null}.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppEventsLogger {
    /** Flushed events, in order: {String name, Bundle parameters or null}. */
    public static final List<Object[]> sentEvents = Collections.synchronizedList(new ArrayList<Object[]>());
    private static final List<Object[]> pending = new ArrayList<>();

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        if (context == null) throw new IllegalArgumentException("context is null");
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        logEvent(eventName, null);
    }

    public void logEvent(String eventName, Bundle parameters) {
        synchronized (pending) {
            // Events wait here until flush is called; the SDK also flushes on its own.
            pending.add(new Object[]{eventName, parameters == null ? null : new Bundle(parameters)});
        }
    }

    /**
     * Only moves the queued events to sentEvents; the SDK would upload them.
     */
    public void flush() {
        synchronized (pending) {
            sentEvents.addAll(pending);
            pending.clear();
        }
    }

    public static void activateApp(Context context) {
        new AppEventsLogger().logEvent("fb_mobile_activate_app");
    }

    public static void deactivateApp(Context context) {
        new AppEventsLogger().logEvent("fb_mobile_deactivate_app");
    }
}
