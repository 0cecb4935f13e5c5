/*
 * Base HTTP callback that logs request failures, telling an unknown host apart from other errors,
 * and then shows a short network-error toast in both cases.
 */
package com.elvano.push.bcore.callback;

import android.content.Context;
import android.widget.Toast;

import com.elvano.push.bcore.constant.Constants.Words;
import com.elvano.pushUtils.callback.BaseHttpCallback;
import com.elvano.pushUtils.utils.LogUtils;
import com.elvano.pushUtils.utils.YZUtils;

import java.net.UnknownHostException;

import okhttp3.Request;

public abstract class SimpleHttpCallback<T> extends BaseHttpCallback<T> {

    /**
     * Context used only to show the failure toast.
     */
    private Context mContext;

    public SimpleHttpCallback(Context context) {
        mContext = context;
    }

    @Override
    public void onBeforeRequest(Request request) {

    }

    @Override
    public void onRequestFailed(Exception e) {
        if (e instanceof UnknownHostException) {
            LogUtils.e("net work error");
        } else {
            LogUtils.e("http error,e:" + e);
        }
        // The toast appears for every failure, not only for unknown hosts.
        YZUtils.showToast(mContext, Words.NETWORK_ERROR, Toast.LENGTH_SHORT);
    }
}
