/*
 * Runs a singleton that, when the pay_mode config selects order-consume mode, polls for purchases
 * and sends consume requests on its own background thread. init must run first: it reads the
 * config, sets isConsume and creates the PayHandler, and every later call does nothing while
 * isConsume is false or the handler is null. enterGame and pay start polling, and consume queues
 * consume requests. backOrders is called with each poll's result and reports only orders not seen
 * before. exit cancels the handler's work and drops it.
 */
package com.mellerel.bcore.platform.internal.api.pay;

import android.os.HandlerThread;
import android.text.TextUtils;

import com.mellerel.bcore.platform.PlatformCallback;
import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONArray;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.module.config.ConfigHandler;

import java.util.ArrayList;
import java.util.List;

public class PayApi {

    /**
     * Only a pay_mode of "2" turns consume mode on; any other value, including the default "1",
     * leaves it off.
     */
    private static final String ORDER_CONSUME = "2";
    private boolean isConsume = false;
    private PayHandler mHandler;
    /**
     * Holds every order element reported so far and is only ever added to, so an order is reported
     * once per process; contains compares by equals on the parsed elements.
     */
    private List<Object> orders = new ArrayList<Object>();

    /**
     * The nested holder class creates the single instance the first time it is used.
     */
    public static PayApi get() {
        return InstanceImpl.mInstance;
    }

    // 采集订单，过滤重复的
    public void backOrders(String json) {
        BCoreLog.d("backOrders");
        if (TextUtils.isEmpty(json)) {
            return;
        }
        JSONArray arr = JsonUtils.parseArray(json);
        if (arr == null || arr.size() <= 0) {
            return;
        }

        // Example: arr ["a","b","c"] where "a" is already in orders gives "|b|c", and replaceFirst
        // then strips the leading separator to give "b|c".
        StringBuffer buffer = new StringBuffer();
        for (Object obj : arr) {
            if (orders.contains(obj)) {
                BCoreLog.v("order exist：" + obj);
            } else {
                orders.add(obj);
                buffer.append("|");
                buffer.append(obj);
            }
        }
        String orderinfo = buffer.toString().replaceFirst("\\|", "");
        // If every element was a duplicate, the string is empty and no callback is made.
        if (!TextUtils.isEmpty(orderinfo)) {
            PlatformCallback.getInstance().extraResult(
                    "purchases", 1, "success", orderinfo);
        }
    }

    public void consume(String consumeInfo) {
        BCoreLog.d("----------");
        BCoreLog.d("consume");
        if (!isConsume) {
            return;
        }
        if (TextUtils.isEmpty(consumeInfo)) {
            return;
        }
        if (mHandler != null) {
            // The handler sends the first part of a pipe-separated consumeInfo at once and the
            // rest one second apart.
            mHandler.launch(PayHandler.WHAT_CONSUME, consumeInfo);
        }
    }

    public void enterGame() {
        BCoreLog.d("----------");
        BCoreLog.d("enterGame");
        if (!isConsume) {
            return;
        }
        if (mHandler != null) {
            // Launching ENTER cancels any pending ENTER or PAY poll and restarts the backoff.
            mHandler.launch(PayHandler.WHAT_ENTER, null);
        }
    }

    public void exit() {
        if (mHandler != null) {
            mHandler.exit();
            // With the handler nulled, consume, enterGame and pay do nothing until init runs
            // again.
            mHandler = null;
        }
    }

    public void init() {
        BCoreLog.d("----------");
        BCoreLog.d("init");
        String pay_mode = ConfigHandler.getInstance()
                .getConfigInfo("pay_mode", "1");
        if (ORDER_CONSUME.equals(pay_mode)) {
            isConsume = true;
        }
        BCoreLog.v("pay_mode-" + isConsume);
        if (!isConsume) {
            return;
        }
        // This guard means a repeated init reuses the existing thread instead of starting another.
        if (mHandler == null) {
            HandlerThread thread = new HandlerThread("OrderConsumeModeHandler");
            thread.start();
            mHandler = new PayHandler(thread.getLooper());
        }
    }

    public void pay() {
        BCoreLog.d("----------");
        BCoreLog.d("pay");
        if (!isConsume) {
            return;
        }
        if (mHandler != null) {
            mHandler.launch(PayHandler.WHAT_PAY, null);
        }
    }

    private static class InstanceImpl {

        private static final PayApi mInstance = new PayApi();
    }
}
