/*
 * Base class for screen models hosted by SdkActivity, which forwards its lifecycle, result and
 * permission callbacks to the empty hooks here. Two static flags, shared by every instance, tell
 * onDestroy why the host is closing: after a login, after a deliberate finish, or neither, in
 * which case LoginManager.loginCancel runs. onBackPressed can reopen SdkActivity on the model
 * named by getBackModel, passing along what the other getBack methods return.
 */
package com.elvano.sdk.gtarcade.ko.module;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.elvano.sdk.gtarcade.ko.module.login.LoginManager;

import java.io.Serializable;
import java.util.List;

public class BaseModel<T> {

    /**
     * Static, so one flag is shared by every model; onDestroy consumes it by resetting it to
     * false.
     */
    private static Boolean isLogin = false;

    private static Boolean isFinish = false;

    protected SdkActivity mSdkActivity;
    protected WebActivity mWebSdkActivity;

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    /**
     * Sets isFinish before finishing, so the model's onDestroy takes the finish branch instead of
     * cancelling the login.
     */
    public static void finish(Activity activity) {
        isFinish = true;
        activity.finish();
    }


    /**
     * isLogin is checked first, so if both flags are set only isLogin is cleared, and isFinish
     * stays true for the next model destroyed. If neither flag is set, loginCancel runs.
     */
    public void onDestroy() {
        if (isLogin) {
            isLogin = false;
        } else if (isFinish) {
            isFinish = false;
        } else {
            LoginManager.getInstance().loginCancel();
        }
    }

    public static void isLogin(Boolean type) {
        isLogin = type;
    }

    public static void isFinish(Boolean type) {
        isFinish = type;
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

    }

    /**
     * backmodel
     *
     * @return String
     */
    protected String getBackModel() {
        return "";
    }

    /**
     * parameter
     *
     * @return String
     */
    protected String getBackParameter() {
        return "";
    }

    /**
     * parameter_list
     *
     * @return List<T>
     */
    protected List<T> getBackList() {
        return null;
    }

    protected Intent getBackData() {
        return null;
    }


    /**
     * 触发back操作
     *
     * @return boolean
     */
    public boolean onBackPressed() {
        String model = getBackModel();

        if (!TextUtils.isEmpty(model)) {
            // mSdkActivity must be set before a subclass returns a non-empty back model, because
            // it serves both as the Intent's context and as the caller of startActivity.
            Intent backIntent = new Intent(mSdkActivity, SdkActivity.class);
            backIntent.putExtra(SdkActivity.MODEL_NAME, model);
            // getBackData is called twice, once to test for null and once to copy the extras, so
            // an override should return the same extras on both calls.
            if (getBackData() != null) {
                backIntent.putExtras(getBackData());
            }
            backIntent.putExtra("parameter", getBackParameter());
            // getBackList must return null or a List that is also Serializable; any other List
            // makes this cast throw ClassCastException.
            backIntent.putExtra("list_parameter", (Serializable) getBackList());
            // Set before the new host starts, so that when the current host finishes, its
            // onDestroy clears isFinish instead of cancelling the login.
            isFinish = true;
            mSdkActivity.startActivity(backIntent);
        }
        // Always false, so SdkActivity still calls super.onBackPressed and finishes the current
        // host. For example, if getBackModel returns a class name, a new host starts with that
        // model, the old host finishes, and its onDestroy finds isFinish true.
        return false;
    }
}
