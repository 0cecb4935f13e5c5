/*
 * Wraps the Google Play Billing Library client in a process-wide singleton that connects to the
 * Play billing service, queries product details, launches purchases, consumes or acknowledges
 * them, and re-reports purchases the store still holds. Each request is packed into a Runnable and
 * handed to executeServiceRequest, which runs it at once when a connection is known to be up and
 * otherwise connects first and runs it only if setup returns OK. getbindService must be called
 * first, because it stores the activity and the BillingUpdatesListener that receives purchase
 * updates and the setup-finished signal. ownedItems splits held purchases into ordinary ones,
 * saved and sent through PayHandler, and OOAP ones (product ids ending in ".rew"), which
 * ooapOrders enriches with SkuDetails and shows in GoogleOOAPOrderActivity, while
 * consumeGoogleOrders turns OOAP order objects into saved records.
 */
package com.mellerel.forgoogle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.mellerel.bcore.platform.internal.PlatformData;
import com.mellerel.bcore.platform.internal.data.GameParams;
import com.mellerel.forgoogle.ooap.GoogleOOAPOrderActivity;
import com.mellerel.forgoogle.ooap.GooglePurchase;
import com.mellerel.forgoogle.ooap.GoogleSkuDetails;
import com.mellerel.forgoogle.ooap.OOAPOrdersInfo;
import com.mellerel.framework.MelleRelManager;
import com.mellerel.framework.data.PlatformConfig;
import com.mellerel.framework.data.SdkConfig;
import com.mellerel.framework.util.DeviceUtil;
import com.mellerel.framework.util.StringUtil;
import com.elvano.android.framework.crypt.Md5;
import com.elvano.bcore.base.BCoreLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BillingManager implements PurchasesUpdatedListener {

    /**
     * Static, so it is shared by every caller of the singleton; onPurchasesUpdated and the setup
     * callback in getbindService dereference it, so it must be set by getbindService before either
     * can fire.
     */
    private static BillingUpdatesListener mBillingUpdatesListener;

    private BillingClient mBillingClient;
    /**
     * Set true only by a successful onBillingSetupFinished and set false on failed setup, on
     * disconnect or when a new client is built; executeServiceRequest uses it to decide whether a
     * request can run without reconnecting.
     */
    private boolean mIsServiceConnected;

    /**
     * Static activity used both to build the BillingClient and as the host for launchBillingFlow;
     * setContext and getbindService both overwrite it.
     */
    private static Activity mActivity;

    private static BillingManager mBillingManager = null;

    private BillingManager() {
    }

    /**
     * Lazily creates the single instance on first call and returns the same object afterwards.
     */
    public static BillingManager getInstece() {
        if (mBillingManager == null) {
            mBillingManager = new BillingManager();
        }
        return mBillingManager;
    }

    public void setContext(Activity context) {
        mActivity = context;
    }

    /**
     * Builds a fresh BillingClient with this object as its PurchasesUpdatedListener and with
     * pending purchases enabled, replacing any previous client reference without ending it, then
     * connects.
     */
    public void getbindService(Activity activity, BillingUpdatesListener updatesListener) {
        BCoreLog.d("Creating Billing client.");
        mActivity = activity;
        mBillingUpdatesListener = updatesListener;
        mBillingClient = BillingClient.newBuilder(mActivity).setListener(this).enablePendingPurchases().build();
        BCoreLog.d("开始设置");

        // The only success action is the setup-finished callback; on a failed setup the listener
        // is not told, because the failure branch of startServiceConnection runs no Runnable.
        startServiceConnection(new Runnable() {
            @Override
            public void run() {
                BillingManager.mBillingUpdatesListener.billingClientSetupFinishedCallback();
            }
        });
    }

    /**
     * Convenience overload with no BillingPayListener, used by getbindService and by the rebuild
     * branch below.
     */
    public void startServiceConnection(final Runnable executeOnSuccess) {
        startServiceConnection(executeOnSuccess, null);
    }

    // 连接google Play服务器
    public void startServiceConnection(final Runnable executeOnSuccess, final BillingPayListener payListener) {
        // With a client present, starts an asynchronous connection; results arrive on the
        // BillingClientStateListener, not in this call.
        if (mBillingClient != null) {
            mBillingClient.startConnection(new BillingClientStateListener() {
                @Override
                @SuppressLint("WrongConstant")
                public void onBillingSetupFinished(BillingResult billingResult) {
                    BCoreLog.d("连接Google Play Store,返回code: " + billingResult.getResponseCode());
                    // Only an OK response code counts as connected; every other code is treated as
                    // a failure and the success Runnable is dropped.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        mIsServiceConnected = true;
                        // The pay listener is told 0 before the Runnable runs, so a caller waiting
                        // on billingFinish learns of the connection before its request is issued.
                        if (payListener != null) {
                            payListener.billingFinish(0);
                        }
                        if (executeOnSuccess != null) {
                            executeOnSuccess.run();
                        }
                    } else {
                        mIsServiceConnected = false;
                        if (payListener != null) {
                            payListener.billingFinish(-1);
                        }
                    }
                }

                // A later disconnect clears the flag, so the next executeServiceRequest
                // reconnects, and reports -1 to the same pay listener even if it already got 0
                // from setup.
                @Override
                public void onBillingServiceDisconnected() {
                    mIsServiceConnected = false;
                    if (payListener != null) {
                        payListener.billingFinish(-1);
                    }
                }
            });
        } else {
            // No client exists (for example after destroy), so one is built with the same settings
            // as in getbindService and this method is rerun, which now takes the connecting
            // branch.
            mIsServiceConnected = false;
            mBillingClient = BillingClient.newBuilder(mActivity).setListener(this).enablePendingPurchases().build();
            startServiceConnection(null);
        }
    }

    /**
     * 获取商品信息
     *
     * @param skuList                    商品id列表
     * @param skuDetailsResponseListener 监听查询结果
     */
    public void getGoogleSkusInfo(final List<String> skuList, final SkuDetailsResponseListener skuDetailsResponseListener) {
        // Defaults the query to in-app products; subscription ids need the overload with
        // BillingClient.SkuType.SUBS.
        getGoogleSkusInfo(skuList, BillingClient.SkuType.INAPP, skuDetailsResponseListener);
    }

    public void getGoogleSkusInfo(final List<String> skuList, final String billingType, final SkuDetailsResponseListener skuDetailsResponseListener) {
        getGoogleSkusInfo(skuList, billingType, skuDetailsResponseListener, null);
    }

    /**
     * 获取商品信息
     *
     * @param skuList                    商品id列表
     * @param skuDetailsResponseListener 监听查询结果
     */
    public void getGoogleSkusInfo(final List<String> skuList, final String billingType, final SkuDetailsResponseListener skuDetailsResponseListener, final BillingPayListener payListener) {
        // The query is deferred in a Runnable so it runs only once a connection exists; the given
        // listener is not called if connecting fails.
        Runnable queryRequest = new Runnable() {
            @Override
            public void run() {
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                params.setSkusList(skuList).setType(billingType);
                // The inner listener only forwards the result and list unchanged, so the caller
                // must handle a non-OK code and a null list itself.
                mBillingClient.querySkuDetailsAsync(params.build(),
                        new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                                skuDetailsResponseListener.onSkuDetailsResponse(billingResult, list);
                            }
                        });
            }
        };
        // The optional pay listener gets 0 or -1 from executeServiceRequest depending on whether a
        // connection was available or could be made.
        executeServiceRequest(queryRequest, payListener);
    }

    /**
     * 开始购买流程
     *
     * @param skuDetails 商品详情
     */
    public void initiatePurchaseFlow(final Context context, final SkuDetails skuDetails, final String developerPayload, final String roleId) {
        // The flow is built only when the Runnable runs, so skuDetails must still describe a valid
        // product at connection time.
        Runnable purchaseFlowRequest = new Runnable() {
            @Override
            public void run() {
                // Called before the flow parameters are built, with the same client and payload
                // that go into the flow.
                HookUtil.doSetPayloadToBillingClient(context, mBillingClient, developerPayload);
                BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                        .setDeveloperId(developerPayload)
                        .setSkuDetails(skuDetails)
                        .setAccountId(roleId)
                        .build();
                // 开始购买流程
                mBillingClient.launchBillingFlow(mActivity, flowParams);
            }
        };
        // Uses the overload without a pay listener, so a failed connection leaves the caller
        // uninformed; the outcome of a launched flow arrives later in onPurchasesUpdated.
        executeServiceRequest(purchaseFlowRequest);
    }

    /**
     * 商品购买结果更新
     *
     * @param billingResult 购买结果
     * @param purchases     已购商品
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // 购买情况更新之后，需要对该商品调用消耗的接口，
        mBillingUpdatesListener.purchasesUpdatedCallback(billingResult, purchases);
    }

    /**
     * Consumption is asynchronous; onConsumeListener receives the result, and
     * BillingUpdatesListener.consumeFinishedCallback is not invoked here.
     */
    public void consumeAsync(final String purchaseToken, final String developerPayload, final ConsumeResponseListener onConsumeListener) {
        Runnable consumeRequest = new Runnable() {
            @Override
            public void run() {
                ConsumeParams consumeParams = ConsumeParams.newBuilder()
                        .setDeveloperPayload(developerPayload)
                        .setPurchaseToken(purchaseToken)
                        .build();
                // Consuming lets the same in-app product be bought again; the token must come from
                // a purchase this client reported.
                mBillingClient.consumeAsync(consumeParams, onConsumeListener);
            }
        };

        executeServiceRequest(consumeRequest);
    }

    /**
     * 确认发货部分商品用
     */
    public void acknowledgePurchase(final String purchaseToken, final String developerPayload, final AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener) {
        // Same deferred pattern as consumeAsync but acknowledges instead of consuming, so the
        // product stays owned; the Runnable reuses the name consumeRequest.
        Runnable consumeRequest = new Runnable() {
            @Override
            public void run() {
                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                        .setDeveloperPayload(developerPayload)
                        .setPurchaseToken(purchaseToken)
                        .build();
                // The given listener receives the acknowledgement result directly.
                mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
            }
        };
        executeServiceRequest(consumeRequest);
    }

    @SuppressWarnings("unused")
    public BillingUpdatesListener getBillingUpdatesListener() {
        return mBillingUpdatesListener;
    }

    /**
     * Ends the connection and drops the client only when it reports ready; the next
     * startServiceConnection call with a null client builds a new one.
     */
    public void destroy() {
        BCoreLog.d("销毁BillingManager");
        if (mBillingClient != null && mBillingClient.isReady()) {
            mBillingClient.endConnection();
            mBillingClient = null;
        }
    }


    /**
     * 查询谷歌服务器的未消耗的订单
     */
    public void ownedItems(final Context context, final String userid, final String serverId, final String channelId, final String amount, final String deviceId, final String gameRoleId, final String productName, final String customData, final String islose, final boolean isShowOoapOrders) {
        // Runs inside executeServiceRequest, so nothing is queried unless the client connects;
        // queryPurchases reads the store's locally cached purchases synchronously within the
        // Runnable.
        BCoreLog.d("查询购买未消费信息");
        Runnable queryToExecute = new Runnable() {
            @Override
            public void run() {
                try {
                    // Start time for the two elapsed-time logs; the subscription log measures both
                    // queries together.
                    long time = System.currentTimeMillis();
                    // 查询谷歌服务器的未消耗的订单信息
                    Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
                    BCoreLog.d(String.format("查询购买用时:%s ms", System.currentTimeMillis() - time));
                    BCoreLog.d("查询购买未消费信息,code: " + purchasesResult.getResponseCode());
                    // Subscription problems are caught in their own try block so the in-app
                    // purchases already fetched are still processed below.
                    try {
                        // Needs a connected client, which holds here because this code runs inside
                        // the request Runnable.
                        if (areSubscriptionsSupported()) {
                            Purchase.PurchasesResult queryItemResultSubs = mBillingClient.queryPurchases
                                    (BillingClient.SkuType.SUBS);
                            BCoreLog.d(String.format("查询购买和订阅用时: %s ms", System.currentTimeMillis() - time));
                            if (queryItemResultSubs.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                if (queryItemResultSubs.getPurchasesList() != null && queryItemResultSubs.getPurchasesList().size() > 0) {
                                    BCoreLog.d(String.format("查询订阅结果代码: %s 查询长度: %s", queryItemResultSubs.getResponseCode(), queryItemResultSubs.getPurchasesList().size()));
                                    BCoreLog.d(String.format("查询订阅结果: %s", queryItemResultSubs.getPurchasesList().get(0).toString()));
                                }
                                // Subscription purchases are appended to the in-app result list,
                                // so the loop below handles both kinds in one pass and the in-app
                                // response code alone decides whether processing happens.
                                purchasesResult.getPurchasesList().addAll(queryItemResultSubs.getPurchasesList());
                            } else {
                                BCoreLog.d(String.format("查询订阅购买记录返回结果异常 code: %s", queryItemResultSubs.getResponseCode()));
                            }
                        }
                    } catch (Exception e) {
                        Log.d("日志输出", "查询购买未消费信息返回结果数据异常 Exception : " + e.getLocalizedMessage());
                        BCoreLog.d("json解析异常,查询订阅购买记录返回结果异常");
                    }
                    // 判断查询结果的状态
                    if (purchasesResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // A null list is replaced with an empty one so the size checks and the
                        // PayHandler send below still run.
                        List<Purchase> mPurchaseList = purchasesResult.getPurchasesList();
                        if (mPurchaseList == null) {
                            mPurchaseList = new ArrayList<>();
                        }
                        BCoreLog.d("查询购买未消费信息长度: " + mPurchaseList.size());
                        // Collects OOAP purchases for ooapOrders; ordinary purchases are not added
                        // to it.
                        List<OOAPOrdersInfo> mOOAPOrdersList = new ArrayList<>();
                        // Each purchase has its own try block, so one bad entry is logged and
                        // skipped without stopping the rest.
                        for (int i = 0; i < mPurchaseList.size(); i++) {
                            try {
                                // 判断是订阅还是消耗型
                                // 购买未消费的订单信息字符串
                                String purchaseData = mPurchaseList.get(i).getOriginalJson();
                                BCoreLog.d("购买未消费的订单信息信息 purchaseData: " + purchaseData);
                                // 购买未消费的订单信息签名
                                String dataSignature = mPurchaseList.get(i).getSignature();
                                // 购买未消费的订单信息PurchaseToken
                                String purchaseToken = mPurchaseList.get(i).getPurchaseToken();
                                // 购买未消费的订单信息状态
                                int purchaseState = mPurchaseList.get(i).getPurchaseState();
                                // 购买未消费的订单信息的购买时间
                                long purchaseTime = mPurchaseList.get(i).getPurchaseTime();
                                // 购买未消费的订单信息透传参数
                                String payload = mPurchaseList.get(i).getDeveloperPayload();
                                // 购买未消费的订单信息订单号
                                String transactionId = mPurchaseList.get(i).getOrderId();
                                // 购买未消费的订单信息商品id
                                String productId = mPurchaseList.get(i).getSku();
                                // 购买未消费的订单信息续费状态 是否为订阅商品
                                boolean autoRenewing = false;
                                // A purchase counts as a subscription only when its raw JSON
                                // contains the text autoRenewing, not from which query returned
                                // it.
                                boolean isSubs = false;
                                // 判断该商品是否为订阅商品，订阅商品的信息中有autoRenewing
                                if (purchaseData.contains("autoRenewing")) {
                                    // Only read for purchases judged as subscriptions; for others
                                    // both flags stay false.
                                    autoRenewing = mPurchaseList.get(i).isAutoRenewing();
                                    isSubs = true;
                                    BCoreLog.d("谷歌订单 " + transactionId + " 信息中有autoRenewing,该订单为订阅商品,商品id: " + productId);
                                } else {
                                    BCoreLog.d("谷歌订单 " + transactionId + " 信息中没有autoRenewing,该订单为普通商品,商品id: " + productId);
                                }
                                // An empty order id is replaced by the MD5 of the user id followed
                                // by the purchase time, for example "u1" and 123456 hash the
                                // string "u1123456", giving a stable id for the same user and
                                // purchase.
                                if (transactionId.isEmpty()) {
                                    transactionId = Md5.getMD5(userid + purchaseTime);
                                }
                                BCoreLog.d("查询未消费的订单信返回的 productId: " + productId);
                                // OOAP means a non-empty product id whose last four characters are
                                // ".rew" and a purchase state of 1, the PURCHASED value of the
                                // library's PurchaseState; "gems.rew" (length 8) matches, while
                                // "gems.rewx" or the bare ".rew" (length 4, not greater than 4) do
                                // not.
                                if ((!TextUtils.isEmpty(productId) && productId.contains(".rew") && productId.length() > 4 && productId.substring(productId.length() - 4).equals(".rew")) && purchaseState == 1) {
                                    BCoreLog.d("该订单为OOAP订单 : " + mPurchaseList.get(i).getOriginalJson());
                                    // 说明是OOAP订单
                                    try {
                                        // The library Purchase is copied field by field into
                                        // GooglePurchase so the order list can later be put into
                                        // an Intent as Serializable.
                                        OOAPOrdersInfo ooapOrders = new OOAPOrdersInfo();

                                        GooglePurchase googlePurchase = new GooglePurchase();
                                        googlePurchase.setOriginalJson(mPurchaseList.get(i).getOriginalJson());
                                        googlePurchase.setSignature(mPurchaseList.get(i).getSignature());
                                        googlePurchase.setOrderId(mPurchaseList.get(i).getOrderId());
                                        googlePurchase.setPackageName(mPurchaseList.get(i).getPackageName());
                                        googlePurchase.setProductId(mPurchaseList.get(i).getSku());
                                        googlePurchase.setPurchaseTime(mPurchaseList.get(i).getPurchaseTime());
                                        googlePurchase.setPurchaseToken(mPurchaseList.get(i).getPurchaseToken());
                                        googlePurchase.setPurchaseState(mPurchaseList.get(i).getPurchaseState());
                                        googlePurchase.setDeveloperPayload(mPurchaseList.get(i).getDeveloperPayload());
                                        ooapOrders.setPurchase(googlePurchase);
                                        mOOAPOrdersList.add(ooapOrders);
                                    } catch (Exception e) {
                                        BCoreLog.d("json解析异常,OOAP订单添加失败");
                                    }
                                } else if (purchaseState == 1) {
                                    // Looks up the configuration id and the payment SDK id that go
                                    // into every saved order record along with the purchase
                                    // fields.
                                    String osdkConfId = PlatformConfig.getInstance().getData("osdk_conf_id", "");
                                    String paymentSdkId = SdkConfig.getInstance().getMapByName("com.mellerel.forgoogle.GooglePayMellerelImpl").get("sdk_id");
                                    // Builds the record from the purchase and the caller's order
                                    // context; PayHandler keeps it keyed by purchase token, so a
                                    // second purchase with the same token is saved under the same
                                    // key.
                                    Map<String, String> extentsParams = PluginBase.getInstance().setParam(purchaseData, dataSignature, userid, serverId, channelId, amount, deviceId, gameRoleId, productName, payload, islose, osdkConfId, paymentSdkId, productId, transactionId, customData, autoRenewing, isSubs);
                                    // 保存订单信息
                                    PayHandler.getInstance().save(purchaseToken, extentsParams);
                                } else {
                                    // Purchases in any state other than 1 (for example pending)
                                    // are neither saved nor shown, only logged with their raw
                                    // JSON.
                                    PluginBase.getInstance().setlog("error", purchaseData + ",-10204");
                                }
                            } catch (Exception e) {

                                // Failures for one purchase are logged three ways, including the
                                // stack text passed to PluginBase.setlog.
                                Log.d("日志输出", "查询购买未消费信息返回结果数据异常 Exception : " + e.getLocalizedMessage());
                                PluginBase.getInstance().setlog("error", StringUtil.getStackMsg(e) + ",-10202");
                                BCoreLog.e("ownedItems Exception" + e.getLocalizedMessage());
                            }
                        }

                        // An empty result is logged separately but the send below still runs.
                        if (mPurchaseList.size() == 0) {
                            PluginBase.getInstance().setlog("payenter", "mPurchaseList.size() == 0-10201");
                        }
                        // 补单请求
                        PayHandler.getInstance().send(MelleRelManager.getInstance().getActivity());
                        // 展示OOAP订单信息
                        if (isShowOoapOrders) {
                            // The OOAP list is handed over only when the caller asks for it;
                            // ooapOrders still applies its own emptiness and main-page checks.
                            ooapOrders(context, mOOAPOrdersList);
                        }
                    } else {
                        // A non-OK in-app response skips every purchase, including any
                        // subscriptions appended above.
                        PluginBase.getInstance().setlog("error", "response not ok code:" + purchasesResult.getResponseCode() + ",-10202");
                    }
                } catch (Exception e) {
                    // Catches failures outside the per-purchase loop, such as the in-app query
                    // itself throwing.
                    Log.d("日志输出", "查询购买未消费信息返回结果数据异常 Exception : " + e.getLocalizedMessage());
                    PluginBase.getInstance().setlog("error", StringUtil.getStackMsg(e) + ",-10202");
                    BCoreLog.e("ownedItems Exception" + e.getLocalizedMessage());
                }
            }
        };

        executeServiceRequest(queryToExecute);
    }

    /**
     * Synchronous feature check that requires an existing, connected client; a non-OK code is
     * logged and returned as false.
     */
    public boolean areSubscriptionsSupported() {
        BillingResult billingResult = mBillingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            BCoreLog.d(String.format("areSubscriptionsSupported() 返回code: " + billingResult.getResponseCode()));
        }
        return billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
    }

    // 处理OOAP订单信息
    public void ooapOrders(final Context context, final List<OOAPOrdersInfo> ooapOrdersList) {
        // Runs only with at least one OOAP order and once Constants.isOpenMainPage is true;
        // otherwise only a log line is written.
        if (ooapOrdersList != null && ooapOrdersList.size() > 0 && Constants.isOpenMainPage) {
            // Reads the stored record of product ids already shown, as one string that is searched
            // by substring below.
            String googleOoapOrderHistory = PluginBase.getSpString(context, "google_ooap_order_history", "google_ooap_order");
            BCoreLog.d("本次登录已显示过的商品id : " + googleOoapOrderHistory);
            List<String> skuList = new ArrayList<>();
            // 跟本地已显示过的订单对比,判断是否有未显示过的
            for (int i = 0; i < ooapOrdersList.size(); i++) {
                // A product id missing from that string, or an empty history, marks that there are
                // unseen orders; this method only ever sets the flag to true.
                if (TextUtils.isEmpty(googleOoapOrderHistory) || !googleOoapOrderHistory.contains(ooapOrdersList.get(i).getPurchase().getProductId())) {
                    // 表示有未显示过的订单
                    Constants.isOpenOoapOrders = true;
                }
                // Every OOAP product id is queried, not only the unseen ones, so the screen shows
                // the whole list.
                skuList.add(ooapOrdersList.get(i).getPurchase().getProductId());

                BCoreLog.d("查询OOAP订单详细信息的商品的id: " + ooapOrdersList.get(i).getPurchase().getProductId());
            }
            BCoreLog.d("查询OOAP订单详细信息的商品长度 skuList : " + skuList.size());
            BCoreLog.d("本次登录有商品未显示过 : " + Constants.isOpenOoapOrders);
            // 查询并收集这些订单对应的商品详细信息
            if (Constants.isOpenOoapOrders) {
                // Uses the in-app overload; the details lookup runs through executeServiceRequest
                // and its callback may run after this method returns.
                getGoogleSkusInfo(skuList, new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                        // The screen opens only with an OK code and at least one SkuDetails;
                        // otherwise just the code is logged.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null && skuDetailsList.size() > 0) {
                            for (int i = 0; i < ooapOrdersList.size(); i++) {
                                for (SkuDetails skuDetails : skuDetailsList) {
                                    // Matching uses contains, so an order whose product id
                                    // includes another returned sku as a substring is also given
                                    // that sku's details, and a later match overwrites an earlier
                                    // one.
                                    if (ooapOrdersList.get(i).getPurchase().getProductId().contains(skuDetails.getSku())) {
                                        try {
                                            GoogleSkuDetails googleSkuDetails = new GoogleSkuDetails();

                                            googleSkuDetails.setOriginalJson(skuDetails.getOriginalJson());
                                            googleSkuDetails.setProductId(skuDetails.getSku());
                                            googleSkuDetails.setType(skuDetails.getType());
                                            googleSkuDetails.setPrice(skuDetails.getPrice());
                                            googleSkuDetails.setPriceAmountMicros(skuDetails.getPriceAmountMicros());
                                            googleSkuDetails.setPriceCurrencyCode(skuDetails.getPriceCurrencyCode());
                                            googleSkuDetails.setOriginalPrice(skuDetails.getOriginalPrice());
                                            googleSkuDetails.setOriginalPriceAmountMicros(skuDetails.getOriginalPriceAmountMicros());
                                            googleSkuDetails.setTitle(skuDetails.getTitle());
                                            googleSkuDetails.setDescription(skuDetails.getDescription());
                                            googleSkuDetails.setSubscriptionPeriod(skuDetails.getSubscriptionPeriod());
                                            googleSkuDetails.setFreeTrialPeriod(skuDetails.getFreeTrialPeriod());
                                            googleSkuDetails.setIntroductoryPrice(skuDetails.getIntroductoryPrice());
                                            googleSkuDetails.setIntroductoryPriceAmountMicros(skuDetails.getIntroductoryPriceAmountMicros());
                                            googleSkuDetails.setIntroductoryPricePeriod(skuDetails.getIntroductoryPricePeriod());
                                            googleSkuDetails.setIntroductoryPriceCycles(skuDetails.getIntroductoryPriceCycles());
                                            googleSkuDetails.setIconUrl(skuDetails.getIconUrl());
                                            // The rewarded flag of SkuDetails is stored through
                                            // the setRewardToken setter.
                                            googleSkuDetails.setRewardToken(skuDetails.isRewarded());

                                            ooapOrdersList.get(i).setDetails(googleSkuDetails);

                                        } catch (Exception e) {
                                            BCoreLog.d("json解析异常,OOAP订单详情添加失败");
                                        }
                                    }
                                    BCoreLog.d("OOAP商品 SkuDetails: " + skuDetails.getOriginalJson());
                                }
                            }

                            // The list is started even if some orders got no details attached,
                            // since a failed match leaves that order's details unset.
                            Intent ooapOrderIntent = new Intent(context, GoogleOOAPOrderActivity.class);
                            // The list is passed as a Serializable extra, which works only while
                            // the list and its OOAPOrdersInfo contents are serializable.
                            ooapOrderIntent.putExtra("list_parameter", (Serializable) ooapOrdersList);
                            // FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance of the order
                            // screen in the task and closes activities above it.
                            ooapOrderIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(ooapOrderIntent);
                        } else {
                            BCoreLog.d(String.format("OOAP商品 查询失败错误码: %s", billingResult.getResponseCode()));
                        }
                    }
                });
            }
        } else {
            BCoreLog.d("没有OOAP商品或者游戏没有到达游戏主页面! 以到达游戏主页面 : " + Constants.isOpenMainPage);
        }
    }
    // 未消费的订单进行补单

    public void consumeGoogleOrders(OOAPOrdersInfo ooapOrdersInfo) {
        // Wraps a single order in a list so both overloads share one code path.
        List<OOAPOrdersInfo> ooapOrdersInfoList = new ArrayList<>();
        ooapOrdersInfoList.add(ooapOrdersInfo);
        consumeGoogleOrders(ooapOrdersInfoList);
    }

    public void consumeGoogleOrders(List<OOAPOrdersInfo> ooapOrdersList) {
        // A null or empty list only logs; nothing is saved or sent.
        if (ooapOrdersList != null && ooapOrdersList.size() > 0) {
            BCoreLog.d("消费的谷歌OOAP订单长度 : " + ooapOrdersList.size());
            for (OOAPOrdersInfo ooapOrdersInfo : ooapOrdersList) {
                // Game data is read per order; if account, server or role id is missing the order
                // is skipped, not failed, and the rest continue.
                GameParams gameParams = PlatformData.getInstance().getGameData();
                if (gameParams == null ||
                        gameParams.getAccountId() == null ||
                        gameParams.getServerId() == null ||
                        gameParams.getRoleId() == null) {
                    BCoreLog.d("订单信息: " + ooapOrdersInfo + " ,用户信息: " + gameParams);
                    BCoreLog.d("消费谷歌OOAP订单失败,用户信息为空");
                    continue;
                }
                // 购买未消费的订单信息字符串
                String purchaseData = ooapOrdersInfo.getPurchase().getOriginalJson();
                // 购买未消费的订单信息签名
                String dataSignature = ooapOrdersInfo.getPurchase().getSignature();
                // 购买未消费的订单信息PurchaseToken
                String purchaseToken = ooapOrdersInfo.getPurchase().getPurchaseToken();
                // 购买未消费的订单信息状态
                int purchaseState = ooapOrdersInfo.getPurchase().getPurchaseState();
                // 购买未消费的订单信息的购买时间
                long purchaseTime = ooapOrdersInfo.getPurchase().getPurchaseTime();
                // 购买未消费的订单信息透传参数
                String payload = ooapOrdersInfo.getPurchase().getDeveloperPayload();
                // 购买未消费的订单信息订单号
                String transactionId = ooapOrdersInfo.getPurchase().getOrderId();
                // Same fallback as in ownedItems, but hashing the game account id instead of the
                // caller's user id.
                if (transactionId.isEmpty()) {
                    transactionId = Md5.getMD5(gameParams.getAccountId() + purchaseTime);
                }
                // 购买未消费的订单信息商品id
                String productId = ooapOrdersInfo.getPurchase().getProductId();
                // Same configuration lookups as for ordinary orders in ownedItems.
                String osdkConfId = PlatformConfig.getInstance().getData("osdk_conf_id", "");
                String paymentSdkId = SdkConfig.getInstance().getMapByName("com.mellerel.forgoogle.GooglePayMellerelImpl").get("sdk_id");
                // 商品价格
                String priceAmount = ooapOrdersInfo.getDetails().getPrice();
                // Keeps only the text after the last "$" of the formatted price, so "US$4.99"
                // becomes "4.99", while a price without "$" such as "€4,99" is sent as "0";
                // getDetails must be set, as ooapOrders does on a match.
                if (!TextUtils.isEmpty(priceAmount) && priceAmount.contains("$")) {
                    priceAmount = priceAmount.substring(priceAmount.lastIndexOf("$") + 1);
                } else {
                    priceAmount = "0";
                }
                // Fixed values stand in for the fields ownedItems takes from its caller: an empty
                // channel id, "1" for islose, a fixed JSON custom-data string, the description as
                // product name, and false for both subscription flags.
                Map<String, String> extentsParams = PluginBase.getInstance().setParam(purchaseData, dataSignature, gameParams.getAccountId(), gameParams.getServerId(), "", priceAmount, DeviceUtil.getDeviceIDNew(MelleRelManager.getInstance().getActivity()), gameParams.getRoleId(), ooapOrdersInfo.getDetails().getDescription(), payload, "1", osdkConfId, paymentSdkId, productId, transactionId, "{\"elvano_integration_product\":1}", false, false);
                // 保存订单信息
                PayHandler.getInstance().save(purchaseToken, extentsParams);
                // Sending happens once per order inside the loop, right after its save.
                PayHandler.getInstance().send(MelleRelManager.getInstance().getActivity());
            }
        } else {
            BCoreLog.d("消费谷歌OOAP订单失败,订单信息为空");
        }
    }

    /**
     * Overload without a pay listener; used by purchase, consume, acknowledge and ownedItems
     * requests.
     */
    public void executeServiceRequest(Runnable runnable) {
        executeServiceRequest(runnable, null);
    }

    // 已连接时直接执行，未连接时先连接，连接成功后再执行
    public void executeServiceRequest(Runnable runnable, BillingPayListener payListener) {
        // Both the flag and a non-null client are required; after destroy the client is null, so
        // requests go through a reconnect.
        if (mIsServiceConnected && mBillingClient != null) {
            if (payListener != null) {
                payListener.billingFinish(0);
            }
            // Runs synchronously on the calling thread, after reporting 0 to the pay listener.
            runnable.run();
        } else {
            // If billing service was disconnected, we try to reconnect 1 time.
            startServiceConnection(runnable, payListener);
        }
    }

    /**
     * setListener 监听
     */
    public interface BillingUpdatesListener {
        // 购买结果监听
        void purchasesUpdatedCallback(BillingResult billingResult, List<Purchase> purchaseList);

        void consumeFinishedCallback(BillingResult billingResult, String purchaseToken);

        // 连接google服务器结果回调
        void billingClientSetupFinishedCallback();
    }

    /**
     * Reports the connection outcome for a request: 0 when connected (immediately or after setup)
     * and -1 when setup fails or the service disconnects, which can follow an earlier 0 from the
     * same connection.
     */
    public interface BillingPayListener {
        void billingFinish(int code);
    }
}
