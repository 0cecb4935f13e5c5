/*
 * Configuration reply that is also a database entity in table "config", keyed by id. Its JSON
 * "data" array becomes a list of InitConfig entries. The string constants are configuration key
 * names: support and contract links, login and protection status, and agreement fields.
 */
package com.elvano.sdk.gtarcade.ko.module.base.response;

import com.elvano.android.framework.db.annotation.Id;
import com.elvano.android.framework.db.annotation.Table;
import com.elvano.android.framework.json.annotation.JSONField;

import java.util.List;

@Table(name = "config")
public class ConfigResponse extends BaseResponse{

    public static final String REGISTER = "contractUrl";
    public static final String FORGET_PSW = "forgotpwdUrl";
    public static final String SUPPORT = "supportUrl";
    public static final String SUPPORT_EMAIL = "supportEmail";
    public static final String REFUND_SUPPORT_URL = "refundSupportUrl";

    public static final String LOGIN = "loginStatus";
    public static final String ACCOUNT_PROTECT = "protectStatus";
    public static final String H5_USER_HOME = "H5UserHome";

    public static final String LOGIN_VIEW_TYPE = "loginViewType";

    //K系协议接口字段
    public static final String KO_USER_CONTRACT = "koUserContract";
    public static final String KO_PERSONAL_INFO_CONTRACT = "koPersonalInfoContract";
    public static final String KO_MGAME_PLAY_CONTRACT = "koMGamePlayContract";
    public static final String PAY_PRIVACY_CONTRACT = "payPrivacyContract";
    public static final String KO_AD_CONTRACT = "koAdContract";

    private static final long serialVersionUID = 2588959691355355419L;

    /**
     * Primary key of the "config" table row; it is not part of the JSON data.
     */
    @Id
    private int id;
    /**
     * Null when the reply carries no data array.
     */
    @JSONField(name = "data")
    private List<InitConfig> config;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<InitConfig> getConfig() {
        return config;
    }

    public void setConfig(List<InitConfig> config) {
        this.config = config;
    }
}
