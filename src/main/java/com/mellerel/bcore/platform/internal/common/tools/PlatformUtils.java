/*
 * Shows a splash image from the assets for about two seconds when isShow is true. All work moves
 * onto the activity's UI thread first. On API 24 and 25 it hands off to SplashV23Manager's overlay
 * window. On every other level it puts a full-screen ImageView into a ToastCompat and changes the
 * toast's window flags through reflection before showing it.
 */
package com.mellerel.bcore.platform.internal.common.tools;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.mellerel.bcore.platform.internal.common.splash.SplashV23Manager;
import com.mellerel.bcore.platform.internal.common.toast.ToastCompat;
import com.elvano.bcore.base.BCoreLog;

import java.io.IOException;
import java.lang.reflect.Field;

public class PlatformUtils {

	/**
	 * activity must be non-null whenever isShow is true, since it is used without a check;
	 * fileName is an asset path.
	 */
	public static void showLogo(final Activity activity, final String fileName, boolean isShow) {
		//不显示闪屏
		if (!isShow){
			BCoreLog.d("do not display the splash screen");
			return;
		}
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				//android 7.0/7.1显示闪屏处理
				if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
					showSplashV24(activity, fileName);
					return;
				}
				//加载闪屏图片
				BCoreLog.d("showLogo: " + fileName);
				Toast toast = new Toast(activity.getApplicationContext());
				ToastCompat toastCompat = new ToastCompat(activity.getApplicationContext(), toast);

				Drawable drawable = null;
				try {
					drawable = Drawable.createFromResourceStream(
							activity.getResources(), null, activity.getAssets().open(fileName), fileName);
				} catch (IOException e) {
					BCoreLog.d("FileNotFoundException: sdk_logo.png");
				}
				// A missing or unreadable asset leaves drawable null, so nothing is shown.
				if (drawable == null) {
					BCoreLog.d("showLogo: the splash screen image does not exist");
					return;
				}

				//闪屏图片和闪屏页大小适配
				ImageView logoView = new ImageView(activity.getApplicationContext());
				logoView.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				logoView.setImageDrawable(drawable);
				logoView.setScaleType(ImageView.ScaleType.CENTER_CROP);

				toastCompat.setView(logoView);
				toastCompat.setGravity(Gravity.FILL, 0, 0);
				toastCompat.setDuration(2000);//闪屏显示时间 2000ms
				//通过反射修改Toast窗口参数
				try {
					// Reading Toast's private mTN from toastCompat, then mParams from it, depends
					// on platform internals. Any failure is printed and the toast still shows with
					// its default window flags.
					Field mTNfield = Toast.class.getDeclaredField("mTN");
					mTNfield.setAccessible(true);
					Field mParamsfield = Class.forName("android.widget.Toast$TN").getDeclaredField("mParams");
					mParamsfield.setAccessible(true);
					// The params object is changed in place, and the assignment below replaces
					// every existing window flag rather than adding one.
					WindowManager.LayoutParams params = (WindowManager.LayoutParams) mParamsfield.get(mTNfield.get(toastCompat));
					//窗口铺满整个屏幕
					params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}

				BCoreLog.d("showLogo: start show");
				// The fullscreen layout flag lets the image draw under the status bar area as
				// well.
				toastCompat.getView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
				toastCompat.show();
			}
		});
	}
	/**
	 * 处理7.0/7.1版本闪屏
	 */
	private static void showSplashV24(final Activity activity, final String fileName){
		// View.post runs the Runnable on the UI thread, after the decor view is attached and the
		// current UI work has finished.
		activity.getWindow().getDecorView().post(new Runnable() {
			@Override
			public void run() {
				SplashV23Manager.getInstance().show(activity, fileName);
			}
		});
	}
}
