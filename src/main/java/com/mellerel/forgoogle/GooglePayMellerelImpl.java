/*
 * Connects a game platform layer to Google Play Billing and the Play in-app review API. A payment
 * starts in pay, which maps the game product id to a store id and asks the server for an order id.
 * localPay then resolves SkuDetails and launches the purchase flow, and the billing listener
 * registered in init receives the outcome, hands successful purchases to PayHandler and reports
 * back through PlatformCallback. The fields payExtra, mamount, mchannelid and mproductname carry
 * the latest pay call's data into that listener, and payExtra decides whether results go to the
 * refund-order channel or the normal pay channel. Catalog queries split ids into batches, count
 * the responses and fall back to an eight-second timer, while a background loop re-fetches owned
 * purchases every eight minutes.
 */
package com.mellerel.forgoogle;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;
import com.mellerel.bcore.platform.PlatformCallback;
import com.mellerel.bcore.platform.PlatformTmp;
import com.mellerel.bcore.platform.internal.PlatformData;
import com.mellerel.bcore.platform.internal.PlatformHttp;
import com.mellerel.bcore.platform.internal.callback.IOrderCallback;
import com.mellerel.bcore.platform.internal.common.toast.ToastCompat;
import com.mellerel.bcore.platform.internal.data.GameParams;
import com.mellerel.forgoogle.ooap.GooglePurchase;
import com.mellerel.forgoogle.ooap.OOAPOrdersInfo;
import com.mellerel.framework.MelleRelManager;
import com.mellerel.framework.data.PlatformConfig;
import com.mellerel.framework.data.SdkConfig;
import com.mellerel.framework.platform.MelleRelPlatformManager;
import com.mellerel.framework.util.DeviceUtil;
import com.mellerel.framework.util.ProgressBarUtil;
import com.mellerel.framework.util.StringUtil;
import com.elvano.android.framework.crypt.Md5;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.su.platform.utils.RequestUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GooglePayMellerelImpl extends PlatformTmp {
    /**
     * Created lazily by getInstance on the first call and handed to every later caller; the
     * constructor is private, so getInstance is the only way to obtain one.
     */
    private static GooglePayMellerelImpl Impl = null;
    private PlatformConfig platformConfig;
    private SdkConfig sdkConfig;
    /**
     * Activity used for UI work and billing calls; it is set by init and setActivity and replaced
     * at the start of each pay call.
     */
    private Activity mAct;
    /**
     * Channel id of the latest pay call as a string, passed into the purchase parameters built in
     * the billing listener.
     */
    private String mchannelid;
    private String mproductname;
    /**
     * Starts as an empty string, so refund checks are false before any pay call; pay may set it to
     * null, which is why every check tests for null first.
     */
    private String payExtra = "";
    /**
     * Maps game product ids to store product ids. It is taken from the SDK config in init and
     * extended by getList with server entries; pay and getCurrency fall back to the original id
     * when there is no entry or the entry is empty.
     */
    private Map<String, String> products;
    /**
     * Details for the product about to be bought. Index 0 is compared with the wanted id before
     * use, and the list is cleared after a purchase flow starts so the next pay call resolves its
     * product again.
     */
    private List<SkuDetails> mSkuDetails = new ArrayList<>();
    /**
     * Catalog results gathered by getProductsInfo and getProductsInfoJson; pay searches this list
     * first, so a product already listed needs no extra store query.
     */
    private List<SkuDetails> mSkuListDetails = new ArrayList<>();
    /**
     * Amount of the current pay call as a string. It is set only after the server returns an order
     * id, and it is copied into both the success payload and the purchase parameters.
     */
    private String mamount;
    /**
     * Read from platform config in init and sent to RequestUtils.getProductId to fetch the
     * server's product mapping.
     */
    private String schemeId;

    public static GooglePayMellerelImpl getInstance() {
        if (Impl == null) {
            Impl = new GooglePayMellerelImpl();
        }

        return Impl;
    }

    private GooglePayMellerelImpl() {
        this.platformConfig = PlatformConfig.getInstance();
        this.sdkConfig = SdkConfig.getInstance();
        MelleRelPlatformManager manager = MelleRelPlatformManager.getInstance();
        // Registers this plugin's pay functions under the SDK id looked up by this class's fully
        // qualified name; this runs once, when the singleton is built.
        manager.setPayFuncList(this.sdkConfig.getSdkIdByName("com.mellerel.forgoogle.GooglePayMellerelImpl"), PluginBase.getPayFuncList());
    }

    /**
     * Order matters here. Flags and the stored OOAP history are reset first, then the owned-order
     * loop starts, then billing is bound with the listener that handles every purchase result.
     * Only after that is the product map loaded and the server mapping requested.
     */
    public void init(Activity act) {
        this.mAct = act;
        // With isOpenMainPage false, OOAP orders found in purchase updates do not trigger an
        // owned-items fetch until openMainPage sets it to true.
        Constants.isOpenMainPage = false;
        Constants.isOpenOoapOrders = true;
        // Empties the stored OOAP order record so each session starts with no saved history;
        // onEnterGame clears it again.
        PluginBase.saveSpString(mAct, "google_ooap_order_history", "google_ooap_order", "");
        BCoreLog.d("call loginSdkManager init");
        startLoopGotoPayowned();

        // The purchasesUpdatedCallback below is where every purchase outcome arrives. It relies on
        // payExtra, mchannelid, mamount and mproductname still holding the values from the latest
        // pay call.
        BillingManager.getInstece().getbindService(mAct, new BillingManager.BillingUpdatesListener() {
            @Override
            public void billingClientSetupFinishedCallback() {
                BCoreLog.d("设置成功");
            }

            @Override
            public void consumeFinishedCallback(BillingResult result, String purchaseToken) {
                // The consume outcome is only logged; nothing is reported to the game from this
                // callback.
                BCoreLog.d(String.format("消费完成,购买令牌: %s, result: %s", purchaseToken, result.getResponseCode()));
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    BCoreLog.d("消费成功");
                } else {
                    BCoreLog.d(String.format("消费失败: %1$s", result.getResponseCode()));
                }
            }

            @Override
            public void purchasesUpdatedCallback(BillingResult result, List<Purchase> purchases) {
                GameParams gameParams = PlatformData.getInstance().getGameData();
                // The update is treated as a failure only when account, server and role ids are
                // all null; if any one of them is set, processing continues.
                if(gameParams.getAccountId() == null && gameParams.getServerId() == null && gameParams.getRoleId() == null) {
                    // This refund test (payExtra containing super_refund_oid= or
                    // super_refund_new_oid=) recurs throughout the class. In refund mode, outcomes
                    // go to extraResult under getGoogleRefundOrder instead of payResult.
                    if (payExtra != null && (payExtra.contains("super_refund_oid=") || payExtra.contains("super_refund_new_oid="))) {
                        BCoreLog.d("谷歌补单失败");
                        PlatformCallback.getInstance().extraResult("getGoogleRefundOrder", -10204, "谷歌补单失败", null);
                    } else {
                        PlatformCallback.getInstance().payResult("GameParams is null!", -10204);
                    }

                } else {
                    // An OK code leads to per-purchase handling, USER_CANCELED to a cancel report,
                    // and any other code to an error report.
                    BCoreLog.d(String.format("帐单库有更新,result Code: %s", result.getResponseCode()));
                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        if (purchases != null && purchases.size() > 0) {
                            BCoreLog.d(String.format("帐单库有更新,更新商品个数: %s", purchases.size()));
                            List<OOAPOrdersInfo> mOOAPOrdersList = new ArrayList<>();
                            for (Purchase purchase : purchases) {
                                String OriginalJson = purchase.getOriginalJson();
                                BCoreLog.d("订单变更后返回的OriginalJson: " + OriginalJson);
                                String signature = purchase.getSignature();
                                String purchaseToken = purchase.getPurchaseToken();
                                int purchaseState = purchase.getPurchaseState();
                                long purchaseTime = purchase.getPurchaseTime();
                                String developerPayload = purchase.getDeveloperPayload();
                                String orderid = purchase.getOrderId();
                                String productId = purchase.getSku();
                                boolean autoRenewing = false;
                                boolean isSubs = false;
                                // Subscription detection is textual: if the raw purchase JSON
                                // contains autoRenewing, the purchase is marked as a subscription
                                // and its auto-renew flag is read; otherwise both flags stay
                                // false.
                                if (OriginalJson.contains("autoRenewing")) {
                                    autoRenewing = purchase.isAutoRenewing();
                                    isSubs = true;
                                    BCoreLog.d("谷歌订单 " + orderid + " 信息中有autoRenewing,商品id: " + productId);
                                } else {
                                    BCoreLog.d("谷歌订单 " + orderid + " 信息中没有autoRenewing,商品id: " + productId);
                                }
                                // A purchase with an empty order id gets a derived one: the MD5 of
                                // the account id concatenated with the purchase time. For example,
                                // account u1 and time 1700 hash the string u11700.
                                if (orderid.isEmpty()) {
                                    orderid = Md5.getMD5(gameParams.getAccountId() + purchaseTime);
                                }
                                BCoreLog.d("订单变更后返回的 productId: " + productId);
                                // A purchase counts as OOAP when its product id ends with .rew, is
                                // longer than four characters, and is in state 1, the billing
                                // library's purchased state. For example, gold.rew qualifies but
                                // .rew alone does not. These orders are only collected here and
                                // are not sent to PayHandler.
                                if (!TextUtils.isEmpty(productId) && productId.contains(".rew") && productId.length() > 4 && productId.substring(productId.length() - 4).equals(".rew") && purchaseState == 1) {// 付款成功的OOAP订单
                                    BCoreLog.d("该订单为OOAP订单 : " + purchase.getOriginalJson());
                                    try {
                                        OOAPOrdersInfo mOOAPOrders = new OOAPOrdersInfo();
                                        GooglePurchase mGooglePurchase = new GooglePurchase();
                                        mGooglePurchase.setOriginalJson(purchase.getOriginalJson());
                                        mGooglePurchase.setSignature(purchase.getSignature());
                                        mGooglePurchase.setOrderId(purchase.getOrderId());
                                        mGooglePurchase.setPackageName(purchase.getPackageName());
                                        mGooglePurchase.setProductId(purchase.getSku());
                                        mGooglePurchase.setPurchaseTime(purchase.getPurchaseTime());
                                        mGooglePurchase.setPurchaseToken(purchase.getPurchaseToken());
                                        mGooglePurchase.setPurchaseState(purchase.getPurchaseState());
                                        mGooglePurchase.setDeveloperPayload(purchase.getDeveloperPayload());
                                        mOOAPOrders.setPurchase(mGooglePurchase);
                                        mOOAPOrdersList.add(mOOAPOrders);
                                    } catch (Exception e) {
                                        BCoreLog.d("json解析异常,OOAP订单添加失败");
                                    }
                                } else {
                                    // Ordinary purchases in state 1 are delivered. Parameters are
                                    // built from the purchase, the stored pay fields and the
                                    // config, saved with PayHandler under the purchase token, and
                                    // then sent using the platform's current activity.
                                    if (purchaseState == 1) {
                                        String osdk_conf_id = platformConfig.getData("osdk_conf_id", "");
                                        String sdk_id = sdkConfig.getMapByName("com.mellerel.forgoogle.GooglePayMellerelImpl").get("sdk_id");
                                        Map<String, String> jsonMap = PluginBase.getInstance().setParam(OriginalJson,
                                                signature, gameParams.getAccountId(), gameParams.getServerId(),
                                                mchannelid, mamount, DeviceUtil.getDeviceID(mAct),
                                                gameParams.getRoleId(), mproductname, developerPayload,
                                                "0", osdk_conf_id, sdk_id, productId, orderid, payExtra, autoRenewing, isSubs);
                                        PayHandler.getInstance().save(purchaseToken, jsonMap);
                                        PayHandler.getInstance().send(MelleRelManager.getInstance().getActivity());

                                        // Success payload for the game. Its orderid field holds
                                        // the developer payload rather than the store order id,
                                        // and priceunit is fixed at 2.
                                        JSONObject msgjson = new JSONObject();
                                        try {
                                            msgjson.put("productid", productId);
                                            msgjson.put("receipt", OriginalJson);
                                            msgjson.put("priceunit", 2);
                                            msgjson.put("orderid", developerPayload);
                                            msgjson.put("amount", mamount);
                                        } catch (Exception error) {
                                            BCoreLog.d("支付成功,封装回调参数错误:" + error.getLocalizedMessage());
                                        }
                                        // In refund mode, a success reports code 1 under
                                        // getGoogleRefundOrder with payExtra itself as the data,
                                        // instead of the JSON payload.
                                        if (payExtra != null && (payExtra.contains("super_refund_oid=") || payExtra.contains("super_refund_new_oid="))) {
                                            BCoreLog.d("谷歌补单成功" + msgjson.toString());
                                            PlatformCallback.getInstance().extraResult("getGoogleRefundOrder", 1, "谷歌补单成功", payExtra);
                                        } else {
                                            PlatformCallback.getInstance().payResult(msgjson.toString(), 1);
                                        }
                                        BCoreLog.d("购买成功,返回的 payload = " + developerPayload);
                                    } else {
                                        // A purchase in any state other than 1 is reported as a
                                        // failure, with the raw purchase JSON as the message in
                                        // normal mode.
                                        if (payExtra != null && (payExtra.contains("super_refund_oid=") || payExtra.contains("super_refund_new_oid="))) {
                                            BCoreLog.d("谷歌补单失败" + OriginalJson);
                                            PlatformCallback.getInstance().extraResult("getGoogleRefundOrder", -10204, "谷歌补单失败", null);
                                        } else {
                                            PlatformCallback.getInstance().payResult(OriginalJson, -10204);
                                        }
                                    }
                                }
                            }
                            // Owned items are fetched again for OOAP orders only after
                            // openMainPage has set isOpenMainPage; otherwise the collected list is
                            // not used further.
                            if (mOOAPOrdersList != null && mOOAPOrdersList.size() > 0 && Constants.isOpenMainPage) {
                                gotoPayowned(gameParams);
                            }
                        } else {
                            // An OK result that carries no purchases is reported as a failure with
                            // code -10204 in both modes.
                            BCoreLog.d("帐单库有更新,无更新商品");
                            if (payExtra != null && (payExtra.contains("super_refund_oid=") || payExtra.contains("super_refund_new_oid="))) {
                                BCoreLog.d("谷歌补单失败");
                                PlatformCallback.getInstance().extraResult("getGoogleRefundOrder", -10204, "谷歌补单失败", null);
                            } else {
                                PlatformCallback.getInstance().payResult("GameParams is null!", -10204);
                            }
                        }
                    } else if (result.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                        // 处理用户取消购买流程
                        BCoreLog.d("用户取消了购买流程");
                        // A cancel reports -10202 in normal mode, while refund mode sends the same
                        // -10204 failure it uses for every other error.
                        if (payExtra != null && (payExtra.contains("super_refund_oid=") || payExtra.contains("super_refund_new_oid="))) {
                            PlatformCallback.getInstance().extraResult("getGoogleRefundOrder", -10204, "谷歌补单失败", null);
                        } else {
                            PlatformCallback.getInstance().payResult("用户取消了购买流程", -10202);
                        }
                    } else {
                        BCoreLog.d("其他错误 resultCode: " + result.getResponseCode());
                        if (payExtra != null && (payExtra.contains("super_refund_oid=") || payExtra.contains("super_refund_new_oid="))) {
                            PlatformCallback.getInstance().extraResult("getGoogleRefundOrder", -10204, "谷歌补单失败", null);
                        } else {
                            PlatformCallback.getInstance().payResult("其他错误 resultCode: " + result.getResponseCode(), -10202);
                        }
                    }
                }

            }
        });

        // This must be assigned before getList runs, because getList's callback writes server
        // entries into this map.
        products = SdkConfig.getInstance().getMapByName("com.mellerel.forgoogle.GooglePayMellerelImpl");
        BCoreLog.d("products = " + products);
        schemeId = PlatformConfig.getInstance().getData("scheme_id", "");
        getList();
    }

    /**
     * Copies every key and value under data in the server response into products, so server values
     * replace config values that share a key. If data is missing or is not an object, the
     * exception is logged and products keeps only its config entries.
     */
    private void getList() {
        RequestUtils.getProductId(schemeId, new RequestUtils.IProductCallback() {
            @Override
            public void onFinish(JSONObject result) {
                try {
                    JSONObject obj = result.getJSONObject("data");
                    Iterator<String> sIterator = obj.keys();
                    BCoreLog.d("list obj = " + obj);
                    while (sIterator.hasNext()) {
                        String key = sIterator.next();
                        String value = obj.getString(key);
                        products.put(key, value);
                    }
                    BCoreLog.d("getList 后的 products = " + String.valueOf(products));
                } catch (Exception e) {
                    BCoreLog.d("list Exception = = " + e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * Reports logout success immediately with code 1 and type 109; no store call is involved.
     */
    public void logout() {
        PlatformCallback.getInstance().logoutResult(
                "", 1,
                109);
    }

    /**
     * The flow is: store this call's context for the billing listener, refresh owned items,
     * resolve the store product id, make sure SkuDetails are cached, then after a delay request a
     * server order id with currency and region, and on success start the purchase through
     * localPay.
     */
    public void pay(final float amount, final String productId,
                    final String productName, final String productDesc, String pointRate, String pointName, final String orderTitle, final String customData, final int channelId) {
        final GameParams gameParams = PlatformData.getInstance().getGameData();
        // The progress bar shown here is hidden in the order-id callback, whatever code that
        // callback receives.
        ProgressBarUtil.showProgressBar(mAct);
        BCoreLog.d("pay begin");
        // The activity is re-read from the platform manager so UI work and the purchase flow use
        // the current one rather than the one passed to init.
        mAct = MelleRelPlatformManager.getInstance().getActivity();
        mchannelid = channelId + "";
        mproductname = productName;
        // customData becomes payExtra, which later callbacks use to choose between refund and
        // normal reporting; a later pay call overwrites it.
        payExtra = customData;
        // Owned items are fetched with isShowOoapOrders false before the new purchase starts.
        gotoPayowned(gameParams, false);
        final String payId = SdkConfig.getInstance().getSdkIdByName("com.mellerel.forgoogle.GooglePayMellerelImpl");
        final String server_id = gameParams.getServerId();
        final String deviceID = DeviceUtil.getDeviceIDNew(MelleRelManager.getInstance().getActivity());
        final String role_id = gameParams.getRoleId();
        // Unix time in seconds as a string; for example, 1700000123456 ms becomes 1700000123.
        final String time = System.currentTimeMillis() / 1000 + "";
        final String user_id = gameParams.getAccountId();
        final String language = Locale.getDefault().getLanguage();
        // Store id lookup. For example, if products maps gem_small to store_gem1, rep_id becomes
        // store_gem1; a missing or empty entry leaves rep_id equal to productId.
        String repid = products.get(productId);
        BCoreLog.d("products 中查询到的该商品id = " + repid);
        if (TextUtils.isEmpty(repid)) {
            repid = productId;
        }
        final String rep_id = repid;
        // When nothing is cached, the catalog from getProductsInfo is scanned for the store id.
        // Every match is appended, so index 0 holds the first match.
        if (mSkuDetails == null || mSkuDetails.size() < 1) {
            for (SkuDetails skuDetails : mSkuListDetails) {
                if (skuDetails.getSku().equals(rep_id)) {
                    mSkuDetails.add(skuDetails);
                    BCoreLog.d("mSkuListDetails有值,且有 " + rep_id + " 该商品信息 = " + skuDetails.getOriginalJson());
                }
            }
        }
        long delayTime = 0;
        // If there are still no details, a store query starts and the order request waits 1000 ms,
        // giving getCurrency's listener time to fill mSkuDetails. With details already cached, the
        // delay is 0.
        if (mSkuDetails == null || mSkuDetails.size() < 1) {
            getCurrency(rep_id);
            delayTime = 1000;
        }
        final long delayMillis = delayTime;

        mAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The Handler is created inside runOnUiThread, so it binds to the main looper and
                // the delayed task runs on the UI thread.
                Handler myHandler = new Handler();
                myHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String region = Locale.getDefault().getCountry();
                        // Region comes from the default locale's country; an empty country falls
                        // back to the literal MQ.
                        if (TextUtils.isEmpty(region)) {
                            region = "MQ";
                        }
                        String currency = "";
                        if (mSkuDetails != null && mSkuDetails.size() > 0) {
                            BCoreLog.d("商品详情mSkuDetails = " + mSkuDetails.get(0).getOriginalJson());
                            // Currency is taken only when the first cached entry matches rep_id.
                            // On a mismatch another lookup starts, but this order continues with
                            // an empty currency, which then becomes the literal IPQ.
                            if (mSkuDetails.get(0).getSku().equals(rep_id)) {
                                currency = mSkuDetails.get(0).getPriceCurrencyCode();
                            } else {
                                getCurrency(rep_id);
                            }
                        }
                        if (TextUtils.isEmpty(currency)) {
                            currency = "IPQ";
                        }
                        BCoreLog.d("currency = " + currency);
                        // The server receives the game's original productId, not rep_id; the store
                        // id actually charged comes back in the response as rel_pid.
                        PlatformHttp.getOrderId(amount, user_id, payId, server_id,
                                channelId, deviceID, productId,
                                productName, role_id, time, customData, language, region, currency, new IOrderCallback() {

                                    @Override
                                    public void onFinish(int code, final String result, String orderId) {
                                        ProgressBarUtil.hideProgressBar(mAct);
                                        // On code 1, the order id is passed to the game (in refund
                                        // mode it is only logged). getRelPid then picks the store
                                        // product from the response, and localPay starts the
                                        // purchase.
                                        if (1 == code) {
                                            if (payExtra != null && (payExtra.contains("super_refund_oid=") || payExtra.contains("super_refund_new_oid="))) {
                                                BCoreLog.d("谷歌补单获取订单号成功 = "+ result);
                                            } else {
                                                PlatformCallback.getInstance().orderIdResult(orderId);
                                            }
                                            String relpid = getRelPid(productId, result);
                                            BCoreLog.d("pay orderid = " + orderId);
                                            // Set here, right before the purchase begins, so the
                                            // billing listener reports the amount of this order.
                                            mamount = String.valueOf(amount);
                                            localPay(relpid, orderId, role_id);
                                        } else {
                                            String msg = null;
                                            try {
                                                JSONObject json = new JSONObject(result);
                                                msg = json.getString("msg");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            // For codes 18, 19, 20 and 30 through 50, the server's
                                            // msg field is shown as a toast when present; other
                                            // codes show nothing. In normal mode, payResult then
                                            // receives the raw response and the code.
                                            if ((code == 18) || (code == 19) || (code == 20)
                                                    || (code >= 30 && code <= 50)) {
                                                if (msg != null) {
                                                    Toast.makeText(mAct, msg, Toast.LENGTH_LONG).show();
                                                }
                                            }
                                            if (payExtra != null && (payExtra.contains("super_refund_oid=") || payExtra.contains("super_refund_new_oid="))) {
                                                BCoreLog.d("谷歌补单失败 = "+ result);
                                                PlatformCallback.getInstance().extraResult("getGoogleRefundOrder", -10204, "谷歌补单失败", null);
                                            } else {
                                                PlatformCallback.getInstance().payResult(result, code);
                                            }
                                        }
                                    }
                                });
                    }
                }, delayMillis);
            }
        });


    }

    /**
     * Entry point used by pay. It queries in-app products first; the four-argument form switches
     * to subscriptions on its own when needed.
     */
    private void localPay(String relpid, String orderId, String roleId) {
        localPay(relpid, orderId, roleId,BillingClient.SkuType.INAPP);
    }

    /**
     * Uses the cached SkuDetails when index 0 matches relpid, otherwise asks the store. For
     * example, an OK but empty INAPP answer is retried once as SUBS, while an empty SUBS answer or
     * any non-OK code reports a failure naming relpid.
     */
    private void localPay(final String relpid, final String orderId, final String roleId, final String SkuType) {
        if (mSkuDetails != null && mSkuDetails.size() >= 1 && mSkuDetails.get(0).getSku().equals(relpid)) {
            BCoreLog.d("实际支付的 SkuDetails: " + mSkuDetails.get(0).getOriginalJson());
            // The purchase flow receives the server order id and the role id along with the
            // product details.
            BillingManager.getInstece().initiatePurchaseFlow(mAct, mSkuDetails.get(0), orderId, roleId);// 支付
            mSkuDetails.clear();
        } else {
            BCoreLog.d("localPay 中开始查询商品id = " + relpid + " 的详细信息");
            List<String> skuList = new ArrayList<>();
            skuList.add(relpid);
            BillingManager.getInstece().getGoogleSkusInfo(skuList, SkuType, new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetailsList) {
                    BCoreLog.d(String.format("查询商品id = " + relpid + " 详细信息返回结果码code: %s", result.getResponseCode()));
                    // Cleared before the answer is examined so results of an earlier query do not
                    // mix with these.
                    mSkuDetails.clear();
                    // An answer is usable only with code OK and a non-empty list. OK with an empty
                    // list during an INAPP query triggers the SUBS retry; everything else is a
                    // failure.
                    if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || skuDetailsList == null || skuDetailsList.size() <= 0) {
                        if(result.getResponseCode() == BillingClient.BillingResponseCode.OK && !TextUtils.isEmpty(SkuType) && SkuType.equals(BillingClient.SkuType.INAPP)){
                            localPay(relpid,orderId,roleId,BillingClient.SkuType.SUBS);
                        }else {
                            if (payExtra != null && (payExtra.contains("super_refund_oid=") || payExtra.contains("super_refund_new_oid="))) {
                                BCoreLog.d("谷歌补单失败,productId检索失败,请求确认该商品 " + relpid + " 是否在谷歌后台配置");
                                PlatformCallback.getInstance().extraResult("getGoogleRefundOrder", -10204, "谷歌补单失败", null);
                            } else {
                                PlatformCallback.getInstance().payResult("支付失败,productId检索失败,请求确认该商品 " + relpid + " 是否在谷歌后台配置", -10202);
                                BCoreLog.d("支付失败,productId检索失败,请求确认该商品 " + relpid + " 是否在谷歌后台配置");
                            }
                        }
                    } else {
                        for (SkuDetails skuDetails : skuDetailsList) {
                            mSkuDetails.add(skuDetails);
                            BCoreLog.d("SkuDetails: " + skuDetails.getOriginalJson());
                        }
                        // Even when results arrive, the product is bought only if the first
                        // entry's sku equals relpid; otherwise a failure is reported without the
                        // product id in its message.
                        if (mSkuDetails != null && mSkuDetails.size() > 0 && mSkuDetails.get(0).getSku().equals(relpid)) {
                            BCoreLog.d("实际支付的 SkuDetails: " + mSkuDetails.get(0).getOriginalJson());
                            BillingManager.getInstece().initiatePurchaseFlow(mAct, mSkuDetails.get(0), orderId, roleId);// 支付
                            mSkuDetails.clear();
                        } else {
                            if (payExtra != null && (payExtra.contains("super_refund_oid=") || payExtra.contains("super_refund_new_oid="))) {
                                BCoreLog.d("谷歌补单失败,productId检索失败,请求确认该商品是否在谷歌后台配置");
                                PlatformCallback.getInstance().extraResult("getGoogleRefundOrder", -10204, "谷歌补单失败", null);
                            } else {
                                PlatformCallback.getInstance().payResult("支付失败,productId检索失败,请求确认该商品是否在谷歌后台配置", -10202);
                                BCoreLog.d("支付失败,productId检索失败,请求确认该商品是否在谷歌后台配置");
                            }
                        }
                    }
                }
            }, new BillingManager.BillingPayListener() {
                // This listener reports whether the billing connection can be used; any code other
                // than 0 is treated as a failed connection.
                @Override
                public void billingFinish(int Code) {
                    BCoreLog.d("BillingPayListener检查是否可以支付Code: " + Code);
                    if (Code != 0) {
                        if (payExtra != null && (payExtra.contains("super_refund_oid=") || payExtra.contains("super_refund_new_oid="))) {
                            BCoreLog.d("谷歌补单失败,链接谷歌服务失败");
                            PlatformCallback.getInstance().extraResult("getGoogleRefundOrder", -10204, "谷歌补单失败,链接谷歌服务失败", null);
                        } else {
                            // In normal mode, the language reader is reset and pointed at the
                            // saved language directory when one exists. google_pay_error_hint is
                            // read only after that, so the toast appears in that language.
                            LanguageReader.getInstance().clear();
                            String language_dir = PluginBase.getSpString(mAct, "yz_grarcade_normal", "language_dir");
                            BCoreLog.d("谷歌支付失败提示语种 = " + language_dir);
                            if (!TextUtils.isEmpty(language_dir)) {
                                LanguageReader.getInstance().setPath(language_dir);
                            }
                            String mPayErrorHint = PluginBase.getString(mAct, "google_pay_error_hint");
                            BCoreLog.d("谷歌支付失败提示文字 = " + mPayErrorHint);
                            ToastCompat.makeText(mAct, mPayErrorHint, Toast.LENGTH_SHORT).show();
                            PlatformCallback.getInstance().payResult("支付失败,链接谷歌服务失败", -10202);
                            BCoreLog.d("支付失败,链接谷歌服务失败");
                        }
                    }
                }
            });
        }
    }


    /**
     * Returns the rel_pid field of the server's order response. If the text is not JSON or lacks
     * rel_pid, the JSONException is caught and the given productid is returned. For example,
     * {"rel_pid":"p2"} yields p2, while {} yields the input unchanged.
     */
    private static String getRelPid(String productid, String orderJson) {
        try {
            JSONObject json = new JSONObject(orderJson);
            productid = json.getString("rel_pid");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return productid;
    }
    /**
     * Queries in-app details first; the two-argument form retries as a subscription on its own.
     */
    private String getCurrency(String productId){
        return getCurrency(productId,BillingClient.SkuType.INAPP);
    }
    /**
     * Resolves the store id the same way pay does, queries its details, and refills mSkuDetails in
     * the listener. Callers in this class ignore the return value and rely on the refilled
     * mSkuDetails. The one-element array exists so the anonymous listener can write a value the
     * enclosing method reads.
     */
    private String getCurrency(final String productId, final String SkuType) {
        String repid = products.get(productId);
        if (TextUtils.isEmpty(repid)) {
            repid = productId;
        }
        final String mproductId = repid;
        final String[] currency = {null};
        BCoreLog.d("getCurrency 中开始查询商品id = " + mproductId + " 的详细信息,商品类型: " + SkuType);
        List<String> skuList = new ArrayList<>();
        skuList.add(mproductId);
        BillingManager.getInstece().getGoogleSkusInfo(skuList, SkuType, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetailsList) {
                mSkuDetails.clear();
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || skuDetailsList == null || skuDetailsList.size() <= 0) {
                    // The SUBS retry passes the original productId, which is mapped through
                    // products again to the same store id.
                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && !TextUtils.isEmpty(SkuType) && SkuType.equals(BillingClient.SkuType.INAPP)) {
                        getCurrency(productId,BillingClient.SkuType.SUBS);
                    } else {
                        BCoreLog.d(String.format("获取currency查询失败错误码: %s", result.getResponseCode()));
                    }
                } else {
                    // When several details arrive, currency keeps the code of the last one, while
                    // every entry is appended to mSkuDetails.
                    for (SkuDetails details : skuDetailsList) {
                        currency[0] = details.getPriceCurrencyCode();
                        mSkuDetails.add(details);
                        BCoreLog.d("getSkus currency:" + currency[0]);
                        BCoreLog.d("SkuDetails: " + details.getOriginalJson());
                    }
                }
            }
        });
        return currency[0];
    }

    /**
     * Only logs the request and result codes and the two INAPP extras; a null Intent logs null for
     * both extras.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        BCoreLog.d("onActivityResult(" + requestCode + "," + resultCode + "," + mAct.getPackageName() + ",INAPP_DATA_SIGNATURE = " + (data == null ? null : data.getStringExtra("INAPP_DATA_SIGNATURE")) + " ,INAPP_PURCHASE_DATA =  " + (data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA")));
    }

    /**
     * Clears the stored OOAP history and fetches owned items without checking whether the game ids
     * are set.
     */
    public void onEnterGame() {
        BCoreLog.d("onEnterGame");
        PluginBase.saveSpString(mAct, "google_ooap_order_history", "google_ooap_order", "");
        GameParams gameParams = PlatformData.getInstance().getGameData();
        gotoPayowned(gameParams);
    }

    /**
     * Setting isOpenMainPage lets later purchase updates that contain OOAP orders trigger another
     * owned-items fetch.
     */
    public void openMainPage() {
        BCoreLog.d("谷歌支付 openHomePage");
        Constants.isOpenMainPage = true;
        GameParams gameParams = PlatformData.getInstance().getGameData();
        gotoPayowned(gameParams);
    }

    public void onResume() {
        BCoreLog.d("onResumeGame");
        GameParams gameParams = PlatformData.getInstance().getGameData();
        // On resume, owned items are fetched only when the account, server and role ids are all
        // present.
        if(gameParams.getAccountId() != null && gameParams.getServerId() != null && gameParams.getRoleId() != null){
            gotoPayowned(gameParams);
        }
    }

    public void onDestroy() {
        BCoreLog.d("onDestroy");
        BillingManager.getInstece().destroy();
    }

    private void gotoPayowned(GameParams gameParams) {
        gotoPayowned(gameParams, true);
    }

    /**
     * Every owned-items fetch goes through this method. The other arguments are fixed literals,
     * and isShowOoapOrders is false only when called from pay.
     */
    private void gotoPayowned(GameParams gameParams, boolean isShowOoapOrders) {
        BillingManager.getInstece()
                .ownedItems(mAct, gameParams.getAccountId(), gameParams.getServerId(), "",
                        "0", DeviceUtil.getDeviceID(mAct), gameParams.getRoleId(), "", "", "1", isShowOoapOrders);
    }

    /**
     * Handler on a dedicated background thread. A non-null value means the loop is already
     * running, which keeps a repeated init from starting a second loop.
     */
    private Handler mReportHandler;
    /**
     * Message code for one pass of the owned-items loop.
     */
    private final int START = 3;

    private void startLoopGotoPayowned() {
        if (mReportHandler != null) {
            BCoreLog.d("循环拉取未消费的谷歌订单 GoogleToPayOwnedThread has been repeated start!");
            return;
        }
        HandlerThread thread = new HandlerThread("ToGooglePayOwnedHandlerThread");
        thread.start();
        // Each pass runs on the HandlerThread's looper, not on the UI thread.
        mReportHandler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case START:
                        BCoreLog.d("执行了一次循环拉取未消费的谷歌订单");
                        GameParams gameParams = PlatformData.getInstance().getGameData();
                        // Unlike the other callers, the loop also checks gameParams itself for
                        // null before reading the ids.
                        if (gameParams != null && gameParams.getAccountId() != null && gameParams.getServerId() != null && gameParams.getRoleId() != null) {
                            gotoPayowned(gameParams);
                        } else {
                            BCoreLog.d("执行循环拉取未消费的谷歌订单失败，玩家角色信息为空");
                        }
                        // Each pass reschedules itself after 8 × 60 × 1000 = 480000 ms, whether or
                        // not the ids were present, so the loop keeps running for as long as the
                        // thread does.
                        mReportHandler.sendEmptyMessageDelayed(START, 8 * 60 * 1000);
                        break;
                    default:
                        BCoreLog.d("循环拉取未消费的谷歌订单 handler what is error: " + msg.what);
                        break;
                }
            }
        };
        // The first pass runs immediately.
        mReportHandler.sendEmptyMessage(START);
        BCoreLog.d("开启每三十分钟拉取一次未消费的谷歌订单");
    }


    /**
     * Only get_currency_type is handled; other names are just logged. The parameter may be JSON
     * with product_id or a raw id list: {"product_id":"a|b"} gives a|b, plain a|b fails to parse
     * and is used as is, and JSON with an empty product_id also falls back to the raw text.
     */
    public void otherFunction(String functionName, String functionParam) {
        BCoreLog.d("getSkus functionName:" + functionName);
        if (functionName.equals("get_currency_type")) {
            BCoreLog.d("getSkus functionParam:" + functionParam);
            String skuParams = functionParam;
            try {
                JSONObject json = new JSONObject(functionParam);
                skuParams = json.getString("product_id");
            } catch (Exception error) {
                skuParams = functionParam;
            }
            if (TextUtils.isEmpty(skuParams)) {
                skuParams = functionParam;
            }
            BCoreLog.d("getSkus skuParams:" + skuParams);
            Map<String, Object> params = new HashMap<>();
            params.put("products", skuParams);
            getProductsInfo(params);
        }
    }

    /**
     * Reports exit immediately with code 105; no store call is made.
     */
    public void exit() {
        BCoreLog.d("exit");
        PlatformCallback.getInstance().exitResult(
                "", 105);
    }

    public void setActivity(Activity activity) {
        BCoreLog.d("setActivity");
        this.mAct = activity;
    }

    /**
     * Returns the fixed logout type 113.
     */
    public int getLogoutType() {
        return 113;
    }


    /**
     * Runs on the UI thread and shares count, countMax, isFinish and isLoading with
     * getProductsInfoJson, so a call to either is ignored while one is loading. Pipe-separated ids
     * are split into groups of 20, one store query per group, plus one SUBS query when
     * productsSubs holds ids. Results go to the game once every query has answered or after 8000
     * ms, whichever comes first.
     */
    public void getProductsInfo(final Map<String, Object> productsMap) {
        mAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isLoading) {
                    BCoreLog.d("重复调用,isLoading = " + isLoading);
                } else {
                    count = 0;
                    countMax = 0;
                    isFinish = false;
                    isLoading = true;
                    try {
                        mSkuListDetails.clear();
                        BCoreLog.d("getSkus getProductsInfo");
                        // The products key must be present; a missing key throws, and the catch
                        // below reports -10201 with the stack message.
                        String skuParams = productsMap.get("products").toString();
                        if (TextUtils.isEmpty(skuParams)) {
                            PlatformCallback.getInstance().extraResult("getProductsInfo", -10201, "products is null", null);
                        } else {
                            BCoreLog.d("getProductsInfo, 消费商品id = " + skuParams);
                            ArrayList<String> responseList = new ArrayList<>();
                            Map<Integer, ArrayList<String>> skuMaps = new HashMap<>();
                            ArrayList<String> skuList = null;
                            // Splits on a literal pipe; for example, a|b yields two ids.
                            String[] productstr = skuParams.split("\\|");
                            if (productstr.length > 0) {
                                BCoreLog.d("getProductsInfo查询普通商品的长度: " + productstr.length);
                            }
                            // 每20个商品id分为一组查询
                            for (int i = 0; i < productstr.length; i++) {
                                // Grouping example: 45 ids give map keys 0, 20 and 40 holding 20,
                                // 20 and 5 ids, so countMax is 3, or 4 with subscriptions. A new
                                // list is opened at i = 0, so skuList is set before its first use.
                                if (i % 20 == 0) {
                                    BCoreLog.d("getSkus getProductsInfo:" + i);
                                    skuList = new ArrayList<>();
                                    skuMaps.put(i, skuList);
                                }
                                skuList.add(productstr[i]);
                            }
                            countMax = skuMaps.size();
                            String productsSubsParams = null;
                            if (productsMap.containsKey("productsSubs")) {
                                productsSubsParams = productsMap.get("productsSubs").toString();
                                BCoreLog.d("getProductsInfo, 本次查询包含订阅商品, 订阅商品id = " + productsSubsParams);
                            } else {
                                BCoreLog.d("getProductsInfo, 本次查询不包含订阅商品");
                            }
                            String[] mproductstrSubs = null;
                            if (!TextUtils.isEmpty(productsSubsParams)) {
                                mproductstrSubs = productsSubsParams.split("\\|");
                            }
                            if (mproductstrSubs != null && mproductstrSubs.length > 0) {
                                // The subscription query adds one expected response to countMax
                                // before any query is sent, so checkFinishArray also waits for it.
                                countMax = countMax + 1;
                                ArrayList<String> skuListSubs = new ArrayList<>();
                                skuListSubs.addAll(Arrays.asList(mproductstrSubs));
                                BillingManager.getInstece().getGoogleSkusInfo(skuListSubs, BillingClient.SkuType.SUBS, new SkuDetailsResponseListener() {
                                    @Override
                                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                                        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                                            BCoreLog.d(String.format("查询订阅商品信息失败,错误码: %s", billingResult.getResponseCode()));
                                        } else if (list != null && list.size() > 0) {
                                            for (SkuDetails details : list) {
                                                mSkuListDetails.add(details);
                                                try {
                                                    JSONObject mjon = new JSONObject(details.getOriginalJson());
                                                    // Each details JSON is re-serialized and appended; a
                                                    // parse failure skips only that entry.
                                                    responseList.add(mjon.toString());
                                                    BCoreLog.d("订阅商品 SkuDetails: " + details.getOriginalJson());
                                                } catch (Exception error) {
                                                    error.printStackTrace();
                                                }

                                            }
                                        }
                                        // Failed or empty answers still call checkFinishArray, so
                                        // the count advances for every query.
                                        checkFinishArray(responseList);
                                    }
                                });
                            }
                            // One in-app query per group, using the overload without an explicit
                            // product type.
                            for (Integer key : skuMaps.keySet()) {
                                BillingManager.getInstece().getGoogleSkusInfo(skuMaps.get(key), new SkuDetailsResponseListener() {
                                    @Override
                                    public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetailsList) {
                                        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                                            BCoreLog.d(String.format("查询普通商品失败,错误码: %s", result.getResponseCode()));
                                        } else if (skuDetailsList != null && skuDetailsList.size() > 0) {
                                            for (SkuDetails details : skuDetailsList) {
                                                mSkuListDetails.add(details);
                                                try {
                                                    JSONObject mjon = new JSONObject(details.getOriginalJson());
                                                    responseList.add(mjon.toString());
                                                    BCoreLog.d("普通商品 SkuDetails: " + details.getOriginalJson());
                                                } catch (Exception error) {
                                                    error.printStackTrace();
                                                }

                                            }
                                        }
                                        checkFinishArray(responseList);
                                    }
                                });
                            }
                            // Timeout fallback. After 8000 ms, if checkFinishArray has not already
                            // reported, whatever has arrived is sent and the loading flags are
                            // reset. Both paths check and set isFinish, so the result is sent only
                            // once.
                            Handler myHandler = new Handler();
                            myHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    BCoreLog.d("时间已到回调 ,isFinish = " + isFinish);
                                    if (!isFinish) {
                                        isFinish = true;
                                        isLoading = false;
                                        if (responseList.size() > 0) {
                                            BCoreLog.d("getProductsInfo回调的长度: " + responseList.size());
                                            PlatformCallback.getInstance().extraResult("getProductsInfo", 1, "SUCCESS", responseList);
                                        } else {
                                            PlatformCallback.getInstance().extraResult("getProductsInfo", -10201, "responseList is null", null);
                                        }
                                    }
                                }
                            }, 8000);
                        }
                    } catch (Exception error) {
                        isLoading = false;
                        PlatformCallback.getInstance().extraResult("getProductsInfo", -10201, StringUtil.getStackMsg(error), null);
                        error.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * Progress state shared by both catalog queries: how many queries have answered, how many are
     * expected, whether a result has been sent, and whether a query is in progress.
     */
    int count = 0;
    int countMax = 0;
    boolean isFinish = false;
    boolean isLoading = false;

    /**
     * Counts one answered query. When count reaches countMax and nothing has been sent yet, it
     * reports success with the collected JSON strings, or -10201 if none came back. For example,
     * with countMax 3 the third call is the one that reports.
     */
    private void checkFinishArray(ArrayList<String> responseList) {
        count++;
        BCoreLog.d("countMax = " + countMax + " ,count = " + count + " ,isFinish = " + isFinish);
        if (countMax == count && !isFinish) {
            isFinish = true;
            isLoading = false;
            if (responseList.size() > 0) {
                BCoreLog.d("getProductsInfo回调的长度: " + responseList.size());
                PlatformCallback.getInstance().extraResult("getProductsInfo", 1, "SUCCESS", responseList);
            } else {
                PlatformCallback.getInstance().extraResult("getProductsInfo", -10201, "responseList is null", null);
            }
        }
    }

    /**
     * Same batching, counting and timeout flow as getProductsInfo, but it collects JSONObjects in
     * a JSONArray, reports under getProductsInfoJson, and finishes through checkFinish.
     */
    public void getProductsInfoJson(final Map<String, Object> productsMap) {
        mAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isLoading) {
                    BCoreLog.d("重复调用,isLoading = " + isLoading);
                } else {
                    count = 0;
                    countMax = 0;
                    isFinish = false;
                    isLoading = true;
                    try {
                        mSkuListDetails.clear();
                        BCoreLog.d("getSkus getProductsInfoJson");
                        String skuParams = productsMap.get("products").toString();
                        if (TextUtils.isEmpty(skuParams)) {
                            PlatformCallback.getInstance().extraResult("getProductsInfoJson", -10201, "products is null", null);
                        } else {
                            BCoreLog.d("getProductsInfoJson, 消费商品id = " + skuParams);
                            JSONArray responseList = new JSONArray();
                            Map<Integer, ArrayList<String>> skuMaps = new HashMap<>();
                            ArrayList<String> skuList = null;
                            String[] productstr = skuParams.split("\\|");
                            if (productstr.length > 0) {
                                BCoreLog.d("getProductsInfoJson查询普通商品的长度: " + productstr.length);
                            }
                            // 每20个商品id分为一组查询
                            for (int i = 0; i < productstr.length; i++) {
                                if (i % 20 == 0) {
                                    BCoreLog.d("getSkus getProductsInfoJson:" + i);
                                    skuList = new ArrayList<>();
                                    skuMaps.put(i, skuList);
                                }
                                skuList.add(productstr[i]);
                            }
                            countMax = skuMaps.size();
                            String productsSubsParams = null;
                            if (productsMap.containsKey("productsSubs")) {
                                productsSubsParams = productsMap.get("productsSubs").toString();
                                BCoreLog.d("getProductsInfoJson, 本次查询包含订阅商品, 订阅商品id = " + productsSubsParams);
                            } else {
                                BCoreLog.d("getProductsInfoJson, 本次查询不包含订阅商品");
                            }
                            String[] mproductstrSubs = null;
                            if (!TextUtils.isEmpty(productsSubsParams)) {
                                mproductstrSubs = productsSubsParams.split("\\|");
                            }
                            if (mproductstrSubs != null && mproductstrSubs.length > 0) {
                                countMax = countMax + 1;
                                ArrayList<String> skuListSubs = new ArrayList<>();
                                skuListSubs.addAll(Arrays.asList(mproductstrSubs));
                                BillingManager.getInstece().getGoogleSkusInfo(skuListSubs, BillingClient.SkuType.SUBS, new SkuDetailsResponseListener() {
                                    @Override
                                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                                        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                                            BCoreLog.d(String.format("查询订阅商品信息失败,错误码: %s", billingResult.getResponseCode()));
                                        } else if (list != null && list.size() > 0) {
                                            for (SkuDetails details : list) {
                                                mSkuListDetails.add(details);
                                                try {
                                                    JSONObject mjon = new JSONObject(details.getOriginalJson());
                                                    responseList.put(mjon);
                                                    BCoreLog.d("订阅商品 SkuDetails: " + details.getOriginalJson());
                                                } catch (Exception error) {
                                                    error.printStackTrace();
                                                }

                                            }
                                        }
                                        checkFinish(responseList);
                                    }
                                });
                            }
                            for (Integer key : skuMaps.keySet()) {
                                BillingManager.getInstece().getGoogleSkusInfo(skuMaps.get(key), new SkuDetailsResponseListener() {
                                    @Override
                                    public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetailsList) {
                                        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                                            BCoreLog.d(String.format("查询普通商品失败,错误码: %s", result.getResponseCode()));
                                        } else if (skuDetailsList != null && skuDetailsList.size() > 0) {
                                            for (SkuDetails details : skuDetailsList) {
                                                mSkuListDetails.add(details);
                                                try {
                                                    JSONObject mjon = new JSONObject(details.getOriginalJson());
                                                    responseList.put(mjon);
                                                    BCoreLog.d("普通商品 SkuDetails: " + details.getOriginalJson());
                                                } catch (Exception error) {
                                                    error.printStackTrace();
                                                }

                                            }
                                        }
                                        checkFinish(responseList);
                                    }
                                });
                            }
                            Handler myHandler = new Handler();
                            myHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    BCoreLog.d("时间已到回调 ,isFinish = " + isFinish);
                                    if (!isFinish) {
                                        isFinish = true;
                                        isLoading = false;
                                        if (responseList.length() > 0) {
                                            BCoreLog.d("getProductsInfoJson回调的长度: " + responseList.length());
                                            PlatformCallback.getInstance().extraResult("getProductsInfoJson", 1, "SUCCESS", responseList);
                                        } else {
                                            PlatformCallback.getInstance().extraResult("getProductsInfoJson", -10201, "responseList is null", null);
                                        }
                                    }
                                }
                            }, 8000);
                        }
                    } catch (Exception error) {
                        isLoading = false;
                        PlatformCallback.getInstance().extraResult("getProductsInfoJson", -10201, StringUtil.getStackMsg(error), null);
                        error.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * JSONArray counterpart of checkFinishArray; it tests length instead of size and reports under
     * the getProductsInfoJson name.
     */
    private void checkFinish(JSONArray responseList) {
        count++;
        BCoreLog.d("countMax = " + countMax + " ,count = " + count + " ,isFinish = " + isFinish);
        if (countMax == count && !isFinish) {
            isFinish = true;
            isLoading = false;
            if (responseList.length() > 0) {
                BCoreLog.d("getProductsInfoJson回调的长度: " + responseList.length());
                PlatformCallback.getInstance().extraResult("getProductsInfoJson", 1, "SUCCESS", responseList);
            } else {
                PlatformCallback.getInstance().extraResult("getProductsInfoJson", -10201, "responseList is null", null);
            }
        }
    }

    /**
     * Opens the store listing for this app's package on the UI thread with ACTION_VIEW; no result
     * is sent to the game.
     */
    public void getAPPStoreReview(Map<String, Object> gradeMap) {
        mAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String appPkg = mAct.getPackageName();
                String url = "http://play.google.com/store/apps/details?id=" + appPkg;
                BCoreLog.d("谷歌评分跳转的 url :" + url);
                mAct.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });
    }

    /**
     * Requests a review flow and, if that request succeeds, launches the flow. Its completion
     * listener reports code 1 without checking the task's outcome. A failed request reports
     * -10201, and any exception thrown during setup is caught and reported with -10201 as well.
     */
    public void getStoreReview(Map<String, Object> gradeMap) {
        try {
            ReviewManager manager = ReviewManagerFactory.create(mAct);
            Task<ReviewInfo> request = manager.requestReviewFlow();
            request.addOnCompleteListener(new OnCompleteListener() {
                @Override
                public void onComplete(Task task) {
                    if (task.isSuccessful()) {
                        // We can get the ReviewInfo object
                        ReviewInfo reviewInfo = (ReviewInfo) task.getResult();
                        if (manager != null) {
                            Task<Void> flow = manager.launchReviewFlow(mAct, reviewInfo);
                            flow.addOnCompleteListener(new OnCompleteListener() {
                                @Override
                                public void onComplete(Task task) {
                                    BCoreLog.d("app内应用谷歌评价弹窗关闭");
                                    PlatformCallback.getInstance().extraResult("getStoreReview", 1, "app内应用谷歌评价弹窗关闭", null);
                                }
                            });
                        } else {
                            BCoreLog.d("app内应用谷歌评分失败, manager 为空");
                            PlatformCallback.getInstance().extraResult("getStoreReview", -10201, "app内应用谷歌评分失败, manager 为空", null);
                        }
                    } else {
                        // Handle error
                        BCoreLog.d("app内应用谷歌评分失败,谷歌商店连接失败");
                        PlatformCallback.getInstance().extraResult("getStoreReview", -10201, "app内应用谷歌评分失败,谷歌商店连接失败", null);
                    }
                }
            });
        } catch (Exception error) {
            error.printStackTrace();
            BCoreLog.d("app内应用谷歌评分异常 : " + error.getMessage());
            PlatformCallback.getInstance().extraResult("getStoreReview", -10201, "app内应用谷歌评分异常", null);
        }

    }
}
