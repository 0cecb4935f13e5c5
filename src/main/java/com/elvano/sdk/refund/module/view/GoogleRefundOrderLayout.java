/*
 * Builds the refund order screen as a RelativeLayout: an optional title bar at the top, the order
 * list in the middle and a customer service text bar pinned to the bottom. isForceShow decides
 * whether the title bar is added, whether it has a close button and how far down the list starts.
 * Callers attach the bottom bar's click action through setBottomOnClickListener after
 * construction, and can reach the list through the public mCenterLayout field.
 */
package com.elvano.sdk.refund.module.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvano.sdk.refund.base.RefundOrderDetailsInfo;
import com.elvano.sdk.refund.callback.ItemCallback;
import com.elvano.sdk.gtarcade.ko.common.util.LayoutUtils;
import com.elvano.sdk.refund.common.util.Tools;
import com.elvano.sdk.gtarcade.ko.common.view.CustomTextView;
import com.elvano.sdk.refund.common.view.TitleLayout;

import java.util.List;

public class GoogleRefundOrderLayout extends RelativeLayout {

    public GoogleOrderCenterLayout mCenterLayout;
    private TextView mBottomTextView;
    /**
     * The default is always overwritten by the constructor before init runs.
     */
    private boolean isForceShow = true;

    public GoogleRefundOrderLayout(Context context, List<RefundOrderDetailsInfo> listInfo, boolean isForceShow, ItemCallback itemCallback) {
        super(context);
        this.isForceShow = isForceShow;
        init(context, listInfo, itemCallback);
    }

    private void init(Context context, List<RefundOrderDetailsInfo> listInfo, ItemCallback itemCallback) {
        TitleLayout titleLayout = new TitleLayout(context);
        titleLayout.setEnableBack(false);
        // In forced mode the close button is turned off, so the screen cannot be dismissed from
        // the title.
        if (isForceShow) {
            titleLayout.setEnableClose(false);
            titleLayout.setIsForceShowRefundOrder(true);
        } else {
            titleLayout.setIsForceShowRefundOrder(false);
            titleLayout.setEnableClose(true);
        }

        RelativeLayout.LayoutParams paramsTop = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LayoutUtils.dpToPx(context, 32));
        paramsTop.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        int padding = LayoutUtils.dpToPx(context, 8);
        paramsTop.setMargins(padding, 0, padding, 0);

        mCenterLayout = new GoogleOrderCenterLayout(context, listInfo, itemCallback);
        RelativeLayout.LayoutParams paramsCenter = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // With the title shown, the 32 dp top margin equals the title height so the list starts
        // below it; without a title, 12 dp is used.
        if (!isForceShow) {
            paramsCenter.topMargin = LayoutUtils.dpToPx(context, 32);
        } else {
            paramsCenter.topMargin = LayoutUtils.dpToPx(context, 12);
        }
        // Matches the 40 dp bottom bar height so the list stops above it.
        paramsCenter.bottomMargin = LayoutUtils.dpToPx(context, 40);


        mBottomTextView = createBottomTextView(context);
        RelativeLayout.LayoutParams bottomParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LayoutUtils.dpToPx(context, 40));
        bottomParams.addRule(ALIGN_PARENT_BOTTOM);
        bottomParams.addRule(CENTER_HORIZONTAL);

        // The title is configured in both modes but only added when not forced.
        if (!isForceShow) {
            addView(titleLayout, paramsTop);
        }
        addView(mBottomTextView, bottomParams);
        addView(mCenterLayout, paramsCenter);

        // Values passed to setPadding are pixels; the 8 dp top padding is converted first.
        this.setPadding(0, LayoutUtils.dpToPx(context, 8), 0, 0);
        this.setBackgroundColor(0xFFF5F5F5);
    }

    private TextView createBottomTextView(Context context) {
        CustomTextView mTextView = new CustomTextView(context);
        mTextView.setSingleLine(true);
        mTextView.setTextSize(12f);
        // Opaque orange text.
        mTextView.setTextColor(0xFFF9A11B);
        mTextView.setText(Tools.getString(context, "contact_customer_service"));
        // These 10 values are raw pixels, not dp.
        mTextView.setPadding(10, 0, 10, 0);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setBackgroundColor(Color.WHITE);
        return mTextView;
    }

    public void setBottomOnClickListener(View.OnClickListener clickListener) {
        // mBottomTextView is set in init, so this works on any constructed instance.
        mBottomTextView.setOnClickListener(clickListener);
    }
}
