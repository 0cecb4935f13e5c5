/*
 * Reports whether WRITE_EXTERNAL_STORAGE is already granted to the activity; it only checks and
 * never requests it.
 */
package com.elvano.h5sdklib.speech.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {
	/**
	 * 是否有写SD卡的权限
	 */
	public static boolean checkWriteExternalStorage(Activity activity) {
		return ContextCompat.checkSelfPermission(activity,
				Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
	}
}
