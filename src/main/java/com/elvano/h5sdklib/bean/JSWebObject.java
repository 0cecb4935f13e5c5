/*
 * Bridges calls from page JavaScript to native code: each public method carries a
 * JavascriptInterface annotation, so a WebView that registers an instance exposes it to scripts.
 * Almost every call only logs its arguments and packs them into a Message whose what is a
 * HandleConstant code. It then posts that Message to the Handler given at construction, which does
 * the real work on its own thread. Arguments travel as a single String in obj, as a String map
 * with fixed key names, or as an int in arg1, and the handler must read exactly those keys. The
 * memory and disk storage calls are the exception: they act directly on JSCache.cacheMap or on a
 * private SharedPreferences file, and reads answer by posting a callback URL for the WebView to
 * load.
 */
package com.elvano.h5sdklib.bean;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.elvano.h5sdklib.WebActivity.HandleConstant;
import com.elvano.h5sdklib.utils.H5SDKLog;
import com.elvano.h5sdklib.utils.JSCache;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5JS交互类
 */
public class JSWebObject {

    /**
     * Version number reported to the page by clientVersion, both as the return value and inside
     * the callback URL.
     */
    private static final int SDKVERSION = 12;

    /**
     * Receives every posted Message; bridge methods run on a WebView thread that is not the UI
     * thread, so the work is handed over through this handler rather than done here.
     */
    private Handler handler;

    /**
     * Backing store for saveDisk, getDisk and removeDisk, opened once in the constructor in
     * private mode so only this app can read it.
     */
    private SharedPreferences sharedPreferences;

    /**
     * One editor shared by saveDisk and removeDisk; each of those calls commits at once, so no
     * change waits on a later call.
     */
    private SharedPreferences.Editor editor;

    public JSWebObject(Handler handler, Activity activity) {
        this.handler = handler;

        // The activity is used only here to open the preference file and is not kept as a field.
        sharedPreferences = activity.getSharedPreferences("H5SDK_JSDISK_CACHE", android.content.Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    /**
     * 播放视频
     *
     * @param videoId 视频的链接
     */
    @android.webkit.JavascriptInterface
    public void playVideo(String videoId) {
        H5SDKLog.d("JSWebObject,playVideo|链接为" + videoId);
        // The video id string itself travels in obj; it is not checked, so null or empty ids reach
        // the handler unchanged.
        Message msg = new Message();
        msg.what = HandleConstant.PLAY_VIDEO;
        msg.obj = videoId;
        handler.sendMessage(msg);
    }

    /**
     * H5分享内容到其他平台接口
     *
     * @param type      H5定义的类型
     * @param parameter 参数
     * @param jsFunc    JS方法
     */
    @android.webkit.JavascriptInterface
    public void share(String type, String parameter, String jsFunc) {
        H5SDKLog.d("JSWebObject,share|types:" + type + ",parameter:" + parameter + ",jsFunc:"
                + jsFunc);
        // All three values go in one map because a Message has a single obj slot; the handler
        // reads them back by the keys "types", "parameter" and "jsFunc".
        Map<String, String> map = new HashMap<String, String>();
        map.put("types", type);
        map.put("parameter", parameter);
        map.put("jsFunc", jsFunc);
        Message msg = new Message();
        msg.what = HandleConstant.SHARE;
        msg.obj = map;
        handler.sendMessage(msg);
    }

    /**
     * 通用alert接口
     *
     * @param str    提示内容
     * @param jsFunc JS方法
     */
    @android.webkit.JavascriptInterface
    public void alert(String str, String jsFunc) {
        H5SDKLog.d("JSWebObject,alert|msg:" + str + ",jsFuc:" + jsFunc);
        // The callback is stored under "jsFuc", not "jsFunc", so the handler side must use the
        // same spelling for SHOW_DIALOG messages.
        Map<String, String> map = new HashMap<String, String>();
        map.put("msg", str);
        map.put("jsFuc", jsFunc);
        Message msg = new Message();
        msg.what = HandleConstant.SHOW_DIALOG;
        msg.obj = map;
        handler.sendMessage(msg);
    }

    /**
     * 获取版本号
     *
     * @param jsFunc 需要回调的方法
     */
    @android.webkit.JavascriptInterface
    public int clientVersion(String jsFunc) {
        // The page receives the version two ways: synchronously as the int return value, and
        // asynchronously through the URL built from jsFunc and SDKVERSION, which the handler loads
        // into the WebView.
        String url = JSCache.getCallBackUrlWithInt(jsFunc, SDKVERSION);
        H5SDKLog.d("JSWebObject,clientVersion|版本号为:" + SDKVERSION + ",要加载的方法为" + url);
        Message msg = new Message();
        msg.what = HandleConstant.WEBVIEW_LOADURL;
        msg.obj = url;
        handler.sendMessage(msg);
        return SDKVERSION;
    }

    /**
     * 显示菜单到界面
     */
    @android.webkit.JavascriptInterface
    public void showMenu() {
        H5SDKLog.d("JSWebObject,showMenu");
        // No data is needed, so an empty message carrying only the code is sent.
        handler.sendEmptyMessage(HandleConstant.SHOW_MEUN);
    }

    /**
     * 隐藏菜单
     */
    @android.webkit.JavascriptInterface
    public void hiddenMenu() {
        H5SDKLog.d("JSWebObject,hiddenMenu");
        handler.sendEmptyMessage(HandleConstant.HIDE_MEUN);
    }

    /**
     * 隐藏所有按钮
     */
    @android.webkit.JavascriptInterface
    public void hiddenAll() {
        H5SDKLog.d("JSWebObject,hiddenMenu");
        handler.sendEmptyMessage(HandleConstant.HIDE_ALL);
    }

    /**
     * 拍照
     *
     * @param jsFunc 需要回调的JS方法
     */
    @android.webkit.JavascriptInterface
    public void takePhoto(String jsFunc) {
        H5SDKLog.d("JSWebObject,takePhoto|要加载的js方法为:" + jsFunc);
        Message msg = new Message();
        msg.what = HandleConstant.OPEN_CAMERA;
        // Only the callback name is sent; everything else about the capture is left to the
        // handler.
        msg.obj = jsFunc;
        handler.sendMessage(msg);
    }

    /**
     * 选择照片
     *
     * @param picNum 展示多少个图片
     * @param jsFunc 要加载的js方法
     */
    @android.webkit.JavascriptInterface
    public void selectPhoto(String picNum, String jsFunc) {

        H5SDKLog.d("JSWebObject,selectPhoto|要展示的图片个数为：" + picNum + "要加载的js方法为:" + jsFunc);
        Message msg = new Message();
        msg.what = HandleConstant.PICK_IMAGE;
        msg.obj = jsFunc;
        // picNum arrives as a String from JavaScript; a numeric string such as "3" gives arg1 = 3,
        // while a non-numeric string or null makes Integer.valueOf throw NumberFormatException and
        // arg1 falls back to 9. Zero or negative numbers pass through unchecked.
        try {
            msg.arg1 = Integer.valueOf(picNum);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            msg.arg1 = 9;
        }
        handler.sendMessage(msg);
    }

    /**
     * 获取用户的基本信息
     *
     * @param jsFunc 要加载的js方法
     */
    @android.webkit.JavascriptInterface
    public void getUserInfo(String jsFunc) {
        H5SDKLog.d("JSWebObject,getUserInfo|要加载的方法为：" + jsFunc);
        Message msg = new Message();
        msg.what = HandleConstant.GET_INFO;
        msg.obj = jsFunc;
        handler.sendMessage(msg);
    }

    /**
     * 支付接口
     */
    @android.webkit.JavascriptInterface
    public void pay(String jsonStr, String jsFunc) {
        H5SDKLog.d("JSWebObject,pay|参数为:" + jsonStr + ",jsFuc:"
                + jsFunc);
        // Every listed field is read with getString, which throws JSONException when a key is
        // absent; the whole call is then dropped after printing the stack trace, and no PAY
        // message is sent. For example, a body lacking "payExtra" never reaches the handler.
        try {
            JSONObject json = new JSONObject(jsonStr);
            Map<String, String> map = new HashMap<String, String>();
            map.put("price", json.getString("price"));
            map.put("productId", json.getString("productId"));
            map.put("productName", json.getString("productName"));
            map.put("productDesc", json.getString("productDesc"));
            map.put("pointRate", json.getString("pointRate"));
            map.put("pointName", json.getString("pointName"));
            map.put("orderTitle", json.getString("orderTitle"));
            map.put("payExtra", json.getString("payExtra"));
            // The callback name is added alongside the order fields so the handler gets everything
            // in one map.
            map.put("jsFunc", jsFunc);
            Message msg = new Message();
            msg.what = HandleConstant.PAY;
            msg.obj = map;
            handler.sendMessage(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存值到内存
     *
     * @param value 值
     * @param key   键
     */
    @android.webkit.JavascriptInterface
    public void saveMem(String value, String key) {
        H5SDKLog.d("JSWebObject,saveMem|key为:" + key + ",值为:" + value);
        // Values go into the static JSCache.cacheMap rather than into this object, so they are
        // visible to every JSWebObject instance.
        JSCache.cacheMap.put(key, value);
    }

    /**
     * 移除内存中的数据
     *
     * @param key 键
     */
    @android.webkit.JavascriptInterface
    public void removeMem(String key) {
        H5SDKLog.d("JSWebObject,removeMem|移除key为:" + key);
        JSCache.cacheMap.remove(key);
    }

    /**
     * 从内存里读数据
     *
     * @param key    键
     * @param jsFunc 要加载的js方法
     */
    @android.webkit.JavascriptInterface
    public void getMem(String key, String jsFunc) {
        // Whatever cacheMap.get returns for the key, including a key never saved, is passed to
        // getCallBackUrl, and the handler loads the resulting URL, so a read always posts a
        // callback.
        String url = JSCache.getCallBackUrl(jsFunc, JSCache.cacheMap.get(key));
        H5SDKLog.d("JSWebObject,getMem|取值的key为:" + key + ",要加载的方法为" + url);
        Message msg = new Message();
        msg.what = HandleConstant.WEBVIEW_LOADURL;
        msg.obj = url;
        handler.sendMessage(msg);
    }

    /**
     * 保存数据到硬盘
     *
     * @param value 值
     * @param key   键
     */
    @android.webkit.JavascriptInterface
    public void saveDisk(String value, String key) {
        H5SDKLog.d("JSWebObject,saveDisk|key为:" + key + ",值为" + value);
        // commit writes synchronously on the bridge thread before returning; its boolean result is
        // not checked.
        editor.putString(key, value).commit();
    }

    /**
     * 从硬盘读数据
     *
     * @param key    键
     * @param jsFunc 要加载的js方法
     */
    @android.webkit.JavascriptInterface
    public void getDisk(String key, String jsFunc) {
        // A key that was never saved, or was removed, reads as the empty string default rather
        // than null.
        String url = JSCache.getCallBackUrl(jsFunc, sharedPreferences.getString(key, ""));
        H5SDKLog.d("JSWebObject,getDisk|取值的key为:" + key + ",要加载的方法为" + url);
        Message msg = new Message();
        msg.what = HandleConstant.WEBVIEW_LOADURL;
        msg.obj = url;
        handler.sendMessage(msg);
    }

    /**
     * 移除硬盘中的数据
     *
     * @param key 键
     */
    @android.webkit.JavascriptInterface
    public void removeDisk(String key) {
        H5SDKLog.d("JSWebObject,removeDisk|移除的key为:" + key);
        // Removing an absent key still commits, and later getDisk calls for that key yield "".
        editor.remove(key).commit();
    }

    /**
     * 输出H5的日志
     *
     * @param log 日志内容
     */
    @JavascriptInterface
    public void log(String log) {
        // Only logs; nothing is sent to the handler.
        H5SDKLog.d("JSWebObject,log|H5要输出的信息为:" + log);
    }

    /**
     * 上传图片
     *
     * @param keys             图片的key的集合
     * @param progressCallBack 进度的callBack
     * @param resultCallBack   结果的callBakc
     * @param failCallback     失败的callBack
     */
    @JavascriptInterface
    public void uploadPhoto(String keys, String progressCallBack,
                            String resultCallBack, String failCallback) {
        H5SDKLog.d("JSWebObject,uploadPhoto|图片的key的集合为" + keys
                + ",结果的callBakc为：" + resultCallBack + ",进度的callBack为："
                + progressCallBack + ",失败的callBack为:" + failCallback);
        // The three callback names are kept under distinct keys; keys is passed as the raw string
        // from the page and is not split here.
        Map<String, String> map = new HashMap<String, String>();
        map.put("keys", keys);
        map.put("resultCallBack", resultCallBack);
        map.put("progressCallBack", progressCallBack);
        map.put("failCallback", failCallback);
        Message msg = new Message();
        msg.what = HandleConstant.UPLOAD_IMAGE;
        msg.obj = map;
        handler.sendMessage(msg);
    }

    /**
     * 开始录制声音
     *
     * @param jsFunc 要加载的js方法
     */
    @android.webkit.JavascriptInterface
    public void startRecord(String jsFunc) {
        H5SDKLog.d("JSWebObject,startRecord|js方法为：" + jsFunc);
        Message msg = new Message();
        msg.what = HandleConstant.START_RECORD;
        msg.obj = jsFunc;
        handler.sendMessage(msg);
    }

    /**
     * 停止录制
     */
    @android.webkit.JavascriptInterface
    public void stopRecord() {
        H5SDKLog.d("JSWebObject,closeH5View");
        // Stopping needs no arguments, so only the code is sent.
        handler.sendEmptyMessage(HandleConstant.STOP_RECORD);
    }

    /**
     * 播放录制
     *
     * @param resId  资源Id
     * @param jsFunc 要加载的js方法
     */
    @android.webkit.JavascriptInterface
    public void playVoice(String resId, String jsFunc) {
        H5SDKLog.d("JSWebObject,playVoice|资源Id为：" + resId
                + ",要加载的方法为：" + jsFunc);
        // As in alert, the callback is stored under "jsFuc".
        Map<String, String> map = new HashMap<String, String>();
        map.put("resId", resId);
        map.put("jsFuc", jsFunc);
        Message msg = new Message();
        msg.what = HandleConstant.PLAY_RECORD_START;
        msg.obj = map;
        handler.sendMessage(msg);
    }

    /**
     * 暂停播放
     *
     * @param resId 资源Id
     */
    @android.webkit.JavascriptInterface
    public void pausePlay(String resId) {
        H5SDKLog.d("JSWebObject,pausePlay|资源Id为：" + resId);
        // pausePlay and stopPlay pass the resource id alone in obj, with no callback.
        Message msg = new Message();
        msg.what = HandleConstant.PLAY_RECORD_PAUSE;
        msg.obj = resId;
        handler.sendMessage(msg);
    }

    /**
     * 停止播放
     *
     * @param resId 资源Id
     */
    @android.webkit.JavascriptInterface
    public void stopPlay(String resId) {
        H5SDKLog.d("JSWebObject,stopPlay|资源Id为：" + resId);
        Message msg = new Message();
        msg.what = HandleConstant.PLAY_RECORD_STOP;
        msg.obj = resId;
        handler.sendMessage(msg);
    }

    /**
     * 上传录音
     *
     * @param resId            资源Id
     * @param progressCallBack 进度的callBack
     * @param resultCallBack   结果的callBakc
     * @param failCallback     失败的callBack
     */
    @JavascriptInterface
    public void uploadAudio(String resId, String progressCallBack,
                            String resultCallBack, String failCallback) {
        H5SDKLog.d("JSWebObject,uploadAudio|资源Id为：" + resId + "," + "结果的callBakc为："
                + resultCallBack + ",进度的callBack为：" + progressCallBack + ",失败的回调为："
                + failCallback);
        // Same map layout as uploadPhoto, except that the first entry is "resId" instead of
        // "keys".
        Map<String, String> map = new HashMap<String, String>();
        map.put("resId", resId);
        map.put("resultCallBack", resultCallBack);
        map.put("progressCallBack", progressCallBack);
        map.put("failCallback", failCallback);
        Message msg = new Message();
        msg.what = HandleConstant.UP_LOAD_RECORD;
        msg.obj = map;
        handler.sendMessage(msg);
    }

    /**
     * 从剪切板获取图片
     *
     * @param jsFunc 要加载的js方法
     */
    @android.webkit.JavascriptInterface
    public void getClipImage(String jsFunc) {
        H5SDKLog.d("JSWebObject,getClipImage|要加载的js方法为:" + jsFunc);
        Message msg = new Message();
        // The message code is CROP_IMAGE, and only the callback name is carried.
        msg.what = HandleConstant.CROP_IMAGE;
        msg.obj = jsFunc;
        handler.sendMessage(msg);
    }

    /**
     * 关闭H5界面
     */
    @android.webkit.JavascriptInterface
    public void closeH5View() {
        H5SDKLog.d("JSWebObject,closeH5View|H5关闭页面");
        // No state here is cleared; closing is left entirely to the handler.
        handler.sendEmptyMessage(HandleConstant.CLOSE);
    }

    /**
     * 通用协议接口
     *
     * @param params   参数
     * @param callBack 回调
     */
    @android.webkit.JavascriptInterface
    public void commonProtocol(String params, String callBack) {
        H5SDKLog.d("JSWebObject,commonProtocol|参数为:" + params + ",jsFuc:"
                + callBack);
        // commonProtocol and payProtocol build identical maps, with params under "msg" and the
        // callback under "jsFuc", and differ only in the message code, so the handler tells them
        // apart by what.
        Map<String, String> map = new HashMap<String, String>();
        map.put("msg", params);
        map.put("jsFuc", callBack);
        Message msg = new Message();
        msg.what = HandleConstant.COMMON_PROTOCOL;
        msg.obj = map;
        handler.sendMessage(msg);
    }

    /**
     * 支付协议接口
     *
     * @param params   参数
     * @param callBack 回调
     */
    @android.webkit.JavascriptInterface
    public void payProtocol(String params, String callBack) {
        H5SDKLog.d("JSWebObject,payProtocol|参数为:" + params + ",jsFuc:"
                + callBack);
        Map<String, String> map = new HashMap<String, String>();
        map.put("msg", params);
        map.put("jsFuc", callBack);
        Message msg = new Message();
        msg.what = HandleConstant.PAY_PROTOCOL;
        msg.obj = map;
        handler.sendMessage(msg);
    }

    /**
     * 打开系统浏览器
     */
    @JavascriptInterface
    public void openSystemBrowser(String Url) {
        // TextUtils.isEmpty is true for both null and "", so such URLs are only logged and no
        // message is posted.
        if (!TextUtils.isEmpty(Url)) {
            H5SDKLog.d("JSWebObject,clientVersion|版本号为:" + SDKVERSION + ",要加载的方法为openSystemBrowser");
            H5SDKLog.d("jsFunc===" + Url);
            Message msg = new Message();
            msg.what = HandleConstant.OPEN_SYSTEM_BROWSER;
            msg.obj = Url;
            handler.sendMessage(msg);
        } else {
            H5SDKLog.d("openSystemBrowser：跳转url参数为空");
        }
    }

}
