/*
 * Holds one process-wide GameParams with the login verification result and the server and role
 * data the game reports, and turns it into the key/value map sent with stats. The singleton is
 * built lazily by a holder class on the first getInstance. Login data arrives through
 * updateLoginData and game data through updateGameData. clear drops both together. Fields are read
 * and written without any locking.
 */
package com.mellerel.bcore.platform.internal;

import android.text.TextUtils;

import com.mellerel.bcore.platform.internal.data.GameParams;
import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.base.BCoreConst;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录数据和游戏角色、区服数据
 */
public class PlatformData {

	private GameParams mGameData = new GameParams();

	private PlatformData() {
	}

	public static PlatformData getInstance() {
		return InstanceImpl.mInstance;
	}

	/**
	 * The holder class is initialised by the class loader only on first access, so the instance is
	 * created once, when getInstance is first called.
	 */
	private static class InstanceImpl {
		private static final PlatformData mInstance = new PlatformData();
	}

	public GameParams getGameData() {
		return mGameData;
	}

	/**
	 * 登录验证成功后保存验证返回, 账号id取自 osdk_user_id
	 */
	public void updateLoginData(String verifyJson) {
		BCoreLog.d("updateLoginData");
		// The raw JSON is stored even when it fails to parse; in that case only the account and
		// osdk user ids stay unchanged.
		mGameData.setLoginData(verifyJson);
		JSONObject json = JsonUtils.parseObject(verifyJson);
		if (json != null) {
			// The same value is written as both the account id and the osdk user id.
			String userId = json.getString("osdk_user_id");
			mGameData.setAccountId(userId);
			mGameData.setOsdkUserId(userId);
		}
	}

	/**
	 * 保存游戏传入的区服和角色数据, 没有传的保留原值
	 */
	public void updateGameData(Map<String, Object> data) {
		if (data == null) {
			return;
		}
		// Each field is applied only when its key is present and non-empty. For example, an update
		// carrying only a role level of "12" leaves the server and role name as they were.
		String value = get(data, BCoreConst.platform.KEY_SERVER_ID);
		if (value != null) {
			mGameData.setServerId(value);
		}
		value = get(data, BCoreConst.platform.KEY_SERVER_NAME);
		if (value != null) {
			mGameData.setServerName(value);
		}
		value = get(data, BCoreConst.platform.KEY_ROLE_ID);
		if (value != null) {
			mGameData.setRoleId(value);
		}
		value = get(data, BCoreConst.platform.KEY_ROLE_NAME);
		if (value != null) {
			mGameData.setRoleName(value);
		}
		value = get(data, BCoreConst.platform.KEY_ROLE_LEVEL);
		if (value != null) {
			mGameData.setRoleLevel(value);
		}
		// setData 忽略 null
		mGameData.setData(BCoreConst.platform.KEY_ROLE_CREATE_TIME, get(data, BCoreConst.platform.KEY_ROLE_CREATE_TIME));
		mGameData.setData(BCoreConst.platform.KEY_VIP_GRADE, get(data, BCoreConst.platform.KEY_VIP_GRADE));
	}

	private String get(Map<String, Object> data, String key) {
		// Values of any type go through StringUtil.toString; an empty result maps to null so that
		// it counts as absent.
		String value = StringUtil.toString(data.get(key));
		return TextUtils.isEmpty(value) ? null : value;
	}

	/**
	 * 统计上报带的账号、区服、角色数据
	 */
	public Map<String, String> getStatsData() {
		// Builds a new map on every call. Keys whose value is null are left out rather than sent
		// as null.
		Map<String, String> map = new HashMap<String, String>();
		putStats(map, BCoreConst.stats.KEY_ACCOUNT, mGameData.getAccountId());
		putStats(map, BCoreConst.stats.KEY_SERVER_ID, mGameData.getServerId());
		putStats(map, BCoreConst.stats.KEY_ROLE_ID, mGameData.getRoleId());
		putStats(map, BCoreConst.stats.KEY_ROLE_NAME, mGameData.getRoleName());
		putStats(map, BCoreConst.stats.KEY_ROLE_LEVEL, mGameData.getRoleLevel());
		// The VIP grade and role create time come from the generic data store with a null default,
		// so they drop out of the map when never set.
		putStats(map, BCoreConst.stats.KEY_VIP_LEVEL, mGameData.getData(BCoreConst.platform.KEY_VIP_GRADE, null));
		putStats(map, BCoreConst.stats.KEY_ROLE_REGISTER_TIME,
				mGameData.getData(BCoreConst.platform.KEY_ROLE_CREATE_TIME, null));
		return map;
	}

	private void putStats(Map<String, String> map, String key, String value) {
		if (value != null) {
			map.put(key, value);
		}
	}

	/**
	 * 登出后清除登录和角色数据
	 */
	public void clear() {
		// Swaps in a new object instead of clearing fields, so a GameParams obtained earlier
		// through getGameData keeps its old values.
		mGameData = new GameParams();
	}
}
