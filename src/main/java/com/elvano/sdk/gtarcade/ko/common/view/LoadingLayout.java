/*
 * Builds a translucent black rounded box holding a spinning loading icon followed by white text,
 * sized from LayoutUtils.getLayoutWidth. init sets mLayoutwidth first because the icon and text
 * builders scale all their sizes from it on a 600-unit base, so it must be set before they run.
 * setText later replaces the default loading string.
 */
package com.elvano.sdk.gtarcade.ko.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.ko.common.anim.LoadingAnimation;
import com.elvano.sdk.gtarcade.ko.common.background.RoundCorner;
import com.elvano.sdk.gtarcade.ko.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.ko.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.ko.common.util.Tools;

/**
 * 类说明: 弹出请等待布局
 */
public class LoadingLayout extends LinearLayout {
    private int mLayoutwidth;
    private TextView mText;

    public LoadingLayout(Context context) {
        super(context);
        init(context);
    }

    /**
     * loading信息布局
     */
    public void init(Context context) {
        mLayoutwidth = LayoutUtils.getLayoutWidth(context);
        ImageView loadingImage = createLoadingImage(context);
        mText = createTitleView(context);
        mText.setText(Tools.getString(context,"gtako_loading"));
        setBackground(new RoundCorner(0XB3000000, LayoutUtils.dpToPx(context, 5)));
        // Height is width*94/600 with integer division, so a width of 1200 gives 188 px and 1000
        // gives 156 px. Padding on every side is width*30/600, which is 60 px at 1200.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                mLayoutwidth * 94 / 600);
        setLayoutParams(layoutParams);
        int padding = mLayoutwidth * 30 / 600;
        setPadding(padding, padding, padding, padding);
        addView(loadingImage);
        addView(mText);
        setGravity(Gravity.CENTER);
    }
    /**
     * 旋转图
     */
    private ImageView createLoadingImage(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setImageDrawable(DrawableUtils.getDrawable(context, "yz_ic_loading"));
        // The animation starts when the image is built, before it is attached to the layout.
        imageView.startAnimation(new LoadingAnimation(context));
        // The icon is a square of width*30/600 with a width*20/600 gap before the text, which is
        // 60 px and 40 px at a width of 1200.
        LayoutParams imgLps = new LayoutParams(mLayoutwidth * 30 / 600, mLayoutwidth * 30 / 600);
        imgLps.rightMargin = mLayoutwidth * 20 / 600;
        imageView.setLayoutParams(imgLps);
        return imageView;
    }
     /**
     * 文字信息
     */
    private TextView createTitleView(Context context) {
        CustomTextView title = new CustomTextView(context);
        title.setTextColor(Color.WHITE);
        // At 1200 px width this gives 56 px.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutwidth * 28 / 600);
        return title;
    }

    public void setText(String text){
        mText.setText(text);
    }
}
