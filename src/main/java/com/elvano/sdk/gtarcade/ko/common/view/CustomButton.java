/*
 * Button that shows one line, cuts overlong text with a trailing ellipsis, and has a transparent
 * background.
 */
package com.elvano.sdk.gtarcade.ko.common.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.Button;

/**
 * 自定义按钮
 */
public class CustomButton extends Button {

    public CustomButton(Context context) {
        super(context);
        setEllipsize(TextUtils.TruncateAt.END);
        setSingleLine(true);
        setBackgroundColor(Color.TRANSPARENT);
    }
}
