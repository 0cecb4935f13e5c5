/* Stand-in for the HTTP DNS resolvers (JSON /resolve, the domestic /d with its DES-hex names) and the IP
   trace page (/cdn-cgi/trace) the analysis SDK asks. Every name resolves to this machine's loopback
   address, where the stand-in answers for every host. */
package standin.server;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class DnsApi {
    /** The domestic resolver's accounts: id -> DES key (the app's, as AnalysisSDK holds them). */
    private static final Map<String, String> ACCOUNTS = Collections.singletonMap("YOUR_APP_ID", "YOUR_KEY");

    private DnsApi() {
    }

    static void install() {
        BackEnd.route("/resolve", c -> {
            String name = c.param("name");
            int type = "AAAA".equalsIgnoreCase(c.param("type")) || "28".equals(c.param("type")) ? 28 : 1;
            if (name == null || name.isEmpty()) return Reply.json(Collections.singletonMap("Status", 1));
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("name", name + ".");
            answer.put("type", type);
            answer.put("TTL", 300);
            answer.put("data", type == 1 ? "127.0.0.1" : "::1");
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("Status", 0);
            r.put("Answer", Collections.singletonList(answer));
            return Reply.json(r);
        });
        BackEnd.route("/d", c -> {
            String dn = c.param("dn"), id = c.param("id");
            if (dn == null || dn.isEmpty()) return Reply.text("");
            if (id == null) return Reply.text("127.0.0.1");
            String key = ACCOUNTS.get(id);
            if (key == null) return Reply.text("");
            try {
                des(Cipher.DECRYPT_MODE, key, hex(dn));
                return Reply.text(hex(des(Cipher.ENCRYPT_MODE, key, "127.0.0.1".getBytes(StandardCharsets.UTF_8))));
            } catch (Exception e) {
                return Reply.text("");
            }
        });
        // Only the h, ip and ts lines are written here; the public trace page also returns lines
        // such as visit_scheme, uag, colo and loc.
        BackEnd.route("/cdn-cgi/trace", c -> Reply.text("h=" + c.host() + "\nip=" + c.remote + "\nts="
                + String.format(Locale.ROOT, "%.3f", System.currentTimeMillis() / 1000.0) + "\n"));
    }

    private static byte[] des(int mode, String key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "DES"));
        return cipher.doFinal(data);
    }

    private static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }
}
