/*
 * Runs the "stats" module and its analysis helpers against a back end started for each test.
 * startModules clears the module's isInit flag, then attaches, creates and inits through
 * BCoreModuleManager, so each test's new application gets a full start. Accepted events are read
 * back from DataHandler's stored list, newest last. Work that finishes later, such as the network
 * probe, HTTP DNS answers and the yzid file write, is waited for with await, which idles the main
 * looper between polls. The yzid and device-report tests check what that start already did: an id
 * saved in preferences and in a file, and one device report.
 */
package com.elvano.bcore.module.stat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Environment;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.elvano.analysis.internal.DataHandler;
import com.elvano.analysis.internal.InternalInfo;
import com.elvano.analysis.yzid.YZIDDeviceInfoReportHelper;
import com.elvano.analysis.yzid.YZIDManager;
import com.elvano.bcore.base.BCoreModuleManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.server.BackEnd;

@RunWith(RobolectricTestRunner.class)
public class StatsModuleTest {
    private Application app;
    /**
     * Synchronized because the listener may be called from another thread while the test polls the
     * list's size.
     */
    private final List<String> answers = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void startModules() throws Exception {
        BackEnd.start();
        app = RuntimeEnvironment.getApplication();
        // The module keeps its started flag across tests, while each test runs a new application.
        Field isInit = StatsModule.class.getDeclaredField("isInit");
        isInit.setAccessible(true);
        // Cleared before attaching; left true, init would not run again for this test's
        // application.
        isInit.set(StatsModule.getInstance(), false);
        BCoreModuleManager manager = BCoreModuleManager.getInstance();
        manager.attachBaseContext(app, app);
        manager.appOnCreate(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager.init(activity, new HashMap<String, String>(), (module, func, json) -> answers.add(module + "/" + func + " " + json));
    }

    private static Object invoke(String action, Object... keyValues) {
        Map<String, Object> args = new HashMap<>();
        // Keys are cast to String, and values stay as given.
        for (int i = 0; i < keyValues.length; i += 2) args.put((String) keyValues[i], keyValues[i + 1]);
        return BCoreModuleManager.getInstance().invoke("stats", action, args);
    }

    private static List<InternalInfo> events() {
        return DataHandler.getInstance().query();
    }

    private static InternalInfo last() {
        List<InternalInfo> events = events();
        // Throws when nothing has been stored.
        return events.get(events.size() - 1);
    }

    private static void await(Callable<Boolean> done) throws Exception {
        // Up to 100 rounds of idling plus a 100 ms sleep, about ten seconds, before the final
        // assert fails.
        for (int i = 0; i < 100 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        assertTrue(done.call());
    }

    @Test
    public void reportAndCustomDataAreCheckedAndStored() {
        // A report with all five fields is stored with each value unchanged.
        invoke("report", "event_id", "e1", "event_label", "login", "desc", "d1", "stack", "s1", "extra", "{\"k\":1}");
        InternalInfo info = last();
        assertEquals("e1", info.getEventId());
        assertEquals("login", info.getEventLabel());
        assertEquals("d1", info.getDescription());
        assertEquals("s1", info.getStack());
        assertEquals("{\"k\":1}", info.getExtra());
        int count = events().size();
        invoke("report", "event_id", "e2");
        // A report with only event_id is rejected: the stored count does not grow.
        assertEquals(count, events().size());

        invoke("reportCustomData", "event_id", "c1", "event_label", "custom", "extra", "{\"eventname\":\"level_up\",\"role_id\":\"r7\"}");
        info = last();
        assertEquals("c1", info.getEventId());
        // Custom data is rewritten. The extra becomes a tab-separated line opening with a name
        // built from "plat_", the game number and the eventname, then a '|' record of 60 fields
        // with role_id as one field. split with -1 keeps trailing empty fields, so empty slots
        // count toward the 60.
        assertTrue(info.getExtra(), info.getExtra().startsWith("plat_1001_level_up\tlevel_up|1001|"));
        assertEquals(60, info.getExtra().split("\\|", -1).length);
        assertTrue(info.getExtra().contains("|r7|"));
        count = events().size();
        invoke("reportCustomData", "event_id", "c2", "event_label", "custom", "extra", "{\"role_id\":\"r7\"}");
        // Without an "eventname" in the extra, nothing is stored.
        assertEquals(count, events().size());
    }

    @Test
    public void reportNetworkInfoProbesTheNetworkThenReports() throws Exception {
        invoke("reportNetworkInfo", "event_id", "net", "event_label", "net_error",
                "extra", "{\"host\":\"game.example\",\"op_id\":\"7\",\"error\":\"timeout\"}");
        // The signal listener registers on the main thread; then the phone reports its signal.
        ShadowLooper.idleMainLooper();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSignalStrength(new SignalStrength());
        // The report is stored only after the probe finishes, so the test waits until the newest
        // event is "net".
        await(() -> "net".equals(last().getEventId()));
        JSONObject extra = new JSONObject(last().getExtra());
        assertEquals("1001", extra.getString("game_id"));
        assertEquals("7", extra.getString("op_id"));
        assertEquals("timeout", extra.getString("error"));
        assertEquals("game.example", extra.getString("host"));
        assertEquals("127.0.0.1", extra.getString("wan_ip"));
    }

    @Test
    public void httpDnsParseAnswersThroughTheListener() throws Exception {
        invoke("httpDNSParse", "host", "game.example");
        // The answer comes back through the listener as "stats/httpDNSParse " plus JSON, not as
        // invoke's return value.
        await(() -> answers.size() == 1);
        assertTrue(answers.get(0).startsWith("stats/httpDNSParse "));
        JSONObject answer = new JSONObject(answers.get(0).substring("stats/httpDNSParse ".length()));
        assertEquals(1, answer.getInt("code"));
        JSONObject data = answer.getJSONObject("data");
        assertEquals("game.example", data.getString("host"));
        assertEquals("127.0.0.1", data.getJSONArray("ipv4").getString(0));
        assertEquals("::1", data.getJSONArray("ipv6").getString(0));

        // A name the resolver can't answer: the host with empty address lists.
        invoke("httpDNSParse", "host", "");
        await(() -> answers.size() == 2);
        data = new JSONObject(answers.get(1).substring("stats/httpDNSParse ".length())).getJSONObject("data");
        assertEquals(0, data.getJSONArray("ipv4").length());
        assertEquals(0, data.getJSONArray("ipv6").length());
    }

    @Test
    public void getDeviceInfoDescribesTheDevice() throws Exception {
        // Level 50 of scale 100 comes back as the text "0.50".
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 50).putExtra(BatteryManager.EXTRA_SCALE, 100));
        ShadowLooper.idleMainLooper();
        JSONObject info = new JSONObject((String) invoke("getDeviceInfo"));
        assertEquals(YZIDManager.getInstance().getYZID(app), info.getString("yzid"));
        assertEquals(app.getPackageName(), info.getString("package_name"));
        assertEquals("0.50", info.getString("battery"));
        assertTrue(info.getString("device_id").endsWith("_0"));
    }

    @Test
    public void yzidIsBuiltOnceAndKeptInPreferencesAndFile() throws Exception {
        SharedPreferences sp = app.getSharedPreferences("yzid_sp_name", Context.MODE_PRIVATE);
        String id = sp.getString("elvano_id", "");
        assertEquals(32, id.length());
        // The file name is the MD5 of "elvano_yzid" as 32 hex digits; %032x keeps leading zeros
        // that BigInteger would drop.
        String name = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest("elvano_yzid".getBytes(StandardCharsets.UTF_8))));
        File file = new File(Environment.getExternalStorageDirectory(), "elvano/" + name);
        assertEquals(id, new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getString("yzid"));
        assertEquals(id, YZIDManager.getInstance().getYZID(app));

        // Next start with the preferences gone: the id comes back from the file.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("{\"yzid\":\"00112233445566778899aabbccddeeff\"}".getBytes(StandardCharsets.UTF_8));
        }
        sp.edit().clear().commit();
        YZIDManager.getInstance().init(app);
        assertEquals("00112233445566778899aabbccddeeff", YZIDManager.getInstance().getYZID(app));

        // Next start with the file gone: it is written again from the preferences.
        assertTrue(file.delete());
        YZIDManager.getInstance().init(app);
        await(file::exists);
        await(() -> new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("00112233445566778899aabbccddeeff"));
    }

    @Test
    public void deviceReportGoesOutOncePerDay() throws Exception {
        // The start in startModules already sent one report, picked out by event id "deviceClient"
        // and label "9527".
        List<InternalInfo> reports = deviceReports();
        assertEquals(1, reports.size());
        JSONObject report = new JSONObject(reports.get(0).getExtra());
        assertEquals(YZIDManager.getInstance().getYZID(app), report.getString("elvano_id"));
        assertEquals("collect_sdk_device_info", report.getString("tag"));

        // A second start on the same day sends nothing new.
        YZIDDeviceInfoReportHelper.getInstance().start(app);
        assertEquals(1, deviceReports().size());
        // Moving report_time back 25 hours, more than a day, makes the next start send again.
        app.getSharedPreferences("yzid_sp_name", Context.MODE_PRIVATE).edit()
                .putLong("report_time", System.currentTimeMillis() - 25 * 3600 * 1000L).commit();
        YZIDDeviceInfoReportHelper.getInstance().start(app);
        assertEquals(2, deviceReports().size());
    }

    private static List<InternalInfo> deviceReports() {
        List<InternalInfo> reports = new ArrayList<>();
        for (InternalInfo info : events()) {
            if ("deviceClient".equals(info.getEventId()) && "9527".equals(info.getEventLabel())) reports.add(info);
        }
        return reports;
    }
}
