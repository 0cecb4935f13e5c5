/*
 * Unchecked JSON failure with a message and an optional cause, so callers need not declare it.
 */
package com.elvano.android.framework.json;

/**
 * Thrown when text is not valid JSON or does not fit the requested type. Unchecked.
 */
public class JSONException extends RuntimeException {

    public JSONException(String message) {
        super(message);
    }

    public JSONException(String message, Throwable cause) {
        super(message, cause);
    }
}
