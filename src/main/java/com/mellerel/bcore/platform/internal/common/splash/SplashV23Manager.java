/*
 * Shows a full-screen image from the app's assets as an overlay window above an activity and
 * removes it after 2000 ms. One shared instance keeps the WindowManager, the current overlay, the
 * screen size and a Handler between calls, so each show() first detaches any overlay still
 * attached. getLayoutParams builds the window attributes from the size recorded by show().
 * setWindowLayoutBlockNotch stands apart: it adjusts a given window through a vendor class found
 * by reflection.
 */
package com.mellerel.bcore.platform.internal.common.splash;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mellerel.bcore.platform.internal.common.tools.LayoutUtils;
import com.elvano.android.framework.util.LogUtils;
import com.elvano.bcore.base.BCoreLog;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class SplashV23Manager {
	/**
	 * Created on the first show() call; a no-argument Handler binds to the Looper of that calling
	 * thread, which is where the delayed removal later runs.
	 */
	private Handler mHandler;
	private int mLayoutWidth = 0;
	private int mLayoutHeight = 0;
	private WindowManager mWm = null;
	private RelativeLayout extView = null;

	private static SplashV23Manager instance;

	private SplashV23Manager() {

	}

	public static SplashV23Manager getInstance() {
		if (instance == null) {
			instance = new SplashV23Manager();
		}
		return instance;
	}

	/**
	 * Panel window sized to the last recorded screen size. Not focusable and not touch modal, so
	 * keys and outside touches still reach the activity, while FLAG_LAYOUT_NO_LIMITS lets it
	 * extend past the screen edges. Must follow show(), otherwise width and height are 0.
	 */
	private WindowManager.LayoutParams getLayoutParams() {
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		layoutParams.width = mLayoutWidth;
		layoutParams.height = mLayoutHeight;
		layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
		layoutParams.format = PixelFormat.RGBA_8888;
		layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

		layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		return layoutParams;
	}

	/**
	 * Wraps the window's current attributes in LayoutParamsEx and calls clearHwFlags with 65536;
	 * any reflective failure, including the class being absent on the device, is caught and
	 * logged.
	 */
	public void setWindowLayoutBlockNotch(Window window) {
		if (window == null) {
			return;
		}
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		try {
			Class layoutParamsExCls = Class.forName("com.huawei.android.view.LayoutParamsEx");
			Constructor con = layoutParamsExCls.getConstructor(new Class[] { WindowManager.LayoutParams.class });
			Object layoutParamsExObj = con.newInstance(new Object[] { layoutParams });
			Method method = layoutParamsExCls.getMethod("clearHwFlags", new Class[] { int.class });
			method.invoke(layoutParamsExObj, new Object[] { 65536 });
		} catch (Exception e) {
			Log.e("ContentValues", e.getMessage());
		}
	}

	public void show(final Activity activity, String imgName) {
		if (activity == null) {
			return;
		}
		// Detaching a still-attached overlay keeps repeated calls from stacking windows; the
		// parent check skips a view the timer already removed.
		if ((mWm != null) && (extView != null) && (extView.getParent() != null)) {
			mWm.removeView(extView);
		}
		mLayoutWidth = LayoutUtils.getScreenWidth(activity);
		mLayoutHeight = LayoutUtils.getScreenHeight(activity);

		mWm = ((WindowManager) activity.getSystemService("window"));
		extView = null;
		if (mHandler == null) {
			mHandler = new Handler();
		}
		Drawable drawable = null;
		try {
			// A missing asset throws IOException, leaving drawable null so the method logs and
			// returns with extView still null.
			drawable = Drawable.createFromResourceStream(
					activity.getResources(), null, activity.getAssets().open(imgName), imgName);
		} catch (IOException e) {
			BCoreLog.d("FileNotFoundException: sdk_logo.png");
		}
		if (drawable != null) {
			extView = new RelativeLayout(activity);

			ImageView imageLayout = new ImageView(activity);
			RelativeLayout.LayoutParams imageLayoutPram = new RelativeLayout.LayoutParams(
					mLayoutWidth, mLayoutHeight);
			imageLayout.setLayoutParams(imageLayoutPram);

			imageLayout.setImageDrawable(drawable);
			imageLayout.setScaleType(ImageView.ScaleType.CENTER_CROP);

			extView.addView(imageLayout);
			extView.setMinimumWidth(mLayoutWidth);

			WindowManager.LayoutParams layoutParams = getLayoutParams();
			try {
				LogUtils.i("show tips");
				// If addView throws, the exception is only printed, no removal is scheduled and
				// extView keeps the unattached layout.
				mWm.addView(extView, layoutParams);
				// The Runnable reads mWm and extView when it fires, not when posted, so it removes
				// whichever overlay is current 2000 ms later, even one added by a newer call.
				mHandler.postDelayed(new Runnable() {
					public void run() {
						if ((mWm != null) && (extView != null)
								&& (extView.getParent() != null)) {
							try {
								mWm.removeViewImmediate(extView);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						extView = null;
					}
				}, 2000L);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			BCoreLog.d("showLogo: the splash screen image does not exist");
			return;
		}
	}
}
