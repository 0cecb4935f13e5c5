/*
 * Process-wide mutable flags; all start false and are plain static fields with no synchronization.
 */
package com.elvano.h5sdklib.utils;

/**
 * H5SDK的状态标记
 */
public class Config {
    public static boolean isMainViewShowing = false;       //悬浮窗是否在显示
    public static boolean isProtocolCallBackAvail = false; //通用协议回调是否可用
    public static boolean isPayCallBackAvail = false;      //支付回调是否可用
    public static boolean isCloseListenerAvail = false;    //关闭回调是否可用
    public static boolean isShareSDKInit = false;          //ShareSDK是否已初始化
}
