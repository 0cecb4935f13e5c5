/*
 * A white rounded-corner panel with a close icon at the trailing top corner, an optional title, a
 * content text and an optional single button. The pieces are positioned by RelativeLayout BELOW
 * rules that refer to fixed child IDs: title below the close icon, content below the title, button
 * below the content. The title and the button start GONE, and callers reveal them through the
 * visibility setters. The constructor's margins are in dp, and buttonText is a string resource
 * name rather than display text.
 */
package com.elvano.sdk.gtarcade.ko.module.login.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.ko.common.background.RoundCorner;
import com.elvano.sdk.gtarcade.ko.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.ko.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.ko.common.util.Tools;
import com.elvano.sdk.gtarcade.ko.common.view.BtnLayout;
import com.elvano.sdk.gtarcade.ko.common.view.CustomTextView;

@SuppressLint("ViewConstructor")
public class LoginHintLayout extends RelativeLayout {

	private BtnLayout mBtnLayout;

	private TextView mContentView;
	private TextView mTitle;
	private ImageView mCloseView;

	/**
	 * Used only as anchors for the BELOW rules among this layout's own children, so they only need
	 * to differ from each other.
	 */
	private final int ID_CLOSE = 0x0001;
	private final int ID_TITLE = 0x0002;
	private final int ID_CONTENT = 0x0003;

	public LoginHintLayout(Context context, int titleTopMargin,
			int buttonTopMargin, String buttonText) {
		super(context);

		init(context, titleTopMargin, buttonTopMargin, buttonText);
	}

	private void init(Context context, int titleTopMargin, int buttonTopMargin,
			String buttonText) {
		mCloseView = createCloseView(context);
		mCloseView.setId(ID_CLOSE);

		mTitle = createTitleTextView(context, titleTopMargin);
		// RelativeLayout resolves a BELOW rule past a GONE anchor to that anchor's own BELOW
		// target. While the title is hidden, the content therefore sits directly under the close
		// icon.
		mTitle.setVisibility(GONE);
		mTitle.setId(ID_TITLE);

		mContentView = createContentTextView(context);
		mContentView.setId(ID_CONTENT);

		mBtnLayout = new BtnLayout(context);
		mBtnLayout.setVisible(false, true);
		// buttonText is looked up as a resource name through Tools.getString, like the keys used
		// elsewhere in this package.
		mBtnLayout.setRightText(Tools.getString(context, buttonText));
		mBtnLayout.setVisibility(GONE);

		RelativeLayout.LayoutParams paramsBottom = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The same dp value is used for the top and bottom margins, so the button has equal space
		// above and below.
		paramsBottom.topMargin = LayoutUtils.dpToPx(context, buttonTopMargin);
		paramsBottom.bottomMargin = LayoutUtils
				.dpToPx(context, buttonTopMargin);
		paramsBottom.addRule(BELOW, ID_CONTENT);

		addView(mCloseView);
		addView(mTitle);
		addView(mContentView);
		addView(mBtnLayout, paramsBottom);

		setBackground(new RoundCorner(context, Color.WHITE));
	}

	private ImageView createCloseView(Context context) {
		RelativeLayout.LayoutParams paramsClose = new RelativeLayout.LayoutParams(
				LayoutUtils.dpToPx(context, 55), LayoutUtils.dpToPx(context, 38));
		// END alignment puts the close icon at the right edge in left-to-right layouts and mirrors
		// it in right-to-left ones.
		paramsClose.addRule(ALIGN_PARENT_END);

		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setAdjustViewBounds(true);
		imageView.setImageDrawable(DrawableUtils.getDrawable(context,
                "yz_ic_title_close"));
		// Inside the 55x38dp box, 20dp of padding on the left, top and right plus 3dp at the
		// bottom leaves a 15x15dp area, which FIT_CENTER scales the icon into. The padding
		// enlarges the tap target without enlarging the icon.
		int paddingY = LayoutUtils.dpToPx(context, 20);
		imageView.setPadding(paddingY, paddingY, paddingY,
				LayoutUtils.dpToPx(context, 3));
		imageView.setLayoutParams(paramsClose);

		return imageView;
	}

	private TextView createTitleTextView(Context context, int margintop) {
		LayoutParams params = new LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(CENTER_HORIZONTAL);
		params.topMargin = LayoutUtils.dpToPx(context, margintop);
		params.leftMargin = LayoutUtils.dpToPx(context, 20);
		params.rightMargin = LayoutUtils.dpToPx(context, 20);
		// margintop is converted from dp and applied below the close icon.
		params.addRule(BELOW, ID_CLOSE);

		CustomTextView textView = new CustomTextView(context);
		textView.setGravity(Gravity.START);
		textView.setTextColor(0xFF333333);
		textView.setTextSize(15);
		textView.getPaint().setFakeBoldText(true);
		textView.setLayoutParams(params);

		return textView;
	}

	private TextView createContentTextView(Context context) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(CENTER_HORIZONTAL);
		params.leftMargin = LayoutUtils.dpToPx(context, 20);
		params.rightMargin = LayoutUtils.dpToPx(context, 20);
		params.addRule(BELOW, ID_TITLE);

		CustomTextView textView = new CustomTextView(context);
		textView.setGravity(Gravity.START);
		textView.setTextColor(0xFF333333);
		textView.setTextSize(14);
		textView.setLayoutParams(params);

		return textView;
	}

	public void setCloseViewListener(OnClickListener onClickListener) {
		mCloseView.setOnClickListener(onClickListener);
	}

	public void setTitleTextVisibility(boolean visibility) {
		mTitle.setVisibility(visibility ? VISIBLE : GONE);
	}

	public void setTitleText(String text) {
		mTitle.setText(text);
	}

	public void setTitleTextGravity(int gravity) {
		mTitle.setGravity(gravity);
	}

	public void setTitleTextColor(int textColor) {
		mTitle.setTextColor(textColor);
	}

	public void setContentTextVisibility(boolean visibility) {
		mContentView.setVisibility(visibility ? VISIBLE : GONE);
	}

	public void setContentText(String text) {
		mContentView.setText(text);
	}

	public void setContentTextGravity(int gravity) {
		mContentView.setGravity(gravity);
	}

	public void setContentTextColor(int textColor) {
		mContentView.setTextColor(textColor);
	}

	/**
	 * GONE removes the button and its margins from the panel's height, which then ends at the
	 * content text.
	 */
	public void setBtnLayoutVisibility(boolean visibility) {
		mBtnLayout.setVisibility(visibility ? VISIBLE : GONE);
	}

	/**
	 * Only the right button gets a listener here, because it is the button given text in init.
	 */
	public void setBtnLayoutListener(OnClickListener onClickListener) {
		mBtnLayout.setRightButtonListener(onClickListener);
	}
}
