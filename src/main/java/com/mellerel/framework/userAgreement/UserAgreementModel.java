/*
 * Makes a given activity show the agreement body as its whole content, sized 330x310dip and
 * centred. The refuse button finishes that activity. The agree listener's body is empty.
 */
package com.mellerel.framework.userAgreement;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.mellerel.bcore.platform.internal.common.tools.LayoutUtils;

public class UserAgreementModel {

    private Activity mSdkActivity;
    private UserAgreementLayout mLayout;

    public UserAgreementModel(Activity activity, Intent intent) {
        mSdkActivity = activity;
        mLayout = new UserAgreementLayout(mSdkActivity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // These fixed sizes replace the MATCH_PARENT and WRAP_CONTENT passed to the constructor,
        // so only 330x310dip and the centre gravity apply.
        params.width = LayoutUtils.dip2px(mSdkActivity, 330);
        params.height = LayoutUtils.dip2px(mSdkActivity, 310);
        params.gravity = Gravity.CENTER;
        // This replaces the activity's whole content view with the agreement layout.
        mSdkActivity.setContentView(mLayout, params);
        mLayout.setOnLeftButtonListener(mRefuseListener);
        mLayout.setOnRightButtonListener(mStartListener);
    }

    private View.OnClickListener mRefuseListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Finishing the activity is the only response to refusing on this screen.
            mSdkActivity.finish();
        }
    };

    private View.OnClickListener mStartListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
        }
    };
}
