/*
 * Public entry point that the game calls, built as a lazily created singleton that keeps no state
 * besides its own instance. Each method forwards its arguments unchanged to a manager singleton.
 * SdkManager handles init, login, logout, guest upgrade, phone link status, the user center,
 * customer service, refunds, payment and role reporting. UpgradeManager handles identification,
 * ForgotManager handles the bind check, and OtherManager handles the refund policy screen. Only
 * init checks its input before forwarding.
 */
package com.elvano.sdk.gtarcade.ko;

import android.content.Context;

import com.elvano.sdk.gtarcade.ko.callback.IdentificationCallback;
import com.elvano.sdk.gtarcade.ko.callback.InitCallback;
import com.elvano.sdk.gtarcade.ko.callback.LinkStatusCallback;
import com.elvano.sdk.gtarcade.ko.callback.LoginCallback;
import com.elvano.sdk.gtarcade.ko.callback.PayCallBack;
import com.elvano.sdk.gtarcade.ko.callback.RefundPolicyCallback;
import com.elvano.sdk.gtarcade.ko.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.ko.common.util.Tools;
import com.elvano.sdk.gtarcade.ko.config.GameConfig;
import com.elvano.sdk.gtarcade.ko.config.PayConfig;
import com.elvano.sdk.gtarcade.ko.module.SdkManager;
import com.elvano.sdk.gtarcade.ko.module.base.OnRequestListener;
import com.elvano.sdk.gtarcade.ko.module.base.response.CheckBindResponse;
import com.elvano.sdk.gtarcade.ko.module.exit.LogoutCallback;
import com.elvano.sdk.gtarcade.ko.module.forgot.ForgotManager;
import com.elvano.sdk.gtarcade.ko.module.other.OtherManager;
import com.elvano.sdk.gtarcade.ko.module.upgrade.UpgradeManager;

/**
 * sdk接口类
 *
 */
public class GtarcadeSDK {

	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static GtarcadeSDK gtaSDK;

	/**
	 * Synchronized so that two threads making the first call at the same moment still share one
	 * instance.
	 */
	public synchronized static GtarcadeSDK getInstance() {
		if (gtaSDK == null) {
			gtaSDK = new GtarcadeSDK();
		}
		return gtaSDK;
	}

	/**
	 * 广场sdk初始化
	 *
	 * @param context
	 * @param gameConfig
	 */
	public void init(Context context, GameConfig gameConfig, InitCallback initCallback) {
		// A null config only shows the localized "gtako_uninitialized" toast, and initCallback is
		// never invoked on this path.
		if (gameConfig == null) {
			ToastUtils.show(context, Tools.getString(context, "gtako_uninitialized"));
		} else {
			SdkManager.getInstance().init(context, gameConfig, initCallback);
		}
	}

	/**
	 * 广场登陆接口
	 *
	 * @param context
	 */
	public void login(Context context, LoginCallback callback) {
		SdkManager.getInstance().login(context, callback);
	}

	/**
	 * 广场注销接口
	 *
	 * @param context
	 */
	public void logout(Context context, LogoutCallback callback) {
		SdkManager.getInstance().logout(context, callback);
	}

	/**
	 * 游客账号升级
	 *
	 * @param context
	 */
	public void guestUpgrade(Context context) {
		SdkManager.getInstance().guestUpgrade(context);
	}

	/**
	 * 检测用户手机号登陆接口
	 *
	 * @param context
	 */
	public void queryLinkStatus(Context context, LinkStatusCallback callback) {
		SdkManager.getInstance().queryLinkStatus(context, callback);
	}

	/**
	 * 进入用户中心
	 *
	 * @param context
	 */
	public void myCenter(Context context, LogoutCallback callback) {
		SdkManager.getInstance().myCenter(context, callback);
	}

	/**
	 * 通过网页进入客服
	 *
	 * @param context
	 */
	public void customerService(Context context) {
		SdkManager.getInstance().customerService(context);
	}


	/**
	 * 通过网页进入退款客服
	 *
	 * @param context
	 */
	public void refundCustomerService(Context context) {
		SdkManager.getInstance().refundCustomerService(context);
	}

	/**
	 * 退单接口
	 *
	 * @param context
	 * @param source
	 */
	public void googleRefundOrder(Context context, String source) {
		SdkManager.getInstance().googleRefundOrder(context, source);
	}

	/**
	 * 支付接口
	 *
	 * @param context
	 * @param payConfig
	 */
	public void pay(Context context, PayConfig payConfig, PayCallBack callBack) {
		// Payment is routed to SdkManager.webPay, with the status and message delivered through
		// callBack.onFinish.
		SdkManager.getInstance().webPay(context, payConfig, callBack);
	}

	/**
	 * 进入游戏
	 */
	public void enterGame(String serverId, String roleId, int level, int vip, String roleName, String serverName) {
		// Passes the current server and role data to SdkManager, using the same parameter list as
		// levelUp.
		SdkManager.getInstance().enterGame(serverId, roleId, level, vip, roleName, serverName);
	}

	/**
	 * 一键申请防沉迷接口
	 */
	public void identification(Context context, int type, IdentificationCallback identificationCallback) {
		// The type value is passed through unchanged, and the result comes back as onSuccess or
		// onCancel with the player id and pid.
		UpgradeManager.getInstance().identification(context, type, identificationCallback);
	}

	/**
	 * 是否绑定手机
	 */
	public void checkIdentification(Context context, OnRequestListener<CheckBindResponse> requestListener) {
		// Despite the method name, this asks ForgotManager for the account's bind state and
		// delivers a CheckBindResponse to requestListener.
		ForgotManager.getInstance().getBindByAccount(context, requestListener);
	}

	public void userRefundPolicyUi(Context context , RefundPolicyCallback callBack){
		// Opens the refund policy screen, with the result reported through RefundPolicyCallback's
		// onSuccess or onFailed.
		OtherManager.getInstance().userRefundPolicyUi(context , callBack);
	}

	/*
     *切换区服后进行成长数据上报
	 */
	public void levelUp(String serverId, String roleId, int level, int vip, String roleName, String serverName) {
		// Takes the same arguments as enterGame but forwards them to SdkManager.levelUp instead.
		SdkManager.getInstance().levelUp(serverId, roleId, level, vip, roleName, serverName);
	}

}
