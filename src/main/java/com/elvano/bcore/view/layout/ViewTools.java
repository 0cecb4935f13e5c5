/*
 * Helpers for drawing floating-window views. They load asset images as drawables, build plain and
 * corner-selective rounded rectangles, combine those into pressed/normal selectors, and make a
 * spinning animation. Corner radii come from getLayoutWidth, which computes the window width from
 * the display once and caches it in a static field shared by every caller.
 */
package com.elvano.bcore.view.layout;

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
import java.io.InputStream;

/**
 * 用于自定义view的辅助操作工具类.
 *
 */
public final class ViewTools {
    /**
     * Holds 0 until the first getLayoutWidth call and the cached width after that.
     */
    private static int sLayoutWidth;

    /**
     * 加载assets中的图片，作为drawable对象.
     * @param context 上下文
     * @param imagePath 图片路径
     * @return 如果加载成功，返回drawable，否则返回null
     */
    public static Drawable getDrawable(Context context, String imagePath) {
        // Stays null when opening the asset throws IOException, so a missing path yields null.
        Drawable drawable = null;
        InputStream is;
        try {
            is = context.getAssets().open(imagePath);
            drawable = Drawable.createFromResourceStream(context.getResources(), null, is, imagePath);
        } catch (IOException e) {
            //加载失败返回null
        }
        return drawable;
    }
    /**
     * 创建一个指定颜色的drawable.
     * @param context 上下文
     * @param color 颜色值
     * @return drawable
     */
    public static GradientDrawable getDrawable(Context context, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setShape(GradientDrawable.RECTANGLE);
        // Radius is 8/600 of the window width, so 12 px for a 900 px window after integer
        // truncation.
        drawable.setCornerRadius(getLayoutWidth(context) * 8/600);
        return drawable;
    }
    /**
     * 创建底部两个角是圆角的drawable.
     * @param context 上下文
     * @param color 颜色值
     * @param type 1:左按钮,右下角不做圆角; 2:右按钮,左下角不做圆角
     * @return drawable
     */
    public static GradientDrawable getDrawableExt(Context context, int color, int type) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setShape(GradientDrawable.RECTANGLE);
        
        // Uses the same 8/600 radius as the plain rectangle. Only the four bottom entries start
        // rounded, so the top edge is always square.
        int radius = getLayoutWidth(context) * 8/600;
        float[] radii = {0, 0, 0, 0, radius, radius, radius, radius};
        // Type 1 clears the bottom-right pair and type 2 the bottom-left pair. Any other type
        // keeps both bottom corners rounded.
        if (1 == type) {
            radii[4] = 0; 
            radii[5] = 0;
        } else if(2 == type) {
            radii[6] = 0; 
            radii[7] = 0;
        }
        //注意:0-1:左上角,2-3:右上角,4-5:右下角,6-7:左下角.
        drawable.setCornerRadii(radii); 
        return drawable;
    }
    
    
    /**
     * 计算当前SDK window的宽度.
     * @param context 上下文
     * @return 当前悬浮窗的宽度.
     */
    public static int getLayoutWidth(Context context) {
        // The width is computed only while the cache is 0 or less. Once it is set, later display
        // changes such as rotation leave the returned value unchanged.
        if (sLayoutWidth <= 0) {
            //获取屏幕大小
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // The smaller side is used so the first result is the same in portrait and landscape.
            // For example, a 1080x1920 display gives min 1080, and 1080*5/6 = 900.
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            //取宽高中较小值作为screen的宽度，缩放5/6作为悬浮窗的宽度.
            sLayoutWidth = Math.min(screenWidth, screenHeight) * 5 / 6;
        }
        return sLayoutWidth;
    }
    
    /**
     * 创建状态选择器
     * @param context 上下文
     * @param type 类型
     * @return 选择器
     */
    public static StateListDrawable getSelector(Context context, int type) {
        StateListDrawable selector = new StateListDrawable();
        // The pressed entry comes first because the selector uses the first entry whose states
        // match. This makes a pressed button gray rather than white.
        selector.addState(new int[] { android.R.attr.state_pressed },
                getDrawableExt(context, Color.GRAY, type));
        // The empty state list matches any state, so it acts as the white fallback.
        selector.addState(new int[] {}, getDrawableExt(context, Color.WHITE, type));
        selector.addState(new int[] { android.R.attr.state_enabled },
                getDrawableExt(context, Color.WHITE, type));
        return selector;
    }
    
    /**
     * 创建无限循环的旋转动画
     * @param context 上下文
     * @return 动画集合
     */
    public static AnimationSet setAnimation(Context context) { 
        // Passing true makes the set's linear interpolator govern the rotation, which gives a
        // constant spin speed.
        AnimationSet set = new AnimationSet(true);  
        set.setInterpolator(context,android.R.anim.linear_interpolator);       
        // The pivot is at half the view's own width and height, so the view turns around its
        // center.
        Animation animation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setRepeatCount(Animation.INFINITE);
        // Makes one full turn every 400 ms and repeats indefinitely until the caller clears the
        // animation.
        animation.setDuration(400);
        set.addAnimation(animation);    
        return set; 
   }

}
