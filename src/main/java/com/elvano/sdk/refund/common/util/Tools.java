/*
 * Static helpers for the refund module: keyboard hiding, asset reading, Gson conversion,
 * signing-certificate hashes, app and device details, localized string lookup through
 * LanguageReader, request signing, manifest meta-data and shared-preference access. Several
 * methods catch their own exceptions and return a fallback such as "", null or "0" instead of
 * throwing, so callers must check for those values rather than rely on an exception.
 * completeRequest adds the timestamp and package name and only then calls getSign, so the
 * signature covers those fields too. The class has no fields, so calls are independent of each
 * other.
 */
package com.elvano.sdk.refund.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.Gson;
import com.elvano.android.framework.CryptUtils;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.sdk.refund.common.RefundLog;

import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import org.apache.http.NameValuePair;

public final class Tools {

    /**
     * Passes the decor view's window token, so the keyboard is hidden for the activity's window
     * whichever view inside it holds focus; flag 0 adds no extra conditions.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Decodes the whole asset as UTF-8 text; any failure to open or read is logged and gives the
     * empty string.
     */
    public static String readAssert(Context context, String fileName) {
        String resultString = "";
        try {
            InputStream inputStream = context.getResources().getAssets().open(fileName);
            // available() is used as the whole file size, and a single read() fills the buffer.
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            resultString = new String(buffer, "utf-8");
        } catch (Exception e) {
            RefundLog.e("读取assets文件报错 = " + e.toString());
            e.printStackTrace();
        }
        return resultString;
    }

    //解析出错时返回null
    public static <T> T parseJson(String response, Class<T> clazzs) {
        // A new Gson is made on each call; the Class argument fixes the target type, so only
        // non-generic entity classes map fully.
        Gson gson = new Gson();
        T entity = null;
        try {
            entity = gson.fromJson(response, clazzs);
        } catch (Exception e) {
            RefundLog.e("gson解析报错 = " + e.toString());
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Serializes src as the given class rather than its runtime class; a serialization error is
     * logged and gives null.
     */
    public static <T> String toJson(Object src, Class<T> clazzs) {
        Gson gson = new Gson();
        String json = null;
        try {
            json = gson.toJson(src, clazzs);
        } catch (Exception e) {
            RefundLog.e("实体转json报错 = " + e.toString());
            e.printStackTrace();
        }
        return json;
    }

    //打印并返回keyHash
    public static String printKeyHash(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Returns after the first signature. Returns null when there are no signatures or on
            // any error.
            for (int i = 0; i < info.signatures.length; i++) {
                Signature signature = info.signatures[i];
                // "SHA" names SHA-1 in the standard Java providers, so this digests the same
                // certificate bytes as printSHA1 but encodes the result in Base64 instead of
                // colon-separated hex.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // Base64.DEFAULT appends a trailing newline to the encoded hash.
                String keyHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                RefundLog.debugLog("KeyHash = " + keyHash);
                return keyHash;
            }
        } catch (Exception e) {
            RefundLog.e("KeyHash = " + e.toString());
        }
        return null;
    }

    //打印SHA1
    public static String printSHA1(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first signature is hashed; an empty signatures array throws, which is
            // caught and gives null.
            Signature sign = info.signatures[0];
            byte[] cert = sign.toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert);
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < publicKey.length; i++) {
                // Each byte becomes two upper-case hex digits. For example, 0x0A gives "0A". The
                // result is joined with ":" and the last colon is cut off, giving "AB:0A:…".
                String appendString = Integer.toHexString(0xFF & publicKey[i])
                        .toUpperCase(Locale.US);
                if (appendString.length() == 1) {
                    hexString.append("0");
                }
                hexString.append(appendString);
                hexString.append(":");
            }
            String result = hexString.toString();
            RefundLog.debugLog("SHA1 = "
                    + result.substring(0, result.length() - 1));
            return result.substring(0, result.length() - 1);
        } catch (Exception e) {
            RefundLog.e("SHA1 = "+e.toString());
        }
        return null;
    }

    //获取应用程序名
    public static String getAppName(Context context) {
        // Any lookup failure is swallowed and leaves the result as "".
        PackageManager pm = context.getPackageManager();
        String appname = "";
        try {
            PackageInfo pkginfo = pm
                    .getPackageInfo(context.getPackageName(), 0);
            ApplicationInfo appinfo = pkginfo.applicationInfo;
            int labelId = appinfo.labelRes;
            RefundLog.debugLog("labelId = " + labelId);
            // A labelRes of 0 means the label was given as a literal string, not a resource.
            if (labelId == 0) {
                appname = appinfo.nonLocalizedLabel.toString();
                RefundLog.debugLog("labelName = " + appname);
            } else {
                appname = context.getResources().getString(labelId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appname;
    }

    /**
     * Turns both the "" and the null that LanguageReader can return into "", so callers always get
     * a non-null string.
     */
    public static String getString(Context context, String key) {
        String source = LanguageReader.getInstance().getString(context, key);
        if (TextUtils.isEmpty(source)) {
            source = "";
        }
        return source;
    }

    /**
     * Adds fields to params in place; a null params object is ignored without adding anything.
     */
    public static void completeRequest(Context context, RequestParams params, String key) {
        if (params == null) {
            return;
        }
        //时间戳
        params.addBodyParameter("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        //包名
        params.addBodyParameter("package_name", context.getPackageName());
        // The sign is computed after timestamp and package_name are added, so both are signed, and
        // it is added last, so it is not part of its own input.
        String sign = Tools.getSign(params, key);
        params.addBodyParameter("sign", sign);
    }

    /**
     * Returns "" when there are no body params. Pairs with empty names are ignored.
     */
    public static String getSign(RequestParams params, String key) {
        // Only body parameters take part in the signature.
        List<NameValuePair> parameters = params.getBodyParams();
        String sign = "";
        if (parameters != null && parameters.size() > 0) {
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < parameters.size(); i++) {
                String name = parameters.get(i).getName();
                String value = parameters.get(i).getValue();
                if (!TextUtils.isEmpty(name)) {
                    StringBuilder builder = new StringBuilder();
                    // A null value is appended as the text "null" by StringBuilder, so it still
                    // changes the signature.
                    builder.append("&").append(name).append("=").append(value);
                    list.add(builder.toString());
                }
            }
            // Sorting the "&name=value" strings orders them by name. For params b=2 and a=1 with
            // key k, this gives md5("a=1&b=2k").
            Collections.sort(list);
            StringBuffer buffer = new StringBuffer();
            for (String str : list) {
                buffer.append(str);
            }
            RefundLog.debugLog(buffer.substring(1));
            // substring(1) drops the "&" in front of the first entry, and the key is appended with
            // no separator before hashing.
            sign = CryptUtils.getMD5(buffer.substring(1) + key);
        }
        return sign;
    }


    /**
     * The format is "<pseudo UUID>_<ANDROID_ID or 0>_0".
     */
    public static String getDeviceId(Context context) {
        // Three parts joined by "_"; the first comes from device build data, so it stays the same
        // for the same device fields and serial.
        String deviceId = "";
        StringBuffer sb = new StringBuffer();
        sb.append(getUniquePsuedoID());
        sb.append("_");
        String id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            id = "0";
        }
        sb.append(id);
        sb.append("_");
        // The last part is the constant 0 in every case.
        sb.append(0);
        deviceId = sb.toString();
        RefundLog.debugLog("Tools DeviceId = " + deviceId);
        return deviceId;
    }

    /**
     * Each of the seven Build fields adds one digit, its length modulo 10, after "35", giving a
     * nine-character string; a BRAND of "google" adds the digit 6. The two int hash codes are
     * widened to long for the UUID's two halves, so the same fields and serial always give the
     * same id.
     */
    private static String getUniquePsuedoID() {
        // Pseudo id built from Build fields, combined with the serial where available
        String m_szDevIDShort = "35" + (Build.BOARD.length() % 10)
                + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10)
                + (Build.DEVICE.length() % 10)
                + (Build.MANUFACTURER.length() % 10)
                + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10);

        String serial;
        try {
            // SERIAL is read by reflection. Any failure falls back to the fixed string "serial".
            serial = android.os.Build.class.getField("SERIAL").get(null)
                    .toString();
            // On success the id uses the real serial's hash; only the fallback path uses the hash
            // of "serial".
            return new UUID(
                    m_szDevIDShort.hashCode(), serial.hashCode()).toString();

        } catch (Exception e) {
            serial = "serial";
        }
        return new UUID(m_szDevIDShort.hashCode(), serial.hashCode())
                .toString();
    }

    public static String getTimeZone() {
        // Gives the zone ID string, for example "Europe/Paris", not an offset; "" only when no
        // default zone is returned.
        TimeZone tz = TimeZone.getDefault();
        return tz != null ? tz.getID() : "";
    }

    /**
     * For example, RELEASE "13" gives "Android 13"; an empty RELEASE gives "Android 1.0".
     */
    public static String getAndroidVerion() {
        String version = android.os.Build.VERSION.RELEASE;
        if (TextUtils.isEmpty(version)) {
            version = "1.0";
        }
        return "Android" + " " + version;
    }

    public static String getLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String language = null;

        // Returns zh_cn only when the default locale's display name is Simplified Chinese.
        // Otherwise it returns the configuration locale's bare language code.
        if (!TextUtils.isEmpty(Locale.getDefault().getDisplayName()) && Locale.getDefault().getDisplayName().contains("简体中文")) {
            language = "zh_cn";
        } else{
            language = locale.getLanguage();
        }
        if (language == null) {
            language = "en";
        }
        // Lower-casing leaves "zh_cn" unchanged and normalises any upper-case language code from
        // the locale.
        return language.toLowerCase();
    }


    /**
     * Returns "0" when the name is empty, the meta-data key is absent, or the value is empty.
     */
    public static String getChannelId(Context context, String channelCofigName) {
        // An empty config name skips the package lookup and goes straight to "0".
        if (!TextUtils.isEmpty(channelCofigName)) {
            try {
                ApplicationInfo appInfo = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (appInfo != null && appInfo.metaData != null) {
                    Object channelId = appInfo.metaData.get(channelCofigName);
                    if (channelId != null) {
                        String msg = String.valueOf(channelId);
                        if (!TextUtils.isEmpty(msg)) {
                            return msg;
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return "0";
    }

    /**
     * Same lookup as getChannelId but without the empty-key check. Numeric meta-data is converted
     * with String.valueOf, so an integer entry 1001 gives "1001"; a missing key or empty value
     * gives "0".
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                Object value = appInfo.metaData.get(key);
                if (value != null) {
                    String msg = String.valueOf(value);
                    if (!TextUtils.isEmpty(msg)) {
                        return msg;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "0";
    }

    /**
     * 获取设备型号
     *
     * @return 设备型号
     */
    public static String getDeviceName() {
        return android.os.Build.MODEL;
    }

    /**
     * 获取保存的String值
     *
     * @param context
     * @param spName  sp名称
     * @param key     保存key
     * @return
     */
    public static String getSpString(final Context context, final String spName, final String key) {
        // Returns "" when nothing was saved under key; the preference file is private to this app.
        SharedPreferences sharedPreferences = context.getSharedPreferences(spName,
                Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, "");
    }

    /**
     * 保存String值
     *
     * @param context
     * @param spName  sp名称
     * @param key     保存key
     * @param value   保存值
     */
    public static boolean saveSpString(final Context context, final String spName, final String key, final String value) {
        // Writes into the same private preference file that getSpString reads, so a value saved
        // here is returned there under the same spName and key.
        SharedPreferences sharedPreferences = context.getSharedPreferences(spName,
                Context.MODE_PRIVATE);
        // commit() writes synchronously and reports whether the write succeeded.
        return sharedPreferences.edit().putString(key, value).commit();
    }

    /**
     * Non-null objects are converted with their own toString.
     */
    public static String toString(Object object) {
        // A null object gives null, not "null".
        return object == null ? null : object.toString();
    }
}
