/*
 * Renders one row of an order list. A left column holds four text lines for time, order, product
 * name and role name, and a right-hand button takes its caption from a string resource; a 1dp
 * orange line runs beneath. The constructor builds and places every part inside a RelativeLayout
 * and sets list-row layout params. Callers fill the text through the four setters or the public
 * fields, attach the button action with setRightOnClickListener, and turn the button on or off
 * with setClickable.
 */
package com.elvano.sdk.gtarcade.ko.common.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elvano.sdk.gtarcade.ko.common.background.RoundCorner;
import com.elvano.sdk.gtarcade.ko.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.ko.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.ko.common.util.Tools;

public class OrderItemLayout extends RelativeLayout {

    public CustomTextView timeText;
    public CustomTextView orderText;
    public CustomTextView productNameText;
    public CustomTextView roleNmaeText;
    public Button mRightButton;

    /**
     * Kept so the no-argument setRightOnClickListener can return the listener last set. It is null
     * until one is set.
     */
    private OnClickListener rightOnClickListener;

    public OrderItemLayout(Context context) {
        super(context);
        LinearLayout orderInfo = createOrderInfo(context);
        // The 60dp minimum height keeps the column at full height even when the four texts are
        // short or empty.
        orderInfo.setMinimumHeight(LayoutUtils.dpToPx(context, 60));
        LayoutParams layoutParam = new LayoutParams(LayoutUtils.dpToPx(context, 150), LayoutParams.WRAP_CONTENT);
        layoutParam.addRule(ALIGN_PARENT_LEFT);
        // ALIGN_PARENT_LEFT together with CENTER_IN_PARENT keeps the column on the left edge while
        // centring it vertically in the row.
        layoutParam.addRule(CENTER_IN_PARENT);
        layoutParam.leftMargin = LayoutUtils.dpToPx(context, 10);
        layoutParam.rightMargin = LayoutUtils.dpToPx(context, 10);

        mRightButton = createButton(context);
        LayoutParams layoutParam_btn = new LayoutParams(LayoutUtils.dpToPx(context, 90), LayoutUtils.dpToPx(context, 40));
        layoutParam_btn.addRule(ALIGN_PARENT_RIGHT);
        // The 40dp-tall button starts 20dp below the top of the content area and ends at 60dp.
        layoutParam_btn.topMargin = LayoutUtils.dpToPx(context, 20);
        layoutParam_btn.rightMargin = LayoutUtils.dpToPx(context, 10);

        View mBottomLine = new View(context);
        mBottomLine.setBackgroundColor(0xffff9b00);
        LayoutParams layoutParams_line = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutUtils.dpToPx(context, 1));
        // With no placement rules, the line sits 70dp below the top of the content area, just
        // under the 60dp info column. The row's 10dp top padding is added above that.
        layoutParams_line.topMargin = LayoutUtils.dpToPx(context, 70);
        addView(mRightButton, layoutParam_btn);
        addView(orderInfo, layoutParam);
        addView(mBottomLine, layoutParams_line);
        // AbsListView params let this view be returned directly as a row of a ListView or
        // GridView.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
        int parent_padding_vertical = LayoutUtils.dpToPx(context, 10);
        setPadding(0,parent_padding_vertical, 0,0);
    }

    private LinearLayout createOrderInfo(Context context) {
        LinearLayout orderLayout = new LinearLayout(context);
        orderLayout.setOrientation(LinearLayout.VERTICAL);
        orderLayout.setBackgroundColor(Color.TRANSPARENT);

        timeText = new CustomTextView(context);
        timeText.setTextSize(9);
        timeText.setTextColor(Color.GRAY);
        timeText.setGravity(Gravity.START);
        // Each text line is capped at 150dp, matching the column width set in the constructor.
        timeText.setMaxWidth(LayoutUtils.dpToPx(context, 150));

        orderText = new CustomTextView(context);
        orderText.setTextSize(9);
        orderText.setTextColor(Color.GRAY);
        orderText.setGravity(Gravity.START);
        orderText.setMaxWidth(LayoutUtils.dpToPx(context, 150));

        productNameText = new CustomTextView(context);
        productNameText.setTextSize(12);
        productNameText.setTextColor(Color.BLACK);
        productNameText.setGravity(Gravity.START);
        productNameText.setMaxWidth(LayoutUtils.dpToPx(context, 150));

        roleNmaeText = new CustomTextView(context);
        roleNmaeText.setTextSize(9);
        roleNmaeText.setTextColor(Color.BLACK);
        roleNmaeText.setGravity(Gravity.START);
        roleNmaeText.setMaxWidth(LayoutUtils.dpToPx(context, 150));

        orderLayout.addView(timeText);
        orderLayout.addView(orderText);
        orderLayout.addView(productNameText);
        orderLayout.addView(roleNmaeText);
        orderLayout.setGravity(Gravity.CENTER_VERTICAL);
        return orderLayout;
    }

    private Button createButton(Context context) {
        Button button = new UnClickableBtn(context);
        button.setTextSize(14);
        button.setTextColor(Color.WHITE);
        button.setText(Tools.getString(context, "replenishment_order"));
        button.getPaint().setFakeBoldText(true);
        button.setBackgroundDrawable(DrawableUtils.newSelector(new RoundCorner(0xfff9a11b, LayoutUtils.dpToPx(context, 2))
                , new RoundCorner(0xffffa72b, LayoutUtils.dpToPx(context, 2)), null
                , new RoundCorner(0xff9b9b9b, LayoutUtils.dpToPx(context, 2))));
        button.setGravity(Gravity.CENTER);
        // Only a 2dp top padding, which moves the caption slightly down.
        button.setPadding(0, LayoutUtils.dpToPx(context, 2), 0, 0);
        return button;
    }


    public void setTimeText(String timeText) {
        this.timeText.setText(timeText);
    }

    public void setOrderText(String orderText) {
        this.orderText.setText(orderText);
    }

    public void setProductText(String productText) {
        this.productNameText.setText(productText);
    }

    public void setRoleNameText(String roleNameText) {
        this.roleNmaeText.setText(roleNameText);
    }


    public void setRightOnClickListener(OnClickListener clickListener) {
        rightOnClickListener = clickListener;
        // The listener is set only on the button, so taps elsewhere in the row do not reach it.
        mRightButton.setOnClickListener(clickListener);
    }

    @Override
    public void setClickable(boolean isClickable) {
        mRightButton.setSelected(isClickable);
        mRightButton.setEnabled(isClickable);
    }

    /**
     * Returns the listener stored by the one-argument overload, or null if none was set.
     */
    public OnClickListener setRightOnClickListener() {
        return rightOnClickListener;
    }
}
