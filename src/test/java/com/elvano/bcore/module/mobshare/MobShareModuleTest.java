/*
 * Drives the "mobsharesdk" module end to end under Robolectric and reads back the code each share
 * outcome produces. The module manager is attached and created, which starts MobSDK with the
 * privacy policy granted. It is then initialised with a listener that keeps only "mobShare"
 * answers. Before each share, ShareSDK is told how the chosen platform's share should end.
 * Outcomes and recorded shares live on ShareSDK across tests, so tearDown puts every platform this
 * test changed back to COMPLETE.
 */
package com.elvano.bcore.module.mobshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.elvano.bcore.base.BCoreModuleManager;
import com.mob.MobSDK;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.sharesdk.framework.ShareSDK;

/** The "mobsharesdk" module: the game shares through the one-key share panel and gets the outcome's code. */
@RunWith(RobolectricTestRunner.class)
public class MobShareModuleTest {
    private final List<String> results = new ArrayList<>();

    @After
    public void tearDown() {
        // Only the platforms this test moves away from COMPLETE are reset; SinaWeibo is only ever
        // set to COMPLETE.
        for (String name : new String[]{"Twitter", "Facebook", "KakaoTalk", "Wechat"}) {
            ShareSDK.setOutcome(name, ShareSDK.Outcome.COMPLETE);
        }
    }

    @Test
    public void shareToPlatformByNumberAnswersWithItsCode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // attachBaseContext and then appOnCreate must run before the asserts below, since MobSDK
        // is initialised and the policy flag set during these calls.
        BCoreModuleManager.getInstance().attachBaseContext(app, app);
        BCoreModuleManager.getInstance().appOnCreate(app);
        assertTrue(MobSDK.isInitialized());
        assertEquals(Boolean.TRUE, MobSDK.policyGranted);
        BCoreModuleManager.getInstance().init(activity, new HashMap<String, String>(), (module, func, json) -> {
            if ("mobsharesdk".equals(module) && "mobShare".equals(func)) results.add(json);
        });

        ShareSDK.setOutcome("SinaWeibo", ShareSDK.Outcome.COMPLETE);
        // Platform number "1" goes to SinaWeibo. The last recorded share holds the platform name
        // first, then a parameter map whose "text" came from the "content" argument.
        assertEquals(1, share("1"));
        Object[] shared = ShareSDK.shares.get(ShareSDK.shares.size() - 1);
        assertEquals("SinaWeibo", shared[0]);
        assertEquals("hello", ((Map<?, ?>) shared[1]).get("text"));

        ShareSDK.setOutcome("Twitter", ShareSDK.Outcome.CANCEL);
        // The outcomes map to codes: CANCEL gives 2 (Twitter, "12"), FAIL gives 3 (Facebook, "7")
        // and NO_CLIENT gives 4 (KakaoTalk, "9").
        assertEquals(2, share("12"));
        ShareSDK.setOutcome("Facebook", ShareSDK.Outcome.FAIL);
        assertEquals(3, share("7"));
        ShareSDK.setOutcome("KakaoTalk", ShareSDK.Outcome.NO_CLIENT);
        assertEquals(4, share("9"));
        // the Wechat and QQ family answer success at once, whatever the share does
        ShareSDK.setOutcome("Wechat", ShareSDK.Outcome.FAIL);
        assertEquals(1, share("2"));
    }

    /** Shares to the platform numbered so; the one answer's code. */
    private int share(String platform) throws Exception {
        // Cleared first so the size check below counts only this call's answer.
        results.clear();
        Map<String, Object> args = new HashMap<>();
        args.put("platform", platform);
        args.put("title", "t");
        args.put("content", "hello");
        args.put("url", "http://game.example");
        BCoreModuleManager.getInstance().invoke("mobsharesdk", "mobShare", args);
        // Exactly one answer per share: a missing or doubled callback fails here.
        assertEquals(1, results.size());
        return new JSONObject(results.get(0)).getInt("code");
    }
}
