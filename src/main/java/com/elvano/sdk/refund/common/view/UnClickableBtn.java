/*
 * Inverts selection: setSelected(true) makes the button clickable but unselected, and false makes
 * it unclickable but selected.
 */
package com.elvano.sdk.refund.common.view;

import com.elvano.sdk.gtarcade.ko.common.view.CustomButton;
import android.content.Context;

public class UnClickableBtn extends CustomButton {
    public UnClickableBtn(Context context) {
        super(context);
    }

    @Override
    public void setSelected(boolean selected) {
        this.setClickable(selected);
        super.setSelected(!selected);
    }
}
