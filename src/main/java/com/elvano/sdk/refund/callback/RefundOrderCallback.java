package com.elvano.sdk.refund.callback;

import com.elvano.sdk.refund.base.RefundOrderDetailsInfo;

import java.util.Map;

/**
 * 谷歌退款补单回调
 */
public interface RefundOrderCallback {

    /** 补单流程结束 */
    void onFinish(int code, String message);

    /** 补单失败 */
    void onFailed(int code, String message);

    /** 玩家选择补单, 由游戏发起谷歌支付 */
    void googleOrder(RefundOrderDetailsInfo info);

    /** 扩展接口, 如联系客服 */
    void onOther(String key, Map<String, Object> maps);
}
