/*
 * Builds the two-button footer of a floating window as a vertical stack: a one-pixel gray rule on
 * top, then a horizontal row holding the left button, a one-pixel vertical gray divider and the
 * right button. Every size is a fraction of ViewTools.getLayoutWidth over a 600-unit design width,
 * so the footer scales with the window. Both buttons are created during construction, so callers
 * can set texts, click listeners and visibility at any time afterwards.
 */
package com.elvano.bcore.view.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 悬浮窗底部布局，提供两个按钮，可以为按钮定义点击事件回调.
 */
public class BottomLayout extends LinearLayout {
    /**
     * Assigned in init during construction, so every public setter below can rely on both buttons
     * being set.
     */
    private Button mLeftButton;
    private Button mRightButton;
    /**
     * Window width in pixels taken from ViewTools; each size ratio below divides by 600 against
     * this value.
     */
    private int mLayoutWidth;
    
    public BottomLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        init(context);
    }
    
    /**
     * mainWidth is ignored; orientation is set to vertical so the divider sits above the button
     * row rather than beside it.
     */
    public BottomLayout(Context context, int mainWidth) {
        super(context);
        setOrientation(VERTICAL);
        init(context);
    }

    
    private Button createButton(Context context, Drawable drawable, int type) {
        Button button = new Button(context);
        button.setTextColor(Color.BLACK);
        // Text size in raw pixels at 38/600 of the window width. With a 900 px window this is
        // 900*38/600 = 57 px, and integer division truncates any remainder.
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX,mLayoutWidth * 38 / 600);
        button.setBackgroundDrawable(drawable);
        button.setGravity(Gravity.CENTER);
        
        // Vertical padding is 20/600 of the width, so 30 px for a 900 px window. Horizontal
        // padding stays 0 so that the weight alone decides the width.
        int padding = mLayoutWidth * 20 / 600;
        button.setPadding(0, padding, 0, padding);
        
        // Width 0 with weight 1 lets the two visible buttons take equal halves.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        button.setLayoutParams(layoutParams);
        return button;
    }
    /**
     * Horizontal rule that spans the full width at 1 px high and sits above the button row.
     */
    private TextView createH(Context context) {
        LayoutParams layoutParams = new LayoutParams(
                 LayoutParams.MATCH_PARENT, 1);
        TextView line = new TextView(context);
        line.setGravity(Gravity.CENTER);
        line.setBackgroundColor(Color.GRAY);
        line.setLayoutParams(layoutParams);
        return line;
    }
    /**
     * Vertical divider between the buttons, 1 px wide and as tall as the row.
     */
    private TextView createLine(Context context) {
       LayoutParams layoutParams = new LayoutParams(
                1, LayoutParams.MATCH_PARENT);
        TextView line = new TextView(context);
        line.setGravity(Gravity.CENTER);
        line.setBackgroundColor(Color.GRAY);
        line.setLayoutParams(layoutParams);
        return line;
    }
    private void init(Context context) {
        // Must run before createButton, which reads mLayoutWidth for the text size and padding.
        mLayoutWidth = ViewTools.getLayoutWidth(context);
        
        //底部layout
        LinearLayout parentLayout = new LinearLayout(context);
        // Footer height is 90/600 of the width, so 135 px for a 900 px window.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, mLayoutWidth * 90/600);
        this.setLayoutParams(layoutParams);
        setBackgroundColor(Color.TRANSPARENT);
        
        //1:左按钮样式, 2:右按钮样式
        Drawable leftDrawable = ViewTools.getSelector(context, 1);
        // Selector type 1 squares the bottom-right corner and type 2 the bottom-left. Together the
        // pair forms one shape that is rounded only at its outer bottom corners.
        Drawable rightDrawable = ViewTools.getSelector(context, 2);
        mLeftButton = createButton(context, leftDrawable, 0);
        mRightButton = createButton(context, rightDrawable, 0);
        
        TextView line = createLine(context);
        
        // The row uses the default horizontal orientation, so the order of addView calls sets
        // left-to-right placement.
        parentLayout.addView(mLeftButton);
        parentLayout.addView(line);
        parentLayout.addView(mRightButton);
        
        // The rule is added before the row, so the vertical orientation set in the constructor
        // puts it on top.
        TextView topLine = createH(context);
        addView(topLine);
        addView(parentLayout);
    }
    /**
     * 设置左按钮点击事件的回调函数.
     * @param listener 回调函数.
     */
    public void setLeftButtonListener(OnClickListener listener) {
        mLeftButton.setOnClickListener(listener);
    }
    /**
     * 设置左按钮的文字.
     * @param leftText 按钮文字.
     */
    public void setLeftText(String leftText) {
        mLeftButton.setText(leftText);
    }
    /**
     * 设置右按钮点击事件的回调函数.
     * @param listener 回调函数.
     */
    public void setRightButtonListener(OnClickListener listener) {
        mRightButton.setOnClickListener(listener);
    }

    public void setRightText(String rightText) {
        mRightButton.setText(rightText);
    }
    /**
     * 设置左，右按钮是否可见.
     * @param left 左按钮可见性.
     * @param right 右按钮可见性.
     */
    public void setVisible(boolean left, boolean right) {
        // GONE removes the hidden button from weight distribution, so a single visible button
        // takes all the row's width except the divider.
        mLeftButton.setVisibility(left ? View.VISIBLE : View.GONE);
        mRightButton.setVisibility(right ? View.VISIBLE : View.GONE);
    }
}
