/* Stand-in for the refund SDK's server (com.elvano.sdk.refund.constant.H): "game" (init) and "list" (the
   Google refund orders an account still has to make good). Form POSTs signed as the SDK's Tools.getSign
   signs them; the orders live in memory per account, put in place by a test or run through putOrder, until
   the platform stand-in sees one repaid. */
package standin.server;

import com.elvano.sdk.refund.constant.Constants;

import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class RefundApi {
    private static final String BASE = "/api_v1/refund/";
    private static final Map<String, List<Map<String, Object>>> ORDERS = new ConcurrentHashMap<>();
    private static final Map<String, Integer> LEVELS = new ConcurrentHashMap<>();

    static void install() {
        BackEnd.route(BASE + "game", c -> {
            Map<String, Object> r = check(c, "game_id", "op_id");
            if (r != null) return Reply.json(r);
            return Reply.json(answer(0, "success", true));
        });
        BackEnd.route(BASE + "list", c -> {
            Map<String, Object> r = check(c, "game_id", "op_id", "account");
            if (r != null) return Reply.json(r);
            String account = c.form("account");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("level", LEVELS.getOrDefault(account, 1));
            List<Map<String, Object>> list = ORDERS.get(account);
            data.put("list", list == null ? new ArrayList<>() : new ArrayList<>(list));
            return Reply.json(answer(0, "success", data));
        });
    }

    /** An order the account has to make good (createTime now); level 1 shows the screen by force. */
    public static void putOrder(String account, int level, String orderId, String cpOrderId,
            String productName, String serverName) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("order_id", orderId);
        o.put("cp_order_id", cpOrderId);
        o.put("create_time", String.valueOf(System.currentTimeMillis() / 1000));
        o.put("product_name", productName);
        o.put("server_name", serverName);
        ORDERS.computeIfAbsent(account, a -> Collections.synchronizedList(new ArrayList<>())).add(o);
        LEVELS.put(account, level);
    }

    /** A platform order paid with custom data "super_refund_new_oid=<id>" makes good refund order <id>: it leaves the list. */
    static void repaid(String customData) {
        if (customData == null || !customData.startsWith("super_refund_new_oid=")) return;
        String id = customData.substring("super_refund_new_oid=".length());
        for (List<Map<String, Object>> list : ORDERS.values()) list.removeIf(o -> id.equals(o.get("order_id")));
    }

    /** Forgets every account's orders. */
    public static void clear() {
        ORDERS.clear();
        LEVELS.clear();
    }

    /** null when the request is signed and has the named fields, else the error answer. */
    private static Map<String, Object> check(Call c, String... required) throws Exception {
        for (String name : required) {
            String v = c.form(name);
            if (v == null || v.isEmpty()) return answer(2, "missing " + name, null);
        }
        String sign = c.form("sign");
        if (sign == null || !sign.equalsIgnoreCase(sign(c.text()))) return answer(1, "sign error", null);
        return null;
    }

    /** md5 of the sorted "name=value" pairs (all but sign) joined by "&", then the key. */
    private static String sign(String form) throws Exception {
        List<String> list = new ArrayList<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            String name = URLDecoder.decode(pair.substring(0, eq), "UTF-8");
            if (name.equals("sign")) continue;
            list.add("&" + name + "=" + URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        Collections.sort(list);
        StringBuilder b = new StringBuilder();
        for (String s : list) b.append(s);
        byte[] md5 = MessageDigest.getInstance("MD5")
                .digest((b.substring(1) + Constants.SIGN_KEY).getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, md5));
    }

    private static Map<String, Object> answer(int code, String message, Object data) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", code);
        r.put("message", message);
        if (data != null) r.put("data", data);
        return r;
    }
}
