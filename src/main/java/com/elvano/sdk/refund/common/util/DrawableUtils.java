/*
 * Builds Android drawables for SDK UI, either from color ints or from image files in the app's
 * assets folder, mostly as StateListDrawable selectors. The color and file-name overloads turn
 * each input into a Drawable, skipping any given as -1 or an empty name. They all pass the results
 * to the four-Drawable newSelector, which decides the order of the states. The asset loaders
 * either decode a file as it is or decode it and rescale it to a given size, and newCheckDrawable
 * uses the rescaling loader to build checked/unchecked pairs.
 */
package com.elvano.sdk.refund.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * 工具类
 */
public final class DrawableUtils {
    //创建selector
    public static StateListDrawable newSelector(int normalColor, int pressedColor) {
        // Only normal and pressed colors are set; -1 for focused and disabled marks them as
        // absent, so they get no state entry.
        return newSelector(normalColor, pressedColor, -1, -1);
    }

    //根据颜色值生成Drawable
    public static StateListDrawable newSelector(int normalColor, int pressedColor, int focusedColor, int unableColor) {

        // -1 is the "no color" marker: such an argument stays null and is later left out of the
        // selector.
        Drawable normalDrawable = null;
        if (normalColor != -1) {
            normalDrawable = new ColorDrawable(normalColor);
        }
        Drawable pressedDrawable = null;
        if (pressedColor != -1) {
            pressedDrawable = new ColorDrawable(pressedColor);
        }
        Drawable focusedDrawable = null;
        if (focusedColor != -1) {
            focusedDrawable = new ColorDrawable(focusedColor);
        }
        Drawable unableDrawable = null;
        if (unableColor != -1) {
            unableDrawable = new ColorDrawable(unableColor);
        }
        return newSelector(normalDrawable, pressedDrawable, focusedDrawable, unableDrawable);
    }

    //创建selector
    public static StateListDrawable newSelector(Context context, String normalPic, String pressedPic) {
        // Empty names for focused and disabled make the file-name overload skip loading those
        // images.
        return newSelector(context, normalPic, pressedPic, "", "");
    }


    //根据图片名称生成Drawable
    public static StateListDrawable newSelector(Context context, String normalPic, String pressedPic, String focusedPic, String unablePic) {

        // Each name goes through getDrawable, which returns null when the asset can't be opened;
        // such a null is simply left out of the selector.
        Drawable normalDrawable = null;
        if (!TextUtils.isEmpty(normalPic)) {
            normalDrawable = getDrawable(context, normalPic);
        }
        Drawable pressedDrawable = null;
        if (!TextUtils.isEmpty(pressedPic)) {
            pressedDrawable = getDrawable(context, pressedPic);
        }
        Drawable focusedDrawable = null;
        if (!TextUtils.isEmpty(focusedPic)) {
            focusedDrawable = getDrawable(context, focusedPic);
        }
        Drawable unableDrawable = null;
        if (!TextUtils.isEmpty(unablePic)) {
            unableDrawable = getDrawable(context, unablePic);
        }
        return newSelector(normalDrawable, pressedDrawable, focusedDrawable, unableDrawable);
    }

    public static StateListDrawable newSelector(Drawable normalDrawable, Drawable pressedDrawable) {
        return newSelector(normalDrawable, pressedDrawable, null, null);
    }

    public static StateListDrawable newSelector(Drawable normalDrawable, Drawable pressedDrawable, Drawable focusedDrawable, Drawable unableDrawable) {
        // StateListDrawable uses the first entry whose state set matches the view, so entries are
        // added most specific first: focused, pressed, selected, then the catch-all normal.
        StateListDrawable selector = new StateListDrawable();
        if (focusedDrawable != null) {
            selector.addState(new int[]{android.R.attr.state_focused}, focusedDrawable);
        }
        if (pressedDrawable != null) {
            selector.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        }
        if (unableDrawable != null) {
            // The "unable" image is bound to the selected state, not to a disabled state.
            selector.addState(new int[]{android.R.attr.state_selected}, unableDrawable);
        }
        if (normalDrawable != null) {
            // An empty state array matches any state, so it is added after the specific entries
            // above, which would otherwise never be reached.
            selector.addState(new int[]{}, normalDrawable);
            //for default button selector
            selector.addState(new int[]{android.R.attr.state_enabled}, normalDrawable);
        }

        return selector;
    }

    //根据图片生成Drawable
    public static Drawable getDrawable(Context context, String picName) {
        // Returns null, after printing the stack trace, when the asset can't be opened, so callers
        // must handle a null Drawable.
        Drawable drawable = null;
        InputStream is;
        try {
            is = context.getAssets().open(picName);
            drawable = Drawable.createFromResourceStream(context.getResources(), null,
                    is, picName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return drawable;
    }


    //根据图片生成Drawable
    public static Drawable getDrawable(Context context, String picName, float newWidth, float newHeigth) throws IOException {
        // Unlike the other getDrawable, this one lets open and read failures propagate as
        // IOException.
        InputStream is = context.getAssets().open(picName);
        Bitmap bm = BitmapFactory.decodeStream(is);
        int width = bm.getWidth();
        int height = bm.getHeight();
        // Scale factors are target over source for each axis, e.g. a 200x100 image with target
        // 100x100 gives 0.5 and 1.0, so the aspect ratio is not kept.
        float scaleWidht = newWidth / width;
        float scaleHeight = newHeigth / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidht, scaleHeight);
        // The filter flag set to true smooths the resampled pixels.
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        is.close();
        return new BitmapDrawable(context.getResources(), newbm);
    }

    /**
     * The same width and height are applied to both images, so the checked and unchecked images
     * come out the same size.
     */
    public static StateListDrawable newCheckDrawable(Context context, String checkedPic, String unCheckedPic, int width, int heigth) throws IOException {
        Drawable checkedDrawable = getDrawable(context, checkedPic, width, heigth);
        Drawable unCheckedDrawable = getDrawable(context, unCheckedPic, width, heigth);
        StateListDrawable selector = new StateListDrawable();
        if (checkedDrawable != null) {
            selector.addState(new int[]{android.R.attr.state_checked}, checkedDrawable);
        }
        if (unCheckedDrawable != null) {
            // A negative attribute id means "state not set", so this entry matches views that are
            // not checked.
            selector.addState(new int[]{-android.R.attr.state_checked}, unCheckedDrawable);
        }
        return selector;
    }
}
