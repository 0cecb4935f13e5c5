/*
 * Builds the refund-policy screen inside SdkActivity: the pay privacy contract URL from SdkConfig
 * goes into the layout's WebView, the panel is set at 330x310 dp, and the confirm button gets a
 * listener. The exit flag decides which OtherManager callback fires: confirming sets it to 1 and
 * reports success, while onDestroy reports failure whenever the flag is still 0.
 */
package com.elvano.sdk.gtarcade.ko.module.other;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.elvano.sdk.gtarcade.ko.common.util.GtaLog;
import com.elvano.sdk.gtarcade.ko.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.ko.config.SdkConfig;
import com.elvano.sdk.gtarcade.ko.module.BaseModel;
import com.elvano.sdk.gtarcade.ko.module.SdkActivity;
import com.elvano.sdk.gtarcade.ko.module.base.response.InitConfig;
import com.elvano.sdk.gtarcade.ko.module.other.view.UserRefundPolicyLayout;

public class UserRefundPolicyModel extends BaseModel {


    private int USER_REFUND_POLICY_MODEL_EXIT = 0;

    public UserRefundPolicyModel(SdkActivity activity, Intent intent) {
        mSdkActivity = activity;

        // Starts at 0 for each instance, so any close that does not come from the confirm button
        // counts as a failure in onDestroy.
        USER_REFUND_POLICY_MODEL_EXIT = 0;

        InitConfig mContract = SdkConfig.getInstance().getPayPrivacyContract();

        UserRefundPolicyLayout mLayout = new UserRefundPolicyLayout(activity);


        WebView mWebView = mLayout.getWebView();

        // With no contract from initialization the WebView stays empty, but the page still shows
        // and can still be confirmed.
        if (mContract != null) {
            GtaLog.d("用户退款政策 url = " + mContract.getValue());
            mWebView.loadUrl(mContract.getValue());
        } else
            GtaLog.d("初始化没有拉取到,用户退款政策 url");

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                LayoutUtils.dpToPx(mSdkActivity, 330), LayoutUtils.dpToPx(mSdkActivity, 310));
        params.gravity = Gravity.CENTER_VERTICAL;
        mSdkActivity.setContentView(mLayout, params);
        mLayout.setConfirmButtonListener(mConfirmButtonListener);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }


    private View.OnClickListener mConfirmButtonListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Set first so that a later onDestroy sees 1 and does not also send the failure
            // callback.
            USER_REFUND_POLICY_MODEL_EXIT = 1;
            OtherManager.getInstance().callBackSuccess();//成功回调
            finish(mSdkActivity);
        }
    };


    @Override
    public void onDestroy() {
        isFinish(true);
        if (USER_REFUND_POLICY_MODEL_EXIT == 0) {

            GtaLog.debugLog("异常关闭了用户退款政策页");
            OtherManager.getInstance().callBackFailed();//失败回调

        }
        super.onDestroy();
    }
}
