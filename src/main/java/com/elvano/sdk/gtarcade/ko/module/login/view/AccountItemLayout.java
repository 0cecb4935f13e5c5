/*
 * Builds one row of the saved-account drop-down: a single-line username label on the left and a
 * delete icon pinned to the right edge, with the label laid out to the icon's left through a
 * shared view id. The row keeps its own reference to the delete listener, so an adapter can fetch
 * that listener back after binding and attach the account it should act on.
 */
package com.elvano.sdk.gtarcade.ko.module.login.view;

import static com.elvano.sdk.gtarcade.ko.common.util.LayoutUtils.dpToPx;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.ko.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.ko.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.ko.common.view.CustomTextView;

/**
 * 
 * 
 * 账号下拉列表项
 * 
 */
public class AccountItemLayout extends RelativeLayout {

	private TextView mTextView;
	private ImageView mDeleteImage;
	private OnClickListener mDeleteClickListener;

	/**
	 * View id given to the delete icon; the label's LEFT_OF rule finds the icon by this id, so
	 * both must use the same value.
	 */
	private final int ID_IMAGE = 1;

	/**
	 * textSize goes to TextView.setTextSize(float), so it is read in sp. The row is at least 36dp
	 * tall, the same height as its two children.
	 */
	public AccountItemLayout(Context context, float textSize) {
		super(context);
		mDeleteImage = createDeleteImage(context);
		mTextView = createTextView(context, textSize);
		addView(mDeleteImage);
		addView(mTextView);
		setMinimumHeight(dpToPx(context, 36));
		setGravity(Gravity.CENTER_VERTICAL);
	}

	/**
	 * 
	 * 账号
	 * 
	 * @param context
	 * @return TextView
	 */
	private TextView createTextView(Context context, float textSize) {

		TextView textView = new CustomTextView(context);
		textView.setSingleLine(true);
		textView.setTextColor(0xff808080);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setTextSize(textSize);
		textView.setPadding(dpToPx(context, 10), 0, dpToPx(context, 4), 0);

		// Fixed 270dp by 36dp box; LEFT_OF keeps its right edge at the delete icon's left edge so
		// the two do not overlap.
		LayoutParams textParams = new LayoutParams(dpToPx(context, 270), dpToPx(context, 36));
		textParams.addRule(RelativeLayout.LEFT_OF, ID_IMAGE);
		textView.setLayoutParams(textParams);
		return textView;
	}

	/**
	 * icon
	 * 
	 * @param context
	 * @return ImageView
	 */
	private ImageView createIconImage(Context context) {

		LayoutParams iconParams = new LayoutParams(dpToPx(context, 40), dpToPx(context, 36));
		iconParams.leftMargin = LayoutUtils.dpToPx(context, 12);
		iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		ImageView IconImage = new ImageView(context);
		IconImage.setImageDrawable(DrawableUtils.getDrawable(context, "yz_ic_user"));
		IconImage.setPadding(dpToPx(context, 2), dpToPx(context, 8), dpToPx(context, 14), dpToPx(context, 8));
		IconImage.setLayoutParams(iconParams);
		return IconImage;
	}

	/**
	 * 删除按钮
	 * 
	 * @param context
	 * @return ImageView
	 */
	private ImageView createDeleteImage(Context context) {

		LayoutParams deleteParams = new LayoutParams(dpToPx(context, 30), dpToPx(context, 36));
		deleteParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		ImageView deleteImage = new ImageView(context);
		deleteImage.setId(ID_IMAGE);
		deleteImage.setImageDrawable(DrawableUtils.getDrawable(context, "yz_ic_delete"));
		deleteImage.setPadding(dpToPx(context, 6), dpToPx(context, 15), dpToPx(context, 14),
				dpToPx(context, 15));
		deleteImage.setLayoutParams(deleteParams);
		return deleteImage;
	}

	public void setText(String text) {
		mTextView.setText(text);
	}

	public void setDeleteImage(Drawable drawable) {
		mDeleteImage.setImageDrawable(drawable);
	}

	public void setDeleteVisible(boolean isVisible) {

		if (isVisible)
			mDeleteImage.setVisibility(VISIBLE);
		else
			mDeleteImage.setVisibility(GONE);
	}

	/**
	 * The listener is stored as well as set, because View offers no getter for its click listener
	 * and getOnDeleteClickListener must hand it back.
	 */
	public void onDeleteClickListener(OnClickListener listener) {
		mDeleteClickListener = listener;
		mDeleteImage.setOnClickListener(listener);
	}

	public OnClickListener getOnDeleteClickListener() {
		return mDeleteClickListener;
	}
}
