/*
 * Holds the SDK's flat string configuration and loads per-module settings. initConfigFile reads
 * bcore_config.json into mBaseInfo, then walks bcore_module_config.json: objects carrying
 * module_name are returned as module configs keyed by that name, and every other non-null entry is
 * added to mBaseInfo as a string. It finishes by handing the sp_version file to ConfigVersion.
 * Loading happens only while mBaseInfo is null, and attachBaseContext, getConfigInfo and getValue
 * all work on that same map.
 */
package com.elvano.bcore.module.config;

import android.content.Context;
import android.text.TextUtils;

import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONArray;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.utils.AppUtils;
import com.elvano.bcore.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class ConfigHandler {

    /**
     * Flat key-to-string configuration, null until initConfigFile parses bcore_config.json and
     * shared by every lookup and merge below.
     */
    private Map<String, String> mBaseInfo;

    private ConfigHandler() {
    }

    public static final ConfigHandler getInstance() {
        return InstanceImpl.mInstance;
    }

    /**
     * Merges the fields of each object in baseInfo's sdk_list array into mBaseInfo, so mBaseInfo
     * must already exist, which initConfigFile ensures; later items overwrite earlier keys of the
     * same name and non-object items are skipped.
     */
    public void attachBaseContext(String baseInfo) {
        if (!TextUtils.isEmpty(baseInfo)) {
            JSONObject object = JsonUtils.parseObject(baseInfo);
            JSONArray array = object.getJSONArray("sdk_list");
            if (array != null && !array.isEmpty()){
                for (Object obj : array) {
                    if(obj != null && obj instanceof JSONObject) {
                        String itemJson = obj.toString();
                        object = JsonUtils.parseObject(itemJson);
                        Map<String, String> map = StringUtil.jsonToMap(object);
                        mBaseInfo.putAll(map);
                    }
                }
            }else{
                BCoreLog.w("config module content is empty,");
            }
        }
    }

    public String getConfigInfo(String key, String defaultValue) {
        String result = null;
        if (mBaseInfo != null) {
            result = mBaseInfo.get(key);
        }
        // An empty stored value counts as missing: with key a mapped to "", getConfigInfo("a",
        // "x") returns "x".
        return TextUtils.isEmpty(result) ? defaultValue : result;
    }

    /**
     * Takes the key from data under "key"; returns null when the map or that entry is absent, and
     * "" when the key has no non-empty value.
     */
    public String getValue(Map<String, Object> data) {
        BCoreLog.d("getValue");
        if (data == null || data.get("key") == null) {
            BCoreLog.w("getValue failed, please put key");
            return null;
        }
        String key = StringUtil.toString(data.get("key"));
        String value = getConfigInfo(key, "");
        BCoreLog.d(key + "=" + value);
        return value;
    }

    public Map<String, JSONObject> initConfigFile(Context context) {
        BCoreLog.d("read file start");
        Map<String, JSONObject> modules = new HashMap<String, JSONObject>();
        // Makes loading run once: after mBaseInfo is set, even by a call that later fails on the
        // module file, every later call skips straight to returning an empty map.
        if (null == mBaseInfo) {
            String baseInfo = AppUtils.readFileToString(context, "bcore_config.json");
            if (!TextUtils.isEmpty(baseInfo)) {
                JSONObject baseJson = JsonUtils.parseObject(baseInfo);
                // A file that does not parse leaves mBaseInfo null, so the next call tries again;
                // a parsed but empty object leaves an empty map that stops further attempts.
                mBaseInfo = baseJson == null ? null : StringUtil.jsonToMap(baseJson);
                BCoreLog.v("baseInfo: " + mBaseInfo);
                if (mBaseInfo == null || mBaseInfo.isEmpty()) {
                    BCoreLog.e("init config file failed, convert wrong, please check file bcore_config.json");
                    BCoreLog.e("file content: " + baseInfo);
                    return modules;
                } else {
                    BCoreLog.d("read config file end");
                    String modulesInfo = AppUtils.readFileToString(context, "bcore_module_config.json");
                    if (!TextUtils.isEmpty(modulesInfo)) {
                        JSONObject array = JsonUtils.parseObject(modulesInfo);
                        BCoreLog.v("modulesInfo: " + array);
                        if (array == null || array.isEmpty()){
                            BCoreLog.e("init module config file failed, convert wrong, please check file bcore_module_config.json");
                            BCoreLog.e("file content: " + modulesInfo);
                            return modules;
                        }else{
                            // Each top-level entry is routed by shape: an object with module_name
                            // becomes a module config, e.g. {"pay":{"module_name":"p"}} is
                            // returned under key p; any other object or scalar is stored in
                            // mBaseInfo under its own key as its string form; null values are only
                            // logged.
                            for(Map.Entry<String, Object> o : array.entrySet()){
                                String key = o.getKey();
                                Object value = o.getValue();
                                BCoreLog.v("key: " + key + ", value: " + value);
                                if(value != null){
                                    if(value instanceof JSONObject) {
                                        JSONObject data = JsonUtils.parseObject(value.toString());
                                        if(data.containsKey("module_name")){
                                            String module = data.getString("module_name");
                                            BCoreLog.d("module: " + module  + " read success");
                                            modules.put(module,data);
                                        }else{
                                            BCoreLog.d("key: " + key + " read success");
                                            mBaseInfo.put(key, value.toString());
                                        }
                                    }else {
                                        BCoreLog.d("key: " + key + " read success" );
                                        mBaseInfo.put(key, value.toString());
                                    }
                                }else{
                                    BCoreLog.w("key: " + key + ", value is empty");
                                }
                            }
                        }
                        // A module file with no module entries is treated as failure, and the
                        // version file is then not read.
                        if(!modules.isEmpty()) {
                            BCoreLog.d("init module config file end");
                            BCoreLog.d("module count " + modules.size());
                        }else{
                            BCoreLog.e("init module config file failed, no module, please check file bcore_module_config.json");
                            return modules;
                        }
                    } else {
                        BCoreLog.e("init module config file failed, file is empty, please check file bcore_module_config.json");
                        return modules;
                    }
                    // Reached only after both config files produced content and at least one
                    // module was found.
                    ConfigVersion.getInstance().init(AppUtils.readFileToString(context, "sp_version"));
                    BCoreLog.d("init config file end");
                }
            } else {
                BCoreLog.e("init config file failed, file is empty, please check file bcore_config.json");
                return modules;
            }
        }else{
            BCoreLog.d("init file success");
        }
        return modules;
    }

    /**
     * The instance is created when getInstance first touches this holder, and JVM class
     * initialization makes that creation happen once.
     */
    private static class InstanceImpl{
        private static final ConfigHandler mInstance  = new ConfigHandler();
    }
}
