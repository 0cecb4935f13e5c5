/*
 * Row of up to four icon buttons, back, close, refresh and forward, laid out left to right in that
 * order, each sized from a base width in parts of 600. Every icon starts hidden, so a caller must
 * use setVisible to show any of them and the setter methods to attach listeners. The back and
 * close listeners are also stored in fields so onBackPressed can replay a click on whichever of
 * those two buttons is on screen.
 */
package com.elvano.sdk.gtarcade.ko.module.web.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.elvano.sdk.gtarcade.ko.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.ko.common.util.LayoutUtils;

public class WebTitleLeftLayout extends LinearLayout {

    private ImageView mBackView;

    private ImageView mForwardView;

    private ImageView mCloseView;

    private ImageView mRefreshView;

    /**
     * Same base width as the title bar; sizes are width * n / 600 with integer division.
     */
    private int mLayoutWidth;

    /**
     * Kept so onBackPressed can call the listener directly; the refresh and forward listeners are
     * not stored.
     */
    private OnClickListener mBackClickListener;

    private OnClickListener mCloseClickListener;

    public WebTitleLeftLayout(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {

        mLayoutWidth = LayoutUtils.getLayoutWidth(context);

        mBackView = createImageView(context, "yz_ic_web_back",
                "yz_ic_web_back");
        mCloseView = createImageView(context, "yz_ic_web_close",
                "yz_ic_web_close");
        mForwardView = createImageView(context, "yz_ic_web_forward",
                "yz_ic_web_forward");
        mRefreshView = createImageView(context, "yz_ic_web_refresh",
                "yz_ic_web_refresh");

        // Child order fixes the on-screen order: forward is added last, after refresh.
        addView(mBackView);
        addView(mCloseView);
        addView(mRefreshView);
        addView(mForwardView);

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        setLayoutParams(params);
        setGravity(Gravity.CENTER_VERTICAL);

    }

    private ImageView createImageView(Context context, String imageName1,
            String imageName2) {
        ImageView imageView = new ImageView(context);
        imageView.setImageDrawable(DrawableUtils.newSelector(context,
                imageName1, imageName2));

        imageView.setScaleType(ScaleType.FIT_CENTER);
        imageView.setAdjustViewBounds(true);
        // 12/600 of the base width, used both as inner padding and as the gap to the left; with a
        // base of 1200 that is 24 px inside a 120 px square.
        int padding = mLayoutWidth * 12 / 600;
        imageView.setPadding(padding, padding, padding, padding);
        LayoutParams params = new LayoutParams(mLayoutWidth * 60 / 600,
                mLayoutWidth * 60 / 600);
        params.leftMargin = padding;
        imageView.setLayoutParams(params);

        // Hidden until setVisible turns it on.
        imageView.setVisibility(View.GONE);
        return imageView;
    }

    public void setVisible(boolean isBackVisible, boolean isCloseVisible,
            boolean isRefreshVisible, boolean isforward) {
        mBackView.setVisibility(isBackVisible ? View.VISIBLE : View.GONE);
        mCloseView.setVisibility(isCloseVisible ? View.VISIBLE : View.GONE);
        mRefreshView.setVisibility(isRefreshVisible ? View.VISIBLE : View.GONE);
        mForwardView.setVisibility(isforward ? View.VISIBLE : View.GONE);
    }

    public void setOnCloseClickListener(OnClickListener clickListener) {
        mCloseClickListener = clickListener;
        mCloseView.setOnClickListener(clickListener);
    }

    public void setOnBacklickListener(OnClickListener clickListener) {
        mBackClickListener = clickListener;
        mBackView.setOnClickListener(clickListener);
    }

    public void setOnRefreshlickListener(OnClickListener clickListener) {
        mRefreshView.setOnClickListener(clickListener);
    }

    public void setOnForwardlickListener(OnClickListener clickListener) {
        mForwardView.setOnClickListener(clickListener);
    }

    /**
     * Back takes priority over close. isShown also requires every ancestor to be visible, so once
     * the title bar hides this group neither branch runs and the method returns false.
     */
    public boolean onBackPressed() {

    	boolean onBackPressed = true;
    	
        // A shown button without a listener is skipped, so a visible back button with no listener
        // falls through to the close check.
        if (mBackView.isShown() && mBackClickListener != null) {
            mBackClickListener.onClick(mBackView);
        } else if (mCloseView.isShown() && mCloseClickListener != null) {
            mCloseClickListener.onClick(mCloseView);
        } else {
        	onBackPressed = false;
        }
        
        return onBackPressed;
    }

}
