/*
 * Dialog shown after an account has been cancelled, telling the user the account has exited. The
 * close button and the confirm button both just finish the activity. Creating the model resets
 * Constants.REGISTER_SUCCESS_MODEL_EXIT to 0. onDestroy calls isFinish(true) before the base
 * teardown.
 */
package com.elvano.sdk.gtarcade.ko.module.login;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.elvano.sdk.gtarcade.ko.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.ko.common.util.Tools;
import com.elvano.sdk.gtarcade.ko.constant.Constants;
import com.elvano.sdk.gtarcade.ko.module.BaseModel;
import com.elvano.sdk.gtarcade.ko.module.SdkActivity;
import com.elvano.sdk.gtarcade.ko.module.login.view.LoginHintLayout;

/**
 * 账号注销后，退出Activity
 */
public class LoginHintModel extends BaseModel {

    private LoginHintLayout mLayout;

    public LoginHintModel(SdkActivity sdkActivity, Intent intent) {

        mSdkActivity = sdkActivity;
        Constants.REGISTER_SUCCESS_MODEL_EXIT = 0;

        intent.getStringExtra("account_name");

        mLayout = new LoginHintLayout(mSdkActivity,4,30,"gtako_good");

		// Title and body texts are looked up by resource name through Tools.getString.
		mLayout.setTitleText(Tools.getString(mSdkActivity,"gtako_cancel_account_exit"));
		mLayout.setTitleTextVisibility(true);

		mLayout.setContentText(Tools.getString(mSdkActivity,"gtako_account_exit_hint"));
		mLayout.setBtnLayoutVisibility(true);
		// Fixed 330 dp width, height wraps the content, and the dialog is centred vertically.
		FrameLayout.LayoutParams paramsParent = new FrameLayout.LayoutParams(LayoutUtils.dpToPx(mSdkActivity, 330),
				FrameLayout.LayoutParams.WRAP_CONTENT);

		paramsParent.gravity = Gravity.CENTER_VERTICAL;

		mSdkActivity.setContentView(mLayout, paramsParent);

		mLayout.setCloseViewListener(mCloseListener);
		mLayout.setBtnLayoutListener(mConfirmListener);

    }

    /**
     * 点击关闭的监听
     */
    private View.OnClickListener mCloseListener = new View.OnClickListener() {
        public void onClick(View v) {
            finish(mSdkActivity);
        }

    };

    /**
     * 点击确认的监听
     */
    private View.OnClickListener mConfirmListener = new View.OnClickListener() {
        // Confirm does the same as close; neither passes any result back.
        public void onClick(View v) {
            finish(mSdkActivity);
        }

    };

    @Override
    public void onDestroy() {
        isFinish(true);
        super.onDestroy();
    }
}
