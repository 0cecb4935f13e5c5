/*
 * Callback contract for platform calls: the int code reports the outcome and data carries the
 * typed result.
 */
package com.taldario.androidegret;

/**
 * Result of a platform call: code 0 is success, data carries the result.
 */
public interface SDKCallback<T> {
    void callback(int code, T data);
}
