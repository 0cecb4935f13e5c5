/*
 * Base class for receiving request events; every hook except onSuccess defaults to doing nothing,
 * so subclasses override only what they use.
 */
package com.elvano.android.framework.http.callback;

import com.elvano.android.framework.exception.HttpException;

/**
 * Callbacks of an asynchronous request, all on the main thread. The answer's body is handed to
 * {@link #onSuccess} as the type argument the subclass gives T: String as it is, JSONObject
 * parsed, or a bean parsed from JSON.
 */
public abstract class RequestCallBack<T> {

    /**
     * Filled in through setRequestUrl, never by this class itself; it stays null until then.
     */
    private String requestUrl;

    public void onStart() {
    }

    public void onCancelled() {
    }

    /**
     * @param isUploading true while a multipart body is being sent
     */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(T response);

    /**
     * The default ignores failures, so a subclass that does not override it loses the error.
     */
    public void onFailure(HttpException error, String msg) {
    }

    /**
     * The URL of the last attempt (the one that answered, or failed last).
     */
    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }
}
