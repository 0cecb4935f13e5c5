/*
 * Defines every channel SDK hook as a no-op method with a neutral default: Application and
 * Activity lifecycle forwarding, account actions, feature queries, payment and role events.
 * Because each method already has a body, a subclass overrides only what its SDK provides. Every
 * feature query answers false or 0 unless a subclass says otherwise.
 */
package com.mellerel.bcore.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * 渠道SDK接入基类: PlatformHandler 只通过这些方法调用各SDK, 子类只覆盖自己支持的方法, 其余为空实现
 */
public class PlatformTmp {

	public void appOnCreate(Context context) {
	}

	public void attachBaseContext(Context base) {
	}

	public void init(Activity activity) {
	}

	public void setActivity(Activity activity) {
	}

	public void login() {
	}

	public void logout() {
	}

	public void exit() {
	}

	/**
	 * 0 表示没有登出功能
	 */
	public int getLogoutType() {
		// A subclass that supports logout returns a non-zero type; this class gives meaning only
		// to 0.
		return 0;
	}

	/**
	 * The return type is a boxed Boolean, so an override may return null, which throws if a caller
	 * unboxes it.
	 */
	public Boolean isGuest() {
		return false;
	}

	/**
	 * All has* queries default to false, so customer service, the float window, the forum and the
	 * user center stay off unless a subclass opts in.
	 */
	public boolean hasCustomerService() {
		return false;
	}

	public boolean hasFloatWindow() {
		return false;
	}

	public boolean hasForum() {
		return false;
	}

	public boolean hasUserCenter() {
		return false;
	}

	public void openCustomerService() {
	}

	public void openFloatWindow() {
	}

	public void closeFloatWindow() {
	}

	public void openForum() {
	}

	public void openLoginPage() {
	}

	public void openMainPage() {
	}

	public void openUserCenter() {
	}

	public void upGradeGuest() {
	}

	/**
	 * Catch-all for SDK-specific actions named by string; the base class ignores every name and
	 * parameter.
	 */
	public void otherFunction(String functionName, String functionParam) {
	}

	/**
	 * @param extraInfo 订单标题
	 * @param customData 透传参数(payExtra)
	 * @param channelId 渠道号, 0 取应用的渠道
	 */
	public void pay(float amount, String productId, String productName, String productDesc, String pointRate,
			String pointName, String extraInfo, String customData, int channelId) {
	}

	public void onCreateRole() {
	}

	public void onEnterGame() {
	}

	public void onExitGame() {
	}

	public void onLevelUp() {
	}

	/**
	 * The Activity callbacks from here down take the same arguments as the Activity methods of the
	 * same name and do nothing unless overridden.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onConfigurationChanged(Configuration newConfig) {
	}

	public void onDestroy() {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onPause() {
	}

	public void onRestart() {
	}

	public void onResume() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onStart() {
	}

	public void onStop() {
	}
}
