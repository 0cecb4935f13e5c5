/*
 * Drives the refund order flow: refundOrder checks the login data and asks the server for pending
 * refund orders, strips out orders already recorded as replenished, and opens RefundSdkActivity
 * with the rest or ends the flow. When pullRefundOrder is given a replenishment result it records
 * the order id and repeats the same check, reopening the page while unrecorded orders remain. The
 * singleton shares the recorded id list, the host RefundOrderCallback and the force-show flag kept
 * in SdkConfig across these calls; refundOrder must run first, since it stores the callback and
 * the account that pullRefundOrder reuses.
 */
package com.elvano.sdk.refund.module;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.sdk.refund.RefundSdkActivity;
import com.elvano.sdk.refund.RefundSdkManager;
import com.elvano.sdk.refund.base.RefundOrderData;
import com.elvano.sdk.refund.base.RefundOrderDetailsInfo;
import com.elvano.sdk.refund.base.RefundOrderResponse;
import com.elvano.sdk.refund.callback.ProgressRequestCallback;
import com.elvano.sdk.refund.callback.RefundOrderCallback;
import com.elvano.sdk.refund.common.RefundLog;
import com.elvano.sdk.refund.common.util.RefundHttp;
import com.elvano.sdk.refund.common.util.Tools;
import com.elvano.sdk.refund.config.RefundConfig;
import com.elvano.sdk.refund.config.SdkConfig;
import com.elvano.sdk.refund.constant.Constants;
import com.elvano.sdk.refund.constant.H;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// 谷歌补单管理
public class RefundOrderManager {

    private static RefundOrderManager refundOrderManager;
    /**
     * Order ids reported as replenished through pullRefundOrder; filtered out of each check
     * response, kept free of duplicates, and cleared once a check returns no orders.
     */
    private List<String> replenishedOrderIds;
    private RefundHttp mHttpUtils;
    private Context mContext;

    /**
     * Host callback stored by refundOrder; every *Callback method below does nothing while it is
     * null.
     */
    private RefundOrderCallback mRefundOrderCallback = null;

    public static synchronized RefundOrderManager getInstance() {
        if (null == refundOrderManager) {
            refundOrderManager = new RefundOrderManager();
        }
        return refundOrderManager;
    }

    private RefundOrderManager() {
        replenishedOrderIds = new ArrayList<>();
        mHttpUtils = new RefundHttp();
    }

    /**
     * 退款补单入口 main 入口
     */
    public void refundOrder(Context context, String account, RefundOrderCallback googleCallback) {
        mContext = context;
        mRefundOrderCallback = googleCallback;
        RefundConfig refundConfig = RefundSdkManager.getInstance().getConfig();
        // Any missing piece ends the flow through onFinish rather than onFailed, with no request
        // sent.
        if (refundConfig == null || TextUtils.isEmpty(refundConfig.getOpId()) || TextUtils.isEmpty(refundConfig.getGameId()) || TextUtils.isEmpty(account)) {
            RefundLog.d("检测是否有退款订单失败,登录信息获取出错!");
            googleOrderFinishCallback("检测是否有退款订单失败,登录信息获取出错!");
        } else {
            // The account is kept on the shared config because pullRefundOrder later reads it from
            // there to repeat the check.
            refundConfig.setAccount(account);
            refundOrderRequest(context, refundConfig.getGameId(), refundConfig.getOpId(), account);
        }
    }

    /**
     * 检测是否有谷歌退款订单 main方法
     */
    private void refundOrderRequest(final Context context, String gameId, String opId, String account) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("game_id", gameId);
        params.addBodyParameter("account", account);
        params.addBodyParameter("op_id", opId);
        Tools.completeRequest(context, params, Constants.SIGN_KEY);
        RefundLog.debugLog("url = " + H.CHECK_REFUND + params);
        mHttpUtils.send(HttpRequest.HttpMethod.POST, H.CHECK_REFUND, params, new ProgressRequestCallback<RefundOrderResponse>(context) {
            @Override
            public void onSuccess(RefundOrderResponse response) {
                super.onSuccess(response);
                try {
                    if (response == null) {
                        RefundLog.d("检测是否有退款订单失败,服务端返回结果为空");
                        googleOrderFinishCallback("检测是否有退款订单失败,服务端返回结果为空");
                    } else {
                        RefundLog.debugLog("检测是否有退款订单, status = " + response.getCode() + ", message = " + response.getMessage() + ", data = " + response.getRefundOrderData());
                        RefundLog.debugLog("检测是否有退款订单: " + JsonUtils.toJSONString(response));
                        if (response.isSuccess() && response.getRefundOrderData() != null) {
                            if (response.getRefundOrderData().getRefundOrders() != null && response.getRefundOrderData().getRefundOrders().size() > 0) {
                                RefundLog.debugLog("以补单成功的谷歌订单 = " + replenishedOrderIds.toString());
                                // The copy keeps the original indices for lookup while matches are
                                // removed from the response's own list, which is what the later
                                // size check and the page receive.
                                List<RefundOrderDetailsInfo> listInfo = new ArrayList<>(response.getRefundOrderData().getRefundOrders());
                                if (replenishedOrderIds != null && replenishedOrderIds.size() > 0) {
                                    // Walking i from the end means removing index i only shifts
                                    // entries already visited; e.g. orders [A, B, C] with B
                                    // recorded: i=2 keeps C, i=1 removes B leaving [A, C], i=0
                                    // keeps A.
                                    for (int i = listInfo.size() - 1; i >= 0; i--) {
                                        // Recorded ids hold no duplicates, so each entry is
                                        // removed at most once.
                                        for (int j = 0; j < replenishedOrderIds.size(); j++) {
                                            RefundLog.debugLog("listInfo长度 = " + listInfo.size() + ",目前第 = " + i);
                                            RefundLog.debugLog("orderInfo长度 = " + replenishedOrderIds.size() + ",目前第 = " + j);
                                            if (listInfo.get(i).getOrderId().equals(replenishedOrderIds.get(j))) {
                                                response.getRefundOrderData().getRefundOrders().remove(i);
                                                RefundLog.debugLog("session.getRefundOrders()长度 = " + response.getRefundOrderData().getRefundOrders().size());
                                            }
                                        }
                                    }
                                }
                            }
                            SdkConfig sdkConfig = SdkConfig.getInstance();
                            // Stored for pullRefundOrder, which uses it to choose between onFailed
                            // and onFinish.
                            sdkConfig.setForceShow(response.getRefundOrderData().isForceShow());
                            RefundLog.d("level = " + response.getRefundOrderData().getLevel() + " ,是否强制显示 = " + response.getRefundOrderData().isForceShow() + " ,退款订单 = " + response.getRefundOrderData().getRefundOrders());
                            // Checked again after filtering: if every pending order was already
                            // recorded, the list is now empty and the flow ends instead of
                            // reopening the page.
                            if (response.getRefundOrderData().getRefundOrders() != null && response.getRefundOrderData().getRefundOrders().size() > 0) {
                                RefundLog.d("检测有退款订单,长度为 = " + response.getRefundOrderData().getRefundOrders().size());
                                googleRefundOrder(context, response.getRefundOrderData());
                            } else {
                                if (replenishedOrderIds != null && replenishedOrderIds.size() > 0) {
                                    // With no pending orders left the recorded ids are dropped, so
                                    // a later check starts from an empty list.
                                    replenishedOrderIds.clear();
                                }
                                googleOrderFinishCallback("检测是否有退款订单失败,服务端返回退款订单信息为空");
                            }
                        } else {
                            googleOrderFinishCallback("检测是否有退款订单失败,服务端返回退款信息为空");
                        }
                    }
                } catch (Exception e) {
                    // Exceptions during parsing or filtering, including any from opening the page,
                    // end the flow through onFinish as well.
                    googleOrderFinishCallback("检测是否有退款订单接口解析异常");
                    RefundLog.d("检测是否有退款订单失败,返回结果解析异常: " + e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                super.onFailure(error, msg);
                googleOrderFinishCallback("检测是否有退款订单接口请求失败, msg = " + msg);
                RefundLog.d("检测是否有退款订单失败,Failed error:" + error.getMessage() + ", msg:" + msg);
            }

            @Override
            public void onCancelled() {
                super.onCancelled();
                googleOrderFinishCallback("检测是否有退款订单失败,请求取消");
                RefundLog.d("检测是否有退款订单失败,请求取消");
            }
        });
    }

    /**
     * 解析补单结果并重新检测退款订单
     */
    public void pullRefundOrder(Context context, String result) {
        // result is read as JSON with an int code, a data string on success and a msg string
        // otherwise; code 1 means success.
        JSONObject object = JsonUtils.parseObject(result);
        int code = object.getIntValue("code");
        // Read before branching; it holds the value saved by the latest check response, and true
        // means reporting onFailed instead of onFinish.
        boolean isForceShow = SdkConfig.getInstance().isForceShow();
        if (code == 1) {
            String orderId = object.getString("data");// 订单号
            // Strips the prefix wherever it occurs, e.g. data "super_refund_new_oid=abc" gives
            // order id abc.
            orderId = orderId.replace("super_refund_new_oid=", "");
            RefundLog.i("谷歌补单成功,订单号为 = " + orderId);
            if (replenishedOrderIds == null) {
                replenishedOrderIds = new ArrayList<>();
            }
            if (!TextUtils.isEmpty(orderId)) {
                // This flag is true when the id is not yet recorded, which keeps duplicates out.
                boolean isNotRecorded = true;
                for (int j = 0; j < replenishedOrderIds.size(); j++) {
                    if (replenishedOrderIds.get(j).equals(orderId)) {
                        isNotRecorded = false;
                    }
                }
                if (isNotRecorded) {
                    replenishedOrderIds.add(orderId);
                }
            }
            RefundConfig refundConfig = RefundSdkManager.getInstance().getConfig();
            // Repeating the check needs the account saved by refundOrder; without it the result is
            // reported like a failed replenishment.
            if (refundConfig == null || TextUtils.isEmpty(refundConfig.getOpId()) || TextUtils.isEmpty(refundConfig.getGameId()) || TextUtils.isEmpty(refundConfig.getAccount())) {
                if (isForceShow) {
                    googleOrderFailedCallback();
                } else {
                    googleOrderFinishCallback("检测是否有退款订单失败,登录信息获取出错!");
                }
            } else {
                // The new check filters out the id just recorded, so the page reopens only for
                // orders still pending.
                refundOrderRequest(context, refundConfig.getGameId(), refundConfig.getOpId(), refundConfig.getAccount());
            }
        } else {
            String msg = object.getString("msg");// 描述信息
            RefundLog.i("谷歌补单失败:" + msg);
            // A failed result is reported as onFailed when force-show is set, otherwise as
            // onFinish with the server's msg.
            if (isForceShow) {
                googleOrderFailedCallback();
            } else {
                googleOrderFinishCallback("谷歌补单失败:" + msg);
            }
        }
    }

    /**
     * 退款接口打开补单页面
     */
    public void googleRefundOrder(Context context, RefundOrderData refundOrderData) {
        // The "model" extra carries the model's class name, and the order data travels under
        // GOOGLE_REFUND_ORDER_INFO, where GoogleRefundOrderModel reads it back with
        // getSerializableExtra.
        Intent intent = new Intent(context, RefundSdkActivity.class);
        intent.putExtra("model", Constants.GOOGLE_REFUND_ORDER_MODEL);
        intent.putExtra(Constants.GOOGLE_REFUND_ORDER_INFO, refundOrderData);
        // If a RefundSdkActivity is already in the task, CLEAR_TOP closes whatever sits above it
        // instead of stacking a second copy on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /** 补单流程结束回调 */
    public void googleOrderFinishCallback(String msg) {
        if (mRefundOrderCallback != null) {
            mRefundOrderCallback.onFinish(0, msg);
        }
    }

    /** 补单失败回调 */
    public void googleOrderFailedCallback() {
        if (mRefundOrderCallback != null) {
            // Always code -1 with a fixed message; the callers shown use it only when the
            // force-show flag is set.
            mRefundOrderCallback.onFailed(-1, "谷歌补单失败");
        }
    }

    /**
     * 谷歌支付回调App回调信息
     */
    public void googleRefundOrderCallback(RefundOrderDetailsInfo orderInfo) {
        if (mRefundOrderCallback != null) {
            mRefundOrderCallback.googleOrder(orderInfo);
            RefundLog.debugLog("退款补单信息: " + JsonUtils.toJSONString(orderInfo));
        }
    }

    /**
     * 客服页扩展接口
     */
    public void googleOrderOtherCallback(String key, Map<String, Object> maps) {
        if (mRefundOrderCallback != null) {
            mRefundOrderCallback.onOther(key, maps);
            RefundLog.i("调用扩展接口：name = " + key + " ,map = " + Tools.toString(maps));
        }
    }
}
