/*
 * Checked exception for a failed HTTP exchange, carrying an integer code next to its message.
 */
package com.elvano.android.framework.exception;

/**
 * A failed request: the HTTP status as the exception code, or 0 when no answer came.
 */
public class HttpException extends Exception {

    private static final long serialVersionUID = 1L;

    private int exceptionCode;

    public HttpException(int exceptionCode, String detailMessage) {
        super(detailMessage);
        this.exceptionCode = exceptionCode;
    }

    /**
     * The message is the cause's class name and message.
     */
    public HttpException(Throwable cause) {
        // exceptionCode keeps its default of 0 here, which callers read as no answer having
        // arrived.
        super(cause);
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
