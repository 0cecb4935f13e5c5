/* Stand-in for the platform API's order checks that PlatformHandler.orderFinishCheck / orderListCheck call
   (PlatformRequest, pay mode "2"): computed from the orders PlatformApi keeps. A paid order not yet finished
   (consumed) by the game is pending. While a test sets busy, both answer 429 Too Many Requests. */
package standin.server;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class OrderCheckApi {

    public static volatile boolean busy;

    private OrderCheckApi() {
    }

    static void install() {
        // the named orders ("|"-joined): status 1 when none of them is pending, else 0 with the pending ones
        BackEnd.route("/Api/Enquiry/orderFinishCheck_C", c -> {
            if (busy) return Reply.status(429, "Too Many Requests");
            List<String> pending = new ArrayList<>();
            String orders = c.param("orders");
            for (String id : orders == null ? new String[0] : orders.split("\\|")) {
                PlatformApi.Order o = PlatformApi.order(id);
                if (o != null && o.userId != null && o.userId.equals(c.param("userId")) && "paid".equals(o.state)) pending.add(id);
            }
            Map<String, Object> r = PlatformApi.answer(pending.isEmpty() ? 1 : 0, pending.isEmpty() ? "finished" : "pending");
            r.put("json", new Gson().toJson(pending));
            return Reply.json(r);
        });
        // every pending order of the user on the server and role asked
        BackEnd.route("/Api/Enquiry/orderListCheck_C", c -> {
            if (busy) return Reply.status(429, "Too Many Requests");
            String userId = c.param("userId");
            if (userId == null || userId.isEmpty()) return Reply.json(PlatformApi.answer(0, "no user"));
            List<String> receipts = new ArrayList<>();
            for (PlatformApi.Order o : PlatformApi.orders()) {
                if ("paid".equals(o.state) && userId.equals(o.userId) && Arrays.asList(null, "", o.serverId).contains(c.param("serverId"))
                        && Arrays.asList(null, "", o.roleId).contains(c.param("roleId"))) receipts.add(o.id);
            }
            Map<String, Object> r = PlatformApi.answer(1, "success");
            r.put("json", receipts.isEmpty() ? "no pending order" : "pending orders");
            r.put("receipts", receipts);
            return Reply.json(r);
        });
    }
}
