/*
 * Drives the overseas MainAbroad shell end to end under Robolectric. start clears process-wide
 * state, starts the backend and the activity, and answers the demo SDK's init dialog. Each test
 * then plays the game by sending named messages through the engine's sendToNative and reading the
 * game-bound replies from engine.received. Robolectric never opens the screens the shell starts
 * for a result, so loginScreen builds the requested login activity by hand and back hands its
 * result to the shell. Screen does the clicking, filling and waiting, and catchExit with allowExit
 * turns System.exit into an exception for one test and undoes it afterwards.
 */
package com.taldario.androidegret;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.mellerel.bcore.platform.internal.PlatformData;
import com.mellerel.demo.platform.sdk.PluginLoginActivity;

import java.security.Permission;
import java.time.Duration;
import java.util.List;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.server.BackEnd;

/** The overseas shell as Robolectric starts it, the game's part played through the stand-in engine. */
@RunWith(RobolectricTestRunner.class)
public class MainAbroadTest {
    /**
     * The shell activity of the running test, set by start or taken from the static start.
     */
    private Activity shell;
    /**
     * Taken from EgretNativeAndroid.current only after the shell is up, because the shell creates
     * the engine while it starts.
     */
    private EgretNativeAndroid engine;

    /** Starts the shell and answers the demo SDK's init dialog. */
    static Activity start(Class<? extends Activity> cls, String initChoice) {
        Screen.newProcess();
        BackEnd.start();
        Activity activity = Robolectric.buildActivity(cls).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(Screen.waitFor(() -> Screen.click(initChoice)));
        return activity;
    }

    private void start() {
        shell = start(MainAbroad.class, "success");
        engine = EgretNativeAndroid.current;
        assertTrue(Screen.waitFor(engine::isRunning));
    }

    /**
     * Fails with the message name if the engine refuses it, then runs the main looper so the
     * shell's handlers have run before the caller asserts.
     */
    private void send(String name, String message) {
        assertTrue(name, engine.sendToNative(name, message));
        Screen.idle();
    }

    /**
     * The newest message the engine passed to the game under that name, or null when it passed
     * none yet.
     */
    private String lastReceived(String name) {
        List<String> got = engine.received(name);
        return got.isEmpty() ? null : got.get(got.size() - 1);
    }

    /** The game asks for a login; the player logs in on the demo login screen. */
    private void login() {
        send("__login", "");
        // Either the consent dialog shows or the login screen was already requested; the result is
        // ignored, and the click below simply returns false when there is no consent text.
        Screen.waitFor(() -> Screen.shows("同意") || shadowOf(shell).peekNextStartedActivityForResult() != null);
        Screen.click("同意");
        ActivityController<PluginLoginActivity> screen = loginScreen();
        Screen.fill("user name", "demo");
        Screen.fill("password", "demo123");
        Screen.click("Login");
        back(screen);
    }

    /**
     * Takes, and so uses up, the next activity the shell started for a result, and builds it from
     * that intent with setup. The one-element array carries the value out of the lambda, which can
     * only capture effectively final locals.
     */
    private ActivityController<PluginLoginActivity> loginScreen() {
        final ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        assertTrue(Screen.waitFor(() -> (started[0] = shadowOf(shell).getNextStartedActivityForResult()) != null));
        return Robolectric.buildActivity(PluginLoginActivity.class, started[0].intent).setup();
    }

    /** The login screen ends: its result goes back to the shell. */
    private void back(ActivityController<PluginLoginActivity> screen) {
        Activity login = screen.get();
        assertTrue(Screen.waitFor(login::isFinishing));
        Intent started = login.getIntent();
        // Robolectric does not deliver results itself: receiveResult matches the login screen's
        // starting intent to the shell's request and calls its onActivityResult with the code and
        // data the screen set.
        shadowOf(shell).receiveResult(started, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
    }

    @After
    public void allowExit() {
        // Runs after every test so a blocked exit never outlives the test that set it.
        System.setSecurityManager(null);
    }

    /** Turns the shell's System.exit into an exception the test sees. */
    private static void catchExit() {
        // checkExit throws, so System.exit(status) surfaces as a SecurityException with message
        // "exit <status>". checkPermission allows everything else, so exit is the only call
        // blocked.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
    }

    @Test
    public void startShowsLoadingThenTheGameUntilItIsReady() {
        start();
        View game = engine.getRootFrameLayout();
        assertNotNull(game.getParent());
        // While loading, the game view is already attached but drawn at 0.9 alpha under the
        // launching text.
        assertEquals(0.9f, game.getAlpha(), 0.001f);
        assertTrue(Screen.shows(shell.getString(R.string.launching)));

        send("__initInst", "");
        // The loading screen may go away on a delay, so each round moves the main looper 100 ms on
        // before looking again.
        assertTrue(Screen.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !Screen.shows(shell.getString(R.string.launching));
        }));
        assertEquals(1f, game.getAlpha(), 0.001f);
    }

    @Test
    public void failedInitOffersRetry() {
        // Answering the init dialog with "failure" must give the shell's error dialog; retry shows
        // the SDK dialog again, and "success" this time lets the engine start and the error go
        // away.
        shell = start(MainAbroad.class, "failure");
        assertTrue(Screen.waitFor(() -> Screen.shows(shell.getString(R.string.initError))));
        Screen.click(shell.getString(R.string.retry));
        assertTrue(Screen.waitFor(() -> Screen.click("success")));
        assertTrue(Screen.waitFor(EgretNativeAndroid.current::isRunning));
        assertFalse(Screen.shows(shell.getString(R.string.initError)));
    }

    @Test
    public void gameInitAndEngineErrors() throws Exception {
        start();
        send("__init", "{\"appId\":7,\"sdk\":\"demo\"}");
        // The shell keeps the Platform built from __init in a private field, read here by
        // reflection.
        java.lang.reflect.Field field = MainAbroad.class.getDeclaredField("platform");
        field.setAccessible(true);
        Platform platform = (Platform) field.get(shell);
        assertEquals(7, platform.appId);
        assertEquals("demo", platform.sdkName);

        // Messages starting with @ are engine events; a JS error must show as a toast with the
        // text prefixed.
        send("@onJSError", "boom");
        assertEquals("Native get onJSError message: boom", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginHandsTheLoginDataToTheGame() throws Exception {
        start();
        login();
        assertTrue(Screen.waitFor(() -> lastReceived("__login") != null));
        // The login reply's osdk_user_id must be the account id the SDK stored.
        assertEquals(PlatformData.getInstance().getGameData().getAccountId(),
                new JSONObject(lastReceived("__login")).getString("osdk_user_id"));

        // Second login: the back key and onBackPressed end the login screen without logging in,
        // and the shell must then ask the player to log in with its own button.
        send("__login", "");
        ActivityController<PluginLoginActivity> screen = loginScreen();
        screen.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.get().onBackPressed();
        back(screen);
        assertTrue(Screen.waitFor(() -> Screen.shows(shell.getString(R.string.pleaseLogin))));
        // The shell's login button requests the login screen again, taken next by loginScreen.
        Screen.click(shell.getString(R.string.login));

        // a login screen that ends another way is a failed login
        screen = loginScreen();
        // RESULT_OK with no data counts as a failed login, not as a cancel.
        shadowOf(shell).receiveResult(screen.get().getIntent(), Activity.RESULT_OK, null);
        assertTrue(Screen.waitFor(() -> Screen.shows(shell.getString(R.string.loginFail))));
    }

    @Test
    public void payAnswersTheGameWithItsCodes() throws Exception {
        start();
        // Clears what the SDK kept from earlier tests so the first pay below meets a fresh state.
        PlatformData.getInstance().clear();
        login();
        String pay = "{\"price\":\"6\",\"productId\":\"gems60\",\"productName\":\"60 gems\",\"orderTitle\":\"Buy gems\"}";

        send("__pay", pay);
        assertTrue(Screen.waitFor(() -> lastReceived("__pay") != null));
        // Before the game has sent __onLogin, the pay is answered with code 101.
        assertEquals(101, new JSONObject(lastReceived("__pay")).getInt("code"));

        send("__onLogin", "{\"userId\":\"r1\",\"name\":\"Hero\",\"serverId\":\"s1\",\"serverName\":\"One\",\"level\":3,\"createTime\":1700000000}");
        send("__pay", pay);
        assertTrue(Screen.waitFor(() -> Screen.click("cancel")));
        // Waits on the count of replies, not on lastReceived, so the earlier 101 reply is not read
        // as this pay's answer.
        assertTrue(Screen.waitFor(() -> engine.received("__pay").size() == 2));
        // With a role reported, cancelling the SDK's pay dialog is answered with 402; confirming
        // it below gives 0.
        assertEquals(402, new JSONObject(lastReceived("__pay")).getInt("code"));

        send("__pay", pay);
        assertTrue(Screen.waitFor(() -> Screen.click("confirm")));
        assertTrue(Screen.waitFor(() -> engine.received("__pay").size() == 3));
        assertEquals(0, new JSONObject(lastReceived("__pay")).getInt("code"));
    }

    @Test
    public void roleEventsReachThePlatform() {
        start();
        send("__onRegister", "{\"userId\":\"r7\",\"name\":\"Mage\",\"serverId\":\"s2\",\"serverName\":\"Two\",\"level\":1,\"createTime\":1700000001}");
        // send runs the main looper, so the platform data is checked right after the message with
        // no wait.
        assertEquals("r7", PlatformData.getInstance().getGameData().getRoleId());
        send("__onLogin", "{\"userId\":\"r7\",\"serverId\":\"s2\",\"serverName\":\"Two\",\"level\":1}");
        send("__onUpdate", "{\"userId\":\"r7\",\"level\":2}");
        // The update merges level 2 into the role, and the platform holds the level as a string.
        assertEquals("2", PlatformData.getInstance().getGameData().getRoleLevel());
        for (String event : new String[] {"__onServerSelect", "__preCreate", "__preEnter", "__onCustomEvent", "__onMission"}) {
            // One message carries every key any of these events reads, so the same text serves all
            // five.
            send(event, "{\"serverId\":\"s2\",\"customEventKey\":\"tap\",\"customEventValue\":\"1\",\"missionId\":\"m1\",\"missionStatus\":\"done\"}");
        }
        // the events without a platform function of their own are reported to stats
        List<String> reported = new java.util.ArrayList<String>();
        // Every record the stats handler stored; a custom event is reported under its
        // customEventKey, so "tap" is expected rather than the message name.
        for (com.elvano.analysis.internal.InternalInfo info : com.elvano.analysis.internal.DataHandler.getInstance().query()) {
            reported.add(info.getEventId());
        }
        assertTrue(reported.toString(), reported.containsAll(java.util.Arrays.asList("serverSelect", "preCreate", "preEnter", "tap", "mission")));
    }

    @Test
    public void exitAndBackKeyAskFirst() {
        start();
        // Set before any exit can happen; allowExit removes it after the test.
        catchExit();
        send("__exit", "");
        // On the SDK's exit page, this choice cancels, so the shell must keep running after half a
        // second of real time.
        assertTrue(Screen.waitFor(() -> Screen.click("exit pages, but cancel to exit")));
        Screen.settle(500);
        assertFalse(shell.isFinishing());

        // the SDK has no exit page: the shell asks
        shell.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(Screen.waitFor(() -> Screen.click("no exit pages")));
        assertTrue(Screen.waitFor(() -> Screen.shows(shell.getString(R.string.exitConfirm))));
        // The exit may happen during the click or later while settling; when it reaches this
        // thread it comes as the SecurityException from catchExit, with status 0. The shell is
        // finishing either way.
        try {
            Screen.click(shell.getString(R.string.exit));
            Screen.settle(500);
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        }
        assertTrue(shell.isFinishing());
    }

    @Test
    public void doLogoutLogsOut() {
        start();
        login();
        assertTrue(Screen.waitFor(() -> engine.received("__login").size() == 1));
        send("__doLogout", "");
        // Choosing this outcome on the SDK's logout dialog must make the shell request the login
        // screen again, which loginScreen asserts, and clear the stored login data.
        assertTrue(Screen.waitFor(() -> Screen.click("success, open login page")));
        loginScreen();
        assertEquals(null, PlatformData.getInstance().getGameData().getLoginData());
    }

    @Test
    public void clipboardTakesTheGamesText() {
        start();
        send("__clipboard", "invite code 42");
        ClipboardManager clipboard = (ClipboardManager) shell.getSystemService(Context.CLIPBOARD_SERVICE);
        // The game's text must land as the first item of the primary clip, with a toast saying it
        // was copied.
        assertEquals("invite code 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(shell.getString(R.string.copied), ShadowToast.getTextOfLatestToast());
    }
}
