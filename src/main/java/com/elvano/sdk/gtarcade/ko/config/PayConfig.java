package com.elvano.sdk.gtarcade.ko.config;

/**
 * Plain holder for one purchase; every field is public and starts as null.
 */
public class PayConfig {
    public String product_id;//商品ID

    public String orderId;//订单号

    public String extra;//自定义订单数据
    
    /**
     * Held as a String, so any number formatting is left to whoever fills it in.
     */
    public String price;//金额

    public String priceName;

    public String productDesc;//商品描述
}
