/*
 * Defines the base that every pluggable framework module extends. The manager creates the module,
 * calls attachBaseContext with its config, and later calls init with the activity, parameters and
 * listener. After that it forwards application and activity lifecycle events and callFunction
 * requests. The default lifecycle hooks only write a log line, so subclasses override just the
 * events they need.
 */
package com.elvano.bcore.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.Map;

/** 框架的根基类 */
public abstract class BCoreModule {

    /**
     * Set by init and replaced by resetActivity; null until init runs.
     */
    protected Activity mActivity;
    protected OnModuleListener mModuleListener;

    /**
     * Entry point for invoke calls routed by module name. The action name selects the behaviour,
     * and the return value goes straight back to the caller.
     */
    public abstract Object callFunction(String actionName, Map<String, Object> arguments);

    /**
     * 获取模块名
     * @return
     */
    public abstract String getModuleName();

    /**
     * 获取模块的版本号
     * @return
     */
    public abstract String getModuleVersion();

    public Activity getActivity() {
        return mActivity;
    }

    public OnModuleListener getModuleListener() {
        return mModuleListener;
    }

    /**
     * True only after init has been given a non-null listener; a null listener leaves the module
     * reported as not initialised.
     */
    public boolean isInit() {
        return mModuleListener != null;
    }

    /**
     * Overrides should keep storing the activity and listener, because getActivity,
     * getModuleListener and isInit read these fields.
     */
    public void init(Activity activity, Map<String, String> params, OnModuleListener listener) {
        BCoreLog.v(getModuleName() + "init");
        this.mActivity = activity;
        this.mModuleListener = listener;
    }

    /**
     * 重新赋值Activity
     * @param activity
     */
    public void resetActivity(Activity activity) {
        // Replaces only the activity; the listener from init stays as it is.
        BCoreLog.v(getModuleName() + "resetActivity");
        this.mActivity = activity;
    }

    /** lifecycle */

    public void attachBaseContext(Application application, Context ctx, String appConfig) {
        // Receives this module's own config entry as a JSON string.
        BCoreLog.v(getModuleName() + "  attachBaseContext ");
    }

    public void appOnCreate(Context ctx) {
        BCoreLog.v(getModuleName() + "  appOnCreate ");
    }

    public void appOnConfigurationChanged(Configuration newConfig) {
        BCoreLog.v(getModuleName() + "  appOnConfigurationChanged ");
    }

    public void appOnLowMemory() {
        // Logged at debug level, unlike the other default hooks, which log at verbose.
        BCoreLog.d(getModuleName() + "  appOnLowMemory ");
    }

    public void onSaveInstanceState(Bundle outState) {
        BCoreLog.v(getModuleName() + "  onSaveInstanceState ");
    }

    public void onRestart() {
        BCoreLog.v(getModuleName() + "  onRestart ");
    }

    public void onStart() {
        BCoreLog.v(getModuleName() + "  onStart ");
    }

    public void onNewIntent(Intent intent) {
        BCoreLog.v(getModuleName() + "  onNewIntent ");
    }

    public void onResume() {
        BCoreLog.v(getModuleName() + "  onResume ");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        BCoreLog.v(getModuleName() + "  onActivityResult ");
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        BCoreLog.v(getModuleName() + "  onRequestPermissionsResult ");
    }

    public void onPause() {
        BCoreLog.v(getModuleName() + "  onPause ");
    }

    public void onStop() {
        BCoreLog.v(getModuleName() + "  onStop ");
    }

    public void onDestroy() {
        BCoreLog.v(getModuleName() + "  onDestroy ");
    }

    public void onConfigurationChanged(Configuration newConfig) {
        BCoreLog.v(getModuleName() + "  onConfigurationChanged ");
    }

}
