/*
 * Init reply whose data boolean decides whether refund orders are requested, and a missing value
 * reads as false.
 */
package com.elvano.sdk.refund.base;

/**
 * 初始化接口返回, "data" 为是否请求退款订单
 */
public class ConfigResponse extends BaseResponse {

    private static final long serialVersionUID = 2588959691355355420L;

    private boolean data;

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}
