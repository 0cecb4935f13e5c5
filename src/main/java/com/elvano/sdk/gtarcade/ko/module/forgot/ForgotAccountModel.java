/*
 * Drives a forgot-account screen by building a ForgotAccountLayout, attaching six listeners to it
 * and turning its clicks into requests made through the ForgotManager singleton. On each route the
 * send button runs nested callbacks in a fixed order (bind check, token fetch, code send), and the
 * submit button runs a lookup with the typed address or phone plus the code. Every failure handler
 * in the chains and lookups shows the server's desc as a toast. The SMS route carries state
 * between calls: the session id from a code send is kept in a field and quoted by a later phone
 * lookup. A successful lookup calls finish, and getBackModel reports the return page captured when
 * the screen was built.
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
import com.elvano.sdk.gtarcade.ko.module.base.FindUserNameVerify;
import com.elvano.sdk.gtarcade.ko.module.base.OnRequestListener;
import com.elvano.sdk.gtarcade.ko.module.base.SendEmailVerify;
import com.elvano.sdk.gtarcade.ko.module.base.SendSMSVerify;
import com.elvano.sdk.gtarcade.ko.module.base.response.BaseResponse;
import com.elvano.sdk.gtarcade.ko.module.base.response.InitConfig;
import com.elvano.sdk.gtarcade.ko.module.forgot.view.ForgotAccountLayout;
import com.elvano.sdk.gtarcade.ko.module.forgot.view.ForgotAccountLayout.onEmailSubmitClickListener;
import com.elvano.sdk.gtarcade.ko.module.forgot.view.ForgotAccountLayout.onSMSSubmitClickListener;
import com.elvano.sdk.gtarcade.ko.module.forgot.view.ForgotAccountLayout.onSendClickListener;

/**
 * Forgot-account screen with an email route and a phone route; each needs a verification code
 * before the user lookup is requested.
 */
public class ForgotAccountModel extends BaseModel {
    
    /**
     * The single view of this screen; every callback updates it, and it is assigned in the
     * constructor before any listener is attached, so a click can never reach a callback while it
     * is null.
     */
    private ForgotAccountLayout mLayout;
    /**
     * Return page taken from ForgotManager in the constructor; it may be null if ForgotManager
     * holds none, and it is returned unchanged by getBackModel.
     */
    private String goToPage;

    private Handler mHandler;

    /**
     * Sent with the phone lookup; it keeps this starting value until a code has been sent
     * successfully by SMS.
     */
    private String sms_session_id = "1";

    private int time = 59;

    /**
     * Email code request runs as a chain: check the address is bound, fetch an email token, then
     * send the code with that token. Each step starts only after the one before succeeds.
     */
    private onSendClickListener mEmailSendClickListener = new onSendClickListener() {

                                                            // The secure argument is the text the user entered
                                                            // in the email field; it is final so the nested
                                                            // callbacks can reuse the same value in all three
                                                            // requests.
                                                            @Override
                                                            public void onClick(final String secure) {

                                                                // The first argument after the activity names the
                                                                // kind of binding to check; the SMS chain passes
                                                                // "phone" to the same method, so one bind-check call
                                                                // serves both routes.
                                                                ForgotManager.getInstance().checkBind(mSdkActivity, "email", secure, new OnRequestListener<BaseResponse>() {
                                                                    @Override
                                                                    public void onSuccess(BaseResponse msg) {
                                                                        // Runs only after the bind check succeeds; its
                                                                        // response supplies the email token that the next
                                                                        // request needs.
                                                                        ForgotManager.getInstance().sendEmailCodeVerify(mSdkActivity, secure, new OnRequestListener<SendEmailVerify>() {
                                                                            @Override
                                                                            public void onSuccess(SendEmailVerify msg) {
                                                                                 // A null response or a missing token ends the chain
                                                                                 // with no message to the user.
                                                                                 if (null != msg && null != msg.getEmail_token()) {
                                                                                     // The literal "3" is passed through unchanged, and
                                                                                     // the SMS chain passes the same value to
                                                                                     // sendSMSCode; its meaning is decided by
                                                                                     // ForgotManager.
                                                                                     ForgotManager.getInstance().sendEmailCode(mSdkActivity, "3", secure, msg.getEmail_token(), new OnRequestListener<BaseResponse>() {
                                                                                         @Override
                                                                                         public void onSuccess(BaseResponse msg) {
                                                                                                                                                                                                            
                                                                                             // Hiding the tips here clears tips that an earlier
                                                                                             // 201 from the bind check may have shown; this
                                                                                             // success handler is the only place the email tips
                                                                                             // are hidden.
                                                                                             mLayout.showEmailTips(false);
                                                                                             // The values 1 and 60 are passed as they are; how
                                                                                             // ForgotAccountLayout reads them is not shown here.
                                                                                             mLayout.setEmailButtonStyle(1, 60);
                                                                                             // The toast confirms the code was sent; the email
                                                                                             // lookup later reuses the same string key for its
                                                                                             // own success toast.
                                                                                             ToastUtils.show(mSdkActivity, Tools.getString(mSdkActivity, "gtako_email_been_send"));
                                                                                         }
                                                                                         
                                                                                         @Override
                                                                                         public void onFailed(int status, String desc) {
                                                                                             // The parent handler gets both status and desc
                                                                                             // before the toast, so any default failure handling
                                                                                             // in OnRequestListener still runs.
                                                                                             super.onFailed(status, desc);
                                                                                             // The server's desc is shown as given; if desc is
                                                                                             // null or empty, what appears depends on ToastUtils.
                                                                                             ToastUtils.show(mSdkActivity, desc);
                                                                                         }
                                                                                     });
                                                                                 }
                                                                            }
                                                                            
                                                                            @Override
                                                                            public void onFailed(int status, String desc) {
                                                                                super.onFailed(status, desc);
                                                                                // A failed token fetch stops the chain here, so no
                                                                                // code is sent and the button style is left
                                                                                // unchanged.
                                                                                ToastUtils.show(mSdkActivity, desc);
                                                                            }
                                                                        });
                                                                    }
                                                                    
                                                                    // Status 201 from the bind check also shows the
                                                                    // email tips; every failure shows desc as a toast.
                                                                    @Override
                                                                    public void onFailed(int status, String desc) {
                                                                        // Only the status is passed to the parent, unlike
                                                                        // the other failure handlers, which pass desc as
                                                                        // well.
                                                                        super.onFailed(status);
                                                                        // Any status other than 201 leaves the tips as they
                                                                        // were, so tips shown by an earlier 201 stay visible
                                                                        // until a code send succeeds and hides them.
                                                                        if (status == 201) {
                                                                            mLayout.showEmailTips(true);
                                                                            ToastUtils.show(mSdkActivity, desc);
                                                                        } else {
                                                                            ToastUtils.show(mSdkActivity, desc);
                                                                        }
                                                                    }
                                                                });
                                                            }
                                                        };

    /**
     * SMS chain in the same order: check the number is bound, fetch an SMS token, then send the
     * code.
     */
    private onSendClickListener mSMSSendClickListener = new onSendClickListener() {

                                                          // As on the email route, secure is the typed phone
                                                          // value and is captured by the nested callbacks for
                                                          // all three requests.
                                                          @Override
                                                          public void onClick(final String secure) {
                                                              // Same bind check as the email route, with "phone"
                                                              // as the binding kind; success moves on to the SMS
                                                              // token fetch.
                                                              ForgotManager.getInstance().checkBind(mSdkActivity, "phone", secure, new OnRequestListener<BaseResponse>() {
                                                                  @Override
                                                                  public void onSuccess(BaseResponse msg) {
                                                                      // Fetches the SMS token only after the number is
                                                                      // known to be bound; a failure here toasts desc and
                                                                      // ends the chain.
                                                                      ForgotManager.getInstance().sendSmsCodeVerify(mSdkActivity, secure, new OnRequestListener<SendSMSVerify>() {
                                                                          @Override
                                                                          public void onSuccess(SendSMSVerify msg) {
                                                                               // A null response or a missing token ends the chain
                                                                               // with no message to the user.
                                                                               if (null != msg && null != msg.getSms_token()) {
                                                                                   // This listener is typed on SendSMSVerify rather
                                                                                   // than BaseResponse because its success handler
                                                                                   // reads the session id from the response.
                                                                                   ForgotManager.getInstance().sendSMSCode(mSdkActivity, "3", secure, msg.getSms_token(), new OnRequestListener<SendSMSVerify>() {
                                                                                       @Override
                                                                                       public void onSuccess(SendSMSVerify response) {
                                                                                           // Here the toast comes before the layout updates,
                                                                                           // the reverse of the email route; both run on the
                                                                                           // same callback, so the user sees no difference.
                                                                                           ToastUtils.show(mSdkActivity, Tools.getString(mSdkActivity, "gtako_sms_success_send"));
                                                                                           
                                                                                           // Clears tips left by an earlier 201 from the bind
                                                                                           // check, mirroring the email route.
                                                                                           mLayout.showSMSTips(false);
                                                                                           // Same values as the email route, so both send
                                                                                           // buttons follow the same style change after a
                                                                                           // successful send.
                                                                                           mLayout.setSmsButtonStyle(1, 60);
                                                                                           // Keeps the session id from the send response so the
                                                                                           // later phone lookup can quote it; a second send
                                                                                           // replaces the stored id.
                                                                                           sms_session_id = response.getSms_session_id();
                                                                                       }
                                                                                       
                                                                                       @Override
                                                                                       public void onFailed(int status, String desc) {
                                                                                           // A failed code send leaves sms_session_id as it
                                                                                           // was, so a later phone lookup still quotes the id
                                                                                           // from the last successful send, or "1" if none
                                                                                           // succeeded.
                                                                                           super.onFailed(status, desc);
                                                                                           ToastUtils.show(mSdkActivity, desc);
                                                                                       }
                                                                                   });
                                                                               }
                                                                          }
                                                                          
                                                                          @Override
                                                                          public void onFailed(int status, String desc) {
                                                                              // Token fetch failure: the parent handler runs
                                                                              // first, then the server's desc is toasted.
                                                                              super.onFailed(status, desc);
                                                                              ToastUtils.show(mSdkActivity, desc);
                                                                          }
                                                                      });
                                                                  }
                                                                  
                                                                  // Status 201 from the bind check also shows the SMS
                                                                  // tips.
                                                                  @Override
                                                                  public void onFailed(int status, String desc) {
                                                                      // Like the email bind check, only the status is
                                                                      // passed to the parent handler.
                                                                      super.onFailed(status);
                                                                      // On 201 the toast is shown before the SMS tips, and
                                                                      // the tips stay visible until a later successful SMS
                                                                      // send hides them.
                                                                      if (status == 201) {
                                                                          ToastUtils.show(mSdkActivity, desc);
                                                                          mLayout.showSMSTips(true);
                                                                      } else {
                                                                          ToastUtils.show(mSdkActivity, desc);
                                                                      }
                                                                  }
                                                              });
                                                          }
                                                      };
                                                      
    /**
     * Attached to the email tips text; a tap opens the support mail composer instead of making a
     * request.
     */
    private OnMagicTextClickListener mEmailTipsClickListener = new OnMagicTextClickListener() {
        
        @Override
        public void onClick(View v) {
            // Runs sendEmail on each tap, so the support address is looked up again every time.
            sendEmail();
        }
    };
    
    /**
     * Tapping either tips text opens the same mail composer to support.
     */
    private OnMagicTextClickListener mSMSTipsClickListener = new OnMagicTextClickListener() {
        
        @Override
        public void onClick(View v) {
            // Same action as the email tips, so both routes lead to the same support contact.
            sendEmail();
        }
    };
                                                      
    /**
     * Opens a mail chooser addressed to the configured support email, or to the fixed address when
     * none is configured.
     */
    private void sendEmail() {
        // The null starting value is always replaced, since both branches below assign email.
        String email = null;
        // The configuration is read on each call rather than cached, so a support address set
        // after the screen opened is still used.
        InitConfig config = SdkConfig.getInstance().getSupportEmail();
        if (null != config) {
            email = config.getValue();
        } else {
            // Same fixed fallback as CopyEmailSuccessModel, so both screens point to one address
            // when none is configured.
            email = "support@service.example";
        }

        // The address is joined into the mailto URI without encoding.
        Uri uri = Uri.parse("mailto:" + email);
        // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email.
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        // Empty subject and body extras open the composer with blank fields for the user to fill
        // in.
        intent.putExtra(Intent.EXTRA_SUBJECT, "");
        // The body extra is empty as well; only the recipient comes from the mailto URI.
        intent.putExtra(Intent.EXTRA_TEXT, "");
        // No check is made for a handler; if no app accepts the intent, startActivity throws
        // ActivityNotFoundException.
        mSdkActivity.startActivity(Intent.createChooser(intent, ""));
    }
                                                      

    /**
     * Submits the email and the code for the account lookup; the screen closes only on success.
     */
    private onEmailSubmitClickListener mEmailSubmitClickListener = new onEmailSubmitClickListener() {

                                                                     @Override
                                                                     public void onClick(String email, String code) {
                                                                         // The email and code come straight from the layout's
                                                                         // fields; the FindUserNameVerify response is not
                                                                         // read, only whether the request succeeded.
                                                                         ForgotManager.getInstance().findUserByEmail(mSdkActivity, email, code, new OnRequestListener<FindUserNameVerify>() {
                                                                             @Override
                                                                             public void onSuccess(FindUserNameVerify response) {
                                                                                 
                                                                                 // Reuses the string key of the code-sent toast, so
                                                                                 // the user sees the same message after a successful
                                                                                 // lookup.
                                                                                 ToastUtils.show(mSdkActivity, Tools.getString(mSdkActivity, "gtako_email_been_send"));
                                                                                 // Closing here ends the flow; on failure nothing is
                                                                                 // closed, so the user can correct the code and
                                                                                 // submit again.
                                                                                 finish(mSdkActivity);
                                                                             }
                                                                             
                                                                             @Override
                                                                             public void onFailed(int status, String desc) {
                                                                                 // A failed lookup keeps the entered values on screen
                                                                                 // and only shows the server's desc.
                                                                                 super.onFailed(status, desc);
                                                                                 ToastUtils.show(mSdkActivity, desc);
                                                                             }
                                                                         });
                                                                     }
                                                                 };

    /**
     * Phone lookup also sends sms_session_id, so the code must come from the latest successful SMS
     * send in this screen.
     */
    private onSMSSubmitClickListener mSMSSubmitClickListener = new onSMSSubmitClickListener() {
                                                                 
                                                                 @Override
                                                                 public void onClick(String phone, String code) {
                                                                     // sms_session_id is read when the button is tapped,
                                                                     // not when the listener was created, so the id from
                                                                     // the most recent successful send is the one used.
                                                                     ForgotManager.getInstance().findUserByPhone(mSdkActivity, phone, code, sms_session_id, new OnRequestListener<FindUserNameVerify>() {
                                                                         @Override
                                                                         public void onSuccess(FindUserNameVerify response) {
                                                                             // Reuses the string key of the SMS code-sent toast
                                                                             // for the lookup's success message.
                                                                             ToastUtils.show(mSdkActivity, Tools.getString(mSdkActivity, "gtako_sms_success_send"));
                                                                             // As on the email route, only a successful lookup
                                                                             // closes the screen.
                                                                             finish(mSdkActivity);
                                                                         }
                                                                         
                                                                         @Override
                                                                         public void onFailed(int status, String desc) {
                                                                             super.onFailed(status, desc);
                                                                             // On failure the session id is kept, so the user can
                                                                             // retry the same code without sending a new one.
                                                                             ToastUtils.show(mSdkActivity, desc);
                                                                         }
                                                                     });
                                                                 }
                                                             };
                                                             
    /**
     * Adds nothing of its own; cleanup is left entirely to BaseModel.
     */
    @Override
    public void onDestroy() {
        // Only the BaseModel cleanup runs; none of this screen's fields are reset here.
        super.onDestroy();
    }

    /**
     * The return page is read once, when the screen is built, and getBackModel reports it later.
     */
    public ForgotAccountModel(SdkActivity activity, Intent intent) {
        // mSdkActivity must be set first, since dpToPx, setContentView and every callback below
        // use it.
        mSdkActivity = activity;
        // Captured now so the page to return to is fixed for this screen's lifetime.
        goToPage = ForgotManager.getInstance().getForgotAccountReturnPage();
        
        // FrameLayout params (330 x 310 dp, vertically centred), unlike the RelativeLayout params
        // the success screens use.
        FrameLayout.LayoutParams paramsParent = new FrameLayout.LayoutParams(LayoutUtils.dpToPx(mSdkActivity, 330), LayoutUtils.dpToPx(mSdkActivity, 310));
        // Centres the box vertically in its parent; horizontal placement is left to the parent's
        // defaults.
        paramsParent.gravity = Gravity.CENTER_VERTICAL;

        // The layout is built from the activity before it is placed, so setContentView gets a
        // finished view.
        mLayout = new ForgotAccountLayout(activity);
        // The FrameLayout params apply the 330 x 310 dp size and vertical centring to the layout.
        mSdkActivity.setContentView(mLayout, paramsParent);
        
        // Listeners are attached after setContentView; the layout is usable without them until
        // this point.
        mLayout.setEmailSendClickListener(mEmailSendClickListener);
        // Each route gets a pair of listeners: one that sends the code and one that submits the
        // lookup.
        mLayout.setEmailClickListener(mEmailSubmitClickListener);
        // Attaches the SMS send chain, the only path that stores a new sms_session_id.
        mLayout.setSMSSendClickListener(mSMSSendClickListener);
        // The SMS submit listener quotes sms_session_id, so it relies on the send chain attached
        // just above it.
        mLayout.setSMSClickListener(mSMSSubmitClickListener);
        // Both tips listeners call the same sendEmail method, so tapping either tips text opens
        // the same composer.
        mLayout.setOnEmailTipsTextClickLister(mEmailTipsClickListener);
        // Last of the six listeners; once it is attached, every click on the layout has a handler.
        mLayout.setOnSMSTipsTextClickLister(mSMSTipsClickListener);
    }
                                                             

    /**
     * Tells BaseModel which page to return to, as reported by ForgotManager when the screen was
     * built.
     */
    @Override
    protected String getBackModel() {
        // Returns the stored value as it is, which may be null if ForgotManager had no return page
        // when the screen was built.
        return goToPage;
    }

}
