/*
 * Provides remote push through YZPushManager. attachBaseContext reads appid and appkey from the
 * config JSON and the game id from the "config" module, and init later passes those values with a
 * result listener into a YZRequestConfig. Remote notifications that arrive before registerPush are
 * buffered and are delivered through PushCallback once registerPush is called. Each lifecycle
 * callback runs the superclass handler and then the matching pushManager method.
 */
package com.elvano.bcore.module.push.fcm;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModuleManager;
import com.elvano.bcore.module.push.PushCallback;
import com.elvano.bcore.module.push.RemotePushBase;
import com.elvano.push.YZPushManager;
import com.elvano.push.bcore.config.YZRequestConfig;
import com.elvano.push.bcore.listener.YZPushListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FcmImpl extends RemotePushBase {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static FcmImpl instance;
    private String appid;
    private String appkey;
    private String gameid;
    /**
     * Stays false until registerPush runs, and decides whether the listener forwards a
     * notification or buffers it in callResult.
     */
    private boolean isRegister;
    /**
     * Holds only one pending notification. If two arrive before registration, the second
     * overwrites the first, so only the second is delivered.
     */
    private String callResult;
    private YZPushManager pushManager;
    
    /**
     * Only "receiveRemoteNotification" results are acted on, and every other function name is only
     * logged.
     */
    private YZPushListener mListener = new YZPushListener() {
        @Override
        public void onResult(String functionName, String content) {
            BCoreLog.d("onResult:" + functionName + "    result:" + content);
            
            switch (functionName) {
            case "receiveRemoteNotification":
                // Hold the notification until registerPush has been called
                if (isRegister) {
                    PushCallback.getInstance().pushCallback(content);
                } else {
                    callResult = content;
                }
                
                break;
            default:
                break;
        }
            
               
        };
    };

    private FcmImpl() {
        pushManager = YZPushManager.newInstance();
    }

    public static FcmImpl getInstance() {
        if (instance == null) {
            instance = new FcmImpl();
        }

        return instance;
    }

    @Override
    public void attachBaseContext(Application app, Context base, String config) {
        super.attachBaseContext(app, base, config);
        // If "appid" is missing, the exception skips reading "appkey" and the game id too. Those
        // fields keep their earlier values (null on first use), and pushManager.attachBaseContext
        // still runs.
        try {
            JSONObject jsonObject = new JSONObject(config);
            appid = jsonObject.getString("appid");
            appkey = jsonObject.getString("appkey");
            
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("key", "yz_game_id");
            // The game id is requested from the "config" module's getValue with key "yz_game_id"
            // and cast to String, so a non-String result would throw ClassCastException.
            gameid = (String) BCoreModuleManager.getInstance().invoke("config", "getValue", params);
            
            BCoreLog.d("appid:" + appid + "   gameid:" + gameid);
        } catch (JSONException e) {
            BCoreLog.d("push config error:" + e.getMessage());
        }
        pushManager.attachBaseContext(app, base);

    }

    @Override
    public void init(Activity activity, Map<String, String> params) {
        super.init(activity, params);
        // The values come from attachBaseContext, so calling init first would hand null appid,
        // appkey and gameid to the request config.
        YZRequestConfig cconfigNew = new YZRequestConfig();
        cconfigNew.setAppid(appid);
        cconfigNew.setAppkey(appkey);
        cconfigNew.setGameid(gameid);

        cconfigNew.setmListener(mListener);

        YZPushManager.newInstance().init(activity, cconfigNew);

    }

    @Override
    public void bindUser(Map<String, Object> params) {
        pushManager.bindUser(params);
    }

    /**
     * The buffered notification is delivered and cleared before isRegister is set. Later
     * notifications then go straight to PushCallback, and the same buffered one is never sent
     * twice.
     */
    @Override
    public void registerPush(Map<String, Object> params) {
        super.registerPush(params);
        if (callResult != null) {
            PushCallback.getInstance().pushCallback(callResult);
            callResult = null;
        }
        
        isRegister = true;
        pushManager.registerPush(params);
    }

    @Override
    public void onStart() {
        super.onStart();
        pushManager.onStart();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        pushManager.onNewIntent(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        pushManager.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        pushManager.onPause();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        pushManager.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        pushManager.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        pushManager.onStop();
    }

}
