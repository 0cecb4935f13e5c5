/*
 * Lays out the body of the agreement popup as a light grey box. The content card
 * (UserAgreementCenterLayout) sits near the top and a two-button SmallBtnLayout, labelled refuse
 * and agree, is centred at the bottom. Callers attach click handlers through the two setters,
 * which pass them straight to the button row.
 */
package com.mellerel.framework.userAgreement;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.mellerel.bcore.platform.internal.common.tools.LayoutUtils;
import com.mellerel.framework.constant.view.SmallBtnLayout;

public class UserAgreementLayout extends RelativeLayout {

    public UserAgreementCenterLayout mCenterLayout;
    private SmallBtnLayout mBtnLayout;

    public UserAgreementLayout(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutUtils.dip2px(context, 32));
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        int margin = LayoutUtils.dip2px(context, 8);
        params.setMargins(margin, 0, margin, 0);

        mCenterLayout = new UserAgreementCenterLayout(context);
        RelativeLayout.LayoutParams centerLayoutPar = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutUtils.dip2px(context, 211));
        // Inside the 310dip dialog box, the 8dip top padding, 32dip margin and 211dip card use
        // 251dip. That leaves 59dip, with the button row's 20dip bottom margin, for the buttons.
        centerLayoutPar.topMargin = LayoutUtils.dip2px(context, 32);
        centerLayoutPar.bottomMargin = LayoutUtils.dip2px(context, 50);

        mBtnLayout = new SmallBtnLayout(context);
        mBtnLayout.setVisible(true, true);

        // The left text means refuse and the right text means agree; both dialog classes attach
        // refusal to the left and acceptance to the right.
        mBtnLayout.setLeftText("拒绝");
        mBtnLayout.setRightText("同意");
        RelativeLayout.LayoutParams btnLayoutPar = new RelativeLayout.LayoutParams(
                LayoutUtils.dip2px(context, 270), LayoutParams.WRAP_CONTENT);
        btnLayoutPar.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        btnLayoutPar.addRule(RelativeLayout.CENTER_HORIZONTAL);
        btnLayoutPar.topMargin = LayoutUtils.dip2px(context, 12);
        btnLayoutPar.bottomMargin = LayoutUtils.dip2px(context, 20);

        // RelativeLayout draws children in the order they were added, so the card is drawn above
        // the button row if the two overlap.
        addView(mBtnLayout, btnLayoutPar);
        addView(mCenterLayout, centerLayoutPar);
        setPadding(0, LayoutUtils.dip2px(context, 8), 0, 0);
        // This is an opaque light grey in ARGB form.
        setBackgroundColor(0xfff5f5f5);
    }

    /**
     * This forwards to the button row, so it must be called after construction, when mBtnLayout is
     * set.
     */
    public void setOnLeftButtonListener(View.OnClickListener onClickListener) {
        mBtnLayout.setLeftButtonListener(onClickListener);
    }

    public void setOnRightButtonListener(View.OnClickListener onClickListener) {
        mBtnLayout.setRightButtonListener(onClickListener);
    }
}
