/*
 * Inverts selection: setSelected(true) makes the button clickable but draws it unselected, and
 * false does the reverse.
 */
package com.elvano.sdk.gtarcade.ko.common.view;

import android.content.Context;

public class UnClickableBtn extends CustomButton {

	public UnClickableBtn(Context context) {
		super(context);
	}

	@Override
	public void setSelected(boolean selected) {
		setClickable(selected);
		super.setSelected(!selected);
	}
}
