// Stand-in for Adjust (com.adjust.sdk.Adjust). No servers and no attribution of its own: once onCreate got a
// valid config, the events it is given are kept in trackedEvents as {event token, callback parameters (session
// ones first), revenue or null, currency or null}, and the deep links it is handed in openedUrls.
package com.adjust.sdk;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Adjust {
    public static final List<Object[]> trackedEvents = Collections.synchronizedList(new ArrayList<Object[]>());
    public static final List<Uri> openedUrls = Collections.synchronizedList(new ArrayList<Uri>());

    private static AdjustConfig config;
    private static boolean resumed;
    private static final Map<String, String> sessionCallbackParameters = new LinkedHashMap<>();

    private Adjust() {
    }

    public static synchronized void onCreate(AdjustConfig adjustConfig) {
        if (config == null && adjustConfig != null && adjustConfig.isValid()) config = adjustConfig;
    }

    public static synchronized void addSessionCallbackParameter(String key, String value) {
        sessionCallbackParameters.put(key, value);
    }

    /**
     * Only sets resumed, which nothing reads; Adjust itself uses onResume and onPause to track
     * sessions.
     */
    public static synchronized void onResume() {
        resumed = true;
    }

    public static synchronized void onPause() {
        resumed = false;
    }

    public static synchronized void appWillOpenUrl(Uri url, Context context) {
        if (config != null && url != null) openedUrls.add(url);
    }

    /**
     * Nothing is sent anywhere: Adjust itself sends the event to its servers, while this stub only
     * appends it to trackedEvents.
     */
    public static synchronized void trackEvent(AdjustEvent event) {
        if (config == null || event == null || event.eventToken == null || event.eventToken.isEmpty()) return;
        Map<String, String> params = new LinkedHashMap<>(sessionCallbackParameters);
        params.putAll(event.callbackParameters);
        trackedEvents.add(new Object[]{event.eventToken, params, event.revenue, event.currency});
    }
}
