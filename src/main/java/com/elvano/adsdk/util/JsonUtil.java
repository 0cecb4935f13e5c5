/*
 * Lookup helpers for the JSON configuration, plus an asset reader. Per-event objects sit under
 * "extr", either directly or inside a JSON-encoded string stored under "extend" or "remoteConfig".
 * Each lookup returns null rather than throwing when a level is missing or malformed.
 */
package com.elvano.adsdk.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    /**
     * Checks extr directly first, then parses the extend string. For example, with extr.extend =
     * "{\"login\":{\"event_name\":\"sign_in\"}}" and eventId "login", it returns
     * {"event_name":"sign_in"}.
     */
    public static JSONObject getEventData(String eventId,JSONObject jsonData) {
        JSONObject eventData = null;
        if (TextUtils.isEmpty(eventId)) {
            AdLog.e("getEventData", "eventId is null");
        } else if (jsonData == null) {
            AdLog.e("getEventData", "jsonData is null");
        } else {
            JSONObject jsonExtr = jsonData.optJSONObject("extr");
            if (jsonExtr != null) {
                eventData = jsonExtr.optJSONObject(eventId);

                if (eventData == null ) {
                    try {
                        // optString returns an empty string for a missing key, so the parse below
                        // is skipped.
                        String extendData = jsonExtr.optString("extend");
                        if (!TextUtils.isEmpty(extendData)) {
                            JSONObject jsonExtend = new JSONObject(extendData);
                            if (jsonExtend != null) {
                                eventData = jsonExtend.optJSONObject(eventId);
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed extend string leaves the result null.
                        e.printStackTrace();
                    }
                }
            }
        }
        return eventData;
    }

    //获取配置的参数数据
    public static JSONObject getConfigData(String eventId, JSONObject jsonData) {
        // Unlike getEventData, this never looks for the id directly in extr, only inside the
        // encoded strings.
        JSONObject configData = null;
        if (TextUtils.isEmpty(eventId)) {
            AdLog.e("getConfigData", "eventId is null");
        } else if (jsonData == null) {
            AdLog.e("getConfigData", "jsonData is null");
        } else {
            JSONObject jsonExtr = jsonData.optJSONObject("extr");
            if (jsonExtr == null) {
                AdLog.e("getConfigData", "extr is null");
            } else {
                // 首先以 remoteConfig 为准，然后再以 extend 为准
                String configJson = jsonExtr.optString("remoteConfig");
                // The fallback applies to the whole string, not per key. If remoteConfig is
                // non-empty but lacks the id, extend is not consulted.
                if (TextUtils.isEmpty(configJson)) {
                    configJson = jsonExtr.optString("extend");
                }
                try {
                    if (!TextUtils.isEmpty(configJson)) {
                        JSONObject configJsonObject = new JSONObject(configJson);
                        configData = configJsonObject.optJSONObject(eventId);
                    }
                } catch (Exception e) {
                    AdLog.d("getConfigData", "remoteConfig 参数解析异常 = " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }
        return configData;
    }


    /**
     * A non-empty value in the caller's map wins. Otherwise the configured event_value is used,
     * returned as an empty string when absent. The result is null only when the map lacks a value
     * and eventData is null.
     */
    public static String getEventValue(JSONObject eventData, Map<String, String> eventInfo) {
        String eventValue = null;
        if (eventInfo != null) {
            eventValue = eventInfo.get("event_value");
        }
        if (TextUtils.isEmpty(eventValue)) {
            if (eventData != null) {
                eventValue = eventData.optString("event_value");
            }
        }
        return eventValue;
    }

    /**
     * Returns the raw af_event_value from the map, or null, with no fallback to the configuration.
     */
    public static String getAfEventValue(Map<String, String> eventInfo) {
        String eventValue = null;
        if (eventInfo != null) {
            eventValue = eventInfo.get("af_event_value");
        }
        return eventValue;
    }

    /**
     * Reads an asset as UTF-8. If the asset cannot be opened, it returns whatever was read, which
     * may be an empty string.
     */
    public static String readFileToString(Context mContext,String url) {
        String content = "";
        String line = "";
        BufferedReader br;
        try {
            InputStream inputStream = mContext.getAssets().open(url);
            br = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            while ((line = br.readLine()) != null) {
                // readLine strips line terminators, so lines are joined with no separator.
                content += line;
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Removes every space, including those inside JSON string values, along with the literal
        // two-character sequences listed.
        content = content.replace("/n", "").replace(" ", "").replace("/t", "").replace("/r", "");
        AdLog.d("JsonUtil", "readFileToString jo=" + content);
        return content;
    }

}
