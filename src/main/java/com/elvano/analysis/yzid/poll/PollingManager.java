/*
 * A singleton map from task name to its last run time in milliseconds, guarded by the instance
 * lock. addExecTask stamps the current time and overwrites any earlier stamp. getLastExecTime
 * returns 0 for names never added or since removed, so the current time minus it equals the full
 * epoch time.
 */
package com.elvano.analysis.yzid.poll;

import java.util.HashMap;
import java.util.Map;

/**
 * 轮询任务的执行记录(任务名 -> 上次执行时间)
 */
public class PollingManager {
    private static PollingManager instance;
    private final Map<String, Long> execTimes = new HashMap<>();

    public static synchronized PollingManager getInstance() {
        if (instance == null) {
            instance = new PollingManager();
        }
        return instance;
    }

    /**
     * 上次执行时间(毫秒), 从未执行返回 0
     */
    public synchronized long getLastExecTime(String name) {
        Long time = execTimes.get(name);
        return time == null ? 0 : time;
    }

    public synchronized void addExecTask(String name) {
        execTimes.put(name, System.currentTimeMillis());
    }

    public synchronized void removeTask(String name) {
        execTimes.remove(name);
    }
}
