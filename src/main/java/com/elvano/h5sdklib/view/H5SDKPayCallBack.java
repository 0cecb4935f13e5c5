/*
 * One-method interface the host implements to receive the page's payment string.
 */
package com.elvano.h5sdklib.view;

/**
 * H5页面发起支付的回调，参数为页面传递的支付信息
 */
public interface H5SDKPayCallBack {
    void paymentBlock(String data);
}
