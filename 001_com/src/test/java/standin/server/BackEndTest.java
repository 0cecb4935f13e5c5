package standin.server;

import static org.junit.Assert.*;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class BackEndTest {
    /** ".invalid" never resolves: only the stand-in, through the proxy settings, can answer. */
    private static final String API = "https://api.platform.invalid";

    @BeforeClass
    public static void startBackEnd() {
        BackEnd.start();
    }

    @Test
    public void issuesAnOrderIdOverHttpsAndChecksTheReceiptAgainstIt() throws Exception {
        JSONObject issued = new JSONObject(post(API + "/Api/GetOrderId", "user_id=u1&osdk_conf_id=7&payment_sdk_id=g"
                + "&server_id=s1&game_role_id=r1&product_id=gem.60&amount=0.99"));
        assertEquals(1, issued.getInt("status"));
        String orderId = issued.getString("orderId");
        assertEquals("issued", PlatformApi.order(orderId).state);

        String purchase = "{\"orderId\":\"GPA.1\",\"productId\":\"gem.60\",\"purchaseState\":0,\"purchaseToken\":\"tok1\"}";
        String receipt = Base64.getEncoder().encodeToString(new JSONObject().put("data", purchase).put("sign", "s")
                .toString().getBytes(StandardCharsets.UTF_8));
        String order = "order_id=" + orderId + "&user_id=u1&product_id=gem.60&transaction_id=GPA.1&receipt="
                + URLEncoder.encode(receipt, "UTF-8");
        assertEquals(1, new JSONObject(post(API + "/Api/Order", order)).getInt("status"));
        assertEquals("paid", PlatformApi.order(orderId).state);
        // the same receipt names no other order, and an order id never issued is refused
        assertEquals(0, new JSONObject(post(API + "/Api/Order", order.replace(orderId, "0"))).getInt("status"));
    }

    @Test
    public void demoLoginOverPlainHttp() throws Exception {
        JSONObject first = new JSONObject(get("http://sandbox.login.invalid/sdk/api/login?username=ann&password=secret1&is_qa=0"));
        assertEquals(0, first.getInt("status"));
        assertEquals(DemoApi.gameId("ann"), first.getJSONObject("data").getString("game_id"));
        assertEquals(3, new JSONObject(get("http://sandbox.login.invalid/sdk/api/login?username=ann&password=other12&is_qa=0")).getInt("status"));
    }

    private static String get(String url) throws Exception {
        return read((HttpURLConnection) new URL(url).openConnection());
    }

    private static String post(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return read(c);
    }

    private static String read(HttpURLConnection c) throws Exception {
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
