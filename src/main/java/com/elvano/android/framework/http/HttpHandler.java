/*
 * Coordinates cancellation with delivery of the result for one asynchronous request. A worker
 * registers its HttpRequest through setRequest and hands its outcome to finish, while cancel may
 * come from any thread. A shared lock over cancelled and finished ensures that the result and
 * onCancelled never both run, and both run on the main looper.
 */
package com.elvano.android.framework.http;

import android.os.Handler;
import android.os.Looper;

import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.android.framework.http.client.HttpRequest;

/**
 * A running asynchronous request; {@link #cancel()} stops it and calls onCancelled on the main
 * thread instead of onSuccess / onFailure.
 */
public class HttpHandler<T> {

    private final RequestCallBack<T> callBack;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile HttpRequest request;
    private boolean cancelled;
    private boolean finished;

    public HttpHandler(RequestCallBack<T> callBack) {
        this.callBack = callBack;
    }

    public void cancel() {
        synchronized (this) {
            // A second cancel, or one after the result was delivered, does nothing.
            if (cancelled || finished) {
                return;
            }
            cancelled = true;
        }
        // Read once into a local because setRequest may replace the volatile field concurrently.
        HttpRequest current = request;
        if (current != null) {
            current.abort();
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onCancelled();
                }
            }
        });
    }

    public synchronized boolean isCancelled() {
        return cancelled;
    }

    /**
     * The exchange now running, so that cancel can break it off.
     */
    public void setRequest(HttpRequest request) {
        this.request = request;
        // Covers a cancel that came before any request was registered.
        if (isCancelled()) {
            request.abort();
        }
    }

    /**
     * Runs the result on the main thread unless the request was cancelled first.
     */
    public void finish(final Runnable result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (HttpHandler.this) {
                    if (cancelled) {
                        return;
                    }
                    finished = true;
                }
                result.run();
            }
        });
    }
}
