/*
 * Static pass-throughs returning device ids from the bcore DeviceUtil: getDeviceID uses its
 * getDeviceId, and getDeviceIDNew uses its getNewDeviceID.
 */
package com.mellerel.framework.util;

import android.content.Context;

/**
 * 设备id, 交给 bcore 的 DeviceUtil
 */
public class DeviceUtil {

	public static String getDeviceID(Context context) {
		return com.elvano.bcore.utils.DeviceUtil.getDeviceId(context);
	}

	public static String getDeviceIDNew(Context context) {
		return com.elvano.bcore.utils.DeviceUtil.getNewDeviceID(context);
	}
}
