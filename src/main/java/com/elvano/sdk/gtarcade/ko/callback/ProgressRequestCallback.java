/*
 * HTTP callback for BaseResponse requests that shows a loading dialog while a request runs and
 * hides it on success, failure or cancellation. The dialog appears only when mShowProgress is true
 * and the context is an Activity that is not finishing. On failure it logs the error, reports
 * socket timeouts through Tools.sendTimeout when a login type was given, and shows a network-error
 * toast. A subclass that overrides these methods closes the dialog only if it calls the base
 * versions.
 */
package com.elvano.sdk.gtarcade.ko.callback;

import android.app.Activity;
import android.content.Context;

import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.sdk.gtarcade.ko.common.LoadingDialog;
import com.elvano.sdk.gtarcade.ko.common.util.GtaLog;
import com.elvano.sdk.gtarcade.ko.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.ko.common.util.Tools;
import com.elvano.sdk.gtarcade.ko.module.base.response.BaseResponse;

public class ProgressRequestCallback<T extends BaseResponse> extends RequestCallBack<T> {
	private Context mContext;
	private LoadingDialog mDialog;
	private Boolean mShowProgress = true;
	private String mLoaddingText;
    /**
     * Set only by the OtherLoginType constructors; while it stays null, onFailure skips timeout
     * reporting.
     */
    private String mType;

	public ProgressRequestCallback(Context context) {
		this(context, Tools.getString(context, "gtako_loading"));
	}

	/**
	 * Sets mShowProgress after delegation, so the shared constructor keeps the default true.
	 */
	public ProgressRequestCallback(Context context, Boolean showProgress) {
		this(context, Tools.getString(context, "gtako_loading"));
		mShowProgress = showProgress;
	}

	public ProgressRequestCallback(Context context, String loadingText) {
		mContext = context;
		mLoaddingText = loadingText;
	}

    public ProgressRequestCallback(Context context, OtherLoginType type) {
        this(context, type, "gtako_loading");
    }

    public ProgressRequestCallback(Context context, OtherLoginType type, String loadingText) {
        this(context, loadingText);
        switch (type) {
            case GOOGLE:
                mType = "googlenew";
                break;
            case FACEBOOK:
                mType = "facebook";
                break;
            default:
                break;
        }
    }
	@Override
	public void onStart() {
		if (mShowProgress) {
			showDialog();
		}
	}

	@Override
	public void onCancelled() {
		dissmissDialog();
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		error.printStackTrace();
        // Timeouts are detected by finding the exception class name in the error message, then
        // reported tagged as "googlenew" or "facebook".
        if (error.getMessage().contains("java.net.SocketTimeoutException") && mType != null) {
            Tools.sendTimeout(mContext, mType);
        }
		GtaLog.e("http error:" + error.getMessage());
		// The toast is suppressed when mShowProgress is false, matching the hidden dialog.
		if (mContext != null && mShowProgress) {
			ToastUtils.show(mContext, Tools.getString(mContext, "gtako_network_error"));
		}
		dissmissDialog();
	}

	@Override
	public void onSuccess(T response) {
		if (response != null) {
			GtaLog.d(response.toString());
		}
		dissmissDialog();
	}

	private void showDialog() {
		if (mContext instanceof Activity) {
			if (!((Activity) mContext).isFinishing()) {
				// A showing dialog is reused rather than replaced, so repeated onStart calls do
				// not stack dialogs; a new one is built only when none exists or the old one is
				// hidden.
				if (mDialog == null || !mDialog.isShowing()) {
					mDialog = new LoadingDialog((Activity) mContext);
					mDialog.setCancelable(false);
					mDialog.setText(mLoaddingText);
				}
				if (!((Activity) mContext).isFinishing())
					mDialog.show();
			}
		}
	}

	protected void dissmissDialog() {
		if (mContext instanceof Activity) {
			// Nothing is dismissed once the Activity is finishing, and non-Activity contexts never
			// get a dialog, so there is nothing to close.
			if (!((Activity) mContext).isFinishing()) {
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
			}
		}
	}

    public enum  OtherLoginType {
        FACEBOOK,
        GOOGLE
    }
}
