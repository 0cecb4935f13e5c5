/* Part of the back-end stand-in (see BackEnd): what the back ends know of the app registered with them,
   its shared keys, taken from the configuration the app ships (assets bcore_config.json and
   bcore_module_config.json): osdk_conf_id -> solution_key, push appid -> appkey. */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

final class Apps {
    private static final String ASSETS = "src/main/assets/";
    private static Map<String, String> keys;

    private Apps() {
    }

    /** The solution_key of a config id, or null. */
    static String solutionKey(String confId) {
        return load().get("conf:" + confId);
    }

    /** The push appkey of an appid, or null. */
    static String pushKey(String appId) {
        return load().get("push:" + appId);
    }

    private static synchronized Map<String, String> load() {
        if (keys != null) return keys;
        keys = new HashMap<>();
        for (String name : new String[]{"bcore_config.json", "bcore_module_config.json"}) {
            try {
                File f = new File(ASSETS + name);
                if (f.exists()) collect(JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)));
            } catch (Exception e) {
                // a file that doesn't parse registers nothing
            }
        }
        return keys;
    }

    private static void collect(JsonElement e) {
        if (e.isJsonArray()) {
            for (JsonElement c : e.getAsJsonArray()) collect(c);
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("osdk_conf_id") && o.has("solution_key"))
                keys.put("conf:" + o.get("osdk_conf_id").getAsString(), o.get("solution_key").getAsString());
            if (o.has("appid") && o.has("appkey"))
                keys.put("push:" + o.get("appid").getAsString(), o.get("appkey").getAsString());
            for (Map.Entry<String, JsonElement> c : o.entrySet()) collect(c.getValue());
        } else if (e.isJsonPrimitive() && e.getAsString().trim().startsWith("{")) {
            try {
                collect(JsonParser.parseString(e.getAsString()));
            } catch (Exception ignored) {
                // text, not JSON
            }
        }
    }
}
