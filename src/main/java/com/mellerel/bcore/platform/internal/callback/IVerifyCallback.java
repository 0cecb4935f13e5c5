/*
 * Single-method callback through which login verification reports its outcome.
 */
package com.mellerel.bcore.platform.internal.callback;

/**
 * 登录验证回调: status 1 成功, 此时 msg 为服务端完整返回
 */
public interface IVerifyCallback {
	void onFinish(int status, String msg);
}
