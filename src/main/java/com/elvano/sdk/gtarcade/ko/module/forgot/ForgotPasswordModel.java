/*
 * Drives the recover-password screen for one account. It uses two flags from the starting intent
 * to show email only, phone only, or the layout's default form, and then lets the user request a
 * code and submit it. Each send button runs a chain of three ForgotManager requests (bind check,
 * verify token, send code), and each request starts only from the previous one's success.
 * Submitting a code exchanges it for a reset token, passes that token with the account name to
 * resetPassword and closes this screen. The email countdown shares mHandler and the time counter
 * with btnable, and onDestroy clears mHandler so that pending ticks stop.
 */
package com.elvano.sdk.gtarcade.ko.module.forgot;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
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
import com.elvano.sdk.gtarcade.ko.module.base.ResetPswTokenVerify;
import com.elvano.sdk.gtarcade.ko.module.base.SendEmailVerify;
import com.elvano.sdk.gtarcade.ko.module.base.SendSMSVerify;
import com.elvano.sdk.gtarcade.ko.module.base.response.BaseResponse;
import com.elvano.sdk.gtarcade.ko.module.base.response.InitConfig;
import com.elvano.sdk.gtarcade.ko.module.forgot.view.ForgotPasswordLayout;

public class ForgotPasswordModel extends BaseModel {
    private       ForgotPasswordLayout   mLayout;
    private Handler mHandler;
    /**
     * username comes from the account_name extra and is sent with both submit requests; goToPage
     * is the go_to_page extra, returned by getBackModel.
     */
    private String username = null,goToPage;
    private String emailBindFlag;
    private String phoneBindFlag;
    /**
     * Starts as "1" and is overwritten by the session id from a successful SMS send, so a phone
     * submit made before any send goes out with "1".
     */
    private String sms_session_id = "1";


    public ForgotPasswordModel( SdkActivity activity, Intent is) {
        mSdkActivity = activity;
        username = is.getStringExtra("account_name");
        emailBindFlag = is.getStringExtra("email");
        phoneBindFlag = is.getStringExtra("phone");
        mLayout = new ForgotPasswordLayout(activity);
        // Only the exact pairs email "1" with phone "0", and email "0" with phone "1", narrow the
        // form. Both "1", both "0", or a missing extra (null never equals "1") leave the layout as
        // it was built.
        if ("1".equals(emailBindFlag) && "0".equals(phoneBindFlag)) {
            // 邮箱被绑定
            mLayout.showEmailOnly();

        } else if ("0".equals(emailBindFlag) && "1".equals(phoneBindFlag)) {
            // 手机号绑定
            mLayout.showPhoneOnly();
        }
        // Bound to the looper of the thread that builds this model; it carries the email countdown
        // and is also the value btnable checks before touching the button.
        mHandler = new Handler();
        // A fixed 330 by 310 dp panel, converted to pixels for the screen density and centred
        // vertically.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                LayoutUtils.dpToPx(mSdkActivity, 330),
                LayoutUtils.dpToPx(mSdkActivity, 310));
        params.gravity = Gravity.CENTER_VERTICAL;
        mSdkActivity.setContentView(mLayout, params);
        goToPage = is.getStringExtra("go_to_page");
        mLayout.setEmailSendClickListener(mEmailSendClickListener);
        mLayout.setEmailClickListener(mEmailSubmitClickListener);
        mLayout.setSMSSendClickListener(mSMSSendClickListener);
        mLayout.setSMSClickListener(mSMSSubmitClickListener);
        // The email form's tips text opens the support mail chooser, and the SMS form's tips text
        // below calls the same sendEmail.
        mLayout.setOnEmailTipsTextClickLister(new OnMagicTextClickListener() {
            @Override
            public void onClick(View v) {
                sendEmail();
            }
        });
        mLayout.setOnSMSTipsTextClickLister(new OnMagicTextClickListener() {
            @Override
            public void onClick(View v) {
                sendEmail();
            }
        });

    }

    /**
     * Builds a mailto intent to the support address from SdkConfig, with empty subject and body,
     * and falls back to a fixed address when no config entry exists. It is shown through a chooser
     * so the user picks the mail app.
     */
    private void sendEmail(){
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
        mSdkActivity.startActivity(Intent.createChooser(it,""));
    }

    private ForgotPasswordLayout.onSendClickListener mEmailSendClickListener = new ForgotPasswordLayout.onSendClickListener() {

        @Override
        public void onClick(final String secure) {
            // Step one calls checkBind with type "email" and the typed address; only its success
            // starts the next request, and a failure shows the server message.
            ForgotManager.getInstance().checkBind(mSdkActivity, "email", secure,
                    new OnRequestListener<BaseResponse>() {
                        @Override
                        public void onSuccess(BaseResponse msg) {
                            // Step two asks for an email token for the same address. A null
                            // response or a null token ends the chain quietly, with no toast.
                            ForgotManager.getInstance().sendEmailCodeVerify(
                                    mSdkActivity, secure,
                                    new OnRequestListener<SendEmailVerify>() {

                                        @Override
                                        public void onSuccess(SendEmailVerify msg) {
                                            if (msg != null && msg.getEmail_token() != null) {
                                                // Step three sends the code, passing "3" as the
                                                // first argument together with the address and the
                                                // token from step two.
                                                ForgotManager.getInstance().sendEmailCode(
                                                        mSdkActivity, "3",
                                                        secure, msg.getEmail_token(),
                                                        new OnRequestListener<BaseResponse>() {

                                                            @Override
                                                            public void onSuccess(BaseResponse msg) {
                                                                // Locks the button and starts btnable one second
                                                                // later. The null checks skip this if the button is
                                                                // gone or onDestroy has already cleared mHandler.
                                                                if (mLayout.getEmailButton() != null
                                                                        && mHandler != null) {
                                                                    mLayout.getEmailButton()
                                                                            .setClickable(false);
                                                                    mHandler.postDelayed(btnable, 1000);
                                                                }
                                                                // This style call still runs even when the countdown
                                                                // above was skipped.
                                                                mLayout.setEmailButtonStyle(1, 60);
                                                                ToastUtils
                                                                        .show(mSdkActivity,
                                                                                Tools.getString(
                                                                                        mSdkActivity,
                                                                                        "gtako_email_been_send"));
                                                            }

                                                            public void onFailed(int failed, String msg) {
                                                                super.onFailed(failed, msg);
                                                                ToastUtils.show(mSdkActivity, msg);
                                                            }

                                                        });
                                            }

                                        }

                                        public void onFailed(int failed, String msg) {
                                            super.onFailed(failed, msg);
                                            ToastUtils.show(mSdkActivity, msg);
                                        }
                                    });

                        }

                        // Both branches show the server message, so code 201 and any other code
                        // look the same to the user.
                        public void onFailed(int failed, String msg) {
                            super.onFailed(failed);
                            if (failed == 201) {
                                ToastUtils.show(mSdkActivity, msg);
                            } else {
                                ToastUtils.show(mSdkActivity, msg);
                            }

                        }
                    });
        }
    };

    private ForgotPasswordLayout.onSendClickListener mSMSSendClickListener = new ForgotPasswordLayout.onSendClickListener() {

        @Override
        public void onClick(final String secure) {
            // The same three-step chain as the email listener, but with type "phone" and the SMS
            // calls; every failure shows the server message.
            ForgotManager.getInstance().checkBind(mSdkActivity, "phone", secure,
                    new OnRequestListener<BaseResponse>() {
                        @Override
                        public void onSuccess(BaseResponse msg) {
                            ForgotManager.getInstance().sendSmsCodeVerify(
                                    mSdkActivity, secure,
                                    new OnRequestListener<SendSMSVerify>() {

                                        @Override
                                        public void onSuccess(SendSMSVerify msg) {
                                            if (msg != null && msg.getSms_token() != null) {
                                                ForgotManager.getInstance().sendSMSCode(
                                                        mSdkActivity, "3",
                                                        secure, msg.getSms_token(),
                                                        new OnRequestListener<SendSMSVerify>() {

                                                            @Override
                                                            public void onSuccess(SendSMSVerify msg) {
                                                                ToastUtils
                                                                        .show(mSdkActivity,
                                                                                Tools.getString(
                                                                                        mSdkActivity,
                                                                                        "gtako_sms_success_send"));
                                                                // Keeps this send's session id for findPswByPhone,
                                                                // and a later send replaces it.
                                                                sms_session_id = msg.getSms_session_id();
                                                                // Unlike the email flow, no handler countdown starts
                                                                // here; the button state is left to
                                                                // setSmsButtonStyle.
                                                                mLayout.setSmsButtonStyle(1, 60);
                                                            }

                                                            public void onFailed(int failed, String msg) {
                                                                super.onFailed(failed, msg);
                                                                ToastUtils.show(mSdkActivity, msg);
                                                            }

                                                        });
                                            }

                                        }

                                        public void onFailed(int failed, String msg) {
                                            super.onFailed(failed, msg);
                                            ToastUtils.show(mSdkActivity, msg);
                                        }
                                    });

                        }

                        public void onFailed(int failed, String msg) {
                            super.onFailed(failed);
                            if (failed == 201) {
                                ToastUtils.show(mSdkActivity, msg);
                            } else {
                                ToastUtils.show(mSdkActivity, msg);
                            }
                        }
                    });
        }
    };

    private ForgotPasswordLayout.onEmailSubmitClickListener mEmailSubmitClickListener =
            new ForgotPasswordLayout.onEmailSubmitClickListener() {

                @Override
                public void onClick(String email,String code) {
                    // Sends the address, the typed code and the stored username; a success must
                    // carry a reset token before anything else happens.
                    ForgotManager.getInstance().findPswByEmail(mSdkActivity,
                            email, code, username,new OnRequestListener<ResetPswTokenVerify>() {
                                @Override
                                public void onSuccess(ResetPswTokenVerify msg) {
                                    // With a token, resetPassword gets the token, the username and
                                    // this class's full name, and then this screen finishes. A
                                    // missing token leaves the screen open with no message.
                                    if (msg != null && msg.getReset_token() != null) {
                                        ForgotManager.getInstance().resetPassword(mSdkActivity,msg.getReset_token(),username,
                                                "com.elvano.sdk.gtarcade.ko.module.forgot.ForgotPasswordModel");
                                        finish(mSdkActivity);
                                    }
                                }

                                @Override
                                public void onFailed(int failed, String msg) {
                                    super.onFailed(failed, msg);
                                    ToastUtils.show(mSdkActivity, msg);
                                }
                            });

                }
            };

    private ForgotPasswordLayout.onSMSSubmitClickListener mSMSSubmitClickListener =
            new ForgotPasswordLayout.onSMSSubmitClickListener() {

                @Override
                public void onClick(String phone,String code) {
                    // The phone number goes with the stored sms_session_id.
                    ForgotManager.getInstance().findPswByPhone(mSdkActivity,
                            phone, code, sms_session_id,username, new OnRequestListener<ResetPswTokenVerify>() {
                                @Override
                                public void onSuccess(ResetPswTokenVerify msg) {
                                    // As with email, a reset token is passed to resetPassword and
                                    // the screen closes; without a token nothing changes.
                                    if (msg != null && msg.getReset_token() != null) {
                                        ForgotManager.getInstance().resetPassword(mSdkActivity,msg.getReset_token(),username,
                                                "com.elvano.sdk.gtarcade.ko.module.forgot.ForgotPasswordModel");
                                        finish(mSdkActivity);
                                    }
                                }

                                @Override
                                public void onFailed(int failed, String msg) {
                                    super.onFailed(failed, msg);
                                    ToastUtils.show(mSdkActivity, msg);
                                }

                            });

                }
            };

    @Override
    protected Intent getBackData() {
        // Back navigation carries the account name from the intent as the account_name extra.
        Intent intent = new Intent(mSdkActivity, SdkActivity.class);
        intent.putExtra("account_name", username);
        return intent;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the handler makes any btnable tick already posted return without touching the
        // button.
        mHandler = null;
    }
    
    
    @Override
    protected String getBackModel() {
        // The page to return to, as given in the go_to_page extra; it is null if that extra was
        // absent.
        return goToPage;
    }

    /**
     * Seconds left on the email button. It is 59 at rest and is reset to 59 when a countdown ends.
     */
    private int time = 59;
    // Counts down once a second on the email button until it can be pressed again
    Runnable btnable = new Runnable() {

        @Override
        public void run() {

            // Skips the tick, and so ends the countdown, once the button is gone or mHandler has
            // been cleared.
            if (mLayout.getEmailButton() != null && mHandler != null) {
                // Shows the value and then decrements it. The first tick, one second after
                // sending, shows "59s" and leaves time at 58.
                mLayout.getEmailButton().setText(time-- + "s");
                // Keeps ticking while time is 0 or more. The tick that shows "0s" drops time to
                // -1, so the else branch replaces that text at once, about 60 seconds after the
                // send.
                if (time >= 0) {

                    mHandler.postDelayed(btnable, 1000);

                } else {
                    // Reset so the next send starts again at 59; the button is then unlocked and
                    // gets its normal label back.
                    time = 59;
                    mLayout.getEmailButton().setClickable(true);
                    mLayout.getEmailButton().setText(Tools.getString(mSdkActivity, "gtako_retrieving_acquire_captcha"));
                }
            }

        }

    };

}
