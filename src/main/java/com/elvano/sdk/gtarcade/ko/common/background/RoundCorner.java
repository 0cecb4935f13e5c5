/*
 * Builds filled GradientDrawables with rounded corners. The radius can be a fixed 10dp, a pixel
 * radius with an optional stroke, or separate dp radii for the top and bottom corner pairs,
 * converted with LayoutUtils.dpToPx.
 */
package com.elvano.sdk.gtarcade.ko.common.background;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.elvano.sdk.gtarcade.ko.common.util.LayoutUtils;

public class RoundCorner extends GradientDrawable {

    public RoundCorner(Context context, int color) {
        setColor(color);
        setShape(GradientDrawable.RECTANGLE);
        setCornerRadius(LayoutUtils.dpToPx(context, 10));
    }
    
    /**
     * radius goes straight to setCornerRadius, so it is in pixels, unlike the Context
     * constructors, which convert from dp.
     */
    public RoundCorner(int color, int radius) {
        setColor(color);
        setShape(GradientDrawable.RECTANGLE);
        setCornerRadius(radius);
    }
    
    public RoundCorner(int color, int radius, int width, int strokeColor) {
        setColor(color);
        setShape(GradientDrawable.RECTANGLE);
        setCornerRadius(radius);
        setStroke(width, strokeColor);
    }
    
    /**
     * Corners come from radius in pixels, as in the four-argument form; the gradient type is set
     * to LINEAR_GRADIENT last.
     */
    public RoundCorner(int color, int radius, int width, int strokeColor, float cornerRadius) {
        setColor(color);
        setCornerRadius(radius);
        setStroke(width, strokeColor);
        setGradientType(LINEAR_GRADIENT);
    }
    
    // dp
    public RoundCorner(Context context, int color, int topRadii, int bottomRadii) {
        setColor(color);
        setShape(GradientDrawable.RECTANGLE);
        float[] radius = getCornerRadii(context, topRadii, bottomRadii);
        setCornerRadii(radius);
    }
    
    /**
     * Fills the four top-left and top-right values with topRadii and the four bottom-right and
     * bottom-left values with bottomRadii, each converted from dp; for example, top 10 and bottom
     * 0 rounds only the top edge.
     */
    private float[] getCornerRadii(Context context, int topRadii, int bottomRadii) {
    	return new float[] {
    		LayoutUtils.dpToPx(context, topRadii), LayoutUtils.dpToPx(context, topRadii),
    		LayoutUtils.dpToPx(context, topRadii), LayoutUtils.dpToPx(context, topRadii),
    		LayoutUtils.dpToPx(context, bottomRadii), LayoutUtils.dpToPx(context, bottomRadii),
    		LayoutUtils.dpToPx(context, bottomRadii), LayoutUtils.dpToPx(context, bottomRadii)
    	};
    }
}
