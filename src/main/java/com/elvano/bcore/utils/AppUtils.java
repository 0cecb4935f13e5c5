/*
 * App helpers that read an asset as UTF-8 text, get device information from AnalysisSDK for the
 * current Activity, and read the channel_id manifest meta-data with '0' as the fallback.
 */
package com.elvano.bcore.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.elvano.analysis.AnalysisSDK;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModuleManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AppUtils {

    /**
     * 读取 assets 文件, 失败返回 ""
     */
    public static String readFileToString(Context context, String fileName) {
        try {
            // The whole asset is read into memory, 1024 bytes at a time, and decoded as UTF-8.
            InputStream is = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = is.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            is.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            BCoreLog.w("read assets " + fileName + " failed: " + e);
        }
        return "";
    }

    /**
     * 统计 SDK 采集的设备信息 (json)
     */
    public static String getCollectingData() {
        // Uses the Activity held by BCoreModuleManager, so the result depends on which Activity is
        // current.
        return AnalysisSDK.getInstance().getDeviceInfo(BCoreModuleManager.getInstance().getActivity());
    }

    /**
     * 登录验证和下单时上报的设备信息 (json)
     */
    public static String getDeviceData() {
        // Returns exactly the same data as getCollectingData.
        return getCollectingData();
    }

    /**
     * meta-data channel_id, 没有时返回 "0"
     */
    public static String getChannelId(Activity activity) {
        try {
            ApplicationInfo appInfo = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                // Uses get rather than getString because a meta-data value can be stored as a
                // number; the value is turned into text through StringUtil.toString.
                String channel = StringUtil.toString(appInfo.metaData.get("channel_id"));
                if (!TextUtils.isEmpty(channel)) {
                    return channel;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            BCoreLog.w("getChannelId failed: " + e);
        }
        // Reached when the package lookup fails, the meta-data is absent or the value is empty.
        return "0";
    }
}
