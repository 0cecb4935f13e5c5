/*
 * Single-method callback through which the demo payment dialog reports its result.
 */
package com.mellerel.demo.platform.sdk;

/**
 * 支付框回调: state 0 成功, -10311 取消
 */
public interface IPlugPayCallBack {
	void onFinish(int state, String desc);
}
