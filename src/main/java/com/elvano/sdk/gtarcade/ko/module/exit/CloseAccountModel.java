/*
 * Shows the close-account confirmation dialog inside SdkActivity and connects its two buttons to
 * the LogoutManager singleton. Confirm runs the same network logout as the switch-account dialog,
 * with the hosting activity as context. Cancel reports a code-0 failure to the stored callback and
 * then closes this screen.
 */
package com.elvano.sdk.gtarcade.ko.module.exit;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.elvano.sdk.gtarcade.ko.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.ko.module.BaseModel;
import com.elvano.sdk.gtarcade.ko.module.SdkActivity;
import com.elvano.sdk.gtarcade.ko.module.exit.view.CloseAccountLayout;

/**
 * 注销账号提示界面
 *
 */
public class CloseAccountModel extends BaseModel {

    private CloseAccountLayout mLayout;

    /**
     * Confirm button. The activity is passed so that LogoutManager can finish it through
     * LogoutModel.finish once the logout completes.
     */
    private View.OnClickListener mRightListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LogoutManager.getInstance().logout(mSdkActivity);
        }
    };
    /**
     * Cancel button. The stored callback gets onFailed(0, ...) before this model finishes the
     * activity.
     */
    private View.OnClickListener mLeftListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LogoutManager.getInstance().logoutCancel();
            CloseAccountModel.this.finish(mSdkActivity);
        }
    };

    public CloseAccountModel(SdkActivity activity, Intent intent) {
        this.mSdkActivity = activity;

        // 创建视图
        mLayout = new CloseAccountLayout(activity);

        // Fixed at 330 × 310 dp and centred. This is 100 dp taller than the switch-account dialog,
        // which leaves room for the scrolling agreement text.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                LayoutUtils.dpToPx(mSdkActivity, 330),
                LayoutUtils.dpToPx(mSdkActivity, 310));
        params.gravity = Gravity.CENTER;

        mSdkActivity.setContentView(mLayout, params);

        // 添加监听
        mLayout.setLeftButtonListener(mLeftListener);
        mLayout.setRightButtonListener(mRightListener);

    }

    @Override
    public void onDestroy() {
        isFinish(true);
        super.onDestroy();
    }

}
