/*
 * Runs the Google Play pay plug-in end to end through a Session. Before each test the billing
 * client's products are set up, the platform's product table gets a mapping, and the demo SDK
 * inits, logs in and enters the game. Each test sends "platform" calls and awaits their callbacks.
 * It then checks both what the game hears and what PlatformApi records for the order. owned probes
 * the store by acknowledging a purchase, which shows whether the plug-in consumed it.
 */
package com.mellerel.forgoogle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.android.play.core.review.ReviewManager;
import com.mellerel.forgoogle.ooap.GoogleOOAPOrderActivity;
import com.mellerel.bcore.platform.Session;
import com.taldario.androidegret.Screen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.server.PlatformApi;
import standin.server.ProductApi;

/** The Google Play pay plug-in's jobs through the "platform" module, after a demo login and the role's entry. */
@RunWith(RobolectricTestRunner.class)
public class GooglePayMellerelImplTest {
    /**
     * The changepay value that pay() sends with every request in these tests.
     */
    private static final String GOOGLE = "1002";

    private Session session;

    private static Map<String, Object> params(String... keysAndValues) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Arguments pair up as key then value: params("a", "1", "b", "2") gives {a=1, b=2}, and
        // params() gives an empty map.
        for (int i = 0; i < keysAndValues.length; i += 2) map.put(keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    /** The module manager on a game activity, the demo SDK's init and login, the role entering the game. */
    @Before
    public void startAndLogin() throws Exception {
        // BillingClient is configured only through static calls, so it is reset first to keep
        // products and purchases from an earlier test out of this one.
        BillingClient.reset();
        // Prices are in micro-units, 1,000,000 per currency unit: 990000 is 0.99, matching
        // "US$0.99".
        BillingClient.addProduct("gems60", BillingClient.SkuType.INAPP, "US$0.99", 990000, "USD", "60 gems", "a bag of gems");
        BillingClient.addProduct("vip", BillingClient.SkuType.SUBS, "US$4.99", 4990000, "USD", "VIP", "a month of VIP");
        // the platform's product table maps the game's product ids to the store's
        ProductApi.putProducts("3001", java.util.Collections.singletonMap("game.gems60", "gems60"));
        // gift.rew is only in the store, not in the product table; the order screen and the
        // currency lookup use it.
        BillingClient.addProduct("gift.rew", BillingClient.SkuType.INAPP, "US$1.99", 1990000, "USD", "Gift", "a gift box");
        session = new Session();
        // Code 1 is the success code in every result checked here.
        assertEquals(1, session.init("success").getInt("code"));
        assertEquals(1, session.login().getInt("code"));
        // enterGame is also when leftover store purchases are looked for
        // (ownedPurchasesAreResupplied relies on it); idling lets that finish before the test body
        // starts.
        session.invoke("enterGame", Session.role());
        Screen.idle();
    }

    /**
     * productName, productDesc and orderTitle all reuse the product id; pointRate and pointName
     * are fixed.
     */
    private Map<String, Object> pay(String productId, String price, String payExtra) {
        return params("changepay", GOOGLE, "price", price, "productId", productId, "productName", productId,
                "productDesc", productId, "pointRate", "10", "pointName", "gem", "orderTitle", productId, "payExtra", payExtra);
    }

    /** A purchase made away from this client (in the store, or before the game started): the game did not see it. */
    private static Purchase purchaseElsewhere(Activity activity, String sku, String payload) {
        // A client with a listener that ignores every update is built before putPurchase, so the
        // purchase is made outside any flow the plug-in started.
        BillingClient.newBuilder(activity).setListener((result, purchases) -> { }).build();
        return BillingClient.putPurchase(sku, payload);
    }

    /** Whether the store still holds the purchase (acknowledging answers ITEM_NOT_OWNED once it is consumed). */
    private static boolean owned(Purchase p) {
        // -100 is a marker no callback here sets, so the wait ends as soon as any response code
        // arrives.
        final int[] code = {-100};
        // Acknowledging with an empty payload is only a probe; owned is true only when the store
        // answers OK.
        BillingManager.getInstece().acknowledgePurchase(p.getPurchaseToken(), "", (BillingResult result) -> code[0] = result.getResponseCode());
        Screen.waitFor(() -> code[0] != -100);
        return code[0] == BillingClient.BillingResponseCode.OK;
    }

    @Test
    public void payWithGoogle() throws Exception {
        session.invoke("pay", pay("game.gems60", "0.99", "extra1"));
        String orderId = session.await("payOrderId").getString("data");
        // The order id from payOrderId must also be the developer id on the billing flow, which
        // ties the store purchase to the platform order.
        assertEquals(orderId, BillingClient.lastFlowParams.getDeveloperId());
        // The product table maps game.gems60 to the store sku gems60.
        assertEquals("gems60", BillingClient.lastFlowParams.getSkuDetails().getSku());
        // the stand-in store answers unpaid: the game hears a cancel
        assertEquals(-10202, session.await("pay").getInt("code"));
        assertEquals("issued", PlatformApi.order(orderId).state);

        // the purchase a test puts in place: verified by the server, consumed, paid
        Purchase p = BillingClient.putPurchase("gems60", orderId);
        JSONObject paid = session.await("pay");
        assertEquals(1, paid.getInt("code"));
        assertEquals(orderId, new JSONObject(paid.getString("msg")).getString("orderid"));
        // The token reaches the platform order after the pay callback, hence the wait.
        assertTrue(Screen.waitFor(() -> p.getPurchaseToken().equals(PlatformApi.order(orderId).purchaseToken)));
        assertEquals("extra1", PlatformApi.order(orderId).customData);
        // Once consumed, acknowledging no longer answers OK; this too happens after the callback,
        // so it is waited for.
        assertTrue(Screen.waitFor(() -> !owned(p)));

        // a subscription (found as SUBS after INAPP finds nothing) is acknowledged and stays owned
        session.invoke("pay", pay("vip", "4.99", "extra2"));
        String subOrder = session.await("payOrderId").getString("data");
        assertEquals("vip", BillingClient.lastFlowParams.getSkuDetails().getSku());
        assertEquals(-10202, session.await("pay").getInt("code"));
        Purchase sub = BillingClient.putPurchase("vip", subOrder);
        assertEquals(1, session.await("pay").getInt("code"));
        // Waits 300 ms of app time after the success so the plug-in's follow-up work on the
        // purchase finishes before the probe.
        Screen.settle(300);
        assertTrue(owned(sub));
    }

    @Test
    public void ownedPurchasesAreResupplied() throws Exception {
        // the refund SDK's resupply: the outcome goes to getGoogleRefundOrder, not to pay
        session.invoke("pay", pay("gems60", "0.99", "super_refund_oid=R77"));
        assertEquals(-10204, session.await("getGoogleRefundOrder").getInt("code"));
        // No payOrderId event is sent in this case, so the order id is read from the flow
        // parameters.
        String orderId = BillingClient.lastFlowParams.getDeveloperId();
        Purchase p = BillingClient.putPurchase("gems60", orderId);
        JSONObject refund = session.await("getGoogleRefundOrder");
        assertEquals(1, refund.getInt("code"));
        assertEquals("super_refund_oid=R77", refund.getString("data"));
        assertTrue(Screen.waitFor(() -> p.getPurchaseToken().equals(PlatformApi.order(orderId).purchaseToken)));
        assertEquals("super_refund_oid=R77", PlatformApi.order(orderId).customData);
        // has idles first, then checks that this purchase raised neither payOrderId nor pay.
        assertFalse(session.has("payOrderId") || session.has("pay"));

        // found when the role enters the game: verified as a lost order, consumed
        Purchase lost = purchaseElsewhere(session.activity, "gems60", "lost-" + System.nanoTime());
        session.invoke("enterGame", Session.role());
        String lostOrder = lost.getDeveloperPayload();
        assertTrue(Screen.waitFor(() -> PlatformApi.order(lostOrder) != null && "paid".equals(PlatformApi.order(lostOrder).state)));
        // There was no pay request for this order, so its customData is empty.
        assertEquals("", PlatformApi.order(lostOrder).customData);
        assertTrue(Screen.waitFor(() -> !owned(lost)));
    }

    @Test
    public void ooapOrderScreenConsumesRewardOrders() throws Exception {
        Purchase first = purchaseElsewhere(session.activity, "gift.rew", "ooap-a" + System.nanoTime());
        // The client built for the first purchase is already in place, so the second is put
        // directly.
        Purchase second = BillingClient.putPurchase("gift.rew", "ooap-b" + System.nanoTime());
        session.invoke("openHomePage", params());
        Intent[] started = new Intent[1];
        // openHomePage starts the order screen with a plain startActivity, so it is taken from the
        // non-result queue.
        assertTrue(Screen.waitFor(() -> (started[0] = shadowOf(session.activity).getNextStartedActivity()) != null));
        assertEquals(GoogleOOAPOrderActivity.class.getName(), started[0].getComponent().getClassName());
        ActivityController<GoogleOOAPOrderActivity> screen = Robolectric.buildActivity(GoogleOOAPOrderActivity.class, started[0]).setup();
        // After 100 ms of app time each purchase shows as one row with the description "a gift
        // box", two rows in all.
        Screen.advance(100);
        assertEquals(2, Screen.texts().stream().filter("a gift box"::equals).count());

        assertTrue(Screen.click("Confirm"));
        // Confirm settles one order, so exactly one of the two is still owned afterwards.
        assertTrue(Screen.waitFor(() -> owned(first) != owned(second)));
        assertTrue(Screen.click("Confirm all"));
        assertTrue(Screen.waitFor(() -> !owned(first) && !owned(second)));
        // The reward order is recorded with this customData JSON, and "Confirm all" leaves both
        // orders paid.
        assertEquals("{\"elvano_integration_product\":1}", PlatformApi.order(first.getDeveloperPayload()).customData);
        assertEquals("paid", PlatformApi.order(second.getDeveloperPayload()).state);
        assertTrue(Screen.click("Close"));
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void otherFunctionsAnswerFromTheStore() throws Exception {
        // products and productsSubs are "|"-separated; "unknown" matches nothing, so two entries
        // come back: gems60 and vip.
        session.invoke("getProductsInfo", params("products", "gems60|unknown", "productsSubs", "vip"));
        // the list reaches the game as the text of a JSON array
        JSONArray info = new JSONArray(session.await("getProductsInfo").getString("data"));
        assertEquals(2, info.length());

        session.invoke("getProductsInfoJson", params("products", "gems60"));
        // Unlike getProductsInfo, this call returns data as a JSON array rather than its text.
        assertEquals("US$0.99", session.await("getProductsInfoJson").getJSONArray("data").getJSONObject(0).getString("price"));

        session.invoke("otherFunction", params("otherFuncName", "get_currency_type", "otherFuncParams", "{\"product_id\":\"gift.rew\"}"));
        // The currency lookup answers through the getProductsInfo event, whose first entry carries
        // price_currency_code.
        JSONObject currency = new JSONArray(session.await("getProductsInfo").getString("data")).getJSONObject(0);
        assertEquals("USD", currency.getString("price_currency_code"));

        // ReviewManager.launched is a running count, so the check compares with the value before
        // the call.
        int launched = ReviewManager.launched;
        session.invoke("getStoreReview", params());
        assertEquals(1, session.await("getStoreReview").getInt("code"));
        assertEquals(launched + 1, ReviewManager.launched);

        session.invoke("getAPPStoreReview", params());
        Intent[] view = new Intent[1];
        assertTrue(Screen.waitFor(() -> (view[0] = shadowOf(session.activity).getNextStartedActivity()) != null));
        assertEquals(Intent.ACTION_VIEW, view[0].getAction());
        // The store page is opened by a VIEW intent whose data ends in ?id= plus the app's package
        // name.
        assertTrue(view[0].getDataString().endsWith("?id=" + session.activity.getPackageName()));
    }
}
