/*
 * Contract an ad plugin must fulfil to be driven by AdvertHandler. The plugin must implement init,
 * onStart, onStop, onResume, onPause and track. attachBaseContext, appOnCreate, onActivityResult
 * and onNewIntent only log unless overridden. adSdkInfo is the "sdk_list" string read by the
 * handler and may be null.
 */
package com.elvano.bcore.module.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.elvano.bcore.base.BCoreLog;

import java.util.Map;

public abstract class AdvertTemplate {

    public void attachBaseContext(Application app, Context context, String adSdkInfo) {
        BCoreLog.d("attachBaseContext");
    }
    
    public void appOnCreate(Context context, String adSdkInfo) {
        BCoreLog.d("appOnCreate");
    }

    public abstract void init(Activity activity, String adSdkInfo);

    public abstract void onStart();

    public abstract void onStop();

    public abstract void onResume();

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        BCoreLog.d("onActivityResult");
    }

    public abstract void onPause();

    public void onNewIntent(Intent intent) {
        BCoreLog.d("onNewIntent");
    }

    /**
     * Receives the event_id as action, and all event parameters, event_id included, already
     * converted to strings.
     */
    public abstract void track(String action, Map<String, String> params);
}
