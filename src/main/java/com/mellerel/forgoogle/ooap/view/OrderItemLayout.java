/*
 * Builds one list row for an order: a left column of four small text lines (time, product, order
 * and role name) beside a 90dp by 30dp confirm button on the right. The row sizes itself with
 * AbsListView.LayoutParams at 60dp tall so it can be used as a ListView child. The listener is
 * kept in a field as well as on the button, so the no-argument setRightOnClickListener can hand it
 * back when a row is reused.
 */
package com.mellerel.forgoogle.ooap.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellerel.forgoogle.PluginBase;
import com.elvano.sdk.gtarcade.ko.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.ko.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.ko.common.background.RoundCorner;
import com.elvano.sdk.gtarcade.ko.common.view.UnClickableBtn;

/**
 * 信息条目, 提供传值接口
 */
public class OrderItemLayout extends RelativeLayout {

    public TextView timeText;
    public TextView productNameText;
    public TextView orderText;
    public TextView roleNmaeText;
    public Button mRightButton;

    /**
     * Kept only so the getter below can return what the setter was last given; it starts null.
     */
    private View.OnClickListener rightOnClickListener;


    public OrderItemLayout(Context context) {
        super(context);
        LinearLayout orderInfo = createOrderInfo(context);
        // The 60dp minimum matches the row height set below, so the text column is at least as
        // tall as the row.
        orderInfo.setMinimumHeight(LayoutUtils.dpToPx(context, 60));
        RelativeLayout.LayoutParams orderInfoParams = new RelativeLayout.LayoutParams(LayoutUtils.dpToPx(context, 150),
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        orderInfoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        orderInfoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        orderInfoParams.leftMargin = LayoutUtils.dpToPx(context, 10);
        orderInfoParams.rightMargin = LayoutUtils.dpToPx(context, 10);

        mRightButton = createButton(context);
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(LayoutUtils.dpToPx(context,90),
                LayoutUtils.dpToPx(context,30));
        buttonParams.addRule(ALIGN_PARENT_RIGHT);
        // In the 60dp row, the 18dp top margin leaves 12dp between the 30dp button's bottom and
        // the row's bottom edge.
        buttonParams.topMargin = LayoutUtils.dpToPx(context,18);
        buttonParams.rightMargin = LayoutUtils.dpToPx(context, 10);
        addView(mRightButton, buttonParams);
        addView(orderInfo,orderInfoParams);

        // AbsListView.LayoutParams are used because the row is handed to a ListView through an
        // adapter.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutUtils.dpToPx(context, 60));
        setLayoutParams(params);
        setBackground(new RoundCorner(-461323, LayoutUtils.dpToPx(context, 4)));
    }

    private LinearLayout createOrderInfo(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackgroundColor(Color.TRANSPARENT);

        timeText = new TextView(context);
        timeText.setTextSize(9);
        timeText.setTextColor(-10066330);
        timeText.setGravity(Gravity.START);
        // Each text line is capped at 150dp, the same width as its column.
        timeText.setMaxWidth(LayoutUtils.dpToPx(context, 150));

        productNameText = new TextView(context);
        productNameText.setTextSize(12);
        productNameText.setTextColor(-10066330);
        productNameText.setGravity(Gravity.START);
        productNameText.setMaxWidth(LayoutUtils.dpToPx(context, 150));

        orderText = new TextView(context);
        orderText.setTextSize(9);
        orderText.setTextColor(-10066330);
        orderText.setGravity(Gravity.START);
        orderText.setMaxWidth(LayoutUtils.dpToPx(context, 150));

        roleNmaeText = new TextView(context);
        roleNmaeText.setTextSize(9);
        roleNmaeText.setTextColor(-10066330);
        roleNmaeText.setGravity(Gravity.START);
        roleNmaeText.setMaxWidth(LayoutUtils.dpToPx(context, 150));

        linearLayout.addView(timeText);
        linearLayout.addView(productNameText);
        linearLayout.addView(orderText);
        linearLayout.addView(roleNmaeText);

        linearLayout.setGravity(Gravity.CENTER_VERTICAL);

        return linearLayout;
    }

    private Button createButton(Context context){
        Button btn = new UnClickableBtn(context);
        btn.setTextSize(12);
        btn.setTextColor(Color.WHITE);
        btn.setText(PluginBase.getString(context,"google_confirm_consumption"));
        btn.getPaint().setFakeBoldText(true);
        btn.setSingleLine();
        btn.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        // The second drawable differs in color from the first, the third is null and the fourth
        // has its own color. Which one shows depends on how DrawableUtils.newSelector maps them to
        // the selected and enabled states that setButtonClickable sets.
        btn.setBackground(DrawableUtils.newSelector(
                new RoundCorner(-417509, LayoutUtils.dpToPx(context, 2)),
                new RoundCorner(-22741, LayoutUtils.dpToPx(context, 2)),
                null,
                new RoundCorner(-6579301, LayoutUtils.dpToPx(context,2))));
        btn.setGravity(Gravity.CENTER);
        btn.setPadding(0,LayoutUtils.dpToPx(context,2),0,0);
        return btn;
    }

    public void setTimeText(String content) {
        timeText.setText(content);
    }

    public void setOrderText(String content) {
        orderText.setText(content);
    }

    public void setProductText(String content) {
        productNameText.setText(content);
    }

    public void setRoleNameText(String content) {
        roleNmaeText.setText(content);
    }

    /**
     * Replaces both the stored listener and the button's listener, so the getter and the button
     * always agree.
     */
    public void setRightOnClickListener(View.OnClickListener rightOnClickListener) {
        this.rightOnClickListener = rightOnClickListener;
        mRightButton.setOnClickListener(this.rightOnClickListener);
    }

    public void setButtonClickable(boolean clickable){
        // Selected and enabled change together, as in BtnLayout.setClickable.
        mRightButton.setSelected(clickable);
        mRightButton.setEnabled(clickable);
    }

    /**
     * 返回当前设置的右按钮监听
     */
    public View.OnClickListener setRightOnClickListener() {
        return rightOnClickListener;
    }

}
