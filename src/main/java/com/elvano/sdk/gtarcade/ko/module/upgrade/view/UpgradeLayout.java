/*
 * Builds an account upgrade screen with a title, no back control, an explanatory text, an orange
 * divider and an OAuthUpgradeLayout holding three sign-in buttons. createLayout stacks these in
 * the vertical container from createParentLayout. The three setters attach caller listeners to the
 * buttons that OAuthUpgradeLayout returns through its getters. They use mOAuthLayout, so they must
 * run after createLayout.
 */
package com.elvano.sdk.gtarcade.ko.module.upgrade.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.ko.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.ko.common.util.Tools;
import com.elvano.sdk.gtarcade.ko.common.view.CustomTextView;
import com.elvano.sdk.gtarcade.ko.common.view.OAuthUpgradeLayout;
import com.elvano.sdk.gtarcade.ko.common.view.ParentFrameLayout;

/**
 * 账号升级界面，提供第三方账号绑定入口
 *
 */
public class UpgradeLayout extends ParentFrameLayout {

    private OAuthUpgradeLayout mOAuthLayout;

    public UpgradeLayout(Context context) {
        super(context);
    }

    @Override
    public View createLayout(Context context, String... extData) {
        setTitleText(Tools.getString(context, "gtako_account_upgrade"));
        // false is passed to setBackVisibility.
        setBackVisibility(false);
        TextView mTextView = createTextViewLayout(context);
        LinearLayout.LayoutParams paramsText = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsText.topMargin = LayoutUtils.dpToPx(context, 30);
        paramsText.leftMargin = LayoutUtils.dpToPx(context, 20);
        paramsText.rightMargin = LayoutUtils.dpToPx(context, 20);

        View mLine = new View(context);
        mLine.setBackgroundColor(0xFFFFBF5C);
        // The divider is 1dp high and 290dp wide, with 20dp margins on each side.
        LinearLayout.LayoutParams paramsLine = new LinearLayout.LayoutParams(
                LayoutUtils.dpToPx(context, 290),
                LayoutUtils.dpToPx(context, 1));
        paramsLine.topMargin = LayoutUtils.dpToPx(context, 20);
        paramsLine.leftMargin = LayoutUtils.dpToPx(context, 20);
        paramsLine.rightMargin = LayoutUtils.dpToPx(context, 20);

        mOAuthLayout = new OAuthUpgradeLayout(context);
        LinearLayout.LayoutParams paramsOAuth = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsOAuth.topMargin = LayoutUtils.dpToPx(context, 20);

        LinearLayout linearLayout = createParentLayout(context);
        linearLayout.addView(mTextView, paramsText);
        linearLayout.addView(mLine, paramsLine);
        linearLayout.addView(mOAuthLayout, paramsOAuth);

        return linearLayout;
    }

    private TextView createTextViewLayout(Context context) {
        CustomTextView textView = new CustomTextView(context);
        textView.setText(Tools.getString(context, "gtako_suggest_account_upgrade"));
        textView.setTextColor(0xFF333333);
        // setTextSize(float) uses scaled sp units, and setMaxLines(4) caps the text at four lines.
        textView.setTextSize(14);
        textView.setMaxLines(4);
        return textView;
    }

    private LinearLayout createParentLayout(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setBackgroundColor(Color.TRANSPARENT);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        // The container gets RelativeLayout params that match the parent's width and wrap its
        // height.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(params);
        return linearLayout;
    }

    /**
     * Each setter replaces any listener already on that button.
     */
    public void setGoogleClickListener(OnClickListener listener) {
        mOAuthLayout.getGoogleButton().setOnClickListener(listener);
    }

    public void setFacebookClickListener(OnClickListener listener) {
        mOAuthLayout.getFacebookButton().setOnClickListener(listener);
    }

    public void setGtarcadeClickListener(OnClickListener listener) {
        mOAuthLayout.getGtarcadeButton().setOnClickListener(listener);
    }
}
