/*
 * Static helpers for the SDK's login and account screens. They hide the soft keyboard, read
 * localized text through LanguageReader, sign request parameters, validate user input with a toast
 * on failure, print signing-certificate fingerprints, and read app and device details.
 * completeRequest appends app_id and timestamp and then signs every body parameter, so callers
 * must add their own parameters before calling it. sendTimeout shows that order from start to
 * finish before it posts.
 */
package com.elvano.sdk.gtarcade.ko.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.elvano.android.framework.CryptUtils;
import com.elvano.android.framework.HttpUtils;
import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.sdk.gtarcade.ko.config.GameConfig;
import com.elvano.sdk.gtarcade.ko.constant.H;
import com.elvano.sdk.gtarcade.ko.module.SdkManager;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;

public final class Tools {

    /**
     * The local part uses letters, digits and ._%+-, followed by @, a domain, and a final label of
     * at least two letters.
     */
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    /**
     * An optional leading + and then 9 to 15 digits, with no spaces or dashes allowed.
     */
    private static final Pattern PHONE = Pattern.compile("^\\+?[0-9]{9,15}$");
    /**
     * Four to twelve characters drawn from letters, digits, underscore, @ and dot.
     */
    private static final Pattern ACCOUNT = Pattern.compile("^[A-Za-z0-9_@.]{4,12}$");
    // 密码允许的字符：字母、数字和常用符号
    private static final Pattern PASSWORD_CHARS = Pattern.compile("^[A-Za-z0-9!@#$%^&*()_+\\-=\\[\\]{};:,.?/~]*$");

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the decor view's window token, so the caller does not need to know which view
            // holds focus.
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when the view is null.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static String getString(Context context, String key) {
        String source = LanguageReader.getInstance().getString(context, key);
        // Turns null from a missing key or a failed load into an empty string, so callers can use
        // the result directly.
        if (TextUtils.isEmpty(source)) {
            source = "";
        }
        return source;
    }

    /**
     * 补全公共参数（app_id、时间戳）并用 appKey 签名
     */
    public static void completeRequest(RequestParams params) {
        GameConfig config = SdkManager.getInstance().getConfig();
        // Signs with the configured app key, or with an empty key when no config is loaded.
        completeRequest(params, config == null ? "" : config.getAppKey());
    }

    /**
     * 补全公共参数并用指定的 key（如 sessionKey）签名
     */
    public static void completeRequest(RequestParams params, String key) {
        if (params == null) {
            // A null params object is ignored and nothing is added.
            return;
        }
        GameConfig config = SdkManager.getInstance().getConfig();
        // app_id is sent as an empty string when no config is loaded.
        params.addBodyParameter("app_id", config == null ? "" : config.getAppId());
        // Unix time in seconds.
        params.addBodyParameter("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // sign is added last, so it covers app_id, timestamp and every parameter added before this
        // call, but not itself.
        params.addBodyParameter("sign", getSign(params, key));
    }

    /**
     * Returns "" when there are no body params. Pairs with empty names are ignored.
     */
    public static String getSign(RequestParams params, String key) {
        List<NameValuePair> parameters = params.getBodyParams();
        String sign = "";
        if (parameters != null && parameters.size() > 0) {
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < parameters.size(); i++) {
                String name = parameters.get(i).getName();
                String value = parameters.get(i).getValue();
                // Null values are still included and appear as the text null through string
                // concatenation.
                if (!TextUtils.isEmpty(name)) {
                    list.add("&" + name + "=" + value);
                }
            }
            // Sorting the whole &name=value strings orders them by name; "&a=1" sorts before
            // "&ab=1" because = comes before letters.
            Collections.sort(list);
            StringBuilder buffer = new StringBuilder();
            for (String str : list) {
                buffer.append(str);
            }
            // Drops the leading & and appends the key before hashing; b=2 and a=1 with key K hash
            // the text a=1&b=2K.
            sign = CryptUtils.getMD5(buffer.substring(1) + key);
        }
        return sign;
    }

    public static boolean isAccountLegitimate(Context context, String account) {
        if (TextUtils.isEmpty(account)) {
            // Each validator checks for emptiness first, so the user sees a prompt to enter the
            // value rather than a format error.
            ToastUtils.show(context, getString(context, "gtako_login_input_account"));
            return false;
        }
        if (!ACCOUNT.matcher(account).matches()) {
            ToastUtils.show(context, getString(context, "gtako_account_format_error"));
            return false;
        }
        return true;
    }

    public static boolean isPswLegitimateEx(Context context, String password) {
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show(context, getString(context, "gtako_input_password"));
            return false;
        }
        // Only the length is checked here, 8 to 16 characters inclusive; the character set is not
        // checked in this method.
        if (password.length() < 8 || password.length() > 16) {
            ToastUtils.show(context, getString(context, "gtako_password_8_to_16_only"));
            return false;
        }
        return true;
    }

    public static boolean isEmailLegitimate(Context context, String email) {
        if (TextUtils.isEmpty(email)) {
            ToastUtils.show(context, getString(context, "gtako_input_email"));
            return false;
        }
        if (!EMAIL.matcher(email).matches()) {
            ToastUtils.show(context, getString(context, "gtako_invalid_mailbox"));
            return false;
        }
        return true;
    }

    public static boolean isPhone(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(context, getString(context, "gtako_input_phone"));
            return false;
        }
        if (!PHONE.matcher(phone).matches()) {
            ToastUtils.show(context, getString(context, "gtako_invalid_phone_number"));
            return false;
        }
        return true;
    }

    public static boolean isCodeLegitimate(Context context, String code) {
        // Only presence is checked; any non-empty code passes.
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(context, getString(context, "gtako_input_captcha"));
            return false;
        }
        return true;
    }

    /**
     * 密码强度：包含的字符种类数（数字、字母、符号），0 到 3
     */
    public static int pswLevel(String password) {
        if (TextUtils.isEmpty(password)) {
            return 0;
        }
        int level = 0;
        // Counts the character classes present: abc123 scores 2 and abc123! scores 3. The third
        // test matches anything that is not an ASCII letter or digit, including spaces.
        if (password.matches(".*[0-9].*")) {
            level++;
        }
        if (password.matches(".*[A-Za-z].*")) {
            level++;
        }
        if (password.matches(".*[^A-Za-z0-9].*")) {
            level++;
        }
        return level;
    }

    /**
     * 密码含有不允许的字符时返回 true
     */
    public static boolean StringFilter(String password) {
        // Null and empty input return false, because the allowed-character pattern also matches an
        // empty string.
        return password != null && !PASSWORD_CHARS.matcher(password).matches();
    }

    //打印并返回keyHash
    public static String printKeyHash(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Returns inside the loop, so only the first signature is hashed, and with no
            // signatures the method returns null. "SHA" selects SHA-1, and Base64.DEFAULT ends the
            // text with a newline.
            for (int i = 0; i < info.signatures.length; i++) {
                Signature signature = info.signatures[i];
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String keyHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                GtaLog.debugLog("KeyHash = " + keyHash);
                return keyHash;
            }
        } catch (Exception e) {
            GtaLog.e("KeyHash = " + e.toString());
        }
        return null;
    }

    //打印SHA1
    public static String printSHA1(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Uses only the first signing certificate.
            Signature sign = info.signatures[0];
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(sign.toByteArray());
            StringBuilder hexString = new StringBuilder();
            for (int i = 0; i < publicKey.length; i++) {
                // Masking with 0xFF turns the signed byte into 0..255, so -1 gives FF. One-digit
                // values get a leading zero, so 10 gives 0A.
                String appendString = Integer.toHexString(0xFF & publicKey[i]).toUpperCase(Locale.US);
                if (appendString.length() == 1) {
                    hexString.append("0");
                }
                hexString.append(appendString);
                hexString.append(":");
            }
            // Cuts off the trailing colon; a 20-byte SHA-1 digest gives 20 pairs and 59
            // characters.
            String result = hexString.substring(0, hexString.length() - 1);
            GtaLog.debugLog("SHA1 = " + result);
            return result;
        } catch (Exception e) {
            GtaLog.e("SHA1 = " + e.toString());
        }
        return null;
    }

    //获取应用程序名
    public static String getAppName(Context context) {
        String appname = "";
        try {
            ApplicationInfo appinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo;
            // Without a label resource the literal label is used; if that is also null, the result
            // is the text null.
            if (appinfo.labelRes == 0) {
                appname = String.valueOf(appinfo.nonLocalizedLabel);
            } else {
                appname = context.getResources().getString(appinfo.labelRes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appname;
    }

    /**
     * 渠道号：application 的 meta-data "channel_id"，没有时为 "0"
     */
    public static String getChannelId(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                Object channelId = appInfo.metaData.get("channel_id");
                // metaData values can be numbers or strings, so String.valueOf normalizes them. An
                // absent or empty value, or a failed package lookup, gives "0".
                if (channelId != null && !TextUtils.isEmpty(String.valueOf(channelId))) {
                    return String.valueOf(channelId);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "0";
    }

    /**
     * 当前登录账号的 uuid
     */
    public static String getUuid(Context context) {
        return PreferenceTools.getString(context, "uuid");
    }

    /**
     * 第三方登录请求超时时上报
     */
    public static void sendTimeout(Context context, String type) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("type", type);
        params.addBodyParameter("device_id", getDeviceId(context));
        params.addBodyParameter("os", getAndroidVerion());
        // Called after type, device_id and os are added, so those fields are signed too.
        completeRequest(params);
        // The outcome is only logged; nothing is reported back to the caller.
        new HttpUtils().send(HttpRequest.HttpMethod.POST, H.TIMEOUT_SEND, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                GtaLog.d("超时上报 = " + result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                GtaLog.e("超时上报失败 = " + msg);
            }
        });
    }

    /**
     * The format is "<pseudo UUID>_<ANDROID_ID or 0>_0".
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Falls back to 0 when ANDROID_ID is unavailable.
        if (TextUtils.isEmpty(id)) {
            id = "0";
        }
        return getUniquePsuedoID() + "_" + id + "_" + 0;
    }

    private static String getUniquePsuedoID() {
        // Builds "35" followed by seven digits, each being a build field's length modulo 10; a
        // MODEL of "Pixel 5" contributes 7.
        String m_szDevIDShort = "35" + (Build.BOARD.length() % 10)
                + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10)
                + (Build.DEVICE.length() % 10)
                + (Build.MANUFACTURER.length() % 10)
                + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10);
        String serial;
        try {
            // Reads SERIAL by reflection; any failure falls back to the literal text serial.
            serial = android.os.Build.class.getField("SERIAL").get(null).toString();
        } catch (Exception e) {
            serial = "serial";
        }
        // The two string hash codes become the high and low 64 bits of the UUID, so the same build
        // fields and serial always give the same ID.
        return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
    }

    public static String getTimeZone() {
        TimeZone tz = TimeZone.getDefault();
        // Returns a zone ID such as Asia/Seoul.
        return tz != null ? tz.getID() : "";
    }

    public static String getAndroidVerion() {
        String version = android.os.Build.VERSION.RELEASE;
        if (TextUtils.isEmpty(version)) {
            version = "1.0";
        }
        // Prefixes the release with Android, for example Android 13, or gives Android 1.0 when the
        // release is empty.
        return "Android" + " " + version;
    }

    public static String getDeviceName() {
        return android.os.Build.MODEL;
    }
}
