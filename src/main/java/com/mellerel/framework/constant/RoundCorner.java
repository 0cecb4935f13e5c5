/*
 * Builds a solid-color rectangle drawable with rounded corners, using either one radius for every
 * corner or a separate x/y pair for each corner.
 */
package com.mellerel.framework.constant;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.mellerel.bcore.platform.internal.common.tools.LayoutUtils;

/**
 * 圆角矩形背景
 */
public class RoundCorner extends GradientDrawable {

	/**
	 * 圆角 4dp
	 */
	public RoundCorner(Context context, int color) {
		// Converts 4dp to pixels for the current display, so that the pixel-based constructor
		// receives the radius.
		this(context, color, LayoutUtils.dip2px(context, 4));
	}

	/**
	 * @param radius 圆角半径(像素)
	 */
	public RoundCorner(Context context, int color, int radius) {
		setShape(RECTANGLE);
		setColor(color);
		setCornerRadius(radius);
	}

	/**
	 * @param radii 四个角的 x/y 半径, 左上、右上、右下、左下
	 */
	public RoundCorner(int color, float[] radii) {
		setShape(RECTANGLE);
		setColor(color);
		setCornerRadii(radii);
	}
}
