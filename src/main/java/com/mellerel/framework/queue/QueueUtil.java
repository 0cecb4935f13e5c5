/*
 * Shows a title-less dialog with a transparent window, holding a QueueLayout centred at 278 dp
 * wide, and counts down ten seconds on the main thread. shows() opens the dialog and starts the
 * tick runnable. The tick refreshes the layout's text once a second, then ends the queue and
 * closes the dialog when the count reaches zero.
 */
package com.mellerel.framework.queue;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import com.mellerel.bcore.platform.internal.common.tools.LayoutUtils;

/**
 * 排队框: 显示 QueueLayout 并倒计时, 时间到后自动关闭
 */
public class QueueUtil extends AlertDialog {

	private static final int QUEUE_SECONDS = 10;

	private final Activity mActivity;
	/**
	 * Bound to the main looper, so ticks update the layout on the UI thread whichever thread calls
	 * shows().
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private QueueLayout mLayout;
	/**
	 * Reset to QUEUE_SECONDS on each shows(), so every showing counts from the full ten seconds.
	 */
	private int mSeconds = QUEUE_SECONDS;

	public QueueUtil(Activity activity) {
		super(activity);
		mActivity = activity;
		setOwnerActivity(activity);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before super.onCreate and setContentView build
		// the window content, which is why it comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		mLayout = new QueueLayout(mActivity);
		RelativeLayout relativeLayout = new RelativeLayout(mActivity);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutUtils.dip2px(mActivity, 278), ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		relativeLayout.addView(mLayout, params);
		setContentView(relativeLayout);
		if (getWindow() != null) {
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
	}

	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			// Counting from 10, the texts "10s" down to "1s" appear one second apart. The eleventh
			// run, about ten seconds after the start, ends the queue.
			if (mSeconds > 0) {
				mLayout.refreshQueue(mSeconds + "s");
				mSeconds--;
				mHandler.postDelayed(this, 1000);
			} else {
				mLayout.endQueue();
				// Dismisses only while the dialog is still showing and its activity is not
				// finishing, so an already closed dialog or a dying window is left alone.
				if (isShowing() && !mActivity.isFinishing()) {
					dismiss();
				}
			}
		}
	};

	public void shows() {
		show();
		// show() comes first because it runs onCreate, which builds mLayout before the first tick
		// uses it.
		mSeconds = QUEUE_SECONDS;
		mHandler.post(mTick);
	}
}
