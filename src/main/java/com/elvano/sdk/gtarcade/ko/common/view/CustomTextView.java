/*
 * A TextView that, when created, ends overflowing text with an ellipsis and uses a transparent
 * background. Labels in this package are built from it.
 */
package com.elvano.sdk.gtarcade.ko.common.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * 自定义文本控件
 */
public class CustomTextView extends TextView {

    public CustomTextView(Context context) {
        super(context);
        configFonds();
    }

    private void configFonds() {
        setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        setBackgroundColor(Color.TRANSPARENT);
    }

}
