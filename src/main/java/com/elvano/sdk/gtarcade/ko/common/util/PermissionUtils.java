/*
 * Runtime permission helpers. When the permission is missing, checkPermission starts the system
 * request and returns false. The user's answer arrives later in the activity's
 * onRequestPermissionsResult, carrying the given request code.
 */
package com.elvano.sdk.gtarcade.ko.common.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限：已授权返回 true，否则发起申请并返回 false
 */
public final class PermissionUtils {

    /**
     * Distinct request codes let the result callback tell storage requests from camera requests.
     */
    public static final int REQUEST_WRITE_EXTERNAL_STORAGE = 103;
    public static final int REQUEST_CAMERA = 105;

    public static boolean checkPermission(Activity activity, int requestCode, String permission) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // Asynchronous: this returns before the user answers.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        return false;
    }

    /**
     * 是否应向用户说明该权限（曾被拒绝且未勾选不再提示）
     */
    public static boolean checkShow(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    public static boolean checkWriteExternalStorage(Activity activity) {
        return checkPermission(activity, REQUEST_WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean checkCameraExternal(Activity activity) {
        return checkPermission(activity, REQUEST_CAMERA, Manifest.permission.CAMERA);
    }
}
