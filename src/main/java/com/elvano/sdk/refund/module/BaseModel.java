/*
 * Every hook has an empty body, so a subclass overrides only the calls it needs and the rest do
 * nothing.
 */
package com.elvano.sdk.refund.module;

import android.content.Intent;
import android.os.Bundle;

import com.elvano.sdk.refund.RefundSdkActivity;

/**
 * Per-screen logic hosted by RefundSdkActivity; subclasses take (RefundSdkActivity, Intent) and
 * override the lifecycle calls they need.
 */
public class BaseModel {

    /**
     * Never assigned in this class, so it stays null until a subclass stores the host activity.
     */
    protected RefundSdkActivity mSdkActivity;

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

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * 触发back操作
     *
     * @return true 表示已处理, 页面不关闭
     */
    public boolean onBackPressed() {
        // Returning false by default leaves back handling to the host.
        return false;
    }
}
