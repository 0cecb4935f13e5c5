/* Stand-in for the SDK back ends that can't be had here (the platform API, the demo login and pay servers,
   DNS and IP look-ups, the ad log, the push collector, the H5 upload, the account and refund APIs).
   One HTTP server on a free loopback port that the JVM's proxy settings point at: it answers plain proxy
   requests (absolute URIs), CONNECT (the tunnel ends here in TLS with a certificate for the named host),
   and direct requests, dispatching each by path to the routes the areas install. A path no route takes is
   answered 404 here; nothing is ever forwarded, no other address is contacted. */
package standin.server;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLSocket;

public final class BackEnd {
    /** Each area's endpoints, one line each. */
    private static final Runnable[] INSTALLERS = {
            PlatformApi::install,
            DemoApi::install,
            DnsApi::install,
            AdApi::install,
            PushApi::install,
            UploadApi::install,
            AccountApi::install,
            RefundApi::install,
            ProductApi::install,
            OrderCheckApi::install,
    };

    private static final Map<String, Route> ROUTES = new ConcurrentHashMap<>();
    private static BackEnd instance;

    private final ServerSocket server;
    private final Tls tls;

    private BackEnd() throws Exception {
        tls = new Tls();
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    }

    /** Starts the stand-in once per class loader, points the JVM's proxy settings at it and makes the JVM
     *  trust its certificates (again on every call: another class loader's stand-in may have taken them). */
    public static synchronized BackEnd start() {
        try {
            if (instance == null) {
                for (Runnable installer : INSTALLERS) installer.run();
                BackEnd b = new BackEnd();
                Thread t = new Thread(b::acceptLoop, "standin-server");
                t.setDaemon(true);
                t.start();
                instance = b;
            }
            instance.tls.trustInJvm();
            String port = String.valueOf(instance.port());
            String host = instance.server.getInetAddress().getHostAddress();
            System.setProperty("http.proxyHost", host);
            System.setProperty("http.proxyPort", port);
            System.setProperty("https.proxyHost", host);
            System.setProperty("https.proxyPort", port);
            System.setProperty("http.nonProxyHosts", "");
            return instance;
        } catch (Exception e) {
            throw new IllegalStateException("back-end stand-in did not start", e);
        }
    }

    public int port() {
        return server.getLocalPort();
    }

    /** An exact path, or a prefix when it ends with "/" or "*". */
    public static void route(String path, Route r) {
        ROUTES.put(path, r);
    }

    static Route find(String path) {
        Route r = ROUTES.get(path);
        if (r != null) return r;
        String best = null;
        for (String key : ROUTES.keySet()) {
            // "/" is the root alone
            String prefix = key.endsWith("*") ? key.substring(0, key.length() - 1) : key.endsWith("/") && key.length() > 1 ? key : null;
            if (prefix != null && path.startsWith(prefix) && (best == null || key.length() > best.length())) best = key;
        }
        return best == null ? null : ROUTES.get(best);
    }

    private void acceptLoop() {
        while (true) {
            try {
                Socket s = server.accept();
                Thread t = new Thread(() -> connection(s, null), "standin-connection");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Serves the requests of one connection; tunnelHost is the host a CONNECT named (inside its TLS). */
    private void connection(Socket s, String tunnelHost) {
        try {
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            while (true) {
                String line = readLine(in);
                if (line == null) break;
                if (line.isEmpty()) continue;
                String[] first = line.split(" ");
                if (first.length < 2) break;
                Map<String, String> headers = new HashMap<>();
                for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
                    int colon = h.indexOf(':');
                    if (colon > 0) headers.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
                }
                String method = first[0].toUpperCase(Locale.ROOT);
                if (method.equals("CONNECT")) {
                    String host = hostOf(first[1]);
                    out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    out.flush();
                    SSLSocket ssl = (SSLSocket) tls.serverFor(host).getSocketFactory()
                            .createSocket(s, host, s.getPort(), true);
                    ssl.setUseClientMode(false);
                    connection(ssl, host);
                    return;
                }
                byte[] body = readBody(in, headers);
                Reply reply = dispatch(method, first[1], tunnelHost, headers, body, s.getInetAddress().getHostAddress());
                boolean close = "close".equalsIgnoreCase(headers.get("connection"))
                        || "close".equalsIgnoreCase(headers.get("proxy-connection"));
                ByteArrayOutputStream head = new ByteArrayOutputStream();
                String text = "HTTP/1.1 " + reply.code + " " + reply.reason + "\r\n"
                        + "Content-Type: " + reply.contentType + "\r\n"
                        + "Content-Length: " + reply.body.length + "\r\n" + reply.headers
                        + "Connection: " + (close ? "close" : "keep-alive") + "\r\n\r\n";
                head.write(text.getBytes(StandardCharsets.ISO_8859_1));
                if (!method.equals("HEAD")) head.write(reply.body);
                out.write(head.toByteArray());
                out.flush();
                if (close) break;
            }
        } catch (Exception ignored) {
            // the client went away
        } finally {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static Reply dispatch(String method, String target, String tunnelHost, Map<String, String> headers, byte[] body,
                                  String remote) {
        String host, path, query;
        try {
            URI uri = new URI(target);
            host = uri.getHost() != null ? uri.getHost() : tunnelHost != null ? tunnelHost : hostOf(headers.getOrDefault("host", ""));
            path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getPath();
            query = uri.getRawQuery();
        } catch (Exception e) {
            return Reply.status(400, "Bad Request");
        }
        Route r = find(path);
        if (r == null) return Reply.status(404, "Not Found");
        try {
            Reply reply = r.handle(new Call(method, host, path, query, headers, body, remote));
            return reply != null ? reply : Reply.status(404, "Not Found");
        } catch (Exception e) {
            return Reply.status(500, "Internal Server Error");
        }
    }

    /** "host:port" or "[v6]:port" or "host" → the host. */
    private static String hostOf(String authority) {
        int close = authority.lastIndexOf(']');
        int colon = authority.lastIndexOf(':');
        return colon > close && (close >= 0 || authority.indexOf(':') == colon) ? authority.substring(0, colon) : authority;
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            for (int size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16); size > 0;
                 size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) {
                copy(in, body, size);
                readLine(in);
            }
            for (String trailer = readLine(in); trailer != null && !trailer.isEmpty(); trailer = readLine(in)) {
                // trailers are not used
            }
        } else if (headers.containsKey("content-length")) {
            copy(in, body, Integer.parseInt(headers.get("content-length")));
        }
        return body.toByteArray();
    }

    private static void copy(InputStream in, ByteArrayOutputStream to, int n) throws IOException {
        byte[] buf = new byte[8192];
        while (n > 0) {
            int r = in.read(buf, 0, Math.min(buf.length, n));
            if (r < 0) throw new IOException("body cut short");
            to.write(buf, 0, r);
            n -= r;
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0 && c != '\n') if (c != '\r') line.write(c);
        if (c < 0 && line.size() == 0) return null;
        return new String(line.toByteArray(), StandardCharsets.UTF_8);
    }
}
