/*
 * Shows a scrollable permission notice card made of a title bar without a back button, a warning
 * message picked from the permission key, and a two-button bar labelled continue and forward. The
 * card is white with rounded corners, mLayoutWidth pixels wide and centred in the scroll view.
 * After construction, the public setters replace the title, message and right label, and attach
 * click listeners to the left (define) and right (cancel) buttons.
 */
package com.elvano.sdk.gtarcade.ko.module.web.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.ko.common.background.RoundCorner;
import com.elvano.sdk.gtarcade.ko.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.ko.common.util.Tools;
import com.elvano.sdk.gtarcade.ko.common.view.CustomTextView;
import com.elvano.sdk.gtarcade.ko.common.view.PerSDCardButton;
import com.elvano.sdk.gtarcade.ko.common.view.TitleLayout;

public class PerPictureLayout extends ScrollView {

	private TitleLayout mTitleLayout;
	private TextView mTipText;
	private PerSDCardButton mBottom;
	
	private int mLayoutWidth;
	
	public PerPictureLayout(Context context, String value) {
		super(context);
		init(context, value);
	}

	private void init(Context context, String value) {
		// Must be set before createLinearLayout runs, since the text and card builders size
		// themselves from it.
		mLayoutWidth = LayoutUtils.getLayoutWidth(context);
		View view = createLinearLayout(context, value);
		addView(view);
	}

	private View createLinearLayout(Context context, String permission) {
		mTitleLayout = new TitleLayout(context);
		mTitleLayout.setBackVisibility(false);
		mTitleLayout.setTitleText(Tools.getString(context, "gtako_per_tip"));
		mTitleLayout.setTitleTextColor(Color.BLACK);
		
		mTipText = createTextView(context);
		// Exact, case-sensitive match: "sdcard_permission" picks the SD card warning,
		// "camera_permission" picks the camera warning, and any other value, null included, picks
		// the combined warning.
		if (permission!=null&&permission.equals("sdcard_permission")) {
			mTipText.setText(Tools.getString(context, "gtako_per_sdcard_warning"));
		} else if (permission!=null&&permission.equals("camera_permission")) {
			mTipText.setText(Tools.getString(context, "gtako_per_camera_warning"));
		} else {
			mTipText.setText(Tools.getString(context, "gtako_per_sdcard_camera_warning"));
		}
		mBottom = new PerSDCardButton(context);
		mBottom.setLeftText(Tools.getString(context, "gtako_per_continue"));
		mBottom.setRightText(Tools.getString(context, "gtako_per_forward"));
		
		LinearLayout linearLayout = createParentLayout(context);
		linearLayout.addView(mTitleLayout);
		linearLayout.addView(mTipText);
		linearLayout.addView(mBottom);
		return linearLayout;
	}
	
	/**
	 * Replaces the right button's default forward label.
	 */
	public void setCancelText(String str){
		mBottom.setRightText(str);
	}
	
	private TextView createTextView(Context context) {
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		CustomTextView textView = new CustomTextView(context);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setTextColor(Color.rgb(27, 27, 27));
		// Text size and side and bottom padding are all 30/600 of layout width, e.g. 36 px at 720;
		// top padding is 0 so the text sits directly under the title.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 30 / 600);
		textView.setLayoutParams(layoutParams);
		int padding = mLayoutWidth * 30 / 600;
		textView.setPadding(padding, 0, padding, padding);
		return textView;
	}

	private LinearLayout createParentLayout(Context context) {
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setBackgroundDrawable(new RoundCorner(context, Color.WHITE));
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		// FrameLayout params because the parent is a ScrollView; CENTER gravity centres the card
		// when it is narrower than the view.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(mLayoutWidth, LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		linearLayout.setLayoutParams(layoutParams);
		return linearLayout;
	}

	public void setTitle(String str) {
		mTitleLayout.setTitleText(str);
	}
	
	public void setTip(String str) {
		mTipText.setText(str);
	}
	
	public void setDefineListener(OnClickListener click) {
		mBottom.setLeftButtonListener(click);
	}
	
	public void setCancelListener(OnClickListener click) {
		mBottom.setRightButtonListener(click);
	}
	
}
