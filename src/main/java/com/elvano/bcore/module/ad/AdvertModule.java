/*
 * Registers the ad feature with the module framework under the name "advert". Each framework
 * callback logs and then delegates to the AdvertHandler singleton, which owns the plugin instance.
 * If the handler cannot create its plugin during attachBaseContext, the module asks
 * BCoreModuleManager to forbid itself. Calls made by name go through ClassUtils.invoke against the
 * handler.
 */
package com.elvano.bcore.module.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.base.BCoreModuleManager;
import com.elvano.bcore.base.OnModuleListener;
import com.elvano.bcore.utils.ClassUtils;

import java.util.Map;

/**
 * 广告模块
 */
public class AdvertModule extends BCoreModule {

    private static class InstanceImpl {
        private static final AdvertModule mInstance = new AdvertModule();
    }

    public static AdvertModule getInstance() {
        return InstanceImpl.mInstance;
    }

    private AdvertModule() {

    }

    @Override
    public void attachBaseContext(Application app, Context context, String config) {
        BCoreLog.d("attachBaseContext");

        // The config string passed here is the advert JSON from which the handler reads
        // "sdk_list".
        boolean flag = AdvertHandler.getInstance().attachBaseContext(app, context, config);

        if (!flag) {
            BCoreLog.w("advert module init failed");
            // A false result means no plugin instance exists, so the module manager is told to
            // mark "advert" as forbidden.
            BCoreModuleManager.getInstance().setModuleForbid(getModuleName());
        }

    }

    /**
     * This name is also passed to ClassUtils.invoke in callFunction and to setModuleForbid on
     * failure.
     */
    @Override
    public String getModuleName() {
        return "advert";
    }

    @Override
    public String getModuleVersion() {
        return "1.0.1";
    }

    @Override
    public void appOnCreate(Context context) {
        BCoreLog.d("appOnCreate");

        AdvertHandler.getInstance().appOnCreate(context);
    }

    @Override
    public void init(Activity activity, Map<String, String> config, OnModuleListener listener) {
        // The superclass runs first with the full config map; the handler receives only the
        // activity and listener.
        super.init(activity, config, listener);
        
        BCoreLog.d("init");

        AdvertHandler.getInstance().init(activity, listener);
    }

    @Override
    public Object callFunction(String funcName, Map<String, Object> params) {
        BCoreLog.d("callFunction");

        // Hands the handler, module name, function name and params to ClassUtils.invoke and
        // returns whatever it yields, letting callers reach handler methods such as track by name.
        return ClassUtils.invoke(AdvertHandler.getInstance(), getModuleName(), funcName, params);
    }

    @Override
    public void onStart() {
        BCoreLog.d("onStart");

        AdvertHandler.getInstance().onStart();
    }

    @Override
    public void onStop() {
        BCoreLog.d("onStop");

        AdvertHandler.getInstance().onStop();
    }

    @Override
    public void onResume() {
        BCoreLog.d("onResume");

        AdvertHandler.getInstance().onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        BCoreLog.d("onActivityResult");

        AdvertHandler.getInstance().onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onPause() {
        BCoreLog.d("onPause");

        AdvertHandler.getInstance().onPause();
    }

    @Override
    public void onNewIntent(Intent data) {
        BCoreLog.d("onNewIntent");

        AdvertHandler.getInstance().onNewIntent(data);
    }

}
