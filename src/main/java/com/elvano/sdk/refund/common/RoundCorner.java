/*
 * Solid-colour rounded-rectangle drawable whose corner radius is either scaled to the layout width
 * or given directly in pixels.
 */
package com.elvano.sdk.refund.common;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.elvano.sdk.gtarcade.ko.common.util.LayoutUtils;

public class RoundCorner extends GradientDrawable {
    public RoundCorner(Context context, int color) {
        this.setColor(color);
        this.setShape(RECTANGLE);
        // Scales a radius of 8 against a 600-wide reference; for example, a layout width of 1200
        // gives a radius of 16.
        this.setCornerRadius(8 * LayoutUtils.getLayoutWidth(context) / 600);
    }

    /**
     * 设置按钮圆角半径
     *
     * @param color  背景颜色
     * @param radius 圆角半径(像素)
     */
    public RoundCorner(int color, int radius)
    {
        this.setColor(color);
        this.setShape(RECTANGLE);
        this.setCornerRadius(radius);
    }
}
