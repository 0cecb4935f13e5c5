package com.elvano.sdk.refund.constant;

/**
 * 接口地址
 */
public final class H {
    // API地址
    private static final String HTTPS = "https://refund-api.gamesdk.example/api_v1/refund/";
    /** 初始化接口 */
    public static final String INIT = HTTPS + "game";

    /** 检测是否有退款订单 */
    public static final String CHECK_REFUND = HTTPS + "list";
}
