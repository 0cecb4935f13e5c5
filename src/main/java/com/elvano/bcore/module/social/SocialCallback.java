package com.elvano.bcore.module.social;

import android.text.TextUtils;

import com.elvano.android.framework.json.JSONArray;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.OnModuleListener;

import org.json.JSONException;

/**
 * SocialCallback
 * 回传数据
 */
public class SocialCallback {
    private static final String MODULE_NAME = "social";

    private static final String CODE = "code";
    private static final String MSG = "msg";// message
    private static final String DATA = "data";// data

    private SocialCallback() {

    }

    /**
     * Values of type com.elvano.android.framework.json are serialized with that same library. Any
     * other value, including a String, goes through org.json and is stored there as a plain value.
     * A String of JSON therefore ends up quoted in data rather than nested. Returns null only when
     * org.json throws.
     */
    private static String convert(int code, String msg, Object data) {
        if (data instanceof JSONObject || data instanceof JSONArray) {
            JSONObject json = new JSONObject();
            json.put(CODE, code);
            json.put(MSG, msg);
            // This check never fails, because instanceof already excludes null.
            if (data != null) {
                json.put(DATA, data);
            }
            return json.toJSONString();
        } else {
            org.json.JSONObject json = new org.json.JSONObject();
            try {
                json.put(CODE, code);
                json.put(MSG, msg);
                if (data != null) {
                    json.put(DATA, data);
                }
                return json.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;

    }

    /**
     * 回传数据(无data)
     * 
     * @param funcName
     * @param code
     * @param msg
     * @return
     */
    public static boolean normal(String funcName, int code, String msg) {
        BCoreLog.d("callExtraResult");
        BCoreLog.v("ret=" + code + ", funcName=" + funcName + ", msg=" + msg);

        JSONObject resultMsg = new JSONObject();
        resultMsg.put(CODE, code);
        resultMsg.put(MSG, msg);

        // Without a registered module listener, the result is dropped and false is returned.
        OnModuleListener mListener = SocialModule.getInstance().getModuleListener();
        if (mListener != null) {
            mListener.onModule(MODULE_NAME, funcName, resultMsg.toJSONString());
            return true;
        } else {
            BCoreLog.w("SocialModule funcName=" + funcName + " callback failed, ModuleListener is null");
            return false;
        }
    }

    /**
     * 回传数据（有data）
     * 
     * @param funcName
     * @param code
     * @param msg
     * @param data
     * @return
     */
    public static boolean normal(String funcName, int code, String msg, Object data) {
        BCoreLog.d("callExtraResult");
        BCoreLog.v("ret=" + code + ", funcName=" + funcName + ", msg=" + msg + ", data=" + data);

        // A null data falls back to the form without data.
        if (data != null) {
            String jsonString = convert(code, msg, data);
            if (!TextUtils.isEmpty(jsonString)) {
                OnModuleListener mListener = SocialModule.getInstance().getModuleListener();
                if (mListener != null) {
                    mListener.onModule(MODULE_NAME, funcName, jsonString);
                } else {
                    BCoreLog.w("SocialModule funcName=" + funcName + " callback failed, ModuleListener is null");
                    return false;
                }
            } else {
                // If conversion yields nothing, the result is resent without data. True is then
                // returned even if no listener received it.
                normal(funcName, code, msg);
            }
            return true;
        } else {
            return normal(funcName, code, msg);
        }
    }
}
