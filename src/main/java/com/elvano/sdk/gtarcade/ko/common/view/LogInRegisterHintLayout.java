/*
 * Builds a centred horizontal row with a grey hint label on the left and a tappable orange group
 * on the right, made of an underlined label and an arrow icon. The constructor runs init, which
 * creates both children through the create methods and fixes their sizes. Callers add behaviour
 * only through setRegisterClickListener, which wires the whole right group. Both label texts come
 * from string resources looked up by key through Tools.getString.
 */
package com.elvano.sdk.gtarcade.ko.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.ko.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.ko.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.ko.common.util.Tools;

public class LogInRegisterHintLayout extends LinearLayout {

    /**
     * Holds the right group so setRegisterClickListener can reach it after construction. It is set
     * once in init.
     */
    private LinearLayout mRegisterLayout;

    public LogInRegisterHintLayout(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        TextView leftTextView = createLeftTextView(context);
        mRegisterLayout = createRightLayout(context);
        // These params are passed to addView and replace the MATCH_PARENT width set inside
        // createRightLayout, so the right group is only as wide as its content and 30dp tall.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutUtils.dpToPx(context, 30));
        addView(leftTextView);
        addView(mRegisterLayout, layoutParams);
        setGravity(Gravity.CENTER);
    }

    private TextView createLeftTextView(Context context) {
        LayoutParams layoutParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutUtils.dpToPx(context, 30));
        CustomTextView textView = new CustomTextView(context);
        textView.setTextSize(12);
        textView.setSingleLine(true);
        // Once the text passes the 116dp cap set below, long hints are shortened in the middle
        // with an ellipsis.
        textView.setEllipsize(TextUtils.TruncateAt.valueOf("MIDDLE"));
        textView.setMaxWidth(LayoutUtils.dpToPx(context, 116));
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(0xff808080);
        // This padding is in raw pixels, not dp like the sizes above, so its on-screen width
        // changes with screen density.
        textView.setPadding(6, 0, 0, 0);
        textView.setText(Tools.getString(context, "gtako_none_elvano_account"));
        textView.setLayoutParams(layoutParam);
        return textView;
    }

    private LinearLayout createRightLayout(Context context) {
        LayoutParams layoutParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        LinearLayout layout = new LinearLayout(context);
        layout.setBackgroundColor(Color.TRANSPARENT);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        TextView registerTextView = createRightTextView(context);
        ImageView arrowsImage = createArrowsImage(context);

        layout.addView(registerTextView);
        layout.addView(arrowsImage);
        layout.setLayoutParams(layoutParam);
        return layout;
    }

    private ImageView createArrowsImage(Context context) {
        LayoutParams layoutParams =
                new LayoutParams(LayoutUtils.dpToPx(context, 30), LayoutUtils.dpToPx(context, 30));
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setAdjustViewBounds(true);
        image.setImageDrawable(DrawableUtils.getDrawable(context, "yz_ic_right_arrows"));
        int paddingTopL = LayoutUtils.dpToPx(context, 12);
        // The box is 30dp square, with 12dp top and bottom padding, 4dp on the left and 20dp on
        // the right, so the arrow is drawn in about 6dp by 6dp. FIT_CENTER scales the drawable to
        // fit that space.
        image.setPadding(LayoutUtils.dpToPx(context, 4), paddingTopL, LayoutUtils.dpToPx(context, 20), paddingTopL);
        image.setLayoutParams(layoutParams);
        return image;
    }

    private TextView createRightTextView(Context context) {
        LayoutParams layoutParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutUtils.dpToPx(context, 30));
        CustomTextView textView = new CustomTextView(context);
        textView.setTextSize(12);
        textView.setSingleLine(true);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(0xffff9b00);
        // setFlags replaces every paint flag with the underline flag, which also clears
        // anti-aliasing, so anti-aliasing has to be switched on again after this line.
        textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        textView.getPaint().setAntiAlias(true);
        textView.getPaint().setFakeBoldText(true);
        textView.setPadding(8, 0, 8, 0);
        textView.setText(Tools.getString(context, "gtako_go_register"));
        textView.setLayoutParams(layoutParam);
        return textView;
    }


    /**
     * The listener is set on the container, so a tap on either the label or the arrow triggers it.
     * mRegisterLayout is already set by init, so this works any time after construction.
     */
    public void setRegisterClickListener(OnClickListener clickListener) {
        mRegisterLayout.setOnClickListener(clickListener);
    }
}
