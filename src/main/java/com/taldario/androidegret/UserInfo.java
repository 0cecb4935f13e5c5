/*
 * Holds user and role details and converts them to and from JSON text. parse overwrites only the
 * fields whose keys are present, so it can be applied on top of existing values. toString writes
 * every basic field, with an empty string in place of a null string. It writes the custom event
 * and mission fields only when they are set. A JSONException during either step is printed and
 * stops processing, which leaves any earlier assignments in place.
 */
package com.taldario.androidegret;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

	//用户id
	public String uid;
	
	//角色id
	public String userId;

	//服务器 id
	public String serverId;

	//服务器名称
	public String serverName;
	
	//渠道用户id
	public String channelUserId;
	public String sex;

    //角色等级
	public int level;
	//角色名称
	public String name;
	//vip等级
	public int vip;
	//排行榜等级
	public int rank;
	//角色创建的时间
	public long createTime;
	//区服id
	public int serverIdNum;
	//用户累计充值金额
	public int balance;
	//好友参数
	public JSONObject friendParams;
	
	//自定义事件（key）
	public String customEventKey;
	
	//自定义事件（value）
	public String customEventValue;
	
	//任务id
	public String missionId;
	//任务状态
	public String missionStatus;

	/**
	 * Leaves the strings and friendParams null and the numbers 0.
	 */
	public UserInfo() {}

	/**
	 * A malformed string leaves the new object with the defaults described above.
	 */
	public UserInfo(String aJson) {
		parse(aJson);
	}

	/**
	 * Keys are read in a fixed order. If a value cannot be converted to the requested type, the
	 * exception skips all the keys after it, while the fields already assigned keep their new
	 * values.
	 */
	public void parse(String aJson) {
		try {
			JSONObject json = new JSONObject(aJson);
			if (json.has("uid")) {
				this.uid = json.getString("uid");
			}

			if (json.has("userId")) {
				this.userId = json.getString("userId");
			}

			if (json.has("serverId")) {
				this.serverId = json.getString("serverId");
			}

			if (json.has("serverName")) {
				this.serverName = json.getString("serverName");
			}

			if (json.has("channelUserId")) {
				this.channelUserId = json.getString("channelUserId");
			}

			if (json.has("sex")) {
				this.sex = json.getString("sex");
			}

			if (json.has("vip")) {
				this.vip = json.getInt("vip");
			}

			if (json.has("name")) {
				this.name = json.getString("name");
			}

			if (json.has("level")) {
				this.level = json.getInt("level");
			}

			if (json.has("rank")) {
				this.rank = json.getInt("rank");
			}

			if (json.has("createTime")) {
				this.createTime = json.getLong("createTime");
			}

			if (json.has("serverIdNum")) {
				this.serverIdNum = json.getInt("serverIdNum");
			}

			if (json.has("balance")) {
				this.balance = json.getInt("balance");
			}

			if (json.has("friendParams")) {
                // An explicit null is skipped, and a nested object is taken as it is. Any other
                // non-empty value is parsed again as JSON text, for example the string
                // "{\"a\":1}". An empty string leaves the field unchanged, so the "" that toString
                // writes for a missing map reads back as no change.
                if (!json.isNull("friendParams")) {
                    Object friendValue = json.get("friendParams");
                    if (friendValue instanceof JSONObject) {
                        this.friendParams = (JSONObject) friendValue;
                    } else if (friendValue.toString().length() > 0) {
                        this.friendParams = new JSONObject(friendValue.toString());
                    }
                }
			}

			if (json.has("customEventKey")) {
				this.customEventKey = json.getString("customEventKey");
			}
			
			if (json.has("customEventValue")) {
				this.customEventValue = json.getString("customEventValue");
			}
			
			if (json.has("missionId")) {
				this.missionId = json.getString("missionId");
			}
			
			if (json.has("missionStatus")) {
				this.missionStatus = json.getString("missionStatus");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toString() {
		// For example, a fresh object gives empty strings for uid, name and the other string
		// fields, 0 for each number, and "" for friendParams.
		JSONObject json = new JSONObject();
		try {
			json.put("uid", uid == null ? "" : uid);
			json.put("userId", userId == null ? "" : userId);
			json.put("serverId", serverId == null ? "" : serverId);
			json.put("serverName", serverName == null ? "" : serverName);
			json.put("channelUserId", channelUserId == null ? "" : channelUserId);
			json.put("sex", sex == null ? "" : sex);
			json.put("vip", vip);
			json.put("name", name == null ? "" : name);
			json.put("level", level);
			json.put("rank", rank);
			json.put("serverIdNum", serverIdNum);
			json.put("createTime", createTime);
			json.put("balance", balance);
			// friendParams goes out as a JSON string rather than a nested object; parse accepts
			// either form when reading it back.
			json.put("friendParams", friendParams == null ? "" : friendParams.toString());

			// These four keys are omitted entirely when null, while the string fields above are
			// written as "".
			if (customEventKey != null) {
				json.put("customEventKey", customEventKey);
			}
			
			if (customEventValue != null) {
				json.put("customEventValue", customEventValue);
			}
			
			if (missionId != null) {
				json.put("missionId", missionId);
			}
			
			if (missionStatus != null) {
				json.put("missionStatus", missionStatus);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// If an exception occurs, the keys written so far are still returned.
		return json.toString();
	}
}
