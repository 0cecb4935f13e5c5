/*
 * Shows a waiting panel: an optional row with the account name in orange, above a row holding a
 * spinning loading icon and a status line. Every size is a fraction of the width from
 * LayoutUtils.getLayoutWidth, written as n/600 in integer math. For example, with a width of 1200
 * px the outer padding is 1200*40/600 = 80 px and the text is 68 px. init fills accountLayout,
 * mAccountText and titleView before the constructor returns, so the setters work right after
 * construction.
 */
package com.elvano.sdk.gtarcade.ko.module.login.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.ko.common.anim.LoadingAnimation;
import com.elvano.sdk.gtarcade.ko.common.background.RoundCorner;
import com.elvano.sdk.gtarcade.ko.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.ko.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.ko.common.util.Tools;
import com.elvano.sdk.gtarcade.ko.common.view.CustomTextView;

/**
 * 
 * 验证界面
 *
 **/
public class VerifyLayout extends LinearLayout {
	
	private LinearLayout accountLayout;
	private CustomTextView mAccountText;
	
	/**
	 * All sizes are scaled from this width. It is read once in init, so a later change in width is
	 * not picked up.
	 */
	private int mLayoutWidth;
	private TextView titleView;

	public VerifyLayout(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {

		mLayoutWidth = LayoutUtils.getLayoutWidth(context);
		
		//第一步：加载账号布局
		accountLayout = createAccountLayout(context);
		//第二步：加载验证布局
		LinearLayout loadLayout = createLoadLayout(context);
		
		// Gap between the account row and the loading row, 10/600 of the width. A width of 1000
		// gives 10000/600 = 16 px after truncation.
		loadLayout.setPadding(0, mLayoutWidth * 10 / 600, 0, 0);
		addView(accountLayout);
		addView(loadLayout);
		
		setOrientation(VERTICAL);
		
		// The same 40/600 of the width is used above and below the content.
		int padding = mLayoutWidth * 40 / 600;
		setPadding(0, padding, 0, padding);
		setBackgroundDrawable(new RoundCorner(context, 0xF2EEEEEE));
		setGravity(Gravity.CENTER_HORIZONTAL);
		// Keeps the panel at least the full reference width even when the account text is short.
		setMinimumWidth(mLayoutWidth);
	}

	private LinearLayout createLoadLayout(Context context) {
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER);
		
		// Assigned here so setTitleText has a target. It is added after the icon, so the text sits
		// to the right of it.
		titleView = createTitleView(context);
		layout.addView(createLoadingImage(context));
		layout.addView(titleView);
		return layout;
	}

	private ImageView createLoadingImage(Context context) {
		ImageView imageView = new ImageView(context);
		imageView.setImageDrawable(DrawableUtils.getDrawable(context, "yz_ic_loading"));
		// The animation starts as soon as the image is built, so the icon is already turning when
		// the panel first draws.
		imageView.startAnimation(new LoadingAnimation(context));
		// A square 30/600 of the width, with a 20/600 gap before the text.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mLayoutWidth * 30 / 600, mLayoutWidth * 30 / 600);
		params.rightMargin = mLayoutWidth * 20 / 600;
		imageView.setLayoutParams(params);
		return imageView;
	}

	private TextView createTitleView(Context context) {
		CustomTextView textView = new CustomTextView(context);
		textView.setTextColor(0xFF414141);
		textView.setText(Tools.getString(context, "gtako_logging"));
		// Raw pixel size, 34/600 of the width, the same as the account text.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 34 / 600);
		return textView;

	}

	private LinearLayout createAccountLayout(Context context) {
		LinearLayout parentLayout = new LinearLayout(context);
		
		mAccountText = new CustomTextView(context);
		mAccountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 34 / 600);
		mAccountText.setTextColor(0xFFF66815);
		mAccountText.setSingleLine(true);
		// A long account name stays on one line and ends with an ellipsis.
		mAccountText.setEllipsize(TextUtils.TruncateAt.END);
		parentLayout.addView(mAccountText);
		return parentLayout;
	}
	
	/**
	 * 设置显示登录的账号
	 */
	public void setAccountText(String text) {
		mAccountText.setText(text); 
	}
	
	public void setTitleText(String text){
		titleView.setText(text);
	}
	
	/**
	 * 
	 * @param visibility 是否显示账号
	 */
	public void setAccountVisibility(boolean visibility){
		// GONE removes the row from layout, so the loading row moves up; its own top padding
		// stays.
		accountLayout.setVisibility(visibility ? View.VISIBLE : View.GONE);
	}

}
