// Stand-in for AppsFlyer's AppsFlyerLib. No servers and no attribution of its own: once init and startTracking
// ran, the events it is given are kept in trackedEvents ({name, values with the additional data}); a deep link
// in the activity's intent goes back to the listener's onAppOpenAttribution as the link and its query values.
package com.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppsFlyerLib {
    /** Tracked events, in order: {String name, Map<String, Object> values}. */
    public static final List<Object[]> trackedEvents = Collections.synchronizedList(new ArrayList<Object[]>());
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    private String devKey;
    private AppsFlyerConversionListener listener;
    private boolean tracking;
    private final Map<String, Object> additionalData = new HashMap<>();
    /**
     * The log level, the IMEI and Android ID flags and the uninstall sender id are only stored;
     * nothing in this stub reads them, unlike the SDK.
     */
    private AFLogger.LogLevel logLevel = AFLogger.LogLevel.NONE;
    private boolean collectImei = true;
    private boolean collectAndroidId = true;
    private String uninstallSenderId;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void setLogLevel(AFLogger.LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public void setDebugLog(boolean debug) {
        logLevel = debug ? AFLogger.LogLevel.VERBOSE : AFLogger.LogLevel.NONE;
    }

    public void setCollectIMEI(boolean collect) {
        collectImei = collect;
    }

    public void setCollectAndroidID(boolean collect) {
        collectAndroidId = collect;
    }

    public void enableUninstallTracking(String senderId) {
        uninstallSenderId = senderId;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
        this.listener = listener;
        return this;
    }

    public void startTracking(Application application) {
        // Tracking starts only with a non-empty dev key, and no install or launch is reported, as
        // the SDK would report one.
        tracking = devKey != null && !devKey.isEmpty();
    }

    public void setAdditionalData(HashMap<String, Object> data) {
        synchronized (additionalData) {
            additionalData.putAll(data);
        }
    }

    public void sendDeepLinkData(Activity activity) {
        Uri link = activity.getIntent() == null ? null : activity.getIntent().getData();
        if (!tracking || listener == null || link == null) return;
        Map<String, String> data = new HashMap<>();
        data.put("link", link.toString());
        if (link.isHierarchical()) {
            for (String name : link.getQueryParameterNames()) data.put(name, link.getQueryParameter(name));
        }
        listener.onAppOpenAttribution(data);
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        if (!tracking || eventName == null) return;
        Map<String, Object> values = new HashMap<>();
        synchronized (additionalData) {
            values.putAll(additionalData);
        }
        if (eventValues != null) values.putAll(eventValues);
        // The event is kept in memory only; the SDK would send it to AppsFlyer's servers.
        trackedEvents.add(new Object[]{eventName, values});
    }
}
