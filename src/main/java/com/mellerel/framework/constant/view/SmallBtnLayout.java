/*
 * Builds a grey horizontal bar holding two bold, white-text buttons that split the width equally:
 * a left one with an orange state background and a right one with a green state background, set
 * 30dp apart. Callers set each button's text, listener, visibility and selected state through
 * paired left/right setters. Both buttons are created once in the constructor and kept in fields,
 * so every setter acts on the same two views.
 */
package com.mellerel.framework.constant.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mellerel.bcore.platform.internal.common.tools.LayoutUtils;
import com.elvano.sdk.refund.common.util.DrawableUtils;
import com.mellerel.framework.constant.RoundCorner;

public class SmallBtnLayout extends LinearLayout {

	private Button mLeftButton;
	private Button mRightButton;

	public SmallBtnLayout(Context context) {
		super(context);
		init(context);
	}

	/**
	 * 创建按钮
	 *
	 * @param context
	 *            上下文
	 * @param drawable
	 *            背景
	 * @param leftMargin
	 *            左边距
	 *
	 * @return 按钮
	 */
	private Button createButton(Context context, Drawable drawable, int leftMargin) {
		// Text is 14sp and capped at two lines with an end ellipsis, so long labels shrink to fit
		// the 28dp-high slot instead of growing the bar.
		Button button = new Button(context);
		button.setTextColor(Color.WHITE);
		button.setTextSize(14f);
		button.setMaxHeight(LayoutUtils.dip2px(context, 32));
		button.setMaxLines(2);
		button.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		button.setBackgroundDrawable(drawable);
		button.setPadding(0, 0, 0, 0);
		button.getPaint().setFakeBoldText(true);
		// Width 0 with weight 1 makes each button take half of the space left after margins. If
		// one button is GONE, the other takes it all.
		LayoutParams lp = new LayoutParams(0, LayoutUtils.dip2px(context, 28), 1);

		// Only positive margins are applied, so passing 0 for the left button keeps the default
		// margin.
		if (leftMargin > 0) {
			lp.leftMargin = leftMargin;
		}
		lp.topMargin = LayoutUtils.dip2px(context, 2);
		button.setGravity(Gravity.CENTER);
		button.setLayoutParams(lp);
		return button;
	}

	private void init(Context context) {
		// Left button gets no margin. The right one gets 30dp, which forms the gap between them.
		mLeftButton = createButton(context, DrawableUtils.newSelector(new RoundCorner(context, 0xFFF9A11B), new RoundCorner(context, 0xFFFF680F)), 0);
		mRightButton = createButton(context, DrawableUtils.newSelector(new RoundCorner(context, 0xFF79BD9A), new RoundCorner(context, 0xFF79BD9A), null, new RoundCorner(context, 0xFF79BD9A)),
				LayoutUtils.dip2px(context, 30));
		addView(mLeftButton);
		addView(mRightButton);
		setBackgroundColor(0xFFF5F5F5);
		setOrientation(HORIZONTAL);
	}

	/**
	 * Only the selected state changes, which the selector backgrounds can use to change look.
	 * Listeners and enabled state are left as they are.
	 */
	public void setClickable(boolean leftClickable, boolean rightClickable) {
		mLeftButton.setSelected(leftClickable);
		mRightButton.setSelected(rightClickable);
	}

	public void setLeftButtonListener(OnClickListener listener) {
		mLeftButton.setOnClickListener(listener);
	}

	public void setLeftText(String text) {
		mLeftButton.setText(text);
	}

	public void setRightButtonListener(OnClickListener listener) {
		mRightButton.setOnClickListener(listener);
	}

	public void setRightText(String text) {
		mRightButton.setText(text);
	}

	/**
	 * GONE rather than INVISIBLE, so a hidden button frees its weighted share for the other.
	 */
	public void setVisible(boolean leftVisible, boolean rightVisible) {
		mLeftButton.setVisibility(leftVisible ? View.VISIBLE : View.GONE);
		mRightButton.setVisibility(rightVisible ? View.VISIBLE : View.GONE);
	}
}
