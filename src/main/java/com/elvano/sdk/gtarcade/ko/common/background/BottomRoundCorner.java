/*
 * Builds filled rectangle drawables with rounded bottom corners, using a radius of width*8/600
 * from LayoutUtils.getLayoutWidth. The variants add a one-pixel stroke or round only one of the
 * two bottom corners.
 */
package com.elvano.sdk.gtarcade.ko.common.background;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.elvano.sdk.gtarcade.ko.common.util.LayoutUtils;

public class BottomRoundCorner extends GradientDrawable {

    public BottomRoundCorner(Context context, int color) {
        setColor(color);
        setShape(GradientDrawable.RECTANGLE);
        int width = LayoutUtils.getLayoutWidth(context);
        // Integer arithmetic truncates the radius: a width of 1080 gives 8640 / 600 = 14.
        int cornerRadius = width * 8/600;
        // setCornerRadii takes x/y pairs in the order top-left, top-right, bottom-right,
        // bottom-left, so the leading four zeros keep the top edge square.
        float[] radius = {0, 0, 0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius};
        setCornerRadii(radius);
    }
    
    public BottomRoundCorner(Context context, int color, int strokeColor) {
        setColor(color);
        setShape(GradientDrawable.RECTANGLE);
        int width = LayoutUtils.getLayoutWidth(context);
        int cornerRadius = width * 8/600;
        float[] radius = {0, 0, 0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius};
        setCornerRadii(radius);
        setStroke(1, strokeColor);
    }
    
    public BottomRoundCorner(Context context, int color, boolean isLeft) {
    	setColor(color);
        setShape(GradientDrawable.RECTANGLE);
        int width = LayoutUtils.getLayoutWidth(context);
        int cornerRadius = width * 8/600;
        // With isLeft true only indices 6 and 7 (bottom-left) get the radius; with isLeft false
        // only indices 4 and 5 (bottom-right) do.
        float[] radius = {0, 0, 0, 0,
        		isLeft ? 0 : cornerRadius, isLeft ? 0 : cornerRadius,
        		isLeft ? cornerRadius : 0, isLeft ? cornerRadius : 0};
        setCornerRadii(radius);
    }
}
