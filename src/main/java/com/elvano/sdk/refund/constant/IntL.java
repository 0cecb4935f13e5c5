/*
 * String key constants, each labelled by its comment with the UI text it stands for: success,
 * error, OK, customer service, replenishment, payment success, loading, network error and data
 * error.
 */
package com.elvano.sdk.refund.constant;

public final class IntL {
    // 成功
    public final static String success = "gta_success";
    // 失败
    public final static String error = "gta_error";
    // 确定
    public final static String ok = "gta_ok";
    // 联系客服
    public final static String contact_customer_service = "contact_customer_service";
    // 补单
    public final static String replenishment_order = "replenishment_order";
    public final static String google_refund_marked_words = "google_refund_marked_words";
    // 充值成功
    public final static String filling_money_successfully = "filling_money_successfully";
    // 加载中
    public final static String loading = "gta_loading";
    // 网络异常
    public final static String network_error = "gta_network_error";
    // 数据异常
    public final static String data_exception = "gta_data_exception";
}
