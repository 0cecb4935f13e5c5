// Stand-in for Adjust's LogLevel.
package com.adjust.sdk;

public enum LogLevel {
    /**
     * Only two of Adjust's levels are here; DEBUG, WARN, ERROR and others are absent.
     */
    VERBOSE, INFO
}
