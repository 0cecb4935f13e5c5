/* Part of the back-end stand-in (see BackEnd): the answer of an endpoint. */
package standin.server;

import com.google.gson.GsonBuilder;

import java.nio.charset.StandardCharsets;

public final class Reply {
    final int code;
    final String reason;
    final String contentType;
    final byte[] body;
    /** Further header lines, each ending in CRLF. */
    String headers = "";

    private Reply(int code, String reason, String contentType, String body) {
        this(code, reason, contentType, body.getBytes(StandardCharsets.UTF_8));
    }

    Reply(int code, String reason, String contentType, byte[] body) {
        this.code = code;
        this.reason = reason;
        this.contentType = contentType;
        this.body = body;
    }

    /** 200 with a JSON body: a Map or List is serialized, a String is taken as JSON text. */
    public static Reply json(Object mapOrListOrString) {
        String text = mapOrListOrString instanceof String ? (String) mapOrListOrString
                : new GsonBuilder().disableHtmlEscaping().create().toJson(mapOrListOrString);
        return new Reply(200, "OK", "application/json; charset=utf-8", text);
    }

    public static Reply text(String text) {
        return new Reply(200, "OK", "text/plain; charset=utf-8", text);
    }

    /** 200 with these bytes. */
    public static Reply bytes(String contentType, byte[] body) {
        return new Reply(200, "OK", contentType, body);
    }

    /** Adds a header to the answer. */
    public Reply header(String name, String value) {
        headers += name + ": " + value + "\r\n";
        return this;
    }

    /** Any status; the reason phrase is also the body. */
    public static Reply status(int code, String reason) {
        return new Reply(code, reason, "text/plain; charset=utf-8", reason);
    }
}
