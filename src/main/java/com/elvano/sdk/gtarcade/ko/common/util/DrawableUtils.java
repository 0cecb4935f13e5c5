/*
 * Builds Android drawables from files in the app's assets folder and combines them, or plain
 * colours, into StateListDrawable selectors and checked/unchecked state lists. The colour and
 * file-name overloads of newSelector turn their arguments into Drawables, with a missing one
 * becoming null. All of them end in the four-Drawable newSelector, which registers only the states
 * whose drawable is non-null. The scaled getDrawable resizes a decoded bitmap to exact dimensions
 * for the check-box drawables.
 */
package com.elvano.sdk.gtarcade.ko.common.util;

import android.content.Context;
import android.content.res.ColorStateList;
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

public final class DrawableUtils {


    /**
     * Returns null when the asset cannot be opened, and the callers here then leave that state
     * out.
     */
    public static Drawable getDrawable(Context context, String pic) {
        Drawable drawable = null;
        try {
            drawable = Drawable.createFromResourceStream(context.getResources(),
                    null, context.getAssets().open(pic), pic);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return drawable;
    }

    /**
     * Focused and unable are passed as -1, meaning no drawable for those states.
     */
    public static StateListDrawable newSelector(int normalColor, int pressedColor) {
        return newSelector(normalColor, pressedColor, -1, -1);
    }

    /**
     * Stretches the image to exactly newWidth by newHeigth without keeping the aspect ratio; for
     * example, a 200x100 asset scaled to 100x100 gets factors of 0.5 and 1.0. The asset must
     * decode to a bitmap, and a failure to open it propagates as IOException.
     */
    public static Drawable getDrawable(Context context, String pic, float newWidth, float newHeigth) throws IOException {
        InputStream is = context.getAssets().open(pic);
        Bitmap bm = BitmapFactory.decodeStream(is);
        //得到图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        //计算缩放比例
        float scaleWidht = newWidth / width;
        float scaleHeight = newHeigth / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidht, scaleHeight);
        //更新图片
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        is.close();
        return new BitmapDrawable(context.getResources(), newbm);
    }


    public static StateListDrawable newSelector(int normalColor, int pressedColor,
            int focusedColor, int unableColor) {
        // -1 means no drawable for that state, so opaque white (0xFFFFFFFF, which is -1 as an int)
        // cannot be used as a colour here.
        Drawable normal = normalColor == -1 ? null : new ColorDrawable(normalColor);
        Drawable pressed = pressedColor == -1 ? null : new ColorDrawable(pressedColor);
        Drawable focused = focusedColor == -1 ? null : new ColorDrawable(focusedColor);
        Drawable unable = unableColor == -1 ? null : new ColorDrawable(unableColor);
        return newSelector(normal, pressed, focused, unable);
    }

    public static StateListDrawable newSelector(Context context, String normalPic,
            String pressedPic) {
        // Empty names map to null, so only the normal and pressed states are set.
        return newSelector(context, normalPic, pressedPic, "", "");
    }

    public static StateListDrawable newSelector(Context context, String normalPic,
            String pressedPic, String focusedPic, String unablePic) {
        Drawable normal = TextUtils.isEmpty(normalPic) ? null : getDrawable(context, normalPic);
        Drawable pressed = TextUtils.isEmpty(pressedPic) ? null : getDrawable(context, pressedPic);
        Drawable focused = TextUtils.isEmpty(focusedPic) ? null : getDrawable(context, focusedPic);
        Drawable unable = TextUtils.isEmpty(unablePic) ? null : getDrawable(context, unablePic);
        return newSelector(normal, pressed, focused, unable);
    }

    public static StateListDrawable newSelector(Drawable normal, Drawable pressed) {
        return newSelector(normal, pressed, null, null);
    }

    public static StateListDrawable newSelector(Drawable normal, Drawable pressed,
            Drawable focused, Drawable unable) {
        // StateListDrawable uses the first entry whose states all match, so the order of entries
        // decides priority; a view that is both focused and pressed shows the focused drawable.
        StateListDrawable bg = new StateListDrawable();
        if (null != focused) {
            bg.addState(new int[]{android.R.attr.state_focused}, focused);
        }
        if (null != pressed) {
            bg.addState(new int[]{android.R.attr.state_pressed}, pressed);
        }
        if (null != unable) {
            // The unable drawable is registered for the selected state.
            bg.addState(new int[]{android.R.attr.state_selected}, unable);
        }

        if (null != normal) {
            // The normal entries come after the specific states because an empty state set matches
            // every state and would win over any entry added after it.
            bg.addState(new int[]{}, normal);
            bg.addState(new int[]{android.R.attr.state_enabled}, normal);
        }
        return bg;
    }

    public static StateListDrawable newCheckDrawable(Context context, String checkedPic,
            String uncheckedPic, int width, int heigth) throws IOException {
        Drawable checked = getDrawable(context, checkedPic, width, heigth);
        Drawable unchecked = getDrawable(context, uncheckedPic, width, heigth);
        StateListDrawable bg = new StateListDrawable();
        if (null != checked) {
            bg.addState(new int[]{android.R.attr.state_checked}, checked);
        }
        if (null != unchecked) {
            // A negative attribute id matches when that state is absent, here meaning unchecked.
            bg.addState(new int[]{-android.R.attr.state_checked}, unchecked);
        }
        return bg;
    }

    public static StateListDrawable checkDrawable(Context context, String checkedPic,
            String uncheckedPic) {
        // Unlike newCheckDrawable, these images keep their asset size, and assets that fail to
        // open are simply left out.
        Drawable checked = getDrawable(context, checkedPic);
        Drawable unchecked = getDrawable(context, uncheckedPic);
        StateListDrawable bg = new StateListDrawable();
        if (null != checked) {
            bg.addState(new int[]{android.R.attr.state_checked}, checked);
        }
        if (null != unchecked) {
            bg.addState(new int[]{-android.R.attr.state_checked}, unchecked);
        }
        return bg;
    }

    public static ColorStateList createColorStateList(int normal, int checked) {
        int[] colors = new int[]{normal, checked};
        int[][] states = new int[2][];
        // Going by these arrays, the colour passed as normal is used when the view is checked, and
        // the one passed as checked is used when it is not.
        states[0] = new int[]{android.R.attr.state_checked};
        states[1] = new int[]{-android.R.attr.state_checked};
        return new ColorStateList(states, colors);
    }
}
