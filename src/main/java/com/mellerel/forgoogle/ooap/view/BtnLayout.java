/*
 * Builds a centered horizontal pair of fixed-size buttons and exposes setters for each side's
 * text, text color, listener, background, visibility and enabled state. Every constructor funnels
 * into init, which creates both buttons through createButton, adds the left one before the right,
 * and then sets this layout's own margins, gravity and orientation. All setters assume init has
 * already filled both button fields.
 */
package com.mellerel.forgoogle.ooap.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.elvano.sdk.gtarcade.ko.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.ko.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.ko.common.background.RoundCorner;
import com.elvano.sdk.gtarcade.ko.common.view.UnClickableBtn;

/**
 * 自定义组合 Button 的类
 */
public class BtnLayout extends LinearLayout {
    private Button mLeftButton;
    private Button mRightButton;

    public BtnLayout(Context context) {
        // Uses no gap between the buttons and a corner radius of 20dp, converted here.
        this(context, 0, LayoutUtils.dpToPx(context, 20));
    }

    public BtnLayout(Context context, int btnRadius) {
        // btnRadius is passed through as pixels, unlike the no-radius constructor, which converts
        // 20dp itself.
        this(context, 0, btnRadius);
    }

    /**
     * 创建左右两个按钮
     *
     * @param context
     * @param btnInterval       左右按钮的间隔
     * @param btnRadius         按钮背景的圆角半径
     */
    public BtnLayout(Context context, int btnInterval, int btnRadius) {
        super(context);
        init(context, btnInterval, btnRadius);
    }

    private void init(Context context, int btnInterval, int btnRadius) {
        int strokeWidth = LayoutUtils.dpToPx(context, 1);
        // Both drawables given to the left button are the same stroked RoundCorner, so its
        // background looks the same in either slot.
        mLeftButton = createButton(context, DrawableUtils.newSelector(
                new RoundCorner(0, btnRadius, strokeWidth, -25856),
                new RoundCorner(0, btnRadius, strokeWidth, -25856)),0);
        // Only the right button gets btnInterval as a left margin, which is what spaces the pair;
        // with the shorter constructors it is 0, so the buttons touch.
        mRightButton = createButton(context, DrawableUtils.newSelector(
                new RoundCorner(-25856, btnRadius),
                new RoundCorner(-25856, btnRadius),
                null,
                new RoundCorner(-6579301, btnRadius)), btnInterval);

        addView(mLeftButton);
        addView(mRightButton);

        // These 28dp side margins last only while this layout keeps these params; a parent that
        // adds it with its own params replaces them, as GoogleOOAPOrderLayout does.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = LayoutUtils.dpToPx(context, 28);
        params.rightMargin = LayoutUtils.dpToPx(context, 28);
        setLayoutParams(params);
        setBackgroundColor(Color.TRANSPARENT);
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    private Button createButton(Context context, Drawable btnBg, int btnLeftMargin) {
        Button btn = new UnClickableBtn(context);
        btn.setTextColor(Color.WHITE);
        btn.setTextSize(12);
        btn.setSingleLine();
        btn.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        btn.setBackground(btnBg);
        btn.setPadding(0, 0, 0, 0);
        btn.getPaint().setFakeBoldText(true);
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
                LayoutUtils.dpToPx(context, 125), LayoutUtils.dpToPx(context, 30));
        // A margin is applied only if it is positive, so the left button, created with 0, keeps a
        // margin of zero.
        if (btnLeftMargin > 0) {
            btnParams.leftMargin = btnLeftMargin;
        }

        btnParams.topMargin = LayoutUtils.dpToPx(context, 0);
        btn.setGravity(Gravity.CENTER);
        btn.setLayoutParams(btnParams);

        return btn;
    }


    public void setLeftText(String leftContent) {
        mLeftButton.setText(leftContent);
    }

    public void setLeftTextColor(int leftTextColor) {
        mLeftButton.setTextColor(leftTextColor);
    }

    public void setLeftButtonListener(OnClickListener leftListener) {
        mLeftButton.setOnClickListener(leftListener);
    }

    public void setLeftDrawable(Drawable drawable) {
        mLeftButton.setBackground(drawable);
    }

    public void setRightText(String rightContent) {
        mRightButton.setText(rightContent);
    }

    public void setRightTextColor(int rightTextColor) {
        mRightButton.setTextColor(rightTextColor);
    }

    public void setRightButtonListener(OnClickListener rightListener) {
        mRightButton.setOnClickListener(rightListener);
    }

    /**
     * 左右两个按钮的显示和隐藏
     *
     * @param leftVisible  左按钮的显示状态
     * @param rightVisible 右按钮的显示状态
     */
    public void setVisible(boolean leftVisible, boolean rightVisible) {
        // GONE frees the space rather than just hiding the button, so a lone visible button is
        // centered. The right button still carries any left margin it was given.
        mLeftButton.setVisibility(leftVisible ? View.VISIBLE : View.GONE);
        mRightButton.setVisibility(rightVisible ? View.VISIBLE : View.GONE);
    }

    public void setClickable(boolean leftClickable, boolean rightClickable) {
        // Selected and enabled change together, so a button that cannot be clicked is also shown
        // in its non-selected state.
        mLeftButton.setSelected(leftClickable);
        mLeftButton.setEnabled(leftClickable);
        mRightButton.setSelected(rightClickable);
        mRightButton.setEnabled(rightClickable);
    }

}
