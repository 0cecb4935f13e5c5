/*
 * Map of JSON values whose typed getters convert on read: nested maps, lists or JSON text become
 * JSONObject or JSONArray, numbers are read from strings, and toString prints JSON. Getters never
 * write a converted value back, so repeated calls convert again.
 */
package com.elvano.android.framework.json;

import com.elvano.android.framework.JsonUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A JSON object as a map that keeps its keys in order. Nested objects and arrays are
 * JSONObject and JSONArray.
 */
public class JSONObject extends LinkedHashMap<String, Object> {

    private static final long serialVersionUID = 1L;

    public JSONObject() {
    }

    public JSONObject(Map<String, ?> map) {
        super(map);
    }

    /**
     * Null when missing; objects and arrays come back as their JSON text.
     */
    public String getString(String key) {
        Object value = get(key);
        if (value == null) {
            return null;
        }
        // Nested values are printed as JSON rather than with the Map or List toString.
        if (value instanceof Map || value instanceof List) {
            return JsonUtils.toJSONString(value);
        }
        return value.toString();
    }

    /**
     * Null when missing; a string holding JSON is parsed.
     */
    @SuppressWarnings("unchecked")
    public JSONObject getJSONObject(String key) {
        Object value = get(key);
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        if (value instanceof Map) {
            // A plain Map is copied into a new JSONObject, so adding or removing keys on the
            // result does not change the stored map.
            return new JSONObject((Map<String, ?>) value);
        }
        if (value instanceof String) {
            return JsonUtils.parseObject((String) value);
        }
        // Any other value, such as a bean, is turned into JSON text and parsed back.
        return value == null ? null : JsonUtils.parseObject(JsonUtils.toJSONString(value));
    }

    public JSONArray getJSONArray(String key) {
        Object value = get(key);
        if (value instanceof JSONArray) {
            return (JSONArray) value;
        }
        if (value instanceof List) {
            return new JSONArray((List<?>) value);
        }
        if (value instanceof String) {
            return JsonUtils.parseArray((String) value);
        }
        // Same conversion order as getJSONObject, ending in a JSONArray.
        return value == null ? null : JsonUtils.parseArray(JsonUtils.toJSONString(value));
    }

    /**
     * 0 when missing or empty; numeric strings are read too.
     */
    public int getIntValue(String key) {
        Object value = get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1 : 0;
        }
        if (value == null || value.toString().trim().isEmpty()) {
            return 0;
        }
        try {
            // Numeric text goes through double and is truncated toward zero, e.g. ' 3.9 ' gives 3
            // and '-2.5' gives -2; values beyond int range clamp to Integer.MAX_VALUE or
            // MIN_VALUE, and other text throws JSONException.
            return (int) Double.parseDouble(value.toString().trim());
        } catch (NumberFormatException e) {
            throw new JSONException("can not cast to int, value : " + value, e);
        }
    }

    public String toJSONString() {
        return JsonUtils.toJSONString(this);
    }

    @Override
    public String toString() {
        return toJSONString();
    }
}
