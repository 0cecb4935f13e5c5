/*
 * Handles the user-agreement reply by reading the services and privacy URLs plus the privacy
 * version. On status 1 it saves them to preferences along with a millisecond fetch timestamp. A
 * changed privacy version clears the stored isRead flag. Any parse error is only logged, so the
 * saved values stay as they were.
 */
package com.mellerel.bcore.platform.internal;

import android.app.Activity;
import android.util.Log;

import com.mellerel.framework.constant.PreferenceTools;
import com.elvano.bcore.base.BCoreHttp;
import com.elvano.bcore.base.BCoreLog;

import org.json.JSONObject;

/**
 * 用户隐私协议
 */
class UserAgreementListener implements BCoreHttp.BCoreHttpListener {

    final Activity activity;

    UserAgreementListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String json) {
        BCoreLog.d("getUserAgreementUrl: http\u56de\u8c03");
        try {
            JSONObject jsonObject = new JSONObject(json);
            int status = jsonObject.getInt("status");
            String msg = jsonObject.getString("msg");
            // All fields are read before status is checked, so a reply missing services or privacy
            // throws and saves nothing, even with status 1.
            String servicesUrl = jsonObject.getJSONObject("services").getString("url");
            String privacyUrl = jsonObject.getJSONObject("privacy").getString("url");
            String privacyVersion = jsonObject.getJSONObject("privacy").getString("version");
            BCoreLog.d("getUserAgreementUrl: " + msg);
            if (status == 1) {
                BCoreLog.d("getUserAgreementUrl success");
                PreferenceTools.saveString(activity, "services", servicesUrl);
                PreferenceTools.saveString(activity, "privacy", privacyUrl);
                String oldVersion = PreferenceTools.getString(activity, "privacyVersion");
                // Compared with the stored version: a stored "2" and a received "3" saves "3" and
                // sets isRead to false, while receiving "2" again leaves both unchanged.
                if (privacyVersion != null && !privacyVersion.equals(oldVersion)) {
                    PreferenceTools.saveString(activity, "privacyVersion", privacyVersion);
                    PreferenceTools.saveBoolean(activity, "isRead", false);
                }
                //获取当前时间戳，单位ms
                long timeStamp = System.currentTimeMillis();
                PreferenceTools.saveLong(activity, "date_timeStamp", timeStamp);
            }
        } catch (Exception e) {
            BCoreLog.d("\u83b7\u53d6\u7528\u6237\u9690\u79c1\u5931\u8d25:" + Log.getStackTraceString(e));
        }
    }
}
