package com.elvano.bcore.base;

/**
 * 模块回调的错误码
 */
public final class BCoreCode {

    /** tools getClientIPInfo 访问服务器失败, 同 BCoreHttp 的请求失败 -2 */
    public static final int TOOLS_IPINFO_FAILURE = -2;
}
