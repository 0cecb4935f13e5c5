/*
 * Robolectric tests that drive the platform module's functions through a Session helper. Each test
 * creates a Session and initializes it. It then calls invoke with a function name and an optional
 * parameter map, and reads the JSON result reported for that name with await. Screens, dialogs and
 * toasts are read and clicked through the Screen helper. Several tests change private fields of
 * singletons such as PluginImpl and BCoreUrls by reflection and set them back in finally blocks,
 * so later tests start from the default. Server behaviour comes from the classes under
 * standin.server, whose state some tests read or switch.
 */
package com.mellerel.bcore.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elvano.bcore.base.BCoreUrls;
import com.mellerel.bcore.platform.internal.PlatformData;
import com.mellerel.bcore.platform.internal.data.GameParams;
import com.mellerel.demo.platform.sdk.PluginImpl;
import com.mellerel.demo.platform.sdk.PluginLoginActivity;
import com.mellerel.framework.constant.PreferenceTools;
import com.taldario.androidegret.Screen;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The "platform" module's jobs through the module manager, with the demo login and pay plug-in. */
@RunWith(RobolectricTestRunner.class)
public class PlatformModuleTest {

    /**
     * Builds a map from alternating keys and values, e.g. params("level", "13", "server_id", "s1")
     * gives {level=13, server_id=s1}; a repeated key keeps the later value.
     */
    private static Map<String, Object> params(String... keysAndValues) {
        Map<String, Object> map = new HashMap<String, Object>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put(keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    @Test
    public void initReportsTheDemoChoice() throws Exception {
        Session s = new Session();
        // Session.init takes the demo's init choice by its label and returns the init result;
        // "failure" gives code -10300.
        assertEquals(-10300, s.init("failure").getInt("code"));

        com.elvano.bcore.base.BCoreModuleManager.getInstance().init(s.activity, new HashMap<String, String>(), s);
        // isPayCallBack is a private field of the PluginImpl singleton; the "no paycallback"
        // choice leaves it changed, so the finally block sets it back to true for the other tests.
        Field payCallBack = PluginImpl.class.getDeclaredField("isPayCallBack");
        payCallBack.setAccessible(true);
        try {
            // The "success but no paycallback" choice still reports code 1.
            assertEquals(1, s.init("success but no paycallback").getInt("code"));
            // that choice holds back the cancel of a login
            ActivityController<PluginLoginActivity> screen = s.openLogin();
            // Sends back both as a key event and through onBackPressed, the same pair the login
            // test uses to cancel; with this choice no login result has arrived after 600 ms of
            // settling.
            screen.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            screen.get().onBackPressed();
            s.finish(screen);
            Screen.settle(600);
            assertFalse(s.has("login"));
        } finally {
            payCallBack.set(PluginImpl.getInstance(), true);
        }
    }

    @Test
    public void loginGoesThroughTheLoginScreenAndVerification() throws Exception {
        Session s = new Session();
        s.init("success");
        ActivityController<PluginLoginActivity> screen = s.openLogin();
        // Only the user name is filled at first, so the click is refused with a toast and the
        // screen stays open; filling in the password then lets the login through.
        Screen.fill("user name", Session.USER);
        Screen.click("Login");
        assertEquals("name or password is empty", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertFalse(screen.get().isFinishing());
        Screen.fill("password", Session.PASSWORD);
        Screen.click("Login");
        s.finish(screen);
        JSONObject login = s.await("login");
        assertEquals(1, login.getInt("code"));
        assertEquals(1, login.getJSONObject("data").getInt("status"));
        // The account id held in PlatformData equals osdk_user_id from the login data, so the
        // login result is stored as the game data's account.
        assertEquals(login.getJSONObject("data").getString("osdk_user_id"), PlatformData.getInstance().getGameData().getAccountId());

        // backing out of the login screen cancels
        screen = s.openLogin();
        screen.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.get().onBackPressed();
        s.finish(screen);
        // The cancel arrives as a result with code -10303, not as a missing result.
        assertEquals(-10303, s.await("login").getInt("code"));
    }

    /** The build is foreign by its config; a domestic one asks for the user agreement and confirms exit with a dialog. */
    @Test
    public void domesticBuildAsksForTheAgreementAndConfirms() throws Exception {
        Session s = new Session();
        s.init("success");
        // isForeign is a private field of the BCoreUrls singleton; setting it to false takes the
        // domestic path, and finally sets it back to true.
        Field foreign = BCoreUrls.class.getDeclaredField("isForeign");
        foreign.setAccessible(true);
        foreign.set(BCoreUrls.getInstance(), false);
        try {
            // With isRead cleared, each login below shows the agreement dialog until 同意 is
            // clicked.
            PreferenceTools.saveBoolean(s.activity, "isRead", false);
            s.invoke("login");
            assertTrue(Screen.waitFor(() -> Screen.shows("拒绝")));
            // Backing out of the dialog and clicking 拒绝 both end the login with -10105.
            ShadowDialog.getLatestDialog().onBackPressed();
            assertEquals(-10105, s.await("login").getInt("code"));
            s.invoke("login");
            assertTrue(Screen.waitFor(() -> Screen.click("拒绝")));
            assertEquals(-10105, s.await("login").getInt("code"));
            s.invoke("login");
            // Clicking 同意 leads on to the login screen, which is backed out of before the exit
            // checks.
            assertTrue(Screen.waitFor(() -> Screen.click("同意")));
            s.loginScreen().get().onBackPressed();

            // In the domestic build, exit asks with a dialog: cancel gives -141 and confirm gives
            // 1.
            s.invoke("exit");
            assertTrue(Screen.waitFor(() -> Screen.click("cancel")));
            assertEquals(-141, s.await("exit").getInt("code"));
            s.invoke("exit");
            assertTrue(Screen.waitFor(() -> Screen.click("confirm")));
            assertEquals(1, s.await("exit").getInt("code"));
        } finally {
            foreign.set(BCoreUrls.getInstance(), true);
        }
    }

    @Test
    public void roleEventsKeepRoleAndServerData() throws Exception {
        Session s = new Session();
        s.init("success");
        s.invoke("createRole", Session.role());
        s.invoke("enterGame", Session.role());
        // levelUp carries only level and server_id; the other values asserted below are not in
        // this map, so they come from the earlier createRole and enterGame calls, and the level
        // also reaches the stats data.
        s.invoke("levelUp", params("level", "13", "server_id", "s1"));
        GameParams game = PlatformData.getInstance().getGameData();
        assertEquals("Server One", game.getServerName());
        assertEquals("r100", game.getRoleId());
        assertEquals("13", game.getRoleLevel());
        // getData with a null default reads roleCreateTime from the stored role data.
        assertEquals("1700000000", game.getData("roleCreateTime", null));
        assertEquals("13", PlatformData.getInstance().getStatsData().get("level"));
    }

    @Test
    public void payNeedsRoleDataThenRunsTheDemoPay() throws Exception {
        Session s = new Session();
        s.init("success");
        // Clears PlatformData before logging in, so no role data is left; the first pay therefore
        // fails with -10304.
        PlatformData.getInstance().clear();
        assertEquals(1, s.login().getInt("code"));
        Map<String, Object> pay = params("price", "6", "productId", "gems60", "productName", "60 gems",
                "productDesc", "a bag of gems", "pointRate", "10", "pointName", "gem", "orderTitle", "Buy gems", "payExtra", "extra1");

        s.invoke("pay", pay);
        assertEquals(-10304, s.await("pay").getInt("code"));

        s.invoke("enterGame", Session.role());
        s.invoke("pay", pay);
        // The pay first reports an order id under payOrderId; the demo pay screen shows a text
        // ending with that id, and confirm then completes the pay with code 1.
        JSONObject order = s.await("payOrderId");
        assertEquals(1, order.getInt("code"));
        String orderId = order.getString("data");
        assertTrue(Screen.waitFor(() -> Screen.texts().stream().anyMatch(t -> t.endsWith(orderId))));
        Screen.click("confirm");
        assertEquals(1, s.await("pay").getInt("code"));

        s.invoke("pay", pay);
        s.await("payOrderId");
        assertTrue(Screen.waitFor(() -> Screen.click("cancel")));
        // Cancel on the pay screen gives -10311.
        assertEquals(-10311, s.await("pay").getInt("code"));

        // a price the player clears fails the pay
        s.invoke("pay", pay);
        s.await("payOrderId");
        assertTrue(Screen.waitFor(() -> Screen.shows("confirm")));
        // Takes the last enabled EditText on screen as the price field and clears it; confirming
        // with no price fails with -10304, the same code as missing role data.
        Screen.textViews().stream().filter(v -> v instanceof EditText && v.isEnabled()).reduce((a, b) -> b).get().setText("");
        Screen.click("confirm");
        assertEquals(-10304, s.await("pay").getInt("code"));
    }

    @Test
    public void logoutAndExitOfferTheirChoices() throws Exception {
        Session s = new Session();
        s.init("success");
        s.login();

        // Each logout and exit choice is a button; the label clicked decides the result code.
        s.invoke("logout");
        assertTrue(Screen.waitFor(() -> Screen.click("success, open login page")));
        assertEquals(1, s.await("logout").getInt("code"));
        // The "open login page" choice leaves the login screen open, so it is backed out of before
        // the next logout.
        s.loginScreen().get().onBackPressed();
        s.invoke("logout");
        assertTrue(Screen.waitFor(() -> Screen.click("success, no open login")));
        assertEquals(1, s.await("logout").getInt("code"));
        // After logout, the login data in PlatformData is null.
        assertEquals(null, PlatformData.getInstance().getGameData().getLoginData());

        s.invoke("exit");
        assertTrue(Screen.waitFor(() -> Screen.click("exit pages, but cancel to exit")));
        assertEquals(-141, s.await("exit").getInt("code"));
        s.invoke("exit");
        assertTrue(Screen.waitFor(() -> Screen.click("no exit pages")));
        // Exit gives -141 for the cancel choice, 105 for "no exit pages" and 1 for the exit
        // choice.
        assertEquals(105, s.await("exit").getInt("code"));
        s.invoke("exit");
        assertTrue(Screen.waitFor(() -> Screen.click("exit pages, and exit")));
        assertEquals(1, s.await("exit").getInt("code"));
    }

    /**
     * Finds the tool bar among the window roots: a ViewGroup with exactly three children whose
     * middle child is a Button labelled "logout". Returns null when none matches, which
     * assertNotNull then reports.
     */
    private static ViewGroup toolBar() {
        for (View root : Screen.roots()) {
            if (root instanceof ViewGroup && ((ViewGroup) root).getChildCount() == 3
                    && ((ViewGroup) root).getChildAt(1) instanceof Button
                    && "logout".contentEquals(((Button) ((ViewGroup) root).getChildAt(1)).getText())) {
                return (ViewGroup) root;
            }
        }
        return null;
    }

    @Test
    public void floatWindowShowsTheToolBarAndItsButtons() throws Exception {
        Session s = new Session();
        s.init("success");
        assertEquals(Boolean.TRUE, s.invoke("hasFloatWindow"));
        s.invoke("openFloatWindow");
        Screen.idle();
        ViewGroup bar = toolBar();
        assertNotNull(bar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The bar holds a logout Button, but Screen.shows finds no logout text yet; a tap on the
        // bar brings it up.
        assertFalse(Screen.shows("logout"));

        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap with no movement, which opens
        // the bar's buttons.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        Screen.idle();
        assertTrue(Screen.click("logout"));
        assertTrue(Screen.waitFor(() -> Screen.click("success, no open login")));
        assertEquals(1, s.await("logout").getInt("code"));

        s.invoke("closeFloatWindow");
        Screen.idle();
        // After closeFloatWindow, the same bar object has visibility GONE.
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void demoSdkOffersEveryPart() throws Exception {
        Session s = new Session();
        s.init("success");
        // Each has-function returns a Boolean straight from invoke, with no await; the function
        // name serves as the assertion message.
        for (String has : new String[] {"hasUserCenter", "hasForum", "hasCustomerService", "hasGuest", "hasLogout", "hasPlatformPay"}) {
            assertEquals(has, Boolean.TRUE, s.invoke(has));
        }
        s.invoke("guestUpgrade");
        assertEquals(1, s.await("guestUpgrade").getInt("code"));
    }

    @Test
    public void otherFunctionsReachThePlugIn() throws Exception {
        Session s = new Session();
        s.init("success");
        // otherFunction passes otherFuncName through, and the parameters string comes back as
        // functionParam=p=1.
        s.invoke("otherFunction", params("otherFuncName", "anything", "otherFuncParams", "p=1"));
        JSONObject other = s.await("otherFunction");
        assertEquals("anything", other.getJSONObject("data").getString("otherFuncName"));
        assertEquals("functionParam=p=1", other.getJSONObject("data").getString("parameters"));

        s.invoke("otherTestPrint");
        assertEquals(1, s.await("otherTestPrint").getInt("code"));
        // otherTestReturn gives its value as the return of invoke itself rather than through
        // await.
        assertEquals("other-otherTestReturn-return", s.invoke("otherTestReturn"));

        // GuestLogin opens the login screen; finishing it reports both a login result and an
        // otherFunction result naming GuestLogin.
        s.invoke("otherFunction", params("otherFuncName", "GuestLogin"));
        ActivityController<PluginLoginActivity> screen = s.loginScreen();
        Screen.fill("user name", Session.USER);
        Screen.fill("password", Session.PASSWORD);
        Screen.click("Login");
        s.finish(screen);
        assertEquals(1, s.await("login").getInt("code"));
        assertEquals("GuestLogin", s.await("otherFunction").getJSONObject("data").getString("otherFuncName"));
    }

    @Test
    public void privacyAndServicePagesOpen() throws Exception {
        Session s = new Session();
        s.init("success");
        s.invoke("openPrivacy");
        // waitFor polls until the privacy page's title shows; clicking 关闭 removes it at once.
        assertTrue(Screen.waitFor(() -> Screen.shows("隐私协议")));
        Screen.click("关闭");
        assertFalse(Screen.shows("隐私协议"));
        s.invoke("openUserService");
        assertTrue(Screen.waitFor(() -> Screen.shows("用户服务协议")));
    }

    /** pay_mode "2" in the config: paid orders are listed to the game until it reports them consumed. */
    @Test
    public void consumeModeListsPaidOrdersUntilConsumed() throws Exception {
        Session s = new Session();
        s.init("success");
        s.login();
        s.invoke("enterGame", Session.role());
        // Fewer keys than in the other pay test, and the pay still completes with code 1.
        s.invoke("pay", params("price", "3", "productId", "gems30", "productName", "30 gems", "orderTitle", "Gems"));
        String orderId = s.await("payOrderId").getString("data");
        assertTrue(Screen.waitFor(() -> Screen.click("confirm")));
        assertEquals(1, s.await("pay").getInt("code"));

        s.invoke("purchases");
        // purchases reports the paid order id as data; orderListCheck lists it, and
        // orderFinishCheck gives 0 while the order is not yet consumed.
        assertEquals(orderId, s.await("purchases").getString("data"));
        s.invoke("orderListCheck");
        JSONObject list = s.await("orderListCheck");
        assertEquals(1, list.getInt("code"));
        assertTrue(list.getString("data").contains(orderId));
        s.invoke("orderFinishCheck", params("orders", orderId));
        assertEquals(0, s.await("orderFinishCheck").getInt("code"));

        s.invoke("consume", params("orders", orderId));
        // Consumption is checked through the server's order state, polled until it reads finished;
        // orderFinishCheck then gives 1.
        assertTrue(Screen.waitFor(() -> "finished".equals(standin.server.PlatformApi.order(orderId).state)));
        s.invoke("orderFinishCheck", params("orders", orderId));
        assertEquals(1, s.await("orderFinishCheck").getInt("code"));
    }

    @Test
    public void statsFunctionsGoToTheStatsModule() throws Exception {
        Session s = new Session();
        s.init("success");
        s.invoke("report", params("event_id", "platform_e1", "event_label", "platform", "desc", "d1"));
        // The report is looked up among the analysis module's stored events, taking the last
        // entry.
        java.util.List<com.elvano.analysis.internal.InternalInfo> events = com.elvano.analysis.internal.DataHandler.getInstance().query();
        assertEquals("platform_e1", events.get(events.size() - 1).getEventId());

        // httpDNSParse returns the host it was given in its data.
        s.invoke("httpDNSParse", params("host", "game.example"));
        JSONObject dns = s.await("httpDNSParse");
        assertEquals(1, dns.getInt("code"));
        assertEquals("game.example", dns.getJSONObject("data").getString("host"));
    }

    @Test
    public void busyServerShowsTheQueueUntilItsTimeIsUp() throws Exception {
        Session s = new Session();
        s.init("success");
        // Turns on busy answers from the order check server; finally turns them off so other tests
        // get normal answers.
        standin.server.OrderCheckApi.busy = true;
        try {
            s.invoke("orderListCheck");
            assertEquals(0, s.await("orderListCheck").getInt("code"));
            // A busy answer gives code 0 and shows the 稍等片刻~ text; advancing time by 11 s removes
            // it, so the text shows for no longer than that.
            assertTrue(Screen.shows("稍等片刻~"));
            Screen.advance(11000);
            assertFalse(Screen.shows("稍等片刻~"));
        } finally {
            standin.server.OrderCheckApi.busy = false;
        }
    }
}
