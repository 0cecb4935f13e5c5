/*
 * Builds the whole switch-account dialog body inside its own constructor. It stacks a title bar, a
 * two-line message, a cancel/confirm row and a thin orange line in a white, rounded vertical
 * LinearLayout. It extends RelativeLayout directly, so the listener setters can be used as soon as
 * construction returns.
 */
package com.elvano.sdk.gtarcade.ko.module.exit.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.ko.common.background.RoundCorner;
import com.elvano.sdk.gtarcade.ko.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.ko.common.util.Tools;
import com.elvano.sdk.gtarcade.ko.common.view.BtnLayout;
import com.elvano.sdk.gtarcade.ko.common.view.CustomTextView;
import com.elvano.sdk.gtarcade.ko.common.view.TitleLayout;

/**
 * 请确认要注销账户
 * 
 *
 */
public class LogoutLayout extends RelativeLayout {

	private BtnLayout mBtnLayout;

	public LogoutLayout(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Each call adds one more content stack to this view and replaces mBtnLayout. The constructor
	 * calls it once.
	 */
	public void init(Context context) {
		TitleLayout titleLayout = new TitleLayout(context);
		titleLayout.setBackVisibility(false);
		titleLayout.setCloseVisibility(false);
		titleLayout.setTitleText(Tools.getString(context, "gtako_logout"));
		// The title bar is fixed at 58 dp. The heights below add up to the dialog size: 58 + 40
		// text + 35 + 40 + 34 for the buttons with their margins + 3 for the line = 210 dp. That
		// equals the parent height and LogoutModel's 210 dp dialog, so changing one height means
		// adjusting the others.
		LinearLayout.LayoutParams paramsTop = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutUtils.dpToPx(context, 58));

		TextView mContentView = createContentTextView(context);

		mBtnLayout = new BtnLayout(context, LayoutUtils.dpToPx(context, 24),
				LayoutUtils.dpToPx(context, 20));
		mBtnLayout.setLeftText(Tools.getString(context, "gtako_logout_cancel"));
		// The cancel text uses the same orange as the bottom line. Confirm keeps BtnLayout's
		// default colour.
		mBtnLayout.setLeftTextColor(0xffff9b00);
		mBtnLayout.setRightText(Tools.getString(context, "gtako_confirm"));
		LinearLayout.LayoutParams paramsBottom = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutUtils.dpToPx(context, 40));
		paramsBottom.topMargin = LayoutUtils.dpToPx(context, 35);
		paramsBottom.bottomMargin = LayoutUtils.dpToPx(context, 34);

        // A 3 dp orange line, inset 8 dp on each side, closes off the dialog.
        // setBackgroundDrawable replaces the plain colour set just before it with a RoundCorner
        // drawable of the same colour.
        View mBottomLine = new View(context);
        mBottomLine.setBackgroundColor(0xffff9b00);
        mBottomLine.setBackgroundDrawable(new RoundCorner(context, 0xffff9b00, 4, 0));
        LinearLayout.LayoutParams bottomLine = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutUtils.dpToPx(context, 3));
        bottomLine.leftMargin = LayoutUtils.dpToPx(context, 8);
        bottomLine.rightMargin = LayoutUtils.dpToPx(context, 8);

		LinearLayout linearLayout = createParentLayout(context);
		linearLayout.addView(titleLayout, paramsTop);
		linearLayout.addView(mContentView);
		linearLayout.addView(mBtnLayout, paramsBottom);
        linearLayout.addView(mBottomLine, bottomLine);
		addView(linearLayout);
	}

	/**
	 * The message box is fixed at 40 dp with at most two centred lines. Longer text does not grow
	 * the dialog.
	 */
	private TextView createContentTextView(Context context) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutUtils.dpToPx(context, 40));
		params.leftMargin = LayoutUtils.dpToPx(context, 20);
		params.rightMargin = LayoutUtils.dpToPx(context, 20);

		CustomTextView textView = new CustomTextView(context);
		textView.setMaxLines(2);
		textView.setText(Tools.getString(context, "gtako_logout_account"));
		textView.setTextColor(0xff333333);
		textView.setTextSize(14);
		textView.setGravity(Gravity.CENTER);
		textView.setLayoutParams(params);
		return textView;
	}

	/**
	 * White RoundCorner background with a height pinned to 210 dp, the same as the sum of its
	 * children.
	 */
	private LinearLayout createParentLayout(Context context) {
		LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setBackground(new RoundCorner(context, 0xffffffff));
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutUtils.dpToPx(context, 210));
		linearLayout.setLayoutParams(params);
		return linearLayout;
	}

	/**
	 * Forwards to the button row built in init.
	 */
	public void setLeftButtonListener(OnClickListener listener) {
		mBtnLayout.setLeftButtonListener(listener);

	}

	public void setRightButtonListener(OnClickListener listener) {
		mBtnLayout.setRightButtonListener(listener);

	}

}
