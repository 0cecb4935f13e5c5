/*
 * Screen measurement helpers: dp-to-pixel conversion, screen width and a cached layout width.
 */
package com.elvano.sdk.gtarcade.ko.common.util;

import android.content.Context;
import android.util.DisplayMetrics;

public final class LayoutUtils {

    private static int mLayoutWidth;

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel, e.g. 15 dp at density 1.5 is 22.5 and becomes
        // 23.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 布局宽度：屏幕短边的 5/6
     */
    public static int getLayoutWidth(Context context) {
        // Computed once per process, so later rotation or another context does not change it; e.g.
        // a 1080x1920 screen gives 900.
        if (mLayoutWidth > 0) {
            return mLayoutWidth;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        mLayoutWidth = Math.min(dm.widthPixels, dm.heightPixels) * 5 / 6;
        return mLayoutWidth;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
