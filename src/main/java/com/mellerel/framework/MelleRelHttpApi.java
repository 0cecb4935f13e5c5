/*
 * Wraps the synchronous send of BCoreHttp for a single URL or a URL list and parses the response
 * body. The nested enum maps its own GET and POST onto the BCoreHttp methods.
 */
package com.mellerel.framework;

import android.text.TextUtils;

import com.elvano.bcore.base.BCoreHttp;
import com.elvano.bcore.base.BCoreLog;

import java.util.Map;

import org.json.JSONObject;

/**
 * 同步请求, 交给 BCoreHttp; 返回解析后的 JSON, 失败返回 null
 */
public class MelleRelHttpApi {

	public enum MelleRelHttpMethod {
		GET, POST;

		BCoreHttp.BCoreHttpMethod toBCore() {
			// Any value other than GET maps to POST.
			return this == GET ? BCoreHttp.BCoreHttpMethod.GET : BCoreHttp.BCoreHttpMethod.POST;
		}
	}

	public JSONObject sendSync(MelleRelHttpMethod method, String url, Map<String, String> params) {
		return parse(new BCoreHttp().sendSync(method.toBCore(), url, params));
	}

	public JSONObject sendSync(MelleRelHttpMethod method, String[] urls, Map<String, String> params) {
		return parse(new BCoreHttp().sendSync(method.toBCore(), urls, params));
	}

	private JSONObject parse(String result) {
		// A null or empty body and a non-JSON body both return null; only the non-JSON case is
		// logged, together with the body.
		if (TextUtils.isEmpty(result)) {
			return null;
		}
		try {
			return new JSONObject(result);
		} catch (Exception e) {
			BCoreLog.w("sendSync result is not json: " + result);
			return null;
		}
	}
}
