/*
 * Draws a centred divider: a grey 74dp line, a light grey caption from string resources, and a
 * second identical line, side by side. The constructor runs init, which creates and adds the three
 * views in that order.
 */
package com.elvano.sdk.gtarcade.ko.common.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.ko.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.ko.common.util.Tools;

public class LoginWithLineLayout extends LinearLayout {

    public LoginWithLineLayout(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        View leftView = createLine(context);
        TextView textView = createTextView(context);
        View rightView = createLine(context);
        addView(leftView);
        addView(textView);
        addView(rightView);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    private TextView createTextView(Context context) {
        CustomTextView textView = new CustomTextView(context);
        textView.setTextSize(12);
        textView.setTextColor(0xffc9c9c9);
        textView.setText(Tools.getString(context, "gtako_other_login"));
        // The 10dp side padding keeps the caption clear of both lines, so the row is 148dp of
        // lines plus the caption width plus 20dp.
        int horizontalPadding = LayoutUtils.dpToPx(context, 10);
        textView.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        return textView;
    }

    private View createLine(Context context) {
        View view = new View(context);
        view.setBackgroundColor(0xffd7d7d7);
        LayoutParams layoutParams =
                new LayoutParams(LayoutUtils.dpToPx(context, 74), LayoutUtils.dpToPx(context, 1));
        view.setLayoutParams(layoutParams);
        return view;
    }

}
