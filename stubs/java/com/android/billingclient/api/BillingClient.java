// Stand-in for Google Play Billing 2.x (com.android.billingclient.api.BillingClient). No store: it connects at
// once, lists the products a test declared with addProduct, and answers unpaid: every purchase flow ends with
// USER_CANCELED and no purchase. Only a test's own putPurchase puts a purchase in place; it then reaches the
// PurchasesUpdatedListener of the client made last and queryPurchases, and consume/acknowledge work on it.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingClient {

    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ITEM_NOT_OWNED = 8;
    }

    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
    }

    private static final Map<String, SkuDetails> products = new LinkedHashMap<>();
    private static final Map<String, Purchase> owned = new LinkedHashMap<>();
    private static BillingClient last;
    /** The parameters of the purchase flow launched last (the flow itself ends unpaid). */
    public static volatile BillingFlowParams lastFlowParams;

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
        synchronized (BillingClient.class) {
            last = this;
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Does nothing here, and build() never checks that it was called, whereas the library's
         * 2.x build() throws unless pending purchases were enabled.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (context == null || listener == null) throw new IllegalArgumentException("context and listener are required");
            return new BillingClient(context, listener);
        }
    }

    /**
     * The client is ready at once and is answered before this returns, whereas the library binds
     * to the Play service and calls back later; this stub never calls
     * onBillingServiceDisconnected.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    public BillingResult isFeatureSupported(String feature) {
        if (!ready) return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
        // Only SUBSCRIPTIONS gives OK; every other feature gives DEVELOPER_ERROR here, where the
        // library can also answer OK or FEATURE_NOT_SUPPORTED.
        return new BillingResult(FeatureType.SUBSCRIPTIONS.equals(feature) ? BillingResponseCode.OK : BillingResponseCode.DEVELOPER_ERROR, "");
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        if (!ready) {
            responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "not connected"), null);
            return;
        }
        List<SkuDetails> found = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (String sku : params.getSkusList()) {
                SkuDetails d = products.get(sku);
                if (d != null && d.getType().equals(params.getSkuType())) found.add(d);
            }
        }
        // The answer comes before this method returns and no store is asked; the products come
        // only from addProduct, whereas the library answers asynchronously.
        responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), found);
    }

    /** Unpaid: the flow ends with USER_CANCELED and no purchase. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
        lastFlowParams = params;
        // The listener hears USER_CANCELED synchronously, before OK is returned, and no purchase
        // screen is shown.
        listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "no payment in the stand-in"), null);
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "not connected"), null);
        List<Purchase> list = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (Purchase p : owned.values()) {
                SkuDetails d = products.get(p.getSku());
                if (d != null && d.getType().equals(skuType)) list.add(p);
            }
        }
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK, ""), list);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        Purchase p;
        synchronized (BillingClient.class) {
            p = ready ? owned.remove(params.getPurchaseToken()) : null;
        }
        responseListener.onConsumeResponse(result(p), params.getPurchaseToken());
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        Purchase p;
        synchronized (BillingClient.class) {
            // This only checks that the purchase is held; nothing about it changes, whereas the
            // library records the acknowledgement with the store.
            p = ready ? owned.get(params.getPurchaseToken()) : null;
        }
        responseListener.onAcknowledgePurchaseResponse(result(p));
    }

    private BillingResult result(Purchase p) {
        if (!ready) return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
        return p == null ? new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "no such purchase") : new BillingResult(BillingResponseCode.OK, "");
    }

    // ---- for tests ----

    /** Declares a product of type SkuType.INAPP or SkuType.SUBS; price e.g. "US$4.99". */
    public static void addProduct(String sku, String type, String price, long priceAmountMicros, String currencyCode, String title, String description) {
        try {
            JSONObject j = new JSONObject().put("productId", sku).put("type", type).put("price", price)
                    .put("price_amount_micros", priceAmountMicros).put("price_currency_code", currencyCode)
                    .put("title", title).put("description", description);
            if (SkuType.SUBS.equals(type)) j.put("subscriptionPeriod", "P1M");
            synchronized (BillingClient.class) {
                products.put(sku, new SkuDetails(j.toString()));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * A test's purchase of a declared product, paid, carrying developerPayload. It is owned until consumed and
     * goes at once to the PurchasesUpdatedListener of the client made last. Its signature is the Base64 of the
     * SHA-256 of its JSON.
     */
    public static Purchase putPurchase(String sku, String developerPayload) {
        BillingClient client;
        Purchase p;
        synchronized (BillingClient.class) {
            SkuDetails d = products.get(sku);
            if (d == null) throw new IllegalArgumentException("undeclared product " + sku);
            client = last;
            try {
                JSONObject j = new JSONObject().put("orderId", "GPA.STANDIN-" + (owned.size() + 1) + "-" + System.currentTimeMillis())
                        .put("packageName", client == null ? "" : client.context.getPackageName())
                        .put("productId", sku).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                        .put("purchaseToken", UUID.randomUUID().toString()).put("developerPayload", developerPayload);
                if (SkuType.SUBS.equals(d.getType())) j.put("autoRenewing", true);
                String json = j.toString();
                String sign = Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(json.getBytes("UTF-8")), Base64.NO_WRAP);
                p = new Purchase(json, sign);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            owned.put(p.getPurchaseToken(), p);
        }
        if (client != null) {
            List<Purchase> list = new ArrayList<>();
            list.add(p);
            client.listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), list);
        }
        return p;
    }

    /** Forgets the declared products and the purchases held. */
    public static synchronized void reset() {
        products.clear();
        owned.clear();
        lastFlowParams = null;
    }
}
