/*
 * Builds a filled rectangle with uniform corners whose radius px goes straight to setCornerRadius,
 * with no dp conversion.
 */
package com.elvano.sdk.gtarcade.ko.common.background;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

public class RoundCornerDp extends GradientDrawable {

    public RoundCornerDp(Context context, int color, int px) {
        setColor(color);
        setShape(GradientDrawable.RECTANGLE);
        setCornerRadius(px);
    }

}
