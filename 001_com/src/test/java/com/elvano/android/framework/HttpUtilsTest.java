package com.elvano.android.framework;

import static org.junit.Assert.*;

import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.android.framework.json.annotation.JSONField;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {

    public static class Reply {
        private int status;
        @JSONField(name = "msg")
        private String message;
    }

    /** A callback base with its own type variable, as the SDKs' progress callbacks are. */
    abstract static class Progress<T> extends RequestCallBack<T> {
        final List<String> events = new ArrayList<String>();

        @Override
        public void onStart() {
            events.add("start");
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            if (isUploading && current == total) {
                events.add("uploaded");
            }
        }

        @Override
        public void onSuccess(T response) {
            events.add("success");
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            events.add(error.getExceptionCode() + " " + msg);
        }
    }

    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                String path = exchange.getRequestURI().getPath();
                String body = new String(readAll(exchange.getRequestBody()), "UTF-8");
                int status = 200;
                String answer;
                if (path.equals("/echo")) {
                    // the form body or the multipart text, as the message
                    answer = "{\"status\":1,\"msg\":\"" + exchange.getRequestURI().getQuery() + "|"
                            + (body.contains("filename=") && body.contains("RIFF....") ? "file" : body) + "\"}";
                } else if (path.equals("/busy")) {
                    status = 429;
                    answer = "slow down";
                } else {
                    status = 500;
                    answer = "down";
                }
                byte[] bytes = answer.getBytes("UTF-8");
                exchange.sendResponseHeaders(status, bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void sendDeliversTheBeanOfTheAnonymousSubclassOnTheMainThread() throws Exception {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("q", "1");
        params.addBodyParameter("name", "a b&c");
        final Reply[] reply = new Reply[1];
        Progress<Reply> callBack = new Progress<Reply>() {
            @Override
            public void onSuccess(Reply response) {
                super.onSuccess(response);
                reply[0] = response;
            }
        };
        new HttpUtils().send(HttpRequest.HttpMethod.POST, base + "/echo", params, callBack);
        await(callBack.events, 2);
        assertEquals("[start, success]", callBack.events.toString());
        assertEquals(1, reply[0].status);
        assertEquals("q=1|name=a+b%26c", reply[0].message);

        File file = File.createTempFile("voice", ".amr");
        FileOutputStream out = new FileOutputStream(file);
        out.write("RIFF....".getBytes("UTF-8"));
        out.close();
        RequestParams upload = new RequestParams();
        upload.addBodyParameter("token", "t");
        upload.addBodyParameter("file", file);
        Progress<String> text = new Progress<String>() {
        };
        new HttpUtils().send(HttpRequest.HttpMethod.POST, base + "/echo", upload, text);
        await(text.events, 3);
        assertEquals("[start, uploaded, success]", text.events.toString());

        JSONObject sync = new HttpUtils().sendSync(HttpRequest.HttpMethod.GET, base + "/echo", params, JSONObject.class);
        assertEquals("q=1|", sync.getString("msg"));
    }

    @Test
    public void failureCarriesTheStatusAndARetryGoesToTheNextUrl() throws Exception {
        Progress<JSONObject> busy = new Progress<JSONObject>() {
        };
        new HttpUtils().send(HttpRequest.HttpMethod.GET, base + "/busy", new RequestParams(), busy);
        await(busy.events, 2);
        assertEquals("[start, 429 Too Many Requests]", busy.events.toString());

        RequestParams params = new RequestParams();
        params.addRetryUrl(base + "/echo");
        Progress<String> retried = new Progress<String>() {
        };
        new HttpUtils(5000).configRetryTimes(1).send(HttpRequest.HttpMethod.POST, base + "/down", params, retried);
        await(retried.events, 2);
        assertEquals("[start, success]", retried.events.toString());
        assertEquals(base + "/echo", retried.getRequestUrl());

        // without retries only the first URL is tried
        Progress<String> once = new Progress<String>() {
        };
        new HttpUtils().configRetryTimes(0).send(HttpRequest.HttpMethod.POST, base + "/down", params, once);
        await(once.events, 2);
        assertEquals("[start, 500 Internal Server Error]", once.events.toString());
        assertEquals(base + "/down", once.getRequestUrl());

        Progress<String> refused = new Progress<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                events.add(error.getExceptionCode() + " " + error.getMessage().startsWith("java.net."));
            }
        };
        new HttpUtils().send(HttpRequest.HttpMethod.GET, "http://127.0.0.1:1/", null, refused);
        await(refused.events, 2);
        assertEquals("[start, 0 true]", refused.events.toString());
    }

    private static void await(List<String> events, int count) throws InterruptedException {
        for (int i = 0; i < 1000 && events.size() < count; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
