/*
 * Builds one white, padded list row with four stacked order text lines on the left and a
 * fixed-size action button on the right. The constructor creates both parts through
 * createOrderInfo and createButton, which also assign the public text fields, so the setters work
 * on any constructed instance. The button's listener is kept in a field so it can be read back,
 * and setRightButtonClickable drives the button's clickability and look together through
 * UnClickableBtn.
 */
package com.elvano.sdk.refund.common.view;

import com.elvano.sdk.gtarcade.ko.common.view.CustomTextView;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elvano.sdk.refund.common.RoundCorner;
import com.elvano.sdk.refund.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.ko.common.util.LayoutUtils;
import com.elvano.sdk.refund.common.util.Tools;

public class OrderItemLayout extends RelativeLayout {

    /**
     * Assigned in createOrderInfo during construction; public, so callers may style them directly
     * as well as fill them through the setters.
     */
    public CustomTextView timeText, orderText, productNameText,roleNmaeText;

     public Button mRightButton;

    /**
     * Listener last passed to setRightOnClickListener, returned by the no-argument overload; null
     * until one is set.
     */
    private View.OnClickListener rightOnClickListener;

    public OrderItemLayout(Context context) {
        super(context);
        LinearLayout orderInfo = createOrderInfo(context);
        orderInfo.setMinimumHeight(LayoutUtils.dpToPx(context,60));

        // The fixed 150dp column width matches the setMaxWidth given to each text line, so long
        // text wraps inside the column instead of widening it.
        LayoutParams orderInfoParams = new LayoutParams(LayoutUtils.dpToPx(context,150), ViewGroup.LayoutParams.WRAP_CONTENT);
        orderInfoParams.addRule(ALIGN_PARENT_LEFT);
        orderInfoParams.addRule(CENTER_IN_PARENT);
        orderInfoParams.rightMargin = LayoutUtils.dpToPx(context,10);

        mRightButton = createButton(context);
        // The button is a fixed 90 by 40 dp, pinned to the right edge and pushed 20dp down instead
        // of being centred vertically.
        LayoutParams buttonParams = new LayoutParams(LayoutUtils.dpToPx(context,90),LayoutUtils.dpToPx(context,40));
        buttonParams.addRule(ALIGN_PARENT_RIGHT);
        buttonParams.topMargin = LayoutUtils.dpToPx(context,20);
        addView(mRightButton, buttonParams);
        addView(orderInfo, orderInfoParams);

        // AbsListView layout params mean the row is meant to be an item view of an AbsListView
        // such as a ListView.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        int padding = LayoutUtils.dpToPx(context, 10);
        this.setPadding(padding,padding,padding,padding);
        this.setBackgroundColor(Color.WHITE);
    }

    private LinearLayout createOrderInfo(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackgroundColor(Color.TRANSPARENT);

        // Time, order and role lines use 9sp text, while the product name at 12sp is the larger
        // main line.
        timeText = new CustomTextView(context);
        timeText.setTextSize(9);
        timeText.setTextColor(Color.GRAY);
        timeText.setGravity(Gravity.START);
        timeText.setMaxWidth(LayoutUtils.dpToPx(context,150));

        orderText = new CustomTextView(context);
        orderText.setTextSize(9);
        orderText.setTextColor(Color.GRAY);
        orderText.setGravity(Gravity.START);
        orderText.setMaxWidth(LayoutUtils.dpToPx(context,150));


        productNameText = new CustomTextView(context);
        productNameText.setTextSize(12);
        productNameText.setTextColor(Color.BLACK);
        productNameText.setGravity(Gravity.START);
        productNameText.setMaxWidth(LayoutUtils.dpToPx(context,150));

        roleNmaeText = new CustomTextView(context);
        roleNmaeText.setTextSize(9);
        roleNmaeText.setTextColor(Color.BLACK);
        roleNmaeText.setGravity(Gravity.START);
        roleNmaeText.setMaxWidth(LayoutUtils.dpToPx(context,150));


        // The order of these addView calls fixes the top-to-bottom order of the column: time,
        // order, product name, role name.
        linearLayout.addView(timeText);
        linearLayout.addView(orderText);
        linearLayout.addView(productNameText);
        linearLayout.addView(roleNmaeText);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        return linearLayout;
    }

    private Button createButton(Context context){
        // UnClickableBtn ties clickability to setSelected, which setRightButtonClickable relies
        // on.
        Button button = new UnClickableBtn(context);
        button.setTextSize(14);
        button.setTextColor(Color.WHITE);
        button.setText(Tools.getString(context,"replenishment_order"));
        button.getPaint().setFakeBoldText(true);
        // Selector built from three rounded fills and one null slot; which view state each maps to
        // is decided inside DrawableUtils.newSelector.
        StateListDrawable drawable = DrawableUtils.newSelector(
                new RoundCorner(context,0xFFF9A11B),
                new RoundCorner(context,0xFFFFA72B),
                null,
                new RoundCorner(context,0xFF9B9B9B));
        button.setBackground(drawable);

        button.setGravity(Gravity.CENTER);
        button.setPadding(0,LayoutUtils.dpToPx(context,2),0,0);
        return button;
    }

    public void setTimeText(String text){
        timeText.setText(text);
    }

    public void setOrderText(String text){
        orderText.setText(text);
    }

    public void setProductText(String text){
        productNameText.setText(text);
    }

    public void setRoleNameText(String text){
        roleNmaeText.setText(text);
    }

    /**
     * Stores the listener as well as attaching it, so the no-argument overload can return it
     * later.
     */
    public void setRightOnClickListener(OnClickListener onClickListener){
        this.rightOnClickListener = onClickListener;
        mRightButton.setOnClickListener(onClickListener);
    }

    /**
     * For true the button ends up clickable, unselected and enabled; for false it ends up
     * unclickable, selected and disabled, because UnClickableBtn inverts the selected flag.
     */
    public void setRightButtonClickable(boolean isCanClick){
        mRightButton.setSelected(isCanClick);
        mRightButton.setEnabled(isCanClick);
    }

    /**
     * Takes no argument and returns the stored listener, or null if none was set.
     */
    public OnClickListener setRightOnClickListener(){
        return rightOnClickListener;
    }




}
