/*
 * Checks the "social" module against the Glink SDK's static state. Each Cafe call goes through
 * BCoreModuleManager.invoke with string arguments, and the test reads back the fields the module
 * set on Glink. Glink's user-action calls (joining, posting, commenting, voting, banner and widget
 * buttons) make the module send events to the game. Those events are recorded in order, and last
 * and data pick the newest one by function name. Before every test, setUp stops Glink and runs
 * attach and init again with a fresh activity.
 */
package com.elvano.bcore.module.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.elvano.bcore.base.BCoreModuleManager;
import com.naver.glink.android.sdk.Glink;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The "social" module: the game's Cafe calls through BCoreModuleManager, Glink's events back to the game. */
@RunWith(RobolectricTestRunner.class)
public class SocialModuleTest {
    private final List<String[]> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        Glink.stop(null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        BCoreModuleManager.getInstance().attachBaseContext(app, app);
        BCoreModuleManager.getInstance().init(activity, new HashMap<String, String>(),
                (module, func, json) -> events.add(new String[]{module, func, json}));
    }

    @Test
    public void initByLanguage() {
        // the config says Global
        assertEquals(1, Glink.communityNo);
        // Before anything is reset, the config the module loaded is the Global one: community 1,
        // lounge 1.
        assertEquals(1, Glink.loungeNo);
        assertEquals("standin-consumer", Glink.consumerKey);

        // Set to -1 so the asserts show what a Korean init writes: cafeId and clientId are set,
        // and communityNo is left as it was.
        Glink.cafeId = -1;
        Glink.communityNo = -1;
        String config = "{\"language\":\"%s\",\"cafeId\":\"28\",\"clientId\":\"kc\",\"clientSecret\":\"ks\","
                + "\"consumerKey\":\"standin-consumer\",\"consumerSecretKey\":\"gs\",\"cummunityNo\":\"1\",\"loungeNo\":\"1\"}";
        // The contexts are null, so only the config string matters here; the init that follows
        // applies it.
        CafeImpl.getInstance().attachBaseContext(null, null, String.format(config, "Korean"));
        BCoreModuleManager.getInstance().init(activity, new HashMap<String, String>(), (m, f, j) -> { });
        assertEquals(28, Glink.cafeId);
        assertEquals("kc", Glink.clientId);
        assertEquals(-1, Glink.communityNo);

        // a Global config without the Korean keys still starts the global variant
        CafeImpl.getInstance().attachBaseContext(null, null, "{\"language\":\"Global\",\"consumerKey\":\"gk\","
                + "\"consumerSecretKey\":\"gs\",\"cummunityNo\":\"2\",\"loungeNo\":\"1\"}");
        BCoreModuleManager.getInstance().init(activity, new HashMap<String, String>(), (m, f, j) -> { });
        assertEquals(2, Glink.communityNo);
        // Puts back the full Global config, which setUp's init applies in later tests.
        CafeImpl.getInstance().attachBaseContext(null, null, String.format(config, "Global"));
    }

    @Test
    public void callsSetCafeState() {
        // Flags pass as "0"/"1" and become false/true; the "30" height becomes the int 30.
        invoke("CafeShowWidgetWhenUnloadSdk", "isShow", "0");
        assertFalse(Glink.showWidgetWhenUnload);
        invoke("CafeSetTransparentable", "isShow", "1");
        assertTrue(Glink.transparentable);
        invoke("CafeSetChannelCode", "channelCode", "ko");
        assertEquals("ko", Glink.channelCode);
        invoke("CafeSetWidgetStartPosition", "isLeft", "1", "height", "30");
        assertTrue(Glink.widgetLeft);
        assertEquals(30, Glink.widgetHeight);
        invoke("CafeSyncGameUserId", "userId", "role-9");
        assertEquals("role-9", Glink.gameUserId);
        // With both keys given, tabBackground is set; the next call with theme alone sets
        // themeColor.
        invoke("CafeSetThemeColor", "theme", "#00c73c", "tabBackground", "#ffffff");
        assertEquals("#ffffff", Glink.tabBackground);
        invoke("CafeSetThemeColor", "theme", "#112233");
        assertEquals("#112233", Glink.themeColor);
        invoke("CafeSetUseScreenshot", "isUse", "0");
        assertFalse(Glink.useScreenshot);
        invoke("CafeSetUseVideoRecord", "isUse", "1");
        assertTrue(Glink.useVideoRecord);

        invoke("CafeStartWidget");
        assertTrue(Glink.widgetShown);
        invoke("CafeStopWidget");
        assertFalse(Glink.widgetShown);
    }

    @Test
    public void cafeEventsReachTheGame() throws Exception {
        // CafeIsShowGlink answers through invoke's return value, not through the listener.
        assertEquals(Boolean.FALSE, invoke("CafeIsShowGlink"));
        invoke("CafeStartHome");
        assertEquals(Boolean.TRUE, invoke("CafeIsShowGlink"));
        // CafeStartHome also answers the game through the listener, with code 1.
        assertEquals(1, new JSONObject(last("CafeStartHome")).getInt("code"));

        Glink.userJoins();
        assertNotNull(last("CafeRegister"));
        Glink.userPostsArticle(3);
        // Event ids arrive as text: article menu 3 is read back as "3".
        assertEquals("3", data("CafePostedArticle").getString("menuId"));
        Glink.userComments(11);
        assertEquals("11", data("CafePostedComment").getString("articleId"));
        Glink.userVotes(12);
        assertEquals("12", data("CafeVoted").getString("articleId"));
        Glink.userClicksBanner("game://event");
        assertEquals("game://event", data("CafeAppScheme").getString("appScheme"));

        // CafeStop answers under the name CafeStopHome.
        invoke("CafeStop");
        assertFalse(Glink.isShowGlink(activity));
        assertEquals(1, new JSONObject(last("CafeStopHome")).getInt("code"));
    }

    @Test
    public void filesAndRecordingsGoToThePostingPage() throws Exception {
        // postType "1" opens an image draft and "2" a video draft; any other type only shows the
        // toast compared below.
        invoke("CafeStartFileWrite", "postType", "1", "filePath", "/sdcard/shot.png");
        assertEquals("/sdcard/shot.png", Glink.draftPath);
        assertFalse(Glink.draftIsVideo);
        invoke("CafeStartFileWrite", "postType", "2", "filePath", "/sdcard/clip.mp4");
        assertTrue(Glink.draftIsVideo);
        invoke("CafeStartFileWrite", "postType", "3", "filePath", "/sdcard/x");
        assertEquals("资源类型错误", ShadowToast.getTextOfLatestToast());

        invoke("CafeStartRecord");
        invoke("CafeStopRecord");
        // Stopping a running recording answers 1; a second stop with nothing recording answers
        // -10504.
        assertEquals(1, new JSONObject(last("CafeRecordManager")).getInt("code"));
        invoke("CafeStopRecord");
        assertEquals(-10504, new JSONObject(last("CafeRecordManager")).getInt("code"));

        // the widget's record button: the recording opens the video posting page
        invoke("CafeStop");
        invoke("CafeSetUseVideoRecord", "isUse", "1");
        invoke("CafeStartWidget");
        Glink.userRecordsWithWidget(activity);
        assertTrue(Glink.isShowGlink(activity));
        assertTrue(Glink.draftIsVideo);
        assertTrue(Glink.draftPath.endsWith(".mp4"));

        // the widget's screenshot button: the shot opens the image posting page
        invoke("CafeStop");
        invoke("CafeStartWidget");
        Glink.userClicksWidgetScreenshot();
        assertFalse(Glink.draftIsVideo);
        assertTrue(Glink.draftPath.endsWith(".png"));
    }

    private Object invoke(String action, String... kv) {
        Map<String, Object> args = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) args.put(kv[i], kv[i + 1]);
        Object result = BCoreModuleManager.getInstance().invoke("social", action, args);
        // Idling lets answers the module posted to the main thread arrive before the caller checks
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    private String last(String func) {
        for (int i = events.size() - 1; i >= 0; i--) {
            if ("social".equals(events.get(i)[0]) && func.equals(events.get(i)[1])) return events.get(i)[2];
        }
        return null;
    }

    /** The event's data: a JSON object handed on as text. */
    private JSONObject data(String func) throws Exception {
        // Requires code 1; "data" is a string holding JSON, so it is parsed a second time.
        JSONObject event = new JSONObject(last(func));
        assertEquals(1, event.getInt("code"));
        return new JSONObject(event.getString("data"));
    }
}
