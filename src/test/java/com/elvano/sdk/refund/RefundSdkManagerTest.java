/*
 * Tests the refund SDK from the game's side under Robolectric. setUp starts the back end, clears
 * its refund orders and runs init with ids g1 and op1. Each test puts orders for an account into
 * RefundApi, asks for them with refundOrder and works the screen that opens. The shared callback
 * turns each SDK answer into one string in events, in order, so a test can check the whole
 * sequence at once; googleOrder also keeps the order in paid. pullRefundOrder hands the SDK a
 * payment result, and one test makes that payment through a platform Session.
 */
package com.elvano.sdk.refund;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elvano.sdk.refund.base.RefundOrderDetailsInfo;
import com.elvano.sdk.refund.callback.RefundInitCallback;
import com.elvano.sdk.refund.callback.RefundOrderCallback;
import com.elvano.sdk.refund.common.view.OrderItemLayout;
import com.elvano.sdk.refund.common.view.TitleLayout;
import com.elvano.sdk.refund.config.RefundConfig;
import com.mellerel.bcore.platform.Session;
import com.taldario.androidegret.Screen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.server.BackEnd;
import standin.server.RefundApi;

@RunWith(RobolectricTestRunner.class)
public class RefundSdkManagerTest {
    /**
     * The activity the SDK is given; a new one is built in setUp for each test.
     */
    private Activity game;
    /** What the SDK handed the game, in order. */
    private final List<String> events = new ArrayList<>();
    /**
     * Orders handed over for payment, in the order they arrive; the repay test reads the first
     * one's id.
     */
    private final List<RefundOrderDetailsInfo> paid = new ArrayList<>();

    private final RefundOrderCallback callback = new RefundOrderCallback() {
        // Each callback method packs its arguments into one string, so tests compare whole lists.
        public void onFinish(int code, String message) { events.add("finish " + code + " " + message); }
        public void onFailed(int code, String message) { events.add("failed " + code + " " + message); }
        public void googleOrder(RefundOrderDetailsInfo info) { paid.add(info); events.add("pay " + info.getOrderId()); }
        // Only the map's url entry is recorded.
        public void onOther(String key, Map<String, Object> maps) { events.add("other " + key + " " + maps.get("url")); }
    };

    @Before
    public void setUp() {
        BackEnd.start();
        RefundApi.clear();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        RefundConfig config = new RefundConfig();
        config.setGameId("g1");
        config.setOpId("op1");
        List<String> init = new ArrayList<>();
        // The answer can come after a round trip, so setUp waits up to 10 s for it and expects
        // code 0.
        RefundSdkManager.getInstance().init(game, config, initCallback(init));
        await(() -> !init.isEmpty());
        assertEquals("success 0", init.get(0));
    }

    @Test
    public void initFailsWithoutConfigOrIds() {
        List<String> init = new ArrayList<>();
        // A null config and a config with a game id but no op id each fail with code -1 and their
        // own message. Both answer at once, since the list is read without waiting.
        RefundSdkManager.getInstance().init(game, null, initCallback(init));
        RefundConfig noOp = new RefundConfig();
        noOp.setGameId("g1");
        RefundSdkManager.getInstance().init(game, noOp, initCallback(init));
        assertEquals("failed -1 退款sdk初始化失败,config为空", init.get(0));
        assertEquals("failed -1 初始化失败,初始化需要的值为空", init.get(1));
    }

    @Test
    public void listsOrdersAndRepayButtonHandsOnTheOrderOnce() {
        // The second argument is 0 here and 1 in the forced tests; with 1 the screen has no title
        // bar and cannot be left.
        RefundApi.putOrder("p1", 0, "L1", "cp-L1", "100 Gems", "S1");
        RefundApi.putOrder("p1", 0, "L2", "cp-L2", "Gold Pack", "S2");
        ActivityController<RefundSdkActivity> screen = open("p1");
        assertEquals(2, find(screen.get(), ListView.class).get(0).getCount());
        OrderItemLayout row = find(screen.get(), OrderItemLayout.class).get(0);
        // The date column is compared with today's date in yyyy-MM-dd form.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()), row.timeText.getText().toString());
        // The row shows the cp order id cp-L1, while the pay event names L1.
        assertEquals("cp-L1", row.orderText.getText().toString());
        assertEquals("100 Gems", row.productNameText.getText().toString());
        assertEquals("S1", row.roleNmaeText.getText().toString());
        assertEquals("Repay", row.mRightButton.getText().toString());

        // Two clicks produce one event: the button disables itself after the first click and the
        // screen finishes.
        row.mRightButton.performClick();
        row.mRightButton.performClick();
        assertFalse(row.mRightButton.isEnabled());
        assertTrue(screen.get().isFinishing());
        // The screen is torn down before events are read, so anything reported on destroy is in
        // the list as well.
        screen.pause().stop().destroy();
        assertEquals(List.of("pay L1"), events);
    }

    @Test
    public void customerServiceGivesOtherAndCloseFinishes() {
        RefundApi.putOrder("p2", 0, "C1", "cp-C1", "100 Gems", "S1");
        ActivityController<RefundSdkActivity> screen = open("p2");
        // The customer-service text is found and clicked, which reports an "other" event with the
        // key customerService and a url built with the game id g1.
        find(screen.get(), TextView.class).stream()
                .filter(t -> "Contact customer service".contentEquals(t.getText())).findFirst().get().performClick();
        // The title bar's third child is the close control; closing reports finish 0 with the
        // close message.
        find(screen.get(), TitleLayout.class).get(0).getChildAt(2).performClick();
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
        assertEquals(List.of("other customerService https://support.gamesdk.example/search?gid=g1",
                "finish 0 玩家主动关闭了补单界面"), events);
    }

    @Test
    public void forcedScreenRefusesBackAndClosingFails() {
        RefundApi.putOrder("p3", 1, "F1", "cp-F1", "100 Gems", "S1");
        ActivityController<RefundSdkActivity> screen = open("p3");
        // A forced screen has no TitleLayout, so it has no close control.
        assertTrue(find(screen.get(), TitleLayout.class).isEmpty());
        // Back is ignored and the screen keeps running.
        screen.get().onBackPressed();
        assertFalse(screen.get().isFinishing());
        // A forced screen destroyed any other way reports failed -1, not finish.
        screen.pause().stop().destroy();
        assertEquals(List.of("failed -1 谷歌补单失败"), events);
    }

    @Test
    public void accountWithoutOrdersFinishesAtOnce() {
        // With no orders, the SDK answers finish 0 at once and never starts a screen.
        RefundSdkManager.getInstance().refundOrder(game, "nobody", callback);
        await(() -> !events.isEmpty());
        assertEquals(List.of("finish 0 检测是否有退款订单失败,服务端返回退款订单信息为空"), events);
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void repaidOrderLeavesTheListUntilNoneIsLeft() throws Exception {
        // The session logs in and enters a role because repay pays through the platform module,
        // which refuses to pay without role data (-10304).
        Session platform = new Session();
        platform.init("success");
        platform.login();
        platform.invoke("enterGame", Session.role());
        // Drops the activities the session started, so started() sees only the refund screen.
        shadowOf(game).clearNextStartedActivities();
        RefundApi.putOrder("p4", 0, "R1", "cp-R1", "100 Gems", "S1");
        RefundApi.putOrder("p4", 0, "R2", "cp-R2", "Gold Pack", "S1");
        ActivityController<RefundSdkActivity> screen = open("p4");
        // Repays R1; the pay event puts the order in paid, and repay uses its id.
        find(screen.get(), OrderItemLayout.class).get(0).mRightButton.performClick();
        screen.pause().stop().destroy();
        // After a successful repay the SDK checks the account again and opens the list with the
        // order that is left.
        repay(platform, paid.get(0).getOrderId());
        // Waits for the screen the SDK opens by itself; refundOrder is not called again.
        screen = started();
        List<OrderItemLayout> rows = find(screen.get(), OrderItemLayout.class);
        assertEquals(1, find(screen.get(), ListView.class).get(0).getCount());
        assertEquals("cp-R2", rows.get(0).orderText.getText().toString());
        rows.get(0).mRightButton.performClick();
        screen.pause().stop().destroy();
        repay(platform, "R2");
        // Three events: two pays and the finish from the check after the second repay.
        await(() -> events.size() == 3);
        // the back end knows both repaid: a new check for the account lists none
        RefundSdkManager.getInstance().refundOrder(game, "p4", callback);
        await(() -> events.size() == 4);
        String none = "finish 0 检测是否有退款订单失败,服务端返回退款订单信息为空";
        // The first empty-list finish comes from the SDK's own check after R2, the second from the
        // explicit refundOrder.
        assertEquals(List.of("pay R1", "pay R2", none, none), events);
    }

    /** The game pays the refund order again through the platform's pay, its custom data naming the order, and hands the SDK the result. */
    private void repay(Session platform, String orderId) throws Exception {
        // payExtra carries super_refund_new_oid plus the order id, the same text later passed to
        // pullRefundOrder.
        Map<String, Object> pay = new HashMap<>(Map.of("price", "6", "productId", "gems60", "productName", "60 gems",
                "orderTitle", "Repay", "payExtra", "super_refund_new_oid=" + orderId));
        platform.invoke("pay", pay);
        // Waits for the order id answer, then confirms the platform's pay dialog.
        platform.await("payOrderId");
        assertTrue(Screen.waitFor(() -> Screen.click("confirm")));
        // Code 1 means the platform pay went through.
        assertEquals(1, platform.await("pay").getInt("code"));
        // A result with code 1 and this data is what the SDK takes as a successful repay.
        RefundSdkManager.getInstance().pullRefundOrder(game, result(1, "super_refund_new_oid=" + orderId));
    }

    @Test
    public void failedRepaymentFinishesOrFailsWhenForced() {
        RefundApi.putOrder("p5", 0, "X1", "cp-X1", "100 Gems", "S1");
        open("p5").pause().stop().destroy();
        // Code 0 is a failed payment; p5's screen was already destroyed, which had reported its
        // own finish.
        RefundSdkManager.getInstance().pullRefundOrder(game, "{\"code\":0,\"msg\":\"cancelled\",\"data\":\"\"}");
        RefundApi.putOrder("p6", 1, "X2", "cp-X2", "100 Gems", "S1");
        ActivityController<RefundSdkActivity> forced = open("p6");
        RefundSdkManager.getInstance().pullRefundOrder(game, "{\"code\":0,\"msg\":\"cancelled\",\"data\":\"\"}");
        // The same failed result gives finish 0 with msg after a colon for a normal screen, and
        // failed -1 for the forced one, whose screen stays open.
        assertEquals(List.of("finish 0 异常关闭了谷歌订单页", "finish 0 谷歌补单失败:cancelled", "failed -1 谷歌补单失败"), events);
    }

    /** The game asks for the list of its account and the SDK opens its screen. */
    private ActivityController<RefundSdkActivity> open(String account) {
        // The screen appears only after the back end answers, so started() waits for it.
        RefundSdkManager.getInstance().refundOrder(game, account, callback);
        return started();
    }

    private ActivityController<RefundSdkActivity> started() {
        // A one-element array so the lambda can keep the intent it took.
        Intent[] next = new Intent[1];
        // Events are counted first so that an answer arriving instead of a screen also ends the
        // wait, and the message below prints it.
        int before = events.size();
        // getNextStartedActivity consumes the intent inside the condition, so it is stored as soon
        // as it shows up.
        await(() -> (next[0] = shadowOf(game).getNextStartedActivity()) != null || events.size() > before);
        assertNotNull("no screen, got " + events, next[0]);
        // Builds the screen from the SDK's own intent so it reads the same extras.
        ActivityController<RefundSdkActivity> screen = Robolectric.buildActivity(RefundSdkActivity.class, next[0]).setup();
        // Moves the Screen clock by 100 ms so a frame can lay the list out before rows are
        // counted.
        Screen.advance(100); // a frame lays the list out (a platform session lets frames come only as the clock moves)
        return screen;
    }

    private static String result(int code, String data) {
        // msg is always empty and data is inserted as is, so data must contain no double quote.
        return "{\"code\":" + code + ",\"msg\":\"\",\"data\":\"" + data + "\"}";
    }

    private static RefundInitCallback initCallback(List<String> into) {
        return new RefundInitCallback() {
            public void onSuccess(int code, String message) { into.add("success " + code); }
            public void onFailed(int code, String message) { into.add("failed " + code + " " + message); }
        };
    }

    /**
     * Every view of this type in the window in depth-first order, shown or not.
     */
    private static <V extends View> List<V> find(Activity activity, Class<V> type) {
        List<V> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), type, found);
        return found;
    }

    private static <V extends View> void collect(View v, Class<V> type, List<V> into) {
        if (type.isInstance(v)) into.add(type.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), type, into);
        }
    }

    /**
     * Unlike Screens.await, this returns quietly on timeout and leaves the failure to the caller's
     * assertions.
     */
    private static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // One more idle after the loop, so an answer posted at the last moment is delivered.
        ShadowLooper.idleMainLooper();
    }
}
