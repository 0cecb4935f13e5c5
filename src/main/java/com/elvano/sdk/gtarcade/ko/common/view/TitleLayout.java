/*
 * Builds a dialog title bar: a 3 dp orange rule across the top with 8 dp side margins, and below
 * it a back icon at the start edge, a centered single-line title and a close icon at the end edge.
 * The rule gets the view id ID_LINE so the three other children can be placed BELOW it. By default
 * the back icon sets Constants.EXIT_TYPE to 1, calls BaseModel.isFinish(true) and triggers the
 * activity's back press. The close icon sets the same exit type and finishes the activity when the
 * context is an SdkActivity; setCloseClickListener replaces that behavior.
 */
package com.elvano.sdk.gtarcade.ko.common.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.ko.common.background.RoundCorner;
import com.elvano.sdk.gtarcade.ko.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.ko.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.ko.constant.Constants;
import com.elvano.sdk.gtarcade.ko.module.BaseModel;
import com.elvano.sdk.gtarcade.ko.module.SdkActivity;

import java.util.Locale;

public class TitleLayout extends RelativeLayout {
	private TextView mTitle;
	private View mCloseView;
	/**
	 * The back icon. It is public so callers can change its drawable or listener directly.
	 */
	public ImageView mImageView;

	/**
	 * Id given to the top rule. RelativeLayout resolves BELOW rules by id among siblings, so it
	 * only has to be unique within this layout.
	 */
	private final int ID_LINE = 5;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            Context obj
	 */
	public TitleLayout(Context context) {
		super(context);
		init(context);
	}

	private void init(final Context context) {
		View mTopLine = createLine(context);
		mImageView = createImageView(context);
		// mDefaultBackPressed is a field initializer, which runs before the constructor body, so
		// it is already set when init reads it here.
		mImageView.setOnClickListener(mDefaultBackPressed);
		mTitle = createTitleTextView(context);
		mCloseView = createCloseView(context);

		addView(mTopLine);
		addView(mImageView);
		addView(mTitle);
		addView(mCloseView);
	}

	private View createLine(Context context) {
		View mTopLine = new View(context);
		mTopLine.setBackgroundColor(0xffff9b00);
		// Radii are 0 on top and 4 on the bottom. ParentFrameLayout uses the mirror pair, 4 and 0,
		// for its bottom rule, so the two rules frame the content.
		mTopLine.setBackgroundDrawable(new RoundCorner(context, 0xffff9b00, 0, 4));
		RelativeLayout.LayoutParams topLineParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutUtils.dpToPx(context, 3));
		topLineParams.leftMargin = LayoutUtils.dpToPx(context, 8);
		topLineParams.rightMargin = LayoutUtils.dpToPx(context, 8);
		mTopLine.setLayoutParams(topLineParams);
		mTopLine.setId(ID_LINE);
		return mTopLine;
	}

	/**
	 * 创建关闭按钮
	 * 
	 * @param context
	 *            Context obj
	 * @return Created imageview obj.
	 */
	private View createCloseView(final Context context){
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		closeParams.addRule(CENTER_VERTICAL);
		closeParams.addRule(ALIGN_PARENT_END);
		closeParams.addRule(BELOW, ID_LINE);
		// These overwrite the MATCH_PARENT sizes given above with a fixed 55 dp square.
		closeParams.width = LayoutUtils.dpToPx(context, 55);
		closeParams.height = LayoutUtils.dpToPx(context, 55);

		ImageView mCloseView = new ImageView(context);
		mCloseView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		mCloseView.setAdjustViewBounds(true);
		mCloseView.setImageDrawable(DrawableUtils.getDrawable(context, "yz_ic_title_close"));
		int padding = LayoutUtils.dpToPx(context, 20);
		// 20 dp padding on every side leaves the icon a 15 dp square inside a 55 dp touch target.
		mCloseView.setPadding(padding, padding, padding, padding);
		mCloseView.setLayoutParams(closeParams);
		mCloseView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only an SdkActivity is finished. For any other context the click does nothing.
				if (context instanceof SdkActivity) {
					Constants.EXIT_TYPE = 1;
					((Activity)context).finish();
				}
			}
		});

		return mCloseView;
	}

	/**
	 * 创建标题
	 * 
	 * @param context
	 *            Context obj
	 * @return Created TextView obj.
	 */
	private TextView createTitleTextView(Context context) {
		RelativeLayout.LayoutParams paramsTitle = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutUtils.dpToPx(context, 55));
		// The title is centered in the parent and pushed below the rule by BELOW. Its 55 dp height
		// matches the two icons, so all three share one row.
		paramsTitle.addRule(RelativeLayout.CENTER_IN_PARENT);
		paramsTitle.addRule(BELOW, ID_LINE);

		TextView mTitle = new CustomTextView(context);
		mTitle.setSingleLine(true);
		mTitle.setGravity(Gravity.CENTER);
		mTitle.setTextColor(0xffff9b00);
		mTitle.setTextSize(17);
		mTitle.setLayoutParams(paramsTitle);

		return mTitle;
	}

	/**
	 * 创建返回按钮
	 * 
	 * @param context
	 *            Context obj
	 * @return Created imageview obj.
	 */
	private ImageView createImageView(Context context) {
		RelativeLayout.LayoutParams paramsImage = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		paramsImage.addRule(RelativeLayout.CENTER_VERTICAL);
		paramsImage.addRule(RelativeLayout.ALIGN_PARENT_START);
		paramsImage.addRule(RelativeLayout.BELOW, ID_LINE);
		paramsImage.width = LayoutUtils.dpToPx(context, 55);
		paramsImage.height = LayoutUtils.dpToPx(context, 55);

		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setAdjustViewBounds(true);
		imageView.setImageDrawable(DrawableUtils.getDrawable(context, "yz_ic_title_back"));
		int padding = LayoutUtils.dpToPx(context, 20);
		// The end padding is 15 dp instead of 20, which gives the back icon 55-20-15 = 20 dp of
		// drawing width.
		imageView.setPadding(padding, padding, LayoutUtils.dpToPx(context, 15), padding);
		imageView.setLayoutParams(paramsImage);
		// 阿拉伯语环境下图片需要旋转180°
		Locale locale = Locale.getDefault();
		String language = locale.getLanguage();
		if ("ar".equals(language)) {
			imageView.setRotation(180);
		}

		return imageView;
	}

	/*
	 * 默认的返回键触发的事件
	 */
	private OnClickListener mDefaultBackPressed = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Context context = getContext();
			// This checks for any Activity, while the close icon checks for SdkActivity. For other
			// contexts the click does nothing.
			if (context instanceof Activity) {
				Constants.EXIT_TYPE = 1;
				BaseModel.isFinish(true);
				((Activity) context).onBackPressed();
			}
		}
	};

	/**
	 * 设置标题条背景
	 * 
	 * @param context
	 *            Context obj
	 * @param color
	 *            背景颜色
	 * @param topRadii
	 *            上
	 * @param bottomRadii
	 *            下
	 */
	public void setTitleBackground(Context context, int color, int topRadii, int bottomRadii) {
		// Replaces any earlier background. The radii go to RoundCorner as top, then bottom.
		this.setBackground(new RoundCorner(context, color, topRadii, bottomRadii));
	}

	/**
	 * 设置title text的可见性
	 * 
	 * @param visibility
	 *            true-visible, false-gone
	 */
	public void setTitleTextVisibility(boolean visibility) {
		mTitle.setVisibility(visibility ? VISIBLE : GONE);
	}

	/**
	 * 设置title text的文字内容
	 * 
	 * @param text
	 *            text obj
	 */
	public void setTitleText(String text) {
		mTitle.setText(text);
	}

	/**
	 * 设置title text的文字颜色
	 * 
	 * @param color
	 *            color obj
	 */
	public void setTitleTextColor(int color) {
		mTitle.setTextColor(color);
	}

	/**
	 * 设置关闭按钮的显示状态
	 * 
	 * @param visibility
	 *            true-visible, false-gone
	 */
	public void setCloseVisibility(boolean visibility) {
		// GONE frees the icon's space, but the title stays centered because it is placed by
		// CENTER_IN_PARENT, not relative to the icons.
		mCloseView.setVisibility(visibility ? VISIBLE : GONE);
	}

	/**
	 * 设置关闭按钮的关闭事件
	 * 
	 * @param clickListener
	 *            ViewOnClickListener obj
	 */
	public void setCloseClickListener(View.OnClickListener clickListener) {
		mCloseView.setOnClickListener(clickListener);
	}

	/**
	 * 设置返回按钮的显示状态
	 * 
	 * @param visibility
	 *            true-visible, false-gone
	 */
	public void setBackVisibility(boolean visibility) {
		mImageView.setVisibility(visibility ? VISIBLE : GONE);
	}
}
