/*
 * Hosts an H5 page in a floating DialogView over a game activity. One shared instance stores the
 * pay, protocol and close callbacks and sets matching Config flags recording whether each is
 * registered. open validates its arguments, initializes ShareSDK by reflection and shows the view
 * once. Afterwards the host forwards onPause, onResume, onActivityResult and protocol or order
 * results, and each reaches the view only while Config.isMainViewShowing is true. Permission
 * outcomes arrive as activity results produced by PermissionActivity.
 */
package com.elvano.h5sdklib.WebActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.elvano.h5sdklib.utils.Config;
import com.elvano.h5sdklib.utils.H5SDKLog;
import com.elvano.h5sdklib.view.CloseListener;
import com.elvano.h5sdklib.view.H5SDKPayCallBack;
import com.elvano.h5sdklib.view.H5SDKProtocolCallBack;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class H5SDK {
    /**
     * Set by viewCloseListener. Passing null leaves the old listener here and only clears the
     * Config flag.
     */
    protected CloseListener closeListener;
    protected H5SDKPayCallBack h5SDKPayCallBack;
    protected H5SDKProtocolCallBack h5SDKProtocolCallBack;
    // 悬浮窗布局
    protected DialogView view;
    private String tag = "H5SDK";
    /**
     * Incremented on each open call with an http url. Nothing in this class resets it, so only the
     * first such call creates a view.
     */
    public int clickTime = 0; //点击广告的次数 限制为1限制悬浮窗只生成一次

    public void closeView() {
        // Guards on the shared flag rather than on view, so removal happens only while the window
        // is reported as showing.
        if (Config.isMainViewShowing) {
            view.remove();
        }
    }

    public void commonProtocol(H5SDKProtocolCallBack callBack) {
        // A null callback unregisters by clearing the flag but keeps the previous callback object
        // in the field.
        if (callBack == null) {
            Config.isProtocolCallBackAvail = false;
        } else {
            h5SDKProtocolCallBack = callBack;
            Config.isProtocolCallBackAvail = true;
        }
    }

    /**
     * Passes a host-side protocol result back to the view; it is dropped when no view is showing.
     */
    public void commonProtocolCallback(String result) {
        if (Config.isMainViewShowing) {
            view.commonProtocolCallback(result);
        }
    }

    /**
     * Delivers an order id to the view; it is ignored when no view is showing.
     */
    public void getOrderIdSuccess(String orderId) {
        if (Config.isMainViewShowing) {
            view.getOrderIdSuccess(orderId);
        }
    }


    public static H5SDK getInstance() {
        // Returns the single instance held by the Instance holder class.
        return Instance.instance;
    }

    /**
     * Must be called from the host activity's onActivityResult. Results are dispatched by request
     * code and ignored entirely when no view is showing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Config.isMainViewShowing) {
            H5SDKLog.d(tag + ":onActivityResult|requestCode:" + requestCode + ",resultCode:" + resultCode);
            switch (requestCode) {
                // The image-pick result goes straight to the view with no permission check here.
                case 1431://从相册选择图片的结果
                    view.onActivityResult(requestCode, resultCode, data);
                    break;
                // PermissionActivity returns its request code as the result code and puts RESULT
                // 11 when granted and 10 otherwise. Because 10 is also the default when the extra
                // is absent, only an explicit 11 counts as granted. Null data or a mismatched
                // result code falls to the denial branch; this happens when the activity finishes
                // without setting a result.
                case 5916://启动从相册选择图片的权限请求结果
                    //data如果为空则没有权限
                    if (resultCode == requestCode && data != null) {
                        int result = data.getIntExtra("RESULT", 10);
                        if (result == 11) {
                            // With permission granted, the view carries on with the image pick.
                            view.dealPickImage();
                        } else {
                            // 做没有SD卡权限提示
                            Toast.makeText(view.getContext(), "缺少SD卡权限", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // 做没有权限提示，用户主动取消了权限申请
                        H5SDKLog.d(tag + ":onActivityResult|请求权限返回的值不对或者data为null，当做没有SD卡权限");
                        Toast.makeText(view.getContext(), "缺少SD卡权限", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 5918://拍照的权限请求结果
                    // Taking a photo needs both storage and camera access. PermissionActivity
                    // reports 11 only when both are granted.
                    if (resultCode == requestCode && data != null) {
                        int result = data.getIntExtra("RESULT", 10);
                        if (result == 11) {
                            view.dealCamera();
                        } else {
                            // 做没有相机SD卡权限提示
                            Toast.makeText(view.getContext(), "缺少SD卡或者相机权限", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // 做没有权限提示，用户主动取消了权限申请
                        H5SDKLog.d(tag + ":onActivityResult|请求权限返回的值不对或者data为null，当做没有SD卡权限");
                        Toast.makeText(view.getContext(), "缺少SD卡或者相机权限", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Cropping uses the same two-permission check as the camera case.
                case 5196://裁剪图片的权限请求结果
                    if (resultCode == requestCode && data != null) {
                        int result = data.getIntExtra("RESULT", 10);
                        if (result == 11) {
                            view.dealCropImage();
                        } else {
                            // 做没有相机SD卡权限提示
                            Toast.makeText(view.getContext(), "缺少SD卡或者相机权限", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // 做没有权限提示，用户主动取消了权限申请
                        H5SDKLog.d(tag + ":onActivityResult|请求权限返回的值不对或者data为null，当做没有SD卡权限");
                        Toast.makeText(view.getContext(), "缺少SD卡或者相机权限", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 5198://录音的权限请求结果
                    if (resultCode == requestCode && data != null) {
                        int result = data.getIntExtra("RESULT", 10);
                        // After a grant, recording is not started here; a toast asks the user to
                        // tap again.
                        if (result == 11) {
                            //不做处理,用户再次点击开始录音
                            Toast.makeText(view.getContext(), "再次点击开始录音", Toast.LENGTH_SHORT).show();
                        } else {
                            // 做没有录音权限提示
                            Toast.makeText(view.getContext(), "缺少录音权限", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // 做没有权限提示，用户主动取消了权限申请
                        H5SDKLog.d(tag + ":onActivityResult|请求权限返回的值不对或者data为null，当做没有录音权限");
                        Toast.makeText(view.getContext(), "缺少录音权限", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Unlike the other cases, sharing always proceeds. A missing grant only shows a
                // warning before dealShare runs.
                case 5917://分享的权限请求结果
                    if (resultCode == requestCode && data != null) {
                        int result = data.getIntExtra("RESULT", 10);
                        if (result != 11) {
                            Toast.makeText(view.getContext(), "缺少SD卡权限，微信分享会失败", Toast.LENGTH_SHORT).show();
                        }
                        view.dealShare();
                    } else {
                        //做没有权限提示，用户主动取消了权限申请
                        H5SDKLog.d(tag + ":onActivityResult|请求权限返回的值不对或者data为null，当做没有分享权限");
                        Toast.makeText(view.getContext(), "缺少SD卡权限，微信分享会失败", Toast.LENGTH_SHORT).show();
                        view.dealShare();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The host calls this from its own onPause so the view pauses with the activity; onResume
     * below works the same way.
     */
    public void onPause() {
        if (Config.isMainViewShowing) {
            H5SDKLog.d(tag + "|onPause");
            view.onPause();
        }
    }

    public void onResume() {
        if (Config.isMainViewShowing) {
            H5SDKLog.d(tag + "|onResume");
            view.onResume();
        }
    }

    /**
     * 打开一个网页
     *
     * @param userInfo 包含下面几个字段的map，所有的value都是String类型
     *                 ticket,gameId,opId,vipGrade,
     *                 serverId,serverName,roleId,roleName,level,extend,
     *                 closeNotch,mobAppKey,mobAppSecret,cache_policy
     * @param url      网页地址
     * @param activity 当前activity
     */
    public void open(Map<String, String> userInfo, String url,
                     Activity activity) {
        // A null activity or userInfo only logs and returns. An empty url or one without the http
        // prefix shows a toast instead.
        if (activity == null || userInfo == null) {
            H5SDKLog.d("H5SDK：open|activity,userInfo其中有一个为空");
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            // This is only a prefix check, so any string starting with "http", including https,
            // passes.
            if (url.startsWith("http")) {   //http链接开头才显示
                //限制点击次数,同个广告悬浮窗只生成一次
                clickTime++;
                // The first qualifying call yields 1 and shows the window. A second call yields 2
                // and is skipped.
                if (clickTime <= 1) {
                    // Logs every field except ticket and mobAppSecret, whose values are written as
                    // ***.
                    H5SDKLog.d("H5SDK：open|"
                            + "打开链接传递的参数为,"
                            + "ticket:***"
                            + ",gameId:" + userInfo.get("gameId")
                            + ",opId:" + userInfo.get("opId")
                            + ",vipGrade:" + userInfo.get("vipGrade")
                            + ",serverId:" + userInfo.get("serverId")
                            + ",serverName:" + userInfo.get("serverName")
                            + ",roleId:" + userInfo.get("roleId")
                            + ",roleName:" + userInfo.get("roleName")
                            + ",level:" + userInfo.get("level")
                            + ",extend:" + userInfo.get("extend")
                            + ",closeNotch:" + userInfo.get("closeNotch")
                            + ",mobAppKey:" + userInfo.get("mobAppKey")
                            + ",mobAppSecret:***"
                            + ",cache_policy:" + userInfo.get("cache_policy")
                            + ",url:" + url);
                    // A missing mobAppKey or mobAppSecret entry is passed as null, which selects
                    // the 2.x path in initShareSDK.
                    initShareSDK(activity, userInfo.get("mobAppKey"), userInfo.get("mobAppSecret"));
                    // Replaces any earlier view reference, giving the new DialogView the whole
                    // userInfo map and the url.
                    view = new DialogView(userInfo, url, activity);
                    view.show();
                }

            } else {
                // A url without the http prefix does not raise clickTime, because the counter is
                // increased only inside the http branch.
                Toast.makeText(activity, "链接没有以http开头", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity, "链接不能为空", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Follows the same pattern as commonProtocol: null clears Config.isPayCallBackAvail but keeps
     * the stored callback.
     */
    public void payProtocol(H5SDKPayCallBack callBack) {
        if (callBack == null) {
            Config.isPayCallBackAvail = false;
        } else {
            h5SDKPayCallBack = callBack;
            Config.isPayCallBackAvail = true;
        }
    }

    public void viewCloseListener(CloseListener listener) {
        if (listener == null) {
            Config.isCloseListenerAvail = false;
        } else {
            closeListener = listener;
            Config.isCloseListenerAvail = true;
        }
    }

    /**
     * 动态初始化ShareSDK，通过反射加载以兼容不同版本
     * 如果要使用ShareSDK2.x版本，则不传ShareSDK appkey与appSecret
     * 如果要使用ShareSDK3.x版本，则传入ShareSDK appkey与appSecret
     */
    private void initShareSDK(Activity activity, String mobAppKey, String mobAppSecret) {
        // Does nothing once Config.isShareSDKInit is true. The flag is set only after invoke
        // returns, and each failure leaves it false, so a later open tries again.
        if (!Config.isShareSDKInit) {
            // If either value is null or empty, the 2.x entry point is used, which takes only a
            // Context. If both are present, the 3.x entry point is used with the key and secret.
            if (TextUtils.isEmpty(mobAppKey) || TextUtils.isEmpty(mobAppSecret)) {
                H5SDKLog.d("传递的参数为空，默认为2.x版本的sharesdk");
                try {
                    // The class is looked up by name, so it only has to be present at run time. If
                    // it is absent, ClassNotFoundException is caught and logged rather than
                    // thrown.
                    Class sdkClass = Class.forName("cn.sharesdk.framework.ShareSDK");
                    if (sdkClass != null) {
                        Method sdkInit = sdkClass.getMethod("initSDK", Context.class);
                        // The null receiver works only for a static method; the activity is passed
                        // as the Context.
                        sdkInit.invoke(null, activity);
                        Config.isShareSDKInit = true;
                        H5SDKLog.d(tag + ":initShareSDK,初始化ShareSdk成功");
                    }
                } catch (IllegalAccessException e) {
                    Config.isShareSDKInit = false;
                    H5SDKLog.d(tag + ":initShareSDK,初始化ShareSdk失败:IllegalAccessException");
                } catch (InvocationTargetException e) {
                    // InvocationTargetException wraps any exception thrown inside the SDK's init
                    // method itself.
                    Config.isShareSDKInit = false;
                    H5SDKLog.d(tag + ":initShareSDK,初始化ShareSdk失败:InvocationTargetException");
                } catch (ClassNotFoundException e) {
                    Config.isShareSDKInit = false;
                    H5SDKLog.d(tag + ":initShareSDK,初始化ShareSdk失败:ClassNotFoundException");
                } catch (NoSuchMethodException e) {
                    Config.isShareSDKInit = false;
                    H5SDKLog.d(tag + ":initShareSDK,初始化ShareSdk失败:NoSuchMethodException");
                }
            } else if (!TextUtils.isEmpty(mobAppKey) && !TextUtils.isEmpty(mobAppSecret)) {
                H5SDKLog.d("传递的参数不为空,认为是3.x版本的sharesdk");
                try {
                    Class sdkClass = Class.forName("com.mob.MobSDK");
                    if (sdkClass != null) {
                        // The 3.x path looks up a static init taking a Context, the key and the
                        // secret.
                        Method sdkInit = sdkClass.getMethod("init", Context.class, String.class, String.class);
                        sdkInit.invoke(null, activity, mobAppKey, mobAppSecret);
                        Config.isShareSDKInit = true;
                        H5SDKLog.d(tag + ":initShareSDK,初始化ShareSdk成功");
                    }
                } catch (IllegalAccessException e) {
                    Config.isShareSDKInit = false;
                    H5SDKLog.d(tag + ":initShareSDK,初始化ShareSdk失败:IllegalAccessException");
                } catch (InvocationTargetException e) {
                    Config.isShareSDKInit = false;
                    H5SDKLog.d(tag + ":initShareSDK,初始化ShareSdk失败:InvocationTargetException");
                } catch (ClassNotFoundException e) {
                    Config.isShareSDKInit = false;
                    H5SDKLog.d(tag + ":initShareSDK,初始化ShareSdk失败:ClassNotFoundException");
                } catch (NoSuchMethodException e) {
                    Config.isShareSDKInit = false;
                    H5SDKLog.d(tag + ":initShareSDK,初始化ShareSdk失败:NoSuchMethodException");
                }
            }
        }
    }

    /**
     * The JVM initializes this holder only when getInstance first reads it, so the H5SDK is
     * created lazily and then shared.
     */
    private static class Instance {
        static H5SDK instance = new H5SDK();
    }

}
