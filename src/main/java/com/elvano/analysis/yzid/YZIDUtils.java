/*
 * Static accessors for the device properties the yzid code uses. Most are thin wrappers over
 * com.elvano.analysis.internal.Tools; the rest read TelephonyManager, Settings.Secure and Build
 * directly. IMEI, ANDROID_ID and MAC are turned into "" instead of null, so callers always receive
 * a string.
 */
package com.elvano.analysis.yzid;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.elvano.analysis.internal.Tools;

/**
 * yzid 所需的设备信息, 多数由 analysis.internal.Tools 提供
 */
class YZIDUtils {

    static String getPesudoUniqueID() {
        return Tools.getUniquePsuedoID();
    }

    /**
     * imei, 取不到(无权限)时返回 ""
     */
    static String getPhoneImei(Context context) {
        // getDeviceId throws SecurityException without the phone-state permission. Catching
        // Exception covers that case as well as a missing telephony service.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return TextUtils.isEmpty(imei) ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    static String getANDROID_ID(Context context) {
        // getString returns null when the setting is unset, which is mapped to "".
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    /**
     * Returns exactly the same value as getMacAddress.
     */
    static String getMacFromHardware(Context context) {
        return getMacAddress(context);
    }

    static String getMacAddress(Context context) {
        String mac = Tools.getMacAddress(context);
        return mac == null ? "" : mac;
    }

    static String getCpuAbi() {
        // Only the primary ABI string from Build.
        return Build.CPU_ABI;
    }

    static String getNetworkType(Context context) {
        return Tools.getNetworkType(context);
    }

    static String getNetOperator(Context context) {
        return Tools.getNetOperator(context);
    }

    static String getAndroidVerion() {
        return Tools.getAndroidVerion();
    }

    static String getPackageName(Context context) {
        return Tools.getPackageName(context);
    }

    static String getResolution(Context context) {
        return Tools.getResolution(context);
    }

    static String getTotalMemory(Context context) {
        return Tools.getMemTotalSize(context);
    }

    static String getFreeMem(Context context) {
        return Tools.getMemAvailableSize(context);
    }

    static String getRomTotalSize(Context context) {
        return Tools.getRomTotalSize(context);
    }

    static String getRomAvailableSize(Context context) {
        return Tools.getRomAvailableSize(context);
    }

    static boolean isVpnUsed() {
        return Tools.isVpnUsed();
    }

    static String getLocalIpAddress(Context context) {
        return Tools.getIpAddress();
    }
}
