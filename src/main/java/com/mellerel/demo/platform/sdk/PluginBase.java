/*
 * Packs a username, password and game id into one JSON object and returns it as a string for the
 * login session.
 */
package com.mellerel.demo.platform.sdk;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginBase {

	/**
	 * 拼接登录验证用的session: 账号、密码和demo登录返回的game_id组成的JSON
	 */
	public static String assembleLoginPlatformParam(String userName, String password, String gameId) {
		JSONObject session = new JSONObject();
		try {
			session.put("username", userName);
			session.put("password", password);
			session.put("game_id", gameId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A null argument leaves its key out, because org.json drops a key whose value is put as
		// null.
		return session.toString();
	}
}
