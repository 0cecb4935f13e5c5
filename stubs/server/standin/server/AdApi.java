/* Stand-in for the ad SDK's event log (AdvertUrls.SURL, sent by AdvertHttp): keeps each report in memory. */
package standin.server;

import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AdApi {
    private static final List<Map<String, String>> REPORTS = Collections.synchronizedList(new ArrayList<>());

    private AdApi() {
    }

    /** The reports received: plantform, deviceid, package, device, data. */
    public static List<Map<String, String>> reports() {
        synchronized (REPORTS) {
            return new ArrayList<>(REPORTS);
        }
    }

    static void install() {
        BackEnd.route("/reportAdTest", c -> {
            Map<String, String> report = new LinkedHashMap<>();
            for (String k : new String[]{"plantform", "deviceid", "package", "device", "data"}) report.put(k, c.param(k));
            try {
                if (!JsonParser.parseString(report.get("data")).getAsJsonObject().has("eventId")) throw new IllegalArgumentException();
            } catch (Exception e) {
                return Reply.json(PlatformApi.answer(0, "data must be a JSON object with eventId"));
            }
            REPORTS.add(report);
            return Reply.json(PlatformApi.answer(1, "success"));
        });
    }
}
