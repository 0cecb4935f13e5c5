package com.elvano.sdk.gtarcade.ko.module.base;

import java.io.Serializable;

/**
 * 谷歌退款订单；createTime 为秒级时间戳
 */
public class GoogleOrderInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String refundOrderId;
    private String createTime;
    private String productName;
    private String serverName;

    public String getRefundOrderId() {
        return refundOrderId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getProductName() {
        return productName;
    }

    public String getServerName() {
        return serverName;
    }
}
