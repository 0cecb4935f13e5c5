/* Stand-in for the platform's API server (the hidden hosts of BCoreUrls, reached through BackEnd): login
   verification of the token PlatformHttp.generateToken makes, order ids, receipt checks, payment notices,
   the policy links, the order list and its consumption (pay mode "2"), the client's IP info. Orders and
   verified logins live in memory. */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class PlatformApi {
    /** Private half of PlatformConst.PUBLIC_KEY (PKCS#8, Base64). */
    private static final String PRIVATE_KEY =
            "MIIEvgIBADANBgkqhkiG9w0BAQEFAASCBKgwggSkAgEAAoIBAQDuCarUBEabm82H4+LMvYaeXyjSf7r5i0YXkEj5rsE4pXNO" +
            "ivcJxqarm6TmeTKjLcSCEGy5sY+YlZ7nE47UGx4vSUBlSFryWlE7YZb5gBIy/jvIWIg72vVJBnKK+yMnU77U+2QhvHS0alyM" +
            "r+wjBOUxMTnLG0iOETguXf7u7oBSoj5OHk7ANCa40yZ9fFApAUcKVSjLuqq7dNK6Q5fu5nvflBVcpTKNnWZFzhmISazuxdj4" +
            "U2WfEvLN/w0e+J1k0i4jub+sll0zWwXi6yyXXWymH54/OPld4h/kysM4ty4IN/rnCUHyVShP1qq/VfVxf2AkIk/3rsBErJgf" +
            "u5QH67/1AgMBAAECggEAAIMWrDcCawpbGfRVzCzZ8Dcj0zGPesqpHfLeVks8bJUKkX6XMSBODmMTofQXl319iDLlYrg3qmJx" +
            "Z6ZAgQXjXz98hwMKpws/ymh3x4TyC8FbwAjD/b0KoJjMHD+KmHhpA7xUYNuXhwJnW0uDU7RgPBqn8/Z7rg50PnEvz0B8fnGQ" +
            "4wOI+C6TXl9xrHDRkaaOuObultKHoC07XaCGoW/6OUJ24lnLM99pwja/LyT6AW6dxHMLmW0r/hgk4wsUz+sVCENc6BThJdP/" +
            "cTrdyKEDgVEXPEOjnjhy+6mrIS6SdG6pZQuU1I616XJlvoi4MtDg2uAOaNADZ0v+MIefTz1XdQKBgQD/QZyRlfwXjigZqwOG" +
            "W5AewT6nw0SkRR2mrUpb97/B6ZlTxYGuErwaPrXqkqsCWHfOnMv41K990oXNpKy1yYX6/9OoGdOjU8n5oSIfhybzZLJQ8BZh" +
            "e15Vt7eoZK+CybYqHqpMNdNEZXa01sMl/mEgMpO2/Qthks2uJZv2geuOrwKBgQDuuzZ/1IhcdN97j18UraYKDOS2BwuHzvV1" +
            "df+ytUsO7/o1+ybi7KYHPujNRqU3EamTKtuLInQEfHcKOdJFGUlue56uth+gmo2u34B43GU4eFHZ96qZbzjUQINWM3vs+Bwg" +
            "rKPfHDC7KQ0gqlMkW6xCwnGIYqLJwUGqEvB1cnBkmwKBgQCkM+Hzaaecw48aS//de6NvlWKn6x6KCgg0A8AU/4A0zwAaerCc" +
            "eWLWA0dlWep2fNC9cfJo5PDroPUAQBH2c2gj+lR/C/YwWCNS2Ywo+fldk4Z+OKQ9G26o96FGy1Z4bSgpWka09d8tXZQKaylo" +
            "lIaIfuC1U3zxzM1RXNJCtnsA8wKBgQCsjt/e2DXUdpoPStuUK8xHmXg75q279alQxQEVIJvnaSi3mhlKj3mW5S8LKdREEN08" +
            "xg647CdmEr1Mw+ysC5IbbPmPGY+U3AIrc9v+AHidr8KiRbWngFBYg2Urir051UEnkQJGQ68pqYuWn+bG8gh6nOfJiFpYcPtQ" +
            "vq3WhuicnwKBgD/AhbkpdmXT9dkFQWt9KYhJz3ywDBw3UaoAhPqTEUZdLsiUhQFSeUjM2VY3TQCtnn1GAxXjx1ssHkPFPquf" +
            "EmIH2QLkza6wMaOss+yW6qLWiXzJUk7BKYxWJ2iyCllKsiyM6KC9+N1SpFpOuSyAi+tMB6hY9psojRVKw9LFDXQK";

    /** An order issued by /Api/GetOrderId. */
    public static final class Order {
        public final String id, userId, confId, paymentSdkId, serverId, roleId, channelId, productId, storeProductId, customData;
        public final float amount;
        /** "issued", "paid" (receipt checked or payment notified), "finished" (consumed by the game). */
        public volatile String state = "issued";
        public volatile String transactionId, purchaseToken;

        Order(String id, Call c, float amount) {
            this.id = id;
            this.userId = c.param("user_id");
            this.confId = c.param("osdk_conf_id");
            this.paymentSdkId = c.param("payment_sdk_id");
            this.serverId = c.param("server_id");
            this.roleId = c.param("game_role_id");
            this.channelId = c.param("channel_id");
            this.productId = c.param("product_id");
            this.storeProductId = ProductApi.storeProductId(c.param("scheme_id"), productId);
            this.customData = c.param("custom_data");
            this.amount = amount;
        }
    }

    private static final Map<String, Order> ORDERS = new ConcurrentHashMap<>();
    private static final Map<String, String> LOGINS = new ConcurrentHashMap<>();
    private static final AtomicInteger SEQUENCE = new AtomicInteger(1000);

    private PlatformApi() {
    }

    public static Order order(String id) {
        return id == null ? null : ORDERS.get(id);
    }

    public static List<Order> orders() {
        return new ArrayList<>(ORDERS.values());
    }

    static void install() {
        BackEnd.route("/Api/ClientVerify", PlatformApi::clientVerify);
        BackEnd.route("/Api/GetOrderId", PlatformApi::getOrderId);
        BackEnd.route("/Api/Order", PlatformApi::verifyOrder);
        BackEnd.route("/Api/Notify/", PlatformApi::notifyPaid);
        BackEnd.route("/policy", c -> {
            Map<String, Object> privacy = new LinkedHashMap<>();
            privacy.put("url", "https://" + c.host() + "/about/privacy.html?noheader=1");
            privacy.put("version", "1");
            Map<String, Object> r = answer(1, "success");
            r.put("services", Collections.singletonMap("url", "https://" + c.host() + "/about/services.html?noheader=1"));
            r.put("privacy", privacy);
            return Reply.json(r);
        });
        BackEnd.route("/Api/Enquiry/getOrderList_C", PlatformApi::orderList);
        BackEnd.route("/Api/Enquiry/finishOrder_C", PlatformApi::finishOrder);
        BackEnd.route("/Api/Api/GetClientIpInfo", PlatformApi::clientIpInfo);
    }

    static Map<String, Object> answer(int status, String msg) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("status", status);
        r.put("msg", msg);
        return r;
    }

    /** token = Base64(Base64(RSA(session)) & osdk_conf_id & channel & seconds). */
    private static Reply clientVerify(Call c) {
        String token = c.param("token");
        if (token == null || token.isEmpty()) return Reply.json(answer(0, "token missing"));
        String session;
        try {
            String[] parts = new String(Crypto.base64(token), StandardCharsets.UTF_8).split("&", -1);
            if (parts.length != 4 || !parts[3].matches("[0-9]+")) return Reply.json(answer(0, "token malformed"));
            session = new String(Crypto.rsaDecrypt(PRIVATE_KEY, Crypto.base64(parts[0])), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return Reply.json(answer(0, "token invalid"));
        }
        if (session.isEmpty()) return Reply.json(answer(0, "token invalid"));
        String userId = c.param("user_id") == null ? "" : c.param("user_id");
        String osdkUserId = LOGINS.computeIfAbsent(userId + "\n" + session, k -> String.valueOf(SEQUENCE.incrementAndGet()));
        Map<String, Object> r = answer(1, "success");
        r.put("osdk_user_id", osdkUserId);
        return Reply.json(r);
    }

    private static Reply getOrderId(Call c) {
        for (String field : new String[]{"user_id", "osdk_conf_id", "payment_sdk_id", "product_id", "amount"}) {
            String v = c.param(field);
            if (v == null || v.isEmpty()) return Reply.json(answer(18, "missing " + field));
        }
        float amount;
        try {
            amount = Float.parseFloat(c.param("amount"));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (!(amount > 0)) return Reply.json(answer(20, "invalid amount"));
        String id = (System.currentTimeMillis() / 1000) + String.valueOf(SEQUENCE.incrementAndGet());
        Order order = new Order(id, c, amount);
        ORDERS.put(id, order);
        Map<String, Object> r = answer(1, "success");
        r.put("orderId", id);
        r.put("rel_pid", order.storeProductId);
        return Reply.json(r);
    }

    /** The receipt is Base64 of {"data": purchase JSON, "sign": its signature, as the billing stand-in signs:
     *  Base64 of the SHA-256 of the JSON}; it must name the order's
     *  product and transaction, in the purchased state, and not have paid another order. */
    private static Reply verifyOrder(Call c) {
        Order order = order(c.param("order_id"));
        String productId = c.param("product_id"), transactionId = c.param("transaction_id");
        JsonObject purchase;
        try {
            JsonObject receipt = JsonParser.parseString(new String(Crypto.base64(c.param("receipt")), StandardCharsets.UTF_8)).getAsJsonObject();
            String data = receipt.get("data").getAsString();
            byte[] digest = java.security.MessageDigest.getInstance("SHA-256").digest(data.getBytes(StandardCharsets.UTF_8));
            if (!receipt.has("sign") || !java.util.Arrays.equals(digest, Crypto.base64(receipt.get("sign").getAsString())))
                return Reply.json(answer(0, "bad signature"));
            purchase = JsonParser.parseString(data).getAsJsonObject();
        } catch (Exception e) {
            return Reply.json(answer(0, "receipt unreadable"));
        }
        if (order == null) {
            // a purchase the client lost track of brings its own order
            if (!"1".equals(c.param("is_lose")) || c.param("order_id") == null || c.param("order_id").isEmpty())
                return Reply.json(answer(0, "unknown order"));
            float amount;
            try {
                amount = Float.parseFloat(c.param("amount"));
            } catch (Exception e) {
                amount = 0;
            }
            order = new Order(c.param("order_id"), c, amount);
            ORDERS.putIfAbsent(order.id, order);
            order = ORDERS.get(order.id);
        }
        String user = c.param("user_id");
        if (order.userId != null && !order.userId.isEmpty() && user != null && !user.isEmpty() && !order.userId.equals(user))
            return Reply.json(answer(0, "order of another user"));
        // the client names the product by the game's id or by the store's
        if (!order.storeProductId.equals(text(purchase, "productId"))
                || !(order.productId.equals(productId) || order.storeProductId.equals(productId)))
            return Reply.json(answer(0, "product does not match the order"));
        if (purchase.has("orderId") && !text(purchase, "orderId").equals(transactionId))
            return Reply.json(answer(0, "transaction does not match the receipt"));
        if (purchase.has("purchaseState") && purchase.get("purchaseState").getAsInt() != 0)
            return Reply.json(answer(0, "not purchased"));
        String token = purchase.has("purchaseToken") ? text(purchase, "purchaseToken") : transactionId;
        synchronized (ORDERS) {
            for (Order o : ORDERS.values()) {
                if (o != order && token != null && token.equals(o.purchaseToken))
                    return Reply.json(answer(0, "receipt already used"));
            }
            if (!"issued".equals(order.state) && (token == null || !token.equals(order.purchaseToken)))
                return Reply.json(answer(0, "order already paid"));
            order.purchaseToken = token;
            order.transactionId = transactionId;
            if ("issued".equals(order.state)) order.state = "paid";
        }
        RefundApi.repaid(order.customData);
        return Reply.json(answer(1, "success"));
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    /** A payment SDK's notice that an order is paid: order_id and amount. */
    private static Reply notifyPaid(Call c) {
        Map<String, Object> r = pay(c.param("order_id"), c.param("amount"), c.param("transaction_id"));
        return Reply.json(r);
    }

    /** Marks an issued order paid when the amount is the order's; status 1 on success. */
    static Map<String, Object> pay(String orderId, String amount, String transactionId) {
        Order order = order(orderId);
        if (order == null) return answer(0, "unknown order");
        try {
            if (Math.abs(Float.parseFloat(amount) - order.amount) > 0.001f) return answer(0, "amount does not match the order");
        } catch (Exception e) {
            return answer(0, "invalid amount");
        }
        synchronized (ORDERS) {
            if (!"issued".equals(order.state)) return answer(0, "order already paid");
            order.transactionId = transactionId;
            order.state = "paid";
        }
        RefundApi.repaid(order.customData);
        return answer(1, "success");
    }

    /** The paid orders of a user not yet consumed, as JSON text of an array of order ids. */
    private static Reply orderList(Call c) {
        String userId = c.param("userId");
        if (userId == null || userId.isEmpty()) return Reply.json(answer(-999, "no user"));
        List<String> ids = new ArrayList<>();
        for (Order o : ORDERS.values()) {
            if ("paid".equals(o.state) && userId.equals(o.userId) && same(c.param("serverId"), o.serverId)
                    && same(c.param("roleId"), o.roleId)) ids.add(o.id);
        }
        Map<String, Object> r = answer(1, "success");
        r.put("data", new Gson().toJson(ids));
        return Reply.json(r);
    }

    private static boolean same(String asked, String of) {
        return asked == null || asked.isEmpty() || asked.equals(of);
    }

    private static Reply finishOrder(Call c) {
        Order order = order(c.param("orderId"));
        if (order == null || !Objects.equals(order.userId, c.param("userId"))) return Reply.json(answer(0, "unknown order"));
        synchronized (ORDERS) {
            if (!"paid".equals(order.state)) return Reply.json(answer(0, "order not paid or already finished"));
            order.state = "finished";
        }
        return Reply.json(answer(1, "success"));
    }

    /** sign = MD5(config_id + device_id + solution_key). */
    private static Reply clientIpInfo(Call c) throws Exception {
        String confId = c.param("config_id"), deviceId = c.param("device_id"), key = Apps.solutionKey(confId);
        if (key == null) return Reply.json(answer(0, "unknown config_id"));
        if (deviceId == null || !Crypto.md5(confId + deviceId + key).equals(c.param("sign")))
            return Reply.json(answer(0, "sign error"));
        Map<String, Object> r = answer(1, "success");
        r.put("ip", c.remote);
        return Reply.json(r);
    }
}
