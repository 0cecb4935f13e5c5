/*
 * A vertical bar with a 1-pixel gray line above a row of two buttons split by a 1-pixel gray
 * divider. All sizes scale from OtherUtils.getLayoutWidth on a 600-unit scale. Both constructors
 * run the same init, which must finish before any setter, since the setters use the buttons it
 * creates. Callers supply the texts, the click listeners and which buttons are visible.
 */
package com.mellerel.demo.platform.sdk.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellerel.demo.platform.sdk.utils.OtherUtils;

public class BottomLayout extends LinearLayout {

	
	/**
	 * Width 0 with weight 1 splits the row's leftover width equally between the two buttons. With
	 * a layout width of 900, the text is 57 px and the top and bottom padding are 30 px each.
	 */
	private Button createButton(Context context, Drawable drawable, int type) {
		Button button = new Button(context);
		button.setTextColor(Color.BLACK);
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, (mLayoutWidth * 38) / 600);
		button.setBackgroundDrawable(drawable);
		button.setGravity(Gravity.CENTER);
		int padding = (mLayoutWidth * 20) / 600;
		button.setPadding(0, padding, 0, padding);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);
		button.setLayoutParams(params);
		return button;
	}

	private TextView createH(Context context) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
		TextView textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		textView.setBackgroundColor(Color.GRAY);
		textView.setLayoutParams(params);
		return textView;
	}

	/**
	 * A full-height divider 1 pixel wide.
	 */
	private TextView createLine(Context context) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
		TextView textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		textView.setBackgroundColor(Color.GRAY);
		textView.setLayoutParams(params);
		return textView;
	}

	private void init(Context context) {
		this.mLayoutWidth = OtherUtils.getLayoutWidth(context);
        LinearLayout buttonRow = new LinearLayout(context);
        // The whole bar is 90/600 of the layout width tall, for example 135 px for a width of 900.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.mLayoutWidth * 90 / 600);
        setLayoutParams(params);
        this.mLeftButton = createButton(context, OtherUtils.getSelector(context, 1), 0);
        this.mRightButton = createButton(context, OtherUtils.getSelector(context, 2), 0);
        TextView divider = createLine(context);
        buttonRow.addView(this.mLeftButton);
        buttonRow.addView(divider);
        buttonRow.addView(this.mRightButton);
        // Adding the line first puts it above the button row.
        addView(createH(context));
        addView(buttonRow);
	}

    private Button mLeftButton;
    private Button mRightButton;
    private int mLayoutWidth;

    public BottomLayout(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        init(context);
    }

    /**
     * type is ignored; the line sits above the button row as with the one-argument constructor.
     */
    public BottomLayout(Context context, int type) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        init(context);
    }

    public void setLeftButtonListener(View.OnClickListener listener) {
        this.mLeftButton.setOnClickListener(listener);
    }

    public void setLeftText(String text) {
        this.mLeftButton.setText(text);
    }

    public void setRightButtonListener(View.OnClickListener listener) {
        this.mRightButton.setOnClickListener(listener);
    }

    public void setRightText(String text) {
        this.mRightButton.setText(text);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden button gives up its share of the row and the other
     * one fills it beside the divider.
     */
    public void setVisible(boolean leftVisible, boolean rightVisible) {
        Button leftButton = this.mLeftButton;
        int leftVisibility;
        if (leftVisible) {
            leftVisibility = View.VISIBLE;
        } else {
        	leftVisibility = View.GONE;
        }
        leftButton.setVisibility(leftVisibility);
        Button rightButton = this.mRightButton;
        int rightVisibility;
        if (rightVisible) {
        	rightVisibility = View.VISIBLE;
        } else {
        	rightVisibility = View.GONE;
        }
        rightButton.setVisibility(rightVisibility);
    }
}
