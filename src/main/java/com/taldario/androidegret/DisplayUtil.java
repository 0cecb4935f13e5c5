/*
 * Converts dp to pixels with the screen density saved by setContext. Until setContext runs,
 * density stays 1 and dp equals px.
 */
package com.taldario.androidegret;

import android.content.Context;

public class DisplayUtil {
    private static float density = 1f;

    public static void setContext(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public static int dip2px(float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 7 dp at density 1.5 is 10.5,
        // which becomes 11.
        return (int) (dp * density + 0.5f);
    }
}
