/*
 * Builds the body of the close-account dialog on top of the ParentFrameLayout base. The base frame
 * gets the title, with its back and close icons hidden. createLayout returns a transparent
 * vertical stack holding a scrollable agreement text and a cancel/confirm row. The listener
 * setters forward to that row, so they rely on createLayout having built mBtnLayout first.
 */
package com.elvano.sdk.gtarcade.ko.module.exit.view;

import android.content.Context;
import android.graphics.Color;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.ko.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.ko.common.util.Tools;
import com.elvano.sdk.gtarcade.ko.common.view.BtnLayout;
import com.elvano.sdk.gtarcade.ko.common.view.CustomTextView;
import com.elvano.sdk.gtarcade.ko.common.view.ParentFrameLayout;

/**
 * 请确认要注销账户
 *
 */
public class CloseAccountLayout extends ParentFrameLayout {

    /**
     * Assigned in createLayout, not in the constructor. Both listener setters dereference it.
     */
    private BtnLayout mBtnLayout;

    public CloseAccountLayout(Context context) {
        super(context);
    }

    /**
     * The title and icon visibility are set on the base frame, not added to the returned layout.
     * Hiding back and close leaves only the two buttons visible as actions.
     */
    @Override
    public View createLayout(Context context, String... extData) {
        setTitleText(Tools.getString(context, "gtako_account_logout"));
        setBackVisibility(false);
        setCloseVisibility(false);

        TextView mContentView = createContentTextView(context);

        mBtnLayout = new BtnLayout(context, LayoutUtils.dpToPx(context, 24), LayoutUtils.dpToPx(context, 20));
        mBtnLayout.setLeftText(Tools.getString(context, "gtako_logout_cancel"));
        // Only the cancel text is recoloured, to the orange 0xffff9b00 used by the logout dialog.
        // Confirm keeps BtnLayout's default colour.
        mBtnLayout.setLeftTextColor(0xffff9b00);
        mBtnLayout.setRightText(Tools.getString(context, "gtako_confirm"));

        LinearLayout.LayoutParams paramsBottom = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Fixed margins of 26 dp above and 20 dp below separate the button row from the text and
        // from the dialog bottom.
        paramsBottom.topMargin = LayoutUtils.dpToPx(context, 26);
        paramsBottom.bottomMargin = LayoutUtils.dpToPx(context, 20);

        LinearLayout linearLayout = createParentLayout(context);
        linearLayout.addView(mContentView);
        linearLayout.addView(mBtnLayout, paramsBottom);
        return linearLayout;
    }

    /**
     * The text wraps over multiple lines but is capped at 160 dp high. ScrollingMovementMethod
     * lets longer agreement text scroll inside that cap instead of pushing the buttons outside the
     * fixed 310 dp dialog.
     */
    private TextView createContentTextView(Context context) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = LayoutUtils.dpToPx(context, 20);
        params.rightMargin = LayoutUtils.dpToPx(context, 20);

        CustomTextView textView = new CustomTextView(context);
        textView.setSingleLine(false);
        textView.setMaxHeight(LayoutUtils.dpToPx(context, 160));
        textView.setText(Tools.getString(context, "gtako_cancellation_treaty"));
        textView.setTextColor(0xff333333);
        textView.setTextSize(14);
        textView.setGravity(Gravity.START);
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());
        textView.setLayoutParams(params);
        return textView;
    }

    /**
     * The transparent background lets the base frame behind it show through. The layout fills the
     * parent width and wraps its content height.
     */
    private LinearLayout createParentLayout(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setBackgroundColor(Color.TRANSPARENT);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(params);
        return linearLayout;
    }

    /**
     * Forwards to the button row and fails if createLayout has not yet built it.
     */
    public void setLeftButtonListener(View.OnClickListener listener) {
        mBtnLayout.setLeftButtonListener(listener);
    }

    public void setRightButtonListener(View.OnClickListener listener) {
        mBtnLayout.setRightButtonListener(listener);
    }

}
