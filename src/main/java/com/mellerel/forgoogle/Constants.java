/*
 * Holds the string keys, resource names and numeric settings shared by the Google payment plugin.
 * PluginBase.setParam uses many of these keys to name the entries of the order map it builds. Most
 * fields are final constants, but VERSIONCODE, isOpenMainPage and isOpenOoapOrders are mutable
 * statics shared by every class that reads or writes them.
 */
package com.mellerel.forgoogle;

public class Constants {
    /**
     * Not final, so its value can be reassigned at runtime, and every reader sees the same static
     * field.
     */
    public static String VERSIONCODE = "1.0.7";
    /**
     * Resolves to the simple name of GooglePayMellerelImpl; setParam logs under this tag.
     */
    public final static String TAG = GooglePayMellerelImpl.class.getSimpleName();
    /**
     * Every key from PRODUCT_NAME through VERSION names an entry in the order map that
     * PluginBase.setParam fills.
     */
    public final static String PRODUCT_NAME = "product_name";
    public final static String PRODUCT_ID = "product_id";
    public final static String CUSTOM_DATA = "custom_data";
    public final static String USER_ID = "user_id";
    public final static String SERVER_ID = "server_id";
    public final static String CHANNEL_ID = "channel_id";
    public final static String AMOUNT = "amount";
    public final static String DEVICE_ID = "device_id";
    public final static String GAME_ROLE_ID = "game_role_id";
    public final static String ORDER_ID = "order_id";
    public final static String VERSION = "version";//1.0

    public final static String OSDK_CONF_ID = "osdk_conf_id";
    public final static String PAYMENT_SDK_ID = "payment_sdk_id";
    /**
     * Its value is "transaction_id"; setParam stores the transaction id under this key.
     */
    public final static String TEANSACTION_ID = "transaction_id";

    public static final String CONFIRM_CONSUMPTION = "google_confirm_consumption";
    public static final String ALL_CONFIRM = "google_all_confirm";
    public static final String CLOSE = "google_close";
    // 谷歌重要字段
    public static final String RECEIPT = "receipt";
    // 谷歌重要字段
    public static final String IS_SANDBOX = "is_sandbox";//测试环境
    public static final String IS_LOSE = "is_lose";//订单是否掉单:非0为掉单，0为正常。
    /**
     * setParam writes "1" or "2" under this key, and only for subscription orders.
     */
    public static final String AUTORENEWING = "autoRenewing";

    /**
     * SIGN and DATA are the two field names of the JSON object that setParam Base64-encodes into
     * the RECEIPT value.
     */
    public static final String SIGN = "sign";
    public static final String DATA = "data";
    public static final String PAYLOAD = "payload";
    public static final String DEVELOPER_PAYLOAD = "developerPayload"; // 参与验签的字段

    public static final String PREFERENCE_NORMAL = "yz_grarcade_normal";

    public static final String PAY_ERROR_HINT = "google_pay_error_hint";

    public static final String YZ_ICON_TITLE_BACK = "yz_ic_title_back";
    public static final String YZ_ICON_TITLE_CLOSE = "yz_ic_title_close";

    public static final String SKUS_NAME = "get_currency_type"; // get 货币单位

    // dialog界面字段***********begin
    public static final String GOOGLE_OOAP_ORDER_WORDS = "google_ooap_order_words";
    public static final String GOOGLE_OOAP_ORDER = "google_ooap_order";
    public static final String GOOGLE_OOAP_ORDER_HISTORY = "google_ooap_order_history";
    // -----------end

    public static final String KEY_LIST_PARAMETER = "list_parameter";
    public static final String KEY_LANGUAGE_DIR = "language_dir";
    public static final String GOOGLEPLAY_TYPE = "inapp";
    public static final int GOOGLEPLAY_VERSION = 3;
    public final static int GOOGLEPLAY_REQUESTCODE = 1001;
    public final static String NUMBERMSG = "number";
    public static final int NUMBER = 5;
    /**
     * Fully qualified name of the same class whose simple name becomes TAG.
     */
    public final static String JAR_NAME = "com.mellerel.forgoogle.GooglePayMellerelImpl";

    /**
     * Mutable static flags that start false and are shared by any class that reads or sets them.
     */
    public static boolean isOpenMainPage = false;
    public static boolean isOpenOoapOrders = false;
}
