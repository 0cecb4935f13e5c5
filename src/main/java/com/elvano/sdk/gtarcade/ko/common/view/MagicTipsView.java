/*
 * Shows a small alert icon followed by a tip text in which one stretch, counted from the end of
 * the string, is coloured, underlined and clickable. Every constructor except the style one goes
 * through init. init stores the text, span bounds and colours in fields, lays out icon and text,
 * and calls setSpannableText to build the spanned string. A click on the span goes to the listener
 * given by setonMagicClickLister. That listener is read at click time, so it may be set after
 * construction.
 */
package com.elvano.sdk.gtarcade.ko.common.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.ko.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.ko.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.ko.common.util.OnMagicTextClickListener;

public class MagicTipsView extends LinearLayout {

    private ImageView mLogoImage;
    private String tips = "";
    /**
     * start and end count characters back from the end of tips, not forward from its beginning.
     */
    private int start;
    private int end;
    private int colorNormal;
    private int colorLight;
    private OnMagicTextClickListener magicTextClickListener;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MagicTipsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public MagicTipsView(Context context, String str, int start, int end) {
        super(context);
        // Default colours: the plain text gets the first value and the clickable span the second,
        // and the icon is shown.
        init(context, str, start, end, 0xffee555a, 0xffff9b00, true);
    }


    public MagicTipsView(Context context, String str, int start, int end, int colorNormal, int colorLight) {
        super(context);
        init(context, str, start, end, colorNormal, colorLight, true);
    }

    public MagicTipsView(Context context, String str, int start, int end, int colorNormal, int colorLight, Boolean showIcon) {
        super(context);
        init(context, str, start, end, colorNormal, colorLight, showIcon);
    }

    private void init(Context context, String str, int start, int end, int colorNormal, int colorLight, Boolean showIcon) {
        tips = str;
        this.start = start;
        this.end = end;
        this.colorNormal = colorNormal;
        this.colorLight = colorLight;
        // The icon is a 10dp square, placed 26dp in from the left and 4dp down so it lines up with
        // the first line of text.
        LayoutParams alertParams = new LayoutParams(LayoutUtils.dpToPx(context, 10), LayoutUtils.dpToPx(context, 10));
        alertParams.leftMargin = LayoutUtils.dpToPx(context, 26);
        // When showIcon is false the icon is never added and the text loses its right margin, so
        // the text runs to the edge.
        if (showIcon) {
            alertParams.rightMargin = LayoutUtils.dpToPx(context, 10);
        }
        alertParams.topMargin = LayoutUtils.dpToPx(context, 4);
        mLogoImage = createLogo(context);
        mLogoImage.setLayoutParams(alertParams);

        LayoutParams descriptionParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        if (showIcon) {
            descriptionParams.rightMargin = LayoutUtils.dpToPx(context, 26);
        }
        descriptionParams.topMargin = LayoutUtils.dpToPx(context, 2);

        TextView mTipsTextView = new TextView(context);
        mTipsTextView.setTextColor(colorNormal);
        // The text size is fixed at 10sp whatever colours are passed in.
        mTipsTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

        setSpannableText(mTipsTextView, context);
        if (showIcon) {
            addView(mLogoImage);
        }
        addView(mTipsTextView, descriptionParams);
    }

    private ImageView createLogo(Context context) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setAdjustViewBounds(true);
        image.setImageDrawable(DrawableUtils.getDrawable(context, "yz_ic_alert"));
        return image;
    }


    /**
     * Reads tips, start, end and colorLight from the fields, so init must have stored them before
     * this runs. The span runs from tips.length() - start to tips.length() - end. For a
     * 20-character tip with start 5 and end 0 it covers the last five characters, indices 15 to
     * 20. start must be at least end and no larger than the length, or setSpan throws an
     * IndexOutOfBoundsException.
     */
    public void setSpannableText(TextView tv_spannable, Context context) {
        SpannableString ss = new SpannableString(tips);
        //设置文字的单击事件
        //设置文字字体的颜色
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (magicTextClickListener != null) {
                    magicTextClickListener.onClick(widget);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(colorLight);
                ds.setUnderlineText(true);
            }

        }, tips.length() - start, tips.length() - end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 去掉装态效果，改变选中文字的背景颜色
        tv_spannable.setMovementMethod(LinkMovementMethod.getInstance());
        // The ClickableSpan only receives taps because LinkMovementMethod is set on the line
        // above. The transparent highlight hides the box otherwise drawn while the span is
        // pressed.
        tv_spannable.setHighlightColor(Color.TRANSPARENT);
        tv_spannable.setText(ss);
    }


    public void setLogoImg(Context context, String logoUri) {
        mLogoImage.setImageDrawable(DrawableUtils.getDrawable(context, "yz_ic_alert"));
    }

    public void setNoTipImage() {
        // Hides the icon and frees its space. If showIcon was false the icon was never added, so
        // this has no visible effect.
        mLogoImage.setVisibility(GONE);
    }

    public void setonMagicClickLister(OnMagicTextClickListener magicTextClickListener) {
        this.magicTextClickListener = magicTextClickListener;
    }

}
