/*
 * Right side of the title bar: a single-line text label, an image slot, a more button and a close
 * button, in that left-to-right order. The text and image slot start visible and empty, and are
 * filled through setText and setImageDrawable, each of which also sets visibility; the more and
 * close icons start hidden. setVisible toggles text, image and close together. One click listener
 * serves both the text and the image.
 */
package com.elvano.sdk.gtarcade.ko.module.web.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.ko.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.ko.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.ko.common.view.CustomTextView;

public class WebTitleRightLayout extends LinearLayout {

    private TextView mTextView;

    private ImageView mCloseView;

    private ImageView mImageView;

    private ImageView mMoreView;

    /**
     * Base width; sizes are width * n / 600 with integer division.
     */
    private int mLayoutWidth;

    public WebTitleRightLayout(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {

        mLayoutWidth = LayoutUtils.getLayoutWidth(context);

        mTextView = createTextView(context);
        mImageView = createImageView(context);
        mMoreView = createImageView(context, "yz_ic_more_btn",
                "yz_ic_more_btn");
        mCloseView = createImageView(context, "yz_ic_web_close",
                "yz_ic_web_close");
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        setLayoutParams(params);

        addView(mTextView);
        addView(mImageView);
        addView(mMoreView);
        addView(mCloseView);

        setGravity(Gravity.CENTER_VERTICAL);
    }

    private TextView createTextView(Context context) {
        CustomTextView textView = new CustomTextView(context);

        // Pixel text size, 32/600 of the base width; e.g. a base of 600 gives 32 px.
        int textSize = mLayoutWidth * 32 / 600;
        textView.setSingleLine();
        textView.setTextColor(Color.GRAY);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // 20/600 of the base width on all sides, plus the same amount as a right margin before the
        // image slot.
        int padding = mLayoutWidth * 20 / 600;
        textView.setPadding(padding, padding, padding, padding);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        params.rightMargin = mLayoutWidth * 20 / 600;
        textView.setLayoutParams(params);
        return textView;
    }

    /**
     * Image slot with no drawable and left visible; its box is 90 by 60 parts, wider than tall,
     * and FIT_CENTER scales any drawable to fit inside it without distortion.
     */
    private ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);

        imageView.setScaleType(ScaleType.FIT_CENTER);
        imageView.setAdjustViewBounds(true);
        int padding = mLayoutWidth * 12 / 600;
        imageView.setPadding(padding, padding, padding, padding);
        LayoutParams params = new LayoutParams(mLayoutWidth * 90 / 600,
                mLayoutWidth * 60 / 600);
        // The 30/600 right margin separates the slot from the more and close icons that follow.
        params.rightMargin = mLayoutWidth * 30 / 600;
        imageView.setLayoutParams(params);

        return imageView;
    }

    /**
     * Same recipe as the left group's icons: a 60 by 60 part square, 12 parts of padding, an equal
     * left margin, and hidden until shown.
     */
    private ImageView createImageView(Context context, String imageName1,
            String imageName2) {
        ImageView imageView = new ImageView(context);
        imageView.setImageDrawable(DrawableUtils.newSelector(context,
                imageName1, imageName2));

        imageView.setScaleType(ScaleType.FIT_CENTER);
        imageView.setAdjustViewBounds(true);
        int padding = mLayoutWidth * 12 / 600;
        imageView.setPadding(padding, padding, padding, padding);
        LayoutParams params = new LayoutParams(mLayoutWidth * 60 / 600,
                mLayoutWidth * 60 / 600);
        params.leftMargin = padding;
        imageView.setLayoutParams(params);

        imageView.setVisibility(View.GONE);
        return imageView;
    }

    /**
     * Replaces the drawable and sets visibility in one call; a null drawable clears the image but
     * the visibility flag still applies.
     */
    public void setImageDrawable(Drawable drawable, boolean visible) {
        mImageView.setImageDrawable(drawable);
        mImageView.setVisibility(visible ? View.VISIBLE : View.GONE);

    }

    /**
     * Exposes the slot so a caller can change it directly, outside setImageDrawable.
     */
    public ImageView getImageView() {
        return mImageView;
    }

    public void setText(String text, boolean visible) {
        mTextView.setText(text);
        mTextView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setVisible(boolean isText, boolean isImage,
            boolean isCloseVisible) {
        mTextView.setVisibility(isText ? View.VISIBLE : View.GONE);
        mImageView.setVisibility(isImage ? View.VISIBLE : View.GONE);
        mCloseView.setVisibility(isCloseVisible ? View.VISIBLE : View.GONE);

        // The more button is always hidden
        mMoreView.setVisibility(View.GONE);
    }

    /**
     * Text and image share one listener, so a handler can only tell them apart by the View passed
     * to onClick.
     */
    public void setClickListener(OnClickListener clickListener) {
        mTextView.setOnClickListener(clickListener);
        mImageView.setOnClickListener(clickListener);
    }

    public void setOnMoreClickListener(OnClickListener clickListener) {
        mMoreView.setOnClickListener(clickListener);
    }

    /**
     * This close button is separate from the left group's close; the left group's onBackPressed
     * never consults it.
     */
    public void setOnCloseClickListener(OnClickListener clickListener) {
        mCloseView.setOnClickListener(clickListener);
    }

}
