/*
 * Checks logout, the SDK's web pages and the refund policy screen for an account that setUp
 * registers and logs in with loginAs. The pages are found as WebViews in the started activities,
 * and Robolectric's shadow reports the URL each one loaded. js() calls methods on the object the
 * page has registered as "sdkAndroid", so the tests act as page scripts and then check the
 * results: clipboard, started intents, goBind calls, logout reports. Logout outcomes come back
 * through Logout objects, and the refund policy and pay results through local holders.
 */
package com.elvano.sdk.gtarcade.ko;

import static com.elvano.sdk.gtarcade.ko.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.elvano.android.framework.DbUtils;
import com.elvano.android.framework.db.sqlite.Selector;
import com.elvano.sdk.gtarcade.ko.callback.RefundPolicyCallback;
import com.elvano.sdk.gtarcade.ko.common.util.PreferenceTools;
import com.elvano.sdk.gtarcade.ko.config.PayConfig;
import com.elvano.sdk.gtarcade.ko.config.SdkConfig;
import com.elvano.sdk.gtarcade.ko.module.base.Account;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.AccountApi;

/** Part 2 of the account SDK: logout, the web pages (my centre and its bridge, support, pay) and the refund policy. */
@RunWith(RobolectricTestRunner.class)
public class GtarcadeSDKWebTest {
    private Activity game;
    private Login login;
    private String name;

    @Before
    public void setUp() throws Exception {
        game = start();
        init();
        name = name();
        AccountApi.addAccount(name, "secret123");
        login = loginAs(name, "secret123");
    }

    /**
     * Returns the WebView found under the activity's decor view; each page screen in these tests
     * is read through it.
     */
    private static WebView web(Activity a) {
        return (WebView) findType(a.getWindow().getDecorView(), WebView.class);
    }

    /**
     * Looks the bridge method up by name with one String parameter per argument, so js(web,
     * "bindThird", "google") calls bindThird(String). A name or argument count with no matching
     * method throws NoSuchMethodException. Idling the main looper afterwards runs anything the
     * call posted there.
     */
    private static void js(WebView web, String method, String... args) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("sdkAndroid");
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        bridge.getClass().getMethod(method, types).invoke(bridge, (Object[]) args);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    @Test
    public void logoutConfirmsCancelsAndReportsAServerFailure() throws Exception {
        Logout cancelled = new Logout();
        GtarcadeSDK.getInstance().logout(game, cancelled);
        click(next(), s("gtako_logout_cancel"));
        // Cancelling the confirm dialog must report failure code 0.
        assertEquals(0, cancelled.await().failed);

        String session = PreferenceTools.getString(game, "sessionId");
        // An unknown session id makes the server refuse the logout, which is reported as failure
        // 10. The real id is restored before the final try.
        PreferenceTools.saveString(game, "sessionId", "ended");
        Logout refused = new Logout();
        GtarcadeSDK.getInstance().logout(game, refused);
        click(next(), s("gtako_confirm"));
        assertEquals(10, refused.await().failed);

        PreferenceTools.saveString(game, "sessionId", session);
        Logout out = new Logout();
        GtarcadeSDK.getInstance().logout(game, out);
        click(next(), s("gtako_confirm"));
        // A successful logout reports the uuid and empties both the current account and the stored
        // sessionId.
        assertEquals(login.info.getUuid(), out.await().uuid);
        assertNull(SdkConfig.getInstance().getAccount());
        assertEquals("", PreferenceTools.getString(game, "sessionId"));
    }

    @Test
    public void myCenterOpensTheSignedPageAndAnswersItsBridge() throws Exception {
        Logout out = new Logout();
        GtarcadeSDK.getInstance().myCenter(game, out);
        Activity center = next();
        WebView web = web(center);
        String url = shadowOf(web).getLastLoadedUrl();
        // The page must be loaded with app_id, sessionId and ticket parameters.
        assertTrue(url, url.contains("/page/en/center?app_id=1001&sessionId=") && url.contains("&ticket="));

        js(web, "copyUrl", "http://page.example/center?a=1");
        assertEquals("http://page.example/center",
                ((ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        assertEquals(s("gtako_copy_url_success"), toast());

        js(web, "openExternalBrowser", "http://page.example/help");
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());

        js(web, "bindThird", "google");
        signIn(center);
        // The result goes back to the page by loading a goBind script URL. The first Google bind
        // reports '1' and the repeat reports '2'.
        await(() -> "javascript:goBind('google','1')".equals(shadowOf(web).getLastLoadedUrl()));
        js(web, "bindThird", "google");
        signIn(center);
        await(() -> "javascript:goBind('google','2')".equals(shadowOf(web).getLastLoadedUrl()));

        js(web, "bindThird", "facebook");
        signIn(center);
        await(() -> "javascript:goBind('facebook','1')".equals(shadowOf(web).getLastLoadedUrl()));

        // closing the account: the page tells the stand-in, then logs out here and the local record is marked
        ((java.net.HttpURLConnection) new java.net.URL(url + "&close=1").openConnection()).getResponseCode();
        // The HTTP request just above sends the page URL plus close=1 straight to the server. The
        // bridge's logout then ends the session here, and the local account row gets an account
        // out time.
        js(web, "logout");
        assertEquals(login.info.getUuid(), out.await().uuid);
        Account kept = DbUtils.create(game, "yz_grarcade_ko.db").findFirst(Selector.from(Account.class).where("uuid", "=", out.uuid));
        assertTrue(kept.getAccountOutTime() > 0);

        js(web, "accountOut");
        // accountOut opens the LogoutModel screen, and close finishes the centre page.
        assertTrue(modelOf(next()).endsWith("LogoutModel"));
        js(web, "close");
        assertTrue(center.isFinishing());

        // the next password login withdraws the closing and says so
        loginAs(name, "secret123");
        // The closed account's next password login opens LoginHintModel with the cancel-exit text.
        Activity hint = next();
        assertTrue(modelOf(hint).endsWith("LoginHintModel") && shown(hint, s("gtako_cancel_account_exit")));
    }

    @Test
    public void supportPagesOpenSignedAndPayReportsItsEnd() throws Exception {
        GtarcadeSDK.getInstance().customerService(game);
        String url = shadowOf(web(next())).getLastLoadedUrl();
        // Support pages are loaded with a sequence and a ticket; the refund support page uses its
        // own path.
        assertTrue(url, url.contains("/page/support?sequence=") && url.contains("&ticket="));
        GtarcadeSDK.getInstance().refundCustomerService(game);
        url = shadowOf(web(next())).getLastLoadedUrl();
        assertTrue(url, url.contains("/page/refundSupport?"));

        int[] paid = {0};
        PayConfig pay = new PayConfig();
        pay.product_id = "gem100";
        GtarcadeSDK.getInstance().pay(game, pay, (status, msg) -> paid[0] = status);
        Activity page = next();
        // The pay page carries the product id in its URL.
        assertTrue(shadowOf(web(page)).getLastLoadedUrl().contains("product_id=gem100"));
        Login none = new Login();
        // A login attempt made while the pay page is open must not report anything: none.failed is
        // still Integer.MIN_VALUE at the end.
        com.elvano.sdk.gtarcade.ko.module.login.LoginManager.getInstance().login(game, none);
        // Drops every start recorded so far, including any from that login call.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        close(page);
        // Closing the pay page reports status 1 to the pay callback.
        assertEquals(1, paid[0]);
        assertEquals(Integer.MIN_VALUE, none.failed);
    }

    @Test
    public void refundPolicyConfirmedOrClosed() throws Exception {
        // Starts at Integer.MIN_VALUE so any callback, success or failure, visibly changes it.
        int[] result = {Integer.MIN_VALUE};
        RefundPolicyCallback callback = new RefundPolicyCallback() {
            public void onSuccess(int code, String msg) { result[0] = code; }
            public void onFailed(int code, String msg) { result[0] = code; }
        };
        GtarcadeSDK.getInstance().userRefundPolicyUi(game, callback);
        Activity policy = next();
        assertTrue(shadowOf(web(policy)).getLastLoadedUrl().endsWith("/page/payPrivacy"));
        click(policy, s("gtako_account_confirm"));
        // The confirm result is only checked after destroyFinished; it must be 0.
        destroyFinished();
        assertEquals(0, result[0]);

        GtarcadeSDK.getInstance().userRefundPolicyUi(game, callback);
        close(next());
        // Closing the policy screen without confirming reports -1.
        assertEquals(-1, result[0]);
    }
}
