/*
 * Closes a possibly null resource and swallows any Throwable, so cleanup never throws.
 */
package com.elvano.android.framework.util;

import java.io.Closeable;

public class IOUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable ignored) {
            }
        }
    }
}
