/*
 * Base type for a push module. Subclasses must implement init with the host activity and request
 * config. Every application and activity lifecycle hook has a default that only writes a debug
 * log. A subclass therefore overrides just the hooks it needs, and the host can forward every hook
 * without checking.
 */
package com.elvano.push.bcore.module;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elvano.push.bcore.config.YZRequestConfig;
import com.elvano.pushUtils.utils.LogUtils;

public abstract class BasePush {
    //初始化操作
    public abstract void init(Activity activity, YZRequestConfig config);

    public void attachBaseContext(Application application, Context newBase) {
        LogUtils.d("attachBaseContext");
    }

    public void onApplicationOnCreate(Context context) {
        LogUtils.d("onApplicationOnCreate");
    }

    public void onStart() {
        LogUtils.d("onStart");
    }

    public void onResume() {
        LogUtils.d("onResume");
    }

    public void onRestart() {
        LogUtils.d("onRestart");
    }

    /**
     * FcmManager overrides this to process notification extras on intents delivered to an activity
     * that is already running.
     */
    public void onNewIntent(Intent intent) {
        LogUtils.d("onNewIntent");
    }

    public void onPause() {
        LogUtils.d("onPause");
    }

    public void onStop() {
        LogUtils.d("onStop");
    }

    public void onDestroy() {
        LogUtils.d("onDestroy");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.d("onActivityResult");
    }

    public void onSaveInstanceState(Bundle outState) {
        LogUtils.d("onSaveInstanceState");
    }
}
