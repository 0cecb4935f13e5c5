/*
 * Adds the account status to BaseResponse. The annotation binds the field to the JSON key data
 * although the Java name differs. The getter returns null if the field was never filled.
 */
package com.elvano.sdk.gtarcade.ko.module.base.response;

import com.elvano.android.framework.json.annotation.JSONField;
import com.elvano.sdk.gtarcade.ko.module.base.AccountStatus;

/**
 * Maps the JSON "data" object onto AccountStatus.
 */
public class CheckAccountResponse extends BaseResponse {

    private static final long serialVersionUID = 1L;

    @JSONField(name = "data")
    private AccountStatus accountStatus;

    public AccountStatus getAccountStatus() {
        return accountStatus;
    }

}
