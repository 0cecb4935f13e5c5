/*
 * Order-check reply whose data key fills refundOrderData. Check isSuccess and null before using
 * it.
 */
package com.elvano.sdk.refund.base;

import com.elvano.android.framework.json.annotation.JSONField;

/**
 * 检测退款订单接口返回, "data" 为订单列表
 */
public class RefundOrderResponse extends BaseResponse {

    private static final long serialVersionUID = 2124956763261000005L;

    @JSONField(name = "data")
    private RefundOrderData refundOrderData;

    public RefundOrderData getRefundOrderData() {
        return refundOrderData;
    }

}
