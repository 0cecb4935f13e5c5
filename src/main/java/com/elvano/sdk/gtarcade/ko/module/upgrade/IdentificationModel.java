/*
 * Shows a verification screen where the user proves an email address or phone number after an
 * upgrade. Sending a code is a chain: checkBind on the address first, and only failure code 311
 * goes on to fetch a token and then send the code with that token, while a checkBind success just
 * shows a toast. Submitting calls UpgradeManager.bindEmail or bindPhone; the phone path reuses the
 * SMS session id saved from the last successful send. A successful bind reports
 * identificationSuccess, while closing the screen without one reports identificationCancel.
 */
package com.elvano.sdk.gtarcade.ko.module.upgrade;

import android.content.Intent;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.elvano.sdk.gtarcade.ko.common.util.GtaLog;
import com.elvano.sdk.gtarcade.ko.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.ko.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.ko.common.util.Tools;
import com.elvano.sdk.gtarcade.ko.module.BaseModel;
import com.elvano.sdk.gtarcade.ko.module.SdkActivity;
import com.elvano.sdk.gtarcade.ko.module.base.OnRequestListener;
import com.elvano.sdk.gtarcade.ko.module.base.SendEmailVerify;
import com.elvano.sdk.gtarcade.ko.module.base.SendSMSVerify;
import com.elvano.sdk.gtarcade.ko.module.base.response.BaseResponse;
import com.elvano.sdk.gtarcade.ko.module.forgot.ForgotManager;
import com.elvano.sdk.gtarcade.ko.module.upgrade.view.IdentificationLayout;

public class IdentificationModel extends BaseModel {

    /**
     * Set from the "identification_type" extra: 1 shows only the email part, 2 only the phone
     * part, and 0 (the default when the extra is missing) or any other value leaves the layout as
     * built.
     */
    private int type = 0;
    private IdentificationLayout mLayout;
    /**
     * Becomes true only after a successful email or phone bind; onDestroy reads it to choose
     * whether to report a cancel.
     */
    private Boolean isSuccess;

    public IdentificationModel(SdkActivity activity, Intent intent) {
        mSdkActivity = activity;
        isSuccess = false;
        // The content is sized 330 by 310 dp, converted to pixels for this activity, and centred
        // vertically.
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(LayoutUtils.dpToPx(mSdkActivity, 330), LayoutUtils.dpToPx(mSdkActivity, 310));
        p.gravity = Gravity.CENTER_VERTICAL;
        mLayout = new IdentificationLayout(activity);
        type = intent.getIntExtra("identification_type", 0);
        if (type == 1) {
            mLayout.showEmailOnly();
        } else if (type == 2) {
            mLayout.showPhoneOnly();
        }
        mSdkActivity.setContentView(mLayout, p);
        mLayout.setEmailSendClickListener(mEmailSendClickListener);
        mLayout.setEmailClickListener(mEmailSubmitClickListener);
        mLayout.setSMSSendClickListener(mSMSSendClickListener);
        mLayout.setSMSClickListener(mSMSSubmitClickListener);
        mLayout.setBackVisibility(false);
    }

    /**
     * Replaced only when an SMS code send succeeds; a phone submit before any such send passes
     * this initial value to bindPhone unchanged.
     */
    private String sms_session_id = "1";

    private IdentificationLayout.onSendClickListener mEmailSendClickListener = new IdentificationLayout.onSendClickListener() {

        @Override
        public void onClick(final String secure) {

            // The address is checked on the "email" channel; the SMS listener below does the same
            // with "phone".
            ForgotManager.getInstance().checkBind(mSdkActivity, "email", secure, new OnRequestListener<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse msg) {
                    ToastUtils.show(mSdkActivity, Tools.getString(mSdkActivity, "gtako_input_email_authenticated"));
                }

                @Override
                public void onFailed(int code, String msg) {
                    // Base handling here receives only the code; the message is kept for the log
                    // line or the toast below.
                    super.onFailed(code);
                    // Only code 311 continues to sending a code; any other failure just shows the
                    // server message and stops the chain.
                    if (code == 311) {
                        GtaLog.d("检查邮箱账号并发送验证码" + code + " " + msg);
                        ForgotManager.getInstance().sendEmailCodeVerify(mSdkActivity, secure, new OnRequestListener<SendEmailVerify>() {
                            @Override
                            public void onSuccess(SendEmailVerify msg) {
                                // A null response or missing email token ends the chain silently,
                                // with no toast and no code sent.
                                if (msg != null && msg.getEmail_token() != null) {
                                    // The second step passes a fixed "2" together with the token
                                    // from the previous step; on success the send button is
                                    // restyled through setEmailButtonStyle.
                                    ForgotManager.getInstance().sendEmailCode(mSdkActivity, "2", secure, msg.getEmail_token(), new OnRequestListener<BaseResponse>() {
                                        @Override
                                        public void onSuccess(BaseResponse msg) {
                                            ToastUtils.show(mSdkActivity, Tools.getString(mSdkActivity, "gtako_email_been_send"));
                                            mLayout.setEmailButtonStyle(1, 60);
                                        }

                                        @Override
                                        public void onFailed(int code, String msg) {
                                            super.onFailed(code, msg);
                                            ToastUtils.show(mSdkActivity, msg);
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onFailed(int code, String msg) {
                                super.onFailed(code, msg);
                                ToastUtils.show(mSdkActivity, msg);
                            }
                        });
                    } else {
                        ToastUtils.show(mSdkActivity, msg);
                    }
                }
            });
        }
    };

    /**
     * Follows the same three-step chain as the email sender, but the final send returns a
     * SendSMSVerify, which carries the session id that the phone submit needs.
     */
    private IdentificationLayout.onSendClickListener mSMSSendClickListener = new IdentificationLayout.onSendClickListener() {

        @Override
        public void onClick(final String secure) {

            ForgotManager.getInstance().checkBind(mSdkActivity, "phone", secure, new OnRequestListener<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse msg) {
                    ToastUtils.show(mSdkActivity, Tools.getString(mSdkActivity, "gtako_input_phone_authenticated"));
                }

                @Override
                public void onFailed(int code, String msg) {
                    super.onFailed(code);
                    if (code == 311) {
                        GtaLog.d("检查短信并发送验证码" + code + " " + msg);
                        ForgotManager.getInstance().sendSmsCodeVerify(mSdkActivity, secure, new OnRequestListener<SendSMSVerify>() {
                            @Override
                            public void onSuccess(SendSMSVerify msg) {
                                // As on the email path, a null response or missing SMS token stops
                                // here without any message to the user.
                                if (msg != null && msg.getSms_token() != null) {
                                    ForgotManager.getInstance().sendSMSCode(mSdkActivity, "2", secure, msg.getSms_token(), new OnRequestListener<SendSMSVerify>() {
                                        @Override
                                        public void onSuccess(SendSMSVerify msg) {
                                            ToastUtils.show(mSdkActivity, Tools.getString(mSdkActivity, "gtako_sms_been_send"));
                                            // Stored for the next phone submit; a later successful
                                            // send overwrites it, so bindPhone always uses the
                                            // most recent session.
                                            sms_session_id = msg.getSms_session_id();
                                            mLayout.setSmsButtonStyle(1, 60);
                                        }

                                        @Override
                                        public void onFailed(int code, String msg) {
                                            super.onFailed(code, msg);
                                            ToastUtils.show(mSdkActivity, msg);
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onFailed(int code, String msg) {
                                super.onFailed(code, msg);
                                ToastUtils.show(mSdkActivity, msg);
                            }
                        });
                    } else {
                        ToastUtils.show(mSdkActivity, msg);
                    }
                }
            });
        }
    };


    private IdentificationLayout.onEmailSubmitClickListener mEmailSubmitClickListener = new IdentificationLayout.onEmailSubmitClickListener() {

        @Override
        public void onClick(String email, String code) {
            String notice_flag;

            // The notice flag is "1" when the e-mail checkbox is ticked and "0" otherwise.
            if (mLayout.checkedBoxEmail()) {
                notice_flag = "1";
            } else {
                notice_flag = "0";
            }

            // The e-mail, the code typed by the user and the notice flag go to bindEmail; on
            // failure the server message is shown and the screen stays open for another try.
            UpgradeManager.getInstance().bindEmail(mSdkActivity, email, code, notice_flag, new OnRequestListener<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse msg) {
                    ToastUtils.show(mSdkActivity, Tools.getString(mSdkActivity, "gtako_identity_success"));
                    // Reports 1 for an email bind; the phone path reports 2.
                    UpgradeManager.getInstance().identificationSuccess(1);
                    // Set before finishing so that onDestroy, whenever it runs, sees the bind as
                    // done and does not report a cancel.
                    isSuccess = true;
                    finish(mSdkActivity);
                }

                @Override
                public void onFailed(int code, String msg) {
                    super.onFailed(code, msg);
                    ToastUtils.show(mSdkActivity, msg);

                }
            });
        }

    };

    private IdentificationLayout.onSMSSubmitClickListener mSMSSubmitClickListener = new IdentificationLayout.onSMSSubmitClickListener() {

        @Override
        public void onClick(String phone, String code, String market) {
            String notice_flag;

            // The SMS checkbox maps to the notice flag the same way as the e-mail checkbox: ticked
            // is "1", unticked is "0".
            if (mLayout.checkedBoxSMS()) {
                notice_flag = "1";
            } else {
                notice_flag = "0";
            }

            // The stored session id goes between the code and the market.
            UpgradeManager.getInstance().bindPhone(mSdkActivity, phone, code, sms_session_id, market, notice_flag, new OnRequestListener<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse msg) {
                    ToastUtils.show(mSdkActivity, Tools.getString(mSdkActivity, "gtako_identity_success"));
                    UpgradeManager.getInstance().identificationSuccess(2);
                    isSuccess = true;
                    // Same order as the email path: record success first, then finish, so teardown
                    // does not report a cancel.
                    finish(mSdkActivity);
                }

                @Override
                public void onFailed(int code, String msg) {
                    super.onFailed(code, msg);
                    ToastUtils.show(mSdkActivity, msg);
                }
            });

        }

    };

    /**
     * Marks the model finished and runs the base teardown before deciding whether to report a
     * cancel to UpgradeManager.
     */
    @Override
    public void onDestroy() {
        isFinish(true);
        super.onDestroy();
        // isSuccess is set to false in the constructor, so it is never null here, and a screen
        // closed after a failed or never-tried bind counts as cancelled.
        if (!isSuccess) {
            UpgradeManager.getInstance().identificationCancel();
        }
    }

}
