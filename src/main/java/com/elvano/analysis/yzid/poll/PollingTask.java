/*
 * Pairs a named PollingRunnable with an interval in seconds and an optional first-trigger time. It
 * wraps the job in a Runnable that asks PollingManager when this name last ran, and runs the job
 * only once a full interval has passed.
 */
package com.elvano.analysis.yzid.poll;

class PollingTask {

    /**
     * 时长单位
     */
    private static final float ONE_SECOND = 1000;
    /**
     * 触发器，首次触发时间，默认为0
     */
    private long trigger;
    /**
     * 执行间隔，单位：秒
     */
    private long interval;
    /**
     * 任务名称，用以需要移除指定任务时使用
     */
    private String name;
    /**
     * 具体执行任务
     */
    private PollingRunnable runnable;

    PollingTask(String name, long trigger, long interval, PollingRunnable runnable) {
        this.name = name;
        this.trigger = trigger;
        this.interval = interval;
        this.runnable = runnable;
    }

    public PollingTask(String name, long interval, PollingRunnable runnable) {
        this(name, 0, interval, runnable);
    }

    long getInterval() {
        return interval;
    }

    PollingRunnable getPollingRunnable() {
        return runnable;
    }

    Runnable getTaskRunnable(final String name) {
        return new Runnable() {
            @Override
            public void run() {
                PollingManager pollingManager = PollingManager.getInstance();
                long oldExecTime = pollingManager.getLastExecTime(PollingTask.this.name);
                long now = System.currentTimeMillis();
                // 消除精度问题
                double seconds = Math.ceil((now - oldExecTime) / ONE_SECOND);
                if (seconds >= interval) {
                    if (runnable != null) {
                        // The run is recorded before the job executes, so the next interval is
                        // measured from this start.
                        pollingManager.addExecTask(PollingTask.this.name);
                        runnable.run();
                    }
                }
            }
        };
    }

    long getTrigger() {
        return trigger;
    }

    @Override
    public String toString() {
        return "PollingTask{"
                + "trigger=" + trigger
                + ", interval=" + interval
                + ", name='" + name + '\''
                + ", runnable=" + runnable
                + '}';
    }

    /**
     * 验证数据合法性
     */
    boolean validate() {
        // A task with no job, or with a zero or negative interval, is rejected.
        return !(runnable == null || interval <= 0);
    }
}
