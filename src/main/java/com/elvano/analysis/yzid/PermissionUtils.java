/*
 * Checks whether runtime permissions apply, which needs both the device's Android version and the
 * app's target SDK at Android 6.0 or above.
 */
package com.elvano.analysis.yzid;

import android.content.Context;
import android.os.Build;

class PermissionUtils {
    /**
     * 判断是否需要运行时权限
     * Android 6.0以上，且目标SDK版本为23及以上时返回true，其他返回false
     */
    private static boolean isNeedPermission(Context context) {
        return context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

}
