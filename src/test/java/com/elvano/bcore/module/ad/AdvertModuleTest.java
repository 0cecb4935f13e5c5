/*
 * Tests the "advert" module end to end. Setup starts BackEnd, registers a provider that enables
 * all logs and seeds a remote-config value. It also clears the static event lists that the ad
 * libraries record into, then runs the manager's lifecycle with a deep-link launch intent. track
 * sends an event through invoke. The tests then read what each library recorded and which platform
 * reports reached AdApi, checking plugin start-up, per-plugin event names, skipped unmapped events
 * and resume and pause forwarding.
 */
package com.elvano.bcore.module.ad;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.appsflyer.AppsFlyerLib;
import com.elvano.analysis.yzid.YZIDManager;
import com.elvano.bcore.base.BCoreModuleManager;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.server.AdApi;
import standin.server.BackEnd;

@RunWith(RobolectricTestRunner.class)
public class AdvertModuleTest {
    private Application app;

    /** The publisher's log-control app, with every log switched on. */
    public static class LogControlProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Answers every query with one row whose bcore_log column is "all", whatever the uri,
            // projection or selection.
            MatrixCursor cursor = new MatrixCursor(new String[]{"bcore_log"});
            cursor.addRow(new Object[]{"all"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void startModules() {
        BackEnd.start();
        // Registered under the "com.elvano.bcore.control" authority, so content queries to that
        // authority reach LogControlProvider.
        Robolectric.setupContentProvider(LogControlProvider.class, "com.elvano.bcore.control");
        // Remote value "true" for will_pay, which pluginsStartFromConfig expects as the first
        // Firebase event.
        FirebaseRemoteConfig.setRemoteValue("will_pay", "true");
        // These lists are static and shared across tests. Clearing them lets the assertions index
        // from 0 and compare sizes.
        AppsFlyerLib.trackedEvents.clear();
        Adjust.trackedEvents.clear();
        Adjust.openedUrls.clear();
        AppEventsLogger.sentEvents.clear();
        FirebaseAnalytics.loggedEvents.clear();
        app = RuntimeEnvironment.getApplication();
        BCoreModuleManager manager = BCoreModuleManager.getInstance();
        manager.attachBaseContext(app, app);
        manager.appOnCreate(app);
        // The launch intent carries a deep link, which pluginsStartFromConfig expects as Adjust's
        // first opened URL.
        Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse("game://open?campaign=c1"));
        Activity activity = Robolectric.buildActivity(Activity.class, launch).setup().get();
        // The listener ignores callbacks, because these tests read only what the libraries
        // recorded.
        manager.init(activity, new HashMap<String, String>(), (module, func, json) -> { });
        // Runs work that init posted to the main thread before any test asserts.
        ShadowLooper.idleMainLooper();
    }

    private static void track(String eventId, String eventValue) {
        Map<String, Object> args = new HashMap<>();
        args.put("event_id", eventId);
        // A null eventValue leaves the event_value key out entirely instead of mapping it to null.
        if (eventValue != null) args.put("event_value", eventValue);
        BCoreModuleManager.getInstance().invoke("advert", "track", args);
    }

    private static List<String> names(List<Object[]> events) {
        List<String> names = new ArrayList<>();
        // Copies under the list's own lock because events may be appended from other threads.
        synchronized (events) {
            for (Object[] event : events) names.add((String) event[0]);
        }
        return names;
    }

    /** The platforms whose ad log report for this event reached the back end. */
    private static List<String> adLog(int from, String eventId) throws Exception {
        List<String> platforms = new ArrayList<>();
        List<Map<String, String>> reports = AdApi.reports();
        // Only reports from index from onward count, which ignores earlier tests. The data field
        // is JSON holding eventId, and plantform holds the platform name.
        for (Map<String, String> report : reports.subList(from, reports.size())) {
            if (eventId.equals(new JSONObject(report.get("data")).getString("eventId"))) platforms.add(report.get("plantform"));
        }
        return platforms;
    }

    @Test
    public void pluginsStartFromConfig() {
        // The yzid read here is the value the plugins must attach to tracked events.
        String yzid = YZIDManager.getInstance().getYZID(app);
        assertTrue(FacebookSdk.isInitialized());
        assertEquals("game://open?campaign=c1", Adjust.openedUrls.get(0).toString());
        assertEquals("will_pay", FirebaseAnalytics.loggedEvents.get(0)[0]);

        track("ad_login", null);
        // The first AppsFlyer event's values and the first Adjust event's params both carry the
        // same yzid.
        Map<?, ?> afValues = (Map<?, ?>) AppsFlyerLib.trackedEvents.get(0)[1];
        assertEquals(yzid, afValues.get("yzid"));
        Map<?, ?> adjustParams = (Map<?, ?>) Adjust.trackedEvents.get(0)[1];
        assertEquals(yzid, adjustParams.get("yzid"));
    }

    @Test
    public void trackReachesEachPluginUnderItsNameAndTheAdLog() throws Exception {
        int before = AdApi.reports().size();
        track("ad_pay", "9.99");
        Object[] af = AppsFlyerLib.trackedEvents.get(0);
        // For AppsFlyer, ad_pay maps to af_purchase with the value as af_revenue and currency USD.
        assertEquals("af_purchase", af[0]);
        assertEquals("9.99", ((Map<?, ?>) af[1]).get("af_revenue"));
        assertEquals("USD", ((Map<?, ?>) af[1]).get("af_currency"));
        Object[] adjust = Adjust.trackedEvents.get(0);
        // For Adjust, the event token is pay001, followed by the revenue parsed to the double 9.99
        // and currency USD.
        assertEquals("pay001", adjust[0]);
        assertEquals(9.99, (Double) adjust[2], 0.0);
        assertEquals("USD", adjust[3]);
        // the flush also sends what the app's resume logged before
        Object[] fb = AppEventsLogger.sentEvents.stream().filter(e -> "fb_mobile_purchase".equals(e[0])).findFirst().get();
        assertEquals("9.99", ((Bundle) fb[1]).getString("event_value"));
        // For Firebase, the purchase event is the most recent one logged.
        assertEquals("purchase", FirebaseAnalytics.loggedEvents.get(FirebaseAnalytics.loggedEvents.size() - 1)[0]);

        List<String> platforms = adLog(before, "ad_pay");
        // Ad log reports reach the back end asynchronously. This polls up to 100 times at 100 ms
        // (about 10 s) until four platforms have reported.
        for (int i = 0; i < 100 && platforms.size() < 4; i++) {
            Thread.sleep(100);
            platforms = adLog(before, "ad_pay");
        }
        assertTrue(platforms.toString(), platforms.containsAll(Arrays.asList("Appsflyer", "AdJust", "Facebook", "FireBase")));

        // An event no plug-in maps is passed over.
        int firebase = FirebaseAnalytics.loggedEvents.size(), facebook = AppEventsLogger.sentEvents.size();
        track("ad_unmapped", "1");
        // AppsFlyer and Adjust still hold exactly one event, ad_pay's, so the unmapped event added
        // nothing.
        assertEquals(1, AppsFlyerLib.trackedEvents.size());
        assertEquals(1, Adjust.trackedEvents.size());
        assertEquals(facebook, AppEventsLogger.sentEvents.size());
        assertEquals(firebase, FirebaseAnalytics.loggedEvents.size());
    }

    @Test
    public void resumeAndPauseReachThePluginsThatUseThem() throws Exception {
        // Reads Adjust's private static resumed flag by reflection to see whether onResume and
        // onPause were forwarded.
        Field resumed = Adjust.class.getDeclaredField("resumed");
        resumed.setAccessible(true);
        BCoreModuleManager.getInstance().onResume();
        assertTrue(resumed.getBoolean(null));
        BCoreModuleManager.getInstance().onPause();
        assertFalse(resumed.getBoolean(null));
        track("ad_login", null);
        // Facebook receives activate on resume and deactivate on pause, followed by the login
        // event. Nothing earlier appears because setup cleared the list.
        assertEquals(Arrays.asList("fb_mobile_activate_app", "fb_mobile_deactivate_app", "fb_mobile_login"),
                names(AppEventsLogger.sentEvents));
    }
}
