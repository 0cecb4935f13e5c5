/*
 * Builds a 312dp-wide title bar with a back icon at the start, an optional centred title and a
 * close icon at the end. init creates the three children and gives each icon a touch listener that
 * shows a rounded highlight on press and clears it on release, then wires the back icon to a
 * default handler that callers may replace. The close icon finishes the refund activity and
 * reports to RefundOrderManager, choosing the failure or the finish callback from the flag set by
 * setIsForceShowRefundOrder.
 */
package com.elvano.sdk.refund.common.view;

import com.elvano.sdk.gtarcade.ko.common.view.CustomTextView;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvano.sdk.refund.RefundSdkActivity;
import com.elvano.sdk.refund.common.RefundLog;
import com.elvano.sdk.refund.common.RoundCorner;
import com.elvano.sdk.refund.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.ko.common.util.LayoutUtils;
import com.elvano.sdk.refund.constant.Constants;
import com.elvano.sdk.refund.module.RefundOrderManager;

import java.util.Locale;

public class TitleLayout extends RelativeLayout {

    /**
     * Public so callers can reach the back icon directly; its click handler starts as
     * mDefaultBackPressed.
     */
    public ImageView mImageView;

    private View mCloseView;

    private TextView mTitle;

    /**
     * Read only when the close icon is clicked; false by default, so the finish callback is used
     * unless a caller sets it.
     */
    private boolean isForceShowRefundOrder = false;

    public TitleLayout(Context context) {
        super(context);
        // Instance field initializers, including mDefaultBackPressed, have already run after super
        // returns, so the back listener assigned in init is not null.
        init(context);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init(final Context context) {
        mImageView = createImageView(context);
        mImageView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only DOWN and UP are handled; other actions such as MOVE leave the background as
                // it is.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mImageView.setBackground(new RoundCorner(0xFFDEDCDC, LayoutUtils.dpToPx(context,16)));
                    RefundLog.debugLog("按下返回按钮");
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mImageView.setBackgroundColor(Color.TRANSPARENT);
                    RefundLog.debugLog("抬起返回按钮");
                }
                // Returning false leaves the event unconsumed, so the view's own click handling
                // still runs and the click listener fires; the close icon's listener below does
                // the same.
                return false;
            }
        });
        mImageView.setOnClickListener(mDefaultBackPressed);
        mTitle = createTitleTextView(context);
        mCloseView = createCloseView(context);
        mCloseView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mCloseView.setBackground(new RoundCorner(0xFFDEDCDC, LayoutUtils.dpToPx(context,16)));
                    RefundLog.debugLog("按下关闭按钮");
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mCloseView.setBackgroundColor(Color.TRANSPARENT);
                    RefundLog.debugLog("抬起关闭按钮");
                }
                return false;
            }
        });
        addView(mImageView);
        addView(mTitle);
        addView(mCloseView);
        // LinearLayout params mean the bar is meant for a LinearLayout parent; the 312dp width
        // overrides the MATCH_PARENT given first, and CENTER gravity centres the bar within that
        // parent.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.width = LayoutUtils.dpToPx(context,312);
        layoutParams.gravity = Gravity.CENTER;
        this.setLayoutParams(layoutParams);
    }

    private View createCloseView(final Context context) {
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(CENTER_VERTICAL);
        layoutParams.addRule(ALIGN_PARENT_END);
        // A 32dp square with 10dp padding on every side leaves 12dp for the FIT_CENTER icon.
        layoutParams.width = LayoutUtils.dpToPx(context,32);
        layoutParams.height = LayoutUtils.dpToPx(context,32);

        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setAdjustViewBounds(true);
        imageView.setImageDrawable(DrawableUtils.getDrawable(context, "yz_ic_title_close"));
        int padding = LayoutUtils.dpToPx(context, 10);
        imageView.setPadding(padding, padding, padding, padding);
        imageView.setLayoutParams(layoutParams);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the context is not a RefundSdkActivity, the click does nothing at all.
                if(context instanceof RefundSdkActivity){
                    Constants.EXIT_TYPE = 1;
                    if(isForceShowRefundOrder){
                        //如果是主动弹出的界面，点击关闭按钮，则直接失败
                        RefundOrderManager.getInstance().googleOrderFailedCallback();
                    }else{
                        RefundOrderManager.getInstance().googleOrderFinishCallback("玩家主动关闭了补单界面");
                    }
                    ((Activity)context).finish();
                }
            }
        });
        return imageView;
    }

    private TextView createTitleTextView(Context context) {
        LayoutParams layoutParams2 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams2.addRule(CENTER_IN_PARENT);
        TextView textView = new CustomTextView(context);
        textView.setSingleLine(true);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(0xFFFF6815);
        // A single line capped at 240dp fits between the two 32dp icons inside the 312dp bar (312
        // - 64 = 248).
        textView.setMaxWidth(LayoutUtils.dpToPx(context,240));
        textView.setTextSize(14);
        // Hidden by default; setTitleTextVisibility(true) is needed before setTitleText shows
        // anything.
        textView.setVisibility(GONE);
        textView.setLayoutParams(layoutParams2);
        return textView;
    }

    private ImageView createImageView(Context context) {
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(CENTER_VERTICAL);
        layoutParams.addRule(ALIGN_PARENT_START);
        layoutParams.width = LayoutUtils.dpToPx(context,32);
        layoutParams.height = LayoutUtils.dpToPx(context,32);

        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setAdjustViewBounds(true);
        Drawable mImageDrawable = DrawableUtils.getDrawable(context, "yz_ic_title_back");
        imageView.setImageDrawable(mImageDrawable);
        int padding = LayoutUtils.dpToPx(context, 10);
        imageView.setPadding(padding, padding, padding, padding);
        imageView.setLayoutParams(layoutParams);
        // For Arabic the back arrow is turned 180 degrees to point the other way; only the
        // language code is compared, so every Arabic region matches.
        String lan = Locale.getDefault().getLanguage();
        if ("ar".equals(lan)) {
            imageView.setRotation(180);
        }
        return imageView;
    }

    public void setEnableClose(boolean visibility) {
        mCloseView.setVisibility(visibility ? VISIBLE : GONE);
    }


    public void setTitleTextVisibility(boolean enable) {
        mTitle.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setTitleText(String text) {
        mTitle.setText(text);
    }

    public void setTitleTextColor(int color) {
        mTitle.setTextColor(color);
    }

    public void setEnableBack(boolean mEnable) {
        mImageView.setVisibility(mEnable ? VISIBLE : GONE);
    }

    /**
     * Replaces mDefaultBackPressed; the touch highlight stays because it is a separate touch
     * listener.
     */
    public void setOnBackPressed(OnClickListener onBackPressed) {
        mImageView.setOnClickListener(onBackPressed);
    }

    /**
     * 默认的返回按钮点击事件
     */
    private OnClickListener mDefaultBackPressed = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Context context = getContext();
            // Only an Activity context triggers the back action; EXIT_TYPE is set before
            // onBackPressed, so it is already in place when the activity handles the press.
            if (context instanceof Activity) {
                Constants.EXIT_TYPE = 1;
                ((Activity) context).onBackPressed();
            }
        }
    };

    /**
     * Must be called before the close icon is clicked for the failure callback to be chosen over
     * the finish callback.
     */
    public void setIsForceShowRefundOrder(boolean isForceShowRefundOrder){
        this.isForceShowRefundOrder = isForceShowRefundOrder;
    }

}
