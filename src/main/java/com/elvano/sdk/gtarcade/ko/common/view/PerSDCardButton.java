/*
 * Builds a two-button bar for the bottom of a dialog: a 1-pixel gray horizontal rule on top, then
 * a row holding a left button, a 1-pixel gray vertical divider and a right button. Every size is a
 * fraction of the width returned by LayoutUtils.getLayoutWidth, scaled against a base of 600, so
 * the bar keeps its proportions across screens. After construction, callers set each button's text
 * and click listener and can hide either button with setVisible.
 */
package com.elvano.sdk.gtarcade.ko.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.ko.common.background.BottomRoundCorner;
import com.elvano.sdk.gtarcade.ko.common.background.RoundCorner;
import com.elvano.sdk.gtarcade.ko.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.ko.common.util.LayoutUtils;

public class PerSDCardButton extends LinearLayout {

    /**
     * Reference width in pixels, read once in init. createButton reads it, so it must be set
     * before the buttons are built.
     */
    private int mLayoutWidth;
    private Button mLeftButton;
    private Button mRightButton;

    public PerSDCardButton(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        // -1 is a sentinel. Any negative top margin makes init compute the default of 20/600 of
        // the layout width.
        init(context, -1);
    }

    public PerSDCardButton(Context context, int topMargin) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        init(context, topMargin);
    }

    private void init(Context context, int topMargin) {

        mLayoutWidth = LayoutUtils.getLayoutWidth(context);
        if (topMargin < 0) {
            // Integer math, multiplying before dividing to keep precision: with a layout width of
            // 720 this gives 720*20/600 = 24 px.
            topMargin = mLayoutWidth * 20 / 600;
        }

        LinearLayout linearLayout = new LinearLayout(context);
        // These params go on the bar itself, not on the inner row. The bar is full width and
        // 94/600 of the layout width high, for example 900*94/600 = 141 px.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mLayoutWidth * 94 / 600);
        params.topMargin = topMargin;
        setLayoutParams(params);

        // Each button gets a selector built from a white RoundCorner and a gray BottomRoundCorner.
        // Only the BottomRoundCorner boolean differs between the left and right buttons.
        mLeftButton = createButton(context, DrawableUtils.newSelector(new RoundCorner(context, Color.WHITE), new BottomRoundCorner(context, 0xffdedcdc, true)), 0);
        mRightButton = createButton(context, DrawableUtils.newSelector(new RoundCorner(context, Color.WHITE), new BottomRoundCorner(context, 0xffdedcdc, false)), 0);

        TextView mTxtLine = createLine(context);

        linearLayout.addView(mLeftButton);
        linearLayout.addView(mTxtLine);
        linearLayout.addView(mRightButton);

        // addView order sets the stacking: the horizontal rule first, then the button row beneath
        // it.
        addView(createH(context));
        addView(linearLayout);
    }

    private Button createButton(Context context, Drawable drawable, int gravity) {
        CustomButton mButton = new CustomButton(context);
        mButton.setTextColor(0xffff9b00);
        mButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 38 / 600);
        mButton.setBackgroundDrawable(drawable);
        mButton.setGravity(Gravity.CENTER);

        int padding = mLayoutWidth * 20 / 600;
        mButton.setPadding(0, padding, 0, padding);

        // A width of 0 with weight 1 makes the two buttons split the row's free width equally. If
        // setVisible makes one GONE, the other takes all the width beside the divider.
        LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        mButton.setLayoutParams(params);

        return mButton;
    }

    public void setLeftText(String text) {
        mLeftButton.setText(text);
    }

    public void setRightText(String text) {
        mRightButton.setText(text);
    }

    public void setLeftButtonListener(View.OnClickListener listener) {
        mLeftButton.setOnClickListener(listener);
    }

    public void setRightButtonListener(View.OnClickListener listener) {
        mRightButton.setOnClickListener(listener);
    }

    public void setVisible(boolean first, boolean second) {
        mLeftButton.setVisibility(first ? VISIBLE : GONE);
        mRightButton.setVisibility(second ? VISIBLE : GONE);
    }

    private TextView createLine(Context context) {
        LayoutParams params = new LayoutParams(1, LayoutParams.MATCH_PARENT);
        TextView mTxtLine = new CustomTextView(context);
        mTxtLine.setGravity(Gravity.CENTER);
        mTxtLine.setBackgroundColor(0xffb5b3b4);
        mTxtLine.setLayoutParams(params);
        return mTxtLine;
    }

    private TextView createH(Context context) {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        TextView mTxtLine = new CustomTextView(context);
        mTxtLine.setGravity(Gravity.CENTER);
        mTxtLine.setBackgroundColor(0xffb5b3b4);
        mTxtLine.setLayoutParams(params);
        return mTxtLine;
    }
}
