/*
 * Builds a horizontal row of two fixed-size buttons. The row is centred, has a transparent
 * background and keeps 28dp side margins. Every constructor leads into init, which makes both
 * buttons through createButton and then sets up the row. The public setters hand text, colour,
 * listener, background, visibility and enabled/selected state to one button or the other. The left
 * button is built from identical RoundCorner pieces. The right button's selector gets four
 * entries, with a grey variant last, so its look can follow the state that setClickable sets.
 */
package com.elvano.sdk.gtarcade.ko.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import com.elvano.sdk.gtarcade.ko.common.background.RoundCorner;
import com.elvano.sdk.gtarcade.ko.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.ko.common.util.LayoutUtils;

/**
 * 左右按钮布局
 */
public class BtnLayout extends LinearLayout {

    /** 左按钮 */
    private Button mLeftButton;
    /** 右按钮 */
    private Button mRightButton;

    /**
     * 默认构造器
     * @param context
     */
    public BtnLayout(Context context) {
        // Default: no gap between the buttons and a 20dp corner radius.
        this(context, 0, LayoutUtils.dpToPx(context, 20));
    }

    /**
     * 设置按钮圆角半径
     *
     * @param context
     * @param radius
     */
    public BtnLayout(Context context, int radius) {
        // The radius is passed through unconverted, so it is in pixels, not dp.
        this(context, 0, radius);
    }

    /**
     * @param context
     * @param leftMargin 右按钮左边距
     * @param radius 按钮圆角半径
     */
    public BtnLayout(Context context, int leftMargin, int radius) {
        super(context);
        init(context, leftMargin, radius);
    }

    private void init(Context context, int leftMargin, int radius) {
        // 1dp stroke width handed to both RoundCorner pieces of the left button.
        final int leftRightStrokeWidth = LayoutUtils.dpToPx(context, 1);
        // Both selector entries for the left button are built from the same arguments, so its
        // background looks alike in either entry's state.
        mLeftButton = createButton(context, DrawableUtils.newSelector(new RoundCorner(0, radius, leftRightStrokeWidth, 0xffff9b00), new RoundCorner(0, radius, leftRightStrokeWidth, 0xffff9b00)), 0);
        // The right button gets four selector entries: two orange ones, a null third one, and a
        // grey fourth one.
        mRightButton = createButton(context, DrawableUtils.newSelector(new RoundCorner(0xffff9b00, radius), new RoundCorner(0xffff9b00, radius), null, new RoundCorner(0xff9b9b9b, radius)), leftMargin);
        addView(mLeftButton);
        addView(mRightButton);
        // These params are for this row itself: it fills its parent's width, less 28dp on each
        // side, and wraps its height.
        LayoutParams param = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        param.leftMargin = LayoutUtils.dpToPx(context, 28);
        param.rightMargin = LayoutUtils.dpToPx(context, 28);
        setLayoutParams(param);
        setBackgroundColor(Color.TRANSPARENT);
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    private Button createButton(Context context, Drawable drawable, int leftMargin) {
        final Button button = new UnClickableBtn(context);
        button.setTextColor(Color.WHITE);
        button.setTextSize(16f);
        button.setMaxLines(2);
        // valueOf("END") gives TruncateAt.END, so text that runs past two lines ends in an
        // ellipsis.
        button.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        button.setBackgroundDrawable(drawable);
        button.setPadding(0, 0, 0, 0);
        button.getPaint().setFakeBoldText(true);
        // Each button is 125dp by 40dp. The margin is added only when it is positive, so the 0
        // from the shorter constructors leaves the buttons touching.
        final LayoutParams params = new LayoutParams(LayoutUtils.dpToPx(context, 125), LayoutUtils.dpToPx(context, 40));
        if (leftMargin > 0) {
            params.leftMargin = leftMargin;
        }
        params.topMargin = LayoutUtils.dpToPx(context, 0);
        button.setGravity(Gravity.CENTER);
        button.setLayoutParams(params);
        return button;
    }

    public void setLeftText(String text) {
        mLeftButton.setText(text);
    }

    public void setLeftTextColor(int color) {
        mLeftButton.setTextColor(color);
    }

    public void setLeftButtonListener(OnClickListener listener) {
        mLeftButton.setOnClickListener(listener);
    }

    public void setLeftDrawable(Drawable drawable){
        mLeftButton.setBackgroundDrawable(drawable);
    }

    public void setRightText(String text) {
        mRightButton.setText(text);
    }

    public void setRightTextColor(int color) {
        mRightButton.setTextColor(color);
    }

    public void setRightButtonListener(OnClickListener listener) {
        mRightButton.setOnClickListener(listener);
    }

    /**
     * GONE takes a button out of the layout, so when only one button is visible, the row's centre
     * gravity puts it in the middle.
     */
    public void setVisible(boolean isLeft, boolean isRight) {
        mLeftButton.setVisibility(isLeft ? VISIBLE : GONE);
        mRightButton.setVisibility(isRight ? VISIBLE : GONE);
    }

    /**
     * Overloads View.setClickable(boolean). It sets selected and enabled together, so the selector
     * drawable and click handling both follow the same flag.
     */
    public void setClickable(boolean isLeft, boolean isRight) {
        mLeftButton.setSelected(isLeft);
        mLeftButton.setEnabled(isLeft);
        mRightButton.setSelected(isRight);
        mRightButton.setEnabled(isRight);
    }
}
