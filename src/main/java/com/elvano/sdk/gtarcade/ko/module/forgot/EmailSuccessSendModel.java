/*
 * Shows a confirmation screen after a message is sent, with an image, centered text from the
 * gtako_message_send_success string and a close control. The layout is set as the activity content
 * at a fixed 330 by 180 dp. Unlike the copy-email screen, setBtnLayoutVisibility is not called and
 * no action besides close is wired.
 */
package com.elvano.sdk.gtarcade.ko.module.forgot;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.elvano.sdk.gtarcade.ko.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.ko.common.util.Tools;
import com.elvano.sdk.gtarcade.ko.common.view.SuccessLayout;
import com.elvano.sdk.gtarcade.ko.constant.Constants;
import com.elvano.sdk.gtarcade.ko.module.BaseModel;
import com.elvano.sdk.gtarcade.ko.module.SdkActivity;

public class EmailSuccessSendModel extends BaseModel {

    private SuccessLayout sucessLayout;

    private View.OnClickListener mCloseListener = new View.OnClickListener() {

                                                    @Override
                                                    public void onClick(View v) {
                                                        finish(mSdkActivity);
                                                    }
                                                };

    public EmailSuccessSendModel(SdkActivity activity, Intent intent) {
        this.mSdkActivity = activity;
        // Resets this shared static exit flag to 0 on every construction.
        Constants.EMAIL_SUCCESS_SEND_EXIT = 0;

        sucessLayout = new SuccessLayout(activity, 53, 110);
        sucessLayout.setImageViewVisibility(true);
        sucessLayout.setContentTextGravity(Gravity.CENTER);
        sucessLayout.setContentText(Tools.getString(mSdkActivity, "gtako_message_send_success"));

        RelativeLayout.LayoutParams paramsParent = new RelativeLayout.LayoutParams(LayoutUtils.dpToPx(mSdkActivity, 330), LayoutUtils.dpToPx(mSdkActivity, 180));
        paramsParent.addRule(RelativeLayout.START_OF);
        mSdkActivity.setContentView(sucessLayout, paramsParent);

        // The close control is the only listener wired; it calls finish on the activity.
        sucessLayout.setCloseViewListener(mCloseListener);
    }
}
