/*
 * Singleton module named 'config' that hands all its work to the ConfigHandler singleton: reading
 * the config file, setting up the context and running named function calls.
 */
package com.elvano.bcore.module.config;

import android.app.Application;
import android.content.Context;

import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.utils.ClassUtils;

import java.util.Map;

/**
 * "config" 模块入口, 读配置及取值都交给 ConfigHandler
 */
public class ConfigModule extends BCoreModule {

    private ConfigModule() {
    }

    /**
     * The holder class is initialised on the first getInstance call, and the JVM makes that
     * thread-safe without locking.
     */
    private static class InstanceImpl {
        private static final ConfigModule mInstance = new ConfigModule();
    }

    public static final ConfigModule getInstance() {
        return InstanceImpl.mInstance;
    }

    @Override
    public String getModuleName() {
        return "config";
    }

    @Override
    public String getModuleVersion() {
        return "1.0.0";
    }

    /**
     * 读取 assets 配置, 返回以 module_name 为键的模块配置
     */
    public Map<String, JSONObject> initConfigFile(Context context) {
        return ConfigHandler.getInstance().initConfigFile(context);
    }

    @Override
    public void attachBaseContext(Application application, Context ctx, String appConfig) {
        // The base class is set up before ConfigHandler receives the app config string.
        super.attachBaseContext(application, ctx, appConfig);
        ConfigHandler.getInstance().attachBaseContext(appConfig);
    }

    @Override
    public Object callFunction(String method, Map<String, Object> params) {
        BCoreLog.d("callFunction");
        // Calls the public ConfigHandler method named by method, with params as its one Map
        // argument; a missing or failing method gives null.
        return ClassUtils.invoke(ConfigHandler.getInstance(), getModuleName(), method, params);
    }
}
