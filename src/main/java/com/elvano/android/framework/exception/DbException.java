/*
 * Checked exception for database failures, carrying either a message or the underlying cause.
 */
package com.elvano.android.framework.exception;

/**
 * A failed database operation.
 */
public class DbException extends Exception {

    private static final long serialVersionUID = 1L;

    public DbException(String detailMessage) {
        super(detailMessage);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
