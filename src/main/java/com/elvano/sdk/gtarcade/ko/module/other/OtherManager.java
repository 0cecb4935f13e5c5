/*
 * Opens the refund-policy screen by starting SdkActivity with the model class name as the "model"
 * extra, and relays that screen's result to one stored RefundPolicyCallback. The screen later
 * calls callBackSuccess or callBackFailed on the same singleton, so a second userRefundPolicyUi
 * call replaces the earlier callback before it fires.
 */
package com.elvano.sdk.gtarcade.ko.module.other;

import android.content.Context;
import android.content.Intent;

import com.elvano.sdk.gtarcade.ko.callback.RefundPolicyCallback;
import com.elvano.sdk.gtarcade.ko.module.SdkActivity;

public class OtherManager {

    private static OtherManager sSdkManager;

    private RefundPolicyCallback mCallback;

    public static synchronized OtherManager getInstance() {
        if (sSdkManager == null) {
            sSdkManager = new OtherManager();
        }
        return sSdkManager;
    }

    /**
     * 打开用户退款政策页面
     */
    public void userRefundPolicyUi(final Context context, RefundPolicyCallback callBack) {
        mCallback = callBack;
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model", "com.elvano.sdk.gtarcade.ko.module.other.UserRefundPolicyModel");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public void callBackFailed() {
        if (mCallback != null) {
            // Status -1 marks a close without confirmation and 0 marks confirmation; a null
            // callback makes both calls do nothing.
            mCallback.onFailed(-1, "玩家未确认");
        }
    }

    public void callBackSuccess() {
        if (mCallback != null) {
            mCallback.onSuccess(0, "玩家已确认");
        }

    }
}
