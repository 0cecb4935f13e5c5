/*
 * Builds a web page title bar as a RelativeLayout: a left button group at the start edge, a
 * centered title, a right group at the end edge and a thin divider along the bottom. All sizes are
 * integer fractions of a width read once from LayoutUtils, expressed as parts of 600, so the bar
 * scales with that width. The public setters forward to the title view or to the two side groups,
 * which own their buttons' visibility and click listeners. onBackPressed is delegated to the left
 * group, so a host can route the system back key through the same listeners.
 */
package com.elvano.sdk.gtarcade.ko.module.web.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.ko.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.ko.common.util.Tools;
import com.elvano.sdk.gtarcade.ko.common.view.CustomTextView;

public class WebTitleLayout extends RelativeLayout {

    /**
     * Base width for every size in this view; each size is width * n / 600 with integer division,
     * so results truncate toward zero.
     */
    private int mLayoutWidth;

    private TextView mTitleText;

    private WebTitleLeftLayout mLeftLayout;

    private WebTitleRightLayout mRightLayout;

    public WebTitleLayout(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {

        // Must be set before createTitle and createLine run, since both size their views from this
        // value.
        mLayoutWidth = LayoutUtils.getLayoutWidth(context);

        mLeftLayout = new WebTitleLeftLayout(context);

        mTitleText = createTitle(context);

        mRightLayout = createRightLayout(context);

        View line = createLine(context);

        addView(mLeftLayout);
        addView(mTitleText);
        addView(mRightLayout);
        addView(line);

        // Bar height is 88/600 of the base width, e.g. a base width of 1080 gives 1080 * 88 / 600
        // = 158 px.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                mLayoutWidth * 88 / 600);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // The side groups are pinned to opposite edges while the title is centered in the whole
        // bar, not between them, so the title stays centered however many side buttons are
        // visible.
        leftParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        mLeftLayout.setLayoutParams(leftParams);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        mRightLayout.setLayoutParams(rightParams);

        setLayoutParams(params);
        setBackgroundColor(0xfff7f7f7);
    }

    private View createLine(Context context) {
        View view = new View(context);
        // One six-hundredth of the base width; any width under 600 truncates to 0, giving a
        // divider with no height.
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, mLayoutWidth * 1 / 600);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        view.setLayoutParams(params);
        view.setBackgroundColor(0xffa7a6ab);
        return view;
    }

    public WebTitleLeftLayout createLeftLayout(Context context) {
        return new WebTitleLeftLayout(context);
    }

    public TextView createTitle(Context context) {
        CustomTextView textView = new CustomTextView(context);

        // Pixel unit, so the size is not rescaled by display density: 36/600 of the base width,
        // e.g. 1080 gives 64 px.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                mLayoutWidth * 36 / 600);

        textView.setTextColor(0xffff7d12);
        // Default text looked up by key through Tools, shown until setTitle replaces it.
        textView.setText(Tools.getString(context, "gtako_gtarcade"));
        textView.setGravity(Gravity.CENTER);

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        textView.setLayoutParams(params);
        return textView;
    }

    public WebTitleRightLayout createRightLayout(Context context) {

        return new WebTitleRightLayout(context);
    }

    public void setTitle(String title) {
        mTitleText.setText(title);
    }

    public void setTitleVisible(boolean isshow) {
        mTitleText.setVisibility(isshow ? View.VISIBLE : View.GONE);
    }

    public void setLeftLayoutVisible(boolean islayoutVisible) {
        mLeftLayout.setVisibility(islayoutVisible ? View.VISIBLE : View.GONE);
    }

    public void setLeftVisible(boolean isBackVisible, boolean isCloseVisible,
            boolean isRefreshVisible, boolean isforward) {
        mLeftLayout.setVisible(isBackVisible, isCloseVisible, isRefreshVisible,
                isforward);
    }

    /**
     * Returns true when the left group ran its back or close listener, and false when the host
     * should handle the key itself.
     */
    public boolean onBackPressed() {
    	return mLeftLayout.onBackPressed();
    }

    /**
     * The left group also keeps the back and close listeners for onBackPressed; refresh and
     * forward are only attached to their views.
     */
    public void setLeftListener(OnClickListener closeClickListener,
            OnClickListener backClickListener,
            OnClickListener refreshClickListener,
            OnClickListener forClickListener) {
        mLeftLayout.setOnCloseClickListener(closeClickListener);
        mLeftLayout.setOnBacklickListener(backClickListener);
        mLeftLayout.setOnRefreshlickListener(refreshClickListener);
        mLeftLayout.setOnForwardlickListener(forClickListener);
    }

    public void setRightVisible(boolean isText, boolean isImage,
            boolean isCloseVisible) {
        mRightLayout.setVisible(isText, isImage, isCloseVisible);
    }

    public void setRightText(String text, boolean visible) {
        mRightLayout.setText(text, visible);
    }

    public void setRightDrawable(Drawable drawable, boolean visible) {
        mRightLayout.setImageDrawable(drawable, visible);
    }

    /**
     * clickListener is shared by the right text and image; visibility of the right group is set
     * separately through setRightVisible, setRightText or setRightDrawable.
     */
    public void setRightClickListener(OnClickListener clickListener,
            OnClickListener closeClickListener, OnClickListener moreClickListener) {
        mRightLayout.setClickListener(clickListener);
        mRightLayout.setOnCloseClickListener(closeClickListener);
        mRightLayout.setOnMoreClickListener(moreClickListener);
    }

    public ImageView getRightImageView() {
        return mRightLayout.getImageView();
    }
}
