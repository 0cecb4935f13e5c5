/*
 * Wraps a UserAgreementLayout, built in the constructor, in a transparent full-screen window, and
 * centres it in a 330x310dip box during onCreate. The left button, the back key and other cancels
 * share one listener. It stores "isRead" as false and reports code -10105 through the
 * PlatformCallback singleton. The right button stores true and calls PlatformHandler.loginReal.
 * Both paths then close through myDimiss.
 */
package com.mellerel.framework.userAgreement;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import com.mellerel.bcore.platform.PlatformCallback;
import com.mellerel.bcore.platform.PlatformHandler;
import com.mellerel.bcore.platform.internal.common.tools.LayoutUtils;
import com.mellerel.framework.constant.PreferenceTools;

/**
 * Popup shown before login; accepting proceeds to the real login, refusing or backing out reports
 * a cancelled login.
 */
public class UserAgreementDialog extends AlertDialog {

	private UserAgreementLayout mLayout;
	private Activity mContext;
	private PlatformCallback callback;

	public UserAgreementDialog(Activity context) {
		super(context);
		setOwnerActivity(context);
		init(context);
	}

	private void init(Activity activity) {
		mContext = activity;
		mLayout = new UserAgreementLayout(activity);
	}

	/**
	 * The dialog is dismissed only while it is showing and its owner activity exists and is not
	 * finishing; otherwise the call does nothing.
	 */
	private void myDimiss() {
		if (isShowing()) {
			Activity activity = getOwnerActivity();
			if (activity != null && !activity.isFinishing()) {
				dismiss();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature must be requested before any content is set, so this comes before
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		RelativeLayout relativeLayout = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutUtils.dip2px(mContext, 330),
				LayoutUtils.dip2px(mContext, 310));
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		relativeLayout.addView(mLayout, params);
		setContentView(relativeLayout);
		if (getWindow() != null) {
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			getWindow().setLayout(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		}
		// The callback is fetched only here, so the refuse listener depends on onCreate having
		// run. Onclick handlers are wired here too, so that holds.
		callback = PlatformCallback.getInstance();
		mLayout.setOnLeftButtonListener(mRefuseListener);
		mLayout.setOnRightButtonListener(mStartListener);
		setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				// A cancel, such as the back key, counts as a refusal. The view argument is null
				// because the listener never reads it.
				mRefuseListener.onClick(null);
			}
		});
	}

	private View.OnClickListener mRefuseListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		    // The "isRead" flag is stored before the result is reported, so whatever handles the
		    // cancel sees the refusal already saved.
		    PreferenceTools.saveBoolean(mContext, "isRead", false);
		    callback.loginResult("login cancel", -10105);
			myDimiss();
		}
	};

	private View.OnClickListener mStartListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		    // The acceptance is saved before loginReal starts, and the popup closes only after
		    // that call returns.
		    PreferenceTools.saveBoolean(mContext, "isRead", true);
            PlatformHandler.getInstance().loginReal(null);
            myDimiss();
		}
	};

}
