/*
 * Supplies drawables and animations for the SDK's views: icons loaded from the demo_icon asset
 * folder, rounded rectangles whose corner radius scales with a shared layout width, a pressed and
 * normal selector built from those rectangles, and an endlessly spinning loading animation. The
 * layout width is measured once from the display and then cached for every later call.
 */
package com.elvano.h5sdklib.utils;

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

public final class OtherUtils {
    /**
     * Zero until getLayoutWidth first runs; afterwards it holds the cached width in pixels.
     */
    private static int sLayoutWidth;

    /**
     * 获取图片
     */
    public static Drawable getDrawable(Context context, String fileName) {
        try {
            String name = "demo_icon/" + fileName;
            // Returns null when the asset is absent or unreadable, because the IOException is only
            // logged.
            return Drawable.createFromResourceStream(context.getResources(), null,
                    context.getAssets().open(name), name);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 圆角图片
     */
    public static GradientDrawable getDrawable(Context context, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setShape(GradientDrawable.RECTANGLE);
        // The radius is 8/600 of the layout width, using integer division; a 900 px layout gives
        // 900*8/600 = 12 px.
        drawable.setCornerRadius(getLayoutWidth(context) * 8 / 600);
        return drawable;
    }

    public static int getLayoutWidth(Context context) {
        if (sLayoutWidth <= 0) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // Takes five sixths of the shorter screen side, so the result is the same in either
            // orientation; a 1080x1920 display gives 1080*5/6 = 900. Later calls reuse this value
            // even if the display changes.
            sLayoutWidth = Math.min(dm.widthPixels, dm.heightPixels) * 5 / 6;
        }
        return sLayoutWidth;
    }

    /**
     * 设置selector
     */
    public static StateListDrawable getSelector(Context context) {
        StateListDrawable selector = new StateListDrawable();
        Drawable pressed = OtherUtils.getDrawable(context, Color.GRAY);
        // The pressed entry is added first because a StateListDrawable uses the first entry whose
        // states match.
        selector.addState(new int[]{android.R.attr.state_pressed}, pressed);
        Drawable normal = OtherUtils.getDrawable(context, Color.WHITE);
        selector.addState(new int[]{}, normal);
        Drawable enabled = OtherUtils.getDrawable(context, Color.WHITE);
        selector.addState(new int[]{android.R.attr.state_enabled}, enabled);
        return selector;
    }

    /**
     * 按钮点击接口
     */
    public static class onButtonClickListener {
        public void onClick(String what) {
        }
    }

    //设置加载样式
    public static AnimationSet setAnimation(Context context) {
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setInterpolator(context, android.R.anim.linear_interpolator);
        // Pivots at the view's own center and turns a full circle every 400 ms, repeating forever;
        // the linear interpolator set above keeps the speed even across repeats.
        RotateAnimation rotate = new RotateAnimation(0.0f, 360.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setDuration(400);// 设置动画持续时间
        animationSet.addAnimation(rotate);
        return animationSet;
    }

}
