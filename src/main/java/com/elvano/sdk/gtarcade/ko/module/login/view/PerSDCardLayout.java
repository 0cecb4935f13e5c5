/*
 * Builds a fixed prompt panel: a title bar with its back and close controls hidden, a centered
 * message, a two-button row and a thin orange strip. These are stacked top to bottom in a white
 * rounded vertical LinearLayout that becomes this view's only child. All text comes from string
 * resources looked up through Tools.getString. The constructor builds the whole tree, so the
 * setters below can be called any time after construction, and callers attach the left and right
 * click behaviour themselves.
 */
package com.elvano.sdk.gtarcade.ko.module.login.view;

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
 *
 * 内存权限界面
 *
 **/
public class PerSDCardLayout extends RelativeLayout {

	/**
	 * Kept as a field because the public setters forward to it. It is assigned in init, which the
	 * constructor runs before returning.
	 */
	private BtnLayout mBtnLayout;


	public PerSDCardLayout(Context context) {
		super(context);
		init(context);
	}

	public void init(Context context) {

		//title layout
		TitleLayout titleLayout = new TitleLayout(context);
		titleLayout.setBackVisibility(false);
		titleLayout.setCloseVisibility(false);
		titleLayout.setTitleText(Tools.getString(context, "gtako_per_tip"));
		// The height is 58 dp converted to pixels for the current screen density, so the bar keeps
		// the same physical height across devices.
		LinearLayout.LayoutParams paramsTop = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LayoutUtils.dpToPx(context, 58));

		// The text view already carries its own LinearLayout params, which is why it is added
		// further down without a params argument.
		TextView mContentView = createContentTextView(context);

		//设置按钮
		mBtnLayout = new BtnLayout(context, LayoutUtils.dpToPx(context, 24), LayoutUtils.dpToPx(context, 20));
		mBtnLayout.setLeftText(Tools.getString(context, "gtako_per_continue"));
		// Same orange as the bottom strip.
		mBtnLayout.setLeftTextColor(0xFFFF9B00);
		mBtnLayout.setRightText(Tools.getString(context, "gtako_per_cancel"));
		LinearLayout.LayoutParams paramsBottom = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		paramsBottom.topMargin = LayoutUtils.dpToPx(context, 40);
		paramsBottom.bottomMargin = LayoutUtils.dpToPx(context, 36);

		View mBottomLine = new View(context);
		mBottomLine.setBackgroundColor(0xFFFF9B00);
		// This drawable replaces the plain color set on the line above as the strip's background.
		mBottomLine.setBackgroundDrawable(new RoundCorner(context, 0xFFFF9B00, 4, 0));
		LinearLayout.LayoutParams bottomLine = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LayoutUtils.dpToPx(context, 3));
		bottomLine.leftMargin = LayoutUtils.dpToPx(context, 8);
		bottomLine.rightMargin = LayoutUtils.dpToPx(context, 8);


		LinearLayout linearLayout = createParentLayout(context);
		// Insertion order fixes the vertical order: title, message, buttons, strip.
		linearLayout.addView(titleLayout, paramsTop);
		linearLayout.addView(mContentView);
		linearLayout.addView(mBtnLayout, paramsBottom);
		linearLayout.addView(mBottomLine, bottomLine);
		addView(linearLayout);

	}

	private TextView createContentTextView(Context context) {

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = LayoutUtils.dpToPx(context, 20);
		params.rightMargin = LayoutUtils.dpToPx(context, 20);
		CustomTextView textView = new CustomTextView(context);
		// A long message is cut after four lines instead of making the panel taller.
		textView.setMaxLines(4);
		textView.setText(Tools.getString(context, "gtako_per_sdcard_warning"));
		textView.setTextColor(0xFF333333);
		textView.setTextSize(14);
		textView.setGravity(Gravity.CENTER);
		textView.setLayoutParams(params);
		return textView;
	}

	private LinearLayout createParentLayout(Context context) {
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setBackground(new RoundCorner(context, 0xFFFFFFFF));
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		// Unqualified LayoutParams resolves to RelativeLayout.LayoutParams here, matching the
		// parent that receives this layout, which is this RelativeLayout.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		linearLayout.setLayoutParams(params);
		return linearLayout;
	}

	public void setLeftButtonListener(OnClickListener listener) {
		mBtnLayout.setLeftButtonListener(listener);
	}

	public void setRightButtonListener(OnClickListener listener) {
		mBtnLayout.setRightButtonListener(listener);
	}

	/**
	 * Replaces the right label that init set from the gtako_per_cancel resource.
	 */
	public void setRightText(String text) {
		mBtnLayout.setRightText(text);
	}
}
