/*
 * Draws one 270-degree arc whose start angle moves 10 degrees each time it is drawn, and every
 * draw schedules the next one 50 ms later, so the arc keeps turning for as long as drawing goes
 * on.
 */
package com.mellerel.framework.constant.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * 排队等待的进度圈: 一段转动的圆弧
 */
public class PathView extends View {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();
	private float mStartAngle = 0;

	public PathView(Context context) {
		super(context);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(0xFFF5A623);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int size = Math.min(getWidth(), getHeight());
		if (size <= 0) {
			return;
		}
		// The stroke is an eighth of the shorter side, and the oval is inset by it on every edge.
		// For example, size 80 gives a stroke of 10 and an oval from 10 to 70.
		float stroke = size / 8f;
		mPaint.setStrokeWidth(stroke);
		mOval.set(stroke, stroke, size - stroke, size - stroke);
		canvas.drawArc(mOval, mStartAngle, 270, false, mPaint);
		// The angle advances after drawing and another invalidate is posted, so onDraw schedules
		// itself: 36 frames make one full turn, which takes at least 1.8 s.
		mStartAngle = (mStartAngle + 10) % 360;
		postInvalidateDelayed(50);
	}
}
