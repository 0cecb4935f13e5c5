/*
 * Integer codes naming the operations a page can ask the native side to perform. These include
 * loading a URL, playing video, sharing, paying, picking, uploading or cropping images, recording
 * and playing audio, showing or hiding the floating window, and opening the system browser. The
 * values run from 0 to 22 with no gaps or duplicates. A sender and receiver must agree on each
 * number, so changing a value changes which operation it selects.
 */
package com.elvano.h5sdklib.WebActivity;

/**
 * Handler所需要的常量定义
 */
public class HandleConstant {
    //浮层的一些操作定义，用于js与native交互的操作
    public static final int WEBVIEW_LOADURL = 0;            //webview加载url链接
    public static final int PLAY_VIDEO = 1;                 //播放视频
    public static final int SHARE = 2;                      //分享消息
    public static final int SHOW_DIALOG = 3;                //显示dialog
    public static final int PICK_IMAGE = 4;                 //选取相册图片
    public static final int OPEN_CAMERA = 5;                //打开摄像头拍照
    public static final int PAY = 6;                        //充值操作（传递的是一个支付的参数）
    public static final int CLOSE = 7;                      //关闭悬浮窗
    public static final int GET_INFO = 8;                   //获取配置的信息
    public static final int UPLOAD_IMAGE = 9;               //上传图片
    public static final int START_RECORD = 10;              //开始录音
    public static final int STOP_RECORD = 11;               //关闭录音
    public static final int PLAY_RECORD_START = 12;         //开始播放录音
    public static final int PLAY_RECORD_PAUSE = 13;         //暂停播放录音
    public static final int PLAY_RECORD_STOP = 14;          //结束播放录音
    public static final int UP_LOAD_RECORD = 15;            //上传录音
    public static final int CROP_IMAGE = 16;                //上传图片并裁剪
    public static final int SHOW_MEUN = 17;                 //展开悬浮窗
    public static final int HIDE_MEUN = 18;                 //收起悬浮窗
    public static final int HIDE_ALL = 19;                  //完全隐藏悬浮窗
    public static final int PAY_PROTOCOL = 20;              //支付回调
    public static final int COMMON_PROTOCOL = 21;           //通用协议
    public static final int OPEN_SYSTEM_BROWSER = 22;       //打开手机 浏览器功能
}
