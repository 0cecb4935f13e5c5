/*
 * A horizontal box that shows a spinning image followed by "loading..." text, with every size on a
 * 600-unit scale of OtherUtils.getLayoutWidth. setText replaces only the text.
 */
package com.mellerel.demo.platform.sdk.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellerel.demo.platform.sdk.utils.OtherUtils;

public class LoadingLayout extends LinearLayout {

	private ImageView createLoadingImage(Context context) {
		ImageView imageView = new ImageView(context);
		imageView.setImageDrawable(OtherUtils.getDrawable(context, "demo_ic_loading"));
		Animation animation = OtherUtils.setAnimation(context);
		imageView.startAnimation(animation);
		// The image is a square of 30/600 of the width, for example 45 px with a 30 px gap before
		// the text when the width is 900.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((30 * mLayoutwidth) / 600, (30 * mLayoutwidth) / 600);
		params.rightMargin = ((20 * mLayoutwidth) / 600);
		imageView.setLayoutParams(params);
		return imageView;
	}

	private TextView createTitleView(Context context) {
		TextView textView = new TextView(context);
		textView.setTextColor(Color.WHITE);
		// Pixel unit, so text scales with the layout width rather than with font settings.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (28 * mLayoutwidth) / 600);
		return textView;
	}

	private int mLayoutwidth;

	public LoadingLayout(Context context) {
		super(context);
		init(context);
	}

	private TextView mText;

	public void init(Context context) {
		// This must be set first, because both create methods read it. Each call to init adds one
		// more image and text.
		mLayoutwidth = OtherUtils.getLayoutWidth(context);
		ImageView loadingImage = createLoadingImage(context);
		mText = createTitleView(context);
		mText.setText("loading...");
		setBackgroundDrawable(OtherUtils.getDrawable(context, -1291845632));
		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (mLayoutwidth * 94) / 600));
		int padding = (30 * mLayoutwidth) / 600;
		setPadding(padding, padding, padding, padding);
		addView(loadingImage);
		addView(mText);
		setGravity(Gravity.CENTER);
	}

	public void setText(String text) {
		mText.setText(text);
	}
}
