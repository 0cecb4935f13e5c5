/*
 * Shows a waiting screen, then starts LoginManager.verify for the account taken from the intent.
 * The googleRefundOrder extra picks the screen text: refund checking hides the account line, and
 * otherwise the username is shown.
 */
package com.elvano.sdk.gtarcade.ko.module.login;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.elvano.sdk.gtarcade.ko.common.util.GtaLog;
import com.elvano.sdk.gtarcade.ko.common.util.Tools;
import com.elvano.sdk.gtarcade.ko.constant.Constants;
import com.elvano.sdk.gtarcade.ko.module.BaseModel;
import com.elvano.sdk.gtarcade.ko.module.SdkActivity;
import com.elvano.sdk.gtarcade.ko.module.base.Account;
import com.elvano.sdk.gtarcade.ko.module.login.view.VerifyLayout;

public class VerifyModel extends BaseModel {
    private Handler mHandler;
    private Account mAccount;

    public VerifyModel(SdkActivity activity, Intent intent) {
        mSdkActivity = activity;
        Constants.VERIFY_MODEL_EXIT = 0;
        VerifyLayout verifyLayout = new VerifyLayout(activity);
        activity.setContentView(verifyLayout);
        // Only the login branch below reads this account, and in that branch it must not be null.
        mAccount = (Account) intent.getSerializableExtra("gtarcade_account");

        String type = intent.getStringExtra("googleRefundOrder");
        if (!TextUtils.isEmpty(type) && type.equals("googleRefund")) {
            verifyLayout.setTitleText(Tools.getString(mSdkActivity, "gtako_detecting"));
            verifyLayout.setAccountVisibility(false);
        } else {
            verifyLayout.setAccountVisibility(true);
            verifyLayout.setTitleText(Tools.getString(activity, "gtako_logging"));
            verifyLayout.setAccountText(mAccount.getUsername());
        }

        // Posting defers verify until the current message has finished, after the layout has been
        // set. mRunnable is already assigned here, because field initializers run before the
        // constructor body.
        mHandler = new Handler();
        GtaLog.d("login VerifyModel Time: " + System.currentTimeMillis());
        mHandler.post(mRunnable);
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    private Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            GtaLog.d("login verify Time: " + System.currentTimeMillis());
            // Passes mAccount exactly as read from the intent, which may be null in the refund
            // branch.
            LoginManager.getInstance().verify(mSdkActivity, mAccount);

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
