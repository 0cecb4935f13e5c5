/*
 * Shows centered, long-duration text toasts through one Toast and one white-on-translucent-black
 * TextView that are built on the first call and kept in static fields; later calls only change the
 * text and show again, keeping the first call's context and styling.
 */
package com.mellerel.demo.platform.sdk.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtils {

    private static Toast mToast = null;
    private static TextView mView = null;

    public static void show(final Context context, final String text) {
        if (mToast == null) {
            // Padding scales with the shared dialog width, e.g. a 720 px short screen side gives
            // width 600 and 35 px padding.
            int framePadding = OtherUtils.getLayoutWidth(context) * 35 / 600;
            mToast = Toast.makeText(context, text, Toast.LENGTH_LONG);
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mView = new TextView(context);
            mView.setTextColor(Color.WHITE);
            mView.setBackgroundDrawable(OtherUtils.getDrawable(context,
                    0xb3000000));
            mView.setPadding(framePadding, framePadding, framePadding,
                    framePadding);
            mToast.setView(mView);
        }
        mView.setText(text);
        mToast.show();
    }
    
}
