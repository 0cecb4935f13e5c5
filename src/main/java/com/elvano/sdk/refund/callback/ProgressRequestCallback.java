/*
 * Base HTTP callback for BaseResponse types that only logs. Failures print the stack trace and
 * message, successes log a non-null response, and start and cancel do nothing; subclasses override
 * these methods to act on results.
 */
package com.elvano.sdk.refund.callback;

import android.content.Context;

import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.sdk.refund.base.BaseResponse;
import com.elvano.sdk.refund.common.RefundLog;

public class ProgressRequestCallback<T extends BaseResponse> extends
        RequestCallBack<T> {

    /**
     * The context argument is accepted but not kept.
     */
    public ProgressRequestCallback(Context context) {

    }

    @Override
    public void onStart() {
    }

    @Override
    public void onCancelled() {
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        error.printStackTrace();
        RefundLog.e("http error:" + error.getMessage());
    }

    @Override
    public void onSuccess(T response) {
        if (response != null) {
            RefundLog.d(response.toString());
        }
    }
}
