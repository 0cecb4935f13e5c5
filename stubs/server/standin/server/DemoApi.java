/* Stand-in for the demo SDK's login and pay servers (PluginLogin, PluginLoginActivity, PlugPay). Accounts
   live in memory: a user name not seen before registers with its password on first login when the password
   has 6 or more characters; after that the same password is needed. Paying names an order the platform
   API issued and its amount, and marks that order paid. */
package standin.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class DemoApi {
    private static final Map<String, String[]> ACCOUNTS = new ConcurrentHashMap<>(); // name -> {password, game_id}
    private static final AtomicInteger GAME_IDS = new AtomicInteger(10000);

    private DemoApi() {
    }

    /** The game_id of a registered demo account, or null. */
    public static String gameId(String username) {
        String[] a = ACCOUNTS.get(username);
        return a == null ? null : a[1];
    }

    static void install() {
        BackEnd.route("/sdk/api/login", c -> {
            if (!"POST".equals(c.method())) return Reply.status(405, "Method Not Allowed");
            Object found = account(c);
            if (found instanceof Map) return Reply.json(found);
            Map<String, Object> r = answer(0, "success");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("game_id", ((String[]) found)[1]);
            r.put("data", data);
            return Reply.json(r);
        });
        BackEnd.route("/sdk/api/pay", c -> {
            if (!"POST".equals(c.method())) return Reply.status(405, "Method Not Allowed");
            Object found = account(c);
            if (found instanceof Map) return Reply.json(found);
            Map<String, Object> paid = PlatformApi.pay(c.param("order_id"), c.param("money"), null);
            return Reply.json(answer((Integer) paid.get("status") == 1 ? 0 : 4, (String) paid.get("msg")));
        });
    }

    /** The account the request names, registering it on first use; or the failure answer. */
    private static Object account(Call c) {
        String name = c.param("username"), password = c.param("password");
        if (name == null || name.isEmpty()) return answer(1, "username missing");
        if (password == null || password.length() < 6) return answer(2, "password needs 6 or more characters");
        String[] account = ACCOUNTS.computeIfAbsent(name, n -> new String[]{password, String.valueOf(GAME_IDS.incrementAndGet())});
        if (!account[0].equals(password)) return answer(3, "wrong password");
        return account;
    }

    private static Map<String, Object> answer(int status, String desc) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("status", status);
        r.put("desc", desc);
        return r;
    }
}
