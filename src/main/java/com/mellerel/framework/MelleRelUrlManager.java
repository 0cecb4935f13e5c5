/*
 * Singleton that forwards order URL lookups to BCoreUrls and stores nothing itself, so each call
 * returns the current BCoreUrls values.
 */
package com.mellerel.framework;

import com.elvano.bcore.base.BCoreUrls;

/**
 * 订单校验地址, 取自 BCoreUrls
 */
public class MelleRelUrlManager {

	private static class InstanceImpl {
		private static final MelleRelUrlManager mInstance = new MelleRelUrlManager();
	}

	public static MelleRelUrlManager getInstance() {
		return InstanceImpl.mInstance;
	}

	private MelleRelUrlManager() {
	}

	/**
	 * 最近一次取订单号所用域名的订单地址, 没有时为 null
	 */
	public String getOrderUrl() {
		return BCoreUrls.getInstance().getOrderUrl();
	}

	/**
	 * The full order URL list, exactly as BCoreUrls holds it.
	 */
	public String[] getOrderUrls() {
		return BCoreUrls.getInstance().getOrderUrls();
	}
}
