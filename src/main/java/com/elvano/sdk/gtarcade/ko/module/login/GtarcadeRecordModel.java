/*
 * Account login screen on which the username field is locked and prefilled. The user can submit a
 * login or leave for the forgot-account or forgot-password flows. The prefilled name comes from
 * the Account extra, but the name saved in preferences overrides it. A login error with status 15
 * makes the layout show a captcha with the last key seen. Constants.GTARCADE_RECORD_MODEL_EXIT is
 * reset to 0 on creation and set to 1 whenever the screen is left through back or a forgot flow.
 * goToPage decides both where back leads and what data back carries.
 */
package com.elvano.sdk.gtarcade.ko.module.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.elvano.sdk.gtarcade.ko.callback.onLoginErrorListener;
import com.elvano.sdk.gtarcade.ko.common.util.GtaLog;
import com.elvano.sdk.gtarcade.ko.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.ko.common.util.PreferenceTools;
import com.elvano.sdk.gtarcade.ko.constant.Constants;
import com.elvano.sdk.gtarcade.ko.module.BaseModel;
import com.elvano.sdk.gtarcade.ko.module.SdkActivity;
import com.elvano.sdk.gtarcade.ko.module.base.Account;
import com.elvano.sdk.gtarcade.ko.module.forgot.ForgotManager;
import com.elvano.sdk.gtarcade.ko.module.login.view.GtarcadeLoginLayout;

/**
 * 账号登陆界面
 */
public class GtarcadeRecordModel extends BaseModel {

    private GtarcadeLoginLayout mLayout;
    private String userName;
    /**
     * Holds the last non-empty captcha key from a login click; it starts empty, so a captcha shown
     * before any key arrives gets an empty key.
     */
    private String mCaptchaKey = "";
    private String goToPage;
    private Account mAccount;
    public GtarcadeRecordModel(SdkActivity sdkActivity, Intent intent) {
        mSdkActivity = sdkActivity;
        Constants.GTARCADE_RECORD_MODEL_EXIT = 0;
        mLayout = new GtarcadeLoginLayout(sdkActivity);

        // 设置布局参数
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutUtils.dpToPx(mSdkActivity, 330),
            LayoutUtils.dpToPx(mSdkActivity, 310));

        params.gravity = Gravity.CENTER_VERTICAL;
        
        mLayout.setRegisterHintVisibility(false);

        // Disabled and unfocusable, so the username can change only through setUsername calls.
        mLayout.getEditText().setFocusable(false);
        mLayout.getEditText().setEnabled(false);
        
        mSdkActivity.setContentView(mLayout, params);

        // May be null; getBackModel and getBackData both branch on it.
        goToPage = intent.getStringExtra("go_to_page");
        userName = PreferenceTools.getSaveString(mSdkActivity, "gtako_data", "gtarcade_name");
        mAccount = (Account)intent.getSerializableExtra("gtarcade_account");
        
        mLayout.setForgetAccountListener(mForgetAccountListener);
        mLayout.setForgetPswListener(mForgetPswListener);
        mLayout.setGtaLgoinListener(mLoginListener);
        
        if (mAccount!=null && !TextUtils.isEmpty(mAccount.getUsername())) {
            mLayout.setUsername(mAccount.getUsername());
        }
        // Runs after the account prefill, so a saved name wins when both exist: account "a" with
        // saved "b" shows "b".
        if (!TextUtils.isEmpty(userName)) {
            mLayout.setUsername(userName);
        }

    }


    @Override
    protected Intent getBackData() {
    	Intent intent;
        // Only an explicit goToPage equal to LoginRecordModel returns the typed username as
        // "account_name"; an empty goToPage also goes back to LoginRecordModel but carries the
        // base class data.
        if (TextUtils.isEmpty(goToPage) || !goToPage.equals("com.elvano.sdk.gtarcade.ko.module.login.LoginRecordModel")) {
                intent = super.getBackData();
        }else{
        	intent = new Intent();
        	intent.putExtra("account_name", mLayout.getUsername());
        }
        return intent;
    }  
    
    
    @Override
    protected String getBackModel() {
    	// 已经添加返回到上一个界面了
    	Constants.GTARCADE_RECORD_MODEL_EXIT = 1;
        // A null or empty goToPage defaults the back target to LoginRecordModel.
        return TextUtils.isEmpty(goToPage) ? "com.elvano.sdk.gtarcade.ko.module.login.LoginRecordModel" : goToPage;
    }

  

    private View.OnClickListener mForgetAccountListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
        	// Passes this model's class name so the forgot flow knows which screen to return to.
        	ForgotManager.getInstance().forgotAccount(mSdkActivity,"com.elvano.sdk.gtarcade.ko.module.login.GtarcadeRecordModel");
        	// The exit flag is set before finish, as in getBackModel.
        	Constants.GTARCADE_RECORD_MODEL_EXIT = 1;
        	finish(mSdkActivity);
        }
        
    };
    private View.OnClickListener mForgetPswListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
        	ForgotManager.getInstance().forgotPswByAccountLayout(mSdkActivity, mLayout.getUsername() ,"com.elvano.sdk.gtarcade.ko.module.login.GtarcadeRecordModel");
        	Constants.GTARCADE_RECORD_MODEL_EXIT = 1;
        	finish(mSdkActivity);
        }
    };

    private onLoginErrorListener mLoginErrorListener = new onLoginErrorListener() {
        @Override
        public void onError(int status, String msg) {
            // 给出错误提示
            GtaLog.d("status= "+ status+",msg = "+msg);
            // Only status 15 shows a captcha; every other error is only logged.
            if (status == 15) {
                mLayout.showCaptcha(mCaptchaKey);
            }
        }
    };


    private GtarcadeLoginLayout.onLoginListener mLoginListener = new GtarcadeLoginLayout.onLoginListener() {
        @Override
        public void onClick(String username, String password, String captcha, String key) {
        	// An empty key keeps the earlier one, so a retry without a key can still show the
        	// captcha.
        	if (!TextUtils.isEmpty(key)) {
        	    mCaptchaKey = key;
        	}   
            // Errors from the request come back through mLoginErrorListener.
            LoginManager.getInstance().loginRequest(
                mSdkActivity,
                username,
                password,
                captcha,
                key, mLoginErrorListener);
        }
    };
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
