/*
 * Shows the guest upgrade choice screen inside SdkActivity and routes each choice. The Google and
 * Facebook buttons start the matching third-party login, and a successful login hands the
 * OAuthUser to UpgradeManager.oAuthUpgrade, which closes the screen when it succeeds. The gtarcade
 * button opens the account upgrade screen and finishes this one. Activity results are forwarded to
 * both login managers so that their sign-in flows can complete.
 */
package com.elvano.sdk.gtarcade.ko.module.upgrade;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.elvano.sdk.gtarcade.ko.common.oauth.LoginThirdCallback;
import com.elvano.sdk.gtarcade.ko.common.oauth.OAuthUser;
import com.elvano.sdk.gtarcade.ko.common.oauth.facebook.FacebookManager;
import com.elvano.sdk.gtarcade.ko.common.oauth.google.GooglePlusManager;
import com.elvano.sdk.gtarcade.ko.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.ko.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.ko.module.BaseModel;
import com.elvano.sdk.gtarcade.ko.module.SdkActivity;
import com.elvano.sdk.gtarcade.ko.module.upgrade.view.UpgradeLayout;

public class UpgradeModel extends BaseModel {


    /**
     * The listener fields are initialized before this constructor body runs, so they are non-null
     * when attached below. The layout is fixed at 330 by 310 dp, converted to pixels and centered.
     */
    public UpgradeModel(SdkActivity activity, Intent data) {
        mSdkActivity = activity;
        UpgradeLayout mLayout = new UpgradeLayout(mSdkActivity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                LayoutUtils.dpToPx(mSdkActivity, 330), LayoutUtils.dpToPx(mSdkActivity, 310));
        params.gravity = Gravity.CENTER;
        mSdkActivity.setContentView(mLayout, params);
        mLayout.setGoogleClickListener(mGoogleClickListener);
        mLayout.setFacebookClickListener(mFacebookClickListener);
        mLayout.setGtarcadeClickListener(mGtarcadeClickListener);
    }

    private View.OnClickListener mGtarcadeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Asks for a back button, passes this class name as the page it came from, then closes
            // this screen.
            UpgradeManager.getInstance().gtarcadeUpgradeUi(mSdkActivity, true, "com.elvano.sdk.gtarcade.ko.module.upgrade.UpgradeModel");
            finish(mSdkActivity);
        }
    };

    private View.OnClickListener mFacebookClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            FacebookManager.getInstance().login(mSdkActivity, mLoginCallback);
        }
    };

    private View.OnClickListener mGoogleClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            GooglePlusManager.getInstance().login(mSdkActivity, mLoginCallback);
        }
    };

    private LoginThirdCallback mLoginCallback = new LoginThirdCallback() {

        @Override
        public void onSuccess(OAuthUser oauthUser) {
            // On upgrade success this screen is finished by UpgradeManager. On failure it stays
            // open and shows the server message.
            UpgradeManager.getInstance().oAuthUpgrade(mSdkActivity, oauthUser);
        }

        @Override
        public void onFilure(String msg) {
            ToastUtils.show(mSdkActivity, msg);
        }
    };

    @Override
    public void onDestroy() {
        isFinish(true);
        super.onDestroy();

    }

    /**
     * Both managers receive every result, whatever the request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        FacebookManager.getInstance().onActivityResult(requestCode, resultCode, data);
        GooglePlusManager.getInstance().onActivityResult(requestCode, resultCode, data);

    }

}
