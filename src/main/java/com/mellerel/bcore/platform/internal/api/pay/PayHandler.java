/*
 * Runs order polling and order consumption as messages on the looper it is given, so all network
 * calls happen off the caller's thread. launch either queues a consume message or restarts polling
 * for ENTER or PAY by clearing pending polls and resetting the backoff state. Each poll message
 * calls the order-list endpoint, passes any data to PayApi.backOrders, and reschedules itself
 * unless the server returns status -999. ENTER waits longer after each poll, while PAY polls every
 * 10 seconds for the first 120 seconds after launch and then backs off the same way. Consume
 * messages send one order at a time and pass the rest on with a one-second delay.
 */
package com.mellerel.bcore.platform.internal.api.pay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.mellerel.bcore.platform.PlatformModule;
import com.mellerel.bcore.platform.internal.PlatformHttp;
import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.module.config.ConfigHandler;
import com.elvano.bcore.utils.DeviceUtil;

public class PayHandler extends Handler {

    public static final int WHAT_CONSUME = 0x30;
    public static final int WHAT_ENTER = 0x10;

    public static final int WHAT_PAY = 0x20;
    /**
     * Length in seconds of the fixed-interval window that follows a PAY launch; MIX_TIME is both
     * that interval and the base added to each backoff delay.
     */
    private static final int MAX_TIME = 120;
    private static final int MIX_TIME = 10;
    private String gameId;
    private String configId;
    /**
     * type, count and resetTime are set together by resetTime on each ENTER or PAY launch and read
     * by getNextTime.
     */
    private int type = 0;
    private int count = 0;

    private long resetTime;

    public PayHandler(Looper loop) {
        super(loop);
        // Both ids are sent with every order-list and consume request; each is "0" if its config
        // entry is absent.
        gameId = ConfigHandler.getInstance().getConfigInfo("osdk_game_id", "0");
        configId = ConfigHandler.getInstance().getConfigInfo("osdk_conf_id",
                "0");
    }

    /**
     * Cancels pending polls only; queued consume messages stay in the queue.
     */
    private void finish() {
        removeMessages(WHAT_ENTER);
        removeMessages(WHAT_PAY);
    }

    private int getNextTime() {
        BCoreLog.d("getNextTime");
        long time = System.currentTimeMillis() / 1000;
        int next;
        // The delay is 3^count + 10 seconds and count rises with each backoff step, so ENTER waits
        // 11, 13, 19, 37 and then 91 seconds; a PAY poll within 120 seconds of its launch gets 10
        // without raising count.
        if (type != WHAT_PAY
                || (time - resetTime) >= MAX_TIME) {
            next = (int) (Math.pow(3.0, count++) + MIX_TIME);
        } else {
            next = MIX_TIME;
        }
        BCoreLog.v("time-" + next);
        return next;
    }

    private boolean reqGetPurchases() {
        BCoreLog.d("reqGetPurchases");
        if (!DeviceUtil.isNetworkConnected(PlatformModule.getInstance()
                .getActivity())) {
            // With no network, true is returned without a request, so the caller keeps polling.
            return true;
        }

        String json = PlatformHttp.getOrderList(gameId,
                configId);
        BCoreLog.v(json);

        if (TextUtils.isEmpty(json)) {
            return true;

        }
        try {
            JSONObject jsonObject = JsonUtils.parseObject(json);
            int status = jsonObject.getIntValue("status");

            // Status -999 is the only result that makes the caller stop rescheduling.
            if (-999 == status) {
                return false;
            }

            if (1 == status) {
                PayApi.get().backOrders(jsonObject.getString("data"));
            }
        } catch (Exception e) {
            // unparsable response: keep polling
        }
        return true;
    }

    private boolean reqOrdersConsume(String consumeInfo) {
        BCoreLog.d("reqOrdersConsume " + consumeInfo);
        if (!DeviceUtil.isNetworkConnected(PlatformModule.getInstance()
                .getActivity())) {
            return true;
        }
        if (TextUtils.isEmpty(consumeInfo)) {
            // An empty part, such as from "a||b", is skipped.
            return false;
        }
        // The server response is only logged.
        BCoreLog.v(PlatformHttp.consumeOrder(
                gameId, configId, consumeInfo));
        return true;
    }

    private void resetTime(int type) {
        BCoreLog.d("resetTime");
        count = 0;
        this.type = type;
        resetTime = System.currentTimeMillis() / 1000;
    }

    /**
     * Unlike finish, this also drops consume messages that are still queued.
     */
    public void exit() {
        removeMessages(WHAT_ENTER);
        removeMessages(WHAT_PAY);
        removeMessages(WHAT_CONSUME);
    }

    @Override
    public void handleMessage(Message msg) {
        BCoreLog.d("handleMessage");
        BCoreLog.v(msg.what + ", " + msg.obj);
        String consumeInfo;
        switch (msg.what) {
            case WHAT_ENTER:
                if (reqGetPurchases()) {
                    BCoreLog.d("send enter msg");
                    sendEmptyMessageDelayed(WHAT_ENTER, getNextTime() * 1000);
                }
                break;

            case WHAT_PAY:
                int time = getNextTime();
                // time is taken before the request, so within the PAY window (time equal to
                // MIX_TIME) polling continues even after a -999 status.
                if (reqGetPurchases() || time == MIX_TIME) {
                    BCoreLog.d("send pay msg");
                    sendEmptyMessageDelayed(WHAT_PAY, time * 1000);
                }
                break;
            case WHAT_CONSUME:
                if (msg.obj == null) {
                    BCoreLog.d("consume obj is empty");
                    break;
                }
                consumeInfo = msg.obj.toString();
                BCoreLog.v("consume " + consumeInfo);
                // 没有多个消息
                if (!consumeInfo.contains("|")) {
                    reqOrdersConsume(consumeInfo);
                } else {
                    // 发送第一个，其它间隔1S后发送
                    String[] consumeInfos = consumeInfo.split("\\|", 2);
                    reqOrdersConsume(consumeInfos[0]);
                    sendMessageDelayed(
                            Message.obtain(this, WHAT_CONSUME, consumeInfos[1]),
                            1000);
                }
                break;
            default:
                BCoreLog.w("error, other what-" + msg.what);
                break;
        }
    }

    public void launch(final int what, final Object obj) {
        BCoreLog.d("launch");
        // Consume messages are queued as they come and do not touch the polling state.
        if (WHAT_CONSUME == what) {
            BCoreLog.v("obj-" + obj);
            Message.obtain(this, what, obj).sendToTarget();
            return;
        }
        removeMessages(WHAT_ENTER);
        removeMessages(WHAT_PAY);
        resetTime(what);
        sendEmptyMessage(what);
    }
}
