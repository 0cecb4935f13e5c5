/*
 * Process-wide singleton that caches the configuration entries returned by the server and the
 * currently logged-in account. parse walks the entry list once and sorts each entry into one of
 * twelve slots by its exact key, and the getters then return those slots as stored. A getter
 * returns null until a parse has seen its key, so parse must run before the getters are read. The
 * account slot is independent of parse and is set only through setLoginAccount.
 */
package com.elvano.sdk.gtarcade.ko.config;

import com.elvano.sdk.gtarcade.ko.module.base.Account;
import com.elvano.sdk.gtarcade.ko.module.base.response.ConfigResponse;
import com.elvano.sdk.gtarcade.ko.module.base.response.InitConfig;

import java.util.List;

public final class SdkConfig {

    /**
     * Created lazily on the first getInstance call and shared by every caller in the process for
     * its lifetime.
     */
    private static SdkConfig sSdkConfig;

    private InitConfig mForgetPswConfig;

    private InitConfig mRegisterProtocalConfig;

    private InitConfig mSupportConfig;

    private InitConfig mLoginViewConfig;

    private InitConfig mKoUserContract;

    private InitConfig mKoPersonalInfoContract;

    private InitConfig mKoMGamePlayContract;

    private InitConfig mKoAdContract;

    private InitConfig mPayPrivacyContract;

    private InitConfig mRefundSupportUrlConfig;

    private InitConfig mH5UserHomeConfig;

    private InitConfig mSupportEmail;

    private Account mAccount;

    /**
     * Private so the only way to obtain an instance is getInstance.
     */
    private SdkConfig() {
    }

    /**
     * Synchronized so two threads racing on the first call cannot each create an instance; every
     * call takes the lock, even after the instance exists.
     */
    public static final synchronized SdkConfig getInstance() {
        if (null == sSdkConfig) {
            sSdkConfig = new SdkConfig();
        }
        return sSdkConfig;
    }

    /**
     * A null response, an unsuccessful one or a null list returns early and leaves every slot as
     * it was. Slots whose key is absent also keep their previous value, so a later parse
     * overwrites only the keys it carries, and if a key appears twice in one list the later entry
     * wins.
     */
    public void parse(ConfigResponse response) {
        if (null == response || !response.isSuccess()) {
            return;
        }
        List<InitConfig> configs = response.getConfig();
        if (null == configs) {
            return;
        }
        // Each element must be non-null because getKey is called on it, but a null key is fine:
        // equals is invoked on the literal, so it simply matches nothing and the entry is skipped,
        // as is any unknown or differently cased key.
        for (InitConfig config : configs) {
            if ("forgotpwdUrl".equals(config.getKey())) {
                mForgetPswConfig = config;
            } else if ("contractUrl".equals(config.getKey())) {
                mRegisterProtocalConfig = config;
            } else if ("supportUrl".equals(config.getKey())) {
                mSupportConfig = config;
            } else if ("loginViewType".equals(config.getKey())) {
                mLoginViewConfig = config;
            } else if ("koUserContract".equals(config.getKey())) {
                mKoUserContract = config;
            } else if ("koPersonalInfoContract".equals(config.getKey())) {
                mKoPersonalInfoContract = config;
            } else if ("koMGamePlayContract".equals(config.getKey())) {
                mKoMGamePlayContract = config;
            } else if ("koAdContract".equals(config.getKey())) {
                mKoAdContract = config;
            } else if ("payPrivacyContract".equals(config.getKey())) {
                mPayPrivacyContract = config;
            } else if ("H5UserHome".equals(config.getKey())) {
                mH5UserHomeConfig = config;
            } else if ("supportEmail".equals(config.getKey())) {
                mSupportEmail = config;
            } else if ("refundSupportUrl".equals(config.getKey())) {
                mRefundSupportUrlConfig = config;
            }
        }
    }

    /**
     * Replaces any previously stored account; passing null clears it.
     */
    public void setLoginAccount(Account account) {
        mAccount = account;
    }

    public Account getAccount() {
        return mAccount;
    }

    /**
     * Each of these getters returns the entry itself, not a copy, and null until parse has stored
     * a matching key.
     */
    public InitConfig getForgetPswConfig() {
        return mForgetPswConfig;
    }

    public InitConfig getRegisterProtocalConfig() {
        return mRegisterProtocalConfig;
    }

    public InitConfig getSupportConfig() {
        return mSupportConfig;
    }

    public InitConfig getRefundSupportUrlConfig() {
        return mRefundSupportUrlConfig;
    }

    public InitConfig getLoginViewConfig() {
        return mLoginViewConfig;
    }

    public InitConfig getKoUserContract() {
        return mKoUserContract;
    }

    public InitConfig getKoPersonalInfoContract() {
        return mKoPersonalInfoContract;
    }

    public InitConfig getKoMGamePlayContract() {
        return mKoMGamePlayContract;
    }

    public InitConfig getKoAdContract() {
        return mKoAdContract;
    }

    public InitConfig getPayPrivacyContract() {
        return mPayPrivacyContract;
    }

    public InitConfig getH5UserHomeConfig() {
        return mH5UserHomeConfig;
    }

    public InitConfig getSupportEmail() {
        return mSupportEmail;
    }
}
