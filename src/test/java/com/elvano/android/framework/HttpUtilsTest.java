/*
 * Robolectric tests for HttpUtils and BCoreHttp against routes registered on BackEnd. The echo
 * route reflects the method, query, form field and uploaded file; another route answers 429, and a
 * third sleeps 1.5 s. Each asynchronous send records its callback events in a list, and await
 * pumps the main looper until that list is long enough, so callbacks posted to the main thread get
 * to run. The assertions then check the event order, the parsed bean or JSON, and the URL the
 * callback last requested.
 */
package com.elvano.android.framework;

import static org.junit.Assert.*;

import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.android.framework.json.annotation.JSONField;
import com.elvano.bcore.base.BCoreHttp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import standin.server.BackEnd;
import standin.server.Call;
import standin.server.Reply;
import standin.server.Route;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {

    /**
     * Target bean for parsing the echo reply; JSONField maps the msg key onto the message field,
     * so the key and the field name differ.
     */
    public static class Echo {
        private int status;
        @JSONField(name = "msg")
        private String message;
    }

    /** A callback base with its own type variable, as the SDKs' progress callbacks are. */
    abstract static class Progress<T> extends RequestCallBack<T> {
        /**
         * Callback names in order of arrival; a failure is stored as the exception code and the
         * message joined by a space, e.g. "429 Too Many Requests".
         */
        final List<String> events = new ArrayList<String>();

        @Override
        public void onStart() {
            events.add("start");
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            // Adds one entry only when an upload's byte count reaches the total, so partial
            // progress and download progress leave no entry.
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

    @BeforeClass
    public static void routes() {
        // Registered once before any test; the routes are given by path, and the tests point both
        // http and https URLs on framework.test at them.
        BackEnd.start();
        BackEnd.route("/framework/echo", new Route() {
            @Override
            public Reply handle(Call c) {
                // Absent values turn into the text null through string concatenation, and an
                // absent file becomes empty. So a POST with q=1 and name "a b&c" and no file
                // echoes "POST|1|a b&c|".
                byte[] file = c.file("file");
                JSONObject reply = new JSONObject();
                reply.put("status", 1);
                reply.put("msg", c.method() + "|" + c.query("q") + "|" + c.form("name") + "|" + (file != null ? new String(file) : ""));
                return Reply.json(reply.toJSONString());
            }
        });
        BackEnd.route("/framework/busy", new Route() {
            @Override
            public Reply handle(Call c) {
                // A fixed 429 lets the tests check that a non-success status reaches onFailure
                // with its code and reason, and gives the retry case a URL that fails.
                return Reply.status(429, "Too Many Requests");
            }
        });
        BackEnd.route("/framework/slow", new Route() {
            @Override
            public Reply handle(Call c) throws Exception {
                // Sleeps longer than the 300 ms timeout set in the timeout case, so the client
                // gives up first.
                Thread.sleep(1500);
                return Reply.text("late");
            }
        });
    }

    @Test
    public void sendDeliversTheBeanOfTheAnonymousSubclassOnTheMainThread() throws Exception {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("q", "1");
        params.addBodyParameter("name", "a b&c");
        // A one-element array lets the anonymous callback hand the parsed bean back to the test
        // method.
        final Echo[] echo = new Echo[1];
        // The reply is expected to arrive parsed into Echo, the type argument given by this
        // anonymous subclass of a generic base class.
        Progress<Echo> callBack = new Progress<Echo>() {
            @Override
            public void onSuccess(Echo response) {
                super.onSuccess(response);
                echo[0] = response;
            }
        };
        new HttpUtils().send(HttpRequest.HttpMethod.POST, "https://framework.test/framework/echo", params, callBack);
        // Waits for two events, start and success; the name containing a space and an ampersand
        // must come back unchanged through the form body.
        await(callBack.events, 2);
        assertEquals("[start, success]", callBack.events.toString());
        assertEquals(1, echo[0].status);
        assertEquals("POST|1|a b&c|", echo[0].message);

        // The second send adds a file part; the echo route returns its bytes as text, and the
        // upload-complete progress entry makes the third expected event.
        File file = File.createTempFile("voice", ".amr");
        FileOutputStream out = new FileOutputStream(file);
        out.write("RIFF....".getBytes("UTF-8"));
        out.close();
        RequestParams upload = new RequestParams();
        upload.addBodyParameter("name", "n");
        upload.addBodyParameter("file", file);
        final String[] text = new String[1];
        Progress<String> uploaded = new Progress<String>() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                text[0] = response;
            }
        };
        new HttpUtils().send(HttpRequest.HttpMethod.POST, "http://framework.test/framework/echo", upload, uploaded);
        await(uploaded.events, 3);
        assertEquals("[start, uploaded, success]", uploaded.events.toString());
        // With T as String the raw reply body arrives and is parsed here; upload has no query
        // parameter, hence null.
        assertEquals("POST|null|n|RIFF....", JsonUtils.parseObject(text[0]).getString("msg"));

        // The synchronous call returns the parsed JSONObject directly; the GET carries q=1 while
        // the name body parameter is not echoed, giving "GET|1|null|".
        JSONObject sync = new HttpUtils().sendSync(HttpRequest.HttpMethod.GET, "http://framework.test/framework/echo", params, JSONObject.class);
        assertEquals("GET|1|null|", sync.getString("msg"));
    }

    @Test
    public void failureCarriesTheStatusOrTheCauseAndARetryGoesToTheNextUrl() throws Exception {
        // The empty anonymous body still fixes T, here as JSONObject.
        Progress<JSONObject> busy = new Progress<JSONObject>() {
        };
        new HttpUtils().send(HttpRequest.HttpMethod.GET, "http://framework.test/framework/busy", new RequestParams(), busy);
        await(busy.events, 2);
        assertEquals("[start, 429 Too Many Requests]", busy.events.toString());

        RequestParams params = new RequestParams();
        params.addRetryUrl("http://framework.test/framework/echo");
        Progress<String> retried = new Progress<String>() {
        };
        // With one retry allowed, the failing first URL is followed by the retry URL from params.
        // So only success is reported, and getRequestUrl shows the echo URL.
        new HttpUtils(5000).configRetryTimes(1).send(HttpRequest.HttpMethod.POST, "http://framework.test/framework/busy", params, retried);
        await(retried.events, 2);
        assertEquals("[start, success]", retried.events.toString());
        assertEquals("http://framework.test/framework/echo", retried.getRequestUrl());

        // without retries only the first URL is tried
        Progress<String> once = new Progress<String>() {
        };
        // params still hold the retry URL here, so only the retry count of 0 decides that it goes
        // unused.
        new HttpUtils().configRetryTimes(0).send(HttpRequest.HttpMethod.POST, "http://framework.test/framework/busy", params, once);
        await(once.events, 2);
        assertEquals("[start, 429 Too Many Requests]", once.events.toString());
        assertEquals("http://framework.test/framework/busy", once.getRequestUrl());

        Progress<String> late = new Progress<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                // Replaces the base failure entry with the code and whether the message names
                // SocketTimeoutException; the expected "0 true" shows that a timeout carries code
                // 0.
                events.add(error.getExceptionCode() + " " + error.getMessage().contains("java.net.SocketTimeoutException"));
            }
        };
        // params may be null; the 300 ms timeout is shorter than the slow route's 1500 ms sleep.
        new HttpUtils().configTimeout(300).send(HttpRequest.HttpMethod.GET, "http://framework.test/framework/slow", null, late);
        await(late.events, 2);
        assertEquals("[start, 0 true]", late.events.toString());
    }

    @Test
    public void bcoreHttpSendsTheCallersHeadersWithOneUrl() throws Exception {
        // Registered inside this test, so the route exists only from here on; it echoes the X-Game
        // header and the name form field.
        BackEnd.route("/framework/header", new Route() {
            @Override
            public Reply handle(Call c) {
                JSONObject reply = new JSONObject();
                reply.put("status", 1);
                reply.put("msg", c.header("X-Game") + "|" + c.form("name"));
                return Reply.json(reply.toJSONString());
            }
        });
        Map<String, String> head = Collections.singletonMap("X-Game", "g1");
        Map<String, String> params = Collections.singletonMap("name", "n");
        String url = "http://framework.test/framework/header";
        // sendSync takes plain header and parameter maps instead of RequestParams and returns the
        // body as a String.
        String sync = new BCoreHttp().sendSync(BCoreHttp.BCoreHttpMethod.POST, url, head, params);
        assertEquals("g1|n", JsonUtils.parseObject(sync).getString("msg"));
        List<String> results = new ArrayList<String>();
        // The asynchronous variant hands the body to a one-argument callback; results::add feeds
        // it into the list that await watches.
        new BCoreHttp().send(BCoreHttp.BCoreHttpMethod.POST, url, head, params, results::add);
        await(results, 1);
        assertEquals("g1|n", JsonUtils.parseObject(results.get(0)).getString("msg"));
    }

    /**
     * Polls up to 1000 times, 10 ms apart, so roughly 10 s of sleeping at most; each pass runs
     * pending main-looper tasks. It returns without failing when time runs out, leaving the
     * following assertions to report the missing events.
     */
    private static void await(List<String> events, int count) throws InterruptedException {
        for (int i = 0; i < 1000 && events.size() < count; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }
}
