/*
 * Builds the parameter map that each platform adapter sends to the report server, and decides
 * whether log upload is switched on. isLogSwitch reads a config value through MelleRel and
 * initAdLog queries a content provider; either may set AdvertHttp.logSwitch to true, and neither
 * sets it back to false. toMapParams wraps one event as JSON and adds a device description, a
 * random number and the package name, which is fetched lazily and cached in a static field.
 */
package com.elvano.adsdk.base;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.mellerel.openapi.MelleRel;
import com.elvano.adsdk.util.AdLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvertLogInfo {
	private static final String PROVIDER_URI = "content://com.elvano.bcore.control/info/1";
	private static final String PROVIDER_COL = "bcore_log";

	private static AdvertLogInfo info = null;
	/**
	 * A number from 0 to 99, chosen when the singleton is first created; it appears in every
	 * device description, so all reports from one process share it.
	 */
	private static int num = 0;
	private static String packageName = null;
	
	public static AdvertLogInfo getInstance() {
        if (info == null) {
            info = new AdvertLogInfo();
            num = new Random().nextInt(100);
        }
        return info;
    }
	
	/**
	 * A value containing "|" is split and only its first segment is checked, so "adDebug|x"
	 * enables upload, as does exactly "adDebug".
	 */
	public static void isLogSwitch(Activity act) {
    	Map<String, String> params = new HashMap<String, String>();
		params.put(AdvertUrls.config.KEY, AdvertUrls.config.KEY_EXTEND3);
		String extend = MelleRel.invokeString(AdvertUrls.config.MODULE_NAME, AdvertUrls.config.FUNC_GET_VALUE, params);

		String isLog= "";
		if(extend != null && !extend.equals("") && extend.contains("|")){
			String [] allId = extend.split("\\|");
			if(allId.length >= 1){
				isLog = allId[0];
			}
		}else{
			isLog = extend;
		}

		// The comparison is exact and case-sensitive, so "ADDEBUG" leaves logSwitch unchanged.
		if(isLog != null && !extend.equals("") && isLog.equals("adDebug")){
			AdLog.i("LogTool", "开启日志上传");
			AdvertHttp.logSwitch = true;
        }
		
	}

	public static void initAdLog(Context context) {
		ContentResolver cr = context.getContentResolver();
		Cursor cursor = null;
		
        try {
            // A failed query is logged and leaves cursor null, which skips the check below.
            cursor = cr.query(Uri.parse(PROVIDER_URI), null, null, null, null);
		} catch (Exception e) {
			AdLog.w("读取外部控制数据", "init client log Exception: " + e.toString());
		}
		if (cursor != null && cursor.getCount() > 0) {
			String value = null;
            // Only the first row's bcore_log column is read, and any value containing "all"
            // enables upload.
            if (cursor.moveToNext()) {
                value = cursor.getString(cursor.getColumnIndex(PROVIDER_COL));
            }
            
            AdLog.i("initAdLog", "ad logcontrol info: " + value);
            if (!TextUtils.isEmpty(value) && value.contains("all")) {
                 AdLog.i("initAdLog", "开启日志上传");
                 AdvertHttp.logSwitch = true;
            }
            
            
		}
	
	}
	
	/**
	 * Reads the package name through MelleRel into the static cache.
	 */
	private void getPackage() {
		Map<String, String> params = new HashMap<String, String>();
		params.put(AdvertUrls.config.KEY, "packagename");
		packageName = MelleRel.invokeString(AdvertUrls.config.MODULE_NAME, AdvertUrls.config.FUNC_GET_VALUE, params);
	}
	
	/**
	 * Null event fields become empty strings in the "data" JSON; a JSON error is logged, and the
	 * map is still returned.
	 */
	public Map<String,String> toMapParams(String plantform,String eventId,String eventName,String eventValue ) {
		JSONObject jsondata = new JSONObject();
		try {
			jsondata.put("eventId", (eventId == null? "" :eventId));
			jsondata.put("eventName", (eventName == null? "" :eventName));
			jsondata.put("eventValue", (eventValue == null? "" :eventValue));
		} catch (JSONException e) {
			AdLog.i("error", "json拼接错误");
			e.printStackTrace();
		}
		
		// The lookup runs only while the cached name is null or empty, so a failed lookup is
		// retried on the next call.
		if (packageName == null || packageName.equals("") ) {
			this.getPackage();
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("plantform", plantform);
		String deviceDescription = "手机品牌:" + Build.BRAND + ",设备制造商:" + Build.MANUFACTURER + ",型号:"
					+ Build.MODEL + ",Serial_ID:" + Build.SERIAL + ",版本号:" + Build.DISPLAY+ ",随机数:" +num;
		
		params.put("deviceid", deviceDescription);
		params.put("package", packageName);
		params.put("device", "1");
		params.put("data", jsondata.toString());
		return params;
	}
	
	
}
