/* Stand-in for the platform's product table (/Api/Other, asked by com.elvano.su.platform.utils.RequestUtils):
   per scheme_id the game product id -> store product id map, put in place by a test with putProducts. */
package standin.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ProductApi {
    private static final Map<String, Map<String, String>> SCHEMES = new ConcurrentHashMap<>();

    private ProductApi() {
    }

    static void install() {
        BackEnd.route("/Api/Other", c -> {
            String scheme = c.param("scheme_id");
            Map<String, String> products = scheme == null ? null : SCHEMES.get(scheme);
            if (products == null) return Reply.json(PlatformApi.answer(0, "unknown scheme_id"));
            Map<String, Object> r = PlatformApi.answer(1, "success");
            r.put("data", new LinkedHashMap<>(products));
            return Reply.json(r);
        });
    }

    /** The store's product id for a game product id of a scheme (the same id when the table has none). */
    static String storeProductId(String schemeId, String productId) {
        Map<String, String> products = schemeId == null ? null : SCHEMES.get(schemeId);
        String store = products == null ? null : products.get(productId);
        return store == null ? productId : store;
    }

    /** The products of a scheme: game product id -> store product id. */
    public static void putProducts(String schemeId, Map<String, String> products) {
        SCHEMES.put(schemeId, new LinkedHashMap<>(products));
    }
}
