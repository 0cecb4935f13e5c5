/*
 * Push helpers. One builds a VIEW intent that opens a URL in an external app. The other resolves
 * the app's launcher activity class by name.
 */
package com.elvano.push.fcm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.elvano.pushUtils.utils.LogUtils;

public class FcmUtils {

    /**
     * 用浏览器打开推送里的网址
     */
    public static void openUrl(Activity activity, String url) {
        activity.startActivity(getOpenUrlIntent(url));
    }

    public static Intent getOpenUrlIntent(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets the intent start from a non-Activity context such as a service or a
        // notification handler.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * 应用的启动 Activity，找不到时为 null
     */
    public static Class<?> getLauncherActivity(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // An app with no launch intent, or an intent with no component, gives null.
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        try {
            // Loads the class by name from the intent's component.
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            LogUtils.e("launcher activity not found:" + e.getMessage());
            return null;
        }
    }
}
