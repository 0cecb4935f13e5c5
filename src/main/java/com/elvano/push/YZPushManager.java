/*
 * Abstract facade for the push SDK that the host app drives. It covers application hooks, setup
 * through init or initLocal, server registration and user binding, forwarding of activity
 * lifecycle events, and storage of local pushes. newInstance always returns
 * YZPushManagerImpl.getInstance(), so every caller shares whatever instance that method hands
 * back.
 */
package com.elvano.push;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elvano.push.bcore.config.YZRequestConfig;
import com.elvano.push.bcore.listener.YZPushListener;

import java.util.Map;

/**
 * Push SDK entry; newInstance gives the one YZPushManagerImpl of the process.
 */
public abstract class YZPushManager {

    public static YZPushManager newInstance() {
        return YZPushManagerImpl.getInstance();
    }

    public abstract void attachBaseContext(Application application, Context context);

    public abstract void onApplicationOnCreate(Context context);

    public abstract void init(Activity activity, YZRequestConfig config);

    public abstract void initLocal(Activity activity, YZPushListener listener);

    public abstract void registerPush(Map<String, Object> params);

    public abstract void bindUser(Map<String, Object> params);

    public abstract void onStart();

    public abstract void onResume();

    public abstract void onRestart();

    public abstract void onNewIntent(Intent intent);

    public abstract void onPause();

    public abstract void onStop();

    public abstract void onDestroy();

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onSaveInstanceState(Bundle outState);

    public abstract void savePush(Map<String, Object> params);

    public abstract void fetchPush(int id);

    public abstract void deletePush(int id);

    public abstract void deleteAllPush();
}
