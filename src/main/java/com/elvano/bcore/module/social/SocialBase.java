/*
 * Base for social modules: a set of app and Activity lifecycle hooks that each only log their own
 * name, so a subclass overrides just the hooks it needs and inherits logging for the rest.
 * getFuncPrefix is the only abstract member. CafeImpl overrides attachBaseContext and init and
 * calls super first in both, so these log lines appear before its own work.
 */
package com.elvano.bcore.module.social;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.elvano.bcore.base.BCoreLog;

import java.util.Map;

public abstract class SocialBase {

    public void init(Activity activity, Map<String, String> params) {
        BCoreLog.d("init");
    }

    public void resetActivity(Activity activity) {
        BCoreLog.d("resetActivity");
    }

    public void onStart() {
        BCoreLog.d("onStart");
    }

    public void onRestart() {
        BCoreLog.d("onRestart");
    }

    public void onResume() {
        BCoreLog.d("onResume");
    }

    public void onPause() {
        BCoreLog.d("onPause");
    }

    public void onStop() {
        BCoreLog.d("onStop");
    }

    public void onDestroy() {
        BCoreLog.d("onDestroy");
    }

    public void onConfigurationChanged(Configuration newConfig) {
        BCoreLog.d("onConfigurationChanged");
    }

    public void onNewIntent(Intent intent) {
        BCoreLog.d("onNewIntent");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        BCoreLog.d("onActivityResult");
    }

    public void onSaveInstanceState(Bundle outState) {
        BCoreLog.d("onSaveInstanceState");
    }

    /**
     * Every concrete subclass must supply this; CafeImpl returns "Cafe".
     */
    public abstract String getFuncPrefix();

    /**
     * Receives the raw config string, which the base ignores; CafeImpl parses it as JSON here, and
     * its init uses the fields filled by that parse.
     */
    public void attachBaseContext(Application application, Context newBase, String config) {
        BCoreLog.d("attachBaseContext");
    }

    public void appOnCreate(Context context) {
        BCoreLog.d("appOnCreate");
    }

    public void appOnConfigurationChanged(Configuration newConfig) {
        BCoreLog.d("appOnConfigurationChanged");
    }

    public void appOnLowMemory() {
        BCoreLog.d("appOnLowMemory");
    }
}
