/*
 * Default push hooks named after Activity lifecycle callbacks, plus setup through
 * attachBaseContext and init. Each default writes its own name with BCoreLog.d, so a hook that is
 * not overridden still shows up in the debug log.
 */
package com.elvano.bcore.module.push;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.elvano.bcore.base.BCoreLog;

import java.util.Map;

/**
 * Base of the local and remote push implementations that PushModule loads from its sdk_list.
 * Every hook only logs; implementations override the ones they need.
 */
public abstract class BasePush {

    public void attachBaseContext(Application application, Context base, String config) {
        BCoreLog.d("BasePush attachBaseContext");
    }

    /**
     * init receives the Activity and string parameters; the default ignores both.
     */
    public void init(Activity activity, Map<String, String> params) {
        BCoreLog.d("BasePush init");
    }

    public void onStart() {
        BCoreLog.d("BasePush onStart");
    }

    public void onRestart() {
        BCoreLog.d("BasePush onRestart");
    }

    public void onResume() {
        BCoreLog.d("BasePush onResume");
    }

    public void onPause() {
        BCoreLog.d("BasePush onPause");
    }

    public void onStop() {
        BCoreLog.d("BasePush onStop");
    }

    public void onDestroy() {
        BCoreLog.d("BasePush onDestroy");
    }

    /**
     * onNewIntent receives the new Intent, which the default ignores.
     */
    public void onNewIntent(Intent intent) {
        BCoreLog.d("BasePush onNewIntent");
    }
}
