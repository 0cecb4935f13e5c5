/*
 * Shows short, centred messages in one reused toast whose view is white text on a dark rounded
 * background.
 */
package com.elvano.sdk.gtarcade.ko.common.util;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Toast;

import com.elvano.sdk.gtarcade.ko.common.background.RoundCorner;
import com.elvano.sdk.gtarcade.ko.common.view.CustomTextView;

public class ToastUtils {

    private static CustomTextView mView;
    private static Toast mToast;

    public static void show(Context context, String msg) {
        // The toast and its view are built once, with the first caller's context, and kept in
        // static fields; later calls only swap the text. The padding on every side is 35/600 of
        // the layout width, e.g. 35 for a width of 600.
        if (mToast == null) {
            int padding = LayoutUtils.getLayoutWidth(context) * 35 / 600;
            mToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mView = new CustomTextView(context);
            mView.setTextColor(Color.WHITE);
            mView.setBackgroundDrawable(new RoundCorner(context, 0xb3000000));
            mView.setPadding(padding, padding, padding, padding);
            mToast.setView(mView);
        }
        mView.setText(msg);
        mToast.show();
    }
}
