/*
 * JSON helpers sharing one Gson instance. They serialize any object, or parse into a given class
 * or a String-to-Object map. Parsers return null for null input or for any parse error, which they
 * log as a warning.
 */
package com.elvano.pushUtils.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class GsonUtils {
    private static final Gson gson = new Gson();

    public static String toString(Object obj) {
        return gson.toJson(obj);
    }

    /**
     * json 为空或格式错误时返回 null
     */
    public static <T> T toBean(String json, Class<T> cls) {
        if (json == null) {
            return null;
        }
        try {
            return gson.fromJson(json, cls);
        } catch (Exception e) {
            LogUtils.w("toBean error:" + e.getMessage());
            return null;
        }
    }

    public static Map<String, Object> toMaps(String json) {
        if (json == null) {
            return null;
        }
        try {
            // The anonymous TypeToken keeps the generic Map type at runtime; Gson reads JSON
            // numbers in such a map as Double.
            return gson.fromJson(json, new TypeToken<Map<String, Object>>() {
            }.getType());
        } catch (Exception e) {
            LogUtils.w("toMaps error:" + e.getMessage());
            return null;
        }
    }
}
