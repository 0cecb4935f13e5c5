/*
 * Confirmation dialog hosting a LogoutLayout: the left button only closes it, while the right
 * button notifies mListener if one is set, closes the dialog and finishes the activity passed to
 * the constructor. The layout is built in the constructor but attached as content only in
 * onCreate, when the dialog is first shown.
 */
package com.elvano.sdk.gtarcade.ko.module.web.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.elvano.sdk.gtarcade.ko.module.exit.view.LogoutLayout;
import com.elvano.sdk.gtarcade.ko.module.web.OnConfirmClickListener;

public class PayExitDialog extends AlertDialog {

	private LogoutLayout mLayout;
	private OnConfirmClickListener mListener;
	
	public PayExitDialog(Activity activity) {
		super(activity);
		init(activity);
		
	}
	
	
	private void init(final Activity activity) {
		mLayout = new LogoutLayout(activity);
		mLayout.setLeftButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		mLayout.setRightButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(mListener != null) {
					mListener.onClick();
				}
				// The listener runs first, while the activity is still alive; the dialog then
				// closes before the activity finishes.
				dismiss();
				activity.finish();
			}
		});
	}

	public void setTitle(String title) {
	}
	public void  setButtonText(String leftText , String rightText) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(mLayout);
		getWindow().setGravity(Gravity.CENTER);
	}

	public void setNote(String note) {
	}

}
