/*
 * Shows a notice screen built by PerPictureLayout for the permission kind in the
 * "gtarcade_permission" extra, such as the "sdcard_permission", "camera_permission" or "all"
 * values UploadModel sends. The define button only closes the screen. The cancel button opens this
 * app's system details settings page and then closes it. Both listeners are field initializers, so
 * they are already set when the constructor passes them to the layout.
 */
package com.elvano.sdk.gtarcade.ko.module.web;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.elvano.sdk.gtarcade.ko.module.BaseModel;
import com.elvano.sdk.gtarcade.ko.module.SdkActivity;
import com.elvano.sdk.gtarcade.ko.module.web.view.PerPictureLayout;

public class PerPictureModel extends BaseModel {

    private String permission;

    public PerPictureModel(SdkActivity activity, Intent intent) {
        // permission stays null when the intent or the extra is missing or empty, and the layout
        // receives that null.
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("gtarcade_permission"))) {
            permission = intent.getStringExtra("gtarcade_permission");
        }
        PerPictureLayout layout = new PerPictureLayout(activity, permission);
        mSdkActivity = activity;
        mSdkActivity.setContentView(layout);
        layout.setDefineListener(mDefineListener);
        layout.setCancelListener(mCancelListener);
    }

    @Override
    public void onDestroy() {
        isFinish(true);
        super.onDestroy();
    }

    View.OnClickListener mDefineListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mSdkActivity.finish();
        }
    };

    View.OnClickListener mCancelListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            try {
                // Settings opens on this app's own details page. If no activity handles it, the
                // exception is printed and the screen still closes.
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                Uri uri = Uri.fromParts("package", mSdkActivity.getPackageName(), null);
                intent.setData(uri);
                mSdkActivity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mSdkActivity.finish();
        }
    };
}
