package com.mellerel.demo.platform.sdk.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;

import java.io.IOException;

/**
 * The Class OtherUtils.
 */
public final class OtherUtils {
    /**
     * Cached once per process; every later call returns this value, even with another context or
     * after rotation.
     */
    private static int sLayoutWidth = 0;

    /**
     * Get the Drawable by assets path.
     *
     * @param context the current context.
     * @param path Drawable path of assets.
     * @return drawable,if get fails,return null.
     */
    public static Drawable getDrawable(Context context,String path) {
        try {
            return Drawable.createFromResourceStream(context.getResources(),
                    null, context.getAssets().open(path), path);
        } catch (IOException e) {
            // A missing or unreadable asset yields null rather than an exception.
            return null;
        }
    }

    /**
     * Set GradientDrawable by color.
     *
     * @param context the current context.
     * @param color background color of distance in the GradientDrawable.
     * @return The base background drawable.
     */
    public static GradientDrawable getDrawable(Context context,int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setShape(GradientDrawable.RECTANGLE);
        // Corner radius is 8/600 of the layout width, for example 8 px at 600.
        drawable.setCornerRadius(getLayoutWidth(context) * 8 / 600);
        return drawable;
    }

    /**
     * Set GradientDrawable by color.
     *
     * @param context the current context.
     * @param color background color of distance in the GradientDrawable.
     * @return the drawable ext
     */
    public static GradientDrawable getDrawableExt(Context context,int color, int part) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setShape(GradientDrawable.RECTANGLE);
        int cornerRadius = getLayoutWidth(context) * 8 / 600;
        // Eight values are four corner x/y radius pairs in top-left, top-right, bottom-right,
        // bottom-left order; by default only the bottom corners are rounded.
        float[] radius = new float[] { 0, 0, 0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius };
        // Part 1 squares the bottom-right corner, part 2 the bottom-left, part 0 rounds all four;
        // other values keep both bottom corners rounded.
        if (1 == part) {
            radius[4] = 0;
            radius[5] = 0;
        } else if (2 == part) {
            radius[6] = 0;
            radius[7] = 0;
        } else if (0 == part) {
            radius[0] = cornerRadius;
            radius[1] = cornerRadius;
            radius[2] = cornerRadius;
            radius[3] = cornerRadius;
        }
        drawable.setCornerRadii(radius);
        return drawable;
    }

    /**
     * Gets the dialog layout width.
     *
     * @param context The current context.
     * @return The width of the dialog.
     */
    public static int getLayoutWidth(Context context) {
        if (sLayoutWidth <= 0) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // Uses the shorter screen side so the width is the same in portrait and landscape; for
            // 1080x1920 this gives 1080*5/6 = 900.
            sLayoutWidth = Math.min(dm.widthPixels, dm.heightPixels) * 5 / 6;
        }
        return sLayoutWidth;
    }

    /**
     * Set dialog button selector.
     *
     * @param context the current context,
     * @param part the part of round.Such as complex,left bottom,and right bottom.
     * @return The button selector.
     */
    public static StateListDrawable getSelector(Context context, int part) {
        StateListDrawable stateDrawable = new StateListDrawable();
        // State sets match in the order added; the empty set matches every state, so the enabled
        // entry after it is never chosen.
        stateDrawable.addState(new int[] { android.R.attr.state_pressed },
                getDrawableExt(context, Color.GRAY, part));
        stateDrawable.addState(new int[] {},
                getDrawableExt(context, Color.WHITE, part));
        stateDrawable.addState(new int[] { android.R.attr.state_enabled },
                getDrawableExt(context, Color.WHITE, part));
        return stateDrawable;
    }

    /**
     * Set up the loading dialog animations.
     *
     * @param context the current context.
     * @return The loading dialog animation.
     */
    public static AnimationSet setAnimation(Context context) {
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setInterpolator(context, android.R.anim.linear_interpolator);
        RotateAnimation rotate = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotate.setRepeatCount(Animation.INFINITE);
        // One full turn every 400 ms, repeated without end until cleared.
        rotate.setDuration(400);
        animationSet.addAnimation(rotate);
        return animationSet;
    }
}
