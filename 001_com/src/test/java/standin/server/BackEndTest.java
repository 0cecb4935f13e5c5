package standin.server;

import static org.junit.Assert.*;

import com.elvano.android.framework.HttpUtils;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.client.HttpRequest.HttpMethod;
import com.elvano.android.framework.json.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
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
        JSONObject issued = post(API + "/Api/GetOrderId", "user_id", "u1", "osdk_conf_id", "7", "payment_sdk_id", "g",
                "server_id", "s1", "game_role_id", "r1", "product_id", "gem.60", "amount", "0.99");
        assertEquals(1, issued.getIntValue("status"));
        String orderId = issued.getString("orderId");
        assertEquals("issued", PlatformApi.order(orderId).state);

        String purchase = "{\"orderId\":\"GPA.1\",\"productId\":\"gem.60\",\"purchaseState\":0,\"purchaseToken\":\"tok1\"}";
        JSONObject receipt = new JSONObject();
        receipt.put("data", purchase);
        receipt.put("sign", "s");
        String forged = Base64.getEncoder().encodeToString(receipt.toJSONString().getBytes(StandardCharsets.UTF_8));
        receipt.put("sign", Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(purchase.getBytes(StandardCharsets.UTF_8))));
        String receiptText = Base64.getEncoder().encodeToString(receipt.toJSONString().getBytes(StandardCharsets.UTF_8));
        assertEquals(0, post(API + "/Api/Order", "order_id", orderId, "user_id", "u1", "product_id", "gem.60",
                "transaction_id", "GPA.1", "receipt", forged).getIntValue("status"));
        assertEquals(1, post(API + "/Api/Order", "order_id", orderId, "user_id", "u1", "product_id", "gem.60",
                "transaction_id", "GPA.1", "receipt", receiptText).getIntValue("status"));
        assertEquals("paid", PlatformApi.order(orderId).state);
        // an order id never issued is refused
        assertEquals(0, post(API + "/Api/Order", "order_id", "0", "user_id", "u1", "product_id", "gem.60",
                "transaction_id", "GPA.1", "receipt", receiptText).getIntValue("status"));
    }

    @Test
    public void demoLoginOverPlainHttp() throws Exception {
        String login = "http://sandbox.login.invalid/sdk/api/login?is_qa=0&username=ann&password=";
        JSONObject first = new HttpUtils().sendSync(HttpMethod.GET, login + "secret1", new RequestParams(), JSONObject.class);
        assertEquals(0, first.getIntValue("status"));
        assertEquals(DemoApi.gameId("ann"), first.getJSONObject("data").getString("game_id"));
        assertEquals(3, new HttpUtils().sendSync(HttpMethod.GET, login + "other12", new RequestParams(), JSONObject.class)
                .getIntValue("status"));
    }

    private static JSONObject post(String url, String... form) throws Exception {
        RequestParams params = new RequestParams();
        for (int i = 0; i < form.length; i += 2) params.addBodyParameter(form[i], form[i + 1]);
        return new HttpUtils().sendSync(HttpMethod.POST, url, params, JSONObject.class);
    }
}
