/* Part of the back-end stand-in (see BackEnd): one HTTP request as an endpoint sees it. */
package standin.server;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class Call {
    private final String method, host, path;
    private final Map<String, String> query = new HashMap<>();
    private final Map<String, String> form = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> fileNames = new HashMap<>();
    /** The address the request came from. */
    final String remote;
    private final Map<String, String> headers;
    private final byte[] body;

    Call(String method, String host, String path, String rawQuery, Map<String, String> headers, byte[] body,
         String remote) {
        this.remote = remote;
        this.method = method;
        this.host = host;
        this.path = path;
        this.headers = headers;
        this.body = body;
        parseUrlEncoded(rawQuery, query);
        String type = header("Content-Type");
        if (type == null) return;
        String lower = type.toLowerCase(Locale.ROOT);
        if (lower.startsWith("application/x-www-form-urlencoded")) {
            parseUrlEncoded(text(), form);
        } else if (lower.startsWith("multipart/form-data")) {
            int b = lower.indexOf("boundary=");
            if (b >= 0) parseMultipart(type.substring(b + 9).replace("\"", "").split(";")[0].trim());
        }
    }

    public String method() { return method; }
    public String host() { return host; }
    public String path() { return path; }
    public String query(String name) { return query.get(name); }
    public String form(String name) { return form.get(name); }
    public String param(String name) { return query.containsKey(name) ? query.get(name) : form.get(name); }
    public String header(String name) { return headers.get(name.toLowerCase(Locale.ROOT)); }
    public byte[] body() { return body; }
    public String text() { return new String(body, StandardCharsets.UTF_8); }
    public byte[] file(String name) { return files.get(name); }
    /** The file name a multipart part gave. */
    String fileName(String name) { return fileNames.get(name); }

    private static void parseUrlEncoded(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private void parseMultipart(String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int end = next - 2; // the CRLF before the delimiter
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            content.write(body, headEnd + 4, Math.max(0, end - headEnd - 4));
            String name = attr(head, "name"), filename = attr(head, "filename");
            if (name != null) {
                files.put(name, content.toByteArray());
                if (filename == null) form.put(name, new String(content.toByteArray(), StandardCharsets.UTF_8));
                else fileNames.put(name, filename);
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        for (String line : head.split("\r\n")) {
            if (!line.toLowerCase(Locale.ROOT).startsWith("content-disposition")) continue;
            for (String part : line.split(";")) {
                String p = part.trim();
                if (p.startsWith(key + "=")) return p.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }
}
