/*
 * Single-method callback through which the demo login dialog reports its result.
 */
package com.mellerel.demo.platform.sdk;

/**
 * 登录框回调: state 0 成功, -10303 取消
 */
public interface IPlugLoginCallBack {
	void onFinish(int state, String desc);
}
