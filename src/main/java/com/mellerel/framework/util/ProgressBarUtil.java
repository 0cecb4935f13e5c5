/*
 * Keeps at most one indeterminate, non-cancelable progress dialog in a static field. Both show and
 * hide are posted to the activity's UI thread, so the field is only read and written there.
 */
package com.mellerel.framework.util;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 请求中的转圈框; 可在任意线程调用, 在UI线程显示和关闭
 */
public class ProgressBarUtil {

	private static ProgressDialog sDialog;

	public static void showProgressBar(final Activity activity) {
		if (activity == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A show while a dialog is already visible is ignored, so repeated calls never
				// stack dialogs.
				if (sDialog != null && sDialog.isShowing()) {
					return;
				}
				if (!activity.isFinishing()) {
					sDialog = ProgressDialog.show(activity, null, null, true, false);
				}
			}
		});
	}

	public static void hideProgressBar(Activity activity) {
		if (activity == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (sDialog != null && sDialog.isShowing()) {
					sDialog.dismiss();
				}
				// Cleared even when nothing was showing, so the next show always creates a fresh
				// dialog.
				sDialog = null;
			}
		});
	}
}
