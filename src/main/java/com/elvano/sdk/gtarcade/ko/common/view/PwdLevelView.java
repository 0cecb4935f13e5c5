/*
 * Draws a password-strength meter of three horizontal segments whose colors reflect a level from 0
 * to 3. setPwdLevel clamps the level, stores it and invalidates the view. onDraw then picks the
 * color for the stored level, paints the segments before index mLevel in that color and paints the
 * rest gray.
 */
package com.elvano.sdk.gtarcade.ko.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.elvano.sdk.gtarcade.ko.common.util.LayoutUtils;

@SuppressWarnings("ALL")
public class PwdLevelView extends View {

    private Paint paint;
    /**
     * Starts at 1, so before any setPwdLevel call the first segment is colored and the other two
     * are gray.
     */
    private int mLevel;

    public PwdLevelView(Context context) {
        super(context);
        paint = new Paint();
        paint.setColor(Color.GRAY);
        int lineHeight = LayoutUtils.dpToPx(context, 159);
        paint.setStrokeWidth(lineHeight);
        mLevel = 1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int lineWidth = LayoutUtils.dpToPx(getContext(), 45);
        int lineSpace = LayoutUtils.dpToPx(getContext(), 8);

        switch (mLevel) {
            case 0:
                paint.setColor(Color.GRAY);
                break;
            case 1:
                paint.setColor(0xffffbf33);
                break;
            case 2:
                paint.setColor(0xffffaf00);
                break;
            case 3:
                paint.setColor(0xffff9b00);
                break;
        }

        // Segments from the current level onward are drawn gray
        for (int i = 0; i < 3; i++) {

            if (mLevel == i) {
                paint.setColor(Color.GRAY);
            }

            // Segment i runs from x = i*(lineWidth+lineSpace) to that plus lineWidth. With 45 dp
            // and 8 dp, segment 2 spans 106 dp to 151 dp.
            canvas.drawLine(lineWidth * i + lineSpace * i, 0, lineWidth * (i + 1) + lineSpace * i, 0, paint);
        }
    }

    public void setPwdLevel(int level) {
        // Only the top is clamped: 5 becomes 3, and level 3 colors all three segments because the
        // loop index never reaches 3.
        if (level > 3) {
            level = 3;
        }

        switch (level) {
            case 0:
                paint.setColor(Color.GRAY);
                break;
            case 1:
                paint.setColor(0xffffbf33);
                break;
            case 2:
                paint.setColor(0xffffaf00);
                break;
            case 3:
                paint.setColor(0xffff9b00);
                break;
        }

        mLevel = level;
        invalidate();
    }
}
