/*
 * Singleton that picks remote and local push implementations from application metadata, then
 * forwards lifecycle calls and push requests to whichever of them loaded. attachBaseContext must
 * run first, because it is what resolves both implementations. onApplicationOnCreate, init and
 * initLocal then start them. Every later call checks each module for null, so a missing one is
 * simply skipped. The remote config is kept in a static field that initSuccess reads to report the
 * init result.
 */
package com.elvano.push;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elvano.push.bcore.config.YZRequestConfig;
import com.elvano.push.bcore.constant.Constants;
import com.elvano.push.bcore.entity.BackGameEntity;
import com.elvano.push.bcore.listener.YZPushListener;
import com.elvano.push.bcore.module.BaseLocalPush;
import com.elvano.push.bcore.module.BaseRemotePush;
import com.elvano.pushUtils.utils.GsonUtils;
import com.elvano.pushUtils.utils.LogUtils;
import com.elvano.pushUtils.utils.PackageUtils;
import com.elvano.pushUtils.utils.ReflectUtil;

import java.util.Map;

public class YZPushManagerImpl extends YZPushManager {

    private BaseRemotePush mRemotePush;
    private BaseLocalPush mLocalPush;
    /**
     * Set only by init; initLocal gives the local module its own config and leaves this one
     * unchanged.
     */
    private static YZRequestConfig mConfig;
    /**
     * Overwritten by both init and initLocal, so it holds whichever activity was passed last.
     */
    private Activity mActivity;
    private static YZPushManagerImpl instance = null;

    /**
     * Creates the single instance lazily; synchronized so that two concurrent first calls cannot
     * build two instances.
     */
    public static synchronized YZPushManagerImpl getInstance() {
        if (instance == null) {
            instance = new YZPushManagerImpl();
        }
        return instance;
    }

    private YZPushManagerImpl() {

    }

    @Override
    public void attachBaseContext(Application application, Context context) {
        LogUtils.d("YZPushManagerImpl attachBaseContext");
        LogUtils.init("com_push");
        // Remote is resolved before local, and each catches its own failures, so a remote failure
        // does not stop local from loading.
        parseRemotePush(context);
        parseLocalPush(context);
    }

    /**
     * 根据metadata 解析 远程推送类
     */
    private void parseRemotePush(Context context) {
        // Repeat calls keep the module that was loaded first instead of reloading it.
        if (mRemotePush != null) {
            LogUtils.v("remote push is already init");
        } else {
            String mType = PackageUtils.getApplicationStrMetaData(context, "push_type");
            // A missing push_type is logged as an error and leaves mRemotePush null, so every
            // remote forward below does nothing.
            if (mType == null) {
                LogUtils.e("can not find metadata(push_type) in application");
                return;
            } else {
                try {
                    // The class name comes from the metadata value: type "Foo" resolves to
                    // com.elvano.push.foo.FooManager.
                    Class<?> classtype = Class.forName(String.format("com.elvano.push.%s.%sManager", mType.toLowerCase(), mType));
                    // A null target is passed with the method name getInstance. Any exception from
                    // the class lookup, the reflective call or the cast is caught and leaves
                    // mRemotePush null.
                    mRemotePush = (BaseRemotePush) ReflectUtil.invoke(classtype, null, "getInstance");
                } catch (Exception e) {
                    LogUtils.e("mRemotePush is null:" + e.getMessage());
                }
            }
        }
    }

    /**
     * 根据metadata 解析 本地推送类
     */
    private void parseLocalPush(Context context) {
        if (mLocalPush != null) {
            LogUtils.v("local push is already init");
        } else {
            String mType = PackageUtils.getApplicationStrMetaData(context, "local_type");
            // A missing local_type is only logged as a warning, unlike push_type, and mLocalPush
            // stays null.
            if (mType == null) {
                LogUtils.w("can not find metadata(local_type) in application");
                return;
            } else {
                try {
                    Class<?> classtype = Class.forName(String.format("com.elvano.push.%s.%sManager", mType.toLowerCase(), mType));
                    // The local module is obtained through a different factory method name than
                    // the remote one; any failure here is swallowed with a warning.
                    mLocalPush = (BaseLocalPush) ReflectUtil.invoke(classtype, null, "newIntance");
                } catch (Exception e) {
                    LogUtils.w("no local push");
                }
            }
        }
    }

    @Override
    public void onApplicationOnCreate(Context context) {
        if (mRemotePush != null) {
            mRemotePush.onApplicationOnCreate(context);
        }
        if (mLocalPush != null) {
            mLocalPush.onApplicationOnCreate(context);
        }
    }

    /**
     * app 初始化（远程推送初始化）
     */
    @Override
    public void init(Activity activity, YZRequestConfig config) {
        mActivity = activity;
        mConfig = config;

        // initSuccess runs even when no remote module loaded, so a listener still receives the
        // init result.
        if (mRemotePush != null) {
            mRemotePush.init(activity, config);
        }
        initSuccess();
    }

    /**
     * 本地推送单独初始化（不在init方法初始化）
     */
    @Override
    public void initLocal(Activity activity, YZPushListener listener) {
        mActivity = activity;
        // Fresh config carrying only the listener; appid, gameid and appkey stay null for the
        // local module.
        YZRequestConfig config = new YZRequestConfig();
        config.setmListener(listener);
        if (mLocalPush != null) {
            mLocalPush.init(activity, config);
        }
    }

    private void initSuccess() {
        // With no config or listener there is nobody to notify, so nothing is sent.
        if (mConfig == null || mConfig.getListener() == null) {
            return;
        }
        String message = "初始化成功";
        // Builds a result with code SUCCESS (1), a message and no data, turns it into a string
        // with GsonUtils, and delivers it under the name "init".
        BackGameEntity entity = new BackGameEntity(Constants.Code.SUCCESS, message, null);
        String result = GsonUtils.toString(entity);
        mConfig.getListener().onResult("init", result);
    }

    @Override
    public void registerPush(Map<String, Object> params) {
        // registerPush and bindUser go only to the remote module.
        if (mRemotePush != null) {
            mRemotePush.registerPush(params);
        }
    }

    @Override
    public void bindUser(Map<String, Object> params) {
        if (mRemotePush != null) {
            mRemotePush.bindUser(params);
        }
    }

    @Override
    public void onStart() {
        // Lifecycle calls reach the remote module first, then the local one; the same order holds
        // for every forward through onSaveInstanceState.
        if (mRemotePush != null) {
            mRemotePush.onStart();
        }
        if (mLocalPush != null) {
            mLocalPush.onStart();
        }
    }

    @Override
    public void onResume() {
        if (mRemotePush != null) {
            mRemotePush.onResume();
        }
        if (mLocalPush != null) {
            mLocalPush.onResume();
        }
    }

    @Override
    public void onRestart() {
        if (mRemotePush != null) {
            mRemotePush.onRestart();
        }
        if (mLocalPush != null) {
            mLocalPush.onRestart();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (mRemotePush != null) {
            mRemotePush.onNewIntent(intent);
        }
        if (mLocalPush != null) {
            mLocalPush.onNewIntent(intent);
        }
    }

    @Override
    public void onPause() {
        if (mRemotePush != null) {
            mRemotePush.onPause();
        }
        if (mLocalPush != null) {
            mLocalPush.onPause();
        }
    }

    @Override
    public void onStop() {
        if (mRemotePush != null) {
            mRemotePush.onStop();
        }
        if (mLocalPush != null) {
            mLocalPush.onStop();
        }
    }

    @Override
    public void onDestroy() {
        if (mRemotePush != null) {
            mRemotePush.onDestroy();
        }
        if (mLocalPush != null) {
            mLocalPush.onDestroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mRemotePush != null) {
            mRemotePush.onActivityResult(requestCode, resultCode, data);
        }
        if (mLocalPush != null) {
            mLocalPush.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (mRemotePush != null) {
            mRemotePush.onSaveInstanceState(outState);
        }
        if (mLocalPush != null) {
            mLocalPush.onSaveInstanceState(outState);
        }
    }

    @Override
    public void savePush(Map<String, Object> params) {
        // savePush, fetchPush, deletePush and deleteAllPush reach only the local module, and do
        // nothing when local_type was absent or failed to load.
        if (mLocalPush != null) {
            mLocalPush.savePush(params);
        }
    }

    @Override
    public void fetchPush(int id) {
        if (mLocalPush != null) {
            mLocalPush.fetchPush(id);
        }
    }

    @Override
    public void deletePush(int id) {
        if (mLocalPush != null) {
            mLocalPush.deletePush(id);
        }
    }

    @Override
    public void deleteAllPush() {
        if (mLocalPush != null) {
            mLocalPush.deleteAllPush();
        }
    }
}
