/*
 * Shows a quick re-login screen for the last saved account and lets the user confirm it or add
 * another one. The constructor reads the first guest or GTarcade account from the local database
 * in login_time order and shows its username. An account_name extra overrides that record as a
 * GTarcade account. Confirming picks a path from the account type: 0 logs in as guest in place, 1
 * opens the GTarcade record screen, and anything else returns to the login choice. The last two
 * paths finish this screen and set Constants.LOGIN_RECORD_MODEL_EXIT to 1.
 */
package com.elvano.sdk.gtarcade.ko.module.login;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.elvano.android.framework.DbUtils;
import com.elvano.android.framework.db.sqlite.Selector;
import com.elvano.sdk.gtarcade.ko.common.util.GtaLog;
import com.elvano.sdk.gtarcade.ko.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.ko.common.util.PreferenceTools;
import com.elvano.sdk.gtarcade.ko.constant.Constants;
import com.elvano.sdk.gtarcade.ko.module.BaseModel;
import com.elvano.sdk.gtarcade.ko.module.SdkActivity;
import com.elvano.sdk.gtarcade.ko.module.base.Account;
import com.elvano.sdk.gtarcade.ko.module.login.view.LoginRecordLayout;

public class LoginRecordModel extends BaseModel {

    private LoginRecordLayout.onConfirmListener mConfirmListener = new LoginRecordLayout.onConfirmListener() {

        @Override
        public void onClick(Account account) {
            // A null account from the layout keeps the one loaded in the constructor, so
            // confirming without a choice still uses the saved or overridden record.
            if (account != null) {
                mAccount = account;
            }
            //快速登录
            if (mAccount != null && mAccount.getType() == 0) {
                // Guest login runs without finishing this screen or touching the exit flag.
                LoginManager.getInstance().guestLoginRequest(mSdkActivity, mAccount);
            } else if (mAccount != null && mAccount.getType() == 1) {
                //gta登录
                if (account != null) {
                    mAccount = account;
                }
                loginGtarcadeImpl(mSdkActivity, mAccount);
                Constants.LOGIN_RECORD_MODEL_EXIT = 1;
                finish(mSdkActivity);
            } else {
                LoginManager.getInstance().goToLoginWay(mSdkActivity);
                Constants.LOGIN_RECORD_MODEL_EXIT = 1;
                finish(mSdkActivity);
            }

        }
    };

    private View.OnClickListener mAddAccountListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            LoginManager.getInstance().treatyConfirmUi(mSdkActivity);
            Constants.LOGIN_RECORD_MODEL_EXIT = 1;
            finish(mSdkActivity);
        }
    };

    /**
     * Never null after the constructor: a missing row or a database error leaves an empty Account.
     */
    private Account mAccount;

    public LoginRecordModel(final SdkActivity sdkActivity, final Intent intent) {

        this.mSdkActivity = sdkActivity;
        Constants.LOGIN_RECORD_MODEL_EXIT = 0;
        String userName = intent.getStringExtra("account_name");

        // 加载显示布局
        final LoginRecordLayout mLayout = new LoginRecordLayout(mSdkActivity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                LayoutUtils.dpToPx(mSdkActivity, 330), LayoutUtils.dpToPx(mSdkActivity, 310));
        params.gravity = Gravity.CENTER_VERTICAL;

        mSdkActivity.setContentView(mLayout, params);
        mLayout.setOnConfirmListener(mConfirmListener);
        mLayout.setOnAddAccountListener(mAddAccountListener);
        try {
            DbUtils dbUtils = DbUtils.create(mSdkActivity, "yz_grarcade_ko.db");
            // Only rows of type 0 or type 1 are considered, and the first one in login_time order
            // is taken.
            mAccount = dbUtils.findFirst(Selector.from(Account.class).where("type", "=", 1).or("type", "=", 0).orderBy("login_time", true));
            if (mAccount != null) {
                String mAccountName = mAccount.getUsername();
                if (!TextUtils.isEmpty(mAccountName)) {
                    mLayout.setUsername(mAccountName);
                }
            } else {
                mAccount = new Account();
            }
        } catch (Exception e) {
            mAccount = new Account();
            e.printStackTrace();
        }

        // Example: account_name "abc" with a stored guest account turns mAccount into a type 1
        // account named "abc". Confirming then opens the GTarcade path instead of guest login.
        if (!TextUtils.isEmpty(userName) && mAccount != null) {
            mAccount.setUsername(userName);
            mAccount.setType(1);
            mLayout.setUsername(userName);

            GtaLog.debugLog("userName = " + userName);
        }
    }

    private void loginGtarcadeImpl(Context context, Account account) {
        // The username is saved to preferences before the new screen opens.
        PreferenceTools.createSaveString(mSdkActivity, "gtako_data", "gtarcade_name", account.getUsername());
        Intent intent = new Intent(context, SdkActivity.class);
        // SdkActivity loads the model named here. go_to_page records this screen as the one to
        // return to, and the Account travels as an extra.
        intent.putExtra("model", "com.elvano.sdk.gtarcade.ko.module.login.GtarcadeRecordModel");
        intent.putExtra("go_to_page", LoginRecordModel.class.getName());
        intent.putExtra("gtarcade_account", account);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
