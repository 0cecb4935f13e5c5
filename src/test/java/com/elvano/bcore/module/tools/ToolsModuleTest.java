/*
 * Drives the tools module through the shared BCoreModuleManager under Robolectric and checks each
 * answer against Android state the test set up or can read back. start() runs the manager through
 * attachBaseContext, appOnCreate and init, in that order, before any call. call() then turns
 * alternating key/value arguments into the map that invoke passes to the "tools" module. Calls
 * that answer later, such as the alert buttons and the client IP lookup, come back through the
 * listener, which collects them in results for the assertions.
 */
package com.elvano.bcore.module.tools;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.elvano.bcore.base.BCoreModuleManager;
import com.elvano.bcore.base.OnModuleListener;

import org.json.JSONObject;
import standin.server.BackEnd;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ToolsModuleTest {

    /**
     * A singleton, so every test works on the same manager object; start() runs its setup again
     * before each test.
     */
    private final BCoreModuleManager manager = BCoreModuleManager.getInstance();
    /**
     * Each entry is {module, func, json} in listener order; the tests read the function name at
     * index 1 and the JSON text at index 2.
     */
    private final List<String[]> results = new ArrayList<>();
    private final OnModuleListener listener = (module, func, json) -> results.add(new String[] {module, func, json});
    private GameActivity activity;

    /** Sees what the window is told, as a game activity would. */
    public static class GameActivity extends Activity {
        /**
         * Holds screenBrightness from the last window attribute change, so the window side of
         * setScreenLight can be checked after the call returns.
         */
        float brightness;

        @Override
        public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
            super.onWindowAttributesChanged(params);
            brightness = params.screenBrightness;
        }
    }

    @Before
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        // The manager gets the base context and the application create step before init receives
        // the activity, matching the order an app would run them in.
        manager.attachBaseContext(app, app);
        manager.appOnCreate(app);
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // An empty parameter map is passed, and the listener is the one that fills results.
        manager.init(activity, new HashMap<>(), listener);
    }

    /**
     * Arguments alternate key and value, so call("getData", "key", "k1") sends {key=k1}. An odd
     * count throws on kv[i + 1], a non-String key throws on the cast, and a repeated key keeps its
     * last value.
     */
    private Object call(String func, Object... kv) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return manager.invoke("tools", func, map);
    }

    @Test
    public void deviceAndAppInfo() {
        // Fixes ANDROID_ID so the device id answers are predictable: getDeviceId must end in
        // "_a1b2c3_0" after a non-empty prefix, and getNewDeviceId must return the id unchanged.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        shadowOf(activity.getSystemService(TelephonyManager.class)).setSubscriberId("460001234567890");
        // With the default locale set to Locale.US, the language answer is expected as "en-US" and
        // the country as "US".
        Locale.setDefault(Locale.US);

        assertTrue(((String) call("getDeviceId")).matches(".+_a1b2c3_0"));
        assertEquals("a1b2c3", call("getNewDeviceId"));
        assertEquals("460001234567890", call("getIMSIValue"));
        assertEquals("en-US", call("getLanguage"));
        assertEquals("US", call("getCountry"));
        assertEquals("com.taldario.androidegret", call("getPackageName"));
        assertEquals(activity.getString(activity.getApplicationInfo().labelRes), call("getAppName"));
        assertEquals("1.0", call("getVersionName"));
        assertEquals(1, call("getVersionCode"));
        assertEquals("Fcm", call("getMetaData", "key", "push_type"));
        // Only the opening brace is checked, so the test requires no more than that the collection
        // data looks like a JSON object.
        assertTrue(((String) call("getCollectionData")).startsWith("{"));
    }

    @Test
    public void saveDataThenGetData() {
        assertEquals(true, call("saveData", "key", "k1", "value", "v1"));
        assertEquals(true, call("saveData", "key", "k2", "value", "v2"));
        assertEquals("v1", call("getData", "key", "k1"));
        assertEquals("v2", call("getData", "key", "k2"));
        // A key that was never saved reads back as null, and a save with no "value" entry returns
        // false.
        assertNull(call("getData", "key", "k3"));
        assertEquals(false, call("saveData", "key", "k4"));
        // a file past one 1024-byte read keeps its multibyte characters whole
        String korean = new String(new char[600]).replace("\0", "\uac00");
        // In UTF-8 each of the 600 characters takes three bytes, 1800 in all. Since 1024 = 3 × 341
        // + 1, the first 1024-byte read ends after the first byte of the 342nd character.
        assertEquals(true, call("saveData", "key", "k5", "value", korean));
        assertEquals(korean, call("getData", "key", "k5"));
    }

    @Test
    public void clipboardAndScreenLight() {
        assertEquals(true, call("copyToClipboard", "value", "copied text"));
        // Idling the main looper runs any work the copy posted there before the clipboard is read.
        ShadowLooper.idleMainLooper();
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("copied text", cm.getPrimaryClip().getItemAt(0).getText().toString());

        // The brightness is passed as the string "0.5". The window must get 0.5 and the system
        // setting 127, which is 0.5 of the 0–255 range (127.5) with the fraction dropped.
        assertEquals(true, call("setScreenLight", "value", "0.5"));
        assertEquals(0.5f, activity.brightness, 0.001f);
        assertEquals(127, Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
    }

    @Test
    public void alertWithButtonsAnswersThePressedButtonAndWithoutShowsAToast() throws Exception {
        // "Yes|No" gives two buttons in that order. The alert call itself returns true at once,
        // and the pressed button is reported later through the listener.
        assertEquals(true, call("alert", "tools_title", "T", "tools_content", "C", "tools_button", "Yes|No"));
        ShadowLooper.idleMainLooper();
        // Casting to the shadow window manager exposes the views added to the window, which is how
        // the dialog is found.
        ShadowWindowManagerImpl wm = (ShadowWindowManagerImpl) shadowOf(activity.getSystemService(WindowManager.class));
        ToolsDialog dialog = null;
        for (View v : wm.getViews()) if (v instanceof ToolsDialog) dialog = (ToolsDialog) v;
        assertNotNull(dialog);
        // The dialog's last child is the button row, so index 1 in it is "No".
        ViewGroup buttons = (ViewGroup) dialog.getChildAt(dialog.getChildCount() - 1);
        Button no = (Button) buttons.getChildAt(1);
        assertEquals("No", no.getText().toString());
        no.performClick();
        // Clicking removes the dialog from the window and produces exactly one listener result:
        // code 1 with the button's text as data.
        assertFalse(wm.getViews().contains(dialog));
        assertEquals(1, results.size());
        JSONObject r = new JSONObject(results.get(0)[2]);
        assertEquals("alert", results.get(0)[1]);
        assertEquals(1, r.getInt("code"));
        assertEquals("No", r.getString("data"));

        // With no tools_button entry, the same call shows a toast joining title and content as "T:
        // C" and does not open a dialog.
        assertEquals(true, call("alert", "tools_title", "T", "tools_content", "C"));
        ShadowLooper.idleMainLooper();
        assertEquals("T: C", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clientIpInfoComesFromTheBackEnd() throws Exception {
        BackEnd.start();
        call("getClientIPInfo");
        // Polls up to 100 times, 100 ms apart, about ten seconds in all. Each round idles the main
        // looper so a result posted there can reach the listener.
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        assertEquals("getClientIPInfo", results.get(0)[1]);
        JSONObject r = new JSONObject(results.get(0)[2]);
        assertEquals(1, r.getInt("code"));
        // The data field is itself JSON text, so it is parsed a second time to read status.
        assertEquals(1, new JSONObject(r.getString("data")).getInt("status"));
    }
}
