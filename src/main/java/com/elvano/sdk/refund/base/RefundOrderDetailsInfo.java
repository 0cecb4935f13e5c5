/*
 * Serializable record of one refund order. Its fields map from snake_case JSON keys, and the
 * callbacks that start payment receive it.
 */
package com.elvano.sdk.refund.base;

import com.elvano.android.framework.json.annotation.JSONField;

import java.io.Serializable;

/**
 * 类描述：待补单的谷歌退款订单; createTime 为秒级时间戳字符串
 */
public class RefundOrderDetailsInfo implements Serializable {
    /**
     * Changing this value stops previously serialized instances from being read back.
     */
    private static final long serialVersionUID = 2124956763261000006L;

    @JSONField(name = "order_id")
    private String orderId;
    @JSONField(name = "cp_order_id")
    private String cpOrderId;
    /**
     * Kept as a string of seconds. Parse it and multiply by 1000 before using millisecond time
     * APIs, for example "1700000000" becomes 1700000000000 ms.
     */
    @JSONField(name = "create_time")
    private String createTime;
    @JSONField(name = "product_name")
    private String productName;
    @JSONField(name = "server_name")
    private String serverName;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Unlike the other fields, cpOrderId has no setter, so code can only read it.
     */
    public String getCpOrderId() {
        return cpOrderId;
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
