/*
 * Turns the contents of the sp_version file into display strings for three groups of channels:
 * third, plugin and frame. init parses the JSON once and sends each group's object to its parser,
 * which formats login_version as name(version) and the pay_version array as such pairs joined by
 * |. Results live in six fields that start as "" and keep their previous value when a group is
 * absent. The getters read these fields, with the frame and plugin getters joining login and pay.
 */
package com.elvano.bcore.module.config;

import android.text.TextUtils;

import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONArray;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.base.BCoreLog;

public class ConfigVersion{
    private String thirdLoginVersion = "";
    private String thirdPayVersion = "";
    private String pluginLoginVersion = "";
    private String pluginPayVersion = "";
    private String frameLoginVersion = "";
    private String framePayVersion = "";

    private ConfigVersion(){

    }

    public static ConfigVersion getInstance() {
        return InstanceImpl.mInstance;
    }

    /**
     * Same shape as the third and plugin parsers but writing the frame fields; a missing
     * login_version or pay_version sets its field to "".
     */
    private void parseFrameVersion(JSONObject data) {
        if(data != null){
            JSONObject login = data.getJSONObject("login_version");
            frameLoginVersion = parseLoginName(login);
            JSONArray array = data.getJSONArray("pay_version");
            framePayVersion = parsePayName(array);
        }
    }

    /**
     * Formats channel_name and channel_version as name(version), e.g. {channel_name:"A",
     * channel_version:"2"} gives "A(2)".
     */
    private String parseLoginName(JSONObject login){
        if(login != null){
            return login.getString("channel_name")+"("+login.getString("channel_version")  +")";
        }else{
            return "";
        }
    }

    /**
     * Joins each object in the array as name(version) with | only between entries, e.g.
     * [{A,1},{B,2}] gives "A(1)|B(2)"; non-object elements are skipped and an empty array gives
     * "".
     */
    private String parsePayName(JSONArray array){
        if(array != null){
            StringBuffer sbput = new StringBuffer();
            for(Object obj : array){
                if (obj instanceof JSONObject) {
                    JSONObject m = (JSONObject) obj;
                    if (sbput.length() > 0) {
                        sbput.append("|"+ m.getString("channel_name") +"("+ m.getString("channel_version")  +")");
                    } else {
                        sbput.append(m.getString("channel_name") +"("+ m.getString("channel_version") +")");
                    }
                }
            }
            return sbput.toString();
        }else{
            return "";
        }
    }

    private void parsePluginVersion(JSONObject data) {
        if(data != null){
            JSONObject login = data.getJSONObject("login_version");
            pluginLoginVersion = parseLoginName(login);
            JSONArray array = data.getJSONArray("pay_version");
            pluginPayVersion = parsePayName(array);
        }
    }

    private void parseThirdVersion(JSONObject data) {
        if(data != null){
            JSONObject login = data.getJSONObject("login_version");
            thirdLoginVersion = parseLoginName(login);
            JSONArray array = data.getJSONArray("pay_version");
            thirdPayVersion = parsePayName(array);
        }
    }

    /**
     * Joins login and pay with | only when both are non-empty, e.g. "A(2)" and "B(1)|C(3)" give
     * "A(2)|B(1)|C(3)"; otherwise it returns whichever one is non-empty, or "" when neither is.
     */
    public String getFrameVersion() {
        if(TextUtils.isEmpty(frameLoginVersion) && TextUtils.isEmpty(framePayVersion)){
            return "";
        }else if(!TextUtils.isEmpty(frameLoginVersion)){
            if(!TextUtils.isEmpty(framePayVersion)){
                return frameLoginVersion + "|" +framePayVersion;
            }else{
                return frameLoginVersion;
            }
        }else{
            return framePayVersion;
        }
    }

    /**
     * Same joining rule as getFrameVersion, applied to the plugin fields.
     */
    public String getPluginVersion() {
        if(TextUtils.isEmpty(pluginLoginVersion) && TextUtils.isEmpty(pluginPayVersion)){
            return "";
        }else if(!TextUtils.isEmpty(pluginLoginVersion)){
            if(!TextUtils.isEmpty(pluginPayVersion)){
                return pluginLoginVersion + "|" +pluginPayVersion;
            }else{
                return pluginLoginVersion;
            }
        }else{
            return pluginPayVersion;
        }
    }

    public String getThirdLoginVersion() {
        return thirdLoginVersion;
    }

    public String getThirdPayVersion() {
        return thirdPayVersion;
    }

    /**
     * Groups are parsed independently, so a missing group leaves its fields untouched; content
     * that does not parse to an object only logs a warning.
     */
    public void init(String content){
        JSONObject data = JsonUtils.parseObject(content);
        if(data != null){
            JSONObject third = data.getJSONObject("third_version");
            parseThirdVersion(third);
            JSONObject plugin = data.getJSONObject("plugin_version");
            parsePluginVersion(plugin);
            JSONObject frame = data.getJSONObject("frame_version");
            parseFrameVersion(frame);
        }else{
            BCoreLog.w("init version config failed, ignored");
        }
    }

    private static class InstanceImpl {
        private static final ConfigVersion mInstance = new ConfigVersion();
    }
}
