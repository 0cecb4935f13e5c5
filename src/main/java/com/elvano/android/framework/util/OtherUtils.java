package com.elvano.android.framework.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

public class OtherUtils {

    /**
     * The system's HTTP agent, or one in its form: "Dalvik/2.1.0 (Linux; U; Android ...)".
     */
    public static String getUserAgent(Context context) {
        String agent = System.getProperty("http.agent");
        if (TextUtils.isEmpty(agent)) {
            agent = "Dalvik/2.1.0 (Linux; U; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL
                    + " Build/" + Build.ID + ")";
        }
        return agent;
    }
}
