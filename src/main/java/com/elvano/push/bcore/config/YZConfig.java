/*
 * Static counter for notification ids; shared by the whole process, unsynchronized, and starts at
 * 0 per process.
 */
package com.elvano.push.bcore.config;

public class YZConfig {
    //通知id，每条通知加一
    public static int notificationCount = 0;
}
