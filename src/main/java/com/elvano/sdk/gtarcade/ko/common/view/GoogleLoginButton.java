/*
 * Builds a horizontal view that pairs an icon image with a single-line label over a background
 * drawable. Both constructors lead into init, which builds the icon and then the label, adds them
 * in that order, and sets the gravity and background. The public setters change only the label's
 * text, size, colour and typeface.
 */
package com.elvano.sdk.gtarcade.ko.common.view;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.ko.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.ko.common.util.LayoutUtils;

import java.util.Locale;

/**
 * ko authorize button components
 * 
 */
public class GoogleLoginButton extends LinearLayout {
	private TextView mNameView;

	public GoogleLoginButton(Context context, String icon) {
		// Defaults: a 20dp square icon, a 20dp gap before the text, and vertical centring.
		this(context, icon, LayoutUtils.dpToPx(context, 20), LayoutUtils.dpToPx(context, 20), LayoutUtils.dpToPx(context, 20), Gravity.CENTER_VERTICAL);
	}

	public GoogleLoginButton(Context context, String icon, int iconWidth, int iconHeight, int textLeftMargin, int guavity) {
		super(context);
		init(context, icon, iconWidth, iconHeight, textLeftMargin, guavity);
	}

	/**
	 * icon is a drawable name, resolved through DrawableUtils.getDrawable, and the sizes are
	 * already in pixels.
	 */
	private void init(Context context, String icon, int iconWidth, int iconHeight, int textLeftMargin, int guavity) {
		ImageView mIconImage = createIconImage(context, icon, iconWidth, iconHeight);
		mNameView = createTextView(context, textLeftMargin);
		addView(mIconImage);
		addView(mNameView);
		// Only Gravity.CENTER is kept; any other value, such as Gravity.LEFT, becomes
		// CENTER_VERTICAL.
		if (guavity == Gravity.CENTER) {
			setGravity(Gravity.CENTER);
		} else {
			setGravity(Gravity.CENTER_VERTICAL);
		}
		setBackground(DrawableUtils.getDrawable(context, "yz_ic_login_type_button_bg"));
	}

	private ImageView createIconImage(Context context, String icon, int iconWidth, int iconHeight) {
		LayoutParams IconParams = new LayoutParams(iconWidth, iconHeight);
		ImageView mIconImage = new ImageView(context);
		mIconImage.setImageDrawable(DrawableUtils.getDrawable(context, icon));
		mIconImage.setLayoutParams(IconParams);
		return mIconImage;
	}

	private TextView createTextView(Context context, int textLeftMargin) {
		final CustomTextView mNameView = new CustomTextView(context);
		mNameView.setSingleLine(true);
		// Layout direction follows the locale, and text is aligned to the view's start edge.
		mNameView.setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
		mNameView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
		mNameView.setGravity(Gravity.CENTER);
		LayoutParams TextViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// 阿拉伯语从右向左排列，边距放在右侧
		if("ar".equals(Locale.getDefault().getLanguage())){
			// The same textLeftMargin value is used in both branches; only the side it goes on
			// changes.
			TextViewParams.rightMargin = textLeftMargin;
		}else {
			TextViewParams.leftMargin = textLeftMargin;
		}
		mNameView.setLayoutParams(TextViewParams);
		return mNameView;
	}

	/**
	 * 設置name text
	 * 
	 * @param nameViewText
	 */
	public void setNameViewText(String nameViewText) {
		mNameView.setText(nameViewText);
	}

	/**
	 * 設置name text size
	 *
	 * @param size
	 */
	public void setNameViewSize(float size) {
		mNameView.setTextSize(size);
	}

	/**
	 * Changes only the label's typeface; the icon is untouched.
	 */
	public void setTypeface(Typeface tf){
		mNameView.setTypeface(tf);
	}

	/**
	 * 設置name text color
	 * 
	 * @param color
	 */
	public void setNameViewColor(int color) {
		mNameView.setTextColor(color);
	}
}
