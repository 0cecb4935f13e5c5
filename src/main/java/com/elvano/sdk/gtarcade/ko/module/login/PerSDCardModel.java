/*
 * Explains the storage permission and offers two buttons. The left button sets result 1011 and
 * finishes, which the login screens treat as a cue for guest login when the request code was 1010.
 * The right button finishes when PermissionUtils.checkShow returns true, and otherwise opens this
 * app's system settings page. The constructor relabels the right button for that settings case.
 */
package com.elvano.sdk.gtarcade.ko.module.login;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;

import com.elvano.sdk.gtarcade.ko.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.ko.common.util.PermissionUtils;
import com.elvano.sdk.gtarcade.ko.common.util.Tools;
import com.elvano.sdk.gtarcade.ko.constant.Constants;
import com.elvano.sdk.gtarcade.ko.module.BaseModel;
import com.elvano.sdk.gtarcade.ko.module.SdkActivity;
import com.elvano.sdk.gtarcade.ko.module.login.view.PerSDCardLayout;

@SuppressLint("NewApi")
public class PerSDCardModel extends BaseModel {

    //初始化View
    private PerSDCardLayout mLayout;

    private OnClickListener mLeftListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The result must be set before finish so the caller's onActivityResult receives 1011.
            mSdkActivity.setResult(1011);
            finish(mSdkActivity);
        }
    };
    private OnClickListener mRightListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (PermissionUtils.checkShow(mSdkActivity, Manifest.permission
                    .WRITE_EXTERNAL_STORAGE)) {
                finish(mSdkActivity);
            } else {
                Intent intent = new Intent();
                try {
                    // Opens this app's details page in system settings. Any failure to start it is
                    // caught and printed, and this screen stays open.
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", mSdkActivity.getPackageName(), null);
                    intent.setData(uri);
                    mSdkActivity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    };

    @SuppressWarnings({"deprecation", "unused"})
    public PerSDCardModel(final SdkActivity sdkActivity, Intent intent) {

        mSdkActivity = sdkActivity;
        Constants.LOGIN_MODEL_A_EXIT = 0;
        // 加载显示布局
        mLayout = new PerSDCardLayout(sdkActivity);
        // The layout is 330 by 260 dp, shorter than the login screens, and centered vertically.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                LayoutUtils.dpToPx(mSdkActivity, 330), LayoutUtils.dpToPx(mSdkActivity, 260));
        params.gravity = Gravity.CENTER_VERTICAL;

        mSdkActivity.setContentView(mLayout, params);
        // The right label changes only when the button will open settings, so the label matches
        // what the click does.
        if (!PermissionUtils.checkShow(mSdkActivity, Manifest.permission
                .WRITE_EXTERNAL_STORAGE)) {
            mLayout.setRightText(Tools.getString(mSdkActivity, "gtako_per_forward"));
        }
        mLayout.setLeftButtonListener(mLeftListener);
        mLayout.setRightButtonListener(mRightListener);
    }


    @Override
    public void onDestroy() {
        isFinish(true);
        super.onDestroy();
    }

}
