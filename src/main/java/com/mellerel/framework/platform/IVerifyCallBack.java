/*
 * Callback through which a login verification reports its status and a message.
 */
package com.mellerel.framework.platform;

/**
 * 登录验证回调: status 1 成功
 */
public interface IVerifyCallBack {
	void callBack(int status, String msg);
}
