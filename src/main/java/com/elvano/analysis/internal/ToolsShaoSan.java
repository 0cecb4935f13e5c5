/*
 * Returns Tools.getDeviceId's value unchanged; no logic of its own.
 */
package com.elvano.analysis.internal;

import android.content.Context;

/**
 * 设备ID(格式 IMEI_androidID_0), 由 Tools.getDeviceId 生成
 */
public final class ToolsShaoSan {

	public static String getDeviceId(Context context) {
		return Tools.getDeviceId(context);
	}
}
