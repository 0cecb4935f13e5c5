/*
 * Plain serializable holder for the fields of a Play purchase, so that purchases can travel inside
 * OOAPOrdersInfo through an Intent extra. Values are copied in through setters and read back
 * unchanged; nothing is validated or derived here.
 */
package com.mellerel.forgoogle.ooap;

import java.io.Serializable;

/**
 * 谷歌订单(Purchase)的可序列化副本, 随 OOAP 订单列表放入 Intent
 */
public class GooglePurchase implements Serializable {
    /**
     * Explicit version id, so the serialized form is matched by this number rather than by a
     * computed one.
     */
    private static final long serialVersionUID = 1L;

    private String originalJson;
    private String signature;
    private String orderId;
    private String packageName;
    private String productId;
    /**
     * Stored as a long exactly as set; this class applies no unit conversion.
     */
    private long purchaseTime;
    private String purchaseToken;
    /**
     * The raw int the caller sets; this class gives no meaning to its values.
     */
    private int purchaseState;
    private String developerPayload;

    public String getOriginalJson() {
        return originalJson;
    }

    public void setOriginalJson(String originalJson) {
        this.originalJson = originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * packageName has a setter but no getter, so it is written and serialized but never read back
     * through this class.
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public void setPurchaseTime(long purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public void setPurchaseState(int purchaseState) {
        this.purchaseState = purchaseState;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }
}
