/*
 * String helpers in which a null object always becomes an empty string, and jsonToMap applies that
 * rule to every JSON value.
 */
package com.elvano.bcore.utils;

import com.elvano.android.framework.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class StringUtil {

    /**
     * null 时返回 ""
     */
    public static String toString(Object obj) {
        return obj == null ? "" : obj.toString();
    }

    /**
     * 把 json 的每个值转为字符串
     */
    public static Map<String, String> jsonToMap(JSONObject json) {
        // A null json gives an empty, mutable map rather than null, so callers can iterate or add
        // to it without a check.
        Map<String, String> map = new HashMap<String, String>();
        if (json != null) {
            for (Map.Entry<String, Object> entry : json.entrySet()) {
                map.put(entry.getKey(), toString(entry.getValue()));
            }
        }
        return map;
    }
}
