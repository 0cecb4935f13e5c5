/*
 * Shared base for server replies: an int status and a desc text, plus the known status codes as
 * constants. Subclasses add a typed field mapped from the JSON "data" key. isSuccess and isBinded
 * each test for one exact code. Serializable so replies can be stored or passed between
 * components.
 */
package com.elvano.sdk.gtarcade.ko.module.base.response;

import java.io.Serializable;

public class BaseResponse implements Serializable {

    private static final long serialVersionUID = -812595676326382403L;

    /**
     * Status codes are not in numeric order; the negative values mark data and database
     * exceptions.
     */
    public static final int STATUS_EXCESS_SEND_MSG = 14;
    public static final int STATUS_EXCESS_LOGIN = 15;
    public static final int STATUS_EXCESS_REGISTER = 16;
    public static final int STATUS_CAPTCHA = 17;
    public static final int STATUS_EXCESS_SESSION = 18;
    public static final int STATUS_NEED_VERIFY = 19;
    public static final int STATUS_MSG_ERROR = 13;
    public static final int STATUS_NETWORK_ERROR = 9;
    public static final int STATUS_INVALID_TOKEN = 10;
    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_SIGN_ERROR = 1;
    public static final int STATUS_PARAM_ERROR = 2;
    public static final int STATUS_DATA_EXCEPTION = -2;
    public static final int STATUS_DB_EXCEPTION = -1;
    public static final int STATUS_SERVER_SAVE_MSG_ERROR = 3;
    public static final int STATUS_SERVER_SAVE_CODE_ERROR = 4;
    public static final int STATUS_SEND_CODE_ERROR = 5;
    public static final int STATUS_MOBILE_KEY_CODE_ERROR = 6;
    public static final int STATUS_ACCOUNT_UNEXIST = 201;
    public static final int STATUS_ACCOUNT_ERROR = 207;
    public static final int STATUS_ACCOUNT_EXIST = 101;
    public static final int STATUS_ACCOUNT_ILLEGAL = 102;
    public static final int STATUS_PASSWORD_ERROR = 105;
    public static final int STATUS_LOGIN_CANCEL = 230;
    /**
     * The bind-related codes fall in the 217, 218 and 302 to 311 ranges.
     */
    public static final int ACCOUNT_HAS_BEEN_BIND = 302;
    public static final int STATUS_ACCOUNT_BINDED_ONE = 217;
    public static final int STATUS_ACCOUNT_BINDED_TWO = 218;
    public static final int ACCOUNT_BIND_OAUTH = 308;
    public static final int ACCOUNT_TYPE_ERROR = 309;
    public static final int OAUTH_REPEAT_BIND = 310;
    public static final int ACCOUNT_UNBIND = 311;

    /**
     * Defaults to 0, which equals STATUS_SUCCESS, so a reply whose status is never set counts as
     * success.
     */
    private int status;
    private String desc;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isSuccess() {
        return status == STATUS_SUCCESS;
    }

    /**
     * Only 218 counts as bound; the related code 217 returns false.
     */
    public boolean isBinded() {
        return status == STATUS_ACCOUNT_BINDED_TWO;
    }

    /**
     * Prints only status and desc; subclass data fields do not appear.
     */
    @Override
    public String toString() {
        return "BaseResponse{" +
                "status=" + status +
                ", desc='" + desc + '\'' +
                '}';
    }

}
