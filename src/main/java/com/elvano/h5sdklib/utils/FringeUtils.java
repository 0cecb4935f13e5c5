/*
 * Detects whether the screen has a notch and estimates its size, using vendor-specific hooks
 * reached through reflection or system features, so the code runs on any Android device.
 * hasNotchInScreen tries the vendor probes in a fixed order and records in phoneFactory which one
 * answered. The size getters are independent of it: one asks a vendor class directly, the others
 * scale the current display size by fixed ratios. Every probe handles its own failure, so on an
 * unsupported device the results fall back to false or zeros instead of throwing.
 */
package com.elvano.h5sdklib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.WindowManager;

import java.lang.reflect.Method;

/**
 * 屏幕是否有刘海的判断类
 */
public class FringeUtils {

    private static final String TAG = "FringeUtils";
    private static final String XIAOMI = "xiaomi";//小米手机
    private static final String HUAWEI = "huawei";//华为手机
    private static final String OPPO = "oppo";//OPPO手机
    private static final String VIVO = "vivo";//VIVO手机
    /**
     * Passed as the only argument to the isFeatureSupport method of the reflected FtFeature class
     * in hasNotchInScreen.
     */
    public final static int NOTCH_IN_SCREEN_VOIO = 0x00000020;//是否有凹槽
    /**
     * Set only by hasNotchInScreen, to the constant of the first probe that reported a notch. It
     * stays null until some probe succeeds and is not reset when a later call finds none.
     */
    private static String phoneFactory;//手机厂商
    /**
     * Ratios used by getViVoNotchSize: X scales the short side of the display and Y the long side,
     * whatever the orientation.
     */
    private static float vivoX = 0.09259259f;//vivo刘海的相关值
    private static float vivoY = 0.011842106f;
    /**
     * Same scheme for getOppoNotchSize: a 1080 by 2340 portrait display gives 1080*0.3 = 324 wide
     * and 2340*0.03508772, about 82.1 truncated to 82, high.
     */
    private static float oppoX = 0.3f;//oppo刘海的相关值
    private static float oppoY = 0.03508772f;

    /**
     * 华为获取刘海尺寸：width、height
     * int[0]值为刘海宽度 int[1]值为刘海高度
     *
     * @param context
     * @return
     */
    public static int[] getHuaWeiNotchSize(Context context) {
        // Returned unchanged when the reflective lookup throws, so a failed lookup still gives {0,
        // 0}.
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl
                    .loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            // getNotchSize is invoked as a static method, so reflection ignores the class object
            // passed as the receiver.
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("test", "getNotchSize ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("test", "getNotchSize NoSuchMethodException");
        } catch (Exception e) {
            Log.e("test", "getNotchSize Exception");
        } finally {
            // The return in finally runs after whichever catch logged the failure, so this method
            // never throws to its caller.
            return ret;
        }
    }

    /**
     * OPPO获取刘海尺寸：width、height
     * int[0]值为刘海宽度 int[1]值为刘海高度
     *
     * @param context
     * @return
     */
    public static int[] getOppoNotchSize(Context context) {
        WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = mWindowManager.getDefaultDisplay().getWidth();
        int screenHeight = mWindowManager.getDefaultDisplay().getHeight();

        // A square display counts as landscape. In landscape the ratios swap so that element 0
        // still spans the horizontal axis: a 2340 by 1080 display gives {82, 324}.
        if (screenHeight <= screenWidth) {
            /** 当前为横屏 */
            return new int[]{(int) (screenWidth * oppoY), (int) (screenHeight * oppoX)};
        } else {
            /** 当前为竖屏 */
            return new int[]{(int) (screenWidth * oppoX), (int) (screenHeight * oppoY)};
        }
    }

    /**
     * 获取状态栏高度
     *
     * @param context
     * @return
     */
    public static int getStatusBarHeight(Context context) {
        // Stays 0 if the resource is not defined or reading it throws.
        int statusBarHeight = 0;
        try {
            // Looks up the framework's own status_bar_height dimension by name; getIdentifier
            // returns 0 when there is no such resource, and the next check filters that case out.
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * VIVO获取刘海尺寸：width、height
     * int[0]值为刘海宽度 int[1]值为刘海高度
     *
     * @param context
     * @return
     */
    public static int[] getViVoNotchSize(Context context) {
        WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = mWindowManager.getDefaultDisplay().getWidth();
        int screenHeight = mWindowManager.getDefaultDisplay().getHeight();

        // Same orientation rule and axis swap as getOppoNotchSize, with the vivo ratios, e.g. a
        // portrait height of 2340 gives 2340*0.011842106, about 27.7, truncated to 27.
        if (screenHeight <= screenWidth) {
            /** 当前为横屏 */
            return new int[]{(int) (screenWidth * vivoY), (int) (screenHeight * vivoX)};
        } else {
            /** 当前为竖屏 */
            return new int[]{(int) (screenWidth * vivoX), (int) (screenHeight * vivoY)};
        }
    }

    /**
     * 当前的屏幕手机是否有刘海：true：有刘海 false：无刘海
     *
     * @param activity
     * @return
     */
    public static boolean hasNotchInScreen(Activity activity) {
        // A notch is reported only in portrait; in landscape the method returns false before any
        // probe runs.
        int orientation = activity.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            /** 如果当前为横屏，加刘海无效 */
            return false;
        } else {
            // Each probe below runs only if every earlier one left ret false. A probe that throws
            // because its class, method or feature is absent only logs and leaves ret false, so
            // control falls through to the next probe.
            boolean ret = false;
            try {
                H5SDKLog.d("FringeUtilshasNotchInScreen,进入华为判断");
                ClassLoader cl = activity.getClassLoader();
                Class HwNotchSizeUtil = cl
                        .loadClass("com.huawei.android.util.HwNotchSizeUtil");
                Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
                // hasNotchInScreen is invoked as a static method, so the receiver is ignored, and
                // the cast unboxes the Boolean result.
                ret = (boolean) get.invoke(HwNotchSizeUtil);
                H5SDKLog.d("FringeUtils华为的判断结束：" + ret);
            } catch (Exception e) {
                H5SDKLog.d("FringeUtils华为：hasNotchInScreen Exception");
            }
            if (ret) {
                /** 已适配，直接返回 */
                phoneFactory = HUAWEI;
                return ret;
            } else {
                /** 没有适配，然后通过找跟刘海屏相关的参数的方式找一次 */
                try {
                    H5SDKLog.d("FringeUtilshasNotchInScreen,进入了oppo的判断");
                    // A plain system-feature query, so this probe needs no reflection.
                    ret = activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
                    H5SDKLog.d("FringeUtilshasNotchInScreen,oppo的判断结束：" + ret);
                } catch (Exception e) {
                    H5SDKLog.d("FringeUtilshasNotchInScreen oppo hasNotchInScreen Exception");
                }
                if (ret) {
                    /** 已适配，直接返回 */
                    phoneFactory = OPPO;
                    return ret;
                } else {
                    /** 没有适配，然后通过找跟刘海屏相关的参数的方式再找一次 */
                    try {
                        H5SDKLog.d("FringeUtilshasNotchInScreen,进入了Vivo的判断");
                        ClassLoader cl = activity.getClassLoader();
                        Class ftFeature = cl.loadClass("android.util.FtFeature");
                        Method get = ftFeature.getMethod("isFeatureSupport", int.class);
                        ret = (boolean) get.invoke(ftFeature, NOTCH_IN_SCREEN_VOIO);
                        H5SDKLog.d("FringeUtilshasNotchInScreen,vivo判断结束：" + ret);
                    } catch (Exception e) {
                        H5SDKLog.d("FringeUtilshasNotchInScreen,vivo hasNotchInScreen Exception");
                    }
                    if (ret) {
                        phoneFactory = VIVO;
                        /** 已适配，直接返回 */
                        return ret;
                    } else {
                        // The last probe keeps its own flag, and that flag is returned whether it
                        // is true or false.
                        boolean hasXiaomiNotch = false;
                        /** 没有适配，找跟刘海屏相关的参数 */
                        try {
                            H5SDKLog.d("FringeUtilshasNotchInScreen,进入了小米的判断");
                            /** 小米刘海屏手机的系统属性 ro.miui.notch 为 1 */
                            ClassLoader cl = activity.getClassLoader();
                            Class systemProperties = cl.loadClass("android.os.SystemProperties");
                            // Reads the property through SystemProperties.getInt with 0 as the
                            // default when it is unset, so only an explicit value of 1 counts as a
                            // notch.
                            Method get = systemProperties.getMethod("getInt", String.class, int.class);
                            int notchInScreen = (int) get.invoke(systemProperties, "ro.miui.notch", 0);
                            if (notchInScreen == 1) {
                                hasXiaomiNotch = true;
                            }
                            H5SDKLog.d("FringeUtilshasNotchInScreen,小米判断结束：" + hasXiaomiNotch);
                        } catch (Exception e) {
                            Log.e("Tools", "hasNotchInXiaomi Exception");
                        }
                        if (hasXiaomiNotch) {
                            /** 说明：小米手机已适配 */
                            phoneFactory = XIAOMI;
                        }
                        return hasXiaomiNotch;
                    }
                }
            }
        }
    }
}
