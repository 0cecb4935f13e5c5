/*
 * Shows a LoadingLayout in an AlertDialog that is centred in the window, five sixths as wide as
 * LayoutUtils.getLayoutWidth reports and as tall as its content. The layout is built in the
 * constructor, so setText works both before and after the dialog is shown.
 */
package com.elvano.sdk.gtarcade.ko.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;

import com.elvano.sdk.gtarcade.ko.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.ko.common.view.LoadingLayout;

public class LoadingDialog extends AlertDialog{
		
	private LoadingLayout mLayout;
	private int mLayoutWidth;

	public LoadingDialog(Activity context) {
		super(context);
		init(context);
	}
	
	private void init(Activity context) {
		mLayout = new LoadingLayout(context);
		mLayoutWidth = LayoutUtils.getLayoutWidth(context);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        setContentView(mLayout);
        
        // Multiplying before dividing keeps integer precision: a width of 1080 gives 5400 / 6 =
        // 900.
        getWindow().setLayout(mLayoutWidth * 5 / 6, LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
	}
		
	public void setText(String text) {
		mLayout.setText(text);
	}
}
