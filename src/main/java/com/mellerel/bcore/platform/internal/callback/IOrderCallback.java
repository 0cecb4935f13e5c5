/*
 * Single-method callback through which an order-number request reports back.
 */
package com.mellerel.bcore.platform.internal.callback;

/**
 * 订单号请求回调: status 1 成功, 此时 orderId 为订单号; result 为服务端原始返回或错误信息
 */
public interface IOrderCallback {
	void onFinish(int status, String result, String orderId);
}
