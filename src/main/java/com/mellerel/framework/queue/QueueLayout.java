/*
 * Builds a fixed-width waiting card stacked vertically: an orange title bar with rounded top
 * corners, then a centred row with a PathView indicator, the queue text and a grey label, then one
 * tip chosen at random. Everything is built in the constructor through init. After that, callers
 * only update the queue text through refreshQueue. The queue text view is kept in a field so it
 * can be updated later.
 */
package com.mellerel.framework.queue;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellerel.bcore.platform.internal.common.tools.LayoutUtils;
import com.mellerel.framework.constant.RoundCorner;
import com.mellerel.framework.constant.view.PathView;

import java.util.Random;

public class QueueLayout extends LinearLayout {

	private ImageView progressView;

	private TextView queueTextView;

	/**
	 * The four entries match the bound of the random pick in init. Adding or removing a tip means
	 * changing that bound too.
	 */
	private String[] tips = new String[] { "当前游戏拥挤，正在为你加速>.<", "游戏火爆，同一时间登录玩家过多，\n正在为你加速 ^^～", "前方拥挤，正在为你切换最优路线^^",
			"程序猿小哥正在选择最优路线，请耐心等待·-·" };

	private ImageView buildProgressBar(Context context) {
		ImageView progressView = new ImageView(context);
		LayoutParams lp = new LayoutParams(LayoutUtils.dip2px(context, 20), LayoutUtils.dip2px(context, 20));
		progressView.setLayoutParams(lp);
		return progressView;
	}

	private TextView buildQueueTextView(Context context) {
		TextView tv = new TextView(context);
		// Orange, the same colour as the title bar, so the queue value stands out from the grey
		// label beside it.
		tv.setTextColor(0xFFF5A623);
		return tv;
	}

	private TextView buildTitleView(Context context) {
		TextView tv = new TextView(context);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutUtils.dip2px(context, 44));

		tv.setLayoutParams(lp);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(Color.WHITE);

		// Eight radii, where the first four are 2dp and the last four are 0, so in the usual x/y
		// order for top-left, top-right, bottom-right and bottom-left only the top corners are
		// rounded.
		float topCorners[] = new float[] { LayoutUtils.dip2px(context, 2), LayoutUtils.dip2px(context, 2), LayoutUtils.dip2px(context, 2), LayoutUtils.dip2px(context, 2), 0, 0, 0, 0 };
		tv.setBackgroundDrawable(new RoundCorner(0xFFF5A623, topCorners));

		tv.setText("稍等片刻~");
		return tv;
	}

	private RotateAnimation getRotateAnimation() {
		// Pivots are 0.5 relative to self, so the view spins around its centre. One full turn
		// takes 1000ms with a linear interpolator and repeats without end.
		RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		LinearInterpolator interpolator = new LinearInterpolator();
		rotateAnimation.setInterpolator(interpolator);
		rotateAnimation.setDuration(1000);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		return rotateAnimation;
	}

	private void init(Context context) {
		getRotateAnimation();
        Canvas canvas = new Canvas();
        PathView pathView = new PathView(context);
        pathView.draw(canvas);

		// This 20x20dp size is applied to the PathView when it is added to the row.
		LayoutParams progressLP = new LayoutParams(LayoutUtils.dip2px(context, 20), LayoutUtils.dip2px(context, 20));
		queueTextView = buildQueueTextView(context);
		LinearLayout rowLayout = new LinearLayout(context);
		LayoutParams llp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Gives 30dp above and 12dp below the indicator row, which separates it from the title bar
		// and the tip.
		llp.topMargin = LayoutUtils.dip2px(context, 30);
		llp.bottomMargin = LayoutUtils.dip2px(context, 12);
		rowLayout.setLayoutParams(llp);
		rowLayout.setOrientation(HORIZONTAL);
		rowLayout.setGravity(Gravity.CENTER);
		// PathView serves as the progress indicator in the row
        rowLayout.addView(pathView,progressLP);

		// Left padding of 8dp keeps the queue text off the indicator.
		queueTextView.setPadding(LayoutUtils.dip2px(context, 8), 0, 0, 0);
		rowLayout.addView(queueTextView);

		// Added after the queue text in the same row, so the label reads right after the queue
		// value.
		TextView subLabelView = buildCommonTextView(context);
		subLabelView.setTextColor(0xFF666666);
		subLabelView.setText("后可继续登录");
		rowLayout.addView(subLabelView);

		TextView tipsView = buildCommonTextView(context);
		tipsView.setTextSize(13f);
		Random random = new Random();
		// nextInt(4) returns 0 to 3, so each index is valid for the four-entry tips array.
		int randomIdx = random.nextInt(4);
		tipsView.setText(tips[randomIdx]);

		LayoutParams tipsLP = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// 30dp side margins plus centre gravity let two-line tips wrap inside the card.
		tipsLP.leftMargin = LayoutUtils.dip2px(context, 30);
		tipsLP.rightMargin = LayoutUtils.dip2px(context, 30);
		tipsView.setLayoutParams(tipsLP);
		tipsView.setGravity(Gravity.CENTER);

		// The order of the addView calls sets the top-to-bottom order: title, then row, then tip.
		addView(buildTitleView(context));
		addView(rowLayout);
		addView(tipsView);
		setBackgroundDrawable(new RoundCorner(context, 0xFFF4F6F8, LayoutUtils.dip2px(context, 2f)));
		setOrientation(VERTICAL);
		// The card is 278dp wide and as tall as its parent allows.
		LayoutParams lp = new LayoutParams(LayoutUtils.dip2px(context, 278), LayoutParams.MATCH_PARENT);
		setLayoutParams(lp);
	}

	public TextView buildCommonTextView(Context context) {
		TextView tv = new TextView(context);
		tv.setTextColor(0xFF4A4A4A);
		return tv;
	}

	public QueueLayout(Context context) {
		super(context);
		init(context);
	}

	public void endQueue() {
		if (progressView != null) {
			progressView.clearAnimation();
		}
	}

	/**
	 * Replaces the text beside the indicator. Like any view update, call it on the UI thread.
	 */
	public void refreshQueue(String queueName) {
		if (queueTextView != null) {
			queueTextView.setText(queueName);
		}
	}

}
