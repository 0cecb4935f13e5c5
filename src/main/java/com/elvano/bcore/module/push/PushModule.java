/*
 * Loads up to two push implementations by class name from the JSON config given to
 * attachBaseContext: a local one marked with "islocal" and a remote one. The remote one gets
 * registerPush and bindUser, and the local one gets all other function names. attachBaseContext
 * has to run before init and callFunction, because only it creates the implementations, and
 * callFunction does nothing until isInit() reports true. For each lifecycle event the remote
 * implementation takes precedence, and the local one receives the event only when no remote one
 * was created.
 */
package com.elvano.bcore.module.push;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONArray;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.base.BCoreModuleManager;
import com.elvano.bcore.base.OnModuleListener;
import com.elvano.bcore.utils.ClassUtils;
import com.elvano.bcore.utils.StringUtil;

import java.util.Map;

public class PushModule extends BCoreModule {

    /**
     * The holder class defers creating the singleton until getInstance is first called, and class
     * initialization makes this thread-safe.
     */
    private static class InstanceImpl {
        private static final PushModule mInstance = new PushModule();
    }

    public static PushModule getInstance() {

        return InstanceImpl.mInstance;
    }

    private PushModule() {

    }
    
    // 远程推送
    private RemotePushBase mRemotePush;
    
    // 本地推送
    private LocalPushBase mLocalPush;

    @Override
    public String getModuleVersion() {
        return "1.0.4";
    }

    @Override
    public String getModuleName() {
        return "push";
    }

    /**
     * The base init runs first. The implementations are null when attachBaseContext did not create
     * them, for example after a rejected config, and then they are skipped.
     */
    @Override
    public void init(Activity activity, Map<String, String> params, OnModuleListener listener) {
        super.init(activity, params, listener);
        
        if (mRemotePush != null) {
            mRemotePush.init(activity, params);
        }
        
        if (mLocalPush != null) {
            mLocalPush.init(activity, params);
        }
    }

    /**
     * "sdk_list" must hold one or two entries. With none, three or more, or a missing key, the
     * module is marked forbidden and no implementation is created. For example, a list of 3
     * entries returns early and leaves both fields null.
     */
    @Override
    public void attachBaseContext(Application app, Context base, String config) {
        BCoreLog.d("attachBaseContext");
        
        JSONArray moduleList;

        JSONObject configObj = JsonUtils.parseObject(config);
        moduleList = configObj.getJSONArray("sdk_list");
        if (moduleList == null || moduleList.size() <= 0 || moduleList.size() > 2) {
            BCoreLog.e("push module init failed, no or multiple module impl, please check config file");
            BCoreModuleManager.getInstance().setModuleForbid("push");
            return;
        }

        JSONObject moduleInfo;
        String className;
        JSONObject extra;
        // Each entry gives its class name in "jar_name" and its settings in "extr". With two
        // entries of the same kind, the second assignment replaces the first. For example, two
        // entries without islocal leave mRemotePush holding the second class.
        for (int i = 0; i < moduleList.size(); ++i) {
            moduleInfo = JsonUtils.parseObject(StringUtil.toString(moduleList.get(i)));
            className = moduleInfo.getString("jar_name");
            extra = null;

            try {
                 extra = moduleInfo.getJSONObject("extr");
            } catch (Exception e) {
                // 解释错误默认为远程推送，不处理
            }

            // 本地推送
            if (extra != null && "1".equals(extra.getString("islocal"))) {
                // The local implementation always gets non-null extra, so it receives extr
                // serialized as JSON.
                mLocalPush = ClassUtils.getInstance(className, LocalPushBase.class);
                if (mLocalPush != null) {
                    mLocalPush.attachBaseContext(app, base, extra.toJSONString());
                }
            } else {
                mRemotePush = ClassUtils.getInstance(className, RemotePushBase.class);
                if (mRemotePush != null) {
                    // Without an extr object the remote implementation receives an empty string
                    // instead of JSON. A JSON parser in the implementation may then fail on it.
                    mRemotePush.attachBaseContext(app, base, extra == null ? "" : extra.toJSONString());
                }
            }
          
        }
    
    }

    /**
     * registerPush and bindUser always return null, whether or not a remote implementation exists.
     * Any other name is passed to the local implementation through ClassUtils.invoke with the tag
     * "push", and whatever that call returns is returned unchanged.
     */
    @Override
    public Object callFunction(String funcName, Map<String, Object> params) {
        BCoreLog.d("callFunction");

        if (!isInit()) {
            BCoreLog.w("push module uninit, please init");
            return null;
        }

        if ("registerPush".equals(funcName)) {
            if (mRemotePush != null) {
                mRemotePush.registerPush(params);
            } else {
                BCoreLog.w("remote push init failed, please check push config");
            }
            
            return null;
        }
        
        if ("bindUser".equals(funcName)) {
            if (mRemotePush != null) {
                mRemotePush.bindUser(params);
            } else {
                BCoreLog.w("remote push init failed, please check push config");
            }
            
            return null;
        }

        return ClassUtils.invoke(mLocalPush, "push", funcName, params);
    }

    /**
     * This and the following lifecycle methods all use the same rule. The base handler runs first,
     * then exactly one implementation receives the event, the remote one if present. When both
     * exist, the local implementation never receives lifecycle events.
     */
    @Override
    public void onStart() {
        super.onStart();
        
        if (mRemotePush == null) {
            if (mLocalPush != null) {
                mLocalPush.onStart();
            }
        } else {
            mRemotePush.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        
        if (mRemotePush == null) {
            if (mLocalPush != null) {
                mLocalPush.onStop();
            }
        } else {
            mRemotePush.onStop();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        
        if (mRemotePush == null) {
            if (mLocalPush != null) {
                mLocalPush.onPause();
            }
        } else {
            mRemotePush.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        
        if (mRemotePush == null) {
            if (mLocalPush != null) {
                mLocalPush.onResume();
            }
        } else {
            mRemotePush.onResume();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        
        if (mRemotePush == null) {
            if (mLocalPush != null) {
                mLocalPush.onRestart();
            }
        } else {
            mRemotePush.onRestart();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        
        if (mRemotePush == null) {
            if (mLocalPush != null) {
                mLocalPush.onDestroy();
            }
        } else {
            mRemotePush.onDestroy();
        }
    }

    /**
     * Notification-tap intents go to the same single implementation as the other lifecycle events,
     * so a local implementation only sees them when no remote one is configured.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        
        if (mRemotePush == null) {
            if (mLocalPush != null) {
                mLocalPush.onNewIntent(intent);
            }
        } else {
            mRemotePush.onNewIntent(intent);
        }
    }

}
