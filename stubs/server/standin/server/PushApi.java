/* Stand-in for the push collector (push.bcore.util.HttpUtils posts JSON arrays to its root): SetToken
   records a user's device token, MessageRead a message the user read; each entry's sign must be
   MD5(app_id + appkey) for an app the collector knows. */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PushApi {
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    private static final List<String> READ = Collections.synchronizedList(new ArrayList<>());

    private PushApi() {
    }

    /** The device token SetToken last gave for user_id, or null. */
    public static String token(String userId) {
        return TOKENS.get(userId);
    }

    /** The msg_ids MessageRead reported, in order. */
    public static List<String> readMessages() {
        synchronized (READ) {
            return new ArrayList<>(READ);
        }
    }

    static void install() {
        BackEnd.route("/", c -> {
            JsonArray entries;
            try {
                entries = JsonParser.parseString(c.text()).getAsJsonArray();
            } catch (Exception e) {
                return Reply.json(PlatformApi.answer(0, "body must be a JSON array"));
            }
            for (JsonElement e : entries) {
                JsonObject o = e.getAsJsonObject();
                String appId = text(o, "app_id"), key = appId == null ? null : Apps.pushKey(appId);
                if (!"collect_upush_data".equals(text(o, "tag"))) return Reply.json(PlatformApi.answer(0, "unknown tag"));
                if (key == null || !Crypto.md5(appId + key).equals(text(o, "sign")))
                    return Reply.json(PlatformApi.answer(0, "sign error"));
                String user = text(o, "user_id"), event = text(o, "event_name");
                if (user == null || user.isEmpty()) return Reply.json(PlatformApi.answer(0, "user_id missing"));
                if ("SetToken".equals(event) && text(o, "token") != null && !text(o, "token").isEmpty()) {
                    TOKENS.put(user, text(o, "token"));
                } else if ("MessageRead".equals(event) && text(o, "msg_id") != null) {
                    READ.add(text(o, "msg_id"));
                } else {
                    return Reply.json(PlatformApi.answer(0, "unknown event or missing field"));
                }
            }
            return Reply.json(PlatformApi.answer(1, "success"));
        });
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }
}
