/*
 * Serializable bean for a refunded order: order id, creation time, product name and server name,
 * all kept as strings.
 */
package com.elvano.sdk.gtarcade.ko.module.base;

import java.io.Serializable;

/**
 * 谷歌退款订单；createTime 为秒级时间戳
 */
public class GoogleOrderInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String refundOrderId;
    /**
     * Kept as a string, so callers must parse it; seconds must be multiplied by 1000 before use
     * with Java's millisecond time APIs.
     */
    private String createTime;
    private String productName;
    private String serverName;

    public String getRefundOrderId() {
        return refundOrderId;
    }

    public void setRefundOrderId(String refundOrderId) {
        this.refundOrderId = refundOrderId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}
