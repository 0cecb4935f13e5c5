/*
 * Serializable holder for Play product details, carried inside OOAPOrdersInfo. Only the price and
 * description can be read back. Every other field has only a setter, so it is filled in and
 * serialized but not exposed by this class. No field is validated or converted.
 */
package com.mellerel.forgoogle.ooap;

import java.io.Serializable;

/**
 * 谷歌商品详情(SkuDetails)的可序列化副本; 订单列表页显示其描述, 补单时上报其价格
 */
public class GoogleSkuDetails implements Serializable {
    /**
     * Explicit version id, so the serialized form is matched by this number rather than by a
     * computed one.
     */
    private static final long serialVersionUID = 1L;

    private String originalJson;
    private String productId;
    private String type;
    private String price;
    /**
     * Micros amounts are kept as longs beside the formatted price strings; nothing here converts
     * between the two.
     */
    private long priceAmountMicros;
    private String priceCurrencyCode;
    private String originalPrice;
    private long originalPriceAmountMicros;
    private String title;
    private String description;
    private String subscriptionPeriod;
    private String freeTrialPeriod;
    private String introductoryPrice;
    private long introductoryPriceAmountMicros;
    private String introductoryPricePeriod;
    private int introductoryPriceCycles;
    private String iconUrl;
    /**
     * A set-only flag; nothing in this class reads it.
     */
    private boolean rewardToken;

    public void setOriginalJson(String originalJson) {
        this.originalJson = originalJson;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the formatted price string as it was set, not the micros amount.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPriceAmountMicros(long priceAmountMicros) {
        this.priceAmountMicros = priceAmountMicros;
    }

    public void setPriceCurrencyCode(String priceCurrencyCode) {
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setOriginalPriceAmountMicros(long originalPriceAmountMicros) {
        this.originalPriceAmountMicros = originalPriceAmountMicros;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The description text as set; it is null if it was never filled in.
     */
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSubscriptionPeriod(String subscriptionPeriod) {
        this.subscriptionPeriod = subscriptionPeriod;
    }

    public void setFreeTrialPeriod(String freeTrialPeriod) {
        this.freeTrialPeriod = freeTrialPeriod;
    }

    public void setIntroductoryPrice(String introductoryPrice) {
        this.introductoryPrice = introductoryPrice;
    }

    public void setIntroductoryPriceAmountMicros(long introductoryPriceAmountMicros) {
        this.introductoryPriceAmountMicros = introductoryPriceAmountMicros;
    }

    public void setIntroductoryPricePeriod(String introductoryPricePeriod) {
        this.introductoryPricePeriod = introductoryPricePeriod;
    }

    public void setIntroductoryPriceCycles(int introductoryPriceCycles) {
        this.introductoryPriceCycles = introductoryPriceCycles;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setRewardToken(boolean rewardToken) {
        this.rewardToken = rewardToken;
    }
}
