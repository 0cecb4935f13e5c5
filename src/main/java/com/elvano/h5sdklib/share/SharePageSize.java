/*
 * Converts share-panel layout measurements, given in pixels of a fixed design canvas, into device
 * pixels. init reads the display size, picks a portrait 728x1330 or landscape 1330x728 canvas, and
 * then shrinks one screen side so that the usable area has the canvas's aspect ratio. Each getter
 * passes design coordinates to calculatePx, which scales each axis by that area. All state is
 * static and shared, and init must run first: before it, the screen fields are 0 and every result
 * is (0,0).
 */
package com.elvano.h5sdklib.share;

import android.app.Activity;
import android.graphics.Point;
import android.util.DisplayMetrics;

public class SharePageSize {
    /**
     * Canvas size in design pixels; it starts as portrait, and init swaps the two values on a
     * landscape screen.
     */
    public static float DESIGN_WIDTH_PX = 728.0f;
    public static float DESIGN_HIGHT_PX = 1330.0f;
    /**
     * After init these hold the fitted area, not the raw screen size, so that x and y scale by the
     * same factor.
     */
    public static float screenWidthPx;
    public static float screenhightPx;


    public static Point getSharePageSize(Activity activity) {
        // After init this test means the screen is portrait, so portrait and landscape layouts get
        // different design values.
        if (DESIGN_WIDTH_PX < DESIGN_HIGHT_PX) {
            return calculatePx(560.0f, 600.0f);
        } else {
            return calculatePx(600.0f, 560.0f);
        }
    }


    public static Point getSharePageMargin(Activity activity) {
        if (DESIGN_WIDTH_PX < DESIGN_HIGHT_PX) {
            return calculatePx(64.0f, 385.0f);
        } else {
            return calculatePx(367.0f, 84.0f);
        }
    }


    public static Point getShareGridViewSize(Activity activity) {
        if (DESIGN_WIDTH_PX < DESIGN_HIGHT_PX) {
            return calculatePx(568.0f, 308.0f);
        } else {
            return calculatePx(568.0f, 308.0f);
        }
    }


    public static Point getShareGridViewMargin(Activity activity) {
        return calculatePx(0.0f, 116.0f);
    }

    public static int getShareMarginTop(Activity activity) {
        return calculatePx(0.0f, 116.0f).y;
    }

    public static int getShareMarginTopSecondLine(Activity activity) {
        return calculatePx(0.0f, 154.0f).y;
    }

    public static int getShareTwoIconXMargin(Activity activity) {
        return calculatePx(142.0f, 142.0f).x;
    }

    public static int getShareTwoTextViewXMargin(Activity activity) {
        return calculatePx(142.0f, 142.0f).x;
    }

    public static Point getShareTextViewMargin(Activity activity) {
        return calculatePx(21.0f, 100.0f);
    }

    public static Point getShareTextViewSize(Activity activity) {
        return calculatePx(100.0f, 24.0f);
    }

    public static Point getShareItemImageMargin(Activity activity) {
        return calculatePx(31.0f, 10.0f);
    }

    public static Point getShareImageSize(Activity activity) {
        return calculatePx(80.0f, 80.0f);
    }

    public static Point getShareTopicSize(Activity activity) {
        return calculatePx(100.0f, 36.0f);
    }

    public static Point getShareTopicMargin(Activity activity) {
        return calculatePx(34.0f, 35.0f);
    }

    public static Point getShareCloseMargin(Activity activity) {
        return calculatePx(258.0f, 442.0f);
    }

    public static Point getShareItemSize(Activity activity) {
        return calculatePx(142.0f, 154.0f);
    }

    /**
     * Maps a design point onto the fitted area, axis by axis; the casts truncate toward zero.
     */
    private static Point calculatePx(float x,float y){
        // Example on a 1080x1920 screen with a fitted width of about 1050.95: x=560 gives
        // 560/728*1050.95 ≈ 808.4, so 808.
        int pointX = (int) (x / DESIGN_WIDTH_PX * screenWidthPx);
        int pointY = (int) (y/ DESIGN_HIGHT_PX * screenhightPx);
        return  new Point(pointX,pointY);
    }

    public static void init(Activity activity) {
        DisplayMetrics localDisplayMetrics = activity.getResources().getDisplayMetrics();
        screenWidthPx = localDisplayMetrics.widthPixels;
        screenhightPx = localDisplayMetrics.heightPixels;
        // A square screen counts as landscape.
        if (screenWidthPx >= screenhightPx) {
            DESIGN_WIDTH_PX = 1330.0f;
            DESIGN_HIGHT_PX = 728.0f;
        } else {
            DESIGN_WIDTH_PX = 728.0f;
            DESIGN_HIGHT_PX = 1330.0f;
        }
        float desigRatio = DESIGN_HIGHT_PX / DESIGN_WIDTH_PX;
        float screenRatio = screenhightPx / screenWidthPx;
        // The canvas is narrower than the screen, so the height is cut. Otherwise the width is
        // cut: for 1080x1920, 1.8269 >= 1.7778, so the width becomes 1920/1.8269 ≈ 1050.95.
        if (desigRatio < screenRatio) {
            screenhightPx = screenWidthPx * desigRatio;
        } else if (desigRatio >= screenRatio) {
            screenWidthPx = screenhightPx / desigRatio;
        }
    }
}
