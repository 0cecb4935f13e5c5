/*
 * Exercises the "push" module from two sides. The game calls registerPush and bindUser through
 * BCoreModuleManager.invoke, while FCM deliveries and token changes arrive by starting
 * MyFirebaseMessagingService or MyFirebaseInstanceIDService directly. Every answer the module
 * sends to the game lands in events, which last searches from the newest end. Main-looper work
 * runs only when idle is called. Uploads to the back end finish later, so await polls PushApi
 * until the expected token or read receipt shows. setUp resets the singletons' user, queued
 * message ids and registration fields, because the manager attaches modules once per process.
 */
package com.elvano.bcore.module.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.elvano.bcore.base.BCoreModuleManager;
import com.elvano.bcore.module.push.fcm.FcmImpl;
import com.elvano.push.bcore.config.YZUser;
import com.elvano.push.bcore.manager.YZUserManager;
import com.elvano.push.fcm.FcmManager;
import com.elvano.push.fcm.MyFirebaseInstanceIDService;
import com.elvano.push.fcm.MyFirebaseMessagingService;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessagingService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.server.BackEnd;
import standin.server.PushApi;

/** The "push" module: the game's calls through BCoreModuleManager, FCM's deliveries through the services. */
@RunWith(RobolectricTestRunner.class)
public class PushModuleTest {
    /**
     * Each entry is module, function name and JSON text, in the order the module answered.
     */
    private final List<String[]> events = new ArrayList<>();
    private Application app;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        BackEnd.start();
        app = RuntimeEnvironment.getApplication();
        // modules attach once per process: a fresh start for push means no user, nothing queued, not registered
        YZUserManager.getInstance().setUser(new YZUser());
        // msgIds can still hold ids an earlier test received; left in, they would be sent with
        // this test's bindUser.
        FcmManager.getInstance().msgIds.clear();
        for (String name : new String[]{"isRegister", "callResult"}) {
            Field f = FcmImpl.class.getDeclaredField(name);
            f.setAccessible(true);
            // isRegister goes back to false and callResult to null, reached by reflection on the
            // declared fields of the singleton.
            f.set(FcmImpl.getInstance(), name.equals("isRegister") ? (Object) false : null);
        }
    }

    /**
     * The activity is built from the launch intent before init, so the module can find launch
     * extras on it.
     */
    private void start(Intent launch) {
        activity = Robolectric.buildActivity(Activity.class, launch).setup().get();
        BCoreModuleManager.getInstance().attachBaseContext(app, app);
        BCoreModuleManager.getInstance().init(activity, new HashMap<String, String>(),
                (module, func, json) -> events.add(new String[]{module, func, json}));
    }

    @Test
    public void launchMessageIsHeldUntilRegisterPush() throws Exception {
        // The launch carries the same "extra" and "msgid" keys that onNewIntent handles further
        // down.
        Intent launch = new Intent().putExtra("extra", "{\"gift\":\"g1\"}").putExtra("msgid", "m-launch");
        start(launch);
        idle();
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("channel_id"));
        // The notification channel exists after init, but the launch message is held: nothing
        // reaches the game before registerPush.
        assertNull(last("receiveRemoteNotification"));

        // registerPush releases the held message with code 1 and its extra parsed into "data", and
        // stores "ko" as the user's language.
        invoke("registerPush", "lang", "ko", "showType", "1");
        JSONObject got = new JSONObject(last("receiveRemoteNotification"));
        assertEquals(1, got.getInt("code"));
        assertEquals("g1", got.getJSONObject("data").getString("gift"));
        assertEquals("ko", YZUserManager.getInstance().getLang());
    }

    @Test
    public void bindUserSendsTokenAndQueuedReadReceipts() throws Exception {
        start(new Intent());
        invoke("registerPush", "lang", "en", "showType", "0");
        receive("m-before-bind", "{\"a\":\"1\"}", null, null);
        // With no user bound, the read receipt for this message is not sent yet.
        assertTrue(!PushApi.readMessages().contains("m-before-bind"));

        invoke("bindUser", "osdk_user_id", "u-bind");
        String token = FirebaseInstanceId.getInstance().getToken();
        // After bindUser, both the current FCM token and the receipt queued before binding reach
        // the back end; await is needed because the upload finishes after invoke returns.
        await(() -> token.equals(PushApi.token("u-bind")));
        await(() -> PushApi.readMessages().contains("m-before-bind"));
    }

    @Test
    public void remoteMessageReachesGameWithReceiptAndNotification() throws Exception {
        start(new Intent());
        invoke("registerPush", "lang", "en", "showType", "0");
        invoke("bindUser", "osdk_user_id", "u-msg");
        receive("m-1", "{\"reward\":\"5\"}", "Title", "Body");
        assertEquals("5", new JSONObject(last("receiveRemoteNotification")).getJSONObject("data").getString("reward"));
        await(() -> PushApi.readMessages().contains("m-1"));
        List<Notification> shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        // With showType "0" the module posts the notification itself, using the message body as
        // its content text.
        assertEquals(1, shown.size());
        assertEquals("Body", shadowOf(shown.get(0)).getContentText().toString());

        // show type 1: the game shows it itself
        invoke("registerPush", "lang", "en", "showType", "1");
        receive("m-2", "{\"reward\":\"6\"}", "Title", "Body");
        assertEquals("6", new JSONObject(last("receiveRemoteNotification")).getJSONObject("data").getString("reward"));
        // Still one notification: with showType "1" the second message reaches the game but posts
        // nothing.
        assertEquals(1, shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().size());
    }

    @Test
    public void webActionOpensUrlFromNotificationAndNewIntent() throws Exception {
        start(new Intent());
        invoke("registerPush", "lang", "en", "showType", "0");
        invoke("bindUser", "osdk_user_id", "u-web");
        String action = "{\"type\":\"web\",\"url\":\"http://news.example/a\"}";
        receive("m-web", "{\"k\":\"v\"}", "T", "B", action);
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        // Tapping must open the action's URL with ACTION_VIEW through an immutable PendingIntent.
        assertTrue(shadowOf(n.contentIntent).isImmutable());
        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        assertEquals(Uri.parse("http://news.example/a"), tap.getData());

        events.clear();
        // The same action arriving as a new intent starts the URL from the activity, hands the
        // game the new extra and sends a receipt for "m-open".
        BCoreModuleManager.getInstance().onNewIntent(new Intent().putExtra("action", action)
                .putExtra("extra", "{\"k\":\"w\"}").putExtra("msgid", "m-open"));
        idle();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("http://news.example/a"), opened.getData());
        assertEquals("w", new JSONObject(last("receiveRemoteNotification")).getJSONObject("data").getString("k"));
        await(() -> PushApi.readMessages().contains("m-open"));

        // an action without a type opens nothing and still hands the extra on
        BCoreModuleManager.getInstance().onNewIntent(new Intent().putExtra("action", "{\"url\":\"http://news.example/b\"}")
                .putExtra("extra", "{\"k\":\"x\"}"));
        idle();
        // Without a "type" no activity is started, yet the extra still reaches the game.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("x", new JSONObject(last("receiveRemoteNotification")).getJSONObject("data").getString("k"));
    }

    @Test
    public void tokenRefreshAfterBindingSendsSetToken() throws Exception {
        start(new Intent());
        invoke("registerPush", "lang", "en", "showType", "0");
        invoke("bindUser", "osdk_user_id", "u-token");
        await(() -> PushApi.token("u-token") != null);

        // The ACTION_NEW_TOKEN path replaces the bound user's token with the token carried in the
        // intent.
        Robolectric.buildService(MyFirebaseMessagingService.class,
                new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "standin-fcm-renewed"))
                .create().startCommand(0, 1);
        await(() -> "standin-fcm-renewed".equals(PushApi.token("u-token")));

        // The instance-id service path sends whatever FirebaseInstanceId reports as the current
        // token.
        Robolectric.buildService(MyFirebaseInstanceIDService.class, new Intent(FirebaseInstanceIdService.ACTION))
                .create().startCommand(0, 2);
        await(() -> FirebaseInstanceId.getInstance().getToken().equals(PushApi.token("u-token")));
    }

    private void invoke(String action, String... kv) {
        Map<String, Object> args = new HashMap<>();
        // Arguments come in key/value pairs, all strings: ("lang", "ko", "showType", "1") gives
        // {lang=ko, showType=1}. An odd count throws on kv[i + 1].
        for (int i = 0; i < kv.length; i += 2) args.put(kv[i], kv[i + 1]);
        BCoreModuleManager.getInstance().invoke("push", action, args);
        idle();
    }

    private void receive(String msgid, String extra, String title, String body) {
        receive(msgid, extra, title, body, null);
    }

    /** FCM delivers a message: the messaging service is started with it. */
    private void receive(String msgid, String extra, String title, String body, String action) {
        Intent intent = new Intent(FirebaseMessagingService.ACTION_RECEIVE).putExtra("msgid", msgid).putExtra("extra", extra);
        if (action != null) intent.putExtra("action", action);
        // Notification keys are added only when a title is given; messages without one carry data
        // only.
        if (title != null) intent.putExtra("gcm.notification.title", title).putExtra("gcm.notification.body", body);
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
        idle();
    }

    private String last(String func) {
        // Searched newest first, so after repeated calls the latest answer wins; null when the
        // function never answered.
        for (int i = events.size() - 1; i >= 0; i--) {
            if ("push".equals(events.get(i)[0]) && func.equals(events.get(i)[1])) return events.get(i)[2];
        }
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(Callable<Boolean> done) throws Exception {
        // Up to 200 rounds of idling plus a 50 ms sleep, about ten seconds, before the final
        // assert fails.
        for (int i = 0; i < 200 && !done.call(); i++) {
            idle();
            Thread.sleep(50);
        }
        assertTrue(done.call());
    }
}
