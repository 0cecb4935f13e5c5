/*
 * Posts saved purchase orders to an order server and then consumes or acknowledges them through
 * BillingManager, on a single background HandlerThread. Callers save() an order map under its
 * purchase token, then call send(), which posts a message. The worker thread then repeatedly takes
 * the first map entry until allowSend reports the map empty. Subscriptions, marked by a non-empty
 * auto-renew field, are acknowledged and dropped. Other items are posted synchronously, consumed
 * when the server returns status 1, and otherwise kept with an incremented retry counter. The
 * shared map is touched from callers' threads, the worker thread and billing callbacks.
 */
package com.mellerel.forgoogle;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.mellerel.framework.MelleRelHttpApi;
import com.mellerel.framework.MelleRelUrlManager;
import com.mellerel.framework.util.StringUtil;
import com.mellerel.framework.util.MelleRelLog;
import com.elvano.bcore.base.BCoreLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Queues verified purchases, keyed by purchase token. It posts or acknowledges them one at a time
 * on a private HandlerThread.
 */
public class PayHandler {
    /**
     * Bound to the worker thread's looper, so handleMessage and everything it calls run on that
     * thread, not on the caller's.
     */
    private Handler mHandler;
    private Context mContext;

    public static PayHandler getInstance() {
        // Holder idiom: InstanceImpl is initialised by the JVM on its first access here, so the
        // singleton is built once, lazily, without explicit locking.
        return InstanceImpl.mInstance;
    }

    public static class InstanceImpl {
        private static final PayHandler mInstance = new PayHandler();
    }

    /**
     * The only message code handleMessage acts on.
     */
    private final int MESSAGE_SEND = 1;

    private MelleRelHttpApi mHttpApi;

    private PayHandler() {
        init();
    }

    private void init() {
        mHttpApi = new MelleRelHttpApi();
        // The thread must be started before getLooper(), which waits until the thread's looper is
        // prepared.
        HandlerThread handlerThread = new HandlerThread("payHandler");
        handlerThread.start();
        mHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Messages with any other code are ignored.
                if (MESSAGE_SEND == msg.what) {
                    sendOrder();
                }
            }
        };
    }

    /**
     * A plain HashMap written from save() and from billing callbacks.
     */
    private Map<String, Map<String, String>> maps = new HashMap();

    /**
     * Saving the same token again replaces the earlier order map, including its retry count.
     */
    public void save(String purchaseToken, Map<String, String> map) {
        maps.put(purchaseToken, map);
    }

    /**
     * Keeps the application context only. Each call posts one drain pass to the worker thread.
     */
    public void send(Context context) {
        // Only the application context is kept, so the long-lived singleton does not hold on to an
        // Activity.
        this.mContext = context.getApplicationContext();
        Message.obtain(mHandler, MESSAGE_SEND).sendToTarget();
    }

    /**
     * Handles the first remaining entry and then recurses, so one pass runs until the map is
     * empty.
     */
    private void sendOrder() {
        if (allowSend()) {
            sendData();
            sendOrder();
        }
    }

    private void sendData() {
        // HashMap iteration order is unspecified, so the entry handled first is not necessarily
        // the first one saved.
        Iterator<Map.Entry<String, Map<String, String>>> iterator = maps.entrySet().iterator();
        if (iterator.hasNext()) {
            Map.Entry<String, Map<String, String>> next = iterator.next();
            String purchaseToken = next.getKey();
            Map<String, String> map = next.getValue();
            String autoRenewing = null;
            try {
                // A missing key yields null, which TextUtils.isEmpty treats as empty, so such
                // orders take the consumable branch.
                autoRenewing = map.get(Constants.AUTORENEWING);
            } catch (Exception e) {
                e.printStackTrace();
            }
            BCoreLog.d("autoRenewing,订阅商品特有字段 : " + autoRenewing);
            // Subscriptions are acknowledged, not consumed. Their entry is removed right away,
            // whatever the acknowledge result.
            if (!TextUtils.isEmpty(autoRenewing)) { // 订阅商品
                BCoreLog.d("消耗谷歌订阅商品 key : " + purchaseToken);
                // Acknowledgement is asynchronous. This listener only logs the result, because the
                // entry is removed right after the call.
                BillingManager.getInstece().acknowledgePurchase(purchaseToken,map.get(Constants.ORDER_ID),new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        BCoreLog.d(String.format(
                                "消耗谷歌订阅商品,code = %s ,msg = %s ",
                                billingResult.getResponseCode(),
                                billingResult.getDebugMessage()));
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            BCoreLog.d("消耗谷歌订阅商品完成删除,purchaseToken : " + purchaseToken);
                            BCoreLog.d("剩余订单长度 : " + maps.size());
                        } else {
                            BCoreLog.d("消耗谷歌订阅商品失败,purchaseToken : " + purchaseToken);
                        }
                    }
                });
                maps.remove(purchaseToken);
            } else {
                String url = MelleRelUrlManager.getInstance().getOrderUrl();

                int num = 0;
                // The counter is stored as a decimal string. An absent or empty value means this
                // is the first attempt, so num stays 0.
                String numStr = map.get(Constants.NUMBERMSG);
                if (!TextUtils.isEmpty(numStr)) {
                    num = Integer.parseInt(numStr);
                }
                // The retry counter is stripped before posting and put back only on failure.
                map.remove(Constants.NUMBERMSG);
                JSONObject jsonResult;
                // Uses the single order URL when it is set; otherwise the URL list is used.
                if (!TextUtils.isEmpty(url)) {
                    // sendSync blocks the worker thread until a response arrives, so only one
                    // order is posted at a time.
                    jsonResult = mHttpApi.sendSync(MelleRelHttpApi.MelleRelHttpMethod.POST, url, map);
                }else {
                    String[] urls = MelleRelUrlManager.getInstance().getOrderUrls();
                    jsonResult = mHttpApi.sendSync(MelleRelHttpApi.MelleRelHttpMethod.POST, urls, map);
                }
                // With a null response, the entry stays in the map unchanged and its retry count
                // is not increased.
                if (jsonResult == null) {
                    PluginBase.getInstance().setlog("error", "json result == null" + "," + -10205);
                } else {
                    BCoreLog.d("主查接口 json result :" + jsonResult.toString());
                    String msg = "";
                    // Starting at -1 means a response missing "status", or one that fails to
                    // parse, is handled as a failed attempt and retried.
                    int status = -1;
                    try {
                        msg = jsonResult.getString("msg");
                        status = jsonResult.getInt("status");
                    } catch (JSONException e) {
                        PluginBase.getInstance().setlog("error", StringUtil.getStackMsg(e) + "," + -10205);
                        e.printStackTrace();
                        msg = e.getClass() + e.getMessage();
                    }
                    // 处理结果
                    // status =1，意味着用户可以收到货物，则消耗商品，否则不消耗。
                    if (1 != status) {
                        // Each failure stores num+1, so the attempt after k failures reads num =
                        // k. Once num exceeds NUMBER, the entry is dropped instead of re-saved.
                        // With NUMBER = N, the order is posted N+2 times before giving up.
                        if (num > Constants.NUMBER) {
                            // 重试次数过多
                            maps.remove(purchaseToken);
                        } else {
                            map.put(Constants.NUMBERMSG, (++num) + "");
                            // The map object was changed in place. Putting it back keeps the entry
                            // and carries the new counter into the next attempt.
                            maps.put(purchaseToken, map);
                            BCoreLog.e("主查接口 result error:" + status + "," + msg);
                            PluginBase.getInstance().setlog("error", "json result error:" + status + "," + msg + "," + -10202);
                            //重试
                        }

                    } else {
                        BCoreLog.d("消耗谷歌商品 key : " + purchaseToken);
                        // On success the entry stays in the map until the consume callback reports
                        // OK and removes it.
                        BillingManager.getInstece().consumeAsync(purchaseToken,map.get(Constants.ORDER_ID),new ConsumeResponseListener() {
                            @Override
                            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                                BCoreLog.d(String.format("消耗谷歌商品,code = %s ,msg = %s ,purchaseToken = %s",
                                        billingResult.getResponseCode(), billingResult.getDebugMessage(), purchaseToken));
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    maps.remove(purchaseToken);
                                    BCoreLog.d("消耗谷歌普通商品完成删除,purchaseToken : " + purchaseToken);
                                    BCoreLog.d("剩余订单长度 : " + maps.size());
                                } else {
                                    BCoreLog.d("消耗谷歌普通商品失败,purchaseToken : " + purchaseToken);
                                    PluginBase.getInstance().setlog("error", billingResult.getDebugMessage() + "," + -10202);
                                }

                                // 通知 消耗结束
                                BillingManager.getInstece().getBillingUpdatesListener().consumeFinishedCallback(billingResult, purchaseToken);
                            }
                        });
                    }
                }
            }
        }
    }

    private boolean allowSend() {
        // An empty map is the only condition that stops the recursive drain in sendOrder.
        if (maps.isEmpty()) {
            MelleRelLog.d(Constants.TAG, "maps is empty");
            return false;
        } else {
            BCoreLog.d("maps的长度 ："+maps.size());
        }

        return true;
    }
}
