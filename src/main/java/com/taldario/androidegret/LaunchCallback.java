/*
 * Three callbacks for the loading view: two without data for the load outcome, and one for each
 * touch event that returns a boolean.
 */
package com.taldario.androidegret;

import android.view.MotionEvent;

/**
 * Loading view events: game package loaded, load failed, touch on the loading view.
 */
public interface LaunchCallback {
    void onSuccess();

    void onError();

    boolean onTouch(MotionEvent event);
}
