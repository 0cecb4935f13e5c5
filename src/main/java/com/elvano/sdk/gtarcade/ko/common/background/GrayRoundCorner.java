/*
 * Builds a white rounded rectangle with a white stroke, both scaled from the LayoutUtils width:
 * the radius is width*8/600 and the stroke is width*2/600, so a width of 1080 gives 14 and 3.
 */
package com.elvano.sdk.gtarcade.ko.common.background;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.elvano.sdk.gtarcade.ko.common.util.LayoutUtils;

public class GrayRoundCorner extends GradientDrawable {

    public GrayRoundCorner(Context context) {
        int width = LayoutUtils.getLayoutWidth(context);
        setColor(Color.WHITE);
        setShape(GradientDrawable.RECTANGLE);
        setCornerRadius(width * 8/600);
        
        setStroke(width * 2/600, Color.WHITE);
    }
}
