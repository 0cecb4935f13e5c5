/*
 * Lays out a horizontally scrolling strip of tappable app tiles, each an icon above its name, with
 * all camera items first and then all image items. A tile's click hands its own UploadItem to the
 * item listener, which is read at tap time, so setItemsListener may be called after construction
 * and taps before that do nothing. Sizes scale with the layout width over a 600 base.
 */
package com.elvano.sdk.gtarcade.ko.module.web.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elvano.sdk.gtarcade.ko.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.ko.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.ko.common.view.CustomTextView;

import java.util.List;

public class UploadLayout extends HorizontalScrollView {

	private int mLayoutWidth;

	private OnClickItemListener mItemListener;

	public UploadLayout(Context context, List<UploadItem> cameraItems, List<UploadItem> imageItems) {
		super(context);
		// Set before init because createItem sizes icons, labels and padding from it.
		mLayoutWidth = LayoutUtils.getLayoutWidth(context);
		init(context, cameraItems, imageItems);
	}

	private void init(Context context, List<UploadItem> cameraItems, List<UploadItem> imageItems) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		setLayoutParams(params);
		setBackgroundColor(Color.TRANSPARENT);
		// Hides both scrollbars; the strip still scrolls by dragging.
		setHorizontalScrollBarEnabled(false);
		setVerticalScrollBarEnabled(false);
		LinearLayout linearLayout = createList(context, cameraItems, imageItems);
		addView(linearLayout);
	}

	private LinearLayout createList(Context context, List<UploadItem> cameraItems, List<UploadItem> imageItems) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER);
		layout.setBackgroundColor(Color.LTGRAY);
		layout.setLayoutParams(params);
		// Null or empty lists are skipped; if both are, the result is an empty light-gray row.
		if(cameraItems != null && !cameraItems.isEmpty()) {
			for(final UploadItem item : cameraItems) {
				LinearLayout linearLayout = createItem(context, item);
				layout.addView(linearLayout);
			}
		}
		if(imageItems != null && !imageItems.isEmpty()) {
			for(final UploadItem item : imageItems) {
				LinearLayout linearLayout = createItem(context, item);
				layout.addView(linearLayout);
			}
		}
		return layout;
	}

	/**
	 * Example at layout width 600: an 80 px square icon, a 28 px label and 30 px padding on every
	 * side of the tile.
	 */
	private LinearLayout createItem(Context context, final UploadItem item) {
		CustomTextView textView = new CustomTextView(context);
		textView.setText(item.getAppName());
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 28 / 600);
		textView.setTextColor(Color.rgb(255, 155, 0));
		textView.setGravity(Gravity.CENTER);
		textView.setClickable(true);
		
		ImageView imageView = new ImageView(context);
		android.widget.FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(mLayoutWidth * 80 / 600, mLayoutWidth * 80 / 600);
		imageView.setLayoutParams(imageLayoutParams);
		imageView.setImageDrawable(item.getAppIcon());
		
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setBackgroundDrawable(DrawableUtils.newSelector(Color.WHITE, Color.LTGRAY));
		int padding = mLayoutWidth * 30 / 600;
		linearLayout.setPadding(padding, padding, padding, padding);
		linearLayout.addView(imageView);
		linearLayout.addView(textView);
		
		// The item parameter is final so this anonymous listener can capture it and report which
		// tile was tapped.
		linearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if(mItemListener != null) {
					mItemListener.onClick(item);
				}
			}
		});
		return linearLayout;
	}
	
	public void setItemsListener(OnClickItemListener listener) {
		mItemListener = listener;
	}
	
	/**
	 * Sets a click listener on the scroll view itself, separate from the per-tile item listener.
	 */
	public void setUIListener(OnClickListener listener) {
		setOnClickListener(listener);
	}

	public interface OnClickItemListener {
		void onClick(UploadItem item);
	}
}
