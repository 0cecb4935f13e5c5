/*
 * Shows the switch-account confirmation dialog, 330 × 210 dp and centred, inside SdkActivity, and
 * connects its buttons to LogoutManager. Confirm runs the network logout with this activity, so
 * the manager can close it when done. Cancel reports a code-0 failure and closes the screen.
 */
package com.elvano.sdk.gtarcade.ko.module.exit;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.elvano.sdk.gtarcade.ko.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.ko.module.BaseModel;
import com.elvano.sdk.gtarcade.ko.module.SdkActivity;
import com.elvano.sdk.gtarcade.ko.module.exit.view.LogoutLayout;

/**
 * 切换账号提示界面
 * 
 */
public class LogoutModel extends BaseModel {

	private LogoutLayout mLayout;

	private View.OnClickListener mRightListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			LogoutManager.getInstance().logout(mSdkActivity);
		}
	};
	private View.OnClickListener mLeftListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			LogoutManager.getInstance().logoutCancel();
			LogoutModel.this.finish(mSdkActivity);
		}
	};

	/**
	 * mSdkActivity is assigned before the listeners are attached. Both click handlers read it, so
	 * it must be set before any click can reach them.
	 */
	public LogoutModel(SdkActivity activity, Intent intent) {
		this.mSdkActivity = activity;

		// 创建视图
		mLayout = new LogoutLayout(activity);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				LayoutUtils.dpToPx(mSdkActivity, 330),
				LayoutUtils.dpToPx(mSdkActivity, 210));
		params.gravity = Gravity.CENTER;

		mSdkActivity.setContentView(mLayout, params);

		// 添加监听
		mLayout.setLeftButtonListener(mLeftListener);
		mLayout.setRightButtonListener(mRightListener);

	}

	@Override
	public void onDestroy() {
		isFinish(true);
		super.onDestroy();
	}

}
