/*
 * Builds a white horizontal button with an icon followed by a single-line label, used to present
 * one login method. Both constructors end in init, which adds the icon and then the label. The
 * label's text, size and colour are set afterwards through the three setters, which act on the
 * label built here.
 */
package com.elvano.sdk.gtarcade.ko.common.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.ko.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.ko.common.util.LayoutUtils;

import java.util.Locale;

/**
 * 类说明: 登录方式按钮布局
 */
public class ImageLoginButton extends LinearLayout {
    private TextView mNameView;

    public ImageLoginButton(Context context, String iconName) {
        // Defaults are a 20 by 20 dp icon, a 20 dp gap between icon and label, and vertical
        // centring.
        this(context, iconName, LayoutUtils.dpToPx(context, 20), LayoutUtils.dpToPx(context, 20), LayoutUtils.dpToPx(context, 20), Gravity.CENTER_VERTICAL);
    }

    public ImageLoginButton(Context context, String iconName, int iconWidth, int iconHeight, int distance, int gravity) {
        super(context);
        init(context, iconName, iconWidth, iconHeight, distance, gravity);
    }

    private void init(Context context, String iconName, int iconWidth, int iconHeight, int distance, int gravity) {
        ImageView mIconImage = createIconImage(context, iconName, iconWidth, iconHeight);
        mNameView = createTextView(context, distance);
        addView(mIconImage);
        addView(mNameView);
        // Only an exact Gravity.CENTER centres the contents both ways; any other value falls back
        // to vertical centring.
        if (gravity==Gravity.CENTER){
            setGravity(Gravity.CENTER);
        }else {
            setGravity(Gravity.CENTER_VERTICAL);
        }
        setBackgroundColor(Color.WHITE);
    }

    /**
     * 新建一个控件显示icon
     */
    private ImageView createIconImage(Context context, String iconName, int iconWidth, int iconHeight) {
        // iconWidth and iconHeight are used as pixel sizes, which is why the default constructor
        // converts from dp before passing them.
        LayoutParams IconParams=new LayoutParams(iconWidth,iconHeight);
        ImageView iconImage = new ImageView(context);
        iconImage.setImageDrawable(DrawableUtils.getDrawable(context, iconName));
        iconImage.setLayoutParams(IconParams);
        return iconImage;
    }

    /**
     * 新建一个textView显示登录方式
     */
    private TextView createTextView(Context context, int distance) {
        CustomTextView cusTextView = new CustomTextView(context);
        cusTextView.setSingleLine(true);
        cusTextView.setLayoutDirection(LAYOUT_DIRECTION_LOCALE);
        cusTextView.setTextAlignment(TEXT_ALIGNMENT_VIEW_START);
        cusTextView.setGravity(Gravity.CENTER);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The gap is placed by language: a right margin when the default language is Arabic, and a
        // left margin for every other language.
        if ("ar".equals(Locale.getDefault().getLanguage())){
            textParams.rightMargin=distance;
        }else {
            textParams.leftMargin=distance;
        }
        cusTextView.setLayoutParams(textParams);
        return cusTextView;
    }

    public void setNameViewText(String text) {
        mNameView.setText(text);
    }

    public void setNameViewSize(float size) {
        mNameView.setTextSize(size);
    }

    public void setNameViewColor(int color) {
        mNameView.setTextColor(color);
    }


}
