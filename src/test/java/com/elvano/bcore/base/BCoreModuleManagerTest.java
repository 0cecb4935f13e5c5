/*
 * Tests BCoreModuleManager's dispatch of invoke(module, function, args) under Robolectric. Each
 * test brings the shared singleton through attachBaseContext and appOnCreate, then init with an
 * activity and a listener. It then calls modules by name. Results come back either as invoke's
 * return value or as listener callbacks, which are collected into results as module, function and
 * JSON.
 */
package com.elvano.bcore.base;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;


import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BCoreModuleManagerTest {

    /**
     * The manager is a process-wide singleton. Each test calls init again instead of relying on a
     * fresh object.
     */
    private final BCoreModuleManager manager = BCoreModuleManager.getInstance();
    private final List<String[]> results = new ArrayList<>();
    /**
     * Stores every listener callback as module, function and JSON text, in arrival order.
     */
    private final OnModuleListener listener = (module, func, json) -> results.add(new String[] {module, func, json});
    private Activity activity;

    @Before
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        // attachBaseContext and appOnCreate are called before init, in the order an application
        // would call them.
        manager.attachBaseContext(app, app);
        manager.appOnCreate(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static Map<String, Object> args(Object... kv) {
        Map<String, Object> map = new HashMap<>();
        // Arguments alternate key and value, for example args("key", "x") gives {key=x}.
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    @Test
    public void configGetValueReadsBothConfigFiles() {
        manager.init(activity, new HashMap<>(), listener);
        // A known key returns its configured value.
        assertEquals("1001", manager.invoke("config", "getValue", args("key", "yz_game_id")));
        // merged from the config module's own sdk_list
        assertEquals("com.taldario.androidegret", manager.invoke("config", "getValue", args("key", "packagename")));
        // An unknown key returns an empty string, while a call with no key argument at all returns
        // null.
        assertEquals("", manager.invoke("config", "getValue", args("key", "no_such_key")));
        assertNull(manager.invoke("config", "getValue", args()));
    }

    @Test
    public void callBeforeInitIsRefusedAndUnknownModuleAnswersMinus6() throws Exception {
        // without a listener the modules stay uninitialised, as before init
        manager.init(activity, new HashMap<>(), null);
        assertNull(manager.invoke("tools", "getPackageName", args()));
        manager.init(activity, new HashMap<>(), listener);
        // After init with a listener, the tools module answers with the activity's package name.
        assertEquals(activity.getPackageName(), manager.invoke("tools", "getPackageName", args()));

        // "ba" is named in BCoreConst but not shipped
        assertNull(manager.invoke("ba", "login", args()));
        // The unknown module answers through the listener with exactly one callback, not through
        // invoke's return value.
        assertEquals(1, results.size());
        assertEquals("ba", results.get(0)[0]);
        assertEquals("login", results.get(0)[1]);
        assertEquals(-6, new JSONObject(results.get(0)[2]).getInt("code"));
    }
}
