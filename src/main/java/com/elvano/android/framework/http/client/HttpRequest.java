/*
 * Performs one blocking GET or POST: execute appends the query to the URL, opens a connection,
 * applies timeouts, headers and a form or multipart body, then reads the answer as text. Non-2xx
 * answers and I/O errors leave as HttpException. abort may run on another thread; the volatile
 * connection and flag let execute and abort see each other's writes, and execute always
 * disconnects when it ends.
 */
package com.elvano.android.framework.http.client;

import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.client.util.EasyX509TrustManager;
import com.elvano.android.framework.util.IOUtils;

import org.apache.http.NameValuePair;
import org.apache.http.impl.EnglishReasonPhraseCatalog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

/**
 * One exchange with one URL over HttpURLConnection (which follows the JVM's proxy settings);
 * HTTPS trusts what {@link EasyX509TrustManager} trusts.
 */
public class HttpRequest {

    public enum HttpMethod {
        GET, POST
    }

    /**
     * Progress of a multipart upload, in bytes.
     */
    public interface UploadListener {
        void onUpload(long total, long current);
    }

    /**
     * Separates the multipart parts; it must not occur inside any part's content.
     */
    private static final String BOUNDARY = "----FrameworkFormBoundary7MA4YWxkTrZu0gW";

    private final HttpMethod method;
    private final String url;
    private final RequestParams params;
    private volatile HttpURLConnection connection;
    private volatile boolean aborted;

    public HttpRequest(HttpMethod method, String url, RequestParams params) {
        this.method = method;
        this.url = url;
        this.params = params != null ? params : new RequestParams();
    }

    /**
     * @return the body of a 2xx answer
     * @throws HttpException with the status for other answers, with code 0 for I/O errors
     */
    public String execute(int timeout, UploadListener listener) throws HttpException {
        try {
            String query = RequestParams.encode(params.getQueryStringParams());
            // e.g. url '/p?x=1' with query 'a=2' gives '/p?x=1&a=2', while url '/p' gives
            // '/p?a=2'; an empty query leaves the URL untouched.
            String fullUrl = query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query;
            HttpURLConnection conn = (HttpURLConnection) new URL(fullUrl).openConnection();
            // The connection is published before aborted is checked: an abort after this line
            // disconnects it, and an abort before it is caught by the check, so no window is left
            // open.
            connection = conn;
            if (aborted) {
                throw new IOException("aborted");
            }
            if (conn instanceof HttpsURLConnection) {
                SSLContext context = SSLContext.getInstance("TLS");
                // A new TLS context is built for every HTTPS request, with its trust decisions
                // delegated to an EasyX509TrustManager built with a null KeyStore.
                context.init(null, new TrustManager[]{new EasyX509TrustManager((KeyStore) null)}, null);
                ((HttpsURLConnection) conn).setSSLSocketFactory(context.getSocketFactory());
            }
            // The same timeout, in milliseconds, bounds connecting and each read; 0 waits without
            // limit.
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setRequestMethod(method.name());
            for (NameValuePair header : params.getHeaders()) {
                conn.addRequestProperty(header.getName(), header.getValue());
            }
            // Only POST writes a body; for GET, body and file parameters are ignored.
            if (method == HttpMethod.POST) {
                conn.setDoOutput(true);
                if (params.getFileParams().isEmpty()) {
                    byte[] body = RequestParams.encode(params.getBodyParams()).getBytes("UTF-8");
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    // Fixed-length mode streams the body without buffering it and requires exactly
                    // body.length bytes to be written.
                    conn.setFixedLengthStreamingMode(body.length);
                    OutputStream out = conn.getOutputStream();
                    out.write(body);
                    out.close();
                } else {
                    writeMultipart(conn, listener);
                }
            }
            int status = conn.getResponseCode();
            // From status 400 up the body comes from the error stream, which may be null; read
            // turns null into an empty string.
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            String body = read(in);
            // Any status outside 200-299 that reaches here becomes an HttpException with that
            // status, and the body read above is dropped.
            if (status < 200 || status >= 300) {
                String reason = conn.getResponseMessage();
                if (reason == null || reason.length() == 0) {
                    reason = EnglishReasonPhraseCatalog.INSTANCE.getReason(status, Locale.ENGLISH);
                }
                throw new HttpException(status, reason != null ? reason : "HTTP " + status);
            }
            return body;
        } catch (HttpException e) {
            // Rethrown as it is, so the status code is not lost to the wrapping below.
            throw e;
        } catch (Exception e) {
            // Everything else, including an abort that broke the connection, becomes an
            // HttpException with code 0.
            throw new HttpException(e);
        } finally {
            HttpURLConnection conn = connection;
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Breaks off a running exchange.
     */
    public void abort() {
        // The flag is set first, so an execute that has not yet published its connection stops at
        // its own check.
        aborted = true;
        HttpURLConnection conn = connection;
        if (conn != null) {
            conn.disconnect();
        }
    }

    private void writeMultipart(HttpURLConnection conn, UploadListener listener) throws IOException {
        List<byte[]> heads = new ArrayList<byte[]>();
        // The length is summed first because fixed-length streaming needs it before any byte goes
        // out; each file counts its header, its size and the trailing CRLF. E.g. a 100-byte text
        // part, a 120-byte file header, a 1000-byte file and a 46-byte end marker give 1268.
        long total = 0;
        for (NameValuePair pair : params.getBodyParams()) {
            byte[] part = ("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + pair.getName()
                    + "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n"
                    + (pair.getValue() != null ? pair.getValue() : "") + "\r\n").getBytes("UTF-8");
            heads.add(part);
            total += part.length;
        }
        for (Map.Entry<String, File> file : params.getFileParams().entrySet()) {
            byte[] head = ("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + file.getKey()
                    + "\"; filename=\"" + file.getValue().getName()
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8");
            heads.add(head);
            total += head.length + file.getValue().length() + 2;
        }
        byte[] end = ("--" + BOUNDARY + "--\r\n").getBytes("UTF-8");
        total += end.length;

        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
        conn.setFixedLengthStreamingMode(total);
        OutputStream out = conn.getOutputStream();
        long current = 0;
        int index = 0;
        // heads holds the text parts first and then the file headers in map order; index carries
        // over, so the second loop starts at the first file header.
        for (; index < params.getBodyParams().size(); index++) {
            out.write(heads.get(index));
            current += heads.get(index).length;
        }
        byte[] buffer = new byte[8192];
        for (File file : params.getFileParams().values()) {
            out.write(heads.get(index));
            current += heads.get(index++).length;
            InputStream in = new FileInputStream(file);
            try {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    current += n;
                    if (listener != null) {
                        // Progress is reported per file chunk only, with current already counting
                        // the text parts written before.
                        listener.onUpload(total, current);
                    }
                }
            } finally {
                IOUtils.closeQuietly(in);
            }
            out.write("\r\n".getBytes("UTF-8"));
            current += 2;
        }
        out.write(end);
        out.close();
        if (listener != null) {
            listener.onUpload(total, total);
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decodes as UTF-8 regardless of any charset the answer declares.
            return out.toString("UTF-8");
        } finally {
            IOUtils.closeQuietly(in);
        }
    }
}
