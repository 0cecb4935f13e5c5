/*
 * One-method interface the host implements to receive the page's general protocol calls as a
 * string.
 */
package com.elvano.h5sdklib.view;

/**
 * H5页面调用通用协议的回调，参数为页面传递的内容
 */
public interface H5SDKProtocolCallBack {
    void commonProtocol(String data);
}
