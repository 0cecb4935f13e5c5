/*
 * Shows a toast from any thread by posting it to the main looper; a null context does nothing.
 */
package com.elvano.pushUtils.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class YZUtils {

    /**
     * 在主线程显示 Toast
     */
    public static void showToast(final Context context, final String msg, final int duration) {
        if (context == null) {
            return;
        }
        // The toast appears asynchronously, after this method has returned.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, duration).show();
            }
        });
    }
}
