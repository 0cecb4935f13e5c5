/*
 * Implements the shell contract on top of the bcore module manager. Each request stores its
 * SDKCallback in a field and then calls a function of the platform module. onModule later matches
 * the answer by function name and hands the stored callback the shell's code. Login state is
 * tracked from login and logout answers and decides whether doLogout calls the platform. Egret
 * event handlers are kept in a map, so they are bound whether the engine arrives before or after
 * they are registered.
 */
package com.taldario.androidegret;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.elvano.bcore.base.BCoreConst;
import com.elvano.bcore.base.BCoreModuleManager;
import com.elvano.bcore.base.OnModuleListener;

import java.util.HashMap;
import java.util.Map;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Starts the SDK module manager once, turns the shell's calls into "platform" module calls and the
 * module results into the shell's codes, and carries the game's messages through the engine.
 */
public class PlatformInstance extends Platform implements OnModuleListener {
    private static final String TAG = "PlatformInstance";
    private static final String PLATFORM = BCoreConst.platform.MODULE_NAME;

    public static String zocId = "";
    public static boolean isDebug = false;
    public static String gameUrl = "file:///android_asset/game/index.html";

    /** The module manager is started once per process. */
    private static boolean started = false;

    private Activity activity;
    private EgretNativeAndroid engine;
    /**
     * Name-to-handler map of every registered game event. Entries stay after binding, so a later
     * setGameEngine binds them all again on the new engine.
     */
    private final Map<String, SDKCallback<String>> egretEvents = new HashMap<String, SDKCallback<String>>();
    /**
     * One pending callback per request kind. A new request replaces the stored one, so only the
     * latest caller hears the answer.
     */
    private SDKCallback<String> initCallback;
    private SDKCallback<String> loginCallback;
    private SDKCallback<String> payCallback;
    private SDKCallback<String> exitCallback;
    /**
     * exitListener and logoutListener stay set and hear every later exit or logout answer, while
     * exitCallback is cleared after one exit answer.
     */
    private SDKCallback<String> exitListener;
    private SDKCallback<String> logoutListener;
    /**
     * True only after a login answer with code 1. It turns false on a failed login or a successful
     * logout.
     */
    private boolean isLogin = false;

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        this.activity = activity;
        // started is static, so a later activity in the same process only swaps the manager's
        // activity instead of starting the manager a second time.
        if (!started) {
            BCoreModuleManager.getInstance().attachBaseContext(activity.getApplication(), activity.getApplicationContext());
            BCoreModuleManager.getInstance().appOnCreate(activity.getApplicationContext());
            started = true;
        } else {
            BCoreModuleManager.getInstance().resetActivity(activity);
        }
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState, SDKCallback callback) {
        onCreate(activity, savedInstanceState);
        // Answers 0 synchronously with no data, right after onCreate. A null callback throws here.
        callback.callback(0, null);
    }

    @Override
    public void setGameEngine(EgretNativeAndroid engine) {
        this.engine = engine;
        // Binds handlers registered before any engine was set. Handlers registered after this
        // point are bound directly in registerEgretEvent.
        for (Map.Entry<String, SDKCallback<String>> entry : egretEvents.entrySet()) {
            setExternalInterface(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public void beforeInit(Activity activity, SDKCallback<String> callback) {
        callback.callback(0, null);
    }

    @Override
    public void init(Activity activity, SDKCallback<String> callback) {
        // The activity is refreshed here too, because onExitResult uses it for the shell's own
        // exit dialog.
        this.activity = activity;
        initCallback = callback;
        // Passes this as the module listener, which is how init and every later platform answer
        // reach onModule.
        BCoreModuleManager.getInstance().init(activity, new HashMap<String, String>(), this);
    }

    @Override
    public void login(Activity activity, SDKCallback<String> callback) {
        // Stored before invoking, so the answer finds the callback however soon it arrives.
        loginCallback = callback;
        invoke(BCoreConst.platform.FUNC_LOGIN, new HashMap<String, Object>());
    }

    @Override
    public void pay(Activity activity, PayInfo payInfo, SDKCallback<String> callback) {
        // Every PayInfo field is sent as a string, empty when the game's JSON lacked it. The
        // callback is cleared after its first answer.
        payCallback = callback;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(BCoreConst.platform.KEY_PRODUCT_ID, payInfo.productId);
        params.put(BCoreConst.platform.KEY_PRODUCT_NAME, payInfo.productName);
        params.put(BCoreConst.platform.KEY_PRODUCT_DESC, payInfo.productDesc);
        params.put(BCoreConst.platform.KEY_PRICE, payInfo.price);
        params.put(BCoreConst.platform.KEY_POINT_RATE, payInfo.pointRate);
        params.put(BCoreConst.platform.KEY_POINT_NAME, payInfo.pointName);
        params.put(BCoreConst.platform.KEY_ORDER_TITLE, payInfo.orderTitle);
        params.put(BCoreConst.platform.KEY_PAY_EXTRA, payInfo.payExtra);
        invoke(BCoreConst.platform.FUNC_PAY, params);
    }

    @Override
    public void beforeExit(Activity activity, SDKCallback<String> callback) {
        exitCallback = callback;
        invoke(BCoreConst.platform.FUNC_EXIT, new HashMap<String, Object>());
    }

    /**
     * Keeps the listener told (code 2) when the platform exits without a beforeExit.
     */
    @Override
    public void doExit(Activity activity, SDKCallback<String> callback) {
        exitListener = callback;
    }

    /**
     * Keeps the listener told (code 2) of every logout; once logged in, also asks the platform to log out.
     */
    @Override
    public void doLogout(Activity activity, SDKCallback<String> callback) {
        logoutListener = callback;
        // Before a successful login, only the listener is stored and no logout call is made.
        if (isLogin) {
            invoke(BCoreConst.platform.FUNC_LOGOUT, new HashMap<String, Object>());
        }
    }

    @Override
    public void registerEgretEvent(String name, SDKCallback<String> callback) {
        // put replaces an earlier handler for the same name. With an engine present, the engine
        // binding is replaced right away too.
        egretEvents.put(name, callback);
        if (engine != null) {
            setExternalInterface(name, callback);
        }
    }

    private void setExternalInterface(String name, final SDKCallback<String> callback) {
        engine.setExternalInterface(name, new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // Game messages always reach the handler with code 0 and the raw message text.
                callback.callback(0, message);
            }
        });
    }

    @Override
    public void callEgretEvent(String name, String message) {
        // Relies on setGameEngine having run; engine is null until then.
        engine.callExternalInterface(name, message);
    }

    @Override
    public void callEgretCallback(String name, String message) {
        // Same engine call as callEgretEvent; the two differ only in name.
        engine.callExternalInterface(name, message);
    }

    @Override
    public void connectEgret(Activity activity, String zocId, boolean isDebug, SDKCallback<JSONObject> callback) {
        // Answers at once with code 0 and an empty JSON object, whatever the arguments.
        callback.callback(0, new JSONObject());
    }

    @Override
    public void afterInit() {
        Log.i(TAG, "game init: appId=" + appId + ", sdk=" + sdkName);
    }

    /**
     * Maps UserInfo to the platform's role keys. userId is sent as the role id, level and vip are
     * sent as text, and the create time is sent only when positive, so a createTime of 0 leaves
     * that key out.
     */
    private Map<String, Object> roleParams(UserInfo userInfo) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(BCoreConst.platform.KEY_SERVER_ID, userInfo.serverId);
        params.put(BCoreConst.platform.KEY_SERVER_NAME, userInfo.serverName);
        params.put(BCoreConst.platform.KEY_ROLE_ID, userInfo.userId);
        params.put(BCoreConst.platform.KEY_ROLE_NAME, userInfo.name);
        params.put(BCoreConst.platform.KEY_ROLE_LEVEL, String.valueOf(userInfo.level));
        params.put(BCoreConst.platform.KEY_VIP_GRADE, String.valueOf(userInfo.vip));
        if (userInfo.createTime > 0) {
            params.put(BCoreConst.platform.KEY_ROLE_CREATE_TIME, String.valueOf(userInfo.createTime));
        }
        return params;
    }

    /**
     * Game events without a platform function of their own go to the stats report.
     */
    private void report(String eventId, String desc, UserInfo userInfo) {
        // Stats fields travel inside a platform FUNC_REPORT call. The label is always "game", and
        // the extra is the UserInfo's toString text.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(BCoreConst.stats.KEY_EVENT_ID, eventId);
        params.put(BCoreConst.stats.KEY_EVENT_LABEL, "game");
        params.put(BCoreConst.stats.KEY_DESC, desc);
        params.put(BCoreConst.stats.KEY_EXTRA, userInfo.toString());
        invoke(BCoreConst.platform.FUNC_REPORT, params);
    }

    @Override
    public void onRegister(Activity activity, UserInfo userInfo) {
        // Role creation, entering the game and level-up each map to their own platform function
        // with the same role parameters.
        invoke(BCoreConst.platform.FUNC_CREATE_ROLE, roleParams(userInfo));
    }

    @Override
    public void onLogin(Activity activity, UserInfo userInfo) {
        invoke(BCoreConst.platform.FUNC_ENTER_GAME, roleParams(userInfo));
    }

    @Override
    public void onUpdate(Activity activity, UserInfo userInfo) {
        invoke(BCoreConst.platform.FUNC_LEVEL_UP, roleParams(userInfo));
    }

    @Override
    public void onServerSelect(Activity activity, UserInfo userInfo) {
        // serverSelect and preCreate use the server id as desc, while preEnter uses the user id.
        report("serverSelect", userInfo.serverId, userInfo);
    }

    @Override
    public void preCreate(Activity activity, UserInfo userInfo) {
        report("preCreate", userInfo.serverId, userInfo);
    }

    @Override
    public void preEnter(Activity activity, UserInfo userInfo) {
        report("preEnter", userInfo.userId, userInfo);
    }

    @Override
    public void onCustomEvent(Activity activity, UserInfo userInfo) {
        // The game chooses the event name, so each customEventKey becomes its own stats event.
        report(userInfo.customEventKey, userInfo.customEventValue, userInfo);
    }

    @Override
    public void onMission(Activity activity, UserInfo userInfo) {
        // Example: missionId 3 with missionStatus 1 reports event "mission" with desc "3&1".
        report("mission", userInfo.missionId + "&" + userInfo.missionStatus, userInfo);
    }

    @Override
    public boolean keyDown(Activity activity, int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Single path to the platform module. It logs each call with its parameters and returns the
     * module's result, which callers here ignore because answers come through onModule.
     */
    private Object invoke(String function, Map<String, Object> params) {
        Log.i(TAG, "invoke platform " + function + " " + params);
        return BCoreModuleManager.getInstance().invoke(PLATFORM, function, params);
    }

    /**
     * Module results: {"code", "msg"[, "data"]}, code 1 is success.
     */
    @Override
    public void onModule(String moduleName, String funcName, String result) {
        Log.i(TAG, "onModule " + moduleName + " " + funcName + " " + result);
        // Answers from other modules arrive here as well and are ignored.
        if (!PLATFORM.equals(moduleName)) {
            return;
        }
        int code;
        String msg;
        String data;
        // A result that is not JSON counts as code -1 with the raw text as the message. A JSON
        // result without "code" also becomes -1. data is kept as text, so an object becomes its
        // JSON string.
        try {
            JSONObject json = new JSONObject(result);
            code = json.optInt("code", -1);
            msg = json.optString("msg");
            data = json.has("data") ? json.get("data").toString() : null;
        } catch (JSONException e) {
            code = -1;
            msg = result;
            data = null;
        }
        if (BCoreConst.platform.FUNC_INIT.equals(funcName)) {
            if (initCallback != null) {
                // Any code other than 1 is reported as -1.
                initCallback.callback(code == 1 ? 0 : -1, msg);
            }
        } else if (BCoreConst.platform.FUNC_LOGIN.equals(funcName)) {
            // Login state follows every login answer, even when no callback is stored.
            isLogin = code == 1;
            if (loginCallback != null) {
                if (code == 1) {
                    loginCallback.callback(0, data);
                } else if (code == -10105 || code == -10303) {
                    loginCallback.callback(-1, msg);
                } else {
                    loginCallback.callback(-2, msg);
                }
            }
        } else if (BCoreConst.platform.FUNC_PAY.equals(funcName)) {
            if (payCallback != null) {
                // Code 1 gives 0, -10311 gives -1, and anything else gives -3, so a result code of
                // 0 is reported as -3.
                payCallback.callback(code == 1 ? 0 : code == -10311 ? -1 : -3, msg);
                // Cleared so that a second pay answer without a new pay call is dropped.
                payCallback = null;
            }
        } else if (BCoreConst.platform.FUNC_EXIT.equals(funcName)) {
            onExitResult(code, msg);
        } else if (BCoreConst.platform.FUNC_LOGOUT.equals(funcName)) {
            // A failed logout keeps the login state, and the listener gets -1 with the message.
            if (code == 1) {
                isLogin = false;
            }
            if (logoutListener != null) {
                logoutListener.callback(code == 1 ? 2 : -1, msg);
            }
        }
    }

    private void onExitResult(int code, String msg) {
        // A pending beforeExit callback takes precedence and is used once. Otherwise the lasting
        // doExit listener hears the answer, and with neither set the answer is dropped.
        final SDKCallback<String> callback = exitCallback != null ? exitCallback : exitListener;
        exitCallback = null;
        if (callback == null) {
            return;
        }
        // Code 1 reports 2 at once. Code 105 with an activity opens the shell's confirm dialog,
        // and anything else, including 105 without an activity, reports -1.
        if (code == 1) {
            callback.callback(2, msg);
        } else if (code == 105 && activity != null) {
            // The SDK has no exit page: the shell asks itself.
            new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(activity.getString(R.string.exitConfirm))
                    .setConfirmText(activity.getString(R.string.exit))
                    .setCancelText(activity.getString(R.string.cancel))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog dialog) {
                            dialog.dismiss();
                            // The callback captured above still answers after the button press,
                            // even though exitCallback was cleared before the dialog opened.
                            callback.callback(2, null);
                        }
                    })
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog dialog) {
                            dialog.dismiss();
                            callback.callback(-1, null);
                        }
                    })
                    .show();
        } else {
            callback.callback(-1, msg);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Lifecycle hooks from here on pass straight to the module manager.
        BCoreModuleManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back presses are not passed on to the module manager.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        BCoreModuleManager.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy(Activity activity) {
        // started is not reset here, so a later onCreate in the same process only resets the
        // manager's activity.
        BCoreModuleManager.getInstance().onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        BCoreModuleManager.getInstance().onNewIntent(intent);
    }

    @Override
    public void onPause(Activity activity) {
        BCoreModuleManager.getInstance().onPause();
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        BCoreModuleManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onRestart(Activity activity) {
        BCoreModuleManager.getInstance().onRestart();
    }

    @Override
    public void onResume(Activity activity) {
        BCoreModuleManager.getInstance().onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        BCoreModuleManager.getInstance().onSaveInstanceState(outState);
    }

    @Override
    public void onStart(Activity activity) {
        BCoreModuleManager.getInstance().onStart();
    }

    @Override
    public void onStop(Activity activity) {
        BCoreModuleManager.getInstance().onStop();
    }
}
