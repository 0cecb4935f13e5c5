/*
 * Shows an account-upgrade screen built on the registration layout. On submit it first asks
 * RegisterManager whether the chosen username already exists, and it passes the username and
 * password to UpgradeManager's gtarcade request only when the name is free. The screen to return
 * to comes from the "go_to_page" intent extra. Closing the screen marks the model finished before
 * the base teardown runs.
 */
package com.elvano.sdk.gtarcade.ko.module.upgrade;

import android.content.Intent;
import android.text.TextUtils;

import com.elvano.sdk.gtarcade.ko.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.ko.common.util.Tools;
import com.elvano.sdk.gtarcade.ko.module.BaseModel;
import com.elvano.sdk.gtarcade.ko.module.SdkActivity;
import com.elvano.sdk.gtarcade.ko.module.base.AccountStatus;
import com.elvano.sdk.gtarcade.ko.module.base.OnRequestListener;
import com.elvano.sdk.gtarcade.ko.module.register.RegisterManager;
import com.elvano.sdk.gtarcade.ko.module.register.view.RegisterLayout;

public class GtarcadeUpgradeModel extends BaseModel {

    private RegisterLayout mLayout;
    private String goToPage;

    /**
     * Falls back to the fixed upgrade model class name when goToPage is null or empty, for example
     * when the intent carried no "go_to_page" extra.
     */
    @Override
    protected String getBackModel() {
        String backModel = "com.elvano.sdk.gtarcade.ko.module.upgrade.UpgradeModel";
        if (!TextUtils.isEmpty(goToPage)) {
            backModel = goToPage;
        }
        return backModel;
    }

    public GtarcadeUpgradeModel(SdkActivity activity, Intent intent) {
        mSdkActivity = activity;

        mLayout = new RegisterLayout(activity);
        mLayout.setTitleText(Tools.getString(mSdkActivity, "gtako_account_upgrade"));
        mLayout.setTvContentVisibility(false);
        mSdkActivity.setContentView(mLayout);
        mLayout.setFilter(12);
        // Read here once and only consulted later by getBackModel, so the back target is fixed for
        // the life of this screen.
        goToPage = intent.getStringExtra("go_to_page");
        mLayout.setBtnLayoutListener(mRegisterClickListener);
    }

    /**
     * Only the username/password callback acts here; the four-argument captcha variant has an
     * empty body, so that kind of submission sends nothing from this screen.
     */
    private RegisterLayout.onButtonClickListener mRegisterClickListener = new RegisterLayout.onButtonClickListener() {

        @Override
        public void onClick(final String username, final String password) {
            RegisterManager.getInstance().checkAccount(mSdkActivity, username, new OnRequestListener<AccountStatus>() {
                @Override
                public void onSuccess(AccountStatus status) {
                    // An existing name only shows the "account exists" toast; no upgrade request
                    // is sent, and the user stays on this screen to pick another name.
                    if (!status.isExist()) {
                        UpgradeManager.getInstance().gtarcadeRequest(mSdkActivity, username, password);
                    } else {
                        ToastUtils.show(mSdkActivity, Tools.getString(mSdkActivity, "gtako_account_exist"));
                    }
                }
            });
        }

        @Override
        public void onClick(final String username, final String password, final String captcha, final String captchaKey) {
        }

    };

    @Override
    public void onDestroy() {
        isFinish(true);
        super.onDestroy();
    }
}
