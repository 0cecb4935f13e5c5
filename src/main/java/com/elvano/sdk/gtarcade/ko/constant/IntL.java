/*
 * Collects string keys that other classes refer to by field name, as public static final String
 * fields set to literals, with no methods and no state. Most values are the field name with
 * "gtako_" put in front, but several break that pattern, as noted where they occur. Each field is
 * a compile-time constant, so Java copies its value into every class that reads it, and a changed
 * value only reaches callers once they are recompiled. No two fields share a value, so every key
 * stays distinct.
 */
package com.elvano.sdk.gtarcade.ko.constant;

/**
 * There is no explicit constructor, so the default public one exists, but every field is static
 * and can be read without an instance.
 */
public final class IntL {

    /**
     * These values follow the usual pattern of "gtako_" plus the field name, so
     * permissions_confirm holds "gtako_permissions_confirm".
     */
    public final static String permissions_confirm = "gtako_permissions_confirm";
    public final static String permissions_close = "gtako_permissions_close";
    public final static String refresh = "gtako_refresh";

    /**
     * These three field names already carry the prefix, so name and value are the same text; for
     * example, gtako_copy_url holds "gtako_copy_url".
     */
    public final static String gtako_copy_url = "gtako_copy_url";
    public final static String gtako_copy_url_success = "gtako_copy_url_success";
    public final static String gtako_open_browser = "gtako_open_browser";

    // 错误提示
    public final static String network_error = "gtako_network_error";
    public final static String web_error = "gtako_web_error";
    public final static String login_failed = "gtako_login_failed";
    public final static String contact_service = "gtako_contact_service";
    public final static String data_exception = "gtako_data_exception";

    // 顶部页面名称
    public final static String gtarcade = "gtako_gtarcade";
    public final static String login = "gtako_login";
    public final static String login_input_account = "gtako_login_input_account";
    public final static String registering = "gtako_registering";
    public final static String message_retrieving = "gtako_message_retrieving";
    public final static String retrieving_account = "gtako_retrieving_account";
    public final static String email_retrieving = "gtako_email_retrieving";
    public final static String forget_account_retrieving = "gtako_forget_account_retrieving";
    public final static String retrieving_email_phone = "gtako_retrieving_email_phone";
    public final static String retrieving_password = "gtako_retrieving_password";
    public final static String setting = "gtako_setting";
    public final static String safety_setting = "gtako_safety_setting";
    public final static String setting_account_password = "gtako_setting_account_password";
    public final static String modify_successfully = "gtako_modify_successfully";
    public final static String login_register = "gtako_login_register";
    public final static String password_certification = "gtako_password_certification";
    public final static String person_certification = "gtako_person_certification";
    public final static String certification = "gtako_certification";
    public final static String modification = "gtako_modification";
    public final static String change_password = "gtako_change_password";
    public final static String setting_password = "gtako_setting_password";
    public final static String forget_password = "gtako_forget_password";
    public final static String forget_account = "gtako_forget_account";
    public final static String reset_password = "gtako_reset_password";
    /**
     * Unlike its neighbours, replenishment_order has no "gtako_" prefix, so its value is the bare
     * text "replenishment_order".
     */
    public final static String replenishment_order = "replenishment_order";
    public final static String my_message = "gtako_my_message";
    public final static String loading = "gtako_loading";
    public final static String linking = "gtako_linking";
    public final static String select_communication = "gtako_select_communication";
    public final static String personal_details_treaty = "gtako_personal_details_treaty";
    public final static String phone_certification = "gtako_phone_certification";
    public final static String email_certification = "gtako_email_certification";
    public final static String my_center = "gtako_my_center";

    // 确定 取消
    public final static String confirm = "gtako_confirm";
    public final static String cancel = "gtako_cancel";

    // 提示标题
    public final static String error = "gtako_error";
    public final static String none_account = "gtako_none_account";
    public final static String account_error = "gtako_account_error";
    public final static String suggest_account_upgrade = "gtako_suggest_account_upgrade";

    // 登录注册
    public final static String guest = "gtako_guest";
    public final static String facebook = "gtako_facebook";
    public final static String google = "gtako_google";
    public final static String quick_registration = "gtako_quick_registration";
    public final static String go_register = "gtako_go_register";
    public final static String other_login = "gtako_other_login";
    public final static String switch_account = "gtako_switch_account";
    public final static String input_account = "gtako_input_account";
    public final static String input_password = "gtako_input_password";
    public final static String password_wrong = "gtako_password_wrong";
    public final static String binding_account = "gtako_binding_account";
    public final static String input_captcha = "gtako_input_captcha";
    public final static String retrieving_input_captcha = "gtako_retrieving_input_captcha";
    public final static String next = "gtako_next";
    public final static String advertising_treaty = "gtako_advertising_treaty";
    public final static String account_confirm = "gtako_account_confirm";
    /**
     * account_confirm and account_cancel are keys of their own, with values
     * "gtako_account_confirm" and "gtako_account_cancel", distinct from the plain confirm and
     * cancel above.
     */
    public final static String account_cancel = "gtako_account_cancel";

    // 快速注册
    public final static String register_four_twelve_digit = "gtako_register_four_twelve_digit";
    /**
     * Each register_ field holds a different value from its plain twin, for example
     * "gtako_register_eight_sixteen_digit" against "gtako_eight_sixteen_digit", so swapping one
     * for the other selects a different key.
     */
    public final static String register_eight_sixteen_digit = "gtako_register_eight_sixteen_digit";
    public final static String four_twelve_digit = "gtako_four_twelve_digit";
    public final static String eight_sixteen_digit = "gtako_eight_sixteen_digit";
    public final static String register_password_strength = "gtako_register_password_strength";
    public final static String password_strength = "gtako_password_strength";
    public final static String register_weak = "gtako_register_weak";
    public final static String weak = "gtako_weak";
    public final static String better = "gtako_better";
    public final static String register_better = "gtako_register_better";
    public final static String good = "gtako_good";
    public final static String register_confirm_password = "gtako_register_confirm_password";
    public final static String confirm_password = "gtako_confirm_password";
    public final static String check_password_different = "gtako_check_password_different";
    public final static String register = "gtako_register";
    public final static String register_success = "gtako_register_success";
    public final static String required = "gtako_required";

    // 个人中心
    public final static String logout = "gtako_logout";
    public final static String certification_email = "gtako_certification_email";
    public final static String certification_phone = "gtako_certification_phone";
    public final static String not_certification_email = "gtako_not_certification_email";
    public final static String not_certification_phone = "gtako_not_certification_phone";

    public final static String enable_account_login = "gtako_enable_account_login";
    public final static String facebook_is_binding_account = "gtako_facebook_is_binding_account";
    public final static String logout_cancel = "gtako_logout_cancel";
    public final static String cancellation_treaty = "gtako_cancellation_treaty";
    public final static String cancellation_notices = "gtako_cancellation_notices";
    public final static String cancel_account_exit = "gtako_cancel_account_exit";
    public final static String all_following_agree = "gtako_all_following_agree";
    public final static String been_certified_email = "gtako_been_certified_email";
    public final static String account_logout = "gtako_account_logout";
    public final static String account_logout_success = "gtako_account_logout_success";
    public final static String account_exit_hint = "gtako_account_exit_hint";

    public final static String user_treaty = "gtako_user_treaty";
    public final static String relieve = "gtako_relieve"; // 解除
    public final static String choosable = "gtako_choosable"; // 可选

    public final static String been_certified_phone = "gtako_been_certified_phone";
    public final static String account_unverified_email = "gtako_account_unverified_email";

    // google支付退款说明
    public final static String google_refund_marked_words = "google_refund_marked_words";

    /**
     * From here on, some fields are declared "public static final" and others "public final
     * static"; Java treats the two modifier orders the same.
     */
    public static final String facebook_login_failed = "gtako_facebook_login_failed";
    public static final String google_login_failed = "gtako_google_login_failed";
    /**
     * filling_money_successfully holds a value without the "gtako_" prefix, the same as the bare
     * field name.
     */
    public static final String filling_money_successfully = "filling_money_successfully";

    /**
     * This value also lacks the prefix, and it differs from contact_service, which holds
     * "gtako_contact_service".
     */
    public static final String contact_customer_service = "contact_customer_service";

    public static final String account_format_error = "gtako_account_format_error";
    public static final String wrong_password_format = "gtako_wrong_password_format";
    public static final String account_exist = "gtako_account_exist";
    /**
     * password_8_to_16_only and account_4_to_12_only write their numbers as digits, while
     * eight_sixteen_digit and four_twelve_digit write them as words; these are four separate keys
     * with four different values.
     */
    public static final String password_8_to_16_only = "gtako_password_8_to_16_only";
    public static final String account_4_to_12_only = "gtako_account_4_to_12_only";
    public static final String acquire_captcha = "gtako_acquire_captcha";
    public static final String retrieving_acquire_captcha = "gtako_retrieving_acquire_captcha";
    public static final String retrieving_next = "gtako_retrieving_next";
    public static final String input_eight_sixteen_digit = "gtako_input_eight_sixteen_digit";
    public static final String existing_account = "gtako_existing_account";
    public static final String add_new_account = "gtako_add_new_account";
    public static final String no_binding = "gtako_no_binding";
    /**
     * account_go_on holds "gtako_account_continue", so its value uses a different word from the
     * field name, and searching for the field name will not find the value text.
     */
    public static final String account_go_on = "gtako_account_continue";
    public static final String change_facebook_account = "gtako_change_facebook_account";

    public static final String detecting = "gtako_detecting";

    /**
     * The per_ fields keep that short form in their values, for example "gtako_per_tip";
     * record_warning and uninitialized in this group have no per_ part.
     */
    public static final String per_tip = "gtako_per_tip";
    public static final String per_forward = "gtako_per_forward";
    public static final String record_warning = "gtako_record_warning";
    public static final String per_cancel = "gtako_per_cancel";
    public static final String per_continue = "gtako_per_continue";
    public static final String per_sdcard_warning = "gtako_per_sdcard_warning";
    public static final String uninitialized = "gtako_uninitialized";


    public static final String per_camera_warning = "gtako_per_camera_warning";
    public static final String per_sdcard_camera_warning = "gtako_per_sdcard_camera_warning";

    public final static String input_phone = "gtako_input_phone";
    public static final String invalid_mailbox = "gtako_invalid_mailbox";
    public final static String input_email = "gtako_input_email";
    public final static String input_email_authenticated = "gtako_input_email_authenticated";
    public final static String input_password_certification = "gtako_input_password_certification";
    public final static String identity_success = "gtako_identity_success";
    public static final String invalid_phone_number = "gtako_invalid_phone_number";
    public final static String email_been_send = "gtako_email_been_send";
    public final static String input_phone_authenticated = "gtako_input_phone_authenticated";
    public final static String sms_been_send = "gtako_sms_been_send";
    public final static String logging = "gtako_logging";
    public final static String account_upgrade = "gtako_account_upgrade";
    public final static String sth_wrong = "gtako_sth_wrong";
    public final static String later_certification = "gtako_later_certification";
    public final static String quickly_certification = "gtako_quickly_certification";
    public final static String sms_success_send = "gtako_sms_success_send";
    public final static String no_more_today = "gtako_no_more_today";

    public final static String logout_account = "gtako_logout_account";
    public final static String facebook_binding_success = "gtako_facebook_binding_success";

    public final static String refuse_sdcard_warning = "gtako_refuse_sdcard_warning";
    public final static String refuse_open_permission_warning = "gtako_refuse_open_permission_warning";
    public final static String go_to_setting = "gtako_go_to_setting";
    public final static String call_public_information = "gtako_call_public_information";
    /**
     * allow_screen_screenshots holds "gtako_allow_recording_screenshots", so its value does not
     * repeat the field name.
     */
    public final static String allow_screen_screenshots = "gtako_allow_recording_screenshots";
    public final static String allow_photos_media_documents = "gtako_allow_photos_media_documents";
    public final static String allow_record = "gtako_allow_record";
    public final static String copy_email = "gtako_copy_email";
    public final static String copy_success = "gtako_copy_success";
    public static final String transmission_audio_warning = "gtako_transmission_audio_warning";

    public final static String agree_notice_activity_note = "gtako_agree_notice_activity_note";
    public final static String setting_file_hint = "gtako_setting_file_hint";
    public final static String content_known = "gtako_content_known";
    /**
     * go_on holds "gtako_continue", which is distinct from per_continue's "gtako_per_continue" and
     * from account_go_on's "gtako_account_continue".
     */
    public final static String go_on = "gtako_continue";
    public static final String game_operating_treaty = "gtako_game_operating_treaty";
    public static final String none_elvano_account = "gtako_none_elvano_account";

    public static final String message_send_success = "gtako_message_send_success";
    /**
     * affirm is a separate key from confirm, account_confirm and permissions_confirm, and each of
     * them has its own value.
     */
    public static final String affirm = "gtako_affirm";

}
