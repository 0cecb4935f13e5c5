// Stand-in for AppsFlyer's AFLogger: only its LogLevel.
package com.appsflyer;

public class AFLogger {
    public enum LogLevel {
        /**
         * Only two of AppsFlyer's levels are here; ERROR, WARNING, INFO and DEBUG are absent.
         */
        NONE, VERBOSE
    }
}
