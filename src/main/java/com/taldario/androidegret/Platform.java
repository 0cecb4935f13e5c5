/*
 * Abstract contract between the game shell and a channel SDK. It covers activity lifecycle hooks,
 * init, login, pay, exit and logout, the game's role events, and a message bridge to the Egret
 * engine, with results going back through SDKCallback codes. It also keeps a static registry of
 * open error dialogs, so one call can close them all.
 */
package com.taldario.androidegret;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONObject;

/**
 * What the shells ask of the SDKs; PlatformInstance does it through the module manager.
 * Result codes: 0 success; login -1 not logged in; pay -1 cancelled, -3 failed; exit and logout 2 go ahead.
 */
public abstract class Platform {
    /**
     * appId and sdkName only appear in the afterInit log line of PlatformInstance.
     */
    public int appId;
    public String sdkName;
    public String initMessages;

    /**
     * Static and shared by all instances. A dialog leaves the list when its button is pressed or
     * when hideAllError runs.
     */
    private static final List<SweetAlertDialog> errorDialogs = new ArrayList<SweetAlertDialog>();

    /**
     * Error dialog with one button; the button closes it and runs the listener.
     */
    public static void showError(Activity activity, String msg, String btn, final SweetAlertDialog.OnSweetClickListener listener) {
        final SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
        dialog.setTitleText(msg);
        dialog.setConfirmText(btn);
        // Not cancelable, so back or an outside touch cannot close it. Only the button or
        // hideAllError closes it, which keeps errorDialogs in step with what is on screen.
        dialog.setCancelable(false);
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                // Removed before the listener runs, so a listener that calls showError or
                // hideAllError sees a list without this dialog.
                errorDialogs.remove(sweetAlertDialog);
                if (listener != null) {
                    listener.onClick(sweetAlertDialog);
                }
            }
        });
        errorDialogs.add(dialog);
        dialog.show();
    }

    /**
     * Dismisses every error dialog still shown.
     */
    public static void hideAllError() {
        // Dialogs that are no longer showing are only dropped from the list, not dismissed again.
        for (SweetAlertDialog dialog : new ArrayList<SweetAlertDialog>(errorDialogs)) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        errorDialogs.clear();
    }

    public abstract void onCreate(Activity activity, Bundle savedInstanceState);

    /**
     * Reports completion through callback. PlatformInstance runs the plain onCreate and then
     * answers 0 with no data.
     */
    public abstract void onCreate(Activity activity, Bundle savedInstanceState, SDKCallback callback);

    /**
     * Engine used for the message bridge. PlatformInstance binds any events registered before this
     * call at this point.
     */
    public abstract void setGameEngine(EgretNativeAndroid engine);

    /**
     * PlatformInstance answers beforeInit at once with 0, while init answers when the platform's
     * init result comes back: 0 on success, -1 otherwise.
     */
    public abstract void beforeInit(Activity activity, SDKCallback<String> callback);

    public abstract void init(Activity activity, SDKCallback<String> callback);

    /**
     * A success result carries the login data. PlatformInstance also reports -2 for failures other
     * than not logged in.
     */
    public abstract void login(Activity activity, SDKCallback<String> callback);

    public abstract void pay(Activity activity, PayInfo payInfo, SDKCallback<String> callback);

    /**
     * beforeExit asks the platform to exit now. doExit and doLogout store a listener for later
     * answers, and PlatformInstance only asks the platform to log out from doLogout when logged
     * in.
     */
    public abstract void beforeExit(Activity activity, SDKCallback<String> callback);

    public abstract void doExit(Activity activity, SDKCallback<String> callback);

    public abstract void doLogout(Activity activity, SDKCallback<String> callback);

    /**
     * Game messages sent under name reach the callback with code 0. callEgretEvent and
     * callEgretCallback send text to the game under a name, and in PlatformInstance both make the
     * same engine call.
     */
    public abstract void registerEgretEvent(String name, SDKCallback<String> callback);

    public abstract void callEgretEvent(String name, String message);

    public abstract void callEgretCallback(String name, String message);

    /**
     * PlatformInstance answers with 0 and an empty JSON object, whatever the arguments.
     */
    public abstract void connectEgret(Activity activity, String zocId, boolean isDebug, SDKCallback<JSONObject> callback);

    public abstract void afterInit();

    /**
     * Game role events, each given the UserInfo of the moment. In PlatformInstance, register,
     * login and level-up go to their own platform functions, and the rest become stats reports.
     */
    public abstract void onRegister(Activity activity, UserInfo userInfo);

    public abstract void onLogin(Activity activity, UserInfo userInfo);

    public abstract void onUpdate(Activity activity, UserInfo userInfo);

    public abstract void onServerSelect(Activity activity, UserInfo userInfo);

    public abstract void preCreate(Activity activity, UserInfo userInfo);

    public abstract void preEnter(Activity activity, UserInfo userInfo);

    public abstract void onCustomEvent(Activity activity, UserInfo userInfo);

    public abstract void onMission(Activity activity, UserInfo userInfo);

    /**
     * PlatformInstance always returns false and does nothing with the key.
     */
    public abstract boolean keyDown(Activity activity, int keyCode, KeyEvent event);

    /**
     * Activity lifecycle hooks, meant to be called from the matching Activity callbacks.
     */
    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void onBackPressed();

    public abstract void onConfigurationChanged(Configuration newConfig);

    public abstract void onDestroy(Activity activity);

    public abstract void onNewIntent(Intent intent);

    public abstract void onPause(Activity activity);

    public abstract void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    public abstract void onRestart(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onSaveInstanceState(Bundle outState);

    public abstract void onStart(Activity activity);

    public abstract void onStop(Activity activity);
}
