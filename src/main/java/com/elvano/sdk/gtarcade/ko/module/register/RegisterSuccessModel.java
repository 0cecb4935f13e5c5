/*
 * Shows the screen that follows a successful registration. It reads the account name from the
 * launching intent, fills a success layout with a title and a message built from that name, and
 * installs that layout as the activity's content at 330 by 180 dp. The close control and the
 * button both take the same exit: an identification call on the upgrade manager with 0, then
 * finishing the activity.
 */
package com.elvano.sdk.gtarcade.ko.module.register;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.elvano.sdk.gtarcade.ko.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.ko.common.util.Tools;
import com.elvano.sdk.gtarcade.ko.common.view.SuccessLayout;
import com.elvano.sdk.gtarcade.ko.constant.Constants;
import com.elvano.sdk.gtarcade.ko.module.BaseModel;
import com.elvano.sdk.gtarcade.ko.module.SdkActivity;
import com.elvano.sdk.gtarcade.ko.module.upgrade.UpgradeManager;

public class RegisterSuccessModel extends BaseModel {

    private SuccessLayout mLayout;


    public RegisterSuccessModel(final SdkActivity activity, Intent intent) {
        mSdkActivity = activity;
        // Resets this shared flag to 0 each time the screen is built, before anything else reads
        // it.
        Constants.REGISTER_SUCCESS_MODEL_EXIT = 0;

        // Used only as the format argument of the message below.
        String accountName = intent.getStringExtra("account_name");

        /*
         * UI
         */
        mLayout = new SuccessLayout(mSdkActivity, 38, 60, 122, "gtako_good");

        mLayout.setTitleTextVisibility(true);
        mLayout.setTitleText(Tools.getString(mSdkActivity, "gtako_register_success"));

        // The message is the formatted account-login string with the account name filled in,
        // followed directly by the certification prompt.
        String text = String.format(Tools.getString(mSdkActivity, "gtako_enable_account_login"), accountName)
                + Tools.getString(mSdkActivity, "gtako_quickly_certification");
        mLayout.setContentText(text);

        mLayout.setBtnLayoutVisibility(true);

        RelativeLayout.LayoutParams paramsParent = new RelativeLayout.LayoutParams(LayoutUtils.dpToPx(mSdkActivity, 330),
                LayoutUtils.dpToPx(mSdkActivity, 180));

        paramsParent.addRule(RelativeLayout.START_OF);

        mSdkActivity.setContentView(mLayout, paramsParent);

        /*
         * 事件监听
         */
        mLayout.setCloseViewListener(mCloseListener);
        mLayout.setBtnLayoutListener(mConfirmListener);
    }

    /**
     * Field initializers run before the constructor body, so both listeners already exist when the
     * constructor hands them to the layout. They read mSdkActivity only when clicked.
     */
    private View.OnClickListener mCloseListener = new View.OnClickListener() {
        public void onClick(View v) {
            UpgradeManager.getInstance().identification(mSdkActivity,0);
            finish(mSdkActivity);
        }
    };

    private View.OnClickListener mConfirmListener = new View.OnClickListener() {
        public void onClick(View v) {
            UpgradeManager.getInstance().identification(mSdkActivity,0);
            finish(mSdkActivity);
        }
    };
}
