/*
 * An EditText subclass that adds nothing beyond the Context constructor.
 */
package com.elvano.sdk.gtarcade.ko.common.view;

import android.content.Context;
import android.widget.EditText;

public class CustomEditText extends EditText {

	public CustomEditText(Context context) {
		super(context);
	}

}
