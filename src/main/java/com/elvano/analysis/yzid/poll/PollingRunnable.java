/*
 * Base for a repeatedly scheduled job that limits how many times its work runs, then unregisters
 * itself from PollingManager by name.
 */
package com.elvano.analysis.yzid.poll;

public abstract class PollingRunnable implements Runnable {
    private int count = 0;
    private int maxCount = 5;
    private String name = "";
    private boolean isAlive = true;

    public abstract void execute();

    public abstract void maxCountOver();

    void restore() {
        isAlive = true;
    }

    @Override
    public void run() {
        if (!isAlive) return;
        // maxCount 为 0 表示不限次数
        if (maxCount == 0) {
            execute();
            return;
        }
        // With maxCount 5, calls one to five run execute, and the sixth removes the task and calls
        // maxCountOver. A negative maxCount ends on the first call.
        if (count >= maxCount) {
            PollingManager.getInstance().removeTask(name);
            maxCountOver();
            return;
        }
        execute();
        count++;
    }

    void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    void setName(String name) {
        this.name = name;
    }

    void stop() {
        isAlive = false;
    }
}
