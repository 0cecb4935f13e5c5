/*
 * Builds a white, scrollable error page with an error image, a headline, a reason message and a
 * refresh button stacked and centred horizontally. Most sizes are mLayoutWidth times n over 428,
 * where mLayoutWidth is 6/5 of LayoutUtils' layout width, while the button width comes from the
 * screen width instead. The refresh button is the only wired control, reached through
 * setRefreshListener.
 */
package com.elvano.sdk.gtarcade.ko.module.web.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.ko.common.background.RoundCorner;
import com.elvano.sdk.gtarcade.ko.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.ko.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.ko.common.util.Tools;
import com.elvano.sdk.gtarcade.ko.common.view.BtnLayout;
import com.elvano.sdk.gtarcade.ko.common.view.CustomTextView;

public class WebErrorLayout extends ScrollView {

	private BtnLayout mBtnLayout;
	
	private int mLayoutWidth;

	public WebErrorLayout(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Adds the single direct child a ScrollView allows, so calling init a second time on the same
	 * view makes addView throw.
	 */
	public void init(Context context) {
		// Example: layout width 500 gives 600, so the headline is 600*26/428 = 36 px and the
		// reason text 600*17/428 = 23 px after truncation.
		mLayoutWidth = LayoutUtils.getLayoutWidth(context) * 6 / 5;
		ImageView errorImage = createErrorImage(context);
		TextView tipText = createTipText(context);
		TextView reasonText = createReasonText(context);
		mBtnLayout = createBtnLayout(context);
		LinearLayout linearLayout = new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		linearLayout.addView(errorImage);
		linearLayout.addView(tipText);
		linearLayout.addView(reasonText);
		linearLayout.addView(mBtnLayout);
		linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setBackgroundColor(Color.WHITE);
		addView(linearLayout, layoutParams);
		setBackgroundColor(Color.WHITE);
	}

	private BtnLayout createBtnLayout(Context context) {
		// Button text size is 38/428 of the scaled width, 53 px at 600; the top and bottom margins
		// are 40/428, 56 px.
		BtnLayout layout = new BtnLayout(context, mLayoutWidth * 38 / 428);
		int screenWidth = LayoutUtils.getScreenWidth(context);
		// 70% of the screen width, e.g. 756 px on a 1080 px screen.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth * 7 / 10, LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = mLayoutWidth * 40 / 428;
		layoutParams.bottomMargin = mLayoutWidth * 40 / 428;
		layout.setLeftText(Tools.getString(context, "gtako_refresh"));
		// Two rounded-corner colour backgrounds feed the selector for the button's states.
		layout.setLeftDrawable(DrawableUtils.newSelector(new RoundCorner(context, 0xffff7d12), new RoundCorner(context, 0xffff680f)));
		layout.setVisible(true, false);
		layout.setLayoutParams(layoutParams);
		return layout;
	}

	private TextView createReasonText(Context context) {
		CustomTextView customTextView = new CustomTextView(context);
		// Turns literal backslash-n sequences in the string resource into real line breaks.
		customTextView.setText(Tools.getString(context, "gtako_web_error").replace("\\n", "\n"));
		customTextView.setTextColor(Color.GRAY);
		customTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 17 / 428);
		return customTextView;
	}

	private TextView createTipText(Context context) {
		CustomTextView customTextView = new CustomTextView(context);
		customTextView.setText(Tools.getString(context, "gtako_sth_wrong"));
		customTextView.setTextColor(0xffff9b00);
		customTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 26 / 428);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = mLayoutWidth * 38 / 428;
		customTextView.setLayoutParams(layoutParams);
		return customTextView;
	}

	private ImageView createErrorImage(Context context) {
		ImageView imageview = new ImageView(context);
		imageview.setScaleType(ScaleType.FIT_CENTER);
		imageview.setAdjustViewBounds(true);
		imageview.setImageDrawable(DrawableUtils.getDrawable(context, "yz_ic_web_error"));
		// A third of the scaled width, 200 px at 600, with the height following the drawable's
		// aspect ratio through adjustViewBounds; the 73/428 top margin gives 102 px.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mLayoutWidth / 3, LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = mLayoutWidth * 73 / 428;
		imageview.setLayoutParams(layoutParams);
		return imageview;
	}

	public void setRefreshListener(OnClickListener listener) {
		// Attaches to the left button, the one labelled refresh in createBtnLayout.
		mBtnLayout.setLeftButtonListener(listener);
	}
}
