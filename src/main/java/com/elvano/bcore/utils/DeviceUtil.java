/*
 * Static helpers for device identity and connectivity: both id getters and the network check hand
 * straight off to Tools, while the IMSI is read here from the telephony service.
 */
package com.elvano.bcore.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.elvano.analysis.internal.Tools;
import com.elvano.bcore.base.BCoreLog;

/**
 * 设备标识, 与统计 SDK 取同一份
 */
public class DeviceUtil {

    /**
     * 格式 IMEI_androidID_0
     */
    public static String getDeviceId(Context context) {
        return Tools.getDeviceId(context);
    }

    /**
     * imei, 取不到时使用 android_id
     */
    public static String getNewDeviceID(Context context) {
        return Tools.getNewDeviceId(context);
    }

    /**
     * 手机卡 imsi, 取不到返回 ""
     */
    public static String getIMSIValue(Context context) {
        // Starting at null lets a missing service, a thrown exception (such as a SecurityException
        // without the phone permission) or a null subscriber id all end in the empty-string
        // return.
        String imsi = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                imsi = tm.getSubscriberId();
            }
        } catch (Exception e) {
            BCoreLog.w("getIMSIValue failed, may be have no permission: READ_PHONE_STATE");
        }
        return imsi == null ? "" : imsi;
    }

    public static boolean isNetworkConnected(Context context) {
        return Tools.isNetworkConnected(context);
    }
}
