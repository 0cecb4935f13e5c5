/*
 * Collects the shared string keys and names used across the SDK: storage names, keys for passing
 * values between screens, login provider names, fully qualified class names of the screen models,
 * icon resource names and the SDK version. The static final String fields are compile-time
 * constants, so their values are inlined into each class that reads them, and changing one
 * requires recompiling those classes. The non-final static int fields are the exception: they are
 * shared mutable state starting at 0 that any class can change at runtime, with no
 * synchronization.
 */
package com.elvano.sdk.gtarcade.ko.constant;

public final class Constants {

    public static final String KEY_CONFIG = "gtarcade_ko_config";

    /**
     * The three preference names and the config key must stay distinct strings, since identical
     * values would make their stored data collide.
     */
    public static final String PREFERENCE_CONFIG = "yz_grarcade_ko_config";

    public static final String PREFERENCE_NORMAL = "yz_grarcade_ko_normal";

    public static final String PREFERENCE_IMPORTANT = "yz_grarcade_ko_important";

    /**
     * Provider keys are compared as exact lowercase strings wherever they are matched, so their
     * spelling must not change.
     */
    public static final String KEY_GTARCADE = "gtarcade";

    public static final String KEY_FACEBOOK = "facebook";

    public static final String KEY_GOOGLE = "google";

    public static final String KEY_PHONE = "phone";

    public static final String KEY_EMAIL = "email";

    public static final String DB_NAME = "yz_grarcade_ko.db";

    public static final String KEY_GTARCADE_NAME = "gtarcade_name";

    public static final String KEY_GTARCADE_ACCOUNT = "gtarcade_account";

    /**
     * Has the same value as KEY_GTARCADE_ACCOUNT, so wherever either is used as a key, both refer
     * to the same entry.
     */
    public static final String KEY_ACCOUNT = "gtarcade_account";

    public static final String KEY_ACCOUNT_NAME = "account_name";

    public static final String KEY_CONTRACT_INFO = "contract_info";

    public static final String KEY_LIST_CONTRACT_INFO = "list_contract_info";

    public static final String KEY_LIST_PARAMETER = "list_parameter";

    public static final String KEY_PARAMETER = "parameter";

    public static final String KEY_LANGUAGE_DIR = "language_dir";

    public static final String KEY_SHOW_BACK = "show_back";

    public static final String KEY_GTAKO_DATA = "gtako_data";

    public static final String KEY_SESSION_ID = "sessionId";

    public static final String KEY_SESSION_KEY = "sessionKey";

    /**
     * Holds a fixed contact string rather than a lookup key, despite its prefix; the server-sent
     * supportEmail entry is kept separately in SdkConfig.
     */
    public static final String KEY_SUPPORT_KR = "support@sdk-platform.example";


    public static final String KEY_DIALOG_STYLE = "theme_dialog";
    // ui
    public static final String KEY_DIALOG_CALLBACK = "dialog_is_callback";

    public static final String KEY_WEB_URL = "url";

    public static final String KEY_WEB_TITLE = "web_is_title";

    public static final String KEY_PAY_CALLBACK = "web_is_pay_callback";

    public static final String KEY_IDF_TYPE = "identification_type";

    public static final String KEY_TOKEN = "token";

    public static final String KEY_SEQUENCE = "sequence";

    public static final String KEY_UUID = "uuid";

    public static final String KEY_PERMISSION = "gtarcade_permission";

    public static final String KEY_IS_MY_CENTER = "isMyCenter";

    public static final String KEY_IS_CUSTOMER_SERVICE = "isCustomerService";

    public static final String KEY_IS_PAY = "isPay";

    public static final String KEY_CAMERA_PERMISSION = "camera_permission";

    public static final String KEY_SDCARD_PERMISSION = "sdcard_permission";


    /**
     * Model names are plain strings holding fully qualified class names, so moving or renaming one
     * of those classes needs a matching change here, because the compiler does not check strings
     * against classes.
     */
    public static final String GTARCADE_LOGIN_MODEL = "com.elvano.sdk.gtarcade.ko.module.login.GtarcadeLoginMode";

    /**
     * Each *_EXIT int is deliberately not final: it is mutable and starts at 0, and every class
     * that reads it sees the latest write.
     */
    public static int GTARCADE_LOGIN_MODEL_EXIT = 0;

    public static final String GTARCADE_RECORD_MODEL = "com.elvano.sdk.gtarcade.ko.module.login.GtarcadeRecordModel";

    public static int GTARCADE_RECORD_MODEL_EXIT = 0;

    public static final String LOGOUT_MODEL = "com.elvano.sdk.gtarcade.ko.module.exit.LogoutModel";

    /**
     * Another mutable int, shared the same way as the *_EXIT fields.
     */
    public static int EXIT_TYPE = 0;

    public static final String VERIFY_MODEL = "com.elvano.sdk.gtarcade.ko.module.login.VerifyModel";

    public static int VERIFY_MODEL_EXIT = 0;

    public static final String WEB_PER_PICTURE_MODEL = "com.elvano.sdk.gtarcade.ko.module.web.PerPictureModel";

    public static final String WEB_UPLOAD_MODEL = "com.elvano.sdk.gtarcade.ko.module.web.UploadModel";

    public static final String MY_CENTET_MODEL = "com.elvano.sdk.gtarcade.ko.module.web.MyCenterModel";

    public static final String CUSTOMER_SERVICE_MODEL = "com.elvano.sdk.gtarcade.ko.module.web.CustomerServiceModel";


    public static final String LOGIN_MODEL_A = "com.elvano.sdk.gtarcade.ko.module.login.LoginModelA";

    public static int LOGIN_MODEL_A_EXIT = 0;

    public static final String LOGIN_MODEL_B = "com.elvano.sdk.gtarcade.ko.module.login.LoginModelB";

    public static int LOGIN_MODEL_B_EXIT = 0;

    public static final String REGISTER_MODEL = "com.elvano.sdk.gtarcade.ko.module.register.RegisterModel";

    public static int REGISTER_MODEL_EXIT = 0;

    public static final String FORGOT_ACCOUNT_MODEL = "com.elvano.sdk.gtarcade.ko.module.forgot.ForgotAccountModel";

    public static final String FORGOT_PASSWORD_MODEL = "com.elvano.sdk.gtarcade.ko.module.forgot.ForgotPasswordModel";

    public static final String FORGOTT_PSW_BY_ACCOUNT_MODEL = "com.elvano.sdk.gtarcade.ko.module.forgot.ForgotPswByAccountModel";

    public static final String RESET_PSW_MODEL = "com.elvano.sdk.gtarcade.ko.module.forgot.ResetPasswordModel";

    public static final String UPGRADE_MODEL = "com.elvano.sdk.gtarcade.ko.module.upgrade.UpgradeModel";

    public static int UPGRADE_MODEL_EXIT = 0;

    public static final String GTARCADE_UPGRADE_MODEL = "com.elvano.sdk.gtarcade.ko.module.upgrade.GtarcadeUpgradeModel";

    public static final String IDENTIFICATION_MODEL = "com.elvano.sdk.gtarcade.ko.module.upgrade.IdentificationModel";

    public static final String LOGIN_HINT_MODEL = "com.elvano.sdk.gtarcade.ko.module.login.LoginHintModel";

    /**
     * A key used for passing values, not a class name, even though it sits among the model names.
     */
    public static final String GO_TO_PAGE = "go_to_page";

    public static final String EMAIL_SUCCESS_SEND_MODEL = "com.elvano.sdk.gtarcade.ko.module.forgot.EmailSuccessSendModel";

    public static int EMAIL_SUCCESS_SEND_EXIT = 0;

    public static final String COPY_EMAIL_SUCCESS_MODEL = "com.elvano.sdk.gtarcade.ko.module.forgot.CopyEmailSuccessModel";

    public static int COPY_EMAIL_SUCCESS_EXIT = 0;

    public static final String REGISTER_SUCCESS_MODEL = "com.elvano.sdk.gtarcade.ko.module.register.RegisterSuccessModel";

    public static int REGISTER_SUCCESS_MODEL_EXIT = 0;

    /**
     * Like GO_TO_PAGE, a value key rather than a class name.
     */
    public static final String RESET_TOKEN = "resetToken";

    public static final String TREATY_DETAILS_MODEL = "com.elvano.sdk.gtarcade.ko.module.login.TreatyDetailsModel";

    public static int TREATY_DETAILS_MODEL_EXIT = 0;

    public static final String TREATY_CONFIRM_MODEL = "com.elvano.sdk.gtarcade.ko.module.login.TreatyConfirmModel";

    public static int TREATY_CONFIRM_MODEL_EXIT = 0;

    public static final String LOGIN_RECORD_MODEL = "com.elvano.sdk.gtarcade.ko.module.login.LoginRecordModel";

    public static int LOGIN_RECORD_MODEL_EXIT = 0;

    public static final String CLOSE_ACCOUNT_MODEL = "com.elvano.sdk.gtarcade.ko.module.exit.CloseAccountModel";

    public static final String PERMISSION_SDCARD_MODEL = "com.elvano.sdk.gtarcade.ko.module.login.PerSDCardModel";


    /**
     * The only mutable int here that has no matching model-name string.
     */
    public static int WEB_MODEL_EXIT = 0;


    /**
     * Icon names carry no package or file extension; wherever they are looked up, the match is by
     * exact string, so each must equal the resource name character for character.
     */
    public static final String YZ_ICON_ALERT = "yz_ic_alert";

    public static final String YZ_ICON_ARROW_DOWN = "yz_ic_arrow_down";

    public static final String YZ_ICON_ARROW_UP = "yz_ic_arrow_up";

    public static final String YZ_ICON_CAPTCHA = "yz_ic_captcha";

    public static final String YZ_ICON_CAPTCHA_PRESSED = "yz_ic_captcha_pressed";

    public static final String YZ_ICON_CHECKBOX_CHECKED = "yz_ic_checkbox_checked";

    public static final String YZ_ICON_CHECKBOX_UNCHECKED = "yz_ic_checkbox_unchecked";

    public static final String YZ_ICON_DELETE = "yz_ic_delete";

    public static final String YZ_ICON_EMAIL = "yz_ic_email";

    public static final String YZ_ICON_EMAIL_PRESSED = "yz_ic_email_pressed";

    public static final String YZ_ICON_FACEBOOK = "yz_ic_facebook";

    public static final String YZ_ICON_GOOGLE = "yz_ic_google";

    public static final String YZ_ICON_GTARCADE = "yz_ic_gtarcade";

    public static final String YZ_ICON_GUEST = "yz_ic_guest";

    public static final String YZ_ICON_LOADING = "yz_ic_loading";

    public static final String YZ_ICON_PASSWORD = "yz_ic_password";

    public static final String YZ_ICON_PASSWORD_CHECKED = "yz_ic_password_checked";

    public static final String YZ_ICON_PHONE = "yz_ic_phone";

    public static final String YZ_ICON_PHONE_PRESSED = "yz_ic_phone_pressed";

    public static final String YZ_ICON_RADIO = "yz_ic_radio";

    /**
     * The value ends in "_pressed" even though the constant is named CHECKED, so it resolves to
     * the pressed variant's name.
     */
    public static final String YZ_ICON_RADIO_CHECKED = "yz_ic_radio_pressed";

    public static final String YZ_ICON_RIGHT_ARROWS = "yz_ic_right_arrows";

    public static final String YZ_ICON_SUCCESS = "yz_ic_success";

    public static final String YZ_ICON_TITLE_BACK = "yz_ic_title_back";

    public static final String YZ_ICON_TITLE_CLOSE = "yz_ic_title_close";

    public static final String YZ_ICON_USER = "yz_ic_user";

    public static final String YZ_ICON_USER_CHECKED = "yz_ic_user_checked";


    public static final String USER_REFUND_POLICY_MODEL = "com.elvano.sdk.gtarcade.ko.module.other.UserRefundPolicyModel";


    /**
     * The only refund-related model string placed under the login package; the neighboring refund
     * policy model is under other.
     */
    public static final String GOOGLE_REFUND_ORDER_MODEL = "com.elvano.sdk.gtarcade.ko.module.login.GoogleRefundOrderModel";

    public static final String GOOGLE_REFUND_ORDER_INFO = "googleRefundOrderInfo";

    /**
     * Despite its name, the value is "googleRefundOrder", not a login provider key like those
     * above.
     */
    public static final String LOGIN_TYPE = "googleRefundOrder";

    /**
     * Because it is a compile-time constant, classes compiled against an older value keep the old
     * string until they are rebuilt.
     */
    public static final String SDK_VERSION = "1.4.8";

}
