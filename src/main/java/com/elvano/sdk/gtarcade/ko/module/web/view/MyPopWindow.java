/*
 * Builds a white drop-down menu with two rows, an icon plus label for opening in a browser and an
 * icon plus label for copying a URL, separated by a one-pixel black divider. show() stores the two
 * row listeners, anchors the popup below the given view aligned to its end edge, and dims the
 * owning activity's window to 0.7 alpha. The dismiss listener set in the constructor puts alpha
 * back to 1, so the dimming is undone whether the popup closes through hide() or on its own. All
 * sizes are fractions of LayoutUtils' layout width over a 600 base.
 */
package com.elvano.sdk.gtarcade.ko.module.web.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.ko.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.ko.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.ko.common.util.Tools;
import com.elvano.sdk.gtarcade.ko.common.view.CustomTextView;

public class MyPopWindow extends PopupWindow {

	@SuppressWarnings("unused")
	private static final String TAG = MyPopWindow.class.getSimpleName();

	/**
	 * Held so show() can dim the activity window and the dismiss listener can restore it.
	 */
	private Activity mActivity;
	/**
	 * Replaced on every show(); the row wrappers read these fields at click time, so the rows
	 * never need rebuilding to change behaviour.
	 */
	private OnClickListener mBrowserOnCLickListener;
	private OnClickListener mCopyOnCLickListener;
	/**
	 * Cached layout width in pixels; each size below is mLayoutWidth times n over 600.
	 */
	private int mLayoutWidth;

	public MyPopWindow(Activity context) {
		mActivity = context;
		mLayoutWidth = LayoutUtils.getLayoutWidth(context);
		
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setWidth(LayoutParams.WRAP_CONTENT);
		this.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		this.setOutsideTouchable(true);
		this.setTouchable(true);
		this.setFocusable(true);
		
		LinearLayout allLayout = new LinearLayout(context);
		allLayout.setOrientation(LinearLayout.VERTICAL);
		// This one params instance is shared by both rows, so editing it changes both.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		LinearLayout browserLayout = new LinearLayout(context);
		// Delegates to the field rather than to a fixed listener, so a later show() with new
		// listeners takes effect; a null listener makes the tap do nothing.
		browserLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if(mBrowserOnCLickListener != null) {
					mBrowserOnCLickListener.onClick(view);
				}
			}
		});
		ImageView ivBrowser = createImageView(context, "yz_ic_open_browser", "yz_ic_open_browser");
		TextView tvBrowser = createTextView(context, Tools.getString(context, "gtako_open_browser"));
		browserLayout.addView(ivBrowser);
		browserLayout.addView(tvBrowser);
		browserLayout.setLayoutParams(params);
		browserLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		LinearLayout copyLayout = new LinearLayout(context);
		copyLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if(mCopyOnCLickListener != null) {
					mCopyOnCLickListener.onClick(view);		
				}
			}
		});
		ImageView ivCopy = createImageView(context, "yz_ic_copy_url", "yz_ic_copy_url");
		TextView tvCopy = createTextView(context, Tools.getString(context, "gtako_copy_url"));
		copyLayout.addView(ivCopy);
		copyLayout.addView(tvCopy);
		copyLayout.setLayoutParams(params);
		copyLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		ImageView ivLine = new ImageView(context);
		ivLine.setBackgroundColor(Color.BLACK);
		// One pixel high and as wide as the column, forming the divider between the two rows.
		ivLine.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));

		allLayout.addView(browserLayout);
		allLayout.addView(ivLine);
		allLayout.addView(copyLayout);
		
		setContentView(allLayout);
		
		
		// Restores full opacity after any dismissal; without it the activity would stay dimmed at
		// 0.7 once the menu closes.
		setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				if(mActivity != null) {
					WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
					lp.alpha = 1f;
					mActivity.getWindow().setAttributes(lp);
				}
			}
		});
		
    }
    
    private TextView createTextView(Context context, String text) {
		CustomTextView textView = new CustomTextView(context);
		// Example: layout width 600 gives 32 px text and 20 px padding and margin; 1000 gives
		// 1000*32/600 = 53 px, since integer division truncates.
		int textSize = mLayoutWidth * 32 / 600;
		textView.setSingleLine();
		textView.setTextColor(Color.GRAY);
		textView.setText(text);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		int padding = mLayoutWidth * 20 / 600;
		textView.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
		textView.setPadding(padding, padding, padding, padding);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.rightMargin = mLayoutWidth * 20 / 600;
		textView.setLayoutParams(params);
		return textView;
	}

	/**
	 * Both callers pass the same name for the normal and focus drawables, so the icon looks the
	 * same in either state.
	 */
	private ImageView createImageView(Context context, String nomalPic, String focusPic) {
		ImageView imageView = new ImageView(context);
		imageView.setImageDrawable(DrawableUtils.newSelector(context, nomalPic, focusPic));
		imageView.setScaleType(ScaleType.FIT_CENTER);
		imageView.setAdjustViewBounds(true);
		int padding = mLayoutWidth * 12 / 600;
		imageView.setPadding(padding, padding, padding, padding);
		// Square icon of 60/600 of layout width, e.g. 60 px at 600, with the 12/600 padding also
		// reused as its left margin.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mLayoutWidth * 60 / 600, mLayoutWidth * 60 / 600);
		layoutParams.leftMargin = padding;
		layoutParams.gravity = Gravity.CENTER_VERTICAL;
		imageView.setLayoutParams(layoutParams);
		imageView.setVisibility(View.VISIBLE);
		return imageView;
	}
    
    public void show(View parent, OnClickListener browserListener, OnClickListener copyListener){
    	// Listeners are replaced even when the popup is already showing, although the window is
    	// then not re-anchored.
    	mBrowserOnCLickListener = browserListener;
    	mCopyOnCLickListener = copyListener;
        if (!isShowing()){
            // 以下拉方式显示popupwindow
        	showAsDropDown(parent, 0, 0, Gravity.END);
        	// Dimming happens only on a fresh show, pairing with the single restore in the dismiss
        	// listener.
        	if(mActivity != null) {
				WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
				lp.alpha = 0.7f;
				mActivity.getWindow().setAttributes(lp);
			}
        }
    }
    
    public void hide() {
    	if(isShowing()) {
    		dismiss();
    	}
    }

}
