/*
 * Helpers for the Google payment plugin. They provide a fixed list of supported entry points, pack
 * a purchase into a flat parameter map for an order, log errors through MelleRelStatLog, look up
 * localized strings through LanguageReader, and read and write private SharedPreferences. setParam
 * wraps the purchase data and signature into JSON, Base64-encodes that JSON as the receipt, and
 * adds the caller's order fields. Only setlog and setParam need the instance from getInstance; the
 * other helpers are static.
 */
package com.mellerel.forgoogle;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.mellerel.framework.util.StringUtil;
import com.mellerel.framework.util.MelleRelLog;
import com.mellerel.framework.util.MelleRelStatLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginBase {

    private static PluginBase _instance = null;

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static PluginBase getInstance() {
        if (_instance == null) {
            _instance = new PluginBase();
        }
        return _instance;
    }

    /**
     * Parses a fixed JSON literal that maps each supported function name to 1; if parsing fails,
     * the empty JSONObject created beforehand is returned.
     */
    public static JSONObject getPayFuncList() {
        String strGetFuncList = "{\"init\":1,\"callOtherFunction\":1,\"onPauseGame\":1,\"openHomePage\":1,\"onResumeGame\":1,\"onActivityResult\":1,\"onDestroy\":1,\"onEnterGame\":1}";
        JSONObject GetFuncList = new JSONObject();
        try {
            GetFuncList = new JSONObject(strGetFuncList);
            MelleRelLog.e("getPayFuncList", "母包解析payFunclist 成功");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return GetFuncList;
    }

    // 错误日志的上传
    public void setlog(String str, String str2) {
        // Recorded as an ERROR stat event under the fixed name GoogleErrorPayLog, with the two
        // strings passed as given.
        MelleRelStatLog.log(MelleRelStatLog.StatType.ERROR, "GoogleErrorPayLog", str, str2);
    }

    /**
     * Each key comes from Constants. version is always "1.0" and is_sandbox is always "0". data
     * and signature appear only inside the receipt. If anything throws, the error is logged with
     * code -10202 and the map is returned holding whatever entries were added before the failure.
     */
    public Map<String, String> setParam(String data, String signature, String user_id, String server_id,
                                        String channel_id, String amount, String device_id, String game_role_id,
                                        String product_name, String order_id, String is_lose, String osdk_conf_id, String payment_sdk_id, String product_id, String transaction_id, String custom_data, boolean autoRenewing, boolean isSubscription) {
        Map<String, String> orderParams = new HashMap<String, String>();
        try {
            JSONObject jsonResult = new JSONObject();
            jsonResult.put(Constants.DATA, data);
            jsonResult.put(Constants.SIGN, signature);
            // The receipt is the Base64 form of a JSON object holding data under "data" and
            // signature under "sign".
            String receipt = StringUtil.toBase64fromString(jsonResult.toString());
            MelleRelLog.d(Constants.TAG, "receipt " + " to loginParam ");
            orderParams.put(Constants.IS_LOSE, is_lose);
            orderParams.put(Constants.ORDER_ID, order_id);
            orderParams.put(Constants.USER_ID, user_id);
            orderParams.put(Constants.OSDK_CONF_ID, osdk_conf_id);
            orderParams.put(Constants.PAYMENT_SDK_ID, payment_sdk_id);
            orderParams.put(Constants.SERVER_ID, server_id);
            orderParams.put(Constants.CHANNEL_ID, channel_id);
            orderParams.put(Constants.AMOUNT, amount);
            orderParams.put(Constants.DEVICE_ID, device_id);
            orderParams.put(Constants.VERSION, "1.0");
            orderParams.put(Constants.PRODUCT_ID, product_id);
            orderParams.put(Constants.PRODUCT_NAME, product_name);
            orderParams.put(Constants.GAME_ROLE_ID, game_role_id);
            orderParams.put(Constants.TEANSACTION_ID, transaction_id);
            orderParams.put(Constants.IS_SANDBOX, "0");
            orderParams.put(Constants.CUSTOM_DATA, custom_data);
            orderParams.put(Constants.RECEIPT, receipt);
            // Orders that are not subscriptions carry no autoRenewing entry at all.
            if (isSubscription) {
                // 订阅商品特有
                orderParams.put(Constants.AUTORENEWING, autoRenewing ? "1" : "2"); // 1 - 自动 2 - 非自动

            }
        } catch (Exception e) {
            setlog("error", StringUtil.getStackMsg(e) + "," + -10202);
        }

        return orderParams;
    }

    /**
     * Turns a null or empty result from LanguageReader, such as for a key absent from the file,
     * into "".
     */
    public static String getString(Context context, String name) {
        String message = LanguageReader.getInstance().getString(context, name);
        if (TextUtils.isEmpty(message)) {
            message = "";
        }
        return message;
    }

    /**
     * Reads from a private preferences file; a missing key gives "".
     */
    public static String getSpString(Context context, String fileName, String key) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }

    public static boolean saveSpString(Context context, String fileName, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // commit() writes synchronously and returns whether the write succeeded, and that result
        // is passed back to the caller.
        return sp.edit().putString(key, value).commit();
    }
}
