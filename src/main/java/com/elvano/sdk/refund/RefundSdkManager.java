/*
 * Process-wide entry point for the refund SDK. init turns on logging, sets the language path and
 * stores the RefundConfig, then hands off to InitManager. refundOrder either delegates to
 * RefundOrderManager or answers at once when the server-side switch is off. The stored config is
 * later read by RefundSdkActivity and changed through update.
 */
package com.elvano.sdk.refund;

import android.content.Context;
import android.text.TextUtils;

import com.elvano.sdk.refund.callback.RefundInitCallback;
import com.elvano.sdk.refund.callback.RefundOrderCallback;
import com.elvano.sdk.refund.common.RefundLog;
import com.elvano.sdk.refund.common.util.LanguageReader;
import com.elvano.sdk.refund.common.util.Tools;
import com.elvano.sdk.refund.config.RefundConfig;
import com.elvano.sdk.refund.config.SdkConfig;
import com.elvano.sdk.refund.module.InitManager;
import com.elvano.sdk.refund.module.RefundOrderManager;

/**
 * 谷歌退款SDK接口
 */
public final class RefundSdkManager {

    private static RefundSdkManager sSdkManager;
    private RefundConfig mRefundConfig;

    /**
     * Lazily creates the single instance; it is synchronized so that concurrent first calls share
     * one object.
     */
    public static synchronized RefundSdkManager getInstance() {
        if (sSdkManager == null) {
            sSdkManager = new RefundSdkManager();
        }
        return sSdkManager;
    }

    public void init(Context context, RefundConfig refundConfig,
            RefundInitCallback initCallback) {
        // A null config fails with code -1 before initAdLog runs, so this log line prints only if
        // logging was enabled earlier. initCallback must be non-null here.
        if (refundConfig == null) {
            RefundLog.i("退款sdk初始化失败,config为空");
            initCallback.onFailed(
                    -1,
                    "退款sdk初始化失败,config为空");
            return;
        }
        // Runs first so that the log calls below honour the external debug switch.
        RefundLog.initAdLog(context);
        String filePath = Tools.getString(context, "language_dir");
        RefundLog.i("语言初始化:" + filePath);
        RefundLog.i("GTA版本号:" + getVersion());
        if (!TextUtils.isEmpty(filePath)) {
            LanguageReader.getInstance().setPath(filePath);
        }
        // Stored before InitManager runs, so getConfig returns it whatever InitManager later
        // reports.
        mRefundConfig = refundConfig;//保存配置文件
        InitManager.getInstance().init(context, refundConfig, initCallback);
    }

    public void refundOrder(Context context,String account,RefundOrderCallback refundOrderCallback) {
        //判断是否打开退款接口参数
        boolean isRefundSwitch = SdkConfig.getInstance().isRequestRefundOrder();
        if (isRefundSwitch) {
            // The reader is cleared first, so an empty saved language leaves it with no path
            // rather than the one set in init.
            LanguageReader.getInstance().clear();
            String hintLang = Tools.getSpString(context, "yz_grarcade_normal", "language_dir");
            RefundLog.d("谷歌退款sdk提示语种 = " + hintLang);
            if (!TextUtils.isEmpty(hintLang)) {
                LanguageReader.getInstance().setPath(hintLang);
            }
            RefundOrderManager.getInstance().refundOrder(context, account ,refundOrderCallback);
        }else{
            // With the switch off, the callback finishes immediately with code 0 and no request is
            // made.
            refundOrderCallback.onFinish(0, "不请求拉取用户谷歌退款信息接口");
        }
    }

    /**
     * 拉取订单服务器端配置接口
     */
    public void pullRefundOrder(Context context,String result) {
        RefundOrderManager.getInstance().pullRefundOrder(context,result);
    }

    /**
     * 获取配置文件
     */
    public RefundConfig getConfig() {
        return mRefundConfig;
    }

    public void update(String account, String gameId, String opId) {
        // Before init has stored a config there is nothing to update, so the call is dropped.
        if (mRefundConfig != null) {
            mRefundConfig.setUpdate(account, gameId, opId);
        }
    }


    /**
     * 返回版本号
     */
    public static String getVersion() {
        return "1.0.0";
    }

}
