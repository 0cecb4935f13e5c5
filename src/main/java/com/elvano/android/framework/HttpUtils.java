/*
 * Runs HTTP requests through HttpRequest and turns each answer into the caller's type with
 * JsonUtils.parse. send builds the list of URLs to try and works out the result type from the
 * callback's generic superclasses. It then posts onStart to the main looper, runs the attempts on
 * a shared daemon thread pool, and reports the outcome through the returned HttpHandler. sendSync
 * runs the same loop in the calling thread. Each attempt uses a new HttpRequest, and the first
 * success ends the loop.
 */
package com.elvano.android.framework;

import android.os.Handler;
import android.os.Looper;

import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.HttpHandler;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.android.framework.http.client.HttpRequest;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * HTTP requests: asynchronous ones on a background thread with their callbacks on the main
 * thread, synchronous ones in the calling thread. A failed attempt goes on to the next of the
 * retry URLs, up to the retry count.
 */
public class HttpUtils {

    public static final int DEFAULT_CONN_TIMEOUT = 15 * 1000;

    /**
     * One cached pool shared by every HttpUtils instance; its daemon threads never keep the VM
     * from exiting.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "HttpUtils");
            thread.setDaemon(true);
            return thread;
        }
    });

    private int timeout;
    /**
     * Caps the retry URLs taken by urls() rather than repeating one URL; 3 allows up to four
     * attempts in all.
     */
    private int retryTimes = 3;

    public HttpUtils() {
        this(DEFAULT_CONN_TIMEOUT);
    }

    public HttpUtils(int connTimeout) {
        this.timeout = connTimeout;
    }

    /**
     * Connect and read timeout, in milliseconds.
     */
    public HttpUtils configTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    /**
     * How many of the retry URLs may be tried after the first URL fails.
     */
    public HttpUtils configRetryTimes(int count) {
        this.retryTimes = count;
        return this;
    }

    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params,
            final RequestCallBack<T> callBack) {
        final HttpHandler<T> handler = new HttpHandler<T>(callBack);
        final Handler main = new Handler(Looper.getMainLooper());
        final List<String> urls = urls(url, params);
        final Type type = responseType(callBack);
        // Copied into locals at call time, so a later configTimeout on this object does not change
        // a request already queued.
        final int timeout = this.timeout;
        final HttpRequest.HttpMethod httpMethod = method;
        final RequestParams requestParams = params;
        if (callBack != null) {
            // onStart runs on the main looper and is skipped if the handler has been cancelled by
            // the time it runs.
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (!handler.isCancelled()) {
                        callBack.onStart();
                    }
                }
            });
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                HttpException error = null;
                for (String u : urls) {
                    // Cancellation is checked only between attempts; when noticed here the task
                    // ends without calling handler.finish.
                    if (handler.isCancelled()) {
                        return;
                    }
                    if (callBack != null) {
                        callBack.setRequestUrl(u);
                    }
                    HttpRequest request = new HttpRequest(httpMethod, u, requestParams);
                    handler.setRequest(request);
                    try {
                        final T result = JsonUtils.parse(request.execute(timeout, new HttpRequest.UploadListener() {
                            @Override
                            public void onUpload(final long total, final long current) {
                                // Upload progress is posted to the main looper, one Runnable per
                                // report, and dropped once the handler is cancelled.
                                main.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callBack != null && !handler.isCancelled()) {
                                            callBack.onLoading(total, current, true);
                                        }
                                    }
                                });
                            }
                        }), type);
                        handler.finish(new Runnable() {
                            @Override
                            public void run() {
                                if (callBack != null) {
                                    callBack.onSuccess(result);
                                }
                            }
                        });
                        return;
                    } catch (HttpException e) {
                        error = e;
                    } catch (RuntimeException e) {
                        // the answer did not fit T
                        error = new HttpException(e);
                    }
                }
                // urls() always holds the first URL, and every attempt that does not return sets
                // error, so failure is never null here.
                final HttpException failure = error;
                handler.finish(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            callBack.onFailure(failure, failure.getMessage());
                        }
                    }
                });
            }
        });
        return handler;
    }

    /**
     * @return the answer as the given type (String as it is, JSONObject parsed, or a bean)
     */
    public <T> T sendSync(HttpRequest.HttpMethod method, String url, RequestParams params, Class<T> clazz)
            throws HttpException {
        // Same loop as send but without cancellation, callbacks or upload progress; the first URL
        // whose answer parses as clazz wins.
        HttpException error = null;
        for (String u : urls(url, params)) {
            try {
                return JsonUtils.parse(new HttpRequest(method, u, params).execute(timeout, null), clazz);
            } catch (HttpException e) {
                error = e;
            } catch (RuntimeException e) {
                error = new HttpException(e);
            }
        }
        // The list is never empty, so reaching this line means every attempt failed and error
        // holds the last failure.
        throw error;
    }

    private List<String> urls(String url, RequestParams params) {
        List<String> urls = new ArrayList<String>();
        urls.add(url);
        if (params != null) {
            for (String retry : params.getRetryUrls()) {
                // The size check comes before adding, so at most retryTimes retry URLs follow the
                // first. With retryTimes 3 and five retry URLs the list is the URL plus the first
                // three; 0 or less keeps only the URL.
                if (urls.size() > retryTimes) {
                    break;
                }
                urls.add(retry);
            }
        }
        return urls;
    }

    /**
     * The type the callback's class gives RequestCallBack's T, following type variables through
     * generic superclasses (e.g. new ProgressCallback&lt;Bean&gt;(){} with
     * ProgressCallback&lt;T&gt; extends RequestCallBack&lt;T&gt;). String when not given.
     */
    private static Type responseType(RequestCallBack<?> callBack) {
        if (callBack == null) {
            return String.class;
        }
        // Maps each superclass's type parameters to the arguments its subclass gave them, filled
        // from the callback's own class upward.
        Map<TypeVariable<?>, Type> vars = new HashMap<TypeVariable<?>, Type>();
        Class<?> c = callBack.getClass();
        while (c != null && c != RequestCallBack.class) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                ParameterizedType p = (ParameterizedType) superType;
                TypeVariable<?>[] params = ((Class<?>) p.getRawType()).getTypeParameters();
                Type[] args = p.getActualTypeArguments();
                for (int i = 0; i < params.length; i++) {
                    Type arg = args[i];
                    // An argument that is itself a variable is replaced by the value already
                    // recorded for it. new ProgressCallback<Bean>(){} records ProgressCallback's T
                    // as Bean, so RequestCallBack's T, given as that T, also becomes Bean.
                    while (arg instanceof TypeVariable && vars.containsKey(arg)) {
                        arg = vars.get(arg);
                    }
                    vars.put(params[i], arg);
                }
            }
            c = c.getSuperclass();
        }
        Type type = vars.get(RequestCallBack.class.getTypeParameters()[0]);
        // A variable is still here when the argument was erased, as with a plain new
        // MyCallBack<Bean>() where MyCallBack<T> extends RequestCallBack<T>. An Object bound then
        // makes JsonUtils.parse return the raw text.
        if (type instanceof TypeVariable) {
            // not given: its first bound
            type = ((TypeVariable<?>) type).getBounds()[0];
        }
        // Generic array types fall back to String, as do callbacks where no superclass named the
        // parameter, such as a raw subclass.
        if (type == null || type instanceof GenericArrayType) {
            return String.class;
        }
        return type;
    }
}
