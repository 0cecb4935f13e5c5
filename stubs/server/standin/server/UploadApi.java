/* Stand-in for the H5 SDK's upload server (RecordUpload): a multipart POST of "token" (Base64 of the RSA
   encryption, with the public key in assets/rsa_public_key.pem, of {"count":1,"data":[file name],"ts":...})
   and "file". The file is kept in memory and served back under the URL prefix the answer gives. */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class UploadApi {
    /** Private half of assets/rsa_public_key.pem (PKCS#8, Base64). */
    private static final String PRIVATE_KEY =
            "MIIEvwIBADANBgkqhkiG9w0BAQEFAASCBKkwggSlAgEAAoIBAQDdY7AXCfXyb7K+U5X7fVw/s4BzOG8RxzKyu2k2zt4pwwYK" +
            "SJQEjfdcxthsQSrBZ9deYwJkHjCbAP+8IQdNF64v6pb0g9xu1IMbMAjaD11X0GISFURhJgnIp4wsSaxbgJrQMhPnFO0Nnpt7" +
            "DcWKS78g47R3duk7rI6rtn39Dlj2EJCVRpMo/BqWBkQ6JUdwUYH2gRuSzpxR4XjI1YqbwAbMkLueCPSafeeS5ZRxpOQPhDOw" +
            "sOSWaCp1dqXpzs5C8DhmhpUy1IEKR+K/2IZSQuLIg1FJVynnqZYZaJlI804rp49B3+UnwfqNcaTxWN+oMsVAdCuWLfv/578K" +
            "FhLLTz47AgMBAAECggEAA+qszL1StOyHaSAmG7BaaVaKauL7CkizWCNCN5kDUry1UW0I15Jz2VDmYb2whEluy+DMw+sfCT02" +
            "ECTEHKJ9naOfnSzs7DXst92jk1cllJx4LCUPgk1fpH5cHtQEnyh3agdMVUl6C0Rq94tafsQw9nHioHZv++TXE4yf+OA//nCk" +
            "XjzeuiM+rWC8b6W6hJdSMiEML7WZC31f6Z2lVvFm9YJPJmOnJ4WnwL9ht+9MZ8CAj/81QqRRkyE/xcLrG2uLCs/oVpdu8Be9" +
            "jENSRVFBB4b2DABp37Y9OeY9tSDKYuBP3c3eg7JvOTCzOtjWZGiZm4udGaUdWAvWnZoJAbDOyQKBgQDg4IYEYZmZuI/5c9L4" +
            "MNrMOc+PqfiKowHBieiLAOOEW0jRKH6NNnjE7wYilNJfCbaiXZi3TvCJJiMCnnkPNYRXTHs2j18QpZgNmQOURHOEJnIhHS7/" +
            "g2FocwBOebOIXZe/+KlWLQbgwjrehIRRzzQtVVX1J5FtRTmox3I8UlpptQKBgQD8B5iTtU9u5GlnhB7BDwW795eYQQ4InHSK" +
            "jJJPefiF69Y1Omk2rc7IkJW4B7n8PbWN4L+hU/lP1eEKxXqAP0zdqYxH7v8lxV4+ARSDz0IVCKpd9X6GKnUpIUNCx4ixfeGr" +
            "1b8WQESmOpwgJLzs26VQnlSbR0l96cq3wsdGrCw+LwKBgQCDvqZlTLTLXVhkAZpYs26L9VaHyUGGH0e5Fk15mlSwxzYa64lw" +
            "u7f3UD2c5ul0qmEoMIN26TV8dC5Qq30rDuRwrKsG5OoB+7HgTYPOSmgOxONaSRmusk7P/YfxcdVfj82Gt2ylww1jggcxNBu9" +
            "PhJIeNU6IitOBB9qpSZk9q5nfQKBgQDJU0gOtkc9zjhk+KWYkueBv8bZWR5cwp5WDvTRiB1+3WXAH2jsxOrqTJVM7N8lICZn" +
            "r6Fkvi/qFnAuqpGw4OAGMepdjA1FnuQpo7M/l9Cx/LobVIA9rKzqrieMsNgA8Q3Utmpu2+f64dbV1oMUsmDchZ4QbGHIs3m8" +
            "UVvemKq/AQKBgQCgBgp34rd9ew8uGTjG6guaLq3u1AOVq2vrYJGfW9QYq94mVdRhfGKgz2Ygwei12UZ8CClbK+5RHCx6PSCT" +
            "03zJU4aTFw3t3a2KIjWpajNzlPlw0U+0THDiWjeH9pwEus9pGkQ1mC3QOBzTrQJuIlBATpiemtONxIDSRhXq47umzw==";
    private static final String FILES = "/Api/upload/files/";
    private static final Map<String, byte[]> UPLOADS = new ConcurrentHashMap<>();

    private UploadApi() {
    }

    /** The bytes uploaded under a file name, or null. */
    public static byte[] upload(String fileName) {
        return UPLOADS.get(fileName);
    }

    static void install() {
        BackEnd.route("/Api/upload/h5sdk", c -> {
            byte[] file = c.file("file");
            String name = c.fileName("file");
            JsonObject token;
            try {
                token = JsonParser.parseString(new String(Crypto.rsaDecrypt(PRIVATE_KEY, Crypto.base64(c.form("token"))),
                        StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (Exception e) {
                return failure("token invalid");
            }
            JsonArray names = token.has("data") && token.get("data").isJsonArray() ? token.getAsJsonArray("data") : new JsonArray();
            if (!token.has("ts") || !token.has("count") || token.get("count").getAsInt() != names.size())
                return failure("token malformed");
            if (file == null || name == null || !names.contains(JsonParser.parseString("\"" + name.replace("\"", "") + "\"")))
                return failure("file not named by the token");
            UPLOADS.put(name, file);
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("status", "0");
            r.put("msg", "success");
            r.put("data", Collections.singletonMap("url", "http://" + c.host() + FILES));
            return Reply.json(r);
        });
        BackEnd.route(FILES, c -> {
            byte[] b = UPLOADS.get(c.path().substring(FILES.length()));
            return b == null ? null : new Reply(200, "OK", "application/octet-stream", b);
        });
    }

    private static Reply failure(String msg) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("status", "1");
        r.put("msg", msg);
        return Reply.json(r);
    }
}
