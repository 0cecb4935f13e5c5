/*
 * Asks for an account name and looks up which recovery channels it has bound before moving on to
 * the recover-password screen. The submit callback calls getBind. With neither email nor phone
 * bound, it shows a toast and the support tips; otherwise it forwards both flags and closes. The
 * tips text opens a support mail chooser, and the bottom text switches to account recovery. The
 * back page comes from ForgotManager, and the back data reads the name currently in the field.
 */
package com.elvano.sdk.gtarcade.ko.module.forgot;

import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.elvano.sdk.gtarcade.ko.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.ko.common.util.OnMagicTextClickListener;
import com.elvano.sdk.gtarcade.ko.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.ko.common.util.Tools;
import com.elvano.sdk.gtarcade.ko.config.SdkConfig;
import com.elvano.sdk.gtarcade.ko.module.BaseModel;
import com.elvano.sdk.gtarcade.ko.module.SdkActivity;
import com.elvano.sdk.gtarcade.ko.module.base.OnRequestListener;
import com.elvano.sdk.gtarcade.ko.module.base.UserBindVerify;
import com.elvano.sdk.gtarcade.ko.module.base.response.InitConfig;
import com.elvano.sdk.gtarcade.ko.module.forgot.view.ForgotPswByAccountLayout;

public class ForgotPswByAccountModel extends BaseModel {

    private       ForgotPswByAccountLayout mLayout;
    private String username;
    private String goToPage;

    public ForgotPswByAccountModel(final SdkActivity activity,final Intent is){
        mSdkActivity = activity;
        mLayout = new ForgotPswByAccountLayout(activity);
        username = is.getStringExtra("account_name");
        // The return page is read from ForgotManager, not from the intent.
        goToPage = ForgotManager.getInstance().getPswByAccountReturnPage();

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                LayoutUtils.dpToPx(mSdkActivity, 330),
                LayoutUtils.dpToPx(mSdkActivity, 310));
        params.gravity = Gravity.CENTER_VERTICAL;
        mSdkActivity.setContentView(mLayout, params);
        // Fills the name field with the account_name extra, which may be null.
        mLayout.setUseName(username);
        mLayout.setOnTipsTextClickLister(new OnMagicTextClickListener() {
            @Override
            public void onClick(View v) {
                // The same support mail intent as on the recover-password screen, with the same
                // fallback address when no config value exists.
                InitConfig initConfig = SdkConfig.getInstance().getSupportEmail();
                String email;
                if (initConfig != null) {
                    email = initConfig.getValue();
                } else {
                    email = "support@helpdesk.example";
                }
                Uri uri = Uri.parse("mailto:" + email);
                Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                it.putExtra(Intent.EXTRA_SUBJECT, ""); // 主题
                it.putExtra(Intent.EXTRA_TEXT, ""); // 正文
                activity.startActivity(Intent.createChooser(it,""));

            }
        });
        mLayout.setOnBottomTextClickLister(new OnMagicTextClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this class's full name to forgotAccount and then finishes this screen.
                ForgotManager.getInstance().forgotAccount(mSdkActivity,"com.elvano.sdk.gtarcade.ko.module.forgot.ForgotPswByAccountModel");
                finish(mSdkActivity);
            }
        });
        mLayout.setOnTextClickLister(new ForgotPswByAccountLayout.OnSubmitClickListener() {
            @Override
            public void onClick(final String userName) {
                ForgotManager.getInstance().getBind(mSdkActivity, userName, new OnRequestListener<UserBindVerify>() {
                    @Override
                    public void onSuccess(UserBindVerify msg) {
                        // The flags are compared as ints. 0 for both means there is no channel to
                        // recover with, so the tips are shown and the screen stays open.
                        if (msg.getBind_email() == 0 && msg.getBind_phone() == 0) {
                            ToastUtils.show(mSdkActivity, Tools.getString(mSdkActivity, "gtako_account_unverified_email"));
                            mLayout.showTips(true);
                        } else {
                            mLayout.showTips(false);
                            // The flags are passed on as strings; for example, email 1 and phone 0
                            // become "1" and "0".
                            ForgotManager.getInstance().forgotPassword(mSdkActivity, userName, msg.getBind_email()+ "",
                                    msg.getBind_phone() + "","com.elvano.sdk.gtarcade.ko.module.forgot.ForgotPswByAccountModel");
                            finish(mSdkActivity);

                        }

                    }

                    // A failed lookup shows the server message and leaves the screen open.
                    public void onFailed(int failed, String msg) {
                        super.onFailed(failed, msg);
                        ToastUtils.show(mSdkActivity, msg);

                    }

                });

            }


        });

    }

    @Override
    protected String getBackModel() {
        return goToPage;
    }

    @Override
    protected Intent getBackData() {
        Intent intent = new Intent(mSdkActivity, SdkActivity.class);
		// Reads the field's current text, so a name typed here is what goes back; without a
		// layout, the constructor's value is used.
		if(mLayout!=null){
	        username = mLayout.getUseName();
		}
        intent.putExtra("account_name", username);
        return intent;
    }
}
