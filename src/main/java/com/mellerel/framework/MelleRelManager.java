/*
 * Lazy holder singleton that returns whatever activity PlatformModule currently tracks; it keeps
 * no state of its own.
 */
package com.mellerel.framework;

import android.app.Activity;

import com.mellerel.bcore.platform.PlatformModule;

/**
 * 渠道SDK取当前界面用
 */
public class MelleRelManager {

	private static class InstanceImpl {
		private static final MelleRelManager mInstance = new MelleRelManager();
	}

	public static MelleRelManager getInstance() {
		return InstanceImpl.mInstance;
	}

	private MelleRelManager() {
	}

	public Activity getActivity() {
		return PlatformModule.getInstance().getActivity();
	}
}
