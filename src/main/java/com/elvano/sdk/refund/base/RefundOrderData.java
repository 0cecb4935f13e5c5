/*
 * Serializable bean for the order-list response: the JSON "list" key fills refundOrders, and level
 * decides whether display is forced.
 */
package com.elvano.sdk.refund.base;

import com.elvano.android.framework.json.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 类描述：http获取订单列表bean
 */
public class RefundOrderData implements Serializable {
    private static final long serialVersionUID = 2124956763261000004L;

    /**
     * Stays null when the response has no "list" key.
     */
    @JSONField(name = "list")
    private List<RefundOrderDetailsInfo> refundOrders;
    /**
     * Defaults to 1, so isForceShow is true unless the response or setLevel supplies another
     * value.
     */
    private int level = 1;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public List<RefundOrderDetailsInfo> getRefundOrders() {
        return refundOrders;
    }

    public void setRefundOrders(List<RefundOrderDetailsInfo> refundOrders) {
        this.refundOrders = refundOrders;
    }

    public boolean isForceShow() {
        return level == 1;
    }
}
