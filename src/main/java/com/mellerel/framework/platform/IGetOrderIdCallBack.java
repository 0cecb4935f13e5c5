/*
 * Callback through which an order request reports its status, a message and the order id.
 */
package com.mellerel.framework.platform;

/**
 * 订单号回调: status 1 成功, orderId 为订单号
 */
public interface IGetOrderIdCallBack {
	void callBack(int status, String msg, String orderId);
}
