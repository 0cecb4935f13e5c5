/*
 * Pairs a purchase with its product details and a local consumed state, all serializable so that a
 * list of them can be placed in an Intent.
 */
package com.mellerel.forgoogle.ooap;

import java.io.Serializable;

/**
 * 一个 OOAP 订单: 谷歌订单, 对应商品详情(没查到时为 null), 本地状态 1 未消费, 0 已消费
 */
public class OOAPOrdersInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private GooglePurchase purchase;
    private GoogleSkuDetails details;
    /**
     * Starts at 1, so every new order counts as not yet consumed until it is set to 0.
     */
    private int orderState = 1;

    public GooglePurchase getPurchase() {
        return purchase;
    }

    public void setPurchase(GooglePurchase purchase) {
        this.purchase = purchase;
    }

    public GoogleSkuDetails getDetails() {
        return details;
    }

    public void setDetails(GoogleSkuDetails details) {
        this.details = details;
    }

    public int getOrderState() {
        return orderState;
    }

    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }
}
