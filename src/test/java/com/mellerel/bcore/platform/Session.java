/*
 * Builds a Robolectric activity and drives BCoreModuleManager through attachBaseContext,
 * appOnCreate, init and onResume in that order, registering this object as the module listener.
 * Tests then call invoke to reach the "platform" module, and read the callbacks back with await or
 * has. Those callbacks are recorded by onModule in one shared list. The login helpers chain
 * openLogin, loginScreen, filling the form, finish and await, so the SDK's own screen and result
 * path run as they would in the game.
 */
package com.mellerel.bcore.platform;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.elvano.bcore.base.BCoreModuleManager;
import com.elvano.bcore.base.OnModuleListener;
import com.mellerel.demo.platform.sdk.PluginLoginActivity;
import com.taldario.androidegret.Screen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import standin.server.BackEnd;

/** The module manager started on a game activity as the shell starts it; records what reaches the listener. */
public class Session implements OnModuleListener {
    static final String USER = "demo";
    static final String PASSWORD = "demo123";

    public final Activity activity;
    /**
     * Each entry is {module, func, json} in arrival order; every read and write locks the list
     * itself, so onModule and the polling in await and has never touch it at the same time.
     */
    private final List<String[]> results = new ArrayList<String[]>();

    public Session() {
        Screen.newProcess();
        BackEnd.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Application app = activity.getApplication();
        BCoreModuleManager.getInstance().attachBaseContext(app, app);
        BCoreModuleManager.getInstance().appOnCreate(app);
        // init gets an empty parameter map, so the manager runs without any extra settings from
        // the caller.
        BCoreModuleManager.getInstance().init(activity, new HashMap<String, String>(), this);
        BCoreModuleManager.getInstance().onResume();
    }

    @Override
    public void onModule(String module, String func, String json) {
        synchronized (results) {
            results.add(new String[] {module, func, json});
        }
    }

    public Object invoke(String func, Map<String, Object> params) {
        return BCoreModuleManager.getInstance().invoke("platform", func, params);
    }

    Object invoke(String func) {
        return invoke(func, new HashMap<String, Object>());
    }

    /** The next result of func that reaches the listener (waits up to 10 s). */
    public JSONObject await(final String func) {
        // A one-element array lets the lambda hand the matching entry back out.
        final String[][] found = new String[1][];
        Screen.waitFor(() -> {
            synchronized (results) {
                for (String[] r : results) {
                    if (r[1].equals(func)) {
                        found[0] = r;
                        // Removing the match before returning means a second await for the same
                        // func waits for a later result instead of seeing this one again.
                        // Returning at once keeps the for-each from going on after the removal.
                        results.remove(r);
                        return true;
                    }
                }
                return false;
            }
        });
        // Screen.waitFor gives up when time runs out, leaving found[0] null, so the test fails
        // naming the func.
        assertNotNull("no " + func + " result", found[0]);
        try {
            return new JSONObject(found[0][2]);
        } catch (JSONException e) {
            // A payload that is not a JSON object fails the test with the raw text as its message.
            throw new AssertionError(found[0][2]);
        }
    }

    public boolean has(String func) {
        // Lets pending work run once and only peeks: unlike await it neither waits nor removes the
        // entry.
        Screen.idle();
        synchronized (results) {
            for (String[] r : results) if (r[1].equals(func)) return true;
        }
        return false;
    }

    /** Answers the demo SDK's init dialog. */
    public JSONObject init(String choice) {
        // Keeps retrying the click until Screen.click reports that a button with this text took
        // it.
        assertTrue(Screen.waitFor(() -> Screen.click(choice)));
        return await("init");
    }

    /** Opens the demo login screen as the SDK starts it. */
    ActivityController<PluginLoginActivity> loginScreen() {
        final ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // getNextStartedActivityForResult takes the intent off the shadow's queue, so it is stored
        // inside the condition while polling; a second call would not return it again.
        Screen.waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        assertNotNull("login screen not started", started[0]);
        // Building from the started intent passes the SDK's extras on to the login screen.
        return Robolectric.buildActivity(PluginLoginActivity.class, started[0].intent).setup();
    }

    /** Hands the login screen's result back the way the game activity forwards it. */
    void finish(ActivityController<PluginLoginActivity> screen) {
        Activity login = screen.get();
        // The result code and data are read only after the screen has finished itself, when both
        // are set.
        assertTrue(Screen.waitFor(login::isFinishing));
        Intent data = shadowOf(login).getResultIntent();
        // The login screen's result goes back through the manager with request code 1238, the same
        // route as an activity result the game activity receives.
        BCoreModuleManager.getInstance().onActivityResult(1238, shadowOf(login).getResultCode(), data);
    }

    /** Asks for a login, agrees to the user agreement where it shows, and returns the login screen. */
    ActivityController<PluginLoginActivity> openLogin() {
        invoke("login");
        // Peeks rather than takes the started intent, so loginScreen can still take it afterwards.
        Screen.waitFor(() -> Screen.shows("同意") || shadowOf(activity).peekNextStartedActivityForResult() != null);
        // Clicked even when no agreement showed; the click then finds nothing and its result is
        // ignored.
        Screen.click("同意");
        return loginScreen();
    }

    /** A full login through the login screen and the verification; returns the login result. */
    public JSONObject login() {
        ActivityController<PluginLoginActivity> screen = openLogin();
        Screen.fill("user name", USER);
        Screen.fill("password", PASSWORD);
        Screen.click("Login");
        finish(screen);
        return await("login");
    }

    /**
     * Returns a new map on each call so a test may change it; every value, level and creation time
     * included, is a string.
     */
    public static Map<String, Object> role() {
        Map<String, Object> role = new HashMap<String, Object>();
        role.put("server_id", "s1");
        role.put("server_name", "Server One");
        role.put("role_id", "r100");
        role.put("role_name", "Hero");
        role.put("level", "12");
        role.put("vip_grade", "2");
        role.put("roleCreateTime", "1700000000");
        return role;
    }
}
