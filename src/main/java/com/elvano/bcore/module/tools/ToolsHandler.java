/*
 * Implements the tools module's operations: device and locale identifiers, package details, a
 * key–value store kept as one JSON object in a file, manifest meta-data lookup, a client IP query,
 * alerts, clipboard copying and screen brightness. Every public operation takes one Map of
 * parameters, often ignored. Most of them read the current Activity from ToolsModule, so the
 * module must hold an Activity first. Synchronous operations return their result. getClientIPInfo
 * and alert button clicks instead report through the module listener's onModule, passing "tools",
 * the operation name and a JSON string with code and msg.
 */
package com.elvano.bcore.module.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.elvano.android.framework.HttpUtils;
import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.android.framework.json.JSONException;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.base.BCoreCode;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreUrls;
import com.elvano.bcore.module.config.ConfigHandler;
import com.elvano.bcore.utils.AppUtils;
import com.elvano.bcore.utils.DeviceUtil;
import com.elvano.bcore.utils.EncryptUtils;
import com.elvano.bcore.utils.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.Map;

public class ToolsHandler {

    private ToolsHandler() {
    }

    /**
     * Holder class: the JVM initialises it, and so creates the single instance, only on the first
     * getInstance call, with no explicit locking.
     */
    private static class InstanceImpl {
        
        private static final ToolsHandler mInstance = new ToolsHandler();
    }

    public static final ToolsHandler getInstance() {

        return InstanceImpl.mInstance;
    }

    /**
     * 获取机器唯一识别码
     *
     * @param map 无
     */
    public String getDeviceId(Map<String, Object> map) {

        BCoreLog.d("getDeviceId");
        // Delegates to DeviceUtil with the module's Activity; the map is not read.
        return DeviceUtil.getDeviceId(ToolsModule.getInstance().getActivity());
    }
    
    /**
     * 获取手机卡唯一识别码
     *
     * @param map 无
     */
    public String getIMSIValue(Map<String, Object> map) {

        BCoreLog.d("getIMSIValue");
        return DeviceUtil.getIMSIValue(ToolsModule.getInstance().getActivity());
    }
    
    /**
     * 获取安卓唯一识别码
     *
     * @param map 无
     */
    public String getNewDeviceId(Map<String, Object> map) {

        BCoreLog.d("getNewDeviceId");
        return DeviceUtil.getNewDeviceID(ToolsModule.getInstance().getActivity());
    }

    /**
     * 获取手机当前语言
     *
     * @param map 无
     */
    public String getLanguage(Map<String, Object> map) {

    	// Before Lollipop the tag is assembled by hand from language, an optional script suffix
    	// and the upper-cased country. From Lollipop on, Locale.toLanguageTag is used when the
    	// display name contains 中文.
    	if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {


			String language = "";
			String temp = "";
			String lang = "";
			language = Locale.getDefault().getLanguage();
			// If the display name contains 中文, the script is -Hans when it also contains 中国 and
			// -Hant otherwise.
			if (!TextUtils.isEmpty(Locale.getDefault().getDisplayName())) {
				if (Locale.getDefault().getDisplayName()
						.contains("中文")) {

					if (!Locale.getDefault().getDisplayName()
							.contains("中国")) {
						temp = "-Hant";
					} else {

						temp = "-Hans";
					}

				}

			}
			// These two later checks run after the first one and override its choice when the
			// display name contains 简体中文 or 繁體中文.
			if (!TextUtils.isEmpty(Locale.getDefault().getDisplayName())) {
				if (Locale.getDefault().getDisplayName()
						.contains("简体中文")) {

					temp = "-Hans";
				}
			}
			if (!TextUtils.isEmpty(Locale.getDefault().getDisplayName())) {
				if (Locale.getDefault().getDisplayName()
						.contains("繁體中文")) {

					temp = "-Hant";
				}
			}
			// Language "zh", country "TW" and temp "-Hant" give "zh-Hant-TW". Language "en",
			// country "US" and no temp give "en-US". An empty country leaves a trailing dash, as
			// in "en-".
			if (TextUtils.isEmpty(temp)) {
				lang = language + "-"
						+ Locale.getDefault().getCountry().toUpperCase();
			} else {
				lang = language + temp + "-"
						+ Locale.getDefault().getCountry().toUpperCase();
			}
			BCoreLog.d("5.0以下返回 = "+ lang);
			return lang;

        } else {

			// Only a display name containing 中文 keeps toLanguageTag, which can carry a script
			// subtag. Every other locale becomes the lower-cased language, a dash and the
			// upper-cased country.
			if(!TextUtils.isEmpty(Locale.getDefault().getDisplayName())&&Locale.getDefault().getDisplayName().contains("中文")){
				BCoreLog.d("有中文返回 Locale.getDefault().toLanguageTag() = "+Locale.getDefault().toLanguageTag());
				return Locale.getDefault().toLanguageTag();
			}else {
				BCoreLog.d("无中文返回 = "+Locale.getDefault().getLanguage().toLowerCase() + "-"
						+ Locale.getDefault().getCountry().toUpperCase());
				return Locale.getDefault().getLanguage().toLowerCase() + "-"
						+ Locale.getDefault().getCountry().toUpperCase();
			}

        }
    }

    /**
     * 获取手机当前地区
     *
     * @param map 无
     */
    public String getCountry(Map<String, Object> map) {

        BCoreLog.d("getCountry");
        return Locale.getDefault().getCountry();
    }

    /**
     * 获取 package name -- getPackageName
     *
     * @param map 无
     */
    public String getPackageName(Map<String, Object> map) {

        BCoreLog.d("getPackageName");

        return ToolsModule.getInstance().getActivity().getPackageName();
    }

    /**
     * 获取 version name -- getVersionName
     *
     * @param map 无
     */
    public String getVersionName(Map<String, Object> map) {

        BCoreLog.d("getVersionName");

        // Stays null when the package lookup fails, so callers must accept a null version name.
        String result = null;
        try {
            PackageManager pm = ToolsModule.getInstance().getActivity().getPackageManager();
            PackageInfo pinfo = pm.getPackageInfo(ToolsModule.getInstance().getActivity().getPackageName(), 0);
            result = pinfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取 version code -- getVersionCode
     *
     * @param map 无
     */
    public int getVersionCode(Map<String, Object> map) {

        BCoreLog.d("getVersionCode");

        // 0 is returned when the package lookup fails.
        int result = 0;
        try {
            PackageManager pm = ToolsModule.getInstance().getActivity().getPackageManager();
            PackageInfo pinfo = pm.getPackageInfo(ToolsModule.getInstance().getActivity().getPackageName(), 0);
            result = pinfo.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 获取 app name -- getAppName
     *
     * @param map 无
     */
    public String getAppName(Map<String, Object> map) {

        BCoreLog.d("getAppName");
        try {
            Activity context = ToolsModule.getInstance().getActivity();
            //获取包管理器
            PackageManager pm = context.getPackageManager();
            //获取包信息
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            //获取应用信息
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            //获取应用名称
            return applicationInfo.loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached only after NameNotFoundException.
        return null;
    }

    /**
     * 获取 data</p>
     * <p/>
     * 参数 string key</p>
     *
     * @param map 包含上述参数
     */
    public String getData(Map<String, Object> map) {

        BCoreLog.d("getData");

        String result = null;

        // A missing map or key returns null before any file is touched.
        if (map == null || map.get("key") == null) {
            return result;
        }

        // The storage root is external storage if it exists, otherwise the Activity's cache
        // directory. saveData picks the root the same way, so both use the same bcore/data.cache
        // file while that choice stays the same.
        File envir = Environment.getExternalStorageDirectory();
        if (envir == null || !envir.exists()) {
            envir = ToolsModule.getInstance().getActivity().getCacheDir();
        }

        if (envir == null || !envir.exists()) {
            return result;
        }

        File envirfile = new File(envir + "/bcore");

        // Unlike saveData, a read never creates the directory or the file; if either is missing,
        // the result is null.
        if (!envirfile.exists()) {
            return result;
        }

        File resultfile = new File(envirfile + "/data.cache");
        if (!resultfile.exists()) {
            return result;
        }

        String key = map.get("key").toString();

        try {
            FileInputStream fins = new FileInputStream(resultfile);

            byte buffer[] = new byte[1024];

            ByteArrayOutputStream sb = new ByteArrayOutputStream();

            int len = -1;

            // The bytes are gathered first and decoded once with the default charset, so a
            // multibyte character is never cut at a chunk boundary.
            while ((len = fins.read(buffer)) != -1) {
                sb.write(buffer, 0, len);
            }

            fins.close();

            JSONObject object;

            // An empty file is treated as an empty object, so the lookup finds nothing instead of
            // failing to parse.
            if (!TextUtils.isEmpty(sb.toString())) {

                object = JsonUtils.parseObject(sb.toString());
            } else {
                object = new JSONObject();
            }

            // The file holds one JSON object written by saveData, and the key is looked up by its
            // toString form.
            return object.getString(key);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Reached after an IOException from opening or reading the file. A parse exception is
        // unchecked and is not caught here, so it propagates to the caller.
        return result;
    }

    /**
     * 保存 data</p>
     * <p/>
     * 参数 String key</p>
     * 参数 String value</p>
     *
     * @param map 包含上述参数
     */
    public boolean saveData(Map<String, Object> map) {

        BCoreLog.d("saveData");

        // Both key and value are required. Each is converted with toString, so a non-string value
        // is stored as its string form.
        if (map == null || map.get("key") == null || map.get("value") == null) {
            BCoreLog.w("getMetaData BCoreConst.tools.KEY and KEY_VALUE is empty, failed, please setting this value");
            return false;
        }

        File envir = Environment.getExternalStorageDirectory();

        BCoreLog.d("envirfile: " + envir);

        if (envir == null || !envir.exists()) {
            envir = ToolsModule.getInstance().getActivity().getCacheDir();
        }

        if (envir == null || !envir.exists()) {
            return false;
        }
        File envirfile = new File(envir + "/bcore");

        // The bcore directory is created on the first write. The result of mkdirs is not checked,
        // so a failure only shows when createNewFile throws.
        if (!envirfile.exists()) {
            envirfile.mkdirs();
        }

        File resultfile = new File(envirfile + "/data.cache");

        BCoreLog.d("resultfile: " + resultfile);

        // If the file cannot be created, for example without write access to external storage, the
        // method returns false.
        if (!resultfile.exists()) {
            try {
                resultfile.createNewFile();
            } catch (IOException e) {
                BCoreLog.w("saveData failed, May be have no permission: WRITE_EXTERNAL_STORAGE");
                return false;
            }
        }

        String key = map.get("key").toString();
        String value = map.get("value").toString();

        try {
            // This is a read-modify-write: the whole object is loaded, the one key is set, and the
            // file is rewritten, so the other keys are kept.
            FileInputStream fins = new FileInputStream(resultfile);

            byte buffer[] = new byte[1024];

            ByteArrayOutputStream sb = new ByteArrayOutputStream();

            int len = -1;

            while ((len = fins.read(buffer)) != -1) {
                sb.write(buffer, 0, len);
            }

            fins.close();

            JSONObject object;
            if (!TextUtils.isEmpty(sb.toString())) {

                object = JsonUtils.parseObject(sb.toString());
            } else {
                object = new JSONObject();
            }

            // put replaces any existing value for the same key.
            object.put(key, value);

            // Opening the stream truncates the file, so the new JSON fully replaces the old
            // content. getBytes uses the default charset, which matches the default-charset
            // decoding in getData.
            FileOutputStream fous = new FileOutputStream(resultfile);
            fous.write(object.toJSONString().getBytes());
            fous.flush();
            fous.close();

            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Reached after an IOException while reading or writing.
        return false;
    }

    /**
     * 查找 meta data</p>
     * <p/>
     * 参数 string key</p>
     *
     * @param map 包含上述参数
     */
    public String getMetaData(Map<String, Object> map) {

        BCoreLog.d("getMetaData");

        // Without a key, the method logs and returns null.
        if (map == null || map.get("key") == null) {
            BCoreLog.w("getMetaData BCoreConst.tools.KEY is empty, failed, please setting this value");
            return null;
        }

        try {
            ApplicationInfo appInfo = ToolsModule.getInstance().getActivity().getPackageManager()
                    .getApplicationInfo(ToolsModule.getInstance().getActivity().getPackageName(), PackageManager.GET_META_DATA);
            // A manifest without meta-data returns null. A missing key passes null on to
            // StringUtil.toString.
            if (appInfo != null && appInfo.metaData != null) {
                return StringUtil.toString(appInfo.metaData.get(map.get("key").toString()));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Thrown only when the package itself cannot be found.
            BCoreLog.w("meta-data no this key");
        }

        return null;
    }

    /**
     * get collection data
     *
     * @param map 无
     */
    public String getCollectionData(Map<String, Object> map) {

        BCoreLog.d("getCollectionData");

        return AppUtils.getCollectingData();
    }

    /**
     * async
     * <p/>
     * 获取Client IP 信息</p>
     * <p/>
     * 参数 无</p>
     *
     * @param map 无
     */
    public void getClientIPInfo(Map<String, Object> map) {

        BCoreLog.d("getClientIPInfo");

        // The sign is the MD5 of config id, device id and solution key, concatenated in that
        // order. The solution key itself is not sent.
        String deviceId = DeviceUtil.getDeviceId(ToolsModule.getInstance().getActivity());
        String conf_id = ConfigHandler.getInstance().getConfigInfo("osdk_conf_id", "");
        String solution_key = ConfigHandler.getInstance().getConfigInfo("solution_key", "");
        String baseUrl;
        // The host is one of two Base64-encoded names chosen by isForeign; the API path is
        // appended to it.
        if(BCoreUrls.getInstance().isForeign())
            baseUrl = EncryptUtils.deBase64fromString("c3VwZXJzZGstdXMuZ3RhcmNhZGUuY29t");
        else
            baseUrl = EncryptUtils.deBase64fromString("c3VwZXJzZGstZHUuc3VwZXJzZGsuY24=");
        String url = "https://" + baseUrl + "/Api/Api/GetClientIpInfo";
        String sign = EncryptUtils.MD5(conf_id + deviceId + solution_key);

        RequestParams request = new RequestParams();
        request.addBodyParameter("device_id", deviceId);
        request.addBodyParameter("config_id", conf_id);
        request.addBodyParameter("sign", sign);
        BCoreLog.v("url=" + url + request);
        HttpUtils http = new HttpUtils();
        // The request is asynchronous: the method returns at once, and the outcome arrives only
        // through the module listener.
        http.send(HttpRequest.HttpMethod.POST,
                url,
                request,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException e, String msg) {
                        super.onFailure(e, msg);
                        BCoreLog.w("getClientIPInfo failed: " + msg);
                        BCoreLog.v(Log.getStackTraceString(e));

                        // A failure is reported with code TOOLS_IPINFO_FAILURE and the exception
                        // text as msg.
                        JSONObject jo = new JSONObject();
                        jo.put("code", BCoreCode.TOOLS_IPINFO_FAILURE);
                        jo.put("msg", e.toString());

                        ToolsModule.getInstance().getModuleListener().onModule("tools", "getClientIPInfo", jo.toJSONString());
                    }

                    @Override
                    public void onSuccess(String response) {

                        BCoreLog.d(response);
                        // These defaults hold if parsing throws, so an unparsable body is reported
                        // as code -1 with a msg that quotes the raw response.
                        int status = -1;
                        String msg = "访问服务器失败，json解析出错: " + response;

                        try {
                            JSONObject jo = JsonUtils.parseObject(response);
                            status = jo.getIntValue("status");
                            msg = jo.getString("msg");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        JSONObject jo = new JSONObject();

                        // Any status other than 1 passes the server's status and msg through.
                        // Status 1 sends code 1 with the whole raw response as data.
                        if (status != 1) {

                            jo.put("code", status);
                            jo.put("msg", msg);
                        } else {

                            jo.put("code", 1);
                            jo.put("msg", "success");
                            jo.put("data", response);
                        }

                        ToolsModule.getInstance().getModuleListener().onModule("tools", "getClientIPInfo", jo.toJSONString());
                    }

                });
    }

    /**
     * sync
     * <p/>
     * 弹出对话框</p>
     * <p/>
     * 参数 title
     * 参数 content
     * 参数 button</p>
     *
     * @param map 包含上述参数
     */
    @SuppressWarnings({"nls", "deprecation"})
    public boolean alert(Map<String, Object> map) {

        BCoreLog.d("alert");

        // A null map fails. Otherwise a non-empty tools_button selects the dialog path, and
        // anything else falls back to a toast.
        if (map != null) {

            final String title = StringUtil.toString(map.get("tools_title"));
            final String content = StringUtil.toString(map.get("tools_content"));
            final String button = StringUtil.toString(map.get("tools_button"));

            if (!TextUtils.isEmpty(button)) {

                // Button texts are separated by '|', so "OK|Cancel" gives two buttons. split takes
                // a regex, which is why the bar is escaped.
                final String[] buttons = button.split("\\|");

                final ToolsDialog dialog = new ToolsDialog(ToolsModule.getInstance().getActivity());
                if (!TextUtils.isEmpty(title)) {
                    dialog.setTitle(title);
                }
                if (!TextUtils.isEmpty(content)) {
                    dialog.setContent(content);
                }
                // The listener runs after the dialog has removed itself and reports the clicked
                // button's text as data. Without a module listener, a click only closes the
                // dialog.
                dialog.setButtonEvent(new ToolsDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(Button button) {
                        if (ToolsModule.getInstance().getModuleListener() != null) {
                            JSONObject object = new JSONObject();
                            object.put("code", 1);
                            object.put("msg", "success");
                            object.put("data", button.getText().toString());
                            ToolsModule.getInstance().getModuleListener().onModule("tools", "alert", object.toJSONString());
                        }
                    }
                }, buttons);
                ToolsModule.getInstance().getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        dialog.show();
                    }
                });

                // true means the dialog was scheduled, not that a button was pressed.
                return true;
            }

            // The toast path needs at least a title or some content.
            if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content)) {
                BCoreLog.w("alert BCoreConst.tools.KEY_TOOLS_CONTENT is empty, failed, please setting this value");
                return false;
            }

            ToolsModule.getInstance().getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    // When both are present the toast shows "title: content"; when only one is
                    // present, that one is shown alone.
                    if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {

                        Toast.makeText(ToolsModule.getInstance().getActivity(), title + ": " + content, Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(title)) {

                        if (!TextUtils.isEmpty(content)) {

                            Toast.makeText(ToolsModule.getInstance().getActivity(), content, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(ToolsModule.getInstance().getActivity(), title, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            BCoreLog.w("alert params map is null, failed, please setting this value");
            return false;
        }

        return true;
    }

    /**
     * sync
     * <p/>
     * 复制到剪贴板</p>
     * <p/>
     * 参数 KEY_VALUE</p>
     *
     * @param params 包含上述参数
     */
    public boolean copyToClipboard(final Map<String, Object> params) {
        BCoreLog.d("copyToClipboard");

        // A missing value fails at once. Otherwise true is returned before the clipboard is
        // actually written.
        if (params == null || params.get("value") == null) {

            BCoreLog.w("copyToClipboard BCoreConst.tools.KEY_VALUE is empty, please setting this value");
            return false;
        }

        ToolsModule.getInstance().getActivity().runOnUiThread(new Runnable() {

            @SuppressLint("NewApi")
            @Override
            public void run() {
                // 得到剪贴板管理器
                ClipboardManager cmb = (ClipboardManager) ToolsModule.getInstance().getActivity()
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                // The value is read from the map again when the Runnable runs, so any change made
                // to the map in between is what gets copied.
                ClipData data = ClipData.newPlainText(null, params.get("value").toString());
                cmb.setPrimaryClip(data);
            }
        });

        return true;
    }

    /**
     * 设置屏幕亮度</p>
     * <p/>
     * 参数 value
     *
     * @param map 包含上述参数
     */
    public boolean setScreenLight(Map<String, Object> map) {

        BCoreLog.d("setScreenLight");

        if (map == null || map.get("value") == null) {

            BCoreLog.w("getMetaData BCoreConst.tools.KEY_VALUE is empty, failed, please setting this value");

            return false;
        }

        Uri uri;
        ContentResolver cr = ToolsModule.getInstance().getActivity().getContentResolver();

        try {
            // Automatic brightness mode is switched to manual before a level is written. A missing
            // setting or a SecurityException here is only printed, and the method carries on.
            if (Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }

        String value = map.get("value").toString();

        try {
            // The value is clamped to [0,1], so "2" becomes 1.0 and "-0.3" becomes 0.0. A
            // non-numeric value throws NumberFormatException and the method returns false.
            float v = Float.parseFloat(value);
            if (v > 1.0f) {
                v = 1.0f;
            }

            if (v < 0.0f) {
                v = 0.0f;
            }

            WindowManager.LayoutParams lp = ToolsModule.getInstance().getActivity().getWindow().getAttributes();
            // The window brightness follows the value at once; the system setting below keeps it.
            lp.screenBrightness = v;
            ToolsModule.getInstance().getActivity().getWindow().setAttributes(lp);
            uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
            // The system setting uses 0..255, so 0.5 gives (int)127.5 = 127. If this write throws,
            // the window change above stays in place but false is returned.
            Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, (int) (v * 255));
            // Tells observers of the brightness URI that the value has changed.
            cr.notifyChange(uri, null);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }
}
