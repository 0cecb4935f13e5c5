/*
 * Builds a white rounded card that stacks, top to bottom, a title bar with its back button and
 * title hidden, a 276dp GoogleOrderCenterLayout built from the given orders and item callback, a
 * customer-service text line, and a 3dp orange bar with 8dp side margins. The card fills this
 * layout's width and wraps its height. Click listeners set on the layout go to the
 * customer-service text only.
 */
package com.elvano.sdk.gtarcade.ko.module.login.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.ko.callback.ItemCallback;
import com.elvano.sdk.gtarcade.ko.common.background.RoundCorner;
import com.elvano.sdk.gtarcade.ko.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.ko.common.util.Tools;
import com.elvano.sdk.gtarcade.ko.common.view.CustomTextView;
import com.elvano.sdk.gtarcade.ko.common.view.GoogleOrderCenterLayout;
import com.elvano.sdk.gtarcade.ko.common.view.TitleLayout;
import com.elvano.sdk.gtarcade.ko.module.base.GoogleOrderInfo;

import java.util.List;

public class GoogleRefundOrderLayout extends RelativeLayout {

	private TextView mBottomTextView;
	public GoogleOrderCenterLayout mCenterLayout;

	public GoogleRefundOrderLayout(Context context, List<GoogleOrderInfo> listInfo, ItemCallback itemCallback) {
		super(context);
		init(context, listInfo, itemCallback);
	}

	private void init(Context context, List<GoogleOrderInfo> listInfo, ItemCallback itemCallback) {
		TitleLayout titleLayout = new TitleLayout(context);
		titleLayout.setBackVisibility(false);
		titleLayout.setTitleTextVisibility(false);
		LinearLayout.LayoutParams paramsTop = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutUtils.dpToPx(context, 58));

		mCenterLayout = new GoogleOrderCenterLayout(context, listInfo, itemCallback);
		// These are RelativeLayout.LayoutParams but are added to a LinearLayout, which converts
		// them to its own type and keeps the sizes.
		LayoutParams paramsCenter = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutUtils.dpToPx(context, 276));
		mCenterLayout.setBackgroundColor(Color.TRANSPARENT);

		mBottomTextView = createBottomTextView(context);
		LayoutParams bottomParams = new LayoutParams(LayoutUtils.dpToPx(context, 270), LayoutUtils.dpToPx(context, 40));

		View mBottomLine = new View(context);
		mBottomLine.setBackgroundColor(0xffff9b00);
		mBottomLine.setBackgroundDrawable(new RoundCorner(context, 0xffff9b00, 4, 0));
		LinearLayout.LayoutParams bottomLine = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutUtils.dpToPx(context, 3));
		bottomLine.leftMargin = LayoutUtils.dpToPx(context, 8);
		bottomLine.rightMargin = LayoutUtils.dpToPx(context, 8);

		LinearLayout linearLayout = createParentLayout(context);
		linearLayout.addView(titleLayout, paramsTop);
		linearLayout.addView(mCenterLayout, paramsCenter);
		linearLayout.addView(mBottomTextView, bottomParams);
		linearLayout.addView(mBottomLine, bottomLine);

		addView(linearLayout);
	}

	private LinearLayout createParentLayout(Context context) {
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setBackground(new RoundCorner(context, Color.WHITE));
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		// RelativeLayout params, since the card is added to this RelativeLayout: full width,
		// height wrapping the four children.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		linearLayout.setLayoutParams(params);

		return linearLayout;
	}

	private TextView createBottomTextView(Context context) {
		TextView textView = new CustomTextView(context);
		textView.setSingleLine(true);
		textView.setTextSize(12);
		textView.setTextColor(0xfff9a11b);
		textView.setText(Tools.getString(context, "contact_customer_service"));
		// Padding here is 10 raw pixels, not dp like the other sizes.
		textView.setPadding(10, 0, 10, 0);
		textView.setGravity(Gravity.CENTER);
		textView.setBackgroundColor(Color.TRANSPARENT);

		return textView;
	}

	/**
	 * Redirects the listener to the bottom text, so a click anywhere else on the card does not
	 * reach l.
	 */
	@Override
	public void setOnClickListener(OnClickListener l) {
		mBottomTextView.setOnClickListener(l);
	}
}
